/*
 * Swing frame where the account organisation's scheduled jobs are set up and watched, through
 * three tables: system jobs that can still be activated, jobs already created for the
 * organisation, and scheduler status. One DBConn, opened in initBTJ, backs every data-access
 * object, and each table is loaded from those objects using the account organisation id. Selecting
 * a row clears the other tables' selections and enables only the buttons that fit that row.
 * Creating or editing a job opens JobDlg, which reports back through dlgCallback; that method
 * writes through geJob and reloads the tables. The constructor's call order matters because data
 * loading needs both the connection and the table models.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeJob;
import se.obteza.humlan.database.ge.GeJobCon;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.sy.SyJob;
import se.obteza.humlan.database.sy.SyJobCon;
import se.obteza.humlan.database.sy.SyJobParamValue;
import se.obteza.humlan.database.sy.SyJobParamValueCon;
import se.obteza.humlan.database.sy.SyJobScheduler;
import se.obteza.humlan.database.sy.SySchedulerCon;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class JobFrame extends BookitJFrame {

    /**
     * Message forms chosen for the account organisation; initFormOrdTab derives the choice counts
     * below from it.
     */
    private static final long serialVersionUID = 1L;
    private SyJob syJob;
    private GeJob geJob;
    private SyJobScheduler syJobScheduler;
    private GeOrgMsg geOrgMsg;
    private SyJobParamValue syJobParamValue;
    private SyUser syUser;
    /**
     * Display lists loaded once in initValues and passed to every dialog; geOrgOrdTab also maps
     * unit ids to the names shown in both unit columns.
     */
    private OrderedTable<Integer, GeOrgMsgCon> msgFormOrdTab;
    private OrderedTable<String, String> syUserOrdTab = null;
    private OrderedTable<Integer, String> geOrgOrdTab = null;
    /**
     * Counts of parameter choices per job kind, recalculated by initFormOrdTab and returned to the
     * dialog by getParamValueShowSize.
     */
    private int sizeOverdueWarningChoise = 0;
    private int sizeBkgMsgChoise = 0;
    private int sizeReminderChoise = 0;
    /**
     * The frame opens at exactly this minimum size, because initBTJ passes the same pair to
     * setSize.
     */
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 600;
    /**
     * Column positions: each constant indexes both a header array built in initTexts and a case in
     * the matching model's getValueAt. Each COUNT constant sizes its header array, so adding a
     * column means raising the count and adding a case.
     */
    private static final int SY_JOB_NAME = 0;
    private static final int SY_JOB_COLUMN_COUNT = 1;
    private static final int GE_JOB_NAME = 0;
    private static final int GE_JOB_UNIT = 1;
    private static final int GE_JOB_REPEAT_INTERVAL = 2;
    private static final int GE_JOB_PARAM_VALUE = 3;
    private static final int GE_JOB_COLUMN_COUNT = 4;
    private static final int SCHEDULER_NAME = 0;
    private static final int SCHEDULER_UNIT = 1;
    private static final int SCHEDULER_DEF_REPEAT_INTERVAL = 2;
    private static final int SCHEDULER_START_DATE = 3;
    private static final int SCHEDULER_LAST_START_DATE = 4;
    private static final int SCHEDULER_LAST_RUN_DURATION = 5;
    private static final int SCHEDULER_NEXT_RUN_DATE = 6;
    private static final int SCHEDULER_RUN_COUNT = 7;
    private static final int SCHEDULER_ERROR_COUNT = 8;
    private static final int SCHEDULER_ENABLE = 9;
    private static final int SCHEDULER_COLUMN_COUNT = 10;
    /**
     * Message form ids compared with GeOrgMsgCon.syGeMsgFormIdInt in initFormOrdTab, grouped by
     * the job kind they count toward.
     */
    private static final int SY_GE_MSG_FORM_OVERDUE_WARNING_EMAIL = 39;
    private static final int SY_GE_MSG_FORM_OVERDUE_WARNING_SMS = 40;
    private static final int SY_GE_MSG_FORM_BKG_MSG_EMAIL = 2;
    private static final int SY_GE_MSG_FORM_BKG_MSG_SMS = 41;
    private static final int SY_GE_MSG_FORM_REMINDER_1_EMAIL = 28;
    private static final int SY_GE_MSG_FORM_REMINDER_1_SMS = 46;
    private static final int SY_GE_MSG_FORM_REMINDER_2_EMAIL = 29;
    private static final int SY_GE_MSG_FORM_REMINDER_2_SMS = 47;
    private static final int SY_GE_MSG_FORM_REMINDER_3_EMAIL = 30;
    private static final int SY_GE_MSG_FORM_REMINDER_3_SMS = 48;
    /**
     * System job ids compared with getSyJobId in getParamValueShowSize and getParamPerUnit.
     */
    private static final int CREATE_OVERDUE_WARNING = 1;
    private static final int GENERATE_REMINDER = 4;
    private static final int CREATE_BOOKING_MESSAGE = 8;
    private static final int CREATE_EXTERNAL_INVOICE = 20;
    /**
     * Kept between openings by showDlg; closeDlg disposes it and sets it back to null, so the next
     * opening builds a new dialog.
     */
    private JobDlg jobDlg;
    private JPanel geJobPnl = new JPanel();
    private JScrollPane geJobScrollPane = new JScrollPane();
    private EditJButton geJobUpdateBtn = new EditJButton();
    private DeleteJButton geJobDelBtn = new DeleteJButton();
    private JPanel bottomPnl = new JPanel();
    private JButton cancelBtn = new DefaultActionButton();
    private JPanel syJobPnl = new JPanel();
    private JScrollPane syJobScrollPane = new JScrollPane();
    private JPanel statusPnl = new JPanel();
    private JScrollPane statusScrollPane = new JScrollPane();
    private JPanel statusBtnPnl = new JPanel();
    private JPanel statusRBtnPnl = new JPanel();
    private RefreshJButton statusRefreshBtn = new RefreshJButton();
    private JButton statusDeactivateBtn = new DefaultActionButton();
    private JButton statusActivateBtn = new DefaultActionButton();
    private JButton runNowBtn = new DefaultActionButton();
    private JButton createJobBtn = new DefaultActionButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton allRBtn = new JRadioButton();
    private JRadioButton notStatisticsRBtn = new JRadioButton();
    private JRadioButton onlyStatisticsRBtn = new JRadioButton();
    private WorkingJPanel busyPnl = new WorkingJPanel();
    private JLabel dummyLbl = new JLabel();
    /**
     * Read from GlobalInfo in initDBConn and passed to every load, add and update, so all tables
     * show only this account organisation's data.
     */
    private Integer accOrgId = null;
    /**
     * Passed to getRedyToActivate; initFormOrdTab sets it to false when no overdue warning form is
     * chosen. initFormOrdTab runs only from initValues, so once the flag is false it stays false
     * while this frame exists.
     */
    private Boolean doOverdueWarning = true;
    private String txt_lbl_active_jobs;
    private String txt_lbl_available_jobs;
    private String txt_head_status;
    private BookitJTable<Integer, SyJobCon> syJobTable;
    private BookitJTable<Integer, GeJobCon> geJobTable;
    private BookitJTable<String, SySchedulerCon> sySchedulerTable;
    private OrderedTableModel<Integer, SyJobCon> syJobTableModel;
    private OrderedTableModel<Integer, GeJobCon> geJobTableModel;
    private OrderedTableModel<String, SySchedulerCon> sySchedulerTableModel;
    private String[] syJobHeaders;
    private String[] statusHeaders;
    private String[] geJobHeaders;

    /**
     * Order matters: initBTJ opens the connection and data objects, initComponents builds the
     * table models, and initValues needs both. Listeners are added last, so setting allRBtn as
     * selected in initComponents does not start a refresh before any data exists.
     */
    public JobFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJOnce();
        initBTJ();
        initComponents();
        initValues();
        initListeners();
    }

    @Override
    public void initTexts() {
        // Every header array is filled at the index of its column constant, so the header order
        // always follows the getValueAt cases.
        syJobHeaders = new String[SY_JOB_COLUMN_COUNT];
        syJobHeaders[SY_JOB_NAME] = getString("head_name");
        geJobHeaders = new String[GE_JOB_COLUMN_COUNT];
        geJobHeaders[GE_JOB_NAME] = getString("head_name");
        geJobHeaders[GE_JOB_UNIT] = getString("head_org_unit_short");
        geJobHeaders[GE_JOB_REPEAT_INTERVAL] = getString("head_interval");
        geJobHeaders[GE_JOB_PARAM_VALUE] = getString("head_value");
        statusHeaders = new String[SCHEDULER_COLUMN_COUNT];
        statusHeaders[SCHEDULER_NAME] = getString("head_name");
        statusHeaders[SCHEDULER_UNIT] = getString("head_org_unit_short");
        statusHeaders[SCHEDULER_DEF_REPEAT_INTERVAL] = getString("head_interval");
        statusHeaders[SCHEDULER_START_DATE] = getString("head_start_time");
        statusHeaders[SCHEDULER_LAST_START_DATE] = getString("head_latest_run");
        statusHeaders[SCHEDULER_LAST_RUN_DURATION] = getString("head_latest_time");
        statusHeaders[SCHEDULER_NEXT_RUN_DATE] = getString("head_next_run");
        statusHeaders[SCHEDULER_RUN_COUNT] = getString("head_run_count");
        statusHeaders[SCHEDULER_ERROR_COUNT] = getString("head_run_error");
        statusHeaders[SCHEDULER_ENABLE] = getString("head_active");
        cancelBtn.setText(getString("btn_close"));
        statusDeactivateBtn.setText(getString("btn_deactivate"));
        statusActivateBtn.setText(getString("btn_activate"));
        runNowBtn.setText(getString("btn_run_now"));
        busyPnl.setText(getString("txt_working"));
        allRBtn.setText(getString("txt_all_job"));
        notStatisticsRBtn.setText(getString("txt_not_statistics"));
        onlyStatisticsRBtn.setText(getString("txt_only_statistics"));
        // These labels are kept in fields because initComponents reads them when it builds the
        // panels' titled borders.
        txt_lbl_active_jobs = getString("lbl_active_jobs");
        txt_lbl_available_jobs = getString("lbl_available_jobs");
        txt_head_status = getString("head_status");
        // Repainting the panels makes new texts show when they are applied to an existing frame.
        geJobPnl.repaint();
        syJobPnl.repaint();
        statusPnl.repaint();
    }

    @Override
    public boolean canClose() {
        // This frame keeps no unsaved state of its own, so closing is never refused here.
        return true;
    }

    private void initBTJOnce() {
        // The same close button is registered in both the close role and the save role.
        setCloseBtn(cancelBtn);
        setSaveBtn(cancelBtn);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The superclass setup runs first, then this frame's sizing, and last the database objects
        // that initValues will need.
        super.initBTJ();
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        setSize(MIN_WIDTH, MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();
        initDBConn();
    }

    private void initDBConn() throws SQLException, ConnectionException {
        // All six data-access objects share this one connection.
        dbConn = new DBConn(this);
        syJob = new SyJob(dbConn);
        geJob = new GeJob(dbConn);
        syJobScheduler = new SyJobScheduler(dbConn);
        geOrgMsg = new GeOrgMsg(dbConn);
        syJobParamValue = new SyJobParamValue(dbConn);
        syUser = new SyUser(dbConn);
        accOrgId = GlobalInfo.getAcctOrgId();
    }

    private void initValues() throws SQLException, ConnectionException {
        // Every action button starts disabled; the table selection handlers enable them when a
        // suitable row is selected.
        geJobUpdateBtn.setEnabled(false);
        geJobDelBtn.setEnabled(false);
        statusDeactivateBtn.setEnabled(false);
        statusActivateBtn.setEnabled(false);
        runNowBtn.setEnabled(false);
        createJobBtn.setEnabled(false);
        // The message forms must be counted before the available jobs are loaded, because
        // initFormOrdTab may clear doOverdueWarning, which getRedyToActivate receives.
        msgFormOrdTab = geOrgMsg.getAllSelectedMsg(accOrgId);
        initFormOrdTab();
        syUserOrdTab = syUser.getAllOpacAccount(accOrgId);
        // Branch names must be in place before the tables render, because both unit columns look
        // names up in this table.
        geOrgOrdTab = GlobalInfo.getAllBranchForAccOrg();
        syJobTableModel.setData(syJob.getRedyToActivate(accOrgId, doOverdueWarning));
        // Active jobs get their parameter value text filled in before display, because the model's
        // value column only reads stored text.
        geJobTableModel.setData(setParamValueTextToGeJobCon(geJob.getAll(accOrgId)));
        // The scheduler table follows the radio buttons; at this point allRBtn is selected, so
        // getShowJobType returns 0.
        sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
    }

    private void initListeners() {
        // One shared listener handles every button and tells them apart by source. One item
        // listener handles the radio buttons.
        cancelBtn.addActionListener(buttonListener);
        createJobBtn.addActionListener(buttonListener);
        geJobUpdateBtn.addActionListener(buttonListener);
        geJobDelBtn.addActionListener(buttonListener);
        statusRefreshBtn.addActionListener(buttonListener);
        statusDeactivateBtn.addActionListener(buttonListener);
        statusActivateBtn.addActionListener(buttonListener);
        runNowBtn.addActionListener(buttonListener);
        allRBtn.addItemListener(itemListener);
        notStatisticsRBtn.addItemListener(itemListener);
        onlyStatisticsRBtn.addItemListener(itemListener);
    }

    private void initFormOrdTab() {
        // Reminders are counted once per channel and not once per form, so sizeReminderChoise ends
        // at 0, 1 or 2.
        boolean reminderEmail = false;
        boolean reminderSMS = false;
        // Counters are reset first, so calling this again cannot add to an earlier result.
        sizeOverdueWarningChoise = 0;
        sizeBkgMsgChoise = 0;
        sizeReminderChoise = 0;

        // Example: forms 39, 2, 28, 29 and 46 give one overdue warning choice and one booking
        // message choice. Forms 28 and 29 set the reminder email flag, and form 46 sets the SMS
        // flag, so sizeReminderChoise becomes 2.
        int size = msgFormOrdTab.size();
        for (int i = 0; i < size; i++) {
            GeOrgMsgCon geOrgMsgCon = msgFormOrdTab.getAt(i);
            // Overdue warning and booking message forms are counted per matching row, so duplicate
            // ids would raise these counts.
            if (geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_OVERDUE_WARNING_EMAIL ||
                    geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_OVERDUE_WARNING_SMS) {
                sizeOverdueWarningChoise++;
            }
            if (geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_BKG_MSG_EMAIL ||
                    geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_BKG_MSG_SMS) {
                sizeBkgMsgChoise++;
            }
            if (geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_1_EMAIL
                    || geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_2_EMAIL
                    || geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_3_EMAIL) {
                reminderEmail = true;
            }
            if (geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_1_SMS ||
                    geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_2_SMS ||
                    geOrgMsgCon.syGeMsgFormIdInt == SY_GE_MSG_FORM_REMINDER_3_SMS) {
                reminderSMS = true;
            }
        }
        if (reminderEmail)
            sizeReminderChoise++;

        if (reminderSMS)
            sizeReminderChoise++;

        // With no overdue warning form chosen, the overdue warning job is not requested among the
        // jobs ready to activate.
        if (sizeOverdueWarningChoise == 0)
            doOverdueWarning = false;
    }

    /**
     * Returns how many parameter choices the dialog should offer for a system job. For example,
     * GENERATE_REMINDER with both email and SMS reminder forms gives 2. Job ids not listed give 0.
     */
    private int getParamValueShowSize(int syJobId) {
        int size = 0;
        switch (syJobId) {
        case CREATE_OVERDUE_WARNING:
            size = sizeOverdueWarningChoise;
            break;
        case CREATE_BOOKING_MESSAGE:
            size = sizeBkgMsgChoise;
            break;
        case GENERATE_REMINDER:
            size = sizeReminderChoise;
            break;
        default:
            break;
        }
        return size;
    }

    /**
     * True only for booking message, reminder and external invoice jobs. This decides whether the
     * dialog asks for a unit, whether the unit column shows a name, and whether a job stays in the
     * available table after it is added.
     */
    private boolean getParamPerUnit(int syJobId) {
        boolean ret = false;
        switch (syJobId) {
        case CREATE_BOOKING_MESSAGE:
        case GENERATE_REMINDER:
        case CREATE_EXTERNAL_INVOICE:
            ret = true;
            break;
        default:
            break;
        }
        return ret;
    }

    private void initComponents() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Each model is created before its table, because the table is built on it and its
        // listeners refer to the frame's buttons.
        syJobTableModel = createSyJobTableModel();
        syJobTable = createSyJobTable(syJobTableModel);
        geJobTableModel = createGeJobTableModel();
        geJobTable = createGeJobTable(geJobTableModel);
        sySchedulerTableModel = createSySchedulerTableModel();
        sySchedulerTable = createSySchedulerTable(sySchedulerTableModel);
        // Three columns: available jobs, a fixed 28-pixel column for the arrow button that moves a
        // job across, and the active jobs. The status and bottom panels span all three.
        setLayout(new MigLayout("fill", "[100:150:400][28!][200:600:max]"));
        setVisible(false);
        syJobPnl.setBorder(new TitledBorder(txt_lbl_available_jobs));
        syJobPnl.setLayout(new MigLayout("fill"));
        syJobScrollPane.setViewportView(syJobTable);
        syJobPnl.add(syJobScrollPane);
        this.add(syJobPnl);
        this.add(createJobBtn);
        createJobBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));
        createJobBtn.setEnabled(false);
        geJobPnl.setBorder(new TitledBorder(txt_lbl_active_jobs));
        geJobPnl.setLayout(new MigLayout("fill"));
        geJobScrollPane.setViewportView(geJobTable);
        geJobPnl.add(geJobScrollPane, "span 2, grow, push, wrap");
        geJobPnl.add(geJobUpdateBtn, "align right");
        geJobPnl.add(geJobDelBtn, "align right");
        geJobDelBtn.setEnabled(false);
        this.add(geJobPnl, "grow, push, wrap");
        statusPnl.setBorder(new TitledBorder(txt_head_status));
        statusPnl.setLayout(new MigLayout("fill"));
        // The ButtonGroup keeps exactly one filter selected. allRBtn is selected here, before
        // listeners exist, so no refresh fires.
        statusRBtnPnl.setLayout(new MigLayout("ins 0"));
        statusRBtnPnl.add(allRBtn);
        buttonGroup.add(allRBtn);
        statusRBtnPnl.add(notStatisticsRBtn);
        buttonGroup.add(notStatisticsRBtn);
        statusRBtnPnl.add(onlyStatisticsRBtn);
        buttonGroup.add(onlyStatisticsRBtn);
        allRBtn.setSelected(true);
        statusPnl.add(statusRBtnPnl, "wrap");
        statusScrollPane.setViewportView(sySchedulerTable);
        statusPnl.add(statusScrollPane, "grow, push, wrap");
        statusBtnPnl.setLayout(new MigLayout("ins 0"));
        statusBtnPnl.add(statusRefreshBtn);
        statusBtnPnl.add(statusDeactivateBtn);
        statusBtnPnl.add(statusActivateBtn);
        statusBtnPnl.add(runNowBtn);
        statusPnl.add(statusBtnPnl, "align right");
        this.add(statusPnl, "span 3, grow, push, wrap");
        bottomPnl.setLayout(new MigLayout("ins 0"));
        bottomPnl.add(busyPnl, "align left");
        // The stretching dummy label pushes the close button to the right edge and keeps the busy
        // indicator on the left.
        bottomPnl.add(dummyLbl, "growx, pushx");
        bottomPnl.add(cancelBtn, "align right");
        this.add(bottomPnl, "span 3, growx, pushx");
        // Centres the frame on its owner once the layout is complete.
        setLocationRelativeTo(getOwner());
    }

    private ActionListener buttonListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Buttons are matched by identity; a source not listed here is ignored.
            if (source == JobFrame.this.cancelBtn) {
                JobFrame.this.close();
            } else if (source == JobFrame.this.createJobBtn) {
                JobFrame.this.createJobBtnAction();
            } else if (source == JobFrame.this.geJobUpdateBtn) {
                JobFrame.this.geJobUpdateBtnAction();
            } else if (source == JobFrame.this.geJobDelBtn) {
                JobFrame.this.geJobDelBtnAction();
            } else if (source == JobFrame.this.statusRefreshBtn) {
                JobFrame.this.statusRefreshBtnAction();
            } else if (source == JobFrame.this.statusDeactivateBtn) {
                JobFrame.this.statusDeactivateBtnAction();
            } else if (source == JobFrame.this.statusActivateBtn) {
                JobFrame.this.statusActivateBtnAction();
            } else if (source == JobFrame.this.runNowBtn) {
                JobFrame.this.runNowBtnAction();
            }
        }
    };

    /**
     * Starts a new job from the selected available system job. The job id, name and default repeat
     * interval are copied, and the name is used both as the display name and as the job name. Type
     * 0 marks it as new for the dialog and for dlgCallback. Nothing happens without a selection.
     */
    private void createJobBtnAction() {
        int row = syJobTable.getSelectedRow();
        if (row != -1) {
            GeJobCon geJobCon = new GeJobCon();
            SyJobCon syJobCon = syJobTable.getAt(row);
            geJobCon.setSyJobId(syJobCon.getJobId());
            geJobCon.setName(syJobCon.getName());
            geJobCon.setJobName(syJobCon.getName());
            geJobCon.setJobRepeatInterval(syJobCon.getJobRepeatInterval());
            showDlg(0, geJobCon);
        }
    }

    // type 0 = new job, 1 = update existing job
    private void showDlg(int type, GeJobCon geJobCon) {
        // Any type other than 0 or 1 is ignored. The wait cursor set here is reset in closeDlg,
        // either after a save or when dlgCallback gets null data.
        if (type == 0 || type == 1) {
            setWaitCursor();
            if (jobDlg == null) {
                jobDlg = new JobDlg(this, false);
            }
            OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab = new OrderedTable<Integer, SyJobParamValueCon>();
            try {
                // If the parameter values cannot be loaded, the error is shown and the dialog
                // still opens with the empty table created above.
                syJobParamValueTab = syJobParamValue.getAllForJob(geJobCon.getSyJobId());
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
            jobDlg.setOrdTabs(syJobParamValueTab, syUserOrdTab, geOrgOrdTab);
            // Both parameter settings come from the system job id, so choice counts and the
            // per-unit setting follow the job kind and not the row.
            jobDlg.setParams(getParamValueShowSize(geJobCon.getSyJobId()), getParamPerUnit(geJobCon.getSyJobId()));
            jobDlg.setDlgInfo(geJobCon, type);
            jobDlg.show();
        }
    }

    /**
     * Hands the dialog a clone of the selected row instead of the row object itself. The table
     * changes only when dlgCallback reloads it after a successful update.
     */
    private void geJobUpdateBtnAction() {
        int row = geJobTable.getSelectedRow();
        if (row != -1) {
            showDlg(1, (GeJobCon) geJobTable.getAt(row).clone());
        }
    }

    private void geJobDelBtnAction() {
        int row = geJobTable.getSelectedRow();
        if (row != -1) {
            try {
                // The row is removed only after the database delete succeeds. The scheduler and
                // available-job tables are then reloaded, because the deleted job's scheduler
                // entry and availability can both change.
                geJob.delete(geJobTableModel.getAt(row));
                geJobTable.deleteRow(row);
                sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
                syJobTableModel.setData(syJob.getRedyToActivate(accOrgId, doOverdueWarning));
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    /**
     * Reloads only the scheduler table, using the current radio button filter. The radio buttons
     * and the end of runNowBtnAction both reach this method.
     */
    private void statusRefreshBtnAction() {
        try {
            sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
    }

    /**
     * Disables the selected scheduler entry by its job name, then reloads the status table. The
     * reload fires a selection change, which updates the button states again.
     */
    private void statusDeactivateBtnAction() {
        int row = sySchedulerTable.getSelectedRow();
        if (row != -1) {
            try {
                SySchedulerCon sySchedulerCon = sySchedulerTable.getAt(row);
                syJobScheduler.disableJob(sySchedulerCon.getJobName());
                sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    /**
     * Same flow as deactivation, but enables the entry.
     */
    private void statusActivateBtnAction() {
        int row = sySchedulerTable.getSelectedRow();
        if (row != -1) {
            try {
                SySchedulerCon sySchedulerCon = sySchedulerTable.getAt(row);
                syJobScheduler.enableJob(sySchedulerCon.getJobName());
                sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    /**
     * The job runs in a SwingWorker so the frame stays responsive. The status buttons are disabled
     * first so no second action starts during the run.
     */
    private void runNowBtnAction() {
        setWaitCursor();
        busyPnl.start();
        statusRefreshBtn.setEnabled(false);
        statusDeactivateBtn.setEnabled(false);
        statusActivateBtn.setEnabled(false);
        runNowBtn.setEnabled(false);
        int row = sySchedulerTable.getSelectedRow();
        // The selection is read here on the event thread; the worker then uses only this captured
        // final value.
        final SySchedulerCon sySchedulerCon = row != -1 ? sySchedulerTable.getAt(row) : null;
        SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
            private boolean ran = false;
            private SQLException error = null;

            @Override
            protected Object doInBackground() throws Exception {
                // Runs off the event thread. Errors are stored and not shown here, because the
                // dialog must be opened from done, which runs on the event thread.
                if (sySchedulerCon != null) {
                    try {
                        syJobScheduler.runJobNow(sySchedulerCon.getJobName());
                        ran = true;
                    } catch (SQLException ex) {
                        error = ex;
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // Only the refresh button is enabled again. Activate, deactivate and run-now stay
                // disabled until a new scheduler selection enables them. Without a selection
                // nothing runs, so only the controls are restored.
                if (error != null) {
                    displayExceptionDlg(error);
                }
                // The table is reloaded only after a successful run, so it can show the new run
                // information.
                if (ran) {
                    statusRefreshBtnAction();
                }
                statusRefreshBtn.setEnabled(true);
                setDefaultCursor();
                busyPnl.stop();
            }

        };
        sw.execute();
        
    }

    /**
     * Fills in the display text for each job's chosen parameter value by looking up its system
     * job's values by id. This queries once per row that has a parameter. On the first
     * SQLException the error is shown and the table is returned at once, so later rows keep no
     * text.
     */
    OrderedTable<Integer, GeJobCon> setParamValueTextToGeJobCon(OrderedTable<Integer, GeJobCon> conObject) {
        int size = conObject.size();
        for (int i = 0; i < size; i++) {
            GeJobCon geJobCon = conObject.getAt(i);
            if (geJobCon.getGeJobParamId() != null) {
                OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab;
                try {
                    syJobParamValueTab = syJobParamValue.getAllForJob(geJobCon.getSyJobId());
                } catch (SQLException ex) {
                    displayExceptionDlg(ex);
                    return conObject;
                }
                // A value id missing from the looked-up table leaves that row's text unchanged.
                if (syJobParamValueTab.get(geJobCon.getSyJobParamValueId()) != null) {
                    geJobCon.setParamValueText(syJobParamValueTab.get(geJobCon.getSyJobParamValueId()).getJobParamValueTxt());
                }
            }
        }
        return conObject;
    }

    private ItemListener itemListener = new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            // Changing a radio button in a group sends one event for the deselected button and one
            // for the selected button. Checking isSelected makes each switch refresh only once.
            if (source == JobFrame.this.allRBtn && JobFrame.this.allRBtn.isSelected()) {
                JobFrame.this.statusRefreshBtn.doClick();
            } else if (source == JobFrame.this.notStatisticsRBtn && JobFrame.this.notStatisticsRBtn.isSelected()) {
                JobFrame.this.statusRefreshBtn.doClick();
            } else if (source == JobFrame.this.onlyStatisticsRBtn && JobFrame.this.onlyStatisticsRBtn.isSelected()) {
                JobFrame.this.statusRefreshBtn.doClick();
            }
        }
    };

    // 0 = all jobs, 1 = jobs other than statistics, 2 = statistics jobs only
    private int getShowJobType() {
        int ret = 0;
        // Later checks win, but the ButtonGroup keeps only one selected. For example, with
        // onlyStatisticsRBtn selected the result is 2.
        if (allRBtn.isSelected()) ret = 0;
        if (notStatisticsRBtn.isSelected()) ret = 1;
        if (onlyStatisticsRBtn.isSelected()) ret = 2;
        return ret;
    }

    @Override
    public void close() {
        // The open dialog is closed before the frame, so it does not outlive its owner.
        if (jobDlg != null) {
            jobDlg.close();
        }
        super.close();
    }

    @Override
    public void dlgCallback(Object data, int type) {
        // Null data means the dialog was closed without saving; it is then closed with no database
        // work.
        if (data != null) {
            try {
                jobDlg.setWaitCursor();
                GeJobCon geJobCon = (GeJobCon) data;
                switch (type) {
                case 0:
                    // The available row is removed after the database add succeeds. getSelectedRow
                    // still points at the job the dialog was opened for at that moment.
                    geJob.add(geJobCon, accOrgId);
                    // Jobs that are not per unit leave the available table once added. Per-unit
                    // jobs stay there, so they can be chosen again for another unit.
                    if (!getParamPerUnit(geJobCon.getSyJobId())) {
                        syJobTable.deleteRow(syJobTable.getSelectedRow());
                    }
                    // Both active and scheduler tables are reloaded from the database, because the
                    // add or update may change scheduler entries as well as job rows.
                    geJobTable.clear();
                    geJobTableModel.setData(setParamValueTextToGeJobCon(geJob.getAll(accOrgId)));
                    sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
                    break;
                case 1:
                    geJob.update(geJobCon, accOrgId);
                    geJobTable.clear();
                    geJobTableModel.setData(setParamValueTextToGeJobCon(geJob.getAll(accOrgId)));
                    sySchedulerTableModel.setData(syJobScheduler.getAll(accOrgId, getShowJobType()));
                    break;
                }
                // The dialog is closed only when every write and reload has succeeded.
                closeDlg();
            } catch (SQLException e) {
                // On failure the dialog stays open with the error code set, so handleError can
                // react there and the user can correct the input.
                jobDlg.setDefaultCursor();
                jobDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                jobDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Hides and disposes the dialog, then resets both cursors. Setting jobDlg to null makes
     * showDlg build a new dialog next time.
     */
    private void closeDlg() {
        jobDlg.setVisible(false);
        jobDlg.setDefaultCursor();
        setDefaultCursor();
        if (jobDlg != null) {
            jobDlg.close();
            jobDlg = null;
        }
        // The focus request is deferred with invokeLater, so it runs after the events queued while
        // hiding the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                geJobTable.requestFocusInWindow();
            }
        });
        this.toFront();
    }

    @Override
    public void dlgCallback() {
        // When the dialog is showing, it is brought forward and handles the error itself;
        // otherwise the superclass behaviour applies.
        if (jobDlg != null && jobDlg.isVisible()) {
            jobDlg.setDefaultCursor();
            jobDlg.toFront();
            jobDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * A selected available job clears the other tables' selections and enables the arrow button;
     * with no selection the button is disabled.
     */
    private void syJobTable_itemStateChanged() {
        int selectedRow = syJobTable.getSelectedRow();
        if (selectedRow >= 0) {
            sySchedulerTable.clearSelection();
            geJobTable.clearSelection();
            createJobBtn.setEnabled(true);
        } else {
            createJobBtn.setEnabled(false);
        }
    }

    private void geJobTable_itemStateChanged() {
        int[] selectedRows = geJobTable.getSelectedRows();
        // Update and delete are enabled only for exactly one selected job whose inScheduler flag
        // is set. Multiple rows, no rows or a job without that flag leave both disabled.
        if (selectedRows.length == 1) {
            sySchedulerTable.clearSelection();
            syJobTable.clearSelection();
            GeJobCon geJobCon = geJobTable.getAt(selectedRows[0]);
            if (geJobCon.inScheduler) {
                geJobUpdateBtn.setEnabled(true);
                geJobDelBtn.setEnabled(true);
            } else {
                geJobUpdateBtn.setEnabled(false);
                geJobDelBtn.setEnabled(false);
            }
        } else {
            geJobUpdateBtn.setEnabled(false);
            geJobDelBtn.setEnabled(false);
        }
    }

    private void sySchedulerTable_itemStateChanged() {
        int[] selectedRows = sySchedulerTable.getSelectedRows();
        // With one scheduler row selected, only the button that changes its current state is
        // enabled: an enabled job can be deactivated and a disabled one activated. Run-now is
        // enabled in either case.
        if (selectedRows.length == 1) {
            geJobTable.clearSelection();
            syJobTable.clearSelection();
            SySchedulerCon sySchedulerCon = sySchedulerTable.getAt(selectedRows[0]);
            if (sySchedulerCon.isEnabled()) {
                statusDeactivateBtn.setEnabled(true);
                statusActivateBtn.setEnabled(false);
            } else {
                statusDeactivateBtn.setEnabled(false);
                statusActivateBtn.setEnabled(true);
            }
            runNowBtn.setEnabled(true);
        } else {
            statusDeactivateBtn.setEnabled(false);
            statusActivateBtn.setEnabled(false);
            runNowBtn.setEnabled(false);
        }
    }

    private BookitJTable<Integer, SyJobCon> createSyJobTable(OrderedTableModel<Integer, SyJobCon> model) {
        BookitJTable<Integer, SyJobCon> table = new BookitJTable<Integer, SyJobCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Pressing Enter in the available-jobs table works like clicking the arrow button.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    createJobBtn.doClick();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    syJobTable_itemStateChanged();
                }
            }
        });
        // One width for the single name column.
        table.setPreferredColumnWidths(Arrays.asList(50));
        return table;
    }

    private OrderedTableModel<Integer, SyJobCon> createSyJobTableModel() {
        return new OrderedTableModel<Integer, SyJobCon>(new OrderedTable<Integer, SyJobCon>(), syJobHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                SyJobCon syJobCon = getAt(rowIndex);
                // A row index with no object gives an empty cell and no error.
                if (syJobCon == null)
                    return null;
                Object ret = null;
                if (columnIndex == SY_JOB_NAME)
                    ret = syJobCon.getName();
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<Integer, GeJobCon> createGeJobTable(OrderedTableModel<Integer, GeJobCon> model) {
        BookitJTable<Integer, GeJobCon> table = new BookitJTable<Integer, GeJobCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // Enter opens the edit dialog only when the update button is enabled, that is,
                    // under the same conditions geJobTable_itemStateChanged checks.
                    if (geJobUpdateBtn.isEnabled()) {
                        geJobUpdateBtn.doClick();
                    }
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    geJobTable_itemStateChanged();
                }
            }
        });
        // Four widths, one per active-job column.
        table.setPreferredColumnWidths(Arrays.asList(150, 150, 150, 150));
        return table;
    }

    private OrderedTableModel<Integer, GeJobCon> createGeJobTableModel() {
        return new OrderedTableModel<Integer, GeJobCon>(new OrderedTable<Integer, GeJobCon>(), geJobHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GeJobCon geJobCon = getAt(rowIndex);
                if (geJobCon == null)
                    return null;
                Object ret = null;
                switch (columnIndex) {
                case GE_JOB_NAME:
                    ret = geJobCon.getName();
                    break;
                case GE_JOB_UNIT:
                    // A unit name is shown only for per-unit jobs with a unit id; other jobs leave
                    // the cell empty.
                    if (getParamPerUnit(geJobCon.getSyJobId())) {
                        if (geJobCon.getGeOrgIdUnit() != null) {
                            ret = geOrgOrdTab.get(geJobCon.getGeOrgIdUnit());
                        } else {
                            ret = null;
                        }
                    }
                    break;
                case GE_JOB_REPEAT_INTERVAL:
                    ret = geJobCon.getJobRepeatInterval();
                    break;
                case GE_JOB_PARAM_VALUE:
                    Integer syJobParamValueId = geJobCon.getSyJobParamValueId();
                    // The text read here is filled in by setParamValueTextToGeJobCon; rows without
                    // a value id show nothing.
                    if (syJobParamValueId != null) {
                        ret = geJobCon.getParamValueText();  
                    }
                    break;
                default:
                    break;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<String, SySchedulerCon> createSySchedulerTable(OrderedTableModel<String, SySchedulerCon> model) {
        BookitJTable<String, SySchedulerCon> table = new BookitJTable<String, SySchedulerCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter has no action in the status table.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    sySchedulerTable_itemStateChanged();
                }
            }
        });
        // The active column is drawn with the tick renderer, which matches getValueAt returning a
        // Boolean for that column.
        table.getColumnModel().getColumn(SCHEDULER_ENABLE).setCellRenderer(new BooleanTickTableCellRenderer());
        // Ten widths in column order; the last, narrower one is the tick column.
        table.setPreferredColumnWidths(Arrays.asList(70, 70, 70, 70, 70, 70, 70, 70, 70, 40));
        return table;
    }

    
    private OrderedTableModel<String, SySchedulerCon> createSySchedulerTableModel() {
        return new OrderedTableModel<String, SySchedulerCon>(new OrderedTable<String, SySchedulerCon>(), statusHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                SySchedulerCon sySchedulerCon = getAt(rowIndex);
                if (sySchedulerCon == null)
                    return null;
                Object ret = null;
                switch (columnIndex) {
                case SCHEDULER_NAME:
                    ret = sySchedulerCon.getName();
                    break;
                case SCHEDULER_UNIT:
                    if (sySchedulerCon.getGeOrgIdUnit() != null) {
                        // The unit column shows a name only when a unit id is set.
                        ret = geOrgOrdTab.get(sySchedulerCon.getGeOrgIdUnit());
                    }
                    break;
                case SCHEDULER_DEF_REPEAT_INTERVAL:
                    ret = sySchedulerCon.getJobRepeatInterval();
                    break;
                case SCHEDULER_START_DATE:
                    // The three date columns are formatted through Validate.formatDateTime;
                    // durations and counts are returned as they are.
                    ret = Validate.formatDateTime(sySchedulerCon.getStartDate());
                    break;
                case SCHEDULER_LAST_START_DATE:
                    ret = Validate.formatDateTime(sySchedulerCon.getLastStartDate());
                    break;
                case SCHEDULER_LAST_RUN_DURATION:
                    ret = sySchedulerCon.getLastRunDuration();
                    break;
                case SCHEDULER_NEXT_RUN_DATE:
                    ret = Validate.formatDateTime(sySchedulerCon.getNextStartDate());
                    break;
                case SCHEDULER_RUN_COUNT:
                    ret = sySchedulerCon.getRunCount();
                    break;
                case SCHEDULER_ERROR_COUNT:
                    ret = sySchedulerCon.getFailureCount();
                    break;
                case SCHEDULER_ENABLE:
                    // returned as a Boolean so the tick renderer can draw it
                    ret = sySchedulerCon.isEnabled();
                    break;
                default:
                    break;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The tick column gets no tooltip; every other column uses the inherited tooltip.
                if (colIndex == SCHEDULER_ENABLE) return null;
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

}
