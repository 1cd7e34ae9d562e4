/*
 * Maps search filters and their OPAC user links to stored procedures on one DBConn. The read
 * methods register a named cursor, run the procedure and copy each row into a container. In a
 * finally block they then close the result set and the connection's statements. The write methods
 * pass inputs, and the two inserts read back the new id from an out parameter. getAllFilters calls
 * getAllForFilter once per filter row, so every FilterCon it returns already holds its OPAC user
 * table.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/*
 * This class is the DB link for any kind of handling of 
 * Ca_search_filter, Ca_search_filter_user and all procedures associated
 */
public class Filter {

	private DBConn db = null;

	/*
	 * takes the database connection as an argument
	 */
	public Filter(DBConn db) {
		this.db = db;
	}
	
	public OrderedTable<Integer,FilterCon> getAllFilters() throws SQLException{
		// Built before the try, so the method returns an empty table when the cursor has no rows.
		OrderedTable<Integer,FilterCon> filterOrdTab = new OrderedTable<Integer,FilterCon>();
		SPObj spObj = new SPObj("pkg_ca_search_filter.get_all");
		ResultSet rs = null;
		try{
		//The program gets all filters for presentation
		spObj.setCur("getFilters");
		db.execute_sp(spObj, false);
		rs = spObj.getCur("getFilters");
		
		// Keys are a running position, not the filter id: the first row read is stored under 0 and
		// the third under 2. To find a filter by id, compare getCaSearchFilterId on the values.
		int index =0;
		while (rs.next()) {
		    FilterCon filterCon = new FilterCon();
		    filterCon.setCaSearchFilterId(rs.getInt("ca_search_filter_id"));
		    filterCon.setName(rs.getString("name"));
		    filterCon.setCclQuery(rs.getString("ccl_query"));
		    filterCon.setOpac(rs.getBoolean("opac"));
		    filterCon.setStaff(rs.getBoolean("staff"));
		    // Runs a separate procedure on the same db for each filter row. Its finally block
		    // closes that connection's statements before this loop moves to the next row.
		    filterCon.setOpacUsers(getAllForFilter(filterCon.getCaSearchFilterId()));
		    filterCon.setCreateDateTime(rs.getTimestamp("create_datetime"));
		    filterCon.setModifyDateTime(rs.getTimestamp("modify_datetime"));
		    filterCon.setUserIdCreate(rs.getString("sy_user_id_create"));
		    filterCon.setUserIdModify(rs.getString("sy_user_id_modify"));
		    filterOrdTab.put(index, filterCon);
		    index++;
		}
		} finally {
            if (rs != null)
                try { rs.close(); } catch (SQLException ignore) {}
            db.closecStmt();
            db.closeCallableStatement();
		}
		return filterOrdTab;
	} 
	
    /**
     * Sends the id first, then the name, the query and the two flags. The OPAC user table on
     * filterCon is not saved here; insertFilterForUser and deleteFilterForUser change it.
     */
    public void update (FilterCon filterCon) throws SQLException {
        SPObj spObj = new SPObj ("pkg_ca_search_filter.do_update");
        spObj.setIn(filterCon.getCaSearchFilterId());
        spObj.setIn(filterCon.getName());
        spObj.setIn(filterCon.getCclQuery());
        spObj.setIn(filterCon.isOpac());
        spObj.setIn(filterCon.isStaff());
        db.exesp (spObj);
    }
    
	public int insert(FilterCon filterCon) throws SQLException{
		SPObj spObj = new SPObj ("pkg_ca_search_filter.do_insert");
		ResultSet rs = null;
		try{
        spObj.setIn(filterCon.getName());
        spObj.setIn(filterCon.getCclQuery());
        spObj.setIn(filterCon.isOpac());
        spObj.setIn(filterCon.isStaff());
        // The new filter's id comes back in the out parameter registered under this name, and is
        // read by the same name after the call.
        spObj.setOutint("caSearchFilter");
        db.exesp (spObj);
        int searchFilterId = spObj.getint("caSearchFilter");
        return searchFilterId;
		} finally {
            if (rs != null)
                try { rs.close(); } catch (SQLException ignore) {}
            db.closecStmt();
		}
	} 
	
