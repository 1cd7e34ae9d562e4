/*
 * Maps the st_job table to StJobCon containers through stored procedures in pkg_st_job, all run
 * over the one DBConn given to the constructor. Writes (insert, update, delete) fill an SPObj with
 * unnamed inputs, where the call order matters, and run it with exesp. Reads register a named
 * cursor, run it with execute_sp and copy each row into a new StJobCon. Both read methods close
 * the result set in finally, then call closecStmt and closeCallableStatement on the connection,
 * whether the read returns or throws.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles records in table st_job.
 */
public class StJob {

    // Database connection object
    private DBConn dbConn = null;

    /**
     * Creates an object for handling table
     * <code>st_job</code>.
     */
    public StJob(DBConn db) {
        // Stored as given with no null check, so a null connection fails only when a method first
        // calls exesp or execute_sp.
        dbConn = db;
    }

    /**
     * Inserts a record in table <code>st_job</code>.
     * 
     * @return <code>Integer</code> id.
     */
    public Integer insert(StJobCon stJobCon) throws SQLException {

        // Sixteen inputs are set, without stJobId, which the procedure assigns and hands back
        // through the st_job_id output.
        SPObj spObj = new SPObj("pkg_st_job.do_insert");

        // setIn takes no name, so only the sequence of these calls tells the arguments apart;
        // moving one line changes which value reaches which procedure parameter.
        spObj.setIn(stJobCon.stJobName);
        spObj.setIn(stJobCon.descr);
        spObj.setIn(stJobCon.stTemplateId);
        spObj.setIn(stJobCon.geOrgId);
        spObj.setIn(stJobCon.geOrgGroupID);
        spObj.setIn(stJobCon.syUserId);
        spObj.setIn(stJobCon.nofUnits);
        spObj.setIn(stJobCon.locationMarc);
        spObj.setIn(stJobCon.locMarcLength);
        spObj.setIn(stJobCon.caLocId);
        spObj.setIn(stJobCon.mediaTypeId);
        spObj.setIn(stJobCon.objectCode);
        spObj.setIn(stJobCon.languageId);
        spObj.setIn(stJobCon.repeatInterval);
        spObj.setIn(stJobCon.enable);
        spObj.setIn(stJobCon.unitTypeId);

        // Registered after all inputs and read back under the same name once exesp has run.
        spObj.setOutint("st_job_id");

        dbConn.exesp(spObj);

        // Reached only after exesp returns; if exesp throws an SQLException, no id is returned and
        // the exception goes to the caller.
        return spObj.getInt("st_job_id");
    }

    /**
     * Updates a record in table <code>st_job</code>.
     * 
     * @param stJobCon
     *            Container for the data to be written to
     *            <code>st_job</code>.
     */
    public void update(StJobCon stJobCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_job.do_update");

        // The id comes first and picks the row. The other sixteen values follow in their own order
        // (repeatInterval second, descr next to last), which is not insert's order, so the two
        // lists must be kept in step separately.
        spObj.setIn(stJobCon.stJobId);
        spObj.setIn(stJobCon.stJobName);
        spObj.setIn(stJobCon.repeatInterval);
        spObj.setIn(stJobCon.stTemplateId);
        spObj.setIn(stJobCon.geOrgId);
        spObj.setIn(stJobCon.geOrgGroupID);
        spObj.setIn(stJobCon.syUserId);
        spObj.setIn(stJobCon.nofUnits);
        spObj.setIn(stJobCon.locationMarc);
        spObj.setIn(stJobCon.locMarcLength);
        spObj.setIn(stJobCon.caLocId);
        spObj.setIn(stJobCon.mediaTypeId);
        spObj.setIn(stJobCon.objectCode);
        spObj.setIn(stJobCon.languageId);
        spObj.setIn(stJobCon.descr);
        spObj.setIn(stJobCon.enable);
        spObj.setIn(stJobCon.unitTypeId);

        dbConn.exesp(spObj);
    }

    /**
     * Deletes a record in table <code>st_job</code>.
     * 
     * @param stJobId
     *            st_job_id
     */
    public void delete(Integer stJobId) throws SQLException {

        SPObj spObj = new SPObj("pkg_st_job.do_delete");

        spObj.setIn(stJobId);

        dbConn.exesp(spObj);
    }

