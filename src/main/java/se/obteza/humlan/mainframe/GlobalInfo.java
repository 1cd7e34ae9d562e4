/*
 * Holds application-wide session state in static fields and acts as a lazy cache of reference
 * tables read from the database. Most lookup getters follow one pattern: if the static cache is
 * null, a data-access object built on getDb() loads it, and the caller gets a new table built from
 * the cached one. Matching reset methods null a cache so the next get reloads it. reInitiate
 * clears most caches and reloads site parameters through one stored procedure, writing them into
 * GlobalParams directly and by reflection. getDb() takes its connection from the registered main
 * or login frame, so a frame must be registered before any database-backed call.
 */
package se.obteza.humlan.mainframe;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.MarcFormatDetail;
import se.obteza.humlan.catalogue.SearchHistoryCon;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCountry;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLanguage;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.CaPublType;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatRecCon;
import se.obteza.humlan.database.ca.CatRecDetailCon;
import se.obteza.humlan.database.ca.MarcStdIdDb;
import se.obteza.humlan.database.ca.Status;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatCon;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.BorrSearchDetCon;
import se.obteza.humlan.database.ci.CiAgeGroup;
import se.obteza.humlan.database.ci.CiBorrAttr;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiCountry;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ci.Place;
import se.obteza.humlan.database.ci.Sex;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeLibrary;
import se.obteza.humlan.database.ge.GeLibraryCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.Institution;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyAlert;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.database.sy.SyCaAgeGroup;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeMsgForm;
import se.obteza.humlan.database.sy.SyGeMsgType;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJFaustNumberCreationException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.linkcheck.LinkCheck;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** This class contains data which is needed by the application overall.
 */

public class GlobalInfo {

	private static Logger logger = Logger.getLogger(GlobalInfo.class);

	/* static fields ... */
	private static DBConn syAlertDBConn = null;
	/**
	 * Cache of every organisation keyed by id, loaded by getAllOrgInfo and used to resolve the
	 * account and branch organisations; resetOrgOrdTabs clears it together with the caches derived
	 * from it.
	 */
	private static OrderedTable<Integer, GeOrganisationCon> orgOrdTab;
	private static OrderedTable<Integer, CiUnitCon> ciUnitInfoOrdTab;
	private static OrderedTable<String, SyUserCon> userOrdTab;
	private static OrderedTable<Integer, String> sexOrdTab;
	private static OrderedTable<Integer, BorrCatCon> borrCatOrdTab;
	/**
	 * Complete format table, loaded with getAllForms(false); the next field holds the
	 * getAllForms(true) result, and resetFormats clears both.
	 */
	private static OrderedTable<Integer, CaFormCon> caFormatOrdTabAll;
	private static OrderedTable<Integer, CaFormCon> caFormatOrdTabVisible;

	private static OrderedTable<String, String> caObjCodeOrdTab;
	private static OrderedTable<Integer, CaAdvSearchParamCon> caParamTypesOrdTab;
	/**
	 * Premises tables keyed by the sortBy argument, so each sort order is loaded and kept
	 * separately. getPremValues fills this map and gePremValuesTab under the same key in one call.
	 * Both maps start null and are created only by reInitiate and resetGePremTab, so one of those
	 * must run before the premises getters.
	 */
	private static Map<Integer, OrderedTable<Integer, GeOrgPremCon>> gePremOrdValuesTab;

	private static OrderedTable<Integer, String> caStatusOrdTab;
	private static OrderedTable<Integer, String> circCatOrdTab;
	private static OrderedTable<Integer, String> acctOrgOrdTab;
	private static OrderedTable<Integer, String> mediaTypeOrdTab;
    private static IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
	private static OrderedTable<Integer, String> ageGroupOrdTab;
	private static OrderedTable<Integer, String> borrGrpOrdTab;
	private static OrderedTable<Integer, CiCountryCon> ciCountryOrdTab;
	private static OrderedTable<Integer, String> allBranchesOrdTab;
	private static OrderedTable<Integer, String> ciUnitOrdTab;
	private static OrderedTable<Integer, String> placeOrdTab;
	private static OrderedTable<Integer, String> institutionOrdTab;
	private static OrderedTable<String, String> ageClassOrdTab;
	private static OrderedTable<String, CatRecAgeCon> ageClassCOrdTab;
	private static OrderedTable<Integer, String> remMsgTypeOrdTab;
	private static OrderedTable<Integer, SyGeFormCon> loanFormatOrdTab;
	private static OrderedTable<Integer, SyGeFormCon> renewalFormatOrdTab;
	private static OrderedTable<Integer, SyGeFormCon> returnFormatOrdTab;
	private static OrderedTable<Integer, CatRecCon> marcOrdTab;
	private static OrderedTable<Integer, CatRecDetailCon> marcDOrdTab;
	/**
	 * Kept newest first by addLatestBorrower, with one entry per borrower id.
	 */
	private static OrderedTable<Integer, BorrSearchDetCon> latestBorrower = null; //The latest viewed borrower records
	private static IdCodeNameTable<Integer, String, String> caCountryTab;
	private static IdCodeNameTable<String, String, String> caLangTab;
	private static IdCodeNameTable<String, String, String> caLangLangTab;
	private static IdCodeNameTable<String, String, String> caLangLangExternalTab;
	private static IdCodeNameTable<Integer, String, String> acctOrgHierarchyTab;
	private static Map<Integer, IdCodeNameTable<Integer, String, String>> gePremValuesTab;
	private static IdCodeNameTable<Integer, String, String> caPublTypeTab;
	private static IdCodeNameTable<Integer, String, String> locTab;
	/**
	 * Parameter texts keyed by key_id, filled from the globalinfo cursor in reInitiate and matched
	 * against GlobalParams field names.
	 */
	private static Map<String, String> paramMap;
	/**
	 * Alert ids already seen; putAlert appends and isNewAlert checks membership. reInitiate does
	 * not clear it.
	 */
	private static Vector<Integer> alertVec = new Vector<Integer>();

	public static OrderedTable<Integer, SearchHistoryCon> searchHistOTable = null;
	public static Vector<AcRestricted.OrgEntry> currentOrgOrPremVector = new Vector<>();

	/* static non-data fields ... */
	private static GeOrganisationCon acctOrgCon;
	private static GeOrganisationCon branchOrgCon;
	private static CiUnitCon unitCon;
	private static SyUserCon userCon;
	private static CiBorrAttrCon ciBorrAttrCon;

	private static Date loginDate;
	/**
	 * Server date cached by setDate. getDate fetches it on first use, and reInitiate does not
	 * clear it, so it stays fixed until setDate is called again.
	 */
	private static Date todaysDate;
	private static String emailStr;

	/** Static field representing a user id string. */
	private static String userIdStr = "";
	/**
	 * Password held next to the user id, only read and written through getUserPwd and setUserPwd.
	 */
	private static String pwdStr = "";
	/** Static field representing the main frame. */
	private static BookitMainFrame mainFrame;
	/** Static field representing the off-line main frame. */
	private static BookitOfflineMainFrame offlineMainFrame;
	/** Static field representing the login frame. */
	private static BTJLoginFrame btjLoginFrame;

	/**
	 * Lazily loaded default ids. Each is assigned only by its getter, and reInitiate leaves both
	 * in place.
	 */
	private static Integer defaultFormatInt;
	private static Integer defaultMarcStdInt;
	/**
	 * Session ids set through the setters below and passed to the database and cache lookups; all
	 * except the unit id start at 0.
	 */
	private static int acctGeOrgIdint = 0;
	private static int userOrgIdint = 0;
	private static int branchIdint = 0;
	/**
	 * Starts at 80 rather than 0 until setUnitId replaces it. reInitiate passes the current value
	 * to the parameter procedure, and getUnitInfo looks it up.
	 */
	private static int unitIdint = 80;
	/**
	 * Null until setOrgGrpId is called; it is only stored and returned here.
	 */
	private static Integer orgGrpId = null;
	private static int sequenceIdint = 0;
	// This constant is valid for Windows only, there is no similar
	// functionality in Java at present under Unix.
	private static int vertScrollbarWidthint = 14;
	
	
	/**
	 * Program selectors for displayURL when no url is given. DEFAULT and MSWORD share the value 1,
	 * so asking for DEFAULT opens the same program as MSWORD.
	 */
	public static final int DEFAULT = 1;
	public static final int MSWORD = 1;
	public static final int EXCEL = 2;
	public static final int ACROBAT = 3;
	public static final int NOTEPAD = 4;
	public static final int WORDPAD = 5;
	public static final int OUTLOOK = 6;

	
	/** Magnetic card reader parameters*/
	/** Describes the structure of the message of a magnetic card. */
	private static String cPsr_cardtrack = "75,37,2/1/10,1/1/34,1/35/34,1/69/0,1/72/4,2/32/-6,2/29/3,2/9/10";
	/** Describes the start character(s) of the magnetic card. */
	private static String cPsr_cardpreamp = "@ #";
	/** Describes which character separates the first name and the last name from each other. */
	private static String cPcr_cardnamesep = "^";

	/* Database Schema Owner */
	private static String schema_name = "POWN";

	//Object types used in the module. An owning schemas prefix will be added
	private static String purchaseURLType = "PURCHASE_URL_TYPE";
	/**
	 * Each type name here is only a suffix. Its getter below prefixes it with schema_name and
	 * separator, so setSchema_name changes every name returned afterwards.
	 */
	private static String purchaseURLTableType = "PURCHASE_URL_TABLE_TYPE";
	private static String catalogOAIType = "CATALOG_OAI_TYPE";
	private static String catalogOAITableType = "CATALOG_OAI_TABLE_TYPE";
	private static String syErrorTableType = "SY_ERROR_TABLE_TYPE";
	private static String catalogSetType = "CATALOG_SET_TYPE";
	private static String catalogSetTableType = "CATALOG_SET_TABLE_TYPE";
	private static String changeSetType = "CHANGE_SET_TYPE";
	private static String changeSetTableType = "CHANGE_SET_TABLE_TYPE";
	private static String hitListTableType = "HIT_LIST_TAB_TYPE";
	private static String invoiceType = "INVOICE_TYPE";
	private static String invoiceTableType = "INVOICE_TABLE_TYPE";
	private static String numberTableType = "NUMBER_TAB";
	private static String varCharTableType = "VARCHAR2_128_TAB_TYPE";

