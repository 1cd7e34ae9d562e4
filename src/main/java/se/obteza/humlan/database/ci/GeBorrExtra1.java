package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GeBorrExtra1 {

    // Fields *****************************************************************

    private DBConn dbConn = null;


    // Constructor ***********************************************************

    public GeBorrExtra1(DBConn db) {
        this.dbConn = db;
    }


    // Methods ****************************************************************

    /**
     * Get all borrower extra lends for a specified organisation ID.
     *
     * @param in_ge_org_id Organisation id.
     *
     * @exception throws a SQLException if a problem occurs in the transfer
     *                        to or from the database.
     */
    public OrderedTable<Integer, GeBorrExtra1Con> getAllInfo(Integer in_ge_org_id) throws SQLException {

        // Stays null until the cursor is fetched, so the finally block closes it only if the
        // procedure call got that far.
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ci_borr_extra_1.get_all_for_ge_org");
            spObj.setCur("getAllInfo");
            spObj.setIn(in_ge_org_id);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllInfo");

            GeBorrExtra1Con geBorrExtra1Con;
            OrderedTable<Integer, GeBorrExtra1Con> ordTab = new OrderedTable<Integer, GeBorrExtra1Con>();

            while (resset.next()) {
                // getInt gives 0 for an SQL NULL, so a missing id would key the entry under 0.
                geBorrExtra1Con = new GeBorrExtra1Con(new Integer(resset.getInt("ci_borr_extra_1_id")));

                geBorrExtra1Con.descrStr = resset.getString("descr");
                geBorrExtra1Con.codeStr = resset.getString("code");
                geBorrExtra1Con.nameStr = resset.getString("name");
                // The org id is copied from the argument, since the row does not supply it.
                geBorrExtra1Con.orgIdInt = in_ge_org_id;

                // Only the value 1 counts as default; 0, NULL and any other value all give false.
                if (resset.getInt("default_value") == 1) {
                    geBorrExtra1Con.defbool = true;
                } else {
                    geBorrExtra1Con.defbool = false;
                }

                // Timestamp and user id are combined into one display string by Validate.
                geBorrExtra1Con.createdStr = Validate.formatCreateModInfo(
                    resset.getTimestamp("create_datetime"),
                    resset.getString("sy_user_id_create"));

                geBorrExtra1Con.modifiedStr = Validate.formatCreateModInfo(
                    resset.getTimestamp("modify_datetime"),
                    resset.getString("sy_user_id_modify"));

                // A repeated id replaces the earlier entry in the table.
                ordTab.put(geBorrExtra1Con.getId(), geBorrExtra1Con);
            }

            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }

            // Both statement handles are released on every path, including when an exception is
            // thrown.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


    /**
     * Do insert borrower extra 1 lend.
     *
     * @param geBorrExtra1Con The borrower extra 1 connector object to be created.
     * @param orgId The organisation id.
     *
     * @exception throws a SQLException if a problem occurs in the transfer
     *                        to or from the database.
     */
    public void insert(GeBorrExtra1Con geBorrExtra1Con, Integer orgId) throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr_extra_1.do_insert");

        // The IN parameters are positional and must keep this order: descr, code, name, org,
        // default flag.
        spObj.setIn(geBorrExtra1Con.descrStr);
        spObj.setIn(geBorrExtra1Con.codeStr);
        spObj.setIn(geBorrExtra1Con.nameStr);
        spObj.setIn(orgId);

        // The flag is sent as 1 or 0, the same encoding that getAllInfo reads back.
        if (geBorrExtra1Con.defbool == true) {
            spObj.setIn(1);
        } else {
            spObj.setIn(0);
        }

        spObj.setOutint("out_ci_borr_extra_1_id");
        dbConn.exesp(spObj);

        // These fields are set only after exesp returns, so a failed insert leaves the object
        // unchanged.
        geBorrExtra1Con.orgIdInt = orgId;
        geBorrExtra1Con.setId(spObj.getInt("out_ci_borr_extra_1_id"));
    }


    /**
     * Do update a borrower extra 1 lend.
     *
     * @param geBorrExtra1Con The borrower extra 1 connector object to be updated.
     *
     * @exception throws a SQLException if a problem occurs in the transfer
     *                        to or from the database.
     */
    public void update(GeBorrExtra1Con geBorrExtra1Con) throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr_extra_1.do_update");

        // The id goes first; the org id is not sent, so an update cannot move a record to another
        // organisation.
        spObj.setIn(geBorrExtra1Con.getId());

        spObj.setIn(geBorrExtra1Con.descrStr);
        spObj.setIn(geBorrExtra1Con.codeStr);
        spObj.setIn(geBorrExtra1Con.nameStr);

        if (geBorrExtra1Con.defbool == true) {
            spObj.setIn(1);
        } else {
            spObj.setIn(0);
        }

        dbConn.exesp(spObj);
    }


    /**
     * Do delete borrower extra 1 lend.
     *
     * @param idInt The id of borrower extra 1 lend that should be removed.
     *
     * @exception throws a SQLException if a problem occurs in the transfer
     *                        to or from the database.
     */
    public void delete(Integer idInt) throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr_extra_1.do_delete");

        spObj.setIn(idInt);
        dbConn.exesp(spObj);
    }

} // End of GeBorrExtra1
