/*
 * Reads external debt data through two stored procedures in pkg_ci_debt_external and turns each
 * returned cursor into container objects. getMessageDebtForBorr lists the messages for a borrower
 * and account as ExternalDebtCon rows. getDebtDetailForMsg lists the debt lines for one message as
 * ExternalDebtDetailCon rows, wrapped in an ExternalDebtWithDetailCon. Both methods share one
 * DBConn and follow the same order: build an SPObj, register a cursor, add inputs, execute, read
 * rows, and then in a finally block close the cursor and call the connection's statement-close
 * methods.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class ExternalDebt {

    // fields *****************************************************************

    private DBConn dbConn = null;


    // constructors ***********************************************************

    public ExternalDebt(DBConn db) {
        // The connection is kept for the object's lifetime, but each method releases its
        // statements before returning, so no query state carries over from one call to the next.
        this.dbConn = db;
    }


    // methods ****************************************************************

    /**
     * Get external debt message.
     *
     * @param ci_borr_id_in  Borrower ID.
     * @param ss_account_id_in  Account ID.
     *
     * @return Ordered table with external debt message.
     *
     * @exception throws a SQLException if something goes wrong.
     */
    public OrderedTable<Integer, ExternalDebtCon> getMessageDebtForBorr(
            Integer ci_borr_id_in,
            Integer ss_account_id_in) throws SQLException {

        // Starts as null so the finally block can tell whether a cursor was ever obtained; if
        // execute_sp throws, there is nothing to close.
        ResultSet message_debt_resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ci_debt_external.get_msg_debt_for_borr");
            // The cursor name registered here is the same key passed to getCur after execution, so
            // the two strings must match.
            spObj.setCur("ext_debt_cur");
            // The borrower ID is added before the account ID, matching the order of the two inputs
            // this call supplies.
            spObj.setIn(ci_borr_id_in);
            spObj.setIn(ss_account_id_in);
            dbConn.execute_sp(spObj, false);
            message_debt_resset = spObj.getCur("ext_debt_cur");

            ExternalDebtCon extDebtCon;
            Integer messageIdInt;

            OrderedTable<Integer, ExternalDebtCon> ordTab = new OrderedTable<Integer, ExternalDebtCon>();

            // An empty cursor skips the loop and returns an empty table, not null.
            while (message_debt_resset.next()) {
                extDebtCon = new ExternalDebtCon();

                // ResultSet.getInt returns 0 for SQL NULL, so a row without an ID is stored under
                // key 0 rather than failing.
                messageIdInt = new Integer(message_debt_resset.getInt("ci_rem_msg_id"));
                extDebtCon.setMessageIdInt(messageIdInt);

                extDebtCon.setInvoiceNbrInt(new Integer(message_debt_resset.getInt("invoice_number")));

                extDebtCon.setMessageTypeIDInt(new Integer(message_debt_resset.getInt("sy_ge_msg_type_id")));
                extDebtCon.setMessageTypeNameStr(message_debt_resset.getString("sy_ge_msg_type_name"));

                // A java.sql.Timestamp is a java.util.Date, so it fits the container's Date field
                // directly.
                extDebtCon.setMessageDate(message_debt_resset.getTimestamp("rem_datetime"));

                // A NULL amount arrives as 0 through getInt, so it cannot be told apart from a
                // real zero.
                extDebtCon.setDebtAmountInt(new Integer(message_debt_resset.getInt("amount_debt")));
                extDebtCon.setPaidAmountInt(new Integer(message_debt_resset.getInt("amount_payed")));

                // Rows are keyed by message ID in the order the cursor returns them.
                ordTab.put(messageIdInt, extDebtCon);
            }

            return ordTab;
        } finally {
            if (message_debt_resset != null) {
                try {
                    // A failure on close is swallowed, so it neither hides an exception from the
                    // body nor discards a result already being returned.
                    message_debt_resset.close();
                } catch (SQLException e) {
                }
            }

            // This runs on success and on failure alike, so the statements are released even when
            // execution or reading throws.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }


    /**
     * Get detail information about external debt for a message.
     *
     * @param ci_rem_msg_id_in  Message ID.
     *
     * @return External debt detail information.
     *
     * @exception throws a SQLException if something goes wrong.
     */
    public ExternalDebtWithDetailCon getDebtDetailForMsg(Integer ci_rem_msg_id_in) throws SQLException {
        ResultSet debt_detail_resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ci_debt_external.get_debt_detail_for_msg");
            spObj.setCur("ext_debt_detail");
            spObj.setIn(ci_rem_msg_id_in);
            dbConn.execute_sp(spObj, false);
            // Uses the cursor key registered with setCur just above.
            debt_detail_resset = spObj.getCur("ext_debt_detail");

            ExternalDebtDetailCon extDebtDetailCon;
            Integer debtDetailIdInt;

            OrderedTable<Integer, ExternalDebtDetailCon> ordTab = new OrderedTable<Integer, ExternalDebtDetailCon>();

            while (debt_detail_resset.next()) {
                extDebtDetailCon = new ExternalDebtDetailCon();

                // As with the message ID, a NULL debt ID becomes key 0.
                debtDetailIdInt = new Integer(debt_detail_resset.getInt("ci_debt_external_id"));
                extDebtDetailCon.setExternalDebtIdInt(debtDetailIdInt);

                extDebtDetailCon.setDebtTypeIdInt(new Integer(debt_detail_resset.getInt("sy_debt_type_id")));
                extDebtDetailCon.setDebtTypeNameStr(debt_detail_resset.getString("sy_debt_type_name"));

                extDebtDetailCon.setMainEntry(debt_detail_resset.getString("main_entry"));
                extDebtDetailCon.setCopyLblStr(debt_detail_resset.getString("ca_copy_label"));
                extDebtDetailCon.setMediaTypeStr(debt_detail_resset.getString("ca_media_type_name"));

                extDebtDetailCon.setLoanDateTime(debt_detail_resset.getTimestamp("loan_datetime"));
                extDebtDetailCon.setDueDateTime(debt_detail_resset.getTimestamp("due_datetime"));

                extDebtDetailCon.setAmount(new Integer(debt_detail_resset.getInt("amount")));
                extDebtDetailCon.setNote(debt_detail_resset.getString("note"));

                ordTab.put(debtDetailIdInt, extDebtDetailCon);
            }

            // Only the detail table is filled; the wrapper's name, borrower, message and amount
            // strings are left null by this method.
            ExternalDebtWithDetailCon debtWithDetailCon = new ExternalDebtWithDetailCon();
            debtWithDetailCon.setDetailConOrdTable(ordTab);

            return debtWithDetailCon;
        } finally {
            if (debt_detail_resset != null) {
                try {
                    debt_detail_resset.close();
                } catch (SQLException e) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

} // ExternalDebt
