package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles records in table st_job_sy_user.
 */
public class StJobSyUser {

    // Database connection object
    private DBConn dbConn = null;

    /**
     * Creates an object for handling table
     * <code>st_job_sy_user</code>.
     */
    public StJobSyUser(DBConn db) {
        dbConn = db;
    }

    /**
     * Inserts a record in table <code>st_job_sy_user</code>.
     * 
     * @param sy_user_id
     * @param stJobId
     * @return <code>Integer</code> st_job_sy_user_id.
     */
    public Integer insert(String sy_user_id, Integer stJobId) throws SQLException {

        // The job id is bound first, ahead of the user id, to match the procedure's positional
        // parameters, not the order of this method's arguments.
        SPObj spObj = new SPObj("pkg_st_job_sy_user.do_insert");

        spObj.setIn(stJobId);
        spObj.setIn(sy_user_id);
        // The new link key comes back through this out parameter and is read back after the call.
        spObj.setOutint("st_job_sy_user_id");

        dbConn.exesp(spObj);

        return spObj.getInt("st_job_sy_user_id");
    }

    /**
     * Deletes a record in table <code>st_job_sy_user</code>.
     * 
     * @param stJobSyUserId
     *            st_job_sy_user_id
     */
    public void delete(Integer stJobSyUserId) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_job_sy_user.do_delete");

        spObj.setIn(stJobSyUserId);

        dbConn.exesp(spObj);
    }

    /**
     * Gets all records in table <code>st_job_sy_user</code> for a given
     * st_job.
     * 
     * @param stJobId
     * @return <code>OrderedTable</code> where st_job_sy_user_id is the
     *         key and sy_user_id is stored in the value.
     */
    public OrderedTable<Integer, String> getAllForJob(Integer stJobId) throws SQLException {

        ResultSet resset = null;

        try {

            SPObj spObj = new SPObj("pkg_st_job_sy_user.get_all_for_job");

            spObj.setCur("get_all_for_job");
            spObj.setIn(stJobId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("get_all_for_job");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

            // Keys are the st_job_sy_user_id values, not user ids, so delete needs this key and
            // not the user id.
            while (resset.next()) {
                Integer stJobSyUserId = new Integer(resset.getInt("st_job_sy_user_id"));
                // A NULL user id is stored as a null value without any check.
                String syUserId = resset.getString("sy_user_id");
                ordTab.put(stJobSyUserId, syUserId);
            }
            return ordTab;
        } finally {
            // A failed close is swallowed so the statements below still get closed.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
