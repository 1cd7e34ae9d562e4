/*
 * Runs one stored procedure that inserts catalogue export rows for the given id; nothing is
 * returned.
 */
package se.obteza.humlan.database.ca;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class BibExport {

	private DBConn db;

	public BibExport(DBConn db) {
		this.db = db;
	}

	public void insertBibExport(String id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_export_file_rows.do_insert_catalog_export_rows");
		spObj.setIn(id);
		db.exesp(spObj);
	}
}
