/*
 * Reads and writes code rows tied to borrower groups for one org through the shared DBConn. The
 * list method reads pkg_ci_borr_grp_ext.get_all_for_account into ExternalBorrGrpCon objects.
 * Insert, update and delete send fields of one such object to the pkg_tab_ci_borr_grp_ext
 * procedures and read nothing back.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class ExternalBorrGrp {
    
    private DBConn dbConn   = null;
    
    public ExternalBorrGrp( DBConn db ) {
        dbConn        = db;
    }
    
    public LinkedList<ExternalBorrGrpCon> getAllExternalGrp(Integer orgId) throws SQLException {
        // Null until getCur returns, which is why the finally block checks it before closing.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_borr_grp_ext.get_all_for_account");
            spObj.setCur("getAllExternalGrp");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllExternalGrp");
            
            // Rows are appended in cursor order with no key, so none are dropped.
            LinkedList<ExternalBorrGrpCon> extGrpOrdTab = new LinkedList<ExternalBorrGrpCon>();
            ExternalBorrGrpCon externalBorrGrpCon;
            
            while(resset.next( )) {
                externalBorrGrpCon = new ExternalBorrGrpCon();
                // Set from the argument, so each item holds the org id that was queried.
                externalBorrGrpCon.geOrgIdInt = orgId;
                externalBorrGrpCon.ciBorrGrpIdInt = new Integer(resset.getInt("ci_borr_grp_id"));
                externalBorrGrpCon.ciBorrGrpNameStr = resset.getString("ci_borr_grp_name");
                // The name column is stored as the code.
                externalBorrGrpCon.codeStr = resset.getString("name");
                externalBorrGrpCon.descrStr = resset.getString("descr");
                externalBorrGrpCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
                externalBorrGrpCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
                extGrpOrdTab.add(externalBorrGrpCon);
            }
            return extGrpOrdTab;
        } finally {
            // Close errors are ignored so both statement closes run on every exit.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Inputs go in as org id, group id, code, description.
     */
    public void insert(ExternalBorrGrpCon borrGrpCon) throws SQLException {  
        SPObj spObj = new SPObj("pkg_tab_ci_borr_grp_ext.dml_insert");
        spObj.setIn(borrGrpCon.geOrgIdInt);
        spObj.setIn(borrGrpCon.ciBorrGrpIdInt);
        spObj.setIn(borrGrpCon.codeStr);
        spObj.setIn(borrGrpCon.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Order differs from insert: code, then org id, group id and description.
     */
    public void update(ExternalBorrGrpCon borrGrpCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_grp_ext.dml_update");
        spObj.setIn(borrGrpCon.codeStr);
        spObj.setIn(borrGrpCon.geOrgIdInt);
        spObj.setIn(borrGrpCon.ciBorrGrpIdInt);
        spObj.setIn(borrGrpCon.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Only the code and org id are sent; group id and description are ignored.
     */
    public void delete(ExternalBorrGrpCon borrGrpCon) throws SQLException {      
        SPObj spObj = new SPObj("pkg_tab_ci_borr_grp_ext.dml_delete");
        spObj.setIn(borrGrpCon.codeStr);
        spObj.setIn(borrGrpCon.geOrgIdInt);
	dbConn.exesp(spObj);
    }
}
