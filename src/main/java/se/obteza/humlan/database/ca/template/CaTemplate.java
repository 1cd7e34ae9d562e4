/*
 * Reads and changes template records through stored procedures in pkg_ca_template, all run over
 * one shared DBConn. The two list methods open a named cursor and map each row into a
 * CaTemplateCon keyed by its template id. They close the result set and the connection's
 * statements in finally, whether mapping succeeds or fails. The write methods pass their arguments
 * positionally to exesp, and insert and copy return the new id from an out parameter.
 */
package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaTemplate {
	
	/**
	 * Supplied by the caller and used by every method, including the statement cleanup calls in
	 * the finally blocks.
	 */
	private DBConn 			dbConn	= null;
	
	public CaTemplate (DBConn dbConn) {
		this.dbConn	= dbConn;
	}


	/**
	 * Returns every template that the procedure yields, in an OrderedTable keyed by
	 * ca_template_id.
	 */
	public OrderedTable<Integer, CaTemplateCon> getAll() throws SQLException {
		ResultSet resset	= null;
		try {
			SPObj spObj = new SPObj("pkg_ca_template.get_all");
			// The cursor name registered here must match the name passed to getCur below, or the
			// rows cannot be fetched.
			spObj.setCur("CaTemplateRecords");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("CaTemplateRecords");
			
			OrderedTable<Integer, CaTemplateCon> ordTable = new OrderedTable<Integer, CaTemplateCon>();
			while (resset.next()) {
				CaTemplateCon templateCon				= new CaTemplateCon();
				// ResultSet.getInt returns 0 for SQL NULL, so a missing id, org or group id
				// arrives here as 0, not null.
				templateCon.setCaTemplateId				(resset.getInt("ca_template_id"));
				templateCon.setCaTemplateName			(resset.getString("ca_template_name"));
				templateCon.setGeOrgIdAccount			(resset.getInt("ge_org_id_account"));
				templateCon.setGeOrgIdAccountName		(resset.getString("ge_org_id_account_name"));
				templateCon.setSyCaTemplateTypeId		(resset.getInt("sy_ca_template_type_id"));
				templateCon.setSyCaTemplateTypeName		(resset.getString("sy_ca_template_type_name"));
				templateCon.setCaTemplateGroupId		(resset.getInt("ca_template_group_id"));				
				templateCon.setCaTemplateGroupName		(resset.getString("ca_template_group_name"));
				templateCon.setSyUserIdCreate			(resset.getString("sy_user_id_create"));
				// getTimestamp returns a java.sql.Timestamp, which is stored as a java.util.Date
				// and gives null when the column is NULL.
				templateCon.setCreateDateTime			(resset.getTimestamp("create_datetime"));
				templateCon.setSyUserIdModify			(resset.getString("sy_user_id_modify"));
				templateCon.setModifyDateTime			(resset.getTimestamp("modify_datetime"));			
				ordTable.put(templateCon.getCaTemplateId(), templateCon);
			}
			
			return ordTable;
		}
		finally {
			// A failure while closing is swallowed, so it cannot replace an exception that was
			// thrown by the body.
			if (resset != null) 
				try { resset.close(); } catch (SQLException e) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	/**
	 * Maps rows exactly as getAll does; no user is passed in, so the procedure alone decides which
	 * templates belong to the user.
	 */
	public OrderedTable<Integer, CaTemplateCon> getAllForUser() throws SQLException {
		ResultSet resset	= null;
		try {

			SPObj spObj = new SPObj("pkg_ca_template.get_all_for_user");
			spObj.setCur("CaTemplateRecords");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("CaTemplateRecords");
			
			OrderedTable<Integer, CaTemplateCon> ordTable = new OrderedTable<Integer, CaTemplateCon>();
			while (resset.next()) {
				CaTemplateCon templateCon				= new CaTemplateCon();
				templateCon.setCaTemplateId				(resset.getInt("ca_template_id"));
				templateCon.setCaTemplateName			(resset.getString("ca_template_name"));
				templateCon.setGeOrgIdAccount			(resset.getInt("ge_org_id_account"));
				templateCon.setGeOrgIdAccountName		(resset.getString("ge_org_id_account_name"));
				templateCon.setSyCaTemplateTypeId		(resset.getInt("sy_ca_template_type_id"));
				templateCon.setSyCaTemplateTypeName		(resset.getString("sy_ca_template_type_name"));
				templateCon.setCaTemplateGroupId		(resset.getInt("ca_template_group_id"));				
				templateCon.setCaTemplateGroupName		(resset.getString("ca_template_group_name"));
				templateCon.setSyUserIdCreate			(resset.getString("sy_user_id_create"));
				templateCon.setCreateDateTime			(resset.getTimestamp("create_datetime"));
				templateCon.setSyUserIdModify			(resset.getString("sy_user_id_modify"));
				templateCon.setModifyDateTime			(resset.getTimestamp("modify_datetime"));			
				ordTable.put(templateCon.getCaTemplateId(), templateCon);
			}
			
			return ordTable;
		}
		finally {
			if (resset != null) 
				try { resset.close(); } catch (SQLException e) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	/**
	 * The three inputs are bound by position, so their order here must match the parameter order
	 * of do_insert. The new template id is read back from the registered out parameter.
	 */
	public Integer insert(Integer syCaTemplateTypeId, Integer caTemplateGroupId, 
						  String templateName) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_template.do_insert");

		spObj.setIn(syCaTemplateTypeId);
		spObj.setIn(caTemplateGroupId);
		spObj.setIn(templateName);
		spObj.setOutint("ca_template_id");
		dbConn.exesp(spObj);
		return spObj.getInt("ca_template_id");
	}

	
	/**
	 * The id comes first, followed by the same three values as insert, bound positionally to
	 * do_update.
	 */
	public void update(Integer caTemplateId, Integer syCaTemplateTypeId, Integer caTemplateGroupId, 
						String templateName) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_template.do_update");

		spObj.setIn(caTemplateId);
		spObj.setIn(syCaTemplateTypeId);
		spObj.setIn(caTemplateGroupId);
		spObj.setIn(templateName);
		dbConn.exesp(spObj);
	}


	/**
	 * Removes the template with the given id through do_delete and returns nothing.
	 */
	public void delete(Integer caTemplateId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_template.do_delete");

		spObj.setIn(caTemplateId);
		
		dbConn.exesp(spObj);
	}


	/**
	 * Creates a template from an existing one, giving it the type, group and name passed in, and
	 * returns the id of the new template from the out parameter.
	 */
	public Integer copy(Integer caTemplateIdToCopy, Integer caTemplateTypeId, Integer caTemplateGroupId, 
						String caTemplateName) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_template.do_copy");

		spObj.setIn(caTemplateIdToCopy);
		spObj.setIn(caTemplateTypeId);
		spObj.setIn(caTemplateGroupId);
		spObj.setIn(caTemplateName);
		spObj.setOutint("ca_template_id");
		
		dbConn.exesp(spObj);
		
		return spObj.getInt("ca_template_id");
	}	

}
