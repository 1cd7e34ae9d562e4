/*
 * Runs copy searches through stored procedures and returns the matching rows in pages of up to 50
 * as MCopySearchCon objects. It also runs several bulk-update procedures. Each search first closes
 * any cursor a previous search left open, binds its parameters in the procedure's positional
 * order, and reads the hit count from an out parameter. It keeps the returned cursor only when
 * that count is above zero. The fetch methods then advance that shared cursor and count rows in
 * fetchedint; when the count equals the hit count, the cursor and statement are closed.
 * isSearchResultNull reads one row ahead, and getSearchResult picks that row up through the
 * nextCalled flag.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;

public class MCopySearch {

	private static Logger logger = Logger.getLogger(MCopySearch.class);
	
	/**
	 * Page size: the most rows that getSearchResult and getNextSearchResult return in one call.
	 */
	private static final int rows = 50;
	
	private DBConn dbConn = null;
    private ResultSet searchResSet;
    
    /**
     * True while a search cursor may still be open; the next search uses it to close the old
     * cursor and statement before executing.
     */
    private boolean openStatementbool = false;
    /**
     * Copied from the question on each submitQuery; fetchData reads the borrower columns only when
     * it is set.
     */
    private boolean getBorrInfo = false;
    private Integer nbrOfHits;
    private Integer nbrOfHitsCCL;
    private String labelsNotFound;
    /**
     * Rows read from the current cursor so far; when it equals nbrOfHits, the cursor is closed.
     */
    private int fetchedint;
    /**
     * Set when isSearchResultNull has moved the cursor onto a row not yet returned, so
     * getSearchResult returns that row before calling next again.
     */
    private boolean nextCalled = false;
    
	
	/**
	 * When M_COPY_PREFETCH is positive, it becomes the connection's default prefetch; an
	 * SQLException from that call propagates, while any other exception is only logged.
	 */
	public MCopySearch(DBConn db) throws SQLException {
		
		this.dbConn = db;		
		if (GlobalParams.M_COPY_PREFETCH > 0) {
        	try {
        		db.setDefaultPrefetch(GlobalParams.M_COPY_PREFETCH);
        	} catch (SQLException sE) {throw sE;
        	} catch (Exception e) {logger.warn("Exception: ",e);}
        }
		
	}

	/**
	 * Returns the nbrOfHitsCCL.
	 * @return Integer
	 */
	public Integer getNbrOfHitsCCL() {
		return nbrOfHitsCCL;
	}

	/**
	 * Executes the search and returns the hit count, not the rows, which are read afterwards
	 * through the fetch methods. Error codes 28 and 31 return 0 instead of throwing.
	 */
	public Integer submitQuery(MCopyQuestionCon question) throws SQLException {
	        
		try {	    		
	    		
			// Discards the cursor from an earlier search on this instance, so that its rows cannot
			// mix with the new result.
			if (this.openStatementbool) {								
				
				this.nextCalled = false;
				
				if (this.searchResSet != null) {
					try {this.searchResSet.close();
					} catch (SQLException e) {}
				}
				
				this.dbConn.closecStmt();				
			}
			
			SPObj spObj = new SPObj("pkg_ca_copy.search_many");
			spObj.setDelayedCur();
			// The setIn calls bind by position, so their order must match the procedure's
			// parameter list exactly; swapping two lines binds values to the wrong parameters.
			spObj.setIn(question.getCaCopyTypeID());
			spObj.setIn(question.getLocalizationTypeInt());
			spObj.setIn(question.getLocationTypeInt()); 
			spObj.setIn(question.getLocationMarcStr());
			spObj.setIn(question.getMinLocationDate());
			spObj.setIn(question.getMaxLocationDate());
			spObj.setIn(question.getFirstLocation());
			spObj.setIn(question.getCopyStatus());
			spObj.setIn(question.getGeOrgIdAccount());
			spObj.setIn(question.getGeOrgID());
			spObj.setIn(question.getGeOrgCode());
			spObj.setIn(question.getGePremisesID());
			spObj.setIn(question.getGePremisesCode());
			spObj.setIn(question.getCaLocationID());
			spObj.setIn(question.getCaLocationCode());
			spObj.setIn(question.getCiCategoryID());
			spObj.setIn(question.getGeOrgIDOwner());
			spObj.setIn(question.getGePremisesIDOwner());
			spObj.setIn(question.getGeOrgIDWayFrom());
			spObj.setIn(question.getStatusStartDate());
			spObj.setIn(question.getStatusStopDate());
			spObj.setIn(question.getDeviatingLoanTime());
			spObj.setIn(question.getNoDaysInactive());
			spObj.setIn(question.getAvailableCauseStatus());
			spObj.setIn(question.getDemandStepID());
			spObj.setIn(question.getDemandStartDate());    
			spObj.setIn(question.getDemandStopDate());        
			spObj.setIn(question.isOpenLoan());
			spObj.setIn(question.getTotLoans());
			spObj.setIn(question.getCclQuery(), true);           
			spObj.setIn(question.getCiBorrCatId());    
			spObj.setIn(question.getCiBorrGrpId());
			spObj.setIn(question.getSearchToDueDate());
			spObj.setIn(question.isGetBorrInfo());
			spObj.setIn(question.getGeOrgUnitId()); 
			spObj.setIn(question.getCiClassId());
			// The out parameters are read back with getInt under these same names after execution.
			spObj.setOutint("nbfOfHits"); 
			spObj.setOutint("nbfOfHitsCCL");
	
			this.dbConn.execute_sp(spObj,false);	
				    			    		
			this.nbrOfHits = spObj.getInt("nbfOfHits");
			this.nbrOfHitsCCL = spObj.getInt("nbfOfHitsCCL");

			// With zero hits, searchResSet is not replaced and no cursor is taken from the
			// procedure.
			if (this.nbrOfHits.intValue() > 0) {
				this.searchResSet = spObj.getDelayedCur();
				this.openStatementbool = true;
			}			
			
			// Restarts the row count for the new cursor; the paging and close checks compare
			// against it.
			this.fetchedint= 0;    		
			this.getBorrInfo = question.isGetBorrInfo();
		
			return this.nbrOfHits;
			
		} catch (SQLException SQLe) {
						 
			if (this.searchResSet != null) {
				try {this.searchResSet.close();
				} catch (SQLException e) {}
			}						
			
			// The log text describes these codes as a killed session and a session marked for
			// kill; the search then ends quietly with 0 hits.
			if (SQLe.getErrorCode() == 28) {
	    		logger.info("Session killed successfully");
	    		openStatementbool = false;
	    		return 0;
	    	} else if (SQLe.getErrorCode() == 31) {
	    		logger.debug("Session marked for kill");
	    		openStatementbool = false;
	    		return 0;
		    }
		    
			// Any other error closes both statements and clears the open flag before rethrowing.
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
			this.openStatementbool = false;
		    throw SQLe;    	    
		} 
		   	
	}     
	
	/**
	 * Returns true if there is not a valid resultset
	 * @return
	 */
    public boolean isSearchResultNull() {
        // With a cursor present, this advances it by one row and reads ca_catalog_id as a probe.
        // If there is no row, the read throws and the result counts as empty. A successful probe
        // leaves that row current.
        if (searchResSet == null) {
            return true;
        }
        try {
            searchResSet.next();
            searchResSet.getInt("ca_catalog_id");
            // the row read here is picked up by getSearchResult
            this.nextCalled = true;
            return false;
        } catch (SQLException e) {
            return true;
        }
    }
    
    /**
     * Returns only the first page: once fetchedint is above zero, it returns an empty list.
     * Example with 120 hits and a prior probe: the probed row becomes row 1, the loop reads 49
     * more, and fetchedint is 50. getNextSearchResult then returns 51–100 and 101–120, closing the
     * cursor on the last call.
     */
    public List<MCopySearchCon> getSearchResult() throws SQLException {
                
    	try {
			int i = 0;
	    	List<MCopySearchCon> resultAList = new ArrayList<>();
	    	if (this.fetchedint > 0) {
	    		return resultAList;
			} else if (this.nextCalled) {			
				this.fetchedint++;
				MCopySearchCon mCopySearchCon = new MCopySearchCon();
				fetchData(mCopySearchCon, this.searchResSet, false);
				// Numbering starts at 1, and because fetchedint started at zero, rowNoInt here
				// matches the overall position.
				mCopySearchCon.rowNoInt = new Integer(++i);
				resultAList.add(mCopySearchCon);
			}
	
	    	 
	    	// fetchedint is checked before next(), so the cursor is not moved past the 50th row;
	    	// reversing the order would skip one row.
	    	while (this.fetchedint < rows && this.searchResSet.next()) {					    		
	    		this.fetchedint++;							
				MCopySearchCon mCopySearchCon = new MCopySearchCon();				
				fetchData(mCopySearchCon, this.searchResSet, false);				
				mCopySearchCon.rowNoInt = new Integer(++i);				
				resultAList.add(mCopySearchCon);						
			}
	    	
			// The cursor and statement are closed only when the count matches nbrOfHits exactly.
			if (this.fetchedint == this.nbrOfHits.intValue()) {				
				if (this.searchResSet != null) {
					try {this.searchResSet.close();
					} catch (SQLException e) {}						
				}								
				this.dbConn.closecStmt();				
				this.openStatementbool = false;
			}										  		    
			
			// Cleared so that a later call cannot treat the already consumed probe row as pending.
			this.nextCalled = false;
			
			return resultAList;
 		   
    	} catch (SQLException SQLe) {    		
    		
			if (this.searchResSet != null) {
				try {this.searchResSet.close();
				} catch (SQLException e) {}						
			}								
			this.dbConn.closecStmt();		    					    		
			this.openStatementbool = false;
			this.nextCalled = false;
			throw SQLe;    	    
		}
    }  

    /**
     * Returns the following page of up to 50 rows. rowNoInt carries the overall position, for
     * example 51–100 on the second page.
     */
    public List<MCopySearchCon> getNextSearchResult() throws SQLException {
                
    	try {
			    	    	    	
	    	List<MCopySearchCon> resultAList = new ArrayList<>();
	    	
	    	// A remainder of zero means every hit was read and the cursor was closed, so next()
	    	// must not be called.
	    	int tempint = nbrOfHits.intValue() - fetchedint; 
	    	if (tempint == 0)  {
	    		return resultAList;
	    	}	    
	    	 
	    	// tempint is reused here as the count of rows added to this page.
	    	tempint = 0;
	    	
	    	while (tempint < MCopySearch.rows && this.searchResSet.next()) {					    		
	    		this.fetchedint++;
	    		tempint++;    		
							
				MCopySearchCon mCopySearchCon = new MCopySearchCon();		
				mCopySearchCon.rowNoInt = new Integer(this.fetchedint);
				fetchData(mCopySearchCon, this.searchResSet, false);
				resultAList.add(mCopySearchCon);						
			}
	    	
			if (this.fetchedint == this.nbrOfHits.intValue()) {				
				if (this.searchResSet != null) {
					try {this.searchResSet.close();
					} catch (SQLException e) {}						
				}								
				this.dbConn.closecStmt();				
				this.openStatementbool = false;
			}										  		    
						
			return resultAList;
 		   
    	} catch (SQLException SQLe) {    		
    		
			if (this.searchResSet != null) {
				try {this.searchResSet.close();
				} catch (SQLException e) {}						
			}								
			this.dbConn.closecStmt();		    					    		
			this.openStatementbool = false;
			throw SQLe;    	    
		}
    }  
    
	/**
	 * Copies the current row into searchCon. When labelSearch is true, ci_loan_id and the borrower
	 * columns are skipped. getInt yields 0 for SQL NULL; only deviatingLoantime and borrId are
	 * reset to null through wasNull, so the other Integer fields hold 0 for NULL.
	 */
	private void fetchData(MCopySearchCon searchCon, ResultSet pSearchResSet, boolean labelSearch) throws SQLException {
		searchCon.caCatalogIDInt = Integer.valueOf(pSearchResSet.getInt("ca_catalog_id"));
		searchCon.caCopyIDInt = Integer.valueOf(pSearchResSet.getInt("ca_copy_id"));
		if (!labelSearch) {
			searchCon.ciLoanId = Integer.valueOf(pSearchResSet.getInt("ci_loan_id"));
		}
		searchCon.caLocationTypeId = Integer.valueOf(pSearchResSet.getInt("ca_location_type_id"));
		searchCon.caLocationTypeName = pSearchResSet.getString("ca_location_type_name");
		searchCon.floatingValidTo = pSearchResSet.getDate("floating_loc_valid_to");
		searchCon.temporaryValidTo = pSearchResSet.getDate("temporary_loc_valid_to");
		searchCon.mainEntryStr = pSearchResSet.getString("main_entry");
		searchCon.gePremisesNameStr = pSearchResSet.getString("ge_premises_name");
		searchCon.origGePremisesNameStr = pSearchResSet.getString("orig_ge_premises_name");
		searchCon.caLocNameStr = pSearchResSet.getString("ca_loc_name");
		searchCon.origCaLocNameStr = pSearchResSet.getString("orig_ca_loc_name");
		searchCon.ciCatNameStr = pSearchResSet.getString("ci_cat_name");
		searchCon.origCiCatNameStr = pSearchResSet.getString("orig_ci_cat_name");
		searchCon.locationMarcStr = pSearchResSet.getString("location_marc");
		searchCon.origLocationMarcStr = pSearchResSet.getString("orig_location_marc");			
		searchCon.statusStr = pSearchResSet.getString("status");			
		searchCon.deviatingLoantime = Integer.valueOf(pSearchResSet.getInt("orig_deviating_loantime"));
		if (pSearchResSet.wasNull()) {
			searchCon.deviatingLoantime = null;
		}
		searchCon.dueDateTime = pSearchResSet.getDate("due_datetime"); 
		searchCon.isOpenLoan = pSearchResSet.getBoolean("open_loantime");
		searchCon.latestLocationDate = pSearchResSet.getDate("latest_location_date");
		searchCon.titleLabelStr = pSearchResSet.getString("title_label");
		searchCon.oldNoOfLoanInt = Integer.valueOf(pSearchResSet.getInt("old_no_of_loan"));
		searchCon.firstLocationDate = pSearchResSet.getDate("first_location_date");
		searchCon.publishNo = pSearchResSet.getString("publish_no");
		searchCon.note = pSearchResSet.getString("note");
		searchCon.extNote = pSearchResSet.getString("ext_note");		
		searchCon.lastTransDate = pSearchResSet.getDate("latest_datetime");
		// Borrower columns are read only when the last submitQuery asked for them; accessBorrInfo
		// is true only when access_borr_info is 1.
		if (this.getBorrInfo && !labelSearch) {
		
			searchCon.borrId = Integer.valueOf(pSearchResSet.getInt("ci_borr_id"));
			if (pSearchResSet.wasNull()) {
				searchCon.borrId = null;
			}			
		
			searchCon.borrName = pSearchResSet.getString("borr_name");
		
			searchCon.borrSoSecNo = pSearchResSet.getString("so_sec_no");
		
			searchCon.borrAddr = pSearchResSet.getString("borr_addr");
					
			searchCon.borrCatName = pSearchResSet.getString("borr_cat_name");
	
			searchCon.borrGrpName = pSearchResSet.getString("borr_grp_name");
		
			searchCon.borrUnitSchoolName = pSearchResSet.getString("ge_org_unit_name");
				
			searchCon.borrClassName = pSearchResSet.getString("ci_class_name");
					
			searchCon.borrExtra1Name = pSearchResSet.getString("borr_extra_1_name");
		
			searchCon.borrExtra2Name = pSearchResSet.getString("borr_extra_2_name");	    
			
			searchCon.accessBorrInfo = pSearchResSet.getInt("access_borr_info") == 1;
			
		} else {
			// Rows without borrower columns count as accessible.
			searchCon.accessBorrInfo = true;
		}		

	}
	
	/**
	 * Runs the bulk update for copyIdInt with category, location code, deviating loan time and
	 * status from inCon plus the placement values. It returns true when the outOnlyLivingChanged
	 * out value is 0. The search cursor is not touched.
	 */
	public boolean changeMany(MCopyQuestionCon inCon, 
							  Integer copyIdInt, 
							  Integer placementTypeId, 
							  Date floatingValidToDate, 
							  Date tempValidToDate) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_many");

		spObj.setIn(copyIdInt); 

		spObj.setIn(inCon.getCiCategoryID());
		spObj.setIn(inCon.getLocationMarcStr());
		spObj.setIn(inCon.getDeviatingLoanTime());
		spObj.setIn(inCon.getAvailableCauseStatus());		
		spObj.setIn(placementTypeId);
		spObj.setIn(floatingValidToDate);
		spObj.setIn(tempValidToDate);
		spObj.setOutint("outOnlyLivingChanged");

		dbConn.exesp(spObj);

		boolean ret = (spObj.getInt("outOnlyLivingChanged").intValue() == 0);

		return ret;
		
	}	

	/**
	 * Runs the relocate procedure for the given copy id.
	 */
	public void relocateMany(int copyidint)  throws SQLException {		
		
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_relocate_many"); 				
		spObj.setIn(copyidint);	
		dbConn.exesp(spObj);
				
	}	
	
	/**
	 * Runs the caught-and-history update procedure for copyId.
	 */
	public void updateCaughtAndHist(Integer copyId) throws SQLException  {
		
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_caught_and_hist");
							
		spObj.setIn(copyId);
		dbConn.exesp(spObj);
		
	}	

	/**
	 * Runs the caught-new-and-history update procedure for copyId.
	 */
	public void updateCaughtNewAndHist(Integer copyId) throws SQLException  {
		
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_caught_new_and_hist");
							
		spObj.setIn(copyId);
		dbConn.exesp(spObj);
		
	}	
	
	/**
	 * Follows the same close-then-execute pattern as submitQuery with a single labels string. It
	 * also stores the procedure's labelsNotFound text. An SQLException here propagates directly.
	 */
	public Integer searchManyFromLabels(String labels) throws SQLException {
		
		if (this.openStatementbool) {								
			
			this.nextCalled = false;
			
			if (this.searchResSet != null) {
				try {this.searchResSet.close();
				} catch (SQLException e) {}
			}
			
			this.dbConn.closecStmt();				
		}
				
		SPObj spObj = new SPObj("pkg_ca_copy.search_many_from_labels");
		
		spObj.setDelayedCur();
		spObj.setIn(labels);
		spObj.setOutint("nbfOfHits");
		spObj.setOutStr("labelsNotFound");
				
		this.dbConn.execute_sp(spObj,false);	
		
		this.nbrOfHits = spObj.getInt("nbfOfHits");
		// Restarts the row count for fetchManyLabelsResult.
		fetchedint= 0;    		
		
		if (this.nbrOfHits.intValue() > 0) {		
			this.searchResSet = spObj.getDelayedCur();					
			this.openStatementbool = true;
		}
		
		setLabelsNotFound(spObj.getStr("labelsNotFound"));    
		
		return this.nbrOfHits;
	}	
	
	/**
	 * Reads every remaining row of the cursor in one call, with no page limit, using labelSearch
	 * true and numbering from 1. It returns an empty list when there is no cursor or the cursor is
	 * already closed.
	 */
	public List<MCopySearchCon> fetchManyLabelsResult() throws SQLException {
		
		List<MCopySearchCon> caCopySearchConTab = new ArrayList<>();
    	MCopySearchCon searchCon = null;
    	int i = 0;
    	    	
    	if (this.searchResSet == null) {
    		return caCopySearchConTab;
    	}	
    	
		if (this.searchResSet.isClosed()) {
			return caCopySearchConTab;
		}
    	
    	try {

			while(this.searchResSet.next()) {		
										
				this.fetchedint++;
				
				searchCon = new MCopySearchCon();
				
				fetchData(searchCon, this.searchResSet, true);
				
				++i;
				searchCon.rowNoInt = i;
				caCopySearchConTab.add(searchCon);
									
			}
			
			// When every hit has been read, closes the cursor and both statements.
			if (this.fetchedint == this.nbrOfHits.intValue()) {				
				if (this.searchResSet != null) {
					try {this.searchResSet.close();
					} catch (SQLException e) {}
					this.openStatementbool = false;
				}								
				this.dbConn.closecStmt();
				this.dbConn.closeCallableStatement();
				
			}					
			
		} catch (SQLException e) {

			if (this.searchResSet != null) {
				try {this.searchResSet.close();
				} catch (SQLException sqle) {}						
			}								
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
			this.openStatementbool = false;
										
			throw e;
		}	
		
		return caCopySearchConTab;
	}
	
	/**
	 * Holds the text that the last searchManyFromLabels stored.
	 */
	public String getLabelsNotFound() {
		return this.labelsNotFound;
	}

	public void setLabelsNotFound(String labelsNotFound) {
		this.labelsNotFound = labelsNotFound;
	}

}
