/*
 * Shows a window where the user enters a date range, a period size and up to two filters, then
 * queries Statistics and lists the counts per period in a table. initBTJ loads the choice lists
 * from the database. Each list gets a none row at index 0 and an all row at index 1, so a combo
 * index maps straight to the key at the same index in its OrderedTable. Listeners enable Search
 * only for two valid dates and disable competing filters, so normally at most one filter per group
 * is active. On search, collectData turns the widget state into a StatisticsCon, and setHeadings
 * sets the shared filter1Used and filter2Used flags that both the headers and the table model's
 * getValueAt use to drop unused filter columns.
 */
package se.obteza.humlan.ill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.ObjCodesCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.il.IlLibrary;
import se.obteza.humlan.database.il.IlLibraryType;
import se.obteza.humlan.database.il.IlLibraryTypeCon;
import se.obteza.humlan.database.il.Statistics;
import se.obteza.humlan.database.il.StatisticsCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The OrderedTables kept here mirror their combos row for row, so their order must not change
 * after initBTJ fills them.
 */
public class IllStatisticsFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Query helper kept for the whole life of the frame; updateStatistics runs queries through it
     * and close releases its connection.
     */
    private Statistics stat = null;

    /**
     * Used only by fillGeOrgGroupTab to load geOrgGroupTab.
     */
    private GeOrgGroup geOrgGroup = null;
    
    private IlLibraryType ilLibraryType = null;

    // <integer, distId><string, department name>
    private OrderedTable<Integer, String>
    mDepartmentsOrdTab = null;

    /**
     * Keyed by object code string, with key "-1" (none) at index 0 and key "0" (all) at index 1,
     * in the same order as the rows of mObjCodeChoice.
     */
    private OrderedTable<String, ObjCodesCon>
    mObjCodesOrdTab = null;

    /**
     * Supplier ids mapped to names, with -1 (none) at index 0 and 0 (all) at index 1, in the same
     * order as mSupplierChoice.
     */
    private OrderedTable<Integer, String>
    mSuppliersOrdTab = null;

    /**
     * Groups of the account org keyed by group id; initBTJ reads the current group's name from it
     * for the departments' all row.
     */
    private OrderedTable<Integer, GeOrgGroupCon>
    geOrgGroupTab = null;

    private String mSuppliedToTxt;
    private String mLoanFromTxt;
    private String mShelfTxt;
    private String mObjCodeTxt;
    private String mSupplierTxt;
    private String mIlLibraryTypeTxt;
    /**
     * Labels for the placeholder rows at index 0 and 1 of every filter combo; they must hold text
     * before initBTJ fills the lists.
     */
    private String mNoneSelected;
    private String mAllSelected;
    private String mNoHitsFoundTxt;
    private String head_date;
    private String head_filter_1;
    private String head_filter_2;

    /**
     * Combo index of the none and all rows, valid for every filter combo because each list gets
     * both rows inserted at exactly these positions.
     */
    private static final int CHOICE_SEL_NONE = 0;
    private static final int CHOICE_SEL_ALL = 1;

    // table columns defined
    private static final int STAT_PERIOD_COL = 0;
    private static final int STAT_FILTER_1_COL = 1;
    private static final int STAT_FILTER_2_COL = 2;
    private static final int STAT_ORD_ORDER_COL = 3;
    private static final int STAT_COPY_ORD_COL = 4;
    private static final int STAT_ARR_ORD_COL = 5;
    private static final int STAT_ARR_NOT_HOME_COL = 6;
    private static final int STAT_ARR_COPY_COL = 7;
    private static final int STAT_CANCEL_COL = 8;
    /**
     * Column count when both filters are used; setHeadings subtracts one for each unused filter,
     * so the table shows 9, 8 or 7 columns.
     */
    private static final int STAT_NO_OF_COL = 9;

    /**
     * Set in initBTJ from GlobalInfo; the constructor hides the object-code filter when it is 3.
     */
    private int marcStdId;    

    /**
     * Library types keyed by id, with -1 (none) and 0 (all) rows added by fillIlLibaryTypes at
     * index 0 and 1.
     */
    private OrderedTable<Integer, IlLibraryTypeCon> ilLibraryTypeOrdTab;
    
    // Components

    private JPanel mDatePnl = new javax.swing.JPanel();

    private DateJTextField mFromTxtFld = new DateJTextField(this);
    private JLabel mFromLbl = new javax.swing.JLabel();

    private DateJTextField mToTxtFld = new DateJTextField(this);
    private JLabel mToLbl = new javax.swing.JLabel();

    private JLabel mPeriodLbl = new javax.swing.JLabel();
    private JComboBox<String> mPeriodChoice = new JComboBox<String>();

    private JPanel mFilter1Pnl = new javax.swing.JPanel();

    private JLabel mDeliveredLbl = new javax.swing.JLabel();
    private JComboBox<String> mDeliveredChoice = new JComboBox<String>();

    private JLabel mLoanFromLbl = new javax.swing.JLabel();
    private JComboBox<String> mLoanFromChoice = new JComboBox<String>();

    private JPanel mFilter2Pnl = new javax.swing.JPanel();
    
    private BookitJTextField mShelfTxtFld = new BookitJTextField();
    private JLabel mShelfLbl = new javax.swing.JLabel();

    private JLabel mObjCodeLbl = new javax.swing.JLabel();
    private JComboBox<String> mObjCodeChoice = new JComboBox<String>();

    private JLabel mSupplierLbl = new javax.swing.JLabel();
    private JComboBox<String> mSupplierChoice = new JComboBox<String>();

    private JLabel ilLibraryTypeLbl = new javax.swing.JLabel();
    private JComboBox<String> ilLibraryTypeChoice = new JComboBox<String>();

    private JButton mSearchBtn = new DefaultActionButton();
    private JButton mResetBtn = new DefaultActionButton();
    private JButton mCloseBtn = new DefaultActionButton();
    private JButton calculateBtn = new DefaultActionButton();
    
    private JPanel buttonPanel = new JPanel();

    BookitJTable<Integer, StatisticsCon> mStatTable;

    OrderedTableModel<Integer, StatisticsCon> mStatTableModel;

    /**
     * The full nine headings in column-constant order; reset shows them unchanged, while
     * setHeadings copies from them with shifted indices.
     */
    private String[] mStatHeaders;

    /**
     * Shared with the table model's getValueAt: when false, that filter's column is left out and
     * the later columns shift left. setHeadings sets them before data is shown, and reset sets
     * both back to true.
     */
    private boolean filter1Used = true;
    private boolean filter2Used = true;

    /**
     * Read once when the frame is built; sent as orgGroupId in every query and, when not null,
     * used to name the group in the departments' all row.
     */
    private Integer geOrgGroupId = GlobalInfo.getOrgGrpId();

    /**
     * initBTJ runs first: it fills the combos and selects index 0 before any listener is added
     * below, so no handler fires during loading. The model takes mStatHeaders and the panel
     * borders take head_date and the filter headings, so those texts must already be set at this
     * point.
     */
    public IllStatisticsFrame() throws SQLException,ConnectionException,BTJCreateFrameException {
        initBTJ();
        mStatTableModel = createMStatTableModel();
        mStatTable = createMStatTable(mStatTableModel);

        setLayout(new MigLayout("fill"));

        setSize(1024,620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        
        ensureMinSize();

        // Layout Date panel

        mDatePnl.setLayout(new MigLayout("fill","[80!][grow, fill]","[pref!][pref!][pref!]"));

        mDatePnl.setBorder(BorderFactory.createTitledBorder(head_date));

        mDatePnl.add(mFromLbl);
        mDatePnl.add(mFromTxtFld, "wrap");

        mDatePnl.add(mToLbl);
        mDatePnl.add(mToTxtFld, "wrap");

        mDatePnl.add(mPeriodLbl);
        mDatePnl.add(mPeriodChoice, "wrap");

        mFromLbl.setFont(boldFontS);
        mToLbl.setFont(boldFontS);

        add(mDatePnl,"growx, pushx");

        // Layout Filter 1 panel

        mFilter1Pnl.setLayout(new MigLayout("fill","[pref!][grow, fill]","[pref!][pref!]"));

        mFilter1Pnl.setBorder(BorderFactory.createTitledBorder(head_filter_1));

        mFilter1Pnl.add(mDeliveredLbl);
        mFilter1Pnl.add(mDeliveredChoice, "wrap");
        mFilter1Pnl.add(mLoanFromLbl);
        mFilter1Pnl.add(mLoanFromChoice, "wrap");

        add(mFilter1Pnl,"growx, pushx");

        // Layout Filter 2 panel

        mFilter2Pnl.setLayout(new MigLayout("fill","[pref!][grow, fill]","[pref!][pref!][pref!][pref!]"));

        mFilter2Pnl.setBorder(BorderFactory.createTitledBorder(head_filter_2));

        mFilter2Pnl.add(mShelfLbl);
        mFilter2Pnl.add(mShelfTxtFld, "wrap");
        mFilter2Pnl.add(mSupplierLbl);
        mFilter2Pnl.add(mSupplierChoice, "wrap, w 100:200:300");
        mFilter2Pnl.add(ilLibraryTypeLbl);
        mFilter2Pnl.add(ilLibraryTypeChoice, "wrap, w 100:200:300");
        mFilter2Pnl.add(mObjCodeLbl);
        mFilter2Pnl.add(mObjCodeChoice, "wrap, w 100:200:300");

        // With marcStdId 3 the object-code filter is hidden; reset leaves it at index 0, so
        // collectData passes over it.
        if(marcStdId == 3) {
            mObjCodeLbl.setVisible(false);
            mObjCodeChoice.setVisible(false);
        }
        
        add(mFilter2Pnl,"growx, pushx, wrap");

        // Layout fields and buttons added to frame

        JScrollPane mStatScrPane = new JScrollPane(mStatTable);
        // The table spans the three filter panels that sit side by side in the row above.
        add(mStatScrPane, "span 3, grow, push, wrap");
        
        buttonPanel.setLayout(new MigLayout("nogrid, fillx"));
        buttonPanel.add(mSearchBtn);
        buttonPanel.add(mResetBtn);
        buttonPanel.add(calculateBtn);
        // gap push moves the Close button to the right edge of the button row.
        buttonPanel.add(mCloseBtn, "gap push");

        add(buttonPanel, "span 3, growx, pushx");

        // Register listeners for value changes in text fields
        mFromTxtFld.getDocument().addDocumentListener(new SymText(mFromTxtFld));
        // Each SymText keeps its own field so one listener class can route a change to that
        // field's handler.
        mToTxtFld.getDocument().addDocumentListener(new SymText(mToTxtFld));
        mShelfTxtFld.getDocument().addDocumentListener(new SymText(mShelfTxtFld));

        // Register listeners for value changes in combo boxes
        SymItem lSymItem = new SymItem();
        // One SymItem instance serves all five combos and dispatches on the event source.
        mDeliveredChoice.addItemListener(lSymItem);
        mLoanFromChoice.addItemListener(lSymItem);
        mObjCodeChoice.addItemListener(lSymItem);
        mSupplierChoice.addItemListener(lSymItem);
        ilLibraryTypeChoice.addItemListener(lSymItem);

        // Register listeners for button actions
        SymAction lSymAction = new SymAction();
        mResetBtn.addActionListener(lSymAction);
        mSearchBtn.addActionListener(lSymAction);
        mCloseBtn.addActionListener(lSymAction);
        calculateBtn.addActionListener(lSymAction);

        // Search stays off until searchEnabled sees two valid dates.
        mSearchBtn.setEnabled(false);
        setClearBtn(mResetBtn);
        setCloseBtn(mCloseBtn);
        setCancelBtn(mCloseBtn);

        // Reset puts every widget, the headers and the column widths into the start state, so the
        // first view matches a cleared frame.
        mResetBtn_ActionPerformed();
    }
    
    /** This method does all necessary manipulation of hard coded
     text strings, such as adding text to labels, button text
     or setting tool tip text.
     Be sure to reset the value in every string that has the potential
     to change, otherwise it will have the same value as set by the last call
     of this method.
     */
    @Override
    public void initTexts() {
    	
        ilLibraryTypeLbl.setText(getString("lbl_library_type"));
        mFromLbl.setText(getString("lbl_from_and_including_ill"));
        mToLbl.setText(getString("lbl_to2"));
        mPeriodLbl.setText(getString("lbl_period"));
        mDeliveredLbl.setText(getString("lbl_del_to"));
        mLoanFromLbl.setText(getString("lbl_del_on"));
        mShelfLbl.setText(getString("lbl_location"));
        mSupplierLbl.setText(getString("lbl_provider"));
        mObjCodeLbl.setText(getString("lbl_obj_code"));
        mSearchBtn.setText(getString("btn_search2"));
        mResetBtn.setText(getString("btn_clear"));
        mCloseBtn.setText(getString("btn_close"));
        mNoneSelected = getString("txt_no_choice_made");
        mAllSelected= getString("txt_all_values");
        mNoHitsFoundTxt = getString("txt_no_hits");
        mSuppliedToTxt = getString("head_del_to");
        mLoanFromTxt = getString("head_del_on");
        mShelfTxt = getString("head_shelf");
        mObjCodeTxt = getString("head_object_code");
        mSupplierTxt = getString("head_supplier");
        mIlLibraryTypeTxt = getString("head_library_type");
        // Sized to STAT_NO_OF_COL and filled by column constant, so setHeadings and reset can
        // index it with the same constants.
        mStatHeaders = new String[9];
        mStatHeaders[STAT_PERIOD_COL] = getString("head_time_period");
        mStatHeaders[STAT_FILTER_1_COL] = getString("head_filter_1");
        mStatHeaders[STAT_FILTER_2_COL] = getString("head_filter_2");
        mStatHeaders[STAT_ORD_ORDER_COL] = getString("head_ordinary_order");
        mStatHeaders[STAT_COPY_ORD_COL] = getString("head_copy_order");
        mStatHeaders[STAT_ARR_ORD_COL] = getString("head_arr_reg_ordinary");
        mStatHeaders[STAT_ARR_NOT_HOME_COL] = getString("head_arr_reg_not_home");
        mStatHeaders[STAT_ARR_COPY_COL] = getString("head_arr_reg_copies");
        mStatHeaders[STAT_CANCEL_COL] = getString("head_cancelations");
        // The constructor reads these for the panel borders, so they must be set before the frame
        // is laid out.
        head_date = getString("head_date");
        head_filter_1 = getString("head_filter_1");
        head_filter_2 = getString("head_filter_2");
        calculateBtn.setText(getString("btn_calculate"));
    }

    @Override
    public void setTitle(String title) {
    	// Also passes the title to setNavigateWinTitle so both show the same text.
    	super.setTitle(title);
    	setNavigateWinTitle(title);
    }
    
    /** Creates all DBConn instances and fills the choices with values. */
    @Override
    public void initBTJ() throws SQLException,ConnectionException,BTJCreateFrameException {
        // always call super's initBTJ!
        super.initBTJ();
        // Create all DBConn instances
        dbConn = new DBConn(this);
        stat = new Statistics(dbConn);
        GeOrg mGeOrg = new GeOrg(dbConn);
        CaObjCode caObjCode = new CaObjCode(dbConn);
        IlLibrary ilLib = new IlLibrary(dbConn);
        ilLibraryType = new IlLibraryType(dbConn);
        geOrgGroup = new GeOrgGroup(dbConn);
        // A failed library-type query is shown in a dialog, and loading goes on with the other
        // lists.
        try {
        	ilLibraryTypeOrdTab = ilLibraryType.getAll();
        } catch(SQLException e) {
        	displayExceptionDlg(e);
        }
        
        marcStdId = GlobalInfo.getMarcStdId();

        // fillIlLibaryTypes needs mNoneSelected and mAllSelected, and fillGeOrgGroupTab must run
        // before the departments list, which reads geOrgGroupTab.
        fillIlLibaryTypes();

        fillGeOrgGroupTab();

        // The selected index itself is sent as StatisticsCon.period: 0 for year, 1 for month, 2
        // for day.
        mPeriodChoice.addItem(getString("txt_year"));
        mPeriodChoice.addItem(getString("txt_month"));
        mPeriodChoice.addItem(getString("txt_day"));
        mPeriodChoice.setSelectedIndex(0);

        // fill object code choice with values
        //

        mObjCodesOrdTab = caObjCode.getAll(2);

        // Helpers used only for loading drop their connection once their list is read; only stat
        // keeps one for later searches.
        caObjCode.setDbConn(null);
        caObjCode = null;

        // The placeholder rows go at index 0 and 1 so that combo index n maps to
        // mObjCodesOrdTab.getKeyAt(n); picking the first real code (combo index 2) sends the key
        // stored at table index 2.
        ObjCodesCon objCodesCon = new ObjCodesCon();
        objCodesCon.objDescrStr = mNoneSelected;
        objCodesCon.objCodeStr = "-1";
        mObjCodesOrdTab.insertAt(objCodesCon.objCodeStr, objCodesCon, 0);
        
        objCodesCon = new ObjCodesCon();
        objCodesCon.objDescrStr = mAllSelected;
        objCodesCon.objCodeStr = "0";
        mObjCodesOrdTab.insertAt(objCodesCon.objCodeStr, objCodesCon, 1);

        Iterator<ObjCodesCon> it = mObjCodesOrdTab.getValues();
        while (it.hasNext()) {
            objCodesCon = it.next();
            mObjCodeChoice.addItem(objCodesCon.objDescrStr);
        }

        // After the two inserts the table holds at least two rows, so index 0, the none row, is
        // selected.
        if (mObjCodesOrdTab.size() > 0) {
            mObjCodeChoice.setSelectedIndex(0);
        }

        // fill departments choice with values

        mDepartmentsOrdTab = mGeOrg.getAllBranchForOrg();
        mGeOrg.setDbConn(null);
        mGeOrg = null;
        
        // Same layout as the other lists: key -1 for none at index 0 and key 0 for all at index 1.
        mDepartmentsOrdTab.insertAt(-1, mNoneSelected, 0);
        
        // With a current org group, the all row names that group by joining the prefix text and
        // the group name taken from geOrgGroupTab.
        if(geOrgGroupId != null) {
        	mDepartmentsOrdTab.insertAt(0, getString("lbl_all_unitgroup") + geOrgGroupTab.get(geOrgGroupId).getGrpName(), 1);
        } else {    	
        	mDepartmentsOrdTab.insertAt(0, mAllSelected, 1);
        }
        String tmpStr;
        // One list fills both department combos, so one key table serves the index of either
        // combo.
        Iterator<String> it1 = mDepartmentsOrdTab.getValues();
        while (it1.hasNext()) {
            tmpStr = it1.next();
            mDeliveredChoice.addItem(tmpStr);
            mLoanFromChoice.addItem(tmpStr);
        }

        if (mDepartmentsOrdTab.size() > 0) {
            mDeliveredChoice.setSelectedIndex(0);
            mLoanFromChoice.setSelectedIndex(0);
        }

        // fill suppliers choice with values

        mSuppliersOrdTab = ilLib.getAll(GlobalInfo.getAcctOrgId());
        ilLib.setDbConn(null);
        ilLib = null;

        // Suppliers get the same none (-1) and all (0) rows at index 0 and 1 as the other lists.
        mSuppliersOrdTab.insertAt(-1, mNoneSelected, 0);
        mSuppliersOrdTab.insertAt(0, mAllSelected, 1);

        Iterator<String> it2 = mSuppliersOrdTab.getValues();
        while (it2.hasNext()) {
            mSupplierChoice.addItem(it2.next());
        }

        if (mSuppliersOrdTab.size() > 0) {
            mSupplierChoice.setSelectedIndex(0);
        }

        // The two date fields are linked to each other as a from/to pair.
        mFromTxtFld.setToDateField(mToTxtFld);
        mToTxtFld.setFromDateField(mFromTxtFld);
    }

    /**
     * Adds the none (-1) and all (0) rows at index 0 and 1 of the loaded types, then adds the
     * names to the combo in table order, so combo and table indices agree.
     */
    private void fillIlLibaryTypes() {
		IlLibraryTypeCon ilLibraryTypeCon = new IlLibraryTypeCon();
		ilLibraryTypeCon.setName(mNoneSelected);
		ilLibraryTypeCon.setLibraryTypeId(-1);
        ilLibraryTypeOrdTab.insertAt(ilLibraryTypeCon.getLibraryTypeId(), ilLibraryTypeCon, 0);
        ilLibraryTypeCon = new IlLibraryTypeCon();
        ilLibraryTypeCon.setName(mAllSelected);
        ilLibraryTypeCon.setLibraryTypeId(0);
        ilLibraryTypeOrdTab.insertAt(ilLibraryTypeCon.getLibraryTypeId(), ilLibraryTypeCon, 1);
		Iterator<IlLibraryTypeCon> it = ilLibraryTypeOrdTab.getValues();
        while (it.hasNext()) {
            IlLibraryTypeCon con = it.next();
            ilLibraryTypeChoice.addItem(con.getName());
        }
	}
    
	/** Get selected GeOrgGroupCon row objects.
     */
    private void fillGeOrgGroupTab() {
        try {
        	// An error is shown in a dialog and leaves geOrgGroupTab unchanged.
        	geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    @Override
    public boolean canClose() {
        // Nothing here needs saving, so closing is never blocked.
        return true;
    }

    /**
     * Closes the frame and releases the statistics connection.
     */
    @Override
    public void close() {
        // Super's close runs first; then the statistics helper gives up its connection and is
        // dropped.
        super.close();
        // set all Object variables to null
        // so that GC can pick them up
        stat.setDbConn(null);
        stat = null;
    }

    /** Does a check if the Search button
     should be enabled or not.
     */
    public void searchEnabled() {
        // Both fields must be non-empty and hold valid dates; a blank field or an invalid date
        // turns Search off. Runs on every insert or removal in either date field.
        if (!mFromTxtFld.getText().equals("") && !mToTxtFld.getText().equals("")){
            mSearchBtn.setEnabled(mFromTxtFld.isValidDate() && mToTxtFld.isValidDate());
        } else {
            mSearchBtn.setEnabled(false);
        }
    }

    /**
     * Clears the table, builds the query from the widgets and runs it; a database error is shown
     * and leaves the table empty. setHeadings runs before setData so filter1Used and filter2Used
     * already match the query when the model reads rows. With no rows the headers still change and
     * a no-hits message is shown.
     */
    public void updateStatistics() {
        mStatTable.clear();

        StatisticsCon inStatCon = collectData();

        OrderedTable<Integer, StatisticsCon> statOrdTab;
        try {
            statOrdTab = stat.getStatistics(inStatCon);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return;
        }

        setHeadings();

        if(statOrdTab.size() > 0 ) {
            mStatTableModel.setData(statOrdTab);
        } else {
            displayInfoDlg(mNoHitsFoundTxt);
        }
    } // updateStatistics

    /*
     * Collect data from GUI and store them in a
     * StatisticsCon object
     * @returns StatisticsCon object
     */
    private StatisticsCon collectData() {
        StatisticsCon
        statCon =  new StatisticsCon();

        statCon.orgGroupId = geOrgGroupId;
        statCon.startDate = mFromTxtFld.getDate();
        statCon.stopDate = mToTxtFld.getDate();
        statCon.period = mPeriodChoice.getSelectedIndex();

        // Filter 1: delivered-to wins over loan-from. filter1Int is 0 for delivered-to and 1 for
        // loan-from, and orgID is null for the all row, otherwise the department key at the same
        // index; index 4 sends mDepartmentsOrdTab.getKeyAt(4). With both at none, both values are
        // null.
        int deliveredChoiceIndex = mDeliveredChoice.getSelectedIndex();
        int loanFromChoiceIndex = mLoanFromChoice.getSelectedIndex();
        if (deliveredChoiceIndex != CHOICE_SEL_NONE) {
            if (deliveredChoiceIndex == CHOICE_SEL_ALL) {
                statCon.orgID = null;
            } else {
                statCon.orgID = mDepartmentsOrdTab.getKeyAt(deliveredChoiceIndex);
            }
            statCon.filter1Int = new Integer(0);
        } else if (loanFromChoiceIndex != CHOICE_SEL_NONE){
            if (loanFromChoiceIndex == CHOICE_SEL_ALL) {
                statCon.orgID = null;
            } else {
                statCon.orgID = mDepartmentsOrdTab.getKeyAt(loanFromChoiceIndex);
            }
            statCon.filter1Int = new Integer(1);
        } else {
            statCon.orgID = null;
            statCon.filter1Int = null;
        }

        // Filter 2 takes the first active one in the order shelf text, object code, supplier,
        // library type, setting filter2Int to 0, 1, 2 or 3. filter2Value is the shelf text or the
        // picked key as a string, and null for an all row or when none is active.
        int objCodeChoiceIndex = mObjCodeChoice.getSelectedIndex();
        int supplierChoiceIndex = mSupplierChoice.getSelectedIndex();
        int ilLibraryTypeChoiceIndex = ilLibraryTypeChoice.getSelectedIndex();
        String mShelfTxtFldStr = mShelfTxtFld.getText();
        if (!mShelfTxtFldStr.equals("")) {
            statCon.filter2Int = new Integer(0);
            statCon.filter2Value = mShelfTxtFldStr;
        } else if (objCodeChoiceIndex != CHOICE_SEL_NONE) {
            statCon.filter2Int = new Integer(1);
            if (objCodeChoiceIndex == CHOICE_SEL_ALL) {
                statCon.filter2Value = null;
            } else {
                statCon.filter2Value = mObjCodesOrdTab.getKeyAt(objCodeChoiceIndex);
            }
        } else if (supplierChoiceIndex != CHOICE_SEL_NONE){
            statCon.filter2Int = new Integer(2);
            if (supplierChoiceIndex == CHOICE_SEL_ALL) {
                statCon.filter2Value = null;
            } else {
                // Supplier and library-type keys are Integers and are sent as their decimal
                // string.
                statCon.filter2Value = mSuppliersOrdTab.getKeyAt(supplierChoiceIndex).toString();
            }
        } else if (ilLibraryTypeChoiceIndex != CHOICE_SEL_NONE){
            statCon.filter2Int = new Integer(3);
            if (ilLibraryTypeChoiceIndex == CHOICE_SEL_ALL) {
                statCon.filter2Value = null;
            } else {
            	statCon.filter2Value = ilLibraryTypeOrdTab.getKeyAt(ilLibraryTypeChoiceIndex).toString();
            }
        } else {
            statCon.filter2Int = null;
            statCon.filter2Value = null;
        }

        return statCon;
    }

    /**
     * Builds the header row using the same priority order as collectData and sets filter1Used and
     * filter2Used for getValueAt. Each unused filter removes one column and adds one to offset, so
     * later headings come from mStatHeaders shifted by offset.
     */
    private void setHeadings() {

        int deliveredChoiceIndex = mDeliveredChoice.getSelectedIndex();
        int loanFromChoiceIndex = mLoanFromChoice.getSelectedIndex();
        int objCodeChoiceIndex = mObjCodeChoice.getSelectedIndex();
        int supplierChoiceIndex = mSupplierChoice.getSelectedIndex();
        int ilLibraryTypeChoiceIndex = ilLibraryTypeChoice.getSelectedIndex();
        String mShelfTxtFldStr = mShelfTxtFld.getText();

        filter1Used = true;
        filter2Used = true;

        String filter1Str;
        String filter2Str;
        int noOfCol = STAT_NO_OF_COL;
        int offset = 0;

        if(deliveredChoiceIndex != CHOICE_SEL_NONE){
            filter1Str = mSuppliedToTxt;
        } else if(loanFromChoiceIndex != CHOICE_SEL_NONE){
            filter1Str = mLoanFromTxt;
        } else {
            filter1Str = "";
            filter1Used = false;
            noOfCol--;
            offset++;
        }

        if(!mShelfTxtFldStr.equals("")) {
            filter2Str = mShelfTxt;
        } else if(objCodeChoiceIndex != CHOICE_SEL_NONE) {
            filter2Str = mObjCodeTxt;
        } else if(supplierChoiceIndex != CHOICE_SEL_NONE) {
            filter2Str = mSupplierTxt;
        } else if(ilLibraryTypeChoiceIndex != CHOICE_SEL_NONE) {
            filter2Str = mIlLibraryTypeTxt;
        } else {
            filter2Str = "";
            filter2Used = false;
            noOfCol--;
            offset++;
        }
        // With no filters, noOfCol is 7 and offset 2, so index 1 gets mStatHeaders[3] and index 6
        // gets mStatHeaders[8]. With only filter 2, index 1 gets filter2Str and index 2 onward
        // take mStatHeaders[i+1].
        String[] newColHeadings = new String[noOfCol];
        for (int i=0;i<STAT_NO_OF_COL-offset;i++){
            if (i==0) {
                newColHeadings[0] = mStatHeaders[STAT_PERIOD_COL];
            } else if (i==1) {
                // Index 1 holds the label of the first used filter; when neither is used, the
                // first count heading moves here.
                if(filter1Used && filter2Used) {
                    newColHeadings[STAT_FILTER_1_COL] = filter1Str;
                } else if (filter1Used) {
                    newColHeadings[STAT_FILTER_1_COL] = filter1Str;
                } else if (filter2Used) {
                    newColHeadings[STAT_FILTER_1_COL] = filter2Str;
                }else {
                    newColHeadings[i] = mStatHeaders[STAT_FILTER_1_COL+offset];
                }

            } else if (i==2) {
                // Index 2 is the filter 2 column only when both filters are used; otherwise it is
                // a count column.
                if (filter1Used && filter2Used) {
                    newColHeadings[STAT_FILTER_2_COL] = filter2Str;
                } else {
                    newColHeadings[i] = mStatHeaders[i+offset];
                }
            } else {
                newColHeadings[i] = mStatHeaders[i+offset];
            }
        }
        mStatTableModel.setHeaders(newColHeadings);
        // Widths are set for 8 or 7 columns; with both filters used, the widths already on the
        // table are kept.
        if (!filter1Used && filter2Used) {
            mStatTable.setPreferredColumnWidths(Arrays.asList(82,82,81,81,81,81,81,81));
        } else if (filter1Used && !filter2Used) {
            mStatTable.setPreferredColumnWidths(Arrays.asList(82,82,81,81,81,81,81,81));
        } else if (!filter1Used && !filter2Used) {
            mStatTable.setPreferredColumnWidths(Arrays.asList(82,81,81,81,81,81,81));
        }
    } // End of setHeadings method



    /** Listeners for document changes
     and changes in choices
     */

    private class SymText implements DocumentListener {
        /**
         * The field whose document is watched; textValueChanged compares it by identity to choose
         * the handler.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
            if (parentComponent == mFromTxtFld) {
                mFromTxtFld_TextValueChanged();
            } else if (parentComponent == mToTxtFld) {
                mToTxtFld_TextValueChanged();
            } else if (parentComponent == mShelfTxtFld) {
                mShelfTxtFld_TextValueChanged();
            }
        }

        /**
         * Typing and deleting both go through textValueChanged; changedUpdate stays empty because
         * attribute changes do not alter the text.
         */
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {}

    } // SymText

    /**
     * JComboBox sends an item event for both the deselected and the selected entry, so a handler
     * may run twice per change; the handlers only read the selected index, so a second run changes
     * nothing.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            if (object == mDeliveredChoice) {
                mDeliveredChoice_itemStateChanged();
            } else if (object == mLoanFromChoice) {
                mLoanFromChoice_itemStateChanged();
            } else if (object == mObjCodeChoice) {
                mObjCodeChoice_itemStateChanged();
            } else if (object == mSupplierChoice) {
                mSupplierChoice_itemStateChanged();
            } else if (object == ilLibraryTypeChoice) {
            	ilLibraryTypeChoice_itemStateChanged();
            }
        }

    }

    /**
     * Routes each button click to its handler by comparing the event source.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == mResetBtn)
                mResetBtn_ActionPerformed();
            else if (object == mSearchBtn)
                mSearchBtn_ActionPerformed();
            else if (object == mCloseBtn)
                mCloseBtn_ActionPerformed();
            else if (object == calculateBtn)
            	calculateBtn_ActionPerformed();
        }
    }

    /**
     * A change in either date rechecks whether Search may be used.
     */
    void mFromTxtFld_TextValueChanged() {
        searchEnabled();
    }

    void mToTxtFld_TextValueChanged() {
        searchEnabled();
    }

    /**
     * Delivered-to and loan-from exclude each other: any choice other than none in one disables
     * the other, and going back to none enables it again.
     */
    void mDeliveredChoice_itemStateChanged() {
        if(mDeliveredChoice.getSelectedIndex() == 0){
            mLoanFromChoice.setEnabled(true);
        } else {
            mLoanFromChoice.setEnabled(false);
        }
    }

    void mLoanFromChoice_itemStateChanged() {
        if(mLoanFromChoice.getSelectedIndex() == 0){
            mDeliveredChoice.setEnabled(true);
        } else {
            mDeliveredChoice.setEnabled(false);
        }
    }

    /**
     * Any shelf text disables the three filter-2 combos; clearing the text enables them.
     */
    void mShelfTxtFld_TextValueChanged() {
        if(mShelfTxtFld.getText().equals("")){
            mObjCodeChoice.setEnabled(true);
            mSupplierChoice.setEnabled(true);
            ilLibraryTypeChoice.setEnabled(true);
        } else {
            mObjCodeChoice.setEnabled(false);
            mSupplierChoice.setEnabled(false);
            ilLibraryTypeChoice.setEnabled(false);
        }
    }

    /**
     * A choice other than none in one filter-2 combo disables the other two and makes the shelf
     * field read-only; going back to none restores them.
     */
    void mObjCodeChoice_itemStateChanged() {
        if(mObjCodeChoice.getSelectedIndex() == 0){
            mSupplierChoice.setEnabled(true);
            mShelfTxtFld.setEditable(true);
            ilLibraryTypeChoice.setEnabled(true);
        } else {
            mSupplierChoice.setEnabled(false);
            mShelfTxtFld.setEditable(false);
            ilLibraryTypeChoice.setEnabled(false);
        }
    }

    /**
     * Same rule as the object-code handler, applied from the supplier combo.
     */
    void mSupplierChoice_itemStateChanged() {
        if(mSupplierChoice.getSelectedIndex() == 0){
            mObjCodeChoice.setEnabled(true);
            mShelfTxtFld.setEditable(true);
            ilLibraryTypeChoice.setEnabled(true);
        } else {
            mObjCodeChoice.setEnabled(false);
            mShelfTxtFld.setEditable(false);
            ilLibraryTypeChoice.setEnabled(false);
        }
    }
    
    /**
     * Same rule as the object-code handler, applied from the library-type combo.
     */
    void ilLibraryTypeChoice_itemStateChanged() {
        if(ilLibraryTypeChoice.getSelectedIndex() == 0){
            mObjCodeChoice.setEnabled(true);
            mShelfTxtFld.setEditable(true);
            mSupplierChoice.setEnabled(true);
        } else {
            mObjCodeChoice.setEnabled(false);
            mShelfTxtFld.setEditable(false);
            mSupplierChoice.setEnabled(false);
        }
    }

    /**
     * Clearing the date fields fires their listeners, which turns Search off. Setting index 0 on a
     * combo that already shows it fires no item event, so the department combos and the shelf
     * field are enabled directly. Headers and widths return to the full nine columns with both
     * filter flags true, matching the model's default mapping.
     */
    void mResetBtn_ActionPerformed() {
        mShelfTxtFld.setText("");
        mFromTxtFld.setText("");
        mToTxtFld.setText("");
        mStatTable.clear();
        mPeriodChoice.setSelectedIndex(0);
        mDeliveredChoice.setSelectedIndex(0);
        mLoanFromChoice.setSelectedIndex(0);
        mObjCodeChoice.setSelectedIndex(0);
        mSupplierChoice.setSelectedIndex(0);
        ilLibraryTypeChoice.setSelectedIndex(0);
        mDeliveredChoice.setEnabled(true);
        mLoanFromChoice.setEnabled(true);
        filter1Used = true;
        filter2Used = true;
        mStatTableModel.setHeaders(mStatHeaders);
        mStatTable.setPreferredColumnWidths(
                                            Arrays.asList(82,82,82,81,81,81,81,81,81));
        mShelfTxtFld.setEditable(true);
        // Focus goes to the from date, the first field the user fills.
        mFromTxtFld.requestFocusInWindow();
    }

    void mSearchBtn_ActionPerformed() {
        updateStatistics();
    }

    /**
     * Delegates to the frame's saveFrame.
     */
    void calculateBtn_ActionPerformed() {
    	saveFrame();
    }
    
    void mCloseBtn_ActionPerformed() {
        close();
    }

    /**
     * The nine widths match the full column set, and several rows can be selected at once.
     */
    private BookitJTable<Integer, StatisticsCon> createMStatTable(
                                                                  OrderedTableModel<Integer, StatisticsCon> model) {
        BookitJTable<Integer, StatisticsCon> table = new BookitJTable<Integer, StatisticsCon>(
                                                                                              model);
        table.setPreferredColumnWidths(Arrays.asList(82,82,82,81,81,81,81,81,81));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return table;
    }

    /**
     * Anonymous model whose getValueAt maps each visible column to a StatisticsCon field, reading
     * filter1Used and filter2Used on every call.
     */
    private OrderedTableModel<Integer, StatisticsCon> createMStatTableModel() {

        return new OrderedTableModel<Integer, StatisticsCon>(
                                                             new OrderedTable<Integer, StatisticsCon>(), mStatHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                StatisticsCon hitsData = getAt(rowIndex);

                if (hitsData == null) {
                    return null;
                }
                // offset counts the unused filters. With filter 1 unused and filter 2 used, offset
                // is 1, so column 1 matches STAT_FILTER_2_COL-1 and returns filter2, and column 2
                // returns ordOrder. The filter 1 test comes before the count tests, so with only
                // filter 1 used, column 1 still returns filter1.
                int offset = 0;
                Object ret = null;

                // unused filter columns are left out of the table
                if (!filter1Used) {
                    offset += 1;
                }
                if (!filter2Used) {
                    offset += 1;
                }

                if (columnIndex == STAT_PERIOD_COL ) {
                    ret = hitsData.timePeriod;
                } else if (columnIndex == STAT_FILTER_1_COL && filter1Used == true) {
                    ret = hitsData.filter1;
                } else if (columnIndex == STAT_FILTER_2_COL-offset && filter2Used == true) {
                    ret = hitsData.filter2;
                } else if (columnIndex == STAT_ORD_ORDER_COL-offset) {
                    ret = hitsData.ordOrder;
                } else if (columnIndex == STAT_COPY_ORD_COL-offset) {
                    ret = hitsData.copyOrder;
                } else if (columnIndex == STAT_ARR_ORD_COL-offset) {
                    ret = hitsData.ordArrReg;
                } else if (columnIndex == STAT_ARR_NOT_HOME_COL-offset) {
                    ret = hitsData.notHomeArrReg;
                } else if (columnIndex == STAT_ARR_COPY_COL-offset) {
                    ret = hitsData.copyArrReg;
                } else if (columnIndex == STAT_CANCEL_COL-offset) {
                    ret = hitsData.cancelations;
                }
                // Null for a column past the last count column.
                return ret;
            }



            /**
             * returns tooltip for cell (rowIndex, colIndex)
             */
            public String getTooltipText(int rowIndex, int colIndex) {
                // Keeps the inherited tooltip for every cell.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

}
