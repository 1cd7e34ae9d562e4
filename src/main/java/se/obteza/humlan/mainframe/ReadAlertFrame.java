/*
 * Shows the alerts from the database in a read-only window: a table with a read flag, a priority
 * icon, a start time and the message, beside a text area that shows the selected message in full.
 * The constructor opens the database connection through initBTJ. It then loads all alerts, marks
 * those already seen or ended before login as read, and hands them to the table model. Selecting a
 * row shows its text, records it as seen in GlobalInfo and, once every row is read, tells the main
 * frame to stop alerting.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyAlert;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ReadAlertFrame extends BookitJFrame {

    private static final long serialVersionUID = 2682557823611125938L;
    private static Logger logger = Logger.getLogger(ReadAlertFrame.class);
    private static final int COL_READ = 0;
    private static final int COL_PRIO = 1;
    private static final int COL_TIME = 2;
    private static final int COL_MSG = 3;
    /**
     * All alerts as last loaded; isAllRead scans this list to decide whether the main frame's
     * alert can stop.
     */
    private OrderedTable<Integer, SyAlertCon> valueOrdTab;
    private ImageIcon levelOneImage; // stop image
    private ImageIcon levelTwoImage; // warning image
    private ImageIcon levelThreeImage; // finish image
    private SyAlert syAlert;
    private String[] alertTableHeaders;
    private OrderedTableModel<Integer, SyAlertCon> alertTableModel;
    private DTOBaseJTable<Integer, SyAlertCon> alertTable;

    private JButton closeBtn = new JButton();

    private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);

    public ReadAlertFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // initBTJ must run first, because it creates the icons that the priority column renders
        // and the SyAlert accessor that fillValueMLst queries.
        initBTJ();
        setLayout(new MigLayout("fill"));

        setVisible(false);

        alertTableModel = createAlertTableModel();
        alertTable = createAlertTable(alertTableModel);
        add(new JScrollPane(alertTable), "grow, pushy, w 500, h 270");
        add(new JScrollPane(msgTxtArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), "grow, pushy, w 450, h 270, wrap");

        msgTxtArea.setEditable(false);

        add(closeBtn, "span 2, align right");

        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);

        pack();
        clearAll();

        try {
            setWaitCursor();
            // If loading fails, the error is shown in a dialog and the table stays empty, since
            // fillValueMLst clears the model before querying.
            fillValueMLst();
            setDefaultCursor();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Focus is requested later on the event thread, so it lands on the table after the frame
        // has been laid out.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                alertTable.requestFocusInWindow();
            }
        });
    }

    /**
     * Builds a model over an initially empty table and maps each alert to four columns by the COL_
     * constants. Priority 1 shows the warning icon, 2 the stop icon and 3 the finish icon; any
     * other value leaves the cell empty. For priority 3 the message column uses the
     * txt_system_shutdown_msg text with newlines flattened to spaces, plus half of
     * GlobalParams.ALERT_READ in integer division as a further argument, so an ALERT_READ of 7
     * gives "3".
     */
    private OrderedTableModel<Integer, SyAlertCon> createAlertTableModel() {
        OrderedTable<Integer, SyAlertCon> table = new OrderedTable<>();
        return new OrderedTableModel<Integer, SyAlertCon>(table, alertTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(final int rowIndex, final int columnIndex) {
                // A row with no alert object yields null in every column.
                SyAlertCon syAlertCon = getAt(rowIndex);
                if (syAlertCon == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_READ:
                        return syAlertCon.readbool;

                    case COL_PRIO:
                        switch (syAlertCon.priorityint) {
                            case 1:
                                return levelTwoImage;
                            case 2:
                                return levelOneImage;
                            case 3:
                                return levelThreeImage; // system stop image
                            default:
                                return null;
                        }

                    case COL_TIME:
                        return Validate.formatDateTime(syAlertCon.startDate);

                    case COL_MSG:
                        if (syAlertCon.priorityint == 3) {
                            return ReadAlertFrame.this.getString("txt_system_shutdown_msg", syAlertCon.msgStr.replace('\n', ' '), Integer.toString(GlobalParams.ALERT_READ / 2));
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
        // Widths follow the column order: read flag, priority, time, message.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{
            30, 30, 100, 316
        }));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // The table reports its events as property changes; the Enter action does nothing here,
        // and only a selection change updates the message area.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }

            }
        });
        return table;
    }

    @Override
    public void initTexts() {
        // Header texts are indexed by the same COL_ constants that the model's switch uses, so
        // each header sits above its own column.
        alertTableHeaders = new String[4];
        alertTableHeaders[COL_READ] = getString("head_read_short");
        alertTableHeaders[COL_PRIO] = getString("head_priority_short");
        alertTableHeaders[COL_TIME] = getString("head_start_time");
        alertTableHeaders[COL_MSG] = getString("head_message");

        closeBtn.setText(getString("btn_close"));
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // A failure while loading any icon is only logged at debug level; an icon not yet assigned
        // stays null, and its priority cells render empty.
        try {
            levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
            levelOneImage.setDescription(BookitJFrame.getSuperString("head_stop"));

            levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
            levelTwoImage.setDescription(BookitJFrame.getSuperString("txt_warning"));

            levelThreeImage = Tools.getImageIcon("images/finish.gif"); // system stop alert.
        } catch (Exception e) {
            logger.debug(e, e);
        }

        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn); // ESC will close frame

        dbConn = new DBConn(this);
        syAlert = new SyAlert(dbConn);

    }

    @Override
    public boolean canClose() {
        return true;
    }

    /**
     * Scans every loaded alert without stopping early and returns true when none has readbool
     * false, including when the list is empty.
     */
    private boolean isAllRead() {
        boolean notRead = false;
        for (int i = 0, size = valueOrdTab.size(); i < size; i++) {
            SyAlertCon syAlertCon = valueOrdTab.getAt(i);
            if (!syAlertCon.readbool) {
                notRead = true;
            }
        }
        return !notRead;
    }

    private void getValues() throws SQLException {
        valueOrdTab = syAlert.getAllAlerts();
    }

    private void clearAll() {
        alertTableModel.clear();
        msgTxtArea.setText("");
    }

    /**
     * Reloads all alerts, then marks as read each alert that GlobalInfo does not report as new, or
     * whose end date lies before the login date. An alert that ended before login is therefore
     * shown as read even if it was never opened. The flag is only set here, never cleared, so a
     * readbool already true stays true.
     */
    private void fillValueMLst() throws SQLException {
        alertTableModel.clear();

        getValues();

        for (int i = 0, size = valueOrdTab.size(); i < size; i++) {
            SyAlertCon syAlertCon = valueOrdTab.getAt(i);
            if (!GlobalInfo.isNewAlert(syAlertCon.getId())
                    || (syAlertCon.endDate != null
                    && syAlertCon.endDate.before(GlobalInfo.getLoginDate()))) {
                syAlertCon.readbool = true;
            }
        }
        alertTableModel.setData(valueOrdTab);

    }

    /**
     * Runs on each table selection change; with no selected row nothing happens.
     */
    void valueMLst_itemStateChanged() {
        SyAlertCon syAlertCon = alertTable.getSelectedObject();
        if (syAlertCon != null) {
            if (syAlertCon.priorityint == 3) {
                msgTxtArea.setText(getString("txt_system_shutdown_msg", syAlertCon.msgStr.replace('\n', ' '), Integer.toString(GlobalParams.ALERT_READ / 2)));
            } else {
                msgTxtArea.setText(syAlertCon.msgStr);
            }
            // Marking the alert read and firing a data change repaints the read column; once
            // isAllRead holds, the main frame's alert is stopped.
            GlobalInfo.putAlert(syAlertCon.getId());
            syAlertCon.readbool = true;
            alertTableModel.fireTableDataChanged();
            if (isAllRead()) {
                GlobalInfo.getMainFrame().stopAlert();

            }
        }
    }

    /**
     * Routes button events; only the close button is registered with it.
     */
    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            }
        }
    }

    /**
     * The wait cursor is shown while the frame closes and is reset afterwards.
     */
    void closeBtn_Action() {
        setWaitCursor();
        close();
        setDefaultCursor();
    }

}
