/*
 * Maps Java calls onto stored procedures of the pkg_ca_booking database package and turns their
 * results into container objects. Each method builds an SPObj named after one procedure and
 * registers cursors, in parameters and out parameters in the exact positional order that procedure
 * declares. It then runs the call through the shared DBConn and reads back out values or cursor
 * rows. Methods that read a cursor run with execute_sp and, in a finally block, close the result
 * set and then the wrapper's statements; methods with only scalar results use exesp. createBooking
 * alone sends and receives structured data: it packs each booking type into a database struct,
 * passes the structs as an in-out array and writes the returned values back into the caller's
 * CaBookingCon.
 */
package se.obteza.humlan.database.ca.booking;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaFreezableCopyCon;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * 
 * This class contains all database routines for catching. 
 */

public class CaBooking {

    /**
     * Used only by createBooking, which logs each booking type at debug level before packing it.
     */
    private static Logger logger = Logger.getLogger(CaBooking.class);

    /**
     * Wrapper through which every procedure here runs; the statements the query methods close in
     * their finally blocks belong to this shared wrapper, not to the method.
     */
    private DBConn dbConn = null;

    /**
     * Attribute positions inside one booking-type struct. The same indices build each outgoing
     * struct and read each returned one in createBooking, so they must follow the attribute order
     * of the database type named by GlobalInfo.getBookingType().
     */
    private final static int COPY_ID = 1;

    /**
     * Position 0 holds the catalog id; on the way back it is converted without a null check, so
     * each struct the procedure returns must carry one.
     */
    private final static int CATALOG_ID = 0;

    /**
     * Positions 2 to 5 are flags; they are sent as Boolean objects and read back as numbers where
     * only 1 means true.
     */
    private final static int SHOULD_CHECK = 2;

    private final static int SHELF_BOOKING = 3;

    private final static int FORCED_BOOKING = 4;

    private final static int ILL = 5;

    /**
     * Positions 6 and 7 hold strings and are copied back as they arrive, null included.
     */
    private final static int TITLE_INFO = 6;

    private final static int BOOKING_MESSAGE = 7;

    /**
     * Positions 8 and 9 hold ids; on the way back each is set only when not null, so a null leaves
     * the new container's default.
     */
    private final static int BOOKING_ID = 8;

    private final static int DEBT_ID = 9;

    /**
     * Highest index, 10, which is why each record array in createBooking has 11 slots.
     */
    private final static int BOOKING_OK = 10;

