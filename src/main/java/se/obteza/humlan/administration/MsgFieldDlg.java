/*
 * Dialog for choosing a message format, organisation and borrower category, and for switching each
 * field of that format between visible and hidden. The three combo boxes are filled from lookup
 * tables passed in by the parent frame. Each box starts with a "no choice made" entry, so a box
 * index is always the lookup position plus one. Field rows come from the database when a format is
 * picked in add mode, or from the supplied MsgFieldCon in modify mode. They are shown in a
 * sortable table, and each row's visible flag is flipped in place. The OK and Cancel buttons
 * return the collected data, or null, to the parent frame's dlgCallback together with the dialog
 * mode.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ge.MsgField;
import se.obteza.humlan.database.ge.MsgFieldCon;
import se.obteza.humlan.database.ge.MsgFieldDetailCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding or modifying the visible fields of a message format.
 */

public class MsgFieldDlg extends BookitJDialog {
    private static final long serialVersionUID = -8134848198859009735L;

    /**
     * Shared by every instance; used here only to log a failed row selection in
     * fillMsgFieldDetailMLst.
     */
    private static Logger logger = Logger.getLogger(MsgFieldDlg.class);

    // Table model column index
    private static final int COL_MSG_FIELD_SY_MSG_FIELD_NAME = 0;
    /**
     * Column of the Boolean visible flag; getValueAt returns the raw visiblebool for it.
     */
    private static final int COL_MSG_FIELD_VISIBLE = 1;

    /**
     * Window titles read in initTexts and applied by reInitiate and setDlgInfo according to the
     * dialog mode.
     */
    private String modifyTitleStr;
    private String addTitleStr;

    /**
     * Lookup tables passed in by the parent frame. setData and getData map between their positions
     * and the combo box indexes, so each must be the same collection, in the same order, that
     * filled its box.
     */
    private OrderedTable<Integer, String> borrCatOrdTab = null;
    private Vector<OrgCircCon> orgVec = null;
    private OrderedTable<Integer, String> msgTypeOrdTab = null;
    /**
     * Field rows of the current message format. modDetailBtn_ActionPerformed edits these objects
     * in place, and getData returns this table to the caller.
     */
    private OrderedTable<Integer, MsgFieldDetailCon> msgFieldDetailOrdTab = null;

    /**
     * Database access for field rules, rebuilt by initBTJ from the parent frame's connection.
     */
    private MsgField msgField = null;

    // Declare Labels
    private JLabel borrCatLbl = new JLabel();
    private JLabel msgTypeLbl = new JLabel();
    private JLabel depLbl = new JLabel();
    
    // Declare Choice menus
    private JComboBox<String> borrCatChoice = new JComboBox<String>();
    private JComboBox<String> msgTypeChoice = new JComboBox<String>();
    private JComboBox<String> depChoice = new JComboBox<String>();
    
    private String[] msgFieldDetailTableHeaders;
    private OrderedTableModel<Integer, MsgFieldDetailCon> msgFieldDetailTableModel;
    private BookitJTable<Integer, MsgFieldDetailCon> msgFieldDetailTable;
    // Declare buttons
    private JButton modDetailBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /**
     *
     * @param parent JFrame
     * @param modal boolean
     */
    public MsgFieldDlg(JFrame parent, boolean modal) {
        // initBTJOnce must come before initBTJ so that the OK and Cancel buttons are registered as
        // close and cancel buttons before anything else is set up.
        super(parent, modal);
        initBTJOnce();
        initBTJ();

        // The labels and combo boxes go down the left column, and the bordered detail panel spans
        // six rows to their right.
        setLayout(new MigLayout("fill"));
        // Init Border Bold Label
        msgTypeLbl.setFont(boldFontS);
        add(msgTypeLbl, "aligny top");
        // Init Table
        msgFieldDetailTableModel = createMsgFieldDetailTableModel();
        // The model is built before the table because the table is created around it.
        msgFieldDetailTable = createMsgFieldDetailTable(msgFieldDetailTableModel);
        // Init Border Panel
        JPanel msgFieldDetailPanel = new JPanel(new MigLayout("fill"));
        msgFieldDetailPanel.setBorder(BookitBorderFactory.createBorder());
        msgFieldDetailPanel.add(new JScrollPane(msgFieldDetailTable),
                "grow, pushx, w 250, h 300, wrap"); // hard-coded size for detail OrderedTable
        msgFieldDetailPanel.add(modDetailBtn, "align right");
        // Add Detail area
        add(msgFieldDetailPanel, "gapbefore 15, grow, spany 6, wrap"); // hard-coded gapbefore
        // Add Choice
        add(msgTypeChoice, "aligny top, wrap");
        depLbl.setFont(boldFontS);
        add(depLbl, "aligny top, wrap");
        add(depChoice, "aligny top, wrap");
        add(borrCatLbl, "aligny top, wrap");
        add(borrCatChoice, "aligny top, wrap");
        // Add Button Panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        // Add listeners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        modDetailBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        borrCatChoice.addItemListener(lSymItem);
        depChoice.addItemListener(lSymItem);
        msgTypeChoice.addItemListener(lSymItem);
        
        // Listeners are attached before pack, so later selections made by setData also go through
        // the item handlers.
        pack();
    }
    
