/*
 * Loads every renewal stop through a stored procedure and returns them keyed by id, each as a
 * CiRenewalStopCon holding its id and name.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CiRenewalStop {

	private DBConn dbConn = null;

	public CiRenewalStop(DBConn db) {
		this.dbConn = db;
	}

	/**
	 * Rows are put into the table in cursor order, keyed by ci_renewal_stop_id. The result set and
	 * the DBConn statements are closed in finally, and close errors on the result set are ignored.
	 */
	public OrderedTable<Integer,CiRenewalStopCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_renewal_stop.get_all");
			spObj.setCur("renewalStopCur");
			this.dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("renewalStopCur");
			OrderedTable<Integer,CiRenewalStopCon> ordTable = new OrderedTable<>();
			while (resset.next()) {
				CiRenewalStopCon renewalStopCon = new CiRenewalStopCon();
				renewalStopCon.setRenewalStopId(Integer.valueOf(resset.getInt("ci_renewal_stop_id")));
				renewalStopCon.setName(resset.getString("name"));
				ordTable.put(renewalStopCon.getRenewalStopId(),renewalStopCon);
			}
			return ordTable;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}

}
