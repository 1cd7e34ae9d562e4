/*
 * Reads and writes code rows tied to borrower categories for one org through the shared DBConn.
 * The list method reads pkg_ci_borr_cat_ext.get_all_for_account into ExternalBorrCatCon objects.
 * Insert, update and delete send fields of such an object to the pkg_tab_ci_borr_cat_ext
 * procedures and read nothing back.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class ExternalBorrCat {
    
    private DBConn dbConn   = null;
    
    public ExternalBorrCat( DBConn db ) {
        dbConn        = db;
    }
    
    public LinkedList<ExternalBorrCatCon> getAllExternalCat(Integer orgId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_borr_cat_ext.get_all_for_account");
            spObj.setCur("getAllExternalCat");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllExternalCat");
            
            // Keeps every row in cursor order with no key, so rows sharing a category id all stay.
            LinkedList<ExternalBorrCatCon> extCatOrdTab = new LinkedList<ExternalBorrCatCon>();
            ExternalBorrCatCon externalBorrCatCon;
            
            while(resset.next( )) {
                externalBorrCatCon = new ExternalBorrCatCon();
                // The org id comes from the argument, not the row, so every item carries the org
                // that was asked for.
                externalBorrCatCon.geOrgIdInt = orgId;
                externalBorrCatCon.ciBorrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
                externalBorrCatCon.ciBorrCatNameStr = resset.getString("ci_borr_cat_name");
                // The name column is stored as the code.
                externalBorrCatCon.codeStr = resset.getString("name");
                externalBorrCatCon.descrStr = resset.getString("descr");
                externalBorrCatCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
                externalBorrCatCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
                extCatOrdTab.add(externalBorrCatCon);
            }
            
            return extCatOrdTab;
        }  finally {
            // Close errors are swallowed so the statement closes still run on every exit.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Inputs go in as org id, category id, code, description.
     */
    public void insert(ExternalBorrCatCon borrCatCon) throws SQLException  {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_insert");
        spObj.setIn(borrCatCon.geOrgIdInt);
        spObj.setIn(borrCatCon.ciBorrCatIdInt);
        spObj.setIn(borrCatCon.codeStr);
        spObj.setIn(borrCatCon.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Sends the same four values in the same order as insert.
     */
    public void update(ExternalBorrCatCon borrCatCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_update");
        spObj.setIn(borrCatCon.geOrgIdInt);
        spObj.setIn(borrCatCon.ciBorrCatIdInt);
        spObj.setIn(borrCatCon.codeStr);
        spObj.setIn(borrCatCon.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Only the code and org id are sent; category id and description are not used.
     */
    public void delete(ExternalBorrCatCon borrCatCon) throws SQLException  {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_delete");
        spObj.setIn(borrCatCon.codeStr);
        spObj.setIn(borrCatCon.geOrgIdInt);
	dbConn.exesp(spObj);
    }
}
