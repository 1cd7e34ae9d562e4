package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The representation of the stored procedures within the
 * pkg_sy_ge_msg_area package.
 *
 *
 */
public class SyGeMsgArea {

    /**
     * The connection to the database.
     */
    private DBConn dbConn = null;

    /**
     * Creates a new <code>SyGeMsgArea</code> instance.
     *
     * @param db the connection to the database.
     */
    public SyGeMsgArea(DBConn db) {

        dbConn = db;
    }

    /**
     * Calls the stored procedure get_all.
     *
     * @param pOnlyPrint the printable one is wanted or not
     * @return a <code>OrderedTable<Integer,String></code> value containing keys and
     * values.
     * @exception SQLException if an error occurs when accessing the database.
     */
    public OrderedTable<Integer, String> getAll(boolean pOnlyPrint) throws SQLException {
        // Held outside the try so the finally block can close it even if the call fails midway.
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_sy_ge_msg_area.get_all");
            sp.setCur("getAll");
            // The flag is bound after the cursor, matching the order of the procedure's
            // parameters.
            sp.setIn(pOnlyPrint);
            dbConn.execute_sp(sp, false);
            resset = sp.getCur("getAll");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            // Rows are put in cursor order, so the table keeps the database's ordering.
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("sy_ge_msg_area_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            // The statements are closed on the shared connection even when an exception is thrown,
            // so the connection can be reused for the next call.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
