/*
 * Loads all index types through pkg_ca_index_type.get_all into an OrderedTable keyed by type id,
 * in cursor order. It works like CaIndexParamType.getAll: register the cursor, execute with no
 * inputs, copy each row, then close the result set and the statements in finally.
 */
package se.obteza.humlan.database.ca.index;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/*
 * Read the CaIndexType database table.
 *
 * SP name: pkg_ca_index_type.get_all
 */
public class CaIndexType {
    DBConn dbConn;

    public CaIndexType(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    public OrderedTable<Integer, CaIndexTypeCon> getAll() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_type.get_all");
            spObj.setCur("caIndexTypeCursor");

            dbConn.execute_sp(spObj, false);

            OrderedTable<Integer, CaIndexTypeCon> ordTab = new OrderedTable<Integer, CaIndexTypeCon>();
            resset = spObj.getCur("caIndexTypeCursor");

            while (resset.next()) {
                CaIndexTypeCon indexTypeCon = new CaIndexTypeCon();

                // A SQL NULL id reads as 0 through getInt and becomes key 0.
                indexTypeCon.setCaIndexTypeId(resset.getInt("ca_index_type_id"));
                indexTypeCon.setCaIndexTypeName(resset.getString("ca_index_type_name"));
                indexTypeCon.setDescription(resset.getString("description"));

                ordTab.put(indexTypeCon.getCaIndexTypeId(), indexTypeCon);
            }

            return ordTab;

        } finally {

            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            // Runs after the result set is closed, and runs whether the read succeeded or threw.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
