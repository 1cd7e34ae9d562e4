package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyAlert;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class displays a frame with all alerts.
 */
public class AlertFrame extends BookitJFrame {
	private static final long serialVersionUID = -1256288501581042905L;

	private static Logger logger = Logger.getLogger(AlertFrame.class);

    /**
     * Column indexes shared by the header array and the model's getValueAt switch; the order here
     * sets the display order.
     */
    private static final int COL_START = 0, COL_END = 1, COL_PRIO = 2,
                             COL_MSG = 3;

    /**
     * Rows keyed by alert id; replaced wholesale on each fill of the table.
     */
    private OrderedTable<Integer, SyAlertCon> valueOrdTab;
    private SyAlert syAlert;
    private AlertDlg alertDlg;

    private ImageIcon levelOneImage;
    private ImageIcon levelTwoImage;
    private ImageIcon levelThreeImage;
    /**
     * Reference time from GlobalInfo; start dates before it are rejected and a time-only entry is
     * added to it.
     */
    private Date todaysDate;

    private String[] alertTableHeaders;
    private OrderedTableModel<Integer, SyAlertCon> alertTableModel;
    private DTOBaseJTable<Integer, SyAlertCon> alertTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Creates and adds the frame's objects.
     *
     * @exception SQLException if a serious database error exists.
     * @exception ConnectionException if there's no connection to the database.
     * @exception BTJCreateFrameException if there's a problem with number
     *            of open frames.
     */
    public AlertFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        //**** Init Block ****

        // initiaties the frame
        initBTJOnce();
        initBTJ();

        //**** GUI Block ****

        setLayout(new MigLayout("fill"));
        setVisible(false);

        // Table Panel
        alertTableModel = createAlertTableModel();
        alertTable = createAlertTable(alertTableModel);

        add(new JScrollPane(alertTable), "pushy, grow, w 700, h 180, wrap");

        // Button Panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        pack();

        //**** Init Block ****

        clearAll();

