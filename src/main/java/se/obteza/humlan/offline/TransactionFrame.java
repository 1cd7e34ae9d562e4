/*
 * A Swing window where the user picks a branch and a date, loads the offline transaction log rows
 * for that pair into a four-column table, and inspects the selected row in read-only detail
 * fields. The constructor first opens the database connection through initBTJ. It then builds the
 * table and layout, fills the branch combo box and sets a default date. Document, item and focus
 * listeners, attached last, enable the search button only while a branch and a valid date are both
 * set, and they move the default button between search and close. A selection change in the table
 * arrives as a property change that copies the chosen row into the detail fields.
 */
package se.obteza.humlan.offline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.offline.OfflineLog;
import se.obteza.humlan.database.offline.OfflineLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class TransactionFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Column indexes shared by the header array in initTexts and the switch in getValueAt. The
     * width list in createOfflineLogTable is positional, so it must follow this same order.
     */
    private static final int COL_TRANSTYPE = 0;
    private static final int COL_LABEL = 1;
    private static final int COL_ERRORMESSAGE = 2;
    private static final int COL_TITLE = 3;
    /**
     * Sizes the header array, so it must stay one more than the highest column index.
     */
    private static final int NO_OF_COL = 4;

    /**
     * Branch id to name table loaded by updateOrgChoice and handed to the combo box.
     */
    private OrderedTable<Integer, String> orgOrdTab;
    private String noChoiceMadeStr;

    /**
     * Log query object built on dbConn in initBTJ and used only by the search.
     */
    private OfflineLog offlineLog;

    //*************************************************************************************
    //* GUI
    //*************************************************************************************
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private JLabel dateLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JButton closeBtn = new DefaultActionButton();
    private JButton searchBtn = new DefaultActionButton();
    private DateJTextField dateTxtFld = new DateJTextField(this, 1);
    private BookitJTextField labelTxtFld = new BookitJTextField();
    private BookitJTextField titleTxtFld = new BookitJTextField();
    private BookitJTextField errorTxtFld = new BookitJTextField();
    private BookitJTextField sosecnoTxtFld = new BookitJTextField();
    private BookitJTextField cardTxtFld = new BookitJTextField();
    private JLabel labelLbl = new JLabel();
    private JLabel titleLbl = new JLabel();
    private JLabel errorLbl = new JLabel();
    private JLabel sosecLbl = new JLabel();
    private JLabel cardLbl = new JLabel();
    /**
     * The model is created first so that the table can wrap it. Searches replace the model's data
     * and never the table.
     */
    BookitJTable<Integer, OfflineLogCon> offlineLogTable;
    OrderedTableModel<Integer, OfflineLogCon> offlineLogTableModel;
    private String[] offlineLogHeaders;

    /**
     * TransactionFrame Constructor.
     * @throws BTJCreateFrameException
     * @throws ConnectionException
     * @throws SQLException
     */
    public TransactionFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Must run before anything else, because it creates dbConn and offlineLog, which the
        // search depends on.
        initBTJ();

        offlineLogTableModel = createOfflineLogTableModel();
        offlineLogTable = createOfflineLogTable(offlineLogTableModel);

        //Organisation
        setLayout(new MigLayout("fill"));
        // Main panel 1
        JPanel headPanel = new JPanel(new MigLayout("ins 0"));
        headPanel.add(orgLbl, "gapafter 10");
        orgLbl.setFont(boldFontS);
        headPanel.add(orgChoice, "gapafter 20");
        headPanel.add(dateLbl, "gapafter 10");
        dateLbl.setFont(boldFontS);
        headPanel.add(dateTxtFld, "w 100!");
        add(headPanel, "wrap");
        
        // The table gets the growing space: at least 700 wide and 300 high, and it stretches with
        // the window.
        add(new JScrollPane(offlineLogTable), "w min:700:max, h min:300:max, push, grow, wrap");

        // Main panel 2
        JPanel mainPanel = new JPanel(new MigLayout("ins 0"));
        mainPanel.add(sosecLbl, "w 100!, gapafter 10");
        mainPanel.add(sosecnoTxtFld, "pushx, growx, wrap");
        mainPanel.add(cardLbl, "w 100!, gapafter 10");
        mainPanel.add(cardTxtFld, "pushx, growx, wrap");
        mainPanel.add(labelLbl, "w 100!, gapafter 10");
        mainPanel.add(labelTxtFld, "pushx, growx, wrap");
        mainPanel.add(titleLbl, "w 100!, gapafter 10");
        mainPanel.add(titleTxtFld, "pushx, growx, wrap");
        mainPanel.add(errorLbl, "w 100!, gapafter 10");
        mainPanel.add(errorTxtFld, "pushx, growx, wrap");
        add(mainPanel, "push, grow, wrap");
        
        // Button panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(searchBtn);
        buttonPanel.add(closeBtn);
        add(buttonPanel, "align right");

        
        // The detail fields are display only. offlineLogTable_itemStateChanged fills them, and
        // clearList or an empty selection blanks them.
        sosecnoTxtFld.setEditable(false);
        cardTxtFld.setEditable(false);
        labelTxtFld.setEditable(false);
        titleTxtFld.setEditable(false);
        errorTxtFld.setEditable(false);

        // The combo box is filled before the listeners are attached below, so removing and adding
        // items here does not run the enable check.
        updateOrgChoice();

        //Date
        try {
            // Setting the date also happens before the document listener exists, so it does not
            // enable search. If the lookup fails, a dialog is shown and the field stays empty.
            dateTxtFld.setText(Validate.formatDate(GlobalInfo.getDate()));
        } catch (SQLException sE) {   
            displayExceptionDlg(sE);
        }

        // Måste synkas med GUI-funktioner.
        setCloseBtn(closeBtn);    // Button to press when using CTRL-w
        setCancelBtn(closeBtn);   // Button to press when pressing ESC
        // Search starts disabled because the enable checks only run on later edits of the branch
        // or the date.
        searchBtn.setEnabled(false);
        // Close is the Enter target until a branch and a valid date make search the default.
        setDefaultBtn(closeBtn);


        // Setup listeners
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        SymFocus symFocus = new SymFocus();
        dateTxtFld.addFocusListener(symFocus);
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        // The listener is given the field it watches, and SymText only acts when that field is
        // dateTxtFld.
        dateTxtFld.getDocument().addDocumentListener(new SymText(dateTxtFld));

        // ***************************************************************************
        // * Pack the contents of this frame
        // ***************************************************************************
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Packing is queued on the event thread so that the frame is sized after
                // construction completes, and focus then starts on the branch choice.
                pack();
                orgChoice.requestFocusInWindow();
            }
        });        
    }

    /**
     * Sets strings of the special components from the current language file.
     * Must be called whenever the language changed.
     */
    @Override
    public void initTexts() {
        // Text of the null-key prompt entry that updateOrgChoice puts first in the combo box.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        orgLbl.setText(getString("lbl_loan_unit"));
        dateLbl.setText(getString("lbl_date"));
        closeBtn.setText(getString("btn_close"));
        searchBtn.setText(getString("btn_update"));
        
        // The header array is rebuilt on each call. Entries are placed by column constant, not in
        // call order, so the display order is type, label, message, title.
        offlineLogHeaders = new String[NO_OF_COL];
        offlineLogHeaders[COL_TRANSTYPE] = getString("head_trans_type");
        offlineLogHeaders[COL_TITLE] = getString("head_title");
        offlineLogHeaders[COL_LABEL] = getString("head_label");
        offlineLogHeaders[COL_ERRORMESSAGE] = getString("head_message");
        
        sosecLbl.setText(getString("lbl_soc_sec_no"));
        cardLbl.setText(getString("lbl_borr_card_id"));
        labelLbl.setText(getString("lbl_label_no"));
        errorLbl.setText(getString("lbl_msg"));
        titleLbl.setText(getString("lbl_title"));
    }
    
    /**
     * This method initializes the database connection.
     * 
     * @throws SQLException
     * @throws ConnectionException
     * @throws BTJCreateFrameException
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The parent setup runs before the frame creates its own connection.
        super.initBTJ(); // Call BookitJFrame.initBTJ

        //Open a connection to the database and save it in the variable 'dbConn'.
        dbConn = new DBConn(this);
        // The log query shares the frame's connection.
        offlineLog = new OfflineLog(dbConn);
    }

    /**
     * The frame can always be closed.
     *
     * @return     Always true.
     */
    @Override
    public boolean canClose() {
        // There is no unsaved state, so closeBtn_actionPerformed always goes on to close.
        return true;
    }

    /**
     * Loads the offline log for the selected organisation and date.
     */
    void searchBtn_actionPerformed() {
        // The table and details are cleared first, so stale rows are gone even if the query then
        // throws.
        clearList();
        try {
            // This is non-null here, because the button is enabled only when a branch other than
            // the prompt is selected.
            Integer geOrgIdInt = orgChoice.getSelectedKey();
            OrderedTable<Integer, OfflineLogCon> loggList = offlineLog.getAllForOrgAndTransDate(geOrgIdInt, dateTxtFld.getDate());
            offlineLogTableModel.setData(loggList);
            // After loading, Enter goes back to closing, although search stays enabled for a
            // repeat query.
            setDefaultBtn(closeBtn);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    //*************************************************************************************
    //* PUBLICA OCH PRIVATA OCH HJÄLPMETODER
    //*************************************************************************************
    private void updateOrgChoice() {
        orgChoice.removeAllItems();
        //Add the default selection prompt ("--- none ---") to the line 0. First choice
        orgChoice.addItem(null, noChoiceMadeStr);
        try {
            //Add all branches to the choose organisation combo box.
            orgOrdTab = GlobalInfo.getAllBranchForOrg();
            orgChoice.addData(orgOrdTab);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Empties the table rows and all five detail fields. Used before each search.
     */
    private void clearList() {
        offlineLogTable.clear();
            sosecnoTxtFld.setText("");
            cardTxtFld.setText("");
            labelTxtFld.setText("");
            titleTxtFld.setText("");
            errorTxtFld.setText("");
    }

    //*********************************************************************
    //* EVENTHANTERARE
    //*********************************************************************
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // One listener serves both buttons and dispatches on the identity of the event source.
            Object object = event.getSource();
            if (object == searchBtn)
                searchBtn_actionPerformed();
            else if (object == closeBtn)
                closeBtn_actionPerformed();
        }
    }

    void closeBtn_actionPerformed() {
        // The same guard as any other close path, although canClose here always returns true.
        if (canClose())
            close();
    }

    private class SymText implements DocumentListener {
        private Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Shared by insert and remove events, so every keystroke or deletion in the date field
         * re-runs the enable check.
         */
        public void textValueChanged() {
            if (parentComponent == dateTxtFld) {
                dateTxtFld_textValueChanged();
            }
        }
        
        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }
        
        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }
        
        /**
         * Left empty because attribute changes do not alter the date text.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Enables the search button when a valid date and an organisation are chosen.
     */
    void dateTxtFld_textValueChanged() {
        // The empty check runs before isValidDate. For example, while a date is typed character by
        // character, search stays disabled until the text parses and a branch other than the
        // prompt is selected.
        boolean validDate = dateTxtFld.getText().length() > 0 && dateTxtFld.isValidDate();
        if (validDate && orgChoice.getSelectedKey() != null) {
            searchBtn.setEnabled(true);
            setDefaultBtn(searchBtn);
        } else {
            searchBtn.setEnabled(false);
            setDefaultBtn(closeBtn);
        }
    }
    
    private class SymFocus extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            // Temporary focus losses, such as switching to another window, keep the selection, so
            // returning to the window does not lose it.
            if (object == dateTxtFld && !event.isTemporary())
                dateTxtFld_focusLost();
        }
        
        @Override
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == dateTxtFld)
                dateTxtFld_focusGained();
        }
    }

    void dateTxtFld_focusGained() {
        // Selecting all lets a typed date replace the old one outright.
        dateTxtFld.selectAll();
    }

    void dateTxtFld_focusLost() {
        // Clears the selection and puts the caret at the start when focus truly leaves.
        dateTxtFld.select(0, 0);
    }
    
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            // A combo box change can deliver both a deselect and a select event. The check only
            // reads current state, so running it twice is harmless.
            if (object == orgChoice)
                orgChoice_itemStateChanged();
        }
    }

    /**
     * Enables the search button when an organisation and a valid date are chosen.
     */
    void orgChoice_itemStateChanged() {
        // This is the same rule as dateTxtFld_textValueChanged, with the conditions in the other
        // order. The two methods must stay in step, or the button state will depend on which
        // control changed last.
        boolean validDate = dateTxtFld.getText().length() > 0 && dateTxtFld.isValidDate();
        if (orgChoice.getSelectedKey() != null && validDate) {
            searchBtn.setEnabled(true);
            setDefaultBtn(searchBtn);
        } else {
            searchBtn.setEnabled(false);
            setDefaultBtn(closeBtn);
        }
    }

    /**
     * Shows the details of the selected log row.
     */
    void offlineLogTable_itemStateChanged() {
        // This is null when no row is selected, for example after clearList empties the table, and
        // the fields are then blanked.
        OfflineLogCon offlineLogCon = offlineLogTable.getSelectedObject();
        if (offlineLogCon != null) {
            sosecnoTxtFld.setText(offlineLogCon.soSecNoStr);
            cardTxtFld.setText(offlineLogCon.ciBorrCardIdStr);
            labelTxtFld.setText(offlineLogCon.labelStr);
            titleTxtFld.setText(offlineLogCon.titleInfoStr);
            errorTxtFld.setText(offlineLogCon.errorMessageStr);
        } else {
            sosecnoTxtFld.setText("");
            cardTxtFld.setText("");
            labelTxtFld.setText("");
            titleTxtFld.setText("");
            errorTxtFld.setText("");
        }
    }

    private BookitJTable<Integer, OfflineLogCon> createOfflineLogTable(BookitJTableModel<Integer, OfflineLogCon> model) {
        BookitJTable<Integer, OfflineLogCon> table = new BookitJTable<Integer, OfflineLogCon>(model);
        // Only the selection-change event has an effect. The Enter and data-modified names are
        // matched but do nothing.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    offlineLogTable_itemStateChanged();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // Widths follow column index: 80 for transaction type, 100 for label, 220 for message, 200
        // for title.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{80, 100, 220, 200}));
        table.toggleSorting(false);
        return table;
    }
        
    private OrderedTableModel<Integer, OfflineLogCon> createOfflineLogTableModel() {
        // The model starts with an empty ordered table and with offlineLogHeaders as they stand at
        // this point. setData later swaps in each search result.
        return new OrderedTableModel<Integer, OfflineLogCon>(new OrderedTable<Integer, OfflineLogCon>(), offlineLogHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                //Callback method for getting the individual
                //values of the JTable
                OfflineLogCon offlineLogCon;
                // A missing row yields null, which leaves every cell of that row blank.
                offlineLogCon = getAt(rowIndex);
                if (offlineLogCon == null) {
                    return null;
                }
                Object obj = null;
                // The cases map the column constants to row fields, so a reordered constant moves
                // its data and its header together.
                switch (columnIndex) {
                    case COL_TRANSTYPE :
                        obj = offlineLogCon.transTypeNameStr;
                        break;
                    case COL_LABEL :
                        obj = offlineLogCon.labelStr;
                        break;
                    case COL_ERRORMESSAGE :
                        obj = offlineLogCon.errorMessageStr;
                        break;
                    case COL_TITLE :
                        obj = offlineLogCon.titleInfoStr;
                        break;
                    // An index outside the four columns falls through and returns null.
                    default :
                }
                return obj;
            }
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The tooltip behaviour of the parent model is kept unchanged.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };    
    }
    
    
}
