package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class AcCustSupp {

    private DBConn dbConn = null;

    public AcCustSupp(DBConn db) {
        dbConn = db;
    }

    /**
     * gets customer numbers for an account org
     *
     * @param acctOrgId the account org id
     * @param supplierId the supplier id
     * @param orgId the ge_org id
     * @param premiseId the premises id
     * @param accountId the account id
     * @return OrderedTable with the customer numbers keyed by id
     */
    public OrderedTable<Integer, AcCustSuppCon> getAllForOrg(Integer acctOrgId, Integer supplierId,
            Integer orgId, Integer premiseId, Integer accountId) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ac_cust_supp.get_all_for_account_org");
            spObj.setCur("getAllForOrg");

            spObj.setIn(acctOrgId);
            spObj.setIn(supplierId);
            spObj.setIn(orgId);
            spObj.setIn(premiseId);
            spObj.setIn(accountId);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForOrg");

            OrderedTable<Integer, AcCustSuppCon> ordTab = new OrderedTable<Integer, AcCustSuppCon>();

            while (resset.next()) {
                AcCustSuppCon acCustSuppCon = new AcCustSuppCon();

                // Every row must carry an id; getInt would give 0 for a null id and that 0 would
                // become the key.
                acCustSuppCon.idInt = new Integer(resset.getInt("ac_cust_supp_id"));

                // getInt returns 0 for SQL NULL, so wasNull() must be checked right after each
                // read to tell a real 0 from a missing value.
                acCustSuppCon.accountIdInt = new Integer(resset.getInt("ac_account_id"));
                if (resset.wasNull()) {
                    acCustSuppCon.accountIdInt = null;
                }
                acCustSuppCon.accountStr = resset.getString("account_name");

                acCustSuppCon.supplierIdInt = new Integer(resset.getInt("ac_supplier_id"));
                if (resset.wasNull()) {
                    acCustSuppCon.supplierIdInt = null;
                }
                acCustSuppCon.supplierStr = resset.getString("supplier_name");

                // getString already returns null for SQL NULL, so this wasNull() check changes
                // nothing; it only keeps the same pattern as the numeric columns.
                acCustSuppCon.custNoStr = resset.getString("cust_no");
                if (resset.wasNull()) {
                    acCustSuppCon.custNoStr = null;
                }

                acCustSuppCon.delAddrIdInt = new Integer(resset.getInt("ge_addr_id"));
                if (resset.wasNull()) {
                    acCustSuppCon.delAddrIdInt = null;
                }
                acCustSuppCon.delAddrStr = resset.getString("addr_name");

                acCustSuppCon.invAddrIdInt
                        = new Integer(resset.getInt("ge_addr_id_invoice"));
                if (resset.wasNull()) {
                    acCustSuppCon.invAddrIdInt = null;
                }
                acCustSuppCon.invAddrStr = resset.getString("addr_invoice_name");

                acCustSuppCon.orgIdInt = new Integer(resset.getInt("ge_org_id"));
                if (resset.wasNull()) {
                    acCustSuppCon.orgIdInt = null;
                }
                acCustSuppCon.orgNameStr = resset.getString("ge_org_name");
                
                // The account org is taken from the acctOrgId argument, not from any result
                // column, so it is whatever the caller passed as the account org id.
                acCustSuppCon.accountOrgIdInt = acctOrgId;
                
                acCustSuppCon.premIdInt = new Integer(resset.getInt("ge_premises_id"));
                if (resset.wasNull()) {
                    acCustSuppCon.premIdInt = null;
                }
                acCustSuppCon.premNameStr = resset.getString("ge_premises_name");
                
                acCustSuppCon.noteStr = resset.getString("note");

                acCustSuppCon.userIdStr = resset.getString("sy_user_id");
                if (resset.wasNull()) {
                    acCustSuppCon.userIdStr = null;
                }

                // Both audit strings are built by Validate.formatCreateModInfo from a timestamp
                // and a user id, each pair read from its own columns.
                acCustSuppCon.createdStr
                        = Validate.formatCreateModInfo(
                                resset.getTimestamp("create_datetime"),
                                resset.getString("sy_user_id_create"));
                acCustSuppCon.modifiedStr
                        = Validate.formatCreateModInfo(
                                resset.getTimestamp("modify_datetime"),
                                resset.getString("sy_user_id_modify"));

                // Rows are keyed by ac_cust_supp_id; a repeated id replaces the earlier entry
                // under the same key.
                ordTab.put(acCustSuppCon.idInt, acCustSuppCon);

            }

            return ordTab;
        } finally {
            // Closing the cursor can throw; that is swallowed so the statement cleanup below still
            // runs and the original exception, if any, is not hidden.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            // Statement cleanup runs on success and on failure, since the connection is shared by
            // every call made through it.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * inserts a new customer number for a supplier
     *
     * @param acCustSuppCon the new info, gets the new id
     * @param orgId the account org id
     * @throws SQLException
     *
     */
    public void insert(AcCustSuppCon acCustSuppCon, Integer orgId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_cust_supp.dml_insert");

        // Parameters are positional and must match the order of pkg_tab_ac_cust_supp.dml_insert
        // exactly; orgId goes between the ge_org id and the premises id.
        spObj.setIn(acCustSuppCon.accountIdInt);
        spObj.setIn(acCustSuppCon.supplierIdInt);
        spObj.setIn(acCustSuppCon.custNoStr);
        spObj.setIn(acCustSuppCon.delAddrIdInt);
        spObj.setIn(acCustSuppCon.invAddrIdInt);
        spObj.setIn(acCustSuppCon.orgIdInt);
        spObj.setIn(orgId);
        spObj.setIn(acCustSuppCon.premIdInt);
        spObj.setIn(acCustSuppCon.noteStr);
        spObj.setIn(acCustSuppCon.userIdStr);
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        // The id made by the procedure is written back into the passed object, so the caller's
        // object can be used as a stored row afterwards.
        acCustSuppCon.idInt = spObj.getInt("id");
    }

    /**
     * updates a customer number for a supplier
     *
     * @param acCustSuppCon the new info
     * @param orgId the account org id
     * @throws SQLException
     *
     */
    public void update(AcCustSuppCon acCustSuppCon, Integer orgId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_cust_supp.dml_update");

        // The key goes first, then the same field order as insert; keep both lists in step with
        // their procedures.
        spObj.setIn(acCustSuppCon.idInt);
        spObj.setIn(acCustSuppCon.accountIdInt);
        spObj.setIn(acCustSuppCon.supplierIdInt);
        spObj.setIn(acCustSuppCon.custNoStr);
        spObj.setIn(acCustSuppCon.delAddrIdInt);
        spObj.setIn(acCustSuppCon.invAddrIdInt);
        spObj.setIn(acCustSuppCon.orgIdInt);
        spObj.setIn(orgId);
        spObj.setIn(acCustSuppCon.premIdInt);
        spObj.setIn(acCustSuppCon.noteStr);
        spObj.setIn(acCustSuppCon.userIdStr);

        dbConn.exesp(spObj);
    }

    /**
     * deletes a customer number for a supplier
     *
     * @param id the id to delete
     * @throws SQLException
     *
     */
    public void delete(Integer id) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ac_cust_supp.dml_delete");
        spObj.setIn(id);

        dbConn.exesp(spObj);
    }

}
