/*
 * Runs the stored procedures of the pkg_ca_storage_order package for storage orders of copies:
 * checks on borrower and copy, inserting and deleting orders, updating the copy, ready status and
 * note, and reading order lists and a receipt. Each method builds an SPObj that names the
 * procedure, adds its IN values in sequence, registers OUT values or a cursor by name, runs it
 * through the DBConn given to the constructor, and reads the results back by those same names. The
 * cursor methods turn rows into CaStorageOrderCon objects keyed by order id, or a single
 * CaStorageOrderReceiptCon. Afterwards they close the result set and the connection's statements.
 */
package se.obteza.humlan.database.ca.storage;

import java.awt.Image;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

public class CaStorageOrder {

    /**
     * Set once by the constructor and used by every method, so all calls share this connection and
     * the statements the cursor methods close when they finish.
     */
    private DBConn dbConn = null;
    /**
     * Prefix joined to the icon file name read from a row, so a column value of "x.png" is loaded
     * as "images/x.png".
     */
    private static String SEARCH_PATH_TO_IMAGES = "images/";

    public CaStorageOrder(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Sends the borrower id and then the copy id, and returns a new CaStorageStatus filled from
     * the status and statusMessage OUT values; the procedure decides what each status code means.
     */
    public CaStorageStatus checkBorrower(Integer borrId, String caCopyId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.check_borrower");
        // setIn takes no parameter name, so the order of these calls decides which value goes to
        // which procedure argument; the same holds in every method below.
        spObj.setIn(borrId);
        spObj.setIn(caCopyId);
        spObj.setOutint("status");
        spObj.setOutStr("statusMessage");
        dbConn.exesp(spObj);
        CaStorageStatus status = new CaStorageStatus();
        status.setStatus(spObj.getInt("status"));
        status.setStatusMessage(spObj.getStr("statusMessage"));
        return status;
    }

    /**
     * Looks up a copy by its label and returns the ca_copy_id OUT value; the result for an unknown
     * label depends on the procedure.
     */
    public Integer checkCopy(String label) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.check_copy");
        spObj.setIn(label);
        spObj.setOutint("ca_copy_id");
        dbConn.exesp(spObj);
        return spObj.getInt("ca_copy_id");
    }

