/*
 * Reads and writes purchase detail rows through stored procedures in pkg_ac_purchase_detail, all
 * run on the one DBConn given to the constructor. Each method builds an SPObj for a procedure,
 * registers its parameters, runs it on the connection and copies the results into an Entry or
 * returns them. The list read walks a returned cursor, the single read uses output parameters, and
 * insert returns the new id. SQLException from any call goes to the caller.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class AcPurchaseDetail {

    /**
     * Plain value holder whose filled fields depend on the reader: the cursor read leaves
     * supplierId null, and the single-row read leaves purchaseDetailId, orderTypeId and oldId at
     * their defaults.
     */
    public static class Entry {
	public int		purchaseDetailId;
	public Integer	supplierId;
	public String	supplierName;
	public int		orderTypeId;
	public String	listName;
	public String	articleNo;
	public String	binding;
	public double	price;
	public String	currency;
	public String	note;
	public Date		delDate;
	public Date		lastOrderDate;
	public String	oldId;
    };

    private DBConn	dbConn	= null;

    public AcPurchaseDetail(DBConn db) {
	this.dbConn = db;
    }

    /**
     * Builds one Entry per cursor row, so a purchase with no details yields an empty Vector rather
     * than null.
     */
    public Vector<AcPurchaseDetail.Entry> getAllForPurchaseId(int purchaseId) throws SQLException {
	ResultSet resset = null;
	try {
	    SPObj spObj = new SPObj("pkg_ac_purchase_detail.get_all_for_purchase_id");
	    // The cursor is registered under io_cur and fetched back by that same name after the call.
	    spObj.setCur("io_cur");
	    spObj.setIn(purchaseId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("io_cur");
	    Vector<AcPurchaseDetail.Entry> v = new Vector<AcPurchaseDetail.Entry>();
	    while (resset.next()) {
		Entry e = new Entry();
		e.purchaseDetailId = resset.getInt("ac_purchase_detail_id");
		e.supplierName = resset.getString("supplier_name");
		e.orderTypeId = resset.getInt("sy_order_type_id");
		e.listName = resset.getString("list_name");
		e.articleNo = resset.getString("article_no");
		e.binding = resset.getString("binding");
		e.price = resset.getDouble("price");
		e.currency = resset.getString("ge_currency_id");
		e.note = resset.getString("note");
		e.delDate = resset.getDate("date_of_del");
		e.lastOrderDate = resset.getDate("final_order_date");
		e.oldId = resset.getString("old_id");
		v.addElement(e);
	    }
	    return v;
	} finally {
	    // A failure while closing the cursor is swallowed so the statement cleanup below still
	    // runs and no exception from the loop is replaced.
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
     * Returns a single Entry built from output parameters, not a list, despite the method's name.
     */
    public AcPurchaseDetail.Entry getAllForPurchaseDetailId(int purchaseDetailId) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_detail.get_all_for_purchase_detail_id");
	spObj.setIn(purchaseDetailId);
	spObj.setOutint("out_ac_supplier_id");
	spObj.setOutStr("out_supplier_name");
	spObj.setOutStr("out_list_name");
	spObj.setOutStr("out_article_no");
	spObj.setOutStr("out_binding");
	spObj.setOutdouble("out_price");
	spObj.setOutStr("out_ge_currency_id");
	spObj.setOutDate("out_date_of_del");
	spObj.setOutDate("out_final_order_date");
	spObj.setOutStr("out_note");
	dbConn.exesp(spObj);
	Entry e = new Entry();
	// Read with getInt, unlike getint in insert, to fill the Integer field.
	e.supplierId = spObj.getInt("out_ac_supplier_id");
	e.supplierName = spObj.getStr("out_supplier_name");
	e.listName = spObj.getStr("out_list_name");
	e.articleNo = spObj.getStr("out_article_no");
	e.binding = spObj.getStr("out_binding");
	e.price = spObj.getdouble("out_price");
	e.currency = spObj.getStr("out_ge_currency_id");
	e.delDate = spObj.getDate("out_date_of_del");
	e.lastOrderDate = spObj.getDate("out_final_order_date");
	e.note = spObj.getStr("out_note");
	return e;
    }

    /**
     * Inputs are registered by position, so this order must match the procedure's parameter order;
     * price arrives as float though Entry holds a double.
     */
    public int insert(String listName, String currencyId, int purchaseId, Integer supplierId, String articleNo, String binding,
	    float price, String note, Date dateOfDel, Date finalOrderDate) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_detail.do_insert");
	spObj.setIn(listName);
	spObj.setIn(currencyId);
	spObj.setIn(purchaseId);
	spObj.setIn(supplierId);
	spObj.setIn(articleNo);
	spObj.setIn(binding);
	spObj.setIn(price);
	spObj.setIn(note);
	spObj.setIn(dateOfDel);
	spObj.setIn(finalOrderDate);
	// The new row's id comes back through this output parameter and is the method's result.
	spObj.setOutint("out_ac_purchase_detail_id");
	dbConn.exesp(spObj);
	int purchaseDetailId = spObj.getint("out_ac_purchase_detail_id");
	return purchaseDetailId;
    }

    /**
     * Takes the same inputs as insert except purchaseId, with the detail id first, so the owning
     * purchase is not changed here.
     */
    public void update(int purchaseDetailId, String listName, String currencyId, Integer supplierId, String articleNo,
	    String binding, float price, String note, Date dateOfDel, Date finalOrderDate) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_detail.do_update");
	spObj.setIn(purchaseDetailId);
	spObj.setIn(listName);
	spObj.setIn(currencyId);
	spObj.setIn(supplierId);
	spObj.setIn(articleNo);
	spObj.setIn(binding);
	spObj.setIn(price);
	spObj.setIn(note);
	spObj.setIn(dateOfDel);
	spObj.setIn(finalOrderDate);
	dbConn.exesp(spObj);
    }

    /**
     * Removes one detail row by its id and returns nothing.
     */
    public void delete(int purchaseDetailId) throws SQLException {
	SPObj spObj = new SPObj("pkg_ac_purchase_detail.do_delete");
	spObj.setIn(purchaseDetailId);
	dbConn.exesp(spObj);
    }

}
