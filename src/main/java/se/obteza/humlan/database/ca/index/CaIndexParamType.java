/*
 * Loads all index parameter types with pkg_ca_index_param_type.get_all and returns them keyed by
 * id, in cursor order. getAll binds no inputs and reads the cursor registered under the same name.
 * It closes the result set and the connection's statements in finally, even when reading fails.
 */
package se.obteza.humlan.database.ca.index;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/*
 * Reads the index parameter types from the database.
 */
public class CaIndexParamType {
    DBConn dbConn;

    public CaIndexParamType(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    public OrderedTable<Integer, CaIndexParamTypeCon> getAll() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_param_type.get_all");
            spObj.setCur("indexParamTypeCursor");

            dbConn.execute_sp(spObj, false);

            OrderedTable<Integer, CaIndexParamTypeCon> ordTab = new OrderedTable<Integer, CaIndexParamTypeCon>();
            resset = spObj.getCur("indexParamTypeCursor");

            while (resset.next()) {
                CaIndexParamTypeCon indexTypeCon = new CaIndexParamTypeCon();

                // getInt yields 0 for a SQL NULL id, so such a row is stored under key 0.
                indexTypeCon.setParamTypeId(resset.getInt("ca_index_param_type_id"));
                indexTypeCon.setIndexParamTypeName(resset.getString("ca_index_param_type_name"));
                indexTypeCon.setDescription(resset.getString("description"));

                ordTab.put(indexTypeCon.getParamTypeId(), indexTypeCon);
            }

            return ordTab;
        } finally {

            // A close failure is ignored so it cannot hide an error from reading or replace the
            // returned table.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
