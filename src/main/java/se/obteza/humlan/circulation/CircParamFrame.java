/*
 * Swing frame for browsing and editing circulation parameter values. The user picks a parameter in
 * paramChoice, sometimes a secondary item in varChoice, and then an organisation in
 * orgCircFiltChoice; the remaining filter combos and text fields narrow the rows shown in the
 * table. Each filter change writes into filterParamCon and calls getParamValues, which queries
 * CiParameters, rebuilds pOrdTab (adding collapsible header rows for units when the chosen
 * organisation has type 1) and hands the result to the table model. The editor combos and text
 * fields are not laid out in this frame; they serve as input sources for CircParamDlg, whose
 * callback runs addParameter or updateParameter to validate into editorParamCon and write through
 * the shared connection. Changes stay uncommitted until Save, OK or the close prompt calls
 * dbConn.commit, and combo refills detach action listeners so that filling a list does not run the
 * filter handlers.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.CiAgeGroup;
import se.obteza.humlan.database.ci.CiDelayFeeLevel;
import se.obteza.humlan.database.ci.CiDelayFeeLevelCon;
import se.obteza.humlan.database.ci.CiParamCon;
import se.obteza.humlan.database.ci.CiParameters;
import se.obteza.humlan.database.ci.CiParametersCon;
import se.obteza.humlan.database.ci.CiRenewalStop;
import se.obteza.humlan.database.ci.CiRenewalStopCon;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ge.GeMsgType;
import se.obteza.humlan.database.ge.GeMsgTypeCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.sy.SyJob;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.BTJNumberFormatException;
import se.obteza.humlan.exceptions.BTJTimeFormatException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CircParamFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(CircParamFrame.class);
	
	// Constants for the columns
	private static final int COL_ORG_CIRC_UNIT=0;
	/**
	 * Each COL_ index is used both as a table column index and as the position in columnNames and
	 * dialogDataDescriptors. Those lists are filled with List.add(index, value) in ascending order
	 * starting at 0, so the constants must stay contiguous and in this order; a gap would make the
	 * add call throw, and a swap would pair a header or descriptor with the wrong column.
	 */
	private static final int COL_PREMISES=1;
	private static final int COL_LOCATION=2;
	private static final int COL_BORR_CAT=3;
	private static final int COL_MEDIA_TYPE=4;
	private static final int COL_CIRC_CAT=5;
	private static final int COL_AGE_GRP=6;
	private static final int COL_AGE_CLASS=7;
	private static final int COL_LOC_MARC=8;
	private static final int COL_FROM_DATE=9;
	private static final int COL_TO_DATE=10;
	private static final int COL_VALUE=11;
	private static final int COL_UNIT_PERIOD=12;

	// Constants for the size of the parent frame
	private static final int MIN_WIDTH=1024;
	private static final int MIN_HEIGHT=620;

	/**
	 * Markers written into CiParamCon.geOrgTypeInt by getParamValues rather than real organisation
	 * types. BUNDLED_UNIT tags a synthetic header row created once per organisation, and
	 * UN_BUNDLED_UNIT retags a real row shown under an expanded header. The table listener checks
	 * for both and treats such rows as non-editable: Enter toggles expansion and selection
	 * disables modify and remove.
	 */
	private static final int BUNDLED_UNIT = 999;
	private static final int UN_BUNDLED_UNIT = 998;

	// The different values of a param value
	private static final String VALUE_DAYS = "DAY";
	/**
	 * Unit codes compared with filterParamCon.paramUnitIdStr to choose how isValidValue parses the
	 * value field and how the table model formats the value column. VALUE_DATE is the exception:
	 * it is compared with the unit-period key, not the unit code.
	 */
	private static final String VALUE_TIME_PERIOD = "TIMEPERIOD";
	private static final String VALUE_NUMBER = "NUMBER";
	private static final String VALUE_LOGICAL = "LOGICAL";
	private static final String VALUE_TIME = "TIME";
	private static final String VALUE_AMOUNT = "CURRENCY";
	private static final String VALUE_AMOUNT_PERIOD = "CURRENCY_TIMEPERIOD";
	private static final String VALUE_SIGNAL = "ALERT";
	private static final String VALUE_DATE = "DATE";

	/**
	 * Written into a filter id field when the user picks the noValueStr entry, to tell that choice
	 * apart from allValuesStr, which leaves the same field null. Age class ids are strings, so
	 * that filter stores noValueStr itself instead.
	 */
	private static final Integer NO_VALUE = new Integer(-1);

	// Color for bundled indicator
	private static final Color bundleUnitCellColor = new Color(220, 242, 205);

	private CiParameters 	ciParameters;
	private GeOrg 			geOrg;
	private CiAgeGroup 		ciAgeGroup;
	private CircCat 		circCat;
	private BorrCat 		borrCat;
	private GeOrgMsg 		geOrgMsg;
	private GeMsgType 		geMsgType;
	private CiDelayFeeLevel ciDelayFeeLevel;
	private CiRenewalStop 	renewalStop;
	private GePrem 			gePrem;
	private Location 		location;
	private SyJob 			syJob;

	/**
	 * Premises for the chosen organisation, in the order they were added to premisesFiltChoice and
	 * premisesChoice. Because those combos start with fixed entries, a filter position minus 2 or
	 * an editor position minus 1 gives the index into this table.
	 */
	private OrderedTable<Integer, GePremCon> gePremsTab;
	/**
	 * Locations that back both location combos; the same two-entry filter prefix and one-entry
	 * editor prefix apply when converting a combo position into an id with getIdAt.
	 */
	private IdCodeNameTable<Integer, String, String> locationTab;

	/**
	 * Lookup tables whose value order matches the items appended after the fixed leading entries
	 * of the matching combos. Filter handlers subtract 2 (allValuesStr, noValueStr) and
	 * getEditorChoiceValues subtracts 1 (noValueStr) to turn a combo position into a key.
	 */
	private OrderedTable<Integer, String> borrCatOrdTab;
	private OrderedTable<Integer, String> mediaTypeOrdTab;
	private OrderedTable<Integer, String> circCatOrdTab;
	private OrderedTable<Integer, String> ageGroupOrdTab;
	private OrderedTable<String, String> ageClassOrdTab;
	/**
	 * Every parameter keyed by parameter id, loaded once in getAllParameters. Its position order
	 * matches paramChoice only after the leading noChoiceMadeStr item has been removed, which is
	 * why several methods decrement the combo index while that item is still present.
	 */
	private OrderedTable<String, CiParametersCon> paramOrdTab;
	private OrderedTable<Integer, GeMsgTypeCon> msgTypeOrdTab;
	private OrderedTable<Integer, GeOrgMsgCon> msgFormOrdTab;
	/**
	 * Unit periods for the current parameter and unit code, reloaded by getParamValues.
	 * unitPeriodChoice holds exactly these values with no leading entry, so its selected index is
	 * used as the position directly.
	 */
	private OrderedTable<String, String> unitPeriodOrdTab;
	private OrderedTable<Integer, CiDelayFeeLevelCon> ciDelayFeeLevelOrdTab;
	private OrderedTable<Integer,CiRenewalStopCon> renewalStopOrdTab;
	private OrderedTable<Integer,String>geOrgBranchTab;
	private OrderedTable<Integer,String>jobPerUnitTab;
	
	/**
	 * All organisation and unit rows, loaded once in initBTJ. Once the noChoiceMadeStr placeholder
	 * has been removed from orgCircFiltChoice, positions in that combo line up with this vector
	 * when units are listed.
	 */
	private Vector<OrgCircCon> filterOrgCircVec;
	/**
	 * Organisations offered in orgCircChoice, rebuilt by getOrgCirk. orgCircChoice positions map
	 * one to one onto this vector, which getEditorChoiceValues and isCirkUnit rely on.
	 */
	private Vector<OrgCircCon> editorOrgCircVec;
	private Vector<CiParamCon> paramVec;

	/**
	 * Rows currently shown, keyed by row position 0..n-1. getParamValues replaces the whole table
	 * rather than updating it, and then passes the new table to the model with setData.
	 */
	private OrderedTable<Integer,CiParamCon> pOrdTab;
	/**
	 * Per organisation id, whether that organisation's unit rows are listed under its header row.
	 * getParamValues(true) recreates the table with every entry false, and pressing Enter on a
	 * header row flips one entry.
	 */
	private OrderedTable<Integer,Boolean> unitBundledTab;

	// Strings for different usage
	private String noChoiceMadeStr;
	private String allValuesStr;
	private String noValueStr;
	private String renewalStatusStr;
	private String orgUnitStr;
	private String jobPerUnitStr;

	/**
	 * Query criteria passed to CiParameters.getParamValue. The filter handlers fill it one field
	 * at a time: null means unrestricted and NO_VALUE means the no-value entry was chosen.
	 */
	private CiParamCon filterParamCon;
	/**
	 * The row being added, updated or deleted. The parameter id and the secondary ids come from
	 * the filter handlers, value and dates from isValidEditorRow, the attribute ids from
	 * getEditorChoiceValues, and the row id from copySelectedDataToDescriptors.
	 */
	private CiParamCon editorParamCon;
	
	private Date todaysDate;

	/**
	 * One flag per text field. When a flag is set, the next key-release handler for that field
	 * only clears it and does nothing else; the code sets the flags around its own setText calls.
	 */
	private boolean ignoreValueTxtFldTextEventbool = false;
	private boolean ignoreLocMarcFiltTextEventbool = false;
	private boolean ignoreFromDateFiltTextEventbool = false;
	private boolean ignoreToDateFiltTextEventbool = false;
	private boolean ignoreLocMarcTextEventbool = false;
	private boolean ignoreFromDateTextEventbool = false;
	private boolean ignoreToDateTextEventbool = false;
	/**
	 * Set while the previous parameter used varChoice. Because those parameters disable the
	 * organisation filter, this flag tells paramChoice_ItemStateChanged to enable it again for an
	 * ordinary parameter.
	 */
	private boolean wasVarbool;
	/**
	 * Gate for the premises selectors, applied on top of the parameter's premises flag.
	 * initChoices sets it to true and fillChoices sets it to false when the chosen organisation
	 * does not qualify for premises.
	 */
	private boolean showPremisesChoicesBool	= false;

	// Panels
	JPanel topPanel = new JPanel();
	JPanel filterPanel = new JPanel();
	JScrollPane paramScrollPane = null;
	JPanel buttonPanel = new JPanel();
	
	// Table
	private BookitJTable<Integer, CiParamCon> paramTable = null;
	
	// Table model
	private OrderedTableModel<Integer, CiParamCon> paramTableModel = null;
	
	// List of column names
	private List<String> columnNames;

	// Strings for work
	private String lastSelectedOrgCircFilt = null;

	// Labels for filter area
	private JLabel paramLbl = new JLabel();
	private JComboBox<String> paramChoice = new JComboBox<String>();
	private JLabel varLbl = new JLabel();
	private JComboBox<String> varChoice = new JComboBox<String>();

	private JLabel orgCircLbl = new JLabel();
	private JComboBox<String> orgCircFiltChoice = new JComboBox<String>();
	/**
	 * Editor counterpart of orgCircFiltChoice. Like the other editor combos, it is handed to
	 * CircParamDlg as an input source through dialogDataDescriptors and is not added to any panel
	 * of this frame.
	 */
	private JComboBox<String> orgCircChoice = new JComboBox<String>();

	private JLabel premisesLbl = new JLabel();
	private JComboBox<String> premisesFiltChoice = new JComboBox<String>();
	private JComboBox<String> premisesChoice = new JComboBox<String>();

	private JLabel locationLbl = new JLabel();
	private JComboBox<String> locationFiltChoice = new JComboBox<String>();
	private JComboBox<String> locationChoice = new JComboBox<String>();

	private JLabel borrCatLbl = new JLabel();
	private JComboBox<String> borrCatFiltChoice = new JComboBox<String>();
	private JComboBox<String> borrCatChoice = new JComboBox<String>();

	private JLabel mediaTypeLbl = new JLabel();
	private JComboBox<String> mediaTypeFiltChoice = new JComboBox<String>();
	private JComboBox<String> mediaTypeChoice = new JComboBox<String>();

	private JLabel circCatLbl = new JLabel();
	private JComboBox<String> circCatFiltChoice = new JComboBox<String>();
	private JComboBox<String> circCatChoice = new JComboBox<String>();

	private JLabel ageGroupLbl = new JLabel();
	private JComboBox<String> ageGroupFiltChoice = new JComboBox<String>();
	private JComboBox<String> ageGroupChoice = new JComboBox<String>();

	private JLabel ageClassLbl = new JLabel();
	private JComboBox<String> ageClassFiltChoice = new JComboBox<String>();
	private JComboBox<String> ageClassChoice = new JComboBox<String>();

	private JLabel locMarcLbl = new JLabel();
	private JTextField locMarcFiltTxtFld = new JTextField();
	private JTextField locMarcTxtFld = new JTextField();

	private JLabel fromDateLbl = new JLabel();

	/**
	 * Filter and editor date fields are paired from-to in initBTJ, once for the filter pair and
	 * once for the editor pair.
	 */
	private DateJTextField fromDateFiltTxtFld = new DateJTextField(this);
	private DateJTextField fromDateTxtFld = new DateJTextField(this);

	private JLabel toDateLbl = new JLabel();

	private DateJTextField toDateFiltTxtFld = new DateJTextField(this);
	private DateJTextField toDateTxtFld = new DateJTextField(this);

	private JLabel valueLbl = new JLabel();
	private JTextField valueTxtFld = new JTextField();
	private JLabel unitLbl = new JLabel();
	private JLabel unitPeriodLbl = new JLabel();
	private JComboBox<String> unitPeriodChoice = new JComboBox<String>();

	// Buttons for buttons panel
	private AddJButton addBtn    = new AddJButton();
	private EditJButton modBtn   = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	
	/**
	 * Non-null only while the add or modify dialog exists. showDlg creates a dialog only when this
	 * is null, closeDlg resets it, and the table listener enables Save on data changes only while
	 * it is set.
	 */
	private CircParamDlg paramDlg = null;
	/**
	 * One descriptor per table column, indexed by the COL_ constants. Each descriptor links a
	 * label, an input type and an editor component; the dialog reads these and the frame fills
	 * their initial values.
	 */
	private Vector<CircParamDlg.DataEntryControlBlock> dialogDataDescriptors = new Vector<>();

	/**
	 * Permissions read in setupButtonPanel. onlyModOwnUnit limits modify and remove to rows of the
	 * logged-in branch and limits the editor organisations to that branch.
	 */
	private boolean isAllowedAdd = false;
	private boolean isAllowedMod = false;
	private boolean isAllowedRem = false;
	private boolean onlyModOwnUnit = false;

	public CircParamFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// initBTJ has to run before createTable: it creates paramTableModel, loads the parameter,
		// organisation, media type and age class lists, and fills the fixed combo entries.
		initBTJ();
		
		paramTable = createTable(paramTableModel);
		paramTable.setRowSelectionAllowed(true);
		paramTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		setLayout(new MigLayout("fill"));
		
		setupTopPanel();
		setupFilterPanel();
		setupScrollPanel();
		setupButtonPanel();
		setupContentPane();
		// Listeners are attached only after initBTJ has filled the combos, so the initial filling
		// does not run the filter handlers or the parameter handler.
		setupEventHandlers();
		
		// Each descriptor copies its label's text at this point; a label text changed later is not
		// seen by the dialog.
		setupDialogDataDescriptors();

		setLocationRelativeTo(getOwner());

		// Set the initial and minimum size of the frame
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		setSize(MIN_WIDTH, MIN_HEIGHT);
		changeMinWidthHeight();
		ensureMinSize();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);
	}
	
	/**
	 * Creates the actual table of the dialog
	 * 
	 * @param model         The table model.
	 * @return              An instantiated JTable object.
	 */
	private BookitJTable<Integer, CiParamCon> createTable(BookitJTableModel<Integer, CiParamCon> model) {
		
		BookitJTable<Integer, CiParamCon> table = new BookitJTable<Integer,CiParamCon>(model);
		
		// Handles three named property events from BookitJTable. Enter opens the modify dialog for
		// a normal row or expands and collapses a header row. A selection change loads the row
		// into the editors and sets the modify and remove buttons. A data change enables Save
		// while the dialog is open.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) { 

					CiParamCon ciParamCon = paramTable.getSelectedObject();

					// Only rows without either marker are real, editable parameter rows; the
					// marker rows are generated or retagged by getParamValues.
					if (ciParamCon != null && !ciParamCon.geOrgTypeInt.equals(BUNDLED_UNIT) && !ciParamCon.geOrgTypeInt.equals(UN_BUNDLED_UNIT)) {

						showDlg(1);
					}
					else if (ciParamCon != null) {

						// Toggle whether the units of the organization are shown
						boolean bundled = unitBundledTab.get(ciParamCon.geOrgIdInt);
						unitBundledTab.put(ciParamCon.geOrgIdInt, !bundled);
						getParamValues(false);
					}
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					CiParamCon ciParamCon = paramTable.getSelectedObject();

					if (ciParamCon != null && !ciParamCon.geOrgTypeInt.equals(BUNDLED_UNIT)	&& !ciParamCon.geOrgTypeInt.equals(UN_BUNDLED_UNIT)) {

						modBtn.setEnabled(isAllowedMod);
						remBtn.setEnabled(isAllowedRem);

						// Copies the row's displayed cell texts into the editor inputs and
						// descriptors, so a modify dialog opened afterwards starts from this row.
						copySelectedDataToDescriptors();

						// Under the own-unit restriction only rows of the logged-in branch stay
						// editable. Without it, rows whose organisation id is 0 are locked
						// instead.
						if (onlyModOwnUnit) {

							if (ciParamCon.geOrgIdInt.intValue() != GlobalInfo.getBranchId()) {
								modBtn.setEnabled(false);
								remBtn.setEnabled(false);
							}
						} 
						else {

							if (ciParamCon.geOrgIdInt.intValue() == 0) {
								modBtn.setEnabled(false);
								remBtn.setEnabled(false);
							}

						}
					} 
					else {

						// No editable row is selected, so the editors return to values derived
						// from the current filters.
						clearEditors();
						modBtn.setEnabled(false);
						remBtn.setEnabled(false);
					}
				} 
				else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {

					// The table data has been modified from the dialog, enable the save button
					if (paramDlg != null) {

						saveBtn.setEnabled(true);
					}
				}
			}
		});
		
		// String and JLabel cells both use ColoredCellRenderer with bundleUnitCellColor.
		table.setDefaultRenderer(String.class, new ColoredCellRenderer(bundleUnitCellColor));
		table.setDefaultRenderer(JLabel.class, new ColoredCellRenderer(bundleUnitCellColor));
		
		// Thirteen widths, one per COL_ constant: 98 for the organisation column and 45 for each
		// of the rest. They match the column constraints of the filter panel, so each filter sits
		// above its column.
		table.setPreferredColumnWidths(Arrays.asList(98, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45));
		
		return table;
	}

	@Override
	public void initTexts() {

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		orgUnitStr = getString("lbl_org");
		jobPerUnitStr = getString("lbl_job");
		renewalStatusStr = getString("lbl_status");

		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));
		saveBtn.setText(getString("btn_save"));

		premisesLbl.setText(getString("head_premises"));
		locationLbl.setText(getString("head_location"));
		ageClassLbl.setText(getString("head_age_class"));
		ageGroupLbl.setText(getString("head_age_group"));
		borrCatLbl.setText(getString("head_borr_cat"));
		circCatLbl.setText(getString("head_circ_cat"));
		fromDateLbl.setText(getString("head_from_date"));
		mediaTypeLbl.setText(getString("head_media_type"));
		orgCircLbl.setText(getString("head_org_circ_unit"));
		valueLbl.setText(getString("head_param_val"));
		locMarcLbl.setText(getString("head_sign"));
		toDateLbl.setText(getString("head_to_date"));
		unitPeriodLbl.setText(getString("head_unit_period"));
		paramLbl.setText(getString("lbl_parameter"));

		allValuesStr = getString("txt_all_values");
		noValueStr = getString("txt_no_value");

		// Table column headers
		columnNames = new ArrayList<>();
		columnNames.add(COL_ORG_CIRC_UNIT, getString("head_org_circ_unit"));
		columnNames.add(COL_PREMISES, getString("head_premises"));
		columnNames.add(COL_LOCATION, getString("head_location"));
		columnNames.add(COL_BORR_CAT, getString("head_borr_cat"));
		columnNames.add(COL_MEDIA_TYPE, getString("head_media_type"));
		columnNames.add(COL_CIRC_CAT, getString("head_circ_cat"));
		columnNames.add(COL_AGE_GRP, getString("head_age_group"));
		columnNames.add(COL_AGE_CLASS, getString("head_age_class"));
		columnNames.add(COL_LOC_MARC, getString("head_sign"));
		columnNames.add(COL_FROM_DATE, getString("head_from_date"));
		columnNames.add(COL_TO_DATE, getString("head_to_date"));
		columnNames.add(COL_VALUE, getString("head_param_val"));
		columnNames.add(COL_UNIT_PERIOD, getString("head_unit_period"));

	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();
		
		wasVarbool = false;

		// The organisation filter stays disabled until a parameter is chosen;
		// paramChoice_ItemStateChanged enables it.
		orgCircFiltChoice.setEnabled(false);

		filterParamCon = new CiParamCon();
		editorParamCon = new CiParamCon();

		// Every data-access object below gets this same connection, and Save, OK and canClose call
		// commit on it.
		dbConn = new DBConn(this);

		ciParameters = new CiParameters(dbConn);
		geOrg = new GeOrg(dbConn);
		ciAgeGroup = new CiAgeGroup(dbConn);
		circCat = new CircCat(dbConn);
		borrCat = new BorrCat(dbConn);
		geOrgMsg = new GeOrgMsg(dbConn);
		geMsgType = new GeMsgType(dbConn);
		ciDelayFeeLevel = new CiDelayFeeLevel(dbConn);
		renewalStop = new CiRenewalStop(dbConn);
		gePrem = new GePrem(dbConn);
		location = new Location(dbConn);
		syJob = new SyJob(dbConn);

		// Starts empty; the table model is created on it below, and later rebuilds reach the model
		// through setData.
		pOrdTab = new OrderedTable<>();
		
		try {
			
			// todaysDate becomes the default editor from-date. If fetching it fails, the error is
			// shown and setup continues.
			todaysDate = GlobalInfo.getDate();
		} 
		catch (SQLException e) {

			displayExceptionDlg(e);
		}

		// The fixed allValuesStr and noValueStr entries go in before any lookup data is appended,
		// which gives every combo the prefix that the index offsets depend on.
		initAllChoices();
		enableFilters(false);
		enableEditors(false, false);

		try {
			
			// getAllParameters must run before getAllOrgCirk, which reads the selected parameter.
			// Media types and age classes are appended after the prefixes set by initAllChoices.
			getAllParameters();
			filterOrgCircVec = geOrg.getAllOrgUnit();
			getAllOrgCirk();

			getAllMediaType();
			getAllAgeClasses();
			
		} catch (SQLException e) {

			displayExceptionDlg(e);
		}

		// Built after columnNames exists. pOrdTab is still empty at this point.
		paramTableModel = createTableModel(pOrdTab);

		// Each from-date field is linked to its to-date field and back, once for the filter pair
		// and once for the editor pair.
		fromDateFiltTxtFld.setToDateField(toDateFiltTxtFld);
		toDateFiltTxtFld.setFromDateField(fromDateFiltTxtFld);
		fromDateTxtFld.setToDateField(toDateTxtFld);
		toDateTxtFld.setFromDateField(fromDateTxtFld);

		hideVarFields();
		
		// Request focus on first choice
		SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
            	
                // invokeLater puts the focus request behind the events already queued, so it runs
                // after the current setup work has finished.
                paramChoice.requestFocusInWindow();
            }
        });

	}

	/**
	 * Creates a table model.
	 * 
	 * @return The created table model.
	 */
	private OrderedTableModel<Integer, CiParamCon> createTableModel(OrderedTable<Integer, CiParamCon> orderedTable) {

		// Instantiate the model
		return new OrderedTableModel<Integer, CiParamCon>(orderedTable, columnNames) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				CiParamCon ciParamCon = getAt(rowIndex);

				if (ciParamCon == null) {

					return null;
				}

				Object obj = null;

				switch (columnIndex) {

					case COL_ORG_CIRC_UNIT:
						String strValue = ciParamCon.unitDescStr;
						// When unitIdInt is null, unitDescStr is ignored, so rows without a unit
						// (including the BUNDLED_UNIT header rows built in getParamValues) show
						// only the organisation.
						if (ciParamCon.unitIdInt == null){
							strValue = null;
						}
						obj = Validate.formatOrgCircUnit(ciParamCon.geOrgNameStr, strValue);
						break;

					case COL_PREMISES:
						// Columns 1 to 7 share one rule: a null id shows noValueStr even if a
						// description is set. turnToString and the single noValueStr entry of each
						// editor combo depend on this exact text.
						strValue = ciParamCon.premisesDescStr;
						if (ciParamCon.premisesIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_LOCATION:
						strValue = ciParamCon.locationDescStr;
						if (ciParamCon.locationIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_BORR_CAT:
						strValue = ciParamCon.borrCatDescStr;
						if (ciParamCon.borrCatIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_MEDIA_TYPE:
						strValue = ciParamCon.mediaTypeDescStr;
						if (ciParamCon.mediaTypeIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_CIRC_CAT:
						strValue = ciParamCon.circCatDescStr;
						if (ciParamCon.circCatIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_AGE_GRP:
						strValue = ciParamCon.ageGroupDescStr;
						if (ciParamCon.ageGroupIdInt == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_AGE_CLASS:
						strValue = ciParamCon.ageClassDescStr;
						if (ciParamCon.ageClassIdStr == null){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_LOC_MARC:
						strValue = ciParamCon.locMarcStr;
						// The location mark uses no id; an empty string is treated the same as
						// null.
						if (ciParamCon.locMarcStr == null || ciParamCon.locMarcStr.isEmpty()){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_FROM_DATE:

						obj = Validate.formatDate(ciParamCon.fromDate);
						break;

					case COL_TO_DATE:
						// An empty formatted to-date shows noValueStr, the same text that
						// isValidEditorRow reads as an open-ended row when the dialog returns it.
						strValue = Validate.formatDate(ciParamCon.toDate);
						if (strValue == null || strValue.isEmpty()){
							strValue = noValueStr;
						}
						obj = strValue;
						break;

					case COL_VALUE:

						// A header row shows an asterisk and is checked first because it has no
						// paramValueDouble to format. Every other row is formatted according to
						// the filter's unit code or, for DATE periods, the row's unit period.
						if (ciParamCon.geOrgTypeInt != null && ciParamCon.geOrgTypeInt.equals(BUNDLED_UNIT)) {

							obj = "*";
						} 
						else if (filterParamCon.paramUnitIdStr.equals(VALUE_TIME)) {

							obj = Validate.formatReturnTime(ciParamCon.paramValueDouble);
						} 
						else if (filterParamCon.paramUnitIdStr.equals(VALUE_AMOUNT)
								|| filterParamCon.paramUnitIdStr.equals(VALUE_AMOUNT_PERIOD)) {

							obj = Validate.formatCurrencyJTable(ciParamCon.paramValueDouble);

						} 
						else if (ciParamCon.paramUnitPerIdStr != null && ciParamCon.paramUnitPerIdStr.equals(VALUE_DATE)) {

							// For DATE periods, paramValueDouble holds a Julian day number, which
							// is shown here as a date. isValidValue performs the reverse
							// conversion when a value is entered.
							Date date = Validate.julianDateNumberToGregorianDate(ciParamCon.paramValueDouble.intValue());
							obj = Validate.formatDate(date);

						}
						else {

							// All remaining units (days, numbers, logical values, alerts) are
							// truncated to an int; for example, 14.0 shows as 14 and 2.7 shows as
							// 2.
							Integer number = ciParamCon.paramValueDouble.intValue();
							obj = number.toString();
						}
						break;

					case COL_UNIT_PERIOD:

						obj = ciParamCon.paramUnitPerDescStr;
						break;
				}	    		

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				
				return super.getTooltipText(rowIndex, colIndex);
			}
			
		};
	}

	@Override
	public void close() {

		super.close();
		
		// Remove default button
		removeDefaultBtn();

		// Releases the data-access objects and cached tables after the base frame has closed.
		ciParameters = null;
		geOrg = null;
		ciAgeGroup = null;
		circCat = null;
		borrCat = null;
		geOrgMsg = null;
		todaysDate = null;
		msgTypeOrdTab = null;
		msgFormOrdTab = null;
		paramOrdTab = null;
		filterParamCon = null;
		editorParamCon = null;
		ciDelayFeeLevelOrdTab = null;
		renewalStopOrdTab = null;
	}

	/*
	 * Checks whether data has been changed but not saved.
	 * 
	 * @return TRUE if parent can be closed, otherwise FALSE.
	 * 
	 */
	@Override
	public boolean canClose() {

		// The enabled state of the Save button is the only record of uncommitted changes. Insert,
		// update and delete enable it, and a successful commit disables it.
		if (saveBtn.isEnabled()) {

			// Yes commits before closing. Cancel keeps the frame open. Any other answer lets the
			// frame close without committing.
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION) {

				// Save data
				try {
					
					dbConn.commit();
				} 
				catch (SQLException e) {

					displayExceptionDlg(e);
					// A failed commit keeps the frame open.
					return false;

				}
			} 
			else if (answer == JOptionPane.CANCEL_OPTION) {

				// Do not close the parent frame
				return false;
			}
		}
		return true;
	}

	private void hideVarFields() {

		// varChoice is shown only for parameters that need a secondary pick; setVarFields makes it
		// visible again.
		varLbl.setVisible(false);
		varChoice.setVisible(false);
	}

	/**
	 * Prepares varChoice for the selected parameter. For message-format and message-type
	 * parameters it clears the table and, when enabling, reloads varChoice for the organisation
	 * chosen in the filter. Delay-fee and renewal-stop parameters only have varChoice enabled or
	 * disabled, and any other parameter is left alone.
	 */
	private void enableParams(boolean state) {

		int sizeOrdTab;
		int sizeChoice;
		int index;
		int selectedIndex;

		if (paramOrdTab != null && paramOrdTab.size() > 0) {

			sizeOrdTab = paramOrdTab.size();
			sizeChoice = paramChoice.getItemCount();
			index = paramChoice.getSelectedIndex();

			// While noChoiceMadeStr is still first, paramChoice has one more item than
			// paramOrdTab, so the index is shifted back. For example, 20 parameters and 21 items
			// with item 3 selected gives parameter position 2.
			if (sizeOrdTab != sizeChoice) {

				index--;
			}

			CiParametersCon cpc = paramOrdTab.getAt(index);

			if (cpc.isSyGeMsgFormAccbool() || cpc.isSyGeMsgTypeAccbool()) {
				// The table is emptied because message rows are fetched only after a format or
				// type has been picked in varChoice.
				paramTableModel.clear();
				if (state != varChoice.isEnabled()) {

					varChoice.setEnabled(state);
				}

				if (state) {

					// When the parameter uses units, the filter position is used directly.
					// Otherwise the selected text is matched against organisation names, because
					// the filter list then leaves out unit rows and its positions no longer match
					// filterOrgCircVec.
					if (cpc.isCiUnitAccbool()) {

						selectedIndex = orgCircFiltChoice.getSelectedIndex();
					} 
					else {

						selectedIndex = getSelectedIndexNoUnit();
					}

					OrgCircCon tempCon = filterOrgCircVec.elementAt(selectedIndex);

					try {

						if (cpc.isSyGeMsgFormAccbool()) {

							// For the MSG_FEE_COPY parameter, message formats whose type id is 33
							// are removed before the list is offered.
							msgFormOrdTab = null;
							msgFormOrdTab = geOrgMsg.getAllSelectedMsg(tempCon.geOrgIdInt);
							if (cpc.getSyCiParamIdStr().equals("MSG_FEE_COPY")) {
								removeMsgTypeBillFees();
							}

							setVarFields(msgFormOrdTab, getString("lbl_message_format"));

						} 
						else {

							msgTypeOrdTab = null;
							msgTypeOrdTab = geMsgType.getAllForOrg(tempCon.geOrgIdInt);

							setVarFields(msgTypeOrdTab, getString("lbl_rem_step"));
						}

					} 
					catch (SQLException e) {

						displayExceptionDlg(e);
					}
				}
			} 
			else if (cpc.isCiDelayFeeAccbool() || cpc.isRenewalStopAccbool()) {

				varChoice.setEnabled(state);
			}
		}

	}

	/**
	 * Removes all message types that define fees for bill copy.
	 */
	private void removeMsgTypeBillFees() {
		// Keys are collected first and removed after the scan, so the table is not changed while
		// its enumeration is still running.
		List<Integer> toDelete = new ArrayList<>();
		Enumeration<GeOrgMsgCon> e = msgFormOrdTab.elements();
		while (e.hasMoreElements()) {
			GeOrgMsgCon msgCon = e.nextElement();
			if (msgCon.syGeMsgTypeIdInt.intValue() == 33) {
				Integer key = msgFormOrdTab.getKey(msgCon);
				toDelete.add(key);
			}
		}

		for (int i = 0; i < toDelete.size(); i++) {
			Integer key = toDelete.get(i);
			msgFormOrdTab.remove(key);
		}
	}

	/**
	 * Gets the selected index when there's no org unit for the selected parameter.
	 * 
	 * @return The selected index for the current org unit.
	 */
	private int getSelectedIndexNoUnit() {

		// Returns the first filterOrgCircVec position whose organisation name equals the selected
		// text, or -1 if none does. When names repeat, the first match is returned.
		String orgNameStr = (String) orgCircFiltChoice.getSelectedItem();
		int size = filterOrgCircVec.size();

		for (int i = 0; i < size; i++) {

			OrgCircCon tempCon = filterOrgCircVec.elementAt(i);

			if (tempCon.geOrgNameStr.equals(orgNameStr)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Gets the GeOrg type by looking at the GeOrg id. If not found -1 is returned.
	 * 
	 * @param geOrgIdInt Id to the GeOrg.
	 * 
	 * @return The GeOrg type.
	 */
	private int getGeOrgType(Integer geOrgIdInt) {

		// Linear scan over filterOrgCircVec. getParamValues calls it once per fetched row, so the
		// cost grows with rows times organisations.
		int size = filterOrgCircVec.size();

		for (int i = 0; i < size; i++) {

			OrgCircCon tempCon = filterOrgCircVec.elementAt(i);

			if (tempCon.geOrgIdInt.equals(geOrgIdInt)) {

				return tempCon.geOrgTypeInt;
			}
		}

		return -1;
	}

	/**
	 * Enables or disables the filter editors depending on the selected parameter.
	 * 
	 * @param state If TRUE the filter editors is enabled.
	 */
	private void enableFilters(boolean state) {
		// The date filters follow state for every parameter. Each attribute filter follows state
		// only if the selected parameter uses that attribute and is forced off otherwise. The
		// state checks avoid calling the setter when nothing would change.
		if (state != fromDateFiltTxtFld.isEditable()) {

			fromDateFiltTxtFld.setEditable(state);
		}

		if (state != toDateFiltTxtFld.isEditable()) {

			toDateFiltTxtFld.setEditable(state);
		}

		// With no parameter list loaded, every filter simply follows state.
		if (paramOrdTab != null && paramOrdTab.size() > 0) {
			int sizeOrdTab = paramOrdTab.size();
			int sizeChoice = paramChoice.getItemCount();
			int index = paramChoice.getSelectedIndex();

			if (sizeOrdTab != sizeChoice) {
				index--;
			}

			CiParametersCon cpc = paramOrdTab.getAt(index);

			// The premises filter also needs showPremisesChoicesBool, which fillChoices clears
			// when the chosen organisation does not qualify for premises.
			if (cpc.isPremisesAccbool() && showPremisesChoicesBool) {
				if (state != premisesFiltChoice.isEnabled()) {

					premisesFiltChoice.setEnabled(state);
				}
			} else {

				premisesFiltChoice.setEnabled(false);
			}

			if (cpc.isLocationAccbool()) {
				if (state != locationFiltChoice.isEnabled()) {

					locationFiltChoice.setEnabled(state);
				}
			} else {

				locationFiltChoice.setEnabled(false);
			}

			if (cpc.isCiBorrCatAccbool()) {
				if (state != borrCatFiltChoice.isEnabled()) {

					borrCatFiltChoice.setEnabled(state);
				}
			} else {

				borrCatFiltChoice.setEnabled(false);
			}

			if (cpc.isCaMediaTypeAccbool()) {
				if (state != mediaTypeFiltChoice.isEnabled()) {

					mediaTypeFiltChoice.setEnabled(state);
				}
			} else {

				mediaTypeFiltChoice.setEnabled(false);
			}

			if (cpc.isCiCatAccbool()) {
				if (state != circCatFiltChoice.isEnabled()) {

					circCatFiltChoice.setEnabled(state);
				}
			} else {

				circCatFiltChoice.setEnabled(false);
			}

			if (cpc.isCiAgeGrpAccbool()) {
				if (state != ageGroupFiltChoice.isEnabled()) {

					ageGroupFiltChoice.setEnabled(state);
				}
			} else {

				ageGroupFiltChoice.setEnabled(false);
			}

			if (cpc.isSyCaAgeGrpAccbool()) {
				if (state != ageClassFiltChoice.isEnabled()) {

					ageClassFiltChoice.setEnabled(state);
				}
			} else {

				ageClassFiltChoice.setEnabled(false);
			}

			if (cpc.isLocationMarcAccbool()) {
				if (state != locMarcFiltTxtFld.isEditable()) {

					locMarcFiltTxtFld.setEditable(state);
				}
			} else {

				locMarcFiltTxtFld.setEditable(false);
			}

		} else {

			if (state != premisesFiltChoice.isEnabled()) {

				premisesFiltChoice.setEnabled(state);
			}

			if (state != locationFiltChoice.isEnabled()) {

				locationFiltChoice.setEnabled(state);
			}

			if (state != borrCatFiltChoice.isEnabled()) {

				borrCatFiltChoice.setEnabled(state);
			}

			if (state != mediaTypeFiltChoice.isEnabled()) {

				mediaTypeFiltChoice.setEnabled(state);
			}

			if (state != circCatFiltChoice.isEnabled()) {

				circCatFiltChoice.setEnabled(state);
			}

			if (state != ageGroupFiltChoice.isEnabled()) {

				ageGroupFiltChoice.setEnabled(state);
			}

			if (state != ageClassFiltChoice.isEnabled()) {

				ageClassFiltChoice.setEnabled(state);
			}

			if (state != locMarcFiltTxtFld.isEditable()) {

				locMarcFiltTxtFld.setEditable(state);
			}
		}
	}

	/**
	 * Enables or disables the editors depending on the selected parameter.
	 * 
	 * @param state    If TRUE the editors is enabled.
	 * @param restrict If TRUE the editors are disabled regardless of state.
	 */
	private void enableEditors(boolean state, boolean restrict) {

		int sizeOrdTab;
		int sizeChoice;
		int index;

		// An empty orgCircChoice or a restrict request forces every editor off, because a row
		// cannot be edited without an organisation to assign.
		boolean canChangebool = true;
		if (orgCircChoice.getItemCount() == 0 || restrict) {
			canChangebool = false;
			state = false;
		}

		if (state != valueTxtFld.isEditable()) {

			valueTxtFld.setEditable(state);
		}

		if (state != fromDateTxtFld.isEditable()) {

			fromDateTxtFld.setEditable(state);
		}

		if (state != toDateTxtFld.isEditable()) {

			toDateTxtFld.setEditable(state);
		}

		// Per-attribute enabling mirrors enableFilters, with an additional organisation selector
		// controlled by isGeOrgAccbool.
		if (canChangebool && paramOrdTab != null && paramOrdTab.size() > 0) {

			sizeOrdTab = paramOrdTab.size();
			sizeChoice = paramChoice.getItemCount();
			index = paramChoice.getSelectedIndex();

			if (sizeOrdTab != sizeChoice) {

				index--;
			}

			CiParametersCon cpc = paramOrdTab.getAt(index);

			if (cpc.isGeOrgAccbool()) {

				if (state != orgCircChoice.isEnabled()) {

					orgCircChoice.setEnabled(state);
				}
			} 
			else {

				orgCircChoice.setEnabled(false);
			}

			if (cpc.isPremisesAccbool() && showPremisesChoicesBool) {

				if (state != premisesChoice.isEnabled()) {

					premisesChoice.setEnabled(state);
				}
			} 
			else {

				premisesChoice.setEnabled(false);
			}

			if (cpc.isLocationAccbool()) {

				if (state != locationChoice.isEnabled()) {

					locationChoice.setEnabled(state);
				}
			} 
			else {

				locationChoice.setEnabled(false);
			}

			if (cpc.isCiBorrCatAccbool()) {

				if (state != borrCatChoice.isEnabled()) {

					borrCatChoice.setEnabled(state);
				}
			} 
			else {

				borrCatChoice.setEnabled(false);
			}

			if (cpc.isCaMediaTypeAccbool()) {

				if (state != mediaTypeChoice.isEnabled()) {

					mediaTypeChoice.setEnabled(state);
				}
			} 
			else {

				mediaTypeChoice.setEnabled(false);
			}

			if (cpc.isCiCatAccbool()) {

				if (state != circCatChoice.isEnabled()) {

					circCatChoice.setEnabled(state);
				}
			} 
			else {

				circCatChoice.setEnabled(false);
			}

			if (cpc.isCiAgeGrpAccbool()) {

				if (state != ageGroupChoice.isEnabled()) {

					ageGroupChoice.setEnabled(state);
				}
			} 
			else {

				ageGroupChoice.setEnabled(false);
			}

			if (cpc.isSyCaAgeGrpAccbool()) {

				if (state != ageClassChoice.isEnabled()) {

					ageClassChoice.setEnabled(state);
				}
			} 
			else {

				ageClassChoice.setEnabled(false);
			}

			if (cpc.isLocationMarcAccbool()) {

				if (state != locMarcTxtFld.isEditable()) {

					locMarcTxtFld.setEditable(state);
				}
			} 
			else {

				locMarcTxtFld.setEditable(false);
			}

		} else {

			if (state != orgCircChoice.isEnabled()) {

				orgCircChoice.setEnabled(state);
			}

			if (state != premisesChoice.isEnabled()) {

				premisesChoice.setEnabled(state);
			}

			if (state != locationChoice.isEnabled()) {

				locationChoice.setEnabled(state);
			}

			if (state != borrCatChoice.isEnabled()) {

				borrCatChoice.setEnabled(state);
			}

			if (state != mediaTypeChoice.isEnabled()) {

				mediaTypeChoice.setEnabled(state);
			}

			if (state != circCatChoice.isEnabled()) {

				circCatChoice.setEnabled(state);
			}

			if (state != ageGroupChoice.isEnabled()) {

				ageGroupChoice.setEnabled(state);
			}

			if (state != ageClassChoice.isEnabled()) {

				ageClassChoice.setEnabled(state);
			}

			if (state != locMarcTxtFld.isEditable()) {

				locMarcTxtFld.setEditable(state);

				// In this fallback branch, unitPeriodChoice follows state only when it has periods
				// to offer, and it is switched off when changing is blocked.
				if (canChangebool) {
					unitPeriodChoice.setEnabled(state && unitPeriodChoice.getItemCount() > 0);
				} 
				else {
					unitPeriodChoice.setEnabled(false);
				}
			}
		}
	}

	private boolean existsActionListenerFor(JComboBox<String> selector) {
		
		// Returns true if any action listener is attached, not only one of this frame's.
		ActionListener[] listeners = selector.getActionListeners();
		return listeners.length > 0;
	}
	
	private void stopActionListenerFor(JComboBox<String> selector) {
		
		// Removes every action listener on the combo. startActionListenerFor then attaches a fresh
		// CircParamFrameActionListener, not the instance originally registered.
		ActionListener[] listeners = selector.getActionListeners();
		for (ActionListener listener : listeners) {
			
			selector.removeActionListener(listener);
		}
	}
	
	private void startActionListenerFor(JComboBox<String> selector) {
		
		selector.addActionListener(new CircParamFrameActionListener());
	}
	
	/**
	 * Sets up choice in a safe way. First any existing action listener is stopped for the 
	 * selector and then re-started after the change regardless of where in the calling flow
	 * you are!
	 * 
	 * @param selector
	 * @param firstSelectableItem
	 * @param secondSelectableItem (optional!!)
	 */
	private void setInitialState(JComboBox<String> selector, String firstSelectableItem, String secondSelectableItem) {
		
		// Listeners are detached while the items change, because adding the first item or clearing
		// the list changes the selection and can fire action events that would run a filter
		// handler on a half-built list.
		boolean existListener = existsActionListenerFor(selector);
		if (existListener) {
		
			stopActionListenerFor(selector);
		}

		selector.removeAllItems();
		
		if (firstSelectableItem != null) {
			
			selector.addItem(firstSelectableItem);
		}

		if (secondSelectableItem != null) {
			
			selector.addItem(secondSelectableItem);
		}
		
		// Only combos that had a listener get one back, so combos that were never wired in
		// setupEventHandlers stay without one.
		if (existListener) {
		
			startActionListenerFor(selector);
		}
	}
	
	/**
	 * Sets all combo boxes into their default state 
	 */
	private void initAllChoices() {

		// These combos are hidden while they are refilled and shown again at the end.
		orgCircFiltChoice.setVisible(false);
		mediaTypeFiltChoice.setVisible(false);
		mediaTypeChoice.setVisible(false);
		ageClassFiltChoice.setVisible(false);
		ageClassChoice.setVisible(false);
		orgCircChoice.setVisible(false);

		setInitialState(orgCircFiltChoice, noChoiceMadeStr, null);

		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the second item in the list
		setInitialState(mediaTypeFiltChoice, allValuesStr, noValueStr);
		// Editor combos start with noValueStr alone, so lookup items appended later sit at
		// position 1 onwards; this matches the minus-one offsets in getEditorChoiceValues.
		setInitialState(mediaTypeChoice, noValueStr, null);
		
		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the second item in the list
		setInitialState(ageClassFiltChoice, allValuesStr, noValueStr);
		setInitialState(ageClassChoice, noValueStr, null);
		
		// initChoices empties orgCircChoice, so its noChoiceMadeStr placeholder is added after it.
		initChoices();

		orgCircChoice.addItem(noChoiceMadeStr);
		orgCircChoice.setSelectedItem(noChoiceMadeStr);

		orgCircFiltChoice.setVisible(true);
		mediaTypeFiltChoice.setVisible(true);
		mediaTypeChoice.setVisible(true);
		ageClassFiltChoice.setVisible(true);
		ageClassChoice.setVisible(true);
		orgCircChoice.setVisible(true);
	}

	/**
	 * Inits the filter and param editors. The paramChoice is not part of this.
	 */
	private void initChoices() {

		// Resets the organisation-dependent selectors to their fixed entries. The media type and
		// age class combos keep their items and only have their selection reset, since those lists
		// are loaded without an organisation id.
		borrCatFiltChoice.setVisible(false);
		circCatFiltChoice.setVisible(false);
		ageGroupFiltChoice.setVisible(false);
		orgCircChoice.setVisible(false);
		circCatChoice.setVisible(false);
		ageGroupChoice.setVisible(false);
		unitPeriodChoice.setVisible(false);

		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the 
		// second item in the list
		setInitialState(premisesFiltChoice, allValuesStr, noValueStr);
		
		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the
		// second item in the list
		setInitialState(locationFiltChoice, allValuesStr, noValueStr);
		
		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the
		// second item in the list
		setInitialState(borrCatFiltChoice, allValuesStr, noValueStr);
		
		// Selecting allValuesStr with the listeners detached resets the filter without starting a
		// query.
		boolean existListener = existsActionListenerFor(mediaTypeFiltChoice);
		stopActionListenerFor(mediaTypeFiltChoice);
		mediaTypeFiltChoice.setSelectedItem(allValuesStr);
		
		if (existListener) {
			
			startActionListenerFor(mediaTypeFiltChoice);
		}
		
		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the
		// second item in the list
		// 
		setInitialState(circCatFiltChoice, allValuesStr, noValueStr);
		
		// IMPORTANT!!!! allValuesStr must be the first and noValueStr must be the
		// second item in the list
		setInitialState(ageGroupFiltChoice, allValuesStr, noValueStr);
		
		existListener = existsActionListenerFor(ageClassFiltChoice);
		stopActionListenerFor(ageClassFiltChoice);
		ageClassFiltChoice.setSelectedItem(allValuesStr);
		
		if (existListener) {
			
			startActionListenerFor(ageClassFiltChoice);
		}
		
		//
		// Initializations for the table editors
		//
		setInitialState(orgCircChoice, null, null);
		
		//
		// IMPORTANT!!!! noValueStr should be the ONLY item in the list!
		//
		setInitialState(premisesChoice, noValueStr, null);
		
		//
		// IMPORTANT!!!! noValueStr should be the ONLY item in the list!
		//
		setInitialState(locationChoice, noValueStr, null);
		
		//
		// IMPORTANT!!!! noValueStr should be the ONLY item in the list!
		//
		setInitialState(borrCatChoice, noValueStr, null);
		borrCatChoice.setSelectedItem(noValueStr);
		existListener = existsActionListenerFor(mediaTypeChoice);
		stopActionListenerFor(mediaTypeChoice);
		mediaTypeChoice.setSelectedItem(noValueStr);
		
		if (existListener) {
			
			startActionListenerFor(mediaTypeChoice);
		}
		
		//
		// IMPORTANT!!!! noValueStr should be the ONLY item in the list!
		//
		setInitialState(circCatChoice, noValueStr, null);
		circCatChoice.setSelectedItem(noValueStr);
		
		//
		// IMPORTANT!!!! noValueStr should be the ONLY item in the list!
		//
		setInitialState(ageGroupChoice, noValueStr, null);
		
		existListener = existsActionListenerFor(ageClassChoice);
		stopActionListenerFor(ageClassChoice);
		ageClassChoice.setSelectedItem(noValueStr);
		
		if (existListener) {
				
			startActionListenerFor(ageClassChoice);
		}
			
		// Emptied here; getParamValues refills it with the current parameter's periods.
		setInitialState(unitPeriodChoice, null, null);

		borrCatFiltChoice.setVisible(true);
		circCatFiltChoice.setVisible(true);
		ageGroupFiltChoice.setVisible(true);
		orgCircChoice.setVisible(true);
		circCatChoice.setVisible(true);
		ageGroupChoice.setVisible(true);
		unitPeriodChoice.setVisible(true);

		// Sets every ignore flag, so the next key-release handler of each field only clears its
		// flag.
		ignoreValueTxtFldTextEventbool = true;
		ignoreLocMarcFiltTextEventbool = true;
		ignoreLocMarcTextEventbool = true;
		ignoreFromDateFiltTextEventbool = true;
		ignoreFromDateTextEventbool = true;
		ignoreToDateFiltTextEventbool = true;
		ignoreToDateTextEventbool = true;
		// The premises selectors are allowed again until fillChoices decides otherwise for the
		// chosen organisation.
		showPremisesChoicesBool = true;

		// Filters show allValuesStr (no restriction). Editors show noValueStr, an empty value, or
		// today's from-date, which are the same defaults that clearEditors derives from
		// unrestricted filters.
		valueTxtFld.setText("");
		locMarcFiltTxtFld.setText(allValuesStr);
		locMarcTxtFld.setText(noValueStr);
		fromDateFiltTxtFld.setText(allValuesStr);
		fromDateTxtFld.setText(Validate.formatDate(todaysDate));
		toDateFiltTxtFld.setText(allValuesStr);
		toDateTxtFld.setText(noValueStr);
	}

	/**
	 * Gets all params and puts them into the choice paramChoice.
	 * 
	 * @see se.obteza.humlan.database.ci.CiParameters#getAllParams()
	 */
	private void getAllParameters() throws SQLException {

		paramOrdTab = ciParameters.getAllParams();
		
		paramChoice.setVisible(false);
		// noChoiceMadeStr goes first, so paramChoice has one more item than paramOrdTab until the
		// first real pick removes it.
		setInitialState(paramChoice, noChoiceMadeStr, null);

		Enumeration<CiParametersCon> e = paramOrdTab.elements();

		while (e.hasMoreElements()) {

			CiParametersCon cpc = e.nextElement();
			paramChoice.addItem(cpc.getNameStr());
		}

		paramChoice.setMaximumRowCount(30);
		paramChoice.setVisible(true);
	}

	/**
	 * Puts all organizational units into the choice orgCircFiltChoice.
	 * 
	 * @see se.obteza.humlan.database.ge.GeOrg#getAllOrgUnit()
	 */
	private void getAllOrgCirk() {

		boolean showUnitbool = true;
		int index = paramChoice.getSelectedIndex();

		if (index >= 0) {
			CiParametersCon cpc = paramOrdTab.getAt(index);

			if (cpc != null) {

				showUnitbool = cpc.isCiUnitAccbool();
			}
		}
		
		int size = filterOrgCircVec.size();
		orgCircFiltChoice.setVisible(false);

		boolean existsListener = existsActionListenerFor(orgCircFiltChoice);
		stopActionListenerFor(orgCircFiltChoice);
		
		orgCircFiltChoice.removeAllItems();
		orgCircFiltChoice.addItem(noChoiceMadeStr);

		for (int i = 0; i < size; i++) {

			OrgCircCon tempCon = filterOrgCircVec.elementAt(i);

			// Organisation-level rows (null unitIdInt) are always listed. Unit rows are listed
			// only when the current parameter uses units.
			if (tempCon.unitIdInt == null) {

				orgCircFiltChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));

			} 
			else if (showUnitbool) {

				orgCircFiltChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr));
			}
		}
		
		if (existsListener) {
			
			startActionListenerFor(orgCircFiltChoice);
		}

		// The listener has already been reattached, so selecting the remembered entry fires the
		// action listener, which runs orgCircFiltChoice_ItemStateChanged again for that
		// organisation.
		if (lastSelectedOrgCircFilt != null) {

			orgCircFiltChoice.setSelectedItem(lastSelectedOrgCircFilt);
		}

		orgCircFiltChoice.setVisible(true);
	}

	/**
	 * Gets the media types and puts them into both of the choices
	 * mediaTypeFiltChoice and mediaTypeChoice.
	 */
	private void getAllMediaType() throws SQLException {

		// Appended after the allValuesStr and noValueStr filter prefix and the noValueStr editor
		// prefix set by initAllChoices; the offsets of 2 and 1 used elsewhere rely on this layout.
		mediaTypeOrdTab = GlobalInfo.getAllMediaTypes();

		mediaTypeFiltChoice.setVisible(false);
		mediaTypeChoice.setVisible(false);
		Enumeration<String> e = mediaTypeOrdTab.elements();

		while (e.hasMoreElements()) {

			String tempStr = e.nextElement();
			mediaTypeFiltChoice.addItem(tempStr);
			mediaTypeChoice.addItem(tempStr);
		}

		mediaTypeFiltChoice.setVisible(true);
		mediaTypeChoice.setVisible(true);
	}

	/**
	 * Gets the age classes and puts them into both of the choices
	 * ageClassFiltChoice and ageClassChoice.
	 */
	private void getAllAgeClasses() throws SQLException {

		// Same layout as the media types: two fixed filter entries and one fixed editor entry come
		// before the age classes.
		ageClassOrdTab = GlobalInfo.getAllAgeClasses();

		ageClassFiltChoice.setVisible(false);
		ageClassChoice.setVisible(false);
		Enumeration<String> e = ageClassOrdTab.elements();

		while (e.hasMoreElements()) {

			String tempStr = e.nextElement();
			ageClassFiltChoice.addItem(tempStr);
			ageClassChoice.addItem(tempStr);
		}

		ageClassFiltChoice.setVisible(true);
		ageClassChoice.setVisible(true);
	}

	/**
	 * Puts objects from the the ordTab into the choice varChoice and sets the label varLbl.
	 * 
	 * @param ordTab The ordered table with objects.
	 * @param label  The label to be displayed in front of varChoice.
	 */
	private void setVarFields(OrderedTable<Integer, ?> ordTab, String label) {
		varLbl.setText(label);
		int size = ordTab.size();
		varChoice.setVisible(false);
		varChoice.removeAllItems();
		// The first item is noChoiceMadeStr. varChoice_ItemStateChanged removes it on the first
		// real pick, after which varChoice positions equal ordTab positions.
		varChoice.addItem(noChoiceMadeStr);

		for (int i = 0; i < size; i++) {

			// The display text depends on the element type. Plain string tables, such as branches
			// and jobs, are cast directly.
			Object o = ordTab.getAt(i);

			if (o instanceof CiDelayFeeLevelCon) {

				varChoice.addItem(((CiDelayFeeLevelCon) o).nameStr);

			} 
			else if (o instanceof GeOrgMsgCon) {

				varChoice.addItem(((GeOrgMsgCon) o).descrStr);

			} 
			else if (o instanceof GeMsgTypeCon) {

				varChoice.addItem(((GeMsgTypeCon) o).getName());

			} 
			else if (o instanceof CiRenewalStopCon) {
				
				varChoice.addItem(((CiRenewalStopCon) o).getName());
			} 
			else {

				varChoice.addItem((String) o);
			}
		}

		varLbl.setVisible(true);
		varChoice.setVisible(true);
	}

	/**
	 * Checks that all required editors is filed in.
	 * 
	 * @return TRUE if all is filed in otherwise FALSE.
	 */
	private boolean checkRequiredEditors() {

		boolean answer = true;

		// A row needs a value and a from-date. Beyond that it passes if the organisation selector
		// is enabled or the selected entry is a unit, and fails otherwise.
		if (valueTxtFld.getText().length() == 0 || fromDateTxtFld.getText().length() == 0) {

			answer = false;

		} else if (orgCircChoice.isEnabled() || isCirkUnit()) {

		} else {

			answer = false;
		}

		return answer;
	}

	/**
	 * Checks if the field orgCircChoice contains a organizational unit.
	 * 
	 * @return TRUE if there is a unit otherwise FALSE.
	 */
	private boolean isCirkUnit() {

		// Returns false when the selected orgCircChoice entry has no unit id, meaning it is an
		// organisation-level entry.
		boolean answer = true;
		int index = orgCircChoice.getSelectedIndex();
		OrgCircCon tempCon = editorOrgCircVec.elementAt(index);

		if (tempCon.unitIdInt == null) {

			answer = false;

		}

		return answer;
	}

	/**
	 * Enables or disables the button addBtn and remBtn.
	 */
	private void checkAddEditors() {

		// An enabled modify button means a row was selected, so any editor change switches back to
		// add mode by disabling modify and remove. Otherwise Add is enabled once the required
		// inputs are filled.
		if (modBtn.isEnabled()) {

			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
			addBtn.setEnabled(isAllowedAdd);

		} else if (checkRequiredEditors()) {

			if (paramTableModel.getRowCount() > 0) {

				if (paramTable.getSelectedRow() == -1) {

					modBtn.setEnabled(false);
					remBtn.setEnabled(false);
				}

				addBtn.setEnabled(isAllowedAdd);

			} else {

				addBtn.setEnabled(isAllowedAdd);
				modBtn.setEnabled(false);
				remBtn.setEnabled(false);
			}
		}

	}

	/**
	 * Gets all organizational units by means of branch id, and puts them into the
	 * orgCircChoice choice.
	 * 
	 * @see se.obteza.humlan.database.ge.GeOrg#getAllOverOrgUnit(Integer,
	 *      Integer, boolean)
	 */
	private void getOrgCirk() throws SQLException {

		// Restricted users may pick only their own branch, taken from the filter rows. For
		// parameters without units, only the branch's organisation-level row (null unitIdInt) is
		// offered.
		if (onlyModOwnUnit) {

			int size = filterOrgCircVec.size();
			
			if (editorOrgCircVec == null) {
				
				editorOrgCircVec = new Vector<>();
			} 
			else {
				
				editorOrgCircVec.clear();
			}

			int index = paramChoice.getSelectedIndex();
			CiParametersCon cpc = paramOrdTab.getAt(index);

			for (int i = 0; i < size; i++) {

				OrgCircCon tempCon = filterOrgCircVec.elementAt(i);
				
				if (tempCon.geOrgIdInt.intValue() == GlobalInfo.getBranchId() && (cpc.isCiUnitAccbool()
						|| tempCon.unitIdInt == null)) {

					editorOrgCircVec.add(tempCon);
				} 
			}

		} 
		else {

			// Unrestricted users get the rows that getAllOverOrgUnit returns for the filter's
			// organisation and unit.
			editorOrgCircVec = geOrg.getAllOverOrgUnit(filterParamCon.geOrgIdInt, filterParamCon.unitIdInt, false);
		}

		int size = editorOrgCircVec.size();
		orgCircChoice.setVisible(false);

		boolean existsListener = existsActionListenerFor(orgCircChoice);
		stopActionListenerFor(orgCircChoice);
		
		orgCircChoice.removeAllItems();

		for (int i = 0; i < size; i++) {

			OrgCircCon tempCon = editorOrgCircVec.elementAt(i);

			if (tempCon.unitIdInt == null) {

				orgCircChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));

			} 
			else {

				orgCircChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr));
			}
		}

		if (existsListener) {
			
			startActionListenerFor(orgCircChoice);
		}
		
		orgCircChoice.setVisible(true);

		// With no organisation to assign, the editors are disabled.
		if (orgCircChoice.getItemCount() == 0) {

			enableEditors(false, false);
		}

	}

	/**
	 * Gets all parameters by sending the object filterParamCon to
	 * CiParameters method.
	 * 
	 * @param resetUnitBundledTab Should the bundle table be reset or not. Set to true if unittypes should act as bundles, otherwise false.
	 * 
	 * @see se.obteza.humlan.database.ci.CiParameters#getParamValue(CiParamCon)
	 */
	private boolean getParamValues(boolean resetUnitBundledTab) {

		// true starts with every organisation's units collapsed. false keeps the user's toggles,
		// which is what the Enter handler on header rows needs.
		if (resetUnitBundledTab) {

			unitBundledTab = new OrderedTable<>();
		}

		pOrdTab = new OrderedTable<>();
		// The buttons that act on a selected row are disabled before the rebuild.
		remBtn.setEnabled(false);
		modBtn.setEnabled(false);
		removeDefaultBtn();

		try {

			paramVec = ciParameters.getParamValue(filterParamCon);
			// Unit periods depend only on the unit code and the parameter. The combo is rebuilt
			// with its listeners detached and is enabled only if it has periods.
			unitPeriodOrdTab = ciParameters.getAllPeriodsForUnit(filterParamCon.paramUnitIdStr, filterParamCon.paramIdStr);
			int size = unitPeriodOrdTab.size();
			unitPeriodChoice.setVisible(false);

			boolean hasListener = existsActionListenerFor(unitPeriodChoice);
			stopActionListenerFor(unitPeriodChoice);
			unitPeriodChoice.removeAllItems();

			for (int i = 0; i < size; i++) {

				unitPeriodChoice.addItem(unitPeriodOrdTab.getAt(i));
			}

			if (hasListener) {
				
				startActionListenerFor(unitPeriodChoice);
			}
			
			unitPeriodChoice.setVisible(true);
			unitPeriodChoice.setEnabled(size > 0);
			// For example, a unit description of days is shown as (days) next to the filters.
			unitLbl.setText("(" + filterParamCon.paramUnitDescStr + ")");

			// Rows are grouped only when the filter organisation's type is 1. Otherwise they are
			// copied in query order with keys 0..n-1.
			if (filterParamCon.geOrgTypeInt.intValue() != 1) {

				for (int i = 0; i < paramVec.size(); i++) {

					pOrdTab.put(i, paramVec.get(i));
				}

			} 
			else {

				// Walks the query result in order. While rows belong to non-zero organisations
				// whose type is not 1, each new organisation id gets one synthetic BUNDLED_UNIT
				// header, and its rows follow only if the organisation is expanded. The first row
				// that breaks the condition clears isUnit, and it and every later row are copied
				// as they are. Example: rows A, A, B, then C from a type-1 organisation, with
				// nothing expanded, give header A, header B, row C.
				boolean isUnit = true;
				Integer lastOrgId = -1;
				int j = 0;
				for (int i = 0; i < paramVec.size(); i++) {

					CiParamCon paramCon = paramVec.get(i);

					if (paramCon.geOrgIdInt.intValue() != 0 && getGeOrgType(paramCon.geOrgIdInt) != 1 && isUnit) {

						if (!paramCon.geOrgIdInt.equals(lastOrgId)) {

							CiParamCon unitParamCon = new CiParamCon();
							unitParamCon.geOrgIdInt = paramCon.geOrgIdInt;
							unitParamCon.geOrgNameStr = paramCon.geOrgNameStr;
							unitParamCon.geOrgTypeInt = BUNDLED_UNIT;
							lastOrgId = paramCon.geOrgIdInt;
							pOrdTab.put(j++, unitParamCon);

							if (resetUnitBundledTab) {

								unitBundledTab.put(paramCon.geOrgIdInt, false);
							}
						}

						// Rows of expanded organisations are retagged UN_BUNDLED_UNIT before they
						// are added, which makes them non-editable in the table listener.
						if (unitBundledTab.get(paramCon.geOrgIdInt)) {

							paramCon.geOrgTypeInt = UN_BUNDLED_UNIT;
							pOrdTab.put(j++, paramCon);
						}

					} 
					else {

						pOrdTab.put(j++, paramCon);
						isUnit = false;
					}
				}
			}

			paramTableModel.setData(pOrdTab);
			// After each reload, clearEditors brings the editor inputs back in line with the
			// current filters.
			clearEditors();

			return true;

		} 
		catch (SQLException e) {

			// The cursor is reset here only on failure; on success the callers reset it.
			setDefaultCursor();
			displayExceptionDlg(e);
		}

		return false;
	}

	/**
	 * Checks if data is entered into the editor part in a correct way. If so these
	 * are put into the object editorParamCon.
	 * 
	 * @return TRUE if all entered data is correct otherwise FALSE.
	 */
	private boolean isValidEditorRow() {

		if (!isValidValue()) {
			// The dialog is told which input failed: 2 for the value, 1 for the to-date, 0 for the
			// from-date.
			paramDlg.setErrorCode(2);

			return false;
		}

		String locMarcStr = locMarcTxtFld.getText();
		// noValueStr or an empty field means no location mark, which is stored as null.
		if (locMarcStr.equals(noValueStr) || locMarcStr.length() == 0) {

			editorParamCon.locMarcStr = null;

		} else {

			editorParamCon.locMarcStr = locMarcStr;
		}

		String fromDateStr;
		String toDateStr;

		fromDateStr = fromDateTxtFld.getText();

		if (Validate.isValidDate(fromDateStr)) {

			toDateStr = toDateTxtFld.getText();

			// to date null
			if (toDateStr.equals(noValueStr)) {

				editorParamCon.fromDate = Validate.parseDate(fromDateStr);
				editorParamCon.toDate = null;

				return true;
			}

			if (Validate.isValidDate(toDateStr)) {

				// A to-date equal to the from-date is accepted. The stored to-date is moved to the
				// end of its day, so a single-day range covers that whole day.
				if (!Validate.parseDate(toDateStr).before(Validate.parseDate(fromDateStr))) {

					editorParamCon.fromDate = Validate.parseDate(fromDateStr);
					editorParamCon.toDate = Validate.setEndOfDay(Validate.parseDate(toDateStr));

					return true;
				}

				paramDlg.setErrorCode(1);
				displayInfoDlg(getString("txt_to_date_before"));
			} 
			else {
				paramDlg.setErrorCode(1);
				displayInfoDlg(getString("txt_inval_date"));
			}
		}
		else {

			paramDlg.setErrorCode(0);

			if (fromDateStr.length() == 0) {

				displayInfoDlg(getString("txt_wrong_from_date"));
			} 
			else {

				displayInfoDlg(getString("txt_inval_date"));
			}
		}

		return false;
	}

	/**
	 * Checks if the value is entered in a correct way.
	 * 
	 * @return TRUE if the value is OK otherwise FALSE.
	 */
	private boolean isValidValue() {

		// Parses valueTxtFld according to the filter's unit code and stores the result in
		// editorParamCon.paramValueDouble. An empty field, or a unit code not handled below,
		// returns false with no message.
		String valueStr = valueTxtFld.getText();

		if (valueStr.length() > 0) {

			if (filterParamCon.paramUnitIdStr.equals(VALUE_DAYS)) {

				try {

					editorParamCon.paramValueDouble = Validate.parseLoanTime(valueStr);

					return true;

				} 
				catch (BTJNumberFormatException e) {

					displayExceptionDlg(e);
				}

			} 
			else if (filterParamCon.paramUnitIdStr.equals(VALUE_NUMBER)
					|| filterParamCon.paramUnitIdStr.equals(VALUE_LOGICAL)
					|| filterParamCon.paramUnitIdStr.equals(VALUE_TIME_PERIOD)) {

				try {

					Double tempDouble = null;
					String errorString = null;
					// For number-like units, the selected unit period decides the format. A DATE
					// period expects a date within the editor's from and to dates and stores it as
					// a Julian day number; any other period expects a non-negative whole number.
					int index = unitPeriodChoice.getSelectedIndex();

					if (unitPeriodOrdTab.getKeyAt(index) != null && unitPeriodOrdTab.getKeyAt(index).equals(VALUE_DATE)) {

						if (!Validate.isValidDate(valueStr)) {

							errorString = getString("txt_inval_date");
						} 
						else if (!validDateRange(fromDateTxtFld.getText(), toDateTxtFld.getText(), valueStr)) {

							errorString = getString("txt_invalid_date_range");

						} else {
							Date date = Validate.parseDate(valueStr);
							tempDouble = Validate.convertToJulianDateNumber(date);
						}

					} 
					else {

						Long l = null;
						Double d = null;

						try {

							// Whole numbers are tried as a long first. LOGICAL accepts only 0 or
							// 1, so 2 gives the general number format message.
							l = Long.parseLong(valueStr);

							if (l < 0) {

								errorString = getString("txt_negative_number_error");
							} 
							else {

								tempDouble = l.doubleValue();

								if (filterParamCon.paramUnitIdStr.equals(VALUE_LOGICAL) && l > 1) {

									errorString = getString("txt_general_number_format_error");
								}
							}

						} 
						catch (NumberFormatException parseLongException) {

							// Decimal text is accepted only when it has no fractional part. For
							// example, 3.0 is stored as 3.0, while 3.5 throws
							// NumberFormatException, which ends in the general format message.
							try {

								d = Double.parseDouble(valueStr);

								if (d > 0) {

									if (filterParamCon.paramUnitIdStr.equals(VALUE_LOGICAL) && d > 1) {

										errorString = getString("txt_general_number_format_error");

									} 
									else {

										l = d.longValue();
										Double dl = l.doubleValue();

										if ((d - dl) > 0) {

											throw new NumberFormatException();
										}

										tempDouble = d;
									}

								} 
								else {

									// Decimal text at or below zero, such as -1.5, is rejected
									// with the negative-number message.
									tempDouble = d;
									errorString = getString("txt_negative_number_error");
								}

							} 
							catch (NumberFormatException parseDoubleException) {

								throw new NumberFormatException();
							}
						}
					}

					if (errorString != null) {

						displayInfoDlg(errorString);
						return false;

					}
					else {

						editorParamCon.paramValueDouble = tempDouble;
						return true;
					}
				} 
				catch (NumberFormatException e) {

					displayInfoDlg(getString("txt_general_number_format_error"));
				}

			} 
			else if (filterParamCon.paramUnitIdStr.equals(VALUE_TIME)) {

				try {

					editorParamCon.paramValueDouble = Validate.parseReturnTime(valueStr);

					return true;

				} 
				catch (BTJTimeFormatException e) {

					displayInfoDlg(e.getMessage());
				}
			} 
			else if (filterParamCon.paramUnitIdStr.equals(VALUE_AMOUNT)
					|| filterParamCon.paramUnitIdStr.equals(VALUE_AMOUNT_PERIOD)) {

				try {

					editorParamCon.paramValueDouble = Validate.parseCurrency(valueStr);

					return true;

				} 
				catch (BTJCurrencyFormatException e) {

					displayInfoDlg(e.getMessage());
				}

			} 
			else if (filterParamCon.paramUnitIdStr.equals(VALUE_SIGNAL)) {

				try {

					// Integer.decode also accepts hex and octal forms such as 0x2. Results outside
					// 0..2 are rejected with the invalid-alert message.
					Double tempDouble = new Double(Integer.decode(valueStr).doubleValue());

					if (tempDouble < 0 || tempDouble > 2) {

						displayInfoDlg(getString("txt_invalid_alert_id"));
						return false;

					} 
					else {

						editorParamCon.paramValueDouble = tempDouble;
						return true;
					}

				} 
				catch (NumberFormatException e) {

					displayInfoDlg(getString("txt_general_number_format_error"));
				}

			}
		}

		return false;
	}

	/**
	 * Checks if the parameter value is inside the interval specified by the from-
	 * and to-date.
	 * 
	 * @param fromDateStr  The date to be from which to check.
	 * @param toDateStr    The date to be to which to check.
	 * @param valueStr     The parameter value date to check.
	 * 
	 * @return TRUE if the parameter value date is inside the from- and to-date
	 *         interval otherwise FALSE.
	 */
	private boolean validDateRange(String fromDateStr, String toDateStr,
			String valueStr) {

		Date paramDate = Validate.parseDate(valueStr);
		Date toDate = Validate.parseDate(toDateStr);
		Date fromDate = Validate.parseDate(fromDateStr);

		// Fails when the from and to dates are inverted or when the value comes before the
		// from-date. The value is not compared with the to-date.
		if (toDate != null && fromDate.after(toDate)) {

			return false;
		}

		if (toDate != null && toDate.before(fromDate)) {

			return false;
		}

		if (paramDate.before(fromDate)) {

			return false;
		}

		return true;
	}

	/**
	 * Returns the row index for the given organizational unit.
	 * 
	 * @param  org The organizational unit to look for.
	 * @return The row number or if no row found -1.
	 */
	private int getOrgIndex(String org) {
		// Goes through editorOrgCircVec with the same formatting used for the combo, counting only
		// the entries that qualify (all of them, or only organisation-level ones when the
		// parameter has no units). Returns the count reached at the entry matching org, or -1.
		boolean showUnitbool = true;

		if (paramOrdTab != null && paramOrdTab.size() > 0) {
			int sizeOrdTab = paramOrdTab.size();
			int sizeChoice = paramChoice.getItemCount();
			int index = paramChoice.getSelectedIndex();

			if (sizeOrdTab != sizeChoice) {
				index--;
			}

			CiParametersCon cpc = paramOrdTab.getAt(index);

			if (cpc != null) {
				
				showUnitbool = cpc.isCiUnitAccbool();
			}
		}

		int size;
		size = editorOrgCircVec.size();
		OrgCircCon tempCon = null;
		int row = 0;
		int selected = -1;

		for (int i = 0; i < size; i++) {

			tempCon = editorOrgCircVec.elementAt(i);

			if (showUnitbool || tempCon.unitDescStr == null) {

				String tmp = Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr);

				if (org != null && (org.equals(tmp))) {

					selected = row;
					return selected;
				}

				row++;
			}
		}

		return selected;
	}

	/**
	 * Fills the filter choices and some editor choices.
	 * 
	 * @return TRUE if action was done correctly otherwise FALSE.
	 */
	private boolean fillChoices() {

		// Resets and refills every organisation-dependent selector for filterParamCon's
		// organisation: editor organisations; borrower categories and age groups when an
		// organisation type is set; circulation categories; and premises and locations when the
		// parameter uses them.
		initChoices();
		int index = paramChoice.getSelectedIndex();
		CiParametersCon cpc = paramOrdTab.getAt(index);

		try {

			getOrgCirk();

			if (filterParamCon.geOrgTypeInt != null) {

				borrCatOrdTab = borrCat.getAllCat(filterParamCon.geOrgIdInt);
				borrCatFiltChoice.setVisible(false);
				Enumeration<String> e = borrCatOrdTab.elements();

				while (e.hasMoreElements()) {

					String tempStr = e.nextElement();
					borrCatFiltChoice.addItem(tempStr);
					// Each item goes into both the filter and the editor combo after their fixed
					// prefixes, so a filter position minus 2 equals the editor position minus 1.
					borrCatChoice.addItem(tempStr);
				}

				borrCatFiltChoice.setVisible(true);

				ageGroupOrdTab = ciAgeGroup.getAllAgeGroups(filterParamCon.geOrgIdInt);
				ageGroupFiltChoice.setVisible(false);
				Enumeration<String> e1 = ageGroupOrdTab.elements();

				while (e1.hasMoreElements()) {

					String tempStr = e1.nextElement();
					ageGroupFiltChoice.addItem(tempStr);
					ageGroupChoice.addItem(tempStr);
				}

				ageGroupFiltChoice.setVisible(true);
			}

			circCatOrdTab = circCat.getAllCircCat(filterParamCon.geOrgIdInt);
			circCatFiltChoice.setVisible(false);
			Enumeration<String> e = circCatOrdTab.elements();

			while (e.hasMoreElements()) {

				String tempStr = e.nextElement();
				circCatFiltChoice.addItem(tempStr);
				circCatChoice.addItem(tempStr);
			}

			circCatFiltChoice.setVisible(true);

			if (cpc.isPremisesAccbool()) {

				premisesFiltChoice.setVisible(false);
				boolean getPremisesParamBool = false;

				// Premises are loaded when the organisation type is 5 or when the type value
				// equals the organisation id. In every other case the premises filter is disabled,
				// and enableFilters keeps it off.
				if (filterParamCon.geOrgTypeInt != null) {
					
					if (filterParamCon.geOrgTypeInt.intValue() == 5) {

						getPremisesParamBool = true;
					}

					if (filterParamCon.geOrgTypeInt.equals(filterParamCon.geOrgIdInt)) {

						getPremisesParamBool = true;
					}
				}

				if (getPremisesParamBool) {

					showPremisesChoicesBool = true;
					gePremsTab = gePrem.getPremForCiUnit(filterParamCon.geOrgIdInt);
					Enumeration<GePremCon> e1 = gePremsTab.elements();

					while (e1.hasMoreElements()) {
						
						GePremCon tmpCon = e1.nextElement();
						// Both premises combos show each premises' short name, in gePremsTab
						// order.
						premisesFiltChoice.addItem(tmpCon.shortNameStr);
						premisesChoice.addItem(tmpCon.shortNameStr);
					}

					if (!premisesFiltChoice.isEnabled()) {

						premisesFiltChoice.setEnabled(true);
					}

				} 
				else {

					showPremisesChoicesBool = false;
					if (premisesFiltChoice.isEnabled()) {
						premisesFiltChoice.setEnabled(false);
					}
				}
				premisesFiltChoice.setVisible(true);
			}

			// Hämta alla lokaler
			if (cpc.isLocationAccbool()) {

				locationFiltChoice.setVisible(false);
				// The same locationTab feeds both combos, so filter position minus 2 and editor
				// position minus 1 both index into it.
				locationTab = location.getAllLoc();

				for (int i = 0; i < locationTab.size(); i++) {

					locationChoice.addItem(locationTab.getNameAt(i));
					locationFiltChoice.addItem(locationTab.getNameAt(i));
				}

				locationFiltChoice.setVisible(true);
			}

			return true;

		} catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);

		}

		return false;
	}

	/**
	 * Clears all editors. If filter editors is not specified to all then the values
	 * of these set into the editors.
	 */
	private void clearEditors() {

		// Copies each filter selection into its editor, so a new row defaults to what the table is
		// filtered on. A filter showing allValuesStr or noValueStr becomes noValueStr in the
		// editor.
		String tempStr = orgCircFiltChoice.getSelectedItem().toString();
		if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

			tempStr = noValueStr;
		}
		// A non-editable JComboBox ignores setSelectedItem for a value it does not contain, so an
		// unmatched text leaves the editor's previous selection in place.
		orgCircChoice.setSelectedItem(tempStr);

		if (premisesFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = premisesFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		premisesChoice.setSelectedItem(tempStr);

		if (locationFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = locationFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		locationChoice.setSelectedItem(tempStr);

		if (borrCatFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = borrCatFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		borrCatChoice.setSelectedItem(tempStr);

		if (mediaTypeFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = mediaTypeFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		mediaTypeChoice.setSelectedItem(tempStr);

		if (circCatFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = circCatFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		circCatChoice.setSelectedItem(tempStr);

		if (ageGroupFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = ageGroupFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		ageGroupChoice.setSelectedItem(tempStr);

		if (ageClassFiltChoice.getSelectedItem() == null) {

			tempStr = noValueStr;
		} else {
			tempStr = ageClassFiltChoice.getSelectedItem().toString();
			if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

				tempStr = noValueStr;
			}
		}
		ageClassChoice.setSelectedItem(tempStr);

		tempStr = locMarcFiltTxtFld.getText();
		if (tempStr.equals(allValuesStr) || tempStr.equals(noValueStr)) {

			tempStr = noValueStr;
		}
		ignoreLocMarcTextEventbool = true;
		locMarcTxtFld.setText(tempStr);

		// An unrestricted from-date filter gives today's date in the editor. An unrestricted
		// to-date filter gives noValueStr, which stands for an open-ended row.
		tempStr = fromDateFiltTxtFld.getText();
		if (tempStr.equals(allValuesStr)) {

			tempStr = Validate.formatDate(todaysDate);
		}
		ignoreFromDateTextEventbool = true;
		fromDateTxtFld.setText(tempStr);

		tempStr = toDateFiltTxtFld.getText();
		if (tempStr.equals(allValuesStr)) {

			tempStr = noValueStr;
		}
		ignoreToDateTextEventbool = true;
		toDateTxtFld.setText(tempStr);

		ignoreValueTxtFldTextEventbool = true;
		valueTxtFld.setText("");
	}

	/**
	 * Gets data entered from the editor part and puts it into the given object
	 * before it is put into the database.
	 * 
	 * @param ciParamCon The object to fill in.
	 * @return The given object with the editor values set.
	 */
	private CiParamCon getEditorChoiceValues(CiParamCon ciParamCon) {

		// Maps each editor selection back to an id. orgCircChoice indexes editorOrgCircVec
		// directly, the attribute combos subtract 1 for their leading noValueStr, and
		// unitPeriodChoice has no prefix. For example, a borrower category at combo position 3 is
		// borrCatOrdTab position 2.
		OrgCircCon tempCon = editorOrgCircVec.elementAt(orgCircChoice.getSelectedIndex());

		ciParamCon.geOrgIdInt = tempCon.geOrgIdInt;
		ciParamCon.unitIdInt = tempCon.unitIdInt;

		if (premisesChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.premisesIdInt = null;

		} else {

			ciParamCon.premisesIdInt = gePremsTab.getKeyAt(premisesChoice.getSelectedIndex() - 1);
		}

		if (locationChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.locationIdInt = null;

		} else {

			ciParamCon.locationIdInt = locationTab.getIdAt(locationChoice.getSelectedIndex() - 1);
		}

		if (borrCatChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.borrCatIdInt = null;

		} else {

			ciParamCon.borrCatIdInt = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex() - 1);
		}

		if (mediaTypeChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.mediaTypeIdInt = null;

		} else {

			ciParamCon.mediaTypeIdInt = mediaTypeOrdTab.getKeyAt(mediaTypeChoice.getSelectedIndex() - 1);
		}

		if (circCatChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.circCatIdInt = null;

		} else {

			ciParamCon.circCatIdInt = circCatOrdTab.getKeyAt(circCatChoice.getSelectedIndex() - 1);
		}

		if (ageGroupChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.ageGroupIdInt = null;

		} else {

			ciParamCon.ageGroupIdInt = ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex() - 1);
		}

		if (ageClassChoice.getSelectedItem().equals(noValueStr)) {

			ciParamCon.ageClassIdStr = null;

		} else {

			ciParamCon.ageClassIdStr = ageClassOrdTab.getKeyAt(ageClassChoice.getSelectedIndex() - 1);
		}

		// When the parameter has no periods, the period key is cleared.
		if (unitPeriodOrdTab.size() > 0) {

			ciParamCon.paramUnitPerIdStr = unitPeriodOrdTab.getKeyAt(unitPeriodChoice.getSelectedIndex());

		} else {

			ciParamCon.paramUnitPerIdStr = null;
		}

		return ciParamCon;
	}

	/**
	 * Item listener
	 */
	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {

			Object object = event.getSource();

			// A selection change produces a DESELECTED event and a SELECTED event; only SELECTED
			// is handled, so each change runs once.
			if (event.getStateChange() != ItemEvent.SELECTED) {

				return;
			}

			if (object == paramChoice) {

				logger.debug(
						"paramChoice> " + paramChoice.getSelectedItem().toString() + " SELECTED");
				paramChoice_ItemStateChanged();
			} 
			else if (object == varChoice) {

				logger.debug("varChoice> " + varChoice.getSelectedItem().toString() + " SELECTED");
				varChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * Action listener
	 */
	private class CircParamFrameActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			// Buttons open the dialog or run their action directly. Any other source is a filter
			// combo, which runs its handler and then has Add re-enabled according to permission.
			Object object = event.getSource();

			if (object == okBtn) {

				okBtn_Action();

			}
			else if (object == addBtn) {

				showDlg(0);

			} 
			else if (object == remBtn) {

				remBtn_Action();

			} 
			else if (object == modBtn) {

				showDlg(1);
			}
			else if (object == cancelBtn) {

				cancelBtn_Action();

			} 
			else if (object == saveBtn) {

				saveBtn_Action();

			} 
			else {
				if (object == orgCircFiltChoice) {

					logger.debug("orgCircFiltChoice> "
							+ orgCircFiltChoice.getSelectedItem().toString() + " SELECTED");
					orgCircFiltChoice_ItemStateChanged();

				} else if (object == premisesFiltChoice) {
					final Object selectedItem = premisesFiltChoice.getSelectedItem();

					logger.debug("premisesFiltChoice> "
							+ selectedItem.toString() + " SELECTED");
					premisesFiltChoice_ItemStateChanged();

				} else if (object == locationFiltChoice) {

					logger.debug("locationFiltChoice> "
							+ locationFiltChoice.getSelectedItem().toString() + " SELECTED");
					locationFiltChoice_ItemStateChanged();

				} else if (object == borrCatFiltChoice) {

					logger.debug("borrCatFiltChoice> "
							+ borrCatFiltChoice.getSelectedItem().toString() + " SELECTED");
					borrCatFiltChoice_ItemStateChanged();

				} else if (object == mediaTypeFiltChoice) {

					logger.debug("mediaTypeFiltChoice> "
							+ mediaTypeFiltChoice.getSelectedItem().toString() + " SELECTED");
					mediaTypeFiltChoice_ItemStateChanged();

				} else if (object == circCatFiltChoice) {

					logger.debug("circCatFiltChoice> "
							+ circCatFiltChoice.getSelectedItem().toString() + " SELECTED");
					circCatFiltChoice_ItemStateChanged();

				} else if (object == ageGroupFiltChoice) {

					logger.debug("ageGroupFiltChoice> "
							+ ageGroupFiltChoice.getSelectedItem().toString() + " SELECTED");
					ageGroupFiltChoice_ItemStateChanged();

				} else if (object == ageClassFiltChoice) {

					logger.debug("ageClassFiltChoice> "
							+ ageClassFiltChoice.getSelectedItem().toString() + " SELECTED");
					ageClassFiltChoice_ItemStateChanged();

				} else if (object == unitPeriodChoice) {

					logger.debug("unitPeriodChoice> "
							+ unitPeriodChoice.getSelectedItem().toString() + " SELECTED");
					unitPeriodChoice_ItemStateChanged();
				}

				// This runs after every combo handler, so Add ends up enabled whenever adding is
				// permitted.
				addBtn.setEnabled(isAllowedAdd);
			}
		}
	}

	/**
	 * Text listener
	 */
	private class SymText implements KeyListener {

		@Override
		public void keyPressed(KeyEvent event) {
		}
		
		@Override
		public void keyReleased(KeyEvent event) {

			// Key release serves as the text-change signal. setupEventHandlers registers this
			// listener on the three filter text fields.
			Object object = event.getSource();

			if (object == valueTxtFld) {

				valueTxtFld_TextValueChanged();

			} 
			else if (object == locMarcFiltTxtFld) {

				locMarcFiltTxtFld_TextValueChanged();

			} 
			else if (object == fromDateFiltTxtFld) {

				fromDateFiltTxtFld_TextValueChanged();

			}
			else if (object == toDateFiltTxtFld) {

				toDateFiltTxtFld_TextValueChanged();

			} 
			else if (object == locMarcTxtFld) {

				locMarcTxtFld_TextValueChanged();

			}
			else if (object == fromDateTxtFld) {

				fromDateTxtFld_TextValueChanged();

			}
			else if (object == toDateTxtFld) {

				toDateTxtFld_TextValueChanged();
			}
		}

		@Override
		public void keyTyped(KeyEvent event) {
		}
	}

	/**
	 * Focus listener
	 */
	private class SymFocus extends FocusAdapter {

		@Override
		public void focusLost(FocusEvent event) {

			Object object = event.getSource();

			if (object == locMarcFiltTxtFld) {

				// Temporary focus loss, such as switching to another window, is ignored, so the
				// field keeps its selection.
				if (!event.isTemporary()) {
					locMarcFiltTxtFld_FocusLost();
				}

			} 
			else if (object == fromDateFiltTxtFld) {

				if (!event.isTemporary()) {
					fromDateFiltTxtFld_FocusLost();
				}

			} 
			else if (object == toDateFiltTxtFld) {

				if (!event.isTemporary()) {
					toDateFiltTxtFld_FocusLost();
				}

			}
			else if (object == locMarcTxtFld) {

				if (!event.isTemporary()) {
					locMarcTxtFld_FocusLost();
				}

			}
			else if (object == toDateTxtFld) {

				if (!event.isTemporary()) {
					toDateTxtFld_FocusLost();
				}

			}
			else if (object == fromDateTxtFld) {

				if (!event.isTemporary()) {
					fromDateTxtFld_FocusLost();
				}

			}
			else if (object == valueTxtFld) {

				if (!event.isTemporary()) {
					valueTxtFld_FocusLost();
				}

			}
		}

		@Override
		public void focusGained(FocusEvent event) {

			// Gaining focus selects all text, so typing replaces it; the focus-lost handlers
			// collapse the selection again.
			Object object = event.getSource();

			if (object == locMarcFiltTxtFld) {

				locMarcFiltTxtFld_FocusGained();

			} 
			else if (object == fromDateFiltTxtFld) {

				fromDateFiltTxtFld_FocusGained();

			} 
			else if (object == toDateFiltTxtFld) {

				toDateFiltTxtFld_FocusGained();

			}
			else if (object == locMarcTxtFld) {

				locMarcTxtFld_FocusGained();

			}
			else if (object == toDateTxtFld) {

				toDateTxtFld_FocusGained();

			}
			else if (object == fromDateTxtFld) {

				fromDateTxtFld_FocusGained();

			}
			else if (object == valueTxtFld) {

				valueTxtFld_FocusGained();

			}
		}
	}

	/**
	 * Is called when a ItemEvent occurs from orgCircChoice.
	 */
	void orgCircChoice_ItemStateChanged() {

		// Refreshes the editor premises and location lists after the editor organisation has
		// changed, with listeners detached during each refill.
		checkAddEditors();

		// Here the offset depends on whether the first paramChoice item is still noChoiceMadeStr.
		int index = paramChoice.getSelectedIndex();
		if (paramChoice.getItemAt(0).equals(noChoiceMadeStr)) {
			index--;
		}
		CiParametersCon cpc = paramOrdTab.getAt(index);

		try {
			
			if (cpc.isPremisesAccbool()) {

				setWaitCursor();
				premisesChoice.setVisible(false);

				boolean hasListener = existsActionListenerFor(premisesChoice);
				stopActionListenerFor(premisesChoice);
				premisesChoice.removeAllItems();
				premisesChoice.addItem(noValueStr);
				premisesChoice.setSelectedItem(noValueStr);

				OrgCircCon tempCon = editorOrgCircVec.elementAt(orgCircChoice.getSelectedIndex());

				// Premises are listed only when the chosen entry's organisation name has more than
				// one character. They are fetched for the filter organisation.
				if (tempCon.geOrgNameStr.length() > 1) {

					gePremsTab = gePrem.getPremForCiUnit(filterParamCon.geOrgIdInt);
					Enumeration<GePremCon> e = gePremsTab.elements();

					while (e.hasMoreElements()) {

						GePremCon tmpCon = e.nextElement();
						premisesChoice.addItem(tmpCon.nameStr);
					}

					premisesChoice.setEnabled(true);
					premisesChoice.setSelectedItem(0);

				} else {

					premisesChoice.setEnabled(false);
				}

				if (hasListener) {
				
					startActionListenerFor(premisesChoice);
				}

				premisesChoice.setVisible(true);
				setDefaultCursor();
			}

			if (cpc.isLocationAccbool()) {

				setWaitCursor();
				locationChoice.setVisible(false);

				boolean hasListener = existsActionListenerFor(locationChoice);
				stopActionListenerFor(locationChoice);
				locationChoice.removeAllItems();
				locationChoice.addItem(noValueStr);
				locationTab = location.getAllLoc();

				for (int i = 0; i < locationTab.size(); i++) {

					locationChoice.addItem(locationTab.getNameAt(i));
				}

				if (hasListener) {
				
					startActionListenerFor(locationChoice);
				}

				locationChoice.setVisible(true);
				setDefaultCursor();
			}

		} 
		catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Is called when a ItemEvent occurs from premisesChoice.
	 */
	void premisesChoice_ItemStateChanged() {

		checkAddEditors();

		int index = paramChoice.getSelectedIndex();
		if (paramChoice.getItemAt(0).equals(noChoiceMadeStr)) {
			index--;
		}
		CiParametersCon cpc = paramOrdTab.getAt(index);

		if (cpc.isLocationAccbool()) {

			setWaitCursor();
			locationChoice.setVisible(false);

			boolean hasListener = existsActionListenerFor(locationChoice);
			stopActionListenerFor(locationChoice);
			locationChoice.removeAllItems();
			locationChoice.addItem(noValueStr);
			locationChoice.setSelectedItem(noValueStr);

			try {

				// With no premises or with noValueStr chosen, every location is listed. A chosen
				// premises limits the list to its locations, and its key sits at combo position
				// minus 1.
				if (premisesChoice.getSelectedItem() == null) {

					locationTab = location.getAllLoc();
				} 
				else if (premisesChoice.getSelectedItem().equals(noValueStr)) {

					locationTab = location.getAllLoc();
				} 
				else {

					locationTab = location.getLocForPrem(gePremsTab.getKeyAt(premisesChoice.getSelectedIndex() - 1).intValue());
				}

			} 
			catch (SQLException e) {

				setDefaultCursor();
				displayExceptionDlg(e);
				return;
			}

			for (int i = 0; i < locationTab.size(); i++) {

				locationChoice.addItem(locationTab.getNameAt(i));
			}

			if (hasListener) {
				
				startActionListenerFor(locationChoice);
			}
			
			setDefaultCursor();
			locationChoice.setVisible(true);
		}
	}

	/**
	 * Is called when a ItemEvent occurs from locationChoice.
	 */
	void locationChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from borrCatChoice.
	 */
	void borrCatChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from mediaTypeChoice.
	 */
	void mediaTypeChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from circCatChoice.
	 */
	void circCatChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from ageGroupChoice.
	 */
	void ageGroupChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from ageClassChoice.
	 */
	void ageClassChoice_ItemStateChanged() {
		checkAddEditors();
	}

	/**
	 * Is called when a ItemEvent occurs from unitPeriodChoice.
	 */
	void unitPeriodChoice_ItemStateChanged() {

		// Only switches the cursor. The chosen period is read later by isValidValue and
		// getEditorChoiceValues.
		setWaitCursor();
		setDefaultCursor();

	}

	/**
	 * Is called when a ItemEvent occurs from orgCircFiltChoice.
	 */
	void orgCircFiltChoice_ItemStateChanged() {

		OrgCircCon tempCon;
		int selectedIndex;
		int index = paramChoice.getSelectedIndex();

		// On the first real pick the noChoiceMadeStr placeholder is removed and the selected
		// position is moved down by one, so it lines up with filterOrgCircVec.
		if (!orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

			lastSelectedOrgCircFilt = (String) orgCircFiltChoice.getSelectedItem();
			setWaitCursor();
			selectedIndex = orgCircFiltChoice.getSelectedIndex();
			String zeroIndexItem = orgCircFiltChoice.getItemAt(0);

			if (zeroIndexItem.equals(noChoiceMadeStr)) {

				try {

					orgCircFiltChoice.removeItemAt(0);
					selectedIndex--;

				} catch (Exception e) {
				}
			}

			CiParametersCon cpc = paramOrdTab.getAt(index);

			if (!cpc.isCiUnitAccbool()) {

				selectedIndex = getSelectedIndexNoUnit();
			}

			tempCon = filterOrgCircVec.elementAt(selectedIndex);
			filterParamCon.geOrgIdInt = tempCon.geOrgIdInt;
			filterParamCon.geOrgTypeInt = tempCon.geOrgTypeInt;
			filterParamCon.unitIdInt = tempCon.unitIdInt;
			editorParamCon.geOrgIdInt = tempCon.geOrgIdInt;
			editorParamCon.unitIdInt = tempCon.unitIdInt;

			// The mark, date and most attribute filters are reset, because fillChoices sets their
			// combos back to allValuesStr. The premises and location ids are left as they were.
			filterParamCon.borrCatIdInt = null;
			filterParamCon.mediaTypeIdInt = null;
			filterParamCon.circCatIdInt = null;
			filterParamCon.ageGroupIdInt = null;
			filterParamCon.ageClassIdStr = null;
			filterParamCon.locMarcStr = null;
			filterParamCon.fromDate = null;
			filterParamCon.toDate = null;

			if (!fillChoices()) {

				return;
			}

			// Message parameters stop here: a format or type must be picked in varChoice first, so
			// only that list is loaded and the editors stay off.
			if (cpc.isSyGeMsgFormAccbool() || cpc.isSyGeMsgTypeAccbool()) {

				enableParams(true);
				enableEditors(false, false);
				setDefaultCursor();
				return;
			}

			if (!getParamValues(true)) {

				return;
			}

			// A disabled borrower-category filter is taken to mean that the filters have not yet
			// been switched on for this parameter.
			if (!borrCatFiltChoice.isEnabled()) {

				enableFilters(true);
				enableEditors(true, false);
			}

			if (orgCircChoice.getItemCount() > 0) {

				enableEditors(true, false);

				try {

					// The editor organisation is set to the filter's entry text at the same
					// position.
					orgCircChoice.setSelectedItem(orgCircFiltChoice.getItemAt(selectedIndex));

					if (orgCircChoice.getSelectedIndex() < 0) {

						orgCircChoice.setSelectedItem(0);
					}

				} 
				catch (Exception e) {

					logger.warn(e);
				}
			}

			addBtn.setEnabled(isAllowedAdd);
			remBtn.setEnabled(false);
			modBtn.setEnabled(false);
			setDefaultCursor();

		} else {

			addBtn.setEnabled(false);
			remBtn.setEnabled(false);
			modBtn.setEnabled(false);
		}

		lastSelectedOrgCircFilt = (String) orgCircFiltChoice.getSelectedItem();
	}

	/**
	 * Is called when a ItemEvent occurs from parameter choice.
	 */
	void paramChoice_ItemStateChanged() {

		// Drives the frame from the parameter choice. It removes the placeholder, reloads the
		// organisation filter list, and then branches on the parameter kind. Kinds that need a
		// varChoice pick (messages, delay-fee levels, renewal stops, responsible branch, job per
		// unit) load that list and disable the editors and buttons. Any other parameter reloads
		// the table straight away when an organisation has already been chosen.
		if (!paramChoice.getSelectedItem().equals(noChoiceMadeStr)) {

			setWaitCursor();

			// When an organisation has already been chosen, the editor organisations are rebuilt
			// for the new parameter.
			if (!orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

				try {
					getOrgCirk();

				} 
				catch (SQLException e) {

					displayExceptionDlg(e);
				}
			}

			int selectedIndex = paramChoice.getSelectedIndex();

			if (paramChoice.getItemAt(0).equals(noChoiceMadeStr)) {

				try {

					paramChoice.removeItemAt(0);
					selectedIndex--;

				} catch (Exception e) {
				}
			}

			getAllOrgCirk();

			CiParametersCon cpc = paramOrdTab.getAt(selectedIndex);
			// The parameter id goes into both the filter and the editor objects, and the table
			// stays empty until the next query.
			filterParamCon.paramIdStr = paramOrdTab.getKeyAt(selectedIndex);
			editorParamCon.paramIdStr = paramOrdTab.getKeyAt(selectedIndex);
			hideVarFields();
			paramTableModel.clear();

			if (cpc.isSyGeMsgFormAccbool() || cpc.isSyGeMsgTypeAccbool()) {

				wasVarbool = true;
				enableParams(false);
				remBtn.setEnabled(false);
				modBtn.setEnabled(false);
				addBtn.setEnabled(false);
				enableFilters(false);
				enableEditors(false, false);

				if (!orgCircFiltChoice.isEnabled()) {

					orgCircFiltChoice.setEnabled(true);
				}

				// Selecting the remembered organisation fires its action listener, which runs the
				// filter handler; with nothing remembered, the handler is called directly.
				if (lastSelectedOrgCircFilt != null) {

					orgCircFiltChoice.setSelectedItem(lastSelectedOrgCircFilt);

				} 
				else {

					orgCircFiltChoice_ItemStateChanged();
				}

				setDefaultCursor();
				return;
			}
			else if (cpc.isCiDelayFeeAccbool() || cpc.isRenewalStopAccbool()) {

				wasVarbool = true;

				try {
					if (cpc.isCiDelayFeeAccbool()) {
						// Delay-fee levels, renewal stops, branches and jobs are each fetched once
						// and kept in their fields for later parameter switches.
						if (ciDelayFeeLevelOrdTab == null) {
							ciDelayFeeLevelOrdTab = ciDelayFeeLevel.getAllDelayFeeLevel();
						}

						setVarFields(ciDelayFeeLevelOrdTab, "");
					}
					else if (cpc.isRenewalStopAccbool()) {
						
						
						if (renewalStopOrdTab == null) {
							renewalStopOrdTab = new OrderedTable<Integer, CiRenewalStopCon>();
							renewalStopOrdTab = renewalStop.getAll();
						}
						
						setVarFields(renewalStopOrdTab, renewalStatusStr);
					}
					
				} 
				catch (SQLException e) {

					displayExceptionDlg(e);
				}

				enableParams(true);
				enableFilters(false);
				enableEditors(false, false);
				remBtn.setEnabled(false);
				modBtn.setEnabled(false);
				addBtn.setEnabled(false);
				orgCircFiltChoice.setEnabled(false);
				setDefaultCursor();
				return;
			}
			else if (cpc.isGeOrgResponsibleBool()) {
				
				if (geOrgBranchTab == null) {
					geOrgBranchTab = new OrderedTable<Integer, String>();
					try {
						geOrgBranchTab = geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId());
					} 
					catch (SQLException e) {

						displayExceptionDlg(e);
					}
					
				}
				setVarFields(geOrgBranchTab, orgUnitStr);
				wasVarbool = true;
				enableParams(false);
				remBtn.setEnabled(false);
				modBtn.setEnabled(false);
				addBtn.setEnabled(false);
				enableFilters(false);
				enableEditors(false, false);
				orgCircFiltChoice.setEnabled(false);
				setDefaultCursor();
				return;
			} 
			else if (cpc.isJobPerUnitBool()) {
				
				if (jobPerUnitTab == null) {
					jobPerUnitTab = new OrderedTable<Integer, String>();
					try {
						jobPerUnitTab = syJob.getAllPerUnit();
					} 
					catch (SQLException e) {

						displayExceptionDlg(e);
					}
				}
				setVarFields(jobPerUnitTab, jobPerUnitStr);
				wasVarbool = true;
				enableParams(false);
				remBtn.setEnabled(false);
				modBtn.setEnabled(false);
				addBtn.setEnabled(false);
				enableFilters(false);
				enableEditors(false, false);
				orgCircFiltChoice.setEnabled(false);
				setDefaultCursor();
				return;
				
			}


			if (!orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

				orgCircFiltChoice.setEnabled(true);
			}

			if (orgCircFiltChoice.isEnabled()
					&& !orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

				enableFilters(true);

				enableEditors(true, false);

			} 
			else {

				enableFilters(false);
				enableEditors(false, false);
			}

			// Message, fee-level, renewal-stop and responsible-branch ids left by an earlier
			// varChoice parameter are cleared, so they do not narrow this query.
			filterParamCon.msgFormIdInt = null;
			editorParamCon.msgFormIdInt = null;
			filterParamCon.msgTypeIdInt = null;
			editorParamCon.msgTypeIdInt = null;
			filterParamCon.ciDelayFeeLevelIdInt = null;
			editorParamCon.ciDelayFeeLevelIdInt = null;
			filterParamCon.renewalStopIdInt = null;
			editorParamCon.renewalStopIdInt = null;
			filterParamCon.geOrgIdResponsible = null;
			editorParamCon.geOrgIdResponsible = null;

			if (orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

				orgCircFiltChoice.setEnabled(true);

			} 
			else {

				// Coming back from a varChoice parameter, which disabled the organisation filter,
				// enables it again.
				if (wasVarbool) {

					orgCircFiltChoice.setEnabled(true);
				}

				valueTxtFld.setText("");
				ignoreValueTxtFldTextEventbool = true;

				if (!getParamValues(true)) {

					return;
				}

				if (!borrCatFiltChoice.isEnabled()) {

					enableFilters(true);
				}
			}

			setDefaultCursor();
			wasVarbool = false;
		}
	}

	/**
	 * Is called when a ItemEvent occurs from variable choice.
	 */
	void varChoice_ItemStateChanged() {
		// Clears every secondary id, stores the key of the picked item in the field that belongs
		// to the parameter kind, and reloads the table when an organisation has been chosen.
		if (!varChoice.getSelectedItem().equals(noChoiceMadeStr)) {

			setWaitCursor();
			int selectedIndex = varChoice.getSelectedIndex();
			// After the placeholder is removed, the selected position equals the position in the
			// cached table; for example, the third real item gives getKeyAt(2).
			if (varChoice.getItemAt(0).equals(noChoiceMadeStr)) {
				try {
					varChoice.removeItemAt(0);
					selectedIndex--;
				}
				catch (Exception e) {};
			}

			int index = paramChoice.getSelectedIndex();
			// Here the leading item of paramChoice is checked before adjusting.
			if (paramChoice.getItemAt(0).equals(noChoiceMadeStr)) {
				index--;
			}
			CiParametersCon cpc = paramOrdTab.getAt(index);

			filterParamCon.msgFormIdInt = null;
			editorParamCon.msgFormIdInt = null;
			filterParamCon.msgTypeIdInt = null;
			editorParamCon.msgTypeIdInt = null;
			filterParamCon.ciDelayFeeLevelIdInt = null;
			editorParamCon.ciDelayFeeLevelIdInt = null;
			filterParamCon.renewalStopIdInt = null;
			editorParamCon.renewalStopIdInt = null;
			filterParamCon.geOrgIdResponsible = null;
			editorParamCon.geOrgIdResponsible = null;
			filterParamCon.syJobId = null;
			editorParamCon.syJobId = null;
			

			if (cpc.isSyGeMsgFormAccbool()) {
				
				filterParamCon.msgFormIdInt = msgFormOrdTab.getKeyAt(selectedIndex);
				editorParamCon.msgFormIdInt = msgFormOrdTab.getKeyAt(selectedIndex);
			} 
			else if (cpc.isSyGeMsgTypeAccbool()) {
				
				filterParamCon.msgTypeIdInt = msgTypeOrdTab.getKeyAt(selectedIndex);
				editorParamCon.msgTypeIdInt = msgTypeOrdTab.getKeyAt(selectedIndex);
			} 
			else if (cpc.isCiDelayFeeAccbool()) {
				
				filterParamCon.ciDelayFeeLevelIdInt = ciDelayFeeLevelOrdTab.getKeyAt(selectedIndex);
				editorParamCon.ciDelayFeeLevelIdInt = ciDelayFeeLevelOrdTab.getKeyAt(selectedIndex);
			}
			else if (cpc.isRenewalStopAccbool()) {
				filterParamCon.renewalStopIdInt = renewalStopOrdTab.getKeyAt(selectedIndex);
				editorParamCon.renewalStopIdInt = renewalStopOrdTab.getKeyAt(selectedIndex);
			}
			else if (cpc.isGeOrgResponsibleBool()) {
				filterParamCon.geOrgIdResponsible = geOrgBranchTab.getKeyAt(selectedIndex);
				logger.debug("Responsible id: " + filterParamCon.geOrgIdResponsible);
				editorParamCon.geOrgIdResponsible = geOrgBranchTab.getKeyAt(selectedIndex);
			}
			else if (cpc.isJobPerUnitBool()) {
				
				filterParamCon.syJobId = jobPerUnitTab.getKeyAt(selectedIndex);
				editorParamCon.syJobId = jobPerUnitTab.getKeyAt(selectedIndex);
			}

			if (orgCircFiltChoice.getSelectedItem().equals(noChoiceMadeStr)) {

				orgCircFiltChoice.setEnabled(true);
				
			} 
			else {

				valueTxtFld.setText("");
				ignoreValueTxtFldTextEventbool = true;

				if (!getParamValues(true)) {

					return;
				}

				enableFilters(true);

				enableEditors(true, false);

				orgCircFiltChoice.setEnabled(true);

				addBtn.setEnabled(isAllowedAdd);
			}

			setDefaultCursor();

		}
	}

	/**
	 * Is called when a ItemEvent occurs from premisesFiltChoice.
	 */
	void premisesFiltChoice_ItemStateChanged() {
		int index;
		setWaitCursor();

		// Filter selections map as follows: null or allValuesStr gives null (no restriction),
		// noValueStr gives NO_VALUE, and anything else gives the key at combo position minus 2.
		// For example, position 4 selects gePremsTab position 2.
		if (premisesFiltChoice.getSelectedItem() == null) {

			filterParamCon.premisesIdInt = null;
		} 
		else if (premisesFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.premisesIdInt = null;
		} 
		else if (premisesFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.premisesIdInt = NO_VALUE;
		} 
		else {

			filterParamCon.premisesIdInt = gePremsTab
					.getKeyAt(premisesFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		index = paramChoice.getSelectedIndex();
		if (paramChoice.getItemAt(0).equals(noChoiceMadeStr)) {
			index--;
		}
		CiParametersCon cpc = paramOrdTab.getAt(index);

		// The location lists are rebuilt for the chosen premises, keeping the two-entry filter
		// prefix and the one-entry editor prefix.
		if (cpc.isLocationAccbool()) {

			boolean hasListenerLocationFiltChoice = existsActionListenerFor(locationFiltChoice);
			boolean hasListenerLocationChoice = existsActionListenerFor(locationChoice);
			
			stopActionListenerFor(locationFiltChoice);
			stopActionListenerFor(locationChoice);
			locationFiltChoice.removeAllItems();
			locationFiltChoice.addItem(allValuesStr);
			locationFiltChoice.addItem(noValueStr);
			locationChoice.removeAllItems();
			locationChoice.addItem(noValueStr);

			try {

				if (filterParamCon.premisesIdInt == null
						|| filterParamCon.premisesIdInt.equals(NO_VALUE)) {

					locationTab = location.getAllLoc();
				} 
				else {

					locationTab = location.getLocForPrem(filterParamCon.premisesIdInt);
				}

			} 
			catch (SQLException e) {

				setDefaultCursor();
				displayExceptionDlg(e);
				return;
			}

			for (int i = 0; i < locationTab.size(); i++) {

				locationChoice.addItem(locationTab.getNameAt(i));
				locationFiltChoice.addItem(locationTab.getNameAt(i));
			}

			if (hasListenerLocationFiltChoice) {
				
				startActionListenerFor(locationFiltChoice);
			}

			if (hasListenerLocationChoice) {
				
				startActionListenerFor(locationChoice);
			}
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from locationFiltChoice.
	 */
	void locationFiltChoice_ItemStateChanged() {
		setWaitCursor();

		// Same mapping as the premises filter, using locationTab ids.
		if (locationFiltChoice.getSelectedItem() == null) {

			filterParamCon.locationIdInt = null;
		} 
		else if (locationFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.locationIdInt = null;
		} 
		else if (locationFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.locationIdInt = NO_VALUE;
		} 
		else {

			filterParamCon.locationIdInt = locationTab
					.getIdAt(locationFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from borrCatFiltChoice.
	 */
	void borrCatFiltChoice_ItemStateChanged() {

		setWaitCursor();

		// Same null, NO_VALUE and minus-2 mapping, using borrCatOrdTab keys; the table is queried
		// again straight away.
		if (borrCatFiltChoice.getSelectedItem() == null) {

			filterParamCon.borrCatIdInt = null;

		} 
		else if (borrCatFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.borrCatIdInt = null;

		} 
		else if (borrCatFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.borrCatIdInt = NO_VALUE;

		} 
		else {

			filterParamCon.borrCatIdInt = borrCatOrdTab.getKeyAt(borrCatFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from mediaTypeFiltChoice.
	 */
	void mediaTypeFiltChoice_ItemStateChanged() {

		setWaitCursor();

		// The media type list is shared by every organisation, but it uses the same mapping with
		// mediaTypeOrdTab keys.
		if (mediaTypeFiltChoice.getSelectedItem() == null) {

			filterParamCon.mediaTypeIdInt = null;

		} 
		else if (mediaTypeFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.mediaTypeIdInt = null;

		} 
		else if (mediaTypeFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.mediaTypeIdInt = NO_VALUE;

		} 
		else {

			filterParamCon.mediaTypeIdInt = mediaTypeOrdTab.getKeyAt(mediaTypeFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from circCatFiltChoice.
	 */
	void circCatFiltChoice_ItemStateChanged() {

		setWaitCursor();

		// Same mapping with circCatOrdTab keys, which fillChoices reloads for each organisation.
		if (circCatFiltChoice.getSelectedItem() == null) {

			filterParamCon.circCatIdInt = null;
		} 
		else if (circCatFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.circCatIdInt = null;
		} 
		else if (circCatFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.circCatIdInt = NO_VALUE;
		} 
		else {

			filterParamCon.circCatIdInt = circCatOrdTab.getKeyAt(circCatFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from ageGroupFiltChoice.
	 */
	void ageGroupFiltChoice_ItemStateChanged() {

		setWaitCursor();

		// Same mapping with ageGroupOrdTab keys.
		if (ageGroupFiltChoice.getSelectedItem() == null) {

			filterParamCon.ageGroupIdInt = null;
		} 
		else if (ageGroupFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.ageGroupIdInt = null;
		} 
		else if (ageGroupFiltChoice.getSelectedItem().equals(noValueStr)) {

			filterParamCon.ageGroupIdInt = NO_VALUE;
		} 
		else {

			filterParamCon.ageGroupIdInt = ageGroupOrdTab.getKeyAt(ageGroupFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Is called when a ItemEvent occurs from ageClassFiltChoice.
	 */
	void ageClassFiltChoice_ItemStateChanged() {
		setWaitCursor();

		if (ageClassFiltChoice.getSelectedItem() == null) {

			filterParamCon.ageClassIdStr = null;
		} 
		else if (ageClassFiltChoice.getSelectedItem().equals(allValuesStr)) {

			filterParamCon.ageClassIdStr = null;
		} 
		else if (ageClassFiltChoice.getSelectedItem().equals(noValueStr)) {

			// Age class ids are strings, so the no-value case stores noValueStr itself instead of
			// NO_VALUE.
			filterParamCon.ageClassIdStr = noValueStr;
		} 
		else {

			filterParamCon.ageClassIdStr = ageClassOrdTab.getKeyAt(ageClassFiltChoice.getSelectedIndex() - 2);
		}

		if (!getParamValues(true)) {

			return;
		}

		setDefaultCursor();
	}

	/**
	 * Executes if okBtn is pressed. Commits and closes the window.
	 */
	void okBtn_Action() {
		// The frame closes only after a successful commit; on failure it stays open and the error
		// is shown.
		setWaitCursor();

		try {

			dbConn.commit();
			close();
			setDefaultCursor();

		} catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Executes if cancelBtn is pressed. Close the window.
	 */
	void cancelBtn_Action() {
		setWaitCursor();

		// canClose asks about uncommitted changes first.
		if (canClose()) {

			close();
		}

		setDefaultCursor();
	}

	/**
	 * Executes if saveBtn is pressed. Commit to database.
	 */
	void saveBtn_Action() {
		setWaitCursor();

		try {

			dbConn.commit();
			// Disabling Save after the commit marks the state as clean for canClose.
			saveBtn.setEnabled(false);
			setDefaultCursor();

		} catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Inserts the parameter entered in the dialog.
	 */
	private boolean addParameter() {

		// Validation fills the value and dates of editorParamCon, and getEditorChoiceValues then
		// adds the ids from the editor selectors before the insert. Afterwards the table is
		// reloaded with units collapsed, and Save is enabled because the insert is not yet
		// committed.
		if (!isValidEditorRow()) {

			return false;
		}

		setWaitCursor();

		try {
			// Add new param
			ciParameters.insertParamValue(getEditorChoiceValues(editorParamCon));
			getParamValues(true);
			addBtn.setEnabled(isAllowedAdd);
			saveBtn.setEnabled(true);

			boolean isSelected = paramTable.getSelectedRow() >= 0;
			modBtn.setEnabled(isAllowedMod && isSelected);
			remBtn.setEnabled(isAllowedRem && isSelected);
			setDefaultCursor();

			return true;

		} catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}

		return false;
	}

	/**
	 * Updates the parameter modified in the dialog.
	 */
	private boolean updateParameter() {

		if (!isValidEditorRow()) {

			return false;
		}

		setWaitCursor();

		try {

			// The selected row position is remembered and selected again after the reload.
			int selRow = paramTable.getSelectedRow();

			// update
			ciParameters.updateParamValue(getEditorChoiceValues(editorParamCon));
			getParamValues(true);
			paramTable.changeSelection(selRow, selRow);
			addBtn.setEnabled(isAllowedAdd);
			saveBtn.setEnabled(true);

			setDefaultCursor();
			return true;

		} catch (SQLException e) {

			displayExceptionDlg(e);
		}

		return false;
	}

	/**
	 * Executes if remBtn is pressed. Remove the parameter.
	 */
	void remBtn_Action() {
		setWaitCursor();

		try {

			// remove
			ciParameters.deleteParamValue(editorParamCon);
			// The delete uses editorParamCon as filled by the last row selection, including the
			// paramValueIdInt copied in copySelectedDataToDescriptors.
			getParamValues(true);
			addBtn.setEnabled(isAllowedAdd);
			saveBtn.setEnabled(true);

			boolean isSelected = paramTable.getSelectedRow() >= 0;
			modBtn.setEnabled(isAllowedMod && isSelected);
			remBtn.setEnabled(isAllowedRem && isSelected);

			setDefaultCursor();

		} catch (SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from locMarcFiltTxtFld.
	 */
	void locMarcFiltTxtFld_TextValueChanged() {

		// The first key release after a programmatic reset only clears the flag.
		if (ignoreLocMarcFiltTextEventbool) {

			ignoreLocMarcFiltTextEventbool = false;

		} else {

			setWaitCursor();
			String tempStr = locMarcFiltTxtFld.getText();

			// An emptied field goes back to allValuesStr and removes the mark filter. The flag is
			// set first, so the next key release is ignored.
			if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {

				ignoreLocMarcFiltTextEventbool = true;
				locMarcFiltTxtFld.setText(allValuesStr);
				locMarcFiltTxtFld.selectAll();
				filterParamCon.locMarcStr = null;

			} else {
				filterParamCon.locMarcStr = tempStr;
			}

			if (getParamValues(true)) {

				setDefaultCursor();
			}
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from fromDateFiltTxtFld.
	 */
	void fromDateFiltTxtFld_TextValueChanged() {

		if (ignoreFromDateFiltTextEventbool) {

			ignoreFromDateFiltTextEventbool = false;

		} 
		else {

			setWaitCursor();
			String tempStr = fromDateFiltTxtFld.getText();

			// An incomplete or invalid date starts no query, so while a date is being typed the
			// table is queried only once the text parses.
			if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {

				ignoreFromDateFiltTextEventbool = true;
				fromDateFiltTxtFld.setText(allValuesStr);
				fromDateFiltTxtFld.selectAll();
				filterParamCon.fromDate = null;

			} 
			else if (!fromDateFiltTxtFld.isValidDate()) {

				setDefaultCursor();
				return;

			} 
			else {

				filterParamCon.fromDate = Validate.parseDate(tempStr);
			}

			if (getParamValues(true)) {

				setDefaultCursor();
			}
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from toDateFiltTxtFld.
	 */
	void toDateFiltTxtFld_TextValueChanged() {

		if (ignoreToDateFiltTextEventbool) {

			ignoreToDateFiltTextEventbool = false;

		} else {

			setWaitCursor();
			String tempStr = toDateFiltTxtFld.getText();

			// Same handling as the from-date filter, filling filterParamCon.toDate.
			if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {

				ignoreToDateFiltTextEventbool = true;
				toDateFiltTxtFld.setText(allValuesStr);
				toDateFiltTxtFld.selectAll();
				filterParamCon.toDate = null;

			} 
			else if (!toDateFiltTxtFld.isValidDate()) {

				setDefaultCursor();
				return;

			} 
			else {

				filterParamCon.toDate = Validate.parseDate(tempStr);
			}

			if (getParamValues(true)) {

				setDefaultCursor();
			}

		}
	}

	/**
	 * Is called when a TextValueChanged occurs from locMarcTxtFld.
	 */
	void locMarcTxtFld_TextValueChanged() {

		if (ignoreLocMarcTextEventbool) {

			ignoreLocMarcTextEventbool = false;

		} 
		else {

			setWaitCursor();
			String tempStr = locMarcTxtFld.getText();

			// In the editor, an emptied mark becomes noValueStr, which isValidEditorRow stores as
			// null.
			if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {

				ignoreLocMarcTextEventbool = true;
				locMarcTxtFld.setText(noValueStr);
				editorParamCon.locMarcStr = null;
				locMarcTxtFld.selectAll();

			} else {

				editorParamCon.locMarcStr = tempStr;
			}

			setDefaultCursor();
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from fromDateTxtFld.
	 */
	void fromDateTxtFld_TextValueChanged() {
		if (ignoreFromDateTextEventbool) {

			ignoreFromDateTextEventbool = false;

		} 
		else {
			setWaitCursor();
			setDefaultCursor();
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from toDateTxtFld.
	 */
	void toDateTxtFld_TextValueChanged() {
		if (ignoreToDateTextEventbool) {

			ignoreToDateTextEventbool = false;

		} 
		else {
			setWaitCursor();
			String tempStr = toDateTxtFld.getText();

			// An emptied to-date editor becomes noValueStr, which isValidEditorRow reads as an
			// open-ended row.
			if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {

				ignoreToDateTextEventbool = true;
				toDateTxtFld.setText(noValueStr);
				toDateTxtFld.selectAll();
			}

			setDefaultCursor();
		}
	}

	/**
	 * Is called when a TextValueChanged occurs from valueTxtFld.
	 */
	void valueTxtFld_TextValueChanged() {
		if (ignoreValueTxtFldTextEventbool) {

			ignoreValueTxtFldTextEventbool = false;

		} else {
			setWaitCursor();
			setDefaultCursor();
		}
	}

	/**
	 * Is called when a FocusGained occurs from locMarcFiltTxtFld.
	 */
	void locMarcFiltTxtFld_FocusGained() {
		locMarcFiltTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from fromDateFiltTxtFld.
	 */
	void fromDateFiltTxtFld_FocusGained() {
		fromDateFiltTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from toDateFiltTxtFld.
	 */
	void toDateFiltTxtFld_FocusGained() {
		toDateFiltTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from locMarcTxtFld.
	 */
	void locMarcTxtFld_FocusGained() {
		locMarcTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from fromDateTxtFld.
	 */
	void fromDateTxtFld_FocusGained() {
		fromDateTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from toDateTxtFld.
	 */
	void toDateTxtFld_FocusGained() {
		toDateTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusGained occurs from valueTxtFld.
	 */
	void valueTxtFld_FocusGained() {
		valueTxtFld.selectAll();
	}

	/**
	 * Is called when a FocusLost occurs from locMarcFiltTxtFld.
	 */
	void locMarcFiltTxtFld_FocusLost() {
		// setSelectionEnd(0) collapses the selection to the start of the text.
		locMarcFiltTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from fromDateFiltTxtFld.
	 */
	void fromDateFiltTxtFld_FocusLost() {
		fromDateFiltTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from toDateFiltTxtFld.
	 */
	void toDateFiltTxtFld_FocusLost() {
		toDateFiltTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from locMarcTxtFld.
	 */
	void locMarcTxtFld_FocusLost() {
		locMarcTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from fromDateTxtFld.
	 */
	void fromDateTxtFld_FocusLost() {

		fromDateTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from toDateTxtFld.
	 */
	void toDateTxtFld_FocusLost() {

		toDateTxtFld.setSelectionEnd(0);
	}

	/**
	 * Is called when a FocusLost occurs from valueTxtFld.
	 */
	void valueTxtFld_FocusLost() {

		valueTxtFld.setSelectionEnd(0);
	}
	
	/**
	 * Displays the CircParam dialog
	 * 
	 * @param type Add (0) or modify (1)
	 */
	private void showDlg(int type) {
		
		int row = paramTable.getSelectedRow();
		
		// Add opens whatever the selection; modify needs a selected row.
		if ((type == 0) || (type == 1 && row >= 0)) {
			
			setWaitCursor();
			
			// Here we need to set up some mandatory fields (default values) for add 
			if (type == 0 && row < 0) {

				// Only when nothing is selected; with a row selected, add starts from the values
				// copied from that row.
				prepareMandatoryDataEntries();
			}
			
			// While a dialog is already open, another request does not create a second one.
			if (paramDlg == null) {
				
				String title = "";

				if (type == 0) {
					
					title = getString("title_add_circ_param");
					
				} 
				else if (type == 1) {
					
					title = getString("title_mod_circ_param");
					
				}
				
	     		paramDlg = new CircParamDlg(title, this, false);
				// Access is set on the editor components before the dialog reads the descriptors.
				setDataInputSourceAccess(type);
				paramDlg.setDlgInfo(dialogDataDescriptors, type);
				paramDlg.show();
			}
		}
	}
	
	/**
	 * Inserts default values for mandatory entries
	 */
	private void prepareMandatoryDataEntries() {
		
    	// Fills the from-date if it is empty, clears the value, and gives the organisation,
    	// from-date and value descriptors empty initial values, with the stored value set to zero.
    	final String fromDate = fromDateTxtFld.getText();
    	if (fromDate == null || fromDate.isEmpty()) {
    		
        	fromDateTxtFld.setText(Validate.formatDate(todaysDate));
    	}
		
    	valueTxtFld.setText("");
		
		dialogDataDescriptors.get(COL_ORG_CIRC_UNIT).setInitialValue("");
		dialogDataDescriptors.get(COL_FROM_DATE).setInitialValue("");
		dialogDataDescriptors.get(COL_VALUE).setInitialValue("");
    	
    	editorParamCon.paramValueDouble = new Double(0);
	}
	
	/**
	 * Initializes the dialog.	 
	 */
	private void setupDialogDataDescriptors() {
		
		// Every descriptor starts with empty initial and final values;
		// copySelectedDataToDescriptors and prepareMandatoryDataEntries fill in initial values
		// later.
		CircParamDlg.DataEntryControlBlock decbOrgCirc = new CircParamDlg.DataEntryControlBlock();
		decbOrgCirc.setLabel(orgCircLbl.getText());
		decbOrgCirc.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbOrgCirc.setInitialValue("");
		decbOrgCirc.setFinalValue("");
		decbOrgCirc.setInputSource(orgCircChoice);
		
		CircParamDlg.DataEntryControlBlock decbPremises = new CircParamDlg.DataEntryControlBlock();
		decbPremises.setLabel(premisesLbl.getText());
		decbPremises.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbPremises.setInitialValue("");
		decbPremises.setFinalValue("");
		decbPremises.setInputSource(premisesChoice);
		
		CircParamDlg.DataEntryControlBlock decbLocation = new CircParamDlg.DataEntryControlBlock();
		decbLocation.setLabel(locationLbl.getText());
		decbLocation.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbLocation.setInitialValue("");
		decbLocation.setFinalValue("");
		decbLocation.setInputSource(locationChoice);

		CircParamDlg.DataEntryControlBlock decbBorrCat = new CircParamDlg.DataEntryControlBlock();
		decbBorrCat.setLabel(borrCatLbl.getText());
		decbBorrCat.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbBorrCat.setInitialValue("");
		decbBorrCat.setFinalValue("");
		decbBorrCat.setInputSource(borrCatChoice);

		CircParamDlg.DataEntryControlBlock decbMediaType = new CircParamDlg.DataEntryControlBlock();
		decbMediaType.setLabel(mediaTypeLbl.getText());
		decbMediaType.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbMediaType.setInitialValue("");
		decbMediaType.setFinalValue("");
		decbMediaType.setInputSource(mediaTypeChoice);

		CircParamDlg.DataEntryControlBlock decbCircCat = new CircParamDlg.DataEntryControlBlock();
		decbCircCat.setLabel(circCatLbl.getText());
		decbCircCat.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbCircCat.setInitialValue("");
		decbCircCat.setFinalValue("");
		decbCircCat.setInputSource(circCatChoice);

		CircParamDlg.DataEntryControlBlock decbAgeGroup = new CircParamDlg.DataEntryControlBlock();
		decbAgeGroup.setLabel(ageGroupLbl.getText());
		decbAgeGroup.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbAgeGroup.setInitialValue("");
		decbAgeGroup.setFinalValue("");
		decbAgeGroup.setInputSource(ageGroupChoice);

		CircParamDlg.DataEntryControlBlock decbAgeClass = new CircParamDlg.DataEntryControlBlock();
		decbAgeClass.setLabel(ageClassLbl.getText());
		decbAgeClass.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbAgeClass.setInitialValue("");
		decbAgeClass.setFinalValue("");
		decbAgeClass.setInputSource(ageClassChoice);
		
		CircParamDlg.DataEntryControlBlock decbLocMarc = new CircParamDlg.DataEntryControlBlock();
		decbLocMarc.setLabel(locMarcLbl.getText());
		decbLocMarc.setInputDataType(CircParamDlg.InputDataType.STRING);
		decbLocMarc.setInitialValue("");
		decbLocMarc.setFinalValue("");
		decbLocMarc.setInputSource(locMarcTxtFld);

		CircParamDlg.DataEntryControlBlock decbFromDate = new CircParamDlg.DataEntryControlBlock();
		decbFromDate.setLabel(fromDateLbl.getText());
		decbFromDate.setInputDataType(CircParamDlg.InputDataType.FROM_DATE);
		decbFromDate.setInitialValue("");
		decbFromDate.setFinalValue("");
		decbFromDate.setInputSource(fromDateTxtFld);

		CircParamDlg.DataEntryControlBlock decbToDate = new CircParamDlg.DataEntryControlBlock();
		decbToDate.setLabel(toDateLbl.getText());
		decbToDate.setInputDataType(CircParamDlg.InputDataType.TO_DATE);
		decbToDate.setInitialValue("");
		decbToDate.setFinalValue("");
		decbToDate.setInputSource(toDateTxtFld);

		CircParamDlg.DataEntryControlBlock decbValue = new CircParamDlg.DataEntryControlBlock();
		decbValue.setLabel(valueLbl.getText());
		decbValue.setInputDataType(CircParamDlg.InputDataType.STRING);
		decbValue.setInitialValue("");
		decbValue.setFinalValue("");
		decbValue.setInputSource(valueTxtFld);

		CircParamDlg.DataEntryControlBlock decbUnitPeriod = new CircParamDlg.DataEntryControlBlock();
		decbUnitPeriod.setLabel(unitPeriodLbl.getText());
		decbUnitPeriod.setInputDataType(CircParamDlg.InputDataType.SELECTION);
		decbUnitPeriod.setInitialValue("");
		decbUnitPeriod.setFinalValue("");
		decbUnitPeriod.setInputSource(unitPeriodChoice);
		
		// The descriptors follow the same order as the table columns
		dialogDataDescriptors.add(COL_ORG_CIRC_UNIT, decbOrgCirc);
		dialogDataDescriptors.add(COL_PREMISES, decbPremises);
		dialogDataDescriptors.add(COL_LOCATION, decbLocation);
		dialogDataDescriptors.add(COL_BORR_CAT, decbBorrCat);
		dialogDataDescriptors.add(COL_MEDIA_TYPE, decbMediaType);
		dialogDataDescriptors.add(COL_CIRC_CAT, decbCircCat);
		dialogDataDescriptors.add(COL_AGE_GRP, decbAgeGroup);

		dialogDataDescriptors.add(COL_AGE_CLASS, decbAgeClass);
		dialogDataDescriptors.add(COL_LOC_MARC, decbLocMarc);

		dialogDataDescriptors.add(COL_FROM_DATE, decbFromDate);

		dialogDataDescriptors.add(COL_TO_DATE, decbToDate);
		dialogDataDescriptors.add(COL_VALUE, decbValue);
		dialogDataDescriptors.add(COL_UNIT_PERIOD, decbUnitPeriod);
	}
	
	/**
	 * Copies the selected data into the dialogs's data descriptors. If there is no current organizational unit a default one is selected.
	 */
	private void copySelectedDataToDescriptors() {
	
		int row = paramTable.getSelectedRow();
		
		CiParamCon ciParamCon = paramTable.getSelectedObject();
		
		// Editor values are taken from the displayed cell texts, not from the row's ids. Each text
		// is selected in the matching editor, and whatever the editor ends up showing becomes the
		// descriptor's initial value.
		String tmp = turnToString(paramTable.getValueAt(row, COL_ORG_CIRC_UNIT));

		// If the row's organisation is not offered in orgCircChoice, a fallback is tried; when the
		// list is empty, the editors are locked through the restrict argument.
		if (getOrgIndex(tmp) == -1) {
		    if (orgCircChoice.getItemCount() > 0) {
		        orgCircChoice.setSelectedItem(0);
				dialogDataDescriptors.get(COL_ORG_CIRC_UNIT).setInitialValue(orgCircChoice.getSelectedItem().toString());
		    } 	
		    else {
		        enableEditors(false, true);
		    }
		} 
		else {
		    orgCircChoice.setSelectedItem(tmp);
			dialogDataDescriptors.get(COL_ORG_CIRC_UNIT).setInitialValue(tmp);
		}
        
		tmp = turnToString(paramTable.getValueAt(row, COL_PREMISES));
		premisesChoice.setSelectedItem(tmp);
		// When a cell text is not in the combo, the previous selection stays, and that older item
		// becomes the initial value.
		dialogDataDescriptors.get(COL_PREMISES).setInitialValue(premisesChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_LOCATION));
		locationChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_LOCATION).setInitialValue(locationChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_BORR_CAT));
		borrCatChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_BORR_CAT).setInitialValue(borrCatChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_MEDIA_TYPE));
		mediaTypeChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_MEDIA_TYPE).setInitialValue(mediaTypeChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_CIRC_CAT));
		circCatChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_CIRC_CAT).setInitialValue(circCatChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_AGE_GRP));
		ageGroupChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_AGE_GRP).setInitialValue(ageGroupChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_AGE_CLASS));
		ageClassChoice.setSelectedItem(tmp);
		dialogDataDescriptors.get(COL_AGE_CLASS).setInitialValue(ageClassChoice.getSelectedItem().toString());

		tmp = turnToString(paramTable.getValueAt(row, COL_LOC_MARC));
		locMarcTxtFld.setText(tmp);
		dialogDataDescriptors.get(COL_LOC_MARC).setInitialValue(locMarcTxtFld.getText());

		tmp = turnToString(paramTable.getValueAt(row, COL_FROM_DATE));
		fromDateTxtFld.setText(tmp);
		dialogDataDescriptors.get(COL_FROM_DATE).setInitialValue(fromDateTxtFld.getText());

		tmp = turnToString(paramTable.getValueAt(row, COL_TO_DATE));
		toDateTxtFld.setText(tmp);
		dialogDataDescriptors.get(COL_TO_DATE).setInitialValue(toDateTxtFld.getText());

    	// The raw number is kept in editorParamCon, while the text field receives the formatted
    	// cell text as shown in the table.
    	editorParamCon.paramValueDouble = ciParamCon.paramValueDouble;
	
    	valueTxtFld.setText((String) paramTable.getValueAt(row, COL_VALUE));
		dialogDataDescriptors.get(COL_VALUE).setInitialValue(valueTxtFld.getText());
    
		try {

			tmp = turnToString(paramTable.getValueAt(row, COL_UNIT_PERIOD));
			
			unitPeriodChoice.setSelectedItem(tmp);
			
			String selectedItem = (String) unitPeriodChoice.getSelectedItem();
			
			CircParamDlg.DataEntryControlBlock decb = dialogDataDescriptors.get(COL_UNIT_PERIOD);
			
			if (selectedItem != null) {
				
				decb.setInitialValue(selectedItem);
			}
			else {
				
				decb.setInitialValue("");
			}
			
		} catch (Exception e) {
			
			// no unit period in this param
			logger.debug("Exception: ", e);
		}

		// A missing row id is stored as -1 rather than null.
		if (ciParamCon.paramValueIdInt == null) {

			editorParamCon.paramValueIdInt = -1;
		} 
		else {

			editorParamCon.paramValueIdInt = ciParamCon.paramValueIdInt;
		}
	}

	/**
	 * Sets up where the source data is used when adding or modifying the selected data row.
	 * 
	 * @param opType Operation type: add (0) or modify (1)
	 */
	private void setDataInputSourceAccess(int opType) {
		
		final boolean isADD = opType == 0 ? true : false;
		
		int index = paramChoice.getSelectedIndex();
		CiParametersCon cpc = paramOrdTab.getAt(index);
		
		// Org. circ unit (for add), from date and value are always required
		if (isADD) {
			
			dialogDataDescriptors.get(COL_ORG_CIRC_UNIT).setMandatory(true);
		}
		
		dialogDataDescriptors.get(COL_FROM_DATE).setMandatory(true);
		dialogDataDescriptors.get(COL_VALUE).setMandatory(true);
		
		// Attribute selectors are editable only when adding, and only for attributes the parameter
		// uses. When modifying they stay fixed, so an update cannot move a value to another
		// attribute combination.
		orgCircChoice.setEnabled(isADD && cpc.isGeOrgAccbool());
		premisesChoice.setEnabled(isADD && cpc.isPremisesAccbool());
		locationChoice.setEnabled(isADD && cpc.isLocationAccbool());
		borrCatChoice.setEnabled(isADD && cpc.isCiBorrCatAccbool());
		mediaTypeChoice.setEnabled(isADD && cpc.isCaMediaTypeAccbool());
		circCatChoice.setEnabled(isADD && cpc.isCiCatAccbool());
		ageGroupChoice.setEnabled(isADD && cpc.isCiAgeGrpAccbool());
		ageClassChoice.setEnabled(isADD && cpc.isSyCaAgeGrpAccbool());
		// The location mark follows the parameter flag in both add and modify mode.
		locMarcTxtFld.setEnabled(cpc.isLocationMarcAccbool());
		
		// For modify, ie. isADD = false - we need to enable the fields so that 
		// user can change these 
		fromDateTxtFld.setEnabled(true);
	
		toDateTxtFld.setEnabled(true);
	
		valueTxtFld.setEnabled(true);
		
		unitPeriodChoice.setEnabled(unitPeriodChoice.getItemCount() > 0);
	}
	
	/**
	 * Called by the dialog when it is closed or its data is to be stored.
	 */ 
	@Override
	public void dlgCallback(Object data, int type) {
		
		boolean ret = false;
		
		// No data, user has canceled the dialog do nothing
		if (data == null) {
			
			// Cancel closes the dialog and selects the current row again, which makes the table's
			// selection listeners run once more.
			closeDlg();
			reselectRow();
			
		}
		else {
			
			try {
				
				setWaitCursor();
				paramDlg.setWaitCursor();
				
				// type follows showDlg: 0 adds and 1 updates.
				if (type == 0) {
					
					ret = addParameter();
					
				}
				else if (type == 1) {
					
					ret = updateParameter();
					
				} 
				
				// On failure the dialog is brought forward and told to handle the error; it is
				// closed only on success.
				if (!ret) {
					setDefaultCursor();
					
					paramDlg.setDefaultCursor();
					paramDlg.toFront();
					paramDlg.handleError();
				}
				
				if (ret) {

					closeDlg();
				}
			}
			catch(Exception e) {
				
				// An unexpected error leaves the dialog open for correction.
				paramDlg.setDefaultCursor();
				displayExceptionDlg(e);
				paramDlg.handleError();
			}
		}
	}

	/**
	 * Closes and destroys the dialog.
	 */
	private void closeDlg() {
		// Hides and releases the dialog, then gives focus back to the table after the pending
		// events.
		if (paramDlg != null) {
			paramDlg.setVisible(false);
			paramDlg.setDefaultCursor();
			setDefaultCursor();
			paramDlg.close();
			paramDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
            	
                paramTable.requestFocusInWindow();
            }
        });

		toFront();
	}
	
	/**
	 * Ensure that we have the correct row selected in the table after dialog has been used.
	 */
	private void reselectRow() {
		// Removing and re-adding the same row fires the table's selection listeners without
		// changing which row is selected.
		int srow = paramTable.getSelectedRow();
		if (srow >= 0) {
			paramTable.removeRowSelectionInterval(srow, srow);
			paramTable.addRowSelectionInterval(srow, srow);
		}
	}
	
	@Override
	public void dlgCallback() {
		
		// While the dialog is showing, the callback is passed to the dialog's error handling;
		// otherwise the base frame handles it.
		if (paramDlg != null && paramDlg.isVisible()) {
			
			paramDlg.setDefaultCursor();
			paramDlg.toFront();
			paramDlg.handleError();
		}
		else {
			
			super.dlgCallback();
		}
	}

	/**
	 * Initializes the top panel holding the selector for parameters and between parameters.
	 */
	private void setupTopPanel() {
		topPanel.setLayout(new MigLayout(""));
		topPanel.add(paramLbl, "cell 0 0");
		topPanel.add(paramChoice, "cell 1 0");
		// varLbl and varChoice go in cells 2 and 4, which leaves cell 3 empty.
		topPanel.add(varLbl, "cell 2 0");
		topPanel.add(varChoice, "cell 4 0");
	}

	/**
	 * Initializes the filter panel holding the column labels and the filter selectors.
	 */
	private void setupFilterPanel() {
		
		// Thirteen columns with zero gaps, preferred widths 98 and then 45, matching the table's
		// preferred column widths, so each filter sits above its column.
		filterPanel.setLayout(new MigLayout("fill", "0[min:98:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0[min:45:max]0", "[pref!]"));

		// Set some smaller sizes on the filter items
		final Dimension orgCircDim = new Dimension(98, 18);
		final Dimension premisesDim = new Dimension(45, 18);
		final Dimension locationDim = new Dimension(45, 18);
		final Dimension borrCatDim = new Dimension(45, 18);
		final Dimension mediaTypeDim = new Dimension(45, 18);
		final Dimension circCatDim = new Dimension(45, 18);
		final Dimension ageGroupDim = new Dimension(45, 18);
		final Dimension ageClassDim = new Dimension(45, 18);
		final Dimension locMarcDim = new Dimension(45, 18);
		final Dimension fromDateDim = new Dimension(45, 18);
		final Dimension toDateDim = new Dimension(45, 18);
		final Dimension valueDim = new Dimension(45, 18);
		final Dimension unitPeriodDim = new Dimension(45, 18);
		
		orgCircLbl.setMinimumSize(orgCircDim);
		premisesLbl.setMinimumSize(premisesDim);
		locationLbl.setMinimumSize(locationDim);
		borrCatLbl.setMinimumSize(borrCatDim);
		mediaTypeLbl.setMinimumSize(mediaTypeDim);
		circCatLbl.setMinimumSize(circCatDim);
		ageGroupLbl.setMinimumSize(ageGroupDim);
		ageClassLbl.setMinimumSize(ageClassDim);
		locMarcLbl.setMinimumSize(locMarcDim);
		fromDateLbl.setMinimumSize(fromDateDim);
		toDateLbl.setMinimumSize(toDateDim);
		valueLbl.setMinimumSize(valueDim);
		unitPeriodLbl.setMinimumSize(unitPeriodDim);
		
		orgCircFiltChoice.setMinimumSize(orgCircDim);
		premisesFiltChoice.setMinimumSize(premisesDim);
		locationFiltChoice.setMinimumSize(locationDim);
		borrCatFiltChoice.setMinimumSize(borrCatDim);
		mediaTypeFiltChoice.setMinimumSize(mediaTypeDim);
		circCatFiltChoice.setMinimumSize(circCatDim);
		ageGroupFiltChoice.setMinimumSize(ageGroupDim);
		ageClassFiltChoice.setMinimumSize(ageClassDim);
		locMarcFiltTxtFld.setMinimumSize(locMarcDim);
		fromDateFiltTxtFld.setMinimumSize(fromDateDim);
		toDateFiltTxtFld.setMinimumSize(toDateDim);
		
		unitLbl.setMinimumSize(unitPeriodDim);
		
		filterPanel.add(orgCircLbl, "growx, pushx");
		filterPanel.add(premisesLbl, "growx, pushx");
		filterPanel.add(locationLbl, "growx, pushx");
		filterPanel.add(borrCatLbl, "growx, pushx");
		filterPanel.add(mediaTypeLbl, "growx, pushx");
		filterPanel.add(circCatLbl, "growx, pushx");
		filterPanel.add(ageGroupLbl, "growx, pushx");
		filterPanel.add(ageClassLbl, "growx, pushx");
		filterPanel.add(locMarcLbl, "growx, pushx");
		filterPanel.add(fromDateLbl, "growx, pushx");
		filterPanel.add(toDateLbl, "growx, pushx");
		filterPanel.add(valueLbl, "growx, pushx");
		// The wrap ends the label row. The second row holds twelve components, with unitLbl under
		// the value label and nothing under the unit-period label.
		filterPanel.add(unitPeriodLbl, "growx, pushx, wrap");
		
		filterPanel.add(orgCircFiltChoice, "growx, pushx");
		filterPanel.add(premisesFiltChoice, "growx, pushx");
		filterPanel.add(locationFiltChoice, "growx, pushx");
		filterPanel.add(borrCatFiltChoice, "growx, pushx");
		filterPanel.add(mediaTypeFiltChoice, "growx, pushx");
		filterPanel.add(circCatFiltChoice, "growx, pushx");
		filterPanel.add(ageGroupFiltChoice, "growx, pushx");
		filterPanel.add(ageClassFiltChoice, "growx, pushx");
		filterPanel.add(locMarcFiltTxtFld, "growx, pushx");
		filterPanel.add(fromDateFiltTxtFld, "growx, pushx");
		filterPanel.add(toDateFiltTxtFld, "growx, pushx");
		
		filterPanel.add(unitLbl, "growx, pushx");
	}

	/**
	 * Initialize the scroll panel holding the table.
	 */
	private void setupScrollPanel() {
		
		paramScrollPane = new JScrollPane(paramTable);
	}
	
	/*
	 * Initialize the lower panel holding all available buttons. 
	 */
	private void setupButtonPanel() {
		
		setDefaultBtn(null);

		buttonPanel.setLayout(new MigLayout("", "[grow, fill][grow, fill]", "[]"));

		buttonPanel.add(addBtn, "cell 0 0");
		buttonPanel.add(modBtn, "cell 1 0");
		buttonPanel.add(remBtn, "cell 2 0");
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");
		
		// All buttons are disable initially
		addBtn.setEnabled(false);
		remBtn.setEnabled(false);
		modBtn.setEnabled(false);
		saveBtn.setEnabled(false);

		// Figure out access level for the inputs
		isAllowedAdd = !isRestricted("add");
		isAllowedMod = !isRestricted("mod");
		isAllowedRem = !isRestricted("rem");
		onlyModOwnUnit = isRestricted("mod_unit");
	}

	/**
	 * Final operation of setting up a working UI here we  hook up the various event handlers.
	 */
	private void setupEventHandlers() {

		// Instantiate the item listener
		SymItem lSymItem = new SymItem();
		// The parameter and variable choices use item listeners. The filter combos use action
		// listeners, which the refill code detaches and reattaches.
		paramChoice.addItemListener(lSymItem);
		varChoice.addItemListener(lSymItem);

		// Instantiate the action listener
		CircParamFrameActionListener actionListener = new CircParamFrameActionListener();
		addBtn.addActionListener(actionListener);
		modBtn.addActionListener(actionListener);
		remBtn.addActionListener(actionListener);
		okBtn.addActionListener(actionListener);
		cancelBtn.addActionListener(actionListener);
		saveBtn.addActionListener(actionListener);
		orgCircFiltChoice.addActionListener(actionListener);
		premisesFiltChoice.addActionListener(actionListener);
		locationFiltChoice.addActionListener(actionListener);
		borrCatFiltChoice.addActionListener(actionListener);
		mediaTypeFiltChoice.addActionListener(actionListener);
		circCatFiltChoice.addActionListener(actionListener);
		ageGroupFiltChoice.addActionListener(actionListener);
		ageClassFiltChoice.addActionListener(actionListener);
		
		// Instantiate the text listener
		SymText lSymText = new SymText();
		// Only the filter text fields get key and focus listeners here; the editor fields act as
		// dialog inputs.
		locMarcFiltTxtFld.addKeyListener(lSymText);
		fromDateFiltTxtFld.addKeyListener(lSymText);
		toDateFiltTxtFld.addKeyListener(lSymText);

		// Instantiate the focus listener
		SymFocus symFocus = new SymFocus();
		locMarcFiltTxtFld.addFocusListener(symFocus);
		fromDateFiltTxtFld.addFocusListener(symFocus);
		toDateFiltTxtFld.addFocusListener(symFocus);
	}

	/**
	 * When actually setting up the frame and the components this is where the frame layout are defined.
	 */
	private void setupContentPane() {
		
		Container contentPane = getContentPane();
		// Only the third row, which holds the table, grows vertically; the other rows keep their
		// preferred height.
		contentPane.setLayout(new MigLayout("", "[]", "[][][fill, grow][]"));
		contentPane.add(topPanel, "growx, push, wrap");
		contentPane.add(filterPanel, "growx, push, wrap");
		contentPane.add(paramScrollPane, "grow, push, wrap");
		contentPane.add(buttonPanel, "align right");
	}

	/**
	 * Transforms any table field value into a string value taking no value in account.
	 * 
	 * @param o A table field value.
	 * 
	 * @return A corresponding string value.
	 */
	private String turnToString(Object o) {
		
		// Maps null and empty values to noValueStr, so cell texts match the noValueStr entry of
		// the editor combos; for example, an empty to-date cell selects noValueStr.
		String str = noValueStr;
		
		if (o != null) {
			
			str = o.toString();
			if (str.isEmpty()) {
				
				str = noValueStr;
			}
		}
		return str;
	}
}
