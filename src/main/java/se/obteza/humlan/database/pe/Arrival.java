/*
 * Runs the stored procedures behind periodical arrival registration: searching titles, listing a
 * release's subscriptions, registering, updating and locating arrivals, handling deviation copies,
 * checking labels and collecting location data. Each method builds an SPObj naming one procedure,
 * adds its IN values in call order, and declares any out values or cursors. It then runs the
 * procedure on the DBConn passed to the constructor and reads the results into ArrivalCon,
 * PeTitleCurCon, PeArrSubCurCon, CaCopyLabelCon or the nested entry classes. Cursor methods and
 * the deviation methods close cursors and call the connection's two close methods in finally,
 * while the others only call exesp. None of these methods commits.
 */
package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.util.OrderedTable;

public class Arrival {
    
    /**
     * Set once by the constructor and used by every method; no method here opens, commits or
     * closes the connection itself.
     */
    private DBConn dbConn = null;

	public Arrival(DBConn db){
			this.dbConn=db;
	}
         
	   //**************************************************************************
	   //*
	   //*  class - holding  particular types of data - to get org, loc, subinfo for location 
	   //*  and subinfo on all departments simoultaneously 
	   //*
	   //*************************************************************************
	   
	   public static class OrgEntry {
		   /**
		    * getLocationInfo only builds entries for org_type 10, so every entry it returns holds
		    * 10 here.
		    */
		   public int orgType;
		   /**
		    * This is null, not 0, when the prem_org_id column is NULL, and the same wasNull rule
		    * holds for the two default ids below.
		    */
		   public Integer premOrgId;
		   public String code;
		   public String name;
		   public Integer defAcctIdInt;
		   public Integer defPlaceIdInt;
		}


	   /**
	    * Holds one row of loc_info_cur, filled by getLocationInfo; catId and acSupplierIdInt may
	    * come from the caller's arguments instead of the row.
	    */
	   public static class SubInfoForLocEntry {
		  
		   public int premId;
		   public String premCode;
		   public String premName;
		   public int locId;
		   public String locName;
		   public String locCode;
		   public String remark;	   
		   public int subId;
		   /**
		    * Null when ci_cat_id is NULL, so a missing category is not mistaken for id 0.
		    */
		   public Integer circCatID;
		   public int    canLoan;
		   public String devLocMarc;
		   public int    devLoanTime;		   
		   public Integer catId;
		   public Integer acSupplierIdInt;
		   public String note;
		   public String externalNote;
	   }
	  
     
    public void addArrival(ArrivalCon arrivalCon) throws SQLException {

    	SPObj spObj = new SPObj("pkg_pe_subscr_arr.do_insert");

    	// setIn takes no parameter name, so values bind in call order: subscription, release,
    	// arrival date.
    	spObj.setIn(arrivalCon.subID);
    	spObj.setIn(arrivalCon.relID);
    	spObj.setIn(arrivalCon.arrivalDate);
        
    	// Unlike the cursor methods, this call is not followed by the dbConn close methods.
    	dbConn.exesp(spObj);
    	
    }	
	
    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_tab_pe_subscr_arr<br> 
     * PROCEDURE: dml_update<br>
     * BESKRIVNING:<br>
     * Procedure updates a record in th_pe_subscr_arr.<br>
     * <br>
     * IN: <br>
     * pe_subscription_id  INTEGER,<br>
      * pe_release_id       INTEGER,<br>
      * arr_date            DATE,
     * UT:<br>
     * NULL<br>
     * <br>
     * PROC CALL:<br>
     * { call pkg_tab_pe_subscr_arr.dml_update(?,?,?)}<br>
     * <br>
     * @param arrivalCon
     * @throws SQLException
     */
    public void updateArrival(ArrivalCon arrivalCon) throws SQLException {
      
    	// Sends the same three values in the same order as addArrival, but to the table-level
    	// update procedure.
    	SPObj spObj = new SPObj("pkg_tab_pe_subscr_arr.dml_update");

    	spObj.setIn(arrivalCon.subID);
    	spObj.setIn(arrivalCon.relID);
    	spObj.setIn(arrivalCon.arrivalDate);
      
    	dbConn.exesp(spObj);
    }
 	  
