package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles records in table st_job_sy_role.
 */
public class StJobSyRole {

    // Database connection object
    private DBConn dbConn = null;

    /**
     * Creates an object for handling table
     * <code>st_job_sy_role</code>.
     */
    public StJobSyRole(DBConn db) {
        dbConn = db;
    }

    /**
     * Inserts a record in table <code>st_job_sy_role</code>.
     * 
     * @param syRoleId
     * @param stJobId
     * @return <code>Integer</code> st_job_sy_role_id.
     */
    public Integer insert(Integer syRoleId, Integer stJobId) throws SQLException {

        // The job id is bound first, even though this method takes it second, because the
        // procedure's parameters are positional.
        SPObj spObj = new SPObj("pkg_st_job_sy_role.do_insert");

        spObj.setIn(stJobId);
        spObj.setIn(syRoleId);

        // The procedure returns the new link key here, and it is read back after the call.
        spObj.setOutint("st_job_sy_role_id");

        dbConn.exesp(spObj);

        return spObj.getInt("st_job_sy_role_id");
    }

    /**
     * Deletes a record in table <code>st_job_sy_role</code>.
     * 
     * @param stJobSyRoleId
     *            st_job_sy_role_id
     */
    public void delete(Integer stJobSyRoleId) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_job_sy_role.do_delete");

        spObj.setIn(stJobSyRoleId);

        dbConn.exesp(spObj);
    }

    /**
     * Gets all records in table <code>st_job_sy_role</code> for a
     * given st_job.
     * 
     * @param stJobId
     * @return <code>OrderedTable</code> where st_job_sy_role_id is the
     *         key and sy_role_id is stored in the value.
     */
    public OrderedTable<Integer, Integer> getAllForJob(Integer stJobId) throws SQLException {

        ResultSet resset = null;

        try {

            SPObj spObj = new SPObj("pkg_st_job_sy_role.get_all_for_job");

            spObj.setCur("get_all_for_job");
            spObj.setIn(stJobId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("get_all_for_job");

            OrderedTable<Integer, Integer> ordTab = new OrderedTable<Integer, Integer>();

            while (resset.next()) {
                Integer stJobSyUserId = new Integer(resset.getInt("st_job_sy_role_id"));
                // The role id is read as a string and parsed, so a NULL or non-numeric value
                // throws NumberFormatException here instead of SQLException.
                Integer syRoleId = new Integer(resset.getString("sy_role_id"));
                // Keys are link-row ids, so a role linked twice to one job gives two entries.
                ordTab.put(stJobSyUserId, syRoleId);
            }
            return ordTab;
        } finally {
            // A failed close is swallowed so the statements are still closed and the original
            // exception is kept.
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
