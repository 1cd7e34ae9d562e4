/*
 * Lists, adds, updates and removes language packages through stored procedures on a DBConn. The
 * list call reads a named cursor into LaPkgCon objects and closes the cursor and statements in
 * finally. The changing calls each send their inputs in a fixed order and return nothing.
 */
package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class LaPackage {

	private DBConn db = null;

	LaPackage( DBConn db) {
		this.db = db;
	}		

	/*********************************************************************
	Metoden getAllPkg() hämtar alla paket.
	********************************************************************/
	public List<LaPkgCon> getAllPkg() throws SQLException {
		ResultSet resset = null;
		SPObj spObj;	  
		try {
			// The list is built inside try, so a failed call throws before anything is returned.
			List<LaPkgCon> list = new ArrayList<LaPkgCon>();
			spObj = new SPObj("pkg_la_package.get_all_packages");
			spObj.setCur("packages");
			db.execute_sp(spObj, false);

			resset = spObj.getCur("packages");
			while (resset.next()) {
				LaPkgCon con = new LaPkgCon();
				// Column values are copied as they are, so a package with no description gets a
				// null desc.
				con.pkg = resset.getString("la_package_name");
				con.desc = resset.getString("descr");
				list.add( con);
			}			
			return list;
		}
		finally {
			// resset stays null if the call fails before the cursor is fetched, hence the check
			// before closing it.
			if (resset != null)
				try {
					resset.close();
				}
			catch (SQLException ignore) {
			}
			db.closecStmt(); 
			db.closeCallableStatement();
		}
	}		


	/*********************************************************************
	Metoden addPkg(pkgName,desc) lägger in ett nytt paket i en tabell.
	Inga parametrar returneras.
	********************************************************************/
	public void addPkg(String pkgName,String desc) throws SQLException {
		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_package.dml_insert");
		// The name comes before the description, and updatePkg passes them in the same order.
		spObj.setIn(pkgName);
		spObj.setIn(desc);

		db.exesp(spObj);
	}

	/*********************************************************************
	Metoden updatePkg(pkgName,desc) utuppdaterar ett paket i en tabell.
	Inga parametrar returneras.
	********************************************************************/
	public void updatePkg(String pkgName,String desc) throws SQLException {
		SPObj spObj = null;

		spObj = new SPObj("pkg_tab_la_package.dml_update");
		spObj.setIn(pkgName);
		spObj.setIn(desc);

		db.exesp(spObj);
	}

	/*********************************************************************
	Metoden deletePkg(pkgName) tar bort paket i en tabell.
	Inga parametrar returneras.
	********************************************************************/
	public void deletePkg(String pkgName) throws SQLException {
		SPObj spObj  = null;

		spObj = new SPObj("pkg_tab_la_package.dml_delete");
		// Only the package name is passed, so the name alone identifies the package to delete.
		spObj.setIn(pkgName);

		db.exesp(spObj);
	}
}
