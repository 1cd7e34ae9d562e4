package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** 
 * Class for operating on the table ci_place.<p>
 *
 */
public class Place {
		
	private DBConn dbConn = null;
	
	/**
	 * Constructor, ci_place.
	 *
	 * @param	db  	the database connection
	 */
	public Place(DBConn db) {
	
		dbConn = db;
	}

	/**
	 * Inserts into ci_place.
	 *
	 * @param	placeCon Values to insert	 
	 */
	public void insert(PlaceCon placeCon) throws SQLException {
	    
	    SPObj spObj = new SPObj("pkg_ci_place.do_insert");	 
	    
	    spObj.setIn(placeCon.nameStr);
	    spObj.setIn(placeCon.descStr);
	    
	    // The auto update flag is passed as 1 when set and as SQL NULL otherwise, never as 0.
	    if (placeCon.autoUpdatebool)
	        spObj.setIn(1);
	    else
	        spObj.setIn((Integer) null);
	    
	    // The procedure returns the new primary key in the out parameter "id".
	    spObj.setOutint("id");

		dbConn.exesp(spObj);
		
		// The generated key is written back so the same container can later be passed to update or
		// delete.
		placeCon.setId(spObj.getInt("id"));
	}

	/**
	 * Updates ci_place.
	 *
	 * @param	placeCon Values to update
	 */
	public void update(PlaceCon placeCon) throws SQLException{
	    
	    SPObj spObj = new SPObj("pkg_ci_place.do_update");
	    
	    // The primary key must be the first in-parameter, followed by the same values insert
	    // sends.
	    spObj.setIn(placeCon.getId());
	    spObj.setIn(placeCon.nameStr);
	    spObj.setIn(placeCon.descStr);
	    
	    if (placeCon.autoUpdatebool)
	        spObj.setIn(1);
	    else
	        spObj.setIn((Integer) null);

	    dbConn.exesp(spObj);
	}

	/**
	 * Deletes from ci_place.
	 *	 
	 * @param id <code>Integer</code> Primary key.
	 */
	public void delete(Integer id) throws SQLException {
	    
	    SPObj spObj = new SPObj("pkg_ci_place.do_delete");
	    
	    spObj.setIn(id);
	    
	    dbConn.exesp(spObj);
	}

	/**
	 * Gets all Places.<p>
	 * The key in the <code>OrdTable</code> is a <code>Integer</code><br>
	 * The information in the <code>OrdTable</code> is of type <code>String</code>.
	 *
	 * @return OrdTable
	 */
	public OrderedTable<Integer, String> getAllPlaces() throws SQLException {
	    
	    ResultSet resset = null;

	    // The finally block releases the cursor and both statements even when reading a row
	    // throws.
	    try {
		    SPObj spObj = new SPObj("pkg_ci_place.get_all");
		    // The cursor name must match the one used with getCur below.
		    spObj.setCur("getAllPlaces");			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllPlaces"); 
		    	    						
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
								
			while (resset.next()) {
			    					    
				// Rows are put in cursor order; if an id repeats, the later row replaces the
				// earlier value.
				ordTab.put(new Integer(resset.getInt("ci_place_id")), resset.getString("name")
						);
			}	
			
			return ordTab;
	    
		} finally{		
			// A failure while closing is swallowed so it cannot hide an exception from the try
			// block.
			if (resset != null) try{resset.close();}catch(SQLException e){}	
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Gets all Places.<p>
	 * The key in the <code>OrdTable</code> is a <code>Integer</code><br>
	 * The information in the <code>OrdTable</code> is of type <code>PlaceCon</code>.
	 *
	 * @return OrdTable
	 */
	public OrderedTable<Integer, PlaceCon> getAllInfo() throws SQLException {
	    
	    ResultSet resset = null;

	    try {
		    SPObj spObj = new SPObj("pkg_ci_place.get_all");
		    spObj.setCur("getAllInfo");			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllInfo"); 
		    	    						
			OrderedTable<Integer, PlaceCon> ordTab = new OrderedTable<Integer, PlaceCon>();
								
			while (resset.next()) {
			    					    
			    Integer tempInt = new Integer(resset.getInt("ci_place_id"));
			    
			    PlaceCon placeCon = new PlaceCon(tempInt);
			    
			    placeCon.nameStr = resset.getString("name");
			    
			    placeCon.descStr = resset.getString("descr");
			    
			    // Only the value 1 counts as auto update, matching what insert and update store;
			    // NULL reads as 0 and gives false.
			    placeCon.autoUpdatebool = (resset.getInt("addr_auto_update") == 1);
			    
			    placeCon.createdStr = Validate.formatCreateModInfo(
	  					resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
			    
			    placeCon.modifiedStr = Validate.formatCreateModInfo(
	  					resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
			    				
				ordTab.put(tempInt, placeCon);
			}	
			
			return ordTab;
	    
		} finally{		
			if (resset != null) try{resset.close();}catch(SQLException e){}	
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