    /**
     * Only stores the wrapper; a null wrapper fails with a NullPointerException the first time a
     * method uses it.
     */
    public CaBooking(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Reads the bookings that get_all_for_borr returns for a borrower and account organisation and
     * collects them into a table keyed by booking id. The borrower id must be registered before
     * the organisation id because the parameters are positional.
     */
    public OrderedTable<Integer, BorrBookingCon> getInfoForBorr(int borrId,
            int acctOrgId) throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_booking.get_all_for_borr");
            spObj.setIn(borrId);
            spObj.setIn(acctOrgId);
            // The cursor name is only a key: the same string must be passed to getCur below to
            // fetch the result set.
            spObj.setCur("getInfoForBorr");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getInfoForBorr");

            OrderedTable<Integer, BorrBookingCon> ordTab = new OrderedTable<Integer, BorrBookingCon>();

            while (resset.next()) {
                BorrBookingCon borrBookingCon = new BorrBookingCon();
                borrBookingCon.setCaBookingId(resset.getInt("ca_booking_id"));
                // getInt returns 0 for SQL NULL, so each nullable id is read and then overwritten
                // with null when wasNull reports that the last column was NULL; a booking with no
                // catch-first reservation therefore ends up with null, not 0.
                borrBookingCon.setCaCatchFirstResId(resset
                        .getInt("ca_catch_first_res_id"));
                if (resset.wasNull()) {
                    borrBookingCon.setCaCatchFirstResId(null);
                }
                borrBookingCon.setCaSerialBookingId(resset
                        .getInt("ca_serial_booking_id"));
                if (resset.wasNull()) {
                    borrBookingCon.setCaSerialBookingId(null);
                }
                // Flag columns are numeric and only 1 becomes true; 0, a NULL read as 0, or any
                // other value gives false.
                borrBookingCon.setCopyBooking(resset.getInt("copy_booking") == 1);
                borrBookingCon.setPublishNo(resset.getString("publish_no"));
                if (resset.wasNull()) {
                    borrBookingCon.setPublishNo(null);
                }
                borrBookingCon.setCaCatalogTitle(resset.getString("title_info"));
                // getDate returns a java.sql.Date, so booking and caught times reach the container
                // as dates, unlike the queue methods that read booking_datetime with getTimestamp.
                borrBookingCon
                        .setBookingDateTime(resset.getDate("booking_datetime"));
                borrBookingCon.setCaughtDate(resset.getDate("caught_datetime"));
                borrBookingCon.setCaughtAt(resset.getString("caught_at"));
                borrBookingCon.setGetAtShortName(resset
                        .getString("get_at_shortname"));
                borrBookingCon.setRemark(resset.getString("remark_on_booking"));
                borrBookingCon.setIllBooking(resset.getInt("ill_booking") == 1);
                borrBookingCon.setRemark(resset.getString("remark_on_booking"));
                borrBookingCon.setSeqNo(resset.getInt("seq_no"));
                borrBookingCon.setCaCatalogId(resset.getInt("ca_catalog_id"));
                borrBookingCon.setMessageSent(resset
                        .getInt("message_sent") == 1);
                // Keyed by booking id rather than by row position, so callers can look a booking
                // up directly.
                ordTab.put(borrBookingCon.getCaBookingId(), borrBookingCon);
            }

            return ordTab;
        } finally {
            // Runs on success and on failure; a close error is swallowed so it cannot replace the
            // result or the exception already in flight, and the wrapper's statements are closed
            // after the result set.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Mirrors getInfoForBorr column for column and differs only in calling get_serials_for_borr,
     * so a column change in either procedure needs the matching change in both loops.
     */
    public OrderedTable<Integer, BorrBookingCon> getSerialsInfoForBorr(
            int borrId, int acctOrgId) throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_booking.get_serials_for_borr");
            spObj.setIn(borrId);
            spObj.setIn(acctOrgId);
            // Reuses the cursor key from getInfoForBorr; it only has to match the getCur call
            // below.
            spObj.setCur("getInfoForBorr");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getInfoForBorr");

            OrderedTable<Integer, BorrBookingCon> ordTab = new OrderedTable<Integer, BorrBookingCon>();

            while (resset.next()) {
                BorrBookingCon borrBookingCon = new BorrBookingCon();
                borrBookingCon.setCaBookingId(resset.getInt("ca_booking_id"));
                borrBookingCon.setCaCatchFirstResId(resset
                        .getInt("ca_catch_first_res_id"));
                // Same NULL handling as above: without the wasNull check a missing id would show
                // up as 0.
                if (resset.wasNull()) {
                    borrBookingCon.setCaCatchFirstResId(null);
                }
                borrBookingCon.setCaSerialBookingId(resset
                        .getInt("ca_serial_booking_id"));
                if (resset.wasNull()) {
                    borrBookingCon.setCaSerialBookingId(null);
                }
                // Only a value of 1 marks a copy booking; anything else is false.
                borrBookingCon.setCopyBooking(resset.getInt("copy_booking") == 1);
                borrBookingCon.setPublishNo(resset.getString("publish_no"));
                if (resset.wasNull()) {
                    borrBookingCon.setPublishNo(null);
                }
                borrBookingCon.setCaCatalogTitle(resset.getString("title_info"));
                borrBookingCon
                        .setBookingDateTime(resset.getDate("booking_datetime"));
                borrBookingCon.setCaughtDate(resset.getDate("caught_datetime"));
                borrBookingCon.setCaughtAt(resset.getString("caught_at"));
                borrBookingCon.setGetAtShortName(resset
                        .getString("get_at_shortname"));
                borrBookingCon.setRemark(resset.getString("remark_on_booking"));
                borrBookingCon.setIllBooking(resset.getInt("ill_booking") == 1);
                borrBookingCon.setRemark(resset.getString("remark_on_booking"));
                borrBookingCon.setSeqNo(resset.getInt("seq_no"));
                borrBookingCon.setCaCatalogId(resset.getInt("ca_catalog_id"));
                borrBookingCon.setMessageSent(resset
                        .getInt("message_sent") == 1);
                // Each booking id is one key; the container is stored under the id it was given at
                // the start of the loop.
                ordTab.put(borrBookingCon.getCaBookingId(), borrBookingCon);
            }

            return ordTab;
        } finally {
            // Closing order is result set first, then the wrapper's statements, whether the loop
            // finished or threw.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Fetches the full detail of one booking: a cursor of copies plus a long list of scalar out
     * parameters, all read back by name after the call. Registration order is the procedure's
     * parameter order: cursor first, then the booking id, then the outputs. The returned container
     * is always new and built from these values.
     */
    public BorrBookingDetCon getDetailInfo(Integer bookingId)
            throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_booking.get_booking_detail");
            spObj.setCur("getBookingDetail");
            spObj.setIn(bookingId);
            spObj.setOutStr("ci_borr_id");
            spObj.setOutStr("ci_borr_name");
            spObj.setOutStr("ci_borr_cat_name");
            spObj.setOutint("global");
            spObj.setOutint("shelf_booking");
            spObj.setOutint("forced_booking");
            spObj.setOutStr("title_info", true);
            spObj.setOutStr("ca_copy_label");
            spObj.setOutStr("publish_no");
            spObj.setOutTimestamp("booking_datetime");
            spObj.setOutTimestamp("valid_from_date");
            spObj.setOutTimestamp("valid_to_date");
            spObj.setOutStr("remark_on_booking");
            spObj.setOutStr("ge_org_responsible_name");
            spObj.setOutStr("created_at");
            spObj.setOutint("get_at_ge_org_id");
            spObj.setOutTimestamp("caught_datetime");
            spObj.setOutStr("caught_at");
            spObj.setOutStr("caught_copy_label");
            spObj.setOutTimestamp("caught_expire_date");
            spObj.setOutint("ca_catch_first_res_id");
            spObj.setOutint("ca_serial_booking_id");
            spObj.setOutStr("ca_serial_booking_order");
            spObj.setOutint("out_seq_no");
            spObj.setOutTimestamp("create_datetime");
            spObj.setOutStr("sy_user_id_create");
            spObj.setOutTimestamp("modify_datetime");
            spObj.setOutStr("sy_user_id_modify");
            spObj.setOutTimestamp("msg_send_date");
            spObj.setOutStr("msg_form_name");
            spObj.setOutint("queue_no");
            spObj.setOutint("ge_org_id_responsible");
            // The cursor and every out value become readable only after this call.
            dbConn.execute_sp(spObj, false);

            BorrBookingDetCon borrBookingDetCon = new BorrBookingDetCon();

            resset = spObj.getCur("getBookingDetail");
            // Copy rows become CaFreezableCopyCon entries in cursor order; an empty cursor gives
            // an empty list rather than null.
            ArrayList<CaFreezableCopyCon> freezableCopyConList = new ArrayList<CaFreezableCopyCon>();

            while (resset.next()) {
                CaFreezableCopyCon caFreezableCopyCon = new CaFreezableCopyCon();
                caFreezableCopyCon.setLabel(resset.getString("label"));
                caFreezableCopyCon.setGePremiseName(resset
                        .getString("ge_premises_name"));
                caFreezableCopyCon.setCaLocName(resset.getString("ca_loc_name"));
                caFreezableCopyCon.setPublishNo(resset.getString("publish_no"));
                // A NULL publish number is kept as null on the copy entry.
                if (resset.wasNull()) {
                    caFreezableCopyCon.setPublishNo(null);
                }
                // The availability column counts as true only when it is 1.
                caFreezableCopyCon.setAvailable(resset.getInt("available") == 1);
                freezableCopyConList.add(caFreezableCopyCon);
            }

            // Out parameters are read after the cursor loop, each by the name it was registered
            // with above, so renaming one means changing both places.
            borrBookingDetCon.setFreezableCopyList(freezableCopyConList);
            borrBookingDetCon.setBorrowerId(spObj.getStr("ci_borr_id"));
            borrBookingDetCon.setBorrowerName(spObj.getStr("ci_borr_name"));
            borrBookingDetCon.setBorrowerCatName(spObj
                    .getStr("ci_borr_cat_name"));
            // The global, shelf and forced flags come back as numbers read with getint, and only 1
            // is true.
            borrBookingDetCon.setGlobalBooking(spObj.getint("global") == 1);
            borrBookingDetCon.setShelfBooking(spObj.getint("shelf_booking") == 1);
            borrBookingDetCon.setForcedBooking(spObj
                    .getint("forced_booking") == 1);
            borrBookingDetCon.setTitleInfo(spObj.getStr("title_info"));
            borrBookingDetCon.setCopyLabel(spObj.getStr("ca_copy_label"));
            borrBookingDetCon.setPublishNum(spObj.getStr("publish_no"));
            borrBookingDetCon.setBookingDate(spObj
                    .getTimestamp("booking_datetime"));
            borrBookingDetCon.setValidFromDate(spObj
                    .getTimestamp("valid_from_date"));
            borrBookingDetCon.setValidToDate(spObj
                    .getTimestamp("valid_to_date"));
            borrBookingDetCon
                    .setBookingRemark(spObj.getStr("remark_on_booking"));
            borrBookingDetCon.setGeOrgNameResponsible(spObj
                    .getStr("ge_org_responsible_name"));
            borrBookingDetCon.setCreatedAt(spObj.getStr("created_at"));
            // Ids and numbers that are not flags are read with getInt, the Integer form, and
            // passed straight to the setters.
            borrBookingDetCon.setGetAtGeOrgId(spObj.getInt("get_at_ge_org_id"));
            borrBookingDetCon.setCaughtDate(spObj
                    .getTimestamp("caught_datetime"));
            borrBookingDetCon.setCaughtAt(spObj.getStr("caught_at"));
            borrBookingDetCon.setCaughtCopyLabel(spObj
                    .getStr("caught_copy_label"));
            borrBookingDetCon.setCaughtExpireDate(spObj
                    .getTimestamp("caught_expire_date"));
            borrBookingDetCon.setCaCatchFirstResId(spObj
                    .getInt("ca_catch_first_res_id"));
            borrBookingDetCon.setCaSerialBookingId(spObj
                    .getInt("ca_serial_booking_id"));
            borrBookingDetCon.setCaSerialBookingOrder(spObj
                    .getStr("ca_serial_booking_order"));
            borrBookingDetCon.setOutSeqNo(spObj.getInt("out_seq_no"));
            borrBookingDetCon.setCreated(spObj.getTimestamp("create_datetime"));
            borrBookingDetCon.setCreatedBy(spObj.getStr("sy_user_id_create"));
            borrBookingDetCon
                    .setModified(spObj.getTimestamp("modify_datetime"));
            borrBookingDetCon.setModifiedBy(spObj.getStr("sy_user_id_modify"));
            borrBookingDetCon.setMsgSendDate(spObj
                    .getTimestamp("msg_send_date"));
            borrBookingDetCon.setMsgFormName(spObj.getStr("msg_form_name"));
            // Queue number comes from the out parameter registered last but one; the responsible
            // organisation id, read next, is the last one.
            borrBookingDetCon.setQueue_no(spObj.getInt("queue_no"));
            borrBookingDetCon.setGeOrgResponsibleId(spObj
                    .getInt("ge_org_id_responsible"));

            return borrBookingDetCon;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex2) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Builds the queue for one title within one unit from get_all_for_org_cat. Each row gets an
     * order id counting from 1 in the order the cursor delivers rows (first row 1, second row 2,
     * and so on), while the table itself is keyed by booking id.
     */
    public OrderedTable<Integer, CaBookingQueueCon> getRequestQueue(
            Integer titleIdInt, Integer ciUnitIdInt) throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_booking.get_all_for_org_cat");
            spObj.setCur("queue");
            // The procedure expects the unit id first and the title id second, the reverse of this
            // method's parameter order.
            spObj.setIn(ciUnitIdInt);
            spObj.setIn(titleIdInt);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("queue");