	private static String litHitListTableType = "LIT_HIT_LIST_TABLE_TYPE";
	private static String litHitListRecordType = "LIT_HIT_LIST_RECORD_TYPE";
	private static String geOrgRecordType = "GE_ORG_RECORD_TYPE";
	private static String geOrgTableType = "GE_ORG_TABLE_TYPE";
	private static String gePremisesTableType = "GE_PREMISES_TABLE_TYPE";
	private static String gePremisesRecordType = "GE_PREMISES_RECORD_TYPE";

	private static String caBookingType = "BOOKING_TYPE";
	private static String caBookingTableType = "BOOKING_TABLE_TYPE";
	private static String caCatalogFieldType = "CATALOG_FIELD_TYPE";
	private static String caCatalogRecordTableType = "CATALOG_RECORD_TABLE_TYPE";
	private static String caCatalogPFieldType = "CATALOG_PFIELD_TYPE";
	private static String caCatalogPFieldTableType = "CATALOG_PFIELD_TABLE_TYPE";
	private static String imageSupplierInfoType = "IMG_SUPPL_INFO_TAB_TYPE";

	private static String facetTabType = "FACET_TABLE_TYPE";

	private static String extDataType = "EXT_DATA_TYPE";
	private static String extDataTableType = "EXT_DATA_TABLE_TYPE";
	private static String formatDataTableType = "FORMAT_DATA_TABLE_TYPE";

	private static String nvc2TableType = "NVC2_TAB";

	/* RFID - Parameters needed to determine whether the extra arm/disarm RFID capability is set up or not  */
	/** Parameter used by RFID feature - determine if RFID is set up with Arm/Disarm extra function */
    private static boolean rfidDoArmDisarm = true;
    /** Parameter used by RFID feature - determine if RFID is set up to check for arm/disarm before loan if RFID supports this */ 
    private static boolean rfidDoArmDisarmCheck = true;
    /** Parameter used by RFID feature - determine if RFID is enabled or not */
    private static boolean rfidEnabled = true;

    /**
     * Joins schema owner and type name. With the default owner, the number table type comes out as
     * POWN.NUMBER_TAB.
     */
    private static String separator = ".";


	/**
	 * Nulls the cached tables so each getter reloads on next use, then reads site defaults and
	 * parameter texts with one stored procedure call. It does not clear ciBorrAttrCon, the default
	 * format and MARC standard ids, the cached date, the e-mail address, the alert ids or the
	 * latest-borrower list. getDb() is dereferenced directly, so a frame must be registered first.
	 */
	public static void reInitiate() {
		caCountryTab = null;
		caFormatOrdTabVisible = null;
		caFormatOrdTabAll = null;
		userOrdTab = null;
		userCon = null;
		caLangTab = null;
		caLangLangTab = null;
		caLangLangExternalTab = null;
		caObjCodeOrdTab = null;
		acctOrgHierarchyTab = null;
		caParamTypesOrdTab = null;
		// The premises maps are recreated empty rather than nulled because their getters call
		// containsKey on them without a null check.
		gePremValuesTab = new HashMap<Integer, IdCodeNameTable<Integer, String, String>>();
		gePremOrdValuesTab = new HashMap<Integer, OrderedTable<Integer, GeOrgPremCon>>();
		caPublTypeTab = null;
		circCatOrdTab = null;
		ciUnitOrdTab = null;
		ciUnitInfoOrdTab = null;
		unitCon = null;
		locTab = null;
		mediaTypeOrdTab = null;
		mediaTypeICNTab = null;
		sexOrdTab = null;
		ciCountryOrdTab = null;
		placeOrdTab = null;
		institutionOrdTab = null;
		caStatusOrdTab = null;
		orgOrdTab = null;
		acctOrgOrdTab = null;
		allBranchesOrdTab = null;
		acctOrgCon = null;
		branchOrgCon = null;
		ageGroupOrdTab = null;
		ageClassOrdTab = null;
		ageClassCOrdTab = null;
		remMsgTypeOrdTab = null;
		borrCatOrdTab = null;
		borrGrpOrdTab = null;
		marcOrdTab = null;
		marcDOrdTab = null;
		loanFormatOrdTab = null;
		renewalFormatOrdTab = null;
		returnFormatOrdTab = null;

		// Recreated before the call, so a failed procedure leaves an empty map and the reflection
		// pass below changes nothing.
		paramMap = new HashMap<String, String>();
		
		
		ResultSet resset = null;
		try {

			// In-parameters are bound by position in this order: branch id, unit id, two fixed
			// texts, a key prefix pattern with the SQL wildcard %, and the JVM default locale
			// string. The out-parameters are read back by name after execution.
			SPObj spObj = new SPObj("pkg_sy_user.get_default");
			spObj.setCur("globalinfo");
			spObj.setIn(getBranchId());
			spObj.setIn(getUnitId());
			spObj.setIn("PARAMETERS");
			spObj.setIn("Parameters");
			spObj.setIn("PARAM%"); // when looking for a specific key_id prefix
			spObj.setIn(Locale.getDefault().toString());
			spObj.setOutStr("type_of_borr");
			spObj.setOutbool("auto_update");
			spObj.setOutint("nod_account");
			spObj.setOutint("nod_borr_card");
			spObj.setOutint("ci_borr_grp_id");
			spObj.setOutint("ci_borr_cat_id");
			spObj.setOutint("ci_place_id");
			spObj.setOutint("ci_country_id");
			spObj.setOutint("ci_country_id_address");
			spObj.setOutint("receipt_type");
			spObj.setOutbool("auto_receipt_loan");
			spObj.setOutint("sy_ge_msg_form_id_loan");
			spObj.setOutbool("auto_receipt_renewal");
			spObj.setOutint("sy_ge_msg_form_id_renewal");
			spObj.setOutbool("auto_receipt_return");
			spObj.setOutint("sy_ge_msg_form_id_return");
			spObj.setOutint("time_unit_loan");
			spObj.setOutint("time_unit_renewal");
			spObj.setOutint("sy_alert_type_id");
			spObj.setOutbool("auto_receipt_booking");
			spObj.setOutbool("photocopy_hand_out");
			spObj.setOutint("ge_photocopy_type_id");
			spObj.setOutint("so_sec_no_as_borr_card");
			spObj.setOutint("auto_receipt_dept_payment");

			/* 0=off 1=paper 2=email 3=paper and email */
			spObj.setOutint("auto_receipt_email");

			// An SQLException here is only logged at debug level. It skips every GlobalParams
			// assignment below and leaves paramMap empty.
			getDb().execute_sp(spObj, false);

			GlobalParams.SPAR_UPD = spObj.getbool("auto_update");
			// ACCT_VALID_DAYS is later tested for null, and getAcctValidToDate returns null when
			// it is.
			GlobalParams.ACCT_VALID_DAYS = spObj.getInt("nod_account");
			GlobalParams.BORR_CARD_VALID_DAYS = spObj.getInt("nod_borr_card");

			GlobalParams.BORR_GRP = spObj.getInt("ci_borr_grp_id");
			GlobalParams.BORR_CAT = spObj.getInt("ci_borr_cat_id");
			GlobalParams.PLACE_ID = spObj.getint("ci_place_id");
			GlobalParams.COUNTRY_ID = spObj.getint("ci_country_id");

			GlobalParams.COUNTRY_T_ID = spObj.getint("ci_country_id");
			GlobalParams.COUNTRY_A_ID = spObj.getint("ci_country_id_address");

            GlobalParams.LOAN_USE_RECEIPT = spObj.getbool("auto_receipt_loan");
		    GlobalParams.DEFAULT_REC_TYPE_LOAN = spObj.getInt("sy_ge_msg_form_id_loan");
		    GlobalParams.RENEWAL_USE_RECEIPT = spObj.getbool("auto_receipt_renewal");
		    GlobalParams.DEFAULT_REC_TYPE_RENEWAL = spObj.getInt("sy_ge_msg_form_id_renewal");
		    GlobalParams.RETURN_USE_RECEIPT = spObj.getbool("auto_receipt_return");
		    GlobalParams.RESERVATION_USE_RECEIPT = spObj.getbool("auto_receipt_booking");
		    GlobalParams.DEFAULT_REC_TYPE_RETURN = spObj.getInt("sy_ge_msg_form_id_return");

            GlobalParams.DEFAULT_DATE_UNIT_LOAN = spObj.getint("time_unit_loan");
		    GlobalParams.DEFAULT_DATE_UNIT_RENEWAL = spObj.getint("time_unit_renewal");
		    GlobalParams.DEFAULT_MSG_ALERT_TYPE = spObj.getint("sy_alert_type_id");

		    GlobalParams.AUTO_RECEIPT_BOOKING =  (spObj.getint("auto_receipt_booking") == 1);
			GlobalParams.PHOTO_COPY_HAND_OUT = (spObj.getint("photocopy_hand_out") == 1);
			GlobalParams.GE_PHOTO_COPY_TYPE_ID = spObj.getint("ge_photocopy_type_id");

            GlobalParams.SO_SEC_NO_AS_BORR_CARD = (spObj.getint("so_sec_no_as_borr_card") == 1);

            GlobalParams.DEPT_PAYMENT_USE_RECEIPT = spObj.getbool("auto_receipt_dept_payment");
            // 0=off 1=paper 2=email 3=paper and email
            int autoReceiptEmail = spObj.getint("auto_receipt_email");
            // Mapping of the receipt code: 0 means no e-mail receipts and paper by default; 1
            // allows e-mail with paper as default; 2 defaults to e-mail and not paper; 3 defaults
            // to both.
            GlobalParams.RECEIPT_ON_EMAIL = (autoReceiptEmail > 0);
            GlobalParams.DEFAULT_RECEIPT_ON_EMAIL = ((autoReceiptEmail == 2) || (autoReceiptEmail == 3));
            GlobalParams.DEFAULT_RECEIPT_ON_PAPER =  !(autoReceiptEmail == 2);

            // The cursor yields key_id and text rows. A repeated key_id keeps the last text read.
            resset = spObj.getCur("globalinfo");
			while (resset.next()) {
				paramMap.put(resset.getString("key_id"),
							  resset.getString("text"));
			}

		}  catch (SQLException e) {
			logger.debug(e);
		} finally {
  			// Closes the cursor and the connection's statements whether or not the call failed,
  			// because the same connection object serves the rest of the application.
  			if (resset != null) {
  				try {
  					resset.close();
  				} catch (SQLException e){
  					//do nothing
  				}
  			}
  			getDb().closecStmt();
  			getDb().closeCallableStatement();
  		}

		Class<?> tempClass;
		try {
			// Second pass: each declared GlobalParams field whose name equals a paramMap key is
			// overwritten from that text. A parameter row therefore takes precedence over an
			// out-parameter value assigned above to the same field.
			tempClass = Class.forName("se.obteza.humlan.mainframe.GlobalParams");

			Field[] tempFieldArr = tempClass.getDeclaredFields();
			String tempObj;
			for (Field f : tempFieldArr) {
				tempObj = paramMap.get(f.getName());
				if (tempObj != null) {
					// A null target works only for static fields. A non-static, final or
					// inaccessible field, or a text that does not parse, throws; the error is
					// logged with the field name, that field keeps its value and the loop
					// continues. Field types other than the five handled are skipped.
					try {
						if (f.getType().equals(String.class)) {
							f.set(null, tempObj);
						} else if (f.getType().equals(int.class)) {
							f.setInt(null, Integer.parseInt(tempObj));
						} else if (f.getType().equals(Integer.class)) {
							f.set(null, Integer.valueOf(tempObj));
						} else if (f.getType().equals(double.class)) {
							f.setDouble(null, Double.parseDouble(tempObj));
						} else if (f.getType().equals(boolean.class)) {
							// Booleans come as numbers. Only the text 1 gives true; 0 or 2 give
							// false, and a non-numeric text throws and is logged.
							f.setBoolean(null, Integer.parseInt(tempObj)==1);
						}
					} catch (Exception e) {
						logger.error(e.getMessage() + ": " + f.getName(), e);
					}
				}
			}
		} catch (Exception e1) {
			logger.error(e1,e1);
		}
	}

