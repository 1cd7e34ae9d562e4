package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** 
 * Class for operating on the table ci_rfidif_url.<p>
 *
 */
public class RfidIfUrl {
	
	private DBConn dbConn = null;
	
	/**
	 * Constructor, ci_rfidif_url.
	 *
	 * @param	db  	the database connection
	 */
	public RfidIfUrl(DBConn db) {
	
		dbConn = db;
	}

	/**
	 * Inserts into ci_rfidif_url.
	 *
	 * @param	rfidIfUrlCon Values to insert	 
	 * @param unitId Unit id
	 */
	public void insert(RfidIfUrlCon rfidIfUrlCon, Integer unitId) throws SQLException {
	    
	    SPObj spObj = new SPObj("pkg_ci_rfidif_url.do_insert");	 
	    
	    // The unit id is the first in-parameter; the URL is stored for that unit.
	    spObj.setIn(unitId);
	    
	    spObj.setIn(rfidIfUrlCon.nameStr);
	    spObj.setIn(rfidIfUrlCon.urlStr);
	    
	    // The generated key comes back in this out parameter and is stored in the container.
	    spObj.setOutint("ci_rfidif_url_id");

		dbConn.exesp(spObj);
		
		rfidIfUrlCon.setId(spObj.getInt("ci_rfidif_url_id"));
	}

	/**
	 * Updates ci_rfidif_url.
	 *
	 * @param	rfidIfUrlCon Values to update
	 */
	public void update(RfidIfUrlCon rfidIfUrlCon) throws SQLException {
	    
	    SPObj spObj = new SPObj("pkg_ci_rfidif_url.do_update");
	    
	    // Only the name and URL can change; the unit set at insert time is not passed.
	    spObj.setIn(rfidIfUrlCon.getId());
	    
	    spObj.setIn(rfidIfUrlCon.nameStr);
	    spObj.setIn(rfidIfUrlCon.urlStr);
	    
	    dbConn.exesp(spObj);
	}
	
	/**
	 * Deletes from ci_rfidif_url.
	 *	 
	 * @param id <code>Integer</code> Primary key.
	 */
	public void delete(Integer id) throws SQLException {
	    
	    SPObj spObj = new SPObj("pkg_ci_rfidif_url.do_delete");
	    
	    spObj.setIn(id);
	    
	    dbConn.exesp(spObj);
	}
	
	/**
	 * Gets all RFID interface URLs for a unit.<p>
	 * The key in the <code>OrdTable</code> is a <code>Integer</code><br>
	 * The information in the <code>OrdTable</code> is of type <code>RfidIfUrlCon</code>.
	 *
	 * @param unitId
	 * @return OrdTable
	 */
	public OrderedTable<Integer,RfidIfUrlCon> getAllInfo(Integer unitId) throws SQLException {
	    
	    ResultSet resset = null;

	    try {
		    SPObj spObj = new SPObj("pkg_ci_rfidif_url.get_all_for_ge_org");
		    spObj.setCur("getAllInfo");			
			// The cursor is registered before the unit id; keep that order, since the procedure
			// gets its parameters in the order they are added.
			spObj.setIn(unitId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllInfo"); 
			
			OrderedTable<Integer,RfidIfUrlCon> grpOrdTab = new OrderedTable<Integer, RfidIfUrlCon>();
								
			while(resset.next()) {
			    					    
			    // getInt gives 0 for a NULL id, which would then be used as the key.
			    Integer tempInt = new Integer(resset.getInt("ci_rfidif_url_id"));
			    
			    RfidIfUrlCon rfidIfUrlCon = new RfidIfUrlCon(tempInt);
			    
			    rfidIfUrlCon.urlStr = resset.getString("url");
			    rfidIfUrlCon.nameStr = resset.getString("name");
			    
			    rfidIfUrlCon.createdStr = Validate.formatCreateModInfo(
	  					resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
			    
			    rfidIfUrlCon.modifiedStr = Validate.formatCreateModInfo(
	  					resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
								    
				grpOrdTab.put(tempInt, rfidIfUrlCon);
			}	
			
			return grpOrdTab;
	     
		} finally{		
			// Resources are closed here whether or not reading rows fails.
			if (resset != null) try{resset.close();}catch(SQLException e){}	
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	}
