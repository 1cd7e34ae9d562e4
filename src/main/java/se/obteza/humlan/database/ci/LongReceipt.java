/*
 * Reads one borrower's long receipt with a single stored procedure call and flattens it into one
 * ordered table of mixed objects. Each method registers cursors, inputs and string outputs on an
 * SPObj, runs it through the shared DBConn, reads the output strings and then each cursor in turn.
 * Entries get consecutive integer keys from 0: a ReceiptCon of labels and texts, a GeAddrCon for
 * the organisation address, in the preview also a BorrReceiptCon, then one PrintTransCon per loan
 * and one BookingCon per booking. Both methods close their result sets and the connection's
 * statements in finally, whether they return or throw.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class LongReceipt {

	
	/** For logging. */
	private static Logger			logger					= Logger.getLogger(LongReceipt.class);
		
	public LongReceipt(DBConn db)
	{
				this.dbConn= db;
	}
	/**
	 * The null initializer runs before the constructor body wherever the field is written, so the
	 * connection set in the constructor is kept.
	 */
	private	DBConn			dbConn 					= null;
	
    /**
     * Builds the receipt for one borrower. It returns null if filling the header or address entry
     * throws a NullPointerException, while one thrown in the loan or booking section is only
     * logged, keeping the entries added so far. SQLExceptions from the call or from cursor reads
     * reach the caller after cleanup. Example: two loans and one booking give key 0 receipt, 1
     * address, 2 and 3 loans, 4 booking.
     */
    public OrderedTable<Integer, Object>getInfoForLongReceipt
    (int borrId,  Integer acctOrgId, String typeStr) throws SQLException {

    	// Declared outside the try so finally can close whichever cursors were fetched, even when
    	// an exception escapes midway.
    	ResultSet				receipt_loan_resset		= null;
    	ResultSet				receipt_booking_resset	= null;
    	ResultSet				receipt_addr_resset		= null;
    	
    	try{
    	  SPObj spObj = new SPObj("pkg_ci_loan.get_all_for_long_receipt");
    	  spObj.setCur("receipt_loan_cur");
  	      spObj.setCur("receipt_booking_cur");
          spObj.setCur("receipt_borr_cur");
          spObj.setCur("receipt_addr_cur");
          // setIn takes no name, so the inputs can only be told apart by the order they are added
          // in: borrower, account organisation, type.
          spObj.setIn(borrId);
          spObj.setIn(acctOrgId);
          spObj.setIn(typeStr);
          spObj.setOutStr("text1");
          spObj.setOutStr("amount");
          spObj.setOutStr("text2");
          spObj.setOutStr("borrower");
          spObj.setOutStr("out_return_header");
          spObj.setOutStr("books_at_home");
          spObj.setOutStr("booking");
          spObj.setOutStr("out_collect_header");
          spObj.setOutStr("debt");
          spObj.setOutStr("lbl_address");
          spObj.setOutStr("lbl_tel_no");
          spObj.setOutStr("lbl_soc_sec_no");
          spObj.setOutStr("lbl_email");
          spObj.setOutStr("lbl_borr_cat");
          spObj.setOutStr("lbl_borr_grp");
          spObj.setOutStr("lbl_borr_extra1");
          spObj.setOutStr("lbl_borr_extra2");
          spObj.setOutStr("subject");
          this.dbConn.execute_sp(spObj, false);
    	
      
				// j is the next free key; every put is followed by an increment, so keys have no
				// gaps.
				int j=0;

				OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();

					try{
					//
					//	first row with receipt information
					//
						ReceiptCon receiptCon = new ReceiptCon();
		                receiptCon.acctOrgIdInt=acctOrgId;
		                // The borrower id is boxed because the parameter is a primitive int, while
		                // acctOrgId is stored as passed and may be null.
		                receiptCon.borrIdInt = new Integer(borrId);
		                receiptCon.text1Str = spObj.getStr("text1");
		                receiptCon.debtStr = spObj.getStr("amount");
		                receiptCon.text2Str = spObj.getStr("text2");
		                receiptCon.lbl_borrIdStr = spObj.getStr("borrower");
		                receiptCon.msg_returnHeaderStr = spObj.getStr("out_return_header");
		                receiptCon.lbl_booksAtHomeStr = spObj.getStr("books_at_home");
		                receiptCon.lbl_bookingStr = spObj.getStr("booking");
		                receiptCon.msg_collectHeaderStr = spObj.getStr("out_collect_header");
		                receiptCon.lbl_debtStr = spObj.getStr("debt");
		                receiptCon.lbl_addressStr=spObj.getStr("lbl_address");
		                receiptCon.lbl_tel_noStr=spObj.getStr("lbl_tel_no");
		                receiptCon.lbl_soc_sec_noStr=spObj.getStr("lbl_soc_sec_no");
		                receiptCon.lbl_emailStr=spObj.getStr("lbl_email");
		                receiptCon.lbl_borr_catStr=spObj.getStr("lbl_borr_cat");
		                receiptCon.lbl_borr_grpStr=spObj.getStr("lbl_borr_grp");
		                receiptCon.lbl_borr_extra1Str=spObj.getStr("lbl_borr_extra1");
		                receiptCon.lbl_borr_extra2Str=spObj.getStr("lbl_borr_extra2");
		                receiptCon.subject=spObj.getStr("subject");
						ordTab.put(new Integer(j), receiptCon);
		                j = j + 1;
					}catch(NullPointerException e){
						// Returning null drops the whole receipt, unlike the loan and booking
						// sections, which only log.
						return null;
					}
					
// second cursor for ge-address
		 			try{
		 				// Created before the cursor is read, so an address entry is added at its
		 				// key even when the cursor has no row; its fields are then left untouched
		 				// here.
		 				GeAddrCon geAddrCon = new GeAddrCon();
		 				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
						// Only the first row is used; any further rows are ignored.
						if (receipt_addr_resset.next()) {	
							geAddrCon.nameStr = receipt_addr_resset.getString("name");
							geAddrCon.addressStr = receipt_addr_resset.getString("address");
							geAddrCon.cityStr = receipt_addr_resset.getString("city");
							geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
							geAddrCon.telStr = receipt_addr_resset.getString("phone");
							geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
							geAddrCon.info = receipt_addr_resset.getString("info");
							
						}
						ordTab.put(j, geAddrCon); 
						j++;
                    }catch(NullPointerException e){
			            return null;
		            }
// CURSOR for current loans
				try { 
					receipt_loan_resset = spObj.getCur("receipt_loan_cur");
					while (receipt_loan_resset.next()) {

						
						PrintTransCon printTransCon = new PrintTransCon();
						printTransCon.acctOrgIdInt = acctOrgId;
						printTransCon.borrIdInt = new Integer(borrId);
						printTransCon.copyLabelStr = receipt_loan_resset.getString("label");
						printTransCon.mainEntryStr = receipt_loan_resset.getString("main_entry");
						// A SQL NULL in open_loantime reads as false under JDBC, so the date is
						// then shown plain; for an open loan time a formatted date D is shown as
						// "(D)".
						if(receipt_loan_resset.getBoolean("open_loantime") == true) 
							printTransCon.dueDateStr = "(" + Validate.formatDate(receipt_loan_resset.getDate("due_datetime")) + ")";
						else
							printTransCon.dueDateStr = Validate.formatDate(receipt_loan_resset.getDate("due_datetime"));
					
						ordTab.put(new Integer(j), printTransCon);				
						
						j=j+1;

					}
				}catch (NullPointerException e)
				{
					// Logged and swallowed, so loans added before the failure stay in the table
					// and bookings are still read.
					logger.error(e, e);
				}
// cursor for bookings
				try { 
					receipt_booking_resset=spObj.getCur("receipt_booking_cur");

					while (receipt_booking_resset.next()) {

						
						BookingCon bookingCon = new BookingCon();
						bookingCon.acctOrgIdInt = acctOrgId;
						bookingCon.borrIdInt = new Integer(borrId);
						bookingCon.titleStr = receipt_booking_resset.getString("main_entry");
						// The booking's shown date is its caught date.
						bookingCon.bookingDateStr = Validate.formatDate(receipt_booking_resset.getDate("caught_datetime"));
						
						ordTab.put(new Integer(j), bookingCon);	
						j=j+1;

					}
				}catch (NullPointerException e)
				{
					logger.error(e, e);
				}
				// Returned from inside the try, so finally still closes everything before the
				// caller gets the table.
				return ordTab;
		}
		finally{
				// Each close has its own try, so one failing close neither skips the others nor
				// replaces an exception already leaving the method.
				if(receipt_loan_resset != null) {
					try {
						receipt_loan_resset.close();
					} catch (SQLException e1) {
						// ignore problems when closing
					}
				}
				if(receipt_booking_resset != null) {
					try {
						receipt_booking_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
				}
				if(receipt_addr_resset != null) {
					try {
						receipt_addr_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
	    		}
				// Statements on the shared connection are closed last, after their result sets.
				this.dbConn.closecStmt();
	    		this.dbConn.closeCallableStatement();
		 	}
	}

    /**
     * Builds a preview receipt for an organisation with no borrower id given: the header, loan and
     * booking entries carry a null borrower id, and borrower details come from the borrower cursor
     * as an extra entry. Example: two loans and one booking give key 0 receipt, 1 address, 2
     * borrower, 3 and 4 loans, 5 booking.
     */
    public OrderedTable<Integer, Object>getInfoForPreviewLongReceipt
    (Integer acctOrgId,  Integer loan_ge_org, String typeStr) throws SQLException {

    	ResultSet				receipt_loan_resset		= null;
    	ResultSet				receipt_booking_resset	= null;
    	ResultSet				receipt_borr_resset	    = null;
    	ResultSet				receipt_addr_resset		= null;
	
    	try{
    	  // Inputs are added as account organisation, loan organisation, type; as with any setIn,
    	  // only this order tells them apart.
    	  SPObj spObj = new SPObj("pkg_ci_loan.get_long_receipt_preview");
    	  spObj.setCur("receipt_loan_cur");
  	      spObj.setCur("receipt_booking_cur");
          spObj.setCur("receipt_borr_cur");
          spObj.setCur("receipt_addr_cur");
          spObj.setIn(acctOrgId);
          spObj.setIn(loan_ge_org);
          spObj.setIn(typeStr);
          spObj.setOutStr("text1");
          spObj.setOutStr("amount");
          spObj.setOutStr("text2");
          spObj.setOutStr("borrower");
          spObj.setOutStr("books_at_home");
          spObj.setOutStr("booking");
          spObj.setOutStr("out_collect_header");
          spObj.setOutStr("debt");
          spObj.setOutStr("lbl_address");
          spObj.setOutStr("lbl_tel_no");
          spObj.setOutStr("lbl_soc_sec_no");
          spObj.setOutStr("lbl_email");
          spObj.setOutStr("lbl_borr_cat");
          spObj.setOutStr("lbl_borr_grp");
          spObj.setOutStr("lbl_borr_extra1");
          spObj.setOutStr("lbl_borr_extra2");
          spObj.setOutStr("subject");
          this.dbConn.execute_sp(spObj, false);
		
          int j=0;
          // Never assigned, so every entry that takes a borrower id gets null.
          Integer borrId = null;
          OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();

		  try
		  {
		  
				ReceiptCon receiptCon = new ReceiptCon();
		        receiptCon.acctOrgIdInt=acctOrgId;
		        receiptCon.borrIdInt = borrId;
		        receiptCon.text1Str = spObj.getStr("text1");
		        receiptCon.debtStr = spObj.getStr("amount");
				receiptCon.text2Str = spObj.getStr("text2");
				receiptCon.lbl_borrIdStr = spObj.getStr("borrower");
				receiptCon.lbl_booksAtHomeStr = spObj.getStr("books_at_home");
				receiptCon.lbl_bookingStr = spObj.getStr("booking");
				receiptCon.msg_collectHeaderStr = spObj.getStr("out_collect_header");
				receiptCon.lbl_debtStr = spObj.getStr("debt");
				receiptCon.lbl_addressStr=spObj.getStr("lbl_address");
				receiptCon.lbl_tel_noStr=spObj.getStr("lbl_tel_no");
				receiptCon.lbl_soc_sec_noStr=spObj.getStr("lbl_soc_sec_no");
				receiptCon.lbl_emailStr=spObj.getStr("lbl_email");
				receiptCon.lbl_borr_catStr=spObj.getStr("lbl_borr_cat");
				receiptCon.lbl_borr_grpStr=spObj.getStr("lbl_borr_grp");
				receiptCon.lbl_borr_extra1Str=spObj.getStr("lbl_borr_extra1");
				receiptCon.lbl_borr_extra2Str=spObj.getStr("lbl_borr_extra2");
				receiptCon.subject=spObj.getStr("subject");


				ordTab.put(new Integer(j), receiptCon);
                j = j + 1;
			}catch(NullPointerException e){
				return null;
			}
// second cursor for ge-address
		 	try{
						
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
				// As in the full receipt, only the first address row is used and an empty cursor
				// still yields an address entry.
				if(receipt_addr_resset.next()){	
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
			
				}
				ordTab.put(j, geAddrCon); 
				j++;
		  	}catch(NullPointerException e){
				return null;
			}

		  	try	{
				BorrReceiptCon borrReceiptCon = new BorrReceiptCon();
				// Only the first borrower row is read; next() positions the cursor on it before
				// the getters.
				receipt_borr_resset= spObj.getCur("receipt_borr_cur");
				receipt_borr_resset.next();
				borrReceiptCon.setBorrId(receipt_borr_resset.getInt("ci_borr_id"));
				borrReceiptCon.setName(receipt_borr_resset.getString("ci_borr_name"));
				borrReceiptCon.setBorrAddress(receipt_borr_resset.getString("address"));
			    borrReceiptCon.setBorrCatName(receipt_borr_resset.getString("ci_borr_cat_name"));
			    borrReceiptCon.setBorrGrpName(receipt_borr_resset.getString("ci_borr_grp_name"));
			    borrReceiptCon.setBorrExtra1(receipt_borr_resset.getString("extra1_name"));
			    borrReceiptCon.setBorrExtra2(receipt_borr_resset.getString("extra2_name"));
			    borrReceiptCon.setBorrEmail(receipt_borr_resset.getString("borr_email"));
			    borrReceiptCon.setBorrPhone(receipt_borr_resset.getString("phone"));
			    borrReceiptCon.setSocSecNo(receipt_borr_resset.getString("person_nummer"));
				// The borrower entry sits between the address and the loans, shifting loan and
				// booking keys up by one compared with the full receipt.
				ordTab.put(j, borrReceiptCon);
				j++;
					
			}catch (NullPointerException e){
				// As with header and address, a failure here drops the whole preview.
				return null;
			}
		
// CURSOR for current loans

			try {
				receipt_loan_resset = spObj.getCur("receipt_loan_cur");
				while (receipt_loan_resset.next()) {
					PrintTransCon printTransCon = new PrintTransCon();
					printTransCon.acctOrgIdInt = acctOrgId;
					printTransCon.borrIdInt = borrId;
					printTransCon.copyLabelStr = receipt_loan_resset.getString("label");
					printTransCon.mainEntryStr = receipt_loan_resset.getString("main_entry");
					if(receipt_loan_resset.getBoolean("open_loantime") == true)
						printTransCon.dueDateStr = "(" + Validate.formatDate(receipt_loan_resset.getDate("due_datetime")) + ")";
					else
						printTransCon.dueDateStr = Validate.formatDate(receipt_loan_resset.getDate("due_datetime"));
		                    
					ordTab.put(new Integer(j), printTransCon);				
					
					j=j+1;
				}
		
			}catch (NullPointerException e)
			{
				// Swallowed like in the full receipt, so bookings are still read after a failure
				// in the loan loop.
				logger.error(e, e);
			}

// cursor for bookings
			try { 
				receipt_booking_resset=spObj.getCur("receipt_booking_cur");

				while (receipt_booking_resset.next()) {
						
					BookingCon bookingCon = new BookingCon();
					bookingCon.acctOrgIdInt = acctOrgId;
					bookingCon.borrIdInt = borrId;
					bookingCon.titleStr = receipt_booking_resset.getString("main_entry");
					bookingCon.bookingDateStr = Validate.formatDate(receipt_booking_resset.getDate("caught_datetime"));
					
					ordTab.put(new Integer(j), bookingCon);	
					j=j+1;

				}
			}catch (NullPointerException e)
			{
				logger.error(e, e);
			}
	
			// The return runs finally first, which closes all four cursors and the statements.
			return ordTab;
		}
	    finally{
			if(receipt_loan_resset != null) {
				try {
					receipt_loan_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
			}
			if(receipt_booking_resset != null) {
				try {
					receipt_booking_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
			}
			if(receipt_borr_resset != null) {
				try {
					receipt_borr_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
			}	
			if(receipt_addr_resset != null) {
				try {
					receipt_addr_resset.close();
				} catch (SQLException e1) {
					// ignore problems when closing
				}
			}
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
	 	}
  }
}
