package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for object codes (<i>ca_object_code_id</i>) and their
 * connections to media types and object code groups.
 *
 * @see     se.obteza.humlan.database.ca.ObjCodesCon
 *
 */
public class CaObjCode {

	/**
	 * Database connection.
	 */
	private DBConn dbConn = null;

/*----------------------------------------------------------------------------------------------------------------------------------
	 Constructor
----------------------------------------------------------------------------------------------------------------------------------*/
	/**
	 * Constructor.
	 *
	 * @param 	db 		The DBConn handle.
	 *
	 */
	public CaObjCode(DBConn db) { dbConn = db; }
    
/*----------------------------------------------------------------------------------------------------------------------------------
	 Methods
----------------------------------------------------------------------------------------------------------------------------------*/
	/**
	 * Sets the database connection.
	 *
	 */
	public void setDbConn(DBConn dbConn) { this.dbConn = dbConn; }

	/**
	 * Method for inserting a new ObjCodes record 
	 *
	 * @param 	objC		Object code container class. See
	 *			<i>se.obteza.humlan.database.ca.ObjCodesCon</i>
	 */
	public void insert(ObjCodesCon objC) throws SQLException {
        // Parameters are bound by position, so the order of the setIn calls must match the
        // parameter order of do_insert.
        SPObj spObj = new SPObj("pkg_ca_object_code.do_insert");
	    spObj.setIn(objC.objCodeStr);
		spObj.setIn(objC.objCodeNameStr);
        spObj.setIn(objC.objDescrStr);
        // The default_code flag is not passed here; it is changed only through updateDefaultCode.
        spObj.setIn(objC.showInternal);
        dbConn.exesp(spObj);
	} 

	/**
	 * Method for updating an existing ObjCodes record 
	 *
	 * @param 	objC		Object code container class. See
	 *			<i>se.obteza.humlan.database.ca.ObjCodesCon</i>
	 */
	public void update(ObjCodesCon objC) throws SQLException {
        // The object code is the key of the record to update and is sent first, in the same
        // parameter order as insert.
        SPObj spObj = new SPObj("pkg_ca_object_code.do_update");
	    spObj.setIn(objC.objCodeStr);
		spObj.setIn(objC.objCodeNameStr);
        spObj.setIn(objC.objDescrStr);
        spObj.setIn(objC.showInternal);
        dbConn.exesp(spObj);
	}