    /**
     * Gets all records in table <code>st_job</code>.
     * 
     * @return <code>OrderedTable</code> with data.
     */
    public OrderedTable<Integer, StJobCon> getAllJob() throws SQLException {

        ResultSet resset = null;

        try {

            // The cursor is registered under the same name later passed to getCur, so the two
            // strings must stay equal.
            SPObj spObj = new SPObj("pkg_st_job.get_all");

            spObj.setCur("get_all_job");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("get_all_job");

            OrderedTable<Integer, StJobCon> ordTab = new OrderedTable<Integer, StJobCon>();

            // An empty cursor yields an empty table, not null; each row is keyed by its own
            // st_job_id.
            while (resset.next()) {

                StJobCon stJobCon = new StJobCon();
                stJobCon.stJobId = new Integer(resset.getInt("st_job_id"));
                stJobCon.stJobName = resset.getString("st_job_name");
                stJobCon.stTemplateId = new Integer(resset.getInt("st_template_id"));
                stJobCon.geOrgId = new Integer(resset.getInt("ge_org_id"));
                // wasNull refers to the last column read, so each check must directly follow its
                // getInt. getInt returns 0 for SQL NULL, and this turns that 0 back into null.
                // Columns read without such a check (stTemplateId, nofUnits) arrive as 0 when
                // NULL.
                if (resset.wasNull()) {
                    stJobCon.geOrgId = null;
                }
                stJobCon.geOrgGroupID = new Integer(resset.getInt("ge_org_group_id"));
                if (resset.wasNull()) {
                    stJobCon.geOrgGroupID = null;
                }
                stJobCon.syUserId = resset.getString("sy_user_id");
                stJobCon.nofUnits = new Integer(resset.getInt("nof_units"));
                stJobCon.locationMarc = resset.getString("location_marc");
                stJobCon.locMarcLength = new Integer(resset.getInt("loc_marc_length"));
                if (resset.wasNull()) {
                    stJobCon.locMarcLength = null;
                }
                stJobCon.mediaTypeId = new Integer(resset.getInt("ca_media_type_id"));
                if (resset.wasNull()) {
                    stJobCon.mediaTypeId = null;
                }
                stJobCon.objectCode = resset.getString("ca_object_code_id");
                stJobCon.caLocId = new Integer(resset.getInt("ca_loc_id"));
                if (resset.wasNull()) {
                    stJobCon.caLocId = null;
                }
                stJobCon.languageId = resset.getString("lang");
                stJobCon.descr = resset.getString("descr");
                stJobCon.repeatInterval = resset.getString("repeat_interval");
                // Only the value 1 counts as enabled; 0, NULL (read as 0) or any other number
                // gives false.
                stJobCon.enable = (resset.getInt("enabled") == 1) ? true : false;
                // Assigned straight from getInt with no wasNull check, so a NULL unit_type_id
                // arrives as 0 rather than null.
                stJobCon.unitTypeId = resset.getInt("unit_type_id");

                // createdStr and modifiedStr are display strings built from each timestamp and its
                // user id column; insert and update never send them.
                stJobCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                        resset.getString("sy_user_id_create"));
                stJobCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                        resset.getString("sy_user_id_modify"));

                ordTab.put(stJobCon.stJobId, stJobCon);
            }

            return ordTab;

        } finally {
            // Close errors are swallowed so they cannot hide an exception from the try block or
            // replace the returned table.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            // Runs on both normal return and exception, after the cursor is closed, releasing the
            // statements held by the shared connection.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Gives the values for a given st_job.
     * 
     * @param stJobId
     * @return <code>StJobCon</code>
     */
    public StJobCon getInfoForJob(Integer stJobId) throws SQLException {

        ResultSet resset = null;

        try {

            // Stays null when the cursor returns no row, and null is then returned.
            StJobCon stJobCon = null;

            SPObj spObj = new SPObj("pkg_st_job.get_info");

            spObj.setCur("get_info_for_job");
            spObj.setIn(stJobId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("get_info_for_job");

            // Each row builds a new container, so if the cursor gave several rows only the last
            // one would be returned.
            while (resset.next()) {
                stJobCon = new StJobCon();
                stJobCon.stJobId = new Integer(resset.getInt("st_job_id"));
                stJobCon.stJobName = resset.getString("st_job_name");
                stJobCon.stTemplateId = new Integer(resset.getInt("st_template_id"));
                stJobCon.geOrgId = new Integer(resset.getInt("ge_org_id"));
                if (resset.wasNull()) {
                    stJobCon.geOrgId = null;
                }
                stJobCon.geOrgGroupID = new Integer(resset.getInt("ge_org_group_id"));
                if (resset.wasNull()) {
                    stJobCon.geOrgGroupID = null;
                }
                // As in getAllJob, syUserId and repeatInterval are read into the returned container.
                stJobCon.syUserId = resset.getString("sy_user_id");
                stJobCon.nofUnits = new Integer(resset.getInt("nof_units"));
                stJobCon.locationMarc = resset.getString("location_marc");
                stJobCon.locMarcLength = new Integer(resset.getInt("loc_marc_length"));
                if (resset.wasNull()) {
                    stJobCon.locMarcLength = null;
                }
                stJobCon.mediaTypeId = new Integer(resset.getInt("ca_media_type_id"));
                if (resset.wasNull()) {
                    stJobCon.mediaTypeId = null;
                }
                stJobCon.objectCode = resset.getString("ca_object_code_id");
                stJobCon.caLocId = new Integer(resset.getInt("ca_loc_id"));
                if (resset.wasNull()) {
                    stJobCon.caLocId = null;
                }
                stJobCon.languageId = resset.getString("lang");
                stJobCon.descr = resset.getString("descr");
                stJobCon.repeatInterval = resset.getString("repeat_interval");
                stJobCon.enable = (resset.getInt("enabled") == 1) ? true : false;
                stJobCon.unitTypeId = resset.getInt("unit_type_id");
                stJobCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset
                        .getString("sy_user_id_create"));
                stJobCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset
                        .getString("sy_user_id_modify"));
            }

            return stJobCon;

        } finally {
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
