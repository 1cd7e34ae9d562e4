/*
 * Reads and writes subscription storage information through stored procedures run on a DBConn
 * supplied by the caller. Each method builds an SPObj that names a procedure, adds inputs from a
 * SubscriptionStorageInfo or an id, and runs it. The query reads rows from a named cursor into new
 * SubscriptionStorageInfo objects. Insert writes the generated id back into the given object, and
 * update needs that id.
 */
package se.obteza.humlan.database.pe.order;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

/**
* Subscription storage information database management. 
*/
public class SubscriptionStorageInfoDb {
    
    /**
     * Every call goes through this connection, and this class closes only statements on it, never
     * the connection.
     */
    private DBConn dbConn = null;

    
    public SubscriptionStorageInfoDb(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    
    /**
     * Inserts subscription storage information.
     */
    public void insertStorageInfo(SubscriptionStorageInfo storageInfo) throws SQLException {
        // The storage info id is not sent; the procedure returns it in the output named
        // subscr_storage_info, which is read after exesp.
        SPObj spObj = new SPObj("pkg_tab_pe_subscr_storage_info.dml_insert");
        spObj.setIn(storageInfo.getSubscriptionId());
        spObj.setIn(storageInfo.getStorageInfoField1());
        spObj.setIn(storageInfo.getStorageInfoField2());
        spObj.setIn(storageInfo.getStorageInfoField3());
        spObj.setIn(storageInfo.getStorageInfoField4());
        spObj.setIn(storageInfo.getStorageInfoField5());
        spObj.setIn(storageInfo.getStorageInfoField6());
        spObj.setOutint("subscr_storage_info");
        
        dbConn.exesp(spObj);
        
        // Sets the new id on the caller's object, so a later updateStorageInfo with the same
        // object refers to the inserted row.
        storageInfo.setSubscriptionStorageInfoId( 
            spObj.getInt("subscr_storage_info"));
    }

    
    /**
     * Updates subscription storage information.
     */
    public void updateStorageInfo(SubscriptionStorageInfo storageInfo) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_pe_subscr_storage_info.dml_update");
        // Sends the storage info id, not the subscription id, so that id must already be set by an
        // insert or a query; created and modified are not sent.
        spObj.setIn(storageInfo.getSubscriptionStorageInfoId());
        spObj.setIn(storageInfo.getStorageInfoField1());
        spObj.setIn(storageInfo.getStorageInfoField2());
        spObj.setIn(storageInfo.getStorageInfoField3());
        spObj.setIn(storageInfo.getStorageInfoField4());
        spObj.setIn(storageInfo.getStorageInfoField5());
        spObj.setIn(storageInfo.getStorageInfoField6());
        
        dbConn.exesp(spObj);
    }

    
    /**
     * Deletes a subscription storage information.
     */
    public void delStorageInfo(Integer subscriptionId) throws SQLException {
        // The only input is the subscription id from the caller, not a storage info id.
        SPObj spObj = new SPObj("pkg_tab_pe_subscr_storage_info.dml_delete");
        spObj.setIn(subscriptionId);
        dbConn.exesp(spObj);
    }
    

    
    /**
     * Returns storage information for subscription with given id.
     */
    public List<SubscriptionStorageInfo> getSubscriptionStorageInfo(Integer subscriptionId) throws SQLException {
        ResultSet resset = null;
        try {
            // The cursor is registered before the input id, and after the run it is read back
            // under the same name.
            SPObj spObj = new SPObj("pkg_pe_subscr_storage_info.get_all_for_subscription");
            spObj.setCur("StorageInfoCur");
            spObj.setIn(subscriptionId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("StorageInfoCur");
            
            List<SubscriptionStorageInfo> data = new ArrayList<SubscriptionStorageInfo>();
            
            while(resset.next()) {
                // getInt returns 0 for an SQL NULL, so the wasNull check that follows skips rows
                // without an id instead of storing them with id 0.
                Integer subscrStorageInfoId = new Integer(resset.getInt("pe_subscr_storage_info_id"));
                
                if (resset.wasNull()) {
                    continue;
                }

                // Each object gets the subscription id passed in rather than one read from the
                // row, so a null argument throws as soon as any row is returned.
                SubscriptionStorageInfo storageInfo = new SubscriptionStorageInfo(subscriptionId);
                storageInfo.setSubscriptionStorageInfoId(subscrStorageInfoId);
                storageInfo.setStorageInfoField1(resset.getString("storage_info_field_1"));
                storageInfo.setStorageInfoField2(resset.getString("storage_info_field_2"));
                storageInfo.setStorageInfoField3(resset.getString("storage_info_field_3"));
                storageInfo.setStorageInfoField4(resset.getDate("storage_info_field_4"));
                storageInfo.setStorageInfoField5(resset.getString("storage_info_field_5"));
                storageInfo.setStorageInfoField6(resset.getString("storage_info_field_6"));

                // Validate.formatCreateModInfo joins a timestamp and a user id into one string,
                // once for created and once for modified.
                storageInfo.setCreated(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                      resset.getString("sy_user_id_create")));
                storageInfo.setModified(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                      resset.getString("sy_user_id_modify")));
                
                data.add(storageInfo);
            }
            
            // An empty cursor gives an empty list, not null.
            return data;
        } finally {
            // Close errors on the result set are ignored so that both statement cleanups still run
            // and an earlier exception is not replaced.
            if (resset != null) {
                try {resset.close();} catch(SQLException e){}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }    
        
        
    }

    
}
