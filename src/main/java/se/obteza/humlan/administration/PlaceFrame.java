package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.Place;
import se.obteza.humlan.database.ci.PlaceCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for maintaining places.
 */
public class PlaceFrame extends BookitJFrame {

    /**
     * Java generated id.
     */
    private static final long serialVersionUID = 2383194575232494483L;
    /**
     * column constant for name.
     */
    private static final int COL_NAME = 0;
    /**
     * column constant for description.
     */
    private static final int COL_DESC = 1;
    /**
     * column constant for auto update.
     */
    private static final int COL_AUTO_UPDATE = 2;
    /**
     * List to store all information.
     */
    private OrderedTable<Integer, PlaceCon> valueOrdTab;
    /**
     * Database connection to place table.
     */
    private Place place;
    /**
     * Dialog for insertion and modification.
     */
    private PlaceDlg placeDlg;
    /**
     * Table header for value table.
     */
    private String[] placeTableHeaders;

    /**
     * Table model for place table.
     */
    private OrderedTableModel<Integer, PlaceCon> placeTableModel;

    /**
     * Table of places.
     */
    private BookitJTable<Integer, PlaceCon> placeTable;

    /**
     * Buttons to the application.
     */
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Constructor
     */
    public PlaceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Create the frame and set layout of pane.
        setLayout(new MigLayout("fill"));
        setVisible(false);

        initBTJOnce();
        initBTJ();

        placeTableModel = createPlaceTableModel();

        placeTable = createPlaceTable(placeTableModel);

        // Place the table inside a scroll pane.
        add(new JScrollPane(placeTable), "w 400, h 200, grow, pushy, wrap");

