package se.obteza.humlan.mainframe;

import java.util.Calendar;

/**
 * Static settings of the client: fonts, window size, colours, sizes, paths and flags.
 * <p>
 * The values below are the defaults that hold before login; the class is loaded before any
 * connection exists (the static fonts of BookitJFrame and BookitJDialog read it), so nothing here
 * touches the database.
 * <br>At login and when the unit changes, <code>GlobalInfo.reInitiate</code> fills the defaults of
 * the branch and unit from <code>pkg_sy_user.get_default</code>, and then sets every field whose
 * name equals a key of the parameter table (keys starting with "PARAM"). Those fields must
 * therefore stay public, static and not final, of type String, int, Integer, double or boolean.
 * <br>Other fields are set by the frames that own them (user settings, printer settings, the last
 * choices made in a frame).
 */
public class GlobalParams {

	// ---------------------------------------------------------------------------------------
	// Versions
	// ---------------------------------------------------------------------------------------

	/** Version of the client, printed at start and shown in the about frame. */
	public static String CLIENT_VERSION = "1.0";

	/** Build version of the client. */
	public static String CLIENT_VERSION_INTERNAL = "1.0.0";

	/** Version of the server, logged and shown in the about frame. */
	public static String S_VERSION = "";

	// ---------------------------------------------------------------------------------------
	// Fonts, window and user preferences (set from the user settings)
	// ---------------------------------------------------------------------------------------

	/** Font name of the client texts. */
	public static String clientFontName = "SansSerif";

	/** Font name of the catalogue records. */
	public static String catalogFontName = "SansSerif";

	/** Font size of the client, 7 to 17. */
	public static int fontSize = 12;

	/** Start height of a frame. */
	public static int startWindowHeight = 620;

	/** Start width of a frame. */
	public static int startWindowWidth = 1024;

	/** Sort order of the hit list of the catalogue search: 0, 1 or 2. */
	public static int sortOrderHitlist = 0;

	/** Id of the borrower used last, null if none. */
	public static Integer LAST_USED_BORR_ID = null;

	/** Department chosen last in the locate frame, null if none. */
	public static String prevDepStr = null;

	/** Location chosen last in the locate frame, null if none. */
	public static String prevLocStr = null;

	/** Status chosen last in the locate frame, null if none. */
	public static String prevstatusStr = null;

	/** Ready for shelf chosen last in the locate frame, null if none. */
	public static Boolean prevReadyForShelf = null;

	/** Print orientation: 0 = landscape, 1 = portrait. */
	public static int PRINT_ORIENTATION = 1;

	/** True when a print is scaled to fit the page. */
	public static boolean SCALE_PRINT_TO_FIT = false;

	// ---------------------------------------------------------------------------------------
	// Login and log state (set at login)
	// ---------------------------------------------------------------------------------------

	/** Id of the licence taken by the user at login. */
	public static int USER_LIC_ID = 0;

	/** True when the user may work in other units than his own. */
	public static boolean ACCESS_OTHER_UNITS = false;

	/** True when the default unit of the user is selected in the search frames. */
	public static boolean DEF_UNIT_SELECTED = false;

	/** Folder of the current log file, ending with a separator. */
	public static String CURRENT_LOG_PATH = null;

	/** Full name of the current log file, null or empty when none. */
	public static String CURRENT_LOG_FILE = null;

	// ---------------------------------------------------------------------------------------
	// Defaults of the branch and unit (set by GlobalInfo.reInitiate)
	// ---------------------------------------------------------------------------------------

	/** True when the borrower data is updated from SPAR by default. */
	public static boolean SPAR_UPD = false;

	/** Days an account is valid, null = no expiry. */
	public static Integer ACCT_VALID_DAYS = null;

	/** Days a borrower card is valid, null = no expiry. */
	public static Integer BORR_CARD_VALID_DAYS = null;

	/** Default borrower group, null if none. */
	public static Integer BORR_GRP = null;

	/** Default borrower category, null if none. */
	public static Integer BORR_CAT = null;

	/** Default place. */
	public static int PLACE_ID = 0;

	/** Default country. */
	public static int COUNTRY_ID = 0;

	/** Default country of a phone number. */
	public static int COUNTRY_T_ID = 0;

	/** Default country of an address. */
	public static int COUNTRY_A_ID = 0;

	/** True when a receipt is printed at loan. */
	public static boolean LOAN_USE_RECEIPT = false;

	/** True when a receipt is printed at renewal. */
	public static boolean RENEWAL_USE_RECEIPT = false;

