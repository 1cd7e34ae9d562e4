/*
 * Reads and changes export files and their rows through stored procedures on the connection given
 * at construction. getAllFiles and getFileRows each run a cursor procedure, copy every cursor row
 * into a new container keyed by its database id, and in a finally block close the result set and
 * then the connection's statements, whether or not reading failed. updFileData, deleteRow and
 * deleteAllRows only send input values and return nothing. The row id that deleteRow takes is the
 * rowId that getFileRows puts on each ExportFileRowCon.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * see db tables: ca_export_file and  ca_export_file_rows
 * 
 */

public class ExportFileList {
	/**
	 * Every method runs its procedure on this one connection.
	 */
	private DBConn dbConn = null;
	public ExportFileList (DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer,ExportFileCon> getAllFiles () throws SQLException {
	    ResultSet resset = null;
	    try {
	        //SP getAll
	        SPObj spObj = new SPObj ("pkg_ca_export_file.get_all");
	        spObj.setCur("getAllFiles");
	        // The cursor is registered by name before the call and fetched by the same name after
	        // it, so the two strings must stay equal.
	        dbConn.execute_sp (spObj,false);
	        resset = spObj.getCur("getAllFiles");
		    OrderedTable<Integer,ExportFileCon> ordTab = new OrderedTable<Integer,ExportFileCon> ();
		    while (resset.next()) {
		    	ExportFileCon efCon = new ExportFileCon();
		        efCon.fileId = resset.getInt("ca_export_file_id");
		        efCon.path = resset.getString("path");
		        efCon.completePath = resset.getString("path_complete");
		        efCon.program = resset.getString("program");
		        efCon.ftpHost = resset.getString("ftp_host");
		        efCon.ftpUser = resset.getString("ftp_user");
		        efCon.ftpPassword = resset.getString("ftp_password");
		        efCon.descr = resset.getString("descr");
				efCon.transferMode = resset.getString("transfer_mode");
				efCon.remDir = resset.getString("directory");
				// The creation and modification texts are each built from a timestamp plus a user
				// id, so the container holds one formatted string rather than the separate values.
				efCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				efCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
		         
		        // Keyed by ca_export_file_id, so a caller finds a file by its id; for example, a
		        // row with id 7 is stored under 7.
		        ordTab.put(new Integer(efCon.fileId), efCon);
		    }
		    return ordTab;
	    }
	    finally {
		    // Closing happens here so that the statements are released even when next() or a
		    // getter throws.
		    if (resset != null)
	            try { resset.close(); } catch (SQLException ignore) {}
		    dbConn.closecStmt();
		    dbConn.closeCallableStatement();
	    }
    }
	
	public OrderedTable<Integer,ExportFileRowCon> getFileRows (int fileId) throws SQLException {
	    ResultSet resset = null;
	    try {
	        SPObj spObj = new SPObj ("pkg_ca_export_file_rows.get_all_for_file");
	        spObj.setCur("getFileRows");
	        // The file id is the only input, so only rows of that file come back.
	        spObj.setIn(fileId);
	        dbConn.execute_sp (spObj,false);
	        resset = spObj.getCur("getFileRows");
		    OrderedTable<Integer,ExportFileRowCon> ordTab = new OrderedTable<Integer,ExportFileRowCon> ();
		    while (resset.next()) {
		    	ExportFileRowCon efrCon = new ExportFileRowCon();
		        efrCon.rowId = resset.getInt("ca_export_file_rows_id");
		        efrCon.regDate = resset.getString("register_date");
		        efrCon.transType = resset.getString("transaction_type");
		        efrCon.libraryCode = resset.getString("library_code");
		        efrCon.libraryId = resset.getString("library_id");
		        efrCon.recordId = resset.getString("record_id");
		        efrCon.exportType = resset.getString("export_type");
		        efrCon.transInfo = resset.getString("transaction_info");
		        ordTab.put(new Integer(efrCon.rowId), efrCon);
		    }
		    return ordTab;
	    }
	    finally {
		    if (resset != null)
	            try { resset.close(); } catch (SQLException ignore) {}
		    dbConn.closecStmt();
		    dbConn.closeCallableStatement();
	    }
    }

	/**
	 * Sends the id and eight editable values. completePath, createdStr and modifiedStr are not
	 * sent, so changes to them on efCon are not saved by this call.
	 */
	public void updFileData(ExportFileCon efCon) throws SQLException{
        SPObj spObj = new SPObj ("pkg_tab_ca_export_file.dml_update");
        spObj.setIn(efCon.fileId);
        spObj.setIn(efCon.path);
        spObj.setIn(efCon.program);
        spObj.setIn(efCon.ftpHost);
        spObj.setIn(efCon.ftpUser);
        spObj.setIn(efCon.ftpPassword);
        spObj.setIn(efCon.descr);
        spObj.setIn(efCon.transferMode);
        spObj.setIn(efCon.remDir);
        dbConn.exesp (spObj);
	}

	public void deleteRow(int rowId) throws SQLException{
        SPObj spObj = new SPObj ("pkg_tab_ca_export_file_rows.dml_delete");
        spObj.setIn(rowId);
        dbConn.exesp (spObj);
	}

	/**
	 * Removes every row of the file in one procedure call, while deleteRow removes a single row by
	 * its id.
	 */
	public void deleteAllRows(int fileId) throws SQLException{
        SPObj spObj = new SPObj ("pkg_tab_ca_export_file_rows.dml_delete_all_for_file");
        spObj.setIn(fileId);
        dbConn.exesp (spObj);
	}
}
