package se.obteza.humlan.catalogue;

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

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFict;
import se.obteza.humlan.database.ca.CaFictCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p>
 * Title:       CaFictCopyFrame
 * </p>
 * <p>
 * Description: Manages the fiction copy premises connected to a catalogue record
 * </p>
 *
 */


public class CaFictCopyFrame extends BookitJFrame {

    //  Constant
    private static final long serialVersionUID = 1L;

    private static final int COL_NAME = 0;
    private static final int NO_OF_COL = 1;

    //  Instance variable
    private CaFict caFict;
    private CaFictCopyDlg caFictCopyDlg;
    private OrderedTable<Integer, CaFictCon> valueOrdTab;
    //  The catalogue id
    private Integer catIdInt = null;

    //  GUI components
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton modBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private String[] valueTableHeaders;
    private OrderedTableModel<Integer, CaFictCon> valueTableModel;
    private BookitJTable<Integer, CaFictCon> valueTable;

    /**
     * Constructs a CaFictCopyFrame object
     *
     * @throws SQLException,ConnectionException, BTJCreateFrameException
     */
    public CaFictCopyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The button roles are registered before initBTJ so the base frame knows its close,
        // cancel, insert and save buttons from the start.
        initBTJOnce();
        initBTJ();

        //  Set the models in the tables
        //  Value table
        valueTableModel = createValueTableModel();
        // The model is created after initTexts has run (through initBTJ), so the headers array is
        // filled when it is handed to the model.
        valueTable = createValueTable(valueTableModel);

        //  Panel for value elements
        setLayout(new MigLayout("fill"));
        add(new JScrollPane(valueTable), "wmin 500, push, grow, wrap");

