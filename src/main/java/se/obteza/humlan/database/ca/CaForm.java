package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Reads catalogue form (format template) data through the shared DBConn.
 */
public class CaForm  {

    private DBConn dbConn = null;
    
    /** Creates a new instance of CaForm */
    public CaForm(DBConn db) {
        dbConn = db;
	}
    
    /** Returns the default format for the current user 
     * @return Integer with id of the default format
     *
     */
    public Integer getDefaultFormat()  throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_generic_form.get_user_form_default");
        spObj.setOutint("defformat");
        dbConn.exesp(spObj);
        
        // Reads the OUT parameter that was registered before exesp; the name must match
        // "defformat".
        return spObj.getInt("defformat");
    }    
    
     /** Returns a IdCodeTable including all catalogues matching the supplied title 
      * @param titleNoStr Title number 
      * @param supplierId The supplier id
      * @return IdCodeNameTable<Integer, String, String> A IdCodeNameTab with id, code, description
      * 
      */
    public IdCodeNameTable<Integer, String, String> getAllCatalogForTitle(String titleNoStr, Integer supplierId) 
    throws SQLException 
    {
        
        ResultSet resset = null;
        
        try {
            // open cursor
            SPObj spObj = new SPObj("pkg_ca_catalog.get_catalog_for_title");
            spObj.setIn(titleNoStr);
            spObj.setIn(supplierId);
            
            spObj.setCur("catid");
            
            // open resultset (weak)
            dbConn.execute_sp(spObj, false);
            // The cursor name must match the one given to setCur above.
            resset = spObj.getCur("catid");
            
            // The table key is the row position starting at 0, not the catalogue id, so the keys
            // are 0..n-1 in cursor order.
            int rowNo = 0;
            
            IdCodeNameTable<Integer, String, String> catalogIdTab =
                    new IdCodeNameTable<Integer, String, String>();

            // No match gives an empty table, not null.
            while (resset.next()) {
                // insert cur-obj into tab
                catalogIdTab.put(new Integer(rowNo),
                                 resset.getString("ca_catalog_id"),
                                 null);
                rowNo++;
            }
            
            return catalogIdTab; // return data to client
        } finally {
            // close resultset
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                    // not possible to catch
                }
            
            // in any case close db stmt.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


	 /** Returns all catalogue forms. If only_visibly is true then only Forms 
      * with visibility = true will be returned. 
	  * @param only_visibly Boolean indicating if only visible forms will be returned
      * @return OrderedTable<Integer, CaFormCon> A list of CaFormCon containing all format templates
      * 
      */
    public OrderedTable<Integer, CaFormCon> getAllForms(boolean only_visibly) 
                                                    throws SQLException {
        
        ResultSet resset = null;
        
        try {            
            SPObj spObj;
			// Both branches register the same cursor name, so the getCur call after them works for
			// either one.
			if (only_visibly) {
				spObj = new SPObj("pkg_ca_generic_form.get_all_visible");
				spObj.setCur("getAllForms");
			} else {
				spObj = new SPObj("pkg_ca_generic_form.get_all");
				spObj.setCur("getAllForms");
				// Only the get_all procedure takes this extra boolean input; get_all_visible takes
				// none.
				spObj.setIn(false);
			}
            // open resultset (weak)
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForms");
            
            // create new formatOrdTab
            OrderedTable<Integer, CaFormCon> formatOrdTab =
                    new OrderedTable<Integer, CaFormCon>();

            while (resset.next()) {
                // create cur-obj
                CaFormCon caFormCon = new CaFormCon();
                
                // fetch current row to cur-obj
                caFormCon.caGenericFormIdInt =
                    new Integer(resset.getInt("ca_generic_form_id"));
                caFormCon.descrStr = resset.getString("name");
                
                // insert cur-obj into ordtab
                formatOrdTab.put(caFormCon.caGenericFormIdInt, caFormCon);
            }
            
           
            
            return formatOrdTab; // return data to client
        } finally {
            // close resultset
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                    // not possible to catch
                }
            
            // in any case close stmt.
            dbConn.closecStmt();
			dbConn.closeCallableStatement();
        }
    }
}
