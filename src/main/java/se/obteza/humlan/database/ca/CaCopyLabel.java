/*
 * Wraps the pkg_ca_copy_label stored procedures that attach a label to a copy, check a label,
 * fetch the next A label, read a label's details and remove a label. Each method builds an SPObj
 * named after its procedure and registers its in, out or cursor values. It then runs the object on
 * the shared DBConn and reads the results back, mostly into a new CaCopyLabelCon.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CaCopyLabel {
    /**
     * Connection handed in by the caller and used by every method, so it has to be a working
     * DBConn before any call is made.
     */
    private DBConn dbConn = null;

    /** Creates new CaCopyLabel */
    public CaCopyLabel(DBConn db) {
        dbConn = db;        
    }   
    
    /**
       Adds a label to the given copy.
    */
    public void add( int copyid, String labelStr ) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_copy_label.do_insert");
        
        // The label is registered before the copy id, the reverse of this method's own argument
        // order.
        spObj.setIn(labelStr);
        spObj.setIn(copyid);
        
        dbConn.exesp(spObj);
    }  
    
    /**
     * Sends the area, label, title number, catalog id and supplier id to check_label, then copies
     * the five out values into a fresh container. The catalog and supplier ids are boxed, so the
     * method accepts null for them.
     */
    public CaCopyLabelCon checkLabel( int localizationAreaId, String labelStr, String titleNo, Integer caCatalogId, Integer caSupplierId ) throws SQLException {
        CaCopyLabelCon labelCon = new CaCopyLabelCon();
        
        SPObj spObj = new SPObj("pkg_ca_copy_label.check_label");
        spObj.setIn(localizationAreaId);
        spObj.setIn(labelStr);
        spObj.setIn(titleNo);
        spObj.setIn(caCatalogId);
        spObj.setIn(caSupplierId);
        
        spObj.setOutint("label_type");      
        spObj.setOutint("ca_catalog_id");
        spObj.setOutint("ca_copy_id");
        spObj.setOutint("order");
        spObj.setOutStr("mainEntry",true);
        dbConn.exesp(spObj);
        
        labelCon.setLabelTypeint(spObj.getint("label_type"));
        labelCon.setCaCatalogId(spObj.getint("ca_catalog_id"));
        // The copy id is read with getInt into the container's Integer field, while the other
        // numbers go through getint into int fields.
        labelCon.setCaCopyId(spObj.getInt("ca_copy_id"));
        labelCon.setOrderint(spObj.getint("order"));
        labelCon.setMainEntryStr(spObj.getStr("mainEntry"));
        
        return labelCon;
    }
    
    /**
       Gets the next a label for copy level.       
    */
    public String getNextALabel() throws SQLException {
        // Takes no input; the procedure hands back the label as its single out string.
        SPObj spObj = new SPObj("pkg_ca_copy_label.get_next_label_A");
        spObj.setOutStr("label");
        dbConn.exesp(spObj);
        String ALabel = spObj.getStr("label");
        return ALabel;
    }
    
    /**
       Delete a label from copy table.
    */
    public void delete( String labelStr ) throws SQLException {
        // Only the label text identifies the row; no copy id is sent.
        SPObj spObj = new SPObj("pkg_ca_copy_label.do_delete");
        spObj.setIn(labelStr);
        dbConn.exesp(spObj);
    }
    
    
    public CaCopyLabelCon getInfo(String labelStr) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_copy_label.get_label_info");
            spObj.setCur("labels");
            spObj.setIn(labelStr);
            
            spObj.setOutStr("mainEntry",true);
            spObj.setOutint("id");
            
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("labels");
            
            CaCopyLabelCon labelCon = new CaCopyLabelCon();
            
            // An empty vector is set before the cursor is read, so a label with no rows yields an
            // empty list rather than null.
            labelCon.setLabelVec(new Vector<String>());
           
            // Each cursor row adds its label column in the order the cursor returns it.
            while( resset.next() ) {
                labelCon.getLabelVec().addElement(resset.getString("label"));
            }
            
            labelCon.setCaCopyId(spObj.getint("id"));
            labelCon.setMainEntryStr(spObj.getStr("mainEntry"));
            
            return labelCon;
            
        } finally {
            // This runs on success and on failure. A close error on the result set is swallowed so
            // that it cannot hide an exception from the body. Both statement handles on the shared
            // connection are released afterwards.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ignore) {}
            }
            
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Looks up the catalog record id for a label through an out value and returns it boxed, read
     * with getInt.
     */
    public Integer getCatalogID(String label) throws SQLException{
        SPObj spObj = new SPObj("pkg_ca_copy_label.get_ca_catalog_id");
        spObj.setIn(label);
        spObj.setOutint("ca_catalog_id");
        dbConn.exesp(spObj);
        
        return spObj.getInt("ca_catalog_id");
    }
}
