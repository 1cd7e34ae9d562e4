/*
 * Maps borrower debt operations onto stored procedures in the pkg_ci_debt, pkg_ci_debt_payment and
 * pkg_ci_swish_transaction packages, and turns their OUT values and cursors into container
 * objects. Each method builds an SPObj that names a procedure, registers its inputs, OUT values
 * and cursors, runs it on the shared DBConn and reads the results back by name. Writes and scalar
 * reads go through exesp. The methods that read cursors go through execute_sp and, in a finally
 * block, close their result sets and then the connection's statements. Receipt methods return an
 * OrderedTable with the receipt address at key 0 and payment lines after it, or null when reading
 * a cursor throws a NullPointerException.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Holds no state besides the connection, so each call stands on its own apart from what the stored
 * procedures change in the database.
 */
public class CiDebt {

	public static final int CASH = 1;
	public static final int DEPT_REMOVED = 4;
	
	/**
	 * Shared by every method, both to run procedures and to close statements afterwards; set once
	 * in the constructor.
	 */
	private DBConn dbConn = null;
	/**
	 * Passed as the last input to the insert, update and delete procedures; convert does not send
	 * it.
	 */
	private static final Integer DO_LOGG_HISTORY = 1;

	/**
	 * The connection is stored without a check, so a null db fails only at the first procedure
	 * call, with a NullPointerException.
	 */
	public CiDebt(DBConn db) {
		this.dbConn = db;
	}
	
	/**
	 * Inserts a debt.
	 */
	public void insert(int borrId, BorrDebtGeneralCon borrDebtGeneralCon) throws SQLException {
		
		/* Initiate stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_debt.do_insert");

		/* Set paramaters. */
		spObj.setIn(borrId);
		// Account organisation and unit come from GlobalInfo, not from the caller, so the debt is
		// recorded against whatever GlobalInfo reports at call time.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setIn(borrDebtGeneralCon.typeIdStr);
		spObj.setIn(borrDebtGeneralCon.amountToPayDbl);
		spObj.setIn(borrDebtGeneralCon.commentStr, true);
		spObj.setIn(DO_LOGG_HISTORY);
		// The procedure hands back the new debt's id through this OUT parameter.
		spObj.setOutint("out_ci_debt_id");

		// Runs through exesp rather than execute_sp, and no result sets or statements are closed
		// afterwards in this method.
		dbConn.exesp(spObj);
		
		// Writes the generated id back into the caller's container, so after insert its idInt can
		// be passed to update, delete or convert.
		borrDebtGeneralCon.idInt = spObj.getInt("out_ci_debt_id");
		
	}

	/**
	 * Updates a debt.
	 */
	public void update(int borrId, BorrDebtGeneralCon borrDebtGeneralCon) throws SQLException {

		/* Initiate stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_debt.do_update");

		/* Set paramaters. */
		spObj.setIn(borrDebtGeneralCon.idInt);
		// The debt is identified by the id already on the container, so idInt must be filled
		// before calling, for example by insert or getInfoForGeneral.
		spObj.setIn(borrId);
		// As in insert, account and unit come from GlobalInfo at call time, not from the
		// container.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setIn(borrDebtGeneralCon.typeIdStr);
		spObj.setIn(borrDebtGeneralCon.amountToPayDbl);
		spObj.setIn(borrDebtGeneralCon.commentStr, true);
		// Copy and booking ids are sent from the container. getInfoForGeneral fills both from the
		// database, so an object read there, edited and passed here sends them back.
		spObj.setIn(borrDebtGeneralCon.caCopyIdInt);
		spObj.setIn(borrDebtGeneralCon.bookingInt);
		// History flag, sent as the last input just as in insert.
		spObj.setIn(DO_LOGG_HISTORY);

		dbConn.exesp(spObj);
	}


	/**
	 * Deletes a debt.
	 */
	public void delete(Integer debtId) throws SQLException {
				
		/* Initiate stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_debt.do_delete");
		
		/* Set parameters. */
		spObj.setIn(debtId);
		// Delete sends only the id and the history flag. No account or unit is passed.
		spObj.setIn(DO_LOGG_HISTORY);

		dbConn.exesp(spObj);
	}


	/**
	 * Converts a debt.
	 */
	public void convert(Integer debtId) throws SQLException {
				
		/* Initiate stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_debt.convert_debt");

		/* Set parameters. */
		spObj.setIn(debtId);

		// convert_debt gets only the debt id: no history flag and no account or unit from
		// GlobalInfo, unlike the other write methods.
		dbConn.exesp(spObj);		
		
	}
	

