/*
 * Runs the pkg_ca_lang stored procedures through one shared DBConn. insert, update and delete copy
 * CaLanguageCon fields into positional IN parameters and execute them. Each read method registers
 * a named cursor, executes the procedure, walks the returned ResultSet into a table and then, in a
 * finally block, closes the result set and the connection's statements. getAll turns 0/1 flag
 * columns into booleans and formats the create and modify columns.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for languages.
 * 
 */
public class CaLanguage {

	/**
	 * Set once by the constructor and used by every method, including for statement cleanup after
	 * each read.
	 */
	private DBConn dbConn = null;
	
	/*
	 * Constructor
	 */
	public CaLanguage(DBConn db) {
		this.dbConn = db;
	}

	public void insert(CaLanguageCon caLanguageCon) throws SQLException {

		// Parameters are positional, so the order of the setIn calls (code, name, default flag,
		// external flag, internal flag, description) must match the procedure's parameter list.
		SPObj spObj = new SPObj("pkg_ca_lang.do_insert");

		// Put parameters
		spObj.setIn(caLanguageCon.langStr);
		spObj.setIn(caLanguageCon.languageStr);
		spObj.setIn(caLanguageCon.defaultLanguagebool);
		spObj.setIn(caLanguageCon.externalbool);
		spObj.setIn(caLanguageCon.internalbool);
		spObj.setIn(caLanguageCon.descStr);
		dbConn.exesp(spObj);

	}

	public void update(CaLanguageCon caLanguageCon) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lang.do_update");

