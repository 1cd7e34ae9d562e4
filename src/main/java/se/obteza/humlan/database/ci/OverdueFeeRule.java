package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * OverdueFeeRule.java
 */
public class OverdueFeeRule {
	private DBConn dbConn = null;

	/**
	 * Creates a new OverdueFeeRule object.
	 *
	 * @param db - DataBase connection
	 */
	public OverdueFeeRule(DBConn db) {

		this.dbConn = db;
		
	} // OverdueFeeRule

	/**
	 * Populates an ordered table with OverdueFeeRuleCon objects containing
	 * the following fields:<p>
	 *
	 * 
	 * - ci_overdue_fee_rule.ci_overdue_FEE_rule_id<br>
	 * - ci_overdue_fee_rule.name Name of overdue fee rule<br>
	 * - ci_overdue_fee_rule.create_datetime<br>
	 * - ci_overdue_fee_rule.sy_user_id_create<br>
	 * - ci_overdue_fee_rule.modify_datetime<br>
	 * - ci_overdue_fee_rule.sy_user_id_modify<br>
	 *
	 * @return OrderedTable<Integer, OverdueFeeRuleCon> - An ordered table with OverdueFeeRuleCon objects.
	 * @throws SQLException if fails.
	 */
	public OrderedTable<Integer, OverdueFeeRuleCon> getAll() throws SQLException{
	
		ResultSet				resset	= null;
		try{
		   SPObj spObj = new SPObj("pkg_ci_overdue_fee_rule.get_all");
		   spObj.setCur("overdue_fee_rule");
      
		   this.dbConn.execute_sp(spObj, false);
		   resset = spObj.getCur("overdue_fee_rule");

		   OrderedTable<Integer, OverdueFeeRuleCon> 		 ordTab		=	new OrderedTable<Integer, OverdueFeeRuleCon>();
			while(resset.next()){

				OverdueFeeRuleCon overdueFeeRuleCon = new OverdueFeeRuleCon();
				
				overdueFeeRuleCon.ciOrverdueFeeRuleIDInt = new Integer(resset.getInt("ci_overdue_fee_rule_id"));
				overdueFeeRuleCon.nameStr = resset.getString("name");
				
				// Creation time and user are joined into one display string by
				// Validate.formatCreateModInfo.
				overdueFeeRuleCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				overdueFeeRuleCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

				// Keyed by the rule id, so each rule is kept once and a later row with the same id
				// puts over the earlier one.
				ordTab.put(overdueFeeRuleCon.ciOrverdueFeeRuleIDInt, overdueFeeRuleCon);

			}
		
		return ordTab;

								
		}finally{

		if(resset != null) {
			try {
				resset.close();
			} catch (SQLException e1) {
				// ignore problems when closing
			}
		}
			
		// Statements are closed in the finally block so that an SQLException while reading rows
		// still frees them.
		this.dbConn.closecStmt();
		this.dbConn.closeCallableStatement();
	}
}

} // OverdueFeeRule