	/**
	 * Contact for the given type at the session's current account organisation, branch and unit
	 * ids.
	 */
	public static SyUserCon getContact(Integer contactTypeId)
	throws SQLException {

		return (new GeAddrConn(getDb())).
			  getContactForContactType(getAcctOrgId(),
									   getBranchId(),
									   getUnitId(),
									   contactTypeId);

	}

	/**
	 * Same lookup with explicit ids instead of the session ones.
	 */
	public static SyUserCon getContact(Integer acctOrgId,
										Integer orgId,
										Integer unitId,
										Integer contactTypeId)
	throws SQLException {

		GeAddrConn gac = new GeAddrConn(getDb());
		SyUserCon suc = gac.
				  getContactForContactType(acctOrgId,
						  				   orgId,
										   unitId,
										   contactTypeId);
		gac = null;
		return suc;

	}

	/**
	 * Address of the given type for the session's current account organisation, branch and unit
	 * ids.
	 */
	public static GeAddrCon getAddr(Integer addrTypeId)
	throws SQLException {

		return (new GeAddrConn(getDb())).
			  getAddrForAddrType(getAcctOrgId(),
							  	 getBranchId(),
								 getUnitId(),
								 addrTypeId);

	}

	public static GeAddrCon getAddr(Integer acctOrgId,
								 Integer orgId,
								 Integer unitId,
								 Integer addrTypeId)
	throws SQLException {

		return (new GeAddrConn(getDb())).
			  getAddrForAddrType(acctOrgId,
							  	 orgId,
								 unitId,
								 addrTypeId);

	}

	/**
	 * Cached after the first successful read. If the user lookup fails, a warning is logged, null
	 * is returned and the next call tries again.
	 */
	public static String getUserEmail() {

		if (emailStr == null) {
			try {
				SyUserCon tUserCon = getUserInfo();
				emailStr = tUserCon.eMailStr;
			} catch (Exception e) {
				logger.warn(e,e);
			}
		}
		return emailStr;

	}

	/**
	 * Resolves the account organisation by looking up getAcctOrgId() in the all-organisations
	 * table and caches it. A null result is not remembered, so the next call looks it up again.
	 */
	public static GeOrganisationCon getAcctOrgInfo()
	throws SQLException {

		if (acctOrgCon == null) {
			OrderedTable<Integer, GeOrganisationCon> ordTab = getAllOrgInfo();
			if (ordTab != null) {
				acctOrgCon = ordTab.
							get(new Integer(getAcctOrgId()));
			}
		}
		return acctOrgCon;

	}

	/**
	 * Same resolution for the branch id. resetOrgOrdTabs and reInitiate clear the cached record.
	 */
	public static GeOrganisationCon getBranchOrgInfo()
	throws SQLException {

		if (branchOrgCon == null) {
			OrderedTable<Integer, GeOrganisationCon> ordTab = getAllOrgInfo();
			if (ordTab != null) {
				branchOrgCon = ordTab.
							get(new Integer(getBranchId()));
			}
		}
		return branchOrgCon;

	}

	/**
	 * Looks up the current unit among the units of the current branch, because getAllCiUnitsInfo
	 * loads them by branch id.
	 */
	public static CiUnitCon getUnitInfo()
	throws SQLException {

		if (unitCon == null) {
			OrderedTable<Integer, CiUnitCon> ordTab = getAllCiUnitsInfo();
			if (ordTab != null) {
				unitCon = ordTab.get(new Integer(getUnitId()));
			}
		}

		return unitCon;

	}

	/**
	 * Caches the current user's record. On the first load only, it copies window height, window
	 * width and hit-list sort order into GlobalParams; later calls return the cached record
	 * without touching GlobalParams.
	 */
	public static SyUserCon getUserInfo()
	throws SQLException {

		if (userCon == null) {
			OrderedTable<String, SyUserCon> ordTab = getAllUserInfo();
			if (ordTab != null) {
				userCon = ordTab.get(getUserId());
				GlobalParams.startWindowHeight = userCon.startWindowHeight;
				GlobalParams.startWindowWidth = userCon.startWindowWidth;
				GlobalParams.sortOrderHitlist = userCon.sortOrderHitList;
			}
		}
		return userCon;

	}

	/**
	 * Variant on a given connection. Unlike the overload above, it does not copy window settings
	 * into GlobalParams, and it shares the user table cache with getAllUserInfo().
	 */
	public static SyUserCon getUserInfo(DBConn db)
	throws SQLException {

		if (userCon == null) {
			OrderedTable<String, SyUserCon> ordTab = getAllUserInfo(db);
			if (ordTab != null) {
				userCon = ordTab.get(getUserId());
			}
		}

		return userCon;

	}

	/**
	 * Loads all users once. resetAllUserInfo and reInitiate clear the table.
	 */
	public static OrderedTable<String, SyUserCon> getAllUserInfo()
	throws SQLException {

		if (userOrdTab == null) {
			userOrdTab = (new SyUser(getDb())).getAllUsers();
		}

		return new OrderedTable<String, SyUserCon>(userOrdTab);

	}

	public static OrderedTable<String, SyUserCon> getAllUserInfo(DBConn db)
	throws SQLException {

		if (userOrdTab == null) {
			userOrdTab = (new SyUser(db)).getAllUsers();
		}

		return new OrderedTable<String, SyUserCon>(userOrdTab);

	}

	/**
	 * Clears the current user too, so the next getUserInfo() reloads it and copies the window
	 * settings again.
	 */
	public static void resetAllUserInfo() {
		userOrdTab = null;
		userCon = null;
	}

	/**
	 * Borrower attributes for the current account organisation. Only resetBorrAttr clears them
	 * (reInitiate does not), so a change of account organisation keeps the old attributes until
	 * that reset.
	 */
	public static CiBorrAttrCon getBorrAttr()
	throws SQLException {

		if (ciBorrAttrCon == null) {
			ciBorrAttrCon = (new CiBorrAttr(getDb())).getAllBorrAttr(getAcctOrgId());
		}

		return ciBorrAttrCon;

	}

	public static void resetBorrAttr() {
		ciBorrAttrCon = null;
	}

	public static OrderedTable<Integer, GeOrganisationCon> getAllOrgInfo()
	throws SQLException {

		if (orgOrdTab == null) {
			orgOrdTab = (new GeOrganisation(getDb())).getAll();
		}

		return new OrderedTable<Integer, GeOrganisationCon>(orgOrdTab);

	}

	/**
	 * Clears every cache derived from organisation data, including the resolved account and branch
	 * records, so none of them outlives the others.
	 */
	public static void resetOrgOrdTabs() {
		orgOrdTab = null;
		acctOrgOrdTab = null;
		allBranchesOrdTab = null;
		acctOrgHierarchyTab = null;
		acctOrgCon = null;
		branchOrgCon = null;
	}

	/**
	 * Loads MARC formats for the current MARC standard id, which getMarcStdId looks up from the
	 * user id on first use.
	 */
	public static OrderedTable<Integer, CatRecCon> getAllMarc()
	throws SQLException {

		if(marcOrdTab == null) {

			CaCatRec catrec = new CaCatRec(getDb());
			marcOrdTab = catrec.getAllMarcFormats(getMarcStdId());
			catrec=null;

		}

		return new OrderedTable<Integer, CatRecCon>(marcOrdTab);

	}

	/**
	 * The detail table is built from the format table, so the format table is loaded first when it
	 * is missing. resetMarcTab clears both so they stay in step.
	 */
	public static OrderedTable<Integer, CatRecDetailCon> getAllMarcDetail()
	throws SQLException, ConnectionException {

		if (marcOrdTab == null){
			getAllMarc();
		}

		if (marcDOrdTab == null) {

			// The detail builder is closed right after use. It is the source of the
			// ConnectionException this method declares.
			MarcFormatDetail m = new MarcFormatDetail();
			marcDOrdTab = m.getAllDetail(marcOrdTab);
			m.close();
		}

		return new OrderedTable<Integer, CatRecDetailCon>(marcDOrdTab);

	}

