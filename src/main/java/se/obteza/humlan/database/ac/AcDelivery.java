/*
 * Reads and writes delivery data for arrival registration through stored procedures in
 * pkg_ac_delivery, run on the DBConn given to the constructor. Each method builds an SPObj,
 * appends its inputs in call order, registers any named out value or cursor, executes, and then
 * reads results back by those same names. Cursor rows are copied field by field into the nested
 * entry classes or AcArrRegCon. Every cursor-reading method closes the result set and then the
 * connection's statements in a finally block, whether or not the mapping succeeds.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.util.OrderedTable;

public class AcDelivery {

    /**
     * Connection helper used by every method; the cursor-reading methods close its statements
     * before returning, so the collections they return hold copied values rather than live result
     * sets.
     */
    private DBConn dbConn = null;

    public AcDelivery(DBConn db) {
        dbConn = db;
    }

    /**
     *
     * @param labelStr
     * @throws SQLException
     * @return CaCopyLabelCon
     *
     */
    public CaCopyLabelCon checkLabel(String labelStr, String titleStr, Integer caSupplierId) throws SQLException {

        CaCopyLabelCon lC = new CaCopyLabelCon();

        // The three inputs are appended in the order label, title, supplier id, and the five out
        // values are registered by name so they can be read back after exesp.
        SPObj spObj = new SPObj("pkg_ac_delivery.check_label");

        spObj.setIn(labelStr);
        spObj.setIn(titleStr);
        spObj.setIn(caSupplierId);
        spObj.setOutint("label_type");
        spObj.setOutint("ca_catalog_id");
        spObj.setOutint("ca_copy_id");
        spObj.setOutbool("order_catalog_info");
        spObj.setOutStr("title_info");

        dbConn.exesp(spObj);

        // Every field of the returned object comes from the procedure's out values, read by the
        // names registered above; none is copied from the inputs.
        lC.setLabelTypeint(spObj.getint("label_type"));
        lC.setCaCatalogId(spObj.getint("ca_catalog_id"));
        lC.setCaCopyId(spObj.getInt("ca_copy_id"));
        lC.setOrderint(spObj.getint("order_catalog_info"));
        lC.setTitleInfo(spObj.getStr("title_info"));

        
        return lC;
    }

    /**
     * Gets the purchase information for an order
     *
     * @param ge_org_id_account id for org_id_account
     * @param ge_org_id_unit id for ge_org_id on purchase_info
     * @param ge_premises_id id for premises
     * @throws SQLException
     * @return Vector with purchase info
     *
     */
    public Vector<PurchaseEntry> getOrderForArrivalReg(String ge_org_id_account, String ge_org_id_unit, String ge_premises_id, String titleNo, String author, String title, String articleNo, String isbn, Integer supplierIdInt) throws SQLException {
        // Declared outside the try so the finally block can close it; it stays null if the
        // procedure fails before the cursor is fetched.
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ac_delivery.get_order_for_arrival_reg");
            // The cursor is registered under a name before execution and fetched by that same name
            // afterwards.
            spObj.setCur("io_purchase_cur");

            // The org and premises ids are passed as strings; the nine inputs go in this fixed
            // order, with author and title given an extra true flag that the other inputs do not
            // use.
            spObj.setIn(ge_org_id_account);
            spObj.setIn(ge_org_id_unit);
            spObj.setIn(ge_premises_id);
            spObj.setIn(titleNo);
            spObj.setIn(author, true);
            spObj.setIn(title, true);
            spObj.setIn(articleNo);
            spObj.setIn(isbn);
            spObj.setIn(supplierIdInt);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("io_purchase_cur");

            Vector<PurchaseEntry> v = new Vector<PurchaseEntry>();
            PurchaseEntry entry = null;
            // One PurchaseEntry per row in cursor order; an empty cursor gives an empty Vector.
            while (resset.next()) {
                entry = new PurchaseEntry();

                // getInt returns 0 for SQL NULL, so these primitive id fields cannot tell a
                // missing value from 0.
                entry.acPurchaseId = resset.getInt("ac_purchase_id");
                entry.acPurchaseDetailId = resset.getInt("ac_purchase_detail_id");
                entry.classification = resset.getString("classification");
                entry.author = resset.getString("author");
                entry.title = resset.getString("title");
                entry.binding = resset.getString("binding");
                entry.supplierName = resset.getString("name");
                entry.titleNo = resset.getString("title_no");

                // The supplier ids are boxed Integers: wasNull is checked right after each getInt,
                // so a NULL column becomes null instead of 0.
                entry.acSupplierIdInt = new Integer(resset.getInt("ac_supplier_id"));
                if(resset.wasNull())
                    entry.acSupplierIdInt = null;
                
                entry.caSupplierIdInt = new Integer(resset.getInt("ca_supplier_id"));
                if(resset.wasNull())
                    entry.caSupplierIdInt = null;
                
                
                v.addElement(entry);
            }

            return v;
        } finally {
            // Close errors are ignored so they cannot hide an exception thrown in the try block;
            // the statements on the shared connection are closed afterwards.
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
     * Gets the purchase detail information for an order
     *
     * @param acPurchaseDetailId id for the purchase detail
     * @throws SQLException
     * @return Vector with purchase detail info
     *
     */
    public Vector<PurchaseDetailEntry> getOrderInfoForArrivalReg(int acPurchaseDetailId)
            throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ac_delivery.get_order_info_for_arrival_reg");
            spObj.setCur("io_purchase_detail_cur");

            spObj.setIn(acPurchaseDetailId);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("io_purchase_detail_cur");

            Vector<PurchaseDetailEntry> v = new Vector<PurchaseDetailEntry>();
            PurchaseDetailEntry entry;
            while (resset.next()) {
                entry = new PurchaseDetailEntry();

                entry.acPurchaseDetailId = resset.getInt("ac_purchase_detail_id");
                entry.acPurchaseInfoId = resset.getInt("ac_purchase_info_id");
                // Only the exact string Y marks the detail as reserved; N or any other value gives
                // false.
                entry.reserved = resset.getString("reservation_flag").equals("Y");
                entry.orgName = resset.getString("org_name");
                entry.locName = resset.getString("loc_name");
                entry.account = resset.getString("account");
                // The copy counts are primitives, so a NULL count reads as 0.
                entry.noOfCopies = resset.getInt("no_of_copies");
                entry.noOfCopiesDel = resset.getInt("no_of_copies_del");
                entry.noOfCopiesLoc = resset.getInt("no_of_copies_loc");

                v.addElement(entry);
            }

            return v;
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
     * This function gets all deliveries for one order
     *
     * @param acPurchaseInfoId purchaseInfoId for which delivered items are
     * collected
     * @return OrderedTable with the deliveries, keyed by row number
     * @throws SQLException
     */
    public OrderedTable<Integer, AcArrRegCon> getDelForPurchaseInfo(int acPurchaseInfoId) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ac_delivery.get_del_for_purchase_info_id");
            spObj.setCur("io_cur");

            spObj.setIn(acPurchaseInfoId);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("io_cur");

            OrderedTable<Integer, AcArrRegCon> ordTab = new OrderedTable<Integer, AcArrRegCon>();
            // Row counter used as the table key: three delivery rows get keys 0, 1 and 2 in cursor
            // order, so keys are positions, not database ids.
            int i = 0;

            while (resset.next()) {
                AcArrRegCon acArrRegCon = new AcArrRegCon();

                // Only the creation time and the approved count are taken from each row.
                acArrRegCon.createDate = resset.getTimestamp("create_datetime");
                acArrRegCon.nofApprint = resset.getInt("no_of_approved");

                acArrRegCon.idInt = new Integer(i);

                ordTab.put(acArrRegCon.idInt, acArrRegCon);

                i++;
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
     * gets order information for locating
     *
     * @param acPurchaseDetailId id for the purchase detail
     * @param acSupplierIdInt supplier id set on each entry
     * @return Vector with order info per location
     */
    public Vector<OrderInfoForLocEntry> getOrderInfoForLoc(int acPurchaseDetailId, Integer acSupplierIdInt) throws SQLException {

        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ac_delivery.get_order_info_for_loc");

            spObj.setCur("io_cur");

            spObj.setIn(acPurchaseDetailId);

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("io_cur");

            Vector<OrderInfoForLocEntry> v = new Vector<OrderInfoForLocEntry>();
            while (resset.next()) {
                OrderInfoForLocEntry entry = new OrderInfoForLocEntry();

                entry.orgId = resset.getString("ge_org_id");
                entry.orgCode = resset.getString("ge_org_code");
                entry.premId = resset.getString("ge_premises_id");
                entry.premCode = resset.getString("ge_premises_code");
                entry.premName = resset.getString("ge_premises_name");
                entry.locNameId = resset.getString("ca_loc_id");
                entry.locName = resset.getString("ca_loc_name");
                // The category id is read into a local first so wasNull can decide between boxing
                // the value and leaving the field null; the location type id below is handled the
                // same way.
                int ciCatId = resset.getInt("ci_cat_id");
                if (!resset.wasNull()) {
                    entry.cat_id = new Integer(ciCatId);
                } else {
                    entry.cat_id = null;
                }
                entry.cat_id_name = resset.getString("ci_cat_name");
                entry.publish_no = resset.getString("publish_no");
                entry.deviating_loc = resset.getString("deviating_location_marc");
                // deviating_loantime is a primitive, so NULL reads as 0.
                entry.deviating_loantime = resset.getInt("deviating_loantime");
                int locationTypeId = resset.getInt("ca_location_type_id");
                if (!resset.wasNull()) {
                    entry.locationTypeId = new Integer(locationTypeId);
                } else {
                    entry.locationTypeId = null;
                }
                entry.note = resset.getString("note");
                entry.totalToLoc = resset.getInt("total_to_loc");
                // Reserved is true only for the exact string Y.
                entry.reserved = resset.getString("reserved").equals("Y");
                entry.purchaseInfoId = resset.getInt("ac_purchase_info_id");

                // Taken from the argument rather than a column, so every entry from one call
                // carries the same supplier id.
                entry.acSupplierIdInt = acSupplierIdInt;
                
                // getDouble gives 0.0 for NULL, which is boxed into the Double field, so a missing
                // price shows as 0.0, not null.
                entry.purchasePrice = resset.getDouble("price");
                v.addElement(entry);
            }
            

            return v;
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
     * Insert one delivery
     *
     * @param purchaseInfoId purchaseInfoId for the delivery
     * @param noOfApproved noOfApproved for the delivery
     * @param multiBand true if this a multiband
     * @throws SQLException
     * @return acDeliveryId the primary key for this delivery
     *
     */
    public int insert(int purchaseInfoId, int noOfApproved, boolean multiBand) throws SQLException {
        // The procedure creates the delivery row and returns its new key through the out value
        // out_ac_delivery_id.
        SPObj spObj = new SPObj("pkg_ac_delivery.do_insert");

        spObj.setIn(purchaseInfoId);
        spObj.setIn(noOfApproved);
        // multiBand is appended as a boolean after the two counts.
        spObj.setIn(multiBand);
        spObj.setOutint("out_ac_delivery_id");

        dbConn.exesp(spObj);

        int acDeliveryId = spObj.getint("out_ac_delivery_id");
        return acDeliveryId;
    }

    /**
     * Row of getOrderForArrivalReg; the ids are primitives except the two supplier ids, which stay
     * null when their column is NULL.
     */
    public static class PurchaseEntry {

        public int acPurchaseId;
        public int acPurchaseDetailId;
        public String classification;
        public String author;
        public String title;
        public String binding;
        public String supplierName;
        public String titleNo;
        public Integer acSupplierIdInt = null;
        public Integer caSupplierIdInt;
       

    }

    /**
     * Row of getOrderInfoForArrivalReg; all numeric fields are primitives.
     */
    public static class PurchaseDetailEntry {

        public int acPurchaseDetailId;
        public int acPurchaseInfoId;
        public boolean reserved;
        public String orgName;
        public String locName;
        public String account;
        public int noOfCopies;
        public int noOfCopiesDel;
        public int noOfCopiesLoc;
    }

    /**
     * Row of getOrderInfoForLoc; org, premises and location ids are kept as the strings read from
     * the cursor, while cat_id and locationTypeId are boxed so a NULL stays null.
     */
    public static class OrderInfoForLocEntry {

        public int purchaseInfoId;
        public String orgId;
        public String orgCode;
        public String premId;
        public String premCode;
        public String premName;
        public String locNameId;
        public String locName;
        public Integer cat_id;
        public String cat_id_name;
        public String publish_no;
        public Integer caNotAvailableCauseId;
        public Double purchasePrice;
        public String deviating_loc;
        public int deviating_loantime;
        public Integer locationTypeId;
        public String note;
        public String externNote;
        public int totalToLoc;
        public boolean reserved;
        public Integer acSupplierIdInt = null;
    }

}
