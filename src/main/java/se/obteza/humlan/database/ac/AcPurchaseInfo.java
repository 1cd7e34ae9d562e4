/*
 * Wraps the stored procedures of the pkg_ac_purchase_info database package for purchase info rows,
 * each tied to a purchase detail and carrying order type, status, copy counts, account,
 * organisation or premises, location and catalog data. Each method builds an SPObj that names one
 * procedure, registers the inputs in the procedure's positional order and any outputs, then runs
 * it through the shared DBConn. Read methods copy output parameters or cursor rows into the nested
 * Entry, RowEntry, CardEntry or DivideEntry classes. Write methods return nothing, or the id of
 * the newly created row.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class AcPurchaseInfo {

    /**
     * Connection given by the caller and used by every method; the cursor read closes its
     * statements in a finally block, so this state is shared across calls.
     */
    private DBConn dbConn = null;

    public AcPurchaseInfo(DBConn db) {
	this.dbConn = db;
    }

    /**
     * One row of the cursor read by getAllForPurchaseDetailId. The Integer fields hold null where
     * the column was SQL NULL, while plain int fields hold 0 in that case, because
     * ResultSet.getInt returns 0 for NULL.
     */
    public static class Entry {
	public int purchaseInfoId;

	public int purchaseDetailId;

	/**
	 * Not set by getAllForPurchaseDetailId, so it stays 0 in entries built there.
	 */
	public int orgOrPrem;

	public Integer geOrgIdAccountInt = null;

	public Integer geOrgIdUnitInt = null;

	public Integer gePremisesIdInt = null;

	public String name;

	public int locId;

	public String locName;

	public int noOfCopies;

	public String accountYear;

	public Date estDelDate;

	public int orderTypeId;

	public String orderType;

	public int statusClosedId;

	public String status;

	public String note;

	public Integer cat_id;

	public String publish_no;

	public String deviating_loc;

	public int deviating_loantime;

	public Integer locationTypeId;
    }

    /**
     * Flat view of one purchase info row together with its article, supplier, list, order,
     * organisation and reminder data, filled from the output parameters of
     * getAllForPurchaseInfoId.
     */
    public static class RowEntry {
	public String articleNo;

	public String supplierName;

	public String listName;

	public double price;

	public String currency;

	public String binding;

	public Date finalOrderDate;

	public int orderId;

	public Date orderDate;

	public Date estDelDate;

	public Integer orderTypeId;

	public String orderTypeName;

	public int noOfCopies;

	public int noOfOther1;

	public int noOfOther2;

	public double orderPriceDom;

	public double orderPriceDefCurr;

	public double orderRate;

	public String orgName;

	public Integer geOrgIdAccountInt = null;

	public Integer geOrgIdUnitInt = null;

	public Integer gePremisesIdInt = null;

	public String locName;

	public String accountYear;

	public String status;

	public Date statusDate;

	public String note;

	public Integer cat_id;

	public String publish_no;

	public String deviating_loc;

	public int deviating_loantime;

	public Integer locationTypeId;

	public int noOfApprint;

	public int noOfLocint;

	public String reminderLevelStr;

	public Date reminderDate;

	/**
	 * Not set by getAllForPurchaseInfoId, so it starts as false there.
	 */
	public boolean statusChanged;
    }

    /**
     * Holds the organisation or premises name, the location name and the two other-counts returned
     * by getCardsForPurchaseInfoId; setCardsForPurchaseInfoId writes the two counts.
     */
    public static class CardEntry {
	public String orgName;

	public String locName;

	public int noOfOther1;

	public int noOfOther2;
    }

    /**
     * getDivideInfo sets only the name, location name, copy and other-counts, account fields,
     * catalog id, publish number and deviating location and loan time. acPurchaseInfoId,
     * orgOrFrameCode, orgOrPremId, orgOrPrem and locId keep their default values there.
     */
    public static class DivideEntry {

	public int acPurchaseInfoId;

	public String orgOrPremName;

	public String orgOrFrameCode;

	public Integer orgOrPremId;

	public int orgOrPrem;

	public String locName;

	public int locId;

	public int noOfCopies;

	public int accountId;

	public String account;

	public int noOfOther1;

	public int noOfOther2;

	public Integer cat_id;

	public String publish_no;

	public String deviating_loc;

	public int deviating_loantime;
    }

    /**
     * Runs the procedure with the detail id as its only input and reads the cursor it returns,
     * building one Entry per row in cursor order. A detail id with no rows gives an empty Vector.
     */
    public Vector<Entry> getAllForPurchaseDetailId(int purchaseDetailId)
	    throws SQLException {
	ResultSet resset = null;

	try {
	    SPObj spObj = new SPObj(
		    "pkg_ac_purchase_info.get_all_for_purchase_detail_id");
	    // The cursor is registered under a name before execution and fetched back under the same
	    // name afterwards, so the two strings must match.
	    spObj.setCur("getAllForPurchaseDetailId");

	    spObj.setIn(purchaseDetailId);

	    dbConn.execute_sp(spObj, false);

	    resset = spObj.getCur("getAllForPurchaseDetailId");

	    Vector<Entry> v = new Vector<Entry>();

	    Entry entry = null;
	    while (resset.next()) {
		entry = new Entry();

		entry.purchaseInfoId = resset.getInt("ac_purchase_info_id");
		entry.purchaseDetailId = resset.getInt("ac_purchase_detail_id");

		// getInt yields 0 for SQL NULL, so the wasNull check right after it turns that 0 back into
		// null. Each check must follow its own getInt, before the next column is read.
		entry.geOrgIdAccountInt = new Integer(resset
			.getInt("ge_org_id_account"));
		if (resset.wasNull())
		    entry.geOrgIdAccountInt = null;

		entry.geOrgIdUnitInt = new Integer(resset
			.getInt("ge_org_id_unit"));
		if (resset.wasNull())
		    entry.geOrgIdUnitInt = null;

		entry.gePremisesIdInt = new Integer(resset
			.getInt("ge_premises_id"));
		if (resset.wasNull())
		    entry.gePremisesIdInt = null;

		entry.name = resset.getString("name");

		entry.locId = resset.getInt("ca_loc_id");
		entry.locName = resset.getString("ca_loc_name");
		entry.noOfCopies = resset.getInt("no_of_copies");
		entry.accountYear = resset.getString("account_year");
		entry.estDelDate = resset.getDate("est_del_date");
		entry.orderTypeId = resset.getInt("sy_order_type_id");
		entry.orderType = resset.getString("order_type");
		entry.statusClosedId = resset.getInt("ac_status_closed_id");
		entry.status = resset.getString("status");
		entry.note = resset.getString("note");

		int ciCatId = resset.getInt("ci_cat_id");
		if (!resset.wasNull())
		    entry.cat_id = new Integer(ciCatId);
		else
		    entry.cat_id = null;

		entry.publish_no = resset.getString("publish_no");
		entry.deviating_loc = resset
			.getString("deviating_location_marc");
		entry.deviating_loantime = resset.getInt("deviating_loantime");

		int locationTypeId = resset.getInt("ca_location_type_id");
		if (!resset.wasNull())
		    entry.locationTypeId = new Integer(locationTypeId);
		else
		    entry.locationTypeId = null;

		v.addElement(entry);
	    }

	    return v;
	} finally {
	    // Runs on both success and failure. An error while closing the result set is ignored, so
	    // the statement cleanup on dbConn still happens.
	    if (resset != null)
		try {
		    resset.close();
		} catch (SQLException e1) {
		}

	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
    }

    /**
     * Deletes through do_delete, with the id as the only input.
     */
    public void delete(int purchaseInfoId) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.do_delete");
	spObj.setIn(purchaseInfoId);

	dbConn.exesp(spObj);
    }

    /**
     * Inserts a row and returns the id that the procedure writes to out_ac_purchase_info_id.
     * Inputs are passed by position, so the order of the setIn calls must match the procedure's
     * parameter list. These sentinels become SQL NULL: accountId -1, locId -1, an empty publish_no
     * or deviating_loc, and deviating_loantime 0. publish_no and deviating_loc must not be null,
     * because their length is read.
     */
    public int insert(int purchaseDetailId, int orderTypeId,
	    int statusClosedId, int noOfCopies, int accountId,
	    String accountYear, Integer ge_org_id_account, Integer ge_org_id_unit,
	    Integer ge_premises_id, int locId, String note, Date estDelDate,
	    int noOfOther1, int noOfOther2, Integer cat_id, String publish_no,
	    String deviating_loc, int deviating_loantime,
	    Integer caLocationTypeId)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.do_insert");
	spObj.setIn(purchaseDetailId);
	spObj.setIn(orderTypeId);
	spObj.setIn(statusClosedId);
	spObj.setIn(noOfCopies);

	// accountId -1 means no account, so the account id and the account year are both sent as NULL.
	// For example, accountId -1 with a year given still stores no year.
	if (accountId == -1) {
	    spObj.setIn((Integer) null);
	    spObj.setIn((String) null);
	} else {
	    spObj.setIn(accountId);
	    spObj.setIn(accountYear);
	}

	spObj.setIn(ge_org_id_account);
	spObj.setIn(ge_org_id_unit);
	spObj.setIn(ge_premises_id);

	if (locId == -1)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(locId);

	spObj.setIn(note);
	spObj.setIn(estDelDate);
	spObj.setIn(noOfOther1);
	spObj.setIn(noOfOther2);
	spObj.setIn(cat_id);

	if (publish_no.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(publish_no);

	if (deviating_loc.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(deviating_loc);

	// A loan time of 0 counts as none and is sent as NULL, so this method cannot store a real 0.
	if (deviating_loantime == 0)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(deviating_loantime);

	spObj.setIn(caLocationTypeId);

	// Registered after all the inputs; its value is read back by name once exesp has run.
	spObj.setOutint("out_ac_purchase_info_id");

	dbConn.exesp(spObj);

	int purchaseInfoId = spObj.getint("out_ac_purchase_info_id");

	return purchaseInfoId;
    }

    /**
     * Uses the same parameter mapping and sentinel rules as insert, with three differences: it is
     * keyed by purchaseInfoId instead of purchaseDetailId, it leaves out the two other-counts, and
     * it has no output. Those counts can be set through setCardsForPurchaseInfoId.
     */
    public void update(int purchaseInfoId, int orderTypeId, int statusClosedId,
	    int noOfCopies, int accountId, String accountYear,
	    Integer ge_org_id_account, Integer ge_org_id_unit, Integer ge_premises_id,
	    int locId, String note, Date estDelDate, Integer cat_id,
	    String publish_no, String deviating_loc, int deviating_loantime,
	    Integer caLocationTypeId)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.do_update");
	spObj.setIn(purchaseInfoId);
	spObj.setIn(orderTypeId);
	spObj.setIn(statusClosedId);
	spObj.setIn(noOfCopies);

	if (accountId == -1) {
	    spObj.setIn((Integer) null);
	    spObj.setIn((String) null);
	} else {
	    spObj.setIn(accountId);
	    spObj.setIn(accountYear);
	}

	spObj.setIn(ge_org_id_account);
	spObj.setIn(ge_org_id_unit);
	spObj.setIn(ge_premises_id);

	if (locId == -1)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(locId);

	spObj.setIn(note);
	spObj.setIn(estDelDate);
	spObj.setIn(cat_id);

	if (publish_no.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(publish_no);

	if (deviating_loc.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(deviating_loc);

	if (deviating_loantime == 0)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(deviating_loantime);

	spObj.setIn(caLocationTypeId);

	dbConn.exesp(spObj);
    }

    /**
     * Reads a single row through 36 output parameters rather than a cursor. Each output name
     * registered here must be read back after exesp with the getter that matches its registered
     * type.
     */
    public RowEntry getAllForPurchaseInfoId(int purchaseInfoId)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.get_all_for_purchase_info_id");
	spObj.setIn(purchaseInfoId);

	spObj.setOutStr("out_article_no");
	spObj.setOutStr("out_supplier_name");
	spObj.setOutStr("out_list_name");
	spObj.setOutdouble("out_price");
	spObj.setOutStr("out_ge_currency_id");
	spObj.setOutStr("out_binding");
	spObj.setOutDate("out_final_order_date");
	spObj.setOutint("out_ac_order_id");
	spObj.setOutDate("out_order_date");
	spObj.setOutDate("out_est_del_date");
	spObj.setOutint("out_sy_order_type_id");
	spObj.setOutStr("out_sy_order_type_name");
	spObj.setOutint("out_no_of_copies");
	spObj.setOutint("out_no_of_other_1");
	spObj.setOutint("out_no_of_other_2");
	spObj.setOutdouble("out_order_price_dom");
	spObj.setOutdouble("out_order_price_def_curr");
	spObj.setOutdouble("out_order_rate");
	spObj.setOutint("out_ge_org_id_account");
	spObj.setOutint("out_ge_org_id_unit");
	spObj.setOutint("out_ge_premises_id");
	spObj.setOutStr("out_org_name");
	spObj.setOutStr("out_loc_name");
	spObj.setOutStr("out_account_year");
	spObj.setOutStr("out_status");
	spObj.setOutDate("out_status_date");
	spObj.setOutStr("out_note");
	spObj.setOutint("out_ci_cat_id");
	spObj.setOutStr("out_publish_no");
	spObj.setOutStr("out_dev_location_marc");
	spObj.setOutint("out_dev_loantime");
	spObj.setOutint("out_ca_location_type_id");
	spObj.setOutint("out_no_of_approved");
	spObj.setOutint("out_no_of_loc");
	spObj.setOutStr("out_level_name");
	spObj.setOutDate("out_send_datetime");

	dbConn.exesp(spObj);

	RowEntry e = new RowEntry();

	e.articleNo = spObj.getStr("out_article_no");
	e.supplierName = spObj.getStr("out_supplier_name");
	e.listName = spObj.getStr("out_list_name");
	e.price = spObj.getdouble("out_price");
	e.currency = spObj.getStr("out_ge_currency_id");
	e.binding = spObj.getStr("out_binding");

	e.finalOrderDate = spObj.getDate("out_final_order_date");
	e.orderId = spObj.getint("out_ac_order_id");
	e.orderDate = spObj.getDate("out_order_date");
	e.estDelDate = spObj.getDate("out_est_del_date");
	// Nullable ids are read with getInt into Integer fields, while the order id, counts and prices
	// use getint or getdouble into primitive fields.
	e.orderTypeId = spObj.getInt("out_sy_order_type_id");
	e.orderTypeName = spObj.getStr("out_sy_order_type_name");
	e.noOfCopies = spObj.getint("out_no_of_copies");
	e.noOfOther1 = spObj.getint("out_no_of_other_1");
	e.noOfOther2 = spObj.getint("out_no_of_other_2");
	e.orderPriceDom = spObj.getdouble("out_order_price_dom");
	e.orderPriceDefCurr = spObj.getdouble("out_order_price_def_curr");
	e.orderRate = spObj.getdouble("out_order_rate");

	e.orgName = spObj.getStr("out_org_name");

	e.locName = spObj.getStr("out_loc_name");
	e.accountYear = spObj.getStr("out_account_year");
	e.status = spObj.getStr("out_status");
	e.statusDate = spObj.getDate("out_status_date");
	e.note = spObj.getStr("out_note");

	e.cat_id = spObj.getInt("out_ci_cat_id");

	e.publish_no = spObj.getStr("out_publish_no");
	e.deviating_loc = spObj.getStr("out_dev_location_marc");
	e.deviating_loantime = spObj.getint("out_dev_loantime");

	e.locationTypeId = spObj.getInt("out_ca_location_type_id");

	e.noOfApprint = spObj.getint("out_no_of_approved");
	e.noOfLocint = spObj.getint("out_no_of_loc");
	e.reminderLevelStr = spObj.getStr("out_level_name");
	e.reminderDate = spObj.getDate("out_send_datetime");
	
	// These three ids are registered early but read last; reads go by name, so their order here
	// does not matter.
	e.geOrgIdAccountInt = spObj.getInt("out_ge_org_id_account");
	e.geOrgIdUnitInt = spObj.getInt("out_ge_org_id_unit");
	e.gePremisesIdInt = spObj.getInt("out_ge_premises_id");

	return e;
    }

    /**
     * Reads the card data of one row from four output parameters; setCardsForPurchaseInfoId writes
     * the two counts.
     */
    public CardEntry getCardsForPurchaseInfoId(int purchaseInfoId)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.get_cards_for_purchase_info_id");
	spObj.setIn(purchaseInfoId);

	spObj.setOutStr("out_org_or_prem_name");
	spObj.setOutStr("out_loc_name");
	spObj.setOutint("out_no_of_other_1");
	spObj.setOutint("out_no_of_other_2");

	dbConn.exesp(spObj);

	CardEntry e = new CardEntry();

	e.orgName = spObj.getStr("out_org_or_prem_name");
	e.locName = spObj.getStr("out_loc_name");
	e.noOfOther1 = spObj.getint("out_no_of_other_1");
	e.noOfOther2 = spObj.getint("out_no_of_other_2");

	return e;
    }

    public void setCardsForPurchaseInfoId(int purchaseInfoId, int noOfOther1,
	    int noOfOther2)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.set_cards_for_purchase_info_id");
	spObj.setIn(purchaseInfoId);
	spObj.setIn(noOfOther1);
	spObj.setIn(noOfOther2);

	dbConn.exesp(spObj);
    }

    /**
     * Reads the values of one row from output parameters into a DivideEntry, using the same
     * sentinel-free getters as the other read methods.
     */
    public DivideEntry getDivideInfo(int purchaseInfoId) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.get_divide_info");
	spObj.setIn(purchaseInfoId);

	spObj.setOutStr("out_org_or_prem_id");
	spObj.setOutStr("out_loc_name");
	spObj.setOutint("out_no_of_copies");
	spObj.setOutint("out_ac_account_id");
	spObj.setOutStr("out_account_year");
	spObj.setOutint("out_no_of_other_1");
	spObj.setOutint("out_no_of_other_2");
	spObj.setOutint("out_ci_cat_id");
	spObj.setOutStr("out_publish_no");
	spObj.setOutStr("out_dev_location_marc");
	spObj.setOutint("out_dev_loantime");

	dbConn.exesp(spObj);

	DivideEntry e = new DivideEntry();

	// The organisation or premises name comes from the parameter registered as out_org_or_prem_id,
	// which is read as a string.
	e.orgOrPremName = spObj.getStr("out_org_or_prem_id");
	e.locName = spObj.getStr("out_loc_name");
	e.noOfCopies = spObj.getint("out_no_of_copies");
	e.accountId = spObj.getint("out_ac_account_id");
	// account receives the account year text, not an account name.
	e.account = spObj.getStr("out_account_year");
	e.noOfOther1 = spObj.getint("out_no_of_other_1");
	e.noOfOther2 = spObj.getint("out_no_of_other_2");
	
	e.cat_id = spObj.getInt("out_ci_cat_id");
	
	e.publish_no = spObj.getStr("out_publish_no");
	e.deviating_loc = spObj.getStr("out_dev_location_marc");
	e.deviating_loantime = spObj.getint("out_dev_loantime");

	return e;
    }

    /**
     * Creates a new row from oldPurchaseInfoId with the given organisation, location, counts and
     * account, and returns the new id from out_ac_purchase_info_id. The sentinels are the same as
     * in insert: -1 for locId and accountId, and empty strings or a loan time of 0 become NULL.
     * Here locId comes before noOfCopies and the account pair, and publish_no and deviating_loc
     * must not be null.
     */
    public int divideInsert(int oldPurchaseInfoId, Integer ge_org_id_account,
	    Integer ge_org_id_unit, Integer ge_premises_id, int locId,
	    int noOfCopies, int accountId, String accountYear, int noOfOther1,
	    int noOfOther2, Integer cat_id, String publish_no,
	    String deviating_loc, int deviating_loantime) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.divide_insert");
	spObj.setIn(oldPurchaseInfoId);

	spObj.setIn(ge_org_id_account);
	spObj.setIn(ge_org_id_unit);
	spObj.setIn(ge_premises_id);

	if (locId == -1)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(locId);

	spObj.setIn(noOfCopies);

	if (accountId == -1) {
	    spObj.setIn((Integer) null);
	    spObj.setIn((String) null);
	} else {
	    spObj.setIn(accountId);
	    spObj.setIn(accountYear);
	}

	spObj.setIn(noOfOther1);
	spObj.setIn(noOfOther2);
	spObj.setIn(cat_id);
	if (publish_no.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(publish_no);
	if (deviating_loc.length() == 0)
	    spObj.setIn((String) null);
	else
	    spObj.setIn(deviating_loc);

	if (deviating_loantime == 0)
	    spObj.setIn((Integer) null);
	else
	    spObj.setIn(deviating_loantime);

	spObj.setOutint("out_ac_purchase_info_id");

	dbConn.exesp(spObj);

	int purchaseInfoId = spObj.getint("out_ac_purchase_info_id");

	return purchaseInfoId;
    }

    /**
     * Sends the id, label and count as the three inputs of add_no_of_copies_loc; no result is
     * read.
     */
    public void addNoOfCopiesLoc(int purchaseInfoId, String label, int count)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.add_no_of_copies_loc");

	spObj.setIn(purchaseInfoId);
	spObj.setIn(label);
	spObj.setIn(count);

	dbConn.exesp(spObj);
    }

    /**
     * Calls do_update_purchase_year with the source year, the target year, the transfer flag as a
     * boolean, and the percentage, in that order.
     */
    public void updateYear(String fromYear, String toYear,
	    boolean transferOrders, int percentage) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.do_update_purchase_year");

	spObj.setIn(fromYear);
	spObj.setIn(toYear);
	spObj.setIn(transferOrders);
	spObj.setIn(percentage);

	dbConn.exesp(spObj);
    }

    public void updateStatus(Integer purchaseInfoId, int newStatusId)
	    throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_info.do_update_status");
	spObj.setIn(purchaseInfoId);
	spObj.setIn(newStatusId);

	dbConn.exesp(spObj);
    }

    /**
     * removeArticle is sent as the integer 1 or 0, whereas updateYear passes its flag as a
     * boolean.
     */
    public void removeOrder(Integer purchaseInfoId,
	    boolean removeArticle)
	    throws SQLException {
	SPObj tSpObj = new SPObj("pkg_ac_purchase_info.do_remove");

	tSpObj.setIn(purchaseInfoId);
	if (removeArticle)
	    tSpObj.setIn(1);
	else
	    tSpObj.setIn(0);

	dbConn.exesp(tSpObj);
    }
}
