/*
 * Shows and edits the resources attached to one catalogue record in a sortable table, with buttons
 * to add, edit and remove rows and to commit, save or cancel. The catalogue id from setCatId
 * drives loading through Resource. Each row's type, tag and address ids are turned into text
 * through lookup tables read in initBTJ. Add and edit open a ResourceDlg, which reports back
 * through dlgCallback. Inserts, updates and deletes go through the shared DBConn at once but are
 * committed only by OK, Save or a yes in the unsaved-changes warning, and the Save button's
 * enabled state serves as the flag for uncommitted work.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Resource;
import se.obteza.humlan.database.ca.ResourceCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * For every Catalogue on a Edit form is it possible to attach MP3's, JPG's etc.
 */
public class ResourceFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(ResourceFrame.class);

    /**
     * Column indexes used by both the header array and getValueAt; COL_INDEX exists only when the
     * full-text indexing module is available, so NO_OF_COL is the width with it and NO_OF_COL - 1
     * the width without it.
     */
    private static final int COL_TYPE = 0;
    private static final int COL_TAG = 1;
    private static final int COL_ADDR = 2;
    private static final int COL_DESC = 3;
    private static final int COL_INDEX = 4;
    private static final int NO_OF_COL = 5;

    /**
     * Catalogue id whose resources are listed; it is stamped onto each inserted resource and
     * passed to Resource.getAll on every reload.
     */
    private Integer catIdInt;

    /**
     * Lookup tables from id to display text, loaded in initBTJ, handed to each ResourceDlg and
     * used by the table model to render the type, tag and address columns.
     */
    private OrderedTable<Integer, String> mimeOrdTab;
    private OrderedTable<Integer, String> resAddrOrdTab;
    private OrderedTable<Integer, String> resTagOrdTab;
    private OrderedTable<Integer, String> resTypeOrdTab;
    /**
     * Rows of the current catalogue keyed by resource id string; replaced on each reload by
     * getValues.
     */
    private OrderedTable<String, ResourceCon> valueOrdTab;

    private Resource resource;
    private ResourceDlg resourceDlg;

    private AddJButton addBtn = new AddJButton();
    private EditJButton changeBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private String[] valueTableHeaders;
    private OrderedTableModel<String, ResourceCon> valueTableModel;
    private BookitJTable<String, ResourceCon> valueTable;

    /**
     * Static, so all frames share one value and each initBTJ overwrites it; it decides the column
     * count of the headers, widths and model.
     */
    public static boolean interTextAvail = false;

    public ResourceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        initBTJOnce();
        initBTJ();
        setLayout(new MigLayout("fill"));

        // Built after initBTJ, so interTextAvail is already set when createValueTable picks the
        // column widths.
        valueTableModel = createValueTableModel();
        valueTable = createValueTable(valueTableModel);
        // Needs the table to exist; it also starts with Save disabled, meaning nothing is pending.
        clearAll();

        add(new javax.swing.JScrollPane(valueTable), "w min:800:max, h min:200:max, push, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(changeBtn);
        buttonPanel.add(addBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");

        // Register handler(s), so listeners are called when actions are done.
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        changeBtn.addActionListener(lSymAction);


        pack();
    }

    public void initTexts() {
        // The array has four slots without the indexing module; COL_INDEX is written only when the
        // fifth slot exists.
        valueTableHeaders = new String[interTextAvail ? NO_OF_COL : NO_OF_COL - 1];
        valueTableHeaders[COL_TYPE] = getString("head_res_type");
        valueTableHeaders[COL_TAG] = getString("head_res_tag");
        valueTableHeaders[COL_ADDR] = getString("head_res_addr");
        valueTableHeaders[COL_DESC] = getString("head_file_desc");
        if (interTextAvail) {
            valueTableHeaders[COL_INDEX] = getString("head_index");
        }
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Read first so every later use of the flag in this frame sees the current module setting.
        interTextAvail = GlobalInfo.isAvailableModule("module_full_text_indexing");

        super.initBTJ();
        dbConn = new DBConn(this);
        resource = new Resource(dbConn);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setInsertBtn(addBtn);
        setSaveBtn(saveBtn);

        try {

            // A failure is shown but not rethrown, so the frame still opens with whichever lookup
            // tables were read before the error.
            mimeOrdTab = resource.getAllMime();
            resAddrOrdTab = resource.getAllResAddr();
            resTagOrdTab = resource.getAllResTags();
            resTypeOrdTab = resource.getAllResTypes();

        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Deferred with invokeLater; in the constructor valueTable is only assigned after initBTJ
        // returns, so the request must not run inline.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                valueTable.requestFocusInWindow();
            }
        });
    }

    /**
     * Save being enabled means uncommitted changes. A yes commits and allows closing, or refuses
     * if the commit fails; Cancel refuses; any other answer allows closing without a commit.
     */
    public boolean canClose() {

        int answer;


        if (saveBtn.isEnabled()) {
            answer = displayWarningDlg(getString("txt_unsaved_items"));

            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    public void close() {

        // The edit dialog is closed first so it does not outlive this frame.
        if (resourceDlg != null) {
            resourceDlg.close();
        }

        super.close();
    }

    public void setCatId(Integer id) {

        catIdInt = id;

        try {
            // Reloads for the new id and selects the first row if there is one.
            fillValueMLst(null, 0);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Called by ResourceDlg; null data means the dialog ended without a result. Type 0 inserts and
     * reloads selecting row 0, type 1 updates and reloads keeping the selected row index. On
     * success the dialog is closed; on failure it stays, gets the SQL error code (0 for other
     * exceptions, such as an IOException from insertValue) and handleError is called on it.
     */
    public void dlgCallback(Object data, int type) {


        if (data != null) {

            try {

                resourceDlg.setWaitCursor();

                // 0 = insert, 1 = update
                switch (type) {
                    case 0:
                        fillValueMLst(insertValue(data), 0);
                        break;
                    case 1:
                        fillValueMLst(updateValue(data), valueTable.getSelectedRow());
                        break;
                } //switch type

                closeDlg();

            } catch (SQLException e) {
                resourceDlg.setDefaultCursor();
                resourceDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                resourceDlg.handleError();
            } catch (Exception e) {
                logger.warn(e);
                resourceDlg.setDefaultCursor();
                resourceDlg.setErrorCode(0);
                displayErrorDlg(e.getMessage());
                resourceDlg.handleError();
            }
        } //if data
        else
            closeDlg();
    }

    /**
     * Hides and disposes the dialog, clears the reference so showDlg creates a fresh one next
     * time, restores both cursors, and returns focus to the table and this frame.
     */
    private void closeDlg() {


        resourceDlg.setVisible(false);
        resourceDlg.setDefaultCursor();
        setDefaultCursor();

        if (resourceDlg != null) {
            resourceDlg.close();
            resourceDlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                valueTable.requestFocusInWindow();
            }
        });

        toFront();

    } //closeDlg


    /**
     * Overload without arguments: while an edit dialog is showing, the error is routed to it and
     * it is raised; otherwise the inherited handling applies.
     */
    public void dlgCallback() {

        if (resourceDlg != null && resourceDlg.isVisible()) {
            resourceDlg.setDefaultCursor();
            resourceDlg.toFront();
            resourceDlg.handleError();
        } else
            super.dlgCallback();
    }

    /**
     * The dialog works on a new ResourceCon for inserts, so the catalogue id is attached here
     * before adding; the insert is uncommitted, hence Save is enabled.
     */
    private String insertValue(Object data) throws SQLException, IOException {

        ResourceCon valueCon = (ResourceCon) data;

        valueCon.catIdInt = catIdInt;
        resource.add(valueCon);
        enableSave(true);

        return valueCon.idStr;
    }

    /**
     * Returns the id string for the reload; Save is enabled because the change awaits a commit.
     */
    private String updateValue(Object data) throws SQLException {

        ResourceCon valueCon = (ResourceCon) data;

        resource.update(valueCon);
        enableSave(true);

        return valueCon.idStr;
    }

    private void deleteValue(Object data) throws SQLException {

        ResourceCon valueCon = (ResourceCon) data;

        resource.delete(valueCon.idStr);
        enableSave(true);
    }

    private void getValues() throws SQLException {
        valueOrdTab = resource.getAll(catIdInt);
    }


    /**
     * Edit needs a selected row; type 1 with no selection does nothing. Each call builds a new
     * ResourceDlg and gives it the shared lookup tables.
     */
    private void showDlg(int type) {

        int row = valueTable.getSelectedRow();

        // 0 = insert, 1 = update
        if ((type == 0) || ((type == 1) && (row >= 0))) {

            setWaitCursor();

            resourceDlg = new ResourceDlg(this, false);
            resourceDlg.setTables(mimeOrdTab, resAddrOrdTab, resTagOrdTab, resTypeOrdTab);

            switch (type) {
                case 0:
                    resourceDlg.setDlgInfo(new ResourceCon(), type);
                    break;
                case 1:
                    // The row is read through the table, so the item matches the selected row
                    // also when the table is sorted.
                    resourceDlg.setDlgInfo(valueTable.getAt(valueTable.getSelectedRow()), type);
                    break;
            } //switch


            resourceDlg.show();

        } //if insert || edit

    } // showDlg


    /**
     * Resets the table and buttons: Add enabled, the framework insert button unregistered, Save
     * off.
     */
    private void clearAll() {

        valueTable.clear();

        addBtn.setEnabled(true);

        removeInsertBtn();
        enableSave(false);

    }

    /**
     * Reloads from the database and selects by row index, clamped to the last row. Example: with
     * three rows, deleting row 2 leaves two, so 2 becomes 1, the new last row. A negative index
     * selects nothing, and an empty result disables edit and remove. A failing selection change is
     * ignored.
     */
    private void fillValueMLst(String selectedStr, int selectedRow) throws SQLException {
        valueTable.clear();

        getValues();

        int size = valueOrdTab.size();

        valueTableModel.setData(valueOrdTab);

        if (size == 0) {
            enableMod(false);
        } else if (selectedRow >= 0) {
            if (selectedRow >= size) {
                selectedRow = size - 1;
            }
            try {
                valueTable.changeSelection(selectedRow, selectedRow);
                enableMod(true);
            } catch (Exception e2) {

            }
        }

    }

    /**
     * Skips the call when the button is already in the requested state.
     */
    private void enableSave(boolean state) {

        if ((state && saveBtn.isEnabled()) || ((!state) && (!saveBtn.isEnabled())))
            return;

        saveBtn.setEnabled(state);

    }

    /**
     * Edit and remove follow the selection; only while a row is selected is remBtn registered as
     * the framework's delete button.
     */
    private void enableMod(boolean state) {

        remBtn.setEnabled(state);
        changeBtn.setEnabled(state);

        if (state) {
            setDeleteBtn(remBtn);
        } else
            removeDeleteBtn();
    }

    /**
     * The BookThis frameworks defaultBtns are set with this method, it will only be needed to be
     * invoked once.
     */
    private void initBTJOnce() {

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Reached through the table's selection property change.
     */
    void valueMLst_itemStateChanged() {
        if (valueTable.getSelectedRow() >= 0)
            enableMod(true);
        else
            enableMod(false);
    }

    /**
     * Event handling class.
     */
    private class SymAction implements ActionListener {

        /**
         * Routes each button to its handler by comparing the event source by identity.
         */
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == addBtn)
                addBtn_Action();
            else if (object == remBtn)
                remBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == changeBtn) {
                changeBtn_Action();
            }
        }
    }


    void addBtn_Action() {
        showDlg(0);
    }


    void changeBtn_Action() {
        showDlg(1);
    }


    /**
     * The same row index is passed to the reload, so after a delete the row that moved into its
     * place, or the new last row, is selected.
     */
    void remBtn_Action() {

        int row = valueTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();

            try {
                deleteValue(valueTable.getAt(row));
                fillValueMLst(null, row);
                valueTable.requestFocusInWindow();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }

            setDefaultCursor();
        }
    }


    /**
     * Commits and closes; if the commit fails the frame stays open and the error is shown.
     */
    void okBtn_Action() {

        setWaitCursor();

        try {
            dbConn.commit();
            close();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    void cancelBtn_Action() {

        setWaitCursor();

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }


    /**
     * Commits without closing; Save is turned off only after a successful commit, so a failed
     * commit keeps the unsaved-changes warning active.
     */
    void saveBtn_Action() {

        setWaitCursor();

        try {
            dbConn.commit();
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /**
     * Rows are rendered by looking up the item's ids; with indexing off, COL_INDEX falls through
     * to default and yields null.
     */
    private OrderedTableModel<String, ResourceCon> createValueTableModel() {

        return new OrderedTableModel<String, ResourceCon>(
                                                                 new OrderedTable<String, ResourceCon>(),
                                                                 valueTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                ResourceCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }

                switch (columnIndex) {
                    case COL_TYPE:
                        return resTypeOrdTab.get(item.resTypeIdInt);
                    case COL_TAG:
                        return resTagOrdTab.get(item.resTagIdInt);
                    case COL_ADDR:
                        return resAddrOrdTab.get(item.resAddrIdInt);
                    case COL_DESC:
                        return item.descStr;
                    case COL_INDEX:
                        if (interTextAvail) {
                            return item.indexBool;
                        }
                    default:
                        return null;
                }
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The index column shows no tooltip.
                if (colIndex == COL_INDEX) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<String, ResourceCon> createValueTable(OrderedTableModel<String, ResourceCon> model) {

        BookitJTable<String, ResourceCon> table;

        table = new BookitJTable<String, ResourceCon>(model);

        // Both layouts sum to 826; the description column gives up 50 to make room for the index
        // column.
        if (interTextAvail) {
            table.setPreferredColumnWidths(Arrays.asList(150, 90, 90, 446, 50));
        } else {
            table.setPreferredColumnWidths(Arrays.asList(150, 90, 90, 496));
        }

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        // The table reports Enter and selection changes as property changes: Enter opens the edit
        // dialog, and a selection change updates the edit and remove buttons.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    changeBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });

        return table;
    }


} //class
