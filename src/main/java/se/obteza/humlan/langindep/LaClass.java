/*
 * Reads and changes the classes stored under a package, through stored procedures run on a shared
 * DBConn. getClasses reads a named cursor, while insert and delete each run a single procedure
 * call.
 */
package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class LaClass {

	private DBConn db = null;
	/**
	 * Holds the cursor of the running getClasses call, so the finally block can close it even when
	 * reading fails.
	 */
	private ResultSet resset = null;

	LaClass( DBConn db) {
		this.db = db;
	}	

	/*********************************************************************
	Medtoden getClasses( pkg) hämtar alla klasser till ett angivet pkg.
	********************************************************************/
	public List<String> getClasses(String pkg) throws SQLException {
		List<String> list = new ArrayList<String>();
		SPObj spObj;
		try {
			spObj = new SPObj("pkg_la_class.get_package_classes");
			// The cursor is registered under "classes" before the call, and the same name is used
			// to fetch it afterwards.
			spObj.setCur("classes");
			spObj.setIn( pkg);
			db.execute_sp(spObj, false);

			resset = spObj.getCur("classes");
			while (resset.next()) {
				String classNameStr = resset.getString("la_class_name");
				// Rows whose class name is null are skipped, so the list may hold fewer entries
				// than the cursor returned.
				if (classNameStr != null) {
					list.add( classNameStr);
				}
			}
			return list;
		}
		finally {
		    if (resset != null)
		      try {
		        resset.close();
		      } catch (SQLException ignore) {
		      }
		    // Statements are released in the finally block, whether the call returned or threw.
		    db.closecStmt(); 
		    db.closeCallableStatement();
		  }
	}

	/*********************************************************************
	Metoden insert(pkg,cls) lägger in en ny klass som innehåller cls till ett angivet pkg.
	Inga parametrar returneras.
	********************************************************************/
	public void insert(String pkg,String cls) throws SQLException {
		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_class.dml_insert");
		// Values are added one after another without names, class before package; delete uses the
		// same order.
		spObj.setIn(cls);
		spObj.setIn(pkg);
		
		db.exesp(spObj);
	}


	/*********************************************************************
	Metoden delete(pkg,cls) tar bort en klass.
	Inga parametrar returneras.
	********************************************************************/
	public void delete(String pkg,String cls) throws SQLException {

		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_class.dml_delete");
		spObj.setIn(cls);
		spObj.setIn(pkg);

		db.exesp(spObj);
	}

}
