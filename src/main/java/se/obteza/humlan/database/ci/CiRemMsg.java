/*
 * Calls stored procedures in the reminder-message database packages through one shared DBConn to
 * generate reminders, list and search reminder messages, read their invoice and line details,
 * change status, finish cases, set approval and sent flags, and print. Each method builds an SPObj
 * that names the procedure, adds its inputs in order, registers any output ints or a named cursor,
 * and then runs it. Methods without a cursor run it with exesp and read their outputs by name
 * afterwards. The query methods run it with execute_sp, copy each cursor row into a container held
 * in an OrderedTable or list, and close the result set and the statements held by dbConn in a
 * finally block.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CiRemMsg {

	/**
	 * Supplied once by the constructor and used by every method. The query methods close its
	 * current statements when they finish, so calls on one instance should not overlap.
	 */
	private DBConn dbConn = null;
	
	public CiRemMsg(DBConn db) {
		dbConn = db;
	}
	
    /*
     * Create reminders and reminder messages for the given organisation
     * and message type. It returns the number of created reminders and messages.
     */
	public int[] generateRemStep(Integer orgId, Integer msgTypeId) throws SQLException {
		// The setIn calls carry no parameter names, so only their order ties each value to a
		// procedure parameter; reordering them silently swaps organisation and message type.
		SPObj spObj = new SPObj("pkg_ci_rem_msg.generate_rem_step");
		spObj.setIn(orgId);
		spObj.setIn(msgTypeId);
		spObj.setOutint("no_of_created");
		spObj.setOutint("rem_msg_created");
		dbConn.exesp(spObj);
		// Outputs are read by the same names they were registered under, and only after exesp has
		// run the procedure.
		int remCount = spObj.getint("no_of_created");
		int remMsgCount = spObj.getint("rem_msg_created");
	
		// Index 0 holds the reminder count and index 1 the message count; for example, outputs of
		// 3 and 5 give {3, 5}.
		return new int[]{remCount, remMsgCount};
	}
	
	/*
     * Create reminders and reminder messages for the given list of loans,
     * organisation and message type. It returns the number of created reminders and messages.
     */
	public int[] generateRemStepForLoans(Integer orgId, Integer msgTypeId, String loanIdStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg.generate_rem_step_for_loans");
		spObj.setIn(orgId);
		spObj.setIn(msgTypeId);
		// The loans travel as one string in a third position after organisation and message type;
		// the two outputs and the returned array follow the same layout as generateRemStep.
		spObj.setIn(loanIdStr);
		spObj.setOutint("no_of_created");
		spObj.setOutint("rem_msg_created");
		dbConn.exesp(spObj);
		int remCount = spObj.getint("no_of_created");
		int remMsgCount = spObj.getint("rem_msg_created");
	
		return new int[]{remCount, remMsgCount};
	}
	
	public OrderedTable<Integer, CiRemMsgCon> getAllOldMsg(Integer geOrgId, Integer geOrgGroupId, Integer msgTypeID, Date fromDate, Date toDate) throws SQLException {
		
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg.get_all_messages");
			// The cursor is registered under a name before the inputs and is fetched by that same
			// name after execution; the two strings must match.
			spObj.setCur("getAllOldMsg");
			spObj.setIn(geOrgId);
			spObj.setIn(geOrgGroupId);
			spObj.setIn(msgTypeID);
			// The fourth input is always a null Integer; the cast picks the Integer overload of
			// setIn, since a bare null would not tell the overloads apart.
			spObj.setIn( (Integer)null );
			spObj.setIn(fromDate);			
			spObj.setIn(toDate);			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllOldMsg");
			// create and init order table
			OrderedTable<Integer, CiRemMsgCon> ordTab = new OrderedTable<Integer, CiRemMsgCon>();
			CiRemMsgCon ciRemMsgCon = null;
			// An empty cursor leaves the table empty rather than returning null.
			while (resset.next()) {
				ciRemMsgCon = new CiRemMsgCon();		
				// getInt returns 0 for SQL NULL, so wasNull is checked right after each read to
				// turn that 0 back into null; the check must directly follow its own getInt.
				ciRemMsgCon.geSendOccationIdInt = new Integer(resset.getInt("ge_send_occation_id"));
				if (resset.wasNull()) ciRemMsgCon.geSendOccationIdInt = null;
				ciRemMsgCon.geOrgIdPrintedAtInt = new Integer(resset.getInt("ge_org_id_printed_at"));
				if (resset.wasNull()) ciRemMsgCon.geOrgIdPrintedAtInt = null;
				ciRemMsgCon.geOrgNamePrintedAtStr = resset.getString("ge_org_name_printed_at");
				ciRemMsgCon.geOrgIdPrintedForInt = new Integer(resset.getInt("ge_org_id_printed_for"));
				if (resset.wasNull()) ciRemMsgCon.geOrgIdPrintedForInt = null;
				ciRemMsgCon.geOrgNamePrintedForStr = resset.getString("ge_org_name_printed_for");
				ciRemMsgCon.syGeMsgAreaIdInt = new Integer(resset.getInt("sy_ge_msg_area_id"));
				if (resset.wasNull()) ciRemMsgCon.syGeMsgAreaIdInt = null;
				ciRemMsgCon.syGeMsgAreaNameStr = resset.getString("sy_ge_msg_area_name");
				ciRemMsgCon.syGeMsgTypeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
				if (resset.wasNull()) ciRemMsgCon.syGeMsgTypeIdInt = null;
				ciRemMsgCon.syGeMsgTypeNameStr = resset.getString("sy_ge_msg_type_name");
				ciRemMsgCon.syGeMsgFormIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
				if (resset.wasNull()) ciRemMsgCon.syGeMsgFormIdInt = null;
				ciRemMsgCon.syGeMsgFormNameStr = resset.getString("sy_ge_msg_form_name");
				ciRemMsgCon.syGeFormatIdInt = new Integer(resset.getInt("sy_ge_format_id"));
				if (resset.wasNull()) ciRemMsgCon.syGeFormatIdInt = null;
				ciRemMsgCon.sendDatetime = resset.getTimestamp("send_datetime");
				ciRemMsgCon.startNoInt = new Integer(resset.getInt("start_no"));
				if (resset.wasNull()) ciRemMsgCon.startNoInt = null;
				ciRemMsgCon.endNoInt = new Integer(resset.getInt("end_no"));
				if (resset.wasNull()) ciRemMsgCon.endNoInt = null;
				ciRemMsgCon.noOfMsgInt = new Integer(resset.getInt("no_of_msg"));
				if (resset.wasNull()) ciRemMsgCon.noOfMsgInt = null;
				// Rows are keyed by send occasion id, which can be null when the column is NULL.
				ordTab.put(ciRemMsgCon.geSendOccationIdInt, ciRemMsgCon);
			}
			return ordTab;
		
		} finally {
			// Errors from close are swallowed, so that a failure while reading is the exception
			// that reaches the caller.
			if (resset != null) {
			  try { resset.close(); } catch (SQLException ex) {}
			}
			// Closes the statements kept inside dbConn; this runs on success and on failure after
			// the table has been fully built.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();		
		}
		
	}
	
	/**
	 * Filters pass straight through to the search procedure in the listed order; any of them may
	 * be null as far as this code goes.
	 */
	public OrderedTable<Integer, CiRemMsgInvoiceCon> searchRemMsgInvoices(Integer borrId, Integer msgTypeId, Integer invoiceNo, Integer ciRemMsgStatusId, Date fromDate, Date toDate) throws SQLException {
		
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg.search");
			spObj.setCur("searchRemMsgInvoices");
			spObj.setIn(borrId);
			spObj.setIn(msgTypeId);	
			spObj.setIn(invoiceNo);
			spObj.setIn(ciRemMsgStatusId);
			spObj.setIn(fromDate);
			spObj.setIn(toDate);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("searchRemMsgInvoices");
			// create and init order table
			OrderedTable<Integer, CiRemMsgInvoiceCon> ordTab = new OrderedTable<Integer, CiRemMsgInvoiceCon>();
			CiRemMsgInvoiceCon ciRemMsgInvoiceCon = null;
			while (resset.next()) {
				ciRemMsgInvoiceCon = new CiRemMsgInvoiceCon();		
				// No wasNull checks follow these reads, so NULL integer columns arrive as 0 rather
				// than null.
				ciRemMsgInvoiceCon.setCiRemMsgId(resset.getInt("ci_rem_msg_id"));
				ciRemMsgInvoiceCon.setBorrId(resset.getInt("ci_borr_id"));
				ciRemMsgInvoiceCon.setBorrSocSecNo(resset.getString("ci_borr_so_sec_no"));
				ciRemMsgInvoiceCon.setBorrName(resset.getString("ci_borr_name"));
				ciRemMsgInvoiceCon.setMsgType(resset.getString("sy_ge_msg_type_name"));				
				ciRemMsgInvoiceCon.setInvoiceNo(resset.getInt("invoice_no"));				
				ciRemMsgInvoiceCon.setReminderDate(resset.getDate("rem_datetime"));
				ciRemMsgInvoiceCon.setStatus(resset.getString("ci_rem_msg_status_name"));
				ciRemMsgInvoiceCon.setStatusChangedBy(resset.getString("status_changed_by"));
				ciRemMsgInvoiceCon.setStatusChanged(resset.getTimestamp("status_changed_date") ); 
				// Rows are keyed by reminder message id.
				ordTab.put(ciRemMsgInvoiceCon.getCiRemMsgId(), ciRemMsgInvoiceCon);
			}
			return ordTab;
		
		} finally {
			if (resset != null) {
			  try { resset.close(); } catch (SQLException ex) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();		
		}
		
	}	
	
	public List<CiRemMsgInvoiceDetailCon> getRemMsgInvoiceDetails(Integer ciRemMsgId) throws SQLException {
		
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg.get_detail_for_rem_msg");
			spObj.setCur("getRemMsgInvoiceDetails");
			spObj.setIn(ciRemMsgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getRemMsgInvoiceDetails");
			// A list is used here instead of a keyed table, so rows keep cursor order and several
			// rows with the same message id are all kept.
			List<CiRemMsgInvoiceDetailCon> list = new ArrayList<CiRemMsgInvoiceDetailCon>();
			CiRemMsgInvoiceDetailCon ciRemMsgInvoiceDetailCon = null;
			while (resset.next()) {
				ciRemMsgInvoiceDetailCon = new CiRemMsgInvoiceDetailCon();
				ciRemMsgInvoiceDetailCon.setCiRemMsgId(resset.getInt("ci_rem_msg_id"));
				ciRemMsgInvoiceDetailCon.setTitle(resset.getString("main_entry"));
				ciRemMsgInvoiceDetailCon.setCopyLabel(resset.getString("ca_copy_label"));				
				ciRemMsgInvoiceDetailCon.setMediaType(resset.getString("ca_media_type_name"));
				ciRemMsgInvoiceDetailCon.setLoanDateTime(resset.getTimestamp("loan_datetime") );
				ciRemMsgInvoiceDetailCon.setDueDateTime(resset.getTimestamp("due_datetime") );
				ciRemMsgInvoiceDetailCon.setReturnDateTime(resset.getTimestamp("return_datetime") );
				list.add(ciRemMsgInvoiceDetailCon);
			}
			return list;
		
		} finally {
			if (resset != null) {
			  try { resset.close(); } catch (SQLException ex) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();		
		}
		
	}	
	
	/**
	 * Sets the status of one reminder message through the table package procedure; nothing is
	 * returned.
	 */
	public void update(Integer ciRemMsgId, Integer ciRemMsgStatusId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_rem_msg.dml_update");
		spObj.setIn(ciRemMsgId);
		spObj.setIn(ciRemMsgStatusId);
		dbConn.exesp(spObj);   	           
	}
	
	public void finishCase(Integer remMsgID, Integer borrID, boolean remove) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg.finish_case");
		spObj.setIn(remMsgID);
		spObj.setIn(borrID);
		// The boolean goes in as the third input, through the boolean overload of setIn.
		spObj.setIn(remove);
		dbConn.exesp(spObj);
	}
	
	/**
	 * get all dunn messages printed for sending as external bills
	 * @param geOrgIdUnit
	 * @param geSendOccationId
	 * @param fromCiRemMsgId
	 * @param toCiRemMsgId
	 * @return OrderedTable<Integer, PrintedForSendExtBillCon>
	 * @throws SQLException
	 */
	public OrderedTable<Integer, PrintedForSendExtBillCon> getPrintedForSendExtBill(/*IN*/Integer geOrgIdUnit, /*IN*/Integer geSendOccationId, 
				/*IN*/Integer fromCiRemMsgId, /*IN*/Integer toCiRemMsgId) throws SQLException {
		
		ResultSet resset = null;
		try {
			// This and the next three methods call the pkg_ci_rem package instead of
			// pkg_ci_rem_msg.
			SPObj spObj = new SPObj("pkg_ci_rem.get_printed_for_send_ext_bill");
			spObj.setCur( "sendExtBillCur" );
			spObj.setIn( geOrgIdUnit );
			spObj.setIn( geSendOccationId );
			spObj.setIn( fromCiRemMsgId );
			spObj.setIn( toCiRemMsgId );
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur( "sendExtBillCur" );
			
			// create order table
			OrderedTable<Integer, PrintedForSendExtBillCon> ordTab = new OrderedTable<Integer, PrintedForSendExtBillCon>();
			PrintedForSendExtBillCon printedForSendExtBillCon = null;
			
			while (resset.next()) {
				printedForSendExtBillCon = new PrintedForSendExtBillCon();
				printedForSendExtBillCon.invoiceNo = resset.getInt("id");
				// Only the value 1 maps to true; 0, any other number and NULL, which getInt reads
				// as 0, give false.
				printedForSendExtBillCon.isApproved = ((resset.getInt("is_approved") == 1)?true:false);
				printedForSendExtBillCon.remSent = (resset.getInt("rem_sent") == 1)?true:false;
				printedForSendExtBillCon.issueDate = resset.getDate("issue_date");
				printedForSendExtBillCon.note = resset.getString("note");
				printedForSendExtBillCon.lineItemCount = resset.getInt("line_item_count_numeric");
				printedForSendExtBillCon.leagelTotal = resset.getDouble("leagel_total");
				printedForSendExtBillCon.soSecNo = resset.getString("so_sec_no");
				printedForSendExtBillCon.borrName = resset.getString("borr_name");
				printedForSendExtBillCon.borrAddr = resset.getString("borr_addr");
				printedForSendExtBillCon.contactSoSecNo = resset.getString("contact_so_sec_no");
				printedForSendExtBillCon.contactBorrName = resset.getString("contact_borr_name");
				printedForSendExtBillCon.contactBorrAddr = resset.getString("contact_borr_addr");
				printedForSendExtBillCon.ageGroup = resset.getString("age_group");
				printedForSendExtBillCon.contactForMinor = (resset.getInt("contact_for_minor") == 1)?true:false;
				printedForSendExtBillCon.geOrgName = resset.getString("ge_org_name_loan");
				printedForSendExtBillCon.messageId = resset.getInt("message_id");
				// Keyed by the invoice number read from the id column.
				ordTab.put(printedForSendExtBillCon.invoiceNo, printedForSendExtBillCon);
			}
			return ordTab;
		
		} finally {
			if (resset != null) {
			  try { resset.close(); } catch (SQLException ex) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();		
		}
	}
	
	/**
	 * get line details of dunn messages printed for sending as external bills
	 * @param geOrgIdUnit
	 * @param geSendOccationId
	 * @param ciRemMsgId
	 * @return OrderedTable<Integer, InvoiceLinesCon>
	 * @throws SQLException
	 */
	public OrderedTable<Integer, InvoiceLinesCon> getPrintedForSendExtBillDet(/*IN*/Integer geOrgIdUnit, /*IN*/Integer geSendOccationId, 
			/*IN*/Integer ciRemMsgId) throws SQLException {
		ResultSet invoiceLinesResset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem.get_printed_for_ext_bill_det");
			spObj.setCur( "sendExtBillCurDet" );
			spObj.setIn( geOrgIdUnit );
			spObj.setIn( geSendOccationId );
			spObj.setIn( ciRemMsgId );
			dbConn.execute_sp(spObj, false);
			
			invoiceLinesResset = spObj.getCur( "sendExtBillCurDet" );
			
			// create order table
			OrderedTable<Integer, InvoiceLinesCon> invoiceLinesOTab = new OrderedTable<Integer, InvoiceLinesCon>();
			InvoiceLinesCon invoiceLinesCon = null;
			
			while (invoiceLinesResset.next()) {
				invoiceLinesCon = new InvoiceLinesCon();
				invoiceLinesCon.invoiceLineId = invoiceLinesResset.getInt("invoice_line_id");
				invoiceLinesCon.itemIdentification = invoiceLinesResset.getString("item_identification");
				invoiceLinesCon.description = invoiceLinesResset.getString("description");
				invoiceLinesCon.note = invoiceLinesResset.getString("note");
				invoiceLinesCon.amount = invoiceLinesResset.getDouble("line_extension_amount");
				invoiceLinesCon.ill = invoiceLinesResset.getString("ill");
				// Lines are keyed by invoice line id.
				invoiceLinesOTab.put(invoiceLinesCon.invoiceLineId, invoiceLinesCon);
			}
			return invoiceLinesOTab;
		} finally {
			if (invoiceLinesResset != null) {
				try { invoiceLinesResset.close(); } catch (SQLException ex) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();		
		}
	}
	
	/**
	 * update approval for a msg		 
	 * @param messageId
	 * @param syGeMsgType
	 * @param appoval
	 * @throws SQLException
	 */
	public void doUpdateApproval(Integer messageId, Integer syGeMsgType, boolean appoval) throws SQLException {
		
		// The approval flag is sent as a boolean input after the message id and type.
		SPObj spObj = new SPObj("pkg_ci_rem.do_update_approval");
		spObj.setIn( messageId ); 
		spObj.setIn( syGeMsgType ); 
		spObj.setIn( appoval );
		dbConn.exesp(spObj); 
	}
	
	/**
	 * update messages as sent		 
	 * @param syGeMsgType
	 * @param geSendOccationId
	 * @param fromCiRemMsgId
	 * @param toCiRemMsgId
	 * @throws SQLException
	 */
	public void doUpdateSent(/*IN*/Integer syGeMsgType, /*IN*/Integer geSendOccationId, 
				/*IN*/Integer fromCiRemMsgId, /*IN*/Integer toCiRemMsgId) throws SQLException {
		
		// Marks the messages chosen by type, send occasion and the from and to id bounds as sent;
		// the inputs keep that order.
		SPObj spObj = new SPObj("pkg_ci_rem.do_update_sent");
		spObj.setIn( syGeMsgType ); 
		spObj.setIn( geSendOccationId ); 
		spObj.setIn( fromCiRemMsgId );
		spObj.setIn( toCiRemMsgId );
		dbConn.exesp(spObj); 
	}	


	/*
	 * print reminder messages
	 * @param geOrgId
	 * @param syGeFormat
	 * @param syGeMsgType
	 * @param syGeMsgForm
	 * @param geSendOccationId
	 * @param fromCiRemMsgId
	 * @param toCiRemMsgId
	 * @return Printed Messages count
	 */
	
	public Integer printRemMessage(Integer geOrgId, Integer syGeFormat, Integer syGeMsgType, Integer syGeMsgForm, 
			 Integer geSendOccationId, Integer fromCiRemMsgId, Integer toCiRemMsgId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_rem_msg.print_rem_message");
		// Always 1, so every call passes the same print_again value.
		Integer printAgain = 1;
		spObj.setIn(geOrgId);
		spObj.setIn(syGeFormat);
		spObj.setIn(syGeMsgType);
		spObj.setIn(syGeMsgForm);	
		spObj.setIn(geSendOccationId);
		spObj.setIn(fromCiRemMsgId);
		spObj.setIn(toCiRemMsgId); 
		spObj.setIn(printAgain);// print_again
		spObj.setOutint("no_of_messages");    	
		dbConn.exesp(spObj);
		// Returns the no_of_messages output read after exesp.
		return spObj.getint("no_of_messages"); 
	} 
	
	
}
