/*
 * Wraps stored procedures for concepts and their details. Each write method names a procedure in
 * an SPObj, adds its inputs in parameter order and runs it through the shared DBConn. Each read
 * method registers a named cursor, executes, and copies every row into an OrderedTable keyed by
 * id. Its finally block closes the result set and the connection's statements whether the read
 * succeeds or fails.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class Concept {
	
	/**
	 * Shared connection set once by the constructor and used by every method; a null argument only
	 * fails when a method is first called.
	 */
	private DBConn dbConn = null;
	
  /*************************************************************************/

	public Concept(DBConn db) {

		dbConn = db;

	} // Concept

  /*************************************************************************/

	public void insertConcept(ConceptCon conceptCon) throws SQLException {
		// Inputs are positional, so the setIn calls must stay in the order id, name, descr;
		// swapping two lines would send values to the wrong procedure parameters.
		SPObj spObj = new SPObj("pkg_ca_concept.do_insert");
		spObj.setIn(conceptCon.idStr);
		spObj.setIn(conceptCon.nameStr);
		spObj.setIn(conceptCon.descrStr);
		dbConn.exesp(spObj);	
	} // insertConcept
	
  /*************************************************************************/

	public void insertConceptDetail(ConceptDetailCon conceptDetailCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_concept_detail.do_insert");
		spObj.setIn(conceptDetailCon.idStr);
		spObj.setIn(conceptDetailCon.conceptIdStr);
		spObj.setIn(conceptDetailCon.nameStr);
		spObj.setIn(conceptDetailCon.descrStr);
		// Every detail insert passes the same fixed Integer 1 as its fifth input, as
		// updateConceptDetail does.
		spObj.setIn(new Integer(1));
		dbConn.exesp(spObj);	
	} // insertConceptDetail

  /*************************************************************************/

	public void updateConcept(ConceptCon conceptCon) throws SQLException {
		// Takes the same three inputs, in the same order, as insertConcept.
		SPObj spObj = new SPObj("pkg_ca_concept.do_update");
		spObj.setIn(conceptCon.idStr);
		spObj.setIn(conceptCon.nameStr);
		spObj.setIn(conceptCon.descrStr);
		dbConn.exesp(spObj);	
	} // updateConcept
	
  /*************************************************************************/

	public void updateConceptDetail(ConceptDetailCon conceptDetailCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_concept_detail.do_update");
		spObj.setIn(conceptDetailCon.idStr);
		spObj.setIn(conceptDetailCon.conceptIdStr);
		spObj.setIn(conceptDetailCon.nameStr);
		spObj.setIn(conceptDetailCon.descrStr);
		spObj.setIn(new Integer(1));
		dbConn.exesp(spObj);	
	} // updateConceptDetail

  /*************************************************************************/

	public void deleteConcept(String id) throws SQLException {
		// Only the id is sent; the procedure decides what else the delete affects.
		SPObj spObj = new SPObj("pkg_ca_concept.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);	
	} // deleteConcept
  
  /*************************************************************************/

	public void deleteConceptDetail(String id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_concept_detail.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);	
	} // deleteConceptDetail
  
  /*************************************************************************/
	
	public OrderedTable<String,ConceptCon> getAllConcept() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_concept.get_all");
			// The cursor is registered under a name before execution and fetched back by that same
			// name afterwards, so the two strings must match.
			spObj.setCur("getAllConcept");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllConcept");
			
			OrderedTable<String,ConceptCon> ordTab = new OrderedTable<String,ConceptCon>();
			// A cursor with no rows gives an empty table rather than null.
			while (resset.next()) {
				ConceptCon conceptCon = new ConceptCon();
				conceptCon.idStr = resset.getString("ca_concept_id");
				conceptCon.nameStr = resset.getString("name");
				conceptCon.descrStr = resset.getString("descr");
				// The created and modified texts are each built from a timestamp column plus the
				// matching user id column.
				conceptCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				conceptCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				ordTab.put(conceptCon.idStr, conceptCon);
			} // while ...
			return ordTab;
		} // try
		finally {
			// resset stays null if the call fails before getCur returns, and then only the
			// statements are closed; a failing close is swallowed so it cannot hide the returned
			// table or the original exception.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			} // if ...
			// Both statement closes run on every path, leaving the shared DBConn ready for the
			// next call.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		} // finally
	} // getAllConcept

  /*************************************************************************/
	
	public OrderedTable<String,ConceptDetailCon> getAllConceptDetail(String conceptIdStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_concept_detail.get_all_for_concept");
			spObj.setCur("getAllConceptDetail");
			// The concept id is the only input and selects which concept's details are returned.
			spObj.setIn(conceptIdStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllConceptDetail");
			
			OrderedTable<String,ConceptDetailCon> ordTab = new OrderedTable<String,ConceptDetailCon>();
			while (resset.next()) {
				ConceptDetailCon conceptDetailCon = new ConceptDetailCon();
				// No concept id column is read from the rows, so the argument is copied onto each
				// detail so it can be passed back to update or insert calls.
				conceptDetailCon.conceptIdStr = conceptIdStr;
				conceptDetailCon.idStr = resset.getString("ca_concept_detail_id");
				conceptDetailCon.nameStr = resset.getString("ca_concept_detail_name");
				conceptDetailCon.descrStr = resset.getString("ca_concept_detail_descr");
				conceptDetailCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				conceptDetailCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				ordTab.put(conceptDetailCon.idStr, conceptDetailCon);
			} // while ...
			return ordTab;
		} // try
		finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			} // if ...
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		} // finally
	} // getAllConceptDetail

  /*************************************************************************/
	
	public OrderedTable<String,ConceptCon> getAllFree(Integer marcStdIdInt) throws SQLException {
		ResultSet resset = null;
		try {
			// Only id, name and descr are read here, so createdStr and modifiedStr stay unset on
			// these objects.
			SPObj spObj = new SPObj("pkg_ca_concept.get_all_free_for_marc_std");
			spObj.setCur("getAllFree");
			spObj.setIn(marcStdIdInt);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllFree");
			
			OrderedTable<String,ConceptCon> freeConceptTab = new OrderedTable<String,ConceptCon>();
			while (resset.next()) {
				ConceptCon conceptCon = new ConceptCon();
				conceptCon.idStr = resset.getString("ca_concept_id");
				conceptCon.nameStr = resset.getString("name");
				conceptCon.descrStr = resset.getString("descr");
				freeConceptTab.put(conceptCon.idStr, conceptCon);
			} // while ...
			return freeConceptTab;
		} // try
		finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			} // if ...
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		} // finally
	} // getAllFree

  /*************************************************************************/
	
	public OrderedTable<String,ConceptDetailCon> getAllFreeDetail(Integer marcStdIdInt, String conceptIdStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_concept_detail.get_all_free");
			spObj.setCur("getAllFreeDetail");
			// The MARC standard id goes first and the concept id second, matching the procedure's
			// parameter order.
			spObj.setIn(marcStdIdInt);
			spObj.setIn(conceptIdStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllFreeDetail");
			
			OrderedTable<String,ConceptDetailCon> freeConceptDetailTab = new OrderedTable<String,ConceptDetailCon>();
			while (resset.next()) {
				ConceptDetailCon conceptDetailCon = new ConceptDetailCon();
				// Unlike getAllConceptDetail, conceptIdStr is not copied onto these details, and
				// neither are the created or modified texts.
				conceptDetailCon.idStr = resset.getString("ca_concept_detail_id");
				conceptDetailCon.nameStr = resset.getString("ca_concept_detail_name");
				conceptDetailCon.descrStr = resset.getString("ca_concept_detail_descr");
				freeConceptDetailTab.put(conceptDetailCon.idStr, conceptDetailCon);
			} // while ...
			return freeConceptDetailTab;
		} // try
		finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			} // if ...
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		} // finally
	} // getAllFreeDetail
  
  
} // Concept