	public static void resetMarcTab(){

		marcOrdTab = null;
		marcDOrdTab = null;

	}

	/**
	 * Receipt formats of the current branch for message area 3. The renewal and return variants
	 * below use areas 4 and 5, and resetFormatTab clears all three.
	 */
	public static OrderedTable<Integer, SyGeFormCon> getAllLoanFormats()
	throws SQLException {

		if(loanFormatOrdTab == null) {
			loanFormatOrdTab = (new SyGeMsgForm(getDb())).
							getAllForMsgArea(new Integer(getBranchId()), new Integer(3));
		}

		return new OrderedTable<Integer, SyGeFormCon>(loanFormatOrdTab);

	}

	public static OrderedTable<Integer, SyGeFormCon> getAllRenewalFormats()
	throws SQLException {

		if(renewalFormatOrdTab == null) {
			renewalFormatOrdTab = (new SyGeMsgForm(getDb())).
							getAllForMsgArea(new Integer(getBranchId()), new Integer(4));
		}

		return new OrderedTable<Integer, SyGeFormCon>(renewalFormatOrdTab);

	}

	public static OrderedTable<Integer, SyGeFormCon> getAllReturnFormats()
	throws SQLException {

		if(returnFormatOrdTab == null) {
			returnFormatOrdTab = (new SyGeMsgForm(getDb())).
							getAllForMsgArea(new Integer(getBranchId()), new Integer(5));
		}

		return new OrderedTable<Integer, SyGeFormCon>(returnFormatOrdTab);

	}


	public static void resetFormatTab(){

		loanFormatOrdTab = null;
		renewalFormatOrdTab = null;
		returnFormatOrdTab = null;

	}

	/**
	 * Message types for area 1. Only reInitiate clears this cache.
	 */
	public static OrderedTable<Integer, String> getAllRemMsgTypes()
	throws SQLException {

		if(remMsgTypeOrdTab == null) {
			remMsgTypeOrdTab = (new SyGeMsgType(getDb())).getAllForArea(new Integer(1));
		}

		return new OrderedTable<Integer, String>(remMsgTypeOrdTab);

	}


	public static OrderedTable<Integer, String> getAllPlaces()
	throws SQLException {

		if(placeOrdTab == null) {
			placeOrdTab = (new Place(getDb())).getAllPlaces();
		}

		return new OrderedTable<Integer, String>(placeOrdTab);

	}

	public static void resetPlaceTab(){
		placeOrdTab = null;
	}

	public static OrderedTable<Integer, CiCountryCon> getAllCiCountries()
	throws SQLException {

		if (ciCountryOrdTab == null) {
			ciCountryOrdTab = (new CiCountry(getDb())).getAll();
		}

		return new OrderedTable<Integer, CiCountryCon>(ciCountryOrdTab);

	}

	public static void resetCiCountryTab(){
		ciCountryOrdTab = null;
	}

	public static OrderedTable<Integer, String> getAllBorrGrp()
	throws SQLException {

		if (borrGrpOrdTab == null) {
			borrGrpOrdTab = (new BorrGrp(getDb())).getAllGrp();
		}

		return new OrderedTable<Integer, String>(borrGrpOrdTab);

	}

	public static void resetBorrGrpTab(){
		borrGrpOrdTab = null;
	}

	public static OrderedTable<Integer, String> getAllSex()
	throws SQLException {
		if (sexOrdTab == null) {
			sexOrdTab = (new Sex(getDb())).getAllSex();
		}
		return new OrderedTable<Integer, String>(sexOrdTab);
	}

	public static OrderedTable<Integer, String> getAllStatus()
	throws SQLException {
		if (caStatusOrdTab == null) {
			caStatusOrdTab = (new Status(getDb())).getStatusTab();
		}
		return new OrderedTable<Integer, String>(caStatusOrdTab);
	}

	public static void resetCaStatusTab(){
		caStatusOrdTab = null;
	}

	/**
	 * Builds a fresh id-to-name table from the cached category records on every call, so it has no
	 * cache of its own.
	 */
	public static OrderedTable<Integer, String> getAllBorrCat()
	throws SQLException {

		OrderedTable<Integer, String> catOrdTab = new OrderedTable<Integer, String>();

		Iterator<BorrCatCon> valueIterator = getAllBorrCatInfo().getValues();
		while (valueIterator.hasNext()) {
			BorrCatCon borrCatCon = valueIterator.next();
			catOrdTab.put(borrCatCon.getId(), borrCatCon.nameStr);
		}

		return catOrdTab;

	}

	/**
	 * Keeps only categories with a positive month count. For example, categories 1 with 0 months
	 * and 2 with 12 months yield just 2 mapped to 12.
	 */
	public static OrderedTable<Integer, Integer> getAllHistBorrCat()
	throws SQLException {

		OrderedTable<Integer, Integer> histCatInfoOrdTab = new OrderedTable<Integer, Integer>();

		Iterator<BorrCatCon> valueIterator = getAllBorrCatInfo().getValues();
		while (valueIterator.hasNext()) {
			BorrCatCon borrCatCon = valueIterator.next();

			if ( borrCatCon.monthsint > 0) {
				histCatInfoOrdTab.put(borrCatCon.getId(), borrCatCon.monthsint);
			}
		}

		return histCatInfoOrdTab;

	}

	/**
	 * Loaded for the current account organisation id.
	 */
	public static OrderedTable<Integer, BorrCatCon> getAllBorrCatInfo()
	throws SQLException {

		if (borrCatOrdTab == null) {
			borrCatOrdTab =
				(new BorrCat(getDb())).getAllBorrCatInfo(getAcctOrgId());
		}

		return new OrderedTable<Integer, BorrCatCon>(borrCatOrdTab);

	}

	public static void resetBorrCatTab(){
		borrCatOrdTab = null;
	}

	public static IdCodeNameTable<Integer, String, String> getAllCaCountries(int orderBy)
	throws SQLException {

		if (caCountryTab == null) {
			caCountryTab =
			(new CaCountry(getDb())).getAllCountries(orderBy);
		}

		return new IdCodeNameTable<Integer, String, String>(caCountryTab);

	}

	public static IdCodeNameTable<String, String, String> getAllCaLanguages()
	throws SQLException {

		if (caLangTab == null) {
			caLangTab =	(new CaLanguage(getDb())).getAllLanguages();
		}

		return new IdCodeNameTable<String, String, String>(caLangTab);

	}

	public static IdCodeNameTable<String, String, String> getAllCaLanguagesLang() throws SQLException {
		if (caLangLangTab == null) {
			caLangLangTab =	(new CaLanguage(getDb())).getAllInternal();
		}
		return new IdCodeNameTable<String, String, String>(caLangLangTab);
	}

	public static IdCodeNameTable<String, String, String> getAllCaExternal() throws SQLException {

		if (caLangLangExternalTab == null) {
			caLangLangExternalTab =	(new CaLanguage(getDb())).getAllExternal();
		}

		return new IdCodeNameTable<String, String, String>(caLangLangExternalTab);
	}

	public static void resetCaLangTab(){
		caLangTab = null;
		caLangLangTab = null;
		caLangLangExternalTab = null;
	}

	public static OrderedTable<String, String> getAllCaObjCodes(int orderBy)
	throws SQLException {

		if (caObjCodeOrdTab == null) {
			caObjCodeOrdTab = (new CaObjCode(getDb())).getAllCaObjCodes(orderBy);
		}

		return new OrderedTable<String, String>(caObjCodeOrdTab);

	}

	public static void resetObjCodeTab(){
		caObjCodeOrdTab = null;
	}

	public static IdCodeNameTable<Integer, String, String> getAllAcctOrgHierarchy()
	throws SQLException {

		if (acctOrgHierarchyTab == null) {
			acctOrgHierarchyTab = (new GeOrg(getDb())).getAllAcctOrgHierarchy(2);
		}

		return new IdCodeNameTable<Integer, String, String>(acctOrgHierarchyTab);
	}

	/**
	 * The first request for a sortBy loads both premises tables for it, and later requests reuse
	 * the stored pair.
	 */
	public static IdCodeNameTable<Integer, String, String> getAllGePremValues(int sortBy)
	throws SQLException {

		if ( !gePremValuesTab.containsKey(sortBy)) {
			getPremValues(sortBy);
		}

		return new IdCodeNameTable<Integer, String, String>(gePremValuesTab.get(sortBy));
	}

	public static OrderedTable<Integer, GeOrgPremCon> getAllGePremOrdTabValues(int sortBy)
	throws SQLException {

		if ( !gePremOrdValuesTab.containsKey(sortBy)) {
			getPremValues(sortBy);
		}

		return new OrderedTable<Integer, GeOrgPremCon>(gePremOrdValuesTab.get(sortBy));
	}

	/**
	 * One database call fills a new code-name table and a new ordered table, which are stored
	 * under the same sortBy key in the two maps.
	 */
	private static void getPremValues(int sortBy) throws SQLException {
		GePrem gePrem = new GePrem(getDb());

		IdCodeNameTable<Integer, String, String> premICNTabValues = new IdCodeNameTable<Integer, String, String>();
		OrderedTable<Integer, GeOrgPremCon> premOrdTabValues = new OrderedTable<Integer, GeOrgPremCon>();

		gePrem.getPremValues(sortBy, premICNTabValues, premOrdTabValues);

		gePremValuesTab.put(sortBy, premICNTabValues);
		gePremOrdValuesTab.put(sortBy, premOrdTabValues);

	}

	public static void resetGePremTab() {
		gePremValuesTab = new HashMap<Integer, IdCodeNameTable<Integer, String, String>>();
		gePremOrdValuesTab = new HashMap<Integer, OrderedTable<Integer, GeOrgPremCon>>();
	}

    public static IdCodeNameTable<Integer, String, String> getAllCaPublTypes(int orderBy)
			throws SQLException {
		if (caPublTypeTab == null) {
			caPublTypeTab = (new CaPublType(getDb())).getAllPublTypes(orderBy);
		}
		return new IdCodeNameTable<Integer, String, String>(caPublTypeTab);
	}