	/**
	 * Pays a total amount for a borrower.
	 */
	public OrderedTable<Integer, Object> payTotal(int borrId, int paymentTypeId,  Integer transactionNumber, int acctOrgId, Double amt ) throws SQLException {

		/* Initiate stored procedure. */
		SPObj spObj;
		// Both cursors start as null so the finally block can tell which ones were actually
		// obtained.
		ResultSet paid_resset = null;
		ResultSet receipt_addr_resset = null;
		
		DebtReciptCon debtReciptCon;
		// Created before the procedure runs and added to the table even when the address cursor
		// has no row. Key 0 then holds an address object with none of its fields read from the
		// database.
		GeAddrCon geAddrCon = new GeAddrCon();
		// Layout: key 0 holds the GeAddrCon, and keys 1 upwards hold one DebtReciptCon per paid
		// row, in cursor order.
		OrderedTable<Integer, Object> debtReceiptTab = new OrderedTable<Integer, Object>();
		
		try {
		
		// j numbers the entries in the order they are added: 0 for the address, then 1, 2 and so
		// on for each paid row.
		int j = 0;
		spObj = new SPObj("pkg_ci_debt.pay_amount_for_total");
		// The cursor names registered here are the keys used later with getCur to fetch the result
		// sets.
		spObj.setCur("paid_cur");
		spObj.setCur("receipt_addr_cur");
		spObj.setIn(borrId);
		// The account organisation is a parameter here, whereas insert and update take it from
		// GlobalInfo.
		spObj.setIn(acctOrgId);
		spObj.setIn(paymentTypeId);
		spObj.setIn(transactionNumber);
		spObj.setIn(amt);
		// The payment itself happens inside pay_amount_for_total. This method only reads what the
		// two cursors report back.
		dbConn.execute_sp(spObj, false);
		
		/*Get Receipt Info*/
		
		try{
			
			receipt_addr_resset = spObj.getCur("receipt_addr_cur");
			
			// Only the first address row is read. Any further rows are ignored.
			if (receipt_addr_resset.next()) {
				
				geAddrCon.nameStr = receipt_addr_resset.getString("name");
				geAddrCon.addressStr = receipt_addr_resset.getString("address");
				geAddrCon.cityStr = receipt_addr_resset.getString("city");
				geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
				geAddrCon.telStr = receipt_addr_resset.getString("phone");
				geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
				geAddrCon.info = receipt_addr_resset.getString("info");
				
			}
			
			/* Create return object. */
			debtReceiptTab.put(j++, geAddrCon);
			
		}catch(NullPointerException ex){
			// A NullPointerException while reading the address cursor discards the table and
			// returns null. Returning here still runs the finally block, so the cursors and
			// statements are closed.
			debtReceiptTab = null;
			return debtReceiptTab;
		}
		
		
		try {
			// The paid cursor is read only after the address step succeeded, so the address always
			// lands at key 0.
			paid_resset = spObj.getCur("paid_cur");
			
			// Each paid row becomes one receipt line. For example, two paid rows give a table with
			// keys 0 (address), 1 and 2.
			while (paid_resset.next()) {
				
				debtReciptCon = new DebtReciptCon();
				
				// Values are copied straight from the row. JDBC getDouble yields 0.0 for a SQL
				// NULL, so a missing amount shows as zero, not null.
				debtReciptCon.restAmountDbl = paid_resset.getDouble("rest_amount");
				debtReciptCon.debtRestAmountDbl = paid_resset.getDouble("debt_rest_amount");
				debtReciptCon.debyAmountDbl	= paid_resset.getDouble("debt_amount");
				debtReciptCon.paidAmountDbl = paid_resset.getDouble("paid_amount");
				debtReciptCon.debtRestAmountTotDbl = paid_resset.getDouble("debt_rest_amount_tot");
				debtReciptCon.deptTypeStr = paid_resset.getString("sy_debt_type_name");
				debtReciptCon.paymentTypeStr = paid_resset.getString("sy_payment_type_name");
				debtReciptCon.noteStr = paid_resset.getString("note");
				
				debtReceiptTab.put(j++, debtReciptCon);
			}
		
			
		}catch(NullPointerException ex){
			// Same rule as for the address cursor: a NullPointerException while reading paid rows
			// throws away the address entry already added and returns null.
			debtReceiptTab = null;
			return debtReceiptTab;
		}
		
		}finally {
			// Result sets are closed before the statements. An SQLException on close is swallowed
			// so it does not replace the method's own result or exception.
			if (paid_resset != null) {
				try {
					paid_resset.close();
				} catch (SQLException e) {
				}
			}
			if (receipt_addr_resset != null) {
				try {
					receipt_addr_resset.close();
				} catch (SQLException e) {
				}
			}
			
			// Runs on every exit, including the null returns, so the shared connection's
			// statements are released whatever happened above.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		return debtReceiptTab;
	}


	/**
	 * Pays an amount for one debt.
	 * 
	 * @param debtId
	 * @param paymentTypeId
	 * @param transactionNumber
	 * @param amt
	 * @param commit
	 */
	public OrderedTable<Integer, Object> payOne(Integer debtId, int paymentTypeId, 
			Integer transactionNumber, Double amt, boolean commit) throws SQLException {

		/* Initiate stored procedure. */
		SPObj spObj;
		// Only the address comes from a cursor here, so only it needs closing in the finally
		// block.
		ResultSet receipt_addr_resset = null;
		
		DebtReciptCon debtReciptCon;
		OrderedTable<Integer, Object> debtReceiptTab = new OrderedTable<Integer, Object>();
		
		try {

			// j gives key 0 to the address and key 1 to the single payment line.
			int j = 0;
			spObj = new SPObj("pkg_ci_debt.pay_amount");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(debtId);
			spObj.setIn(paymentTypeId);
			spObj.setIn(transactionNumber);
			spObj.setIn(amt);
			// commit is passed to pay_amount as an input. This method neither commits nor rolls
			// back itself.
			spObj.setIn(commit);
			// The payment figures come back as scalar OUT values, not a cursor, so exactly one
			// receipt line is built, unlike payTotal.
			spObj.setOutdouble("rest_amount");
			spObj.setOutdouble("debt_rest_amount");
			spObj.setOutdouble("debt_amount");
			spObj.setOutdouble("debt_rest_amount_tot");
			spObj.setOutdouble("paid_amount");
			spObj.setOutStr("sy_debt_type_namn");
			spObj.setOutStr("sy_payment_type_name");
			spObj.setOutStr("note", true);
			// Runs through execute_sp so the cursor can be fetched afterwards. The finally block
			// is what releases the statements.
			dbConn.execute_sp(spObj, false);

			/*
			 * Get Receipt Info
			 */

			try {

				/* Get info for and create address object. */
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
				// Only the first address row is read. With no row, key 0 still gets an address
				// object with no fields read from the database.
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				/* Set address onto return object. */
				debtReceiptTab.put(j++, geAddrCon);
				
			} catch (NullPointerException ex) {
				// A NullPointerException while reading the address returns null. The finally block
				// still runs and closes the cursor and statements.
				return null;
			}


			/* Get info for payment and set on return object. */
			debtReciptCon = new DebtReciptCon();
			// The OUT values are read only after the address step succeeded. They are read by the
			// same names registered before the call.
			debtReciptCon.restAmountDbl = spObj.getDouble("rest_amount");
			debtReciptCon.debtRestAmountDbl = spObj.getDouble("debt_rest_amount");
			debtReciptCon.debyAmountDbl = spObj.getDouble("debt_amount");
			debtReciptCon.paidAmountDbl = spObj.getDouble("paid_amount");
			debtReciptCon.debtRestAmountTotDbl = spObj.getDouble("debt_rest_amount_tot");
			debtReciptCon.deptTypeStr = spObj.getStr("sy_debt_type_namn");
			debtReciptCon.paymentTypeStr = spObj.getStr("sy_payment_type_name");
			debtReciptCon.noteStr = spObj.getStr("note");
			// The returned table has exactly two entries: the address at key 0 and the payment
			// line at key 1.
			debtReceiptTab.put(j++, debtReciptCon);
			return debtReceiptTab;

		} finally {
			try {				
				if (receipt_addr_resset != null) {
					receipt_addr_resset.close();
				}
			} catch (SQLException e) {
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Pays the whole amount for one debt.
	 */
	public OrderedTable<Integer, Object> payOne(Integer debtId) throws SQLException {

		/* Initiate stored procedure. */
		SPObj spObj;
		ResultSet receipt_addr_resset = null;
		
		DebtReciptCon debtReciptCon;
		OrderedTable<Integer, Object> debtReceiptTab = new OrderedTable<Integer, Object>();
		
		try {

			int j = 0;
			// pay_whole_amount receives only the debt id. No payment type, transaction number,
			// amount or commit flag is sent, unlike the overload above.
			spObj = new SPObj("pkg_ci_debt.pay_whole_amount");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(debtId);
			
			// Same OUT values and reading order as the other payOne, so both overloads return the
			// same two-entry table shape.
			spObj.setOutdouble("rest_amount");
			spObj.setOutdouble("debt_rest_amount");
			spObj.setOutdouble("debt_amount");
			spObj.setOutdouble("debt_rest_amount_tot");
			spObj.setOutdouble("paid_amount");
			spObj.setOutStr("sy_debt_type_namn");
			spObj.setOutStr("sy_payment_type_name");
			spObj.setOutStr("note", true);
			dbConn.execute_sp(spObj, false);

			/*
			 * Get Receipt Info
			 */

			try {

				/* Get info for and create address object. */
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				/* Set address onto return object. */
				debtReceiptTab.put(j++, geAddrCon);
				
			} catch (NullPointerException ex) {
				// As in the other overload, a NullPointerException while reading the address
				// returns null after the finally block closes everything.
				return null;
			}


			/* Get info for payment and set on return object. */
			debtReciptCon = new DebtReciptCon();
			debtReciptCon.restAmountDbl = spObj.getDouble("rest_amount");
			debtReciptCon.debtRestAmountDbl = spObj.getDouble("debt_rest_amount");
			debtReciptCon.debyAmountDbl = spObj.getDouble("debt_amount");
			debtReciptCon.paidAmountDbl = spObj.getDouble("paid_amount");
			debtReciptCon.debtRestAmountTotDbl = spObj.getDouble("debt_rest_amount_tot");
			debtReciptCon.deptTypeStr = spObj.getStr("sy_debt_type_namn");
			debtReciptCon.paymentTypeStr = spObj.getStr("sy_payment_type_name");
			debtReciptCon.noteStr = spObj.getStr("note");
			debtReceiptTab.put(j++, debtReciptCon);
			// Key 0 holds the address and key 1 the payment line.
			return debtReceiptTab;

		} finally {
			try {				
				if (receipt_addr_resset != null) {
					receipt_addr_resset.close();
				}
			} catch (SQLException e) {
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Gets an debt for GeneralIC.
	 */
	public BorrDebtGeneralCon getInfoForGeneral(Integer debtId) throws SQLException {

		/* Initiate and call stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_debt.get_info_for_general");
		// OUT parameters only, no cursor, so this method runs through exesp and closes nothing
		// itself.
		spObj.setIn(debtId);
		spObj.setOutStr("debt_type_name");
		spObj.setOutStr("main_entry", true);
		spObj.setOutStr("ca_copy_label");
		spObj.setOutint("ca_booking_id");
		spObj.setOutTimestamp("booking_datetime");
		spObj.setOutTimestamp("loan_datetime");
		spObj.setOutTimestamp("due_datetime");
		spObj.setOutTimestamp("return_datetime");
		spObj.setOutdouble("amount_to_pay");
		spObj.setOutdouble("amount_payed");
		spObj.setOutStr("note", true);
		spObj.setOutint("ca_copy_id");
		spObj.setOutStr("ge_org_name");
		spObj.setOutStr("ci_unit_name");
		spObj.setOutTimestamp("create_datetime");
		spObj.setOutStr("sy_user_id_create");
		spObj.setOutTimestamp("modify_datetime");
		spObj.setOutStr("sy_user_id_modify");

		dbConn.exesp(spObj);

		/* Create general debt object. */
		BorrDebtGeneralCon borrDebtGeneralCon = new BorrDebtGeneralCon();
		// The id comes from the argument, not from the database.
		borrDebtGeneralCon.idInt				= debtId;
		borrDebtGeneralCon.typeStr 				= spObj.getStr("debt_type_name");
		borrDebtGeneralCon.mainEntryStr			= spObj.getStr("main_entry");
		borrDebtGeneralCon.bookingDate			= spObj.getTimestamp("booking_datetime");
		borrDebtGeneralCon.amountToPayDbl		= spObj.getDouble("amount_to_pay");
		// Booking and copy ids are read back so that update can send them unchanged.
		borrDebtGeneralCon.bookingInt			= spObj.getInt("ca_booking_id");
		borrDebtGeneralCon.caCopyIdInt			= spObj.getInt("ca_copy_id");
		// A NULL amount to pay becomes 0.0, and the same is done for the amount paid below, so
		// callers can do arithmetic on both without a null check.
		if(borrDebtGeneralCon.amountToPayDbl == null) {
			borrDebtGeneralCon.amountToPayDbl = new Double(0.0);
		}
		borrDebtGeneralCon.amountPayedDbl		= spObj.getDouble("amount_payed");
		if(borrDebtGeneralCon.amountPayedDbl == null) {
			borrDebtGeneralCon.amountPayedDbl = new Double(0.0);
		}
		borrDebtGeneralCon.commentStr			= spObj.getStr("note");
		// createdAtStr joins the organisation and unit names through Validate.formatOrgCircUnit.
		// The created and modified strings each join a timestamp with a user id through
		// formatCreateModInfo.
		borrDebtGeneralCon.createdAtStr 		= Validate.formatOrgCircUnit(spObj.getStr("ge_org_name"), spObj.getStr("ci_unit_name"));
		borrDebtGeneralCon.createdStr 			= Validate.formatCreateModInfo(spObj.getTimestamp("create_datetime"),
										spObj.getStr("sy_user_id_create"));
		borrDebtGeneralCon.modifiedStr 			= Validate.formatCreateModInfo(spObj.getTimestamp("modify_datetime"), 
										spObj.getStr("sy_user_id_modify"));

		return borrDebtGeneralCon;
	}
	

	/**
	 * Gets all debts for a borrower.
	 */
	public OrderedTable<Integer, BorrDebtAllCon> getInfoForBorr(int borrId, int acctOrgId) throws SQLException {

		/* Initiate and call stored procedure. */
		ResultSet resset = null;
		// The finally block below closes the cursor and statements whether the loop finishes or
		// throws.
		try {
			SPObj spObj = new SPObj("pkg_ci_debt.get_info_for_all");
			spObj.setIn(borrId);
			spObj.setIn(acctOrgId);
			// The cursor name is an arbitrary key shared between setCur and getCur. Both must use
			// the same string.
			spObj.setCur("getInfoForBorr");
			
			dbConn.execute_sp(spObj, false);
			
			/* Get result set and return ordered table. */
			resset = spObj.getCur("getInfoForBorr");
			OrderedTable<Integer, BorrDebtAllCon> ordTab = new OrderedTable<Integer, BorrDebtAllCon>();
		
			// One container per cursor row, keyed by its debt id, so callers can look a debt up by
			// id in the returned table.
			while (resset.next()) {
				BorrDebtAllCon borrDebtAllCon 		= new BorrDebtAllCon();
				borrDebtAllCon.idInt				= new Integer(resset.getInt("ci_debt_id"));
				borrDebtAllCon.typeIdStr			= resset.getString("debt_type_id");
				borrDebtAllCon.typeStr				= resset.getString("debt_type_name");
				borrDebtAllCon.createDate			= resset.getDate("create_datetime");
				// getDouble gives 0.0 for a SQL NULL, so both amounts are always non-null and the
				// subtraction below cannot hit a null.
				borrDebtAllCon.amountDbl			= new Double(resset.getDouble("amount_debt"));
				borrDebtAllCon.amountPayedDbl		= new Double(resset.getDouble("amount_payed"));
				// Rest is computed here rather than read. For example, a debt of 150.0 with 50.0
				// paid gives 100.0, and 50.0 with 70.0 paid gives -20.0.
				borrDebtAllCon.amountRestDbl		= new Double(borrDebtAllCon.amountDbl.doubleValue() - borrDebtAllCon.amountPayedDbl.doubleValue());
				borrDebtAllCon.commentStr			= resset.getString("note");
				// getInt returns 0 for a SQL NULL, so wasNull is checked right after it to keep a
				// missing invoice number as null instead of 0.
				borrDebtAllCon.invoiceNo 			= resset.getInt("invoice_no");
				if(resset.wasNull()) {
					borrDebtAllCon.invoiceNo = null;
				}
				
				ordTab.put(borrDebtAllCon.idInt, borrDebtAllCon);
			}
			return ordTab;
			
		} finally {
			try {
				if (resset != null) {
					resset.close();
				}
			} catch (SQLException e) {
			}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	
	/**
	 * Get the data for the BorrDebtDelayFeeDI that belongs to the <code>BorrDebtDelayFeeCon</code>.
	 */
	public BorrDebtDelayFeeCon getInfoForDelayFee(Integer debtId) throws SQLException {

		/* Initiate and call stored procedure. */
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_debt.get_info_for_delayfees");
			// Uses a cursor together with scalar OUT values. The OUT values describe the delay fee
			// debt as a whole, and the cursor gives one row per loan behind it.
			spObj.setCur("getInfoForDelayFee");
			spObj.setIn(debtId);
			spObj.setOutStr("debt_type_name");
			spObj.setOutStr("ge_org_name");
			spObj.setOutStr("ci_unit_name");
			spObj.setOutTimestamp("create_datetime");
			spObj.setOutStr("sy_user_id_create");
			spObj.setOutTimestamp("modify_datetime");
			spObj.setOutStr("sy_user_id_modify");
			spObj.setOutStr("note", true);
			spObj.setOutdouble("amount_main");
			spObj.setOutdouble("max_amount_main");
			spObj.setOutdouble("amount_to_pay_main");
			spObj.setOutdouble("amount_payed_main");
			spObj.setOutdouble("amount_rest_main");
			dbConn.execute_sp(spObj, false);
			
			/* Create delay fee, dept.  */
			BorrDebtDelayFeeCon borrDebtDelayFeeCon = new BorrDebtDelayFeeCon();
			borrDebtDelayFeeCon.idInt = debtId;
			// The container is given a reference to this CiDebt, and through it to the same
			// DBConn.
			borrDebtDelayFeeCon.ciDebt = this; 

			/* Get info and set it on dept. */
			borrDebtDelayFeeCon.typeStr				= spObj.getStr("debt_type_name");
			// The created-at, created and modified strings are formatted the same way as in
			// getInfoForGeneral.
			borrDebtDelayFeeCon.createdAtStr 		= Validate.formatOrgCircUnit(spObj.getStr("ge_org_name"), spObj.getStr("ci_unit_name"));
			borrDebtDelayFeeCon.createdStr 			= Validate.formatCreateModInfo(spObj.getTimestamp("create_datetime"),
					spObj.getStr("sy_user_id_create"));
			borrDebtDelayFeeCon.modifiedStr 		= Validate.formatCreateModInfo(spObj.getTimestamp("modify_datetime"), 
					spObj.getStr("sy_user_id_modify"));
			borrDebtDelayFeeCon.commentStr			= spObj.getStr("note");

			// Each total falls back to 0.0 when NULL. The comparison in the loop unboxes
			// amountToPayDbl and maxAmountDbl, so these defaults keep it from failing on a missing
			// value.
			borrDebtDelayFeeCon.amountDbl			= spObj.getDouble("amount_main");
			if(borrDebtDelayFeeCon.amountDbl == null) {
				borrDebtDelayFeeCon.amountDbl = new Double(0.0);
			}
			borrDebtDelayFeeCon.maxAmountDbl		= spObj.getDouble("max_amount_main");
			if(borrDebtDelayFeeCon.maxAmountDbl == null) {
				borrDebtDelayFeeCon.maxAmountDbl = new Double(0.0);
			}
			borrDebtDelayFeeCon.amountToPayDbl		= spObj.getDouble("amount_to_pay_main");
			if(borrDebtDelayFeeCon.amountToPayDbl == null) {
				borrDebtDelayFeeCon.amountToPayDbl = new Double(0.0);
			}
			borrDebtDelayFeeCon.amountPayedDbl		= spObj.getDouble("amount_payed_main");
			if(borrDebtDelayFeeCon.amountPayedDbl == null) {
				borrDebtDelayFeeCon.amountPayedDbl = new Double(0.0);
			}
			borrDebtDelayFeeCon.amountRestDbl		= spObj.getDouble("amount_rest_main");
			if(borrDebtDelayFeeCon.amountRestDbl == null) {
				borrDebtDelayFeeCon.amountRestDbl = new Double(0.0);
			}


			// The detail cursor is fetched only after all scalar values have been read and
			// defaulted.
			resset = spObj.getCur("getInfoForDelayFee");
			
			/* Read through result set, get delay fee details for each loan. */
			while (resset.next()) {
				
				/* Construct and set info for one delay fee dept detail. */
				DelayFeeDetCon delayFeeDetCon 		= new DelayFeeDetCon();
				// Details are keyed by the ci_debt_id of each row.
				delayFeeDetCon.idInt				= new Integer(resset.getInt("ci_debt_id"));
				delayFeeDetCon.mainEntryStr			= resset.getString("main_entry");
				delayFeeDetCon.labelStr				= resset.getString("ca_copy_label");
				delayFeeDetCon.mediaTypeStr			= resset.getString("ca_media_type_name");
				delayFeeDetCon.loanDate				= resset.getTimestamp("loan_datetime");
				delayFeeDetCon.dueDate				= resset.getTimestamp("due_datetime");
				delayFeeDetCon.returnDate			= resset.getTimestamp("return_datetime");
				delayFeeDetCon.amountDbl			= new Double(resset.getDouble("amount"));
				delayFeeDetCon.amountToPayDbl		= new Double(resset.getDouble("amount_to_pay"));
				
				/* If delay fee has NOT reached max for all detailed items, then get
				 * the info about the amount the borrower has payed for this detailed loan. */
				if (borrDebtDelayFeeCon.amountToPayDbl <= borrDebtDelayFeeCon.maxAmountDbl) {
					delayFeeDetCon.amountPayedDbl		= new Double(resset.getDouble("amount_payed"));
					delayFeeDetCon.amountRestDbl		= new Double(delayFeeDetCon.amountToPayDbl.doubleValue() - delayFeeDetCon.amountPayedDbl.doubleValue());
				}
				delayFeeDetCon.noteStr				= resset.getString("note");
	
				// getInt yields 0 for a NULL renewal count.
				delayFeeDetCon.noOfRenewals			= resset.getInt("nof_renewals");
				delayFeeDetCon.borrowedAtStr		= resset.getString("circ_unit");

				/* Add to ordered table and and to delay fee dept. */
				borrDebtDelayFeeCon.delayFeeDetOrdTab.put(delayFeeDetCon.idInt, delayFeeDetCon);
			}
			return borrDebtDelayFeeCon;
	
		} finally {
			try {
				if (resset != null) {
					resset.close();
				}
			} catch (SQLException e) {
			}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	


	/**
	 * Gets the payment history for a borrower.
	 */
	public OrderedTable<Integer, PaymentHistoryCon> getPaymentHistory(Integer borrId) throws SQLException {

		ResultSet resset = null;
		try {
			/* Initiate and call stored procedure. */
			
			SPObj spObj = new SPObj("pkg_ci_debt_payment.get_all_for_borr");

			spObj.setIn(borrId);
			spObj.setCur("payment_history");
			dbConn.execute_sp(spObj, false);

			/* Get result set and return ordered table. */
			resset = spObj.getCur("payment_history");
			OrderedTable<Integer, PaymentHistoryCon> ordTab = new OrderedTable<Integer, PaymentHistoryCon>();

			// Each payment becomes one container, keyed by its payment id.
			while (resset.next()) {
				PaymentHistoryCon historyCon = new PaymentHistoryCon();
				historyCon.setPaymentId(resset.getInt("ci_debt_payment_id"));
				historyCon.setOrgIdAccount(resset.getInt("ge_org_id_account"));
				historyCon.setOrgIdUnit(resset.getInt("ge_org_id_unit"));
				historyCon.setUnitId(resset.getInt("ci_unit_id"));
				historyCon.setUnitName(resset.getString("org_unit_name"));
				historyCon.setBorrId(resset.getInt("ci_borr_id"));
				historyCon.setDeptTypeId(resset.getInt("sy_debt_type_id"));
				historyCon.setDeptTypeName(resset.getString("sy_debt_type_name"));
				historyCon.setPaymentTypeId(resset.getInt("sy_payment_type_id"));
				historyCon.setPaymentTypeName(resset.getString("sy_payment_type_name"));
				// Numeric columns come through getInt and getDouble, so NULLs in them arrive as 0
				// or 0.0. Only the transaction number is checked for null.
				historyCon.setAmount(resset.getDouble("amount"));
				historyCon.setDeptId(resset.getInt("ci_debt_id"));
				historyCon.setTransactionNumber(resset.getString("transaction_number"));
				// wasNull reports on the last column read, here transaction_number, so this check
				// must stay directly after that getString.
				if(resset.wasNull()) {
					historyCon.setTransactionNumber(null);
				}
				historyCon.setNote(resset.getString("note"));
				historyCon.setUserIdCreate(resset.getString("sy_user_id_create"));
				historyCon.setCreateDate(resset.getDate("create_datetime"));
				historyCon.setUserIdModify(resset.getString("sy_user_id_modify"));
				historyCon.setModifyDate(resset.getDate("modify_datetime"));

				ordTab.put(historyCon.getPaymentId(), historyCon);
			}
			return ordTab;

		} finally {
			try {
				if (resset != null) {
					resset.close();
				}
			} catch (SQLException e) {
			}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Gets info for debt receipt.
	 * 
	 * @param debtId
	 * @param paymentTypeId
	 * 
	 * @return ordered table containing receipt info
	 */
	public OrderedTable<Integer, Object> getDebtReceiptInfo(Integer debtId, int paymentTypeId) throws SQLException {
		
		/* Initiate stored procedure. */
		SPObj spObj;
		ResultSet receipt_addr_resset = null;
		
		OrderedTable<Integer, Object> debtReceiptTab = new OrderedTable<Integer, Object>();
		
		try {

			int j = 0;
			// Builds the same two-entry layout as the pay methods: the address at key 0 and one
			// receipt line at key 1.
			spObj = new SPObj("pkg_ci_debt.get_debt_receipt_info");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(debtId);
			spObj.setIn(paymentTypeId);
			spObj.setOutStr("sy_debt_type_namn");
			spObj.setOutStr("sy_payment_type_name");
			spObj.setOutStr("note",true);
			// The receipt line gets only amountDbl from amount_left_to_pay, plus the type names
			// and note. The other amount fields of DebtReciptCon are not set here.
			spObj.setOutdouble("amount_left_to_pay");
			dbConn.execute_sp(spObj, false);

			/*
			 * Get Receipt Info
			 */

			try {

				/* Get info for and create address object. */
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
				// Only the first address row is read. With no row, key 0 still holds an empty
				// address object.
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				/* Set address onto return object. */
				debtReceiptTab.put(j++, geAddrCon);
				
			} catch (NullPointerException ex) {
				// A NullPointerException while reading the address returns null, after the finally
				// block has closed the cursor and statements.
				return null;
			}


			/* Get info for payment and set on return object. */
			DebtReciptCon debtReciptCon = new DebtReciptCon();
			debtReciptCon.amountDbl = spObj.getDouble("amount_left_to_pay");
			debtReciptCon.deptTypeStr = spObj.getStr("sy_debt_type_namn");
			debtReciptCon.paymentTypeStr = spObj.getStr("sy_payment_type_name");
			debtReciptCon.noteStr = spObj.getStr("note");
			debtReceiptTab.put(j++, debtReciptCon);

		} finally {
			try {				
				if (receipt_addr_resset != null) {
					receipt_addr_resset.close();
				}
			} catch (SQLException e) {
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		// Placed after the finally block, so it is reached only when neither the procedure call
		// nor the address step ended the method early.
		return debtReceiptTab;
	}

	/**
	 * Gets info for debt receipt preview.
	 * 
	 * @param paymentTypeId
	 * @param geOrgId
	 * 
	 * @return ordered table containing receipt info
	 */
	public OrderedTable<Integer, Object> getDebtReceiptInfoPreview(int paymentTypeId, 
			Integer geOrgId) throws SQLException {
			
		/* Initiate stored procedure. */
		SPObj spObj;
		ResultSet receipt_addr_resset = null;
		
		OrderedTable<Integer, Object> debtReceiptTab = new OrderedTable<Integer, Object>();
		
		try {

			int j = 0;
			spObj = new SPObj("pkg_ci_debt.get_debt_receipt_info_preview");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(paymentTypeId);
			// The account organisation comes from GlobalInfo, while the second organisation id is
			// the geOrgId argument.
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(geOrgId);
			spObj.setOutStr("sy_debt_type_namn");
			spObj.setOutStr("sy_payment_type_name");
			spObj.setOutStr("note",true);
			spObj.setOutdouble("paid_amount");
			spObj.setOutdouble("paid_amount_tot");
			spObj.setOutdouble("rest_debt");
			// Same sequence as getDebtReceiptInfo: run the procedure, read the address cursor,
			// then the scalar OUT values.
			dbConn.execute_sp(spObj, false);

			/*
			 * Get Receipt Info
			 */

			try {

				/* Get info for and create address object. */
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = spObj.getCur("receipt_addr_cur");
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				/* Set address onto return object. */
				debtReceiptTab.put(j++, geAddrCon);
				
			} catch (NullPointerException ex) {
				// A NullPointerException while reading the address returns null, with the cursor
				// and statements still closed in finally.
				return null;
			}


			/* Get info for payment and set on return object. */
			DebtReciptCon debtReciptCon = new DebtReciptCon();
			debtReciptCon.debtRestAmountDbl = spObj.getDouble("rest_debt");
			// Both rest fields get the single rest_debt value, so the per-debt rest and the total
			// rest are equal on a preview line.
			debtReciptCon.debtRestAmountTotDbl = debtReciptCon.debtRestAmountDbl;
			// In the preview, debyAmountDbl holds paid_amount_tot, whereas payTotal and payOne
			// fill it from debt_amount. Code reading this line should expect the paid total in
			// that field.
			debtReciptCon.debyAmountDbl	= spObj.getDouble("paid_amount_tot");

			debtReciptCon.paidAmountDbl = spObj.getDouble("paid_amount");
			debtReciptCon.deptTypeStr = spObj.getStr("sy_debt_type_namn");
			debtReciptCon.paymentTypeStr = spObj.getStr("sy_payment_type_name");
			debtReciptCon.noteStr = spObj.getStr("note");
			debtReceiptTab.put(j++, debtReciptCon);

		} finally {
			try {				
				if (receipt_addr_resset != null) {
					receipt_addr_resset.close();
				}
			} catch (SQLException e) {
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		return debtReceiptTab;
		}
	
	
	/**
	 * Inserts a Swish transaction for a payment.
	 */
	public String insertSwishPayment(int borrId, String emailForRecipt, Integer deptId,
			Double amt, String swishPayeeAlias, String payerAlias) throws SQLException {

		/* Initiate stored procedure. */
		SPObj spObj = new SPObj("pkg_ci_swish_transaction.do_insert");

		/* Set parameters. */
		spObj.setIn(borrId);
		// The e-mail, debt id, amount and aliases are passed as given, with no checks in this
		// method.
		spObj.setIn(emailForRecipt);
		spObj.setIn(deptId);
		spObj.setIn(amt);
		spObj.setIn(swishPayeeAlias);
		spObj.setIn(payerAlias);
		// The procedure generates the payee payment reference and returns it through this OUT
		// string.
		spObj.setOutStr("out_payee_payment_ref");

		dbConn.exesp(spObj);

		/* Get generated ref_no and return it. */
		String payeePaymentRef = spObj.getStr("out_payee_payment_ref");
		// This reference is the key that getInfoForSwishPayment takes to look the transaction up
		// again.
		return payeePaymentRef;
	}

	
	/**
	 * Gets info for a Swish transaction and constructs an object out of it.
	 * 
	 * @param payeePaymentRef
	 * 
	 * @return Swish payment info, or null if the transaction is not found
	 */
	public SwishPaymentCon getInfoForSwishPayment(String payeePaymentRef) throws SQLException {

		/* Initiate stored procedure. */
		ResultSet swishResset = null;
		try {
		// The lookup goes by the reference string returned from insertSwishPayment.
		SPObj spObj = new SPObj("pkg_ci_swish_transaction.get_info_for_transaction");
		spObj.setCur("transaction_info_cur");
		spObj.setIn(payeePaymentRef);
		dbConn.execute_sp(spObj, false);
		
		/* Construct object for info and set it on it. */
		SwishPaymentCon swishPaymentCon = new SwishPaymentCon();

		/* Set info onto Swish object. */
		swishResset = spObj.getCur("transaction_info_cur");
		
		// Only the first row is read. With no row the method returns null, and in both cases the
		// finally block closes the cursor and statements.
		if (swishResset.next()) {
			swishPaymentCon.setPayeePaymentRef(swishResset.getString("payee_payment_ref"));
			// getDouble gives 0.0 for a NULL total, so a missing amount reads as zero.
			swishPaymentCon.setTotalAmount(swishResset.getDouble("total_amount"));
			swishPaymentCon.setHttpStatus(swishResset.getString("http_status"));
			swishPaymentCon.setHttpStatusTxt(swishResset.getString("http_status_txt"));
			swishPaymentCon.setSwishStatus(swishResset.getString("swish_status"));
			swishPaymentCon.setSwishStatusTxt(swishResset.getString("swish_status_txt"));
			// Created and modified strings are formatted with the same Validate helper used for
			// debts.
			swishPaymentCon.setCreatedStr(Validate.formatCreateModInfo(swishResset.getTimestamp("create_datetime"),
					swishResset.getString("sy_user_id_create")));
			swishPaymentCon.setModifiedStr(Validate.formatCreateModInfo(swishResset.getTimestamp("modify_datetime"), 
					swishResset.getString("sy_user_id_modify")));
			
			return swishPaymentCon;
		}
		return null;
		} finally {
			try {
				if (swishResset != null) {
					swishResset.close();
				}
			} catch (SQLException e) {
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


}
