/*
 * Reads and changes per-language texts for keys through stored procedures. The four read methods
 * share one pattern: register a named cursor, add inputs, execute, copy rows, then close the
 * cursor and statements in finally. Two procedures serve them, one searching by text and one by
 * key, each read into either full LaTxtCon objects or bare key strings. The write methods send
 * key, language and the texts in a fixed order.
 */
package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class LaTxt {

	private DBConn db;

	public LaTxt(DBConn db) {
		this.db = db;
	}

	/*************************************************************************************** 
	Metoden getAllKeyTxt(langStr,txtStr) hämtar nyckeln och texten där texten liknar den angivna textsträngen
	**************************************************************************************/
	public List<LaTxtCon> getAllKeyTxt(String langStr, String txtStr) throws SQLException {
		ResultSet resset = null;
		SPObj spObj;	  
		try {			
			List<LaTxtCon> result = new ArrayList<LaTxtCon>();							

			// Takes the language first and then the text, which is the reverse of getKeyTxt's
			// key-then-language order.
			spObj = new SPObj("pkg_la_txt.get_all_keys_from_text");
			spObj.setCur("keytext");	
			spObj.setIn(langStr);
			spObj.setIn(txtStr);

			db.execute_sp(spObj, false);

			// hämta resultatet av frågan
			resset = spObj.getCur("keytext");

			// hämta parametrar om vi hittade någon post
			while (resset.next()) {
				LaTxtCon con = new LaTxtCon();		
				con.key = resset.getString("la_key_id");
				// Only the key and the text are filled; helptxt and descr keep the empty defaults
				// from LaTxtCon.
				con.txt = resset.getString("txt");
				result.add(con);				
			}
			return result;			
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt(); 
			db.closeCallableStatement();
		}
	}			

	/*************************************************************************************** 
	Metoden getKeysFromTxt(langStr,txtStr) hämtar nyckeln 
	**************************************************************************************/
	public List<String> getKeysFromTxt(String langStr, String txtStr) throws SQLException {
		ResultSet resset = null;
		SPObj spObj = null;	  
		try {									

			List<String> result = new ArrayList<String>();			
			// Calls the same procedure as getAllKeyTxt, but registers its cursor under another
			// name and keeps only the key column.
			spObj = new SPObj("pkg_la_txt.get_all_keys_from_text");
			spObj.setCur("keyfromtext");			
			spObj.setIn(langStr);
			spObj.setIn(txtStr);

			db.execute_sp(spObj, false);

			// hämta resultatet av frågan
			resset = spObj.getCur("keyfromtext");

			// hämta parametrar om vi hittade någon post
			while (resset.next()) {													
				result.add(resset.getString("la_key_id"));								
			}
			return result;			

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt(); 
			db.closeCallableStatement();
		}
	}		

	/*************************************************************************************** 
	Metoden getKeyTxt(keyStr,langStr) hämtar nyckeln och texten
	**************************************************************************************/
	public List<LaTxtCon> getKeyTxt(String keyStr, String langStr) throws SQLException {
		ResultSet resset = null;
		SPObj spObj = null;	  
		try {									

			List<LaTxtCon> result = new ArrayList<LaTxtCon>();			
			spObj = new SPObj("pkg_la_txt.get_key_text");
			spObj.setCur("keytext");			
			// Two empty strings are passed ahead of the key and the language; getKeys sends the
			// same four inputs.
			spObj.setIn("");
			spObj.setIn("");
			spObj.setIn(keyStr);			
			spObj.setIn(langStr);
			db.execute_sp(spObj, false);

			// hämta resultatet av frågan
			resset = spObj.getCur("keytext");

			// hämta parametrar om vi hittade någon post
			while (resset.next()) {										
				LaTxtCon con = new LaTxtCon();		
				con.key = resset.getString("la_key_id");
				con.txt = resset.getString("txt");
				// Unlike getAllKeyTxt, all four fields are read here, and a null column replaces
				// the empty default with null.
				con.helptxt = resset.getString("help_txt");
				con.descr = resset.getString("descr");
				result.add(con);				
			}
			return result;			

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt(); 
			db.closeCallableStatement();
		}
	}		

	/*************************************************************************************** 
	Metoden getKeys(keyStr,langStr) hämtar nycklarna
	**************************************************************************************/
	public List<String> getKeys(String keyStr, String langStr) throws SQLException {		
		ResultSet resset = null;
		SPObj spObj = null;	  
		try {									

			List<String> result = new ArrayList<String>();			
			// Same procedure and inputs as getKeyTxt, but only the key column of each row is kept.
			spObj = new SPObj("pkg_la_txt.get_key_text");
			spObj.setCur("keys");			
			spObj.setIn("");
			spObj.setIn("");
			spObj.setIn(keyStr);			
			spObj.setIn(langStr);

			db.execute_sp(spObj, false);

			// hämta resultatet av frågan
			resset = spObj.getCur("keys");

			// hämta parametrar om vi hittade någon post
			while (resset.next()) {										
				result.add(resset.getString("la_key_id"));								
			}
			return result;			

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt(); 
			db.closeCallableStatement();
		}
	}

	/*******************************************************************************
	Metoden updateTxt(key,lang,txt,htxt,desc) uppdaterar
	Inga parametrar returneras.	  
	********************************************************************************/
	public void updateTxt(String key, String lang, String txt, String htxt, String desc)
			throws SQLException {
		SPObj spObj = null;
		spObj = new SPObj("pkg_tab_la_txt.dml_update");
		// Inputs go in the order key, language, text, help text, description; addTxt uses the same
		// order.
		spObj.setIn(key);
		spObj.setIn(lang);
		spObj.setIn(txt);
		spObj.setIn(htxt);
		spObj.setIn(desc);

		db.exesp(spObj);
	}

	/*************************************************************************************** 
	Metoden addTxt(key,lang,txt,htxt,desc) lägger till en text
	Inga parametrar returneras.
	**************************************************************************************/
	public void addTxt(String key,String lang,String txt,String htxt,String desc) throws SQLException {
		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_txt.dml_insert");
		spObj.setIn(key);
		spObj.setIn(lang);
		spObj.setIn(txt);
		spObj.setIn(htxt);
		spObj.setIn(desc);

		db.exesp(spObj);
	}

	/*************************************************************************************** 
	Metoden deleteTxt(key,lang)tbort texten
	Inga parametrar returneras.
	**************************************************************************************/
	public void deleteTxt(String key,String lang) throws SQLException {
		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_txt.dml_delete");
		// Key and language together pick the row to delete.
		spObj.setIn(key);
		spObj.setIn(lang);

		db.exesp(spObj);
	}
}