		// Put parameters
		spObj.setIn(caLanguageCon.langStr);
		// The current code goes first and the new code second so that a language's code can be
		// changed; getAll sets newLangStr equal to langStr, so a row loaded and saved unchanged
		// keeps its code.
		spObj.setIn(caLanguageCon.newLangStr);
		spObj.setIn(caLanguageCon.languageStr);
		spObj.setIn(caLanguageCon.defaultLanguagebool);
		spObj.setIn(caLanguageCon.externalbool);
		spObj.setIn(caLanguageCon.internalbool);
		spObj.setIn(caLanguageCon.descStr);
		dbConn.exesp(spObj);

	}

	public void delete(CaLanguageCon caLanguageCon) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lang.do_delete");

		// Put parameters
		spObj.setIn(caLanguageCon.langStr);
		dbConn.exesp(spObj);

	}

	public OrderedTable<String, CaLanguageCon> getAll() throws SQLException {
		int defint;
		int externalint;
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lang.get_all");

			// The name given here is the key used by getCur below; the two strings must match for
			// the result set to be found.
			spObj.setCur("getAllLanguages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllLanguages");
			OrderedTable<String, CaLanguageCon> langOrdTab = new OrderedTable<String, CaLanguageCon>();
			while (resset.next()) { //put array of data into container
				CaLanguageCon caLanguageCon = new CaLanguageCon();
				caLanguageCon.langStr = resset.getString("lang");
				caLanguageCon.newLangStr = caLanguageCon.langStr;
				caLanguageCon.languageStr = resset.getString("language");
				defint = resset.getInt("default_language");
				// Any value other than 1 gives false, including SQL NULL, because JDBC getInt
				// returns 0 for NULL.
				if (defint == 1) {
					caLanguageCon.defaultLanguagebool = true;
				} else {
					caLanguageCon.defaultLanguagebool = false;
				}
				externalint = resset.getInt("external");
				if (externalint == 1) {
					caLanguageCon.externalbool = true;
				} else {
					caLanguageCon.externalbool = false;
				}
				// Same 0/1 conversion as above, read straight from the column without a temporary.
				if (resset.getInt("show_internal") == 1) {
					caLanguageCon.internalbool = true;
				} else {
					caLanguageCon.internalbool = false;
				}
				caLanguageCon.descStr = resset.getString("descr");
				// The creation timestamp and the creating user are merged into one display string;
				// the modification pair below is handled the same way.
				caLanguageCon.createdStr = Validate.formatCreateModInfo(resset
						.getTimestamp("create_datetime"), resset
						.getString("sy_user_id_create"));
				caLanguageCon.modifiedStr = Validate.formatCreateModInfo(resset
						.getTimestamp("modify_datetime"), resset
						.getString("sy_user_id_modify"));

				// The table is keyed by language code, the same value that update and delete send
				// as the row key.
				langOrdTab.put(caLanguageCon.langStr, caLanguageCon);
			}
			return langOrdTab;
		} finally {
			// Runs on both a normal return and an exception. A failure while closing is swallowed
			// so that it neither hides the original exception nor stops the statements from being
			// closed.
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public IdCodeNameTable<String, String, String> getAllLanguages()
			throws SQLException {

		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lang.get_all");

			spObj.setCur("getAllLanguages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllLanguages");

			IdCodeNameTable<String, String, String> idCodeNameTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) { //put array of data into container
				// The lang column is used as both the id and the code, and language supplies the
				// name.
				idCodeNameTab.put(resset.getString("lang"), resset
						.getString("lang"), resset.getString("language"));
			}
			return idCodeNameTab;

		} finally {
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public IdCodeNameTable<Integer, String, String> getAllCaLanguages()
			throws SQLException {

		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lang.get_all");

			spObj.setCur("getAllCaLanguages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCaLanguages");
			// j numbers the rows from 0 in cursor order. For example, the third row read gets id
			// 2. This method fills the code slot with language and the name slot with
			// language_code, the reverse of the other methods.
			int j = 0;
			IdCodeNameTable<Integer, String, String> idCodeNameTab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) { //put array of data into container

				idCodeNameTab.put(new Integer(j), resset
						.getString("language"), resset
						.getString("language_code"));
				j = j + 1;
			}
			return idCodeNameTab;

		} finally {
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public IdCodeNameTable<String, String, String> getAllCaLanguagesLang()
			throws SQLException {

		ResultSet resset = null;
		try {
			// Calls get_all_languages rather than get_all, but builds the same lang/lang/language
			// table as getAllLanguages.
			SPObj spObj = new SPObj("pkg_ca_lang.get_all_languages");

			spObj.setCur("getAllCaLanguagesLang");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCaLanguagesLang");

			IdCodeNameTable<String, String, String> idCodeNameTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) { //put array of data into container
				idCodeNameTab.put(resset.getString("lang"), resset
						.getString("lang"), resset.getString("language"));
			}
			return idCodeNameTab;
		} finally {
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public IdCodeNameTable<String, String, String> getAllExternal()
	throws SQLException {
		
		ResultSet resset = null;
		try {
			// Only the procedure and cursor name differ from getAllCaLanguagesLang; the table is
			// built the same way.
			SPObj spObj = new SPObj("pkg_ca_lang.get_all_external");
			
			spObj.setCur("getAllCaExternal");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCaExternal");
			
			IdCodeNameTable<String, String, String> idCodeNameTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) { //put array of data into container
				idCodeNameTab.put(resset.getString("lang"), resset
						.getString("lang"), resset.getString("language"));
			}
			return idCodeNameTab;
			
		} finally {
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public IdCodeNameTable<String, String, String> getAllInternal()
	throws SQLException {
		
		ResultSet resset = null;
		try {
			// Same shape as getAllExternal, but reads from get_all_internal.
			SPObj spObj = new SPObj("pkg_ca_lang.get_all_internal");
			
			spObj.setCur("getAllCaInternal");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCaInternal");
			
			IdCodeNameTable<String, String, String> idCodeNameTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) { //put array of data into container
				idCodeNameTab.put(resset.getString("lang"), resset
						.getString("lang"), resset.getString("language"));
			}
			return idCodeNameTab;
			
		} finally {
			if(resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
}
