/*
 * Reads, adds, changes and deletes supplier rows by running stored procedures through an SPObj
 * handed to the shared DBConn. The two read methods register a named cursor, run the procedure,
 * fetch the cursor back by the same name and copy each row into an OrderedTable keyed by supplier
 * id. They then close the result set and the connection's statements in a finally block. The write
 * methods pass CaSupplierCon fields as in-parameters, and insert also reads the generated id back
 * into the container.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class works on the table CA_SUPPLIER and related tables.
 */
public class CaSupplier {

    /**
     * Connection wrapper given to the constructor; every method runs its procedure on it, and the
     * read methods close its statements when done.
     */
    private DBConn dbConn = null;

    /**
     * Constructor.
     */
    public CaSupplier(DBConn db) {
        dbConn=db;
    }

    /**
     *   Read all supplier. 
     *    <br>Return an OrderedTable.
     * @return OrderedTable, key=ca_supplier_id.
     */
    public OrderedTable<Integer, CaSupplierCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_supplier.get_all");
            // The cursor name registered here is the key used to fetch the result set after
            // execution, so both strings must stay identical.
            spObj.setCur("getAll");

            dbConn.execute_sp(spObj,false);

            resset=spObj.getCur("getAll");


            CaSupplierCon suppC;
            OrderedTable<Integer, CaSupplierCon> caSupplierTab = new OrderedTable<>();

            // A procedure that returns no rows leaves the loop at once and yields an empty table.
            while (resset.next()) {

                suppC = new CaSupplierCon();
                // JDBC getInt returns 0 for SQL NULL, so a NULL id or format column arrives here
                // as 0, not null; only ftpMode below checks for NULL.
                suppC.suppIdInt=new Integer(resset.getInt("ca_supplier_id"));
                suppC.supplierMarcID=new Integer(resset.getInt("ca_marc_std_id"));
                suppC.exhangeFormatIdInt=new Integer(resset.getInt("ca_marc_exchange_format_id"));
                suppC.exchangeFormatNameStr=resset.getString("ca_marc_exchange_format_name");
                suppC.marcName=resset.getString("ca_marc_std_name");                
                suppC.suppDescrStr=resset.getString("descr");
                suppC.ftpHost=resset.getString("ftp_host");
                suppC.ftpUser=resset.getString("ftp_user");
                suppC.ftpPassword=resset.getString("ftp_password");
                suppC.ftpDir=resset.getString("ftp_dir");
                suppC.ftpMode=new Integer(resset.getInt("ftp_mode"));                
                // wasNull reports on the column read last, so this check must stay directly after
                // the ftp_mode read; it turns a NULL mode into null instead of 0.
                if(resset.wasNull()){suppC.ftpMode=null;}
                suppC.oaiBibUrl=resset.getString("oai_bib_url");
                suppC.oaiHoldUrl=resset.getString("oai_hold_url");
                suppC.oaiSetPrefix=resset.getString("oai_set_prefix");
                suppC.oaiTitleNoPrefix=resset.getString("oai_title_no_prefix");
                suppC.oaiUser=resset.getString("oai_user");
                suppC.oaiPassword=resset.getString("oai_password");
                suppC.oaiRecordUrl=resset.getString("oai_record_url");
                // The created and modified texts are built by Validate from the timestamp and the
                // user id, and are only read, never sent back on insert or update.
                suppC.createdStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
                suppC.modifiedStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));


                caSupplierTab.put(suppC.suppIdInt,suppC);
            }
            return caSupplierTab;
        } finally {
            // resset is still null if the call failed before the cursor was fetched; a failure
            // while closing is ignored so the statement cleanup below still runs.
            if (resset!=null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }
            // Runs on success and on failure alike, so the connection's statements are released
            // after every read.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    /**
     *   Get all suppliers ids and names (descriptions) in ca_supplier.              
     *    <br>Return an OrderedTable.
     * @return OrderedTable. Key = ca_supplier_id. Value=descr.
     */
    public OrderedTable<Integer, String> getAllNames() throws SQLException {
        ResultSet resset = null;
        try {
            // Calls the same procedure as getAll but under its own cursor name, and keeps only the
            // id and descr columns.
            SPObj spObj = new SPObj("pkg_ca_supplier.get_all");
            spObj.setCur("getAllNames");

            dbConn.execute_sp(spObj,false);

            resset=spObj.getCur("getAllNames");
            
            OrderedTable<Integer, String> caSupplierTab = new OrderedTable<>();
            
            while (resset.next()) {
                caSupplierTab.put(
                        new Integer(resset.getInt("ca_supplier_id")),
                        resset.getString("descr"));


            }
            return caSupplierTab;
        } finally {
            if (resset!=null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     *   Insert a supplier in table CA_SUPPLIER.
     *    <br>Set suppIdInt in suppC.
     * @param suppC CaSupplierCon.
     */
    public void insert(CaSupplierCon suppC) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_supplier.dml_insert");
        // The generated id comes back through this out-parameter, which is registered before the
        // in-parameters.
        spObj.setOutint("ca_supplier_id");
        spObj.setIn(suppC.supplierMarcID   );
        spObj.setIn(suppC.suppDescrStr     );
        spObj.setIn(suppC.exhangeFormatIdInt);
        spObj.setIn(suppC.ftpHost          );
        spObj.setIn(suppC.ftpUser          );
        spObj.setIn(suppC.ftpPassword      );
        spObj.setIn(suppC.ftpDir           );
        spObj.setIn(suppC.ftpMode          );
        spObj.setIn(suppC.oaiBibUrl        );
        spObj.setIn(suppC.oaiHoldUrl       );
        spObj.setIn(suppC.oaiSetPrefix     );
        spObj.setIn(suppC.oaiTitleNoPrefix );
        spObj.setIn(suppC.oaiUser          );
        spObj.setIn(suppC.oaiPassword      );
        spObj.setIn(suppC.oaiRecordUrl      );
        dbConn.exesp(spObj);
        // Writes the new id into the caller's container, so the same object can be passed to
        // update or delete afterwards.
        suppC.suppIdInt = spObj.getInt("ca_supplier_id");
    }

    /**
     *   Update a supplier in table CA_SUPPLIER.
     * @param suppC CaSupplierCon.
     */
    public void update(CaSupplierCon suppC) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_supplier.dml_update");
        // The update arguments are the supplier id followed by the same fields, in the same order,
        // as in insert.
        spObj.setIn(suppC.suppIdInt        );
        spObj.setIn(suppC.supplierMarcID   );
        spObj.setIn(suppC.suppDescrStr     );
        spObj.setIn(suppC.exhangeFormatIdInt);
        spObj.setIn(suppC.ftpHost          );
        spObj.setIn(suppC.ftpUser          );
        spObj.setIn(suppC.ftpPassword      );
        spObj.setIn(suppC.ftpDir           );
        spObj.setIn(suppC.ftpMode          );
        spObj.setIn(suppC.oaiBibUrl        );
        spObj.setIn(suppC.oaiHoldUrl       );
        spObj.setIn(suppC.oaiSetPrefix     );
        spObj.setIn(suppC.oaiTitleNoPrefix );
        spObj.setIn(suppC.oaiUser          );
        spObj.setIn(suppC.oaiPassword      );
        spObj.setIn(suppC.oaiRecordUrl     );
        
        dbConn.exesp(spObj);
    }

    /**
     *   Delete a supplier from CA_SUPPLIER.
     * @param suppIdInt supplier id.
     */
    public void delete(Integer suppIdInt) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_supplier.dml_delete");
        spObj.setIn(suppIdInt);
        dbConn.exesp(spObj);
    }
}