	/**
	 * get all titles that fulfil any of search creterions (not necessary all three).
	 * @param arrivalCon with at least one non null search creterion
	 * @return OrderedTable<Integer, PeTitleCurCon> with hits, or null if there are no hits
	 * @throws SQLException
     * ANROP:<br>
     * PACKAGE: pkg_pe_subscr_arr<br> 
     * PROCEDURE: search_and_get_result<br>
     * BESKRIVNING:<br>
     * Procedure returns all title records satisfying the search criteria.<br>
	 * <br> 
     * IN: <br>
     * ccl                          VARCHAR2,<br>
     * ean                          NUMERIC,<br>
     * sisac                        VARCHAR2,<br>
     * orgIdAccountStr              VARCHAR2,<br>
     * orgIdUnitStr                 VARCHAR2,<br>
     * premisesIdStr                VARCHAR2,<br>
     * <br>
     * UT: <br>
     * resultCall                   SYS_REFCURSOR<br>
     * noOfHits                     NUMERIC,<br>
     */

    public OrderedTable<Integer, PeTitleCurCon> getAllTitles(ArrivalCon arrivalCon)
    throws SQLException {
      
    	ResultSet resset = null;
    	try {

    		SPObj spObj = new SPObj("pkg_pe_subscr_arr.search_and_get_result");

    		// The delayed cursor is registered before the IN values and is read only after
    		// noOfHits has been checked.
    		spObj.setDelayedCur();

    		// Only ccl is passed with the extra true argument; the other search values use the
    		// plain setIn.
    		spObj.setIn(arrivalCon.ccl, true);
    		spObj.setIn(arrivalCon.ean);
    		spObj.setIn(arrivalCon.sisac);
    		// These three strings are initialised in ArrivalCon, so they are non-null unless a
    		// caller sets them to null.
    		spObj.setIn(arrivalCon.geOrgIdAccountStr);
    		spObj.setIn(arrivalCon.geOrgIdUnitStr);
    		spObj.setIn(arrivalCon.gePremisesIdStr);

    		spObj.setOutint("noOfHits");
		
    		dbConn.execute_sp(spObj, false);

    		Integer noOfHits = null;
    		noOfHits = spObj.getInt("noOfHits");
			      
      
    		// Zero or missing hits return null rather than an empty table, so callers must test
    		// for null. For example, noOfHits 0 returns null without opening the cursor, and the
    		// finally block still releases the statements.
    		if (noOfHits == null ||  noOfHits.intValue() < 1) {
    			return null;
    		}
      
    		OrderedTable<Integer, PeTitleCurCon> arrTab = new OrderedTable<Integer, PeTitleCurCon>();
      
    		resset = spObj.getDelayedCur();     	
		      
    		while (resset.next()) {
	    		PeTitleCurCon pTCC = new PeTitleCurCon();
	    		// Numeric columns are read with getInt, so a NULL id becomes 0 here.
	    		pTCC.peIdInt                 = new Integer(resset.getInt("pe_title_id"));
	    		pTCC.acSupplierIdInt         = new Integer(resset.getInt("ac_supplier_id")); 
	    		pTCC.acSupplierNameStr       = resset.getString("ac_supplier_name");
	    		pTCC.acSUpplierShortNameStr  = resset.getString("ac_supplier_old_id");
	    		pTCC.catalogIdInt            = new Integer(resset.getInt("ca_catalog_id")); 
	    		pTCC.locationMarcStr         = resset.getString("location_marc");
	    		pTCC.titleInfoStr            = resset.getString("title_info");
	    		pTCC.localRemarkStr          = resset.getString("local_remark");


	    		// Rows are keyed by pe_title_id, so callers look titles up by that id.
	    		arrTab.put(pTCC.peIdInt, pTCC);
	      
   
    		}/*end while*/
		      
    		return arrTab;

    	}/*end try*/ 		
		    
    	finally{
    		// Close local cursor
    		if (resset != null) {
    			// A failing close is swallowed so the statement cleanup below still runs.
    			try { resset.close();
    			} catch (SQLException SQLEmptyRSet) { }
    		}
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}
    }/*end*/

    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_pe_subscription<br> 
     * PROCEDURE: get_arr_reg_info_for_release<br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * IN: <br>
     * orgIdAccountStr              VARCHAR2,<br>
     * orgIdUnitStr                 VARCHAR2,<br>
     * gePremisesIdStr              VARCHAR2,<br>
     * titleID                      NUMERIC,<br>
     * releaseID                    NUMERIC,<br>
     * <br>
     * UT: <br>
     * resultCall                   SYS_REFCURSOR<br>
     * <br>
     * PROC CALL:<br>
     * {CALL pkg_pe_subscription.get_arr_reg_info_for_release(?,?,?,?,?,?)}<br>
     * <br>
     * @param inArrCon  
     * @return ordTab with PeArrSubCurCon 
     */
	public OrderedTable<Integer, PeArrSubCurCon> getAllSubs(ArrivalCon inArrCon) throws SQLException {
    	
    	ResultSet resset = null;
    	try {
    		SPObj spObj = new SPObj("pkg_pe_subscription.get_arr_reg_info_for_release");
    		// The cursor name must match the one passed to getCur after execution.
    		spObj.setCur("getAllSubs");

    		spObj.setIn(inArrCon.geOrgIdAccountStr);
    		spObj.setIn(inArrCon.geOrgIdUnitStr);
    		spObj.setIn(inArrCon.gePremisesIdStr);
    		// titleID and relID are ints in ArrivalCon, so an unset value is sent as 0.
    		spObj.setIn(inArrCon.titleID);
    		spObj.setIn(inArrCon.relID);
    		
    		
    		dbConn.execute_sp(spObj, false);
    		resset = spObj.getCur("getAllSubs");

    		OrderedTable<Integer, PeArrSubCurCon> subOrdTab = new OrderedTable<Integer, PeArrSubCurCon>();

    		while (resset.next()) {
    			PeArrSubCurCon arrCurCon = new PeArrSubCurCon();
    			// The release and title ids come from the request, not the row, so every entry
    			// carries the ids that were asked for.
    			arrCurCon.relIDint = inArrCon.relID;
    			arrCurCon.titleIDint = inArrCon.titleID;
    			arrCurCon.subIdint = resset.getInt("pe_subscription_id");   			
    			arrCurCon.locNameStr = resset.getString("ca_loc_name");
    			arrCurCon.premisesIdint = resset.getInt("ge_premises_id");  		
    			arrCurCon.premisesNameStr = resset.getString("ge_premises_name");
    			arrCurCon.acSupplierIdint = resset.getInt("ac_supplier_id");  		
    			arrCurCon.acSupplierNameStr = resset.getString("ac_supplier_name"); 			    			
    			// Only the value 1 counts as registered; 0, NULL (read as 0) or any other number
    			// gives false.
    			arrCurCon.peSubscrArrRegbool = (resset.getInt("pe_subscr_arr_reg") == 1);
    			arrCurCon.arrRegDate = resset.getDate("arr_reg_date");
    			arrCurCon.peSubscrLocRegbool = (resset.getInt("pe_subscr_loc_reg") == 1);
    			// Kept as the raw int, unlike the two registration flags, which are turned into
    			// booleans.
    			arrCurCon.locRegExist = resset.getInt("loc_reg_exists"); 
    			arrCurCon.note = resset.getString("remark");   			
    			
    			// Keyed by subscription id; a NULL pe_subscription_id is read as 0 and keyed under
    			// 0.
    			subOrdTab.put(new Integer(arrCurCon.subIdint), arrCurCon);
    		}/*end while*/
		      
    		return subOrdTab;
    	} /*end try*/       
    		     
    	finally{
    		// Close local cursor
    		if (resset != null) {
    			try { resset.close();
    			} catch (SQLException SQLEmptyRSet) { }
    		}
    		
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}	
    	   
    }

    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_ca_copy<br> 
     * PROCEDURE: do_insert_deviation<br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * IN: <br>
     * subscriptionId               NUMERIC,<br>
     * releaseId                    NUMERIC,<br>
     * note                         VARCHAR2,<br>
     * <br>
     * PROC CALL:<br>
     * {CALL pkg_ca_copy.do_insert_deviation(?,?,?)}<br>
     * <br>
     * @param devCon  
     */				 

