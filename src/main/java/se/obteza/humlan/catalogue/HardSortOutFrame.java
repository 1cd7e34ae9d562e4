/*
 * Sorts out copies by label number, typed in or read by RFID, and lists each copy that was
 * handled. Every entry in the label field calls Copy.sortOut at level 1, or at level 2 when the
 * "remove totally" box is ticked, then adds a row with the label and main entry. If sortOut
 * returns a message, the user may delete the catalogue record as well. All database work goes
 * through the DBConn created in initBTJ and is committed when the close button is pressed.
 * RFIDManager is started in DISCARD mode on the label field and is told after each attempt whether
 * the sort-out went through.
 */
package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class HardSortOutFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Passed on the first sortOut call; the retry after error 50825 passes 0 in this position
     * instead.
     */
    private static final int CHECK_FLAG_AT_SORT_OUT = 1;
    private static final int COL_LABEL = 0;
    private static final int COL_MAIN_ENTRY = 1;

    /**
     * These two flags are passed as the last two arguments of every sortOut call.
     */
    private static final boolean DO_INDEX = true;
    private static final boolean SINGLE_SORT_OUT = false;

    /**
     * Both are created in initBTJ on the same connection, so their changes are committed together.
     */
    private Copy copy;
    private CaCatRec catRec;

    private JLabel lblNoLbl = new JLabel();
    private JTextField lblNoTxtFld = new JTextField(15);
    private BookitJTable<Integer, SortOutContainer> sortOutTable;
    private OrderedTableModel<Integer, SortOutContainer> sortOutTableModel;
    private String[] sortOutTableHeaders;
    private JButton closeBtn = new DefaultActionButton();
    private JCheckBox hardRemoveChkBox = new JCheckBox();
    /**
     * Callback that RFIDManager runs for a scan; it handles the field exactly as pressing Enter
     * does.
     */
    private RfidInvoke rfidInvoke;


    public HardSortOutFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        setLayout(new MigLayout("fill", "", "[]2[]"));
        // Called before the table exists, so the null check in initBTJ skips clearing it on this
        // first call.
        initBTJ();

        sortOutTableModel = createSortOutTableModel();
        sortOutTable = createSortOutTable(sortOutTableModel);
        sortOutTable.getColumnModel().getColumn(COL_LABEL).setPreferredWidth(
                150);
        // Caps the label column at 300 so most of the width goes to the main entry.
        sortOutTable.getColumnModel().getColumn(COL_LABEL).setMaxWidth(300);

        sortOutTable.getColumnModel().getColumn(COL_MAIN_ENTRY)
                .setPreferredWidth(400);


        JPanel northPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill",
                "", "0[]0"));
        northPanel.add(lblNoLbl, "align left, split 2");
        northPanel.add(lblNoTxtFld);
        northPanel.add(hardRemoveChkBox, "align right, wrap");
        add(northPanel, "growx, pushx, wrap");

        add(new JScrollPane(sortOutTable), "height 200, span, grow, push, wrap 4px");

        add(closeBtn, "spanx, align right");

        // Sets the tab order: label field, checkbox, then close button.
        addTabComponent(lblNoTxtFld);
        addTabComponent(hardRemoveChkBox);
        addTabComponent(closeBtn);
        
        pack();

        // Attach listeners
        SymFocus symFocus = new SymFocus();
        lblNoTxtFld.addFocusListener(symFocus);

        SymAction lSymAction = new SymAction();
        lblNoTxtFld.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);

        rfidInvoke = new RfidInvoke() {
            @Override
            public void invoke() {
                lblNoTxtFld_EnterHit();
            }
        };
        // Reads in multiple mode for the discard action and feeds scans into the label field
        // through rfidInvoke.
        RFIDManager.getInstance().setSelectionMode(SelectionModeEnum.MULTIPLE_MODE).
        setActionType(ActionTypeEnum.DISCARD).
        addTextField(lblNoTxtFld, rfidInvoke)
        .start();
    }


    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // A new connection is made each time initBTJ runs, and the copy and catalogue-record
        // objects are rebuilt on it.
        dbConn = new DBConn(this);

        copy = new Copy(dbConn);
        catRec = new CaCatRec(dbConn);

        lblNoTxtFld.setText("");

        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        
        // The table is null during construction; on later calls the old rows are cleared.
        if (sortOutTable != null) {
            sortOutTable.clear();
        } // end if

        lblNoTxtFld.requestFocusInWindow();

    } // end initBTJ


    /*
     * Sets all texts in the GUI.
     */
    @Override
    public void initTexts() {

        // Two headers, indexed by the column constants; the array is handed to the model when the
        // model is created.
        sortOutTableHeaders = new String[2];
        sortOutTableHeaders[COL_LABEL] = getString("head_lbl_no");
        sortOutTableHeaders[COL_MAIN_ENTRY] = getString("head_main_entry");

        lblNoLbl.setText(getString("lbl_label_no"));
        closeBtn.setText(getString("btn_close"));
        hardRemoveChkBox.setText(getString("txt_remove_copies_totally"));

    } // end initTexts


    private BookitJTable<Integer, SortOutContainer> createSortOutTable(
            OrderedTableModel<Integer, SortOutContainer> model) {

        BookitJTable<Integer, SortOutContainer> table = new BookitJTable<Integer, SortOutContainer>(
                model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();

                if ((propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))) {
                } else if ((propertyName
                        .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))) {

                } // end if
            } // end propertyChange
        });

        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 100, 314 }));
        // Lets the user select several rows at once.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.clearSelection();

        return table;
    } // end createSortOutTable


    private OrderedTableModel<Integer, SortOutContainer> createSortOutTableModel() {
        return new OrderedTableModel<Integer, SortOutContainer>(
                new OrderedTable<Integer, SortOutContainer>(),
                sortOutTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                SortOutContainer transData = getAt(rowIndex);
                // Rows with no data show as blank cells.
                if (transData == null) {
                    return null;
                } // end if

                switch (columnIndex) {
                case COL_LABEL:
                    return transData.labelNumber;

                case COL_MAIN_ENTRY:
                    return transData.mainEntry;

                default:
                    return null;
                } // end switch
            } // end getValueAt
        };
    } // end createSortOutTableModel


    @Override
    public Component getDefaultFocusComponent() {
        return lblNoTxtFld;
    }


    @Override
    public boolean canClose() {
        // Closing is never refused here, so okBtn_Action closes the frame whenever the commit
        // succeeds.
        return true;
    }


    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {

            Object object = event.getSource();

            if (object == lblNoTxtFld) {

                // A temporary focus loss, such as switching windows, keeps the current text
                // selection.
                if (!event.isTemporary()) {
                    lblNoTxtFld_LostFocus();
                } // end if
            } // end if
        } // end focusLost

        public void focusGained(FocusEvent event) {
            Object object = event.getSource();

            if (object == lblNoTxtFld) {
                lblNoTxtFld_GotFocus();
            }
        }
    } // end SymFocus


    void lblNoTxtFld_GotFocus() {
        // Selecting all lets the next typed or scanned label replace the old one.
        lblNoTxtFld.selectAll();
    }


    void lblNoTxtFld_LostFocus() {
        lblNoTxtFld.select(0, 0);
    }


    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == lblNoTxtFld) {
                lblNoTxtFld_EnterHit();
            } else if (object == closeBtn) {
                okBtn_Action();
            } // end if
        } // end actionPerformed
    } // end SymAction


    /**
     * Sorts out the label in the field. performRfid becomes true only after a sortOut call
     * returns, and the finally block reports it to RFIDManager on every exit, including the early
     * returns.
     */
    void lblNoTxtFld_EnterHit() {

        boolean performRfid = false;
        
        try {
            String lblNoStr = lblNoTxtFld.getText().trim();

            // Blank input returns at once, and RFIDManager is told false.
            if (lblNoStr.length() == 0) {
                return;
            }

            setWaitCursor();

            int removeLevel;
            // Check if hard or soft removal
            if (hardRemoveChkBox.isSelected()) {
                // 2 means the copy is removed totally; 1 is the normal sort-out.
                removeLevel = 2;
            } else {
                removeLevel = 1;
            } // end if

            try {
                Vector<Object> v = null;

                try {
                    v = copy.sortOut(lblNoStr, removeLevel,
                            CHECK_FLAG_AT_SORT_OUT, DO_INDEX, SINGLE_SORT_OUT);
                    // v contains:
                    // v.elementAt(0) = main entry
                    // v.elementAt(1) = message to confirm, empty if none
                    // v.elementAt(2) = cat record id
                    performRfid = true;
                } catch (SQLException sE) {
                    // Error 50825 asks the user whether to go on. Yes repeats the call with the
                    // check flag set to 0; any other answer restores the cursor and returns
                    // without adding a row.
                    if (sE.getErrorCode() == 50825) {
                        // Give option to continue without the check or cancel
                        int n = displayQuestionDlg(sE.getMessage(), 1);
                        if (n != JOptionPane.YES_OPTION) {
                            setDefaultCursor();
                            toFront();
                            return;
                        } // end if
                        v = copy.sortOut(lblNoStr, removeLevel, 0, DO_INDEX,
                                SINGLE_SORT_OUT);
                        performRfid = true;
                    } else {
                        // Other database errors reach the outer catch, which shows them.
                        throw sE;
                    }
                }

                // Elements 0 and 1 are converted with toString, so sortOut must return both.
                String mainEntryStr = v.elementAt(0).toString();
                String messageStr = v.elementAt(1).toString();

                int row;
                // The new row's key is the current row count. With three rows, the key is 3 and
                // row 3 is then selected.
                row = sortOutTable.getNumberOfRows();
                SortOutContainer sortOutContainer = new SortOutContainer();
                sortOutContainer.labelNumber = lblNoStr;
                sortOutContainer.mainEntry = mainEntryStr;

                sortOutTable.addRow(Integer.valueOf(row), sortOutContainer);
                sortOutTable.changeSelection(row, 0);

                // Check with user if sort out check returned warning
                if (messageStr.length() != 0) {
                    // Give the option to delete the cat record or cancel
                    int n = displayQuestionDlg(messageStr, 1);
                    if (n == JOptionPane.YES_OPTION) {
                        setWaitCursor();
                        try {
                            // Element 2 is the record id. The first delete passes true; on error
                            // 51122 or 51090 the user is warned and, on yes, the delete is
                            // repeated with false.
                            catRec.delCatRec((Integer) v.elementAt(2),
                                    0, true);
                        } catch (SQLException sE) {
                            if (sE.getErrorCode() == 51122
                                    || sE.getErrorCode() == 51090) {
                                int resCR = 1;
                                if (sE.getErrorCode() == 51122) {
                                    // 51122 gets the periodical-year warning and 51090 gets the
                                    // reservations warning; resCR is overwritten in both branches.
                                    resCR = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                                } else {
                                    resCR = displayWarningDlg(getString("txt_question_delete_reservations"));
                                }
                                if (resCR == JOptionPane.YES_OPTION) { // Yes
                                    catRec.delCatRec((Integer) v
                                            .elementAt(2),
                                            0,
                                            false);
                                }
                            } else {
                                // Any other error goes to the outer catch; the row already added
                                // stays in the table.
                                throw sE;
                            }
                        }
                    } // end if
                } // end if

            } catch (SQLException sE) {
                // Shows the error, then continues to the refocus step below.
                setDefaultCursor();
                toFront();
                displayExceptionDlg(sE);
            } // end try/catch SQLException

            // Runs after the current event has been handled, then restores the cursor and focus
            // and selects the text, ready for the next label.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setDefaultCursor();
                    toFront();
                    lblNoTxtFld.requestFocusInWindow();
                    lblNoTxtFld.selectAll();
            }});
            
        } finally {
            // Runs even when an exception escapes, so the RFID manager always gets a result for
            // this attempt.
            RFIDManager.getInstance().performAction(this, performRfid);
        }
    } // end lblNoTxtFld_EnterHit


    /**
     * Commits everything sorted out in this session and then closes; if the commit fails, the
     * error is shown and the frame stays open.
     */
    void okBtn_Action() {
        try {
            // Commit failures are shown to the user, and the frame stays open.
            dbConn.commit();
        } catch (SQLException sE) {
            setDefaultCursor();
            toFront();
            displayExceptionDlg(sE);
            return;
        }

        if (canClose()) {
            close();
        }
    } // end okBtn_Action

    /**
     * One table row: the entered label number and the main entry returned by sortOut.
     */
    public class SortOutContainer {
        String labelNumber;
        String mainEntry;
    }

} // end class HardSortOutFrame
