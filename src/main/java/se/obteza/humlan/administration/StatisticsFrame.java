/*
 * Lets the user pick a statistics type, a profile, an organisation unit, a date range and optional
 * filters, then runs the statistics query in a background SwingWorker and shows the result in a
 * table with a totals row under it. Every button and choice list reports to one action listener,
 * which ignores choice events while getStatStarted is set. Choosing a type refills the profiles,
 * and choosing a profile enables the filter lists that match the type's group-by keys. The current
 * result, table, column names and totals live in shared fields that are read by commit, the
 * scheduled-job result callback, file export, printing and the chart. An empty placeholder table
 * is built once at construction and swapped back in before each run.
 */
package se.obteza.humlan.administration;

import com.itextpdf.text.DocumentException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jopendocument.dom.XMLFormatVersion;
import org.jopendocument.dom.spreadsheet.SpreadSheet;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.KeyValue;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.GeText;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.stat.StGroupBy;
import se.obteza.humlan.database.stat.StGroupByCon;
import se.obteza.humlan.database.stat.StJob;
import se.obteza.humlan.database.stat.StJobCon;
import se.obteza.humlan.database.stat.StJobResult;
import se.obteza.humlan.database.stat.StJobResultCon;
import se.obteza.humlan.database.stat.StTemplate;
import se.obteza.humlan.database.stat.StTemplateCon;
import se.obteza.humlan.database.stat.StType;
import se.obteza.humlan.database.stat.Statistics;
import se.obteza.humlan.database.stat.StatisticsCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for calculating statistics by statistics type and profile.
 * <p>
 * 
 * The calculated data is shown in a table with a totals row and can be exported to a file or printed.
 */
