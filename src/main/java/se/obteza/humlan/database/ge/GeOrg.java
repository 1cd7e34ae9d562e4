/*
 * Reads organisation data from database stored procedures in the pkg_ge_org package and turns the
 * rows into collections and records for callers. Every method follows the same pattern: build an
 * SPObj named after a procedure, bind inputs in the order the procedure expects, run it through
 * the shared dbConn, then read either scalar out-parameters or a ref cursor. Cursor-based methods
 * walk the ResultSet once, copying each row into a new value object. Each method then closes the
 * ResultSet and calls the connection's two statement-closing methods in a finally block. Most
 * lookups are scoped by the session's organisation group taken from GlobalInfo.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class GeOrg {

    /**
     * Every method uses whichever connection is held here at call time, so replacing it through
     * setDbConn redirects all later queries; it must be non-null before any query runs.
     */
    private DBConn dbConn = null;
    
    public GeOrg(DBConn db) {
        dbConn = db;
    }
    
    /**
     * Does not close or otherwise touch the previous connection; it only swaps the reference.
     */
    public void setDbConn(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    public Integer getInstallation() throws SQLException {

        Integer id = null;

        // A procedure with no inputs and a single integer out-parameter "id"; the name passed to
        // setOutint must match the one read back by getInt below.
        SPObj spObj = new SPObj("pkg_ge_org.get_installation_org");
        spObj.setOutint("id");
        dbConn.exesp(spObj);

        id = spObj.getInt("id");
        
        return id;
    }
    
    /**
     * Returns one OrgCircCon per cursor row for the session's organisation group, pairing an
     * organisation with a unit where the row has one.
     */
    public Vector<OrgCircCon> getAllOrgUnit() throws SQLException {
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_all_org_unit");
          // The label registered with setCur is the key used later with getCur to fetch the
          // cursor, so the two strings must stay identical.
          spObj.setCur("getAllOrgUnit"); 
          // Inputs are positional, so the cursor registration and this group id must stay in the
          // order the procedure declares them.
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getAllOrgUnit"); 
          Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
          while (resset.next()) {
             OrgCircCon tempCon = new OrgCircCon();
             // JDBC getInt returns 0 for SQL NULL, so wasNull is checked right after the read to
             // turn a missing id into null rather than a false 0.
             tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
             if (resset.wasNull())
                tempCon.geOrgIdInt = null;
             // No wasNull check follows this read, so a NULL organisation type arrives as 0.
             tempCon.geOrgTypeInt = new Integer(resset.getInt("ge_org_type"));
             tempCon.geOrgCodeStr = resset.getString("code");
             // The organisation label comes from the shortname column, while the name column is
             // stored as the unit description.
             tempCon.geOrgNameStr = resset.getString("shortname"); 
             // Same 0-versus-NULL handling as the organisation id: a row without a unit gets
             // unitIdInt null, for example an organisation-only row yields geOrgIdInt 12 and
             // unitIdInt null.
             tempCon.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
             if (resset.wasNull())
                tempCon.unitIdInt = null;
             tempCon.unitDescStr = resset.getString("name");               
             vec.addElement(tempCon);
          }
          return vec;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }
    
    /**
     * Convenience overload that scopes the lookup to the session's account organisation and
     * organisation group.
     */
    public OrderedTable<Integer, String> getAllBranchForOrg() throws SQLException {
        return getAllBranchForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
    }
    
    /**
     * Lets the caller pick the account organisation while keeping the session's organisation
     * group.
     */
    public OrderedTable<Integer, String> getAllBranchForOrg(int acctOrgId) throws SQLException {
       return getAllBranchForOrg(acctOrgId, GlobalInfo.getOrgGrpId());
    }
    
    /**
     * Returns a map from organisation id to name, built from the same procedure that
     * getBranchNameCodeForOrg reads more columns from.
     */
    public OrderedTable<Integer, String> getAllBranchForOrg(int acctOrgId, Integer geOrgGrpID) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org.get_all_loan_org_for_acc_org");
            spObj.setCur("getAllBranchForOrg2"); 
            spObj.setIn(acctOrgId);
            
            // The group id is an Integer, so a caller may pass null.
            spObj.setIn(geOrgGrpID);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllBranchForOrg2");            
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {               
                // Only id and name are kept; a NULL ge_org_id would become key 0 because no
                // wasNull check is made.
                ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null)
                try{resset.close();} catch(SQLException e){}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    public IdCodeNameTable<Integer, String, String> getAllBranchCoopRes() throws SQLException {
	       ResultSet resset = null;
	       try {
	          // Always scoped by the session's account organisation and group; there is no
	          // overload taking them as arguments.
	          SPObj spObj = new SPObj("pkg_ge_org.get_loan_org_coop_for_acc_org");
	          spObj.setCur("getAllBranchForOrg"); 	          

	          spObj.setIn(GlobalInfo.getAcctOrgId());
	          spObj.setIn(GlobalInfo.getOrgGrpId());
	          dbConn.execute_sp(spObj, false);
	          resset = spObj.getCur("getAllBranchForOrg");	          
	          // Each row is stored with the id as key, the ge_org_coop_str column in the code slot
	          // and the name column in the name slot.
	          IdCodeNameTable<Integer, String, String> idCodeNameTable = new IdCodeNameTable<Integer, String, String>();
	          while (resset.next())	              
	             idCodeNameTable.put(new Integer(resset.getInt("ge_org_id")), resset.getString("ge_org_coop_str"), resset.getString("name"));

	          return idCodeNameTable;
	       } finally {
	          if (resset != null)
	             try{resset.close();} catch(SQLException e){}
	          dbConn.closecStmt();
	          dbConn.closeCallableStatement();
	       }
	}

    /*
     * Retrieve name and code for a geOrgID
     */
    public IdCodeNameCon getInfoForGeOrgId(int id) throws SQLException {

        // Unlike the cursor methods, this uses exesp with three string out-parameters and no
        // finally cleanup in this method.
        IdCodeNameCon idCodeName = new IdCodeNameCon();
        
        SPObj spObj = new SPObj("pkg_ge_org.get_info");
        spObj.setIn(id);
        spObj.setOutStr("name");
        spObj.setOutStr("shortname");
        spObj.setOutStr("code");
        dbConn.exesp(spObj);
        
        // The id is copied from the argument rather than read back from the procedure, so the
        // result carries the requested id even if the name fields come back null.
        idCodeName.idInt = id;
        idCodeName.nameStr = spObj.getStr("name");
        idCodeName.shortNameStr = spObj.getStr("shortname");
        idCodeName.codeStr = spObj.getStr("code");

        return idCodeName;
    }
    
    
    /**
     * @param acctOrgId
     * @param geOrgGrpId 
     * @return OrderedTable - (Key Integer, Value IdCodeNameCon)
     */
    public OrderedTable<Integer, IdCodeNameCon> getBranchNameCodeForOrg(int acctOrgId, Integer geOrgGrpId) throws SQLException {
        // Same procedure and inputs as the three-argument getAllBranchForOrg, but keeps full
        // IdCodeNameCon records keyed by organisation id.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org.get_all_loan_org_for_acc_org");
            spObj.setCur("getBranchNameCodeForOrg"); 
            spObj.setIn(acctOrgId);
            spObj.setIn(geOrgGrpId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getBranchNameCodeForOrg");            
            OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
            
            while (resset.next()) {
                IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
                Integer idInt = new Integer(resset.getInt("ge_org_id"));
                idCodeNameCon.idInt = idInt;
                idCodeNameCon.nameStr = resset.getString("name");
                idCodeNameCon.codeStr = resset.getString("code");
                idCodeNameCon.shortNameStr = resset.getString("shortname");
                // The substitute id is optional; wasNull turns the 0 that getInt returns for NULL
                // into null, so a row without a substitute gives idIntSubstitute null.
                idCodeNameCon.idIntSubstitute = resset.getInt("ge_org_id_substitute");
                if (resset.wasNull())
                    idCodeNameCon.idIntSubstitute = null;                
                ordTab.put(idInt, idCodeNameCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try{resset.close();} catch(SQLException e){}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Reads exactly the same columns as getBranchNameCodeForOrg and builds the result the same
     * way; only the procedure differs.
     */
    public OrderedTable<Integer, IdCodeNameCon> getAllOrgElgForAccOrg(int acctOrgId, Integer geOrgGrpId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org.get_all_org_elg_for_acc_org");
            // The cursor label is shared with getBranchNameCodeForOrg; that works because each
            // call builds its own SPObj.
            spObj.setCur("getBranchNameCodeForOrg"); 
            spObj.setIn(acctOrgId);
            spObj.setIn(geOrgGrpId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getBranchNameCodeForOrg");            
            OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
            
            while (resset.next()) {
                IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
                Integer idInt = new Integer(resset.getInt("ge_org_id"));
                idCodeNameCon.idInt = idInt;
                idCodeNameCon.nameStr = resset.getString("name");
                idCodeNameCon.codeStr = resset.getString("code");
                idCodeNameCon.shortNameStr = resset.getString("shortname");
                idCodeNameCon.idIntSubstitute = resset.getInt("ge_org_id_substitute");
                if (resset.wasNull())
                    idCodeNameCon.idIntSubstitute = null;                
                ordTab.put(idInt, idCodeNameCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try{resset.close();} catch(SQLException e){}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    /**
     * Shorthand for the three-argument form with restricted set to false.
     */
    public Vector<OrgCircCon> getAllOverOrgUnit(Integer orgId, Integer unitId) throws SQLException {
        return getAllOverOrgUnit(orgId, unitId, false);
    }
    
    /**
     * Either id may be null since both are boxed; they are bound in the order organisation, unit,
     * then the restricted flag.
     */
    public Vector<OrgCircCon> getAllOverOrgUnit(Integer orgId, Integer unitId, boolean restricted) throws SQLException {
        ResultSet resset = null;
        try {
           SPObj spObj = new SPObj("pkg_ge_org.get_all_over_org_unit");
           spObj.setCur("getAllOverOrgUnit"); 
           spObj.setIn(orgId);
           spObj.setIn(unitId);
           spObj.setIn(restricted);
           dbConn.execute_sp(spObj, false);
           resset = spObj.getCur("getAllOverOrgUnit"); 
           Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
           while (resset.next()) {
              // Mirrors the row mapping of getAllOrgUnit except that the organisation type is not
              // read, so geOrgTypeInt stays at whatever OrgCircCon starts with.
              OrgCircCon tempCon = new OrgCircCon();
              tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
              if (resset.wasNull())
                 tempCon.geOrgIdInt = null;
              tempCon.geOrgCodeStr = resset.getString("code");
              tempCon.geOrgNameStr = resset.getString("shortname"); 
              tempCon.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
              if (resset.wasNull())
                 tempCon.unitIdInt = null;
              tempCon.unitDescStr = resset.getString("name");               
              vec.addElement(tempCon);
           }
           return vec;
        } finally {
           if (resset != null)
              try{resset.close();} catch(SQLException e){}
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
     }
    
        
    /**
     * @return IdCodeNameTable
     *
     * Get all organizations in an organization in an
     * IdCodeNameTable where the key = geOrgIdInt and
     * the values are the code and the name
     *
     */
    public IdCodeNameTable<Integer, String, String> getAllAcctOrgHierarchy(int orderBy) throws SQLException {
       // The orderBy value is handed straight to the procedure; this method applies no ordering of
       // its own.
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_all_account_org_hierarchy");
          spObj.setCur("getOrgValues");
          // A fixed false is always bound as the first input, ahead of orderBy and the session
          // group.
          spObj.setIn(false);
          spObj.setIn(orderBy);
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getOrgValues");
          IdCodeNameTable<Integer, String, String> orgValTab = new IdCodeNameTable<Integer, String, String>();
          while (resset.next())
             orgValTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("code"), resset.getString("name")); 
          return orgValTab;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }    
    
    
    /**
     * @param orgtypeint
     * @return OrderedTable
     *
     * Get all organizations of the given type in an
     * OrderedTable where the key = geOrgIdInt and
     * value = the name
     *
     */
    public OrderedTable<Integer, String> getAllOrgOfType(int orgtypeint) throws SQLException {
       // The group filter depends on the requested type: with orgtypeint 1 the group id is null,
       // with any other value such as 3 it is GlobalInfo.getOrgGrpId().
       ResultSet resset = null;
       Integer geOrgGrpId;
       if(orgtypeint == 1)
       {
    	   geOrgGrpId = null;
       }
       else
       {
    	   geOrgGrpId = GlobalInfo.getOrgGrpId();
       }
       try {

          SPObj spObj = new SPObj("pkg_ge_org.get_all_of_org_type");
          spObj.setCur("getAllOrgOfType");
          // The type is bound before the possibly-null group id, matching the procedure's
          // parameter order.
          spObj.setIn(orgtypeint);
          spObj.setIn(geOrgGrpId);
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getAllOrgOfType");
          OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
          while (resset.next())
             ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name")); 
          return ordTab;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }
    
    
    /**
     * Calls the same procedure as getOrgHierarchyForAcctOrg, but always binds a null group and a
     * fixed order value of 4 instead of the session group and a caller-chosen order.
     */
    public OrderedTable<Integer, String> getOrgHierarchy(Integer acctOrgId) throws SQLException {
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy_for_account_org");
          spObj.setCur("getOrgHierarchy");
          spObj.setIn(acctOrgId);
          spObj.setIn((Integer)null);
          spObj.setIn(4);
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getOrgHierarchy");
          OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
          while (resset.next())
             ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("ge_org_name")); 
          return ordTab;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }

    
    /**
     * Returns id and short name pairs in cursor order; no unit fields are filled in.
     */
    public Vector<OrgCircCon> getCircOrgHierarchy(Integer acctOrgId) throws SQLException {
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy_for_acc_org");
          spObj.setCur("getCircOrgHierarchy2");
          spObj.setIn(acctOrgId);
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getCircOrgHierarchy2");
          Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
          while (resset.next()) {
             OrgCircCon tempCon = new OrgCircCon();
             tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
             // A NULL organisation id becomes null instead of 0, as in the other row mappers.
             if (resset.wasNull())
                tempCon.geOrgIdInt = null;
             tempCon.geOrgNameStr = resset.getString("ge_org_shortname");
             vec.addElement(tempCon);
          }
          return vec;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }
    

    /**
     * Populates an OrderedTable with all organization from the hierarchy
     * based on the passed accountOrgId and orgGroupId.
     * 
     * @param acctOrgId
     * @param orderBy
     * @throws SQLException
     */
    public OrderedTable<Integer, IdCodeNameCon> getOrgHierarchyForAcctOrg(Integer acctOrgId, int orderBy) throws SQLException {
        // Binds the account organisation, the session group and the caller's orderBy, in that
        // order.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy_for_account_org");
            spObj.setCur("getOrgHierarchyForAccountOrg");
            spObj.setIn(acctOrgId);
            spObj.setIn(GlobalInfo.getOrgGrpId());
            spObj.setIn(orderBy);
            dbConn.execute_sp(spObj, false);
            
            resset = spObj.getCur("getOrgHierarchyForAccountOrg");
            
            OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
            while (resset.next()) {
                IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
                // Autoboxing turns the int into the Integer key used below; a NULL id would arrive
                // as 0 because there is no wasNull check.
                idCodeNameCon.idInt = resset.getInt("ge_org_id");
                idCodeNameCon.codeStr = resset.getString("ge_org_code");
                idCodeNameCon.nameStr = resset.getString("ge_org_name");
                idCodeNameCon.shortNameStr = resset.getString("ge_org_shortname");
                ordTab.put(idCodeNameCon.idInt, idCodeNameCon);
            }
            return ordTab;
        } finally {
            if (resset != null)
                try{resset.close();} catch(SQLException e){}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    
    /**
     * Keeps every row from get_hierarchy_name, both organisation-only rows and rows with a unit.
     */
    public Vector<OrgCircCon> getCircOrgNameHierarchy(Integer acctOrgId) throws SQLException {
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy_name");
          spObj.setCur("getCircOrgNameHierarchy");
          spObj.setIn(acctOrgId);
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("getCircOrgNameHierarchy");
          Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
          while (resset.next()) {
             OrgCircCon tempCon = new OrgCircCon();
             tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
             if (resset.wasNull())
                tempCon.geOrgIdInt = null;
             tempCon.geOrgNameStr = resset.getString("ge_org_name");
             // A row without a unit gets unitIdInt null, which lets callers tell organisation rows
             // from unit rows.
             tempCon.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
             if (resset.wasNull())
                tempCon.unitIdInt = null;
             tempCon.unitDescStr = resset.getString("ci_unit_name");
             vec.addElement(tempCon);
          }
          return vec;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }
    
    
    /**
     * Uses the same procedure and mapping as getCircOrgNameHierarchy but filters the rows
     * afterwards.
     */
    public Vector<OrgCircCon> getOrgNameHierarchy(Integer acctOrgId) throws SQLException {
        ResultSet resset = null;
        try {
           SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy_name");
           spObj.setCur("getOrgNameHierarchy");
           spObj.setIn(acctOrgId);
           spObj.setIn(GlobalInfo.getOrgGrpId());
           dbConn.execute_sp(spObj, false);
           resset = spObj.getCur("getOrgNameHierarchy");
           Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
           while (resset.next()) {
              OrgCircCon tempCon = new OrgCircCon();
              tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
              if (resset.wasNull())
                 tempCon.geOrgIdInt = null;
              tempCon.geOrgNameStr = resset.getString("ge_org_name");
              tempCon.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
              if (resset.wasNull())
                 tempCon.unitIdInt = null;
              tempCon.unitDescStr = resset.getString("ci_unit_name");
              // Only rows whose ci_unit_id was NULL are kept, so a hierarchy with organisations 5
              // and 6 and a unit under 5 returns just the entries for 5 and 6.
              if(tempCon.unitIdInt == null)
              {
            	  vec.addElement(tempCon);
              }
              
           }
           return vec;
        } finally {
           if (resset != null)
              try{resset.close();} catch(SQLException e){}
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
     }
    
    
    /**
     * Reads an integer flag through an out-parameter and converts it to a boolean.
     */
    public boolean getDebtHandle(int orgId) throws SQLException {
       SPObj spObj = new SPObj("pkg_ge_org.get_debt_handle");
       spObj.setIn(orgId);
       spObj.setOutint("boolean");
       dbConn.exesp(spObj);
       // Only the value 1 maps to true; 0 and any other value give false.
       boolean result = (spObj.getint("boolean") == 1);
       return result;
    }    
    
    
    /**
     * Same flag convention as getDebtHandle: the out-parameter is true only when it equals 1.
     */
    public boolean isUsingTemporaryPassword(Integer geOrgIdInt) throws SQLException {
       SPObj spObj = new SPObj("pkg_ge_org.get_one_time_password");
       spObj.setIn(geOrgIdInt);
       spObj.setOutint("boolean");
       dbConn.exesp(spObj);
       boolean result = (spObj.getint("boolean") == 1);
       return result;
    }
    

    /**
     * This routine gets the organization name 
     * based on the combination of orgId, unitId and
     * premisesId
     * 
     * @param acctOrgId
     * @param unitId
     * @param premisesId
     * @param delimiter
     * @return String
     * @throws SQLException 
     */
    public String getUnitPremShortName(Integer acctOrgId, Integer unitId, Integer premisesId, String delimiter) throws SQLException {
        // Every input is boxed or a String, so callers may pass null for any of them; the
        // procedure builds the name and returns it in the single out-parameter.
        SPObj spObj = new SPObj("pkg_ge_org.get_organization_shortname");
        spObj.setIn(acctOrgId);
        spObj.setIn(unitId);
        spObj.setIn(premisesId);
        spObj.setIn(delimiter);
        spObj.setOutStr("name");
        dbConn.exesp(spObj);
        
        return spObj.getStr("name");
    }


    /*
     * Methods for getting all organizations involved from database
     * as GeOrgHierarchyCon objects
     */    
    public OrderedTable<Integer, GeOrgHierarchyCon> getAllOrgPrem() throws SQLException {
       // Loads the organisation and premises hierarchy for the session's group as
       // GeOrgHierarchyCon rows.
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_all_org_prem_hierarchy");
          spObj.setCur("hierarchyCur");
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          
          resset = spObj.getCur("hierarchyCur");
          
          GeOrgHierarchyCon geOrgHierarchy = null;
          OrderedTable<Integer, GeOrgHierarchyCon> geOrgHierarchyTab = new OrderedTable<Integer, GeOrgHierarchyCon>();
          // Keys are a running counter (0, 1, 2, …) rather than organisation ids, so several rows
          // for the same organisation, such as one per premises, do not share a key.
          int id = 0;
          while (resset.next()) {
              geOrgHierarchy = new GeOrgHierarchyCon();
              // getInt gives 0 for SQL NULL and nothing here checks wasNull, so a row without a
              // parent or premises carries 0 in that field.
              geOrgHierarchy.setGeOrgIDParent(resset.getInt("ge_org_id_parent"));
              geOrgHierarchy.setGeOrgID(resset.getInt("ge_org_id"));
              geOrgHierarchy.setGePremisesID(resset.getInt("ge_premises_id"));
              geOrgHierarchy.setOrgPremName(resset.getString("org_prem_name"));
              geOrgHierarchy.setCode(resset.getString("code"));
              // The post-increment uses the current value as the key, so the first row gets key 0.
              geOrgHierarchyTab.put(id++, geOrgHierarchy);
          }

          return geOrgHierarchyTab;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }


    /**
     * Get the hierarchy information, starting from passed account organization. 
     * 
     * @param acctOrgId The account organization
     * @throws SQLException
     */
    public OrderedTable<Integer, GeOrgHierarchyCon> getAllOrgForAccOrg(Integer acctOrgId) throws SQLException {
        // Same row mapping and counter keys as getAllOrgPrem, but starting from the given account
        // organisation instead of covering the whole group.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org.get_org_prem_hier_for_acc_org");
            spObj.setCur("hierarchyCur");
            spObj.setIn(acctOrgId);
            spObj.setIn(GlobalInfo.getOrgGrpId());
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("hierarchyCur");

            GeOrgHierarchyCon geOrgHierarchy = null;
            OrderedTable<Integer, GeOrgHierarchyCon> geOrgHierarchyTab = new OrderedTable<Integer, GeOrgHierarchyCon>();
            // The counter restarts at 0 on every call, so keys only identify row positions within
            // one result.
            int id = 0;
            while (resset.next()) {
                // A new object for each row
                geOrgHierarchy = new GeOrgHierarchyCon();
                geOrgHierarchy.setGeOrgIDParent(resset.getInt("ge_org_id_parent"));
                geOrgHierarchy.setGeOrgID(resset.getInt("ge_org_id"));
                geOrgHierarchy.setGePremisesID(resset.getInt("ge_premises_id"));
                geOrgHierarchy.setOrgPremName(resset.getString("org_prem_name"));
                geOrgHierarchy.setCode(resset.getString("code"));
                geOrgHierarchyTab.put(id++, geOrgHierarchy);
            }

            return geOrgHierarchyTab;
        } finally {
            if (resset != null)
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    
    /**
     * Collects report rows for an account organisation within the session's group into
     * AcRestricted.OrgEntry objects.
     */
    public Vector<AcRestricted.OrgEntry> getInfoForReport(Integer accOrgId) throws SQLException {
       ResultSet resset = null;
       try {
          SPObj spObj = new SPObj("pkg_ge_org.get_info_for_report");
          spObj.setCur("GetOrgPremCur"); 
          spObj.setIn(accOrgId);
          spObj.setIn(GlobalInfo.getOrgGrpId());
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("GetOrgPremCur");
          
          Vector<AcRestricted.OrgEntry> orgVector = new Vector<AcRestricted.OrgEntry>();
          // Fetches the info from the result set and adds it to the orgVector
          while (resset.next()) {
             AcRestricted.OrgEntry entry = new AcRestricted.OrgEntry();
             // The organisation type and prem_org_id are read without a wasNull check, so NULL
             // values arrive as 0.
             entry.orgType = resset.getInt("org_type"); 
             entry.premOrgId = new Integer(resset.getInt("prem_org_id"));
             entry.code = resset.getString("code");
             entry.name = resset.getString("shortname");
             // The default account and location ids are optional; each is set to null when its
             // column is NULL, so a row without a default account gives defAcctIdInt null rather
             // than 0.
             entry.defAcctIdInt = new Integer(resset.getInt("ac_account_id")); 
             if(resset.wasNull())
                entry.defAcctIdInt = null;                                 
             entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id")); 
             if(resset.wasNull())
                 entry.defPlaceIdInt = null;
             orgVector.addElement(entry);
          }          
          return orgVector;
       } finally {
          if (resset != null)
             try{resset.close();} catch(SQLException e){}
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }
    
}
