/*
 * Loads every giro type through the stored procedure pkg_ci_giro_type.get_all and returns them as
 * GiroTypeCon objects keyed by ID. It follows the same sequence as the other readers: register a
 * cursor, execute, copy each row, and then close the cursor and the connection's statements in a
 * finally block.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GiroType {

    // Fields *****************************************************************

    private DBConn dbConn = null;


    // Constructor ***********************************************************

    public GiroType(DBConn db) {
        this.dbConn = db;
    }


    // Methods ****************************************************************

    /**
     * Get all GiroType connector objects.
     *
     * @exception throws a SQLException if a problem occurs in the transfer
     *                        to or from the database.
     */
    public OrderedTable<Integer, GiroTypeCon> getAll() throws SQLException {

        ResultSet resset = null;

        try {
            // This procedure takes no inputs, so only the output cursor is registered.
            SPObj spObj = new SPObj("pkg_ci_giro_type.get_all");
            spObj.setCur("giro_type");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("giro_type");

            GiroTypeCon giroTypeCon;
            OrderedTable<Integer, GiroTypeCon> ordTab = new OrderedTable<Integer, GiroTypeCon>();

            while (resset.next()) {
                giroTypeCon = new GiroTypeCon();

                // GiroTypeCon exposes public fields, so values are assigned directly; a NULL ID
                // reads as 0.
                giroTypeCon.ciGiroTypeIDInt = new Integer(resset.getInt("ci_giro_type_id"));
                giroTypeCon.nameStr = resset.getString("name");

                // The creation time and user ID are merged into one display string by
                // Validate.formatCreateModInfo; the modify pair is handled the same way.
                giroTypeCon.createdStr = Validate.formatCreateModInfo(
                    resset.getTimestamp("create_datetime"),
                    resset.getString("sy_user_id_create"));

                giroTypeCon.modifiedStr = Validate.formatCreateModInfo(
                    resset.getTimestamp("modify_datetime"),
                    resset.getString("sy_user_id_modify"));

                // The key is the same Integer object stored in the container.
                ordTab.put(giroTypeCon.ciGiroTypeIDInt, giroTypeCon);
            }

            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    // Close errors are ignored so they do not replace an earlier exception.
                    resset.close();
                } catch (SQLException e) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

} // End of GiroType
