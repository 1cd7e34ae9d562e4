package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class Licence {
    
    private DBConn dbConn = null;
    
    /** Creates new Licence. Sets the dbConn member-viaribal to db.
        @param db Database dbConnection.
    */
    public Licence(DBConn db){
        dbConn = db;
    }

    
    /** Get the number of Licences.
        @return Licence number.
	*/
    public int getLicenceNo() throws SQLException {
        int count = 0;
        // Calls the same procedure as getCount but reads only the "count" out parameter.
        SPObj spObj = new SPObj("pkg_sy_licence.get_licence_info");
        spObj.setOutint("count");
        dbConn.exesp(spObj);
        count = spObj.getInt("count");
        return count;
    }
    
    
    /** Adds a Licence for the user in the organisation.
        @param orgId Organisation id.
        @param userId User id.
        @return The id of the new Licence.
    */
    public int add(int orgId, String userId) throws SQLException {
        // Adds an ordinary licence, with both the z3970 and web flags false.
        return add(orgId, userId, false, false);
    }
    
    /**
     * Parameters are bound by position, so the setIn order must match the procedure's signature:
     * organisation, user, z3970 flag, web flag.
     */
    public int add(int orgId, String userId, boolean z3970, boolean webLicence) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_licence.do_insert");
        spObj.setIn(orgId);
        spObj.setIn(userId);
        spObj.setIn(z3970);
        spObj.setIn(webLicence);
        spObj.setOutint("id");
        dbConn.exesp(spObj);
        int id = spObj.getInt("id");
        return id;
    }
    
    
    /** Deletes the Licence corresponding to <b>id</b> in the database.
        @param id The id/organisation id of the Licence.
	*/
    public void delete(int id) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_licence.do_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }
    
    
    /** Updates the Licence corresponding to <b>id</b> in the database.
        @param id The id/organisation id of the Licence.
	*/
    public void update(int id) throws SQLException {
        // Unlike add and delete, this calls the pkg_tab_sy_licence package, and only the id is
        // passed.
        SPObj spObj = new SPObj("pkg_tab_sy_licence.dml_update");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }
    
    
    /** Creates the Licence-key for the Model.
        @param licCon Model(LicenceCon)
    */
    public String createKey(LicenceCon licCon) throws SQLException {
        // The four inputs are bound by position as host, acc, type and licence count; reordering
        // them changes the key the procedure computes.
        SPObj spObj = new SPObj("pkg_sy_licence.create_licence_key");
        spObj.setIn(licCon.hostStr);
        spObj.setIn(licCon.accStr);
        spObj.setIn(licCon.typeStr);
        spObj.setIn(licCon.noLicint);
        spObj.setOutStr("key");
        dbConn.exesp(spObj);
        String key = spObj.getStr("key");
        return key;
    }


    /** Creates the Licence-Module-key for the Model.
        @param licCon Model(LicenceCon)
    */
    public String createModuleKey(LicenceCon licCon) throws SQLException{
        // Only host and type are passed; the licence count plays no part in the module key.
        SPObj spObj = new SPObj("pkg_sy_licence.create_module_key");
        spObj.setIn(licCon.hostStr);
        spObj.setIn(licCon.typeStr);
        spObj.setOutStr("modulekey");
        dbConn.exesp(spObj);
        String key = spObj.getStr("modulekey");
        return key;
    }
    
    
    /** Retrieves the numbers from the view - LicenceCon Model is only used when calling this
        method.
        @param licCon Receives the numbers read from the database/View.
	*/
    public void getCount(LicenceCon licCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_licence.get_licence_info");
        
        // The four out parameters are registered before execution so they can be read back by name
        // afterwards.
        spObj.setOutint("total");
        spObj.setOutint("inuse");
        spObj.setOutint("inuse_z3970");
        spObj.setOutint("inuse_web");
        
        dbConn.exesp(spObj);
        
        // Fills the licence total and the in-use counts on the caller's LicenceCon; "inuse_web" is
        // registered but not copied into it.
        licCon.noLicint = spObj.getint("total");
        licCon.noLicInUseint = spObj.getint("inuse");
        licCon.noZ3970Lic = spObj.getint("inuse_z3970");
    }
    
    
    /** Updates the number of used licences in the Model.
        @param licCon Contains the information that shall be written to the database.
        @return Updated number.	
	*/
    public int renewLicences(LicenceCon licCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_licence.update_licences");
        // The licence key and organisation id are bound in that order; the returned count is the
        // procedure's "count" out value.
        spObj.setIn(licCon.licKeyStr);
        spObj.setIn(licCon.geOrgIdint);
        spObj.setOutint("count");
        dbConn.exesp(spObj);
        int count = spObj.getint("count");
        return count;
    }
    
    /** Look up all login requests matching the dates, provided the login occurred
     *  within the date range.
     * @param startDate the start date
     * @param stopDate the stop date
     * @return an ordered table where the key is the row number and the content is a UserLoginHistCon
     * filled from:<br>
     *<ul>
     * <li>String sy_user_id</li>
     * <li>String sy_user_name</li>
     * <li>int    action</li> 
     * <li>String action_text</li> 
     * <li>Date   action_datetime</li>
     * <li>int    ge_org_id_unit</li> 
     * <li>String ge_org_unit_name</li> 
     * <li>int    ci_unit_id</li> 
     * <li>String ci_unit_name</li> 
     * </ul>
     * @throws SQLException if an error occur.
     */
    public OrderedTable<Integer,UserLoginHistCon> getAllLoginHist(Date startDate, Date stopDate) throws SQLException {
        // Kept outside the try so the finally block can close it even when the call fails before a
        // cursor is read.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_user_login_hist.get_all");
            spObj.setCur("getAllLoginHist");
            spObj.setIn(startDate);
            spObj.setIn(stopDate);
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAllLoginHist");
               
            OrderedTable<Integer,UserLoginHistCon> ordTab = new  OrderedTable<Integer,UserLoginHistCon>();
            UserLoginHistCon userLoginHistCon = null;
            
            // Rows are keyed 0, 1, 2... in cursor order, so keys show the order the procedure
            // returned and not any database id.
            int row = 0;
            while (resset.next()){
                userLoginHistCon = new UserLoginHistCon();
                userLoginHistCon.syUserId = resset.getString("sy_user_id");
                userLoginHistCon.userName = resset.getString("sy_user_name"); 
                userLoginHistCon.action = resset.getInt("action"); 
                userLoginHistCon.actionStr = resset.getString("action_text"); 
                // Read as a timestamp so the time of day is kept, not just the date.
                userLoginHistCon.actionDate = resset.getTimestamp("action_datetime");
                userLoginHistCon.geOrgId = resset.getInt("ge_org_id_unit"); 
                userLoginHistCon.geOrgName = resset.getString("ge_org_unit_name"); 
                userLoginHistCon.ciUnitId = resset.getInt("ci_unit_id");
                userLoginHistCon.ciUnitName = resset.getString("ci_unit_name");
                
                ordTab.put(row, userLoginHistCon);
                row++;
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try{
                    resset.close();
                }catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
