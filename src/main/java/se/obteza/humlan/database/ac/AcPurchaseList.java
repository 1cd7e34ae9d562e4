/*
 * Lists one supplier's purchase lists as id-to-list-type pairs in an OrderedTable, read from a
 * procedure's cursor. The time argument sets how many rows are read. When more rows remain, a
 * sentinel entry keyed 0 with the given fetch-more text is appended.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class AcPurchaseList {

    private DBConn dbConn = null;

    public AcPurchaseList(DBConn db) {
	this.dbConn = db;
    }

    /**
     * Get purchase list information
     */
    public OrderedTable<Integer, String> getAllForSupplier(Integer supplierId,
	    int time, String txtFetchMore)
	    throws SQLException {

	ResultSet resset = null;
	
	// The row limit is maxNr * time. For example, maxNr 50 with time 2 reads up to 100 rows, and
	// time 0 reads none.
	int maxNr = GlobalParams.CONN_PREFE * 5;
	int nr = 0;

	try {
	    SPObj spObj = new SPObj("pkg_ac_purchase_list.get_all_for_supplier");
	    spObj.setCur("getAllForSupplier");

	    spObj.setIn(supplierId);

	    dbConn.execute_sp(spObj, false);
	    ResultSet rs = spObj.getCur("getAllForSupplier");

	    // Fill in the data
	    OrderedTable<Integer, String> oTable = new OrderedTable<Integer, String>();
	    while (nr < maxNr * time && rs.next()) {
		nr += 1;
		int id = rs.getInt("purchase_list_id");
		String listType = rs.getString("list_type");

		oTable.put(id, listType);
	    }

	    // Add item Fetch More.
	    if (rs.next()) {
		int id = 0;
		String listType = txtFetchMore;
		oTable.put(id, listType);
	    }

	    return oTable;

	} finally {
	    if (resset != null) {
		try {
		    resset.close();
		} catch (SQLException e1) {
		}
	    }
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
    }
}