    /**
     * Advanced-search parameter types. Only reInitiate clears this cache.
     */
    public static OrderedTable<Integer, CaAdvSearchParamCon> getAllCaParamTypes()
    			
		throws SQLException {
    	if (caParamTypesOrdTab == null) {
    		caParamTypesOrdTab = (new CaAdvSearchParam(getDb())).getAllParamTypes();
    	}
    	return new OrderedTable<Integer, CaAdvSearchParamCon>(caParamTypesOrdTab);
    }



	public static OrderedTable<Integer, String> getAllCircCat()
	throws SQLException {

		if (circCatOrdTab == null) {
			circCatOrdTab = (new CircCat(getDb())).getAllCircCat();
		}

		return new OrderedTable<Integer, String>(circCatOrdTab);

	}

	public static void resetCircCatTab(){
		circCatOrdTab = null;
	}

	/**
	 * Organisations of type 1. resetOrgOrdTabs clears this together with the other organisation
	 * caches.
	 */
	public static OrderedTable<Integer, String> getAllAcctOrg()
	throws SQLException {

		if (acctOrgOrdTab == null) {
			acctOrgOrdTab =	(new GeOrg(getDb())).getAllOrgOfType(new Integer(1));
		}

		return new OrderedTable<Integer, String>(acctOrgOrdTab);

	}

	//GeOrg Type = KOKA - Branch Organisation
	public static OrderedTable<Integer, String> getAllBranches()
		throws SQLException {

			if(allBranchesOrdTab == null){
				allBranchesOrdTab = (new GeOrg(getDb())).getAllOrgOfType(new Integer(5));
			}
		return new OrderedTable<Integer, String>(allBranchesOrdTab);
	}

	/**
	 * Not cached: each call queries the database again.
	 */
	public static OrderedTable<Integer, String> getAllBranchForOrg()
		throws SQLException {

		OrderedTable<Integer, String> branchOrdTab =
						(new GeOrg(getDb())).getAllBranchForOrg();

		return new OrderedTable<Integer, String>(branchOrdTab);

	}

	/**
	 * Branches under the current account organisation, queried fresh on each call, with null
	 * passed as the second argument.
	 */
	public static OrderedTable<Integer, String> getAllBranchForAccOrg()
		throws SQLException {

		OrderedTable<Integer, String> branchOrdTab =
						(new GeOrg(getDb())).getAllBranchForOrg(getAcctOrgId(), null);

		return new OrderedTable<Integer, String>(branchOrdTab);

	}

	/**
	 * Reads one organisation directly, without caching.
	 */
	public static IdCodeNameCon getInfoForGeOrgId(int id) throws SQLException {
        IdCodeNameCon geOrgInfo =  (new GeOrg(getDb())).getInfoForGeOrgId(id);
		return geOrgInfo;
	}

	public static OrderedTable<Integer, String> getAllCiUnits()
	throws SQLException {

		if (ciUnitOrdTab == null) {
			ciUnitOrdTab = (new CiUnit(getDb())).getAll();
		}

		return new OrderedTable<Integer, String>(ciUnitOrdTab);

	}

	/**
	 * Units of the current branch only. After a branch change, resetCiUnitTabs must run so this
	 * table and the resolved unit are reloaded.
	 */
	public static OrderedTable<Integer, CiUnitCon> getAllCiUnitsInfo()
	throws SQLException {

		if (ciUnitInfoOrdTab == null) {
			ciUnitInfoOrdTab =
				(new CiUnit(getDb())).getAllInfo(new Integer(getBranchId()));
		}

		return new OrderedTable<Integer, CiUnitCon>(ciUnitInfoOrdTab);

	}

	public static void resetCiUnitTabs(){

		ciUnitOrdTab = null;
		ciUnitInfoOrdTab = null;
		unitCon = null;

	}

	public static OrderedTable<Integer, String> getAllMediaTypes()
	throws SQLException {

		if (mediaTypeOrdTab == null) {
			mediaTypeOrdTab = (new CaMediaType(getDb())).getAllMediaTypes();
		}

		return new OrderedTable<Integer, String>(mediaTypeOrdTab);

	}

    /**
     * Code-name form of the media types, cached apart from the ordered form but cleared with it by
     * resetMediaTypeTab.
     */
    public static IdCodeNameTable<Integer, String, String> getAllMediaTypesICNTab()
    	throws SQLException {

    if (mediaTypeICNTab == null) {
            mediaTypeICNTab = (new CaMediaType(getDb())).getAllMediaTypesICNTab();
    }

    return new IdCodeNameTable<Integer, String, String>(mediaTypeICNTab);

}

	public static void resetMediaTypeTab(){
		mediaTypeOrdTab = null;
		mediaTypeICNTab = null;
	}

	public static OrderedTable<Integer, String> getAllAgeGroups()
	throws SQLException {

		if (ageGroupOrdTab == null) {
			ageGroupOrdTab = (new CiAgeGroup(getDb())).getAllAgeGroups(null);
		}

		return new OrderedTable<Integer, String>(ageGroupOrdTab);

	}

	public static void resetAgeGroupTab(){
		ageGroupOrdTab = null;
	}

	public static OrderedTable<String, String> getAllAgeClasses()
	throws SQLException {

		if (ageClassOrdTab == null) {
			ageClassOrdTab = (new SyCaAgeGroup(getDb())).getAll();
		}

		return new OrderedTable<String, String>(ageClassOrdTab);

	}

	/**
	 * Age classes with their full records, loaded through the catalogue record class rather than
	 * the one getAllAgeClasses uses.
	 */
	public static OrderedTable<String, CatRecAgeCon> getAllAgeClassesCon()
	throws SQLException {

		if (ageClassCOrdTab == null) {
			ageClassCOrdTab = (new CaCatRec(getDb())).getAllAgeClasses();
		}

		return new OrderedTable<String, CatRecAgeCon>(ageClassCOrdTab);

	}

    public static IdCodeNameTable<Integer, String, String> getAllLocations()
			throws SQLException {
	    if (locTab == null) {
			locTab = (new Location(getDb())).getAllLoc();
		}
		return new IdCodeNameTable<Integer, String, String>(locTab);
	}

	public static void resetLocTab(){
		locTab = null;
	}

	/**
	 * Default format id, loaded once. No reset method here clears it, reInitiate included.
	 */
	public static Integer getDefaultFormat()
	throws SQLException {

		if (defaultFormatInt == null) {
			defaultFormatInt = (new CaForm(getDb())).getDefaultFormat();
		}

		return defaultFormatInt;

	}


	/**
	 * MARC standard id for the user id current at first use. It is kept even if setUserId later
	 * changes the user.
	 */
	public static Integer getMarcStdId()
	throws SQLException{

		if (defaultMarcStdInt == null) {
			String tUserIdStr = getUserId();
			defaultMarcStdInt = (new MarcStdIdDb(getDb())).getDefaultFormat(tUserIdStr);
		}

		return defaultMarcStdInt;

	}

	public static OrderedTable<Integer, CaFormCon> getAllFormats()
	throws SQLException {

		if (caFormatOrdTabAll == null) {
			caFormatOrdTabAll = (new CaForm(getDb())).getAllForms(false);
		}

		return new OrderedTable<Integer, CaFormCon>(caFormatOrdTabAll);

	}

	public static OrderedTable<Integer, CaFormCon> getFormats()
	throws SQLException {

		if (caFormatOrdTabVisible == null) {
			caFormatOrdTabVisible = (new CaForm(getDb())).getAllForms(true);
		}

		return new OrderedTable<Integer, CaFormCon>(caFormatOrdTabVisible);

	}

	public static void resetFormats()
	throws SQLException {

		caFormatOrdTabVisible = null;
		caFormatOrdTabAll = null;

	}

	public static OrderedTable<Integer, String> getAllInstitutions()
	throws SQLException {

		if (institutionOrdTab == null) {
			institutionOrdTab = (new Institution(getDb())).getAllInst();
		}

		return new OrderedTable<Integer, String>(institutionOrdTab);

	}

	public static void resetInstitutions()
	throws SQLException {
		institutionOrdTab = null;
	}

	public static GeLibraryCon getIlLibrary(Integer id)
	throws SQLException {

		return (new GeLibrary(getDb())).getIlLibForId(id);

	}

	public static void setUnitId(int unitId) {
		unitIdint = unitId;
	}

	public static void setOrgGrpId(Integer inOrgGrpId){
		orgGrpId = inOrgGrpId;
	}

	public static Integer getOrgGrpId(){
		return orgGrpId;
	}

	public static int getUnitId() {
		return unitIdint;
	}

	public static void setBranchId(int branchId) {
		branchIdint = branchId;
	}

	public static int getBranchId() {
		return branchIdint;
	}

	public static int getSequenceId() {
		return sequenceIdint;
	}

	public static void setSequenceId(int sequenceId) {
		sequenceIdint = sequenceId;
	}

	public static int getAcctOrgId() {
		return acctGeOrgIdint;
	}

	public static void setAcctOrgId(int acctGeOrgId) {
		acctGeOrgIdint = acctGeOrgId;
	}

	public static int getUserOrgId() {
		return userOrgIdint;
	}

	public static void setUserOrgId(int userOrgId) {
		userOrgIdint = userOrgId;
	}

	public static String getUserId() {
		return userIdStr;
	}

	public static void setUserId(String userId) {
		userIdStr = userId;
	}

	/**
	 * Administrator check by user id alone: true for exactly two fixed ids, compared
	 * case-sensitively.
	 */
	public static boolean isUserAdmin() {
		return (userIdStr.equals("btj") || userIdStr.equals("btjadmin"));
	}

	public static String getUserPwd() {
		return pwdStr;
	}

	public static void setUserPwd(String pwd) {
		pwdStr = pwd;
	}

	/**
	 * Drops the dedicated alert connection, so the next getAlerts opens a new one. Other calls
	 * keep using the frame's connection.
	 */
	public static void setDb(DBConn db) {
		syAlertDBConn = null;
	}


