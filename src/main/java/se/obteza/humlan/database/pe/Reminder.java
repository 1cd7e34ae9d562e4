/*
 * Runs the reminder stored procedures through a DBConn supplied by the caller. insert adds a
 * reminder for a release and a subscription and returns the new id; getLetterInfo fills a
 * ReminderLetterCon in place with supplier, orderer and organisation text; getAll reads a cursor
 * of matching reminders into ReminderCon objects. Each call builds an SPObj, registers its in and
 * out parameters, executes it, and only then reads the outputs. getAll also writes an out value
 * into the static ReminderCon.noReminders, and it closes the result set and statements in finally.
 */
package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class Reminder {

  /**
   * Supplied by the constructor and never replaced; every method executes its procedure on this
   * connection.
   */
  private DBConn                dbConn      = null;

  public Reminder(DBConn _db) {
    dbConn = _db;
  }


  /**
   * Description:
   *   This method inserts a row in the pe_subscr_reminder table.
   *
   * @return   An int containing the id of the inserted row.
   * @exception   SQLException
   */
  public int insert(ReminderCon remCon)
    throws SQLException {

    SPObj spObj = new SPObj("pkg_tab_pe_subscr_reminder.dml_insert");

    // Parameters are registered in the order they are set: release id, then subscription id, then
    // the out slot for the new id.
    spObj.setIn(remCon.relID);
    spObj.setIn(remCon.subID);
    spObj.setOutint("reminderID");
    int reminderID = 0;
    dbConn.exesp(spObj);
    // The out value can be read only after exesp has run; the 0 assigned above is always
    // overwritten here unless exesp throws.
    reminderID = spObj.getint("reminderID");
    return reminderID;
  }



  /**
   * Description:<br>
   *   With this method we will get the info needed to print a letter
   * @throws SQLException
   *
   */
  public void getLetterInfo(ReminderLetterCon letterCon)
    throws SQLException {

    SPObj spObj = new SPObj("pkg_pe_subscr_reminder.get_info_for_reminder");
    // titleIDint and subIDint are the only inputs taken from letterCon; the 17 out parameters
    // below are later copied back into the same object.
    spObj.setIn(letterCon.titleIDint);
    spObj.setIn(letterCon.subIDint);
    spObj.setOutStr("out_suppl_txt");
    spObj.setOutStr("out_suppl_name");
    spObj.setOutStr("out_suppl_address");
    spObj.setOutStr("out_suppl_post_code");
    spObj.setOutStr("out_suppl_city");
    spObj.setOutStr("out_suppl_email");
    spObj.setOutStr("out_article_no");
    spObj.setOutStr("out_orderer_surname");
    spObj.setOutStr("out_orderer_first_name");
    spObj.setOutStr("out_orderer_phone");
    spObj.setOutStr("out_orderer_fax");
    spObj.setOutStr("out_orderer_email");
    spObj.setOutStr("out_cust_no");
    spObj.setOutStr("out_org_name");
    spObj.setOutStr("out_org_address");
    spObj.setOutStr("out_org_post_code");
    spObj.setOutStr("out_org_city");

    dbConn.exesp(spObj);

    // out_suppl_txt goes into reasonDescrStr, and the out_org_* values go into the lev* fields, so
    // the names on the two sides do not match one to one.
    letterCon.reasonDescrStr = spObj.getStr("out_suppl_txt");
    letterCon.supplierNameStr= spObj.getStr("out_suppl_name");
    letterCon.supplierAddressStr = spObj.getStr("out_suppl_address");
    letterCon.supplierPostCodeStr = spObj.getStr("out_suppl_post_code");
    letterCon.supplierCityStr = spObj.getStr("out_suppl_city");
    letterCon.supplierEmailStr = spObj.getStr("out_suppl_email");
    letterCon.articleNumberStr = spObj.getStr("out_article_no");
    letterCon.ordSurnameStr = spObj.getStr("out_orderer_surname");
    letterCon.ordFirstNameStr = spObj.getStr("out_orderer_first_name");
    letterCon.ordPhoneStr = spObj.getStr("out_orderer_phone");
    letterCon.ordFaxStr = spObj.getStr("out_orderer_fax");
    letterCon.ordEmailStr = spObj.getStr("out_orderer_email");
    letterCon.customerNumberStr = spObj.getStr("out_cust_no");
    letterCon.levNameStr = spObj.getStr("out_org_name");
    letterCon.levAddressStr = spObj.getStr("out_org_address");
    letterCon.levPostCodeStr = spObj.getStr("out_org_post_code");
    letterCon.levCityStr = spObj.getStr("out_org_city");
  }



  /**
   * Searches for all reminders with current search parameters
   *
   * @param inRemCon Information for the search in an ReminderCon object
   * @return A vector filled with ReminderCon-objects
   * @throws SQLException
   */
  public Vector<ReminderCon> getAll(ReminderCon inRemCon)
    throws SQLException {

    ResultSet  resset = null;
    try {
      SPObj spObj = new SPObj("pkg_pe_subscr_reminder.get_all_for_supplier");
      // The cursor is registered before the in parameters and is later fetched under the same
      // name, "reminders".
      spObj.setCur("reminders");

      // The filters come from the search fields of inRemCon: supplier, level, organisation,
      // organisation type and the release date range.
      spObj.setIn(inRemCon.supplierIDInt);
      spObj.setIn(inRemCon.level);
      spObj.setIn(inRemCon.organisation);
      spObj.setIn(inRemCon.organisationType);
      spObj.setIn(inRemCon.releaseFromDate);
      spObj.setIn(inRemCon.releaseToDate);
      spObj.setOutint("reminder_level");

      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("reminders");

      // noReminders is static, so this value is shared by every ReminderCon and is replaced by
      // each later getAll call.
      ReminderCon.noReminders = spObj.getint("reminder_level");

      Vector<ReminderCon> v = new Vector<ReminderCon>();
      ReminderCon remCon;
      while (resset.next()) {
        remCon = new ReminderCon();
          
        // Unlike the getInteger calls below, getInt wrapped in new Integer turns a SQL NULL
        // supplier id into 0 rather than null.
        remCon.supplierIDInt = new Integer(resset.getInt("ac_supplier_id"));
        remCon.supplier = resset.getString("ac_supplier_name");
        remCon.titleID = getInteger(resset, "pe_title_id");
        remCon.catID = getInteger(resset, "ca_catalog_id");
        remCon.title = resset.getString("ca_catalog_title");
        remCon.relID = getInteger(resset, "pe_release_id");
        remCon.relName = resset.getString("pe_release_name");
        remCon.relDate = resset.getDate("pe_release_date");
        remCon.subID = getInteger(resset, "pe_subscription_id");
        remCon.subNumber = resset.getString("subscription_number");
        remCon.premisesID = getInteger(resset, "ge_premises_id");
        remCon.premises = resset.getString("ge_premises_name");
        remCon.level = getInteger(resset, "reminder_level");
        remCon.locationName = resset.getString("ca_loc_name");
        remCon.deviationLocationMarc = resset.getString("deviating_location_marc");
        remCon.circCat = resset.getString("ci_cat_name");
        remCon.accountName = resset.getString("ac_account_name");
        remCon.handleType = resset.getString("pe_handle_type");
        remCon.availableDirect = resset.getString("no_avail_direct");
        remCon.availableInStack = resset.getString("no_avail_in_stacks");
        remCon.localRemark = resset.getString("local_remark");
        remCon.remark = resset.getString("remark");
        remCon.remarkToSupplier = resset.getString("remark_to_supplier");
        remCon.validFrom = resset.getDate("valid_from_date");
        remCon.validTo = resset.getDate("valid_to_date");
        // activated is stored as a number; getBoolean maps 1 to true, any other value to false,
        // and NULL to null.
        remCon.activated = getBoolean(resset, "activated");
        remCon.createDate = resset.getDate("create_datetime");
        remCon.modifyDate = resset.getDate("modify_datetime");
        remCon.eanCode = getLong(resset, "ean_code");
        remCon.sisacCode = resset.getString("sisac_code");
        remCon.articalNo = resset.getString("article_no");
        remCon.noPerYear = resset.getString("no_of_exp_nr_per_year");
        remCon.daysBeforeComplaint = getInteger(resset, "days_before_complaint");
        remCon.daysBetweenComplaint = getInteger(resset, "days_between_complaints");
        remCon.stat1 = resset.getString("pe_type_of_pe_1");
        remCon.stat2 = resset.getString("pe_type_of_pe_2");

        v.addElement(remCon);
      }
      // The Vector keeps the cursor's order; an empty cursor yields an empty Vector, never null.
      return v;
    } finally {
      // This runs on success and on failure. The result set is closed first, and a failure while
      // closing it is ignored so that the statements below are still closed.
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e) {
          ;
        }
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();      
    }
  }

  /**
   * getInt returns 0 for SQL NULL, so wasNull, checked right after the read, tells the two apart:
   * a NULL gives null, while a stored 0 gives 0.
   */
  private Integer getInteger(ResultSet resultSet, String key) throws SQLException {
	Integer result = resultSet.getInt(key);
	if ( resultSet.wasNull() ) {
	  result = null;
	}
	return result;
  }

  /**
   * The NULL handling is the same as in getInteger, for long values: a NULL gives null instead of
   * 0L.
   */
  private Long getLong(ResultSet resultSet, String key) throws SQLException {
	Long result = resultSet.getLong(key);
	if ( resultSet.wasNull() ) {
	  result = null;	
	}
	return result;
  }

  /**
   * Example: 1 gives true, 0 or 2 gives false, and NULL gives null; result is checked for null
   * before it is unboxed for the == 1 comparison.
   */
  private Boolean getBoolean(ResultSet resultSet, String key) throws SQLException {
	Integer result = getInteger(resultSet, key); 
	return result == null ? null : result == 1 ;
  }
}
