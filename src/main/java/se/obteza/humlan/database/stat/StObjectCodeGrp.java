/*
 * Wraps the object code group stored procedures: insert, update, delete and a cursor read of all
 * groups. Each write builds an SPObj whose inputs bind in the order of the setIn calls, then runs
 * it through the shared DBConn. The read fills an OrderedTable keyed by group ID. It then closes
 * the result set and the statements held by dbConn in a finally block, so they are released
 * whether the loop ends normally or throws.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * All database work goes through the DBConn given to the constructor; this class opens no
 * connection of its own.
 */
public class StObjectCodeGrp {

    private DBConn dbConn = null;
    
    public StObjectCodeGrp(DBConn db) {
        dbConn = db;
    }
    
//======================================================================================
//Add object code group.
//--------------------------------------------------------------------------------------
    public Integer addStObjectCodeGrp(StObjectCodeGrpCon stObjectCodeGrpCon) throws SQLException {
        
        // setIn takes no parameter name, so inputs bind by call order: name, then description,
        // then the out parameter registered as "id".
        SPObj spObj = new SPObj("pkg_st_object_code_grp.do_insert");
	spObj.setIn(stObjectCodeGrpCon.nameStr);
	spObj.setIn(stObjectCodeGrpCon.descStr);
	spObj.setOutint("id");
	dbConn.exesp(spObj);
        
	// The out value is read by the same name it was registered under, and only after exesp has run
	// the procedure.
	return spObj.getInt("id");

    }

//======================================================================================
//Update object code group.
//--------------------------------------------------------------------------------------
    public void updateStObjectCodeGrp(StObjectCodeGrpCon stObjectCodeGrpCon) throws SQLException {
        
        SPObj spObj = new SPObj("pkg_st_object_code_grp.do_update");
	// The ID comes first here, unlike insert, so it must stay first to match the update
	// procedure's parameter order.
	spObj.setIn(stObjectCodeGrpCon.stObjectCodeGrpIdInt);
	spObj.setIn(stObjectCodeGrpCon.nameStr);
	spObj.setIn(stObjectCodeGrpCon.descStr);
	dbConn.exesp(spObj);
        
    }

//======================================================================================
//Delete object code group.
//--------------------------------------------------------------------------------------
    public void delStObjectCodeGrp(int mediaTypeIdint) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_object_code_grp.do_delete");
	// The int argument is the only input the delete procedure receives.
	spObj.setIn(mediaTypeIdint);
	dbConn.exesp(spObj);

    }

//======================================================================================
//Get all object code groups.
//--------------------------------------------------------------------------------------
    public OrderedTable<Integer, StObjectCodeGrpCon> getAllStObjectCodeGrp() throws SQLException {

        // Declared outside the try so the finally block can close it; it stays null if execution
        // fails before the cursor is fetched, and the null check covers that.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_st_object_code_grp.get_all");
            // The cursor is registered and later fetched under the same name, so both strings must
            // match.
            spObj.setCur("object_code_grp");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("object_code_grp");

            OrderedTable<Integer, StObjectCodeGrpCon> ordTab = new OrderedTable<Integer, StObjectCodeGrpCon>();
            while (resset.next()) {
                StObjectCodeGrpCon stObjectCodeGrpCon = new StObjectCodeGrpCon();
		
		// JDBC getInt returns 0 for SQL NULL, so a missing ID would become key 0.
		stObjectCodeGrpCon.stObjectCodeGrpIdInt   = new Integer(resset.getInt("st_object_code_grp_id"));
		stObjectCodeGrpCon.nameStr                = resset.getString("name");
		stObjectCodeGrpCon.descStr                = resset.getString("descr");
		// Creation and modification text each combine a timestamp with a user ID through
		// Validate.formatCreateModInfo.
		stObjectCodeGrpCon.createdStr             = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
		stObjectCodeGrpCon.modifiedStr            = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

		ordTab.put(stObjectCodeGrpCon.stObjectCodeGrpIdInt, stObjectCodeGrpCon);
            }

            return ordTab;
        } finally {
            // Close Resultset if it is opened
            if (resset != null) {
                // A failure while closing is swallowed, so the statement cleanup below still runs
                // and the return value or original exception is kept.
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            // Close Statement and Callable statement
            dbConn.closecStmt();
            // The statements are closed through dbConn, which holds them, on both the success and
            // the exception path.
            dbConn.closeCallableStatement();
        }      	
    }  
    
}