	/**
	 * Connection lookup used by nearly every database method here. The main frame wins when both
	 * frames are registered, and null comes back when neither is; callers that dereference the
	 * result directly then fail with a NullPointerException.
	 */
	public static DBConn getDb() {
		if (mainFrame != null) {
			return mainFrame.getDb();
		} else	if (btjLoginFrame != null) {
			return btjLoginFrame.getDb();
		}else {
			return null;
		}
	}

	/**
	 * Fetched once and then reused for the session unless setDate runs again, so the validity
	 * dates below count from that first value.
	 */
	public static Date getDate() throws SQLException {
		if (todaysDate == null) {
			setDate();
		}
		return todaysDate;
	}

	/**
	 * Synchronized on the class, so two threads cannot run the date procedure through this method
	 * at the same time.
	 */
	public static synchronized void setDate() throws SQLException {

		SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
		spObj.setOutDate("date");
		getDb().exesp(spObj);
		todaysDate = spObj.getDate("date");

	}

	/**
	 * Unlike getDate, this asks the server on every call and keeps the time of day.
	 */
	public static Date getDateTime() throws SQLException {

		SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
		spObj.setOutTimestamp("date");
		getDb().exesp(spObj);
		return spObj.getTimestamp("date");
	}

	/**
	 * Any failure, including a database error while fetching the date, yields null instead of an
	 * exception.
	 */
	public static String getDateString() {

		try {
			return Validate.formatDate(getDate());
		}
		catch (Exception e) {
			return null;
		}

	}

	public static void setLoginDate(Date loginDateDate) {
		loginDate = loginDateDate;
	}

	public static Date getLoginDate() {
		return loginDate;
	}

	public static String getLoginDateString() {

		try {
			return Validate.formatDate(getLoginDate());
		}
			catch (Exception e) {
				return null;
		}
	}

	/**
	 * Same as the date string, with the time included; failures give null.
	 */
	public static String getLoginDateTimeString() {

		try {
			return Validate.formatDateTime(getLoginDate());
 		}
		catch (Exception e) {
			return null;
		}
	}

	public static int getVertScrollbarWidth() {
		return vertScrollbarWidthint;
	}

	/**
	 * Adds ACCT_VALID_DAYS whole days in milliseconds to the server date. For 30 days that is 30 *
	 * 86,400,000 = 2,592,000,000 ms. The long literal keeps the product from overflowing int,
	 * which would happen from 25 days on.
	 */
	public static Date getAcctValidToDate() throws SQLException {

		Date acctValidToDate = null;

		if (GlobalParams.ACCT_VALID_DAYS != null) {
			acctValidToDate =
				new Date(getDate().getTime() +
						 (86400000L * GlobalParams.ACCT_VALID_DAYS.intValue()));
		}

		return acctValidToDate;

	}

	/**
	 * Same calculation using BORR_CARD_VALID_DAYS; null when that parameter is unset.
	 */
	public static Date getBorrCardValidToDate() throws SQLException {

		Date borrCardValidToDate = null;

		if (GlobalParams.BORR_CARD_VALID_DAYS != null) {
			borrCardValidToDate =
				new Date(getDate().getTime() +
						 (86400000L * GlobalParams.BORR_CARD_VALID_DAYS.intValue()));
		}

		return borrCardValidToDate;

	}

	/**
	 * Returns the current log file's text, or an empty string when no log file is set. Control
	 * characters other than newline become spaces, so tabs and carriage returns turn into blanks.
	 */
	public static String getLog() {

		String tempStr = "";

		if((GlobalParams.CURRENT_LOG_FILE == null) ||
		   (GlobalParams.CURRENT_LOG_FILE.length() == 0)){
			return "";
		}

		try {

			long fileLength = 0;

			// A timestamp is logged first. If the logger writes it to this file, the text is cut
			// right after its first occurrence; if it is not found, the whole file is returned.
			String markStr = (new Date()).toString();
			logger.debug(markStr);

			String logPath = GlobalParams.CURRENT_LOG_FILE;

			File file = new File(logPath);
			BufferedReader fileReader = new BufferedReader(new FileReader(logPath));

			fileLength = file.length();

			char[] charArr = new char[(int)fileLength];
			fileReader.read(charArr);
			StringBuilder strBuf = new StringBuilder();

			for(int i = 0, length = charArr.length; i < length; i++) {
				if((charArr[i] != '\n') && (charArr[i] < 32)){
					charArr[i] = ' ';
				}
				strBuf.append(charArr[i]);
			}

			tempStr = strBuf.toString();
			int index = tempStr.indexOf(markStr);
			if (index >= 0) {
				tempStr = tempStr.substring(0, index+markStr.length());
			}

			fileReader.close();

		} catch (Exception e) {

			// Failures are only logged at debug level. The caller gets the text built so far,
			// which starts empty.
			logger.debug(e.getMessage());

		}

		return tempStr;

	}

	/**
	 * Builds a one-line subject of KEY=value tokens, each followed by a space. Null parts and
	 * organisations that cannot be looked up are skipped. For priority 1 and area CI, with both
	 * organisations found and no routine or error, the result is PRIO=1 KORG=<account code>
	 * UORG=<branch code> OMR=CI with a trailing space.
	 */
	public static String makeEmailSubject(String priority,
										  String area,
										  String routine,
										  String err) {

		StringBuilder strBuf = new StringBuilder();

		if (priority != null) {
			strBuf.append("PRIO=" + priority + " ");
		}

		GeOrganisationCon orgCon = null;
		try {
			orgCon = GlobalInfo.getAcctOrgInfo();
		} catch (Exception e) {
			//Nothing to do
		}
		if (orgCon != null) {
			strBuf.append("KORG=" + orgCon.getCodeStr() + " ");
		}
		try {
			orgCon = GlobalInfo.getBranchOrgInfo();
		} catch (Exception e) {
			//Nothing to do
		}
		if (orgCon != null) {
			strBuf.append("UORG=" + orgCon.getCodeStr() + " ");
		}

		if (area != null) {
			strBuf.append("OMR=" + area + " ");
		}

		if (routine != null) {
			strBuf.append("RUT=" + routine + " ");
		}

		if (err != null) {

			// The error text is cut to 100 characters before newlines become spaces, so the
			// subject stays on one line. An empty text adds no ERR token.
			if (err.length() > 100) {
				err = err.substring(0, 100);
			}

			if (err.length() > 0) {
				strBuf.append("ERR=" + err.replace('\n', ' ') + " ");
			}

		}

		return strBuf.toString();

	}

	/**
	 * Builds the multi-line header with Swedish labels: request fields, client and server
	 * versions, driver, user details, login time, log file, account organisation, branch and unit.
	 * Each lookup failure is swallowed and only drops its own lines.
	 */
	public static String makeEmailHeader(String priority,
										 String area,
										 String routine,
										 String phone,
										 String email) {

		StringBuilder strBuf = new StringBuilder();

		if (priority != null) {
			strBuf.append("Prioritet: " + priority + "\n");
		}

		if (area != null) {
			strBuf.append("Område: " + area + "\n");
		}

		if (routine != null) {
			strBuf.append("Rutin: " + routine + "\n");
		}

		strBuf.append("Klientversion: " + GlobalParams.CLIENT_VERSION + "\n");
		strBuf.append("Serverversion: " + GlobalParams.S_VERSION + "\n");
		strBuf.append("Anslutning: " + ConnectionParams.getDriverInfo() + "\n");

		// If loading the user fails, every user line after the failure point is skipped together.
		try {
			SyUserCon tUserCon = getUserInfo();
			strBuf.append("Användare: " +
						  Validate.formatBorrName(tUserCon.firstnameStr,
												  tUserCon.surnameStr) + "\n");
			if (getUserId() != null) {
				strBuf.append("Användarid: " + getUserId() + "\n");
			}
			if (tUserCon.roleNameStr != null) {
				strBuf.append("Roll: " + tUserCon.roleNameStr + "\n");
			}
			// A phone argument overrides the phone stored on the user record.
			if (phone == null) {
				if (tUserCon.phoneStr != null) {
					strBuf.append("Telefonnummer: " + tUserCon.phoneStr + "\n");
				}
			} else {
				strBuf.append("Telefonnummer: " + phone + "\n");
			}
		} catch (Exception e) {
			//Nothing to do.
		}

		strBuf.append("Inloggad: " + getLoginDateTimeString() + "\n");

		if(GlobalParams.CURRENT_LOG_FILE != null && GlobalParams.CURRENT_LOG_FILE.length()>0)
		        strBuf.append("Loggfil: " + GlobalParams.CURRENT_LOG_FILE + "\n");

		GeOrganisationCon orgCon = null;
		try {
			orgCon = getAcctOrgInfo();
		} catch (Exception e) {
			//Nothing to do
		}
		if (orgCon != null) {
			strBuf.append("Kontoorganisation: " + orgCon.getNameStr() + ":" +
						  orgCon.getShortNameStr() + ":" +
						  orgCon.getCodeStr() + ":" +
						  orgCon.getOrgIdInt().toString() + "\n");
		}

		try {
			orgCon = getBranchOrgInfo();
		} catch (Exception e) {
			//Nothing to do
		}
		if (orgCon != null) {
			strBuf.append("Enhet: " + orgCon.getNameStr() + ":" +
						  orgCon.getShortNameStr() + ":" +
						  orgCon.getCodeStr() + ":" +
						  orgCon.getOrgIdInt().toString() + "\n");
		}

		// Called for its side effect of filling unitCon, which the next lines read directly.
		try {
			getUnitInfo();
		} catch (Exception e) {
			//Nothing to do
		}
		if (unitCon != null) {
			strBuf.append("Cirkulationsställe: " +
						  unitCon.nameStr + ":" +
						  unitCon.descStr + ":" +
						  unitCon.getId() + "\n");
		}

		strBuf.append("\n");

		return strBuf.toString();

	}

	/**
	 * Hands the message to SendMail on the current connection; its database and I/O errors reach
	 * the caller.
	 */
	public static void sendMail(String	receiver,
							String		sender,
							String		replyto,
							String		subject,
							String		msg) throws SQLException, IOException {

		SendMail sendmail = new SendMail(getDb(), receiver, sender, replyto, subject, msg);
		sendmail.sendMail();

	}

