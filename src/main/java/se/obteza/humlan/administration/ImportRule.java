/*
 * Reads import rules through a stored procedure into an ordered table keyed by rule id, and writes
 * a rule's editable fields back through another procedure. Both methods use the DBConn given to
 * the constructor; the read path releases the result set and the connection's statements in a
 * finally block, so they are closed whether the loop finishes or throws.
 */
package se.obteza.humlan.administration;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaImportRuleCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class manages Import Rule database entities.
 */
public class ImportRule {

	private DBConn dbConn = null;

	/**
	 * Creates a new instance of ImportRule
	 */
	public ImportRule(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all import rules from DB.
	 * 
	 * @return <code>OrderedTable</code> All import rules
	 */
	public OrderedTable<Integer, CaImportRuleCon> getAllRejectionRules() throws SQLException {
		// Starts as null so the finally block closes the cursor only if it was actually obtained.
		ResultSet resset = null;
		SPObj spObj = null;

		try {
			// Get all rejection rules
			spObj = new SPObj("pkg_ca_import_rule.get_all");
			spObj.setCur("import_rule");
			dbConn.execute_sp(spObj, false);

			// Load rejection rules
			resset = spObj.getCur("import_rule");

			OrderedTable<Integer, CaImportRuleCon> ordTab = new OrderedTable<Integer, CaImportRuleCon>();
			CaImportRuleCon importRule;
			while (resset.next()) {
				importRule = new CaImportRuleCon();
				importRule.importRuleID = resset.getInt("ca_import_rule_id");
				importRule.ruleName = resset.getString("rule_name");
				importRule.priority = resset.getInt("priority");
				importRule.actionID = resset.getInt("ca_import_action_id");
				importRule.actionName = resset.getString("action_name");
				importRule.rule = resset.getString("rule");
				// Only the value 1 counts as active; 0 or any other number reads as inactive.
				importRule.active = resset.getInt("active") == 1;
				importRule.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset
						.getString("sy_user_id_create"));
				importRule.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset
						.getString("sy_user_id_modify"));

				ordTab.put(new Integer(importRule.importRuleID), importRule);
			}

			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}

			// Runs on success and on failure alike.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Updates import rule in DB.
	 * 
	 * @param importRule
	 *            <code>CaImportRuleCon</code> Attached data
	 */
	public void updateRule(CaImportRuleCon importRule) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_import_rule.do_update");
		// The order of these setIn calls fixes the parameter order sent to do_update; only id,
		// name, priority, action id and active are passed, so action name, rule text and the
		// create/modify info are not written.
		spObj.setIn(importRule.importRuleID);
		spObj.setIn(importRule.ruleName);
		spObj.setIn(importRule.priority);
		spObj.setIn(importRule.actionID);
		// Encodes the flag as 1 or 0, the reverse of the active == 1 test used when reading.
		spObj.setIn(importRule.active == true ? 1 : 0);

		dbConn.exesp(spObj);
	}
}