	/** True when a receipt is printed at return. */
	public static boolean RETURN_USE_RECEIPT = false;

	/** True when a receipt is printed for a reservation at return. */
	public static boolean RESERVATION_USE_RECEIPT = false;

	/** Default receipt form at loan, null if none. */
	public static Integer DEFAULT_REC_TYPE_LOAN = null;

	/** Default receipt form at renewal, null if none. */
	public static Integer DEFAULT_REC_TYPE_RENEWAL = null;

	/** Default receipt form at return, null if none. */
	public static Integer DEFAULT_REC_TYPE_RETURN = null;

	/** Default time unit at loan: 0 days, 1 hours, 2 date, 3 time. */
	public static int DEFAULT_DATE_UNIT_LOAN = 0;

	/** Default time unit at renewal: 0 days, 1 hours, 2 date, 3 time. */
	public static int DEFAULT_DATE_UNIT_RENEWAL = 0;

	/** Default alert type of a message, 1 = warning. */
	public static int DEFAULT_MSG_ALERT_TYPE = 0;

	/** True when a receipt is printed automatically for a booking. */
	public static boolean AUTO_RECEIPT_BOOKING = false;

	/** True when photo copies are handed out. */
	public static boolean PHOTO_COPY_HAND_OUT = false;

	/** Default photo copy type. */
	public static int GE_PHOTO_COPY_TYPE_ID = 0;

	/** True when the social security number is used as borrower card. */
	public static boolean SO_SEC_NO_AS_BORR_CARD = false;

	/** True when a receipt is printed at a debt payment. */
	public static boolean DEPT_PAYMENT_USE_RECEIPT = false;

	/** True when receipts may be sent by email. */
	public static boolean RECEIPT_ON_EMAIL = false;

	/** True when a receipt by email is selected by default. */
	public static boolean DEFAULT_RECEIPT_ON_EMAIL = false;

	/** True when a receipt on paper is selected by default. */
	public static boolean DEFAULT_RECEIPT_ON_PAPER = true;

	// ---------------------------------------------------------------------------------------
	// Parameters, overwritten from the parameter table by GlobalInfo.reInitiate
	// ---------------------------------------------------------------------------------------

	/** First item of a choice when no choice is made. */
	public static String PARAM_NO_CHOICE_MADE = "";

	/** Item of a choice that stands for all choices. */
	public static String PARAM_ALL_CHOICES = "*";

	/** Item of a choice that stands for a missing value. */
	public static String PARAM_MISSING_VALUE = "-";

	/** Borrower name shown for a copy that was not borrowed. */
	public static String PARAM_NOT_BORROWED = "-";

	/** Time unit days. */
	public static String PARAM_DATE_UNIT_DAYS = "Days";

	/** Time unit hours. */
	public static String PARAM_DATE_UNIT_HOURS = "Hours";

	/** Time unit date. */
	public static String PARAM_DATE_UNIT_DATE = "Date";

	/** Time unit time. */
	public static String PARAM_DATE_UNIT_TIME = "Time";

	/** Header of the property column. */
	public static String PARAM_PROPERTY_HEAD = "Property";

	/** Header of the value column. */
	public static String PARAM_PROPERTY_VALUE = "Value";

	/** Put before the user id in a title. */
	public static String PARAM_USER_LEFT = " [";

	/** Put after the user id in a title. */
	public static String PARAM_USER_RIGHT = "]";

	/** Between surname and first name. */
	public static String PARAM_BORR_NAME_SEPARATOR = ", ";

	/** Between the date and the user of a creation or change. */
	public static String PARAM_CREATE_MOD_SEPARATOR = " ";

	/** Between the organisation and the circulation unit. */
	public static String PARAM_ORG_CIRC_UNIT_SEPARATOR = " - ";

	/** Between the area code and the local code of a phone number. */
	public static String PARAM_PHONE_NO_SEPARATOR = "-";

	/** True when the surname is put first in a name. */
	public static boolean PARAM_SURNAME_FIRST = true;

	/** Pattern of a shown date. */
	public static String PARAM_DATE_FORMAT = "yyyy-MM-dd";

	/** Pattern of an entered date. */
	public static String PARAM_DATE_INPUT_FORMAT = "yyyyMMdd";

	/** Pattern of a shown time. */
	public static String PARAM_TIME_FORMAT = "HH:mm";

	/** Pattern of a shown date and time. */
	public static String PARAM_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/** Pattern of an entered date and time. */
	public static String PARAM_DATE_TIME_INPUT_FORMAT = "yyyyMMdd HH:mm";

