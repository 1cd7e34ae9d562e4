package se.obteza.humlan.administration;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaBookingSeqNo;
import se.obteza.humlan.database.ca.CaBookingSeqNoCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This dialog shows Accounting Booking Sequence No for
 * Orginazation Unit.
 */
public class BookingSeqNoFrame extends BookitJFrame 
{
    private static final long serialVersionUID = 1L;
    private int editingRow = -1;
    private CaBookingSeqNoCon bookingSeqNoBeforeEditing;
    private CaBookingSeqNo caBookingSeqNo;
    private GeOrg geOrg;
    private Integer selectedRow = new Integer(-1);

    OrderedTable<Integer, String> unitTab;
    OrderedTable<Integer, String> seqNoTypeTab;

	String createdText;
    String modifiedText;
    String seqNoPerDay;
    String seqNoOneToMax;
    private boolean dataChanged = false;
    List<Component> editors = new ArrayList<Component>();
    
    // Constants used when handling the columns in the table.
    private static final int UNIT_NAME = 0;
    private static final int VALUE = 1;
    private static final int SEQNOTYPE = 2;
    private static final int MAX_VALUE = 3;
    private static final int VALUE_DATETIME = 4;
    private static final int COLUMNS = 5;

    // Constants used when handling the value and label in the cmb box
    private static final int SEQ_NO_PER_DAY = 0;
    private static final int SEQ_NO_ONE_TO_MAX = 1;
    
    // Objects presenting data on screen
    private BookitJTable<Integer, CaBookingSeqNoCon> bookingSeqNoTable;
    private OrderedTableModel<Integer, CaBookingSeqNoCon> bookingSeqNoTableModel;
    private String [] columnNames;
    private BookingSeqNoDlg bookingSeqNoDlg;
    
	// Swing component declarations
    private JScrollPane scrollPane;
    private JPanel      panelBtns;
   
    private AddJButton    addBtn    = new AddJButton();
    private EditJButton    updateBtn = new EditJButton();
    private DeleteJButton deleteBtn = new DeleteJButton();
    
    private JButton        okBtn     = new DefaultActionButton();
    private JButton        cancelBtn = new DefaultActionButton();
    private JButton        saveBtn   = new DefaultActionButton();

    /**
     * Default constructor.
     */
    public BookingSeqNoFrame() throws SQLException, ConnectionException, 
    		BTJCreateFrameException {
        // Read all parameters that can not be mutated when the dlg is not reloaded 
    	initBTJOnce();
		// A call to super.initBTJ() must be done first in the 
		// Frame-classes constructor to get the buttons initialized.
        initBTJ();
                
		// Creates a column model
		bookingSeqNoTableModel = createBookingSeqNoTableModel(
				new OrderedTable<Integer, CaBookingSeqNoCon>());
		
		// Creates the table
		bookingSeqNoTable = createBookingSeqNoTable(bookingSeqNoTableModel);
        
        // Create layout manager
        setLayout(new MigLayout());

        // panelTable
        JScrollPane scrollPane = new JScrollPane(bookingSeqNoTable);
        add(scrollPane, "grow, push, wrap");

        // panelBtns
        JPanel panelBtns = new JPanel(new MigLayout(""));
        panelBtns.add(addBtn);
        panelBtns.add(updateBtn);
        panelBtns.add(deleteBtn, "wrap");
        panelBtns.add(okBtn);
        panelBtns.add(cancelBtn);
        panelBtns.add(saveBtn);
        add(panelBtns, "span 2, align right");
		
        // Add event listeners
	    SymAction lSymAction = new SymAction();
	    updateBtn.addActionListener(lSymAction);
	    addBtn.addActionListener(lSymAction);
	    deleteBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		//disable save button
		saveBtn.setEnabled(false);

		// Load data
		caBookingSeqNo = new CaBookingSeqNo(dbConn);
		// Only rows for the current accounting organisation are loaded. Inserts below use the same
		// organisation id.
		bookingSeqNoTableModel.setData(caBookingSeqNo.getAll(GlobalInfo.getAcctOrgId()));
        
	    geOrg = new GeOrg(dbConn);
        unitTab = geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId());
        seqNoTypeTab = new OrderedTable<Integer, String>();
        // Built after initBTJ has loaded the translated labels, so the combo entries carry text.
        // The keys match the seqnotype values shown in the table.
        seqNoTypeTab.insertAt(0, seqNoPerDay, SEQ_NO_PER_DAY);
        seqNoTypeTab.insertAt(1, seqNoOneToMax, SEQ_NO_ONE_TO_MAX);