public class StatisticsFrame
        extends BookitJFrame {

    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(StatisticsFrame.class);
    /**
     * Statistics type id for external data: its profiles come from a separate query, the profile
     * key is sent as the external-import id instead of the template id, and the organisation
     * choice is disabled.
     */
    private static final int STAT_TYPE_ID_EXTERNAL_DATA = 17;
    /**
     * Completion codes given to dispatchStatisticsDone; only STATUS_SUCCESS enables export, print
     * and chart, while empty and failed runs leave them disabled.
     */
    private static final int STATUS_EMTY = 2;
    private static final int STATUS_FAILED = 1;
    private static final int STATUS_SUCCESS = 0;
    /**
     * Frame size in pixels, used both as the minimum and as the initial size in the constructor.
     */
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;

    // GeText key
    private final static int geLaKeyUtilizationRate = 1238;

    /**
     * Set from GlobalInfo in initBTJ and read by setupFilterPanel, where the value 3 puts the
     * media-type filter in the panel in place of the object-code filter, so it must be set before
     * the panel is built.
     */
    private Integer marcStdId;

    /**
     * Date range of the current run, parsed in commitBtn_ActionPerformed before the worker starts
     * and read by getStatistics on the worker thread.
     */
    private Date fromDate;
    private Date toDate;

    // instance variable containing Swing tables and choice-options.
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Statistics types keyed by type id, loaded once by getStatTypes and shown in stTypeChoice
     * after the no-choice item.
     */
    private OrderedTable<Integer, String> stTypeOrdTab;
    /**
     * Profiles currently listed in profileChoice; null when the selected type has none, in which
     * case the missing-value item is shown instead.
     */
    private OrderedTable<Integer, String> stTemplateOrdTab;
    /**
     * Every profile keyed by template id; looked up with the profile key to read its locMarc flag,
     * and with a scheduled job's template id to find its statistics type.
     */
    private OrderedTable<Integer, StTemplateCon> stTemplateAllOrdTab;
    /**
     * Unit groups of the account keyed by group id; the group name for geOrgGroupId is shown in
     * the organisation list, the export and the printout.
     */
    private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
    /**
     * Object codes in the same order as objCodeChoice minus its leading no-choice item, so combo
     * index i maps to position i - 1 here.
     */
    private OrderedTable<String, String> objCodeOrdTab = null;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    /**
     * Languages listed in languageChoice after the no-choice item; getLangId maps combo index i
     * back through getIdAt(i - 1), so the combo order must match this table's order.
     */
    private IdCodeNameTable<String, String, String> langTable = null;
    /**
     * Group-by settings per statistics type id; setEnabledForFilterChoice scans their key names to
     * decide which filter lists to enable.
     */
    private Map<Integer, StGroupByCon> stGroupByMap;
    /**
     * Organisation hierarchy rows of the account; rows with a unit id become organisation units in
     * orgChoice, the others become organisations.
     */
    private Vector<OrgCircCon> orgVec;
    /**
     * Profiles grouped per statistics type id, split from stTemplateAllOrdTab by getStatProfiles
     * and used for every type except external data.
     */
    private Map<Integer, OrderedTable<Integer, String>> stTemplateMap;
    /**
     * Decides whether the chart button is shown at all; isStatChartAllowed decides separately
     * whether it is enabled after a successful run.
     */
    private boolean MODULE_STAT = false;

    /**
     * Database handlers, all built on the one DBConn in initDBConn and released in close.
     */
    private Statistics stat;
    private GeOrg geOrg;
    private StType stType;
    private StTemplate stTemplate;
    private GeOrgGroup geOrgGroup;
    private StJobResult stJobResult;
    private StJob stJob;
    private StGroupBy stGroupBy;
    private GeText geText;

    /**
     * Dialog listing scheduled job results; a new one is created on each button press and closed
     * by closeDlg or close.
     */
    private ShowScheduleStatDlg showScheduleStatDlg;

    /**
     * Text of the first no-choice item in the filter lists; also compared with stTypeChoice's
     * selected value to tell whether a type has been chosen.
     */
    private String noChoiceMadeStr;
    /**
     * Shown in an info dialog when a date field cannot be parsed.
     */
    private String wrongDateStr;
    /**
     * Localized column title; a result column with exactly this name is parsed as a double and
     * left blank in the totals row instead of being summed.
     */
    private String utilizationRateTxt;

    /**
     * Statistics type id for which the unit-group label is disabled and the organisation choice is
     * refilled when that type is chosen.
     */
    private static final int stTypeIdBorrower = 1;

    /**
     * Database session captured after connecting; when a run is cancelled this session is killed
     * and a new session id is read.
     */
    private SessionUtilsDb sessionUtilsDb;
    private int sessionId;
    /**
     * Label showing the statistics type label.
     */
    private JLabel statisticsLbl = new JLabel();
    /**
     * Label showing the statistics profile label.
     */
    private JLabel profileLbl = new JLabel();
    /**
     * Label showing the From date label.
     */
    private JLabel fromLbl = new JLabel();
    /**
     * Label showing the To date label.
     */
    private JLabel toLbl = new JLabel();

    /**
     * Label showing the organization unit label.
     */
    private JLabel orgLbl = new JLabel();
    /**
     * Label showing Organization Unit Group label.
     */
    private JLabel geOrgGroupLbl = new JLabel();
    /** Label showing location label. */
    private JLabel locMarcLbl = new JLabel();
    /** Label showing the location character counter label. */
    private JLabel locMarcNumCharsLbl = new JLabel();
    /**
     * Label showing object type label.
     */
    private JLabel objCodeLbl = new JLabel();
    /** Label showing media types label. */
    private JLabel mediaTypesLbl = new JLabel();
    /**
     * Label showing Location Name label.
     */
    private JLabel locationLbl = new JLabel();
    /**
     * Label showing language label.
     */
    private JLabel languageLbl = new JLabel();
    /**
     * Label for showing job name.
     */
    private JLabel resultJobNameLbl = new JLabel();
    /**
     * Label for showing run date.
     */
    private JLabel resultRunDateLbl = new JLabel();

    /**
     * Choice list for the statistics type.
     */
    private BookitJComboBox stTypeChoice = new BookitJComboBox();
    /**
     * Choice list for the statistics profile.
     */
    private BookitJComboBox profileChoice = new BookitJComboBox();
    /**
     * Choice list for the organization.
     */
    private BookitJComboBox orgChoice = new BookitJComboBox();
    /** Choice list for the object code. */
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    /** Choice list for the media type. */
    private BookitJComboBox mediaTypesChoice = new BookitJComboBox();
    /**
     * Choice list for the location.
     */
    private BookitJComboBox locationChoice = new BookitJComboBox();
    /**
     * Choice list for the language.
     */
    private JComboBox<String> languageChoice = new JComboBox<String>();
    /**
     * From date field.
     */
    private DateJTextField fromTxtFld = new DateJTextField(this);
    /**
     * To date field.
     */
    private DateJTextField toTxtFld = new DateJTextField(this, 1);
    /** Location marc text field. */
    private JTextField locMarcTxtFld = new JTextField();
    /** Location marc length text field. */
    private JTextField locMarcLengthTxtFld = new JTextField();
    /**
     * Name text showing the item label name in text field.
     */
    private JTextField resultJobNameTxtFld = new JTextField();
    /**
     * Run date text showing the item run date in text field.
     */
    private JTextField resultRunDateTxtFld = new JTextField();

    /**
     * Last result shown. The table model's getValueAt reads alignments and names from this field,
     * not from its own data, so replacing it changes how the table in view renders its cells.
     */
    private StatisticsCon statisticsCon = null;
    /**
     * Row data, model and table of the current result, rebuilt after each run or scheduled result.
     */
    private OrderedTable<Integer, Vector<String>> statisticsOrderedTable = null;
    private OrderedTableModel<Integer, Vector<String>> statisticsTableModel = null;
    private BookitJTable<Integer, Vector<String>> statisticsTable = null;
    /**
     * Non-empty column names of the current result; used as the model's header and as the header
     * row of an export, and replaced by a new list after each result.
     */
    private List<String> columnNames = new ArrayList<String>();

    /**
     * Panels of the statistics frame.
     */
    private JPanel filterPanel = null;
    /**
     * Holds the result table above the totals panel; rebuilt and re-added to the content pane
     * every time the result changes.
     */
    private JPanel dataPanel = null;
    private JPanel buttonPanel = null;
    private JScrollPane statisticsPanel = null;
    private JPanel totalsPanel = null;
    /**
     * One totals label per column, created by createTotalsPanel and updated in place by
     * doUpdateTotalsPanel when the table selection changes.
     */
    private JLabel[] labels;
    /**
     * Placeholder table and totals panel built once by initEmtyData and swapped in by
     * clearStatisticsData before each run.
     */
    private JScrollPane emtyDataStatisticsPanel = null;
    private JPanel emtyDataTotalsPanel = null;
    private Container contentPane = null;

    /**
     * Buttons.
     */
    private JButton showScheduleJobResultBtn = new JButton();
    private JButton commitBtn = new JButton();
    private JButton calculateBtn = new JButton();
    private JButton printBtn = new JButton();
    private JButton closeBtn = new JButton();
    private JButton showChart = new JButton(new ImageIcon(getClass().getResource("/images/pieChartIcon.jpg")));
    /**
     * True while the constructor runs and while statistics are collected; choice events are
     * ignored and commit refuses to start during that time, and dispatchStatisticsDone clears it.
     */
    private boolean getStatStarted = false;
    /**
     * Suppresses totals updates on table selection events while the table is being cleared; the
     * worker's done method clears it again.
     */
    private boolean disableTableSelectionChanged;
    private boolean isStatChartAllowed = false;
    /**
     * Unit group of the session; when set, the first organisation item names the group, and
     * resolveOrgId and resolveAcctOrgId pass the selected key unchanged.
     */
    private Integer geOrgGroupId = GlobalInfo.getOrgGrpId();
    /**
     * Shows the working text during a run and is given the running worker through setworker.
     */
    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();
    /**
     * Class/object that handles the blocking/unblocking of filters on the frame.
     */
    private FilterStateHandler filterStateHandler = null;
    /** list object containing totals */
    private List<Object> totalsList = null;

    /**
     * Constructor.
     * 
     * @exception ConnectionException
     *                If connection is not working.
     * @exception BTJCreateFrameException
     *                If necessary database rows do not exits.
     * @exception SQLException
     *                If problem with Database.
     */
    public StatisticsFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Kept true until the end so that combo events fired while the lists are filled are
        // ignored by the action listener.
        getStatStarted = true;
        // initBTJ runs first because it loads marcStdId and the lists that setupFilterPanel and
        // fillOrgChoice need.
        initBTJ();
        // The placeholder panels must exist before setupDataPanel places them in the first data
        // panel.
        initEmtyData();
        // setup layout of frame
        setLayout(new MigLayout("fill"));
        setVisible(false);
        // Panels are built before setupContentPane adds them, and event handlers are attached
        // last, once all components are filled.
        setupFilterPanel();
        setupDataPanel(emtyDataStatisticsPanel, emtyDataTotalsPanel);
        setupButtonPanel();
        setupContentPane();
        setupEventHandlers();
        setLocationRelativeTo(getOwner());
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        setSize(MIN_WIDTH, MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();
        getStatStarted = false;
    }

    /**
     * Sizes the totals panel's right inset to the table's vertical scrollbar so totals columns
     * line up with table columns; before layout the scrollbar width is 0, so the default of 16 is
     * used, while a laid-out scrollbar 17 pixels wide gives Insets(0, 0, 0, 17).
     */
    private Insets getTotalPanelInsets(final JScrollPane sScrollPane) {
        final int defRight = 16;
        int curRight = sScrollPane.getVerticalScrollBar().getSize().width;
        if (curRight > 0) {
            return new Insets(0, 0, 0, curRight);
        }
        return new Insets(0, 0, 0, defRight);

    }

    /**
     * This method is implemented in all classes that inherits the BTJFrame interface. Set all fields initiated from the resource file.
     */
    public void initTexts() {

        // Titles
        profileLbl.setText(getString("lbl_statistics_profile"));
        // Texts come from the resource file through getString; the no-choice text is a global
        // parameter rather than a resource.
        fromLbl.setText(getString("lbl_from"));
        toLbl.setText(getString("lbl_to"));
        orgLbl.setText(getString("lbl_org_unit"));
        locMarcLbl.setText(getString("lbl_location"));

        // Labels
        statisticsLbl.setText(getString("lbl_statistics"));

        // Buttons
        commitBtn.setText(getString("btn_commit"));
        calculateBtn.setText(getString("btn_calculate"));
        closeBtn.setText(getString("btn_close"));
        printBtn.setText(getString("btn_print_open"));
        showScheduleJobResultBtn.setText(getString("btn_show_schedule_job_result"));

        // Misc
        resultJobNameLbl.setText(getString("lbl_schedule_stat"));
        resultRunDateLbl.setText(getString("lbl_run_time"));
        // Kept for the date-error dialog in commitBtn_ActionPerformed.
        wrongDateStr = getString("txt_not_valid_date_format");

        locMarcNumCharsLbl.setText(getString("lbl_counter"));
        geOrgGroupLbl.setText(getString("lbl_unitgroup"));
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

        objCodeLbl.setText(getString("lbl_obj_type"));
        locationLbl.setText(getString("lbl_loc"));
        languageLbl.setText(getString("lbl_language"));
        mediaTypesLbl.setText(getString("lbl_media_type"));
    }

    public void reInitiate() {
        // Passes the re-initiation on to the scheduled-result dialog when it is open.
        super.reInitiate();
        if (showScheduleStatDlg != null) {
            showScheduleStatDlg.reInitiate();
        }
    }

    /**
     * Builds a one-column empty result: two names are given, but getColumnNames drops the empty
     * one, leaving the single column " ", and the only data row holds those names.
     */
    private StatisticsCon createEmtyDataStatisticsCon() {

        StatisticsCon sCon = new StatisticsCon();

        final String[] emtyDataNames = { " ", "" };
        final String[] emtyDataSizes = { "0", "0" };
        final String[] emtyDataAlignments = { "right", "right" };
        final OrderedTable<Integer, Vector<String>> emtyDataData = new OrderedTable<Integer, Vector<String>>();

        final int emtyDataNoCols = 1;

        emtyDataData.put(Integer.valueOf(0), new Vector<String>(Arrays.asList(emtyDataNames)));

        sCon.columnNamesStr = emtyDataNames;
        sCon.columnSizesStr = emtyDataSizes;
        sCon.columnAlignmentsStr = emtyDataAlignments;
        sCon.dataOTab = emtyDataData;
        sCon.nofColint = emtyDataNoCols;
        return sCon;
    }

    /**
     * Before any result exists statisticsCon is null, so the model's getValueAt returns "" for
     * every cell; updateTotalsList then sees one row whose value is a String and writes the sum
     * label in column 0.
     */
    private void initEmtyData() {
        BookitJTable<Integer, Vector<String>> emtyDataStatisticsTable = null;
        OrderedTableModel<Integer, Vector<String>> emtyDataStatisticsTableModel = null;
        final StatisticsCon emtyDataStatisticsCon = createEmtyDataStatisticsCon();

        columnNames = getColumnNames(emtyDataStatisticsCon);
        emtyDataStatisticsTableModel = createTableModel(emtyDataStatisticsCon.dataOTab);
        emtyDataStatisticsTable = createTable(emtyDataStatisticsTableModel);
        emtyDataStatisticsPanel = createStatisticsPanel(emtyDataStatisticsTable);
        emtyDataTotalsPanel = createTotalsPanel(emtyDataStatisticsCon, getTotalPanelInsets(emtyDataStatisticsPanel), emtyDataStatisticsTable);
    }

    /**
     * All the initialization that can be done on BTJ level should be done in this method. The {@code BTJFrame} constructor contains only visual initialization work.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Read before super.initBTJ, so the module flag is known before setupButtonPanel uses it
        // to show or hide the chart button.
        MODULE_STAT = GlobalInfo.isAvailableModule("module_stat");
        super.initBTJ();

        // The connection and handlers must exist before the session id is read and before the
        // loads below.
        initDBConn();
        sessionUtilsDb = new SessionUtilsDb(dbConn);
        sessionId = sessionUtilsDb.getSessionId();
        // Empties all lists before filling, sets both dates to today and disables the loc/marc
        // fields and the filter lists.
        clearAll();

        // set up specific event handling
        setCloseBtn(closeBtn);
        // closeBtn serves both as the close button and as the cancel button of the frame.
        setCancelBtn(closeBtn);

        // Decides whether the chart button is enabled after a successful run.
        isStatChartAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.administration.StatisticsChartFrame.class");
        // Needs geText from initDBConn, so it must follow it.
        utilizationRateTxt = geText.getText(GlobalParams.LANG_CODE, geLaKeyUtilizationRate);
        totalsList = new ArrayList<Object>();
        columnNames = new ArrayList<String>();

        // read stat for account;
        try {
            // A failed database load shows an exception dialog and other exceptions are dropped;
            // the fill methods below still run with whatever was loaded.
            getOrg();
            getStatTypes();
            getStatProfiles();
            stGroupByMap = stGroupBy.getAll();
        } catch (final SQLException sE) {
            displayExceptionDlg(sE);
        } catch (final Exception e1) {
        }

        marcStdId = GlobalInfo.getMarcStdId();
        // Types are filled before profiles because fillProfileChoice reads the selected type key,
        // and the group table is loaded before fillOrgChoice, which reads it for the first item's
        // text.
        fillStTypeChoice();
        fillProfileChoice();
        fillGeOrgGroupTab();
        fillOrgChoice();

        fillObjCodeOptions();
        fillMediaTypesOptions();
        fillLocationChoice();
        fillMainLangOptions();
        // Leaves commit disabled until a profile and both dates are present.
        checkEnable();

        // initialize link between From and To date fields - for duration testing
        fromTxtFld.setToDateField(toTxtFld);
        // Links the two date fields to each other so they can check the span between them.
        toTxtFld.setFromDateField(fromTxtFld);

        // Requests focus after pending events have run, when the type list can accept it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stTypeChoice.requestFocusInWindow();
            }
        });
    }

    /**
     * Initiate the several sql data handlers used in the frame; .
     * 
     * @throws SQLException
     *             if unable to initiate database connection.
     * @throws ConnectionException
     *             if unable to initiate database connection.
     */
    private void initDBConn() throws SQLException, ConnectionException {
        // Every handler shares this DBConn; the method is called again after a cancelled run to
        // get a fresh connection.
        dbConn = new DBConn(this);
        stat = new Statistics(dbConn);
        geOrg = new GeOrg(dbConn);
        stType = new StType(dbConn);
        stTemplate = new StTemplate(dbConn);
        geOrgGroup = new GeOrgGroup(dbConn);
        stJobResult = new StJobResult(dbConn);
        stJob = new StJob(dbConn);
        stGroupBy = new StGroupBy(dbConn);
        geText = new GeText(dbConn);
    }

    /**
     * {@code StatisticsFrame} overrides {@link se.obteza.humlan.components.BookitJFrame#canClose}; the frame can always be closed.
     * 
     * @return True if frame can be closed, otherwise false.
     */
    public boolean canClose() {
        return true;
    }

    /**
     * {@code StatisticsFrame} overrides {@link se.obteza.humlan.components.BookitJFrame#close} in order to free currently occupied resources.
     */
    public void close() {
        // Closes the scheduled-result dialog and drops the database handlers before the super
        // class closes the frame.
        if (showScheduleStatDlg != null) {
            showScheduleStatDlg.close();
            showScheduleStatDlg = null;
        }

        stat = null;
        geOrg = null;
        stType = null;
        stTemplate = null;
        geOrgGroup = null;
        stJobResult = null;
        stJob = null;
        stGroupBy = null;

        geText = null;
        super.close();
    }

    /**
     * Reset all fields in the frame.
     */
    private void clearAll() {
        // removing all items in the choice lists
        profileChoice.removeAllItems();
        // removeAllItems may fire action events; while getStatStarted is set during construction,
        // the listener ignores them.
        stTypeChoice.removeAllItems();
        orgChoice.removeAllItems();

        mediaTypesChoice.removeAllItems();
        objCodeChoice.removeAllItems();
        locationChoice.removeAllItems();
        languageChoice.removeAllItems();
        // clear table
        if (statisticsTable != null) {
            // The table exists only after a first result, so clearing it is skipped on the first
            // call.
            statisticsTable.clear();
        }
        // set current date in the date fields
        try {
            // Both date fields start on the global current date; a formatting error is ignored and
            // the fields keep their text.
            toTxtFld.setText(Validate.formatDate(GlobalInfo.getDate()));
            fromTxtFld.setText(Validate.formatDate(GlobalInfo.getDate()));
        } catch (final Exception e) {
        }
        // Commit stays off until checkEnable or checkEnablecommitBtn finds a complete selection.
        commitBtn.setEnabled(false);
        removeDefaultBtn();

        // The text "*" means no location filter: getLocMarcStr returns null while the field is not
        // editable, and export and print skip a value of "*".
        locMarcTxtFld.setEditable(false);
        locMarcTxtFld.setText("*");
        locMarcLengthTxtFld.setEditable(false);
        locMarcLengthTxtFld.setText("");
        // Filter lists stay disabled until a profile is chosen and setEnabledForFilterChoice
        // enables those the type groups by.
        mediaTypesChoice.setEnabled(false);
        objCodeChoice.setEnabled(false);
        locationChoice.setEnabled(false);
        languageChoice.setEnabled(false);

    }

    /**
     * Checks whether the commit button should be enabled.
     */
    private void checkEnable() {
        // commitBtn
        if (! (profileChoice.getSelectedValue().equals(GlobalParams.PARAM_MISSING_VALUE)) && fromTxtFld.getText().length() != 0 && toTxtFld.getText().length() != 0) {
            // Commit is enabled when a real profile is chosen and both date fields are non-empty;
            // the state is only toggled on change, so the default button is set or removed once.
            // checkEnablecommitBtn is a stricter check used by filter and text-field events.
            if (!commitBtn.isEnabled()) {
                commitBtn.setEnabled(true);
                setDefaultBtn(commitBtn);
            }
        } else {
            if (commitBtn.isEnabled()) {
                removeDefaultBtn();
                commitBtn.setEnabled(false);
            }
        }
    }

    /**
     * Get the accounts organization units hierarchically.
     * 
     * @throws SQLException
     */
    private void getOrg() throws SQLException {
        // The hierarchy is loaded for the account's own organisation id.
        final Integer acctOrgId = new Integer(GlobalInfo.getAcctOrgId());
        orgVec = geOrg.getOrgNameHierarchy(acctOrgId);
    }

    /**
     * Fills the organizations choice with all the organizations and organization units available within the account. The value of each item is the accounts organization units id.
     */
    private void fillOrgChoice() {

        // Stays null when the branch lookup fails; no organisation row then matches, and the first
        // item stays selected.
        GeOrganisationCon geOrganisationCon = null;
        final OrderedTable<Integer, String> data = new OrderedTable<Integer, String>();

        // Listeners are detached while the list is rebuilt so removeAllItems and addData do not
        // trigger orgChoice_ItemStateChanged; they are re-attached only if there were any.
        final boolean hasListener = existsActionListenerFor(orgChoice);
        if (hasListener) {
            stopActionListenerFor(orgChoice);
        }
        orgChoice.removeAllItems();
        final int size = orgVec.size();

        try {
            geOrganisationCon = GlobalInfo.getBranchOrgInfo();
        } catch (final SQLException se1) {
            displayExceptionDlg(se1);
        }

        // First item in the choice list tells that the statistics will be calculated by all organizational
        // Units. The first item value (the key) is null.
        if (geOrgGroupId != null) {
            // The first item has a null key, meaning every unit of the unit group, or of the whole
            // account when no group is set.
            data.put(null, getString("lbl_all_unitgroup") + geOrgGroupTab.get(geOrgGroupId).getGrpName());
        } else {
            data.put(null, getString("txt_all_account"));
        }

        // Filling out the OrderedTable with the organization/OrganizationUnit rows from the
        // Vector.
        int number = 0;
        // Unit rows are keyed by unit id and organisation rows by organisation id, so both share
        // one key space in the table.
        for (int i = 0; i < size; i++) {
            final OrgCircCon orgCircCon = orgVec.elementAt(i);
            // Rows with a unit id are added as organization units, the others as organizations
            if (orgCircCon.unitIdInt != null) {
                data.put(orgCircCon.unitIdInt, Validate.formatOrgCircUnit(orgCircCon.geOrgNameStr, orgCircCon.unitDescStr));
            } else {
                data.put(orgCircCon.geOrgIdInt, orgCircCon.geOrgNameStr);
                // Remembers the position of the organisation row whose name matches the branch's
                // short name; data.size() - 1 counts the first item, so with the all item and two
                // earlier rows, a match added third gets index 3, and a later match overwrites an
                // earlier one.
                if (geOrganisationCon != null && geOrganisationCon.getShortNameStr().equals(orgCircCon.geOrgNameStr)) {
                    number = data.size() - 1;
                }
            }
        }

        orgChoice.addData(data);
        // Selects the matched organisation, or the first item when none matched.
        orgChoice.setSelectedIndex(number);
        if (hasListener) {
            startActionListenerFor(orgChoice);
        }
    }

    /**
     * Fills the object code choice list.
     * 
     */
    private void fillObjCodeOptions() {
        CodeValue codeValue;
        try {
            final CaObjCode caObjCode = new CaObjCode(dbConn);
            // The leading no-choice item carries a null code, so getObjectCode can map a combo
            // index back to objCodeOrdTab by subtracting one.
            objCodeOrdTab = caObjCode.getAllCaObjCodes(2);

            codeValue = new CodeValue(null, noChoiceMadeStr);
            objCodeChoice.addItem(codeValue);
            for (int i = 0; i < objCodeOrdTab.size(); i++) {
                codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
                objCodeChoice.addItem(codeValue);
            }
        } catch (final SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Fills the mediaTypes choicebox.
     * 
     * @throws SQLException
     */
    private void fillMediaTypesOptions() throws SQLException {
        // A null key marks the no-choice item, so getmediaTypeId returns null for index 0.
        mediaTypesChoice.addItem(null, noChoiceMadeStr);
        mediaTypesChoice.addData(GlobalInfo.getAllMediaTypes());
    }

    /**
     * Fills the locations choice list.
     * 
     * @throws SQLException
     */
    private void fillLocationChoice() throws SQLException {

        // The location ids become the combo keys, and getCaLocId reads them back through
        // getSelectedKey.
        locICNTab = GlobalInfo.getAllLocations();
        locationChoice.addItem(null, noChoiceMadeStr);
        for (int i = 0; i < locICNTab.size(); i++) {
            locationChoice.addItem(locICNTab.getIdAt(i), locICNTab.getNameAt(i));
        }
    }

    /**
     * Fills the language choice with all available languages.
     * 
     * @throws SQLException
     *             If problem with Database.
     */
    private void fillMainLangOptions() throws SQLException {
        // Only the language names go into the combo; getLangId maps the chosen index back to an id
        // by position.
        langTable = GlobalInfo.getAllCaLanguagesLang();
        languageChoice.addItem(noChoiceMadeStr);

        final Enumeration<String> enu = langTable.names();
        while (enu.hasMoreElements()) {
            languageChoice.addItem(enu.nextElement());
        }
    }

    /**
     * Get all the organization Unit Groups of the account.
     * 
     */
    private void fillGeOrgGroupTab() {
        try {
            // On a database error the table stays null and an exception dialog is shown.
            geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
        } catch (final SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Get all the statistics types.
     * 
     * @throws SQLException
     *             If problem with Database.
     */
    private void getStatTypes() throws SQLException {
        stTypeOrdTab = stType.getAll();
    }

    /**
     * Fills the stTypeChoice with all the statistics types, preceded by the "no choice made" item.
     */
    private void fillStTypeChoice() {
        // Same detach and re-attach pattern as fillOrgChoice, so refilling does not trigger
        // stTypeChoice_ItemStateChanged.
        final boolean hasListener = existsActionListenerFor(stTypeChoice);
        if (hasListener) {
            stopActionListenerFor(stTypeChoice);
        }
        stTypeChoice.removeAllItems();
        stTypeChoice.addItem(null, noChoiceMadeStr);
        stTypeChoice.addData(stTypeOrdTab);
        if (hasListener) {
            startActionListenerFor(stTypeChoice);
        }
    }

    /**
     * Gets all statistics profiles and groups them by statistics type.
     * <p>
     * 
     * stTemplateAllOrdTab = all available statistics profiles.<br>
     * stTemplateMap = the statistics profiles grouped by statistics type.
     * 
     * @throws SQLException
     *             If problem with Database.
     */
    private void getStatProfiles() throws SQLException {

        // The result of isRestricted for the key Show_only_public_profile is passed to the query,
        // so that restriction decides which profiles are loaded.
        stTemplateAllOrdTab = stTemplate.getAll(isRestricted("Show_only_public_profile"));
        // Here we split up stTemplateTab into one table for each profile type //
        stTemplateMap = stTemplate.getAllByStatType(stTemplateAllOrdTab);
    }

    /**
     * Fills the statisticsProfile choice with the currently available statistics profiles for the selected statistics type.
     * <p>
     * For external data the profiles are read from the database, otherwise they are taken from stTemplateMap. If no profiles are found the missing value item is shown.
     */
    private void fillProfileChoice() {
        // With no type selected the key is null, stTemplateMap normally has no entry for it, and
        // only the missing-value item is shown.
        final Integer statTypeId = stTypeChoice.getSelectedKey();
        stTemplateOrdTab = null;
        if (statTypeId != null && statTypeId.intValue() == STAT_TYPE_ID_EXTERNAL_DATA) {
            try {
                stTemplateOrdTab = stTemplate.getAllForStatTypeExternalData();
            } catch (final SQLException e) {
                displayExceptionDlg(e);
            }
        } else {
            stTemplateOrdTab = stTemplateMap.get(statTypeId);
        }

        // Listeners are detached while the list is refilled; callers that need the profile logic
        // call profileChoice_ItemStateChanged themselves.
        final boolean hasListener = existsActionListenerFor(profileChoice);
        if (hasListener) {
            stopActionListenerFor(profileChoice);
        }

        // Hidden while emptied and refilled, then shown again once the new items are in.
        profileChoice.setVisible(false);
        profileChoice.removeAllItems();
        if (stTemplateOrdTab != null) {// add profiles
            profileChoice.addData(stTemplateOrdTab);
        } else {// no profiles found
            profileChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE); // no profiles found
        }

        if (hasListener) {
            startActionListenerFor(profileChoice);
        }

        profileChoice.setVisible(true);
    }

    /**
     * Handles selection changes of the {@code stTypeChoice} object.
     * 
     */
    void stTypeChoice_ItemStateChanged() {

        // Nothing happens while the no-choice item is selected.
        if (! (stTypeChoice.getSelectedValue().equals(noChoiceMadeStr))) { // <null> choice
            setWaitCursor();

            // Do not use selectedIndex but haveValueAt to find <null> choice ,
            // since BTJComboBox may return some value (0 index)
            // as first element also when the list is sorted.
            if (stTypeChoice.haveValueAt(noChoiceMadeStr, 0)) {
                // Once a real type is chosen, the no-choice item is removed so it cannot be picked
                // again; listeners are detached during removeItem and setSelectedItem, and the
                // selected item is restored because removing an item can move the selection.
                statisticsLbl.setForeground(Color.BLACK);
                stopActionListenerFor(stTypeChoice);

                final KeyValue selectedItem = (KeyValue) stTypeChoice.getSelectedItem();

                stTypeChoice.removeItem(new KeyValue(null, noChoiceMadeStr));
                stTypeChoice.setSelectedItem(selectedItem);
                startActionListenerFor(stTypeChoice);
            }

            // The profile list is refilled with listeners detached, so
            // profileChoice_ItemStateChanged is called directly to update the loc/marc fields and
            // filter lists for the new first profile.
            fillProfileChoice();
            profileChoice.setEnabled(true);
            profileChoice_ItemStateChanged(); // update loc/marc-fields
            // organization choice is enabled unless external statistics
            orgChoice.setEnabled( (stTypeChoice.getSelectedKey()).intValue() != STAT_TYPE_ID_EXTERNAL_DATA);
            setDefaultCursor();
            checkEnable();

            // Reads the selected key again; it is not null here because the no-choice item is not
            // selected.
            final Integer statTypeId = stTypeChoice.getSelectedKey();

            // The unit-group label is enabled only for types other than stTypeIdBorrower when the
            // account has unit groups; for that type the organisation list is also refilled.
            if (! (statTypeId.equals(stTypeIdBorrower)) && !geOrgGroupTab.isEmpty()) {
                geOrgGroupLbl.setEnabled(true);
            } else {
                geOrgGroupLbl.setEnabled(false);

                if (statTypeId.equals(stTypeIdBorrower)) {
                    fillOrgChoice();
                }
            }
        }
    }

    /**
     * Handles selection changes of the profileChoice object.
     * 
     */
    void profileChoice_ItemStateChanged() {

        // Commit state is checked even when the missing-value item is selected, which disables
        // commit.
        checkEnable();
        if (!profileChoice.getSelectedValue().equals(GlobalParams.PARAM_MISSING_VALUE)) {
            final int key = profileChoice.getSelectedKey();

            // The profile's locMarc flag decides whether the loc/marc fields are editable;
            // otherwise they are reset to "*" and empty, which means no location filter.
            final StTemplateCon stTemplateCon = stTemplateAllOrdTab.get(key);
            if (stTemplateCon != null && stTemplateCon.locMarcbool) {
                locMarcTxtFld.setEditable(true);
                locMarcLengthTxtFld.setEditable(true);
            } else {
                locMarcTxtFld.setEditable(false);
                locMarcTxtFld.setText("*");
                locMarcLengthTxtFld.setEditable(false);
                locMarcLengthTxtFld.setText("");
            }
            // Every profile change resets the four filter lists to their no-choice item at index
            // 0.
            mediaTypesChoice.setSelectedIndex(0);
            objCodeChoice.setSelectedIndex(0);
            locationChoice.setSelectedIndex(0);
            languageChoice.setSelectedIndex(0);

            setEnabledForFilterChoice();
        }
    }

    /**
     * Handles filter settings for the standard (non external) statistics types.
     * 
     */
    private void setEnabledForFilterChoice() {

        // get stGroupBy field

        boolean objectCodebool = false;
        // All four flags start false, so for external data every filter list ends up disabled.
        boolean mediatypebool = false;
        boolean caLocbool = false;
        boolean languagebool = false;

        // if not external statistics
        if (stTypeChoice.getSelectedKey().intValue() != 17) {
            // Skipped when the type equals STAT_TYPE_ID_EXTERNAL_DATA; otherwise the type's
            // group-by settings are read from stGroupByMap.
            final StGroupByCon stGroupByCon = stGroupByMap.get(stTypeChoice.getSelectedKey());

            // Key names are matched by substring in both the normal and the organisation group-by
            // tables; any key containing MEDIA_TYPE_ enables media types, LANG_ enables language,
            // OBJECT_CODE_ enables object code and CA_LOC_ enables location.
            Iterator<String> it = stGroupByCon.groupByNormOrdTab.getKeys();

            String stGroupById;
            while (it.hasNext()) {
                stGroupById = it.next();
                if (stGroupById.contains("MEDIA_TYPE_")) {
                    mediatypebool = true;
                }
                if (stGroupById.contains("LANG_")) {
                    languagebool = true;
                }
                if (stGroupById.contains("OBJECT_CODE_")) {
                    objectCodebool = true;
                }
                if (stGroupById.contains("CA_LOC_")) {
                    caLocbool = true;
                }
            }

            it = stGroupByCon.groupByOrgOrdTab.getKeys();
            while (it.hasNext()) {
                stGroupById = it.next();
                if (stGroupById.contains("MEDIA_TYPE_")) {
                    mediatypebool = true;
                }
                if (stGroupById.contains("LANG_")) {
                    languagebool = true;
                }
                if (stGroupById.contains("OBJECT_CODE_")) {
                    objectCodebool = true;
                }
                if (stGroupById.contains("CA_LOC_")) {
                    caLocbool = true;
                }
            }
        }

        // Each list is switched on or off according to the flags, so filters enabled by an earlier
        // type are disabled again.
        mediaTypesChoice.setEnabled(mediatypebool);
        objCodeChoice.setEnabled(objectCodebool);
        locationChoice.setEnabled(caLocbool);
        languageChoice.setEnabled(languagebool);
    }

    /**
     * Handles selection changes of the organization choice.
     * 
     */
    void orgChoice_ItemStateChanged() {

        checkEnable();
    }

    /**
     * ActionListener for the buttons and choice lists of the frame. Choice list events are ignored while statistics are being collected.
     */
    private class StatisticsFrameActionListener implements ActionListener {

        /**
         * Buttons are handled at any time; choice-list events are dropped while getStatStarted is
         * set, which covers construction and a running collection.
         */
        public void actionPerformed(final ActionEvent event) {
            final Object src = event.getSource();

            if (src == commitBtn) {
                commitBtn_ActionPerformed();
            } else if (src == closeBtn) {
                closeBtn_ActionPerformed();
            } else if (src == printBtn) {
                printBtn_ActionPerformed();
            } else if (src == calculateBtn) {
                calculateBtn_ActionPerformed();
            } else if (src == showChart) {
                showChart_actionPerformed();
            } else if (src == showScheduleJobResultBtn) {
                showScheduleJobResultBtn_ActionPerformed();
            } else {
                if (!getStatStarted) {
                    if (src == stTypeChoice) {
                        stTypeChoice_ItemStateChanged();
                    } else if (src == orgChoice) {
                        orgChoice_ItemStateChanged();
                    } else if (src == profileChoice) {
                        profileChoice_ItemStateChanged();
                    } else if (src == mediaTypesChoice) {
                        // Filter lists only recheck the commit button; their values are read when
                        // commit is pressed.
                        checkEnablecommitBtn();
                    } else if (src == objCodeChoice) {
                        checkEnablecommitBtn();
                    } else if (src == locationChoice) {
                        checkEnablecommitBtn();
                    } else if (src == languageChoice) {
                        checkEnablecommitBtn();
                    }
                }
            }
        }
    }

    /**
     * Validates that the {@code locMarcLengthTxtFld} is a valid integer.
     * <p>
     * 
     * @return true if locMarcLengthTxtFld is a valid integer or empty {@code String}, otherwise FALSE.
     */
    private boolean validateLocMarcLengthTxtFld() {
        // Only an editable field is checked, and an empty one is valid. "12" passes and turns the
        // text black, while "1a" fails Integer.parseInt, turns red and makes the method return
        // false.
        boolean ret = true;
        if (locMarcLengthTxtFld.isEditable()) {
            final String input = locMarcLengthTxtFld.getText();

            if (input != null && input.length() > 0) {
                try {
                    Integer.parseInt(input);
                    locMarcLengthTxtFld.setForeground(Color.BLACK);
                } catch (final NumberFormatException nfe) {
                    locMarcLengthTxtFld.setForeground(Color.RED);
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Stores the statistics table.
     * <p>
     * Writes the calculated statistics, preceded by the search criteria used, to a pdf, ods, xml or csv file chosen by the user. Only the selected rows are written if any are selected.
     * <p>
     * The method is connected to the the calculateBtn.
     */
    void calculateBtn_ActionPerformed() {

        // Only the text stream is closed in finally; the XML writer is closed right after writing.
        PrintStream filePrintStream = null;
        Writer outputStreamWriter = null;
        boolean xmlFile = false;
        boolean odsFile = false;
        boolean pdfFile = false;
        boolean landScape = false;
        char columnEnd = '\t';

        try {
            // OpenDialog - choose filename

            final File file = new File(Tools.getDocumentDir());
            // Creates the document directory if it is missing so the chooser can open in it.
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            final JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Default name without an extension; getFileWithExtension appends the chosen filter's
            // extension.
            fileChooser.setSelectedFile(new File("tabell"));

            // Each setFileFilter call makes that filter current, so the last one set, the newer
            // delimited-text filter, is selected when the dialog opens.
            final FileFilter filterPfd = new ExtensionFileFilter(getString("txt_arcobat_reader_pdf"), "pdf");
            fileChooser.setFileFilter(filterPfd);

            final FileFilter filterPfdLandscape = new ExtensionFileFilter(getString("txt_arcobat_reader_pdf_landscape"), "pdf");
            fileChooser.setFileFilter(filterPfdLandscape);

            final FileFilter filterOds = new ExtensionFileFilter(getString("txt_open_document_ods"), "ods");
            fileChooser.setFileFilter(filterOds);

            final FileFilter filterXml = new ExtensionFileFilter(getString("txt_office_xp_excel_xml"), "xml");
            fileChooser.setFileFilter(filterXml);

            final FileFilter filterO2003 = new ExtensionFileFilter(getString("txt_office_2003_and_older"), "csv");
            fileChooser.setFileFilter(filterO2003);

            final FileFilter filterO2007 = new ExtensionFileFilter(getString("txt_office_2007_and_newer"), "csv");
            fileChooser.setFileFilter(filterO2007);

            fileChooser.setVisible(true);
            // The chooser's current filter decides both the extension and the output format.
            int status = fileChooser.showSaveDialog(this);

            final File selectedFile = fileChooser.getSelectedFile();
            // The extension is appended before the existence check, so the overwrite prompt refers
            // to the file actually written.
            final File targetFile = getFileWithExtension(selectedFile, fileChooser.getFileFilter());
            if (status == JFileChooser.APPROVE_OPTION && targetFile.exists()) {
                final int response = JOptionPane.showConfirmDialog(null, getString("txt_file_exist_replace", targetFile.getName()), getTitle(), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                // Any answer but Yes is turned into a cancel, which returns below.
                if (response != JOptionPane.YES_OPTION) {
                    status = JFileChooser.CANCEL_OPTION;
                }
            }
            if (status == JFileChooser.APPROVE_OPTION) {
                fileChooser.setSelectedFile(targetFile);
                // The format is chosen by filter identity: both pdf filters write PDF, landscape
                // only for the second.
                if (fileChooser.getFileFilter().equals(filterPfd) || fileChooser.getFileFilter().equals(filterPfdLandscape)) { // pdf
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = true;
                    if (fileChooser.getFileFilter().equals(filterPfdLandscape)) { // landscape
                        landScape = true;
                    }
                } else if (fileChooser.getFileFilter().equals(filterOds)) { // ods
                    xmlFile = false;
                    odsFile = true;
                    pdfFile = false;
                } else if (fileChooser.getFileFilter().equals(filterO2007)) {// excel 2007
                    // The two delimited-text filters differ only in delimiter: this one uses
                    // Validate.getColumnDelimiter() and the older one uses a tab.
                    columnEnd = Validate.getColumnDelimiter();
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = false;
                } else if (fileChooser.getFileFilter().equals(filterO2003)) { // txt before office 2007
                    columnEnd = '\t';
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = false;
                } else { // xml
                    // Any other filter, such as an accept-all filter, writes XML, matching the xml
                    // extension that getFileWithExtension gives a filter without an extension.
                    xmlFile = true;
                    odsFile = false;
                    pdfFile = false;
                }
            } else if (status == JFileChooser.CANCEL_OPTION) {
                return;
            }

            final String fileStr = (fileChooser.getSelectedFile()).toString();
            // Exports the selected rows when any are selected, otherwise every row.
            if (fileStr != null) { // Calculate no of rows

                int row;
                final int cols = statisticsTable.getColumnCount();
                final int[] selectedRows = statisticsTable.getSelectedRows();
                int noOfRows;

                if (selectedRows.length == 0) {
                    noOfRows = statisticsTable.getNumberOfRows();
                } else {
                    noOfRows = selectedRows.length;
                }
                final List<Object[]> info = new ArrayList<Object[]>();
                final List<Boolean> boldList = new ArrayList<Boolean>();
                Object[] rowObjects;

                // Each criteria row holds its label in cell 0 and its value in cell 1; boldList
                // gets one flag per row of info, true only for the header and totals rows.
                if (resultJobNameTxtFld.getText().length() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = resultJobNameLbl.getText();
                    rowObjects[1] = resultJobNameTxtFld.getText();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }
                if (resultRunDateTxtFld.getText().length() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = resultRunDateLbl.getText();
                    rowObjects[1] = resultRunDateTxtFld.getText();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // stype
                rowObjects = new Object[cols];
                // Type, profile, organisation and the two dates are always written; the other
                // criteria only when they are set.
                rowObjects[0] = statisticsLbl.getText();
                rowObjects[1] = stTypeChoice.getSelectedValue();
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // profile
                rowObjects = new Object[cols];
                rowObjects[0] = profileLbl.getText();
                rowObjects[1] = profileChoice.getSelectedValue();
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // The unit group row is written only when the session has a group and the group
                // table was loaded.
                if (geOrgGroupId != null && geOrgGroupTab != null) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = geOrgGroupLbl.getText();
                    rowObjects[1] = geOrgGroupTab.get(geOrgGroupId).getGrpName();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // Org Choice
                rowObjects = new Object[cols];
                rowObjects[0] = orgLbl.getText();
                rowObjects[1] = orgChoice.getSelectedValue();
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // fromdate
                rowObjects = new Object[cols];
                rowObjects[0] = fromLbl.getText();
                rowObjects[1] = fromTxtFld.getText();
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // todate
                rowObjects = new Object[cols];
                rowObjects[0] = toLbl.getText();
                rowObjects[1] = toTxtFld.getText();
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // locMarc
                if (locMarcTxtFld.getText() != null && !locMarcTxtFld.getText().equals("*")) {
                    // Written only when the location text is something other than the "*" that
                    // means no filter.
                    rowObjects = new Object[cols];
                    rowObjects[0] = locMarcLbl.getText();
                    rowObjects[1] = locMarcTxtFld.getText();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // locMarcLength
                if (locMarcLengthTxtFld.getText() != null && locMarcLengthTxtFld.getText().length() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = locMarcNumCharsLbl.getText();
                    rowObjects[1] = locMarcLengthTxtFld.getText();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // mediaType
                if (mediaTypesChoice.getSelectedIndex() > 0) {
                    // Index 0 is the no-choice item, so only a real media type is written.
                    rowObjects = new Object[cols];
                    rowObjects[0] = mediaTypesLbl.getText();
                    rowObjects[1] = mediaTypesChoice.getSelectedItem();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // Objekttype
                if (objCodeChoice.getSelectedIndex() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = objCodeLbl.getText();
                    rowObjects[1] = objCodeChoice.getSelectedItem();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // Location
                if (locationChoice.getSelectedIndex() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = locationLbl.getText();
                    rowObjects[1] = locationChoice.getSelectedValue();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // Language
                if (languageChoice.getSelectedIndex() > 0) {
                    rowObjects = new Object[cols];
                    rowObjects[0] = languageLbl.getText();
                    rowObjects[1] = languageChoice.getSelectedItem();
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // A blank row separates the criteria from the table.
                rowObjects = new Object[cols];
                rowObjects[0] = " ";
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(false));

                // The header row takes one name per table column from columnNames, which must hold
                // at least as many names as the table has columns.
                rowObjects = new Object[cols];
                for (int i = 0; i < cols; i++) {
                    rowObjects[i] = columnNames.get(i);
                }
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(true));

                // getSelectedRows gives view indices and getValueAt reads through the view, so
                // rows are written in the order on screen.
                for (int r = 0; r < noOfRows; r++) {
                    if (selectedRows.length == 0) {
                        row = r;
                    } else {
                        row = selectedRows[r];
                    }

                    rowObjects = new Object[cols];
                    for (int col = 0; col < cols; col++) {
                        rowObjects[col] = statisticsTable.getValueAt(row, col);
                    }
                    info.add(rowObjects);
                    boldList.add(Boolean.valueOf(false));
                }

                // The totals row is the one computed for the current selection, so it matches the
                // rows exported.
                rowObjects = new Object[cols];
                for (int col = 0; col < cols; col++) {
                    rowObjects[col] = totalsList.get(col);
                }
                info.add(rowObjects);
                boldList.add(Boolean.valueOf(true));

                if (pdfFile) {
                    // Create the pdf document
                    final int noOfcolumns = statisticsTable.getColumnCount();
                    // Criteria, header, rows and totals go to Print with the bold flags and the
                    // orientation.
                    Print.createPdfFile(info, noOfcolumns, boldList, fileStr, landScape);

                } else if (odsFile) {
                    // Header cells are blanks because the real header is already a row of info.
                    final int noOfcolumns = statisticsTable.getColumnCount();
                    final String[] columns = new String[noOfcolumns];
                    for (int i = 0; i < noOfcolumns; i++) {
                        columns[i] = " ";
                    }
                    final TableModel model = new DefaultTableModel(Print.toObjectArray(info, noOfcolumns), columns);
                    final File odsFilef = new File(fileStr);
                    SpreadSheet.export(model, odsFilef, XMLFormatVersion.getDefault());
                } else if (xmlFile) {
                    // XML is written as UTF-8 through a buffered writer.
                    final StringBuilder sb = Print.getAsXmlStringBuilder(info, boldList);
                    outputStreamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileStr), "UTF-8"));
                    outputStreamWriter.write(sb.toString());
                    outputStreamWriter.close();

                } else {
                    // Delimited text is printed with the chosen column delimiter through a
                    // PrintStream using the default encoding.
                    filePrintStream = new PrintStream(new FileOutputStream(fileChooser.getSelectedFile()));

                    final StringBuilder sb = Print.getAsTabSeparatedStringBuilder(info, columnEnd);
                    filePrintStream.print(sb.toString());
                    filePrintStream.close();
                }
                // Only PDF and delimited-text files are opened after writing; the second argument
                // to displayURL differs between the two.
                if (!xmlFile && !odsFile) {
                    GlobalInfo.displayURL(fileChooser.getSelectedFile().toString(),pdfFile ? 3 : 2);
                }
            }
        } catch (final DocumentException e) {
            // Write errors are shown in a dialog and logged; an interruption is only logged.
            displayExceptionDlg(e);
            logger.error(e.getMessage());
        } catch (final FileNotFoundException e) {
            displayExceptionDlg(e);
            logger.error(e.getMessage());
        } catch (final IOException e) {
            displayExceptionDlg(e);
            logger.error(e.getMessage());
        } catch (final InterruptedException ie)  {
            logger.error(ie.getMessage());
        } finally {
            if (filePrintStream != null) {
                filePrintStream.close();
            }
        }
    }

    /**
     * Returns the file that is written for the chosen filter: the chosen name with the filter's
     * extension appended, unless it already ends with it.
     */
    private File getFileWithExtension(final File file, final FileFilter filter) {
        // A name that lacks the filter's extension gets it appended: "tabell" with a pdf filter
        // becomes "tabell.pdf", while "tabell.pdf" is returned unchanged. A filter that is not an
        // ExtensionFileFilter gives "xml".
        final String ext = (filter instanceof ExtensionFileFilter) ? ((ExtensionFileFilter) filter).extensions : "xml";
        final String name = file.toString();
        if (!name.endsWith("." + ext)) {
            return new File(name + "." + ext);
        }
        return file;
    }

    private void showScheduleJobResultBtn_ActionPerformed() {
        // The wait cursor set here is reset in closeDlg once the dialog returns.
        setWaitCursor();
        showScheduleStatDlg = new ShowScheduleStatDlg(this, false);
        showScheduleStatDlg.show();
    }

    private Integer resolveOrgId() {
        // Without a unit group, selecting the account organisation itself is sent as null, the
        // same as the all item; with a group, the key is passed as is, null for the whole group.
        Integer orgId = null;
        if (geOrgGroupId == null) {
            orgId = orgChoice.getSelectedKey();
            if (orgId != null && orgId.equals(Integer.valueOf(GlobalInfo.getAcctOrgId()))) {
                orgId = null;
            }
        } else {
            orgId = orgChoice.getSelectedKey();
        }
        return orgId;
    }

    private Integer resolveAcctOrgId() {
        // Without a unit group and with the all item chosen, the account id is sent as null;
        // otherwise the account id is sent.
        Integer acctOrgId = GlobalInfo.getAcctOrgId();
        if (geOrgGroupId == null && orgChoice.getSelectedKey() == null) {
            acctOrgId = null;
        }
        return acctOrgId;
    }

    private String getLocMarcStr() {
        // Returns null while the field is not editable. An editable but empty field is reset to
        // "*" and also gives null, and any other text, "*" included, is returned as typed.
        String locMarcStr = null;
        if (locMarcTxtFld.isEditable()) {
            final String input = locMarcTxtFld.getText();
            if (input == null || input.isEmpty()) {
                locMarcTxtFld.setText("*");
            } else {
                locMarcStr = locMarcTxtFld.getText();
            }
        }
        return locMarcStr;
    }

    private Integer getLocMarcLength() {
        // An empty field gives null. A non-numeric value shows an error, puts focus on the field,
        // marks the run failed through dispatchStatisticsDone and returns null.
        Integer locMarcLength = null;
        if (locMarcLengthTxtFld.getText().length() > 0) {
            try {
                locMarcLength = Integer.valueOf(locMarcLengthTxtFld.getText());
            } catch (final NumberFormatException e) {
                displayErrorDlg(getString("txt_inval_value"));
                locMarcLengthTxtFld.selectAll();
                locMarcLengthTxtFld.requestFocusInWindow();
                dispatchStatisticsDone(STATUS_FAILED);
                return locMarcLength;
            }
        }
        return locMarcLength;
    }

    private Integer getCaLocId() {
        // Index 0 is the no-choice item, so null means no location filter.
        if (locationChoice.getSelectedIndex() == 0) {
            return null;
        } else {
            return locationChoice.getSelectedKey();
        }
    }

    private Integer getmediaTypeId() {
        if (mediaTypesChoice.getSelectedIndex() == 0) {
            return null;
        } else {
            return mediaTypesChoice.getSelectedKey();
        }
    }

    private String getObjectCode() {
        if (objCodeChoice.getSelectedIndex() == 0) {
            return null;
        } else {
            // The combo has one extra item in front, so index 3 maps to the object code at
            // position 2 of objCodeOrdTab.
            return objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex() - 1);
        }
    }

    private String getLangId() {
        if (languageChoice.getSelectedIndex() == 0) {
            return null;
        } else {
            // Same index-minus-one mapping as getObjectCode, against langTable's ids.
            return langTable.getIdAt(languageChoice.getSelectedIndex() - 1);
        }
    }

    /**
     * Calculates the statistics for the chosen filters.
     * <p>
     * This method is executed when the {@code commitBtn} button is pushed. The statistics are collected in a background worker and the result is shown in the
     * {@code statisticsTable} together with a totals row.
     */
    void commitBtn_ActionPerformed() {

        // Disabled at once so a second click cannot start another run; dispatchStatisticsDone and
        // the field listeners enable it again.
        commitBtn.setEnabled(false);

        // A run already in progress sets getStatStarted, and the press is then ignored.
        if (!getStatStarted) {
            final Integer stTypeId = stTypeChoice.getSelectedKey();
            // For external data the profile key is the external-import id and no template id is
            // sent; for every other type it is the template id and the import id is null.
            final Integer stTemplateId = ( (stTypeChoice.getSelectedKey().intValue() == STAT_TYPE_ID_EXTERNAL_DATA) ? null : profileChoice.getSelectedKey());
            final Integer stExtImportId = ( (stTypeChoice.getSelectedKey().intValue() == STAT_TYPE_ID_EXTERNAL_DATA) ? profileChoice.getSelectedKey() : null);
            final Integer orgId = resolveOrgId();
            final Integer acctOrgId = resolveAcctOrgId();

            // --- dates
            fromDate = fromTxtFld.getDate();
            // The field's own date is tried first, then Validate.parseDateTime on its text; if
            // both fail, a message is shown, focus goes to the field and nothing runs.
            if (fromDate == null) {
                fromDate = Validate.parseDateTime(fromTxtFld.getText());
                if (fromDate == null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            fromTxtFld.requestFocusInWindow();
                        }
                    });
                    setDefaultCursor();
                    displayInfoDlg(wrongDateStr);
                    fromTxtFld.selectAll();
                    return;
                }
            }

            toDate = toTxtFld.getDate();
            if (toDate == null) {
                toDate = Validate.parseDateTime(toTxtFld.getText());
                if (toDate == null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            toTxtFld.requestFocusInWindow();
                        }
                    });
                    setDefaultCursor();
                    displayInfoDlg(wrongDateStr);
                    fromTxtFld.selectAll();
                    return;
                }
            } else {
                // Only a date read directly from the field is moved to the end of its day, so the
                // whole last day is included.
                toDate = Validate.setEndOfDay(toDate); // get end of day
            }

            // ---

            final String locMarcStr = getLocMarcStr();
            // All filter values are read here on the event thread, before the worker starts, and
            // handed to it as final locals.
            final Integer locMarcLength = getLocMarcLength();

            final Integer caLocId = getCaLocId();
            final Integer mediaTypeId = getmediaTypeId();
            final String objectCode = getObjectCode();

            final String langId = getLangId();

            // The working panel stays visible until done() hides it.
            workInProgressPanel.setText(getString("txt_working")); // displays the working panel
            workInProgressPanel.setVisible(true);
            workInProgressPanel.start(true);

            final SwingWorker<StatisticsCon, Object> worker = new SwingWorker<StatisticsCon, Object>() {
                @Override
                public StatisticsCon doInBackground() {
                    // doInBackground runs on a worker thread; FilterStateHandler records which
                    // filters were enabled before blocking them all, and restores that state after
                    // the query.
                    getStatStarted = true;
                    filterStateHandler = new FilterStateHandler();
                    filterStateHandler.blockFilters();
                    final StatisticsCon scon = getStatistics(stTypeId, stTemplateId, stExtImportId, orgId, acctOrgId, locMarcStr, locMarcLength, geOrgGroupId, caLocId, objectCode, mediaTypeId,
                            langId);
                    filterStateHandler.restoreFilters();
                    return scon;
                }

                // done() runs on the event thread. After a cancel it opens a new connection, kills
                // the old database session and reads the new session id, and the run counts as
                // failed.
                @Override
                public void done() {
                    int completionStatus = STATUS_SUCCESS;

                    if (isCancelled()) {
                        try {
                            initDBConn();
                            sessionUtilsDb = new SessionUtilsDb(dbConn);
                            sessionUtilsDb.killSession(sessionId);
                            sessionId = sessionUtilsDb.getSessionId();
                        } catch (final Exception ex) {
                            logger.error(ex);
                        }
                        completionStatus = STATUS_FAILED;
                    } else {
                        try {
                            // getStatistics returns null after a database error, which marks the
                            // run as failed below.
                            statisticsCon = get();
                        } catch (final Exception ex) {
                            logger.error(ex);
                        }

                        if (statisticsCon == null) {
                            completionStatus = STATUS_FAILED;
                        } else {
                            // columnNames must be replaced before createTableModel, which takes it
                            // as the header.
                            columnNames.clear();
                            columnNames = getColumnNames(statisticsCon);

                            statisticsOrderedTable = statisticsCon.dataOTab;
                            statisticsTableModel = createTableModel(statisticsOrderedTable);
                            statisticsTable = createTable(statisticsTableModel);
                            statisticsTable.setColumnAlignments(getColumnAlignments(statisticsCon));

                            // An empty result is reported as STATUS_EMTY, so export, print and
                            // chart stay disabled; a non-empty one makes the export button the
                            // default.
                            if (statisticsTable.getNumberOfRows() == 0) {
                                completionStatus = STATUS_EMTY;
                            } else {
                                setDefaultBtn(calculateBtn);
                            }
                            // The data panel is swapped for one holding the new table and totals,
                            // and the layout is revalidated.
                            contentPane.remove(dataPanel);
                            statisticsPanel = createStatisticsPanel(statisticsTable);
                            totalsPanel = createTotalsPanel(statisticsCon, getTotalPanelInsets(statisticsPanel), statisticsTable);
                            setupDataPanel(statisticsPanel, totalsPanel);
                            contentPane.add(dataPanel, "grow, push, wrap");
                            contentPane.revalidate();
                        }
                    }
                    // Clears getStatStarted and sets the buttons; filters are restored again here
                    // on the event thread and the handler is dropped.
                    dispatchStatisticsDone(completionStatus);
                    filterStateHandler.restoreFilters(); // enable filter functionality
                    filterStateHandler = null;
                    workInProgressPanel.setVisible(false);
                    // reactivate enableTableSelectionChanged-listening
                    disableTableSelectionChanged = false;
                    // Focus is requested later so the new table is in the window first.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (statisticsTable != null) {
                                statisticsTable.requestFocusInWindow();
                            }
                        }
                    });
                }
            };

            // The panel is given the worker before it starts.
            workInProgressPanel.setworker(worker);
            // clearing also stops the table selection listener until the worker is done
            clearStatisticsData();
            // Statistics are cleared before execute, so the placeholder is in view and totals
            // updates are suppressed while the worker runs.
            worker.execute();
        } else {
            logger.debug("...ongoing collection of data, commitBtn ignored!");
            commitBtn.setEnabled(false);
        }
    }

    private JScrollPane createStatisticsPanel(final BookitJTable<Integer, Vector<String>> stab) {
        final JScrollPane pane = new JScrollPane(stab);
        // The vertical scrollbar is always present, so the table's visible width does not change
        // with the row count and the totals panel's right inset, taken from this scrollbar, keeps
        // the columns aligned.
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        return pane;
    }

    private void clearStatisticsData() {

        // Set first so selection events fired while the table is cleared do not recompute the
        // totals; the worker's done method clears it.
        disableTableSelectionChanged = true;
        columnNames.clear();

        if (statisticsOrderedTable != null) {
            statisticsOrderedTable.removeAll();
        }
        if (statisticsTable != null) {
            statisticsTable.clear();
        }
        // The placeholder table and totals replace the previous result in the content pane.
        contentPane.remove(dataPanel);
        setupDataPanel(emtyDataStatisticsPanel, emtyDataTotalsPanel);
        contentPane.add(dataPanel, "grow, push, wrap");

        contentPane.revalidate();
        removeDefaultBtn();
        // Export, print, chart and scheduled-result buttons stay disabled until
        // dispatchStatisticsDone.
        calculateBtn.setEnabled(false);
        printBtn.setEnabled(false);
        showChart.setEnabled(false);
        showScheduleJobResultBtn.setEnabled(false);
        // Job name and run date are cleared, so a new run's export and printout leave out the job
        // rows.
        resultJobNameTxtFld.setText("");
        resultRunDateTxtFld.setText("");
    }

    private StatisticsCon getStatistics(final Integer stTypeId, final Integer stTemplateId, final Integer stExtImportId, final Integer orgId,
            final Integer acctOrgId, final String locMarcStr, final Integer locMarcLength, final Integer geOrgGroup, final Integer caLocId, final String objectCode,
            final Integer mediaTypeId, final String langId) {
        try {
            // The frame's plain-font metrics are passed with the filters to the statistics query.
            final StatisticsCon sCon = stat.getStatistics(stTypeId, stTemplateId, stExtImportId, orgId, acctOrgId, fromDate, toDate, locMarcStr, locMarcLength, caLocId, objectCode,
                    mediaTypeId, langId, geOrgGroup, getFontMetrics(BookitJFrame.plainFontS));
            return sCon;
        } catch (final SQLException e) {
            // Errors 28 and 31 are only logged at info level, under the killed and marked-for-kill
            // messages; any other database error is shown, and every SQLException leads to null.
            if (e.getErrorCode() == 28) {
                logger.info("Session killed successfully");
            } else if (e.getErrorCode() == 31) {
                logger.info("Session marked for kill");
            } else {
                displayExceptionDlg(e);
            }
        }
        return null;
    }

    /**
     * The {@code closeBtn} button is clicked which closes the statistics frame.
     */
    void closeBtn_ActionPerformed() {

        // canClose always returns true here, so the frame always closes.
        if (canClose()) {
            close();
        }
    }

    /**
     * Prints the statistics frame.
     */
    void printBtn_ActionPerformed() {
        printFrame();
    }

    /**
     * Calculates the total number of printed pages for paged frame printing.
     * 
     * @return the total number of pages to be printed in for paged frame printing.
     */
    protected int getNrOfPages() {
        // Counts 10 lines for the criteria plus one per selected row, or per row when none is
        // selected, at 42 lines a page. When the count is an exact multiple of 42, two lines are
        // added so the totals get a page: 32 rows give 42, then 44 and 2 pages, while 50 rows give
        // 60 and 2 pages.
        int nrOfPages = 0;
        int totLines = 10;
        final int linesPerPage = 42;

        if (statisticsTable.getSelectedRows().length >= 1) {
            totLines += statisticsTable.getSelectedRows().length;
        } else {
            totLines += statisticsTable.getNumberOfRows();
        }
        // Add page for nil row in summary table if needed
        if ( (totLines % linesPerPage) == 0) {
            totLines += 2;
        }

        nrOfPages = (int) Math.ceil( ( (double) totLines / linesPerPage));
        return nrOfPages;
    }

    /**
     * When set, any page index above 0 ends the job and index 0 clears it.
     */
    private boolean allPrinted = false;

    /**
     * Prints the search criteria, the statistics table and the totals row.
     * 
     */
    public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) {
        if (allPrinted) {
            if (pageIndex > 0) {
                return NO_SUCH_PAGE;
            } else {
                allPrinted = false;
            }
        }
        // Each call starts drawing from the top of the page.
        initYPosition();

        // The inherited test flag alternates: a call that finds it set clears it and reports the
        // page as existing without drawing, and the next call draws.
        if (test) {
            test = false;
            return PAGE_EXISTS;
        }
        test = true;
        // The value lines are shifted right by this padding so they stand apart from their bold
        // labels.
        final String start = "                                ";
        try {
            graphics.setFont(Print.PE_ORDER_PRINT_FONT);
            fontMetrics = graphics.getFontMetrics();
            newLine();
            printHeader(graphics, pageFormat, pageIndex, getTitle());
            // Search criteria are printed only on the first page; later pages hold only the
            // header, table and totals.
            if (pageIndex < 1) {

                if (resultJobNameTxtFld.getText().length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, resultJobNameLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + resultJobNameTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }
                if (resultRunDateTxtFld.getText().length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, resultRunDateLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + resultRunDateTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // stType
                printParagraph(graphics, pageFormat, pageIndex, statisticsLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                printParagraph(graphics, pageFormat, pageIndex, start + stTypeChoice.getSelectedValue(), Print.PE_ORDER_PRINT_FONT, -2, true);

                // profile
                printParagraph(graphics, pageFormat, pageIndex, profileLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                printParagraph(graphics, pageFormat, pageIndex, start + profileChoice.getSelectedValue(), Print.PE_ORDER_PRINT_FONT, -2, true);

                if (geOrgGroupId != null && geOrgGroupTab != null) {
                    printParagraph(graphics, pageFormat, pageIndex, geOrgGroupLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    final String grpName = geOrgGroupTab.get(geOrgGroupId).getGrpName();
                    printParagraph(graphics, pageFormat, pageIndex, start + grpName, Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // Org Choice
                printParagraph(graphics, pageFormat, pageIndex, orgLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                printParagraph(graphics, pageFormat, pageIndex, start + orgChoice.getSelectedValue(), Print.PE_ORDER_PRINT_FONT, -2, true);

                // fromdate
                printParagraph(graphics, pageFormat, pageIndex, fromLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                printParagraph(graphics, pageFormat, pageIndex, start + fromTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);

                // todate
                printParagraph(graphics, pageFormat, pageIndex, toLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                printParagraph(graphics, pageFormat, pageIndex, start + toTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);

                // locMarc
                if (locMarcTxtFld.getText() != null && !locMarcTxtFld.getText().equals("*")) {
                    printParagraph(graphics, pageFormat, pageIndex, locMarcLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + locMarcTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // locMarcLength
                if (locMarcLengthTxtFld.getText() != null && locMarcLengthTxtFld.getText().length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, locMarcNumCharsLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + locMarcLengthTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // Objekttype
                if (objCodeChoice.getSelectedIndex() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, objCodeLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + objCodeChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // Location
                if (locationChoice.getSelectedIndex() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, locationLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + locationChoice.getSelectedValue(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }

                // Language
                if (languageChoice.getSelectedIndex() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, languageLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, start + languageChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                }
            }
            newLine();
            // The table is printed after a blank line, followed by a blank line before the totals.
            printTable(graphics, pageFormat, statisticsTable);
            newLine();
            graphics.setFont(Print.DEFAULT_BOLD_FONT);
            int xpos;
            // column widths
            final int cols = statisticsTable.getColumnCount();
            // Totals are drawn under the table using the table's on-screen column widths.
            final int[] colSizes = new int[cols];
            for (int i = 0; i < cols; i++) {
                colSizes[i] = statisticsTable.getColumnModel().getColumn(i).getWidth();
            }

            final int pageWidth = (int) pageFormat.getWidth() - (Print.DEFAULT_MARGIN_LEFT * 2);
            int colTotal = 0;
            for (int i = 0; i < colSizes.length; i++) {
                colTotal += colSizes[i];
            }

            // With scale-to-fit on, widths are scaled to the printable width: columns of 300 and
            // 400 on a 523-wide page give a scale of about 0.747, so the second total starts about
            // 224 past the left margin.
            double scale = 1.0;
            if (GlobalParams.SCALE_PRINT_TO_FIT) {
                scale = (double) pageWidth / colTotal;
            }

            xpos = Print.DEFAULT_MARGIN_LEFT;
            for (int i = 0; i < cols; i++) {
                final String printStr = totalsList.get(i).toString();
                // Draw String to position (x,y). The y-coordinate specifies the baseline of the
                // text.
                graphics.drawString(printStr, xpos, printYPosition);
                // The compound assignment truncates the scaled width back to an int position.
                xpos += (colSizes[i] * scale);
            }

            return PAGE_EXISTS;
        } // try

        catch (final EndOfPageException e) {
            // Running out of room still reports the page as existing; printer errors and any other
            // exception end the job with NO_SUCH_PAGE.
            return PAGE_EXISTS;
        } catch (final BTJPrintException e) {
            logger.warn("printerproblem: " + e, e);
            return NO_SUCH_PAGE;
        } catch (final Exception e2) {
            logger.warn("printerproblem2: " + e2, e2);
            return NO_SUCH_PAGE;
        }
    }

    /**
     * Handles changes of the From date field.
     * 
     */
    void fromTxtFld_TextValueChanged() {
        // Date edits recheck the commit button with the same rule as the profile choice.
        checkEnable();
    }

    /**
     * Handles changes of the To date field.
     * 
     */
    void toTxtFld_TextValueChanged() {
        checkEnable();
    }

    /** Object to check focus on objects. */
    class SymFocus extends FocusAdapter {
        @Override
        public void focusLost(final FocusEvent event) {
            final Object object = event.getSource();

            if (object == locMarcTxtFld) {
                // Temporary focus losses, for example to another window, keep the selection.
                if (!event.isTemporary()) {
                    locMarcTxtFld_FocusLost();
                }
            } else if (object == locMarcLengthTxtFld) {
                if (!event.isTemporary()) {
                    locMarcLengthTxtFld_FocusLost();
                }
            }
        }

        @Override
        public void focusGained(final FocusEvent event) {
            final Object object = event.getSource();
            if (object == locMarcTxtFld) {
                // Gaining focus selects the whole text so typing replaces it.
                locMarcTxtFld_FocusGained();
            } else if (object == locMarcLengthTxtFld) {
                locMarcLengthTxtFld_FocusGained();
            }
        }
    }

    /**
     * The focus is set and all text in the locMarcTxtFld is selected.
     * <p>
     * This method is associated to {@link #SymFocus}
     */
    void locMarcTxtFld_FocusGained() {
        locMarcTxtFld.selectAll();
    }

    /**
     * Deselect the seleted text within the locMarcTxtFld.
     * <p>
     * This method is associated to {@link #SymFocus}
     */
    void locMarcTxtFld_FocusLost() {
        locMarcTxtFld.select(0, 0); // deselect text
    }

    /**
     * The focus is set and all text in the locMarcLengthTxtFld is selected.
     * <p>
     * This method is associated to {@link #SymFocus}
     */
    void locMarcLengthTxtFld_FocusGained() {
        locMarcLengthTxtFld.selectAll();
    }

    /**
     * Deselect the seleted text within the locMarcLengthTxtFld.
     * <p>
     * This method is associated to {@link #SymFocus}
     */
    void locMarcLengthTxtFld_FocusLost() {
        locMarcLengthTxtFld.select(0, 0); // deselect text
    }

    private JPanel createTotalsPanel(final StatisticsCon scon, final Insets insets, final BookitJTable<Integer, Vector<String>> stab) {
        // A one-row grid with a cell per column, inset like the table so the cells sit under its
        // columns. Returns null when updateTotalsList produced fewer totals than there are
        // columns.
        final int border = 1;
        final JPanel totals = new JPanel();
        Color color = Color.BLACK;

        totals.setBorder(new EmptyBorder(insets));
        totals.setLayout(new GridLayout(0, scon.nofColint));
        labels = new JLabel[scon.nofColint];
        color = updateTotalsList(scon, stab);

        if (scon.nofColint > totalsList.size()) {
            return null;
        }

        for (int i = 0; i < scon.nofColint; i++) {
            final Object value = totalsList.get(i);
            // Integer sums are right-aligned as plain numbers. Double sums get two decimals with a
            // point, so 1234.5 shows as 1234.50, but the utilization column stays blank. Strings
            // are left-aligned.
            if (value instanceof Integer) {
                labels[i] = getTxtLabel(color, String.valueOf(value), SwingConstants.RIGHT);
            } else if (value instanceof Double) {
                if (scon.columnNamesStr[i].equals(utilizationRateTxt)) {
                    labels[i] = getTxtLabel(color, "", SwingConstants.RIGHT);
                } else {
                    final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormatSymbols.setGroupingSeparator(' ');
                    final DecimalFormat decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);
                    labels[i] = getTxtLabel(color, decimalFormat.format(value), SwingConstants.RIGHT);
                }
            } else {
                labels[i] = getTxtLabel(color, (String) value, SwingConstants.LEFT);
            }
            labels[i].setBorder(new TotalsBorder(border, new Insets(0, 0, 0, 0)));
            totals.add(labels[i]);
        }
        return totals;
    }

    private void doUpdateTotalsPanel(final StatisticsCon scon, final Insets insets, final BookitJTable<Integer, Vector<String>> stab) {
        // Reuses the labels built by createTotalsPanel and only changes text and colour; blue
        // marks totals of selected rows and black totals of all rows.
        Color color = Color.BLACK;
        color = updateTotalsList(scon, stab);

        if (scon.nofColint > totalsList.size()) {
            return;
        }
        for (int i = 0; i < scon.nofColint; i++) {
            final Object value = totalsList.get(i);
            if (value instanceof Integer) {
                labels[i].setText(String.valueOf(value));
            } else if (value instanceof Double) {
                if (scon.columnNamesStr[i].equals(utilizationRateTxt)) {
                    labels[i].setText("");
                } else {
                    final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormatSymbols.setGroupingSeparator(' ');
                    final DecimalFormat decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);
                    labels[i].setText(decimalFormat.format(value));
                }
            } else {
                labels[i].setText((String) value);
            }
            labels[i].setForeground(color);
        }
    }

    private Color updateTotalsList(final StatisticsCon scon, final BookitJTable<Integer, Vector<String>> stab) {
        // Rebuilds totalsList, the totals row read by the totals panel, export and print. The
        // first row adds exactly one entry per column, so index c always holds column c. Later
        // rows add to a column only when its value has the same type as the first row's: two rows
        // A,3,1.5 and B,4,2.25 with alignments left, right, right give the sum label, 7 and 3.75.
        Color color = Color.BLACK;

        totalsList.clear();
        final int[] selectedRows = stab.getSelectedRows();
        int noOfRows;
        if (stab.getSelectedRows().length == 0) {
            noOfRows = stab.getNumberOfRows();
        } else {
            noOfRows = selectedRows.length;
            color = Color.BLUE;
        }

        if (noOfRows == 0) {
            // no data in table - show empty line
            for (int c = 0; c < scon.nofColint; c++) {
                // With no rows every column gets a blank so the totals panel still has a label per
                // column.
                final String txt = " ";
                totalsList.add(txt);
            }

        } else {
            // Selected rows are summed when any are selected, otherwise every row.
            for (int r = 0; r < noOfRows; r++) {
                int row;
                if (stab.getSelectedRows().length == 0) {
                    row = r;
                } else {
                    row = selectedRows[r];
                }

                for (int c = 0; c < scon.nofColint; c++) {
                    // Only right-aligned columns are summed; left-aligned columns, and
                    // right-aligned ones holding text, get the sum label in column 0 and a blank
                    // elsewhere.
                    if (scon.columnAlignmentsStr[c].equalsIgnoreCase("right")) {
                        final Object value = stab.getValueAt(row, c);
                        if (value instanceof Integer) {
                            if (scon.columnNamesStr[c].equals(utilizationRateTxt)) {
                                // The utilization column gets an empty entry on the first row
                                // only, so it is never summed.
                                if (r == 0) {
                                    totalsList.add("");
                                }
                            } else {
                                final Integer iValue = (Integer) value;
                                if (r == 0) {
                                    totalsList.add(iValue);
                                } else {
                                    if (totalsList.get(c) instanceof Integer) {
                                        totalsList.set(c, ((Integer) totalsList.get(c)).intValue() + iValue.intValue());

                                    }
                                }
                            }
                        } else if (value instanceof Double) {
                            if (scon.columnNamesStr[c].equals(utilizationRateTxt)) {
                                if (r == 0) {
                                    totalsList.add("");
                                }
                            } else {
                                final Double dValue = (Double) value;
                                if (r == 0) {
                                    totalsList.add(dValue);
                                } else {
                                    if (totalsList.get(c) instanceof Double) {
                                        totalsList.set(c, (Double) totalsList.get(c) + dValue);

                                    }
                                }
                            }
                        } else {
                            if (r == 0) {
                                String txt = " ";
                                if (c == 0) {
                                    txt = getString("lbl_sum");
                                }
                                totalsList.add(txt);
                            }
                        }
                    } else {
                        if (r == 0) {
                            String txt = " ";
                            if (c == 0) {
                                txt = getString("lbl_sum");
                            }
                            totalsList.add(txt);
                        }
                    }
                }
            }
        }
        return color;
    }

    private OrderedTable<Integer, Vector<String>> getDataForGrafic(final BookitJTable<Integer, Vector<String>> stab) {
        // Without a selection, rows come from the model in view order through
        // convertRowIndexToModel; with one, the selected view rows are read from the table. Keys
        // run from 0 in that order.
        final int[] selectedRows = stab.getSelectedRows();
        int noOfRows;
        if (stab.getSelectedRows().length == 0) {
            noOfRows = stab.getNumberOfRows();
        } else {
            noOfRows = selectedRows.length;
        }
        final OrderedTable<Integer, Vector<String>> toShow = new OrderedTable<Integer, Vector<String>>();

        for (int r = 0; r < noOfRows; r++) {
            Vector<String> value;
            if (stab.getSelectedRows().length == 0) {
                final int row = r;
                value = statisticsTableModel.getAt(stab.convertRowIndexToModel(row));
            } else {
                final int row = selectedRows[r];
                value = stab.getAt(row);
            }
            toShow.put(r, value);
        }
        return toShow;
    }

    private JLabel getTxtLabel(final Color color, final String text, final int alignment) {
        // Totals labels use the bold font, are centred vertically and get the zero-inset bevel
        // border.
        final JLabel label = new JLabel(text, alignment);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setFont(boldFontS);
        label.setForeground(color);
        label.setBorder(new TotalsBorder(1, new Insets(0, 0, 0, 0)));
        return label;
    }

    /**
     * A bevel border that reports the given insets, zero for the totals labels, so the bevel adds
     * no padding and labels keep the width of their grid cells; type 1 is BevelBorder.LOWERED.
     */
    private class TotalsBorder extends BevelBorder {
        private static final long serialVersionUID = 1L;
        private Insets insets = null;

        public TotalsBorder(final int etchedType, final Insets insets) {
            super(etchedType);
            this.insets = insets;
        }

        @Override
        public Insets getBorderInsets(final Component c) {
            return insets;
        }

    }

    private String[] getColumnAlignments(final StatisticsCon sCon) {
        final String[] alignments;

        // At least one element is returned, so a result without columns still yields a one-element
        // array.
        if (sCon.nofColint <= 0) {
            alignments = new String[1];
        } else {
            alignments = new String[sCon.nofColint];
        }
        for (int i = 0; i < sCon.nofColint; i++) {
            alignments[i] = sCon.columnAlignmentsStr[i];
        }
        return alignments;
    }

    /**
     * Empty names are dropped, so { " ", "" } gives [" "]; the list's size sets the model's column
     * count.
     */
    private List<String> getColumnNames(final StatisticsCon sCon) {
        final List<String> nameList = new ArrayList<String>();
        for (final String name : sCon.columnNamesStr) {
            if (!name.isEmpty()) {
                nameList.add(name);
            }
        }

        return nameList;
    }

    private OrderedTableModel<Integer, Vector<String>> createTableModel(final OrderedTable<Integer, Vector<String>> orderedTable) {
        // The model reads its rows from the given table and takes columnNames as its header.
        return new OrderedTableModel<Integer, Vector<String>>(orderedTable, columnNames) {
            private static final long serialVersionUID = 1L;

            // Clearing empties the rows and fires a structure change so the table redraws without
            // them.
            public void clear() {
                model.removeAll();
                fireTableStructureChanged();
            }

            public Object getValueAt(final int rowIndex, final int columnIndex) {
                // Returns null for a missing or empty row, and "" for every cell while no result
                // exists, which is what the placeholder table shows.
                final Vector<String> values = getAt(rowIndex);
                Object value;
                if (statisticsCon == null) {
                    return "";
                }

                // Left-aligned cells return the raw text; right-aligned cells are converted so
                // totals can be summed.
                final String alignmentsStr = statisticsCon.columnAlignmentsStr[columnIndex];
                if (alignmentsStr.equalsIgnoreCase("right")) {
                    if (values == null || values.isEmpty()) {
                        return null;
                    } else {
                        Integer iValue = Integer.valueOf(0);
                        Double dValue = Double.valueOf(0);
                        value = "";
                        // The utilization column is always a Double, and unparsable text becomes
                        // 0.0.
                        if (statisticsCon.columnNamesStr[columnIndex].equals(utilizationRateTxt)) {
                            try {
                                dValue = Double.parseDouble(values.get(columnIndex));
                                value = dValue;
                            } catch (final NumberFormatException nfe) {
                                value = dValue;
                            }

                        } else {
                            // Other right-aligned cells try Integer, then Double, then fall back
                            // to the text: "12" gives 12, "3.5" gives 3.5 and text that is not a
                            // number stays as it is.
                            try {
                                iValue = Integer.parseInt(values.get(columnIndex));
                                value = iValue;
                            } catch (final NumberFormatException e) {
                                try {
                                    dValue = Double.parseDouble(values.get(columnIndex));
                                    value = dValue;
                                } catch (final NumberFormatException nfe) {
                                    value = values.get(columnIndex);
                                }
                            }
                        }
                        return value;
                    }
                } else {
                    if (values == null || values.isEmpty()) {
                        return null;
                    } else {
                        value = values.get(columnIndex);
                        return value;
                    }
                }
            }

            @Override
            public String getTooltipText(final int rowIndex, final int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<Integer, Vector<String>> createTable(final BookitJTableModel<Integer, Vector<String>> model) {
        final BookitJTable<Integer, Vector<String>> table = new BookitJTable<Integer, Vector<String>>(model);
        // Several ranges of rows can be selected; the totals follow the selection.
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            // The Enter action is ignored; a selection change recomputes the totals unless
            // disableTableSelectionChanged is set.
            public void propertyChange(final PropertyChangeEvent evt) {
                final String propertyName = evt.getPropertyName();
                if (! (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))) {
                    if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                        if (!disableTableSelectionChanged) {
                            updateTotalsPanel();
                        }
                    }
                }
            }
        });
        return table;
    }

    private void dispatchStatisticsDone(final int statusCode) {
        // Export, print and chart need STATUS_SUCCESS, and the chart also needs chart permission;
        // the scheduled-result button is enabled after any outcome, and getStatStarted is cleared
        // so new runs can start.
        calculateBtn.setEnabled(statusCode == STATUS_SUCCESS);
        printBtn.setEnabled(statusCode == STATUS_SUCCESS);
        showChart.setEnabled(statusCode == STATUS_SUCCESS && isStatChartAllowed);
        showScheduleJobResultBtn.setEnabled(true);
        getStatStarted = false;
    }

    /**
     * Shows directories and files whose lower-cased path ends in a dot followed by the extension,
     * so "a.PDF" is accepted and "apdf" is not. The extension field is also read by
     * getFileWithExtension.
     */
    private class ExtensionFileFilter extends FileFilter {
        String description;
        String extensions;

        public ExtensionFileFilter(final String description, final String extension) {
            this.description = description;
            extensions = extension;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public boolean accept(final File file) {
            if (file.isDirectory()) {
                return true;
            }
            final String path = file.getAbsolutePath().toLowerCase();
            if (path.endsWith(extensions) && (path.charAt(path.length() - extensions.length() - 1)) == '.') {
                return true;
            }
            return false;
        }
    }

    private void setupFilterPanel() {
        filterPanel = new JPanel();
        // Two rows: labels, then their controls with the same width constraints, so each control
        // lines up under its label.
        filterPanel.setLayout(new MigLayout("ins 10 10 0 10, gapx 0:0:20"));
        filterPanel.add(statisticsLbl, "w 120:120:500, growx, pushx");
        filterPanel.add(profileLbl, "w 147:147:500, growx, pushx");
        filterPanel.add(orgLbl, "w 120:120:500, growx, pushx");
        filterPanel.add(fromLbl, "w 80:80:500, growx, pushx");
        filterPanel.add(toLbl, "w 80:80:500, growx, pushx");
        filterPanel.add(locMarcLbl, "w 40:40:500, growx, pushx");
        filterPanel.add(locMarcNumCharsLbl, "w 40:40:500, growx, pushx");
        // Only one of the media-type and object-code filters goes into the panel, chosen by
        // marcStdId; both combos are still filled and handled elsewhere.
        if (marcStdId.intValue() == 3) {
            filterPanel.add(mediaTypesLbl, "w 120:120:500, growx, pushx");
        } else {
            filterPanel.add(objCodeLbl, "w 120:120:500, growx, pushx");
        }
        filterPanel.add(locationLbl, "w 120:120:500, growx, pushx");
        filterPanel.add(languageLbl, "w 120:120:500, growx, pushx, wrap");

        filterPanel.add(stTypeChoice, "w 120:120:500, growx, pushx");
        filterPanel.add(profileChoice, "w 147:147:500, growx, pushx");
        filterPanel.add(orgChoice, "w 120:120:500, growx, pushx");
        filterPanel.add(fromTxtFld, "w 80:80:500, growx, pushx");
        filterPanel.add(toTxtFld, "w 80:80:500, growx, pushx");
        filterPanel.add(locMarcTxtFld, "w 40:40:500, growx, pushx");
        filterPanel.add(locMarcLengthTxtFld, "w 40:40:500, growx, pushx");
        if (marcStdId.intValue() == 3) {
            filterPanel.add(mediaTypesChoice, "w 120:120:500, growx, pushx");
        } else {
            filterPanel.add(objCodeChoice, "w 120:120:500, growx, pushx");
        }
        filterPanel.add(locationChoice, "w 120:120:500, growx, pushx");
        filterPanel.add(languageChoice, "w 120:120:500, growx, pushx");
    }

    private void setupDataPanel(final JScrollPane sPanel, final JPanel tPanel) {
        // Table grows to fill the panel and the totals panel docks at the bottom.
        dataPanel = new JPanel(new MigLayout("fill"));
        dataPanel.add(sPanel, "grow, push, wrap");
        dataPanel.add(tPanel, "south");
    }

    private void setupDataPanelResult(final StJobResultCon resultCon, final JScrollPane sPanel, final JPanel tPanel) {
        // Like setupDataPanel, with the scheduled job's name and run time shown above the table;
        // export and print include them while those fields are non-empty.
        dataPanel = new JPanel(new MigLayout("fill"));
        final JPanel resdataPanel = new JPanel(new MigLayout("ins 0"));
        resultJobNameTxtFld.setText(resultCon.stJobName);
        resultRunDateTxtFld.setText(Validate.formatDateTime(Validate.parseFixDate(resultCon.runDate)));

        resdataPanel.add(resultJobNameLbl);
        resdataPanel.add(resultJobNameTxtFld);
        resdataPanel.add(resultRunDateLbl);
        resdataPanel.add(resultRunDateTxtFld);
        dataPanel.add(resdataPanel, "wrap");
        dataPanel.add(sPanel, "grow, push, wrap");
        dataPanel.add(tPanel, "south");
    }

    private void updateTotalsPanel() {
        // Called on each table selection change so the totals match the selected rows.
        doUpdateTotalsPanel(statisticsCon, getTotalPanelInsets(statisticsPanel), statisticsTable);
    }

    private void setupButtonPanel() {

        buttonPanel = new JPanel();
        // No default button until commit becomes available.
        setDefaultBtn(null);

        // The first column holds the working panel and the push gap moves the buttons to the
        // right.
        buttonPanel.setLayout(new MigLayout("", "[fill]push[fill][fill][fill][fill][fill][fill]", ""));
        buttonPanel.add(workInProgressPanel, "growx");
        buttonPanel.add(showScheduleJobResultBtn);
        // With hidemode 2 the chart button takes no space while hidden when the module is missing.
        buttonPanel.add(showChart, "hidemode 2");
        showChart.setVisible(MODULE_STAT);
        buttonPanel.add(calculateBtn);
        buttonPanel.add(commitBtn);
        buttonPanel.add(printBtn);
        buttonPanel.add(closeBtn);

        workInProgressPanel.setVisible(false);
        calculateBtn.setEnabled(false);
        commitBtn.setEnabled(false);
        printBtn.setEnabled(false);
        showChart.setEnabled(false);
        closeBtn.setEnabled(true);
    }

    private void setupContentPane() {
        // Filter panel on top, data panel in the middle and buttons at the bottom;
        // clearStatisticsData and the result paths replace only the data panel.
        contentPane = getContentPane();
        contentPane.setLayout(new MigLayout("insets 10 10 10 10", "", ""));
        contentPane.add(filterPanel, "north, growx, pushx");
        contentPane.add(dataPanel, "grow, push, wrap");
        contentPane.add(buttonPanel, "south");
    }

    private void showChart_actionPerformed() {
        // Does nothing before a first result; otherwise hands the chart frame the column names,
        // alignments and the selected rows or all rows.
        if (statisticsOrderedTable != null) {
            try {
                final StatisticsChartFrame chartFrame = (StatisticsChartFrame) createFrame(this, "se.obteza.humlan.administration.StatisticsChartFrame.class");
                chartFrame.setData(columnNames, getColumnAlignments(statisticsCon), getDataForGrafic(statisticsTable));
                chartFrame.createChart(0);
                chartFrame.setVisible(true);
            } catch (SQLException | ConnectionException | BTJCreateFrameException e) {
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Setup event handlers for this frame. Called from the constructor after
     * all of the components have been initialized.
     */
    private void setupEventHandlers() {
        // One listener instance serves all buttons and choice lists; it tells them apart by event
        // source.
        final StatisticsFrameActionListener actionListener = new StatisticsFrameActionListener();
        stTypeChoice.addActionListener(actionListener);
        orgChoice.addActionListener(actionListener);
        profileChoice.addActionListener(actionListener);
        mediaTypesChoice.addActionListener(actionListener);
        objCodeChoice.addActionListener(actionListener);
        locationChoice.addActionListener(actionListener);
        languageChoice.addActionListener(actionListener);

        calculateBtn.addActionListener(actionListener);
        commitBtn.addActionListener(actionListener);
        closeBtn.addActionListener(actionListener);
        printBtn.addActionListener(actionListener);
        showChart.addActionListener(actionListener);
        showScheduleJobResultBtn.addActionListener(actionListener);

        // Every edit of a date or loc/marc field rechecks the commit button.
        fromTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(fromTxtFld));
        toTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(toTxtFld));
        locMarcTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(locMarcTxtFld));
        locMarcLengthTxtFld.getDocument().addDocumentListener(new StatisticsFrameDocumentListener(locMarcLengthTxtFld));

    }

    /**
     * Ctrl+Shift+S stores the statistics table, other keys are handled by the super class.
     * 
     * @param event
     */
    public void btjFrame_KeyPress(final KeyEvent event) {

        // Ctrl+Shift+S without Alt runs the export once a result table exists; every other key
        // goes to the super class.
        if ( (event.getKeyCode() == KeyEvent.VK_S) && event.isControlDown() && event.isShiftDown() && event.isAltDown() == false) {
            if (statisticsTable != null) {
                calculateBtn_ActionPerformed();
            }
        } else {
            super.btjFrame_KeyPress(event);
        }
    }

    private boolean existsActionListenerFor(final BookitJComboBox selector) {
        // True when the combo has any action listener at all, not only this frame's.
        final ActionListener[] listeners = selector.getActionListeners();
        return listeners.length > 0;
    }

    private void stopActionListenerFor(final BookitJComboBox selector) {
        // Removes every action listener on the combo; startActionListenerFor re-adds only a new
        // StatisticsFrameActionListener.
        final ActionListener[] listeners = selector.getActionListeners();
        for (final ActionListener listener : listeners) {
            selector.removeActionListener(listener);
        }
    }

    private void startActionListenerFor(final BookitJComboBox selector) {
        selector.addActionListener(new StatisticsFrameActionListener());
    }

    /**
     * Class to handle the blocking and potential restoring of filters on the frame.
     */
    private class FilterStateHandler {

        // store filter state
        boolean isEnabledStTypeChoice = false;
        boolean isEnabledOrgChoice = false;
        boolean isEnabledProfileChoice = false;
        boolean isEnabledFromTxtFld = false;
        boolean isEnabledToTxtFld = false;
        boolean isEnabledLocMarcTxtFld = false;
        boolean isEnabledLocMarcLengthTxtFld = false;
        boolean isEnabledMediaTypesChoice = false;
        boolean isEnabledObjCodeChoice = false;
        boolean isEnabledLocationChoice = false;
        boolean isEnabledLanguageChoice = false;

        public FilterStateHandler() {
            // Records which filters are enabled at construction, before blockFilters disables
            // them, so restoreFilters can return each to that state; it can be restored more than
            // once.
            isEnabledStTypeChoice = stTypeChoice.isEnabled();
            isEnabledOrgChoice = orgChoice.isEnabled();
            isEnabledProfileChoice = profileChoice.isEnabled();
            isEnabledFromTxtFld = fromTxtFld.isEnabled();
            isEnabledToTxtFld = toTxtFld.isEnabled();

            isEnabledLocMarcTxtFld = locMarcTxtFld.isEnabled();
            isEnabledLocMarcLengthTxtFld = locMarcLengthTxtFld.isEnabled();
            isEnabledMediaTypesChoice = mediaTypesChoice.isEnabled();
            isEnabledObjCodeChoice = objCodeChoice.isEnabled();
            isEnabledLocationChoice = locationChoice.isEnabled();
            isEnabledLanguageChoice = languageChoice.isEnabled();

        }

        /**
         * Blocks all filters on the frame.
         */
        public void blockFilters() {
            stTypeChoice.setEnabled(false);
            orgChoice.setEnabled(false);
            profileChoice.setEnabled(false);
            fromTxtFld.setEnabled(false);
            toTxtFld.setEnabled(false);

            locMarcTxtFld.setEnabled(false);
            locMarcLengthTxtFld.setEnabled(false);
            mediaTypesChoice.setEnabled(false);
            objCodeChoice.setEnabled(false);
            locationChoice.setEnabled(false);
            languageChoice.setEnabled(false);

        }

        /**
         * Restores all filters on the frame to their state prior to the blocking of them.
         */
        public void restoreFilters() {
            stTypeChoice.setEnabled(isEnabledStTypeChoice);
            orgChoice.setEnabled(isEnabledOrgChoice);
            profileChoice.setEnabled(isEnabledProfileChoice);
            fromTxtFld.setEnabled(isEnabledFromTxtFld);
            toTxtFld.setEnabled(isEnabledToTxtFld);

            locMarcTxtFld.setEnabled(isEnabledLocMarcTxtFld);
            locMarcLengthTxtFld.setEnabled(isEnabledLocMarcLengthTxtFld);
            mediaTypesChoice.setEnabled(isEnabledMediaTypesChoice);
            objCodeChoice.setEnabled(isEnabledObjCodeChoice);
            locationChoice.setEnabled(isEnabledLocationChoice);
            languageChoice.setEnabled(isEnabledLanguageChoice);

        }
    }

    /**
     * DocumentListener that rechecks the commit button on every edit of a text field.
     */
    private class StatisticsFrameDocumentListener implements DocumentListener {

        private Object parentComponent;

        public StatisticsFrameDocumentListener(final Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Inserts, removals and attribute changes all recheck the commit button.
         */
        public void insertUpdate(final DocumentEvent e) {
            handleEvent();
        }

        public void removeUpdate(final DocumentEvent e) {
            handleEvent();
        }

        public void changedUpdate(final DocumentEvent e) {
            handleEvent();

        }

        private void handleEvent() {
            checkEnablecommitBtn();
        }

    }

    /**
     * Checks if the selected statistics type is valid.
     * 
     * @return False if statistics type choice is blank otherwise True.
     */
    private boolean isStatisticsTypeValid() {
        // Compared without regard to case; when no type is chosen the type label turns red.
        final String selection = stTypeChoice.getSelectedValue();
        if (selection.equalsIgnoreCase(noChoiceMadeStr)) {
            statisticsLbl.setForeground(Color.RED);
            return false;
        }

        statisticsLbl.setForeground(Color.BLACK);
        return true;
    }

    /**
     * Enables/disables {@code commitBtn} based on the status of the frame, such as the the date inputs and selected statistics type.
     * 
     */
    private void checkEnablecommitBtn() {
        // Stricter than checkEnable: both dates must be valid, a type chosen and the loc/marc
        // length a number or empty. When that fails, close becomes the default button.
        if (fromTxtFld.isValidDate() && toTxtFld.isValidDate() && isStatisticsTypeValid() && validateLocMarcLengthTxtFld()) {
            commitBtn.setEnabled(true);
            setDefaultBtn(commitBtn);
        } else {
            commitBtn.setEnabled(false);
            setDefaultBtn(closeBtn);
        }
    }

    public void dlgCallback() {
        super.dlgCallback();
    }

    /**
     * Shows the scheduled job result chosen in the dialog, then closes the dialog.
     */
    public void dlgCallback(final Object data, final int type) {
        // A non-null value is the chosen job result; the dialog is closed whether it is shown,
        // fails with a database error, or nothing was chosen.
        if (data != null) {
            try {
                showResult(data);
                closeDlg();
            } catch (final SQLException e) {
                displayExceptionDlg(e);
                closeDlg();
            }
        } else {
            closeDlg();
        }
    }

    private void showResult(final Object data) throws SQLException {
        int completionStatus = STATUS_SUCCESS;
        // The value passed from the dialog must be a StJobResultCon; the job's stored settings
        // fill the filter fields and the result saved for that run is loaded, without running the
        // query again.
        final StJobResultCon resultCon = (StJobResultCon) data;
        final StJobCon stJobCon = stJob.getInfoForJob(resultCon.stJobId);
        final StTemplateCon stTemplateCon = stTemplateAllOrdTab.get(stJobCon.stTemplateId);

        // The type comes from the job's template, since the job itself holds only the template id.
        stTypeChoice.setSelectedKey(stTemplateCon.typeIdInt);
        profileChoice.setSelectedKey(stJobCon.stTemplateId);
        orgChoice.setSelectedKey(stJobCon.geOrgId);
        // The dates are derived from the run date and the job's unit count and type.
        setFomToDate(resultCon.runDate, stJobCon.nofUnits, stJobCon.unitTypeId);
        locMarcTxtFld.setText(stJobCon.locationMarc);
        if (stJobCon.locMarcLength != null) {
            locMarcLengthTxtFld.setText(stJobCon.locMarcLength.toString());
        } else {
            locMarcLengthTxtFld.setText("");
        }
        if (stJobCon.caLocId != null) {
            locationChoice.setSelectedKey(stJobCon.caLocId);
        } else {
            locationChoice.setSelectedIndex(0);
        }
        if (stJobCon.mediaTypeId != null) {
            mediaTypesChoice.setSelectedKey(stJobCon.mediaTypeId);
        } else {
            mediaTypesChoice.setSelectedIndex(0);
        }
        if (stJobCon.objectCode != null) {
            // The object code and language are selected by their display text, looked up from
            // their codes.
            objCodeChoice.setSelectedItem(objCodeOrdTab.get(stJobCon.objectCode));
        } else {
            objCodeChoice.setSelectedIndex(0);
        }
        if (stJobCon.languageId != null) {
            languageChoice.setSelectedItem(langTable.getNameById(stJobCon.languageId));
        } else {
            languageChoice.setSelectedIndex(0);
        }
        // The loc/marc fields follow the template's flag, and the filter lists follow the type's
        // group-by keys.
        locMarcTxtFld.setEnabled(stTemplateCon.locMarcbool);
        locMarcLengthTxtFld.setEnabled(stTemplateCon.locMarcbool);
        setEnabledForFilterChoice();
        // The stored result for this job and run date replaces statisticsCon, and the table,
        // totals and data panel are rebuilt as after a run.
        statisticsCon = stJobResult.getResultForJob(resultCon.stJobId, resultCon.runDate, getFontMetrics(BookitJFrame.plainFontS));
        columnNames.clear();
        columnNames = getColumnNames(statisticsCon);
        statisticsOrderedTable = statisticsCon.dataOTab;
        statisticsTableModel = createTableModel(statisticsOrderedTable);
        statisticsTable = createTable(statisticsTableModel);
        statisticsTable.setColumnAlignments(getColumnAlignments(statisticsCon));

        contentPane.remove(dataPanel);
        statisticsPanel = createStatisticsPanel(statisticsTable);
        totalsPanel = createTotalsPanel(statisticsCon, getTotalPanelInsets(statisticsPanel), statisticsTable);
        setupDataPanelResult(resultCon, statisticsPanel, totalsPanel);
        contentPane.add(dataPanel, "grow, push, wrap");
        contentPane.revalidate();

        // An empty stored result is reported as STATUS_EMTY; otherwise commit is disabled and
        // export becomes the default button.
        if (statisticsTable.getNumberOfRows() == 0) {
            completionStatus = STATUS_EMTY;
        } else {
            commitBtn.setEnabled(false);
            setDefaultBtn(calculateBtn);
        }

        dispatchStatisticsDone(completionStatus);
    }

    private void setFomToDate(final String runDate, final Integer nofUnits, final int unitTypeId) {
        // Unit type 1 counts days: a run on the 15th with 7 units gives the 8th to the 15th. The
        // shared calendar is reset with setTime before each calculation.
        if (unitTypeId == 1) {
            final Date toDate = Validate.parseFixDate(runDate);
            calendar.setTime(toDate);
            calendar.add(Calendar.DATE, -nofUnits.intValue());
            final Date fromDate = calendar.getTime();
            fromTxtFld.setText(Validate.formatDate(fromDate));
            toTxtFld.setText(Validate.formatDate(toDate));
        } else {
            // whole months: to date is the last day of the previous month
            final Date toDayDate = Validate.parseFixDate(runDate);
            // Otherwise whole months: the to date is the last day of the previous month and the
            // from date the first day of the month nofUnits back, so a run on the 15th with 3
            // units gives the 1st of three months earlier through the end of last month.
            calendar.setTime(toDayDate);
            calendar.add(calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(calendar.DAY_OF_MONTH));

            final Date toDate = calendar.getTime();
            calendar.setTime(toDayDate);
            calendar.add(Calendar.MONTH, -nofUnits.intValue());
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            final Date fromDate = calendar.getTime();
            fromTxtFld.setText(Validate.formatDate(fromDate));
            toTxtFld.setText(Validate.formatDate(toDate));
        }
    }

    private void closeDlg() {
        // Hides the dialog and resets the cursors set when it was opened, then closes it, returns
        // focus to the result table and brings the frame to the front.
        showScheduleStatDlg.setVisible(false);
        showScheduleStatDlg.setDefaultCursor();
        setDefaultCursor();
        if (showScheduleStatDlg != null) {
            showScheduleStatDlg.close();
            showScheduleStatDlg = null;
        }
        // Move the focus back to the Statistics frame
        if (statisticsTable != null) {
            requestFocusInWindow(statisticsTable);
        }
        toFront();

    }
}
