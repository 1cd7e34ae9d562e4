/*
 * Reads and writes code rows tied to borrower extra 1 values for one org through the shared
 * DBConn. The list method reads pkg_ci_borr_extra_1_ext.get_all_for_account into
 * ExternalBorrExtra1Con objects, in cursor order. Insert, update and delete pass fields of one
 * such object to the pkg_tab_ci_borr_extra_1_ext procedures and return nothing.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class ExternalBorrExtra1 {
    
    private DBConn dbConn   = null;
    
    public ExternalBorrExtra1( DBConn db ) {
        dbConn        = db;
    }
    
    public LinkedList<ExternalBorrExtra1Con> getAllExternalExtra1(Integer orgId) throws SQLException {
        // Null until getCur returns, so the finally block closes it only if it was obtained.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_borr_extra_1_ext.get_all_for_account");
            spObj.setCur("getAllExternalExtra1");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllExternalExtra1");
            
            // A list rather than a keyed table, so every cursor row is kept even if ids repeat.
            LinkedList<ExternalBorrExtra1Con> extExtra1LinkedList = new LinkedList<ExternalBorrExtra1Con>();
            ExternalBorrExtra1Con externalBorrExtra1Con;
            
            while(resset.next( )) {
                externalBorrExtra1Con = new ExternalBorrExtra1Con();
                // Taken from the argument, not from the row, so all items carry the requested org
                // id.
                externalBorrExtra1Con.geOrgIdInt = orgId;
                externalBorrExtra1Con.ciBorrExtra1IdInt = new Integer(resset.getInt("ci_borr_extra_1_id"));
                externalBorrExtra1Con.ciBorrExtra1NameStr = resset.getString("ci_borr_extra_1_name");
                // The name column fills codeStr.
                externalBorrExtra1Con.codeStr = resset.getString("name");
                externalBorrExtra1Con.descrStr = resset.getString("descr");
                externalBorrExtra1Con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
                externalBorrExtra1Con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
                extExtra1LinkedList.add(externalBorrExtra1Con);
            }
            
            return extExtra1LinkedList;
        } finally {
            // Swallowing close errors keeps both statement closes running on success and failure
            // alike.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Inputs go in as org id, extra 1 id, code, description.
     */
    public void insert(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {  
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_insert");
        spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
        spObj.setIn(externalBorrExtra1Con.ciBorrExtra1IdInt);
        spObj.setIn(externalBorrExtra1Con.codeStr);
        spObj.setIn(externalBorrExtra1Con.descrStr);
	dbConn.exesp(spObj);
    }
    
    
    /**
     * Unlike insert, the code goes first, then org id, extra 1 id and description.
     */
    public void update(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_update");
        spObj.setIn(externalBorrExtra1Con.codeStr);
        spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
        spObj.setIn(externalBorrExtra1Con.ciBorrExtra1IdInt);
        spObj.setIn(externalBorrExtra1Con.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Only code and org id are sent; the extra 1 id and description are left out.
     */
    public void delete(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {      
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_delete");
        spObj.setIn(externalBorrExtra1Con.codeStr);
        spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
	dbConn.exesp(spObj);
    }
}
