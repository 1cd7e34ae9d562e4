/*
 * Reads, adds and deletes a user's saved search queries by running stored procedures through the
 * shared DBConn. The read registers a cursor and the user id, runs the procedure and maps each row
 * into a CaUserSearchQueriesCon keyed by its id. Insert returns the generated id, and delete
 * removes every query of one user at once.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaUserSearchQueries {

	private DBConn dbConn = null;
	  
    /**
     * Constructor.
     */
    public CaUserSearchQueries(DBConn db)
    {
         dbConn=db;
    }
	
    /**
     * Returns an empty table when the user has no saved queries; the result set and statements are
     * closed in finally, even on failure.
     */
    public OrderedTable<Integer, CaUserSearchQueriesCon> getAllSearchQueriesForUser(String userId) throws SQLException{
		OrderedTable<Integer, CaUserSearchQueriesCon> qOrdTab = new OrderedTable<>();
		
		SPObj spObj = new SPObj("pkg_ca_user_search_queries.get_all_for_user");
		ResultSet rs = null;
		
		try{
			// The cursor is registered before the user id is added as an in-parameter.
			spObj.setCur("getSearchQueries");
			spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
	       	
			rs = spObj.getCur("getSearchQueries");
	       	
	       	CaUserSearchQueriesCon qCon;
	       	
	       	while (rs.next()) {
	       		qCon = new CaUserSearchQueriesCon();
	       		
	       		qCon.setCaUserSearchQueriesId(rs.getInt("ca_user_search_queries_id"));
            	qCon.setUserId(rs.getString("sy_user_id"));
            	qCon.setSearchPhrase(rs.getString("search_phrase"));
            	qCon.setCclQuery(rs.getString("ccl_query"));
            	qCon.setLatestUsedDatetime(rs.getTimestamp("latest_used_datetime"));
            	// A NULL hit count comes back from getInt as 0.
            	qCon.setLatestNoOfHits(rs.getInt("latest_no_of_hits"));
            	qCon.setCreateDateTime(rs.getTimestamp("create_datetime"));
            	qCon.setModifyDateTime(rs.getTimestamp("modify_datetime"));
            	qCon.setUserIdCreate(rs.getString("sy_user_id_create"));
            	qCon.setUserIdModify(rs.getString("sy_user_id_modify"));
				
            	qOrdTab.put(qCon.getCaUserSearchQueriesId(), qCon);
			}
		}
		finally{
			if (rs!=null) {
				try {
					rs.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		return qOrdTab;
	}
    
    /**
     * Here the out-parameter is registered after the five in-parameters, not before them as in
     * CaSupplier.insert.
     */
    public int insertSearchQueriesForUser(CaUserSearchQueriesCon qCon) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_tab_ca_user_search_queries.dml_insert");
		
		try{
			spObj.setIn(qCon.getUserId());
			spObj.setIn(qCon.getSearchPhrase());
			spObj.setIn(qCon.getCclQuery());
			spObj.setIn(qCon.getLatestUsedDatetime());
			spObj.setIn(qCon.getLatestNoOfHits());
			spObj.setOutint("ca_user_search_queries_id");		// return value
			
			dbConn.exesp(spObj);		// execution
			int searchFilterId = spObj.getint("ca_user_search_queries_id");
			return searchFilterId;
		}
		finally{
			dbConn.closecStmt();
		}
	}
    
    /**
     * Deletes all saved queries of the given user in one call.
     */
    public void deleteSearchQueriesForUser(String syUserId) throws SQLException{
    	SPObj spObj = new SPObj("pkg_tab_ca_user_search_queries.dml_delete_for_user");
    	spObj.setIn(syUserId);
    	dbConn.exesp(spObj);
    }
	
	
}
