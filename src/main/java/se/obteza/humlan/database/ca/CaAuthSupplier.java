/*
 * Reads and writes authority suppliers for an organisation account through stored procedures on a
 * shared connection. Both list readers map each cursor row into a CaAuthSupplierCon keyed by its
 * supplier id. haveActiveAuthSupplier reuses the account query only to test the active flags.
 * insert, update and delete pass the object's fields as unnamed inputs. Each reader closes its
 * cursor and the connection's statements in finally, so the next call starts with them closed.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaAuthSupplier {

	private DBConn dbConn = null;

	public CaAuthSupplier(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CaAuthSupplierCon> getAllAuthSupplier(Integer geOrgId) throws SQLException {

		ResultSet resset = null;

		try {

			SPObj spObj = new SPObj("pkg_ca_auth_supplier.get_all_for_account");
			spObj.setCur("CaAuthSupplierCur");
			// setIn takes no parameter name, so the order of the setCur and setIn calls is what
			// binds each value to the procedure.
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("CaAuthSupplierCur");

			OrderedTable<Integer, CaAuthSupplierCon> authSupplierOrdTab = new OrderedTable<Integer, CaAuthSupplierCon>();

			while (resset.next()) {
				CaAuthSupplierCon caAuthSupplierCon = new CaAuthSupplierCon();

				// getInt returns 0 for SQL NULL, so a missing id, org or lexeme arrives as 0
				// rather than null.
				caAuthSupplierCon.idInt = new Integer(resset.getInt("ca_auth_supplier_id"));
				caAuthSupplierCon.geAccountIdInt = new Integer(resset.getInt("ge_org_id"));
				caAuthSupplierCon.nameStr = resset.getString("name");
				caAuthSupplierCon.descrStr = resset.getString("descr");
				caAuthSupplierCon.caLexemeIdInt = new Integer(resset.getInt("ca_lexeme_id"));
				caAuthSupplierCon.urlStr = resset.getString("url");
				caAuthSupplierCon.searchPathStr = resset.getString("search_path");
				// Only a stored 1 counts as active; 0, any other number and NULL (read as 0) all
				// give false.
				caAuthSupplierCon.activeBool = resset.getInt("active") == 1 ? true : false;					
				// The created and modified texts are each built from a timestamp and a user id
				// column by Validate.formatCreateModInfo.
				caAuthSupplierCon.createdStr = Validate.formatCreateModInfo(
						resset.getTimestamp("create_datetime"), 
						resset.getString("sy_user_id_create"));
				caAuthSupplierCon.modifiedStr = Validate.formatCreateModInfo(
					resset.getTimestamp("modify_datetime"), 
					resset.getString("sy_user_id_modify"));
				
				authSupplierOrdTab.put(caAuthSupplierCon.idInt, caAuthSupplierCon);
			}		
			return authSupplierOrdTab;
			
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}
	}
	
	/**
	 * Runs the same account query as getAllAuthSupplier but reads only the active column. It
	 * returns true if at least one row has active = 1, and false when there are no rows.
	 */
	public boolean haveActiveAuthSupplier(Integer geOrgId) throws SQLException {

		ResultSet resset = null;
		boolean haveActive = false;

		try {

			SPObj spObj = new SPObj("pkg_ca_auth_supplier.get_all_for_account");
			spObj.setCur("CaAuthSupplierCur");
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("CaAuthSupplierCur");

			while (resset.next()) {				
				if (resset.getInt("active") == 1 ? true : false) {					
					haveActive = true;					
				}
			}
			return haveActive;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}
	}
	
	/**
	 * Uses the same row mapping as getAllAuthSupplier, but the procedure selects suppliers by
	 * account, field code, ind1, ind2 and pFieldCode, bound in that order.
	 */
	public OrderedTable<Integer, CaAuthSupplierCon> getInfoAuthSupplier(
			Integer geOrgId, String fieldCode, String ind1, String ind2, String pFieldCode
			) throws SQLException {
			
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_ca_auth_supplier.get_info_for_pfield");
			spObj.setCur("CaAuthSupplierCur");
			spObj.setIn(geOrgId);
			spObj.setIn(fieldCode);
			spObj.setIn(ind1);
			spObj.setIn(ind2);
			spObj.setIn(pFieldCode);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("CaAuthSupplierCur");


			OrderedTable<Integer, CaAuthSupplierCon> authSupplierOrdTab = new OrderedTable<Integer, CaAuthSupplierCon>();

			while (resset.next()) {
				CaAuthSupplierCon caAuthSupplierCon = new CaAuthSupplierCon();

				caAuthSupplierCon.idInt = new Integer(resset.getInt("ca_auth_supplier_id"));
				caAuthSupplierCon.geAccountIdInt = new Integer(resset.getInt("ge_org_id"));
				caAuthSupplierCon.nameStr = resset.getString("name");
				caAuthSupplierCon.descrStr = resset.getString("descr");
				caAuthSupplierCon.caLexemeIdInt = new Integer(resset.getInt("ca_lexeme_id"));
				caAuthSupplierCon.urlStr = resset.getString("url");
				caAuthSupplierCon.searchPathStr = resset.getString("search_path");
				caAuthSupplierCon.activeBool = resset.getInt("active") == 1 ? true : false;					
				caAuthSupplierCon.createdStr = Validate.formatCreateModInfo(
						resset.getTimestamp("create_datetime"), 
						resset.getString("sy_user_id_create"));
				caAuthSupplierCon.modifiedStr = Validate.formatCreateModInfo(
					resset.getTimestamp("modify_datetime"), 
					resset.getString("sy_user_id_modify"));

				authSupplierOrdTab.put(caAuthSupplierCon.idInt, caAuthSupplierCon);
			}		
			return authSupplierOrdTab;
			
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}
 		
	}

	/**
	 * Sends orgID, the editable fields and checkConfigExists in call order. After exesp it writes
	 * the generated id back into caAuthSupplierCon.idInt, so the caller's object now carries its
	 * key.
	 */
	public void insert(CaAuthSupplierCon caAuthSupplierCon, Integer orgID, boolean checkConfigExists) throws java.sql.SQLException {

		SPObj spObj = new SPObj("pkg_ca_auth_supplier.do_insert");
		spObj.setIn(orgID);
		spObj.setIn(caAuthSupplierCon.nameStr);
		spObj.setIn(caAuthSupplierCon.caLexemeIdInt);
		spObj.setIn(caAuthSupplierCon.urlStr);
		spObj.setIn(caAuthSupplierCon.searchPathStr);
		spObj.setIn(caAuthSupplierCon.activeBool);
		spObj.setIn(checkConfigExists);
		spObj.setOutint("id");
		dbConn.exesp(spObj);

		caAuthSupplierCon.idInt = spObj.getInt("id");

	}
	
	/**
	 * idInt identifies the row and is followed by the editable fields; the account id is not among
	 * the inputs.
	 */
	public void update(CaAuthSupplierCon caAuthSupplierCon) throws java.sql.SQLException {

		SPObj spObj = new SPObj("pkg_ca_auth_supplier.do_update");
		spObj.setIn(caAuthSupplierCon.idInt);
		spObj.setIn(caAuthSupplierCon.nameStr);
		spObj.setIn(caAuthSupplierCon.caLexemeIdInt);
		spObj.setIn(caAuthSupplierCon.urlStr);
		spObj.setIn(caAuthSupplierCon.searchPathStr);
		spObj.setIn(caAuthSupplierCon.activeBool);
		dbConn.exesp(spObj);

	}
	
	public void delete(Integer id) throws java.sql.SQLException {

		SPObj spObj = new SPObj("pkg_ca_auth_supplier.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);

	}
		
}
