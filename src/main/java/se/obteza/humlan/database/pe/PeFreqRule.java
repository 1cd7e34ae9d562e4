package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Container class for PeFreqRule methods.
 */
public class PeFreqRule {
    
	// The object for accessing the database.
	private DBConn dbConn = null;
	
	public PeFreqRule(DBConn db) {
		dbConn = db;
	}

	/**
     * Inserts a PeFreqRuleCon object into table.
     * @param  ruleCon  the PeFreqRuleCon to be inserted.
     * @exception SQLException 	    Exception against the database.
     */
	public void insertRule(PeFreqRuleCon ruleCon) throws SQLException {

    	SPObj spObj = new SPObj("pkg_tab_pe_freq_rule.dml_insert");
		// The order type, title, rule must match the insert procedure's parameters.
		spObj.setIn(ruleCon.ruleType);
		spObj.setIn(ruleCon.peTitleId);
		spObj.setIn(ruleCon.ruleStr);

		dbConn.exesp(spObj);
	}


    /**
     * Deletes the rules of the title
     *
     * @param  peID 	        An int holding the pk in the 
     * 							table PeTitle for the title.
     *
     * @exception SQLException 	    Exception against the database.
     */
    public void deleteWholeRule(int peID) throws SQLException{
        
        // Removes every rule of the title in one call, so it is a full replace when followed by
        // insertRule calls.
        SPObj spObj = new SPObj("pkg_tab_pe_freq_rule.dml_delete_many");

        spObj.setIn(peID);

        dbConn.exesp(spObj);
    }	
    
    /**
     * Retrieves the rules of the title in an OrderedTable
     *
     * @param  titleID 	        An int holding the pk in the 
     * 							table PeTitle for the title.
     *
     * @exception SQLException 	    Exception against the database.
     */
    public OrderedTable<Integer, PeFreqRuleCon> getAllFreqRules(int titleID) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_pe_freq_rule.get_all_for_title");
			spObj.setCur("Rule");
			spObj.setIn(titleID);

			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("Rule");
			OrderedTable<Integer, PeFreqRuleCon> ruleOrdTab = new OrderedTable<>();
			// The keys are running row numbers starting at 1, so they follow the cursor order and
			// do not refer to any database key. An empty cursor gives an empty table.
			int keyInt = 0;
			while (resset.next()) {
				Integer key = new Integer(++keyInt);
				PeFreqRuleCon ruleCon = new PeFreqRuleCon();
                // The title id is taken from the argument, not from the row. currYear and
                // firstNotation are left null.
                Integer peID = new Integer(titleID);
				ruleCon.peTitleId = peID;

				ruleCon.ruleType = resset.getString("pe_freq_type_id");
                ruleCon.ruleStr = resset.getString("freq_rule");
				ruleOrdTab.put(key, ruleCon);
			} // End of loop
			return ruleOrdTab;
		} finally {
			// The cursor and the statements are closed even when the read fails. A close error is
			// swallowed so that the first error is the one reported.
			if (resset != null)
				try {
					resset.close();
				} catch (SQLException e) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