    public void addDeviationCopy(ArrivalDeviationCon devCon) throws SQLException {
      
    	// No cursor is opened, but the finally block still releases the statements when the insert
    	// fails.
    	try{
    		SPObj spObj = new SPObj("pkg_ca_copy.do_insert_deviation");

    		spObj.setIn(devCon.subscriptionId);
    		spObj.setIn(devCon.releaseId);
    		spObj.setIn(devCon.note);

    		dbConn.execute_sp(spObj, true);
    	} finally {
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}
    }

    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_ca_copy<br> 
     * PROCEDURE: do_delete_deviation<br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * IN: <br>
     * copyId                       NUMERIC    <br>
     * <br>
     * PROC CALL:<br>
     * {CALL pkg_ca_copy.do_delete_deviation(?)}<br>
     * <br>
     * @param copyId  
     */				 

    public void deleteDeviationCopy(Integer copyId) throws SQLException {
      
    	// Releases the statements in finally, as addDeviationCopy does.
    	try {
    		SPObj spObj = new SPObj("pkg_ca_copy.do_delete_deviation");
    		
    		spObj.setIn(copyId);    		
    		dbConn.execute_sp(spObj, true);    		    		            
    	} finally {
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}
	}

    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_pe_subscr_arr  <br>
     * PROCEDURE: update_deviation<br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * IN: <br>
     * pe_subscription_id            INTEGER, <br>
     * pe_release_id                 INTEGER<br>
     * arr_date                      DATE<br>
     * <br>
     * PROC CALL:<br>
     * {CALL pkg_pe_subscr_arr.update_deviation(?,?,?)}<br>
     * <br>
     * @param arrivalCon  
     */				 
    public void convertDeviationToRegistred(ArrivalCon arrivalCon) throws SQLException {
  
    	try {
    		// Takes the same three values in the same order as updateArrival but calls
    		// pkg_pe_subscr_arr.update_deviation.
    		SPObj spObj = new SPObj("pkg_pe_subscr_arr.update_deviation");
  		
    		spObj.setIn(arrivalCon.subID);    		
    		spObj.setIn(arrivalCon.relID);
    		spObj.setIn(arrivalCon.arrivalDate);
    		dbConn.execute_sp(spObj, true);           
    	} finally {
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}
    }

