/*
 * Shows two catalogue records side by side so a user can merge them, or move single fields and
 * bookings between them. All changes stay pending on the frame's own connection until they are
 * committed. fillValues sets the two catalogue ids and loads their field rows through
 * MergedRecords into the two tables. The radio buttons pick which record is kept and receives
 * rows, the first one by default. Merging runs on a SwingWorker, while adding or switching a row
 * writes to the kept record and reloads both tables. The save button doubles as the
 * unsaved-changes flag, which closing and OK check before committing or rolling back.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ShowDiffCellRenderer;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.MergedRecords;
import se.obteza.humlan.database.ca.RejectedRecordsCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for merging two records, identified by catalogue id, with row-level add and switch on top
 * of a whole-record merge.
 */
public class RecMergeFrame extends BookitJFrame {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(RecMergeFrame.class);

    /**
     * Column indices shared by both table models' getValueAt and the diff renderer; COL_COLOR is
     * kept in the model but hidden, and the renderer is built with its index.
     */
    private static final int COL_FIELDCODE = 0;

    private static final int COL_IND1 = 1;

    private static final int COL_IND2 = 2;

    private static final int COL_DATA = 3;

    private static final int COL_COLOR = 4;

    /**
     * Count of the five column indices above, 0 to 4.
     */
    private static final int NO_OF_COL = 5;

    /**
     * MARC field definitions for the global MARC standard, loaded once in the constructor;
     * isDublicateAllowed reads each entry's repeatable flag from it.
     */
    private OrderedTable<Integer, MarcCon> marcOrdTab;
    
    /**
     * Set only after a merge succeeds; from then on selection changes no longer turn the add and
     * switch buttons on or off, except that clearing both selections still turns them off.
     */
    private boolean hasBeenMerged = false;
    
    /**
     * Raised while checkForDublicateFild moves a table's selection row by row, so the selection
     * events that this causes do not re-enter changeButtonState.
     */
    private boolean ignoreItemStateChanged = false;
    
    private MergedRecords mergedRecords = null;
    private Marc marc = null;
    private CaBooking caBooking = null;
    /**
     * Prompt for the save, roll back or cancel dialog in canClose, filled in initTexts.
     */
    private String saveTxtStr;
    
    /**
     * Catalogue ids of the two records, set by fillValues; firstId's rows fill existTable and
     * secondId's fill importTable. Both stay 0 until fillValues runs.
     */
    int firstId;
    int secondId;

    private JPanel existPanel = new JPanel();
    private JPanel importPanel = new JPanel();
    private JButton changeRowBtn = new DefaultActionButton();
    private JButton mergeBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton abortBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton addrowBtn = new DefaultActionButton();
    private JButton mergeBookingBtn = new DefaultActionButton();

    /**
     * Groups the two radio buttons so only one can be selected; the selected one marks the record
     * that is kept and that receives rows.
     */
    private ButtonGroup recordCbg  = new ButtonGroup();
    private JRadioButton existingRecordChkBx = new JRadioButton();
    private JRadioButton importedRecordChkBx = new JRadioButton();
    
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    
    /**
     * The left table shows firstId's rows and the right one secondId's; updateDetailPanel replaces
     * their models' data after every write.
     */
    private BookitJTable<Integer, RejectedRecordsCon> existTable;
    private BookitJTable<Integer, RejectedRecordsCon> importTable;
    private ListTableModel<Integer, RejectedRecordsCon> existTableModel;
    private ListTableModel<Integer, RejectedRecordsCon> importTableModel;
    private String[] tableHeaders;
    
    public RecMergeFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        // initBTJ must run first: it creates dbConn and the Marc helper that is read at the end of
        // this constructor.
        initBTJ();
        // Tables are built before the layout because the scroll panes below wrap them.
        createTables();

        //change the MinWidthHeight
        this.setLayout(new MigLayout("fill"));
        this.setSize(1024, 620);
        this.setMinWidth(1024);
        this.setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
        
        existPanel.setLayout(new MigLayout("fill"));
        existPanel.add(existingRecordChkBx, "wrap");
        JScrollPane existScrollPane = new JScrollPane(existTable);
        existPanel.add(existScrollPane, "grow, push");
        this.add(existPanel, "grow, push");
        