	public static void sendMail(String	receiver,
			String		sender,
			String		replyto,
			String		subject,
			String		msg,
			String      attachment,
			String      attachmentName) throws SQLException, IOException {
		SendMail sendmail = new SendMail(getDb(),receiver, sender, replyto,subject, msg,attachment,attachmentName);
		sendmail.sendMail();
	}

	/**
	 * Overload without reply-to; it passes an empty reply-to text.
	 */
	public static void sendMail(String	receiver,
			String		sender,
			String		subject,
			String		msg) throws SQLException, IOException {

		sendMail(receiver, sender, "", subject, msg);
	}

	public static void setMainFrame(BookitMainFrame frame) {
		mainFrame = frame;
	}

	public static void setLoginFrame(BTJLoginFrame frame) {
		btjLoginFrame = frame;
	}

	public static void setOfflineMainFrame(BookitOfflineMainFrame frame) {
		offlineMainFrame = frame;
	}

	public static BookitMainFrame getMainFrame() {
		return mainFrame;
	}

	public static BookitOfflineMainFrame getOfflineMainFrame() {
		return offlineMainFrame;
	}

	/**
	 * A null id is never reported as new. Otherwise, new means not yet recorded by putAlert.
	 */
	public static boolean isNewAlert(Integer alertId) {
		if (alertId != null) {
			return !alertVec.contains(alertId);
		} else {
			return false;
		}
	}

	/**
	 * Null ids are ignored. Ids are appended without a duplicate check.
	 */
	public static void putAlert(Integer alertId) {
		if (alertId != null) {
			alertVec.addElement(alertId);
		}
	}

	public static OrderedTable<Integer, SyAlertCon> getAlerts()
	throws SQLException, ConnectionException {

		//Unless the connection has been explicitly reset by the method setDb() it will
		//use the same database connection from start to finish of the whole Humlan session
		//as the alerts are issued by process functions and can thereby be completely unrelated
		//to any database connection i.e. positioned records in the states of windows.

		if(syAlertDBConn == null){

			// Opening this connection may throw ConnectionException, which reaches the caller.
			syAlertDBConn =  new DBConn();

		}

		return (new SyAlert(syAlertDBConn)).getAlerts();
	}

    /**
     * Keeps one entry per borrower id, newest first: an existing entry is removed and the record
     * is reinserted at position 0. For example, ids [7, 3] plus borrower 3 become [3, 7].
     */
    public static void addLatestBorrower(BorrSearchDetCon borrowerData){

		if(latestBorrower == null){
			latestBorrower = new OrderedTable<Integer, BorrSearchDetCon>();
		}

		//Remove borrower from the ordered table if it already exists
		if(latestBorrower.containsKey(borrowerData.borrIdInt)){
			latestBorrower.remove(borrowerData.borrIdInt);
		}

		latestBorrower.putAt(borrowerData.borrIdInt, borrowerData, 0);

    }

    public static void removeFromLatestBorrower(Integer borrIdInt){
    	if(latestBorrower == null){
    		return;
    	}
    	if(latestBorrower.containsKey(borrIdInt)){
    		latestBorrower.remove(borrIdInt);
    	}
    }

    /**
     * Returns the live table itself, and null before the first addLatestBorrower or after
     * resetLatestBorrower.
     */
    public static OrderedTable<Integer, BorrSearchDetCon> getLatestBorrower(){

    	return latestBorrower;

    }

    public static void resetLatestBorrower(){
    	latestBorrower = null;
    }

	/**
	 * Passes the old date as a timestamp to the renewal procedure and returns the date and time
	 * the server computes.
	 */
	public static Date getDueDate(Date oldDate)
	throws SQLException{

		SPObj spObj = new SPObj("pkg_ci_renewal.check_and_get_due_datetime");
		spObj.setIn(new Timestamp(oldDate.getTime()));
		spObj.setOutTimestamp("newDate");
		getDb().exesp(spObj);

		return spObj.getTimestamp("newDate");

	}

	/**
	 * Null or empty urls go on to the int overload as null. That opens nothing where Desktop is
	 * supported and opens about:blank in the Windows command path. With checkUrl set, the url must
	 * parse and pass a LinkCheck probe, otherwise MalformedURLException is thrown.
	 */
	public static void displayURL(String pUrl, boolean checkUrl) throws InterruptedException, IOException, MalformedURLException {

		if (pUrl != null && pUrl.length() > 0) {
	  			if (checkUrl) {
		  			LinkCheck linkCheck = new LinkCheck(1);
		  			URL url = new URL(pUrl);

		  			boolean working = linkCheck.checkLink(url);
		  			if (!working) {
		  				throw new MalformedURLException();
		  			} else {
						displayURL(pUrl, 0);
		  			}
	  			} else {
	  				displayURL(pUrl, 0); // no check here PDF,TXT, DOC
	  			}
		} else {
			displayURL(null, 0);
		}
	}

	/**
	 * Where the Java Desktop API is available, it opens url only when url names an existing
	 * regular file, does nothing otherwise, logs IOExceptions and ignores program. Without
	 * Desktop, it builds a browser command line from GlobalParams.
	 */
	public static void displayURL(String url, int program) throws InterruptedException, IOException {

		if(Desktop.isDesktopSupported()) {
			try {
				Desktop desktop = Desktop.getDesktop();
				if (url != null) {
					File file = new File(url);
					if (file.isFile()) {
						desktop.open(file);
					}
				}
			} catch (IOException e) {
				logger.debug(e.getMessage());
			}
		} else {

			boolean windows = isWindowsPlatform();
			String cmd = null;
			if (windows) {
				// no check here PDF,TXT, DOC 
				StringBuilder strbuf = new StringBuilder();
				strbuf.append(GlobalParams.WIN_BROWSER_PATH);
				strbuf.append(" ");
				strbuf.append(GlobalParams.WIN_BROWSER_FLAG);
				strbuf.append(" ");
				// An .htm or .html suffix is cut and replaced by the escaped form appended below.
				// .html is checked first because lastIndexOf(".htm") also matches inside .html.
				// For page.html, everything from the .html index on is deleted before the escaped
				// suffix is added.
				if (url != null && url.length() != 0) {
					if (url.endsWith(".htm") || url.endsWith(".html")) {
						strbuf.append(url);
						int indexHtm = strbuf.toString().lastIndexOf(".htm");
						int indexHtml = strbuf.toString().lastIndexOf(".html");
						if (indexHtml != -1) {
							strbuf.delete(indexHtml, strbuf.length());
							strbuf.append(".ht%6Dl");
						} else {
							strbuf.delete(indexHtm, strbuf.length());
							strbuf.append(".ht%6D");
						}
					} else { 
						strbuf.append(url);			
					}
				} else {
					// With no url, the program constant picks the executable name passed to the
					// browser command. Any other value, such as 0, gives about:blank.
					if (program == MSWORD) {
						strbuf.append("Winword.exe");
					} else if (program == EXCEL) {
						strbuf.append("Excel.exe");
					} else if (program == ACROBAT) {
						strbuf.append("Acrord32.exe");
					} else if (program == NOTEPAD) {
						strbuf.append("Notepad.exe");
					} else if (program == WORDPAD) {
						strbuf.append("Wordpad.exe");
					} else if (program == OUTLOOK) {
						strbuf.append("Outlook.exe");
					} else {
						strbuf.append("about:blank");
					}
				}
				Runtime.getRuntime().exec(strbuf.toString());						
			} else {
				// Elsewhere, the browser is first run with its flag and the url in parentheses and
				// waited for. A non-zero exit code triggers a second run with the url alone, which
				// is not waited for.
				cmd = GlobalParams.UNIX_BROWSER_PATH +
					  " " +
					  GlobalParams.UNIX_BROWSER_FLAG +
					  "(" + url + ")";

				Process p = Runtime.getRuntime().exec(cmd);
				int exitCode = p.waitFor();
				if (exitCode != 0) { // the specified flag is not correct,
					cmd = GlobalParams.UNIX_BROWSER_PATH + " " + url;
					p = Runtime.getRuntime().exec(cmd);
				}
			}
		}
	}

