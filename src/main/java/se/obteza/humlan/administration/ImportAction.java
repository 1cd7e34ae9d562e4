package se.obteza.humlan.administration;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaImportActionCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class manages Import Action database entities.
 */
public class ImportAction {

	private DBConn dbConn = null;

	/**
	 * Creates a new instance of ImportAction
	 */
	public ImportAction(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all import action from DB.
	 * 
	 * @return <code>OrderedTable</code> All import action
	 */
	public OrderedTable<Integer, CaImportActionCon> getAllImportActions() throws SQLException {
		ResultSet resset = null;
		SPObj spObj = null;

		try {
			// Get all import action
			spObj = new SPObj("pkg_ca_import_action.get_all");
			spObj.setCur("import_action");
			// The cursor named "import_action" must be registered before execution for getCur to
			// return it afterwards.
			dbConn.execute_sp(spObj, false);

			// Load import actions
			resset = spObj.getCur("import_action");

			OrderedTable<Integer, CaImportActionCon> ordTab = new OrderedTable<Integer, CaImportActionCon>();
			CaImportActionCon importAction;
			while (resset.next()) {
				importAction = new CaImportActionCon();
				importAction.importActionID = resset.getInt("ca_import_action_id");
				importAction.actionName = resset.getString("name");

				// Rows are keyed by import action id; a repeated id replaces the earlier entry.
				ordTab.put(new Integer(importAction.importActionID), importAction);
			}

			return ordTab;
		} finally {
			// A failure while closing the result set is ignored so the statements below are still
			// closed.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