	public void delete(int ca_search_filter_id) throws SQLException{
		SPObj spObj = new SPObj ("pkg_ca_search_filter.do_delete");
        spObj.setIn(ca_search_filter_id);
        db.exesp (spObj);
	}
	
	// Returns the filters of a user that are selectable in opac
	public OrderedTable<Integer,String> getAllFilterForUser(String syUserId) throws SQLException{
		OrderedTable<Integer,String> filterOrdTab = new OrderedTable<Integer,String>();
		SPObj spObj = new SPObj("pkg_ca_search_filter.get_all_for_user");
		ResultSet rs = null;
		try{
		spObj.setCur("getFilters");
		spObj.setIn(syUserId);
		db.execute_sp(spObj, false);
		rs = spObj.getCur("getFilters");
		
		while (rs.next()) {
			// Rows not marked for OPAC are skipped. Keys are the filter ids and values the filter
			// names.
			boolean selectableInOpac = rs.getBoolean("opac");
			if(selectableInOpac){
			    filterOrdTab.put(rs.getInt("ca_search_filter_id"),rs.getString("name"));
			}
		}
		} finally {
            if (rs != null)
                try { rs.close(); } catch (SQLException ignore) {}
            db.closecStmt();
            db.closeCallableStatement();
		}
		return filterOrdTab;
	} 
	
	/**
	 * Returns the user links of one filter keyed by ca_filter_user_id; getAllFilters uses it to
	 * fill FilterCon.opacUsers.
	 */
	public OrderedTable<Integer, CaUserFilterCon> getAllForFilter(Integer filterId) throws SQLException{
	    ResultSet resset = null;
		SPObj spObj = new SPObj("pkg_ca_filter_user.get_all_for_filter");
		try{
	        spObj.setCur("FilterUserRecord");
	        spObj.setIn(filterId);
	        db.execute_sp (spObj,false);
		    resset = spObj.getCur("FilterUserRecord");
		    OrderedTable<Integer, CaUserFilterCon> ordTable = new OrderedTable<Integer, CaUserFilterCon>();
		    CaUserFilterCon userFilterCon = null;
		    while (resset.next()) {
		        userFilterCon = new CaUserFilterCon();
		        userFilterCon.setCaFilterUserId(resset.getInt("ca_filter_user_id"));
		        userFilterCon.setCaSearchFilterId(resset.getInt("ca_search_filter_id"));
		        userFilterCon.setFilterName(resset.getString("filter_name"));
		        userFilterCon.setSyUserId(resset.getString("sy_user_id"));
		        userFilterCon.setSyUserName(resset.getString("sy_user_name"));
		        userFilterCon.setUserIdCreate(resset.getString("sy_user_id_create"));
		        userFilterCon.setCreateDateTime(resset.getTimestamp("create_datetime"));
		        userFilterCon.setUserIdModify(resset.getString("sy_user_id_modify"));
		        userFilterCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
		        ordTable.put(userFilterCon.getCaFilterUserId(), userFilterCon);
		    }
		    return ordTable;
		} finally {
            if (resset != null)
                try { resset.close(); } catch (SQLException ignore) {}
            db.closecStmt();
            db.closeCallableStatement();
		}
	}

	// insert an opac user for a filter
	public Integer insertFilterForUser(Integer filterId, String syUserId) throws SQLException{
		// Returns the id of the new link row, which is the kind of id deleteFilterForUser takes.
		SPObj spObj = new SPObj ("pkg_tab_ca_filter_user.dml_insert");
		spObj.setIn(filterId);
		spObj.setIn(syUserId);
		spObj.setOutint("filter_user_id");
		db.exesp (spObj);
		return spObj.getInt("filter_user_id");
	} 
	
	/**
	 * Takes the link id from CaUserFilterCon.getCaFilterUserId, not a filter id or a user id.
	 */
	public void deleteFilterForUser(Integer filterUserId) throws SQLException{
		SPObj spObj = new SPObj ("pkg_ca_filter_user.do_delete");
        spObj.setIn(filterUserId);
        db.exesp (spObj);
	}
	
}
