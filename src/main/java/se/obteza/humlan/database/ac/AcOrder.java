/*
 * Wraps stored procedures in pkg_ac_order and pkg_ac_order_reminder that list, read, create, carry
 * out, export, email and delete acquisition orders and build supplier reminders. Each method
 * builds an SPObj naming one procedure, registers cursors, inputs and OUT values on it, runs it on
 * the one DBConn given to the constructor, and copies the results into public nested entry
 * classes. Methods that read a cursor drain its rows before reading OUT values, then close the
 * result sets and statements in a finally block. delete, createOrder, createOrderWithOptions,
 * carryOutOrder and removePurchaseInfoFromOrder commit on that connection right after their
 * procedure runs.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class AcOrder {

    /**
     * Set once by the constructor and used by every method; the class keeps no other state.
     */
    private DBConn dbConn = null;

    /**
     * One row of the io_list_cur cursor read by getAllNotOrdered.
     */
    public static class ListEntry {
        public int acPurchaseListId;
        public String listName;
        public String supplierName;
        /**
         * Starts false; no method in this class sets or reads it.
         */
        public boolean save = false;
    }

    /**
     * One row of the io_title_cur cursor read by getAllNotOrdered.
     */
    public static class TitleEntry {
        public int acPurchaseDetailId;
        public String supplierName;
        public String author;
        public String title;
        public boolean save = false;
    }

    /**
     * One row of the cursor read by getNotCarriedOutOrders.
     */
    public static class NotCarriedOutEntry {
        public String acOrderId;
        public String supplierName;
        public String orderer;
        public String custNo;
        public String emailAddr;
        public int syOrderTypeId;
        public boolean save = false;
    }

    /**
     * The scalar fields come from OUT parameters of get_order_info, while recordVector holds one
     * element per row of its cursor.
     */
    public static class OrderInfoEntry {
        public String supplierName;
        public String stdDiscount;
        public Date orderDate;
        public String custNo;
        public String syUserId;
        public String invoiceAddress;
        public String deliveryAddress;
        public String orderType;
        public Vector<OrderInfoRecordEntry> recordVector;
        public String currencySymbol;
    }

    /**
     * The int and float fields are read with ResultSet.getInt and getFloat, so a SQL NULL arrives
     * as 0 and cannot be told apart from a real zero.
     */
    public static class OrderInfoRecordEntry {
        public String articleNo;
        public String author;
        public String title;
        public String isbn;
        public int noOfCopies;
        public int noOfOther1;
        public int noOfOther2;
        public int acPurchaseInfoId;
        public float part_sum;
    }

    /**
     * createOrderWithOptions fills ac_order_id, otherUrlString and statusMessage, while
     * carryOutOrder fills only the last two, leaving ac_order_id null. Neither method sets
     * btjUrlString.
     */
    public static class CarryOutEntry {
        public String btjUrlString;
        public String otherUrlString;
        public String statusMessage;
        public Integer ac_order_id;
    }

    /**
     * getReminderInfo fills this entry except idInt, which it never sets.
     */
    public static class ReminderEntry {
        public Integer idInt;
        public String supplierNameStr;
        public Integer supplierID;
        public String userIdStr;
        public String userNameStr;
        public String userPhoneStr;
        public String userFaxStr;
        public String userEmailStr;
        public String custNoStr;
        public String delAddressStr;
        public String invAddressStr;
        public Integer levelIdInt;
        public String reminderTextStr;
        public String orderIdStr;
        public Vector<ReminderInfoEntry> reminderInfoVector;
    }

    public static class ReminderInfoEntry {
        public Integer purchaseInfoIdInt;
        public String articleNoStr;
        public String isbnStr;
        public String classStr;
        public String authorStr;
        public String titleStr;
        public String estdelDateStr;
        public String orgStr;
        public Integer noOfUndelivered;
    }

    /**
     * The connection is stored without a check, so a null db only fails once a method uses it.
     */
    public AcOrder(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Fills the two vectors the caller supplies instead of returning a value. Rows are appended
     * and never cleared, so passing non-empty vectors or reusing them across calls keeps old
     * entries beside the new ones.
     */
    public void getAllNotOrdered(String ge_org_id_account, String ge_org_id_unit,
    		String ge_premises_id, Vector<ListEntry> listVector, Vector<TitleEntry> titleVector)
    throws SQLException {
        ResultSet listResultSet = null;
        ResultSet titleResultSet = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_order.get_all_not_ordered");
            // Both cursors are registered before execution and fetched afterwards by the same
            // names. The three setIn values carry no names, so only their call order tells
            // account, unit and premises apart.
            spObj.setCur("io_list_cur");
            spObj.setCur("io_title_cur");
            spObj.setIn(ge_org_id_account);
            spObj.setIn(ge_org_id_unit);
            spObj.setIn(ge_premises_id);
            dbConn.execute_sp(spObj, false);
            listResultSet = spObj.getCur("io_list_cur");
            titleResultSet = spObj.getCur("io_title_cur");
            // The list cursor is read to the end before the title cursor is touched. An empty
            // cursor adds nothing to its vector.
            while (listResultSet.next()) {
                ListEntry listEntry = new ListEntry();
                listEntry.acPurchaseListId = listResultSet.getInt("ac_purchase_list_id");
                listEntry.listName = listResultSet.getString("list_name");
                listEntry.supplierName = listResultSet.getString("supplier_name");
                listVector.addElement(listEntry);
            }
            while (titleResultSet.next()) {
                TitleEntry titleEntry = new TitleEntry();
                titleEntry.acPurchaseDetailId = titleResultSet.getInt("ac_purchase_detail_id");
                titleEntry.supplierName = titleResultSet.getString("supplier_name");
                titleEntry.author = titleResultSet.getString("author");
                titleEntry.title = titleResultSet.getString("title");
                titleVector.addElement(titleEntry);
            }
        } finally {
            // Each close has its own try, so a failure closing one result set does not stop the
            // other from closing or the statements from being released. Close errors are dropped
            // so they cannot replace an exception thrown in the try body.
            if (listResultSet != null) {
                try {
                    listResultSet.close();
                } catch (SQLException ex) {
                    // ignore
                }
            }
            if (titleResultSet != null) {
                try {
                    titleResultSet.close();
                } catch (SQLException ex) {
                    // ignore
                }
            }
            // Statement cleanup runs even when execution or reading threw, including before getCur
            // returned, because the null result sets are skipped above.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Returns a new vector with one entry per cursor row, empty rather than null when nothing
     * matches. The cursor is registered and fetched under the same string, so the two must stay
     * equal.
     */
    public Vector<NotCarriedOutEntry> getNotCarriedOutOrders(String ge_org_id_account,
            String ge_org_id_unit, String ge_premises_id) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_order.get_not_carried_out_orders");
            spObj.setCur("getNotCarriedOutOrders");
            spObj.setIn(ge_org_id_account);
            spObj.setIn(ge_org_id_unit);
            spObj.setIn(ge_premises_id);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getNotCarriedOutOrders");
            Vector<NotCarriedOutEntry> v = new Vector<NotCarriedOutEntry>();
            while (resset.next()) {
                NotCarriedOutEntry entry = new NotCarriedOutEntry();
                entry.acOrderId = resset.getString("ac_order_id");
                entry.supplierName = resset.getString("supplier_name");
                entry.orderer = resset.getString("orderer");
                entry.custNo = resset.getString("cust_no");
                entry.emailAddr = resset.getString("email_addr");
                // getInt yields 0 when sy_order_type_id is NULL.
                entry.syOrderTypeId = resset.getInt("sy_order_type_id");
                v.addElement(entry);
            }
            return v;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                    // ignore
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * A single get_order_info call yields the line cursor and nine OUT values. The rows are
     * drained first, and the header fields are then read from spObj before the finally block
     * releases the statement.
     */
    public OrderInfoEntry getOrderInfo(String acOrderId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_order.get_order_info");
            spObj.setCur("getOrderInfo");
            spObj.setIn(acOrderId);
            spObj.setOutStr("out_supplier_name");
            spObj.setOutStr("out_std_discount");
            spObj.setOutDate("out_order_date");
            spObj.setOutStr("out_cust_no");
            spObj.setOutStr("out_sy_user_id");
            spObj.setOutStr("out_lev_address");
            spObj.setOutStr("out_inv_address");
            spObj.setOutStr("out_order_type");
            spObj.setOutStr("out_ge_currency_symbol");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getOrderInfo");
            Vector<OrderInfoRecordEntry> v = new Vector<OrderInfoRecordEntry>();
            while (resset.next()) {
                OrderInfoRecordEntry recordEntry = new OrderInfoRecordEntry();
                recordEntry.articleNo = resset.getString("article_no");
                recordEntry.author = resset.getString("author");
                recordEntry.title = resset.getString("title");
                recordEntry.isbn = resset.getString("isbn");
                recordEntry.noOfCopies = resset.getInt("no_of_copies");
                recordEntry.noOfOther1 = resset.getInt("no_of_other_1");
                recordEntry.noOfOther2 = resset.getInt("no_of_other_2");
                recordEntry.acPurchaseInfoId = resset.getInt("ac_purchase_info_id");
                // getFloat gives 0.0 for a NULL part_sum.
                recordEntry.part_sum = resset.getFloat("part_sum");
                v.addElement(recordEntry);
            }
            OrderInfoEntry entry = new OrderInfoEntry();
            entry.supplierName = spObj.getStr("out_supplier_name");
            entry.stdDiscount = spObj.getStr("out_std_discount");
            entry.orderDate = spObj.getDate("out_order_date");
            entry.custNo = spObj.getStr("out_cust_no");
            entry.syUserId = spObj.getStr("out_sy_user_id");
            // The out_lev_address value goes to deliveryAddress and out_inv_address to
            // invoiceAddress, so the names differ from the OUT parameters.
            entry.deliveryAddress = spObj.getStr("out_lev_address");
            entry.invoiceAddress = spObj.getStr("out_inv_address");
            entry.orderType = spObj.getStr("out_order_type");
            entry.currencySymbol = spObj.getStr("out_ge_currency_symbol");
            entry.recordVector = v;
            return entry;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                    // ignore
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Commits straight after do_delete, so the deletion is already committed when this method
     * returns.
     */
    public void delete(String acOrderId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ac_order.do_delete");
        spObj.setIn(acOrderId);
        dbConn.exesp(spObj);
        dbConn.commit();
    }

    /**
     * Creates an order from the given list id and title detail id (use either
     * one, the other as null) Account and User info is also used Returns the
     * order ID of the created order.
     */
    public String createOrder(String listString, String titleString,
            String ge_org_id_account, String ge_org_id_unit, String ge_premises_id)
            throws SQLException {
        // The five inputs are bound by position in this order; per the comment above, one of the
        // first two is expected to be null.
        SPObj spObj = new SPObj("pkg_ac_order.create_order");
        spObj.setIn(listString);
        spObj.setIn(titleString);
        spObj.setIn(ge_org_id_account);
        spObj.setIn(ge_org_id_unit);
        spObj.setIn(ge_premises_id);
        spObj.setOutStr("out_order_id_string");
        dbConn.exesp(spObj);
        // The id is read before commit; if commit throws, the exception propagates and the id is
        // not returned.
        String tmp = spObj.getStr("out_order_id_string");
        dbConn.commit();
        return tmp;
    }

    /**
     * Creates an order for the given purchase detail id using the given option.
     */
    public CarryOutEntry createOrderWithOptions(int acPurchaseDetailId,
            int option) throws SQLException {
        // Takes numeric ids and options, unlike the string ids of createOrder and carryOutOrder,
        // and commits after reading the three OUT values.
        SPObj spObj = new SPObj("pkg_ac_order.create_order_with_options");
        spObj.setIn(acPurchaseDetailId);
        spObj.setIn(option);
        spObj.setOutint("out_ac_order_id");
        spObj.setOutStr("out_url_str");
        spObj.setOutStr("out_status_message");
        dbConn.exesp(spObj);
        CarryOutEntry entry = new CarryOutEntry();
        entry.ac_order_id = spObj.getInt("out_ac_order_id");
        entry.otherUrlString = spObj.getStr("out_url_str");
        entry.statusMessage = spObj.getStr("out_status_message");
        dbConn.commit();
        return entry;
    }

    /**
     * Carries out the order with the given order id
     */
    public CarryOutEntry carryOutOrder(String acOrderIdString)
    throws SQLException {
        // Binds the same OUT pair as createOrderWithOptions but no order id output, so the
        // returned entry's ac_order_id stays null.
        SPObj spObj = new SPObj("pkg_ac_order.carry_out_order");
        spObj.setIn(acOrderIdString);
        spObj.setOutStr("out_url_str");
        spObj.setOutStr("out_status_message");
        dbConn.exesp(spObj);
        CarryOutEntry entry = new CarryOutEntry();
        entry.otherUrlString = spObj.getStr("out_url_str");
        entry.statusMessage = spObj.getStr("out_status_message");
        dbConn.commit();
        return entry;
    }

    /**
     * Exports the orders with the given order ids
     */
    public int exportOrders(String acOrderIdString) throws SQLException {
        // Returns only the exported count read through getint, and no commit is issued here,
        // unlike createOrder.
        SPObj spObj = new SPObj("pkg_ac_order.export_orders");
        spObj.setIn(acOrderIdString);
        spObj.setOutint("exported");
        spObj.setOutint("exporttotal");
        dbConn.exesp(spObj);
        return spObj.getint("exported");
    }

    /**
     * Emails the orders with the given order ids and returns the number sent
     */
    public int emailOrder(String acOrderIdString) throws SQLException {
        // No commit is issued after the call; only the sent count is returned.
        SPObj spObj = new SPObj("pkg_ac_order.email_order");
        spObj.setIn(acOrderIdString);
        spObj.setOutint("sent");
        spObj.setOutint("total");
        dbConn.exesp(spObj);
        return spObj.getint("sent");
    }

    /**
     * Returns the URL for the order report of the given orders.
     */
    public String getReportUrl(String acOrderIdString, int approve)
    throws SQLException {
        // approve is bound before the order ids, the reverse of the Java parameter order. Since
        // setIn takes no name, this call order is what the procedure receives.
        SPObj spObj = new SPObj("pkg_ac_order.get_report_url");
        spObj.setIn(approve);
        spObj.setIn(acOrderIdString);
        spObj.setOutStr("report_url");
        dbConn.exesp(spObj);
        return spObj.getStr("report_url");
    }

    /**
     * Removes the purchase info with the given id from its order.
     */
    public void removePurchaseInfoFromOrder(String acPurchaseInfoId)
    throws SQLException {
        // The id arrives as a String although OrderInfoRecordEntry holds acPurchaseInfoId as an
        // int, so callers convert it. The removal is committed at once.
        SPObj spObj = new SPObj("pkg_ac_order.remove_prch_info_from_order");
        spObj.setIn(acPurchaseInfoId);
        dbConn.exesp(spObj);
        dbConn.commit();
    }

    /**
     * Returns info about reminder to the given supplier
     */
    public ReminderEntry getReminderInfo(boolean resend,
            Integer sendOccationId, Integer acSupplierId, String acOrderId,
            Integer acLevelId, String ge_org_id_account, String ge_org_id_unit,
            String ge_premises_id) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_order_reminder.get_reminder_info");
            spObj.setCur("getReminderInfo");
            // Eight positional inputs follow. Their order must match get_reminder_info, since
            // setIn carries no names. A null Integer argument is handed on unchanged.
            spObj.setIn(resend);
            spObj.setIn(sendOccationId);
            spObj.setIn(acSupplierId);
            spObj.setIn(acOrderId);
            spObj.setIn(acLevelId);
            spObj.setIn(ge_org_id_account);
            spObj.setIn(ge_org_id_unit);
            spObj.setIn(ge_premises_id);
            spObj.setOutStr("out_supplier_name");
            spObj.setOutStr("out_sy_user_id");
            spObj.setOutStr("out_sy_user_name");
            spObj.setOutStr("out_sy_user_phone");
            spObj.setOutStr("out_sy_user_fax");
            spObj.setOutStr("out_sy_user_email_addr");
            spObj.setOutStr("out_cust_no");
            spObj.setOutStr("out_lev_address");
            spObj.setOutStr("out_inv_address");
            spObj.setOutStr("out_reminder_text");
            dbConn.execute_sp(spObj, false);
            // All rows are consumed here, and the OUT strings are read only after the loop
            // finishes.
            Vector<ReminderInfoEntry> v = new Vector<ReminderInfoEntry>();
            resset = spObj.getCur("getReminderInfo");
            while (resset.next()) {
                ReminderInfoEntry reminderInfoEntry = new ReminderInfoEntry();
                // getInt turns a NULL id or count into 0, so these become Integer 0 rather than
                // null.
                reminderInfoEntry.purchaseInfoIdInt = new Integer(resset
                        .getInt("ac_purchase_info_id"));
                reminderInfoEntry.articleNoStr = resset.getString("article_no");
                reminderInfoEntry.isbnStr = resset.getString("isbn");
                reminderInfoEntry.classStr = resset
                .getString("classification");
                reminderInfoEntry.authorStr = resset.getString("author");
                reminderInfoEntry.titleStr = resset.getString("title");
                reminderInfoEntry.estdelDateStr = Validate.formatDate(resset
                        .getTimestamp("est_del_date"));
                reminderInfoEntry.orgStr = resset
                .getString("ge_org_prem_name");
                reminderInfoEntry.noOfUndelivered = new Integer(resset
                        .getInt("no_of_undelivered"));
                v.addElement(reminderInfoEntry);
            }
            ReminderEntry entry = new ReminderEntry();
            entry.supplierNameStr = spObj.getStr("out_supplier_name");
            // supplierID, levelIdInt and orderIdStr echo the caller's arguments, nulls included,
            // instead of values read from the database.
            entry.supplierID = acSupplierId;
            entry.userIdStr = spObj.getStr("out_sy_user_id");
            entry.userNameStr = spObj.getStr("out_sy_user_name");
            entry.userPhoneStr = spObj.getStr("out_sy_user_phone");
            entry.userFaxStr = spObj.getStr("out_sy_user_fax");
            entry.userEmailStr = spObj.getStr("out_sy_user_email_addr");
            entry.custNoStr = spObj.getStr("out_cust_no");
            entry.delAddressStr = spObj.getStr("out_lev_address");
            entry.invAddressStr = spObj.getStr("out_inv_address");
            entry.levelIdInt = acLevelId;
            entry.orderIdStr = acOrderId;
            entry.reminderTextStr = spObj.getStr("out_reminder_text");
            entry.reminderInfoVector = v;
            return entry;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                    // ignore
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
