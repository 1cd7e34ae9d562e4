package se.obteza.humlan.database.la;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class contains methods that retrieve and save order form
 * texts from the database.
 *
 */
public class ExternalLangForms {

    private DBConn dbConn = null;

    /**
     * Constructor. dbConn is set.
     * @param db an instance of DBConn to set dbConn to.
     */
    public ExternalLangForms(DBConn db) {
        dbConn = db;
    }

    /**
     * Returns all order forms.
     * @return Table containing Form names.
     * Table keys is sy_order_form_id and values is name.
     * @exception SQLException.
     */
    public OrderedTable<Integer, String> getAllForms()
            throws java.sql.SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_order_form.get_all");
            spObj.setCur("getAllForms");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllForms");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

            while (resset.next()) {
                // Keyed by form id; a repeated id keeps only the last name read.
                ordTab.put(new Integer(resset.getInt("sy_order_form_id")),
                           resset.getString("name"));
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
     * Retrieves the translations from the database
     *
     * @param formID - the form id
     * @param langID - the language id
     * @return Table<Integer, String> - a table containing the identifiers as
     * Integer and their translations as String
     * @throws java.sql.SQLException
     */
    public OrderedTable<Integer, String> getAllText(int formID, int langID)
            throws java.sql.SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_order_form_txt.get_all_for_order_language");
            spObj.setCur("getAllText");
            // Form id then language id, bound by position to the procedure.
            spObj.setIn(formID);
            spObj.setIn(langID);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllText");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer,
                    String>();

            while (resset.next()) {
                // Keys are form area ids, so texts can be matched to the same areas across
                // languages.
                ordTab.put(Integer.valueOf(resset.getInt(
                        "sy_order_form_area_id")), resset.getString("txt"));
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
     * Retrieves all text segments that belong to the form.
     * @param formID - the form id
     * @param id - the id passed on to the lookup
     * @return Table<Integer, String> - a table containing the identifiers as
     * Integer and their translations as String
     * @throws java.sql.SQLException
     */
    public OrderedTable<Integer, String> getAllTextForUnknownLang(Integer formID,
            int id) throws java.sql.SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_order_form_txt.get_all_for_form");
            spObj.setCur("getAllTextForUnknownLang");
            // formID is an Integer and may be passed as null, unlike getAllText.
            spObj.setIn(formID);
            spObj.setIn(id);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllTextForUnknownLang");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer,
                    String>();

            while (resset.next()) {
                ordTab.put(Integer.valueOf(resset.getInt(
                        "sy_order_form_area_id")), resset.getString("txt"));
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

    /*
     * Check if all texts of the form are translated to the language
     */
    public boolean areTranslated(int formID, int langID)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_form_txt.check_all_translated");

        spObj.setIn(formID);
        spObj.setIn(langID);
        spObj.setOutint("areTrans");

        dbConn.exesp(spObj);

        // The procedure signals "all translated" with 1; any other value is treated as not
        // translated.
        return spObj.getint("areTrans") == 1;

    }

    /**
     * Inserts the translations in the database.
     * @param textID - the identifier connected to the translation of the text.
     * @param formID - the form id in which the translation is about.
     * @param toLangID - the language we are translating to.
     * @param toStr - the text belonging to the translation.
     * @throws SQLException - JDBC error.
     */
    public void insert(int textID, int formID, int toLangID, String toStr)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_form_txt.do_insert");

        // textID, formID, toLangID, toStr must keep this order, as binding is by position.
        spObj.setIn(textID);
        spObj.setIn(formID);
        spObj.setIn(toLangID);
        spObj.setIn(toStr);

        dbConn.exesp(spObj);
    }

    /**
     * Updates the translations in the database.
     * @param textID - the identifier connected to the translation of the text.
     * @param formID - the form id in which the translation is about.
     * @param toLangID - the language we are translating to.
     * @param toStr - the text belonging to the translation.
     * @throws SQLException - JDBC error.
     */
    public void update(int textID, int formID, int toLangID, String toStr)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_ge_order_form_txt.do_update");

        // Same parameter order as insert.
        spObj.setIn(textID);
        spObj.setIn(formID);
        spObj.setIn(toLangID);
        spObj.setIn(toStr);

        dbConn.exesp(spObj);
    }

}
