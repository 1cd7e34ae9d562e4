/*
 * Lets the user pick an account organisation from a combo box and, after a yes/no confirmation,
 * runs the borrower consent-message insert for it on a background SwingWorker. The constructor
 * opens the database connection, records the current database session id, fills the combo box and
 * wires the listeners. Selecting a real organisation enables OK. On OK the controls are locked
 * while the worker calls runProc. Then done() either commits and reports the count, or, after a
 * cancel, reconnects and kills the recorded session. dbConn, borrower, sessionUtilsDb and
 * sessionId are shared by the UI thread and that cleanup path.
 */
package se.obteza.humlan.administration;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Description: <br>
 * This class contains functions for inserting borrower consent messages for an organisation.<br>
 */

public class InsertConsentMessageFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(InsertConsentMessageFrame.class);

    /**
     * Label of the null-key entry that clearAll puts first in the combo box.
     */
    private String noChoiceMadeStr;

    /**
     * Organisation ids mapped to display names, loaded by getOrg and appended to orgChoice.
     */
    private OrderedTable<Integer, String> orgOrdTab;

    /**
     * Insert helper bound to the current dbConn; initDBConn rebuilds it whenever the connection is
     * replaced.
     */
    private Borrower borrower;

    /**
     * While true, SymItem ignores every selection event.
     */
    private boolean disableSymItem = false;

    private JLabel titelLbl = new JLabel();
    private JLabel dummyLbl = new JLabel();
    private JLabel orgLbl = new JLabel();

    private BookitJComboBox orgChoice = new BookitJComboBox();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private String pleaseWaitStr;

    private SessionUtilsDb sessionUtilsDb;
    /**
     * Session of the current connection; done() kills it after a cancel and then stores the new
     * connection's id, so a later cancel targets the right session.
     */
    private int sessionId;

    public InsertConsentMessageFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        // Must run first so dbConn, borrower and sessionId exist before the combo box is filled
        // from the database.
        initBTJ();

        setLayout(new MigLayout("fill"));
        add(titelLbl, "span 2, wrap");
        add(dummyLbl, "wrap");
        JPanel orgPanel = new JPanel();
        orgPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        orgPanel.add(orgLbl);
        orgLbl.setFont(BookitJFrame.boldFontS);
        orgPanel.add(orgChoice, "growx, pushx");
        add(orgPanel, "span 2, wrap, growx, pushx");
        add(busyPnl);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "align right");
        
        // Leaves only the no-choice entry before organisations are appended; OK stays disabled
        // until a real organisation is chosen.
        clearAll();
        setCloseBtn(okBtn);
        okBtn.setEnabled(false);
        setCancelBtn(cancelBtn);

        // A failed organisation load is shown but does not abort construction, so the box keeps
        // just the no-choice entry.
        try {
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Queued on the event thread, so it runs after the constructor has finished building the
        // frame.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Attached only after the initial fill, so populating the box does not trigger
        // orgChoice_ItemStateChanged.
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);

        // The panel shows the wait text during pack(), so the frame is sized with room for it; it
        // is then cleared and stopped.
        busyPnl.setText(pleaseWaitStr);
        busyPnl.start(true);
        pack();
        busyPnl.setText("");
        busyPnl.stop();
        
    }
    // End constructor

    public void initTexts() {

        orgLbl.setText(getString("lbl_acct_org"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        pleaseWaitStr = getString("txt_stat_wait");
        titelLbl.setText(getString("title_consent_message"));

    }
    // End initTexts()
    
    /**
     * Re initiates this object.
     */
    public void reInitiate() {

        super.reInitiate();

    }
    
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        super.initBTJ();
        initDBConn();
        sessionUtilsDb = new SessionUtilsDb(dbConn);
        // Read right after the connection opens, so it names the session that will later run the
        // insert.
        sessionId = sessionUtilsDb.getSessionId();

    }
    
    private void initDBConn() throws SQLException, ConnectionException {

        dbConn = new DBConn(this);
        borrower = new Borrower(dbConn);

    }

    public boolean canClose() {

        return true;
        
    }
    // End canClose()

    public void close() {

        // Dropped before the base class closes the frame.
        borrower = null;
        super.close();
        
    }
    // End close()

    private void getOrg() throws SQLException {

        orgOrdTab = GlobalInfo.getAllAcctOrg();

    }
    // End getOrg()
    
    private void clearAll() {

        orgChoice.removeAllItems();
        orgChoice.addItem(null, noChoiceMadeStr);
        orgChoice.setEnabled(true);

    }
    // End clearAll()

    private void fillOrgChoice() throws SQLException {

        getOrg();

        int size = orgOrdTab.size();
        // With an empty table the box keeps only the no-choice entry.
        if (size > 0) {
            orgChoice.addData(orgOrdTab);
        }

    }
    // End fillOrgChoice()

    class SymItem implements ItemListener {

        public void itemStateChanged(ItemEvent event) {

            // Swing fires DESELECTED for the old item and SELECTED for the new one on each change;
            // only SELECTED is handled, so the handler runs once per change.
            if (event.getStateChange() == ItemEvent.SELECTED
                    && !disableSymItem) {
                Object object = event.getSource();
                if (object == orgChoice) {
                    orgChoice_ItemStateChanged();
                }
            }

        }
    }

    void orgChoice_ItemStateChanged() {

        setWaitCursor();
        // The no-choice entry has a null key, so choosing it disables OK and makes Cancel the
        // default. Any organisation id enables OK and makes it the default.
        Integer key = orgChoice.getSelectedKey();

        if (key != null) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
 
        setDefaultCursor();

    }
    // End orgChoice_ItemStateChanged()

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();

        }
    }

    void okBtn_Action() {

        String messageStr = getString("txt_consent_message");

        // Nothing runs unless the user answers yes; otherwise focus returns to Cancel.
        if (displayQuestionDlg(messageStr, 1) == JOptionPane.YES_OPTION) {

            doWaitCursor();

            busyPnl.setText(pleaseWaitStr);
            busyPnl.start(true);
            // Every control is locked while the worker runs, so a second insert cannot start and
            // the selection read by runProc cannot change.
            cancelBtn.setEnabled(false);
            removeDefaultBtn();
            okBtn.setEnabled(false);
            orgChoice.setEnabled(false);

            SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {

                @Override
                protected Integer doInBackground() {

                    // Runs off the event thread. It yields the inserted message count, or null
                    // when no organisation is selected or an SQL error occurred.
                    return runProc();
                    
                }

                @Override
                protected void done() {

                    // The cancelled call may still hold the old connection, so a fresh connection
                    // is opened and used to kill the old session id. The new session's id is then
                    // kept. Failures here are only logged. OK stays disabled, so the user must
                    // choose again.
                    if(isCancelled()) {
                        // Reconnect and kill the database session that was running the cancelled call
                        try {
                            initDBConn();
                            sessionUtilsDb = new SessionUtilsDb(dbConn);
                            sessionUtilsDb.killSession(sessionId);
                            sessionId = sessionUtilsDb.getSessionId();
                        } catch (Exception ex) {
                            logger.error(ex);
                        }
                        
                        busyPnl.stop();
                        doDefaultCursor();
                        
                        cancelBtn.setEnabled(true);
                        okBtn.setEnabled(false);
                        orgChoice.setEnabled(true);
                        
                        setDefaultBtn(cancelBtn);
                    } else {
                        // get() returns runProc's value, and commit runs whenever get() does not
                        // throw, including when the value is null. Only a non-null count is
                        // reported. For example, a count of 12 commits and shows txt_message_done
                        // with "12".
                        Integer noOfMessage = null;
                        
                        busyPnl.stop();
                        doDefaultCursor();
                        
                        try {
                            noOfMessage = get();
                            dbConn.commit();
                        } catch (InterruptedException | ExecutionException
                                | SQLException e) {
                            logger.debug(e.toString());
                            displayExceptionDlg(e);
                        }

                        if(noOfMessage != null) {
                            
                            displayInfoDlg(getString("txt_message_done", 
                                    noOfMessage.toString()));

                        }
                        
                        cancelBtn.setEnabled(true);
                        okBtn.setEnabled(true);
                        orgChoice.setEnabled(true);
                        setDefaultBtn(cancelBtn);
                    }
                    
                }
            };

            // The busy panel receives the worker before it starts.
            busyPnl.setworker(worker);
            worker.execute();

        } else {
            
            setDefaultBtn(cancelBtn);
            requestFocusInWindow(cancelBtn);

        }

    }
    // End okBtn_Action()
    
    Integer runProc() {
        
        Integer orgId;
        
        // Read here rather than passed in; the controls are locked, so it still matches the
        // confirmed selection.
        orgId = orgChoice.getSelectedKey();

        if (orgId == null)
            return null;

        try {

            Integer noOfMessage = borrower.insertConsentMessage(orgId);
            return noOfMessage;

        } catch (SQLException e) {

            // Codes 28 and 31 are the killed-session outcomes noted inline and are only logged.
            // Other errors are shown through invokeLater, because this code runs on the worker
            // thread and dialogs belong on the event thread.
            if (e.getErrorCode() == 28) { // session killed
                logger.info("Session killed successfully");
            } else if (e.getErrorCode() == 31) { // session marked for kill
                logger.info("Session marked for kill");
            } else {
                final SQLException ex = e;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        displayExceptionDlg(ex);
                    }
                });
            }
            
            // Every error path returns null, so done() shows no count dialog.
            return null;
        }
        
    }
    
    private void doWaitCursor() {

        // Set directly on this frame and left on until done() calls doDefaultCursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
    }
    
    private void doDefaultCursor() {
        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
    
    void cancelBtn_Action() {

        setWaitCursor();
        // canClose always returns true, so Cancel always closes the frame.
        if (canClose())
            close();
        setDefaultCursor();

    }
    // End cancelBtn_Action

}
// End class InsertConsentMessageFrame
