/*
 * Reads and writes index-change records through stored procedures on the shared DBConn passed to
 * the constructor. insert and update send positional parameters, so each setIn order must match
 * the procedure's signature; delete and update identify a record by catalogue id, change type,
 * word and parameter type id. getAllIndexChange opens a cursor, copies every row into a
 * CaIndexChangeCon and always releases the result set and statements in its finally block.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CaIndexChange {

    private DBConn dbConn = null;
    
    /** Creates a new instance of CaIndexChange */
    public CaIndexChange(DBConn db) {
        dbConn = db;
    }
    
    
    /** Insert into CaIndexChange
     */
    public void insert(Integer catalogueId, int changeType, Integer word, Integer indexParamTypeId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_index_change.do_insert");
        spObj.setIn(catalogueId);
        spObj.setIn(changeType);
        spObj.setIn(word);
        spObj.setIn(indexParamTypeId);
        // The fifth positional argument is always 0 from this method, marking nightly indexing as
        // not set.
        spObj.setIn(0); //Nightly_indexing not set
        dbConn.exesp(spObj);
    }

    /** Returns a list containing all index changes */
    public List<CaIndexChangeCon> getAllIndexChange() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_change.get_all");
            // The cursor name registered here is the key used to fetch the result set after
            // execution, so both strings must match.
            spObj.setCur("getAllIndexChange");

            // open resultset (weak)
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllIndexChange");

            List<CaIndexChangeCon> list = new ArrayList<CaIndexChangeCon>();
            while (resset.next()) {
                // create cur-obj
                CaIndexChangeCon caIndexCon = new CaIndexChangeCon();

                caIndexCon.setCatalogueId(resset.getInt("ca_catalog_id"));
                caIndexCon.setTitle(resset.getString("title_info"));
                caIndexCon.setChangeType(resset.getString("change_type"));
                caIndexCon.setChangeTypeName(resset.getString("change_type_name"));
                caIndexCon.setWord(resset.getString("word"));
                caIndexCon.setIndexParamTypeId(resset.getInt("ca_index_param_type_id"));
                // wasNull reports on the column read just before, so each check must directly
                // follow its getter; JDBC returns 0 or false for SQL NULL, which these checks turn
                // back into null.
                if (resset.wasNull()) caIndexCon.setIndexParamTypeId(null);
                caIndexCon.setIndexParamTypeName(resset.getString("ca_index_param_type_name"));
                caIndexCon.setNightlyIndexing(resset.getBoolean("index_at_night"));
                if (resset.wasNull()) caIndexCon.setNightlyIndexing(null);
                caIndexCon.setFailed(resset.getBoolean("index_failed"));
                if (resset.wasNull()) caIndexCon.setFailed(null);
                caIndexCon.setUserIdCreate(resset.getString("sy_user_id_create"));
                // getTimestamp yields a java.sql.Timestamp, stored as a Date; the bean's clone
                // copies it.
                caIndexCon.setCreateDateTime(resset.getTimestamp("create_datetime"));
                caIndexCon.setUserIdModify(resset.getString("sy_user_id_modify"));
                caIndexCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));

                // add cur-obj to list
                list.add(caIndexCon);
            }
            return list;
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown or
            // the list being returned.
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                    // not possible to catch
                }
            // Both statement closes run on success and on failure, after the result set is closed.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Delete record from CA_INDEX_CHANGE with specified key.
     * @param indexChange The key for the record to delete
     */
    public void delete(CaIndexChangeCon indexChange) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_index_change.dml_delete");
        spObj.setIn(indexChange.getCatalogueId());
        spObj.setIn(indexChange.getChangeType());
        spObj.setIn(indexChange.getWord());
        spObj.setIn(indexChange.getIndexParamTypeId());
        dbConn.exesp(spObj);
    }

    /**
     * Update record in CA_INDEX_CHANGE with data from specified object and specified key.
     * @param indexChange The source object to take values from.
     */
    public void update(CaIndexChangeCon indexChange) throws SQLException {
        // The four key values come first, then the two flags; no other field of the object is
        // sent.
        SPObj spObj = new SPObj("pkg_tab_ca_index_change.dml_update");
        spObj.setIn(indexChange.getCatalogueId());
        spObj.setIn(indexChange.getChangeType());
        spObj.setIn(indexChange.getWord());
        spObj.setIn(indexChange.getIndexParamTypeId());
        spObj.setIn(indexChange.getNightlyIndexing());
        spObj.setIn(indexChange.getFailed());
        dbConn.exesp(spObj);
    }

}