            OrderedTable<Integer, CaBookingQueueCon> retTable = new OrderedTable<Integer, CaBookingQueueCon>();
            int i = 1;
            while (resset.next()) {
                CaBookingQueueCon bookingQueueCon = new CaBookingQueueCon();
                bookingQueueCon.setOrderId(i++);
                String caughtAtStr = resset.getString("caught_at");
                // A NULL caught_at becomes an empty string rather than null; the other string
                // columns are passed through as read.
                if (resset.wasNull()) {
                    caughtAtStr = "";
                }
                bookingQueueCon.setCaughtAt(caughtAtStr);
                bookingQueueCon.setGeOrgResponsibleShortName(resset
                        .getString("responsible_shortname"));
                bookingQueueCon.setCiBorrInfo(resset.getString("ci_borr_info"));
                bookingQueueCon.setCiBorrId(resset.getInt("ci_borr_id"));
                // Booking time keeps its time of day through getTimestamp, while the caught time
                // below is read with getDate.
                bookingQueueCon.setBookingDate(resset
                        .getTimestamp("booking_datetime"));
                bookingQueueCon.setCaughtDate(resset.getDate("caught_datetime"));
                bookingQueueCon.setGetAtShortName(resset
                        .getString("get_at_shortname"));
                bookingQueueCon.setPublishNo(resset.getString("publish_no"));
                bookingQueueCon.setCopyBooking(resset.getInt("copy_booking") == 1);
                bookingQueueCon.setBookingMessageSent(resset
                        .getInt("booking_message_sent") == 1);
                // getInt has no null form, so a NULL ca_booking_id would become key 0 here.
                Integer bookingID = resset.getInt("ca_booking_id");
                bookingQueueCon.setBookingId(bookingID);
                // The database queue number is stored alongside the local order id; the two are
                // separate values.
                bookingQueueCon.setQueueNo(resset.getInt("queue_no"));
                retTable.put(bookingID, bookingQueueCon);
            }

