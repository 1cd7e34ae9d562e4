/*
 * Reads languages and a user's chosen languages, and adds or removes those user choices, through
 * stored procedures. Three methods call the same language-list procedure with an ordering argument
 * and return different views of the rows: ids only, id to name, or full LangCon objects. The
 * per-user methods work on op_user_language rows, and the int id read there is what
 * deleteOpUserLangId takes. Each read closes its cursor and statements in a finally block.
 */
package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.la.LangCon;
import se.obteza.humlan.database.la.OpLangCon;
import se.obteza.humlan.util.OrderedTable;

public class LangTable {

  private DBConn db;

  public LangTable(DBConn db) {
    this.db = db;
  }

  /**
   * get id from all languages
   */
  public List<String> getAllRows(Integer orderBy) throws SQLException {
    ResultSet resset = null;
    SPObj spObj ;
    try {
      List<String> result = new ArrayList<String>();
      spObj = new SPObj("pkg_la_language.get_all");
      spObj.setCur("languages");
      // orderBy is passed straight to the procedure; this class does not read or check its value.
      spObj.setIn(orderBy);
      db.execute_sp(spObj, false);

      // hämta resultatet av frågan
      resset = spObj.getCur("languages");

      // hämta parametrar om vi hittade någon post
      while (resset.next()) {
        result.add(resset.getString("la_language_id"));
      }
      return result;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException ignore) {
        }
      }
      db.closecStmt(); 
      db.closeCallableStatement();
    }
  }

  /**
   * get all languages return OrdoredTable<id, name>
   */
  public OrderedTable<String, String> getAll(Integer orderBy) throws SQLException {
    OrderedTable<String, String> ordTab = new OrderedTable<String, String>();
    SPObj spObj;
    ResultSet resset = null;
    try {

      spObj = new SPObj("pkg_la_language.get_all");
      spObj.setCur("languages");
      spObj.setIn(orderBy);
      db.execute_sp(spObj, false);

      // hämta resultatet av frågan
      resset = spObj.getCur("languages");

      // hämta parametrar om vi hittade någon post
      while (resset.next()) {
        // Keys are the language ids and values the display names.
        ordTab.put(resset.getString("la_language_id"),
                resset.getString("language_name"));
      }
      return ordTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException ignore) {
        }
      }
      db.closecStmt(); 
      db.closeCallableStatement();
    }
  }

  /**
   * get all languages return OrdoredTable<sequ, LangCon>
   */
  public OrderedTable<Integer, LangCon> getAllLanguages(Integer orderBy)
          throws SQLException {
    OrderedTable<Integer, LangCon> ordTab = new OrderedTable<Integer, LangCon>();
    SPObj spObj;
    ResultSet resset = null;
    try {

      spObj = new SPObj("pkg_la_language.get_all");
      spObj.setCur("languages");
      spObj.setIn(orderBy);

      db.execute_sp(spObj, false);

      // hämta resultatet av frågan
      resset = spObj.getCur("languages");

      // hämta parametrar om vi hittade någon post
      int counter = 0;
      while (resset.next()) {
        LangCon lang = new LangCon();
        lang.setLaLanguageId(resset.getString("la_language_id"));
        lang.setName(resset.getString("language_name"));
        lang.setDescription(resset.getString("language_descr"));
        // The language_nls_sort column is stored through setSort.
        lang.setSort(resset.getString("language_nls_sort"));
        ordTab.put(counter, lang);
        counter++;
      }
      return ordTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException ignore) {
        }
      }
      db.closecStmt(); 
      db.closeCallableStatement();
    }
  }

  /**
   * Get all languages for sy_user into OrderedTable<sequence, OpLangCon>
   * 
   * @param userId
   * @return OrdoredTable<sequence, OpLangCon>
   * @throws SQLException
   */
  public OrderedTable<Integer, OpLangCon> getAllLanguagesForSyUser(String userId,
          Integer orderBy) throws SQLException {
    OrderedTable<Integer, OpLangCon> ordTab = new OrderedTable<Integer, OpLangCon>();
    SPObj spObj;
    ResultSet resset = null;
    try {
      spObj = new SPObj("pkg_op_user_language.get_all_for_sy_user");
      spObj.setCur("languages");
      // Only the user id is sent to this procedure.
      spObj.setIn(userId);
      db.execute_sp(spObj, false);
      // hämta resultatet av frågan
      resset = spObj.getCur("languages");
      // hämta parametrar om vi hittade någon post
      int i = 0;
      while (resset.next()) {
        OpLangCon oPLangCon = new OpLangCon();
        oPLangCon.setLanguageId(resset.getString("la_language_id"));
        // The op_user_language_id read here is the int that deleteOpUserLangId expects.
        oPLangCon.setOpUserLangId(resset.getInt("op_user_language_id"));
        // Keys count up from 0 in cursor order, the same way as in getAllLanguages.
        ordTab.put(i, oPLangCon);
        i++;
      }
      return ordTab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException ignore) {
        }
      }
      db.closecStmt(); 
      db.closeCallableStatement();
    }
  }

  /**
   * Insert into op_user_language
   * 
   * @param userId
   * @param langKey - id to la_language
   */
  public void insertOpUserLang(String userId, String langKey)
          throws SQLException {
    SPObj spObj;
    spObj = new SPObj("pkg_tab_op_user_language.dml_insert");
    spObj.setIn(userId);
    spObj.setIn(langKey);
    // An output parameter named opUserLangId is registered after the two inputs. This method
    // returns nothing and does not read it back.
    spObj.setOutStr("opUserLangId");
    db.exesp(spObj);

  }

  /**
   * Delete from op_user_language
   * 
   * @param langKey - OpUserLangId
   */
  public void deleteOpUserLangId(int langKey) throws SQLException {
    SPObj spObj;

    spObj = new SPObj("pkg_tab_op_user_language.dml_delete");
    // Deletes by the op_user_language id, not by the language id that insertOpUserLang takes.
    spObj.setIn(langKey);

    db.exesp(spObj);
  }
}