    private OrderedTableModel<Integer, MsgFieldDetailCon> createMsgFieldDetailTableModel() {
        // The model starts with an empty OrderedTable and is given its rows later by
        // fillMsgFieldDetailMLst. The header array is whatever initTexts has stored by this point.
        return new OrderedTableModel<Integer, MsgFieldDetailCon>(new OrderedTable(), msgFieldDetailTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                MsgFieldDetailCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                // Column 0 shows the field name and column 1 the visible flag. Any other column
                // index gives null.
                switch (columnIndex) {
                    case COL_MSG_FIELD_SY_MSG_FIELD_NAME:
                        return item.syMsgFieldNameStr;
                    case COL_MSG_FIELD_VISIBLE:
                        return item.visiblebool;
                    default:
                        return null;
                }
            }
        };
    }

    private BookitJTable<Integer, MsgFieldDetailCon> createMsgFieldDetailTable(OrderedTableModel<Integer, MsgFieldDetailCon> model) {
        final BookitJTable<Integer, MsgFieldDetailCon> table = new BookitJTable<Integer, MsgFieldDetailCon>(model);
        // Widths 200 and 50 match the two columns: the field name and the visible flag.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {200, 50}));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        // Because sorting is on, view rows and model rows can differ, so
        // modDetailBtn_ActionPerformed converts the selected view row before firing its update.
        table.toggleSorting(true); // enable sorting
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Pressing Enter in the table works the same as clicking the modify button.
                // Selection-change events are received but not acted on.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    msgFieldDetailMLst_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                }
            }
        });
        
        return table;
    }

    /**
     * Called when displaying a new language set or when initiating textlabels.
     */
    @Override
    public void initTexts() {
        // Two headers: the field name column, and an empty heading for the visible flag column.
        msgFieldDetailTableHeaders = new String[2];
        msgFieldDetailTableHeaders[0] = getString("head_msg_type");
        msgFieldDetailTableHeaders[1] = "";

        borrCatLbl.setText(getString("lbl_borr_cat"));
        msgTypeLbl.setText(getString("lbl_msg_format"));
        depLbl.setText(getString("lbl_org"));

        modifyTitleStr = getString("title_mod_msg_field");
        addTitleStr = getString("title_add_msg_field");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        modDetailBtn.setText(getString("btn_modify"));
    }

    /**
     * Used for initializing objects created only once when displaying a new language set or repacking. These inits will typically not be changed even though the language set is changed.
     *  Caution: Call this message as the first thing in the constructor due to several of the other initXxx() use objects built in this message.
     */
    private void initBTJOnce() {
        // Registers these buttons with the base dialog as its close and cancel buttons.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }
    
    /**
     *  Used for initializing objects and variables, which needs to be recreated when displaying a new database. Also used to recreate object displaying information from the database.
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
        
        // Built after super.initBTJ, using the parent frame's current dbConn, so a new database
        // connection gets a fresh MsgField.
        msgField = new MsgField(parentFrame.dbConn);
    }

    /**
     * Handle Set Borrower Category from Main Form.
     *
     * @param borrCatOrdTab OrderedTable<Integer, String>
     */
    public void setBorrCat(OrderedTable<Integer, String> borrCatOrdTab) {
        // The table is kept so that setData and getData can turn box indexes back into keys.
        this.borrCatOrdTab = borrCatOrdTab;
        borrCatChoice.removeAllItems();
        // The placeholder takes index 0, so each category appears at its table position plus one.
        // A null table leaves only the placeholder.
        borrCatChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        if (borrCatOrdTab != null) {
            Iterator<String> it = borrCatOrdTab.getValues();

            while (it.hasNext()) {
                borrCatChoice.addItem(it.next());
            }
        }
    }

    /**
     * Handle Set Organisation from Main Form.
     *
     * @param orgVec Vector<OrgCircCon>
     */
    public void setDep(Vector<OrgCircCon> orgVec) {
        // The vector is kept for getIndexOfOrg and getData. Organisation names are listed in
        // vector order after the placeholder at index 0.
        this.orgVec = orgVec;
        depChoice.removeAllItems();
        depChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        
        if (orgVec != null) {
            OrgCircCon orgCircCon = null;
            Iterator<OrgCircCon> it = orgVec.iterator();
            
            while (it.hasNext()) {
                orgCircCon = it.next();
                depChoice.addItem(orgCircCon.geOrgNameStr);
            }
        }
    }

    /**
     * Handle Set Message Types from Main Form.
     *
     * @param msgTypeOrdTab OrderedTable<Integer, String>
     */
    public void setMessageTypes(OrderedTable<Integer, String> msgTypeOrdTab) {
        this.msgTypeOrdTab = msgTypeOrdTab;
        msgTypeChoice.removeAllItems();
        // Index 0 is the placeholder. msgTypeChoice_itemStateChanged treats that index as no
        // format and clears the field rows.
        msgTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        
        if (msgTypeOrdTab != null) {
            Iterator<String> it = msgTypeOrdTab.getValues();
            
            while (it.hasNext()) {
                msgTypeChoice.addItem(it.next());
            }
        }
    }

    /**
     * Get all message detail rules from the database.
     *
     * @param syGeMsgFormIdInt Integer
     * @throws SQLException
     */
    private void getMsgFieldDetailRules(Integer syGeMsgFormIdInt)
            throws SQLException {
        // Replaces the current rows with the rules stored for the given format. Any visible flags
        // toggled before this are dropped.
        msgFieldDetailOrdTab = msgField.getAllMsgDetailRule(syGeMsgFormIdInt);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();

        // 0 = add mode, 1 = modify mode
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     *
     * @param data Object
     * @param type int
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        // Store data and mode
        super.setDlgInfo(data, type);
        
        // Add mode unlocks the three choices but keeps the table and modify button disabled until
        // a message format is picked. Focus moves later through invokeLater, after the dialog has
        // finished handling the current event.
        if (type == ADD) {
            setTitle(addTitleStr);
            borrCatChoice.setEnabled(true);
            msgTypeChoice.setEnabled(true);
            depChoice.setEnabled(true);
            msgFieldDetailTable.setEnabled(false);
            modDetailBtn.setEnabled(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    msgTypeChoice.requestFocusInWindow();
                }
            });
        } else if (type == MODIFY) {
            // Modify mode locks the three choices, so only the visible flags can change. The
            // modify button is enabled in the same deferred task that moves focus to the table.
            setTitle(modifyTitleStr);
            borrCatChoice.setEnabled(false);
            msgTypeChoice.setEnabled(false);
            depChoice.setEnabled(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    msgFieldDetailTable.requestFocusInWindow();
                    modDetailBtn.setEnabled(true);
                }
            });
        }
        // OK starts disabled in both modes. It is enabled only through enableOkBtn, by a choice
        // change or by toggling a field.
        okBtn.setEnabled(false);
        
        pack();
    }

    @Override
    public void handleError() {
        // Focus goes back to the message type choice after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                msgTypeChoice.requestFocusInWindow();
            }
        });
    }

    /**
     * Populates the dialog from the supplied data.
     *
     * @param data Object
     */
    @Override
    public void setData(Object data) {
        super.setData(data);
        // The rows are taken from the supplied data, so in modify mode they come from the caller
        // and not from the database.
        MsgFieldCon msgFieldCon = (MsgFieldCon) data;
        msgFieldDetailOrdTab = msgFieldCon.msgFieldOrdTab;
        
        if (borrCatOrdTab != null) {
            // The +1 moves past the placeholder. For example, a category at table position 2 is
            // selected at box index 3.
            borrCatChoice.setSelectedIndex(borrCatOrdTab.indexOf(msgFieldCon.ciBorrCatIdInt) + 1);
        } else {
            borrCatChoice.setSelectedIndex(0);
        }
        
        if (orgVec != null) {
            // getIndexOfOrg returns -1 for a null id, which selects index 0 ("no choice made"). An
            // unknown id gives orgVec.size(), which also selects index 0 here.
            int orgIndex = getIndexOfOrg(msgFieldCon.geOrgIdInt);
            depChoice.setSelectedIndex(orgIndex < orgVec.size() ? orgIndex + 1 : 0);
        } else {
            depChoice.setSelectedIndex(0);
        }
        
        if (msgTypeOrdTab != null) {
            msgTypeChoice.setSelectedIndex((msgTypeOrdTab.indexOf(msgFieldCon.syGeMsgFormIdInt) + 1));
        } else {
            msgTypeChoice.setSelectedIndex(0);
        }
        
        // A null id matches no row, so after the table is filled the first row ends up selected.
        fillMsgFieldDetailMLst(null);
    }

    /**
     * Get index of the organisation with supplied organisation id.
     *
     * @param id Integer
     * @return index of the organisation with supplied organisation id, -1 if id is null
     *         and the number of organisations if it is not found.
     */
    private int getIndexOfOrg(Integer id) {
        // -1 is kept only for a null id. Otherwise the loop counts positions: for example, a match
        // at the third organisation returns 2, and no match returns orgVec.size().
        int index = -1;

        if (id != null) {
            index = 0;
            Iterator<OrgCircCon> it = orgVec.iterator();
            OrgCircCon orgCircCon = null;
            
            while (it.hasNext()) {
                orgCircCon = it.next();
                
                if (id.equals(orgCircCon.geOrgIdInt)) {
                    return index;
                }
                
                index++;
            }
            return index ;
        }
        
        return index;
    }

    /**
     * Collects the selections of the dialog into its data.
     *
     * @return Object
     */
    @Override
    public Object getData() {
        MsgFieldCon msgFieldCon = (MsgFieldCon) data;
        msgFieldCon.msgFieldOrdTab = msgFieldDetailOrdTab;
        // Each box index minus one gives back the lookup position. For example, box index 3 reads
        // the key at position 2. This relies on the placeholder always being at index 0.
        msgFieldCon.ciBorrCatIdInt = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex() - 1);
        
        OrgCircCon orgCircCon = orgVec.get(depChoice.getSelectedIndex() - 1);
        msgFieldCon.geOrgIdInt = orgCircCon.geOrgIdInt;
        msgFieldCon.syGeMsgFormIdInt = msgTypeOrdTab.getKeyAt(msgTypeChoice.getSelectedIndex() - 1);
        
        return msgFieldCon;
    }

    /**
     * Fill the message detail OrderedTable.
     *
     * @param selectedId Integer
     */
    private void fillMsgFieldDetailMLst(Integer selectedId) {
        // The model is emptied first. A null rule table therefore leaves the table empty and does
        // not change the modify button.
        msgFieldDetailTableModel.clear();
        
        if (msgFieldDetailOrdTab != null) {
            int selectedRow = 0;
            // The rows are copied under new keys 0, 1, 2 and so on, in the source table's order.
            // The same MsgFieldDetailCon objects are kept, so edits made through the table show up
            // in msgFieldDetailOrdTab.
            OrderedTable<Integer, MsgFieldDetailCon> orderedTable = new OrderedTable<Integer, MsgFieldDetailCon>();
            int row = 0;
            Iterator<MsgFieldDetailCon> it = msgFieldDetailOrdTab.getValues();
            MsgFieldDetailCon msgFieldDetailCon;
            while (it.hasNext()) {
                msgFieldDetailCon = it.next();
                orderedTable.put(row, msgFieldDetailCon);
                // The row whose field id equals selectedId gets the selection. For example, if the
                // second of three rows matches, row 1 is selected, and with no match row 0 stays.
                if (msgFieldDetailCon.syMsgFieldIdInt.equals(selectedId)) {
                    selectedRow = row;
                }
                row++;
            }
            msgFieldDetailTableModel.setData(orderedTable);
            int size = msgFieldDetailOrdTab.size();
            // An empty table disables the modify button. Otherwise the chosen row is clamped to
            // the last row and selected, and the button is enabled. A failure to select is only
            // logged.
            if (size == 0) {
                enableDetailMod(false);
            } else if (selectedRow >= 0) {
                if (selectedRow >= size) {
                    selectedRow = size - 1;
                }
                try {
                    msgFieldDetailTable.changeSelection(selectedRow, selectedRow);
                    enableDetailMod(true);
                } catch (Exception e) {
                    logger.warn(e);
                }
            }
        }
    }

    private void enableDetailMod(boolean state) {
        // Returns at once when the button already has the requested state.
        if ((state && modDetailBtn.isEnabled()) || (!state && !modDetailBtn.isEnabled())) {
            return;
        }
        
        modDetailBtn.setEnabled(state);
    }

    /**
     * Enable or disable Ok button after evaluating data
     *
     * @param state boolean
     */
    private void enableOkBtn(boolean state) {
        // Returns early when the button already matches state, so the placeholder check below runs
        // only when the state would change.
        if ((state && okBtn.isEnabled()) || (!state && !okBtn.isEnabled())) {
            return;
        }

        // Make sure no choice is 'No choice made'
        if (msgTypeChoice.getSelectedIndex() == 0 || depChoice.getSelectedIndex() == 0) {
            okBtn.setEnabled(false);
        } else {
            okBtn.setEnabled(state);
        }
    }

    /**
     * <b>SymAction</b> Class takes care of action events for Buttons, ActionLists and ActionMenus
     * and therefore implements <code>ActionListener</code>.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Dispatches by comparing the event source with each button.
            Object object = event.getSource();
            
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == modDetailBtn) {
                modDetailBtn_ActionPerformed();
            }
        }
    }

    /**
     * <b>SymItem</b> Class takes care of item events for Choice menus
     * and therefore implements <code>ItemListener</code>.
     */
    private class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            // Dispatches by comparing the source with each component that may send an item event.
            Object object = event.getSource();
            
            if (object == msgFieldDetailTable) {
                msgFieldDetailMLst_itemStateChanged(event);
            } else if (object == borrCatChoice) {
                borrCatChoice_itemStateChanged();
            } else if (object == depChoice) {
                depChoice_itemStateChanged();
            } else if (object == msgTypeChoice) {
                msgTypeChoice_itemStateChanged();
            }
        }
    }

    /*
     ****************************************************************
     ***                     Buttons                              ***
     ****************************************************************
     */
    
    void okBtn_Action() {
        // getData is called first, so the dialog's data object already holds the current
        // selections and rows when the parent gets it, together with the dialog mode.
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
        // Null data, together with the mode, tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType());
    }
    
    // *************************** End Buttons *******************************
    
    void modDetailBtn_ActionPerformed() {
        // A row of -1, meaning nothing is selected, does nothing.
        int row = msgFieldDetailTable.getSelectedRow();
        if (row >= 0) {
            MsgFieldDetailCon tData = msgFieldDetailTable.getSelectedObject();
            // Flips the flag on the shared row object and marks it as updated, so the caller can
            // tell changed rows from the rest.
            tData.visiblebool = !tData.visiblebool;
            tData.updatedbool = true;
            int rowInModel = msgFieldDetailTable.convertRowIndexToModel(row);
            // The model row, not the view row, is repainted, because sorting can reorder the view.
            msgFieldDetailTableModel.fireTableRowsUpdated(rowInModel, rowInModel);
            enableOkBtn(true);
        }
    }
    
    // ************************** ActionList/Choice **************************
    
    void msgFieldDetailMLst_actionPerformed() {
        // Enter in the table runs the same toggle code as clicking the modify button.
        modDetailBtn.doClick();
    }

    private void msgFieldDetailMLst_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            enableDetailMod(true);
        } else if (event.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            enableDetailMod(false);
        }
    }

    void msgTypeChoice_itemStateChanged() {
        int index = msgTypeChoice.getSelectedIndex();
        
        // A real format maps back to its key at index - 1. In add mode its rules are loaded from
        // the database and shown with the first row selected. In modify mode the rows from setData
        // are kept.
        if (index > 0) {
            Integer msgTypeIdInt = msgTypeOrdTab.getKeyAt(index - 1);
            try {
                // Detail rules are only loaded in add mode
                if (getDialogType() == ADD) {
                    getMsgFieldDetailRules(msgTypeIdInt);
                    fillMsgFieldDetailMLst(null);
                }
                
                msgFieldDetailTable.setEnabled(true);
                enableOkBtn(true);
            } catch (SQLException e) {
                // A database error is shown in a dialog. The table and OK button are left as they
                // were.
                displayExceptionDlg(e);
            }
        } else {
            // The placeholder clears the rows and disables the table, the modify button and the OK
            // button.
            msgFieldDetailOrdTab = null;
            msgFieldDetailTable.setEnabled(false);
            enableDetailMod(false);
            enableOkBtn(false);
            fillMsgFieldDetailMLst(null);
        }
    }

    void depChoice_itemStateChanged() {
        int index = depChoice.getSelectedIndex();
        
        // Any real organisation asks for OK to be enabled. The placeholder disables it.
        if (index != 0) {
            enableOkBtn(true);
        } else {
            enableOkBtn(false);
        }
    }

    void borrCatChoice_itemStateChanged() {
        // Any category change asks for OK to be enabled. enableOkBtn still keeps it disabled while
        // the format or organisation is on its placeholder.
        enableOkBtn(true);
    }

    /**
     * This method is not implemented.
     * @param handler JPanel
     */
    @Override
    public void setHandler(JPanel handler) {
    }
}