        //  Control buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        //  Listeners
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        // Save starts disabled in addNotify, so the frame opens in a non-dirty state.
        pack();
    }


    @Override
    public void initTexts() {
        //  Texts in the dlg GUI
        valueTableHeaders = new String[NO_OF_COL];
        valueTableHeaders[COL_NAME] = getString("head_name");
        modBtn.setText(getString("btn_show"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }


    @Override
    public void addNotify() {
        super.addNotify();
        // Runs once the frame is displayable, so the save button is disabled only after the base
        // class has set up its components.
        enableSave(false);
    }

    //  Registers the frame's close, cancel, insert and save buttons
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setInsertBtn(addBtn);
        setSaveBtn(saveBtn);
    }


    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        //  dbConn
        dbConn = new DBConn(this);

        caFict = new CaFict(dbConn);
    }


    @Override
    public void reInitiate() {
        super.reInitiate();
        //  reInitiate any dlgs that has been created
        if (caFictCopyDlg != null) {
            caFictCopyDlg.reInitiate();
        }
    }


    @Override
    public boolean canClose() {
        // An enabled save button is the dirty flag: inserts and deletes are held in the open
        // connection until commit.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            //  0 = save, 2 = cancel
            if (answer == 0) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    // A failed commit keeps the frame open so the changes are not silently
                    // dropped.
                    return false;
                }
            } else if (answer == 2) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void close() {
        //  close any dlgs that has been created
        if (caFictCopyDlg != null) {
            // The dialog is closed before super.close so it does not outlive its owning frame.
            caFictCopyDlg.close();
        }
        super.close();
        //    Help variable
        caFict = null;
        valueOrdTab = null;
    }


    /**
     * @param catIdInt the cat record id
     */
    public void setCatRecId(Integer catIdInt) {
        // A null id disables Add and leaves the current table contents and catIdInt unchanged.
        if (catIdInt != null) {
            this.catIdInt = catIdInt;
            try {
                // Row 0 is selected after loading when the list is not empty.
                this.fillValueMLst(null, 0);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            enableAdd(true);
        } else {
            enableAdd(false);
        }
    }


    //******************************************************************************
    //**                                                                          **
    //**           TABLE METHODS - BEGIN                                          **
    //**                                                                          **
    //******************************************************************************

    /**
     * Enables or disables the save button and modifies the save button in
     * the title bar.
     *
     * @param state <CODE>true</CODE> for dirty, <CODE>false</CODE> for non-dirty state
     */
    private void enableSave(boolean state) {
        // Returns early when the button already has the requested state, so repeated dirty marks
        // cost nothing.
        if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
            return;
        }
        saveBtn.setEnabled(state);
    }


    /**
     * Gets the value info
     *
     * @throws SQLException
     */
    private void getValues() throws SQLException {
        //  get the value for the record
        if (catIdInt != null) {
            // With no catalogue id valueOrdTab stays at its previous value, which may be null on
            // first fill.
            this.valueOrdTab = caFict.getCaCopyFict(catIdInt);
        }
    }


    /**
     * Enables or disables the Add button.
     *
     * @param state <CODE>true</CODE> for Add, <CODE>false</CODE> for not Add
     */
    private void enableAdd(boolean state) {
        //  Don't care the state if already modified
        if ((state && addBtn.isEnabled()) || (!state && !addBtn.isEnabled())) {
            // Returns early when unchanged, so the restriction check runs only when the state
            // actually flips.
            return;
        }
        // A "mod" restriction also blocks adding, whatever state is asked for.
        if (isRestricted("mod")) {              //  mod has also rem as subfunction
            addBtn.setEnabled(false);             //  Sets the restriction
        } else {
            addBtn.setEnabled(state);              //  No restriction
        }
    }


    /**
     * Enables or disables the Modify and Delete button.
     *
     * @param state <CODE>true</CODE> for enabled, <CODE>false</CODE> for disabled
     */
    private void enableMod(boolean state) {
        // A "mod" restriction disables both buttons; "rem" is checked only when modifying is
        // allowed.
        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
            remBtn.setEnabled(false);
        } else {
            modBtn.setEnabled(state);

            if (isRestricted("rem")) {
                remBtn.setEnabled(false);
            } else {
                remBtn.setEnabled(state);
                if (state) {
                    // The base frame's delete button is registered only while removing is enabled,
                    // and unregistered otherwise.
                    setDeleteBtn(remBtn);
                } else {
                    removeDeleteBtn();
                }
            }
        }
    }


    /**
     * Shows the value dlg
     *
     * @param type 0 for insert, 1 for update
     */
    private void showDlg(int type) {
        int row = valueTable.getSelectedRow();

        //  Always show for insert, update must have a selected row
        if (!(type == 0 || (type == 1 && row >= 0))) {
            return;
        }

        setWaitCursor();
        //  Load dlg on demand
        if (caFictCopyDlg == null) {
            //  New dlg
            caFictCopyDlg = new CaFictCopyDlg(this, false);
            caFictCopyDlg.setDB(dbConn);
        }

        switch (type) {
            case 0:
                CaFictCon c = new CaFictCon();
                //  Add the cat record id
                c.setCaCatalogIdInt(catIdInt);
                caFictCopyDlg.setDlgInfo(c, type);
                break;

            case 1:
                // The dialog edits a clone, so cancelling leaves the row in the table untouched.
                caFictCopyDlg.setDlgInfo(getOneRow(row).clone(), type);
                break;
        }
        caFictCopyDlg.show();
    }


    @Override
    public void dlgCallback() {
        //  Re-activate the dlg
        if (caFictCopyDlg == null || !caFictCopyDlg.isVisible()) {
            super.dlgCallback();    //  if not visible -> shutdown
        } else {
            caFictCopyDlg.setDefaultCursor();
            caFictCopyDlg.toFront();
            caFictCopyDlg.handleError();
        }
    }


    @Override
    public void dlgCallback(Object data, int type) {
        //  Return the data if ok
        if (data != null) {
            // Only type 0 (insert) is stored; any other type closes the dialog without changes.
            caFictCopyDlg.setWaitCursor();

            try {
                switch (type) {
                    case 0:
                        // The new row's id is passed so the refreshed table selects the inserted
                        // row.
                        this.fillValueMLst(insertValue(data), 0);
                        break;
                }

                closeDlg();
            } catch (SQLException e) {
                // On failure the dialog stays open with the error code so the user can correct the
                // input.
                caFictCopyDlg.setDefaultCursor();
                caFictCopyDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                caFictCopyDlg.handleError();
            }
        } else {    //  Back to GUI
            closeDlg();
        }
    }


    /**
     * Closes the dlg
     */
    private void closeDlg() {
        // This dereferences caFictCopyDlg before the null check below, so callers must only call
        // it while a dialog exists.
        caFictCopyDlg.setVisible(false);
        caFictCopyDlg.setDefaultCursor();
        setDefaultCursor();

        if (caFictCopyDlg != null) {
            caFictCopyDlg.close();
            caFictCopyDlg = null;
        }

        //  Set focus back to involved table
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                valueTable.requestFocusInWindow();
            }
        });

        toFront();
    }


    /**
     * Inserts a value
     *
     * @param data the data to insert
     * @return the database id for the inserted value-row
     * @throws SQLException
     */
    private Integer insertValue(Object data) throws SQLException {
        CaFictCon caFictCon = (CaFictCon) data;

        //  Add to db
        caFict.insert(caFictCon);
        // Set to dirty
        this.enableSave(true);
        // The id is read after insert, which is expected to set it on the object.
        return caFictCon.getCaCopyFictIdInt();
    }


    /**
     * Deletes a value
     *
     * @param caFictCon the data to remove
     * @throws SQLException
     */
    private void deleteValue(CaFictCon caFictCon) throws SQLException {
        //  remove
        caFict.delete(caFictCon.getCaCopyFictIdInt());
        // Set to dirty
        this.enableSave(true);
    }


    /**
     * Get one value row
     *
     * @param row the row number to return
     * @return the full value connection row
     */
    private CaFictCon getOneRow(int row) {
        return valueTable.getAt(row);
    }


    /**
     * Fills the value table
     *
     * @throws SQLException
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
        //  Clear tables
        valueTable.clear();

        getValues();

        // Throws if valueOrdTab is still null, that is when no catalogue id has ever been set.
        int size = valueOrdTab.size();

        if (selectedId != null) {
            // A given id overrides selectedRow; indexOf is then negative when the id is not in the
            // list, and nothing is selected.
            selectedRow = valueOrdTab.indexOf(selectedId);
        }

        valueTableModel.setData(valueOrdTab);

        if (valueTable.getNumberOfRows() == 0) {
            enableMod(false);
        } else {
            if (selectedRow >= 0) {
                // A row past the end is clamped to the last row, e.g. deleting row 4 of 5 leaves 4
                // rows and selects row 3.
                if (selectedRow >= size) {
                    selectedRow = size - 1;
                }
                try {
                    this.valueTable.changeSelection(selectedRow, selectedRow);
                } catch (Exception e) {
                }
            }
            enableMod(true);
        }
    }

    //******************************************************************************
    //**                                                                          **
    //**           TABLE METHODS - END                                            **
    //**                                                                          **
    //******************************************************************************
    //******************************************************************************
    //**                                                                          **
    //**           LISTENERS                                                      **
    //**                                                                          **
    //******************************************************************************

    /**
     * Handles the actions initiated from buttons etc
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn) {
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == remBtn) {
                remBtn_Action();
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
     * Handles selection events generated in the value list
     */
    void valueMLst_itemStateChanged() {
        if (valueTable.getSelectedRow() >= 0) {
            enableMod(true);
        } else {
            enableMod(false);
        }
    }


    /**
     * Handles events generated in the value list
     */
    void valueMLst_actionPerformed() {
        // Enter on a row opens the editor only when modifying is allowed and enabled.
        if (this.modBtn.isEnabled()) {
            showDlg(1);
        }
    }


    /**
     * Adds a value
     */
    void addBtn_Action() {
        showDlg(0);
    }


    /**
     * Modifies the selected value
     */
    void modBtn_Action() {
        showDlg(1);
    }


    /**
     * Removes the selected item
     */
    void remBtn_Action() {
        int row = valueTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();

            try {
                deleteValue(getOneRow(row));
                // The deleted row's index is reused so the selection stays at the same position,
                // clamped if it was last.
                fillValueMLst(null, row);
                valueTable.requestFocusInWindow();  //  Focus to table when deleted
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            setDefaultCursor();
        }
    }


    /**
     * Handles the ok button, commits and closes the frame
     */
    void okBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            // The frame closes only when the commit succeeds; on failure it stays open with the
            // changes pending.
            close();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }


    /**
     * Handles the cancel button, closes the frame if allowed
     */
    void cancelBtn_Action() {
        setWaitCursor();
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }


    /**
     * Handles the save button, commits and disables the save button
     */
    void saveBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            // Save commits but keeps the frame open, and marks it clean again.
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }


    /**
     * Creates table model
     */
    private OrderedTableModel<Integer, CaFictCon> createValueTableModel() {
        return new OrderedTableModel<Integer, CaFictCon>(new OrderedTable<Integer, CaFictCon>(), this.valueTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                CaFictCon item = getAt(rowIndex);
                if (item == null) return null;

                switch (columnIndex) {
                    case COL_NAME:
                        return item.getGeOrgPremisesName();

                    default:
                        return null;
                }
            }


            /**
             * Gets the tooltip text on the given cell.
             *
             */
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }


    /**
     * Creates table
     *
     * @param model the model to display
     */
    private BookitJTable<Integer, CaFictCon> createValueTable(
            OrderedTableModel<Integer, CaFictCon> model) {

        BookitJTable<Integer, CaFictCon> table = new BookitJTable<Integer, CaFictCon>(model);

        // One preferred width, matching the single name column.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{248}));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter opens the edit dialog; a selection change updates the modify and delete
                // buttons.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });
        return table;
    }

    //******************************************************************************
    //**                                                                          **
    //**           LISTENERS - END                                                **
    //**                                                                          **
    //******************************************************************************

}
