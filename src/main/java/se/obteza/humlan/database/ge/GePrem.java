/*
 * Wraps stored procedures from the premises packages around one shared DBConn: it inserts, updates
 * and deletes a premises, sets or removes its default location, and reads premises lists into
 * OrderedTable maps keyed by ge_premises_id. Write calls build an SPObj, add inputs in sequence
 * and run it through exesp. List readers follow a fixed sequence: register a named cursor, run
 * execute_sp, then walk the ResultSet fetched under that same name. A finally block then closes
 * the result set and the connection's statements, so rows are copied into the table before the
 * method returns.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GePrem {
    /**
     * Connection handed in by the caller; every method runs its procedure on it, and the list
     * readers close its statements when they finish.
     */
    private DBConn dbConn = null;

    public GePrem(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Inserts a premises under organisation orgidint. setIn takes no parameter name, so the
     * sequence of the eight inputs is what pairs each value with the procedure. The new
     * ge_premises_id is registered as an output but not read back, so the caller does not receive
     * the id here.
     */
    public void addGePrem(int orgidint, GePremCon premCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_premises.do_insert");

        spObj.setIn(orgidint);
        spObj.setIn(premCon.nameStr);
        spObj.setIn(premCon.shortNameStr);
        spObj.setIn(premCon.codeStr);
        spObj.setIn(premCon.descStr);
        spObj.setIn(premCon.accountIdInt);
        spObj.setIn(premCon.caAgeIdStr);
        spObj.setIn(premCon.visibleExternal);
        spObj.setOutint("ge_premises_id");

        this.dbConn.exesp(spObj);
    }

    /**
     * Uses the same field sequence as addGePrem but leads with premCon.idint instead of an
     * organisation id, so idint chooses the record to change; no output is registered.
     */
    public void updateGePrem(GePremCon premCon)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_premises.do_update");

        spObj.setIn(premCon.idint);
        spObj.setIn(premCon.nameStr);
        spObj.setIn(premCon.shortNameStr);
        spObj.setIn(premCon.codeStr);
        spObj.setIn(premCon.descStr);
        spObj.setIn(premCon.accountIdInt);
        spObj.setIn(premCon.caAgeIdStr);
        spObj.setIn(premCon.visibleExternal);

        this.dbConn.exesp(spObj);
    }

    public void delGePrem(int premidInt) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_premises.do_delete");

        spObj.setIn(premidInt);

        this.dbConn.exesp(spObj);
    }

    /**
     * Sends premises id then location id; delDefaultLoc sends the same pair to the same table
     * package to remove the link again.
     */
    public void setDefaultLoc(Integer premId, Integer locId) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_premises.dml_set_default_loc");

        spObj.setIn(premId);
        spObj.setIn(locId);

        this.dbConn.exesp(spObj);
    }

    public void delDefaultLoc(Integer premidInt, Integer locidInt) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_premises.dml_remove_default_loc");

        spObj.setIn(premidInt);
        spObj.setIn(locidInt);

        this.dbConn.exesp(spObj);
    }

    /**
     * Reads the default location and account of a premises through four outputs and packs them
     * into a fresh GePremCon by reusing its fields. locIdInt and nameStr hold the location id and
     * name, accountIdInt the account id, and descStr the account name, so callers must read
     * descStr as the account name here. idint is left at 0.
     */
    public GePremCon getDefForPrem(Integer premId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_premises.get_def_for_prem");

        spObj.setIn(premId);
        spObj.setOutint("locId");
        spObj.setOutStr("locName");
        spObj.setOutint("accountId");
        spObj.setOutStr("accountName");

        this.dbConn.exesp(spObj);

        GePremCon con = new GePremCon();
        con.locIdInt = spObj.getInt("locId");
        con.nameStr = spObj.getStr("locName");
        con.accountIdInt = spObj.getInt("accountId");
        con.descStr = spObj.getStr("accountName");

        return con;
    }

    /**
     * Fills two tables owned by the caller instead of returning one. Each row goes into
     * premOrdTabValues as a GeOrgPremCon and into premICNTabValues as an id, code and name triple,
     * both keyed by ge_premises_id. sortBy is passed on unchanged.
     */
    public void getPremValues(int sortBy, IdCodeNameTable<Integer, String, String> premICNTabValues,
                              OrderedTable<Integer, GeOrgPremCon> premOrdTabValues)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_premises.get_all");

            // Here the cursor is registered before the sort input, while getAllForAcctOrg
            // registers it after its inputs, so each method's call sequence belongs to its own
            // procedure and is not interchangeable.
            spObj.setCur("getPremValues");
            spObj.setIn(sortBy);

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getPremValues");

            while (resset.next()) {
                GeOrgPremCon geOrgPremCon = new GeOrgPremCon();

                // orgIdInt carries the premises id, and parentOrgIdInt carries the owning
                // ge_org_id.
                geOrgPremCon.orgIdInt = new Integer(resset.getInt("ge_premises_id"));
                geOrgPremCon.parentOrgIdInt = new Integer(resset.getInt("ge_org_id"));
                geOrgPremCon.codeStr = resset.getString("code");
                geOrgPremCon.shortNameStr = resset.getString("shortname");
                geOrgPremCon.nameStr = resset.getString("ge_org_prem_name");

                premOrdTabValues.put(geOrgPremCon.orgIdInt, geOrgPremCon);
                premICNTabValues.put(geOrgPremCon.orgIdInt,
                        geOrgPremCon.codeStr,
                        geOrgPremCon.nameStr);
            }
        } finally {
            // A failing close is swallowed so that the statement closes below still run and any
            // exception from the try block is the one that propagates.
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            // Both statement holders of the shared connection are closed after every read, whether
            // it returned or threw.
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Lists premises for an accounting organisation, limited to the group from
     * GlobalInfo.getOrgGrpId(), and keeps only id, name, code and short name per row.
     */
    public OrderedTable<Integer, IdCodeNameCon> getAllForAcctOrg(Integer orgId)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_premises.get_all_for_acc_org");

            spObj.setIn(orgId);
            spObj.setIn(GlobalInfo.getOrgGrpId());
            spObj.setCur("getAllForAcctOrg");

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllForAcctOrg");

            // Rows are put in cursor order; an empty cursor yields an empty table, not null.
            OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
                Integer idInt = new Integer(resset.getInt("ge_premises_id"));

                idCodeNameCon.idInt = idInt;
                idCodeNameCon.nameStr = resset.getString("ge_org_prem_name");
                idCodeNameCon.codeStr = resset.getString("code");
                idCodeNameCon.shortNameStr = resset.getString("shortname");

                ordTab.put(idInt, idCodeNameCon);
            }

            return ordTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * This is a short variant. Only orgId is sent, with no organisation group, and the
     * org_prem_name column lands in shortNameStr while nameStr stays unset.
     */
    public OrderedTable<Integer, IdCodeNameCon> getAllShortForAcctOrg(Integer orgId)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_premises.get_all_short_for_acc_org");

            spObj.setIn(orgId);
            spObj.setCur("getAllShortForAcctOrg");

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllShortForAcctOrg");

            OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
                Integer idInt = new Integer(resset.getInt("ge_premises_id"));

                idCodeNameCon.idInt = idInt;
                idCodeNameCon.codeStr = resset.getString("code");
                idCodeNameCon.shortNameStr = resset.getString("org_prem_name");

                ordTab.put(idInt, idCodeNameCon);
            }

            return ordTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Uses the same procedure and inputs as getAllForAcctOrg, but maps every premises column into
     * GePremCon, including the audit strings and the nullable ids.
     */
    public OrderedTable<Integer, GePremCon> getAllForAcctOrgFull(Integer orgId)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_premises.get_all_for_acc_org");

            spObj.setIn(orgId);
            spObj.setIn(GlobalInfo.getOrgGrpId());
            spObj.setCur("getAllForAcctOrgFull");

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllForAcctOrgFull");

            OrderedTable<Integer, GePremCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                GePremCon premCon = new GePremCon();
                premCon.idint = resset.getInt("ge_premises_id");
                premCon.geOrgId = resset.getInt("ge_org_id");
                premCon.codeStr = resset.getString("code");
                premCon.shortNameStr = resset.getString("shortname");
                premCon.nameStr = resset.getString("ge_org_prem_name");
                premCon.descStr = resset.getString("descr");
                premCon.accountIdInt = new Integer(resset.getInt("ac_account_id"));
                // getInt returns 0 for SQL NULL, so wasNull is checked straight after each read. A
                // NULL ac_account_id first gives Integer 0, then wasNull is true and the field
                // becomes null, which keeps a real id 0 apart from no account.
                if (resset.wasNull()) premCon.accountIdInt = null;
                premCon.locIdInt = new Integer(resset.getInt("ca_loc_id"));
                if (resset.wasNull()) premCon.locIdInt = null;
                // Only the value 1 means visible; 0, any other number, and NULL (read as 0) all
                // give false.
                premCon.visibleExternal = resset.getInt("visible_external") == 1;
                // Validate.formatCreateModInfo folds timestamp and user id into one display
                // string; the modify pair below is handled the same way.
                premCon.createdStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));

                premCon.modifiedStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

                premCon.caAgeIdStr = resset.getString("sy_ca_age_grp_id");

                ordTab.put(new Integer(premCon.idint), premCon);
            }

            return ordTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Reads the premises of one organisation unit. The columns match getAllForAcctOrgFull except
     * that the name comes from the name column and geOrgId is not filled.
     */
    public OrderedTable<Integer, GePremCon> getPremForCiUnit(Integer orgidInt) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_premises.get_all_for_ge_org_unit");

            spObj.setCur("getPremForCiUnit");
            spObj.setIn(orgidInt);

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getPremForCiUnit");

            OrderedTable<Integer, GePremCon> premTab = new OrderedTable<>();

            while (resset.next()) {
                GePremCon premCon = new GePremCon();
                premCon.idint = resset.getInt("ge_premises_id");
                premCon.codeStr = resset.getString("code");
                premCon.shortNameStr = resset.getString("shortname");
                premCon.nameStr = resset.getString("name");
                premCon.descStr = resset.getString("descr");
                premCon.accountIdInt = new Integer(resset.getInt("ac_account_id"));
                if (resset.wasNull()) premCon.accountIdInt = null;
                premCon.locIdInt = new Integer(resset.getInt("ca_loc_id"));
                if (resset.wasNull()) premCon.locIdInt = null;
                premCon.visibleExternal = resset.getInt("visible_external") == 1;
                premCon.createdStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));

                premCon.modifiedStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

                premCon.caAgeIdStr = resset.getString("sy_ca_age_grp_id");

                premTab.put(new Integer(premCon.idint), premCon);
            }

            return premTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }
}