        importPanel.setLayout(new MigLayout("fill"));
        importPanel.add(importedRecordChkBx, "wrap");
        JScrollPane importScrollPane = new JScrollPane(importTable);
        importPanel.add(importScrollPane, "grow, push");
        this.add(importPanel, "grow, push, wrap");
        this.add(busyPnl, "align left");
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(mergeBookingBtn);
        buttonPanel.add(mergeBtn);
        buttonPanel.add(addrowBtn);
        buttonPanel.add(changeRowBtn, "wrap");
        buttonPanel.add(okBtn, "skip 1");
        buttonPanel.add(abortBtn);
        buttonPanel.add(saveBtn);
        this.add(buttonPanel, "align right");

        recordCbg.add(existingRecordChkBx);
        recordCbg.add(importedRecordChkBx);        
        // The existing record (firstId) is the one kept until the user picks the other.
        existingRecordChkBx.setSelected(true);
        // Loaded once, so the duplicate rule in isDublicateAllowed works from this snapshot for
        // the frame's lifetime.
        marcOrdTab = marc.getMarcForMarcStd(GlobalInfo.getMarcStdId());
        // Listeners are attached last, so the setSelected call above fires no button-state update.
        initListeners();

        // A restricted user keeps the other buttons; only the whole-record merge is switched off.
        if (isRestricted("merge_records")) {
            mergeBtn.setEnabled(false);
        }
    }    
    /**
     * Both listeners dispatch on the event source, so one instance of each serves every button.
     */
    private void initListeners() {
        SymItem lSymItem = new SymItem();
        SymAction lSymAction = new SymAction();
        mergeBtn.addActionListener(lSymAction);
        addrowBtn.addActionListener(lSymAction);
        changeRowBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        abortBtn.addActionListener(lSymAction);
        mergeBookingBtn.addActionListener(lSymAction);

        importedRecordChkBx.addItemListener(lSymItem);
        existingRecordChkBx.addItemListener(lSymItem);
    }

    @Override
    public void initTexts() {
        abortBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        mergeBtn.setText(getString("btn_merge_records"));
        saveBtn.setText(getString("btn_save"));
        changeRowBtn.setText(getString("btn_switch"));
        addrowBtn.setText(getString("btn_add_row"));
        mergeBookingBtn.setText(getString("btn_just_reservation"));
        existingRecordChkBx.setText(getString("chkBx_keep_move_to"));
        importedRecordChkBx.setText(getString("chkBx_keep_move_to"));
        saveTxtStr = getString("txt_save");
        existPanel.setBorder(BorderFactory.createTitledBorder(getString("record_one")));
        importPanel.setBorder(BorderFactory.createTitledBorder(getString("record_two")));
        // Five slots, one per column index; only the four visible columns get a title.
        tableHeaders = new String[5];
        tableHeaders[0] = getString("head_field");
        tableHeaders[1] = getString("head_I1");
        tableHeaders[2] = getString("head_I2");
        tableHeaders[3] = getString("head_sub_field");
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        super.initBTJ();

        setMsgStr("");
        dbConn = new DBConn(this);
        
        mergedRecords = new MergedRecords(dbConn);
        marc = new Marc(dbConn);
        caBooking = new CaBooking(dbConn);
        

        okBtn.setEnabled(false);
        // Hands the three buttons to the base frame in its close, save and cancel roles.
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);
        setCancelBtn(abortBtn);
        initButtonState();
    }

    /**
     * Starting state: nothing is unsaved, so save is off, and add and switch wait for a selection.
     */
    void initButtonState() {
        okBtn.setEnabled(true);
        saveBtn.setEnabled(false);
        abortBtn.setEnabled(true);
        changeRowBtn.setEnabled(false);
        addrowBtn.setEnabled(false);


    }
    
    /**
     * An enabled save button means there are uncommitted changes; without them the frame may
     * always close.
     */
    @Override
    public boolean canClose() {
        if (saveBtn.isEnabled()) {
            // The dialog's index picks the branch: 0 commits, 1 rolls back, 2 keeps the frame
            // open, and any other value lets it close with neither commit nor rollback.
            switch (displayWarningDlg(saveTxtStr)) {
            // case YES (Spara):
            case 0:
                // A failed commit leaves the save button enabled, and the frame then stays open.
                saveBtn_Action();
                return !saveBtn.isEnabled();
            // case NO (Rulla tillbaka):
            case 1:
                // rollback_Action turns save off, then the switch falls through to return true and
                // the frame closes.
                rollback_Action();
                break;
            // case CANCEL (Avbryt):
            case 2:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    @Override
    public void close() {
        // Tables are cleared after the base close, and the parent search frame then resets its
        // merge button; the cast needs the parent to be an AdvSearchFrame, or it throws
        // ClassCastException.
        super.close();
        importTable.clear();
        existTable.clear();
        ((AdvSearchFrame)getParentFrame()).resetMergeBtn();
    }
    
    /**
     * Reloads both tables for firstId and secondId: MergedRecords fills the two vectors, and each
     * model's data is replaced wholesale. If the load throws, the dialog is shown, neither table
     * is touched, and the cursor is still reset.
     */
    private void updateDetailPanel() {
        this.setWaitCursor();
        try {
            Vector<RejectedRecordsCon> existVector = new Vector<RejectedRecordsCon>(10, 10);
            Vector<RejectedRecordsCon> importVector = new Vector<RejectedRecordsCon>(10, 10);
            mergedRecords.updateDetailLists(firstId, secondId, existVector,importVector);
            
            existTable.clear();
            existTableModel.setData(existVector);

            importTable.clear();
            importTableModel.setData(importVector);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        this.setDefaultCursor();
    }
    
    /**
     * Save enabled is the unsaved-changes flag that canClose and okBtn_Action test: writes turn it
     * on, and commit or rollback turn it off.
     */
    private void setSavedState(boolean saved) {
        if (saved)
            saveBtn.setEnabled(false);
        else
            saveBtn.setEnabled(true);
    }

    /**
     * Routes each click to its handler by comparing the event source with the button fields.
     */
    class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == mergeBtn)
                replaceBtn_Action();
            else if (object == addrowBtn)
                addBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == changeRowBtn)
                changeRowBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == abortBtn)
                abortBtn_Action();
            else if (object == mergeBookingBtn)
                mergeBookingBtn_Action();
        }
    }

    /**
     * Merges the two records off the event thread; done runs back on the event thread to refresh
     * the view.
     */
    void replaceBtn_Action() {

        busyPnl.setText(getString("btn_merge_records"));
        busyPnl.start(false);
        setWaitCursor();
        // Off while the merge runs, so a second click starts no second merge on the connection.
        mergeBtn.setEnabled(false);
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                boolean status = mergeRecords();
                return status;
            }
            

            @Override
            protected void done() {

                // On again once the merge has ended; a merge that went through turns it off below.
                mergeBtn.setEnabled(true);
                try {
                    // get() rethrows anything doInBackground threw, wrapped in ExecutionException,
                    // so the catch below handles a crashed merge. False means mergeRecords has
                    // already queued its error dialog and close.
                    boolean status = (Boolean)get();
                    if (status) { // exception will be thrown here if execution crashed
                        updateDetailPanel();
                        // Order matters: merge goes off and save on first, then add and switch are
                        // recomputed while hasBeenMerged is still false. After that, selection
                        // changes no longer update them.
                        changeButtonStateMergePressed();
                        changeButtonState();
                        hasBeenMerged = true;
                    }
                }
                catch(Exception e) {
                    // Any failure here is only logged at debug level; the busy panel and cursor
                    // are still reset below.
                    logger.debug(e.getMessage());
                }
                busyPnl.stop();
                setDefaultCursor();
            } // end done
           
        }; // end SwingWorker
        worker.execute();
    }

    /**
     * Copies the selected row of the other table into the kept record, marks the frame unsaved,
     * reloads both tables and recomputes the buttons. Its button is only on when that other table
     * alone has a selection.
     */
    void addBtn_Action() {
        setWaitCursor();
        insertRecordRow();
        setSavedState(false);
        updateDetailPanel();
        changeButtonState();
        setDefaultCursor();
    }

    /**
     * Commits the frame's connection. On failure save stays on, which makes canClose keep the
     * frame open.
     */
    void saveBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            setSavedState(true);
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }

    /**
     * Discards everything since the last commit and marks the frame saved, so canClose then lets
     * it close.
     */
    private void rollback_Action() {
        setWaitCursor();
        try {
            dbConn.rollback();
            setSavedState(true);
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
        setDefaultCursor();
    }

    void abortBtn_Action() {
        // canClose may first commit or roll back through its dialog.
        if (canClose())
            close();
    }

    /**
     * Commits pending changes without asking and then closes. A failed commit shows the error, and
     * the frame stays open.
     */
    void okBtn_Action() {
        if (saveBtn.isEnabled()) {
            try {
                setWaitCursor();
                dbConn.commit();
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
                setDefaultCursor();
                return;
            }
            setDefaultCursor();
        }
        close();
    }

    /**
     * Replaces a field: it deletes the selected row of the kept record, then inserts the row
     * selected in the other table. changeButtonState only enables this when both rows have an id
     * and share a field code.
     */
    void changeRowBtn_Action() {
        setWaitCursor();
        removeRecordRow();
        insertRecordRow();
        updateDetailPanel();
        changeRowBtn.setEnabled(false);
        changeButtonState();
        setSavedState(false);
        setDefaultCursor();
    }

    /**
     * Moves bookings from the removed catalogue id to the kept one, chosen as in mergeRecords,
     * synchronously on the event thread. Success turns save on, so the change must then be
     * committed or rolled back.
     */
    private void mergeBookingBtn_Action() {
        int catalogueIdToKeep = 0;
        int catalogueIdToRemove = 0;
        if (existingRecordChkBx.isSelected()) {
            catalogueIdToKeep = firstId;
            catalogueIdToRemove = secondId;
        } else {
            catalogueIdToKeep = secondId;
            catalogueIdToRemove = firstId;
        }
        try {
            caBooking.mergeBooking(catalogueIdToKeep, catalogueIdToRemove);
            saveBtn.setEnabled(true);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Deletes the selected row from the kept record, identified by catalogue id, row id and field
     * code. It is reached only from changeRowBtn_Action, whose button needs a selection in both
     * tables.
     */
    void removeRecordRow() {
        int rowToBeRemoved = 0;
        int catalogueIdToBeRemoved = 0;
        String fieldToBeRemoved = null;
        Integer rowIdToBeRemoved;
        if (existingRecordChkBx.isSelected()) {
            rowToBeRemoved = existTable.getSelectedRow();
            catalogueIdToBeRemoved = firstId;
            RejectedRecordsCon recordsCon = existTable.getAt(rowToBeRemoved);
            rowIdToBeRemoved = recordsCon.rowIdInt;
            fieldToBeRemoved = recordsCon.fieldCodeStr;
        } else {
            rowToBeRemoved = importTable.getSelectedRow();
            catalogueIdToBeRemoved = secondId;
            RejectedRecordsCon recordsCon = importTable.getAt(rowToBeRemoved);
            rowIdToBeRemoved = recordsCon.rowIdInt;
            fieldToBeRemoved = recordsCon.fieldCodeStr;
        }
        try {
            mergedRecords.removeFromRecord(catalogueIdToBeRemoved, rowIdToBeRemoved,
                    fieldToBeRemoved);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Inserts into the kept record a copy of the row selected in the other table. It takes that
     * row's field code, indicators and original data text (dataStrOrg), not the displayed
     * dataStrShow.
     */
    void insertRecordRow() {
        int catalogueIdToInsertInto = 0;
        String fieldCode = null;
        // Always passed as 1; the sort position is not taken from the source row.
        int sortNo = 1;
        String data = null;
        String indicator1 = null;
        String indicator2 = null;
     
        if (existingRecordChkBx.isSelected()) {
            RejectedRecordsCon recordsCon = importTable.getSelectedObject();
            catalogueIdToInsertInto = firstId;
            fieldCode = recordsCon.fieldCodeStr;
            data = recordsCon.dataStrOrg;
            indicator1 = recordsCon.ind1Str;
            indicator2 = recordsCon.ind2Str;
        } else {
            RejectedRecordsCon recordsCon = existTable.getSelectedObject();
            catalogueIdToInsertInto = secondId;
            fieldCode = recordsCon.fieldCodeStr;
            data = recordsCon.dataStrOrg;
            indicator1 = recordsCon.ind1Str;
            indicator2 = recordsCon.ind2Str;
        }
        try {
            mergedRecords.insertIntoRecord(catalogueIdToInsertInto, fieldCode, sortNo, data,
                    indicator1, indicator2);
        } catch (SQLException e) {
            // The error is shown and the caller still goes on to mark the frame unsaved and
            // reload.
            displayExceptionDlg(e);
            e.printStackTrace();
        }
    }

    /**
     * The radio button picks which catalogue id survives: the existing record (firstId) when it is
     * checked, otherwise the imported one (secondId). On failure the frame closes, on the event
     * thread since this runs on the merge worker's, and false stops the post-merge refresh.
     */
    boolean mergeRecords() {
        int catalogueIdToKeep = 0;
        int catalogueIdToRemove = 0;
        int daily = 0;
        if (existingRecordChkBx.isSelected()) {
            catalogueIdToKeep = firstId;
            catalogueIdToRemove = secondId;
        } else {
            catalogueIdToKeep = secondId;
            catalogueIdToRemove = firstId;
        }
        try {
            mergedRecords.merge(catalogueIdToKeep, catalogueIdToRemove, daily);
            return true;
        } catch (SQLException e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    displayExceptionDlg(e);
                    close();
                }
            });
            return false;
        }
    }

    /**
     * Both radio buttons share one handler. An ItemEvent comes for selection and deselection
     * alike, so switching records can recompute the buttons more than once.
     */
    class SymItem implements java.awt.event.ItemListener {

        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == importedRecordChkBx)
                chkBx_ItemStateChanged();
            else if (object == existingRecordChkBx)
                chkBx_ItemStateChanged();
        }
    }

    /**
     * Selection changes in the right table; ignored while checkForDublicateFild scans a table.
     */
    void importList_itemStateChanged() {
        if(!ignoreItemStateChanged) changeButtonState();
    }

    void existList_itemStateChanged() {
        if(!ignoreItemStateChanged) changeButtonState();
    }

    /**
     * Radio changes are not guarded by ignoreItemStateChanged, since the scan only moves table
     * selections.
     */
    void chkBx_ItemStateChanged() {
        changeButtonState();
    }

    /**
     * Decides add and switch from the selection counts, the radio choice and the selected rows.
     * Switch needs a row with an id selected in each table, both with the same field code. Add
     * needs a selection only in the table that is not kept, with a row id, and then
     * enableAddRowBtn applies the duplicate rule. Example: the existing record is kept and a 650
     * row is selected on the right with nothing on the left. Add is on if the left table has no
     * 650 row with an id, or if field 650 is repeatable.
     */
    private void changeButtonState() {
        int existNoOfRowsSelected = existTable.getSelectedRows().length;
        int importNoOfRowsSelected = importTable.getSelectedRows().length;
        
        
        if ((existNoOfRowsSelected <= 0) && (importNoOfRowsSelected <= 0)) {
            // no items are chosen in the lists
            addrowBtn.setEnabled(false);
            changeRowBtn.setEnabled(false);
        } else if (!hasBeenMerged) {
            if ((existNoOfRowsSelected > 0) && (importNoOfRowsSelected > 0)) {
                // items are selected in both lists
                if (importTable.getSelectedObject().rowIdInt == null
                        || existTable.getSelectedObject().rowIdInt == null) {
                    changeRowBtn.setEnabled(false);
                } else {
                    if ((importTable.getSelectedObject().fieldCodeStr)
                            .equals((existTable.getSelectedObject().fieldCodeStr))) {
                        changeRowBtn.setEnabled(true);
                    } else {
                        changeRowBtn.setEnabled(false);
                    }
                }
                // Add is never offered while both tables have a selection.
                addrowBtn.setEnabled(false);
                
            } else {
            	
                // there is an item in one of the lists - check if it has to be
                // added or switched
                if (existingRecordChkBx.isSelected()
                        && (importNoOfRowsSelected > 0)) {
                	
                    // one row selected in the import-list
                    if (importTable.getSelectedObject().rowIdInt == null) {
                        addrowBtn.setEnabled(false);
                    } else {
                        addrowBtn.setEnabled(enableAddRowBtn(
                        		importTable.getSelectedObject()));
                    }
                    changeRowBtn.setEnabled(false);
                    
                } else if (importedRecordChkBx.isSelected()
                        && (existNoOfRowsSelected > 0)) {
                    // one row selected in exist-list
                    if (existTable.getSelectedObject().rowIdInt == null) {
                        addrowBtn.setEnabled(false);
                    } else {
                        addrowBtn.setEnabled(enableAddRowBtn(
                        		existTable.getSelectedObject()));
                    }
                    changeRowBtn.setEnabled(false);
                    
                } else {
                	
                    addrowBtn.setEnabled(false);
                    changeRowBtn.setEnabled(false);
                }
            }
        }
    }

    /**
     * A row without an id is never added. Otherwise a field code absent from the kept record's
     * table may be added, and a present one only when the MARC definition marks it repeatable.
     */
    private boolean enableAddRowBtn(RejectedRecordsCon con) {
        if (con.rowIdInt == null) {
            return false;
        } else if (!checkForDublicateFild(con.fieldCodeStr)) {
            return true;
        }
        return isDublicateAllowed(con.fieldCodeStr);
    }

    /**
     * Searches the kept record's table (existTable when the existing record is kept) for a row
     * with this field code and a row id. It moves the selection through each row under
     * ignoreItemStateChanged and clears the selection on both exits. Since this runs only when
     * that table had no selection, clearing restores its earlier state.
     */
    private boolean checkForDublicateFild(String fieldCodeStr) {
        boolean ret = false;
        if (existingRecordChkBx.isSelected()) {
            ignoreItemStateChanged = true;
            int size = existTable.getNumberOfRows();
            for (int i = 0; i < size; i++) {
                existTable.changeSelection(i, i);
                if ((existTable.getAt(i).fieldCodeStr).equals(fieldCodeStr)
                        && existTable.getAt(i).rowIdInt != null) {
                    existTable.clearSelection();
                    ignoreItemStateChanged = false;
                    return true;
                }
            }
            existTable.clearSelection();
            ignoreItemStateChanged = false;
        } else {
            ignoreItemStateChanged = true;
            int size = importTable.getNumberOfRows();
            for (int i = 0; i < size; i++) {
                importTable.changeSelection(i, i);
                if ((importTable.getAt(i).fieldCodeStr).equals(fieldCodeStr)
                        && importTable.getAt(i).rowIdInt != null) {
                    importTable.clearSelection();
                    ignoreItemStateChanged = false;
                    return true;
                }
            }
            importTable.clearSelection();
            ignoreItemStateChanged = false;
        }
        return ret;
    }

    /**
     * Linear search of the MARC definitions by field code; the first match's repeatable flag
     * decides, and a code missing from the definitions counts as not repeatable.
     */
    private boolean isDublicateAllowed(String fieldCodeStr) {
        boolean ret = false;
        for (int i = 0; i < marcOrdTab.size(); i++) {
            MarcCon marcCon = marcOrdTab.getAt(i);
            if (marcCon.fieldCodeStr.equals(fieldCodeStr))
                return marcCon.repeatablebool;
        }
        return ret;
    }

    /**
     * After a merge the records cannot be merged again from this frame, and the merge still has to
     * be committed.
     */
    private void changeButtonStateMergePressed() {
        // disable the merge-button
        mergeBtn.setEnabled(false);
        
        //enable the save button
        saveBtn.setEnabled(true);
    }
    /**
     * Entry point after construction: sets the two catalogue ids, the first one shown left and
     * kept by default, and loads both tables. It must run before any action, since the ids start
     * at 0.
     */
    public void fillValues(int pId1, int pId2) {
        firstId = pId1;
        secondId = pId2;
        this.updateDetailPanel();
    }

    private void createTables() {
        // Models are built first, since each table is created on its model.
        existTableModel = createExistTableModel();
        existTable = createExistTable(existTableModel);
        importTableModel = createImportTableModel();
        importTable = createImportTable(importTableModel);
    }

    /**
     * Builds the left table; its selection-changed events feed existList_itemStateChanged, and the
     * other property events are ignored.
     */
    private BookitJTable<Integer, RejectedRecordsCon> createExistTable(
            BookitJTableModel<Integer, RejectedRecordsCon> model) {
        BookitJTable<Integer, RejectedRecordsCon> table = new BookitJTable<Integer, RejectedRecordsCon>(
                model);

        table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // do nothing
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    existList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    // do nothing
                }
            }
        });

        // Widths follow the COL_* order; the last, COL_COLOR, gets 0.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                new Integer(60), new Integer(30), new Integer(30),
                new Integer(1000), new Integer(0) }));

        // String cells use a renderer given the color column's index. That column stays in the
        // model but is hidden by fixing its width, minimum and maximum at 0, so it cannot be
        // dragged open.
        table.setDefaultRenderer(String.class, new ShowDiffCellRenderer(COL_COLOR));
        table.getColumnModel().getColumn(COL_COLOR).setWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMinWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMaxWidth(0);
        table.setAutoCreateRowSorter(true);

        return table;
    }

    @SuppressWarnings("serial")
    private ListTableModel<Integer, RejectedRecordsCon> createExistTableModel() {
        // Maps each row onto the five columns; a null indicator shows as a single space. COL_DATA
        // shows dataStrShow, while insertRecordRow copies dataStrOrg.
        return new ListTableModel<Integer, RejectedRecordsCon>(
                new ArrayList<RejectedRecordsCon>(), tableHeaders) {
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                RejectedRecordsCon catalogFieldCon = getAt(rowIndex);
                // A row index with no row yields null for every column.
                if (catalogFieldCon == null)
                    return null;
                Object obj = null;

                switch (columnIndex) {
                case COL_FIELDCODE:
                    obj = catalogFieldCon.fieldCodeStr;
                    break;
                case COL_IND1:
                    if (catalogFieldCon.ind1Str == null)
                        obj = " ";
                    else
                        obj = catalogFieldCon.ind1Str;
                    break;
                case COL_IND2:
                    if (catalogFieldCon.ind2Str == null)
                        obj = " ";
                    else
                        obj = catalogFieldCon.ind2Str;
                    break;
                case COL_DATA:
                    obj = catalogFieldCon.dataStrShow;
                    break;
                case COL_COLOR:
                    // Falls through to the default case, which only breaks, so the color is
                    // returned.
                    obj = catalogFieldCon.color;
                default:
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Only delegates to the inherited tooltip.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }


    /**
     * Same as createExistTable for the right table, whose selection changes go to
     * importList_itemStateChanged.
     */
    private BookitJTable<Integer, RejectedRecordsCon> createImportTable(
            BookitJTableModel<Integer, RejectedRecordsCon> model) {
        BookitJTable<Integer, RejectedRecordsCon> table = new BookitJTable<Integer, RejectedRecordsCon>(
                model);

        table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // do nothing
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    importList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    // do nothing
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                new Integer(60), new Integer(30), new Integer(30),
                new Integer(1000), new Integer(0) }));
        table.setAutoCreateRowSorter(true);

        table.setDefaultRenderer(String.class, new ShowDiffCellRenderer(COL_COLOR));
        table.getColumnModel().getColumn(COL_COLOR).setWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMinWidth(0);
        table.getColumnModel().getColumn(COL_COLOR).setMaxWidth(0);

        return table;
    }

    @SuppressWarnings("serial")
    private ListTableModel<Integer, RejectedRecordsCon> createImportTableModel() {
        // Mirrors the left model column for column, so both tables render the same fields the same
        // way.
        return new ListTableModel<Integer, RejectedRecordsCon>(
                new ArrayList<RejectedRecordsCon>(), tableHeaders) {
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                RejectedRecordsCon catalogFieldCon = getAt(rowIndex);
                if (catalogFieldCon == null)
                    return null;
                Object obj = null;

                switch (columnIndex) {
                case RecMergeFrame.COL_FIELDCODE:
                    obj = catalogFieldCon.fieldCodeStr;
                    break;
                case RecMergeFrame.COL_IND1:
                    if (catalogFieldCon.ind1Str == null)
                        obj = " ";
                    else
                        obj = catalogFieldCon.ind1Str;
                    break;
                case RecMergeFrame.COL_IND2:
                    if (catalogFieldCon.ind2Str == null)
                        obj = " ";
                    else
                        obj = catalogFieldCon.ind2Str;
                    break;
                case RecMergeFrame.COL_DATA:
                    obj = catalogFieldCon.dataStrShow;
                    break;
                case RecMergeFrame.COL_COLOR:
                    obj = catalogFieldCon.color;
                default:
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Only delegates to the inherited tooltip.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

}
