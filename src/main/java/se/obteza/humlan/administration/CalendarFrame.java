package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DueDateSchedCon;
import se.obteza.humlan.database.ge.GeCalendar;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CalendarFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    //Due date table columns. 
    private static final int COL_PERIOD_DESC = 0;
    private static final int COL_PERIOD_START_DATE = 1;
    private static final int COL_PERIOD_END_DATE = 2;
    private static final int COL_DUE_MONDAY = 3;
    private static final int COL_DUE_TUESDAY = 4;
    private static final int COL_DUE_WEDNESDAY = 5;
    private static final int COL_DUE_THURSDAY = 6;
    private static final int COL_DUE_FRIDAY = 7;
    private static final int COL_DUE_SATURDAY = 8;
    private static final int COL_DUE_SUNDAY = 9;

    //Nof columns to display. 
    private static final int NOF_COL = 10;

    //Nof years to generate, default. 
    private static final int GENERATE_DEFAULT_YEARS = 3;

    public static final int DUE_DATE_PANEL = 0;
    public static final int GENERATED_PANEL = 1;
    public static final int NOF_TABS = 2;

    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
    private OrderedTable<Integer, DueDateSchedCon> dueDatePeriodOrdTab;
    private GeCalendar geCalendar;

    private CalendarDlg calendarDlg;
    // Indicate if any period changed.
    private boolean periodChangedbool;
    // Strings. 
    private String noChoiceMadeStr;
    //Remember if org has been changed from a period dialog
    private OrderedTable<Integer, String> checkOrdTab;

    private Vector<Date> selectedDatesVec = new Vector<Date>();

    private Calendar currCal;

    // Other. 
    private int[] weekdaysintArr;
    private String[] shortWeekdaysStrArr;
    private String[] months;

    // Labels. 
    private JLabel orgLbl = new JLabel();

    // Lists/choices
    private BookitJComboBox orgChoice = new BookitJComboBox();

    // Panels
    private JTabbedPane calendarTabPnl = new JTabbedPane();	//the tabpanel
    private JPanel dueDateSchedPnl = new JPanel();    //1st tab
    private JLabel dueDatesLbl = new JLabel();
    private JButton copyPeriodBtn = new DefaultActionButton();
    private AddJButton addPeriodBtn = new AddJButton();
    private EditJButton modPeriodBtn = new EditJButton();
    private DeleteJButton remPeriodBtn = new DeleteJButton();
    private JButton remCalBtn = new DefaultActionButton();
    private JPanel generatedCalPnl = new JPanel(); //2nd tab

    // Buttons. 
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    //spinner
    private JLabel generateYearsLbl = new JLabel();
    private JButton genCalendarBtn = new DefaultActionButton();
    private JSpinner nofYearsNumSpin;
    private SpinnerNumberModel snm;

    private JComboBox<Integer> yearChoice = new JComboBox<>();
    private JComboBox<String> monthChoice = new JComboBox<>();

    private JPanel generatedPanel;

    private JPanel[][] datepanels = new JPanel[7][6]; //max 42 days
    private JLabel[][] datelabels = new JLabel[7][6]; //max 42 labels

    BookitJTable<Integer, DueDateSchedCon> dueDateTable;
    OrderedTableModel<Integer, DueDateSchedCon> dueDateTableModel;

    // Table headers. 
    private String[] dueDateHeaders;
    private String[] dueDateHeadersTooltip;
    private String[] tabHeaders;

    /**
     * Constructor
     */
    public CalendarFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // This must run before the table model and spinner are used below. initBTJ creates the
        // spinner and the choice contents, and in this constructor it also leads to initTexts
        // filling dueDateHeaders, which the model is built from.
        initBTJ();

        dueDateTableModel = createDueDateTableModel();
        dueDateTable = createDueDateTable(dueDateTableModel);

        // ************************************************************ 
        // Create the main panel (call it topPanel for simplicity)
        // ************************************************************ 

        setLayout(new MigLayout("fill"));

        // Create a separate panel for top components
        JPanel topPanel = new JPanel();

        //set layout
        topPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        //--components
        //organization label and combo in one line
        topPanel.add(orgLbl);
        topPanel.add(orgChoice, "growx, pushx");

        //spinner
        topPanel.add(generateYearsLbl);
        topPanel.add(nofYearsNumSpin);
        topPanel.add(genCalendarBtn);

        //add top panel to frame
        this.add(topPanel, "growx, pushx, wrap");

        // ************************************************************ 
        // Create Due Date Scheduling tab 
        // ************************************************************ 
        dueDateSchedPnl.setLayout(new MigLayout("fill"));

        // Due date label
        dueDateSchedPnl.add(dueDatesLbl, "skip 5, span 5, wrap");

        // Due dates list
        JScrollPane dueDateScrollPane = new JScrollPane(dueDateTable);
        dueDateSchedPnl.add(dueDateScrollPane, "span 10, grow, push, wrap");

        // Panel with buttons
        JPanel dueDateButtonPanel = new JPanel();
        dueDateButtonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        dueDateButtonPanel.add(copyPeriodBtn);
        dueDateButtonPanel.add(addPeriodBtn);
        dueDateButtonPanel.add(modPeriodBtn);
        dueDateButtonPanel.add(remPeriodBtn);
        dueDateSchedPnl.add(dueDateButtonPanel, "span 10, align right");

        // tabHeaders is filled in initTexts and must exist before the tabs are added.
        calendarTabPnl.addTab(tabHeaders[DUE_DATE_PANEL], dueDateSchedPnl);

        // ************************************************************ 
        // Generated Calendar tab 
        // ************************************************************ 
        generatedCalPnl.setLayout(new MigLayout("fill"));

        generatedCalPnl.add(monthChoice, "align left");
        generatedCalPnl.add(yearChoice, "align right, wrap");

        generatedPanel = getGeneratedPanel();
        generatedCalPnl.add(generatedPanel, "span 2, grow, push, wrap");

        generatedCalPnl.add(remCalBtn, "span 2, align right, wrap");

        calendarTabPnl.addTab(tabHeaders[GENERATED_PANEL], generatedCalPnl);

        // Make generated calendar the default pane
        calendarTabPnl.setSelectedIndex(GENERATED_PANEL);

        //Put tab panel in frame on row 2
        this.add(calendarTabPnl, "push, grow, wrap");

        // ************************************************************ 
        // Add standard buttons ok, cancel, save
        // ************************************************************ 

        // Panel for standard buttons.
        JPanel buttonPanel = new JPanel();

        // Set layout. 
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        // Set components. 
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        // Add panel to frame.
        this.add(buttonPanel, "align right");

        // ************************************************************ 
        // Add listeners
        // ************************************************************ 

        // Add actions. 
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        copyPeriodBtn.addActionListener(lSymAction);
        addPeriodBtn.addActionListener(lSymAction);
        modPeriodBtn.addActionListener(lSymAction);
        remPeriodBtn.addActionListener(lSymAction);

        genCalendarBtn.addActionListener(lSymAction);
        remCalBtn.addActionListener(lSymAction);

        // Add item listeners
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        yearChoice.addItemListener(lSymItem);
        monthChoice.addItemListener(lSymItem);

        //Tab change listener
        SymCurrentTab lSymCurrentTab = new SymCurrentTab();
        calendarTabPnl.addChangeListener(lSymCurrentTab);

        // Clear all screen components.
        clearAll();

        //set actionbuttons
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        //set cursor
        calendarTabPnl.setSelectedIndex(DUE_DATE_PANEL);
        requestFocusInWindow(orgChoice);

        //saved changed org
        checkOrdTab = new OrderedTable<Integer, String>();

        pack();
    }

    /**
     * Init all data.
     */
    public void initTexts() {
        // Strings. 
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

        // Labels and buttons. 
        orgLbl.setText(getString("lbl_organisation"));
        genCalendarBtn.setText(getString("btn_generate_calendar"));
        generateYearsLbl.setText(getString("lbl_generate_years"));

        //Tab headers
        tabHeaders = new String[NOF_TABS];
        tabHeaders[DUE_DATE_PANEL] = getString("txt_due_date_schedule");
        tabHeaders[GENERATED_PANEL] = getString("txt_generated_calendar");

        // Table headers. 
        dueDateHeaders = new String[NOF_COL];
        dueDateHeaders[COL_PERIOD_DESC] = getString("head_period_desc");
        dueDateHeaders[COL_PERIOD_START_DATE] = getString("head_start_date");
        dueDateHeaders[COL_PERIOD_END_DATE] = getString("head_end_date");

        dueDateHeaders[COL_DUE_MONDAY] = getString("head_monday");
        dueDateHeaders[COL_DUE_TUESDAY] = getString("head_tuesday");
        dueDateHeaders[COL_DUE_WEDNESDAY] = getString("head_wednesday");
        dueDateHeaders[COL_DUE_THURSDAY] = getString("head_thursday");
        dueDateHeaders[COL_DUE_FRIDAY] = getString("head_friday");
        dueDateHeaders[COL_DUE_SATURDAY] = getString("head_saturday");
        dueDateHeaders[COL_DUE_SUNDAY] = getString("head_sunday");

        //Table header tooltips for the weekday columns
        dueDateHeadersTooltip = new String[NOF_COL];
        dueDateHeadersTooltip[COL_DUE_MONDAY] = getString("txt_monday");
        dueDateHeadersTooltip[COL_DUE_TUESDAY] = getString("txt_tuesday");
        dueDateHeadersTooltip[COL_DUE_WEDNESDAY] = getString("txt_wednesday");
        dueDateHeadersTooltip[COL_DUE_THURSDAY] = getString("txt_thursday");
        dueDateHeadersTooltip[COL_DUE_FRIDAY] = getString("txt_friday");
        dueDateHeadersTooltip[COL_DUE_SATURDAY] = getString("txt_saturday");
        dueDateHeadersTooltip[COL_DUE_SUNDAY] = getString("txt_sunday");

        // Text labels and buttons. 
        dueDatesLbl.setText(getString("head_due_dates"));
        copyPeriodBtn.setText(getString("btn_copy"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        remCalBtn.setText(getString("btn_del_generated_calendar"));
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
    }

    /**
     * Init BTJ data
     * @throws ConnectionException
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // DB API. 
        dbConn = new DBConn(this);	//get an active connection
        geCalendar = new GeCalendar(dbConn);

        // Non GUI variables. 
        try {
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        //nof years to generate
        snm = new SpinnerNumberModel(GENERATE_DEFAULT_YEARS, 1, 9, 1);
        nofYearsNumSpin = new JSpinner(snm);

        // This first instance is replaced at once by the next line. Both use the default time
        // zone, and the date itself comes from GlobalInfo.
        currCal = Calendar.getInstance(TimeZone.getDefault());
        currCal = Calendar.getInstance();
        currCal.setTime(GlobalInfo.getDate());

        // Get first day of week and determine order of weekdays.
        int dayOfWeek = currCal.getFirstDayOfWeek();
        weekdaysintArr = new int[7];
        for (int i = 0; i <= 6; i++) {
            weekdaysintArr[i] = dayOfWeek;
            dayOfWeek++;
            if (dayOfWeek == 8) {
                dayOfWeek = 1;
            }
        }

        //Get months and weekdays symbols
        DateFormatSymbols dfs = new DateFormatSymbols();
        months = dfs.getMonths();
        // getWeekdays is indexed by the Calendar day constants 1 to 7, with index 0 unused. That
        // is why the values in weekdaysintArr can be used directly as indexes in
        // getGeneratedPanel.
        shortWeekdaysStrArr = dfs.getWeekdays();

        // getMonths can return a 13th entry, which is an empty string for Gregorian calendars.
        // Only the first 12 are listed, so a combo index equals the Calendar.MONTH value.
        int length = months.length > 12 ? 12 : months.length;
        for (int i = 0; i < length; i++) {
            monthChoice.addItem(months[i]);
        }

        monthChoice.setSelectedItem(months[currCal.get(Calendar.MONTH)]);

        // Init and select year choice. 
        int currYear = currCal.get(Calendar.YEAR);
        // The year choice offers the current year and the nine years after it.
        for (int i = currYear; i < currYear + 10; i++) {
            yearChoice.addItem(i);
        }
        yearChoice.setSelectedItem(currYear);
    }

    /**
     * Called to find out if program can close the dialog.
     */
    public boolean canClose() {
        // An enabled save button is used as the sign of uncommitted database work.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));

            if (answer == JOptionPane.YES_OPTION) {
                // If the user declines to go on without regenerating changed organisations,
                // closing is stopped.
                if (!checkEditorsChanged()) {
                    return false; // Return before close.
                }

                setWaitCursor();
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    setDefaultCursor();
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return <b>boolean</b> true if ok to continue
     */
    private boolean checkEditorsChanged() {

        // With no pending organisations there is nothing to ask, so the method returns true.
        int size = checkOrdTab.size();
        if (size > 0) {
            //ask if run generate org
            StringBuilder strBuf = new StringBuilder();

            for (int i = 0; i < size; i++) {
                strBuf.append(checkOrdTab.getAt(i));
                //add comma beteen if more than one
                if (i < (size - 1)) {
                    strBuf.append(", ");
                }
            }

            // The message lists the pending organisation names joined by ", ", for example "A, B".
            int answer = displayQuestionDlg(getString("txt_due_date_period_changed",
                    strBuf.toString()), 0);

            if (answer == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * @return <b>boolean</b> true if ok to continue
     */
    private boolean checkValidCalendar() {
        //if no periods defined
        int size = dueDatePeriodOrdTab.size();
        // An organisation with no periods counts as valid, so generation may go ahead.
        if (size == 0) {
            return true;
        }

        boolean valid = false;
        //Check if valid period
        for (int i = 0; i < size; i++) {
            try {
                DueDateSchedCon dueDateSchedCon = dueDatePeriodOrdTab.getAt(i);
                // A period is current when it has started on or before today and either has no end
                // date or ends after today. An end date equal to today does not count.
                if (dueDateSchedCon.startDate.after(GlobalInfo.getDate())
                        || (dueDateSchedCon.endDate != null
                        && !dueDateSchedCon.endDate.after(GlobalInfo.getDate()))) {
                    //not a current period
                } else {
                    valid = true;
                    break;
                }
            } catch (SQLException e) {
                displayExceptionDlg(e);
                return false;
            }
        }

        if (!valid) {
            // When no period is current, the user can still choose to go on. Any answer other than
            // YES stops the action.
            int answer = displayQuestionDlg(getString("txt_no_valid_calendar"), 1);

            if (answer == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return valid;
            }
        }
        return valid;
    }

    /**
     * Clears all screen components.
     */
    private void clearAll() {
        clearDueDateSchedPnl();

        // nof years to generate
        enableSave(false);
        genCalendarBtn.setEnabled(false);
        snm.setValue(GENERATE_DEFAULT_YEARS);

        //init flag
        periodChangedbool = false;

        calendarTabPnl.setEnabledAt(GENERATED_PANEL, false);
    }

    /**
     * Clears screen components for the due date schedule panel.
     */
    private void clearDueDateSchedPnl() {
        dueDateTable.clear();

        // Actions
        enablePeriodAdd(false);
        enablePeriodRem(false);
        enablePeriodUpd(false);
    }

    /**
     * Updates the status of the save button.
     * @param state  <b>boolean</b>
     */
    private void enableSave(boolean state) {
        // This returns early when the button already has the requested state, so setEnabled is
        // only called on a real change. The three methods below follow the same pattern.
        if ((state && saveBtn.isEnabled())
                || (!state && !saveBtn.isEnabled())) {
            return;
        }

        saveBtn.setEnabled(state);
    }

    /**
     * Updates the status of the modify and copy period buttons.
     * @param state  <b>boolean</b>
     */
    private void enablePeriodUpd(boolean state) {
        if ((state && modPeriodBtn.isEnabled())
                || (!state && !modPeriodBtn.isEnabled())) {
            return;
        }

        modPeriodBtn.setEnabled(state);
        // Copying needs a selected row, just as modify does, so both buttons share one state.
        copyPeriodBtn.setEnabled(state);	//same as modify
    }

    /**
     * Updates the status of the add period button.
     * @param state  <b>boolean</b>
     */
    private void enablePeriodAdd(boolean state) {
        if ((state && addPeriodBtn.isEnabled())
                || (!state && !addPeriodBtn.isEnabled())) {
            return;
        }

        addPeriodBtn.setEnabled(state);
    }

    /**
     * Updates the status of the remove period button.
     * @param state  <b>boolean</b>
     */
    private void enablePeriodRem(boolean state) {
        if ((state && remPeriodBtn.isEnabled())
                || (!state && !remPeriodBtn.isEnabled())) {
            return;
        }

        remPeriodBtn.setEnabled(state);
    }

    /**
     * Fills the organization list with organizations.
     */
    private void fillOrgChoice() throws SQLException {
        //get org
        getOrg();

        //fill org
        int size = orgValuesICNTab.size();

        orgChoice.removeAllItems();
        // Index 0 is a placeholder entry with a null key. It is removed the first time a real
        // organisation is chosen.
        orgChoice.addItem(null, noChoiceMadeStr);

        for (int i = 0; i < size; i++) {
            orgChoice.addItem(orgValuesICNTab.getIdAt(i), orgValuesICNTab.getNameAt(i));
        }
    }

    /**
     * Get all organizations
     */
    private void getOrg() throws SQLException {
        orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();
    }

    /**
     * Get period
     */
    private void getDueDatePeriods()
            throws SQLException {
        dueDatePeriodOrdTab = geCalendar.getAllPeriodsForDueDateSchedule(
                orgChoice.getSelectedKey());
    }

    /**
     * Fills due date list with due date periods.
     */
    private void fillDueDateMLst() throws SQLException {
        dueDateTable.clear();
        // Adding a period is enabled as soon as an organisation's list is loaded, even when that
        // organisation has no periods.
        enablePeriodAdd(true);

        getDueDatePeriods();

        int size = dueDatePeriodOrdTab.size();
        if (size > 0) {
            dueDateTableModel.setData(dueDatePeriodOrdTab);

            // Select first row.
            dueDateTable.changeSelection(0, 0);
        }
    }

    /**
     * Main actions.
     */
    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } // Save button clicked. 
            else if (object == saveBtn) {
                saveBtn_Action();
            } else if (object == copyPeriodBtn) {
                copyPeriodBtn_Action();
            } else if (object == addPeriodBtn) {
                addPeriodBtn_Action();
            } else if (object == modPeriodBtn) {
                modPeriodBtn_Action();
            } else if (object == remPeriodBtn) {
                remPeriodBtn_Action();
            } else if (object == genCalendarBtn) {
                genCalendarBtn_Action();
            } else if (object == remCalBtn) {
                remCalBtn_Action();
            }
        }
    }

    /**
     * Handles held entries and closes the dialog.
     */
    void okBtn_Action() {
        if (checkEditorsChanged()) {
            setWaitCursor();

            try {
                // Commit changes.
                dbConn.commit();

                // Close dialog and this dialog's subwindows.
                close();
                setDefaultCursor();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Closes the dialog.
     */
    void cancelBtn_Action() {
        setWaitCursor();

        if (canClose()) {
            // Close dialog and this dialog's subwindows.
            close();
        }
        setDefaultCursor();
    }

    /**
     * Saves all due date periods and commits to DB.
     */
    void saveBtn_Action() {
        if (checkEditorsChanged()) {
            setWaitCursor();
            try {
                dbConn.commit();
                setDefaultCursor();
                enableSave(false);
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /*
     * Action when copy due date period button is clicked.
     */

    private void copyPeriodBtn_Action() {

        int row = dueDateTable.getSelectedRow();
        if (row >= 0) {
            if (calendarDlg == null) {
                calendarDlg = new CalendarDlg(this, false);
            }

            // A clone is passed so that editing the copy leaves the selected period's row
            // unchanged. Mode 2 means copy.
            DueDateSchedCon dueDateSchedCon = (DueDateSchedCon) dueDateTable.getSelectedObject().clone();
            calendarDlg.setDlgInfo(dueDateSchedCon, 2);

            requestFocusInWindow(dueDateTable);
            calendarDlg.show();
        }
    }

    /*
     * Action when add due date period button is clicked.
     */

    private void addPeriodBtn_Action() {

        if (calendarDlg == null) {
            calendarDlg = new CalendarDlg(this, false);
        }
        // Mode 0 means add. These modes match the cases in calendarDlgCallback.
        calendarDlg.setDlgInfo(new DueDateSchedCon(), 0);

        requestFocusInWindow(dueDateTable);
        calendarDlg.show();
    }

    /*
     * Action when modify due date period button is clicked.
     */

    private void modPeriodBtn_Action() {

        int row = dueDateTable.getSelectedRow();
        if (row >= 0) {
            if (calendarDlg == null) {
                calendarDlg = new CalendarDlg(this, false);
            }

            DueDateSchedCon dueDateSchedCon = dueDateTable.getSelectedObject();
            // Mode 1 edits the selected object in place, and the callback then updates the row
            // under the same id.
            calendarDlg.setDlgInfo(dueDateSchedCon, 1);

            requestFocusInWindow(dueDateTable);
            calendarDlg.show();
        }
    }

    /*
     * Action when delete due date period button is clicked.
     */

    private void remPeriodBtn_Action() {
        int row = dueDateTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();

            try {
                DueDateSchedCon dataCon = dueDateTable.getSelectedObject();
                // The row is only removed from the table after the database delete succeeds. If
                // the delete fails, the table still matches what was there before.
                geCalendar.deleteDueDatePeriod(dataCon.idInt);

                dueDateTable.deleteRow(row);

                setDefaultCursor();
                enableSave(true);

                // Update flag.
                periodChangedbool = true;
                //remember to ask for update
                checkOrdTab.put(orgChoice.getSelectedKey(), orgChoice.getSelectedValue());
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Re-defined method in class BookitJFrame
     */
    @Override
    public void dlgCallback(Object data, int type, Object caller) {
        // Only callbacks from CalendarDlg are handled. Callbacks from other callers are ignored.
        if (caller instanceof CalendarDlg) {
            calendarDlgCallback(data, type);
        }
    }

    /**
     * Re-defined method in class BookitJFrame
     */
    public void dlgCallback() {

        if (calendarDlg != null && calendarDlg.isVisible()) {
            calendarDlg.setDefaultCursor();
            calendarDlg.toFront();
            calendarDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Callback from due date period dialog.
     */
    private void calendarDlgCallback(Object data, int type) {
        // A null data value means the dialog was dismissed, so the dialog is closed and nothing is
        // written.
        if (data != null) {
            calendarDlg.setWaitCursor();

            DueDateSchedCon dueDateSchedCon = (DueDateSchedCon) data;

            try {
                switch (type) {
                    // Add (0) and copy (2) both insert a new period.
                    case 0:
                    case 2: {
                        // Call insert method.
                        Integer idInt = geCalendar.insertDueDatePeriod(
                                dueDateSchedCon, orgChoice.getSelectedKey());

                        // Store id in periodCon.
                        dueDateSchedCon.idInt = idInt;

                        //set created and modified
                        dueDateSchedCon.createdStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());
                        dueDateSchedCon.modifiedStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());

                        // Add to table.
                        dueDateTable.addRow(idInt, dueDateSchedCon);

                        setDefaultCursor();
                        enableSave(true);

                        // Update flag.
                        periodChangedbool = true;
                        //remember to ask for update
                        checkOrdTab.put(orgChoice.getSelectedKey(), orgChoice.getSelectedValue());
                    }
                    break;

                    // Update (1).
                    case 1: {
                        // Call update method.
                        geCalendar.updateDueDatePeriod(dueDateSchedCon);

                        dueDateSchedCon.modifiedStr = Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());

                        // Update table.
                        dueDateTable.updateRow(dueDateSchedCon.idInt,
                                dueDateTable.getSelectedRow(), dueDateSchedCon);

                        setDefaultCursor();
                        enableSave(true);

                        // Update flag.
                        periodChangedbool = true;
                        //remember to ask for update
                        checkOrdTab.put(orgChoice.getSelectedKey(), orgChoice.getSelectedValue());
                    }
                    break;
                }

                closeCalendarDlg();
            } catch (SQLException e) {
                // On failure the dialog is kept open and given the database error code, so the
                // user can correct the entry and try again.
                calendarDlg.setDefaultCursor();
                calendarDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                calendarDlg.handleError();
            }
        } else {
            closeCalendarDlg();
        }
    }

    /**
     * Closes period dialog.
     */
    private void closeCalendarDlg() {

        calendarDlg.setVisible(false);
        calendarDlg.setDefaultCursor();
        setDefaultCursor();

        // This check comes after calendarDlg has already been used above. The field is cleared so
        // that the next action builds a new dialog.
        if (calendarDlg != null) {
            calendarDlg.close();
            calendarDlg = null;
        }
        requestFocusInWindow(dueDateTable);
        toFront();
    }

    /*
     * Action when Generate calender button is clicked.
     */
    void genCalendarBtn_Action() {
        // Validation runs before the wait cursor is set, because the check may open a question
        // dialog.
        if (!checkValidCalendar()) {
            return;
        }

        setWaitCursor();
        displayMsg(this, getString("txt_generating_calendar"));

        try {
            //Generate/update calendar
            geCalendar.generateCalendar(orgChoice.getSelectedKey(), (Integer) snm.getValue());

            //remove item and do not remember to ask to update, generated now
            checkOrdTab.remove(orgChoice.getSelectedKey());

            setDefaultCursor();
            displayMsg(this, getString("txt_generating_calendar_done"));
            // Generation is kept in the open transaction and only becomes permanent on save or OK.
            enableSave(true);

            periodChangedbool = false;	//reset flag
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Action when Remove Calendar button is clicked.
     */
    private void remCalBtn_Action() {
        String remCaltxt = getString("txt_del_generated_calendar",
                orgChoice.getSelectedValue());
        // Only an explicit YES lets the delete go ahead. Any other answer stops it.
        if (displayQuestionDlg(remCaltxt, 1) != JOptionPane.YES_OPTION) {
            return;
        }

        setWaitCursor();
        try {
            //Remove calendar
            geCalendar.deleteCalendar(orgChoice.getSelectedKey());
            setDefaultCursor();
            enableSave(true);

            //Go to 1st tab
            calendarTabPnl.setSelectedIndex(DUE_DATE_PANEL);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    class SymItem implements java.awt.event.ItemListener {

        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();

            // Each selection change produces both a DESELECTED and a SELECTED event. Only the
            // SELECTED one is acted on, so the work runs once.
            if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                if (object == orgChoice) {
                    orgChoice_ItemStateChanged();
                } else if (object == monthChoice) {
                    // Update month (month changed).
                    currCal.set(Calendar.MONTH, monthChoice.getSelectedIndex());
                    updateGeneratedPanel();
                } else if (object == yearChoice) {
                    // Update year (year changed).
                    currCal.set(Calendar.YEAR, (Integer) yearChoice.getSelectedItem());
                    updateGeneratedPanel();
                }
            }
        }
    }

    /*
     * Action taken when organization choice has changed.
     */
    void orgChoice_ItemStateChanged() {
        // Fill the account list only if an organization account has been chosen.
        if (!orgChoice.getSelectedItem().equals(noChoiceMadeStr)) {
            setWaitCursor();

            // Removing the placeholder changes the selection and fires this listener again. The
            // chosen key is saved and then restored, so that the chosen organisation stays
            // selected.
            if (orgChoice.haveValueAt(noChoiceMadeStr, 0)) {
                // Save the selected org 
                Integer key = orgChoice.getSelectedKey();
                orgChoice.removeItemAt(0);

                // Set the orgchoice selected item to what user clicked.
                orgChoice.setSelectedKey(key);
            }

            genCalendarBtn.setEnabled(true);
            //enable generated tab
            calendarTabPnl.setEnabledAt(GENERATED_PANEL, true);

            try {
                fillDueDateMLst();

                // This loads the stored generated dates. setSelectedDates also resets the shown
                // month and year to today's date.
                Vector tmpvec = geCalendar.getAllGeneratedDueDates(orgChoice.getSelectedKey());
                setSelectedDates(tmpvec);

                updateGeneratedPanel();

                // Periods just loaded from the database count as unchanged.
                periodChangedbool = false;	//reset flag

                setDefaultCursor();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /*
     * Action when due date list item has changed.
     */
    private void dueDateMLst_itemStateChanged() {

        // Update/remove buttons updated.
        int row = dueDateTable.getSelectedRow();

        if (row >= 0) {
            enablePeriodRem(true);
            enablePeriodUpd(true);
        } else {
            enablePeriodRem(false);
            enablePeriodUpd(false);
        }
    }

    /*
     * Action when enter is pressed in the due date list.
     */
    private void dueDateMLst_actionPerformed() {

        // Modify period.
        if (modPeriodBtn.isEnabled()) {
            modPeriodBtn.doClick();
        }
    }

    /**
     * Component listener to check repaint
     */
    class SymComponent extends java.awt.event.ComponentAdapter {

        public void componentShown(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();

            if (object == generatedCalPnl) {
                generatedCalPnl_ComponentShown();
            }
        }
    }

    private class SymCurrentTab implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            Object object = e.getSource();
            if (object == calendarTabPnl) {
                int currTabint = calendarTabPnl.getSelectedIndex();

                // Generated calendar panel must be updated.
                if (currTabint == GENERATED_PANEL) {
                    generatedCalPnl_ComponentShown();
                }
            }
        }
    }

    /**
     * Action when generated panel is shown
     */
    void generatedCalPnl_ComponentShown() {
        try {
            setWaitCursor();

            //if periods has changed, inform, generate in background
            if (periodChangedbool) {
                if (!checkValidCalendar()) {
                    setDefaultCursor();
                    return;
                }

                displayMsg(this, getString("txt_generating_calendar"));
                geCalendar.generateCalendar(orgChoice.getSelectedKey(), (Integer) snm.getValue());
                displayMsg(this, getString("txt_generating_calendar_done"));

                //reset flag, does not ask again for this org
                checkOrdTab.remove(orgChoice.getSelectedKey());

                //enable save
                enableSave(true);
            }

            setSelectedDates(geCalendar.getAllGeneratedDueDates(orgChoice.getSelectedKey()));

            updateGeneratedPanel();

            setDefaultCursor();
            // The flag is reset only after a successful reload. After an SQL error it stays set,
            // so the next showing of the tab tries again.
            periodChangedbool = false;	//reset flag
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Gets layout for generated panel.
     *
     * It is done the harder way to get all underlying controls (Background
     * colors.)
     */
    private JPanel getGeneratedPanel() {
        JPanel jpanel = new JPanel();

        //set layout. Columns have grow and push
        jpanel.setLayout(new MigLayout("fill"));

        //add panels in layout
        for (int i = 0; i < 7; i++) {

            JPanel tmpPnl = new JPanel();
            tmpPnl.setLayout(new MigLayout("fill"));
            tmpPnl.setBackground(Color.black);
            tmpPnl.setForeground(Color.white);

            JLabel tmplbl = new JLabel();
            tmplbl.setForeground(Color.white);
            // Header labels follow weekdaysintArr, so column i always matches the weekday that
            // updateGeneratedPanel compares with on row 0.
            tmplbl.setText(shortWeekdaysStrArr[weekdaysintArr[i]]);
            tmpPnl.add(tmplbl, "align center center");

            String tmpTxt = "cell " + i + " 0, grow, push"; //Row 0 is weekday labels

            jpanel.add(tmpPnl, tmpTxt);
        }

        //day panel and labels in cell
        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 7; i++) {
                datepanels[i][j] = new JPanel();

                datelabels[i][j] = new JLabel();
                datepanels[i][j].setLayout(new MigLayout("fill"));

                datepanels[i][j].add(datelabels[i][j], "align center center");

                // The grid is addressed as [column][row]. Date rows are shifted down by one
                // because row 0 holds the weekday headers.
                String tmpTxt = "cell " + i + " " + (j + 1) + ", grow, push"; //Row 0 is weekday labels

                jpanel.add(datepanels[i][j], tmpTxt);
            }
        }

        return jpanel;
    }

    /**
     * Update generated calendar current month, always called when month or year
     * has changed.
     */
    private void updateGeneratedPanel() {
        // Works on a clone so stepping through the month never moves currCal, which the month and
        // year choices keep set. The day of month is forced to 1 so the first row can be matched
        // against the weekday the month starts on.
        Calendar currMonthCal = (Calendar) currCal.clone();

        //Start with 1st month date
        currMonthCal.set(Calendar.DATE, 1);

        int caldate = 1;
        boolean endOfMonth = false;

        //loop all rows. Maximum in a row is 6
        for (int j = 0; j < 6; j++) {
            //loop all days in weekday
            for (int i = 0; i < 7; i++) {

                //first row, before the weekday of the 1st month date.
                //Compare with the weekday values in weekdaysintArr, the week may not start on monday.
                if ((j == 0) && (weekdaysintArr[i] != currMonthCal.get(Calendar.DAY_OF_WEEK))) {

                    datepanels[i][j].setBackground(SystemColor.control);
                    datelabels[i][j].setText("");
                } // Current month date, or first month date reached on first row.                 
                else {
                    caldate = currMonthCal.get(Calendar.DATE);

                    if (!isSelectedDate(currMonthCal.get(Calendar.YEAR),
                            currMonthCal.get(Calendar.MONTH), caldate)) {
                        datepanels[i][j].setBackground(Color.white);
                    } else {
                        // Days with a generated due date are shown in the highlight colour. All
                        // other days in the month are shown white.
                        datepanels[i][j].setBackground(new Color(GlobalParams.HIGHLIGHT_COLOR));
                    }

                    //if end of current month
                    if (!endOfMonth) {
                        datelabels[i][j].setText(Integer.toString(caldate));
                    } else {
                        datelabels[i][j].setText("");
                        datepanels[i][j].setBackground(SystemColor.control);
                    }

                    //add 1 day
                    currMonthCal.roll(Calendar.DATE, true);

                    //at end of current month, only set colour and ""
                    if (currMonthCal.get(Calendar.DATE) == 1) {
                        endOfMonth = true;
                    }
                }
            }
        }
    }

    /**
     * Compare with date from DB and convert
     */
    private boolean isSelectedDate(int year, int month, int date) {
        int size = selectedDatesVec.size();
        // Matching is done on year, month and day in the default time zone, so any time part of
        // the stored dates is ignored. Each call scans the whole list.
        Calendar tempCal = Calendar.getInstance(TimeZone.getDefault());
        for (int i = 0; i < size; i++) {
            tempCal.setTime(selectedDatesVec.elementAt(i));

            if (tempCal.get(Calendar.YEAR) == year) {
                if (tempCal.get(Calendar.MONTH) == month) {
                    if (tempCal.get(Calendar.DATE) == date) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Set data from DB, call set calender button enabld
     */
    private void setSelectedDates(Vector selectedDates) {
        selectedDatesVec = selectedDates;

        // The remove-calendar button is enabled only when at least one generated date lies after
        // today.
        remCalBtn.setEnabled(haveValidCalender());

        //Reset year and month
        currCal = Calendar.getInstance(TimeZone.getDefault());

        yearChoice.setSelectedItem(currCal.get(Calendar.YEAR));
        monthChoice.setSelectedItem(months[currCal.get(Calendar.MONTH)]);

        monthChoice.requestFocusInWindow();
    }

    /**
     * @return <b>boolean</b> true if there are valid generated calender defined
     * for org
     */
    private boolean haveValidCalender() {
        boolean ret = false;
        try {
            for (int i = 0; i < selectedDatesVec.size(); i++) {
                // Only dates strictly after today count, so a calendar whose last date is today
                // counts as not valid.
                if (selectedDatesVec.get(i).after(GlobalInfo.getDate())) {
                    ret = true;
                    return ret;
                }
            }
            return ret;
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        return ret;
    }

    /**
     * Create due date table (south)
     */
    private BookitJTable<Integer, DueDateSchedCon> createDueDateTable(
            BookitJTableModel<Integer, DueDateSchedCon> model) {

        BookitJTable<Integer, DueDateSchedCon> table =
                new BookitJTable<Integer, DueDateSchedCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();

                // Enter button pressed. 
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    dueDateMLst_actionPerformed();
                } // Selection changed. 
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    dueDateMLst_itemStateChanged();
                }
            }
        });

        // Set preferred column widths. 
        table.setPreferredColumnWidths(Arrays.asList(212, 90, 90, 24, 24, 24, 24, 24, 24, 24));

        return table;
    }

    /**
     * Create due date table model.
     */
    private OrderedTableModel<Integer, DueDateSchedCon> createDueDateTableModel() {

        return new OrderedTableModel<Integer, DueDateSchedCon>(
                new OrderedTable<Integer, DueDateSchedCon>(),
                dueDateHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                DueDateSchedCon dueDateSchedCon = getAt(rowIndex);
                if (dueDateSchedCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case COL_PERIOD_DESC:
                        obj = dueDateSchedCon.descStr;
                        break;
                    case COL_PERIOD_START_DATE:
                        obj = Validate.formatDate(dueDateSchedCon.startDate);
                        break;
                    case COL_PERIOD_END_DATE:
                        obj = Validate.formatDate(dueDateSchedCon.endDate);
                        break;
                    case COL_DUE_MONDAY:
                        obj = dueDateSchedCon.dueMondaybool;
                        break;
                    case COL_DUE_TUESDAY:
                        obj = dueDateSchedCon.dueTuesdaybool;
                        break;
                    case COL_DUE_WEDNESDAY:
                        obj = dueDateSchedCon.dueWednesdaybool;
                        break;
                    case COL_DUE_THURSDAY:
                        obj = dueDateSchedCon.dueThursdaybool;
                        break;
                    case COL_DUE_FRIDAY:
                        obj = dueDateSchedCon.dueFridaybool;
                        break;
                    case COL_DUE_SATURDAY:
                        obj = dueDateSchedCon.dueSaturdaybool;
                        break;
                    case COL_DUE_SUNDAY:
                        obj = dueDateSchedCon.dueSundaybool;
                        break;
                }
                return obj;
            }

            /**
             * Remove tooltip from weekday columns
             */
            public String getTooltipText(int rowIndex, int colIndex) {

                // Columns above COL_PERIOD_END_DATE are the weekday columns. They show no cell
                // tooltip because the header tooltip already names the day.
                if (colIndex > 2) {
                    return null;
                }

                return super.getTooltipText(rowIndex, colIndex);
            }

            /**
             * Header tooltips with the weekday names
             */
            public String getHeadToolTipText(int colIndex) {
                // For the first three columns this returns null, since only the weekday entries of
                // the array are filled.
                return dueDateHeadersTooltip[colIndex];
            }
        };
    }
}