    /**
     * Set the active arrival as localized
     * 
     * @param subIDint        the subscription's id
     * @param relIDint        the release's id
     * @param label           label, if exist
     * @exception SQLException 
     */
    public void updateLocated(int subIDint, int relIDint, String label) 
    throws SQLException {
		// label may be null when no label exists, as the parameter description says, and the third
		// value is always 1 from this method.
		SPObj spObj = new SPObj("pkg_pe_subscr_arr.update_located");
		
		spObj.setIn(subIDint);
		spObj.setIn(relIDint);
		spObj.setIn(1);//loc
		spObj.setIn(label);
		
		dbConn.exesp(spObj);
    }
    
/**
 * <br>
 * ANROP:<br>
 * PACKAGE: pkg_pe_subscription<br> 
 * PROCEDURE: check_locate<br>
 * <br>
 * IN: <br>
 * titleId                          numeric<br>
 * <br>
 * UT: <br>
 * periodList                       varchar2<br>
 * canLocalise                      numeric<br>
 * <br>
 * @param titleId  
 * @return arrivalCon <b> returns periodList and canLocalise</b>
*/
    public ArrivalCon checkLocate(Integer titleId) throws SQLException {
//      check if it is possible to localise any subscription included in this title

		SPObj spObj = new SPObj("pkg_pe_subscription.check_locate");

		spObj.setIn(titleId);
		                        
		spObj.setOutStr("periodList");
		spObj.setOutint("canLocalise");

		dbConn.exesp(spObj);
            
		ArrivalCon con = new ArrivalCon();
		con.periodListStr = spObj.getStr("periodList");
		// Only an out value of 1 sets canLocalise, so 0 or 2 would both give false; periodListStr
		// is copied as returned.
		con.canLocalise   = (spObj.getint("canLocalise") == 1);
		
		return con;
    } 
    
