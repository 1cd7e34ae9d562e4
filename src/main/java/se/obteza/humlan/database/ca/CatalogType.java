package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the "ca_catalog_type" table
 *
 */
public class CatalogType {

    private DBConn dbConn = null;

    /**
     * Constructor.
     */
    public CatalogType(DBConn db) {
        dbConn=db;
    }   

    /**
     *   Returns a list of catalog types in ca_catalog_type.
     *   <BR>The list is kept and returned in an OrderedTable where
     *   <BR> key = catalog type id, value = CatalogTypeCon.
     */
    public OrderedTable<Integer, CatalogTypeCon> getAllInfo() throws SQLException {
        ResultSet resset = null;

        try {
            // 1 Execute stored procedure pkg_ca_catalog_type.get_all.
            SPObj spObj = new SPObj("pkg_ca_catalog_type.get_all");
            // 2 Register cursor before calling execute_sp.
            spObj.setCur("getAllInfo");

            dbConn.execute_sp(spObj,false);

            resset=spObj.getCur("getAllInfo");

            // 3 Loop through ResultSet
            CatalogTypeCon ctCon;
            OrderedTable<Integer, CatalogTypeCon> ordTab = new OrderedTable<>();

            while (resset.next()) {

                ctCon = new CatalogTypeCon();
                // getInt gives 0 for NULL, so a NULL type id or create_index is read as 0.
                ctCon.catalogTypeIdint=resset.getInt("ca_catalog_type_id");
                ctCon.nameStr=resset.getString("name");
                ctCon.searchCodeStr=resset.getString("search_code");
                ctCon.createIndexint=resset.getInt("create_index");
                ctCon.descStr=resset.getString("description");
                // getBoolean gives false for NULL, so a missing choose value means "not chosen".
                ctCon.chooseBool=resset.getBoolean("choose");
                ctCon.userIdCreateStr=resset.getString("sy_user_id_create");
                ctCon.userIdModifyStr=resset.getString("sy_user_id_modify");
                ctCon.createdStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
                ctCon.modifiedStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
                // Only the value 1 means true; 0, NULL, and any other number read as false.
                ctCon.visiblebool=resset.getInt("visible") == 1 ? true:false;
                ctCon.validateRecord=resset.getInt("validate_record") == 1 ? true:false;
                               
                // 4 Add data to list.
                ordTab.put(new Integer(ctCon.catalogTypeIdint),ctCon);
            }
            return ordTab;
        } finally {
            // 5 Close in finally to avoid recources being claimed by the cursor
            if (resset!=null) {
                try {
                    resset.close();
                } catch (SQLException e){}
            }
            // Runs after the cursor is closed and even on failure, so the statements on the shared
            // connection are always released.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    /**
     *   Returns a list of the visible catalog types in ca_catalog_type.
     *   <BR>The list is kept and returned in an OrderedTable where
     *   <BR> key = catalog type id, value = CatalogTypeCon.
     */
    public OrderedTable<Integer, CatalogTypeCon> getAllInfoVisible() throws SQLException {        
        ResultSet resset = null;

        try {
            // 1 Execute stored procedure pkg_ca_catalog_type.get_all_visible.
            SPObj spObj = new SPObj("pkg_ca_catalog_type.get_all_visible");
            // 2 Register cursor before calling execute_sp.
            spObj.setCur("getAllInfoVisible");

            // Same mapping as getAllInfo; only the procedure decides which rows count as visible.
            dbConn.execute_sp(spObj,false);

            resset=spObj.getCur("getAllInfoVisible");

            // 3 Loop through ResultSet
            CatalogTypeCon ctCon;
            OrderedTable<Integer, CatalogTypeCon> ordTab = new OrderedTable<>();

            while (resset.next()) {

                ctCon = new CatalogTypeCon();
                ctCon.catalogTypeIdint=resset.getInt("ca_catalog_type_id");
                ctCon.nameStr=resset.getString("name");
                ctCon.searchCodeStr=resset.getString("search_code");
                ctCon.createIndexint=resset.getInt("create_index");
                ctCon.descStr=resset.getString("description");
                ctCon.chooseBool=resset.getBoolean("choose");
                ctCon.userIdCreateStr=resset.getString("sy_user_id_create");
                ctCon.userIdModifyStr=resset.getString("sy_user_id_modify");
                ctCon.createdStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
                ctCon.modifiedStr=
                    Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
                ctCon.visiblebool=resset.getInt("visible") == 1 ? true:false;
                ctCon.validateRecord=resset.getInt("validate_record") == 1 ? true:false;
                               
                // 4 Add data to list.
                ordTab.put(new Integer(ctCon.catalogTypeIdint),ctCon);
            }
            return ordTab;
        } finally {
            // 5 Close in finally to avoid recources being claimed by the cursor
            if (resset!=null) {
                try {
                    resset.close();
                } catch (SQLException e){}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    
    
    
    /**
     *   Insert a row in ca_catalog_type and set the new id in catalogTypeCon.catalogTypeIdint.
     * 
     * @param catalogTypeCon catalog type data.
     */
    public void insert(
        CatalogTypeCon catalogTypeCon
    ) throws SQLException {
        // 1 Execute stored procedure pkg_ca_catalog_type.do_insert.
        SPObj spObj = new SPObj("pkg_ca_catalog_type.do_insert");
        
        spObj.setIn(catalogTypeCon.nameStr);
        spObj.setIn(catalogTypeCon.searchCodeStr);
        spObj.setIn(catalogTypeCon.createIndexint);
        // The two flags go to the database as 1/0, mirroring the == 1 test used when reading.
        spObj.setIn(catalogTypeCon.visiblebool?1:0);
        spObj.setIn(catalogTypeCon.validateRecord?1:0);
        spObj.setIn(catalogTypeCon.descStr);
        // chooseBool is passed as a boolean while the other two flags are sent as numbers.
        spObj.setIn(catalogTypeCon.chooseBool);
               
        // The new id is read back only after exesp succeeds, so a failed insert leaves
        // catalogTypeIdint unchanged.
        spObj.setOutint("id");
        
        dbConn.exesp(spObj);

        catalogTypeCon.catalogTypeIdint = spObj.getint("id");
    }

    /**
     *   Update catalog type row with parameter values.
     *
     * @param catalogTypeCon catalog type data.
     */
    public void update(
        CatalogTypeCon catalogTypeCon
    ) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_catalog_type.do_update");

        // The parameter order follows insert, with the id first to pick the row.
        spObj.setIn(catalogTypeCon.catalogTypeIdint);
        spObj.setIn(catalogTypeCon.nameStr);
        spObj.setIn(catalogTypeCon.searchCodeStr);
        spObj.setIn(catalogTypeCon.createIndexint);
        spObj.setIn(catalogTypeCon.visiblebool?1:0);
        spObj.setIn(catalogTypeCon.validateRecord?1:0);
        spObj.setIn(catalogTypeCon.descStr);
        spObj.setIn(catalogTypeCon.chooseBool);
               
        dbConn.exesp(spObj);
        }

    /**
     *   Delete row with parameter ca_catalog_type_id.
     *
     */
    public void delete(
        int id
    ) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_catalog_type.do_delete");
        spObj.setIn(id);

        dbConn.exesp(spObj);
     }
    
    /**
     *   Get catalog type id for this catalog.
     *
     */
    public int getCatalogTypeId(Integer catalogId
    ) throws SQLException {
    	    	
    	// Reads from the catalog package, not the catalog type package, to find the type of one
    	// catalog.
    	SPObj spObj = new SPObj("pkg_ca_catalog.get_catalog_type");
    	spObj.setIn(catalogId);
    	spObj.setOutint("catalogTypeId");
    	dbConn.exesp(spObj);
    	// getint returns a primitive, so a NULL result cannot be told apart from its default
    	// value.
    	int catalogTypeid = spObj.getint("catalogTypeId");
        
    	return catalogTypeid;
     }

    
}
