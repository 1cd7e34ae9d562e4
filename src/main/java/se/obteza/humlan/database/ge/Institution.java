/*
 * Loads all institutions into an OrderedTable mapping ci_institution_id to name, in cursor order.
 * It follows the cursor sequence used by the other readers: register a named cursor, run it on the
 * shared DBConn, and walk the rows. A finally block then closes the result set and both
 * statements.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class Institution {
    private DBConn dbConn = null;

    public Institution(DBConn db) {
        this.dbConn = db;
    }

    public OrderedTable<Integer, String> getAllInst() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_institution.get_all");

            spObj.setCur("getAllInst");

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllInst");

            OrderedTable<Integer, String> ordTab = new OrderedTable<>();

            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("ci_institution_id")), resset.getString("name"));
            }

            return ordTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }
}