        try {
            fillValueMLst(null, 0);
            todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                alertTable.requestFocusInWindow();
            }
        });
    }

    private OrderedTableModel<Integer, SyAlertCon> createAlertTableModel() {
        // alertTableHeaders is read here, so initTexts must already have filled it before the
        // constructor reaches this call.
        return new OrderedTableModel<Integer, SyAlertCon>(new OrderedTable<Integer, SyAlertCon>(), alertTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                SyAlertCon syAlertCon = getAt(rowIndex);

                if (syAlertCon == null) {
                    return null;
                }

                switch (columnIndex) {
                case COL_START:
                    return Validate.formatDateTime(syAlertCon.startDate);
                case COL_END:
                    return Validate.formatDateTime(syAlertCon.endDate);
                case COL_PRIO:
                    // Priority 1 shows the warning icon and priority 2 the stop icon, so the icon
                    // field names do not follow the priority numbers; any other priority gives an
                    // empty cell.
                    switch (syAlertCon.priorityint) {
                    case 1:
                        return levelTwoImage;
                    case 2:
                        return levelOneImage;
                    case 3:
                        return levelThreeImage;
                    default:
                        return null;
                    }
                case COL_MSG:
                    // Priority 3 messages are wrapped in the shutdown text with newlines flattened
                    // to spaces, plus half of GlobalParams.ALERT_READ; for example, an ALERT_READ
                    // of 600 shows 300.
                    if (syAlertCon.priorityint == 3) {
                        return getString("txt_system_shutdown_msg", syAlertCon.msgStr.replace('\n', ' '), Integer.toString(GlobalParams.ALERT_READ/2));
                    } else {
                        return syAlertCon.msgStr;
                    }
                default:
                    return null;
                }
            }
        };
    }

    private DTOBaseJTable<Integer, SyAlertCon> createAlertTable(OrderedTableModel<Integer, SyAlertCon> model) {
        DTOBaseJTable<Integer, SyAlertCon> table = new DTOBaseJTable<Integer, SyAlertCon>(model);

        // Widths follow COL_START, COL_END, COL_PRIO and COL_MSG in that order.
        table.setPreferredColumnWidths(Arrays.asList(120, 120, 60, 400));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                // Enter or double click goes through the modify button, so it does nothing while
                // modify is disabled.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });

        return table;
    }

    /**
     * Adds texts to this frame's objects and columnsnames to tables.
     */
    public void initTexts() {
        alertTableHeaders = new String[4];
        alertTableHeaders[COL_START] = getString("head_start_time");
        alertTableHeaders[COL_END] = getString("head_end_time");
        alertTableHeaders[COL_PRIO] = getString("head_priority");
        alertTableHeaders[COL_MSG] = getString("head_message");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Creates objects used by this frame.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        try {
            // A failed icon load is only logged; the matching priority then shows no icon and
            // later icons in this block stay unset.
            levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
            levelOneImage.setDescription(BookitJFrame.getSuperString("head_stop"));

            levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
            levelTwoImage.setDescription(BookitJFrame.getSuperString("txt_warning"));

            // This path has no leading slash, unlike the two above.
            levelThreeImage = Tools.getImageIcon("images/finish.gif");
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
        dbConn = new DBConn(this);
        syAlert = new SyAlert(dbConn);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setInsertBtn(addBtn);
        setSaveBtn(saveBtn);
    }

    /**
     * Returns true if this frame can be closed.
     * Also tries a dbConn.commit if save is needed.
     *
     * @return true if this frame can be closed, otherwise false.
     */
    public boolean canClose() {
        // An enabled save button marks uncommitted inserts, updates or deletes on dbConn.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));

            // Answer 0 commits, 2 keeps the frame open, and any other answer closes without
            // committing.
            if (answer == 0) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);

                    return false;
                }
            } else if (answer == 2) {
                return false;
            }
        }

        return true;
    }

     /**
     * Closes this frame withoout saving changes. If you don't want
     * a canClose question to the user, use this method.
     */
    public void close() {
        if (alertDlg != null) {
            alertDlg.close();
        }
        super.close();
    }

    /**
     * Callback method for the dialogs. This checks the content of the
     * dialog and inserts or udpates the alert. It will also add the
     * inserted or updated alert to the screen and make it the default
     * selected one.
     *
     * @param data the alert; if null the action will be abandoned.
     * @param type the operation type: 0 = insert, 1 = update.
     */
    public void dlgCallback(Object data, int type) {
        if (data != null) {
            try {
                alertDlg.setWaitCursor();

                SyAlertCon syAlertCon = (SyAlertCon)data;

                // Will set the date according to startDateTxt
                logger.debug(syAlertCon.startDateStr);
                // Start text is tried as date-time, then date, then time alone; a time alone is
                // offset from todaysDate.
                if (Validate.isValidDateTime(syAlertCon.startDateStr)) {
                    syAlertCon.startDate = Validate.parseDateTime(syAlertCon.startDateStr);
                } else if (Validate.isValidDate(syAlertCon.startDateStr)) {
                    syAlertCon.startDate = Validate.parseDate(syAlertCon.startDateStr);
                } else if (Validate.isValidTime(syAlertCon.startDateStr)) {
                    syAlertCon.startDate = Validate.parseTime(syAlertCon.startDateStr);
                    // Adds the parsed time's milliseconds to todaysDate, so a time of 01:30 gives
                    // todaysDate plus 5,400,000 ms.
                    syAlertCon.startDate.setTime(syAlertCon.startDate.getTime() + todaysDate.getTime());
                } else {
                    alertDlg.setDefaultCursor();
                    // Error code 1 points the dialog at the start field, 2 at the end field.
                    alertDlg.setErrorCode(1);
                    displayInfoDlg(getString("txt_inval_date"));
                    alertDlg.handleError();
                    return;
                }

                // A start equal to todaysDate is allowed; only strictly earlier is refused.
                if (syAlertCon.startDate.before(todaysDate)) {
                    alertDlg.setDefaultCursor();
                    alertDlg.setErrorCode(1);
                    displayInfoDlg(getString("txt_date_before"));
                    alertDlg.handleError();
                    return;
                }

                // Only an empty end string means no end; a null end string falls through to the
                // validators.
                if (syAlertCon.endDateStr != null && syAlertCon.endDateStr.length() == 0) {
                    syAlertCon.endDate = null;
                } else if (Validate.isValidDateTime(syAlertCon.endDateStr)) {
                    // Will set the date according to endDateTxt
                    syAlertCon.endDate = Validate.parseDateTime(syAlertCon.endDateStr);
                } else if (Validate.isValidDate(syAlertCon.endDateStr)) {
                    syAlertCon.endDate = Validate.parseDate(syAlertCon.endDateStr);
                } else if (Validate.isValidTime(syAlertCon.endDateStr)) {
                    syAlertCon.endDate = Validate.parseTime(syAlertCon.endDateStr);
                    syAlertCon.endDate.setTime(syAlertCon.endDate.getTime() + todaysDate.getTime());
                } else {
                    alertDlg.setDefaultCursor();
                    alertDlg.setErrorCode(2);
                    displayInfoDlg(getString("txt_inval_date"));
                    alertDlg.handleError();
                    return;
                }

                // The end must be strictly after the start; an equal time is refused.
                if (syAlertCon.endDate != null && (!syAlertCon.endDate.after(syAlertCon.startDate))) {
                    alertDlg.setDefaultCursor();
                    alertDlg.setErrorCode(2);
                    displayInfoDlg(getString("txt_end_date_before"));
                    alertDlg.handleError();
                    return;
                }

                // The returned id makes the saved alert the selected row after the reload; types
                // other than 0 and 1 do nothing here but still hide the dialog.
                switch (type) {
                    case 0:
                        fillValueMLst(insertValue(data), 0);
                        break;
                    case 1:
                        fillValueMLst(updateValue(data), 0);
                        break;
                }

                alertDlg.setVisible(false);
                alertDlg.setDefaultCursor();
                setDefaultCursor();
            } catch (SQLException e) {
                alertDlg.setDefaultCursor();
                // The database error code is handed to the dialog so it can mark the offending
                // field.
                alertDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                alertDlg.handleError();
            }
        } else {
            alertDlg.setVisible(false);
            alertDlg.setDefaultCursor();
            setDefaultCursor();
        }
        // Runs for save, cancel and every error path alike.
        alertTable.requestFocusInWindow(); // Requested when a new alert has been insterted or tried to be inserted.
    }

    /**
     * Callback method for canClose. If a DialogView is visible this brings
     * that to front. Otherwise the superclass handles it.
     */
    public void dlgCallback() {
        if (alertDlg != null && alertDlg.isVisible()) {
            alertDlg.setDefaultCursor();
            alertDlg.toFront();
            alertDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Inserts a value into the database.
     *
     * @param data the current object.
     *
     * @return the id of the inserted alert.
     *
     * @exception SQLException if a serious database error exists.
     */
    private Integer insertValue(Object data) throws SQLException {
        SyAlertCon syAlertCon = (SyAlertCon)data;

        syAlert.insert(syAlertCon);
        // Nothing is committed here; the save, ok or close prompt commits later.
        enableSave(true);
        return syAlertCon.getId();
    }

    /**
     * Udpates a value in the database.
     *
     * @param data the current object.
     *
     * @return the id of the updated alert.
     *
     * @exception SQLException if a serious database error exists.
     */
    private Integer updateValue(Object data) throws SQLException {
        SyAlertCon syAlertCon = (SyAlertCon)data;

        syAlert.update(syAlertCon);
        enableSave(true);
        return syAlertCon.getId();
    }

    /**
     * Delete a value from the database.
     *
     * @param data the current object.
     *
     * @exception SQLException if a serious database error exists.
     */
    private void deleteValue(Object data) throws SQLException {
        SyAlertCon syAlertCon = (SyAlertCon)data;

        syAlert.delete(syAlertCon.getId());
        enableSave(true);
    }

    /**
     * Fetches all values for the frame.
     *
     * @exception SQLException if a serious database error exists.
     */
    private void getValues() throws SQLException {
        valueOrdTab = syAlert.getAllAlerts();
    }

    /**
     * The method  shows  the registered type dialog.
     *
     * @param type 0 = insert, 1 = update.
     */
    private void showDlg(int type) {
    	int row = alertTable.getSelectedRow();
        // Insert always opens; update opens only with a selected row. The && binds tighter than
        // ||.
        if (type == 0 || type == 1 && row >= 0) {
            setWaitCursor();
            if (alertDlg == null) {
                // One dialog instance is created lazily and then reused for every insert and
                // update.
                alertDlg = new AlertDlg(this, false);
            }

            switch (type) {
                case 0:
                    alertDlg.setDlgInfo(new SyAlertCon(null), type);
                    break;
                case 1:
                    // A clone is edited, so cancelling leaves the table row unchanged.
                    alertDlg.setDlgInfo(alertTable.getSelectedObject().clone(), type);
                    break;
            }

            alertDlg.show();
        }
    }

    /**
     * Clears all value components on the frame.
     */
    private void clearAll() {
        // Resets the table and buttons; add stays enabled while modify, remove and save start
        // disabled.
        alertTableModel.clear();
        addBtn.setEnabled(true);
        removeInsertBtn();
        enableMod(false);
        enableSave(false);
    }

    /**
     * Fills up the value panel. Uses getValues() to populate the objects.
     *
     * @param selectedId the id of the one that will be marked as selected after the fill.
     *
     * @param selectedRow the row to select if no id is given.
     *
     * @exception SQLException if a serious database error exists.
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
        alertTableModel.clear();
        getValues();

        int size = valueOrdTab.size();

        alertTableModel.setData(valueOrdTab);

        // Set selected index after all interaction with the value MLst.
        alertTable.selectRow(selectedId, selectedRow);

        // An empty table disables modify and remove, so there is no selection to act on.
        if (size == 0) {
            enableMod(false);
        } else {
            enableMod(true);
        }
    }

    /**
     * Enables or disables the save button unless it's already in that state.
     */
    private void enableSave(boolean state) {
        // Returns early when the button is already in the requested state.
        if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
            return;
        }

        saveBtn.setEnabled(state);
    }

    /**
     * Enables or disables the modify and remove buttons unless they're already in that state.
     */
    private void enableMod(boolean state) {
        // Keyed on modBtn alone; remBtn is assumed to be in the same state.
        if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {
            return;
        }

        modBtn.setEnabled(state);
        remBtn.setEnabled(state);

        // Registers remBtn as the frame's delete button only while it is enabled.
        if (state) {
            setDeleteBtn(remBtn);
        } else {
            removeDeleteBtn();
        }
    }

    /**
     * Does a setup necessary only when this frame is created for the first time.
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * This action is called when an item in the table has been selected.
     */
    void valueMLst_itemStateChanged() {
        // Any selection re-enables modify and remove after they were disabled.
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }
    }

    /*
     * This class will handle all action events.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == addBtn) {
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == remBtn) {
                remBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == saveBtn) {
                saveBtn_Action();
            }
        }
    }

    /**
     * This action is called when double clicking an alert at the table.
     */
    void valueMLst_actionPerformed() {
        // Routing through doClick keeps the enabled check of the modify button.
        modBtn.doClick();
    }

    /**
     * This action is called when the add button is pressed.
     */
    void addBtn_Action() {
        showDlg(0);
    }

    /**
     * This action is called when the modify button is pressed.
     */
    void modBtn_Action() {
        showDlg(1);
    }

    /**
     * This action is called when the remove button is pressed.
     */
    void remBtn_Action() {
        // After a delete the same row index is reselected, so the next alert takes focus.
        int row = alertTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();

            try {
                deleteValue(alertTable.getSelectedObject());
                fillValueMLst(null, row);
                alertTable.requestFocusInWindow();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }

            setDefaultCursor();
        }
    }

    /**
     * This action is called when the ok button is pressed.
     */
    void okBtn_Action() {
        setWaitCursor();

        try {
            // Ok commits before closing; if the commit fails the frame stays open.
            dbConn.commit();
            close();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /**
     * This action is called when the cancel button is pressed.
     */
    void cancelBtn_Action() {
        setWaitCursor();

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    /**
     * This action is called when the save button is pressed.
     */
    void saveBtn_Action() {
        setWaitCursor();

        try {
            // Save stays enabled if the commit fails, so the close prompt still sees pending
            // changes.
            dbConn.commit();
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }
}
