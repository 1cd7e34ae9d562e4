package se.obteza.humlan.database.la;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class contains methods for getting/setting external order languages.
 *
 */

public class ExternalLang {
    //Local instance of the database connection class

    private DBConn dbConn = null;

    /**
     * Constructor; is used to set DBConn.
     * @param db an instance of DBConn.
     */
    public ExternalLang(DBConn db) {
        dbConn = db;
    }


    /**
     * Add external language
     *
     * @param extLangCon external language container
     * @throws SQLException
     */
    public void addExternalLang(ExternalLangCon extLangCon)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_language.do_insert");

        spObj.setIn(extLangCon.nameStr);
        spObj.setIn(extLangCon.descrStr);
        // The boolean is sent as 1 or 0, matching how getAll reads default_language back.
        spObj.setIn(extLangCon.defaultBool ? 1 : 0);
        // The new id is produced by the database and written back into the container, so the
        // caller's object holds it after the call.
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        extLangCon.idint = spObj.getInt("id");
    }

    /**
     * Update external language
     *
     * @param extLangCon external language container
     * @throws SQLException
     */
    public void updateExternalLang(ExternalLangCon extLangCon)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_language.do_update");

        // Parameters are bound by position, so the order must follow the procedure's signature.
        spObj.setIn(extLangCon.idint);
        spObj.setIn(extLangCon.nameStr);
        spObj.setIn(extLangCon.descrStr);
        spObj.setIn(extLangCon.defaultBool ? 1 : 0);

        dbConn.exesp(spObj);
    }

    /**
     * Delete external language
     *
     * @param langID
     * @throws SQLException
     */
    public void delExternalLang(int langID)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_language.do_delete");
        spObj.setIn(langID);

        dbConn.exesp(spObj);
    }

    /**
     * Set default external language
     *
     * @param oldLangID previous default external language
     * @param newLangID new default external language
     * @throws SQLException
     */
    public void setDefaultLang(int oldLangID, int newLangID)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_language.set_default_language");
        // Old id first, then new id; swapping them would pass the ids the wrong way round to the
        // procedure.
        spObj.setIn(oldLangID);
        spObj.setIn(newLangID);

        dbConn.exesp(spObj);
    }

    /**
     * Get all external languages
     *
     * @return table of external language containers keyed by id
     * @throws SQLException
     */
    public OrderedTable<Integer, ExternalLangCon> getAll()
            throws java.sql.SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_order_language.get_all");
            spObj.setCur("getAll");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

            OrderedTable<Integer, ExternalLangCon> ordTab = new
                                                                    OrderedTable<Integer, ExternalLangCon>();

            while (resset.next()) {
                ExternalLangCon extLangCon = new ExternalLangCon();

                extLangCon.idint = resset.getInt("ge_order_language_id");
                extLangCon.nameStr = resset.getString("name");
                extLangCon.descrStr = resset.getString("descr");
                // Only the value 1 counts as default; any other value, including a null read as 0,
                // gives false.
                extLangCon.defaultBool = resset.getInt("default_language") == 1 ? true : false;
                // Creation and modification time and user are joined into one display string each.
                extLangCon.createdStr = Validate.formatCreateModInfo(resset.
                        getTimestamp("create_datetime"),
                        resset.getString("sy_user_id_create"));
                extLangCon.modifiedStr =
                        Validate.formatCreateModInfo(resset.getTimestamp(
                        "modify_datetime"),
                        resset.getString("sy_user_id_modify"));

                // Keyed by id, so a duplicate id in the result would replace the earlier entry.
                ordTab.put(Integer.valueOf(extLangCon.idint), extLangCon);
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

}
