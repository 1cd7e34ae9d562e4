/*
 * Reads and changes message form layouts through pkg_sy_ge_msg_form_layout stored procedures,
 * using the DBConn handed to the constructor for every call. The three read methods share one
 * pattern: register a named cursor on an SPObj, run it with execute_sp, copy the ResultSet into an
 * OrderedTable keyed by id, and in finally close the ResultSet and call closecStmt and
 * closeCallableStatement. The create, delete and update methods only pass in-parameters and run
 * the call with exesp.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyGeMsgFormLayout {


    private DBConn dbConn=null;

    public SyGeMsgFormLayout(DBConn dbConn)
    {
        this.dbConn=dbConn;
    }


    /**
     * Maps form id to form description for each row of get_all. No wasNull check follows getInt
     * here, so a NULL form id is stored under key 0.
     */
    public OrderedTable<Integer, String > getAll() throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_ge_msg_form_layout.get_all");
            // The name given to setCur is the key later passed to getCur for the same result set,
            // so the two strings must match.
            spObj.setCur("getAll");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAll");
            OrderedTable<Integer, String > ordTab = new OrderedTable<Integer,String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("sy_ge_msg_form_id")), resset.getString("sy_ge_msg_form_descr"));
            }
            return ordTab;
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

    /**
     * Loads the layout rows of one message form for one organisation as SyGeFormLayoutCon objects
     * keyed by layout id; the organisation id is added before the form id.
     */
    public OrderedTable<Integer,SyGeFormLayoutCon> getAllForFormatOrg(Integer geOrgId, Integer msgFormId) throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_ge_msg_form_layout.get_all_for_format");
            spObj.setCur("getAllForFormatOrg");
            spObj.setIn(geOrgId);
            spObj.setIn(msgFormId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForFormatOrg");
            OrderedTable<Integer,SyGeFormLayoutCon> ordTab = new OrderedTable<Integer,SyGeFormLayoutCon>();
            while (resset.next())
            {
               SyGeFormLayoutCon syGeFormLayoutCon = new SyGeFormLayoutCon();
               // getInt returns 0 for SQL NULL, so layout id, form id, organisation id and sort
               // order become 0 when absent, while the optional columns below are set back to null
               // through wasNull.
               syGeFormLayoutCon.setLayoutIdInt(resset.getInt("sy_ge_msg_form_layout_id"));
               syGeFormLayoutCon.setFormIdInt(resset.getInt("sy_ge_msg_form_id"));
               syGeFormLayoutCon.setFormStr(resset.getString("sy_ge_msg_form_descr"));
               syGeFormLayoutCon.setGeOrgIdInt(resset.getInt("ge_org_id"));
               syGeFormLayoutCon.setParentStr(resset.getString("parent"));
               syGeFormLayoutCon.setChildStr(resset.getString("child"));
               syGeFormLayoutCon.setChildTypeStr(resset.getString("child_type"));
               syGeFormLayoutCon.setColumnTxt(resset.getString("column_text"));
               syGeFormLayoutCon.setSortOrderInt(resset.getInt("sort_order"));
               syGeFormLayoutCon.setShowOrderInt(resset.getInt("show_order"));
               // wasNull refers to the column read just before it, so each check must stay
               // directly after its own getInt; a NULL show_order ends up null rather than 0.
               if (resset.wasNull()) syGeFormLayoutCon.setShowOrderInt(null);
               syGeFormLayoutCon.setFontStr(resset.getString("font"));
               syGeFormLayoutCon.setFontTypeInt(resset.getInt("font_type"));
               if (resset.wasNull()) syGeFormLayoutCon.setFontTypeInt(null);
               syGeFormLayoutCon.setFontSizeInt(resset.getInt("font_size"));
               if (resset.wasNull()) syGeFormLayoutCon.setFontSizeInt(null);
               // Only 1 counts as true; 0, NULL (read as 0) or any other number gives false.
               syGeFormLayoutCon.setNewLineBool(resset.getInt("new_line") == 1);
               syGeFormLayoutCon.setPositionInt(resset.getInt("position"));
               if (resset.wasNull()) syGeFormLayoutCon.setPositionInt(null);
               syGeFormLayoutCon.setSpaceAfterInt(resset.getInt("space_after"));
               if (resset.wasNull()) syGeFormLayoutCon.setSpaceAfterInt(null);

               syGeFormLayoutCon.setCreatedBy(resset.getString("sy_user_id_create"));
               // getDate returns a java.sql.Date, so the time of day in these datetime columns is
               // not carried into the object.
               syGeFormLayoutCon.setCreated(resset.getDate("create_datetime"));
               syGeFormLayoutCon.setModifiedBy(resset.getString("sy_user_id_modify"));
               syGeFormLayoutCon.setModified(resset.getDate("modify_datetime"));
               ordTab.put(syGeFormLayoutCon.getLayoutIdInt(),syGeFormLayoutCon);
            }
            return ordTab;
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

    /**
     * Same row mapping as getAllForFormatOrg but from get_all_for_print, which takes borrId
     * between the organisation id and the form id. The cursor name matches the one in
     * getAllForFormatOrg; it only has to match this method's own setCur and getCur.
     */
    public OrderedTable<Integer,SyGeFormLayoutCon> getAllForFormatOrgPrint(Integer geOrgId, Integer borrId, Integer msgFormId) throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_ge_msg_form_layout.get_all_for_print");
            spObj.setCur("getAllForFormatOrg");
            spObj.setIn(geOrgId);
            spObj.setIn(borrId);
            spObj.setIn(msgFormId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForFormatOrg");
            OrderedTable<Integer,SyGeFormLayoutCon> ordTab = new OrderedTable<Integer,SyGeFormLayoutCon>();
            while (resset.next())
            {
               SyGeFormLayoutCon syGeFormLayoutCon = new SyGeFormLayoutCon();
               syGeFormLayoutCon.setLayoutIdInt(resset.getInt("sy_ge_msg_form_layout_id"));
               syGeFormLayoutCon.setFormIdInt(resset.getInt("sy_ge_msg_form_id"));
               syGeFormLayoutCon.setFormStr(resset.getString("sy_ge_msg_form_descr"));
               syGeFormLayoutCon.setGeOrgIdInt(resset.getInt("ge_org_id"));
               syGeFormLayoutCon.setParentStr(resset.getString("parent"));
               syGeFormLayoutCon.setChildStr(resset.getString("child"));
               syGeFormLayoutCon.setChildTypeStr(resset.getString("child_type"));
               syGeFormLayoutCon.setColumnTxt(resset.getString("column_text"));
               syGeFormLayoutCon.setSortOrderInt(resset.getInt("sort_order"));
               syGeFormLayoutCon.setShowOrderInt(resset.getInt("show_order"));
               if (resset.wasNull()) syGeFormLayoutCon.setShowOrderInt(null);
               syGeFormLayoutCon.setFontStr(resset.getString("font"));
               syGeFormLayoutCon.setFontTypeInt(resset.getInt("font_type"));
               if (resset.wasNull()) syGeFormLayoutCon.setFontTypeInt(null);
               syGeFormLayoutCon.setFontSizeInt(resset.getInt("font_size"));
               if (resset.wasNull()) syGeFormLayoutCon.setFontSizeInt(null);
               syGeFormLayoutCon.setNewLineBool(resset.getInt("new_line") == 1);
               syGeFormLayoutCon.setPositionInt(resset.getInt("position"));
               if (resset.wasNull()) syGeFormLayoutCon.setPositionInt(null);
               syGeFormLayoutCon.setSpaceAfterInt(resset.getInt("space_after"));
               if (resset.wasNull()) syGeFormLayoutCon.setSpaceAfterInt(null);

               syGeFormLayoutCon.setCreatedBy(resset.getString("sy_user_id_create"));
               syGeFormLayoutCon.setCreated(resset.getDate("create_datetime"));
               syGeFormLayoutCon.setModifiedBy(resset.getString("sy_user_id_modify"));
               syGeFormLayoutCon.setModified(resset.getDate("modify_datetime"));
               ordTab.put(syGeFormLayoutCon.getLayoutIdInt(),syGeFormLayoutCon);
            }
            return ordTab;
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

    /**
     * Runs do_insert for the given organisation and form; nothing is returned and any SQLException
     * from the call reaches the caller.
     */
    public void createNewLayoutForOrg(Integer geOrgId, Integer msgFormId) throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_sy_ge_msg_form_layout.do_insert");
        spObj.setIn(geOrgId);
        spObj.setIn(msgFormId);
        dbConn.exesp(spObj);
    }

    /**
     * Runs do_delete with the same two arguments in the same order as createNewLayoutForOrg.
     */
    public void deleteLayoutForOrg(Integer geOrgId, Integer msgFormId) throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_sy_ge_msg_form_layout.do_delete");
        spObj.setIn(geOrgId);
        spObj.setIn(msgFormId);
        dbConn.exesp(spObj);
    }

   /**
    * Sends one layout row's editable values to do_update, keyed by its layout id and followed by
    * the caller's move value. Only font, font type, font size, new-line flag, position and
    * space-after are passed, so changes to other fields of the object, such as sort order or
    * column text, are not written here.
    */
   public void update(SyGeFormLayoutCon syGeFormLayoutCon, int move) throws java.sql.SQLException {
       SPObj spObj = new SPObj("pkg_sy_ge_msg_form_layout.do_update");
       spObj.setIn(syGeFormLayoutCon.getLayoutIdInt());
       spObj.setIn(move);
       spObj.setIn(syGeFormLayoutCon.getFontStr());
       spObj.setIn(syGeFormLayoutCon.getFontTypeInt());
       spObj.setIn(syGeFormLayoutCon.getFontSizeInt());
       spObj.setIn(syGeFormLayoutCon.isNewLineBool());
       spObj.setIn(syGeFormLayoutCon.getPositionInt());
       spObj.setIn(syGeFormLayoutCon.getSpaceAfterInt());
       dbConn.exesp(spObj);
    }

}
