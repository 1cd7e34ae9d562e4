package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/** 
 * Class for operating on replacement rules.<p>
 *
 */
public class ReplacementRule {
	
	private DBConn dbConn = null;
	
	/**
	 * Constructor, replacement rules.
	 *
	 * @param	db  	the database connection
	 */
	public ReplacementRule(DBConn db){
	
		dbConn = db;
	}
		
	/**
	 * Get all replacement rules.
	 *
	 * @return OrderedTable
	 */
	public OrderedTable<Integer, String> getAll() throws SQLException {

		ResultSet resset = null;

	    try {
		    SPObj spObj = new SPObj("pkg_ci_replacement_rule.get_all");
		    spObj.setCur("getAll");			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			
			Integer ruleTypeIdInt;
			String  descrStr;
					
			while (resset.next()) {
    											
				// A NULL id becomes a null key rather than 0, as done by getInteger.
				ruleTypeIdInt 	= getInteger("ci_replacement_rule_id", resset);
				// The name is read from the column "namn", not "name"; a NULL becomes "".
				descrStr	= getString("namn", resset);
    
				ordTab.put(ruleTypeIdInt,
						   descrStr);
			}
			
			return ordTab;
	     
		} finally {
			if (resset != null) try{resset.close();}catch(SQLException e){}	
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
		* Get a string.
		*
		* @param	colName  	 the database column name
		* @param	resset		 recordset
		*
		* @return The resulting string
		*/ 
	private String getString(String colName, ResultSet resset) throws SQLException {
        // getString already returns null for SQL NULL; wasNull turns it into "" for callers.
        String tmpStr =  resset.getString(colName);
       	 if (resset.wasNull()) tmpStr = ""; //set to empty string here
       	 return tmpStr;
        }
	    
	/**
		* Get an Integer.
		*
		* @param	colName  	 the database column name
		* @param	resset		 recordset
		*
		* @return The resulting Integer
		*/
	private Integer getInteger(String colName, ResultSet resset) throws SQLException {
        // getInt yields 0 for SQL NULL, so wasNull is the only way to tell NULL from a real 0.
        Integer tmpInt =  new Integer(resset.getInt(colName));
       	 if (resset.wasNull()) tmpInt = null; //set to null here
       	 return tmpInt;
        }	


	}
