/*
 * Reads and writes message-field visibility settings through stored procedures, using the DBConn
 * passed to the constructor and shared by every method. getAllMsgFields lists the stored ge_org /
 * sy_ge_msg_form / ci_borr_cat combinations. getAllMsgDetail loads the field rows for one of those
 * combinations. getAllMsgDetailRule and getAllMsgDetailRuleFormat load field rules per form and
 * the list of forms. insert, update and delete change rows, and the two visibility methods ask the
 * database for one field's flag. Query methods execute with execute_sp, read a named cursor from
 * the SPObj, and clean up in finally. The write and visibility methods use exesp instead.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class MsgField {
    /**
     * Not created here; every call depends on the connection given to the constructor being open.
     */
    private DBConn dbConn = null;

    public MsgField(DBConn db) {
        dbConn = db;
    }

    /**
     * Builds one MsgFieldCon per cursor row, in cursor order, filling the ids and their names but
     * not msgFieldOrdTab. An empty cursor returns an empty list, not null.
     */
    public List<MsgFieldCon> getAllMsgFields() throws SQLException{
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org_msg_field.get_all");
            // The cursor name registered here must match the name passed to getCur after
            // execution.
            spObj.setCur("getAllMsgFields");

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgFields");

            List<MsgFieldCon> valueList = new ArrayList<MsgFieldCon>();

            MsgFieldCon msgFieldCon = null;

            while(resset.next()) {
                msgFieldCon  = new MsgFieldCon();
                // getInt returns 0 for SQL NULL, so wasNull is checked right after each id read to
                // store null instead of 0. The same pattern is used for the form and category ids.
                msgFieldCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
                if (resset.wasNull()) {
                    msgFieldCon.geOrgIdInt = null;
                }
                msgFieldCon.geOrgNameStr    = resset.getString("ge_org_name");
                msgFieldCon.syGeMsgFormIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
                if (resset.wasNull()) {
                    msgFieldCon.syGeMsgFormIdInt = null;
                }
                msgFieldCon.syGeMsgFormNameStr = resset.getString("sy_ge_msg_form_name");

                msgFieldCon.ciBorrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
                if (resset.wasNull()) {
                    msgFieldCon.ciBorrCatIdInt = null;
                }
                msgFieldCon.ciBorrCatNameStr = resset.getString("ci_borr_cat_name");
                valueList.add(msgFieldCon);
            }
            return valueList;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException sqle) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Binds the three ids of msgFieldCon in the order org, form, category, and returns that
     * combination's field rows keyed by ge_org_msg_field_id. These ids are the ones update later
     * uses.
     */
    public OrderedTable<Integer, MsgFieldDetailCon> getAllMsgDetail(MsgFieldCon msgFieldCon) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_org_msg_field.get_all_detail");
            spObj.setCur("getAllMsgDetail");

            spObj.setIn(msgFieldCon.geOrgIdInt);
            spObj.setIn(msgFieldCon.syGeMsgFormIdInt);
            spObj.setIn(msgFieldCon.ciBorrCatIdInt);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgDetail");

            OrderedTable<Integer, MsgFieldDetailCon> ordTab = new OrderedTable<Integer, MsgFieldDetailCon>();
            MsgFieldDetailCon msgFieldDetailCon;
            while (resset.next()) {
                msgFieldDetailCon = new MsgFieldDetailCon();
                // There is no wasNull check here, so a NULL id column comes through as 0.
                msgFieldDetailCon.geOrgMsgFieldIdInt = new Integer(resset.getInt("ge_org_msg_field_id"));
                msgFieldDetailCon.syMsgFieldIdInt = new Integer(resset.getInt("sy_msg_field_id"));
                msgFieldDetailCon.syMsgFieldNameStr = resset.getString("sy_ge_msg_field_name");
                // Only the value 1 counts as visible; 0, NULL (read as 0) or any other number
                // gives false.
                msgFieldDetailCon.visiblebool = resset.getInt("visible") == 1;
                ordTab.put(msgFieldDetailCon.geOrgMsgFieldIdInt, msgFieldDetailCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException sqle) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Loads the field rules for one form, keyed by sy_msg_field_id rather than by row id.
     * geOrgMsgFieldIdInt is left unset because these rows are not tied to an organisation.
     */
    public OrderedTable<Integer, MsgFieldDetailCon> getAllMsgDetailRule(Integer syGeMsgFormIdInt) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_msg_field_roule.get_all");
            spObj.setCur("getAllMsgDetailRule");

            spObj.setIn(syGeMsgFormIdInt);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgDetailRule");

            OrderedTable<Integer, MsgFieldDetailCon> ordTab = new OrderedTable<Integer, MsgFieldDetailCon>();
            MsgFieldDetailCon msgFieldRuleCon;
            while (resset.next()) {
                msgFieldRuleCon = new MsgFieldDetailCon();
                msgFieldRuleCon.syMsgFieldIdInt = new Integer(resset.getInt("sy_msg_field_id"));
                msgFieldRuleCon.syMsgFieldNameStr = resset.getString("sy_msg_field_name");

                msgFieldRuleCon.visiblebool = resset.getInt("visible") ==  1;
                // Every rule row is marked updated, so a table built from rules is flagged as
                // changed in full.
                msgFieldRuleCon.updatedbool = true;
                ordTab.put(msgFieldRuleCon.syMsgFieldIdInt, msgFieldRuleCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException sqle) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


    /**
     * Returns form id to form name pairs, in cursor order, with no other columns.
     */
    public OrderedTable<Integer, String> getAllMsgDetailRuleFormat() throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_msg_field_roule.get_all_format");
            spObj.setCur("getAllMsgDetailRuleFormat");

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgDetailRuleFormat");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("sy_ge_msg_form_id")), resset.getString("sy_ge_msg_form_name"));
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException sqle) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Makes one dml_insert call per detail in msgFieldOrdTab, each with a fresh SPObj. It binds
     * the parent's org, form and category ids, then the detail's field id and visible flag. A null
     * table inserts nothing. The registered "id" output is never read.
     */
    public void insert(MsgFieldCon msgFieldCon) throws SQLException {
        if (msgFieldCon.msgFieldOrdTab != null) {
            SPObj spObj = null;
            MsgFieldDetailCon msgFieldDetailCon = null;
            Iterator<MsgFieldDetailCon> it = msgFieldCon.msgFieldOrdTab.getValues();
            while (it.hasNext()) {
                msgFieldDetailCon = it.next();
                spObj = new SPObj("pkg_tab_ge_org_msg_field.dml_insert");
                spObj.setIn(msgFieldCon.geOrgIdInt);
                spObj.setIn(msgFieldCon.syGeMsgFormIdInt);
                spObj.setIn(msgFieldCon.ciBorrCatIdInt);
                spObj.setIn(msgFieldDetailCon.syMsgFieldIdInt);
                spObj.setIn(msgFieldDetailCon.visiblebool);
                spObj.setOutint("id");
                dbConn.exesp(spObj);
            }
        }
    }
    /**
     * Changes only the visible flag of the row identified by geOrgMsgFieldIdInt. A detail loaded
     * by getAllMsgDetailRule has no such id set.
     */
    public void update(MsgFieldDetailCon msgFieldDetailCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_org_msg_field.dml_update");
        spObj.setIn(msgFieldDetailCon.geOrgMsgFieldIdInt);
        spObj.setIn(msgFieldDetailCon.visiblebool);
        dbConn.exesp(spObj);
    }

    /**
     * Removes all field rows for the org, form and category triple in a single procedure call,
     * regardless of msgFieldCon's table.
     */
    public void delete(MsgFieldCon msgFieldCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_org_msg_field.delete_all_detail");
        spObj.setIn(msgFieldCon.geOrgIdInt);
        spObj.setIn(msgFieldCon.syGeMsgFormIdInt);
        spObj.setIn(msgFieldCon.ciBorrCatIdInt);
        dbConn.exesp(spObj);
    }


    /**
     * Looks up visibility for the current branch from GlobalInfo.getBranchId() instead of
     * msgFieldCon.geOrgIdInt. The method returns true only when the procedure's "visible" output
     * is 1.
     */
    public boolean isVisible(MsgFieldCon msgFieldCon, Integer syMsgFieldIDInt) throws SQLException{
        SPObj spObj = new SPObj("pkg_ge_org_msg_field.get_visible");
        spObj.setIn(GlobalInfo.getBranchId());
        spObj.setIn(msgFieldCon.syGeMsgFormIdInt);
        spObj.setIn(msgFieldCon.ciBorrCatIdInt);
        spObj.setIn(syMsgFieldIDInt);
        spObj.setOutint("visible");
        dbConn.exesp(spObj);
        return spObj.getint("visible") == 1;
    }
    /**
     * Same procedure and result rule as isVisible, but the caller supplies the organisation id.
     * This allows a check against an organisation other than the current branch.
     */
    public boolean isVisiblePreview(MsgFieldCon msgFieldCon, Integer geOrgId, Integer syMsgFieldIDInt) throws SQLException{
        SPObj spObj = new SPObj("pkg_ge_org_msg_field.get_visible");
        spObj.setIn(geOrgId);
        spObj.setIn(msgFieldCon.syGeMsgFormIdInt);
        spObj.setIn(msgFieldCon.ciBorrCatIdInt);
        spObj.setIn(syMsgFieldIDInt);
        spObj.setOutint("visible");
        dbConn.exesp(spObj);
        return spObj.getint("visible") == 1;
    }
}
