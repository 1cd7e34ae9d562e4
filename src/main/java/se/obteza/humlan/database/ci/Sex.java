package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/** 
 * Class for operating on the table sy_sex.<p>
 *
 */
public class Sex {
	
	private DBConn dbConn = null;
	
	/**
	 * Constructor, sy_sex.
	 *
	 * @param	db  	the database connection
	 */
	public Sex(DBConn db){
	
		dbConn = db;
	}
	
	/**
	 * Gets all sexes.<p>
	 * The key in the <code>OrdTable</code> is a <code>Integer</code><br>
	 * The information in the <code>OrdTable</code> is of type <code>String</code>.
	 *
	 * @return OrdTable
	 */
	public OrderedTable<Integer, String> getAllSex() throws SQLException {
	    
	    ResultSet resset = null;

	    try {
		    SPObj spObj = new SPObj("pkg_sy_sex.get_all");
		    spObj.setCur("getAllSex");			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllSex"); 
		    	    						
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
								
			while (resset.next()) {
			    					    
				// Keyed by sy_sex_id in cursor order; a repeated id overwrites the earlier
				// description.
				ordTab.put(new Integer(resset.getInt("sy_sex_id")), resset.getString("descr")
						);
			}	
			
			return ordTab;
	    
		} finally{		
			// A close failure is ignored so the original exception, if any, propagates.
			if (resset != null) try{resset.close();}catch(SQLException e){}	
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
