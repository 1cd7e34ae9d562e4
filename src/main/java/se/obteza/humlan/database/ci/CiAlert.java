/*
 * Both methods call pkg_ci_alert.get_borr_alert_type with the same inputs: the borrower id, the
 * account org, branch and unit from GlobalInfo, and two null Integers. The call has three outputs.
 * getBorrAlerts returns the alert type and red alert stop as an int array. getBorrAlertDebt
 * returns these together with the remaining amount in a CiAlertCon.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Holds methods to get borrower alerts
 */
public class CiAlert {

	private DBConn dbConn;
	/**
	 * Array indexes into the result of getBorrAlerts: 0 is the alert type and 1 is the red alert
	 * stop.
	 */
	public static int ALERT_TYPE = 0;
	public static int RED_ALERT = 1;

	public CiAlert(DBConn db) {
		this.dbConn = db;
	}

	public int[] getBorrAlerts(int borrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_alert.get_borr_alert_type");
		spObj.setIn(borrId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		// The cast picks the Integer overload of setIn for the null value.
		spObj.setIn((Integer) null);
		spObj.setIn((Integer) null);

		spObj.setOutint("alert_type_id");
		spObj.setOutint("red_alert_stop");
		spObj.setOutdouble("amount_rest");

		dbConn.exesp(spObj);

		int alert = spObj.getint("alert_type_id");
		int redAlert = spObj.getint("red_alert_stop");
		// The order follows ALERT_TYPE and RED_ALERT; amount_rest is fetched but not returned
		// here.
		int[] ret = { alert, redAlert };

		return ret;
	}

	public CiAlertCon getBorrAlertDebt(int borrId) throws SQLException {
		CiAlertCon ciAlertCon = new CiAlertCon();
		SPObj spObj = new SPObj("pkg_ci_alert.get_borr_alert_type");
		spObj.setIn(borrId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setIn((Integer) null);
		spObj.setIn((Integer) null);

		spObj.setOutint("alert_type_id");
		spObj.setOutint("red_alert_stop");
		spObj.setOutdouble("amount_rest");

		dbConn.exesp(spObj);

		ciAlertCon.alertIdint = spObj.getint("alert_type_id");
		ciAlertCon.alertStopint = spObj.getint("red_alert_stop");
		ciAlertCon.debtDbl = spObj.getDouble("amount_rest");

		return ciAlertCon;
	}
}
