/*
 * Shows the photo copy types of the current account organization in a three-column table and lets
 * the user add, edit and delete them through PhotoCopyTypeDlg. Each change goes to the database at
 * once through GePhotoCopyType on this frame's DBConn, but is committed only by Save, OK, or a
 * confirmed close. Whether saveBtn is enabled serves as the record of uncommitted changes: edits
 * enable it and a successful commit disables it. The dialog is created on demand in showDlg,
 * reports back through dlgCallback, and is closed and dropped by closeDlg. Table selection events
 * drive enableMod, which turns the edit and delete buttons on or off.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class PhotoCopyTypeFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	// table columns
	private static final int COL_CODE = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DESC = 2;
	private static final int NO_OF_COL = 3;

	private GePhotoCopyType gePhotoType;
    private PhotoCopyTypeDlg photoCopyTypeDlg;
	private String[] tableHeaders;

    private OrderedTableModel<Integer, GePhotoCopyTypeCon> photoCopyTableModel;
    private BookitJTable<Integer, GePhotoCopyTypeCon> photoCopyTable;
    
    private AddJButton addBtn = new AddJButton();
    private EditJButton updateBtn = new EditJButton();
    private DeleteJButton deleteBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * The table model receives tableHeaders when it is created, so initTexts must fill that array
	 * before createPhotoCopyTableModel runs. initValues needs the model and table to exist before
	 * it loads rows into them.
	 */
	public PhotoCopyTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException  {
		initBTJ();
		
		setLayout(new MigLayout("fill"));
		
		// Init table model
		photoCopyTableModel = createPhotoCopyTableModel();
		photoCopyTable = createPhotoCopyTable(photoCopyTableModel);
		// The table spans both layout columns, is at least 700 pixels wide, and takes all spare
		// space.
		add(new JScrollPane(photoCopyTable), "span 2, w 700:pref:max, grow, push, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(updateBtn);
		buttonPanel.add(deleteBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");
		
		
		initValues();
		initListeners();
		
		pack();
	}	
	
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    	super.initBTJ();
    	
    	// Save starts disabled because there are no uncommitted changes yet. Edit and delete start
    	// disabled until enableMod sees a selected row.
    	saveBtn.setEnabled(false);
    	updateBtn.setEnabled(false);
    	deleteBtn.setEnabled(false);
    	setInsertBtn(addBtn);
    	setDeleteBtn(deleteBtn);
    	setCloseBtn(okBtn);
    	setCancelBtn(cancelBtn);
    	setSaveBtn(saveBtn);
	}

	public void initTexts() {
		tableHeaders = new String[NO_OF_COL];
		tableHeaders[COL_CODE] = getString("head_code");
		tableHeaders[COL_NAME] = getString("head_name");
		tableHeaders[COL_DESC] = getString("head_description");
		
		//Buttons:
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		okBtn.setText(getString("btn_ok"));
	}
 
	/**
	 * Creates the frame's database connection, which canClose and save later commit or roll back.
	 * It then loads every photo copy type for the account organization from GlobalInfo and selects
	 * the first cell.
	 */
	private void initValues() throws SQLException, ConnectionException {
        // create DBConn component
        dbConn = new DBConn(this);
        
        gePhotoType = new GePhotoCopyType (dbConn);
        
        // Get data from database and put it in the table 
        photoCopyTableModel.setData(gePhotoType.getAllForAccountOrg(GlobalInfo.getAcctOrgId()));
        photoCopyTable.changeSelection(0, 0); 
	}

	private void initListeners() {
		
		updateBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);
		addBtn.addActionListener(buttonListener);
		deleteBtn.addActionListener(buttonListener);
	}
	
    /**
     * An enabled saveBtn means changes have been written but not yet committed.
     */
    public boolean canClose() {
    	return canClose(this.saveBtn.isEnabled());
    }
    
    public boolean canClose(boolean aChangesExist) {
    	if (! aChangesExist) {
    		// Close form, by returning true.
    		return true;
    	} else { 
    		// The warning returns 0 for Yes, which commits, and 1 for No, which rolls back. Any
    		// other result keeps the frame open. A failed commit or rollback also keeps it open
    		// after the error is shown.
    		switch ( displayWarningDlg(getString("txt_unsaved_items")) ) {
    			case 0 : // Yes
	    			// Save changes
	    			try {
	    				dbConn.commit();
	    			} catch (SQLException e) {
	    				displayExceptionDlg(e);	// Send exception to standard dialog handler
	    				return false;
	    			}
    			break;
    			case 1 : // No
    				// Undo changes
    				try {
    					dbConn.rollback();
    				} catch (SQLException e) {
    					displayExceptionDlg(e);	// Send exception to standard dialog handler
	    				return false;
	    			}
    			break;
    			default :
    				return false;
    		}
    	}
    	return true;
    }

	public void close() {
		super.close();
	}

    public void reInitiate(){
    	super.reInitiate();
    	if (photoCopyTypeDlg != null)
            photoCopyTypeDlg.reInitiate();
    }

    /**
     * A null argument comes from the dialog's Cancel and closes it with no database work. Type 0
     * is add and type 1 is modify, matching showDlg. The audit fields are set locally from
     * GlobalInfo after the write, so the table shows them without rereading the row. After any
     * successful change, saveBtn is enabled to mark an uncommitted change.
     */
    public void dlgCallback(Object o, int type) {
        // Check if Cancel button was pressed
    	
    	if (o == null) {  
    		closeDlg();
    	} else {
        	try {    
	    		photoCopyTypeDlg.setWaitCursor();
	    	
	    		switch(type) {
	    			case 0:	//add
	    				GePhotoCopyTypeCon newPhotoType = (GePhotoCopyTypeCon)o;
	        	
	    				// Write to database
	    				gePhotoType.insert(GlobalInfo.getAcctOrgId(), newPhotoType);
	    				
	    				newPhotoType.setCreateDate(GlobalInfo.getDateTime());
	    				newPhotoType.setModifyDate(GlobalInfo.getDateTime());
	    				newPhotoType.setUserIdCreate(GlobalInfo.getUserId());
	    				newPhotoType.setUserIdModify(GlobalInfo.getUserId());
	    				
	    				// Add row to table
	    				photoCopyTable.addRow(newPhotoType.getPhotoTypeId(), newPhotoType);
	    				break;
	    			case 1:	// modify
	    				GePhotoCopyTypeCon photoType = (GePhotoCopyTypeCon)o;
	        		
	    				// Update photo copy type in database
	    				gePhotoType.update(photoType);      		
	    		
	    				photoType.setModifyDate(GlobalInfo.getDateTime());
	    				photoType.setUserIdModify(GlobalInfo.getUserId());
	    				// The modified row replaces the row with the same id, which is the one the
	    				// dialog's clone was made from, if it is still shown.
	    				int row = photoCopyTableModel.getData().indexOf(photoType.getPhotoTypeId());
	    				if (row >= 0)
	    					photoCopyTableModel.updateRow(photoType.getPhotoTypeId(), row, photoType);
	    				break;
	    		}	// Switch (type)
	    		
	    		saveBtn.setEnabled(true);
	    		closeDlg();
	    		
        	 } catch (SQLException e){
        		 // On failure the dialog stays open with its data. The superclass's handleError
        		 // gets the SQL error code so it can handle serious database errors.
        		 photoCopyTypeDlg.setDefaultCursor();
        		 photoCopyTypeDlg.setErrorCode( e.getErrorCode() );	// To handle severe errors (f.ex. unaccessible db)
        		 displayExceptionDlg( e );	// Display errorDlg with exception's details
        		 photoCopyTypeDlg.handleError();			// To handle severe errors (f.ex. unaccessible db)
        	 }
    	} 
    }
 
    /**
     * Hides and closes the dialog and drops the reference, so the next showDlg builds a fresh one.
     * Focus returns to the table through invokeLater, after the closing events have been handled.
     */
    private void closeDlg() { 	
    	photoCopyTypeDlg.setVisible(false);
    	photoCopyTypeDlg.setDefaultCursor();
    	setDefaultCursor();
    	if (photoCopyTypeDlg != null) {
	    	photoCopyTypeDlg.close();
	    	photoCopyTypeDlg = null;
    	}
    	
    	// put cursor in table, after closing dialog
    	javax.swing.SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			photoCopyTable.requestFocusInWindow();
    		}
    	});
    	toFront();
    }

    private ActionListener buttonListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    	    Object source = e.getSource();
    	    if (source == okBtn) { 
    	    	// OK commits and then closes. If the commit fails, the error is shown and the
    	    	// frame stays open.
    	    	save();
    	    	// save disables saveBtn only when the commit succeeds, so a still-enabled button
    	    	// means the commit failed.
    	    	if (!saveBtn.isEnabled()) {
    	    		close();
    	    	}
    	    } else if (source == cancelBtn) {
    	    	// Cancel asks about uncommitted changes through canClose before closing.
    	    	if (canClose()) {
    	    		close();
    	    	}
    	    } else if (source == saveBtn) {
        	    save();
			} else if (source == addBtn) {
	    		showDlg(0);
	        } else if (source == deleteBtn) {
	            deleteBtn_Action();
	        } else if (source == updateBtn) {
				showDlg(1);
    	    }
    	}
    };
    
    /**
     * Add is always allowed, but modify needs a selected row. Modify passes a clone of the
     * selected record, so edits in the dialog leave the table row alone unless the callback
     * succeeds. The dialog is created non-modal and is reused while it exists.
     */
    private void showDlg(int type){
    	int row = photoCopyTable.getSelectedRow();
    	if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
    		if (photoCopyTypeDlg == null)
    			photoCopyTypeDlg = new PhotoCopyTypeDlg(this, false);		
			switch(type){
				case 0: photoCopyTypeDlg.setDlgInfo( new GePhotoCopyTypeCon(), type);
					break;
				case 1: photoCopyTypeDlg.setDlgInfo(photoCopyTable.getAt(row).clone(), type);
			}
			photoCopyTypeDlg.show();
		}
    }

    
    /**
     *  Commit all changes to the database.
     */
    void save(){ 
     	// saveBtn is disabled only after a successful commit. On failure it stays enabled, so the
     	// close paths still see the pending changes.
     	try {
    		dbConn.commit(); 
    		saveBtn.setEnabled(false); 
    	} catch(SQLException e) {
    		displayExceptionDlg(e);
    	}  
    }
    
    /**
     * Deletes only a record that has an id. The row goes from the database immediately, and from
     * the table only if that call did not throw. The deletion stays uncommitted until saved.
     */
    private void deleteBtn_Action() {
		GePhotoCopyTypeCon gePhotoCopyTypeCon = photoCopyTable.getSelectedObject();
        if (gePhotoCopyTypeCon.getPhotoTypeId() != null) {
        	try {
	            gePhotoType.delete(gePhotoCopyTypeCon.getPhotoTypeId());
	            photoCopyTable.deleteRow(photoCopyTable.getSelectedRow());
	            saveBtn.setEnabled(true);
        	} catch(SQLException e) {
        		displayExceptionDlg(e);
        	}
        }
    }
    
    void valueMLst_itemStateChanged() {
    	// Edit and delete become available whenever some row is selected.
    	enableMod(photoCopyTable.getSelectedRow() >= 0);
    }
    
    
    /**
     * Acts only on a real state change. enable=true proceeds only if updateBtn is disabled, and
     * enable=false proceeds only if deleteBtn is enabled. Tracing enable=true while updateBtn is
     * already enabled gives a false first clause, so nothing happens and setDeleteBtn is not
     * repeated.
     */
    private void enableMod(final boolean enable){
		if ( (!enable || !updateBtn.isEnabled()) && (enable || deleteBtn.isEnabled()) ) {
			updateBtn.setEnabled(enable);
			deleteBtn.setEnabled(enable);
			if (enable) {
				setDeleteBtn(deleteBtn);
			} else {
				removeDeleteBtn();
			}
		}
    }
    
    void valueMLst_actionPerformed() {
    	// Pressing Enter in the table opens the edit dialog, but only when the edit button is
    	// enabled.
    	if ( updateBtn.isEnabled() ) {
    		updateBtn.doClick();
    	}
	}

    private OrderedTableModel<Integer, GePhotoCopyTypeCon> createPhotoCopyTableModel() {
		return new OrderedTableModel<Integer, GePhotoCopyTypeCon>(new OrderedTable(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			/**
			 * Return a value to be shown in the table.
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Get the data item
				GePhotoCopyTypeCon item = getAt(rowIndex);
				if ( item == null )
					return null;
				// Set info to appropriate column 
				 switch ( columnIndex ) {
					case COL_CODE:
						return item.getCode();
					case COL_NAME:
						return item.getName();
					case COL_DESC:
						return item.getDesc();
					default:
						return null;
				}
			}

			
			/** 
			 * Tooltips for the header and individual cells.
			 */
			public String getTooltipText( final int rowIndex, final int colIndex ) {
				return super.getTooltipText( rowIndex, colIndex );
			}
		};
	}
    
    private BookitJTable<Integer, GePhotoCopyTypeCon> createPhotoCopyTable(
			final OrderedTableModel<Integer, GePhotoCopyTypeCon> model) {
		BookitJTable<Integer, GePhotoCopyTypeCon> table = new BookitJTable<Integer, GePhotoCopyTypeCon>(model);

		// React to enter and selection changes in the table.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();
				if ( propertyName.equals("BOOKITJTABLE_ENTER_ACTION") ) {
					valueMLst_actionPerformed();
				} else if ( propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") ) {
					valueMLst_itemStateChanged();
				}
			}
		});

		// Widths are given in column order: code, name, description.
		table.setPreferredColumnWidths(Arrays.asList(80, 313, 313));

		return table;
	}
}
