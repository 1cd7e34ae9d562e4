/*
 * Stores and reads external statistics imports through stored procedures. A configuration is a
 * named header with ordered, typed columns. A run is a batch of up to twenty string fields per
 * row, loaded for one configuration at one date. insertImportConfiguration writes the header
 * first, then its columns using the returned id. getAllImportConfigurations reads them back,
 * keying each column by its stored column_order. Configuration inserts and deletes, and run
 * deletes, commit on the shared DBConn; a run insert does not commit here. The read methods close
 * their cursors and statements in finally blocks.
 */
package se.obteza.humlan.database.stat.external;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class handles statistics external import
 */
public class StExtImport {

    private DBConn dbConn = null;

    public StExtImport(DBConn db) {
        dbConn = db;
    }

    /**
     * Get list of import-field-types
     *
     * @return Vector<StExtImportFieldTypeCon> the field types
     * @exception SQLException
     *
     */
    public Vector<StExtImportFieldTypeCon> getAllImportFieldTypes() throws SQLException {
        Vector<StExtImportFieldTypeCon> types = new Vector<StExtImportFieldTypeCon>();

        ResultSet resset = null;
        try {
            // Lists the column types a configuration column can have, each with its id and text.
            SPObj spObj = new SPObj("pkg_st_ext_imp_col_type.get_all");

            spObj.setCur("getAll");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

            StExtImportFieldTypeCon tmp;
            while (resset.next()) {
                tmp = new StExtImportFieldTypeCon(resset.getInt("st_ext_imp_col_type_id"));
                tmp.txt = resset.getString("txt");
                types.add(tmp);
            }

            return types;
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
     * Insert new import-configuration
     *
     * @throws SQLException
     *
     */
    public void insertImportConfiguration(StExtImportConfigurationCon stExtImportConfigurationCon) throws SQLException {
        // first store header
        SPObj spObj = new SPObj("pkg_tab_st_ext_import.dml_insert");
        // The header's second input is always sent as an empty string.
        spObj.setIn(stExtImportConfigurationCon.name);
        spObj.setIn("");
        spObj.setOutint("out_st_ext_import_id");
        dbConn.exesp(spObj);
        // The generated id is written back into the container so the caller holds the stored key,
        // and it links every column row below to this header.
        int id = spObj.getInt("out_st_ext_import_id");
        stExtImportConfigurationCon.setId(id);

        // loop thru fields
        Iterator<StExtImportFieldCon> stIterator = stExtImportConfigurationCon.importFieldsOrdTab.getValues();
        // Columns are numbered 0, 1, 2… in the table's value order. getAllImportConfigurations
        // uses these numbers as field ids when reading them back.
        int columnOrder = 0;
        StExtImportFieldCon tmp;
        while (stIterator.hasNext()) {
            tmp = stIterator.next();
            SPObj spObj2 = new SPObj("pkg_tab_st_ext_imp_column.dml_insert");
            spObj2.setIn(tmp.name);
            spObj2.setIn(id);
            spObj2.setIn(tmp.type.getId());
            spObj2.setIn(columnOrder++);
            dbConn.exesp(spObj2);
        }

        // One commit covers the header and all columns; if a column insert throws, the commit is
        // never reached.
        dbConn.commit();
    }

    /**
     * Get list of import-configurations
     *
     * @return OrderedTable<Integer, StExtImportConfigurationCon> key: id data:
     * object
     * @exception SQLException
     *
     */
    public OrderedTable<Integer, StExtImportConfigurationCon> getAllImportConfigurations() throws SQLException {
        ResultSet resset = null;
        ResultSet importColumnsResultSet = null;
        try {
            SPObj spObj = new SPObj("pkg_st_ext_import.get_all");

            spObj.setCur("getAll");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

            OrderedTable<Integer, StExtImportFieldCon> importColumnsOrdTab;
            OrderedTable<Integer, StExtImportConfigurationCon> ordTab = new OrderedTable<Integer, StExtImportConfigurationCon>();
            StExtImportFieldCon stExtImportFieldCon;
            StExtImportFieldTypeCon tmp;
            while (resset.next()) {
                StExtImportConfigurationCon stExtImportConfigurationCon = new StExtImportConfigurationCon(
                        new Integer(resset.getInt("st_ext_import_id")));
                stExtImportConfigurationCon.name = resset.getString("import_name");
                // The column count is taken from the header row as given, separately from the
                // nested columns read below.
                stExtImportConfigurationCon.nbrOfImportFields = resset.getInt("nof_columns");
                stExtImportConfigurationCon.lastRunDate = resset.getString("latest_import_date");

                // the columns of each configuration come as a nested result set
                importColumnsResultSet = (ResultSet) resset.getObject("import_columns");
                importColumnsOrdTab = new OrderedTable<Integer, StExtImportFieldCon>();
                while (importColumnsResultSet.next()) {
                    stExtImportFieldCon = new StExtImportFieldCon(importColumnsResultSet.getInt("column_order"));
                    stExtImportFieldCon.name = importColumnsResultSet.getString("column_name");
                    tmp = new StExtImportFieldTypeCon(importColumnsResultSet.getInt("st_ext_imp_col_type_id"));
                    tmp.txt = importColumnsResultSet.getString("type_name");
                    stExtImportFieldCon.type = tmp;
                    // Fields are keyed by column_order, so a configuration saved by
                    // insertImportConfiguration gets field keys 0, 1, 2…
                    importColumnsOrdTab.put(stExtImportFieldCon.getId(), stExtImportFieldCon);
                }

                stExtImportConfigurationCon.importFieldsOrdTab = importColumnsOrdTab;
                ordTab.put(stExtImportConfigurationCon.getId(), stExtImportConfigurationCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }

            if (importColumnsResultSet != null) {
                try {
                    importColumnsResultSet.close();
                } catch (SQLException e) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Delete import-configuration
     *
     * @throws SQLException
     *
     */
    public void deleteImportConfiguration(Integer id) throws SQLException {
        SPObj spObj = new SPObj("pkg_st_ext_import.do_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
        dbConn.commit();
    }

    /**
     * Insert import-configuration run
     *
     * @throws SQLException
     *
     */
    public void insertImportConfigurationRun(StExtImportConfigurationRunCon stExtImportConfigurationRunCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_st_ext_import_data.do_insert");

        // create the object[]-array we want to send into the stored-procedure
        Connection con = dbConn.getConnection();
        // Each item becomes one database struct of exactly MAX_NBR_OF_FIELDS values. Unused fields
        // hold the empty strings set by the item constructor, and an empty item list gives a
        // zero-length array.
        int size = stExtImportConfigurationRunCon.items.size();
        Object[] itemsArrayObj = new Object[size];
        int i = 0;
        for (StExtImportConfigurationRunItemCon item : stExtImportConfigurationRunCon.items) {
            Object[] itemObj = new Object[StExtImportConfigurationRunItemCon.MAX_NBR_OF_FIELDS];
            for (int j = 0; j < StExtImportConfigurationRunItemCon.MAX_NBR_OF_FIELDS; j++) {
                itemObj[j] = item.getField(j);
            }

            // The struct and table type names come from GlobalInfo; the procedure receives the
            // whole batch as one array.
            itemsArrayObj[i] = spObj.createStruct(con, GlobalInfo.getExtDataType(), itemObj);
            i++;
        }

        spObj.setIn(stExtImportConfigurationRunCon.importConfigurationId);
        spObj.setInARRAY(spObj.createArray(con, GlobalInfo.getExtDataTableType(), itemsArrayObj));
        spObj.setIn(stExtImportConfigurationRunCon.date);
        spObj.setOutStr("out_import_date_str");
        dbConn.exesp(spObj);
        // The date is replaced by the string the procedure returns, which is the key
        // deleteImportConfigurationRun needs for this run.
        stExtImportConfigurationRunCon.date = spObj.getStr("out_import_date_str");
    }

    /**
     * Get list of import-configurations data
     *
     * @return OrderedTable<Integer, StExtImportConfigurationRunCon> key: id
     * data: object
     * @exception SQLException
     *
     */
    public OrderedTable<Integer, StExtImportConfigurationRunCon> getAllImportConfigurationRuns(Integer importConfigurationId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_st_ext_import_data.get_all_for_import_id");

            spObj.setCur("getAll");

            spObj.setIn(importConfigurationId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

            OrderedTable<Integer, StExtImportConfigurationRunCon> ordTab = new OrderedTable<Integer, StExtImportConfigurationRunCon>();
            // The keys are counters 0, 1, 2… in cursor order, not database ids. A run is
            // identified by its configuration id plus its date string.
            int tmpId = 0;
            while (resset.next()) {
                StExtImportConfigurationRunCon stExtImportConfigurationRunCon = new StExtImportConfigurationRunCon(tmpId);
                stExtImportConfigurationRunCon.importConfigurationId = resset.getInt("st_ext_import_id");
                // date holds the raw form used to delete the run; dateFormatted is the display
                // form.
                stExtImportConfigurationRunCon.date = resset.getString("import_date_str");
                stExtImportConfigurationRunCon.dateFormatted = resset.getString("pretty_import_date_str");
                stExtImportConfigurationRunCon.nbrOfItems = resset.getInt("nof_rows");

                ordTab.put(tmpId, stExtImportConfigurationRunCon);
                tmpId++;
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
     * Delete import-configuration run
     *
     * @throws SQLException
     *
     */
    public void deleteImportConfigurationRun(Integer importConfigurationId, String date) throws SQLException {
        SPObj spObj = new SPObj("pkg_st_ext_import_data.do_delete");
        spObj.setIn(importConfigurationId);
        // Pass the raw date string from a run (its date field), not dateFormatted.
        spObj.setIn(date);
        dbConn.exesp(spObj);
        dbConn.commit();
    }
}
