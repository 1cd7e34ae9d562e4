/*
 * Maintains which organisations a user may reach, plus a separate set of default organisations,
 * through stored procedures. Four methods add or remove one user-organisation pair in either set
 * through exesp. Two query methods run a cursor and collect its rows into a table from org_id to
 * name. The query methods close the result set and statement handles in finally, even when the
 * call throws.
 */
package se.obteza.humlan.database.opac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class OpacUser {
	private DBConn dbConn = null;
	
	/** Database level constructor
	 * @param dbConn the database
	 * @pre <code>dbConn != null</code>
	 */	
	public OpacUser(DBConn dbConn) {this.dbConn = dbConn;}
	
	public void insert(int orgId, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_op_user_org.dml_insert");
		spObj.setIn(orgId);
		spObj.setIn(userId);
		dbConn.exesp(spObj);
	}
	
	public void insertDefault(int orgId, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_op_user_org_default.dml_insert");
		spObj.setIn(orgId);
		spObj.setIn(userId);
		dbConn.exesp(spObj);
	}
	
	/**
	 * The user id is registered before the organisation id here and in deleteDefault, the reverse
	 * of the order in the insert methods.
	 */
	public void delete(int orgId, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_op_user_org.dml_delete");
		spObj.setIn(userId);
		spObj.setIn(orgId);
		dbConn.exesp(spObj);
	}
	
	public void deleteDefault(int orgId, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_op_user_org_default.dml_delete");
		spObj.setIn(userId);
		spObj.setIn(orgId);
		dbConn.exesp(spObj);
	}
	
	public OrderedTable<Integer, String> getAllAllowedOrgs(String userIdStr) throws SQLException {	
		ResultSet resset = null;
		
		try {
	    	SPObj spObj = new SPObj("pkg_op_restricted.get_all_allowed_orgs");
	    	// The cursor is read back below under this same name.
	    	spObj.setCur("ogetAllAllowedOrgsrgs");
	    	spObj.setIn(userIdStr);
	    	
	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("ogetAllAllowedOrgsrgs");
			
	    	OrderedTable<Integer, String> orgOT = new OrderedTable<Integer, String>();
	    	
	    	// Each row maps org_id to its name; a user with no allowed organisations gets an empty
	    	// table.
	    	while(resset.next())
	    		orgOT.put(new Integer(resset.getInt("org_id")), resset.getString("name"));
	    			
	    	return orgOT;
    	}
    	finally {
    		// Close failures are ignored so both statement close calls still run.
    		if (resset != null)
    			try { resset.close(); } catch (SQLException x) { }
    		dbConn.closecStmt();
			dbConn.closeCallableStatement();
    	}
	}
	
	public OrderedTable<Integer, String> getAllAllowedDefaultOrgs(String userIdStr) throws SQLException {	
		ResultSet resset = null;
		
		try {
	    	SPObj spObj = new SPObj("pkg_op_restricted.get_all_allowed_default_orgs");
	    	spObj.setCur("getAllAllowedDefaultOrgs");
	    	spObj.setIn(userIdStr);
	    	
	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllAllowedDefaultOrgs");
			
	    	OrderedTable<Integer, String> orgOT = new OrderedTable<Integer, String>();
	    	
	    	while(resset.next())
	    		orgOT.put(new Integer(resset.getInt("org_id")), resset.getString("name"));
	    			
	    	return orgOT;
    	}
    	finally {
    		if (resset != null)
    			try { resset.close(); } catch (SQLException x) { }
    		dbConn.closecStmt();
			dbConn.closeCallableStatement();
    	}
	}
}