	/**
	 * Decided by whether os.name starts with Windows; a missing property gives false.
	 */
	public static boolean isWindowsPlatform() {

		String os = System.getProperty("os.name");
		if ( (os != null) &&
			 os.startsWith("Windows")) {
			 return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Decided only by the end of os.name, so names ending in XP or 2000 match.
	 */
	public static boolean isWindowsXPOr2000Platform() {

		String os = System.getProperty("os.name");
		if ( (os != null) &&
			 (os.endsWith("XP") || os.endsWith("2000"))) {
			 return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Trims the url and delegates. An IOException from starting a browser process is rewrapped as
	 * the browser exception with the same message.
	 */
	public static void launchBrowser(String url, boolean checkUrl) throws BTJBrowserException {
		try {
	  			launchBrowser(url.trim());
	  	} catch (IOException ioe) {
	  		throw new BTJBrowserException(ioe.getMessage());
	  	}
	}

	public static void launchMail(String url, boolean checkUrl) throws BTJBrowserException {
		try {
  			launchMail(url.trim());
		} catch (IOException ioe) {
	  		throw new BTJBrowserException(ioe.getMessage());
	  	}
	}

	/**
	 * Uses Desktop.browse when available and logs its IOException instead of throwing. An invalid
	 * URI makes URI.create throw IllegalArgumentException, which is not caught. Without Desktop,
	 * it runs the first configured path, in order BROWSER then BROWSER1 to BROWSER5, that names an
	 * existing file, and throws with the text key txt_wrong_browser_path when none does.
	 */
	private static void launchBrowser(String url) throws BTJBrowserException, IOException {

		//Trying to use new java desktop api,
		//fall back on old method if this existing API is not supported in java version
		if (Desktop.isDesktopSupported()) {

			URI uri = URI.create(url);

			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(uri);

			} catch (IOException e2) {
				logger.debug(e2.getMessage());
			}

		} else {
			if (validBrowser(GlobalParams.BROWSER)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER + " " + url);
			} else if (validBrowser(GlobalParams.BROWSER1)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER1 + " " + url);
			} else if (validBrowser(GlobalParams.BROWSER2)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER2 + " " + url);
			} else if (validBrowser(GlobalParams.BROWSER3)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER3 + " " + url);
			} else if (validBrowser(GlobalParams.BROWSER4)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER4 + " " + url);
			} else if (validBrowser(GlobalParams.BROWSER5)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER5 + " " + url);
			} else {
				throw new BTJBrowserException("txt_wrong_browser_path");
			}
		}


	}

	/**
	 * Opens the desktop mail client for the url. There is no command-line fallback, so without
	 * Desktop support it always throws.
	 */
	private static void launchMail(String url) throws BTJBrowserException, IOException {

		if (Desktop.isDesktopSupported()) {

			URI uri = URI.create(url);

			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.mail(uri);

			} catch (IOException e2) {
				logger.debug(e2.getMessage());
			}

		} else {
			throw new BTJBrowserException("txt_wrong_browser_path");
		}

	}

	/**
	 * Null and paths shorter than two characters are rejected before the file system is touched;
	 * otherwise the path must name an existing regular file.
	 */
	private static boolean validBrowser(String browser) {

		if (browser == null) {
			return false;
		}

		if (browser.length() < 2) {
			return false;
		}

		return (new File(browser)).isFile();

	}

	/**
	 * True only when the current user's role id is 0. A database error while loading the user is
	 * logged and gives false.
	 */
	public static boolean isBTJAdmin(){
		boolean isBTJadmin = false;

		SyUserCon syUserCon;
		try {
			syUserCon = getUserInfo();
			int currRoleint = syUserCon.roleIdint;
			if(0 == currRoleint){
				isBTJadmin = true;
			}
		} catch (SQLException e) {
			logger.debug(e.getMessage());
		}

		return isBTJadmin;
	}

	/**
	 * Computes a check digit only when the MARC standard id is 2; otherwise tStr comes back
	 * unchanged, and an error reading the standard returns an empty string. tStr is expected to be
	 * seven digits, leading zeros allowed.
	 */
	public static String createFaustnumber(String tStr)
	throws BTJFaustNumberCreationException {

		Integer marcStdId;

		try {
			marcStdId = GlobalInfo.getMarcStdId();
		}
		catch (SQLException sE) {
			logger.debug("Fel vid hämtning av marcstandard:" + sE);
			return "";
		}

		if(marcStdId.intValue() == 2) {

			// Weights applied to the seven digit positions from left to right.
			String controlStr = "2765432";
			Integer faustInt = Integer.valueOf(tStr, 10);
			int faustIntLength = faustInt.toString().length();
			int faustint = faustInt.intValue();
			int remainint = 0;

			// Starting at 7 minus the digit count skips leading zeros, which would add nothing
			// anyway. For 1234567 the weighted sum is 1*2+2*7+3*6+4*5+5*4+6*3+7*2 = 106.
			int i = 7 - faustIntLength;

			while(i < 7) {
				Integer aa = new Integer(tStr.substring(i, i+1));
				Integer bb = new Integer(controlStr.substring(i, i+1));
				remainint = remainint + (aa.intValue() * bb.intValue());
				i++;
			}

			// 106 mod 11 = 7 and 11 - 7 = 4, so the number becomes 12345674. A remainder of 0
			// keeps 0 as check digit. A result of 10 has no single digit, so the exception is
			// thrown.
			remainint = remainint%11;

			if(remainint > 0) {
				remainint = 11 - remainint;
			}

			if(remainint == 10) {
				throw new BTJFaustNumberCreationException();
			} else {
				faustint = (faustint*10) + remainint;
			}

			StringBuilder fStrBuf = new StringBuilder();

			int number;

			// Left-pads with zeros to eight digits, one zero for each leading power of ten the
			// number does not reach. Input 0123456 gives sum 77, remainder 0 and 1234560, which
			// gets one zero to become 01234560.
			for(int j = 10000000; j != 1; j=j/10) {

				number = faustint/j;

				if(number != 0) {
					break;
				}

				fStrBuf.append("0");

			}

			fStrBuf.append(Integer.toString(faustint, 10));

			StringBuilder faustStrBuf = new StringBuilder();

			// Groups the eight digits as 1, 3, 3 and 1 separated by spaces, so 12345674 becomes 1
			// 234 567 4.
			for(int ii = 0; ii < 8; ii++) {

				if(ii == 1 || ii == 4 ||ii == 7) {
					faustStrBuf.append(" ");
				}

				faustStrBuf.append(fStrBuf.charAt(ii));

			}

			return faustStrBuf.toString();

		} else {

			return tStr;

		}

	}

	/**
	 * Strips the log directory prefix by its length, so the file path must start with
	 * CURRENT_LOG_PATH. For path /logs/ and file /logs/app.log the result is app.log.
	 */
	public static String getCurrentLogFileName(){
		int len = GlobalParams.CURRENT_LOG_PATH.length();
		return GlobalParams.CURRENT_LOG_FILE.substring(len);
	}


	/**
	 * Asks the database on every call; nothing is cached.
	 */
	public static boolean isAvailableModule(String module)
	throws SQLException {
		return (new se.obteza.humlan.database.sy.Module(getDb())).isAvailable(module);
	}

	/** Sets the structure of the message of a magnetic card.*/
	public static void setCPsr_cardtrack(String CPsr_cardtrack) {
		GlobalInfo.cPsr_cardtrack = CPsr_cardtrack;
	}

	public static String getCPsr_cardtrack() {
		return cPsr_cardtrack;
	}

	public static void setCPsr_cardpreamp(String CPsr_cardpreamp) {
		GlobalInfo.cPsr_cardpreamp = CPsr_cardpreamp;
	}

	public static String getCPsr_cardpreamp() {
		return cPsr_cardpreamp;
	}

	public static void setCPcr_cardnamesep(String CPcr_cardnamesep) {
		GlobalInfo.cPcr_cardnamesep = CPcr_cardnamesep;
	}

	public static String getCPcr_cardnamesep() {
		return cPcr_cardnamesep;
	}

	/**
	 * Changes the owner prefix of every type name getter below from the next call on.
	 */
	public static void setSchema_name(String schema_name) {
		GlobalInfo.schema_name = schema_name;
	}


	/**
	 * With the default owner this returns POWN.PURCHASE_URL_TYPE; every getter below follows the
	 * same pattern.
	 */
	public static String getPurchaseURLType(){
		return schema_name + separator + purchaseURLType;
	}


	public static String getPurchaseURLTableType(){
		return schema_name + separator + purchaseURLTableType;
	}


	public static String getCatalogOAIType(){
		return schema_name + separator + catalogOAIType;
	}


	public static String getCatalogOAITableType(){
		return schema_name + separator + catalogOAITableType;
	}

	public static String getSyErrorTableType() {
		return schema_name + separator + syErrorTableType;
	}


	public static String getCatalogSetType(){
		return schema_name + separator + catalogSetType;
	}


	public static String getCatalogSetTableType(){
		return schema_name + separator + catalogSetTableType;
	}


	public static String getChangeSetType(){
		return schema_name + separator + changeSetType;
	}

	public static String getChangeSetTableType(){
		return schema_name + separator + changeSetTableType;
	}

	public static String getHitListTableType(){
		return schema_name + separator + hitListTableType;
	}

	public static String getGePremisesTableType(){
		return schema_name + separator + gePremisesTableType;
	}

	public static String getGePremisesRecordType(){
		return schema_name + separator + gePremisesRecordType;
	}

	public static String getGeOrgTableType(){
		return schema_name + separator + geOrgTableType;
	}

	public static String getGeOrgRecordType(){
		return schema_name + separator + geOrgRecordType;
	}

	public static String getLitHitListTableType(){
		return schema_name + separator + litHitListTableType;
	}

	public static String getLitHitListRecordType(){
		return schema_name + separator + litHitListRecordType;
	}

	public static String getInvoiceType(){
		return schema_name + separator + invoiceType;
	}

	public static String getInvoiceTableType(){
		return schema_name + separator + invoiceTableType;
	}

	public static String getNumberTableType(){
		return schema_name + separator + numberTableType;
	}

	public static String getVarCharTableType(){
		return schema_name + separator + varCharTableType;
	}

	public static String getBookingType(){
		return schema_name + separator + caBookingType;
	}

	public static String getBookingTableType(){
		return schema_name + separator + caBookingTableType;
	}

	public static String getCatalogFieldType(){
		return schema_name + separator + caCatalogFieldType;
	}

	public static String getCatalogRecordTableType(){
		return schema_name + separator + caCatalogRecordTableType;
	}

	public static String getCatalogPFieldType(){
		return schema_name + separator + caCatalogPFieldType;
	}

	public static String getCatalogPFieldTableType(){
		return schema_name + separator + caCatalogPFieldTableType;
	}

	public static String getImageSupplierInfoTabType(){
		return schema_name + separator + imageSupplierInfoType;
	}

	public static String getFacetTabType(){
		return schema_name + separator + facetTabType;
	}

	public static String getExtDataType(){
		return schema_name + separator + extDataType;
	}

	public static String getExtDataTableType(){
		return schema_name + separator + extDataTableType;
	}

	public static String getFormatDataTabType(){
		return schema_name + separator + formatDataTableType;
	}

	public static String getNvc2TableType(){
		return schema_name + separator + nvc2TableType;
	}

	/**
	 * The RFID flags all default to true and are only stored and returned here.
	 */
	public static boolean isRfidDoArmDisarm() {
		return rfidDoArmDisarm;
	}

	public static void setRfidDoArmDisarm(boolean rfidDoArmDisarm) {
		GlobalInfo.rfidDoArmDisarm = rfidDoArmDisarm;
	}

	public static boolean isRfidDoArmDisarmCheck() {
		return rfidDoArmDisarmCheck;
	}

	public static void setRfidDoArmDisarmCheck(boolean rfidDoArmDisarmCheck) {
		GlobalInfo.rfidDoArmDisarmCheck = rfidDoArmDisarmCheck;
	}

	public static boolean isRfidEnabled() {
		return rfidEnabled;
	}

	public static void setRfidEnabled(boolean rfidEnabled) {
		GlobalInfo.rfidEnabled = rfidEnabled;
	}




}
