/*
 * Lets a user maintain object code groups and decide which object codes belong to each group,
 * using three tables: the groups, the codes linked to the selected group, and the codes linked to
 * no group. Selecting a group reloads both code tables. The arrow buttons move a code between the
 * two code tables, and the add, edit and delete buttons change groups through ObjectCodeGroupDlg,
 * which reports back through dlgCallback. Every change is written through the two data-access
 * objects, which share one DBConn. An enabled save button marks work that has not yet been
 * committed, and saving commits that shared connection.
 */
package se.obteza.humlan.administration;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.stat.StObjectCodeGrp;
import se.obteza.humlan.database.stat.StObjectCodeGrpCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class ObjectCodeGroupFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * All three tables have two columns, so NAME_COL in the group table and CODE_COL in the code
     * tables both point at the first column, and DESC_COL at the second.
     */
    private static final int NAME_COL = 0;
    private static final int CODE_COL = 0;
    private static final int DESC_COL = 1;

    /**
     * Data access for the groups themselves (list, add, update, delete). It shares dbConn with
     * objCode, so one commit covers changes made through either.
     */
    private StObjectCodeGrp stObjectCodeGrp;
    /**
     * Data access for object codes, used to list codes per group and to change which group a code
     * points to.
     */
    private CaObjCode objCode;

    /**
     * Non-null only while an add or edit dialog exists. showDlg creates it, and closeDlg closes it
     * and sets it back to null.
     */
    private ObjectCodeGroupDlg objectCodeGroupDlg;

    /**
     * The used tables
     */
    private OrderedTable<Integer, StObjectCodeGrpCon> stObjectCodeGrpTab;
    /**
     * Codes linked to the selected group, keyed by code string with the description as value.
     * rightBtn_Action reads the selected code's key from here.
     */
    private OrderedTable<String, String> objCodeOrdTab;
    /**
     * Codes with no group, keyed and valued like objCodeOrdTab. leftBtn_Action reads the selected
     * code's key from here.
     */
    private OrderedTable<String, String> notConnObjCodeOrdTab;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    /**
     * Arrow buttons between the two code tables. rightBtn unlinks the selected linked code, and
     * leftBtn links the selected unlinked code to the selected group.
     */
    private JButton rightBtn = new DefaultActionButton();
    private JButton leftBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private String stObjectCodeGrpBorderTxt;
    private String objCodeBorderTxt;
    private String notConnBorderTxt;

    private BookitJTable<Integer, StObjectCodeGrpCon> stObjectCodeGrpTable;
    private BookitJTable<String, String> objCodeTable;
    private BookitJTable<String, String> notConTable;

    private OrderedTableModel<Integer, StObjectCodeGrpCon> stObjectCodeGrpTableModel;
    private OrderedTableModel<String, String> objCodeTableModel;
    private OrderedTableModel<String, String> notConTableModel;

    /**
     * Column titles filled by initTexts. The table models are built with these arrays, so they
     * must be filled before createTables runs.
     */
    private String[] stObjectCodeGrpHeaders;
    private String[] objCodeHeaders;
    private String[] notConHeaders;

    public ObjectCodeGroupFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The data-access objects have to exist before createTables and updateMediaTypes, because
        // the tables are loaded through them.
        initBTJ();
        createTables();

        // Layout: first row has the group table, the linked-code table, the two stacked arrow
        // buttons and the unlinked-code table; second row has the add, edit and delete buttons;
        // third row has OK, cancel and save.
        setLayout(new MigLayout());

        setSize(1024, 420);
        setMinWidth(1024);
        setMinHeight(420);
        changeMinWidthHeight();
        ensureMinSize();

        rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        rightBtn.setMargin(new Insets(0, 0, 0, 0));
        leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        leftBtn.setMargin(new Insets(0, 0, 0, 0));

        JScrollPane stObjectCodeGrpScrPane = new JScrollPane(stObjectCodeGrpTable);
        stObjectCodeGrpScrPane.setBorder(BorderFactory.createTitledBorder(stObjectCodeGrpBorderTxt));
        add(stObjectCodeGrpScrPane, "grow, push");

        JScrollPane objCodeScrPane = new JScrollPane(objCodeTable);
        objCodeScrPane.setBorder(BorderFactory.createTitledBorder(objCodeBorderTxt));
        add(objCodeScrPane, "grow");

        // flowy with split 2 stacks both arrow buttons vertically in one cell, with a fixed
        // 28-pixel width.
        add(rightBtn, "flowy, split 2, center, width 28!");
        add(leftBtn, "center, width 28!");

        JScrollPane notConScrPane = new JScrollPane(notConTable);
        notConScrPane.setBorder(BorderFactory.createTitledBorder(notConnBorderTxt));
        add(notConScrPane, "grow, wrap");

        add(addBtn, "split 3, right");
        add(modBtn);
        add(delBtn, "wrap");

        // skip 3 moves past three grid cells so the OK, cancel and save buttons land further
        // right.
        add(okBtn, "skip 3, split, right");
        add(cancelBtn);
        add(saveBtn);

        // Registers the buttons with the BookitJFrame base class under their roles (insert,
        // delete, cancel, close, save).
        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);
        setSaveBtn(saveBtn);

        // Loads the groups and the code lists before the buttons are wired, so filling the tables
        // runs no button action.
        updateMediaTypes();

        // Everything except add starts disabled. The save button in particular means "uncommitted
        // changes" and is only enabled by an edit, a move or a dialog callback.
        saveBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);
        leftBtn.setEnabled(false);
        rightBtn.setEnabled(false);

        // One listener serves all eight buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
    }

    @Override
    public void initTexts() {
        // Each text is looked up by key through getString; the table headers are two-element
        // arrays indexed by the column constants.
        stObjectCodeGrpBorderTxt = getString("head_object_code_group");
        objCodeBorderTxt = getString("head_obj_code");
        notConnBorderTxt = getString("head_obj_code_not_conn");

        stObjectCodeGrpHeaders = new String[2];
        stObjectCodeGrpHeaders[NAME_COL] = getString("head_name");
        stObjectCodeGrpHeaders[DESC_COL] = getString("head_desc");

        objCodeHeaders = new String[2];
        objCodeHeaders[CODE_COL] = getString("head_code");
        objCodeHeaders[DESC_COL] = getString("head_desc");

        notConHeaders = new String[2];
        notConHeaders[CODE_COL] = getString("head_code");
        notConHeaders[DESC_COL] = getString("head_desc");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // The frame passes itself to a new DBConn. Both data-access objects below share this
        // connection, which saveBtn_Action commits.
        dbConn = new DBConn(this);
        stObjectCodeGrp = new StObjectCodeGrp(dbConn);
        objCode = new CaObjCode(dbConn);
    }

    @Override
    public boolean canClose() {
        // An enabled save button is the only sign of uncommitted changes. YES commits and then
        // closes, CANCEL keeps the frame open, and any other answer closes without committing.
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            if (res == JOptionPane.YES_OPTION) {
                saveBtn_Action();
            } else if (res == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        // see if dialog is open
        if (objectCodeGroupDlg != null) {
            // Closes an open add or edit dialog before the frame itself goes.
            objectCodeGroupDlg.close();
        }
        super.close();
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        // Passes re-initialisation on to an open dialog as well.
        if (objectCodeGroupDlg != null) {
            objectCodeGroupDlg.reInitiate();
        }
    }

    /**
     * NOTE: This method is called by the DLG. DO NOT CALL THIS METHOD DIRECTLY, set the listeners instead!
     */
    @Override
    public void dlgCallback(Object data, int type) {
        // A null data object means the dialog was left without data to store, so only the dialog
        // is closed.
        if (data != null) {
            try {
                objectCodeGroupDlg.setWaitCursor();

                // let's enable the save-button
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                StObjectCodeGrpCon sCon = (StObjectCodeGrpCon) data;

                // type 0 adds a new group and type 1 updates an existing one, matching what
                // showDlg passed to the dialog.
                switch (type) {
                    case 0:
                        // The database returns the new group's id. It is stored in the object
                        // before the row is added, because the table is keyed by that id.
                        sCon.stObjectCodeGrpIdInt = stObjectCodeGrp.addStObjectCodeGrp(sCon);
                        stObjectCodeGrpTable.addRow(sCon.stObjectCodeGrpIdInt, sCon);
                        break;

                    case 1:
                        stObjectCodeGrp.updateStObjectCodeGrp((StObjectCodeGrpCon) data);
                        // The row is looked up by the group id, because the selection may have
                        // moved while the dialog was open.
                        int row = stObjectCodeGrpTableModel.getData().indexOf(sCon.stObjectCodeGrpIdInt);
                        if (row >= 0) {
                            stObjectCodeGrpTableModel.updateRow(sCon.stObjectCodeGrpIdInt, row, sCon);
                        }
                        break;
                }
                // The dialog is closed only after the database call succeeds. On an SQLException
                // the dialog stays open with the data the user typed.
                closeDlg();
            } catch (SQLException e) {
                // reset cursors and let the DLG handle the error
                objectCodeGroupDlg.setDefaultCursor();
                // The SQL error code is handed to the dialog so that its handleError can react to
                // it.
                objectCodeGroupDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                objectCodeGroupDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    private void closeDlg() {
        // reset cursors and close this DLG
        objectCodeGroupDlg.setVisible(false);
        objectCodeGroupDlg.setDefaultCursor();
        setDefaultCursor();
        if (objectCodeGroupDlg != null) {
            objectCodeGroupDlg.close();
            objectCodeGroupDlg = null; // reset dlg so that a new copy is created when another instance is created
        }

        // give the focus back to the table once pending events are handled
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stObjectCodeGrpTable.requestFocusInWindow();
            }
        });

        // show me front
        toFront();
    }

    @Override
    public void dlgCallback() {
        // While the dialog is still showing, an error callback is sent to the dialog and the
        // dialog is brought forward. Otherwise the base class handles it.
        if (objectCodeGroupDlg != null && objectCodeGroupDlg.isVisible()) {
            objectCodeGroupDlg.setDefaultCursor();

            objectCodeGroupDlg.toFront();
            objectCodeGroupDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Buttons are matched by identity (==) against the frame's own fields.
            Object object = event.getSource();
            if (object == addBtn) { // action when the add button is pressed
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == delBtn) {
                delBtn_Action();
            } else if (object == rightBtn) {
                rightBtn_Action();
            } else if (object == leftBtn) {
                leftBtn_Action();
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
     * Creates a new object Dialog (type) and shows it.
     */
    void addBtn_Action() {
        // 0 is the "add" type that showDlg and dlgCallback both use.
        showDlg(0);
    }

    void modBtn_Action() {
        // 1 is the "edit" type. The edit button is only enabled while a group row is selected, so
        // showDlg then has a row to read.
        showDlg(1);
    }

    /**
     * Deletes the selected group in the database first and removes its table row only if that
     * succeeds. An SQLException leaves the table unchanged and shows the error.
     */
    void delBtn_Action() {
        stObjectCodeGrpTable.requestFocusInWindow();
        // -1 means no group is selected, and then nothing happens.
        int selrow = stObjectCodeGrpTable.getSelectedRow();
        if (selrow != -1) {
            setWaitCursor();
            try {
                int stObjectCodeGrpIdInt = stObjectCodeGrpTable.getAt(selrow).stObjectCodeGrpIdInt;
                stObjectCodeGrp.delStObjectCodeGrp(stObjectCodeGrpIdInt);
                stObjectCodeGrpTable.deleteRow(selrow);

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
     * Moves the selected object code to right table (the object code is available for the selected category)
     */
    void objCodeMultiList_actionPerformed() {
        rightBtn_Action();
    }

    /**
     * Moves the selected object code to left table (the object code will now belong to the selected category)
     */
    void notConMultiList_actionPerformed() {
        leftBtn_Action();
    }

    /**
     * Unlinks the selected code from its group by setting the code's group to null, then reloads
     * both code tables so the code shows up in the unlinked list.
     */
    void rightBtn_Action() {
        int selrow = objCodeTable.getSelectedRow();
        if (selrow != -1) {
            setWaitCursor();

            // The selected view row is converted to a model row before the key is read, so sorting
            // the table does not pick the wrong code.
            String codeStr = objCodeOrdTab.getKeyAt(objCodeTable.convertRowIndexToModel(selrow));
            try {
                // the object code already belong to the category -> delete
                objCode.updateObjCodeCodeGrp(codeStr, null);
                updateObjCodes();
                // Keeps the selection at the same position after the reload, or on the row above
                // when the last row was removed. Example: with 3 rows and row 2 selected, 2 rows
                // remain, 2 < 2 is false, so row 1 is selected.
                if (selrow < objCodeTable.getNumberOfRows()) {
                    objCodeTable.changeSelection(selrow, selrow);
                } else {
                    objCodeTable.changeSelection(selrow - 1, selrow - 1);//select the above object code
                }
                // When the last linked code has been moved there is nothing left to move, so the
                // arrow is disabled.
                if (objCodeTable.getNumberOfRows() == 0) {
                    rightBtn.setEnabled(false);
                }
                // change the save button (the user must save the changes)
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    /**
     * Links the selected unlinked code to the selected group. It needs a selection in both the
     * unlinked-code table and the group table.
     */
    void leftBtn_Action() {
        int selrow = notConTable.getSelectedRow();
        if (selrow != -1 && stObjectCodeGrpTable.getSelectedRow() != -1) {
            setWaitCursor();

            // The group id comes from the currently selected group row, and the code key is read
            // through the model index as in rightBtn_Action.
            String codeStr = notConnObjCodeOrdTab.getKeyAt(notConTable.convertRowIndexToModel(selrow));
            int mediarow = stObjectCodeGrpTable.getSelectedRow();
            Integer stObjectCodeGrpIdInt = stObjectCodeGrpTable.getAt(mediarow).stObjectCodeGrpIdInt;
            try {
                // the object code IS insert into the category
                objCode.updateObjCodeCodeGrp(codeStr, stObjectCodeGrpIdInt);
                updateObjCodes();
                // Same selection rule as in rightBtn_Action: keep the position, or step up one row
                // when the removed code was the last row.
                if (selrow < notConTable.getNumberOfRows()) {
                    notConTable.changeSelection(selrow, selrow);
                } else {
                    notConTable.changeSelection(selrow - 1, selrow - 1);
                }
                if (notConTable.getNumberOfRows() == 0) {
                    leftBtn.setEnabled(false);
                }

                // change the save button (the user must save the changes)
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this, "");
            }
        }
    }

    void okBtn_Action() {
        // Saves pending changes first. After a successful commit the save button is off, so
        // canClose closes without asking. After a failed commit it is still on, so canClose asks
        // the user.
        if (saveBtn.isEnabled()) {
            saveBtn_Action();
        }
        if (canClose()) {
            close();
        }
    }

    void cancelBtn_Action() {
        // Unlike OK, cancel never saves by itself; canClose asks about any uncommitted changes.
        if (canClose()) {
            close();
        }
    }

    /**
     * Commits every change made through the shared connection since the last commit, including
     * added, edited and deleted groups and linked or unlinked codes. Only a successful commit
     * turns the save button off.
     */
    void saveBtn_Action() {
        try {
            dbConn.commit();
            saveBtn.setEnabled(false);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Pressing Enter in the group table opens the edit dialog for the selected row.
     */
    void stObjectCodeGrpMultiList_actionPerformed() {
        modBtn_Action();
    }

    void stObjectCodeGrpMultiList_itemStateChanged() {
        // Each change of group selection reloads both code tables. Edit and delete follow whether
        // a group row is selected.
        updateObjCodes();
        if (stObjectCodeGrpTable.getSelectedRow() >= 0) {
            delBtn.setEnabled(true);
            modBtn.setEnabled(true);
        } else {
            delBtn.setEnabled(false);
            modBtn.setEnabled(false);
        }
    }

    void notConMultiList_itemStateChanged() {
        // Each arrow is enabled only while its source table has a selected row.
        leftBtn.setEnabled(notConTable.getSelectedRow() != -1);
    }

    void objCodeMultiList_itemStateChanged() {
        rightBtn.setEnabled(objCodeTable.getSelectedRow() != -1);
    }

    /**
     * Gets and shows the current object code group in a DataDialog
     *
     * @param type the type of the Dialog
     */
    private void showDlg(int type) {
        // For type 0 the selected row is not used, so add also works with no group selected.
        int row = stObjectCodeGrpTable.getSelectedRow();

        setWaitCursor();

        // An existing dialog is reused, and a new one is made only after closeDlg has cleared the
        // field.
        if (objectCodeGroupDlg == null) {
            objectCodeGroupDlg = new ObjectCodeGroupDlg(this, false);
        }

        switch (type) {
            case 0:
                // Add starts from an empty group object. dlgCallback fills in its id after the
                // insert.
                objectCodeGroupDlg.setDlgInfo(new StObjectCodeGrpCon(), type);
                break;

            case 1:
                // Edit passes a clone of the row object rather than the row object itself. The
                // table row is replaced in dlgCallback only after the update succeeds.
                objectCodeGroupDlg.setDlgInfo(stObjectCodeGrpTable.getAt(row).clone(), type);
                break;
        }
        objectCodeGroupDlg.show();
    }

    /**
     * Updates the object codes list in table for the selected object code group
     */
    private void updateObjCodes() {
        setWaitCursor();

        // Both code tables are cleared first, so with no group selected the linked table stays
        // empty.
        objCodeTable.clear();
        notConTable.clear();

        int row = stObjectCodeGrpTable.getSelectedRow();
        try {
            // With no group selected only the unlinked list is loaded, and the right arrow is
            // disabled because there is nothing to unlink.
            if (row == -1) {
                rightBtn.setEnabled(false);
            } else {
                int stObjectCodeGrpIdInt = stObjectCodeGrpTable.getAt(row).stObjectCodeGrpIdInt;
                objCodeOrdTab = objCode.getObjCodesForObjectCodeGrp(stObjectCodeGrpIdInt);
                objCodeTableModel.setData(objCodeOrdTab);
            }

            // The unlinked list does not depend on the selected group, so it is reloaded on every
            // call.
            notConnObjCodeOrdTab = objCode.getAllNotConnectedCodeGrp();
            notConTableModel.setData(notConnObjCodeOrdTab);
            setDefaultCursor();
        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }
    }

    /**
     * Updates the object code group list in table
     */
    private void updateMediaTypes() {
        setWaitCursor();

        // Clears all three tables and resets the buttons so a failed load leaves an empty frame
        // instead of stale rows.
        stObjectCodeGrpTable.clear();
        objCodeTable.clear();
        notConTable.clear();
        rightBtn.setEnabled(false);

        addBtn.setEnabled(true);
        modBtn.setEnabled(false);
        delBtn.setEnabled(false);

        try {
            // The group table is keyed by group id, which dlgCallback and delBtn_Action use to
            // find rows.
            stObjectCodeGrpTab = stObjectCodeGrp.getAllStObjectCodeGrp();
            stObjectCodeGrpTableModel.setData(stObjectCodeGrpTab);

            // update selected category
            stObjectCodeGrpTable.changeSelection(0, 0);

            setDefaultCursor();
        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }

        // Runs outside the try, so the code tables are refreshed even when loading the groups
        // failed. The unlinked list still loads in that case.
        updateObjCodes();
    }

    private void createTables() {
        // Each model is created before the table that shows it, and the models use the header
        // arrays that initTexts filled.
        stObjectCodeGrpTableModel = createStObjectCodeGrpTableModel();
        stObjectCodeGrpTable = createStObjectCodeGrpTable(stObjectCodeGrpTableModel);

        objCodeTableModel = createObjCodeTableModel();
        objCodeTable = createObjCodeTable(objCodeTableModel);

        notConTableModel = createNotConTableModel();
        notConTable = createNotConTable(notConTableModel);
    }

    private BookitJTable<Integer, StObjectCodeGrpCon> createStObjectCodeGrpTable(
            BookitJTableModel<Integer, StObjectCodeGrpCon> model) {

        BookitJTable<Integer, StObjectCodeGrpCon> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // BookitJTable reports Enter and selection changes as property changes. Enter
                // opens the edit dialog, and a selection change reloads the code tables.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    stObjectCodeGrpMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    stObjectCodeGrpMultiList_itemStateChanged();
                }
            }
        });

        // Preferred widths for the name and description columns, in column order.
        table.setPreferredColumnWidths(Arrays.asList(100, 173));
        return table;
    }

    private OrderedTableModel<Integer, StObjectCodeGrpCon> createStObjectCodeGrpTableModel() {
        return new OrderedTableModel<Integer, StObjectCodeGrpCon>(new OrderedTable<Integer, StObjectCodeGrpCon>(),
                stObjectCodeGrpHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                StObjectCodeGrpCon stObjectCodeGrpCon = getAt(rowIndex);

                // A missing row gives null for every column instead of failing on the field
                // access.
                if (stObjectCodeGrpCon == null) {
                    return null;
                }

                Object obj = null;

                // Unknown column indexes leave obj as null.
                switch (columnIndex) {
                    case NAME_COL:
                        obj = stObjectCodeGrpCon.nameStr;
                        break;
                    case DESC_COL:
                        obj = stObjectCodeGrpCon.descStr;
                        break;
                    default:
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Only delegates to the base class, so the tooltips are those of
                // OrderedTableModel.
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<String, String> createObjCodeTable(BookitJTableModel<String, String> model) {
        BookitJTable<String, String> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter moves the selected code to the unlinked table. A selection change turns
                // the right arrow on or off.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    objCodeMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    objCodeMultiList_itemStateChanged();
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(20, 150));
        return table;
    }

    private OrderedTableModel<String, String> createObjCodeTableModel() {
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), objCodeHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // Each row of this model is one map entry: the key is the object code and the
                // value is its description.
                String code = getKeyAt(rowIndex);
                String desc = getAt(rowIndex);

                Object obj = null;

                switch (columnIndex) {
                    case CODE_COL:
                        obj = code;
                        break;
                    case DESC_COL:
                        obj = desc;
                        break;
                    default:
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<String, String> createNotConTable(BookitJTableModel<String, String> model) {
        BookitJTable<String, String> table = new BookitJTable<>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter links the selected code to the selected group. A selection change turns
                // the left arrow on or off.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    notConMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    notConMultiList_itemStateChanged();
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(20, 150));
        return table;
    }

    private OrderedTableModel<String, String> createNotConTableModel() {
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), notConHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // Built the same way as the linked-code model: the key is the code and the value
                // is the description.
                String code = getKeyAt(rowIndex);
                String desc = getAt(rowIndex);

                Object obj = null;

                switch (columnIndex) {
                    case CODE_COL:
                        obj = code;
                        break;
                    case DESC_COL:
                        obj = desc;
                        break;
                    default:
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }
}