		pack();	
		// Center over owner.
		setLocationRelativeTo(getOwner());
    }

    /**
     * Overridden method to initialize All the texts
     * used in BookingSeqNoFrame.
     */

    public void initTexts() {

	    saveBtn.setText(getString("btn_save"));
	    cancelBtn.setText(getString("btn_cancel"));
	    okBtn.setText(getString("btn_ok"));
	    createdText = getString("lbl_created");
	    modifiedText = getString("lbl_changed");
	    seqNoPerDay = getString("restart_sequence_every_day");	    
	    seqNoOneToMax = getString("restart_sequence_when_max");	    
	    columnNames = new String[COLUMNS];
	    columnNames[UNIT_NAME] = getString("head_organisation");
	    columnNames[VALUE] = getString("head_value");
	    columnNames[SEQNOTYPE] = getString("head_seqno_sequence");
	    columnNames[MAX_VALUE] = getString("head_max_value");	    
	    columnNames[VALUE_DATETIME] = getString("head_latest_update");
	}
	    
    /**
     * @see BookitJFrame#canClose()
	 * @description Checks if unsaved changes exist and handles them accordingly.
	 * Returns false if the dialog shall not be closed, otherwise true.
     */
    public boolean canClose()
	{
    	return canClose(dataChanged);
    }

    /**
     * Changes are already written to the database but not committed. Yes commits them and No rolls
     * them back. On a database error, Cancel or closing the prompt, the frame stays open.
     */
    public boolean canClose(boolean changesExist)
	{
		if (changesExist)
		{
			switch (displayWarningDlg(getString("txt_unsaved_items")))
			{
				case JOptionPane.YES_OPTION:
				    try
				    {
				    	dbConn.commit();
				    }
				    catch (SQLException e)
				    {
						displayExceptionDlg(e);
						return false;
				    }
					break;
					
				case JOptionPane.NO_OPTION:
				    try
				    {
				    	dbConn.rollback();
				    	// dataChanged is not cleared after a commit here, because the frame closes
				    	// right after.
				    	dataChanged = false;
				    }
					catch (SQLException e)
					{
						displayExceptionDlg(e);
						return false;
					}
			    	break;
					
				default: // JOptionPane.CANCEL_OPTION
					return false;
			}
		}
		return true;
	}

	/**
     * Overridden method
     * Need these methods for Translating strings
     */
    public void initBTJ() throws SQLException, ConnectionException, 
    		BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
		initTexts();
	}

    /**
     * Read all parameters that can not be mutated 
     * when the dlg is not reloaded.
     */
    private void initBTJOnce(){
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
    }
    
    /**
     * Creates and initializes the table for the booking sequence numbers
     * @return the table
     */
    private BookitJTable<Integer, CaBookingSeqNoCon> createBookingSeqNoTable(
    		OrderedTableModel<Integer, CaBookingSeqNoCon> model) {
		final BookitJTable<Integer, CaBookingSeqNoCon> table = new BookitJTable<Integer, CaBookingSeqNoCon>(model);
        
        table.addPropertyChangeListener(new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
        		String propertyName = evt.getPropertyName();
        		// Pressing Enter in the table opens the edit dialog, the same as the update
        		// button.
        		if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
        			updateBtnAction();
        		} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
        			// Update and delete need a selected row, so both buttons follow the selection
        			// state.
        			boolean selectionEmpty = table.getSelectionModel().isSelectionEmpty();
        			updateBtn.setEnabled(!selectionEmpty);
        			deleteBtn.setEnabled(!selectionEmpty);
        		}
        	}
        });

        table.setPreferredColumnWidths(Arrays.asList(200, 60, 200, 100, 170));
        
        setMinimumSize(new Dimension(600, 40));
        
        
        // Sorting is turned off, so view row indices stay equal to model indices. editingRow and
        // the delete logic rely on this.
        table.toggleSorting(false);
        table.getTableHeader().setReorderingAllowed(true);
        
        // Set identifiers for the columns in order to make it possible to
        // store user preferences for column widths/visibility
        table.getColumnModel().getColumn(UNIT_NAME).setIdentifier("UNIT_NAME");
        table.getColumnModel().getColumn(VALUE).setIdentifier("VALUE");
        table.getColumnModel().getColumn(SEQNOTYPE).setIdentifier("SEQNOTYPE");
        table.getColumnModel().getColumn(MAX_VALUE).setIdentifier("MAX_VALUE");
        table.getColumnModel().getColumn(VALUE_DATETIME).setIdentifier("VALUE_DATETIME");

        return table;
    }
    
    /**
     * Creates and initializes a table model for the table using the given data.
     * @param data table data
     * @return the table model
     */
    private OrderedTableModel<Integer, CaBookingSeqNoCon> createBookingSeqNoTableModel(
            OrderedTable<Integer, CaBookingSeqNoCon> data) {
        return new OrderedTableModel<Integer, CaBookingSeqNoCon>(data, columnNames) {
            
            private static final long serialVersionUID = 1L;
            
            public Object getValueAt(int rowIndex, int columnIndex) {
            	CaBookingSeqNoCon tableData = getAt(rowIndex);
                if (tableData == null) {
                    return null;
                }
                switch (columnIndex) {
                    case UNIT_NAME:
                        return tableData.getUnitName();
                    case VALUE:
                        return tableData.getValue();
                    case SEQNOTYPE:
						// Any seqnotype other than SEQ_NO_PER_DAY is shown with the restart-at-max
						// label. A null seqnotype would throw here.
						if (tableData.getSeqnotype().intValue() == SEQ_NO_PER_DAY) { 
                        	return seqNoPerDay;
                        }else{
                        	return seqNoOneToMax;
                        }
                    case MAX_VALUE:
                        return tableData.getMaxValue();
                    case VALUE_DATETIME:
                        return Validate.formatDateTime(tableData.getModifyDateTime());
                    default:
                        return null;
                }
            }
                        
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }
    
    /**
     * Checks if the given unit name exists in the given table.
     * Ignores the row at 'editingRow'.
     * @param inTable
     * @param unit
     * @param editingRow
     * @return <code>true</code> if the unit exist
     */
    public boolean unitExist(BookitJTable<Integer, CaBookingSeqNoCon> inTable, String unit, int editingRow) {
        CaBookingSeqNoCon inCon;
        for (int i = 0; i < inTable.getNumberOfRows(); i++) {
            inCon = inTable.getAt(i);
            // Rows with a null unit name never count as a match.
            if ((inCon.getUnitName() != null) && (inCon.getUnitName().equals(unit)) && (i != editingRow)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Delete bookingSeqNos
     */
    private void deleteRow() {

        int[] selectedRows = bookingSeqNoTable.getSelectedRows();
        int deleteCount = 0;
        boolean error = false;
        try {
        	// Loop thru all selected rows and delete the corresponding rows in the table model and in the view
            for (int row : selectedRows) {
                // Subtracting deleteCount keeps the index valid: each deleteRow removes a model
                // row, so later selected rows shift up by one. With rows 2 and 5 selected, 2 is
                // deleted first and 5 is then found at 4. This assumes getSelectedRows returns
                // ascending indices.
                boolean wasDeleted = deleteRow(row - deleteCount);
                if (wasDeleted) {
                	deleteCount++;
                }
            }
        } catch (SQLException sqle) {
            this.displayExceptionDlg(sqle);
            error = true;
        }
        if (!error && selectedRows.length > 0) {
        	// Reselects the row now sitting where the first deleted row was, so the user can keep
        	// deleting. The bounds check skips this when the deletion removed the last rows of the
        	// table.
        	if (bookingSeqNoTable.getRowCount() > selectedRows[0]) {
        		bookingSeqNoTable.changeSelection(selectedRows[0], bookingSeqNoTable.convertColumnIndexToView(0), false, false);
        	}
        }
        if (dataChanged) {
        }
        saveBtn.setEnabled(dataChanged);
    }

    /**
     * Delete one bookingSeqNo.
     * @return true if a row was deleted, false otherwise
     * @throws SQLException
     */
    boolean deleteRow(int row) throws SQLException {

        CaBookingSeqNoCon toDelete = bookingSeqNoTable.getRowAt(row);
        	// A row with no id was never stored in the database, so only the model row is removed
        	// and dataChanged stays as it was.
        	if(toDelete.getCaBookingSeqNoId() != null){
            // Delete it in the database.
            caBookingSeqNo.delete(toDelete.getCaBookingSeqNoId());
            dataChanged = true;
        }
        bookingSeqNoTableModel.deleteRow(row);
        // All rows in this table can be deleted
        return true;
    }
    
    /**
     * Update (or create) the value and maxValue for the
     * current CaBookingSeqNo
     */
    private void updateRow(int row, CaBookingSeqNoCon currCon){
        
        try {
        	// The row being edited is excluded from the duplicate check, otherwise every update
        	// would collide with its own unit name.
        	if (!unitExist(bookingSeqNoTable, currCon.getUnitName(), row)) {
        		// bookingSeqNoBeforeEditing is a clone taken before the dialog opened, so an
        		// unchanged row causes no database write and does not mark the frame as changed.
        		if (!currCon.equals(bookingSeqNoBeforeEditing)){
        		    Integer key;
        			if(currCon.getCaBookingSeqNoId() == null){
    			        // Register the new CaBookingSeqNo in the database.
        				key = caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(),
        						currCon.getUnitId(), currCon.getValue(), currCon.getMaxValue());
    			        // The generated key is stored back so the model row is keyed by its
    			        // database id and a later update or delete finds it.
    			        currCon.setCaBookingSeqNoId(key);
        			} else {
            			caBookingSeqNo.update(currCon.getCaBookingSeqNoId(), currCon.getValue(), currCon.getMaxValue());
        			}
        			// Rows added in this session get their id from insert just above, so the model
        			// key matches the database id.
        			bookingSeqNoTableModel.updateRow(currCon.getCaBookingSeqNoId(), row, currCon);
        			dataChanged = true;
        		} 
            } else {
            	displayInfoDlg(getString("50313"));
            }
        	saveBtn.setEnabled(dataChanged);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        } 
        // Cleared on every path, including after an SQLException, so a later comparison never uses
        // a snapshot from an earlier edit.
        bookingSeqNoBeforeEditing = null;
    }
    
    /**
     * Adds new bookingSeqNos (if none exist for the given unit)
     */
    private void addRow(CaBookingSeqNoCon currCon){
        
        try {
			// Passing -1 means no row is skipped, so a new entry is rejected if any existing row
			// already has the same unit name.
			if (!unitExist(bookingSeqNoTable, currCon.getUnitName(), -1)) {
	  	    	Integer key;
				if(currCon.getCaBookingSeqNoId() == null){
			        // Register the new CaBookingSeqNo in the database.
					key = caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(),
							currCon.getUnitId(), currCon.getValue(), currCon.getMaxValue());
			        currCon.setCaBookingSeqNoId(key);
				} else {
					caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(),
							currCon.getUnitId(), currCon.getValue(), currCon.getMaxValue());
				}
				bookingSeqNoTableModel.addRow(currCon.getCaBookingSeqNoId(), currCon);
				dataChanged = true;
			} else {
				displayInfoDlg(getString("50313"));
			}
			saveBtn.setEnabled(dataChanged);
	    } catch (SQLException e) {
	        displayExceptionDlg(e);
	    } 
	    // Cleared on every path, including after an SQLException, so a later comparison never uses
	    // a snapshot from an earlier edit.
	    bookingSeqNoBeforeEditing = null;
	}
    
    /**
     * Call the bookingSeqNoDlg (for updating/inserting).
     * @param type The type of action to execute in the dlg
     * (0 for insert or 1 for update).
     * @param caBookingSeqNoCon
     */
    private void showDlg(int type, CaBookingSeqNoCon caBookingSeqNoCon) {
        // Only types 0 (insert) and 1 (update) open the dialog. dlgCallback uses the same codes.
        if (type == 0 || type == 1) {
            setWaitCursor();
            // The dialog is created lazily and released again in closeDlg, so each open starts
            // from a new instance.
            if (bookingSeqNoDlg == null) {
            	bookingSeqNoDlg = new BookingSeqNoDlg(this, false);
            }
            bookingSeqNoDlg.setOrdTabs(unitTab, seqNoTypeTab);
            bookingSeqNoDlg.setDlgInfo(caBookingSeqNoCon, type);
            bookingSeqNoDlg.show();
        }
    }

    /**
     * Overridden method to perform clean up tasks.
     */
    public void close() {
        if (bookingSeqNoDlg != null) {
            bookingSeqNoDlg.close();
        }
        super.close();
    }

    /**
     * @see BookitJFrame#dlgCallback(Object data, int type)
     * @param type type of action (insert or update)
     */
    public void dlgCallback(Object data, int type) {
        // Null data means the dialog was cancelled, so it is only closed.
        if (data != null) {
            try {                
                bookingSeqNoDlg.setWaitCursor();
                CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon) data;
                switch (type) {
                    case 0: {                                  
                        addRow(caBookingSeqNoCon);
                    }
                    break;
                    case 1:{
                        updateRow(editingRow, caBookingSeqNoCon);
                    }
                    break;
                    
                    default:
                    		// empty
                }
                closeDlg();
            } catch (Exception e) {
                bookingSeqNoDlg.setDefaultCursor();
                displayExceptionDlg(e);
                // On failure the dialog stays open so the user can correct the entry.
                bookingSeqNoDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }
    

    /**
     * Method to close down the bookingSeqNoDialog
     */
    private void closeDlg() {
        bookingSeqNoDlg.setVisible(false);
        bookingSeqNoDlg.setDefaultCursor();
        setDefaultCursor();
        if (bookingSeqNoDlg != null) {
            bookingSeqNoDlg.close();
            bookingSeqNoDlg = null;
        }
        // Focus is requested later on the event thread so it lands after the dialog has finished
        // closing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                okBtn.requestFocusInWindow();
            }
        });
        
        toFront();
    }

    /**
     * Overridden method. Called from BookitJDlg when it's been closed.
     */
    public void dlgCallback() {
        // While the edit dialog is still showing, it is brought forward instead of the frame
        // taking over.
        if (bookingSeqNoDlg != null && bookingSeqNoDlg.isVisible()) {
            bookingSeqNoDlg.setDefaultCursor();
            bookingSeqNoDlg.toFront();
            bookingSeqNoDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

	/**
	 * Class used when handling buttons.
 	*/
	class SymAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == cancelBtn){ // Close without saving.
				if (canClose()){
				    close();
				}
			} else if (source == okBtn){ // Save and close.
				// The frame stays open if the commit fails, so the changes are not lost.
				save();
				if (!dataChanged) {
				    close();
				}
			} else if (source == saveBtn){ // Save.
				save();
			} else if (source == updateBtn){ // Update			
				updateBtnAction();
			} else if (source == addBtn){ // Add
				addBtnAction();
			} else if (source == deleteBtn){ // Delete	
				deleteRow();
			}
		}
	}

	/**
	 * Called when 'Update bookingSeqNo'-button is clicked
	 */
	void updateBtnAction(){
			
		selectedRow = bookingSeqNoTable.getSelectedRow();
		
		if (selectedRow.intValue() >= 0) {
			editingRow = selectedRow;
			// The clone is compared in updateRow to detect whether anything changed. The dialog
			// edits the original object in place.
			bookingSeqNoBeforeEditing = ((CaBookingSeqNoCon)bookingSeqNoTableModel.getAt(selectedRow).clone());
			CaBookingSeqNoCon seqNoCon = bookingSeqNoTableModel.getAt(selectedRow);
			showDlg(1, seqNoCon);
		}
	}
	
	/**
	 * Called when 'add bookingSeqNo'-button is clicked
	 */
	private void addBtnAction() {

		CaBookingSeqNoCon caBookingSeqNoCon = new CaBookingSeqNoCon();
        caBookingSeqNoCon.setUnitName("");
        caBookingSeqNoCon.setUnitId(null);
        caBookingSeqNoCon.setValue(caBookingSeqNoCon.getValue());
        // New entries default to the restart-at-max sequence type.
        caBookingSeqNoCon.setSeqnotype(SEQ_NO_ONE_TO_MAX);
        caBookingSeqNoCon.setMaxValue(caBookingSeqNoCon.getMaxValue());
        caBookingSeqNoCon.setLatestValueDatetime(null);
		showDlg(0, caBookingSeqNoCon);
	}
	
	/**
     * Performs the save.
     */
    void save() {
	    try {
	    	// Every insert, update and delete is already executed on dbConn, so commit makes them
	    	// permanent together.
	    	dbConn.commit();
	    	dataChanged = false;
	    }
	    catch (SQLException e) {
			displayExceptionDlg(e);     
		}
	    saveBtn.setEnabled(dataChanged);
	}	
}