	/**
	 * Sends five ids in call order: catalog, title, period, release, subscription. All are ints in
	 * ArrivalCon, so any the caller did not set go out as 0.
	 */
	public void updateCatArrivals(ArrivalCon arrCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_subscr_arr.update_arrival");
		
		spObj.setIn(arrCon.catID);
		spObj.setIn(arrCon.titleID);
		spObj.setIn(arrCon.periodID);
		spObj.setIn(arrCon.relID);
		spObj.setIn(arrCon.subID);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Sends the label with the period and title ids and fills a CaCopyLabelCon from the five out
	 * values.
	 */
	public CaCopyLabelCon checkLabel(String labelStr, Integer periodId, Integer titleId)
	throws SQLException {

		SPObj spObj = new SPObj("pkg_pe_subscription.check_label");

		spObj.setIn(labelStr);
		spObj.setIn(periodId);
		spObj.setIn(titleId);

		// All five out values are registered before execution and read back below by the same
		// names.
		spObj.setOutint("label_type");
		spObj.setOutint("catalog_id");
		spObj.setOutint("copy_id");
		spObj.setOutbool("order_catalog_record");
		spObj.setOutStr("title_info");
            
		// The container is built before execution; if exesp throws, it is simply discarded.
		CaCopyLabelCon lC = new CaCopyLabelCon();

		dbConn.exesp(spObj);
    
		lC.setLabelTypeint(spObj.getint("label_type"));
		lC.setCaCatalogId(spObj.getint("catalog_id"));
		lC.setCaCopyId(spObj.getInt("copy_id"));
		lC.setTitleInfo(spObj.getStr("title_info"));
		// The flag is set to 1 on every result from this method, whatever the procedure returns.
		lC.setFlagint(1);
		lC.setOrderint(spObj.getint("order_catalog_record"));
            
		return lC;
	} /*end checkLabel()*/

    /**
     * Returns a four-element Vector whose positions callers rely on: 0 is a Vector of OrgEntry, 1
     * a Vector of AcRestricted.LocalEntry, 2 an OrderedTable of category id to text, and 3 a
     * Vector of SubInfoForLocEntry. caCatIdInt and acSupplierIdInt are not sent to the procedure;
     * they only fill gaps in the location entries.
     */
    public Vector<Object> getLocationInfo(Integer peIdInt, Integer relIdInt, String subIdStr,
    		Integer caCatIdInt, Integer acSupplierIdInt) throws SQLException {
    	Vector<Object> resultVec = new Vector<Object>();

    	ResultSet ressetGeOrg = null;
    	ResultSet ressetCaLoc = null;
    	ResultSet ressetCiCat = null;
    	ResultSet ressetLocInfo = null;
    	try {
    		SPObj spObj = new SPObj("pkg_pe_subscr_arr.get_location_info");

    		// All four cursors are registered by name before the IN values, and each name is
    		// reused with getCur after execution.
    		spObj.setCur("ge_org_cur");
    		spObj.setCur("ca_loc_cur");
    		spObj.setCur("ci_cat_cur");

    		spObj.setCur("loc_info_cur");

    		spObj.setIn(peIdInt);
    		spObj.setIn(relIdInt);
    		spObj.setIn(subIdStr);

    		// get all data
    		dbConn.execute_sp(spObj, false); 

    		ressetGeOrg = spObj.getCur("ge_org_cur");
    		ressetCaLoc = spObj.getCur("ca_loc_cur");
    		ressetCiCat = spObj.getCur("ci_cat_cur");
    		ressetLocInfo = spObj.getCur("loc_info_cur");

    		// copy and save the data 
    		Vector<OrgEntry> vOrgVec = new Vector<OrgEntry>();
    		OrgEntry entry = null;
    		while (ressetGeOrg.next()) {
    			entry = new OrgEntry();
    			entry.orgType = ressetGeOrg.getInt("org_type");
    			// Rows with any other org_type are read but dropped.
    			if (entry.orgType == 10) {
	    			entry.premOrgId = new Integer(ressetGeOrg.getInt("prem_org_id"));
	    			// wasNull refers to the most recent get call, so it must follow the getInt it
	    			// checks; putting another get between them would test the wrong column.
	    			if (ressetGeOrg.wasNull()) {
	    				entry.premOrgId = null;
	    			}
	    			entry.code = ressetGeOrg.getString("code");
	    			entry.name = ressetGeOrg.getString("shortname");
	    			entry.defAcctIdInt = new Integer(ressetGeOrg.getInt("ac_account_id"));
	    			if (ressetGeOrg.wasNull()) {
	    				entry.defAcctIdInt = null;
	    			}
	    			entry.defPlaceIdInt = new Integer(ressetGeOrg.getInt("ca_loc_id"));
	    			if (ressetGeOrg.wasNull()) {
	    				entry.defPlaceIdInt = null;
	    			}    			
	    			vOrgVec.addElement(entry);    		    			
    			}
    		}  
    		// This is position 0 of the result, and it is empty if no org rows of type 10 came
    		// back.
    		resultVec.addElement(vOrgVec);
    		
    		Vector<AcRestricted.LocalEntry> vLocVec = new Vector<AcRestricted.LocalEntry>();
    		AcRestricted.LocalEntry locentry = null;
    		while (ressetCaLoc.next()) {
    			locentry = new AcRestricted.LocalEntry();
    			locentry.caLocId = ressetCaLoc.getInt("ca_loc_id");
    			locentry.code = ressetCaLoc.getString("code");
    			locentry.name = ressetCaLoc.getString("name");
    			vLocVec.addElement(locentry);
    		}
    		// Position 1 holds every location row, with no filtering.
    		resultVec.addElement(vLocVec);
    		
    		OrderedTable<Integer, String> circCatOrdTab = new OrderedTable<Integer, String>();
    		while (ressetCiCat.next()) {
    			// Each category id maps to its display text, and this table becomes position 2.
    			circCatOrdTab.put(new Integer(ressetCiCat.getInt("ci_cat_id")),
    				ressetCiCat.getString("txt"));
    		}
    		resultVec.addElement(circCatOrdTab);

    		Vector<SubInfoForLocEntry> locInfoVec = new Vector<SubInfoForLocEntry>();
    		SubInfoForLocEntry subentry = null;
    		while (ressetLocInfo.next()) {
    			subentry = new SubInfoForLocEntry();
    			subentry.premId = ressetLocInfo.getInt("ge_premises_id");
    			subentry.premCode = ressetLocInfo.getString("ge_premises_code");
    			subentry.premName = ressetLocInfo.getString("ge_premises_name");

    			subentry.locId = ressetLocInfo.getInt("ca_loc_id");
    			subentry.locName = ressetLocInfo.getString("ca_loc_name");
    			subentry.locCode = ressetLocInfo.getString("ca_loc_code");
    			subentry.remark = ressetLocInfo.getString("remark");

    			subentry.subId = ressetLocInfo.getInt("pe_subscription_id");

    			subentry.circCatID = new Integer(ressetLocInfo.getInt("ci_cat_id"));
    			if (ressetLocInfo.wasNull()) {
    				subentry.circCatID = null;
    			}    			
    			subentry.devLocMarc = ressetLocInfo.getString("dev_location_marc");
    			subentry.devLoanTime = ressetLocInfo.getInt("dev_loantime");
    			// When ca_catalog_id is NULL, the caller's caCatIdInt is used instead. For
    			// example, a NULL column with caCatIdInt 42 gives 42, and with caCatIdInt null it
    			// gives null.
    			subentry.catId = new Integer(ressetLocInfo.getInt("ca_catalog_id"));
    			if (ressetLocInfo.wasNull()) {
    				if (caCatIdInt != null) {
    					subentry.catId = caCatIdInt;
				} else {
					subentry.catId = null;
    				}
    			}
    			// Every entry gets the caller's supplier id, since the cursor supplies none.
    			subentry.acSupplierIdInt = acSupplierIdInt;
    			
    			subentry.note = ressetLocInfo.getString("note");
    			subentry.externalNote = ressetLocInfo.getString("ext_note");
    			
    			locInfoVec.addElement(subentry);
    		}

    		// This is position 3; the order of the four addElement calls fixes the positions
    		// callers read.
    		resultVec.addElement(locInfoVec);

    		return resultVec;
    	} finally {
    		// Each cursor is closed in its own try, so one failed close does not leave the others
    		// open. The null checks cover cursors never fetched because execute_sp threw.
    		if (ressetGeOrg != null) {
	    		try {
	    			ressetGeOrg.close();
	    		} catch (SQLException SQLEmptyRSet) { }
    		}
    		if (ressetCaLoc != null) {
	    		try {
	    			ressetCaLoc.close();
	    		} catch (SQLException SQLEmptyRSet) { }
    		}
    		if (ressetCiCat != null) {
	    		try {
	    			ressetCiCat.close();
	    		} catch (SQLException SQLEmptyRSet) { }
    		}
    		if (ressetLocInfo != null) {
	    		try {
	    			ressetLocInfo.close();
	    		} catch (SQLException SQLEmptyRSet) { }
    		}	
	    	dbConn.closecStmt();
	    	dbConn.closeCallableStatement();
    	}
    }
}
