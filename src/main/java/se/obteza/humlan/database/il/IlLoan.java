package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used for interacting with the database for interlibrary
 * loans. It executes stored procedures through the given database connection.
 */
public class IlLoan {
	
    private static Logger logger = Logger.getLogger(IlLoan.class);
	
	/**
	 * The object that is connected to the database.
	 */
	private DBConn dbConn = null;

        /**
         * This is the import type code passed to start_import.
         */
        private static final int LIBRIS_IMPORT = 1;

        /**
         * IlLoan status constants.
         *
         * NO_ILLOAN - Loan is without related interlibrary loans
         * ONGOING_ILLOAN - Loan is related to an ongoing interlibrary loan
         * COMPLETE_ILLOAN - Loan is related to one or more returned interlibrary
         * loans
         */
        public static final int NO_ILLOAN = 0;
        /**
         * These are the values that getIlLoanStatus returns.
         */
        public static final int ONGOING_ILLOAN = 1;
        public static final int COMPLETE_ILLOAN = 2;
	
	/**
	 * Constructor of the class.
	 * @param db is the open database connection
	 */
	public IlLoan(DBConn db) {
            dbConn = db;
	}
	
	/**
	 * This function registers the arrival of an interlibrary loan.
	 *
	 * @param iARC is the container that is storing the IllArrRegCon information.
	 * @return the message returned by the database
	 * @throws SQLException if there has been a error with the database
	 */
	public String arrReg(IllArrRegCon iARC) throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.arrival_reg");
		spObj.setIn(iARC.illIdInt);
		spObj.setIn(iARC.libIdInt);
                spObj.setIn(iARC.copiesForFreeint);
                spObj.setIn(iARC.refint);
                spObj.setIn(iARC.circLblStr);
                spObj.setIn(iARC.lendLblStr);
                spObj.setIn(iARC.costdbl);
		// A return or due date is moved to the end of its day before it is bound, so the whole day
		// counts. A null date is passed as a typed null so the positional order of the parameters
		// is kept.
		if (iARC.returnDate != null) {
			spObj.setIn(Validate.setEndOfDay(iARC.returnDate));
		} else {
			spObj.setIn((Date) null);		
		}
		
		if (iARC.dueDate != null) {
			spObj.setIn(Validate.setEndOfDay(iARC.dueDate));		
		} else {
			spObj.setIn((Date) null);		
		}