	/**
	 * Method for deleting an ObjCodes record  
	 *
	 * @param 	objcodeStr	The <i>ca_object_code_id</i>.
	 *
	 */
	public void delete(String objcodeStr) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_object_code.do_delete");
        spObj.setIn(objcodeStr);
        dbConn.exesp(spObj);
    }

	/**
	 * This method links an <i>ca_object_code_id</i> to an
	 * <i>ca_media_type_id</i>.
	 *
	 * @param 	objcodeStr	The <i>ca_object_code_id</i>.
	 * @param 	mediatypeidInt	The <i>ca_media_type_id</i>.
	 *
	 */
	public void updateObjCode(String objcodeStr, Integer mediatypeidInt) throws SQLException {
        // This links the object code to a media type through a different package than the other
        // write methods in this class.
        SPObj spObj = new SPObj("pkg_tab_ca_object_code.dml_update");
        spObj.setIn(objcodeStr);
        spObj.setIn(mediatypeidInt);
        dbConn.exesp(spObj);
    }

	/**
	 * This method links an <i>ca_object_code_id</i> to an
	 * object code group.
	 *
	 * @param 	objcodeStr	The <i>ca_object_code_id</i>.
	 * @param 	codegrpid	The object code group id.
	 *
	 */
	public void updateObjCodeCodeGrp(String objcodeStr, Integer codegrpid) throws SQLException {
        // This writes the object code group link through the same package as updateObjCode, but
        // calls a different procedure.
        SPObj spObj = new SPObj("pkg_tab_ca_object_code.dml_update_st_obj_code_grp");
        spObj.setIn(objcodeStr);
        spObj.setIn(codegrpid);
        dbConn.exesp(spObj);
    }

	/**
	 * This method returns an ordered table containing
	 * all <i>ca_object_code_id</i>'s (the keys) and
	 * <i>descr</i>'s (the values).
	 *
	 * @param 	orderBy	Specifies how the result set should be ordered.
	 *
	 * @return  	All <i>ca_object_code_id</i>'s and <i>descr</i>'s.
	 */
	public OrderedTable<String, String> getAllCaObjCodes(int orderBy) throws SQLException {
        ResultSet resset = null;
        try {
            // This calls get_all_internal rather than get_all, so it can return a different set of
            // codes than getAll.
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all_internal");
            // The cursor name given to setCur must match the name later passed to getCur, or the
            // result set cannot be fetched.
            spObj.setCur("getAllCaObjCodes");
            spObj.setIn(orderBy);
            // execute_sp is called with false, and the statements it leaves open are closed in the
            // finally block.
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllCaObjCodes");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            // A repeated object code id would overwrite the earlier entry in the table; no rows
            // gives an empty table, not null.
            while ( resset.next() )
                objCodeTab.put(resset.getString("ca_object_code_id"), 
                                    resset.getString("descr"));
            return objCodeTab;
        } finally {
            // The result set is closed before the statements, and an error while closing it is
            // ignored so the statements are still closed.
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
	}

	/**
	 * This method returns an ordered table containing
	 * all <i>ca_object_code_id</i>'s (the keys) and
	 * <i>descr</i>'s (the values) that are not connected
	 * to any <i>ca_media_type_id</i>.
	 *
	 * @return  	All <i>ca_object_code_id</i>'s and <i>descr</i>'s
	 *			that are not connected to any <i>ca_media_type_id</i>.
	 */
	public OrderedTable<String, String> getAllNotConnected() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all_not_connected");
            // The cursor name only has to match getCur within this call, so the same name is used
            // again in getAllNotConnectedCodeGrp.
            spObj.setCur("getAllNotConnected");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllNotConnected");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            while (resset.next()) {
                objCodeTab.put(resset.getString("ca_object_code_id"),
                resset.getString("descr"));
            }
            return objCodeTab;
        } finally {
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

	/**
	 * This method returns an ordered table containing
	 * all <i>ca_object_code_id</i>'s (the keys) and
	 * <i>descr</i>'s (the values) that are not connected
	 * to any object code group.
	 *
	 * @return  	All <i>ca_object_code_id</i>'s and <i>descr</i>'s
	 *			not connected to any object code group.
	 */
	public OrderedTable<String, String> getAllNotConnectedCodeGrp() throws SQLException {
        ResultSet resset = null;
        try {
            // This calls get_all_not_grp_connected, but keeps the cursor name used by
            // getAllNotConnected.
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all_not_grp_connected");
            spObj.setCur("getAllNotConnected");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllNotConnected");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            while (resset.next()) {
                objCodeTab.put(resset.getString("ca_object_code_id"),
                resset.getString("descr"));
	    }	
            return objCodeTab;
        } finally {
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
	}

	/**
	 * This method returns an ordered table containing
	 * all <i>ca_object_code_id</i>'s (the keys) and
	 * <i>descr</i>'s (the values) that are connected
	 * to the <i>ca_media_type_id</i> given by the
	 * parameter <i>mediaid</i>.
	 *
	 * @param 	mediaid		The <i>ca_media_type_id</i>.
	 *
	 * @return  	All <i>ca_object_code_id</i>'s and <i>descr</i>'s
	 *			connected to an <i>ca_media_type_id</i>.
	 */
	public OrderedTable<String, String> getObjCodes(int mediaid) throws SQLException {
        ResultSet resset = null;
        try {
            // mediaid is an int, so it cannot be null; the procedure receives the value as given.
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all_for_media_type");
            spObj.setCur("getObjCodes");
            spObj.setIn(mediaid);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getObjCodes");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            while (resset.next()) {
                objCodeTab.put(resset.getString("ca_object_code_id"), resset.getString("descr"));
            }
            return objCodeTab;
        } finally {
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

	/**
	 * This method returns an ordered table containing
	 * all <i>ca_object_code_id</i>'s (the keys) and
	 * <i>descr</i>'s (the values) connected to the object
	 * code group given by the parameter <i>codegrpid</i>.
	 *
	 * @param 	codegrpid		The object code group id.
	 *
	 * @return  	All <i>ca_object_code_id</i>'s and <i>descr</i>'s
	 *			connected to the object code group.
	 */
	public OrderedTable<String, String> getObjCodesForObjectCodeGrp(int codegrpid) throws SQLException { 
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all_for_object_code_grp");
            // This uses the same cursor name as getObjCodes; each call builds its own SPObj, so
            // the names do not clash.
            spObj.setCur("getObjCodes");
            spObj.setIn(codegrpid);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getObjCodes");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            while (resset.next()) {
                objCodeTab.put(resset.getString("ca_object_code_id"), resset.getString("descr"));
            }
            return objCodeTab;
        } finally {
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
	
	/**
	 * This method returns all object codes as <i>ObjCodesCon</i> objects,
	 * keyed by <i>ca_object_code_id</i>.
	 *
 	 * @param       orderBy         Specifies how the result set should be ordered.
	 *
	 * @return  	Information on all <i>ca_object_code_id</i>'s.
	 */
	public OrderedTable<String, ObjCodesCon> getAll(int orderBy) throws SQLException {
        ResultSet resset = null;
        try {
            // Each row is mapped to a full ObjCodesCon, and the table is keyed by that object's
            // objCodeStr.
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all");
            spObj.setCur("getAll");
            spObj.setIn(orderBy);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAll");
            OrderedTable<String, ObjCodesCon> objCodesTab = new OrderedTable<String, ObjCodesCon>();
            while (resset.next()) {
                ObjCodesCon objC = new ObjCodesCon();
                objC.objCodeStr = resset.getString("ca_object_code_id");
                objC.objCodeNameStr = resset.getString("ca_object_code_name");
                objC.objDescrStr = resset.getString("descr");
		// getBoolean returns false for a SQL NULL, so a missing flag reads as not set.
		objC.defaultCode = resset.getBoolean("default_code");
		objC.showInternal = resset.getBoolean("show_internal");
		// The create and modify info each combine a timestamp and a user id into one display
		// string.
		objC.createdStr = (Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
		objC.modifiedStr = (Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                objCodesTab.put(objC.objCodeStr, objC);
            }
            return objCodesTab;
        } finally {
            if ( resset != null )
                try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

	/**
	 * Updates the default code.
	 *
	 */
	public void updateDefaultCode(String objCodeStr) throws SQLException {
        // Only the object code id is passed; the procedure decides how the default flag is set.
        SPObj spObj = new SPObj("pkg_ca_object_code.do_update_default_code");
        spObj.setIn(objCodeStr);
        dbConn.exesp(spObj);
    }

}
