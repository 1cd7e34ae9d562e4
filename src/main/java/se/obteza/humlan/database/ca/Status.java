/*
 * Wraps the pkg_ca_not_available_cause stored procedures behind one shared DBConn. Both readers
 * run the same get_all procedure and turn its cursor into an OrderedTable keyed by cause id:
 * getAllStatus keeps full StatusCon records, and getStatusTab keeps only the names. The three
 * writers pass StatusCon fields, or an id, as positional IN parameters to do_insert, do_update and
 * do_delete. Each reader registers a named cursor, executes the call, fetches the cursor by that
 * same name, and in finally closes the result set and then the connection's statements.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Operations on not_available_cause table.
 *
 */
public class Status {

    /**
     * Supplied by the caller and used by every method; the readers close its statements in finally
     * after each call.
     */
    private DBConn dbConn = null;

    public Status(DBConn db) {
        dbConn = db;
    }

    /**
     * Call pkg_ca_not_available_cause.get_all and return all the status
     * records keyed by id.
     *
     */
    public OrderedTable<Integer, StatusCon> getAllStatus() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_not_available_cause.get_all");
            // The cursor name only serves as a key and must match the getCur call after execute,
            // or no cursor is found.
            spObj.setCur("getAllStatus");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllStatus");

            OrderedTable<Integer, StatusCon> ordTab = new OrderedTable<Integer, StatusCon> ();

            while (resset.next()) {
                StatusCon statusCon = new StatusCon();
                statusCon.idInt       = new Integer(resset.getInt("ca_not_available_cause_id"));
                statusCon.nameStr     = resset.getString("name");
                statusCon.descStr     = resset.getString("descr");
                // JDBC getInt returns 0 for SQL NULL, so only a stored 1 makes the flag true;
                // NULL, 0 or any other value gives false.
                statusCon.hardCodedBool = resset.getInt("hard_coded") == 1;
                // Timestamp and user id are combined into one display string by
                // Validate.formatCreateModInfo, which decides the format.
                statusCon.createdStr  = Validate.formatCreateModInfo(
                        resset.getTimestamp("create_datetime"),
                        resset.getString("sy_user_id_create"));
                statusCon.modifiedStr = Validate.formatCreateModInfo(
                        resset.getTimestamp("modify_datetime"),
                        resset.getString("sy_user_id_modify"));

                // Rows are put in cursor order under their id; a repeated id would be put again
                // under the same key.
                ordTab.put( statusCon.idInt, statusCon );
            }

            return ordTab;

        } finally {
            // A failing close is ignored so it cannot replace an exception from the try block or
            // stop the statements below from being closed.
            if (resset != null) { try { resset.close(); } catch (SQLException e) {} }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


    /**
     * Call pkg_ca_not_available_cause.get_all and return the status names
     * keyed by id.
     *
     */
    public OrderedTable<Integer, String> getStatusTab() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_not_available_cause.get_all");
            spObj.setCur("getStatusTab");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getStatusTab");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

            while (resset.next()) {
                // Same procedure as getAllStatus, but each row keeps only id and name.
                ordTab.put(new Integer(resset.getInt("ca_not_available_cause_id")),
                        resset.getString("name") );
            }

            return ordTab;
        } finally {
            if (resset != null) { try { resset.close(); } catch (SQLException e) {} }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


    /**
     * Add status data
     *
     */
    public void addStatus(StatusCon statusCon)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_not_available_cause.do_insert");

        // Parameters are positional: name, descr, then the OUT id must match the procedure's
        // parameter order.
        spObj.setIn(statusCon.nameStr);
        spObj.setIn(statusCon.descStr);
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        // The generated id is written back into the caller's object, so it identifies the new row
        // afterwards.
        statusCon.idInt = spObj.getInt("id");
    }

    /**
     * Delete status data
     *
     */
    public void delStatus(Integer idInt, boolean checkConnected)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_not_available_cause.do_delete");

        spObj.setIn(idInt);
        // checkConnected is passed on as the second parameter; what it changes is decided inside
        // the procedure.
        spObj.setIn(checkConnected);

        dbConn.exesp(spObj);
    }

    /**
     * Update status data
     *
     */
    public void updateStatus(StatusCon statusCon)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_not_available_cause.do_update");

        // Only id, name and descr are sent; hardCodedBool and the created/modified strings are not
        // written back.
        spObj.setIn(statusCon.idInt);
        spObj.setIn(statusCon.nameStr);
        spObj.setIn(statusCon.descStr);

        dbConn.exesp(spObj);
    }
}