            return retTable;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Same mapping as getRequestQueue, restricted by a booking id that get_all_for_booking_group
     * receives as its third parameter, after the unit and the title.
     */
    public OrderedTable<Integer, CaBookingQueueCon> getRequestQueueGroup(
            Integer titleIdInt, Integer ciUnitIdInt, Integer caBookingId)
            throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj(
                    "pkg_ca_booking.get_all_for_booking_group");
            spObj.setCur("queue");
            // The unit id goes before the title id here too, the reverse of the method's parameter
            // order.
            spObj.setIn(ciUnitIdInt);
            spObj.setIn(titleIdInt);
            spObj.setIn(caBookingId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("queue");

            OrderedTable<Integer, CaBookingQueueCon> retTable = new OrderedTable<Integer, CaBookingQueueCon>();
            // Order ids restart at 1 for each call and follow cursor order.
            int i = 1;
            while (resset.next()) {
                CaBookingQueueCon bookingQueueCon = new CaBookingQueueCon();
                bookingQueueCon.setOrderId(i++);
                String caughtAtStr = resset.getString("caught_at");
                // A missing caught location is stored as an empty string so the queue entry never
                // holds null there.
                if (resset.wasNull()) {
                    caughtAtStr = "";
                }
                bookingQueueCon.setCaughtAt(caughtAtStr);
                bookingQueueCon.setGeOrgResponsibleShortName(resset
                        .getString("responsible_shortname"));
                bookingQueueCon.setCiBorrInfo(resset.getString("ci_borr_info"));
                bookingQueueCon.setCiBorrId(resset.getInt("ci_borr_id"));
                bookingQueueCon.setBookingDate(resset
                        .getTimestamp("booking_datetime"));
                bookingQueueCon.setCaughtDate(resset.getDate("caught_datetime"));
                bookingQueueCon.setGetAtShortName(resset
                        .getString("get_at_shortname"));
                bookingQueueCon.setPublishNo(resset.getString("publish_no"));
                bookingQueueCon.setCopyBooking(resset.getInt("copy_booking") == 1);
                bookingQueueCon.setBookingMessageSent(resset
                        .getInt("booking_message_sent") == 1);
                // The booking id is both stored on the entry and used as its key in the returned
                // table.
                Integer bookingID = resset.getInt("ca_booking_id");
                bookingQueueCon.setBookingId(bookingID);
                bookingQueueCon.setQueueNo(resset.getInt("queue_no"));
                retTable.put(bookingID, bookingQueueCon);
            }

            return retTable;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ex) {
                }
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Runs the search procedure and returns only its hit count. The six inputs go to the procedure
     * in this method's parameter order, and no rows come back to Java.
     */
    public Integer search(int oldint, int type, Date date, Integer limit,
            Double copyLimit, Integer orgid) throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_booking.search");
        spObj.setIn(oldint);
        spObj.setIn(type);
        spObj.setIn(date);
        spObj.setIn(limit);
        spObj.setIn(copyLimit);
        spObj.setIn(orgid);
        spObj.setOutint("nbr_of_hits");
        // exesp is used because there is no cursor to read; only the out parameter is fetched
        // afterwards.
        dbConn.exesp(spObj);