	/** Pattern of the birth date in a personal id. */
	public static String PARAM_PERSONAL_ID_DATE_FORMAT = "yyMMdd";

	/** Pattern of a decimal number. */
	public static String PARAM_DECIMAL_FORMAT = "#,##0.##";

	/** Pattern of a decimal number with more decimals. */
	public static String PARAM_DECIMAL_LONG_FORMAT = "#,##0.######";

	/** Pattern of an amount. */
	public static String PARAM_CURRENCY_FORMAT = "#,##0.00";

	/** Pattern of an amount without decimals. */
	public static String PARAM_CURRENCY_NO_DEC_FORMAT = "#,##0";

	/** Pattern of an amount in a table. */
	public static String PARAM_CURRENCY_JTABLE_FORMAT = "#,##0.00";

	// ---------------------------------------------------------------------------------------
	// Colours (rgb)
	// ---------------------------------------------------------------------------------------

	/** Background of the fields that show a record. */
	public static int RECORD_COLOR = 0xFFFFE1;

	/** Background of highlighted data. */
	public static int HIGHLIGHT_COLOR = 0xFFFF99;

	/** Cyan. */
	public static int CYAN = 0x00FFFF;

	/** Tan. */
	public static int TAN = 0xD2B48C;

	/** Background of the fields searched fuzzily. */
	public static int FUZZY_FIELD = 0xE6F0FF;

	/** Background of an e-loan row. */
	public static int E_LOAN_B_COLOR = 0xE1F5E1;

	/** Background of an ill row. */
	public static int ILL_B_COLOR = 0xFFEBCD;

	// ---------------------------------------------------------------------------------------
	// Sizes, limits and times
	// ---------------------------------------------------------------------------------------

	/** Rows fetched per call of an acquisition search. */
	public static int AC_MAX = 100;

	/** Rows fetched per call of a borrower search. */
	public static int BORR_MAX = 100;

	/** Row prefetch of a connection. */
	public static int CONN_PREFE = 10;

	/** Row prefetch of the advanced search, used when above 0. */
	public static int ADV_SEARCH_PREFETCH = 0;

	/** Row prefetch of the copy search, used when above 0. */
	public static int M_COPY_PREFETCH = 0;

	/** Row prefetch of the menu. */
	public static int MENU_PREFETCH = 100;

	/** Minutes between keep alive calls of a connection, 0 = none. */
	public static int CONN_KEEP_ALIVE = 0;

	/** Milliseconds of a flash. */
	public static int FLASH_TIME = 500;

	/** Minutes between reads of the alerts. */
	public static int ALERT_READ = 15;

	/** Max length of a label. */
	public static int LABEL_LENGTH = 20;

	/** Max bytes of a chunk written to the database. */
	public static int MAX_DATA_SIZE = 32000;

	/** Failed logins before the client exits. */
	public static int MAX_LOGIN_ATTEMPTS = 3;

	/** A drag starts only below this y. */
	public static int MIN_Y_FOR_DRAG = 5;

	/** Days from the due date of an ill to its return date. */
	public static int ILL_NR_OF_DAYS_DUE_DATE = 14;

	/** Days an old log file is kept. */
	public static int LOG_S_DAYS = 7;

	/** Default budget year. */
	public static int DEF_BUDGET_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	/** Default budget year of periodicals. */
	public static String DEF_PE_BUDGET_YEAR = Integer.toString(DEF_BUDGET_YEAR);

	/** Default sex, null if none. */
	public static Integer SEX_ID = null;

	/** Default supplier of a record, null if none. */
	public static Integer SUPPLIER_ID = null;

	/** Supplier of an ill. */
	public static Integer ILL_SUPPLIER_ID = null;

	/** Supplier of an ill ordered by Z39.50. */
	public static Integer Z_ILL_SUPPLIER_ID = null;

	// ---------------------------------------------------------------------------------------
	// Log, paths and browsers
	// ---------------------------------------------------------------------------------------

	/** True when the log is written to a file. */
	public static boolean LOG_USE = true;

	/** Level of the log: DEBUG, INFO, WARN or OFF. */
	public static String LOG_LEVEL = "INFO";

	/** Extension of a log file. */
	public static String LOG_EXT = ".log";

