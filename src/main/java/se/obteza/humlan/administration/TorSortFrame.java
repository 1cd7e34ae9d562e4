/*
 * Manages sort-bin rules. A frame lists rules filtered by organisation unit, department, location
 * and bin number, and lets the user add, edit and delete them through a TorSortDlg. Choices in the
 * three combo boxes and typing in the bin filter reach handlers through the Sym listener classes.
 * Those handlers refill the dependent choices and call getSortInfo, which builds the filter from
 * the selected indexes and reloads the table through Tor. Inserts, updates and deletes run on the
 * frame's DBConn without committing and only enable the save button. Save or OK then commits, and
 * a close with pending work asks whether to commit or roll back.
 */
package se.obteza.humlan.administration;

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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorSortCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Every change is held in the open transaction until it is committed or rolled back, so saveBtn's
 * enabled state is the only marker of uncommitted work.
 */
public class TorSortFrame
        extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(TorSortFrame.class);

    private Tor tor;
    private GeOrg geOrg;
    private TorSortDlg torSortDlg;

    /**
     * Departments of the selected organisation. Entry i is shown as depChoice item i+2, after the
     * all-values item and the "*" item. fillDepFilterChoice replaces it, and it is null when no
     * organisation is chosen or loading failed.
     */
    private IdCodeNameTable<Integer, String, String> depIdTable =
            new IdCodeNameTable<Integer, String, String>();
    /**
     * Locations of the chosen department. It maps to locChoice with the same two-item offset that
     * depIdTable uses for depChoice.
     */
    private IdCodeNameTable<Integer, String, String> locIdTable =
            new IdCodeNameTable<Integer, String, String>();

    /**
     * Branch entries keyed by id, loaded once in initBTJ. The table model uses it to show the name
     * of a rule's other pickup place, and it is also handed to each new dialog.
     */
    private OrderedTable<Integer, IdCodeNameCon> branchOrdTab;

    /**
     * Organisation units behind orgChoice. Element i is combo item i+1, because item 0 is the
     * no-choice entry, so every index lookup subtracts one.
     */
    private Vector<OrgCircCon> orgCircVec;
    /**
     * Units from getAllOverOrgUnit for the current organisation choice, given to the dialog when
     * it is created. It is null when no organisation is chosen or loading failed.
     */
    private Vector<OrgCircCon> dialogOrgCircVec;

    /**
     * Column indexes of the sort table. They index sortHeaders, sortHeadersTooltip and the switch
     * in getValueAt, and columns 7 to 9 are the three boolean columns that get tick renderers.
     */
    private static final int COL_ORG_CIRK_NAME  = 0;
    private static final int COL_DEP_NAME       = 1;
    private static final int COL_LOC_NAME       = 2;
    private static final int COL_SIGN           = 3;
    private static final int COL_TITLE_INFO     = 4;
    private static final int COL_DIFF_PICKUP    = 5;
    private static final int COL_SORT_BIN       = 6;
    private static final int COL_SORT_ILL       = 7;
    private static final int COL_SORT_RES       = 8;
    private static final int COL_SORT_DIFF_PICKUP = 9;

    /**
     * Length of both header arrays. It must match the number of COL_ constants and the ten
     * preferred widths set in createSortTable.
     */
    private static final int NO_OF_COL          = 10;

    /**
     * Dialog modes. showDlg passes them to TorSortDlg, and dlgCallback receives them back as its
     * type.
     */
    private static final int ADD_ACTION         = 0;
    private static final int UPDATE_ACTION      = 1;

    /**
     * Filter value sent to Tor.getSortInfo when "*" is chosen for department or location. A null
     * in the same place applies no filter on that field.
     */
    private static final Integer NO_VALUE       = new Integer(-1);

    // Placeholder shown for an empty value
    private static final String NULL_STRING     = "*";

    /**
     * Localised "all values" text, set in initTexts. It is the first item of depChoice and
     * locChoice and the resting text of the bin filter field, and getSortInfo compares against it.
     */
    String allValuesStr;

	/**
	 * Index last handled by orgChoice_itemStateChanged. A selection change sends both a deselect
	 * and a select event, and this check keeps the second event from repeating the work. It starts
	 * at -1 so the first real selection is always handled.
	 */
	private int lastSelectedint = -1;

    /**
     * Set by filterSortBinTxtFld_FocusLost while it writes the all-values text back, so SymText
     * skips the reload for that write.
     */
    boolean ignoreTextChangebool = false;
    boolean ignoreIllSortBinTextChangebool = false;
    boolean ignoreResSortBinTextChangebool = false;
    boolean ignoreDiffPickUpSortBinTextChangebool = false;
    boolean ignoreEditorSortBinTextChangebool = false;
    boolean ignoreEditorSignTextChangebool = false;
    boolean ignoreEditTitleInfoTextChangebool = false;
    TorSortCon selectedTorSortCon = null;

    private JPanel sortIllAndResBpnl = new JPanel();

    private JTextField filterSortBinTxtFld = new JTextField();

    private JComboBox<String> orgChoice = new JComboBox<String>();
    private JComboBox<String> depChoice = new JComboBox<String>();
    private JComboBox<String> locChoice = new JComboBox<String>();

    private AddJButton addBtn = new AddJButton();
    private EditJButton updateBtn = new EditJButton();
    private DeleteJButton removeBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private JLabel createdLbl = new JLabel();
    private JLabel changedLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField changedTxtFld = new BookitJTextField();

    /**
     * Rows are keyed by torSortBinIdInt. The table and its model are built in createTables before
     * the layout places the table in the scroll pane.
     */
    BookitJTable<Integer,TorSortCon> sortTable;
    OrderedTableModel<Integer, TorSortCon> sortTableModel;

    private String[] sortHeaders;
    private String[] sortHeadersTooltip;

    /**
     * Konstruktör
     */
    public TorSortFrame()
            throws SQLException,
                   ConnectionException,
                   BTJCreateFrameException {

        // initBTJ must run first, because it creates dbConn, tor and geOrg, which the fill methods
        // and handlers below use.
        initBTJ();
        createTables();
        /****************** Layoutstart ****************/
        setLayout(new MigLayout("fill"));
        setSize(1024,620);
        setMinWidth(1024);
        setMinHeight(620);

        changeMinWidthHeight();
        ensureMinSize();

        // Make a panel for sort info
        sortIllAndResBpnl.setLayout(new MigLayout("fill",
                "[149!]0[149!]0[149!]0[88!]0[149!]0[130!]0[65!]0[pref:pref:max]",
                "[pref!]0[pref:pref:max]"));
        sortIllAndResBpnl.setBorder(BorderFactory.createTitledBorder(""));

        // Row one holds the filters, with empty labels as spacers so that the bin filter lands in
        // the seventh column. Row two holds the table, spanning all eight columns.
        sortIllAndResBpnl.add(orgChoice, "w 149!");
        sortIllAndResBpnl.add(depChoice, "w 149!");
        sortIllAndResBpnl.add(locChoice, "w 149!");
        sortIllAndResBpnl.add(new JLabel(), "w 88!");
        sortIllAndResBpnl.add(new JLabel(), "w 149!");
        sortIllAndResBpnl.add(new JLabel(), "w 130!");
        sortIllAndResBpnl.add(filterSortBinTxtFld, "w 65!");
        sortIllAndResBpnl.add(new JLabel(), "growx, pushx, wrap");

        // Create scrollpane
        JScrollPane sortScrollPane =
        		new JScrollPane(sortTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sortIllAndResBpnl.add(sortScrollPane, "span 8, grow, push, wrap");

        // Add sortInfo to Frame
        add(sortIllAndResBpnl, "span 2, grow, push, wrap");

        JPanel buttonLeftPanel = new JPanel(new MigLayout("ins 0"));
        buttonLeftPanel.add(createdLbl);
        buttonLeftPanel.add(createdTxtFld, "w 200!, wrap");
        buttonLeftPanel.add(changedLbl);
        buttonLeftPanel.add(changedTxtFld, "w 200!, wrap");

        createdTxtFld.setEditable(false);
        changedTxtFld.setEditable(false);

        add(buttonLeftPanel, "align left");

        // Make a panel for buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(updateBtn);
        buttonPanel.add(removeBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");

        // The buttons are registered with BookitJFrame. Save starts disabled because nothing is
        // pending yet.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        enableSave(false);

        // Add is enabled once an organisation is chosen, and edit and delete once a table row is
        // selected.
        addBtn.setEnabled(false);
        updateBtn.setEnabled(false);
        removeBtn.setEnabled(false);

        // A load failure is only logged at debug level, and the frame still opens.
        try {
            fillOrgFilterChoice();
        } catch (SQLException sqle) {
            logger.debug("Exception: ", sqle);
        }

        // Disables the dependent filters until an organisation is chosen.
        initValues();

        // Register listeners
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        depChoice.addItemListener(lSymItem);
        locChoice.addItemListener(lSymItem);

        filterSortBinTxtFld.getDocument().addDocumentListener(new SymText(filterSortBinTxtFld));

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        removeBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        updateBtn.addActionListener(lSymAction);

        SymFocus symFocus = new SymFocus();
        filterSortBinTxtFld.addFocusListener(symFocus);

        // Queued on the event thread so that the focus request runs after construction has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });

    }

    public void initTexts() {
        // Column headers are indexed by the COL_ constants.
        sortHeaders = new String[NO_OF_COL];
        sortHeaders[COL_ORG_CIRK_NAME]    = getString("head_return_place");
        sortHeaders[COL_DEP_NAME]         = getString("head_department");
        sortHeaders[COL_LOC_NAME]         = getString("head_location");
        sortHeaders[COL_SIGN]             = getString("head_signum");
        sortHeaders[COL_TITLE_INFO]       = getString("head_main_entry");
        sortHeaders[COL_DIFF_PICKUP]      = getString("head_del_on");
        sortHeaders[COL_SORT_BIN]         = getString("head_sort_bin");
        sortHeaders[COL_SORT_ILL]         = getString("head_ill");
        sortHeaders[COL_SORT_RES]         = getString("head_reserv_mark");
        sortHeaders[COL_SORT_DIFF_PICKUP] = getString("head_diff_pickup");

        // Only four columns get a header tooltip; the other entries stay null.
        sortHeadersTooltip = new String[NO_OF_COL];
        sortHeadersTooltip[COL_TITLE_INFO]          = getString("head_main_entry");
        sortHeadersTooltip[COL_SORT_ILL]            = getString("head_ill2");
        sortHeadersTooltip[COL_SORT_RES]            = getString("head_requested");
        sortHeadersTooltip[COL_SORT_DIFF_PICKUP]    = getString("txt_other_del_on");

        saveBtn.setText(getString("btn_save"));
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        changedLbl.setText(getString("lbl_changed"));
        createdLbl.setText(getString("lbl_created"));
        allValuesStr = getString("txt_all_values");
    }

    public void initBTJ()
            throws SQLException,
                   ConnectionException,
                   BTJCreateFrameException {

        // Creates the DB connection and the Tor and GeOrg helpers that share it. It also loads the
        // branch table for the account organisation and organisation group.
        super.initBTJ();
        dbConn = new DBConn(this);
        tor = new Tor(dbConn);
        geOrg = new GeOrg(dbConn);
        branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
    }

    public void reInitiate() {
        // An open dialog is re-initiated together with the frame.
        super.reInitiate();
        if (torSortDlg != null) {
            torSortDlg.reInitiate();
        }
    }

    public boolean canClose() {
        // An enabled save button means uncommitted changes. Yes commits and No rolls back, and the
        // frame may close only if that succeeds. Any other answer keeps the frame open.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            
            if(answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                    return true;
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.NO_OPTION) {
                try {
                    dbConn.rollback();
                    return true;
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    void enableSave(boolean state){
        // Acts only when the state actually changes, so repeated calls with the same value do
        // nothing.
        if (state != saveBtn.isEnabled()) {
            saveBtn.setEnabled(state);
            if (state == false) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        saveBtn.requestFocusInWindow();
                    }
                });
            }
        }
    }

    /**
     * Kontrollera om en sträng är ett nummer med siffror 0 - 9 och minst en siffra
     * eller inte
     * @param tal Den sträng som skall kontrolleras
     * @return false om talet inte är ett nummer annars true
     */
    boolean isNumber(String tal) {
        // For "042" it returns true, and for "4 2" it returns false at the space. The length check
        // is needed because the loop alone would return true for "". tal must not be null.
        boolean answer = true;
        char[] number = tal.toCharArray();
        if(tal.length() == 0)
            return false;

        for (int i = 0; i < number.length; i++)
            if (!Character.isDigit(number[i])) {
                answer = false;
                break;
            }
        return answer;
    }

    private void initValues() {
        // Department, location and the bin filter stay disabled until orgChoice_itemStateChanged
        // receives an organisation.
        depChoice.setEnabled(false);
        locChoice.setEnabled(false);
        filterSortBinTxtFld.setText(allValuesStr);
        filterSortBinTxtFld.setEnabled(false);
    }

    private void fillOrgFilterChoice()
            throws SQLException {
        // Item 0 is the no-choice entry, followed by one item per element of orgCircVec in the
        // same order. This keeps the offset of one used in getSortInfo and
        // orgChoice_itemStateChanged.
        orgChoice.removeAllItems();
        orgCircVec = geOrg.getAllOrgUnit();
        orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        Iterator<OrgCircCon> it = orgCircVec.iterator();
        while (it.hasNext()) {
            OrgCircCon tempCon = it.next();
            // A unit without a unit id is listed by its organisation name alone.
            if (tempCon.unitIdInt == null) {
                orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));
                continue;
            }
            orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr));
        }
    }

    private void uppdateOrgCircVecForDialog(Integer geOrgIdInt, Integer unitIdInt) {
        // Loads the units that are handed to the next new dialog. A query error falls back to null
        // instead of propagating.
        if (geOrgIdInt != null) {
            try {
                dialogOrgCircVec = geOrg.getAllOverOrgUnit(geOrgIdInt, unitIdInt);
            } catch (SQLException sqle){
                dialogOrgCircVec = null;
            }
        } else {
            dialogOrgCircVec = null;
        }
    }

    private void fillDepFilterChoice(Integer geOrgAccountId) {
        // Location choices are reset and disabled first, because a change of organisation makes
        // the previous department's locations invalid.
        locChoice.removeAllItems();
        locChoice.addItem(allValuesStr);
        locChoice.addItem(NULL_STRING);
        locChoice.setEnabled(false);

        // A null id or a query error leaves depIdTable null, and the choice then offers only its
        // two fixed items.
        if (geOrgAccountId != null) {
            try {
                depIdTable = tor.getPremValues(geOrgAccountId);
            } catch (SQLException sqle) {
                depIdTable = null;
            }
        } else {
            depIdTable = null;
        }

        // Adding the first item to the emptied box selects it, which reaches
        // depChoice_itemStateChanged through SymItem.
        depChoice.removeAllItems();
        depChoice.addItem(allValuesStr);
        depChoice.addItem(NULL_STRING);

        if (depIdTable != null) {
            Enumeration<String> e = depIdTable.names();

            while (e.hasMoreElements()) {
                String x = e.nextElement();
                depChoice.addItem(x);
            }
        }

        // The two fixed items are always present, so more than two items means at least one
        // department was found.
        if (depChoice.getItemCount() > 2) {
            depChoice.setEnabled(true);
        } else
            depChoice.setEnabled(false);
    }

    /**
     * index is a position in depIdTable, already reduced by the two fixed combo items.
     */
    private void getAllFilterLocForDep(int index)
            throws SQLException {

        // Clears the previous table before it is replaced by the query result.
        locIdTable.removeAll();
        Integer depIdInt = depIdTable.getIdAt(index);
        locIdTable = tor.getLocForPrem(depIdInt);
        locChoice.removeAllItems();
        locChoice.addItem(allValuesStr);
        locChoice.addItem(NULL_STRING);

        Enumeration<String> e = locIdTable.names();
        while (e.hasMoreElements()) {
            locChoice.addItem(e.nextElement());
        }
    }

    void getSortInfo() {

        // Each null in these filter values means no filter on that field.
        Integer  geOrgIdInt = null;
        Integer  ciUnitIdInt = null;
        Integer  premIdInt = null;
        Integer  caLocIdInt = null;
        Integer  binInt = null;

        // Clearing first and disabling edit and delete means that an early return or a failed
        // query leaves an empty table with no stale selection.
        sortTable.clear();
        removeDefaultBtn();
        updateBtn.setEnabled(false);
        removeBtn.setEnabled(false);

        int index = orgChoice.getSelectedIndex();

        // With no organisation chosen, nothing is queried and the table stays empty.
        if(index == 0) // No organisation has been selected
            return;

        // -1 because of the no-choice item in choice
        OrgCircCon orgCircCon = orgCircVec.elementAt(index-1);
        geOrgIdInt = orgCircCon.geOrgIdInt;
        ciUnitIdInt = orgCircCon.unitIdInt;

        // For example, depChoice index 3 gives depIdTable.getIdAt(1), index 1 ("*") gives
        // NO_VALUE, and index 0 or -1 gives null.
        index = depChoice.getSelectedIndex();
        if (index > 1) {
            // (-2 because of the all-values item and "*" in choice)
            premIdInt = depIdTable.getIdAt(index - 2);
        } else if(index == 1) {
            // "*" selected
            premIdInt =  NO_VALUE;
        } else {
            premIdInt = null;
        }

        index = locChoice.getSelectedIndex();
        if (index > 1) {
            // (-2 because of the all-values item and "*" in choice)
            caLocIdInt = locIdTable.getIdAt(index - 2);
        } else if(index == 1) {
            // "*" selected
            caLocIdInt = NO_VALUE;
        } else {
            caLocIdInt = null;
        }

        // "12" becomes bin 12. The all-values text, empty text or "1a" give null, meaning no bin
        // filter.
        String binStr = filterSortBinTxtFld.getText();
        if (binStr.equals(allValuesStr) == false && isNumber(binStr)) {
            binInt = Integer.valueOf(binStr, 10);
        } else {
            binInt = null;
        }

        ignoreResSortBinTextChangebool = true;
        ignoreIllSortBinTextChangebool = true;
        ignoreDiffPickUpSortBinTextChangebool = true;
        ignoreEditorSignTextChangebool = true;
        ignoreEditTitleInfoTextChangebool = true;

        // On an SQL error, the error dialog is shown and the table stays cleared.
        try {
            OrderedTable<Integer,TorSortCon> sortOrdTab =
                    tor.getSortInfo(geOrgIdInt, ciUnitIdInt, premIdInt, caLocIdInt, binInt);
            sortTableModel.setData(sortOrdTab);
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
    }

    boolean sortDelete() {
        // Deletes the bin of the table's selected object on the open transaction. It returns false
        // after showing the error dialog.
        try {
            tor.sortDelete(sortTable.getSelectedObject().torSortBinIdInt);
            return true;
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
        }
    }

    /**
     * Sends the item events of the three filter combo boxes to their handlers.
     */
    private class SymItem implements ItemListener {

        public void itemStateChanged(ItemEvent event){

            Object object = event.getSource();
            if (object == orgChoice) {
                orgChoice_itemStateChanged();
            } else if (object == depChoice) {
                depChoice_itemStateChanged();
            } else if(object == locChoice) {
                locChoice_itemStateChanged();
            }
        }
    }

    /**
     * Sends button clicks to the matching handler, chosen by the event source.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if (object == addBtn) {
                addBtn_ActionPerformed();
            } else if (object == updateBtn) {
                updateBtn_ActionPerformed();
            } else if (object == removeBtn) {
                removeBtn_ActionPerformed();
            } else if (object == okBtn) {
                okBtn_ActionPerformed();
            } else if (object == cancelBtn) {
                cancelBtn_ActionPerformed();
            } else if (object == saveBtn) {
                saveBtn_ActionPerformed();
            }
        }
    }

    void addBtn_ActionPerformed(){
        showDlg(ADD_ACTION);
    }

    void updateBtn_ActionPerformed(){
        showDlg(UPDATE_ACTION);
    }

    void removeBtn_ActionPerformed(){
        // The delete runs in the open transaction, so enableSave(true) marks it as pending until
        // it is committed or rolled back. The table row is removed only after the database call
        // succeeds.
        int row = sortTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            try {
                tor.sortDelete(sortTable.getAt(row).torSortBinIdInt);
                sortTable.deleteRow(row);
                sortTable.requestFocusInWindow();
                enableSave(true);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            setDefaultCursor();
        }
    }

    void okBtn_ActionPerformed(){
        // If the commit fails, the frame stays open with the error shown.
        try {
            dbConn.commit();
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return;
        }
        close();
    }

    void cancelBtn_ActionPerformed(){
        // canClose asks about pending changes, and the frame closes only when it returns true.
        if(canClose())
            close();
    }

    @Override
    public void close() {
        // Closes any open dialog together with the frame.
        if (torSortDlg != null) {
            torSortDlg.close();
        }
        super.close();
    }

    void saveBtn_ActionPerformed() {
        // Commits the open transaction and then reloads, so the table shows what is now stored. If
        // the commit fails, the reload is skipped.
        try {
            dbConn.commit();
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return;
        }
        getSortInfo();
    }

    /**
     * Selects the bin filter text on entry and restores the all-values text on exit.
     */
    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event){
            Object object = event.getSource();
            if (object == filterSortBinTxtFld) {
                filterSortBinTxtFld_FocusLost();
            }
        }

        public void focusGained(FocusEvent event){

            Object object = event.getSource();
            if (object == filterSortBinTxtFld) {
                filterSortBinTxtFld_FocusGained();
            }
        }
    }

    private void filterSortBinTxtFld_textValueChanged() {
        // Numeric text reloads with that bin. Empty text or the all-values text reloads with no
        // bin filter. Any other text, such as "1a", triggers no reload, and the table keeps its
        // last result.
        String tempStr = filterSortBinTxtFld.getText();
        if ((tempStr.equals(allValuesStr) == false && tempStr.length() != 0)) {
            if (isNumber(tempStr)) {
                filterSortBinTxtFld.selectAll();
                // The reload is deferred until the document event has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getSortInfo();
                    }
                });
            }
        } else {
            filterSortBinTxtFld.selectAll();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getSortInfo();
                }
            });
        }
    }

    /**
     * parentComponent says which field the listener belongs to, and only the bin filter field is
     * handled.
     */
    private class SymText implements DocumentListener{
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
            if (parentComponent == filterSortBinTxtFld && ignoreTextChangebool == false) {
                filterSortBinTxtFld_textValueChanged();
            }
        }

        /**
         * A setText on a non-empty field produces a remove and then an insert, so both callbacks
         * check the ignore flag.
         */
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Fires only for attribute changes, which carry no text change here.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    void orgChoice_itemStateChanged() {

      int index = orgChoice.getSelectedIndex();
      // The select event for a new index does the work, and the deselect event, or a repeated
      // select of the same index, is skipped.
      if (index != lastSelectedint) {
          // Choosing the no-choice entry resets every filter, empties the table and disables all
          // three edit buttons.
          if(index == 0) {
              lastSelectedint = index;
              ignoreEditorSignTextChangebool = true;
              ignoreEditorSortBinTextChangebool = true;
              ignoreResSortBinTextChangebool = true;
              ignoreIllSortBinTextChangebool = true;
              ignoreDiffPickUpSortBinTextChangebool = true;
              filterSortBinTxtFld.setEnabled(false);
              // This setText is not guarded by ignoreTextChangebool, so SymText queues a
              // getSortInfo, which returns at once because orgChoice is at index 0.
              filterSortBinTxtFld.setText(allValuesStr);
              fillDepFilterChoice(null);
              uppdateOrgCircVecForDialog(null, null);
              ignoreEditTitleInfoTextChangebool = false;
              removeDefaultBtn();
              addBtn.setEnabled(false);
              updateBtn.setEnabled(false);
              removeBtn.setEnabled(false);
              sortTable.clear();
          } else {
              lastSelectedint = index;
              // Index minus one maps the combo item to its orgCircVec element. The departments and
              // the dialog's unit list follow the chosen organisation.
              OrgCircCon orgCircCon = orgCircVec.elementAt(index - 1);
              fillDepFilterChoice(orgCircCon.geOrgIdInt);
              uppdateOrgCircVecForDialog(orgCircCon.geOrgIdInt, orgCircCon.unitIdInt);
              filterSortBinTxtFld.setEnabled(true);
              addBtn.setEnabled(true);
              getSortInfo();
          }
      }
    }

    void depChoice_itemStateChanged() {
        setWaitCursor();
        try {
            int index = depChoice.getSelectedIndex();
            // Covers "all values", "*", and -1 while the box is being emptied. Locations are only
            // offered for a real department.
            if(index < 2) {
                // Do not allow search on location if Department hasn't been chosen
                locChoice.removeAllItems();
                locChoice.addItem(allValuesStr);
                locChoice.addItem(NULL_STRING);
                locChoice.setSelectedIndex(0);
                locChoice.setEnabled(false);
            } else {
                // Subtracts the two fixed items to get the department's position in depIdTable.
                getAllFilterLocForDep(depChoice.getSelectedIndex() - 2);
                locChoice.setEnabled(true);
            }
            // Reloads in both branches, so a department change always refilters the table.
            getSortInfo();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    void locChoice_itemStateChanged() {
        // A location change only needs a reload, because nothing depends on the location choice.
        setWaitCursor();
        getSortInfo();
        setDefaultCursor();
    }

    void sortTable_itemStateChanged() {

        // When a row is selected, its created and modified texts are shown and editing and
        // deleting are enabled. Without a selection, both buttons are disabled.
        if (sortTable.getSelectedRow() >= 0) {
            setWaitCursor();
            int row = sortTable.getSelectedRow();
            TorSortCon torSortCon = sortTable.getAt(row);

            changedTxtFld.setText(torSortCon.modifiedStr);
            createdTxtFld.setText(torSortCon.createdStr);

            removeBtn.setEnabled(true);
            updateBtn.setEnabled(true);

            setDefaultCursor();
        } else {
            removeDefaultBtn();
            removeBtn.setEnabled(false);
            updateBtn.setEnabled(false);
        }
    }

    void sortTable_actionPerformed() {
        // Enter in the table opens the edit dialog only when a row is selected, which is what
        // enables updateBtn.
        if(updateBtn.isEnabled())
            updateBtn.doClick();
    }

    void editorOrgChoice_itemStateChanged(){
    }

    void editorLocChoice_itemStateChanged() {
    }

    void filterSortBinTxtFld_FocusGained(){
        // Selecting all text lets typing replace the all-values text in one step.
        filterSortBinTxtFld.selectAll();
    }

    void filterSortBinTxtFld_FocusLost(){
        // An empty field falls back to the all-values text without a second reload. The empty text
        // already reloaded with no bin filter.
        if(filterSortBinTxtFld.getText().length() == 0) {
            ignoreTextChangebool = true;
            filterSortBinTxtFld.setText(allValuesStr);
            ignoreTextChangebool = false;
        }
        // Clears the selection that was made on focus gain.
        filterSortBinTxtFld.setSelectionEnd(0);
    }

    private void showDlg(int type) {
        int row = sortTable.getSelectedRow();
        // Adding needs no selection, but editing needs a selected row. Otherwise the call does
        // nothing.
        if ( (type == ADD_ACTION) ||
             (type == UPDATE_ACTION && row >= 0)
           ) {
            setWaitCursor();
            // The dialog's lists are set only when it is created. closeDlg discards the dialog, so
            // each new dialog gets the lists for the current organisation.
            if (torSortDlg == null) {
                torSortDlg = new TorSortDlg(this, false);
                torSortDlg.setOrgCircVec(dialogOrgCircVec);
                torSortDlg.setDepIdTable(depIdTable);
                torSortDlg.setBranchOrdTab(branchOrdTab);
            }
            switch(type) {
                case ADD_ACTION:
                    torSortDlg.setDlgInfo(null, type);
                    break;
                case UPDATE_ACTION:
                    // A clone is passed, so edits in the dialog change the table row only when
                    // dlgCallback applies them.
                    torSortDlg.setDlgInfo(sortTable.getAt(row).clone(), type);
                    break;
                default:
                    break;
            }
            torSortDlg.show();
        }
    }

    public void dlgCallback(Object data, int type){

        // Null data means the dialog was dismissed without a result, and it is only closed.
        if(data != null) {
            try {
                torSortDlg.setWaitCursor();
                TorSortCon con = (TorSortCon)data;
                switch(type){
                    case ADD_ACTION :
                        String titleInfoString = con.titleInfoStr;
                        // The "*" placeholder is stored as null for both title info and signum.
                        titleInfoString = NULL_STRING.equals(titleInfoString) ? null : titleInfoString;
                        String signumStr = con.signumStr;
                        signumStr = NULL_STRING.equals(signumStr) ? null : signumStr;
                        // Values in db are not allowed to be a NULL_STRING

                        Integer torSortIdInt =
                                tor.sortInsert(con.geOrgIdInt,
                                        con.ciUnitIdInt,
                                        con.boxint,
                                        con.illbool,
                                        con.resbool,
                                        con.bookingDiffPickUp,
                                        con.premisesIdInt,
                                        con.caLocIdInt,
                                        signumStr,
                                        titleInfoString,
                                        con.diffPickUpPlace);

                        con.torSortBinIdInt = torSortIdInt;
                        // Created and modified texts are built locally from the current time and
                        // user, and the row is added under the id returned by sortInsert.
                        con.createdStr =
                                Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());
                        con.modifiedStr =
                                Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());
                        sortTable.addRow(torSortIdInt, con);
                        enableSave(true);
                        break;
                    case UPDATE_ACTION :
                        // An update sends only the bin id, the title info and the bin number to
                        // the database.
                        titleInfoString = con.titleInfoStr;
                        titleInfoString = NULL_STRING.equals(titleInfoString) ? null : titleInfoString;

                        // Values in db are not allowed to be a NULL_STRING
                        tor.sortUpdate(con.torSortBinIdInt,
                                titleInfoString,
                                con.boxint);

                        con.modifiedStr =
                                Validate.formatCreateModInfo(GlobalInfo.getDateTime(), GlobalInfo.getUserId());
                        // Replaces the selected row. sortTable_itemStateChanged then refreshes the
                        // created and modified texts shown below the table.
                        sortTable.updateRow(con.torSortBinIdInt, sortTable.getSelectedRow(), con);
                        sortTable_itemStateChanged();
                        enableSave(true);
                        break;
                    default:
                        break;
                }
                closeDlg();
            } catch (SQLException e){
                // On failure the dialog stays open with its cursor reset and the error code set,
                // so handleError can react.
                torSortDlg.setDefaultCursor();
                torSortDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                torSortDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    private void closeDlg(){
        // Hides and closes the dialog, then drops the reference, so the next showDlg builds a
        // fresh one. Focus then returns to the table and the frame comes to the front.
        torSortDlg.setVisible(false);
        torSortDlg.setDefaultCursor();
        setDefaultCursor();
        if(torSortDlg != null) {
            torSortDlg.close();
            torSortDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sortTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    public void dlgCallback() {
        // When the dialog is still visible, the callback goes to it: it is brought to the front
        // and handles the error. Otherwise BookitJFrame handles it.
        if (torSortDlg != null && torSortDlg.isVisible()) {
            torSortDlg.setDefaultCursor();
            torSortDlg.toFront();
            torSortDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    private void createTables() {
        // The model must exist before the table, which is built around it.
        sortTableModel = createSortTableModel();
        sortTable = createSortTable(sortTableModel);
    }

    private OrderedTableModel<Integer,TorSortCon> createSortTableModel() {
        return new OrderedTableModel<Integer,TorSortCon>(new OrderedTable<Integer, TorSortCon>(), sortHeaders){
            private static final long serialVersionUID = 1L;

            // Maps a row object to the value of each column. Rows not found yield null.
            public Object getValueAt(int rowIndex, int columnIndex) {
                TorSortCon torSortCon = getAt(rowIndex);
                if (torSortCon == null){
                    return null;
                }
                switch (columnIndex){
                    case COL_ORG_CIRK_NAME :
                        // Shows the short organisation name, followed by " - " and the unit name
                        // when a unit is set.
                        if (torSortCon.ciUnitNameStr != null) {
                            return torSortCon.geOrgShortNameStr + " - " + torSortCon.ciUnitNameStr;
                        } else {
                            return torSortCon.geOrgShortNameStr;
                        }
                    case COL_DEP_NAME :
                        return torSortCon.premisesNameStr;
                    case COL_LOC_NAME :
                        return torSortCon.caLocNameStr;
                    case COL_SIGN :
                        return torSortCon.signumStr;
                    case COL_TITLE_INFO :
                        return torSortCon.titleInfoStr;
                    case COL_DIFF_PICKUP :
                        String diffPickUpPlace = null;
                        if (torSortCon.diffPickUpPlace != null) {
                            // Shows the branch name of the other pickup place. The stored id must
                            // be a key in branchOrdTab.
                            diffPickUpPlace = branchOrdTab.get(torSortCon.diffPickUpPlace).nameStr;
                        }
                        return diffPickUpPlace;
                    case COL_SORT_BIN :
                        return torSortCon.boxint;
                    case COL_SORT_ILL :
                        return torSortCon.illbool;
                    case COL_SORT_RES :
                        return torSortCon.resbool;
                    case COL_SORT_DIFF_PICKUP :
                        return torSortCon.bookingDiffPickUp;
                }
                return null;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                // The three tick columns show no cell tooltip, and all other columns use the
                // default.
                if(colIndex != COL_SORT_ILL && colIndex != COL_SORT_RES && colIndex != COL_SORT_DIFF_PICKUP) {
                    return super.getTooltipText(rowIndex, colIndex);
                }
                return null;
            }
            public String getHeadToolTipText(int colIndex) {
                // Returns null for columns without an entry in sortHeadersTooltip.
                return sortHeadersTooltip[colIndex];
            }
        };
    }

    private BookitJTable<Integer,TorSortCon> createSortTable(OrderedTableModel<Integer,TorSortCon> model) {
        BookitJTable<Integer,TorSortCon> table = new BookitJTable<Integer,TorSortCon>(model);

        // BookitJTable reports Enter and selection changes as named property changes. These are
        // routed to the edit action and to the selection handler.
        table.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    sortTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
                    sortTable_itemStateChanged();
                }
            }
        });

        // Ten widths, one per column, in COL_ order.
        table.setPreferredColumnWidths(Arrays.asList(157,157,157,88,149,150,67,17,36,29));

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Columns 7, 8 and 9 are COL_SORT_ILL, COL_SORT_RES and COL_SORT_DIFF_PICKUP, whose
        // boolean values are drawn as ticks.
        table.getColumnModel().getColumn(7).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());
        return table;
    }
}