		// copyId must be registered to match the procedure's signature even though only the
		// message is returned.
		spObj.setOutint("copyId");
		spObj.setOutStr("message");
		dbConn.exesp(spObj);
		return spObj.getStr("message");
	}
	
	/**
	 * This function cancels an interlibrary loan.
	 *
	 * @param illIdInt is the id of the interlibrary loan that is going to be
	 *                 updated
	 * @throws SQLException if there has been a error with the database
	 */
	public void cancelIll(Integer illIdInt) throws SQLException  {
	    SPObj spObj = new SPObj ("pkg_il_loan.do_cancel");
	    spObj.setIn(illIdInt);
	    dbConn.exesp(spObj);
	}
	
	/**
	 * This function deletes an interlibrary loan.
	 *
	 * @param illId is the id of the interlibrary loan that is about to be
	 *              deleted
	 * @throws SQLException if there has been a error with the database
	 */
	public void delete(Integer illId, int indexTime, int checkWarnint) throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.do_delete");
		spObj.setIn(illId);
		spObj.setIn(indexTime);
		spObj.setIn(checkWarnint);
		dbConn.exesp(spObj);
	}

	/**
	 * This function deletes interlibrary loans who have a specific catalog id.
	 *
	 * @param catId is the catalog id 
	 * @throws SQLException if there has been a error with the database
	 */
	public void deleteMulti(Integer catId, int indexTime) throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.do_delete_catalog");
		spObj.setIn(catId);
		spObj.setIn(indexTime);
		dbConn.exesp(spObj);
	}	
	
	/**
	 * This function completes an interlibrary loan and returns a debt id.
	 *
	 * @param illIdInt is the ID of the interlibrary loan that is going to be
	 *                 updated
	 * @return the debt id
	 * @throws SQLException if there has been a error with the database
	 */
	public int finish(Integer illIdInt, int checkWarnint) throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.do_complete");
		spObj.setIn(illIdInt);
		spObj.setIn(checkWarnint);
		spObj.setOutint("debtid");
		dbConn.exesp(spObj);
		return spObj.getint("debtid");
	}
        
	/**
	 * This function returns all information about imported interlibrary
	 * loans.
	 *
	 * @return is a table with IlImportCon objects
	 * @throws SQLException if there has been a error with the database
	 */
	public OrderedTable<Integer, IlImportCon> getImported() throws SQLException {
		// The cursor and statements are closed in finally on every path. A failure to close the
		// cursor is ignored so it cannot hide the original exception.
		ResultSet resset = null;
	
		try {
			SPObj spObj = new SPObj("pkg_il_imported.get_all_for_ge_org_id");
			spObj.setCur("getImported");
		    // The imports are limited to the account organization held in GlobalInfo.
		    spObj.setIn(GlobalInfo.getAcctOrgId());
			dbConn.execute_sp(spObj, false);	
			resset = spObj.getCur("getImported");
		
			OrderedTable<Integer, IlImportCon> ordTab = 
				new OrderedTable<Integer, IlImportCon>();
			while(resset.next()) {
				IlImportCon iIC = new IlImportCon();
				iIC.importIdInt = new Integer(resset.getInt("il_imported_id"));
				iIC.supplierStr = resset.getString("ca_supplier_name");
				iIC.titleNoStr = resset.getString("title_no");
				iIC.titleStr = resset.getString("title");
				iIC.authorStr = resset.getString("author");
				iIC.locMarcStr = resset.getString("location_marc");
				iIC.issueStr = resset.getString("issue");
				iIC.pubYearStr = resset.getString("publish_date");
				iIC.objCodeStr = resset.getString("object_code");
				iIC.periodicalStr = resset.getString("periodical");
				iIC.langStr = resset.getString("language");
				// The table is keyed by import id, so a repeated id goes through put again.
				ordTab.put(iIC.importIdInt, iIC);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * This method returns an ilLoanCon object which contain all info about an
	 * interlibrary loan.
	 *
	 * @param illId is the id of the interlibrary loan which should be
	 *              retrieved
	 * @param catalogueId is the ILL catalog id
	 * @return an object which contain all info about a single interlibrary loan   
	 * @throws SQLException if there has been an error with the database
	 */
	public IlLoanCon getInfo(Integer illId, Integer catalogueId) throws SQLException {
		ResultSet resset = null;
        	
		try {
			SPObj spObj = new SPObj("pkg_il_loan.get_full_info_on_loan");
			spObj.setCur("requestCursor");
			spObj.setIn(illId);
			spObj.setIn(catalogueId);
			spObj.setOutint("ci_borr_id");
			spObj.setOutStr("ci_borr_first_name");
			spObj.setOutStr("ci_borr_surname");
			spObj.setOutint("ca_supplier_id");
			spObj.setOutStr("title_no");
			spObj.setOutStr("issn");
                        spObj.setOutStr("author", true);
			spObj.setOutStr("location_marc");
			spObj.setOutStr("location_marc_dewey");
                        spObj.setOutStr("title", true);
			spObj.setOutStr("edition");
			spObj.setOutStr("publication_place");
			spObj.setOutStr("publication_year");
			spObj.setOutStr("volume_number");
			spObj.setOutStr("main_language");
			spObj.setOutStr("object_code");
			spObj.setOutStr("object_code_extra");
			spObj.setOutStr("host_object");
			spObj.setOutStr("pages");
			spObj.setOutStr("numbering");
			spObj.setOutStr("description");
			spObj.setOutStr("local_note");
			spObj.setOutint("arrival_reg");
			spObj.setOutint("reference");
			spObj.setOutint("ge_org_id_collect_at");
			spObj.setOutDate("valid_to_date");
			spObj.setOutint("il_library_id_request_to");
			spObj.setOutint("ge_org_id_delivered_to");
                        spObj.setOutint("il_library_id_deliver_from");
                        spObj.setOutStr("il_library_delivered_email");
			spObj.setOutint("il_library_id_return_to");
			spObj.setOutint("status_id");
			spObj.setOutStr("status_name");
			spObj.setOutint("ci_cat_id");
			spObj.setOutStr("ca_copy_label_circ");
			spObj.setOutStr("ca_copy_label_deliv");
			spObj.setOutDate("loan_due_date");
			spObj.setOutDate("il_due_date");
			spObj.setOutDate("il_latest_return_date");
			spObj.setOutdouble("il_cost");
			spObj.setOutDate("il_create_datetime");
			spObj.setOutStr("il_sy_user_id_create");
			spObj.setOutDate("il_order_date");
			spObj.setOutStr("il_order_reg_by");
                        spObj.setOutint("on_line_order");
			spObj.setOutDate("il_arrival_date");
			spObj.setOutStr("il_arrival_reg_by");
			spObj.setOutDate("loan_datetime");
			spObj.setOutStr("loan_sy_user_id");
			spObj.setOutDate("renewal_datetime");
			spObj.setOutStr("renewal_sy_user_id");
			spObj.setOutDate("il_return_date");
			spObj.setOutStr("il_return_reg_by");
			spObj.setOutDate("il_complete_date");
			spObj.setOutStr("il_complete_reg_by");
			spObj.setOutDate("renewal_request_date");
			spObj.setOutStr("renewal_request_reg_by");
			spObj.setOutStr("remark");
			spObj.setOutDate("il_cancelled_date");
			spObj.setOutStr("il_cancelled_reg_by");
			spObj.setOutint("il_copies_for_free");
                        spObj.setOutint("article");
			spObj.setOutDate("reminder_date");
			spObj.setOutStr("reminder_reg_by");
                        spObj.setOutint("ext_il_loan_id");
                        spObj.setOutStr("ext_descr");
                        spObj.setOutint("out_ci_loan_id");
                        spObj.setOutint("open_loantime");

			dbConn.execute_sp(spObj, false);
			IlLoanCon iLC = new IlLoanCon();
			iLC.setIllIdInt(illId);
			// Rows from the referral cursor map library id to library name. A repeated id goes
			// through OrderedTable.put, so the table decides whether it is kept once.
			iLC.setReferralOrdTab(new OrderedTable<String, String>());
			resset = spObj.getCur("requestCursor");
			while (resset.next()) {
				iLC.getReferralOrdTab().put(resset.getString("il_library_id"), 
											resset.getString("il_library_name"));
			}
			// The out parameters are read by the names they were registered under above. getInt
			// returns an Integer that may be null, while getint returns a primitive int.
			iLC.setBorrIdInt(spObj.getInt("ci_borr_id"));
			iLC.setFirstNameStr(spObj.getStr("ci_borr_first_name"));
			iLC.setSurnameStr(spObj.getStr("ci_borr_surname"));
			iLC.setTitleNoStr(spObj.getStr("title_no"));
			iLC.setISBNStr(spObj.getStr("issn"));
			iLC.setAuthorStr(spObj.getStr("author"));
			iLC.setSignStr(spObj.getStr("location_marc"));
			iLC.setSignDeweyStr(spObj.getStr("location_marc_dewey"));
			iLC.setTitleStr(spObj.getStr("title"));
			iLC.setEditionStr(spObj.getStr("edition"));
			iLC.setPlaceStr(spObj.getStr("publication_place"));
			iLC.setPubYearStr(spObj.getStr("publication_year"));
			iLC.setVolStr(spObj.getStr("volume_number"));
			iLC.setLanguageStr(spObj.getStr("main_language"));
			// trim is applied only to a non-null value, so a null object code from the database
			// stays null.
			iLC.setObjectCodeStr(spObj.getStr("object_code") == null ? null : spObj.getStr("object_code").trim());
			iLC.setObjectCodeExtraStr(spObj.getStr("object_code_extra") == null ? null : spObj.getStr("object_code_extra").trim());
			iLC.setValueObjectStr(spObj.getStr("host_object"));
			iLC.setPagesStr(spObj.getStr("pages"));
			iLC.setNumberingStr(spObj.getStr("numbering"));
			iLC.setDescrStr(spObj.getStr("description"));
			iLC.setLocNoteStr(spObj.getStr("local_note"));
			// The database flags are stored as integers, and only the value 1 means true.
			iLC.setArrReg(spObj.getint("arrival_reg") == 1);
			iLC.setRef(spObj.getint("reference") == 1);
			iLC.setDelAtInt(spObj.getInt("ge_org_id_collect_at"));
			iLC.setValidToDate(spObj.getDate("valid_to_date"));
			iLC.setOrderedFromInt(spObj.getInt("il_library_id_request_to"));
			iLC.setDelToInt(spObj.getInt("ge_org_id_delivered_to"));
			iLC.setIlLibraryDeliveredFromIdInt(spObj.getInt("il_library_id_deliver_from"));
			iLC.setOrderedFromEmailStr(spObj.getStr("il_library_delivered_email"));
			iLC.setRetToInt(spObj.getInt("il_library_id_return_to"));
			iLC.setStatusint(spObj.getint("status_id"));
			iLC.setStatusStr(spObj.getStr("status_name"));
			iLC.setCiCatIdInt(spObj.getInt("ci_cat_id"));
			iLC.setCircLblStr(spObj.getStr("ca_copy_label_circ"));
			iLC.setBorrLblStr(spObj.getStr("ca_copy_label_deliv"));
			iLC.setLoanDueDateStr(Validate.formatDate(spObj.getDate("loan_due_date")));
			iLC.setIlDueDateStr(Validate.formatDate(spObj.getDate("il_due_date")));
			iLC.setReturnDateStr(Validate.formatDate(spObj.getDate("il_latest_return_date")));
			iLC.setCostStr(Validate.formatCurrency(spObj.getDouble("il_cost")));
			
			iLC.setUserIdOrderStr(spObj.getStr("il_sy_user_id_create"));
			// These strings pair a formatted date with a user id, for example "date - user". When
			// both values are missing the result still holds the separator.
			iLC.setCreateStr(Validate.formatDate(spObj.getDate("il_create_datetime")) + 	" - " + iLC.getUserIdOrderStr());
			iLC.setOrderStr(Validate.formatDate(spObj.getDate("il_order_date")) + 			" - " + spObj.getStr("il_order_reg_by"));
                        iLC.setOnline(spObj.getint("on_line_order") == 1);
			iLC.setDeliverStr(Validate.formatDate(spObj.getDate("il_arrival_date")) + 		" - " + spObj.getStr("il_arrival_reg_by"));
			iLC.setBorrStr(Validate.formatDate(spObj.getDate("loan_datetime")) + 			" - " + spObj.getStr("loan_sy_user_id"));
			iLC.setRenewalDateStr(Validate.formatDate(spObj.getDate("renewal_datetime")));
			iLC.setRenewalStr(iLC.getRenewalDateStr() + 									" - " + spObj.getStr("renewal_sy_user_id"));
			iLC.setRetStr(Validate.formatDate(spObj.getDate("il_return_date")) + 			" - " + spObj.getStr("il_return_reg_by"));
			iLC.setFinishStr(Validate.formatDate(spObj.getDate("il_complete_date")) + 		" - " + spObj.getStr("il_complete_reg_by"));
			iLC.setReqMsgStr(Validate.formatDate(spObj.getDate("renewal_request_date")) + 	" - " + spObj.getStr("renewal_request_reg_by"));
			iLC.setNoteStr(spObj.getStr("remark"));
			iLC.setCancelStr(Validate.formatDate(spObj.getDate("il_cancelled_date")) + 		" - " + spObj.getStr("il_cancelled_reg_by"));
                        // A null flag is read as false, and only the value 1 counts as true.
                        Integer copiesForFreeInt = spObj.getInt("il_copies_for_free");
                        if (copiesForFreeInt == null) {
                            iLC.setIlCopiesForFreebool(false);
                        } else {
                            iLC.setIlCopiesForFreebool(copiesForFreeInt.intValue() == 1);
                        }
                        Integer articleInt = spObj.getInt("article");
                        if (articleInt == null) {
                            iLC.setIlArticlebool(false);
                        } else {
                            iLC.setIlArticlebool(articleInt.intValue() == 1);
                        }

			iLC.setReminderStr(Validate.formatCreateModInfo(spObj.getDate("reminder_date"), 
							spObj.getStr("reminder_reg_by")));
                        iLC.setExternalId( spObj.getInt("ext_il_loan_id") );
                        iLC.setExternalDescr( spObj.getStr("ext_descr") );
                        iLC.setCiLoandId(spObj.getInt("out_ci_loan_id"));
                        iLC.setOpenLoanTime(spObj.getint("open_loantime") == 1);
			return iLC;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * This method will get all interlibrary loan library identifiers and
	 * library shortnames.
	 *
	 * @return all library identifiers and library shortnames in an
	 *         OrderedTable object
	 * @throws SQLException if there has been a error with the database
	 */
	public OrderedTable<Integer, String> getOrderedFrom() throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_il_loan.get_ordered_from");
			spObj.setCur("getOrderedFrom");
			dbConn.execute_sp(spObj,false);	
			resset = spObj.getCur("getOrderedFrom");
			OrderedTable<Integer, String> ordTab = 
				new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("il_library_id")), 
                                           resset.getString("il_library_shortname"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
        
	/**
	 * This function starts a Libris import of interlibrary loans.
	 *
     * @param fromDate is the date of the first transaction that should be
     *                 imported
     * @param toDate is the date of the last transaction that should be imported
	 * @return is a string with an error message if something failed
	 * @throws SQLException if there is an error with the database
	 */
	public String startImport(Date fromDate, Date toDate) 
        throws SQLException {
            SPObj spObj = new SPObj("pkg_il_loan.start_import");
            // LIBRIS_IMPORT selects the import type, and the branch comes from GlobalInfo.
            spObj.setIn(LIBRIS_IMPORT);
            spObj.setIn(GlobalInfo.getBranchId());
            spObj.setIn(fromDate);
            spObj.setIn(toDate);
            spObj.setOutStr("out_message");
            dbConn.exesp(spObj);
            return spObj.getStr("out_message");
	}
	
    /**
     * This function returns import errors within the given date
     * @param fromDate inclusive !
     * @param toDate inclusive !
     * @return List<IlImportErrorCon>
     * @throws SQLException
     */
    public List<IlImportErrorCon> getImportErrors(Date fromDate, Date toDate) throws SQLException {
    	ResultSet resset = null;
    	try {
    		SPObj spObj = new SPObj("pkg_il_import_log.get_all_for_account_org");
    		spObj.setCur("getErrors");
    	   	spObj.setIn(GlobalInfo.getAcctOrgId());
    	   	// Both dates are passed as given, and the method comment describes both bounds as
    	   	// inclusive.
    	   	spObj.setIn(fromDate);
    	   	spObj.setIn(toDate);
    		dbConn.execute_sp(spObj, false);	
    		resset = spObj.getCur("getErrors");
    
    		List<IlImportErrorCon> result = new ArrayList<IlImportErrorCon>();

    		while(resset.next()){
    			IlImportErrorCon ilImportError = new IlImportErrorCon();
    			ilImportError.setId(resset.getInt("il_import_log_id"));
    			ilImportError.setExternalIllId(resset.getInt("ext_il_loan_id"));
    			ilImportError.setImportExtDescr(resset.getString("ext_descr"));
    			ilImportError.setErrorMessage(resset.getString("error_message"));
    			ilImportError.setImportDate(resset.getDate("import_date"));
    			ilImportError.setUserIdCreate(resset.getString("sy_user_id_create"));
    			ilImportError.setCreateString(Validate.formatDate((resset.getDate("create_datetime"))) 
    					+ " - " + ilImportError.getUserIdCreate());
    			
    			result.add(ilImportError);
    		}
    		return result;
    	} finally {
    		if (resset != null) {
    			try {
    				resset.close();
    			} catch (SQLException e) {}
    		}
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
    	}		
    }

    /**
     * This function removes the import error
     * @param errorId
     * @throws SQLException
     */
	public void deleteImportError(int errorId)  throws SQLException  {
		SPObj spObj = new SPObj("pkg_tab_il_import_log.dml_delete");
	    spObj.setIn( errorId );
		dbConn.exesp(spObj);        
	}
        
	/**
	 * Returns the user ids that have created interlibrary loans.
	 */
	public List<String> getUsers() throws SQLException {
            ResultSet resset = null;
            try {
                SPObj spObj = new SPObj("pkg_il_loan.get_user_create");
                spObj.setCur("getUsers");
                dbConn.execute_sp(spObj, false);	
                resset = spObj.getCur("getUsers");
                
                List<String> list = new ArrayList<String>();
                while(resset.next()) {
                    list.add(resset.getString("sy_user_id"));
                }
                return list;
            } finally {
                if (resset != null) {
                    try {
                        resset.close();
                    } catch (SQLException e) {}
                }
                dbConn.closecStmt();
                dbConn.closeCallableStatement();
            }
	}
	
	/**
	 * This function creates a marc and inserts a new interlibrary loan into
	 * the database.
	 *
	 * @param supplierId is the global organization identifier of the global
	 *                   organization that the interlibrary loan supplier is
	 *                   connected to
	 * @param iLC is the container with all necessary information about the
	 *            interlibrary loan
	 * @return a container object which cantains all necessary information about 
	 *         the new interlibrary loan
	 * @throws SQLException if there has been a error with the database
	 */
	public IlLoanCon insert(Integer supplierId, IlLoanCon iLC) throws SQLException {
		// The inputs are bound by position to create_marc_and_do_insert, so adding or moving one
		// shifts every later parameter. The null string in the object code extra position and the
		// three nulls after the article flag keep the count aligned with the procedure.
		SPObj spObj = new SPObj("pkg_il_loan.create_marc_and_do_insert");
                spObj.setIn(iLC.getBorrIdInt());
                spObj.setIn(supplierId);
                spObj.setIn(iLC.getTitleNoStr());
                spObj.setIn(iLC.getISBNStr());
                spObj.setIn(iLC.getAuthorStr(), true);
                spObj.setIn(iLC.getSignStr());
                spObj.setIn(iLC.getSignDeweyStr());
                spObj.setIn(iLC.getTitleStr(), true);
                spObj.setIn(iLC.getEditionStr());
                spObj.setIn(iLC.getPlaceStr());
                spObj.setIn(iLC.getPubYearStr());
                spObj.setIn(iLC.getVolStr());
		spObj.setIn(iLC.getLanguageStr());
		spObj.setIn(iLC.getObjectCodeStr());
                // A typed null is passed in the object code extra position, so the value held in
                // iLC is not sent on insert.
                String tmp = null;
                spObj.setIn(tmp);
                spObj.setIn(iLC.getValueObjectStr());
		spObj.setIn(iLC.getPagesStr());
		spObj.setIn(iLC.getNumberingStr());
                spObj.setIn(iLC.getDescrStr());
                spObj.setIn(iLC.getLocNoteStr());
                spObj.setIn(iLC.isZHostbool());
		spObj.setIn(iLC.getDelAtInt());
		spObj.setIn(iLC.getValidToDate());
		spObj.setIn(iLC.getOrderedFromInt());
		spObj.setIn(iLC.getReferralStr());
		spObj.setIn(iLC.getDelToInt());
		spObj.setIn(iLC.getRetToInt());
		spObj.setIn(iLC.getOnline());
                spObj.setIn(iLC.getArrReg());
                spObj.setIn(iLC.isIlArticlebool());
                // The casts pick the typed setIn overload, so the database receives nulls of the
                // expected types at these positions.
                spObj.setIn((Integer)null);
                spObj.setIn((String)null);
                spObj.setIn((String)null);
		spObj.setIn(iLC.getNoteStr());
                spObj.setOutint("illId");
                spObj.setOutint("catId");
		dbConn.exesp(spObj);
                iLC.setIllIdInt(spObj.getInt("illId"));
                iLC.setCatalogueIdInt(spObj.getInt("catId"));
                return iLC;
	}
	
	/**
	 * Searches interlibrary loans. A database error with code 50000 gives the
	 * hits found so far.
	 */
	public Vector<IlLoanSearchCurCon> search(
		String label, 
		int renewQueryint, 
		String userId, 
		Integer libId, 
		Integer deliverIdInt, 
		Integer getAt, 
		Integer deliverGroupId, 
		Date fromDate, Date toDate,
		Date validToDateFrom, 
		Date validToDateTo,
		Date reminderDateFrom, 
		Date reminderDateTo, 
		Date orderFromDate,
		Date orderToDate,
		String titleStr,
		String note,
		Integer borrid,
		Integer illIdInt, 
		String titleNoStr,
                String filterStr,
                String externalDescr,
                Date completeDateFrom,
                Date completeDateTo
                )throws SQLException {
		ResultSet resset = null;
		Vector<IlLoanSearchCurCon> searchVec = new Vector<IlLoanSearchCurCon>();

		try {
             // The inputs are bound by position, so their order must match the parameters of
             // search_selection. This order differs from the method's own parameter order:
             // deliverGroupId comes before deliverIdInt, and externalDescr before filterStr.
             SPObj spObj = new SPObj("pkg_il_loan.search_selection");
             spObj.setCur("GET_SEARCH_HIT_ILL");
             spObj.setIn(renewQueryint);
             spObj.setIn(label);
             spObj.setIn(userId);
             spObj.setIn(libId);
             spObj.setIn(deliverGroupId);
             spObj.setIn(deliverIdInt);	
             spObj.setIn(getAt);
             spObj.setIn(fromDate);
             spObj.setIn(toDate);
             spObj.setIn(orderFromDate);
             spObj.setIn(orderToDate);
		spObj.setIn(validToDateFrom);
		spObj.setIn(validToDateTo);
             spObj.setIn(note, true);
		spObj.setIn(reminderDateFrom);
		spObj.setIn(reminderDateTo);
		spObj.setIn(titleStr, true);
             spObj.setIn(borrid);	
             spObj.setIn(illIdInt);
             spObj.setIn(titleNoStr);
                spObj.setIn(externalDescr);
                spObj.setIn(filterStr);
		spObj.setIn(completeDateFrom);
		spObj.setIn(completeDateTo);
             // nOfHits is registered as an out parameter, but only the cursor rows are read back.
             spObj.setOutint("nOfHits");
             dbConn.execute_sp(spObj, false);	
             resset = spObj.getCur("GET_SEARCH_HIT_ILL");
           // Each text column that is SQL NULL becomes an empty string, so callers of the search
           // hits get "" rather than null for location, borrower name, author, title, status text
           // and remark. Media type and language are copied as read and may be null.
           while(resset.next()){
              IlLoanSearchCurCon ilscc = new IlLoanSearchCurCon();
              String locStr = resset.getString("location_marc");
              if(resset.wasNull())
                 locStr = "";
              ilscc.locationMarcStr = locStr;
				String ciBorrStr = resset.getString("ci_borr_name");
				if(resset.wasNull())
					ciBorrStr = "";
            ilscc.ciBorrNameStr = ciBorrStr;
              String author = resset.getString("author");
              if(resset.wasNull())
                 author = "";
              ilscc.authorStr = author;
              String title = resset.getString("title");
              if(resset.wasNull())
                 title = "";
              ilscc.titleStr = title;
              String statusStr = resset.getString("il_loan_status");
              if(resset.wasNull())
                 statusStr="";
              ilscc.statusStr = statusStr;
              // getInt returns 0 for SQL NULL, so wasNull must be checked right after the read to
              // tell a null status from status 0. The same check follows the status date, order
              // date and delivery organization reads.
              Integer status = resset.getInt("il_status_id");
              if(resset.wasNull())
                 status=null;
              ilscc.statusInt = status;
              ilscc.statusDate = resset.getDate("status_date");
              if(resset.wasNull())
                 ilscc.statusDate = null;
		
              Integer ilLoanIDInt = null;
              // A NumberFormatException from this read is logged at debug level and the id is left
              // null. A SQL NULL id is not caught here and becomes 0.
              try {
                 ilLoanIDInt = new Integer(resset.getInt("il_loan_id")); 
              } catch (java.lang.NumberFormatException ne) {
            	  logger.debug(ne.getMessage());
              }
              ilscc.ilLoanIDInt = ilLoanIDInt;
		      Integer caCatalogIDInt = null;
		      try {
		      	caCatalogIDInt = new Integer(resset.getInt("ca_catalog_id")); 
		      } catch (java.lang.NumberFormatException ne) {
		      	logger.debug(ne.getMessage());
		      }
		      ilscc.caCatalogIDInt = caCatalogIDInt;
			  Integer ciBorrIDInt = null;
			  try {
				  ciBorrIDInt = new Integer(resset.getInt("ci_borr_id")); 
			  } catch (java.lang.NumberFormatException ne) {
				  logger.debug(ne.getMessage());
			  }
			  ilscc.ciBorrIDInt = ciBorrIDInt;
			  String remarkStr = resset.getString("remark");
              if(resset.wasNull())
              	remarkStr="";
			  ilscc.remarkStr = remarkStr;      
			  ilscc.medieTypeStr = resset.getString("ca_media_type");
              ilscc.languageStr  = resset.getString("ca_lang");
              ilscc.order_date   = resset.getDate("order_date");
              if(resset.wasNull())
                  ilscc.order_date = null;

              ilscc.geOrgIdDeliverTo = resset.getInt("ge_org_id_deliver_to");
              if(resset.wasNull())
                  ilscc.geOrgIdDeliverTo = null;

              searchVec.addElement(ilscc);
           }
           // On success the cursor and statements are closed here rather than in a finally block.
           // The catch below closes them only when an SQLException is thrown, so any other
           // exception leaves them open.
           resset.close();
           dbConn.closecStmt();
           dbConn.closeCallableStatement();	
	   } catch (SQLException e) {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e1) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
            // Error code 50000 is taken as a normal end: the hits read before the error are
            // returned, and may be none. Any other SQLException is wrapped and rethrown. The
            // statements are closed before either path.
            if (e.getErrorCode() == 50000) {
            	return searchVec;
            } else {
            	throw new SQLException(e);
            }
        }
        return searchVec;
	}
		
	/**
	 * This function submits an order for an interlibrary loan to a chosen
	 * library.
	 *
	 * @param illIdInt is the database identifier of the interlibrary loan
	 * @param libIdInt is the identifier of the chosen library
 	 * @return an ordered table object which contians the Message and the debt
 	 *         id
	 * @throws SQLException if there has been a error with the database
	 */
	public OrderedTable<Integer, String> submitOrder(Integer illIdInt, Integer libIdInt) 
		throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.submit_order");
		spObj.setIn(illIdInt);
		spObj.setIn(libIdInt);
		spObj.setOutint("ci_debt_id");
		spObj.setOutStr("message");
		OrderedTable<Integer, String> illTab = new OrderedTable<Integer, String>();
		dbConn.exesp(spObj);
		// The table holds a single entry that maps the debt id to the message.
		illTab.put(new Integer(spObj.getint("ci_debt_id")), spObj.getStr("message"));
		return illTab;
	}
	
	/**
	 * This function creates a marc and updates an existing interlibrary loan
	 * in the database.
	 *
	 * @param iLC is the container with all necessary information about the
	 *            interlibrary loan
	 * @throws SQLException if there has been a error with the database
	 */
	public void update(IlLoanCon iLC, int warnint)throws SQLException {		
		// This binding is positional and differs from insert: warnint and the catalogue id come
		// first, object code extra and delivered-from library are passed, and the borrower,
		// supplier and title number are not.
		SPObj spObj = new SPObj("pkg_il_loan.create_marc_and_do_update");
                spObj.setIn(warnint);
		spObj.setIn(iLC.getIllIdInt());
                spObj.setIn(iLC.getCatalogueIdInt());
                spObj.setIn(iLC.getISBNStr());
                spObj.setIn(iLC.getAuthorStr(), true);
                spObj.setIn(iLC.getSignStr());
                spObj.setIn(iLC.getSignDeweyStr());
                spObj.setIn(iLC.getTitleStr(), true);
                spObj.setIn(iLC.getEditionStr());
                spObj.setIn(iLC.getPlaceStr());
                spObj.setIn(iLC.getPubYearStr());
                spObj.setIn(iLC.getVolStr());
		spObj.setIn(iLC.getLanguageStr());
		spObj.setIn(iLC.getObjectCodeStr());
                spObj.setIn(iLC.getObjectCodeExtraStr());
                spObj.setIn(iLC.getValueObjectStr());
		spObj.setIn(iLC.getPagesStr());
		spObj.setIn(iLC.getNumberingStr());
                spObj.setIn(iLC.getDescrStr());
                spObj.setIn(iLC.getLocNoteStr());
                spObj.setIn(iLC.isZHostbool());
		spObj.setIn(iLC.getDelAtInt());
		spObj.setIn(iLC.getValidToDate());
		spObj.setIn(iLC.getOrderedFromInt());
		spObj.setIn(iLC.getReferralStr());
		spObj.setIn(iLC.getDelToInt());
                spObj.setIn(iLC.getIlLibraryDeliveredFromIdInt());
		spObj.setIn(iLC.getRetToInt());
                spObj.setIn(iLC.getOnline());
                spObj.setIn(iLC.getArrReg());
                spObj.setIn(iLC.isIlArticlebool());
                spObj.setIn(iLC.getNoteStr());
		dbConn.exesp(spObj);
	}
	
	/**
	 * This function will update an interlibrary loan with a renwal request.
	 *
	 * @param id is the identifier of the interlibrary loan which will get the
	 *           renwal request
	 * @throws SQLException if there has been a error with the database
	 */
	public void updateRenewReq(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_il_loan.dml_update_renewal_request");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}
	
	
	/**
	 * This function will get all catalog identifiers that are used whitin
	 * interlibrary loan.
	 *
	 * @return an ordered table object with all catalog catalog identifiers 
	 *         whitin interlibrary loan
	 * @throws SQLException if there has been a error with the database
	 */
	public OrderedTable<Integer, String> getAllIllCat() throws SQLException {	
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_cat.get_all_ill_cat");
			spObj.setCur("getAllIllCat");
			dbConn.execute_sp(spObj,false);	
			resset = spObj.getCur("getAllIllCat");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_cat_id")), resset.getString("txt"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
        /**
         * Updates the status information of an interlibrary loan. The loan due
         * date is set to the end of its day.
         */
        public void updateStatusInfo(Integer ilLoanIdInt,
                                     Integer ciCatIdInt,
                                     Date ilDueDate,
                                     Date ilLatestReturnDate,
                                     String caCopyLabelCirc,
                                     String caCopyLabelDeliv,
                                     Date ilDueDateLoan,
                                     Integer ciLoandId,
                                     Boolean openLoanTime
                                     ) 
        throws SQLException {
            SPObj spObj = new SPObj("pkg_il_loan.do_update_status_info");
            spObj.setIn(ilLoanIdInt);
            spObj.setIn(ciCatIdInt);
            spObj.setIn(ilDueDate);
            spObj.setIn(ilLatestReturnDate);
            spObj.setIn(caCopyLabelCirc);
            spObj.setIn(caCopyLabelDeliv);
            // Only the loan due date is set to end of day and sent as a Timestamp. The ILL due
            // date and latest return date are passed unchanged.
            if (ilDueDateLoan != null) {
            	spObj.setIn(new Timestamp(Validate.setEndOfDay(ilDueDateLoan).getTime()));
            } else {
                spObj.setIn((Timestamp)null);
            }
            spObj.setIn(ciLoandId);
            spObj.setIn(openLoanTime);
            dbConn.exesp(spObj);
        }
        
        public void updateIllReminderDate(Integer ilLoanIdInt) throws SQLException{
            
		SPObj spObj = new SPObj("pkg_il_loan.do_update_reminder_date");
		spObj.setIn(ilLoanIdInt);
		dbConn.exesp(spObj);
	}
        
    /**
     * 
     * This function renews an interlibrary loan.
     * 
     * @param ilLoanId the ILL to use
     * @param ciLoanId the loan id
     * @param dueDate the due date 
     * @throws SQLException
     */
    public void renewISOIll(int ilLoanId, int ciLoanId, Date dueDate) throws SQLException {
        SPObj spObj = new SPObj("pkg_il_loan.do_renew");
        spObj.setIn(ilLoanId);
        spObj.setIn(ciLoanId);
        spObj.setIn(dueDate);
        dbConn.exesp(spObj);
    }
    
    /**
     * This function returns the status of ILL on giving catalog id
     * @param caCatalogId
     * @return int ( 0 = no ILL, 1 = Ongoing ILL, 2 Finished ILL)
     * @throws SQLException
     */
    public int getIlLoanStatus(Integer caCatalogId) throws SQLException{
    
    ResultSet resset = null;
    int ilLoanStatus = NO_ILLOAN;
    
    try {
        SPObj spObj = new SPObj("pkg_il_loan.get_status_for_catalog_id");
        spObj.setCur("StatusCursor");
        spObj.setIn(caCatalogId);
        
        dbConn.execute_sp(spObj,false);
        resset = spObj.getCur("StatusCursor");
	while (resset.next()) {
            int status = resset.getInt("il_status_id");
            
            // A row with status 1, 2 or 3 makes the result ONGOING_ILLOAN, and once set it stays
            // so for the rest of the rows. Status 5 only raises the result to COMPLETE_ILLOAN
            // while no ongoing row has been seen, so rows 5 then 2 give ONGOING_ILLOAN, and so do
            // rows 2 then 5. Any other status leaves the result unchanged, and an empty cursor
            // returns NO_ILLOAN.
            if ((status == 1) ||(status == 2) ||(status == 3)) {
                ilLoanStatus = ONGOING_ILLOAN;
            }
            if (status == 5 && ilLoanStatus != ONGOING_ILLOAN) {
                ilLoanStatus = COMPLETE_ILLOAN;
            }
	}
	return ilLoanStatus;
    }
    finally {
       if (resset != null) {
           try {
               resset.close();
           } 
           catch (SQLException e) {}
       }
       dbConn.closecStmt();
       dbConn.closeCallableStatement();
   }		
}
}