	/** Folders of the log file, tried in turn; "" or "." = not set. */
	public static String LOG_PATH = "";
	/**
	 * Tried after LOG_PATH, and before LOG_PATH2 and LOG_PATH3. Like LOG_PATH, "" or "." counts as
	 * not set.
	 */
	public static String LOG_PATH1 = "";
	public static String LOG_PATH2 = "";
	public static String LOG_PATH3 = "";

	/** Folder of the saved files; "" or "." = not set. */
	public static String FILE_PATH = "";

	/** Browsers, tried in turn when the desktop can't browse. */
	public static String BROWSER = null;
	/**
	 * Tried after BROWSER, in number order up to BROWSER5.
	 */
	public static String BROWSER1 = null;
	public static String BROWSER2 = null;
	public static String BROWSER3 = null;
	public static String BROWSER4 = null;
	public static String BROWSER5 = null;

	/** Program and flag that open a file on Windows when the desktop can't. */
	public static String WIN_BROWSER_PATH = "explorer";
	/**
	 * Empty by default, so by default no flag goes with WIN_BROWSER_PATH.
	 */
	public static String WIN_BROWSER_FLAG = "";

	/** Program and flag that open a file on other systems when the desktop can't. */
	public static String UNIX_BROWSER_PATH = "xdg-open";
	/**
	 * Empty by default, so by default no flag goes with UNIX_BROWSER_PATH.
	 */
	public static String UNIX_BROWSER_FLAG = "";

	/** Address of the help; the name of the frame is put after it. */
	public static String HELP_CENTRAL_URL = "http://localhost/help/";

	/** Address of the search suggestions. */
	public static String GOOGLE_SEARCH_SUGGEST_URL = "http://google.com/complete/search";

	// ---------------------------------------------------------------------------------------
	// Other settings
	// ---------------------------------------------------------------------------------------

	/** True when a borrower is looked up in SPAR online. */
	public static boolean SPAR_ONLINE = false;

	/** Address, name space, user and password of SPAR online. */
	public static String SPAR_ONLINE_URL = "";
	/**
	 * These are all empty by default, and SPAR_ONLINE is false by default.
	 */
	public static String SPAR_ONLINE_URI = "";
	public static String SPAR_ONLINE_USER = "";
	public static String SPAR_ONLINE_PASSWD = "";

	/** Kind of personal id: SocSecNoSweden, SocSecNoDenmark or another for the default. */
	public static String CLASS_PERSONAL_ID = "SocSecNoSweden";

	/** Language of the texts. */
	public static String LANG_CODE = "sv_SE";

	/** Default currency. */
	public static String DEF_CURR = "SEK";

	/** Default location, null if none. */
	public static String DEF_LOC = null;

	/** Defaults of a catalogue form, null if none. */
	public static String DEFAULT_CA_OBJ_CODE = null;
	/**
	 * Each of these is null by default, so a catalogue form gets no preset value for it.
	 */
	public static String DEFAULT_CA_PUBL_TYPE = null;
	public static String DEFAULT_CA_LANGUAGE = null;
	public static String DEFAULT_CA_COUNTRY = null;

	/** Put before a field code of a record. */
	public static String FIELD_CODE_SEP = "*\u00a4";

	/** Characters of a phone number. */
	public static String PHONE_NO = "0123456789 ";

	/** Characters of a local code. */
	public static String V_LOCAL_C = "0123456789 ";

	/** Characters of a label. */
	public static String V_LABEL_C = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/** Rule (regular expression) of a password. */
	public static String VALID_PASSWORD_CHAR = "[A-Za-z0-9]{6,30}";

	/** Fields required in an ill, comma separated. */
	public static String REQUIRED_FIELDS_ILL = "";

	/** Media types with RFID, comma separated, null if none. */
	public static String RFID_ENABLED_TYPES = null;

	/** User id shown when offline. */
	public static String OFFLINE_USER_ID = "offline";

	/** Commands of the host procedure that verify and restart the index. */
	public static String INDEX_VERIFY = "verify";
	/**
	 * INDEX_VERIFY and INDEX_RESTART go to the same host procedure.
	 */
	public static String INDEX_RESTART = "restart";

	/** True when an ill order may be sent by email. */
	public static boolean ILL_EMAIL_ORDER = false;

	/** True when a periodical order may be sent by email. */
	public static boolean PE_EMAIL_ORDER = false;

	/** True when the texts are read from the database. */
	public static boolean RESOURCES_FROM_DB = false;

	/** True when an error is sent by email with the log. */
	public static boolean SEND_LOG = false;

	/** True when the user id is shown in the titles. */
	public static boolean SHOW_USER = false;
}
