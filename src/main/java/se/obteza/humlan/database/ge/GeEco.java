/*
 * Reads and writes the settings behind the pkg_ge_eco_config, pkg_ge_eco_config_type,
 * pkg_ge_eco_config_column and pkg_ge_eco_base_column database procedures, all on the one DBConn
 * given to the constructor. Each method builds an SPObj named after a procedure, adds its
 * arguments with setIn in the order the procedure takes them, and runs it. Read methods register a
 * named cursor with setCur, run execute_sp, and walk the returned ResultSet into container
 * objects. They then close the result set and ask dbConn to close its statements in a finally
 * block. Write methods run exesp, and the inserts copy the generated id from a named out parameter
 * back into the container.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GeEco {
    /**
     * The connection every procedure call of this instance runs on; it is assigned once in the
     * constructor and not replaced afterwards.
     */
    private DBConn dbConn = null;

    public GeEco(DBConn db) {
        dbConn = db;
    }

    /**
     * Returns every eco config row keyed by its ge_eco_config_id, with the owning organisation's
     * id and name and the FTP settings; an empty cursor gives an empty table rather than null, and
     * a SQL NULL integer arrives as 0 through getInt while a NULL string arrives as null.
     */
    public OrderedTable<Integer, GeEcoConfigCon> getAllEcoConfig() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_eco_config.get_all");
            // The cursor is registered under the same name that getCur reads it back by after the
            // call, so the two strings have to stay identical.
            spObj.setCur("ge_eco_config");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("ge_eco_config");
            OrderedTable<Integer, GeEcoConfigCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                GeEcoConfigCon con = new GeEcoConfigCon();
                con.setIdInt(resset.getInt("ge_eco_config_id"));
                con.setGeOrgId(resset.getInt("ge_org_id"));
                con.setGeOrgName(resset.getString("ge_org_name"));
                con.setFtpType(resset.getString("ftp_type"));
                con.setFtpHost(resset.getString("ftp_host"));
                con.setFtpUserName(resset.getString("ftp_user"));
                con.setFtpPassword(resset.getString("ftp_password"));
                // Creation timestamp and user id are merged into one display string by
                // Validate.formatCreateModInfo; the raw values are not kept on the container.
                con.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                con.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                // The key is the id just read into con, so the table key and getIdInt() agree for
                // every entry.
                ordTab.put(con.getIdInt(), con);
            }
            return ordTab;
        } finally {
            // resset is still null if the call failed before the cursor was fetched, so it is only
            // closed when it was obtained; a failure while closing is swallowed so it cannot
            // replace an exception already on its way out or a table about to be returned.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException throwables) {
                }
            }
            // Runs after success and failure alike, so the connection's statement cleanup follows
            // every read whatever its outcome.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Inserts a config from con's organisation id and FTP fields, then writes the id from the
     * ge_eco_config_id out parameter into con so the caller's object carries its stored id; the
     * created and modified strings on con are left as they were.
     */
    public void insert(GeEcoConfigCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config.do_insert");
        spObj.setIn(con.getGeOrgId());
        spObj.setIn(con.getFtpType());
        spObj.setIn(con.getFtpHost());
        spObj.setIn(con.getFtpUserName());
        spObj.setIn(con.getFtpPassword());
        // The out parameter name registered here is the one getInt reads after the call, so both
        // must match.
        spObj.setOutint("ge_eco_config_id");
        dbConn.exesp(spObj);
        con.setIdInt(spObj.getInt("ge_eco_config_id"));
    }

    public void delete(Integer geEcoConfigId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config.do_delete");
        spObj.setIn(geEcoConfigId);
        dbConn.exesp(spObj);
    }

    /**
     * Passes the given id as the only argument to do_delete_all_for_org; which rows that covers is
     * decided by the procedure.
     */
    public void deleteAll(Integer geEcoConfigId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config.do_delete_all_for_org");
        spObj.setIn(geEcoConfigId);
        dbConn.exesp(spObj);
    }

    /**
     * Sends the config id first, followed by the FTP fields; the organisation id is not among the
     * arguments, and con's modified string is left unchanged here, unlike in updateType.
     */
    public void update(GeEcoConfigCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config.do_update");
        spObj.setIn(con.getIdInt());
        spObj.setIn(con.getFtpType());
        spObj.setIn(con.getFtpHost());
        spObj.setIn(con.getFtpUserName());
        spObj.setIn(con.getFtpPassword());
        dbConn.exesp(spObj);
    }

    /**
     * Fetches the type settings for one eco config id and config type; an empty cursor returns
     * null, and if several rows come back each one replaces con, so the last row read is the one
     * returned.
     */
    public GeEcoConfigTypeCon getEcoConfigType(Integer ecoConfigId, Integer configType) throws SQLException {
        ResultSet resset = null;
        GeEcoConfigTypeCon con = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_eco_config_type.get_all_for_type");
            spObj.setCur("ge_eco_config_type");
            spObj.setIn(ecoConfigId);
            spObj.setIn(configType);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("ge_eco_config_type");
            while (resset.next()) {
                con = new GeEcoConfigTypeCon();
                con.setIdInt(resset.getInt("ge_eco_config_type_id"));
                con.setEcoConfigId(resset.getInt("ge_eco_config_id"));
                con.setConfigTypeId(resset.getInt("config_type"));
                con.setRowDelimiter(resset.getString("row_delimiter"));
                // Stored as an integer: 1 gives true, while 0, any other value, or a NULL read as
                // 0 by getInt gives false; include_column_header below follows the same rule.
                con.setSeperateInvoiceFiles(resset.getInt("seperate_invoice_files") == 1 ? true : false);
                con.setColumnDelimiter(resset.getString("column_delimiter"));
                con.setInvoiceDelimiter(resset.getString("invoice_delimiter"));
                con.setFileEncoding(resset.getString("file_encoding"));
                con.setFileNameStart(resset.getString("file_name_start"));
                con.setAmountDecimal(resset.getString("amount_decimal"));
                con.setIncludeColumnHeader(resset.getInt("include_column_header") == 1 ? true : false);
                // Read with getInt, so a NULL comes back as 0, not null; the same holds for
                // ignore_last_line.
                con.setIgnoreFirstLine(resset.getInt("ignore_first_line"));
                con.setIgnoreLastLine(resset.getInt("ignore_last_line"));
                con.setInvoiceReference(resset.getString("invoice_reference"));
                con.setFtpFolder(resset.getString("ftp_folder"));
                con.setUrl(resset.getString("url"));
                con.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                con.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
            }
            return con;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException throwables) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Inserts a type with all its settings, tied to con's eco config id and config type id, and
     * stores the generated ge_eco_config_type_id back in con; the setIn calls carry no names, so
     * their order alone matches each value to a procedure argument.
     */
    public void insertType(GeEcoConfigTypeCon con) throws SQLException {

        SPObj spObj = new SPObj("pkg_ge_eco_config_type.do_insert");
        spObj.setIn(con.getEcoConfigId());
        spObj.setIn(con.getConfigTypeId());
        spObj.setIn(con.getRowDelimiter());
        spObj.setIn(con.isSeperateInvoiceFiles());
        spObj.setIn(con.getColumnDelimiter());
        spObj.setIn(con.getInvoiceDelimiter());
        spObj.setIn(con.getFileEncoding());
        spObj.setIn(con.getFileNameStart());
        spObj.setIn(con.getAmountDecimal());
        spObj.setIn(con.isIncludeColumnHeader());
        spObj.setIn(con.getIgnoreFirstLine());
        spObj.setIn(con.getIgnoreLastLine());
        spObj.setIn(con.getInvoiceReference());
        spObj.setIn(con.getFtpFolder());
        spObj.setIn(con.getUrl());
        spObj.setOutint("ge_eco_config_type_id");
        dbConn.exesp(spObj);
        con.setIdInt(spObj.getInt("ge_eco_config_type_id"));
        // Created and modified strings are built from GlobalInfo's date time and user id rather
        // than read back from the database, so con can be shown as saved without another fetch.
        con.setCreatedStr(Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId()));
        con.setModifiedStr(Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId()));
    }

    public void deleteType(Integer geEcoConfigTypeId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_type.do_delete");
        spObj.setIn(geEcoConfigTypeId);
        dbConn.exesp(spObj);
    }

    /**
     * Same arguments as insertType, except that the type's own id leads and the eco config id and
     * config type id are not passed.
     */
    public void updateType(GeEcoConfigTypeCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_type.do_update");
        spObj.setIn(con.getIdInt());
        spObj.setIn(con.getRowDelimiter());
        spObj.setIn(con.isSeperateInvoiceFiles());
        spObj.setIn(con.getColumnDelimiter());
        spObj.setIn(con.getInvoiceDelimiter());
        spObj.setIn(con.getFileEncoding());
        spObj.setIn(con.getFileNameStart());
        spObj.setIn(con.getAmountDecimal());
        spObj.setIn(con.isIncludeColumnHeader());
        spObj.setIn(con.getIgnoreFirstLine());
        spObj.setIn(con.getIgnoreLastLine());
        spObj.setIn(con.getInvoiceReference());
        spObj.setIn(con.getFtpFolder());
        spObj.setIn(con.getUrl());
        dbConn.exesp(spObj);
        // Only the modified string is refreshed; created keeps whatever the object already held.
        con.setModifiedStr(Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId()));

    }

    /**
     * Adds one column to the config type named by con's config type id and copies the generated
     * column id back into con; column order and description are not sent and are only filled by
     * getAllConfigColumn.
     */
    public void insertColumn(GeEcoConfigColumnCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_column.do_insert");
        spObj.setIn(con.getConfigTypeId());
        spObj.setIn(con.getColumnHeader());
        spObj.setIn(con.getColumnValue());
        spObj.setIn(con.getPreValue());
        spObj.setIn(con.getPostValue());
        spObj.setOutint("ge_eco_config_column_id");
        dbConn.exesp(spObj);
        con.setIdInt(spObj.getInt("ge_eco_config_column_id"));
    }

    public void updateColumn(GeEcoConfigColumnCon con) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_column.do_update");
        spObj.setIn(con.getIdInt());
        spObj.setIn(con.getColumnHeader());
        spObj.setIn(con.getColumnValue());
        spObj.setIn(con.getPreValue());
        spObj.setIn(con.getPostValue());
        dbConn.exesp(spObj);
    }

    public void deleteColumn(Integer geEcoConfigColumnId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_column.do_delete");
        spObj.setIn(geEcoConfigColumnId);
        dbConn.exesp(spObj);
    }

    /**
     * The column id and move are passed through unchanged, with no check on move here.
     */
    public void updateColumnOrder(Integer geEcoConfigColumnId, int move) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_eco_config_column.do_update_column_order");
        spObj.setIn(geEcoConfigColumnId);
        spObj.setIn(move);
        dbConn.exesp(spObj);
    }

    /**
     * Returns every column of the given config type keyed by column id, including column_order and
     * column_desc, which the insert and update methods never send.
     */
    public OrderedTable<Integer, GeEcoConfigColumnCon> getAllConfigColumn(Integer configType) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_eco_config_column.get_all_for_type");
            spObj.setCur("ge_eco_config_column");
            spObj.setIn(configType);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("ge_eco_config_column");
            OrderedTable<Integer, GeEcoConfigColumnCon> ordTab = new OrderedTable<>();
            while (resset.next()) {
                GeEcoConfigColumnCon con = new GeEcoConfigColumnCon();
                con.setConfigTypeId(resset.getInt("ge_eco_config_type_id"));
                con.setIdInt(resset.getInt("ge_eco_config_column_id"));
                con.setColumnHeader(resset.getString("column_header"));
                con.setColumnValue(resset.getString("column_value"));
                con.setColumnDesc(resset.getString("column_desc"));
                con.setColumnOrder(resset.getInt("column_order"));
                con.setPreValue(resset.getString("pre_value"));
                con.setPostValue(resset.getString("post_value"));
                con.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                con.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                ordTab.put(con.getIdInt(), con);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException throwables) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Maps each base column's column_value to its column_desc; the key here is a string, unlike
     * the id-keyed tables of the other reads.
     */
    public OrderedTable<String, String> getAllBaseColumn() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_eco_base_column.get_all");
            spObj.setCur("ge_eco_base_column");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("ge_eco_base_column");
            OrderedTable<String, String> ordTab = new OrderedTable<>();
            while (resset.next()) {
                ordTab.put(resset.getString("column_value"), resset.getString("column_desc"));
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException throwables) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
