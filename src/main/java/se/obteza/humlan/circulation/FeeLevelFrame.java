/*
 * Lists delay fee levels in a sortable, single-selection table and lets the user add, edit and
 * delete them. Reads and writes go through a CiDelayFeeLevel on the frame's DBConn, and only the
 * Save button commits. Add and edit open a lazily created, non-modal FeeLevelDlg with a new or
 * cloned CiDelayFeeLevelCon. The dialog answers through dlgCallback(Object, int), which inserts or
 * updates, reloads the table via updateMultiList and disposes of the dialog. The enabled state of
 * Save acts as the unsaved-changes flag: insert, update and delete turn it on, a successful commit
 * turns it off, and canClose checks it.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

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
import se.obteza.humlan.database.ci.CiDelayFeeLevel;
import se.obteza.humlan.database.ci.CiDelayFeeLevelCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class FeeLevelFrame extends BookitJFrame {

    private static final long serialVersionUID = 973331144901891839L;

    private static Logger logger = Logger.getLogger(FeeLevelFrame.class);

    /**
     * Data access object created in initBTJ. Loading, insert, update and delete all go through it
     * on the same dbConn that saveBtn_Action commits.
     */
    private CiDelayFeeLevel feeLevel;

    /**
     * Result of the last load, replaced on every updateMultiList.
     */
    private OrderedTable<Integer, CiDelayFeeLevelCon> levelsOrdTab;
    
    /**
     * Null while no dialog is open; showDlg creates it and closeDlg closes it and sets it back to
     * null.
     */
    private FeeLevelDlg feeLevelDlg;

    /**
     * Column indexes shared by the header array in initTexts and by getValueAt in the table model.
     */
    private static final int COL_NAME = 0;
    
    private static final int COL_FROM_DAY = 1;

    private static final int COL_TO_DAY = 2;

    private String[] feeLevelTableHeaders;

    private OrderedTableModel<Integer, CiDelayFeeLevelCon> feeLevelTableModel;

    private DTOBaseJTable<Integer, CiDelayFeeLevelCon> feeLevelTable;

    private AddJButton addBtn = new AddJButton();

    private EditJButton modBtn = new EditJButton();

    private DeleteJButton delBtn = new DeleteJButton();
    
    private JButton okBtn = new DefaultActionButton();

    private JButton cancelBtn = new DefaultActionButton();

    /**
     * Its enabled state is the frame's only record that uncommitted changes exist.
     */
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Only constructor.
     */
    public FeeLevelFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        setVisible(false);

        // Must run before the table is built and loaded, because it creates dbConn and feeLevel,
        // which updateMultiList uses.
        initBTJ();

        // setup table
        feeLevelTableModel = createTableModel();
        feeLevelTable = createTable(feeLevelTableModel);
        add(new JScrollPane(feeLevelTable), "grow, pushy, w 350, h 300, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(delBtn, "wrap");

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        
        // Don't allow saving before anything has changed
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");

        // Add listeners
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);

        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        // First load; it also selects row 0 and enables edit and delete when any level exists.
        updateMultiList();

        pack();
    }

    private OrderedTableModel<Integer, CiDelayFeeLevelCon> createTableModel() {
        // Starts with an empty OrderedTable that updateMultiList fills later. For a level with
        // fromDayint 1 and toDayint 30, column 1 gives Integer 1 and column 2 gives Integer 30; a
        // missing row or any other column gives null.
        return new OrderedTableModel<Integer, CiDelayFeeLevelCon>(
                new OrderedTable(), feeLevelTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CiDelayFeeLevelCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_NAME:
                    return item.nameStr;
                case COL_FROM_DAY:
                    return item.fromDayint;
                case COL_TO_DAY:
                    return item.toDayint;
                default:
                    return null;
                }
            }
        };
    }

    private DTOBaseJTable<Integer, CiDelayFeeLevelCon> createTable(
            OrderedTableModel<Integer, CiDelayFeeLevelCon> model) {
        DTOBaseJTable<Integer, CiDelayFeeLevelCon> table =
            new DTOBaseJTable<Integer, CiDelayFeeLevelCon>(model);
        // Initial widths in model column order: name, from day, to day.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 164, // Name
                75, // From day 
                75  // To day
        }));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // The table reports Enter and selection changes as named property changes. Enter opens the
        // edit dialog, and a selection change may enable the edit and delete buttons.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    feeLevelMultiList_actionPerformed();

                } else if (propertyName.equals(
                        "BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    // Boolean.TRUE.equals treats a null or non-Boolean new value as no selection.
                    feeLevelMultiList_itemStateChanged(
                            Boolean.TRUE.equals(evt.getNewValue()));
                }
            }
        });
        return table;
    }
    
    /**
     * Initiate texts for this class.
     */
    public void initTexts() {

        // Indexed by the COL_ constants so headers line up with the values from getValueAt.
        feeLevelTableHeaders = new String[3];
        feeLevelTableHeaders[COL_NAME] = getString("head_name");
        feeLevelTableHeaders[COL_FROM_DAY] = getString("head_from_day");
        feeLevelTableHeaders[COL_TO_DAY] = getString("head_to_day");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

    }

    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        super.initBTJ();

        // System objects
        dbConn = new DBConn(this);

        feeLevel = new CiDelayFeeLevel(dbConn);
        
        // Don't allow saving before anything has changed
        saveBtn.setEnabled(false);

        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);

    }

    /**
     * A warning result of 0 commits, and the frame stays open if the commit failed, since Save is
     * then still enabled. A result of 2 keeps the frame open. Any other result closes without
     * committing.
     */
    public boolean canClose() {
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            if (res == 0) {
                saveBtn_Action();
                if (saveBtn.isEnabled()) {
                    return false;
                }
            } else if (res == 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        if (feeLevelDlg != null) {
            feeLevelDlg.close();
        }
        super.close();
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        // Passes reInitiate on to an open dialog so it picks its title again.
        if (feeLevelDlg != null) {
            feeLevelDlg.reInitiate();
        }
    }

    // Callback from Add/Modify dialog
    public void dlgCallback(Object data, int type) {
        // Null data means the dialog was cancelled, so it is only closed. Type 0 inserts and 1
        // updates; any other type writes nothing but still reloads and closes. Save is enabled
        // before the write, so it stays enabled even if the write throws.
        if (data != null) {
            try {
                feeLevelDlg.setWaitCursor();

                // Allow saving
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                switch (type) {
                case 0:
                    feeLevel.insert((CiDelayFeeLevelCon) data);
                    break;
                case 1:
                    feeLevel.update((CiDelayFeeLevelCon) data);
                    break;
                default:
                    break;
                }

                updateMultiList();

                closeDlg();

            } catch (SQLException e) {
                feeLevelDlg.setDefaultCursor();
                feeLevelDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                feeLevelDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Hides the dialog, restores both cursors, then closes and drops it so the next showDlg builds
     * a new one. Focus returns to the table on a later event, and the frame is brought to the
     * front.
     */
    private void closeDlg() {
        feeLevelDlg.setVisible(false);
        feeLevelDlg.setDefaultCursor();
        setDefaultCursor();
        if (feeLevelDlg != null) {
            feeLevelDlg.close();
            feeLevelDlg = null;
        }
        
        // Set focus to table once the dlg has been closed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                feeLevelTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * While the dialog is visible it is brought forward with focus on its name field; otherwise
     * the base class handles the callback.
     */
    public void dlgCallback() {
        if ((feeLevelDlg != null) && feeLevelDlg.isVisible()) {
            feeLevelDlg.setDefaultCursor();
            feeLevelDlg.toFront();
            feeLevelDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    // type 0 = insert, 1 = modify
    private void showDlg(int type) {
        setWaitCursor();
        // An open dialog is reused instead of creating a second one.
        if (feeLevelDlg == null) {
            feeLevelDlg = new FeeLevelDlg(this, false);
        }

        switch (type) {
        case 0:
            // Add starts from a new CiDelayFeeLevelCon(null). Edit passes a clone of the selected
            // row, so the dialog's getData writes into the copy, and the table only changes after
            // the update and the reload.
            feeLevelDlg.setDlgInfo(
                    new CiDelayFeeLevelCon(null),
                    type);
            break;
        case 1:
            feeLevelDlg.setDlgInfo(
                    feeLevelTable.getSelectedObject().clone(),
                    type);
            break;
        default:
            break;
        }

        feeLevelDlg.show();

    } // END showDlg


    /**
     * Update fee level list.
     */
    public void updateMultiList() {

        // Edit and delete are disabled and the model cleared before loading. They are enabled
        // again, with row 0 selected, only when at least one level came back. On an SQL error the
        // table stays empty.
        try {
            setWaitCursor();

            feeLevelTableModel.clear();
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);

            levelsOrdTab = feeLevel.getAllDelayFeeLevel();
            
            feeLevelTableModel.setData(levelsOrdTab);

            if (levelsOrdTab.size() > 0) {
                feeLevelTable.changeSelection(0, 0);
                modBtn.setEnabled(true);
                delBtn.setEnabled(true);
            }

            setDefaultCursor();

        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);

        }

    } // END updateMultiList

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn) {
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == delBtn) {
                delBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == saveBtn) {
                saveBtn_Action();
            }
        }
    }

    void addBtn_Action() {
        showDlg(0);
    }

    void modBtn_Action() {
        // Editing needs a selected row; without one the click does nothing.
        if (feeLevelTable.getSelectedRow() >= 0) {
            showDlg(1);
        }
    }

    void delBtn_Action() {
        feeLevelTable.requestFocusInWindow();
        int selrow = feeLevelTable.getSelectedRow();

        if (selrow == -1) {
            return;
        } else {
            setWaitCursor();
            try {

                // Deletes by id and reloads, which selects row 0. The block below then restores
                // the old position, or the last row if the deleted row was last. For example, with
                // 5 rows and index 4 deleted, 4 rows remain, 4 is not below 4, so index 3 is
                // selected.
                feeLevel.delete(feeLevelTable.getSelectedObject().getId());

                updateMultiList();

                if (selrow < feeLevelTable.getNumberOfRows()) {
                    feeLevelTable.changeSelection(selrow, COL_NAME);
                } else {
                    logger.debug("selrow: " + selrow);
                    logger.debug("rader: "
                            + feeLevelTable.getNumberOfRows());
                    feeLevelTable.changeSelection(
                            feeLevelTable.getNumberOfRows() - 1,
                            COL_NAME);
                }

                // Allow saving
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                setDefaultCursor();

            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }

        }
    }

    /**
     * Commits first if there are changes, then closes through the Cancel path. If the commit
     * failed, Save stays enabled and canClose asks the user again.
     */
    void okBtn_Action() {
        if (saveBtn.isEnabled())
            saveBtn_Action();
        cancelBtn_Action();
    }

    void cancelBtn_Action() {
        if (canClose()) {
            close();
        }
    }

    void saveBtn_Action() {
        try {
            // Save is disabled only after the commit succeeds, so a failed commit still counts as
            // unsaved.
            dbConn.commit();
            // Don't allow saving before anything has changed
            saveBtn.setEnabled(false);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

    }

    /**
     * Enter on the table opens the edit dialog for the selected row.
     */
    void feeLevelMultiList_actionPerformed() {
        showDlg(1);
    }

    void feeLevelMultiList_itemStateChanged(
            boolean hasSelection) {
        // Only turns the buttons on; a false value never disables them.
        if (hasSelection && !modBtn.isEnabled()) {
            modBtn.setEnabled(true);
            delBtn.setEnabled(true);
        }
    }

}