        // Create and insert the buttons panel.
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        // List and button listener.
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);

        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        // Disable mod or remove button at start.
        clearAll();

        // Load values and...
        try {
            // A null id selects no specific place; row 0 is used when rows exist.
            fillValueMLst(null, 0);
            // The insert button is set only after a successful load; on failure it stays removed
            // by clearAll.
            setInsertBtn(addBtn);
        } catch (SQLException e) {
            // Exception occurred and display error.
            displayExceptionDlg(e);
        }

        pack();
    }

    /**
     * Creates the table model for the place table.
     */
    private OrderedTableModel<Integer, PlaceCon> createPlaceTableModel() {
        // The header array is read here, so the model is built only after initBTJOnce and initBTJ
        // have run.
        return new OrderedTableModel<Integer, PlaceCon>(
                new OrderedTable<Integer, PlaceCon>(), placeTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                PlaceCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }

                // Column indexes match the header array filled in initTexts.
                switch (columnIndex) {
                case COL_NAME:
                    return item.nameStr;
                case COL_DESC:
                    return item.descStr;
                case COL_AUTO_UPDATE:
                    return item.autoUpdatebool;
                default:
                    return null;
                }

            }
        };
    }

    /**
     * Creates the place table for the given model.
     */
    private BookitJTable<Integer, PlaceCon> createPlaceTable(OrderedTableModel<Integer, PlaceCon> model) {
        BookitJTable<Integer, PlaceCon> table = new BookitJTable<Integer, PlaceCon>(model);
        // Widths follow the column order: name, description, auto update.
        table.setPreferredColumnWidths(Arrays.asList(140, 140, 70));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        
        
        // Handle enter and selection
        table.addPropertyChangeListener(new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                
                // Enter opens edit; a selection change enables edit and delete.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });
        
        // -- True / false renderer
        table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            
            // Green dot for true, empty icon for false; the descriptions give each icon a text of
            // its own.
            ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png") );
            ImageIcon emptyIcon = new ImageIcon();

            {
                // Center
                setVerticalAlignment(SwingConstants.CENTER);
                setHorizontalAlignment(SwingConstants.CENTER);
                
                emptyIcon.setDescription(getSuperString("txt_false"));
                savedIcon.setDescription(getSuperString("txt_true"));
            }
            
            @Override
            public void setValue(Object value) {
                Boolean selected = (Boolean) value;
                if (selected) {
                    setIcon(savedIcon);
                } else {
                    setIcon(emptyIcon);
                }
                
                // Only the icon is shown, never the boolean text.
                setText(""); // Dont display value
            }
        });
        
        return table;
    }

    /**
     * Initierar texterna till de olika komponenterna. Detta gor det latt att
     * andra spraket.
     * 
     */
    @Override
    public void initTexts() {
        placeTableHeaders = new String[3];
        placeTableHeaders[COL_NAME] = getString("head_name"); // NOI18N
        placeTableHeaders[COL_DESC] = getString("head_desc"); // NOI18N
        placeTableHeaders[COL_AUTO_UPDATE] = getString("head_auto_update"); // NOI18N
        
        okBtn.setText(getString("btn_ok")); // NOI18N
        cancelBtn.setText(getString("btn_cancel")); // NOI18N
        saveBtn.setText(getString("btn_save")); // NOI18N
    }

    /**
     * Anslut till databasen.
     * 
     * @throws ConnectionException
     *             Kunde ej koppla upp mot databasen.
     * @throws SQLException
     *             Kunde ej skapa ett objekt i databasanslutningen.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        place = new Place(dbConn);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
    }
    
    @Override
    public boolean canClose() {
        // The save button is enabled after every insert, update and delete and disabled after a
        // commit, so it marks uncommitted changes.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items")); // NOI18N
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                    // Refresh the cached places
                    GlobalInfo.resetPlaceTab();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    // A failed commit keeps the frame open.
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public void close() {
        // The dialog is closed before the frame so it does not outlive it.
        if (placeDlg != null) {
            placeDlg.close();
        }

        super.close();
        // Cleared after super.close so the frame holds no place table object once closed.
        place = null;
    }

    /**
     * Callback from dialog and accessed information from the dialog after it
     * was closed.
     * 
     * @param data
     *            The new information
     * @param func
     *            The type of information: new value (add) or changed value
     *            (edit).
     */
    @Override
    public void dlgCallback(Object data, int func) {
        // Did the user cancel ?
        if (data != null) {
            try {
                placeDlg.setWaitCursor();

                // Which function in the dialog.
                switch (func) {
                // Insert value.
                case 0:
                    fillValueMLst(insertValue(data), 0);
                    break;
                // Update information
                case 1:
                    fillValueMLst(updateValue(data), 0);
                    break;
                }
                closeDlg();
            } catch (SQLException e) {
                // Could not insert and inform the user.
                placeDlg.setDefaultCursor();
                placeDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                placeDlg.handleError();
            }
        } else {
            // Cancel dialog
            closeDlg();
        }
    }

    /**
     * Close dialog.
     * 
     */
    private void closeDlg() {
        placeDlg.setVisible(false);
        placeDlg.setDefaultCursor();
        setDefaultCursor();

        if (placeDlg != null) {
            placeDlg.close();
            placeDlg = null;
        }

        // This will request focus on the next Swing cycle.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                placeTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Callback method from dialog if some error has occurred.
     * 
     * If the dialog is still visible it gets the focus and handles the error,
     * otherwise the default handling is used.
     */
    @Override
    public void dlgCallback() {
        if ((placeDlg != null) && (placeDlg.isVisible())) {
            placeDlg.setDefaultCursor();
            placeDlg.toFront();
            placeDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Insert a new information item.
     * 
     * @param data
     *            The new information.
     */
    private Integer insertValue(Object data) throws SQLException {
        PlaceCon placeCon = (PlaceCon) data;

        place.insert(placeCon);
        enableSave(true);
        return placeCon.getId();
    }

    /**
     * Update selected information in database.
     * 
     * @param data
     *            The information to update.
     */
    private Integer updateValue(Object data) throws SQLException {
        PlaceCon placeCon = (PlaceCon) data;
        place.update(placeCon);
        enableSave(true);
        return placeCon.getId();
    }

    /**
     * Delete selected information.
     * 
     * @param data
     *            The information to delete.
     */
    private void deleteValue(Object data) throws SQLException {
        PlaceCon placeCon = (PlaceCon) data;
        place.delete(placeCon.getId());
        enableSave(true);
    }

    /**
     * Get information from database.
     * 
     */
    private void getValues() throws SQLException {
        valueOrdTab = place.getAllInfo();
    }

    /**
     * Show a dialog.
     * 
     * @param type
     *            0 = add information or 1 = edit information.
     */
    private void showDlg(int type) {
        PlaceCon selectedObject = placeTable.getSelectedObject();
        
        // Only add (0), or edit (1) with a selected row, opens the dialog; anything else returns
        // before the wait cursor is set.
        if (type != 0 && (type != 1 || selectedObject == null)) {
            return;
        }
        // Change cursor
        setWaitCursor();

        // Is the dialog visible or should we create it ?
        if (placeDlg == null) {
            placeDlg = new PlaceDlg(this, false);
        }

        // Add and edit set information to the dialog.
        switch (type) {
        case 0:
            placeDlg.setDlgInfo(new PlaceCon(null), type);
            break;
        case 1:
            // Clone the object, because Swing do not deepClone the object
            // in the model. Important when doing roll back.
            placeDlg.setDlgInfo(selectedObject.clone(), type);
            break;
        }

        // Show the dialog.
        placeDlg.show();
    }

    /**
     * Clear all information from tables and text views.
     * 
     */
    private void clearAll() {
        // Leaves the frame with no rows, add enabled, no insert button, and edit, delete and save
        // disabled.
        placeTableModel.clear();
        addBtn.setEnabled(true);
        removeInsertBtn();

        // Remove mod and remove.
        enableMod(false);
        enableSave(false);
    }

    /**
     * Fill information from database to table.
     * 
     * @param selectedId and selectedRow The current place to set selection on.
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
        placeTableModel.clear();

        // Get all records.
        getValues();
        
        int size = valueOrdTab.size();

        // Update table
        placeTableModel.setData(valueOrdTab);
        
        // Calculate the new selectedRow
        selectedRow = getRowInTable(selectedId, selectedRow);

        // An empty list disables edit and delete; a negative selectedRow with rows present selects
        // nothing and leaves the buttons as they were.
        if (size == 0) {
            // Remove the mod and remove buttons.
            enableMod(false);
        } else if (selectedRow >= 0) {
            // Check that the index isn't out of bound.
            if (selectedRow >= size) {
                selectedRow = size - 1;
            }

            try {
                placeTable.changeSelection(selectedRow, selectedRow);
                enableMod(true);
            } catch (Exception err) {
            }
        }
    }

    /**
     * Retrieves the new row index based on an id. If not found the default row is returned
     * @param id
     * @param defaultRow
     * @return
     */
    private int getRowInTable(Integer id, int defaultRow) {
        for (int i = 0; i < placeTableModel.getRowCount(); i++) {
            PlaceCon con = placeTableModel.getAt(i);
            // A null id never matches, so a reload after delete or at start falls back to
            // defaultRow.
            if (con.getId().equals(id)) {
                // The model index is turned into a view index because sorting is on and
                // changeSelection works on view rows.
                return placeTable.convertRowIndexToView(i);
            }
        }
        
        return defaultRow;
    }
    
    /**
     * Enable the save button.
     * 
     * @param state
     *            True if the button is enabled or false if it isn't enabled.
     */
    private void enableSave(boolean state) {
        // Skips the call when the button already has the requested state.
        if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
            return;
        }

        saveBtn.setEnabled(state);
    }

    /**
     * Enable the mod and remove button.
     * 
     * @param state
     *            True if the button is enabled or false if it isn't enabled.
     */
    private void enableMod(boolean state) {
        // Skips when already in the requested state, so setDeleteBtn and removeDeleteBtn run only
        // on a real change.
        if ((state && modBtn.isEnabled())
                || (!state && !modBtn.isEnabled())) {
            return;
        }

        modBtn.setEnabled(state);
        remBtn.setEnabled(state);

        // The delete button is registered with the frame only while it is enabled.
        if (state) {
            setDeleteBtn(remBtn);
        } else {
            removeDeleteBtn();
        }
    }

    /**
     * Set default buttons.
     * 
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Handle selection in place table. To prevent exceptions handle select here.
     */
    private void valueMLst_itemStateChanged() {
        // Selection only ever enables edit and delete here; they are disabled again only through
        // enableMod(false).
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }
    }

    /**
     * Action handlers
     */
    private class SymAction implements ActionListener {
        @Override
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

    private void valueMLst_actionPerformed() {
        // Enter in table.
        modBtn.doClick();
    }

    private void addBtn_Action() {
        showDlg(0);
    }

    private void modBtn_Action() {
        showDlg(1);
    }

    private void remBtn_Action() {
        PlaceCon selectedObject = placeTable.getSelectedObject();
        if (selectedObject != null) {
            setWaitCursor();

            try {
                // The row is read before the delete because the deleted id is gone after reload,
                // so selection stays at the same position instead.
                int row = placeTable.getSelectedRow();
                // Remove selected id.
                deleteValue(selectedObject);
                // Update listbox and...
                fillValueMLst(null, row);
                setDefaultCursor();
                placeTable.requestFocusInWindow();
            } catch (SQLException e) {
                setDefaultCursor();
                // Exception occurred and display error.
                displayExceptionDlg(e);
            }
        }
    }

    private void okBtn_Action() {
        setWaitCursor();

        try {
            // The place cache is reset only after a successful commit, so it reads committed data;
            // on failure the frame stays open.
            dbConn.commit();
            GlobalInfo.resetPlaceTab();
            close();
            setDefaultCursor();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    private void cancelBtn_Action() {
        setWaitCursor();

        if (canClose()) {
            close();
        }
        
        setDefaultCursor();
    }

    private void saveBtn_Action() {
        setWaitCursor();

        try {
            // Same commit as OK but the frame stays open; the save button is disabled again since
            // nothing is left to commit.
            dbConn.commit();
            GlobalInfo.resetPlaceTab();
            setDefaultCursor();
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
}