    /**
     * Registers two OUT values, caStorageOrderID and ciDebtId, but returns only ciDebtId to the
     * caller.
     */
    public Integer insert(String copyID, String label, Integer ciBorrID) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.do_insert");
        spObj.setIn(copyID);
        spObj.setIn(label);
        spObj.setIn(ciBorrID);
        spObj.setOutint("caStorageOrderID");
        spObj.setOutint("ciDebtId");
        dbConn.exesp(spObj);
        return spObj.getInt("ciDebtId");
    }

    /**
     * Passes the order id followed by a fixed true as the second argument.
     */
    public void delete(Integer caStorageOrderId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.do_delete");
        spObj.setIn(caStorageOrderId);
        spObj.setIn(true);
        dbConn.exesp(spObj);
    }

    /**
     * Follows the same pattern as checkBorrower: it sends the order id and the new label, then
     * wraps the two status OUT values in a fresh CaStorageStatus.
     */
    public CaStorageStatus updateCopy(Integer caStorageOrderID, String label) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_copy");
        spObj.setIn(caStorageOrderID);
        spObj.setIn(label);
        spObj.setOutint("status");
        spObj.setOutStr("statusMessage");
        dbConn.exesp(spObj);
        CaStorageStatus status = new CaStorageStatus();
        status.setStatus(spObj.getInt("status"));
        status.setStatusMessage(spObj.getStr("statusMessage"));
        return status;
    }

    /**
     * Reports its result two ways: it writes status and message into the status object the caller
     * passes in, and it returns the storageOrderId OUT value. A null status object fails only
     * after exesp has already run the procedure.
     */
    public Integer updateStatus(String label, boolean ready, CaStorageStatus status) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_status");
        spObj.setIn(label);
        spObj.setIn(ready);
        spObj.setOutint("status");
        spObj.setOutStr("statusMessage");
        spObj.setOutint("storageOrderId");
        dbConn.exesp(spObj);
        status.setStatus(spObj.getInt("status"));
        status.setStatusMessage(spObj.getStr("statusMessage"));
        return spObj.getInt("storageOrderId");
    }

    /**
     * The Java parameters come as comment then id, but the procedure receives the id first and the
     * comment second.
     */
    public void updateComment(String comment, Integer caStorageOrderId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_note");
        spObj.setIn(caStorageOrderId);
        spObj.setIn(comment);
        dbConn.exesp(spObj);
    }

    /**
     * Returns every order for the given premises and location, keyed by storage order id. An empty
     * cursor yields an empty table rather than null.
     */
    public OrderedTable<Integer, CaStorageOrderCon> getAllForGeOrg(Integer premises, Integer locationId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_storage_order.get_all_for_ge_org");
            // The cursor is registered before the IN values, which fixes its position among the
            // procedure's arguments.
            spObj.setCur("storageOrderCursor");
            spObj.setIn(premises);
            spObj.setIn(locationId);

            dbConn.execute_sp(spObj, false);
            // The cursor is fetched by the same name it was registered under above.
            resset = spObj.getCur("storageOrderCursor");

            OrderedTable<Integer, CaStorageOrderCon> ordTab = new OrderedTable<Integer, CaStorageOrderCon>();
            CaStorageOrderCon caStorageOrderCon = null;

            while (resset.next()) {
                caStorageOrderCon = new CaStorageOrderCon();
                // JDBC getInt gives 0 for SQL NULL, so any missing id column shows up here as 0
                // rather than null.
                caStorageOrderCon.setStorageOrderId(resset.getInt("ca_storage_order_id"));
                caStorageOrderCon.setGeOrgId(resset.getInt("ge_org_id"));
                caStorageOrderCon.setBorrId(resset.getInt("ci_borr_id"));
                caStorageOrderCon.setBorrName(resset.getString("ci_borr_name"));
                caStorageOrderCon.setCaCopyId(resset.getInt("ca_copy_id"));
                caStorageOrderCon.setLabel(resset.getString("label"));
                caStorageOrderCon.setTitleInfo(resset.getString("title_info"));
                caStorageOrderCon.setCaMediaTypeName(resset.getString("ca_media_type_name"));

                // The icon stays null when the column is NULL or when Tools.getImage finds no
                // image at images/ plus the name. Otherwise the loaded image is wrapped in an
                // ImageIcon.
                String iconName = resset.getString("ca_media_type_icon");
                if (iconName != null) {
                    Image image = Tools.getImage(SEARCH_PATH_TO_IMAGES + iconName);
                    if (image != null) {
                        caStorageOrderCon.setMediaTypeIcon(new ImageIcon(image));
                    } else {
                        caStorageOrderCon.setMediaTypeIcon(null);
                    }
                } else {
                    caStorageOrderCon.setMediaTypeIcon(null);
                }
                caStorageOrderCon.setGePremisesName(resset.getString("ge_premises_name"));
                caStorageOrderCon.setGePremisesShortName(resset.getString("ge_premises_shortname"));
                caStorageOrderCon.setCaLocName(resset.getString("ca_loc_name"));
                caStorageOrderCon.setLocationMarc(resset.getString("location_marc"));
                // Only the value 1 counts as ready. Any other value, including NULL (which reads
                // as 0), becomes false; booking_exists is treated the same way.
                caStorageOrderCon.setReady(resset.getInt("is_ready") == 1);
                caStorageOrderCon.setUserIdReady(resset.getString("sy_user_id_ready"));
                caStorageOrderCon.setReadyDateTime(resset.getTimestamp("ready_datetime"));
                caStorageOrderCon.setReadyAt(resset.getString("ready_at"));
                caStorageOrderCon.setReadyAtName(resset.getString("ready_at_name"));
                // The expiry is read with getDate, so only its date part is kept, while the other
                // datetime columns keep their time through getTimestamp.
                caStorageOrderCon.setReadyExpireDate(resset.getDate("ready_expire_date"));
                caStorageOrderCon.setBookingExists(resset.getInt("booking_exists") == 1);
                caStorageOrderCon.setLatestCaughtDateTime(resset.getTimestamp("latest_caught_datetime"));
                caStorageOrderCon.setNote(resset.getString("note"));
                caStorageOrderCon.setUserIDCreate(resset.getString("sy_user_id_create"));
                caStorageOrderCon.setCreateDatetime(resset.getTimestamp("create_datetime"));
                caStorageOrderCon.setUserIdModify(resset.getString("sy_user_id_modify"));
                caStorageOrderCon.setModifyDatetime(resset.getTimestamp("modify_datetime"));

                // The table is keyed by the order id just read from the row.
                ordTab.put(caStorageOrderCon.getStorageOrderId(), caStorageOrderCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            // Closes the statements held by the shared connection so the next procedure call
            // starts without them.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Maps the same columns as getAllForGeOrg for one borrower's orders, except the media type
     * icon, which is never read or set here.
     */
    public OrderedTable<Integer, CaStorageOrderCon> getAllOrdersForBorr(int borrId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_storage_order.get_all_for_borr");
            spObj.setCur("storageOrders");
            spObj.setIn(borrId);
            // The false flag is passed exactly as in the other cursor methods.
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("storageOrders");

            OrderedTable<Integer, CaStorageOrderCon> ordTab = new OrderedTable<Integer, CaStorageOrderCon>();
            CaStorageOrderCon caStorageOrderCon = null;

            while (resset.next()) {
                caStorageOrderCon = new CaStorageOrderCon();
                caStorageOrderCon.setStorageOrderId(resset.getInt("ca_storage_order_id"));
                caStorageOrderCon.setGeOrgId(resset.getInt("ge_org_id"));
                caStorageOrderCon.setBorrId(resset.getInt("ci_borr_id"));
                caStorageOrderCon.setBorrName(resset.getString("ci_borr_name"));
                caStorageOrderCon.setCaCopyId(resset.getInt("ca_copy_id"));
                caStorageOrderCon.setLabel(resset.getString("label"));
                caStorageOrderCon.setTitleInfo(resset.getString("title_info"));
                caStorageOrderCon.setCaMediaTypeName(resset.getString("ca_media_type_name"));
                caStorageOrderCon.setGePremisesName(resset.getString("ge_premises_name"));
                caStorageOrderCon.setGePremisesShortName(resset.getString("ge_premises_shortname"));
                caStorageOrderCon.setCaLocName(resset.getString("ca_loc_name"));
                caStorageOrderCon.setLocationMarc(resset.getString("location_marc"));
                caStorageOrderCon.setReady(resset.getInt("is_ready") == 1);
                caStorageOrderCon.setUserIdReady(resset.getString("sy_user_id_ready"));
                caStorageOrderCon.setReadyDateTime(resset.getTimestamp("ready_datetime"));
                caStorageOrderCon.setReadyAt(resset.getString("ready_at"));
                caStorageOrderCon.setReadyAtName(resset.getString("ready_at_name"));
                caStorageOrderCon.setReadyExpireDate(resset.getDate("ready_expire_date"));
                caStorageOrderCon.setBookingExists(resset.getInt("booking_exists") == 1);
                caStorageOrderCon.setLatestCaughtDateTime(resset.getTimestamp("latest_caught_datetime"));
                caStorageOrderCon.setNote(resset.getString("note"));

                caStorageOrderCon.setUserIDCreate(resset.getString("sy_user_id_create"));
                caStorageOrderCon.setCreateDatetime(resset.getTimestamp("create_datetime"));
                caStorageOrderCon.setUserIdModify(resset.getString("sy_user_id_modify"));
                caStorageOrderCon.setModifyDatetime(resset.getTimestamp("modify_datetime"));

                ordTab.put(caStorageOrderCon.getStorageOrderId(), caStorageOrderCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Builds a receipt from the first row only. It returns null when the cursor has no rows and
     * ignores any further rows.
     */
    public CaStorageOrderReceiptCon getOrderReceipt(int storageOrderId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_storage_order.get_order_receipt");
            spObj.setCur("receiptCursor");
            spObj.setIn(storageOrderId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("receiptCursor");
            boolean hit = resset.next();
            CaStorageOrderReceiptCon receiptCon = null;
            if (hit) {
                receiptCon = new CaStorageOrderReceiptCon();

                receiptCon.setReceiptHeader(resset.getString("receipt_header"));
                receiptCon.setGetAt(resset.getString("get_at"));
                receiptCon.setCiBorrName(resset.getString("ci_borr_name"));
                // The borrower id is read as a string here, unlike the list methods, which read it
                // with getInt.
                receiptCon.setCiBorrId(resset.getString("ci_borr_id"));
                receiptCon.setCiBorrAddress(resset.getString("ci_borr_address"));
                receiptCon.setCiBorrPhone(resset.getString("ci_borr_phone"));
                receiptCon.setSoSecNo(resset.getString("so_sec_no"));
                receiptCon.setCiBorrEmailAddress(resset.getString("ci_borr_email_address"));
                receiptCon.setCiBorrCatName(resset.getString("ci_borr_cat_name"));
                receiptCon.setCiBorrGrpName(resset.getString("ci_borr_grp_name"));
                receiptCon.setTitleInfo(resset.getString("title_info"));
                receiptCon.setLabel(resset.getString("label"));
                receiptCon.setNote(resset.getString("note"));
                // caught is kept as text exactly as the cursor returns it.
                receiptCon.setCaught(resset.getString("caught"));
            }
            return receiptCon;
        } finally {
            // Uses the same cleanup as the list methods, so the connection's statements are closed
            // even when no row was found.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
