package se.obteza.humlan.database.la;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.langindep.ClassPkgKeyCon;

/**
 * Database access for language keys and their class connections.
 */
public class LaKey {
    private DBConn db = null;

    /**
     * Constructor for the LaKey object
     * 
     * @param db
     *            the database connection
     */
    public LaKey(DBConn db) {
        this.db = db;
    }

    /**
     * Gets all language keys
     * 
     * @return list of all key ids
     * @exception SQLException
     */
    public List<String> getAllKey()
            throws java.sql.SQLException {

        List<String> list = new ArrayList<String>();
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_la_key.get_all_keys");
            spObj.setCur("keys");

            db.execute_sp(spObj, false);

            resset = spObj.getCur("keys");

            String keyStr;
            while (resset.next()) {
                keyStr = resset.getString("la_key_id");
                // Rows with a null key are skipped, so the list holds only non-null ids.
                if (keyStr != null) {
                    list.add(keyStr);
                }
            }

            return list;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Returns the keys not translated for the specified language from the
     * specified language id
     * 
     * @param laIdFromStr
     *            the language from id
     * @param laIdToStr
     *            the language to id
     * @return list of the untranslated key ids
     * @throws SQLException
     */
    public List<String> getNotTransKeys(String laIdFromStr, String laIdToStr)
            throws java.sql.SQLException {
        ResultSet resset = null;

        try {
            List<String> result = new ArrayList<String>();
            SPObj spObj = new SPObj("pkg_la_key.get_all_nontranskeys");
            spObj.setCur("keys");
            spObj.setIn(laIdFromStr);
            spObj.setIn(laIdToStr);

            db.execute_sp(spObj, false);

            resset = spObj.getCur("keys");

            while (resset.next()) {
                // Unlike getAllKey, null ids are not filtered out here.
                result.add(resset.getString("la_key_id"));
            }

            return result;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Gets the keys and their texts for a class
     * 
     * @param langStr
     *            the language id
     * @param pkgStr
     *            the package name
     * @param clsStr
     *            the class name
     * @return list of keys with text
     * @exception SQLException
     */
    public List<LaKeyCon> getClassKeys(String langStr, String pkgStr, String clsStr)
            throws java.sql.SQLException {

        List<LaKeyCon> list = new ArrayList<LaKeyCon>();
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_la_txt.get_key_text");
            spObj.setCur("keyclass");
            // Package comes before class here, while addKeyClass and remKey take the class first.
            spObj.setIn(pkgStr);
            spObj.setIn(clsStr);
            // "%" is sent as the third parameter, a SQL wildcard, so keys are not narrowed by that
            // parameter.
            spObj.setIn("%");
            spObj.setIn(langStr);

            db.execute_sp(spObj, false);

            resset = spObj.getCur("keyclass");

            String keyStr;
            while (resset.next()) {
                keyStr = resset.getString("la_key_id");
                if (keyStr != null) {
                    LaKeyCon con = new LaKeyCon();
                    // The key is read a second time; it equals keyStr, which is already checked
                    // for null.
                    con.key = resset.getString("la_key_id");
                    con.txt = resset.getString("txt");
                    list.add(con);
                }
            }

            return list;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Adds a key and its text in the given language
     * 
     * @param keyStr
     *            the key id
     * @param langStr
     *            the language id
     * @param txtStr
     *            the text
     * @param hlpStr
     *            the help text
     * @param ntsStr
     *            the description
     * @exception SQLException
     */
    public void addKey(String keyStr, String langStr, String txtStr, String hlpStr, String ntsStr)
            throws java.sql.SQLException {

        // The key row is inserted before its text row, since the text refers to the key.
        SPObj spObj = new SPObj("pkg_tab_la_key.dml_insert");
        spObj.setIn(keyStr);
        db.exesp(spObj);

        // The two inserts are separate calls; if this one fails the key row from the first one may
        // remain.
        spObj = new SPObj("pkg_tab_la_txt.dml_insert");
        spObj.setIn(keyStr);
        spObj.setIn(langStr);
        spObj.setIn(txtStr);
        spObj.setIn(hlpStr);
        spObj.setIn(ntsStr);
        db.exesp(spObj);
    }

    /**
     * Connects a key to a class
     * 
     * @param clsStr
     *            the class name
     * @param pkgStr
     *            the package name
     * @param keyStr
     *            the key id
     * @exception SQLException
     */
    public void addKeyClass(String clsStr, String pkgStr, String keyStr)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_tab_la_class_key.dml_insert");
        // Class, package, key order must match the procedure's parameters.
        spObj.setIn(clsStr);
        spObj.setIn(pkgStr);
        spObj.setIn(keyStr);
        db.exesp(spObj);
    }

    /**
     * Removes the connection between a key and a class
     * 
     * @param clsStr
     *            the class name
     * @param pkgStr
     *            the package name
     * @param keyStr
     *            the key id
     * @exception SQLException
     */
    public void remKey(String clsStr, String pkgStr, String keyStr)
            throws java.sql.SQLException {

        // Only the class link is removed; the key and its texts stay.
        SPObj spObj = new SPObj("pkg_tab_la_class_key.dml_delete");
        spObj.setIn(clsStr);
        spObj.setIn(pkgStr);
        spObj.setIn(keyStr);
        db.exesp(spObj);
    }

    /**
     * Deletes a key
     * 
     * @param keyStr
     *            the key id
     * @exception SQLException
     */
    public void delKey(String keyStr)
            throws java.sql.SQLException {

        // Deletes the key itself, unlike remKey which removes only a class link.
        SPObj spObj = new SPObj("pkg_tab_la_key.dml_delete");
        spObj.setIn(keyStr);
        db.exesp(spObj);
    }

    /**
     * Gets the classes a key is connected to
     * 
     * @param key
     *            the key id
     * @return list of package and class names
     * @exception SQLException
     */
    public List<ClassPkgKeyCon> getKeyClasses(String key)
            throws java.sql.SQLException {

        List<ClassPkgKeyCon> list = new ArrayList<ClassPkgKeyCon>();
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_la_key.get_classkeys");
            spObj.setCur("getKeyClasses");
            spObj.setIn(key);

            db.execute_sp(spObj, false);

            resset = spObj.getCur("getKeyClasses");

            while (resset.next()) {

                ClassPkgKeyCon classPkgKeyCon = new ClassPkgKeyCon();
                classPkgKeyCon.pkgStr = resset.getString("la_package_name");
                classPkgKeyCon.classStr = resset.getString("la_class_name");
                list.add(classPkgKeyCon);
            }

            return list;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }
    
}