        // The count is returned in its Integer form straight from the out parameter.
        return spObj.getInt("nbr_of_hits");
    }

    /**
     * Builds one CaBookingTypeCon per catalog id string, in list order. An empty catalog list
     * gives an empty result, and a null catalog list throws a NullPointerException at the size
     * call.
     */
    public ArrayList<CaBookingTypeCon> createInitialBookingType(
            List<String> catId, List<String> copyId, boolean titleRes) {

        ArrayList<CaBookingTypeCon> retList = new ArrayList<CaBookingTypeCon>();

        for (int i = 0; i < catId.size(); i++) {
            CaBookingTypeCon typeCon = new CaBookingTypeCon();
            // new Integer parses the string, so a non-numeric catalog id throws
            // NumberFormatException and no list is returned.
            typeCon.setCatalogId(new Integer(catId.get(i)));
            // Copy ids are paired with catalog ids by index, and only when the booking is not by
            // title and a non-empty copy list was given. Example: catId ["12","15"] with copyId
            // ["7","9"] and titleRes false gives (12,7) and (15,9), while titleRes true gives 12
            // and 15 with no copy. A non-empty copy list shorter than catId throws
            // IndexOutOfBoundsException.
            if (!titleRes && copyId != null && copyId.size() > 0) {
                typeCon.setCopyId(new Integer(copyId.get(i)));
            }

            retList.add(typeCon);
        }

        return retList;
    }

    /**
     * Creates bookings for every booking type in bC in one create_booking call, then writes the
     * per-type results, the debt id and the message back into bC. The caller's object is therefore
     * both input and output.
     */
    public void createBooking(CaBookingCon bC) throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_booking.create_booking");
        // The raw connection is needed because the structs and the array are created against it.
        Connection con = dbConn.getConnection();
        Object[] userArrObj;
        int size = bC.getBookingTypeCon().size();
        userArrObj = new Object[size];
        // One attribute array per booking type, each with 11 slots addressed by the index
        // constants.
        Object[][] userRecObj = new Object[size][11];
        int j = 0;
        // j follows the list's iteration order, so struct j describes the j-th booking type.
        for (CaBookingTypeCon typeCon : bC.getBookingTypeCon()) {
            logger.debug(typeCon);
            userRecObj[j][CATALOG_ID] = typeCon.getCatalogId();
            userRecObj[j][COPY_ID] = typeCon.getCopyId();
            // Primitive flags are boxed as Boolean objects because struct attributes are handed
            // over as an Object array.
            userRecObj[j][SHOULD_CHECK] = new Boolean(typeCon
                    .isCheckMaxBooking());
            userRecObj[j][SHELF_BOOKING] = new Boolean(typeCon.isShelfBooking());
            userRecObj[j][FORCED_BOOKING] = new Boolean(typeCon
                    .isForcedBooking());
            userRecObj[j][ILL] = new Boolean(typeCon.isIll());
            userRecObj[j][TITLE_INFO] = typeCon.getTitleInfo();
            userRecObj[j][BOOKING_MESSAGE] = typeCon.getBookingMsg();
            userRecObj[j][BOOKING_ID] = typeCon.getBookingId();
            userRecObj[j][DEBT_ID] = typeCon.getDebtId();
            userRecObj[j][BOOKING_OK] = new Boolean(typeCon.isBookingOk());

            // Each record becomes a struct of the type named by GlobalInfo.getBookingType(); the
            // slot order in userRecObj[j] is the order the struct's attributes receive.
            userArrObj[j] = spObj.createStruct(con, GlobalInfo
                    .getBookingType(), userRecObj[j]);
            j++;
        }

        // All structs go into one array of the table type; an empty booking type list gives an
        // empty array.
        Array pArray = spObj.createArray(con, GlobalInfo.getBookingTableType(),
                userArrObj);
        // Registered first, so the array is the procedure's first parameter; being in-out, it also
        // carries the results back.
        spObj.setInOutArray(pArray, "array", GlobalInfo.getBookingTableType());
        spObj.setIn(bC.isGlobal());
        // Two flags encode the catch mode: catch all sends (false, false), catch first sends
        // (true, false) and anything else sends (false, true). catchAll is tested first, so it
        // wins when both isCatchAll and isCatchFirst are true.
        if (bC.isCatchAll()) {
            spObj.setIn(false);
            spObj.setIn(false);
        } else if (bC.isCatchFirst()) {
            spObj.setIn(true);
            spObj.setIn(false);
        } else {
            spObj.setIn(false);
            spObj.setIn(true);
        }
        spObj.setIn(bC.getBorrIdInt());
        spObj.setIn(bC.getRespOrgIdInt());
        spObj.setIn(bC.getDelOrgIdInt());
        spObj.setIn(bC.getFromDate());
        // A given end date passes through Validate.setEndOfDay; a missing one is sent as null cast
        // to Date so the Date overload of setIn is chosen.
        if (bC.getToDate() != null) {
            spObj.setIn(Validate.setEndOfDay(bC.getToDate()));
        } else {
            spObj.setIn((Date) null);
        }
        spObj.setIn(bC.getRemarkStr());
        spObj.setIn(bC.isSkipCheckBorrCat());
        spObj.setIn(bC.getCaSerialBookingId());
        // The out parameters are registered last; their names are the keys read after the call.
        spObj.setOutint("dept_id");
        spObj.setOutStr("message");
        dbConn.exesp(spObj);

        Array outARRAY = spObj.getArray("array");
        ArrayList<CaBookingTypeCon> bookingTypesList = new ArrayList<CaBookingTypeCon>();
        if (outARRAY != null) {
            // Elements arrive as Objects; each non-null one is a Struct whose attributes are read
            // with the same index constants used when sending.
            Object[] arrObj = (Object[]) outARRAY.getArray();
            for (Object element : arrObj) {
                if ((Struct) element != null) {
                    CaBookingTypeCon bookingTypeCon = new CaBookingTypeCon();
                    Object[] structObj = ((Struct) element).getAttributes();
                    // Numbers come back as BigDecimal. The catalog id is converted directly, while
                    // every other numeric attribute is copied only when present.
                    BigDecimal catID = (BigDecimal) structObj[CATALOG_ID];
                    bookingTypeCon.setCatalogId(catID.intValue());
                    BigDecimal copyId = (BigDecimal) structObj[COPY_ID];
                    if (copyId != null) {
                        bookingTypeCon.setCopyId(copyId.intValue());
                    }
                    BigDecimal shouldCheck = (BigDecimal) structObj[SHOULD_CHECK];
                    // Flags come back as numbers and only 1 means true; a null flag leaves the new
                    // container's default.
                    if (shouldCheck != null) {
                        bookingTypeCon.setCheckMaxBooking(shouldCheck
                                .intValue() == 1);
                    }
                    BigDecimal shelfBooking = (BigDecimal) structObj[SHELF_BOOKING];
                    if (shelfBooking != null) {
                        bookingTypeCon.setShelfBooking(shelfBooking.intValue() == 1);
                    }
                    BigDecimal forcedBooking = (BigDecimal) structObj[FORCED_BOOKING];
                    if (forcedBooking != null) {
                        bookingTypeCon.setForcedBooking(forcedBooking.intValue() == 1);
                    }
                    BigDecimal ill = (BigDecimal) structObj[ILL];
                    if (ill != null) {
                        bookingTypeCon.setIll(ill.intValue() == 1);
                    }
                    String titleInfo = (String) structObj[TITLE_INFO];
                    bookingTypeCon.setTitleInfo(titleInfo);
                    String bookingMsg = (String) structObj[BOOKING_MESSAGE];
                    bookingTypeCon.setBookingMsg(bookingMsg);
                    BigDecimal bookingId = (BigDecimal) structObj[BOOKING_ID];
                    if (bookingId != null) {
                        bookingTypeCon.setBookingId(bookingId.intValue());
                    }
                    BigDecimal debtId = (BigDecimal) structObj[DEBT_ID];
                    if (debtId != null) {
                        bookingTypeCon.setDebtId(debtId.intValue());
                    }
                    BigDecimal bookingOk = (BigDecimal) structObj[BOOKING_OK];
                    if (bookingOk != null) {
                        bookingTypeCon.setBookingOk(bookingOk.intValue() == 1);
                    }

                    bookingTypesList.add(bookingTypeCon);
                }
            }
            // Reached only when the array came back; otherwise bC keeps the booking types it was
            // given.
            bC.setBookingTypeCon(bookingTypesList);
        }

        // The debt id and message are stored whether or not the array came back.
        bC.setDebtIdInt(spObj.getInt("dept_id"));
        bC.setDebtMsg(spObj.getStr("message"));
    }

    /**
     * 
     * Executes the update stored procedure that updates the specified booking.
     * 
     * @throws SQLException
     */
    public void update(String bookingId,
            BorrBookingDetCon borrBookingDetCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_booking.do_update");
        // The booking id arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException before anything is sent.
        spObj.setIn(new Integer(bookingId));
        spObj.setIn(borrBookingDetCon.getGetAtGeOrgId());
        spObj.setIn(borrBookingDetCon.getGeOrgResponsibleId());
        // A valid-from date is copied into a Timestamp so its time of day is kept; a null is
        // passed on unchanged.
        if (borrBookingDetCon.getValidFromDate() != null) {
            spObj.setIn(new Timestamp(borrBookingDetCon.getValidFromDate()
                    .getTime()));
        } else {
            spObj.setIn(borrBookingDetCon.getValidFromDate());
        }
        if (borrBookingDetCon.getValidToDate() != null) {
            // The end date goes through Validate.setEndOfDay, as in createBooking; null is sent
            // cast to Date to select that overload.
            spObj.setIn(Validate.setEndOfDay(borrBookingDetCon.getValidToDate()));
        } else {
            spObj.setIn((Date) null);
        }
        // Remark, a fixed 1 and the global flag follow the dates in the procedure's positional
        // order.
        spObj.setIn(borrBookingDetCon.getBookingRemark());
        spObj.setIn(new Integer(1));
        spObj.setIn(borrBookingDetCon.isGlobalBooking());
        dbConn.exesp(spObj);
    }

    /**
     * Deletes the specified booking.
     * 
     * @param checkGroupBooking The global booking check
     * @param checkIlLoan The interloan check
     * @param convertCaughtDebt Whether a possible caught debt should be
     *        converted
     * @param sendRemovedEmail Whether a removal e-mail should be sent
     * @param bookingId The id of the booking to delete
     * 
     * @return CaBookingCon holding the debt id and message from the procedure
     * @exception SQLException
     */
    public CaBookingCon delete(boolean checkGroupBooking, boolean checkIlLoan,
            boolean convertCaughtDebt, boolean sendRemovedEmail,
            Integer bookingId) throws SQLException {

        SPObj spObj = new SPObj("pkg_ca_booking.do_delete");
        spObj.setIn(checkGroupBooking);
        spObj.setIn(checkIlLoan);
        spObj.setIn(convertCaughtDebt);
        spObj.setIn(sendRemovedEmail);
        // Two fixed integers sit between the four flags and the booking id, so the booking id is
        // the procedure's seventh input.
        spObj.setIn(new Integer(0));
        spObj.setIn(new Integer(1));
        spObj.setIn(bookingId);
        spObj.setOutint("out_debt_id");
        spObj.setOutStr("out_msg");
        dbConn.exesp(spObj);

        CaBookingCon caBookingCon = new CaBookingCon();
        // The returned container is new and carries only the debt id and the message.
        caBookingCon.setDebtIdInt(spObj.getInt("out_debt_id"));
        caBookingCon.setMessageStr(spObj.getStr("out_msg"));

        return caBookingCon;
    }

    /**
     * Changes the queue order of the two specified bookings.
     * 
     * @param bookingId1
     * @param bookingId2
     * 
     * @exception SQLException
     */
    public void changeBookingOrder(Integer bookingId1, Integer bookingId2)
            throws SQLException {

        // The procedure returns nothing, so a failure shows up only as a thrown SQLException.
        SPObj spObj = new SPObj("pkg_ca_booking.do_change_booking_order");
        spObj.setIn(bookingId1);
        spObj.setIn(bookingId2);
        dbConn.exesp(spObj);
    }

    /**
     * Updates the bookings of a closed unit.
     * 
     * @param organisationCon
     * 
     * @exception SQLException
     */
    public void doUpdateClosedUnit(GeOrganisationCon organisationCon)
            throws SQLException {

        // The organisation id is sent first and its substitute second; doUpdateOpenClosedUnit
        // sends the same pair to a different procedure.
        SPObj spObj = new SPObj("pkg_ca_booking.do_update_closed_unit");
        spObj.setIn(organisationCon.getOrgIdInt());
        spObj.setIn(organisationCon.getOrgIdSubstituteInt());
        dbConn.exesp(spObj);
    }

    /**
     * Updates the bookings of a reopened unit.
     * 
     * @param organisationCon
     * 
     * @exception SQLException
     */
    public void doUpdateOpenClosedUnit(GeOrganisationCon organisationCon)
            throws SQLException {

        // Same arguments as doUpdateClosedUnit; only the procedure called differs.
        SPObj spObj = new SPObj("pkg_ca_booking.do_update_open_closed_unit");
        spObj.setIn(organisationCon.getOrgIdInt());
        spObj.setIn(organisationCon.getOrgIdSubstituteInt());
        dbConn.exesp(spObj);
    }

    /**
     * Merges the bookings of two catalog records.
     * 
     * @exception SQLException
     */
    public void mergeBooking(Integer caCatalogIdKeep, Integer caCatalogIdRemove)
            throws SQLException {

        // The ids are positional, so swapping the arguments swaps the roles the procedure gives
        // the two catalog records.
        SPObj spObj = new SPObj("pkg_ca_booking.do_merge");
        spObj.setIn(caCatalogIdKeep);
        spObj.setIn(caCatalogIdRemove);
        dbConn.exesp(spObj);
    }

    /**
     * Returns the queue number of the booking.
     * 
     * @return Integer
     * @exception SQLException
     */
    public Integer getQueueNo(Integer caBookingId, Integer caCatalogId)
            throws SQLException {

        // The booking id goes first and the catalog id second; the queue number is read back as an
        // Integer from the out parameter.
        SPObj spObj = new SPObj("pkg_ca_booking.get_queue_no");
        spObj.setIn(caBookingId);
        spObj.setIn(caCatalogId);
        spObj.setOutint("queue_no");
        dbConn.exesp(spObj);

        return spObj.getInt("queue_no");
    }

     /**
      * Checks if a serial booking is active.
      * 
      * 
      * @return boolean
      * @exception SQLException
      */
     public boolean checkActiveSerialBooking(Integer ciBorrId,
             Integer orgIdAccount) throws SQLException {

         SPObj spObj = new SPObj(
                 "pkg_ca_booking.check_active_serial_booking");
         // The account organisation id is sent before the borrower id, the reverse of this
         // method's parameter order.
         spObj.setIn(orgIdAccount);
         spObj.setIn(ciBorrId);
         spObj.setOutint("serial_exists");
         dbConn.exesp(spObj);
         Integer exists = spObj.getInt("serial_exists");

         // Only an out value of 1 counts as active. The value is unboxed, so the procedure must
         // set it for this line to succeed.
         return exists.intValue() == 1;
     }
     
     /**
      * Returns picklists to use in print.
      * 
      * @return OrderedTable
      * @exception SQLException
      */
     public OrderedTable<Integer, LongPicklistCon> getLongPicklist(
             Integer orgIdAccount, Integer orgIdUnit, Integer orgGroupId,
             int pickupType, Integer gePremisesId, boolean otherUnit,
             boolean otherGroup, Date validFromDate, Date validToDate,
             Date createdFromDate, Date createdToDate) throws SQLException {

         // Reads printable picklist rows from get_all_for_picklist. The eleven filters go to the
         // procedure in this method's parameter order. Rows are keyed by a running index from 1
         // rather than by booking id, so two rows for the same booking are both kept.
         OrderedTable<Integer, LongPicklistCon> longPicklistOrdTab = new OrderedTable<Integer, LongPicklistCon>();
         SPObj spObj = new SPObj("pkg_ca_booking.get_all_for_picklist");
         ResultSet rs = null;

         try {
             spObj.setCur("longPicklist");
             spObj.setIn(orgIdAccount); 
             spObj.setIn(orgIdUnit);
             spObj.setIn(orgGroupId);
             spObj.setIn(pickupType);
             spObj.setIn(gePremisesId);
             spObj.setIn(otherUnit);
             spObj.setIn(otherGroup); 
             // The valid-from and valid-to dates are passed as plain Dates, while the created
             // range below is converted to Timestamps so its time of day survives.
             spObj.setIn(validFromDate); 
             spObj.setIn(validToDate);
             if (createdFromDate  != null) {
                 spObj.setIn(new Timestamp(createdFromDate.getTime()));
             } else {
                 // The null is cast to Timestamp so the Timestamp overload of setIn is chosen even
                 // when no date is given.
                 spObj.setIn((Timestamp) null);
             }
             if (createdToDate  != null) {
                 spObj.setIn(new Timestamp(createdToDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             dbConn.execute_sp(spObj, false);
             rs = spObj.getCur("longPicklist");

             int index = 1;

             while (rs.next()) {
                 LongPicklistCon longPicklistCon = new LongPicklistCon();
                 longPicklistCon.setGeOrgIdUnit(rs.getInt("ge_org_id_unit"));
                 longPicklistCon.setDepartmentName(rs.getString("department_name"));
                 longPicklistCon.setDepartmentId(rs.getInt("ge_premises_id"));
                 longPicklistCon.setCaLocName(rs.getString("ca_loc_name"));
                 longPicklistCon.setPickUp(rs.getString("pick_up"));
                 longPicklistCon.setLocationMarc(rs.getString("location_marc"));
                 longPicklistCon.setCaBookingId(rs.getInt("ca_booking_id"));
                 longPicklistCon.setAuthor(rs.getString("author"));
                 longPicklistCon.setEdition(rs.getString("edition"));
                 longPicklistCon.setTitle(rs.getString("title"));
                 longPicklistCon.setPublishYear(rs.getString("publish_year"));
                 longPicklistCon.setMediaType(rs.getString("media_type"));
                 longPicklistCon.setNoEx(rs.getString("no_ex"));
                 // The test is greater than zero rather than equal to 1: a value of 2 gives true,
                 // while 0 or a NULL read as 0 gives false.
                 longPicklistCon.setResPickUnit(rs.getInt("res_pick_unit")>0);
                 longPicklistCon.setResPickGrp(rs.getInt("res_pick_grp")>0);
                 longPicklistCon.setResDatetime(rs.getTimestamp("res_datetime"));
                 longPicklistCon.setBorrName(rs.getString("borr_name"));
                 longPicklistCon.setBorrId(rs.getInt("ci_borr_id"));
                 longPicklistCon.setBorrCatName(rs.getString("borr_cat"));
                 longPicklistCon.setCaCatalogId(rs.getInt("ca_catalog_id"));

                 // The key is the row's 1-based position in the cursor, so the table preserves one
                 // entry per returned row.
                 longPicklistOrdTab.put(index, longPicklistCon);
                 index++;
             }

             return longPicklistOrdTab;
         } finally {
             if (rs != null) {
                 try {
                     rs.close();
                 } catch (SQLException ex) {
                 }
             }

             dbConn.closecStmt();
             dbConn.closeCallableStatement();
         }
     }
     
     /**
      * Returns picklist to use in print and paste.
      * 
      * @return OrderedTable
      * @exception SQLException
      */
     public OrderedTable<Integer, GroupedPicklistCon> getGroupedPicklist(
             Integer orgIdAccount, Integer orgIdUnit, Integer orgGroupId,
             int pickupType, Integer gePremisesId, boolean otherUnit,
             boolean otherGroup, Date validFromDate, Date validToDate,
             Date createdFromDate, Date createdToDate) throws SQLException {

         // Reads get_picklist_group with the same eleven filters in the same order as
         // getLongPicklist. Each row carries catalog, location and copy values plus a reservation
         // count instead of borrower data.
         OrderedTable<Integer, GroupedPicklistCon> groupedPicklistOrdTab = new OrderedTable<Integer, GroupedPicklistCon>();
         SPObj spObj = new SPObj("pkg_ca_booking.get_picklist_group");
         ResultSet rs = null;

         try {
             spObj.setCur("groupedPicklist");
             spObj.setIn(orgIdAccount); 
             spObj.setIn(orgIdUnit);
             spObj.setIn(orgGroupId);
             spObj.setIn(pickupType);
             spObj.setIn(gePremisesId);
             spObj.setIn(otherUnit);
             spObj.setIn(otherGroup); 
             spObj.setIn(validFromDate); 
             spObj.setIn(validToDate);
             if (createdFromDate  != null) {
                 spObj.setIn(new Timestamp(createdFromDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             if (createdToDate  != null) {
                 spObj.setIn(new Timestamp(createdToDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             dbConn.execute_sp(spObj, false);
             rs = spObj.getCur("groupedPicklist");

             int index = 1;

             while (rs.next()) {
                 GroupedPicklistCon groupedPicklistCon = new GroupedPicklistCon();
                 groupedPicklistCon.setGeOrgIdUnit(rs.getInt("ge_org_id_unit"));
                 groupedPicklistCon.setDepartmentName(rs.getString("department_name"));
                 groupedPicklistCon.setDepartmentId(rs.getInt("ge_premises_id"));
                 groupedPicklistCon.setCaLocName(rs.getString("ca_loc_name"));
                 // ca_loc_id is read with getInt and no wasNull check, so a NULL location becomes
                 // 0; getGroupedCopy later sends this value back to the database.
                 groupedPicklistCon.setCaLocId(rs.getInt("ca_loc_id"));
                 groupedPicklistCon.setLocationMarc(rs.getString("location_marc"));
                 groupedPicklistCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
                 groupedPicklistCon.setAuthor(rs.getString("author"));
                 groupedPicklistCon.setPublishYear(rs.getString("publish_year"));
                 groupedPicklistCon.setTitle(rs.getString("title"));
                 groupedPicklistCon.setCaBookCopyId(rs.getInt("ca_book_copy_id"));
                 // The copy id keeps NULL as null, so null rather than 0 is sent when this row is
                 // passed to getGroupedCopy.
                 if (rs.wasNull()){
                     groupedPicklistCon.setCaBookCopyId(null);  
                 }
                 groupedPicklistCon.setMediaType(rs.getString("media_type"));
                 groupedPicklistCon.setCreationDate(rs.getTimestamp("creation_date"));
                 groupedPicklistCon.setNoEx(rs.getString("no_ex"));
                 groupedPicklistCon.setNoRes(rs.getInt("no_res"));                 

                 // Rows are keyed by their position in the cursor, starting at 1.
                 groupedPicklistOrdTab.put(index, groupedPicklistCon);
                 index++;
             }

             return groupedPicklistOrdTab;
         } finally {
             if (rs != null) {
                 try {
                     rs.close();
                 } catch (SQLException ex) {
                 }
             }

             dbConn.closecStmt();
             dbConn.closeCallableStatement();
         }
     }
     
     /**
      * Returns borrowers related to a copy.
      * 
      * @return OrderedTable
      * @exception SQLException
      */
     public OrderedTable<Integer, GroupedBorrCon> getGroupedBorr(
             Integer orgIdAccount, Integer orgIdUnit, Integer orgGroupId,
             int pickupType, Integer gePremisesId, boolean otherUnit,
             boolean otherGroup, Date validFromDate, Date validToDate, 
             Integer ca_catalog_id, Date createdFromDate, Date createdToDate) throws SQLException {

         // Reads the borrowers behind one catalog id from get_picklist_group_borr, applying the
         // unit, group, pickup, other-unit, other-group and date filters used by the picklist
         // methods.
         OrderedTable<Integer, GroupedBorrCon> groupedBorrOrdTab = new OrderedTable<Integer, GroupedBorrCon>();
         SPObj spObj = new SPObj("pkg_ca_booking.get_picklist_group_borr");
         ResultSet rs = null;

         try {
             spObj.setCur("groupedPicklist");
             spObj.setIn(orgIdAccount); 
             spObj.setIn(orgIdUnit);
             spObj.setIn(orgGroupId);
             // The catalog id goes fourth, between the group id and the pickup type, so this
             // procedure's parameter order differs from the other picklist procedures.
             spObj.setIn(ca_catalog_id);
             spObj.setIn(pickupType);
             spObj.setIn(otherUnit);
             spObj.setIn(otherGroup); 
             spObj.setIn(validFromDate); 
             spObj.setIn(validToDate);
             if (createdFromDate  != null) {
                 spObj.setIn(new Timestamp(createdFromDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             if (createdToDate  != null) {
                 spObj.setIn(new Timestamp(createdToDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             dbConn.execute_sp(spObj, false);
             rs = spObj.getCur("groupedPicklist");

             int index = 1;

             while (rs.next()) {
                 GroupedBorrCon groupedBorrCon = new GroupedBorrCon();
                 
                 groupedBorrCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
                 groupedBorrCon.setBorrId(rs.getInt("ci_borr_id"));
                 groupedBorrCon.setBorrName(rs.getString("borr_name"));
                 groupedBorrCon.setBorrCatName(rs.getString("borr_cat"));
                 groupedBorrCon.setPickUp(rs.getString("pick_up"));
                 groupedBorrCon.setCreateDatetime(rs.getTimestamp("create_datetime"));
                 // As in getLongPicklist, any positive value marks the reservation as picked at
                 // the unit or group.
                 groupedBorrCon.setResPickUnit(rs.getInt("res_pick_unit")>0);
                 groupedBorrCon.setResPickGrp(rs.getInt("res_pick_grp")>0);
                 groupedBorrCon.setRemarkOnBooking(rs.getString("remark_on_booking"));

                 // Borrower rows are keyed by position, so one borrower appearing twice gives two
                 // entries.
                 groupedBorrOrdTab.put(index, groupedBorrCon);
                 index++;
             }

             return groupedBorrOrdTab;
         } finally {
             if (rs != null) {
                 try {
                     rs.close();
                 } catch (SQLException ex) {
                 }
             }

             dbConn.closecStmt();
             dbConn.closeCallableStatement();
         }
     }
     
     /**
      * Returns copies for a grouped picklist row, to use in print and paste.
      * 
      * @return OrderedTable
      * @exception SQLException
      */
     public OrderedTable<Integer, GroupedCopyCon> getGroupedCopy(
             Integer orgIdAccount, Integer orgIdUnit, Integer orgGroupId,
             int pickupType, Integer gePremisesId, boolean otherUnit,
             boolean otherGroup, Date validFromDate, Date validToDate, 
             GroupedPicklistCon groupedPicklistCon, boolean print, 
             Date createdFromDate, Date createdToDate) throws SQLException {

         // Reads the copies for one grouped picklist row from get_picklist_group_copy. The row,
         // such as one returned by getGroupedPicklist, supplies the catalog id, copy id, location
         // id and location marc that narrow the result.
         OrderedTable<Integer, GroupedCopyCon> groupedCopyOrdTab = new OrderedTable<Integer, GroupedCopyCon>();
         SPObj spObj = new SPObj("pkg_ca_booking.get_picklist_group_copy");
         ResultSet rs = null;

         try {
             spObj.setCur("groupedPicklist");
             spObj.setIn(orgIdAccount); 
             spObj.setIn(orgIdUnit);
             spObj.setIn(orgGroupId);
             spObj.setIn(pickupType);
             spObj.setIn(gePremisesId);
             spObj.setIn(groupedPicklistCon.getCaCatalogId());
             // The copy id may be null when the grouped row had no copy, and it is then sent as
             // null.
             spObj.setIn(groupedPicklistCon.getCaBookCopyId());
             // When print is true, a typed null is sent in place of the location id. Otherwise the
             // row's location id is sent, which is 0 if the grouped row had a NULL location.
             if (print){
                 spObj.setIn((Integer) null);
             } else {
                 spObj.setIn(groupedPicklistCon.getCaLocId());
             }
             spObj.setIn(groupedPicklistCon.getLocationMarc());
             spObj.setIn(otherUnit);
             spObj.setIn(otherGroup); 
             spObj.setIn(validFromDate); 
             spObj.setIn(validToDate);
             if (createdFromDate  != null) {
                 spObj.setIn(new Timestamp(createdFromDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             if (createdToDate  != null) {
                 spObj.setIn(new Timestamp(createdToDate.getTime()));
             } else {
                 spObj.setIn((Timestamp) null);
             }
             dbConn.execute_sp(spObj, false);
             rs = spObj.getCur("groupedPicklist");

             int index = 1;

             while (rs.next()) {
                 GroupedCopyCon groupedCopyCon = new GroupedCopyCon();
                 
                 groupedCopyCon.setGeOrgIdUnit(rs.getInt("ge_org_id_unit"));
                 groupedCopyCon.setDepartmentName(rs.getString("department_name"));
                 groupedCopyCon.setDepartmentId(rs.getInt("ge_premises_id"));
                 groupedCopyCon.setCaLocName(rs.getString("ca_loc_name"));
                 groupedCopyCon.setCaLocId(rs.getInt("ca_loc_id"));
                 groupedCopyCon.setLocationMarc(rs.getString("location_marc"));
                 groupedCopyCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
                 groupedCopyCon.setLabel(rs.getString("label"));
                 groupedCopyCon.setPublNo(rs.getString("publ_no"));
                 // The caught time comes from latest_caught_datetime and keeps its time of day
                 // through getTimestamp.
                 groupedCopyCon.setCaughtDatetime(rs.getTimestamp("latest_caught_datetime"));

                 // Copies are keyed by their 1-based position in the cursor.
                 groupedCopyOrdTab.put(index, groupedCopyCon);
                 index++;
             }

             return groupedCopyOrdTab;
         } finally {
             if (rs != null) {
                 try {
                     rs.close();
                 } catch (SQLException ex) {
                 }
             }

             // The wrapper's statements are closed after the result set, on success and on failure
             // alike.
             dbConn.closecStmt();
             dbConn.closeCallableStatement();
         }
     }
}
