package se.obteza.humlan.administration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.il.IlLibraryType;
import se.obteza.humlan.database.il.IlLibraryTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.ToolTipFactory;

/**
 * The Class LibraryTypeFrame.
 */
public class LibraryTypeFrame extends BookitJFrame {

    /** Unique ID for serialization. */
    private static final long serialVersionUID = -7955294209782367882L;

    private LibraryTypeFrameDialog libraryTypeFrameDialog;
    
    /** Model index of the row that the open modify dialog edits. */
    private int modifyModelIndex = -1;
    
    /**
     * The min width of this frame.
     */
    private static final int MIN_WIDTH = 280;
    
    /**
     * The min height of this frame.
     */
    private static final int MIN_HEIGHT = 150;
    
    /**
     * The Constant COL_NAME.
     */
    private static final int COL_NAME = 0;
    
    /** Column index for description. */
    private static final int COL_DESCR = 1;

    
    /** The il library type. */
    private IlLibraryType ilLibraryType;
    
    
    /** Label text for created date and created user. */
    private String createdText;
    
    /** Label text for modified date and modified user. */
    private String modifiedText;
    
    private AddJButton		addBtn 		= new AddJButton();
    private EditJButton		modBtn 		= new EditJButton();
    private DeleteJButton	deleteBtn 	= new DeleteJButton();
    private JButton			cancelBtn 	= new DefaultActionButton();
    private JButton			okBtn 		= new DefaultActionButton();							
	private JButton			saveBtn 	= new DefaultActionButton();
    
	private boolean 		dataChanged = false;
    
    private String[] tableHeaders;
    
    private OrderedTableModel<Integer, IlLibraryTypeCon> libraryTypeTableModel;
    
    private BookitJTable<Integer, IlLibraryTypeCon> libraryTypeTable;

    /**
     * Default constructor.
     *
     * @throws SQLException the SQL exception
     * @throws ConnectionException the connection exception
     * @throws BTJCreateFrameException the BTJ create frame exception
     */
    public LibraryTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    	setLayout(new MigLayout("fill"));
        
        // Add some more tooltip manager values for it to appear quicker
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.setDismissDelay(4 * 1000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(1 * 1000);
        toolTipManager.setReshowDelay(500);
        
        initBTJ();

        // Model and table are built after initBTJ, because the model takes tableHeaders, which
        // initTexts fills; if it were built earlier the headers would be null.
        libraryTypeTableModel = createTableModel();
        libraryTypeTable = createTable(libraryTypeTableModel);
        add(new JScrollPane(libraryTypeTable), "growx, growy, pushy, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(deleteBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        
        add(buttonPanel, "align right");
        
        // Add the key listener for each and every component, now that the table and buttons exist.
        for (Component component : retrieveAllComponents(this)) {
            component.removeKeyListener(keyListener);
            component.addKeyListener(keyListener);
        }
        
        // The data is loaded only after the table and button panel exist, so that selecting the
        // first row can fire the selection listener, which enables the modify and delete buttons.
        initValues();
        
        pack();
    }
    
    
    /**
     * Create the table model, additional overridings are also performed here.
     *
     * @return the ordered table model
     */
    private OrderedTableModel<Integer, IlLibraryTypeCon> createTableModel() {
    	return new OrderedTableModel<Integer, IlLibraryTypeCon>(new OrderedTable(), tableHeaders) {
    		private static final long serialVersionUID = 1L; // unique ID
			
    		@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				IlLibraryTypeCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				
				switch (columnIndex) {
				case COL_NAME:
					return item.getName();

				case COL_DESCR:
					return item.getDescr();
				}
				
				return null;
			}
			
		};
    }

    /**
     * Create the table.
     *
     * @param model the model
     * @return the bookit JTable
     */
    private BookitJTable<Integer, IlLibraryTypeCon> createTable(
			OrderedTableModel<Integer, IlLibraryTypeCon> model) {
    	BookitJTable<Integer, IlLibraryTypeCon> table = new BookitJTable<Integer, IlLibraryTypeCon>(model) {
    		private static final long serialVersionUID = -6206107303332142491L; // unique ID
			
			@Override
    		public String getToolTipText(MouseEvent e) {
    			int rowIndex = rowAtPoint(e.getPoint());
    			
    			// If outside the table return null
    			if (rowIndex == -1) {
    				return null;
    			}
    			
    			return getToolTipText(rowIndex);
    		}
			
			
			/**
			 * Returns the tooltip for the specific row.
			 *
			 * @param row the row
			 * @return the tool tip text
			 */
			private String getToolTipText(int row) {
				// The row index comes from rowAtPoint and has already been checked against -1, so
				// getAt receives a visible row.
				IlLibraryTypeCon libraryTypeCon = getAt(row);
				
				Date created = libraryTypeCon.getCreateDate();
				String createdBy = libraryTypeCon.getUserIdCreate();
				
				Date modified = libraryTypeCon.getModifyDate();
				String modifiedBy = libraryTypeCon.getUserIdModify();
				
				return ToolTipFactory.getCreateModifyToolTip(createdText,
						created, createdBy, modifiedText, modified, modifiedBy);
			}
		};
		
		table.setPreferredColumnWidths(Arrays.asList(180,180));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				
		// No row is selected yet, so the modify and delete buttons stay in step with the selection
		// listener until initValues selects the first row.
		table.clearSelection();
		
		table.toggleSorting(true);
        
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				
				// The enter key in the table opens the modify dialog. With nothing selected,
				// showDialog(1) does nothing.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					modBtn.doClick();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// This reads the libraryTypeTable field rather than the local table; it is
					// assigned once createTable returns, before any selection change can fire.
					boolean hasSelectedObject = libraryTypeTable.getSelectedObject() != null;
					toggleButtons(hasSelectedObject);
				}
			}
			
			private void toggleButtons(boolean hasSelectedObject) {
				deleteBtn.setEnabled(hasSelectedObject);
				modBtn.setEnabled(hasSelectedObject);
			}
		});
		
		return table;
	}

	/* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
     */
    @Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
    	
        // Event listeners
        initListeners();
        
        // okBtn, cancelBtn and saveBtn are registered with the base frame here, before initValues
        // runs.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        
        pack();
        
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        
        ensureMinSize();
    }

    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#initTexts()
     */
    @Override
	public void initTexts() {
    	
    	tableHeaders = new String[2];
    	tableHeaders[COL_NAME] = getString("head_name");
    	tableHeaders[COL_DESCR] = getString("head_description");
    	
    	createdText = getString("lbl_created");
    	modifiedText = getString("lbl_changed");
    	
    	cancelBtn.setText(getString("btn_cancel"));
    	saveBtn.setText(getString("btn_save"));
    	okBtn.setText(getString("btn_ok"));
    }
    
    
    /**
     * Initializes all the values.
     *
     * @throws SQLException the SQL exception
     * @throws ConnectionException the connection exception
     */
    private void initValues() throws SQLException, ConnectionException {
    	// Trigger new transaction
   		dbConn = new DBConn(this);
    		
   		ilLibraryType = new IlLibraryType(dbConn); 
    	
    	libraryTypeTableModel.setData(ilLibraryType.getAll());
    	if (libraryTypeTable.getRowCount() > 0) {
    		// Select the first row
    		libraryTypeTable.changeSelection(0, 0, false, false);
    	}
	}

    /**
     * Initializes the listeners.
     */
    private void initListeners() {
        modBtn.addActionListener(buttonListener);
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);
        saveBtn.addActionListener(buttonListener);
        addBtn.addActionListener(buttonListener);
        deleteBtn.addActionListener(buttonListener);

		// Add the key listener for each and every component.
		for (Component component : retrieveAllComponents(this)) {
			component.addKeyListener(keyListener);
		}
    }
    
    
    /**
     * Check if we can close the frame using the boolean value that will represent data changes.
     *
     * @return true, if successful
     * @see se.obteza.humlan.components.BookitJFrame#canClose()
     */
    @Override
	public boolean canClose() {
    	// A close request asks about unsaved work only when an insert, update or delete has run
    	// since the last commit or rollback.
    	return canClose(dataChanged);
    }
    
    
    /**
     * Check if we can close the frame using the boolean value that will represent data changes.
     *
     * @param changesExist the changes exist
     * @return true, if successful
     */
    public boolean canClose(boolean changesExist) {
		if (changesExist) {  
		    // Ask if we should save unsaved changes
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {

			// Save the data to the DBMS
			case JOptionPane.YES_OPTION:
				try {
					// After a successful commit dataChanged is left true, so a later canClose
					// would ask again. The caller closes right away.
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// If the commit or rollback fails the frame stays open, so the pending changes
					// are neither lost nor applied silently.
					return false;
				}
				break;

			// Don't save the data, rollback in the DBMS
			case JOptionPane.NO_OPTION:	
				try {
					dbConn.rollback();
					dataChanged = false;
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;

			// User selected Cancel. Don't close this form.
			default:
				return false;
			}
		}
	
    	return true;
    }
    
    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#close()
     */
    @Override
	public void close() {
    	super.close();
    }

    
    /**
     * The Button listener.
     */
    private ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
            Object src = e.getSource();

            if (src == okBtn)
            {
                // OK commits and then closes without asking. If the commit fails, save shows the
                // error and the frame stays open.
                save();
                if (!dataChanged) {
                    close();
                }
            }
            else if (src == cancelBtn)
            {
                if (canClose()) {
                    close();
                }
            }
            else if (src == saveBtn)
            {
                save();
            }
            else if (src == addBtn)
            {
            	showDialog(0); // add dialog
            }
            else if (src == deleteBtn)
            {
            	try {
            		deleteSelectedRow();
   		 		} catch (SQLException ex) {
   		 			displayExceptionDlg(ex);
   		 		}
		 	   	// saveBtn is enabled only when a delete happened in this or an earlier step; a
		 	   	// failed or skipped delete leaves it unchanged.
		 	   	if (dataChanged) {
					saveBtn.setEnabled(true);
		 	   	}
		 	   	okBtn.setEnabled(true);
		 	   	addBtn.setEnabled(true);
            }
            else if(src == modBtn){
            	showDialog(1); // modify dialog
            }
        }
    };
    
    
    /**
     * Show the dialog.
     * 
     * @param type 0 for the add dialog, 1 for the modify dialog
     */
    private void showDialog(int type) {    	
    		IlLibraryTypeCon selectedObject = libraryTypeTable.getSelectedObject();
    		
    		// Type 0 always opens the add dialog. Type 1 needs a selected row, so modify does
    		// nothing when nothing is selected.
    		if (type == 0 || (type == 1 && selectedObject != null)) {
    			setWaitCursor();
        	
    			// One dialog instance is created lazily and reused for every add and modify. It is
    			// non-modal, so this method returns at once.
    			if(libraryTypeFrameDialog == null){
    				libraryTypeFrameDialog = new LibraryTypeFrameDialog(this, false);
    			}
    			
    			// Create data objects
				IlLibraryTypeCon ilLibraryCon;
				
				if (type == 0) {
    				ilLibraryCon = new IlLibraryTypeCon();
    			} else {
    				// The dialog edits a clone, so cancelling leaves the object in the table
    				// untouched. The table row is replaced only in dlgCallback.
    				ilLibraryCon = (IlLibraryTypeCon) selectedObject.clone();
    				modifyModelIndex = libraryTypeTable.convertRowIndexToModel(libraryTypeTable.getSelectedRow());
    			}

    			libraryTypeFrameDialog.setDlgInfo(ilLibraryCon, type);
    			libraryTypeFrameDialog.show();
    			
    		}
    }

	/* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#dlgCallback(java.lang.Object, int)
	 */
	@Override
	public void dlgCallback(Object data, int type) {
		if (data != null) {
			try {
				IlLibraryTypeCon libraryTypeCon = (IlLibraryTypeCon) data;
				// A null data means the user cancelled. Then nothing is written and the dialog is
				// simply closed.
				switch (type) {
				case 0: // add dialog
					upsert(libraryTypeCon);
					Integer id = libraryTypeCon.getLibraryTypeId();
					// This reads the id after upsert, which relies on insert giving the new object
					// its id before addRow keys the row by it.
					libraryTypeTableModel.addRow(id, libraryTypeCon);
					break;
				case 1: // modify dialog
					upsert(libraryTypeCon);
					
		    		// The model index was taken when the dialog opened, because sorting is on and
		    		// the selection may change while the non-modal dialog is open.
		    		int modelIndex = modifyModelIndex;
		    		libraryTypeTableModel.updateRow(libraryTypeCon.getLibraryTypeId(), modelIndex, libraryTypeCon);
					break;
				default:
					throw new IllegalStateException("Unexpected type of layout"
							+ " details dialog: " + type);
				}
			} catch (SQLException e) {
				// After a database error the dialog is still closed at the end of this method;
				// handleError only moves the focus back.
				libraryTypeFrameDialog.setDefaultCursor();
				libraryTypeFrameDialog.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				libraryTypeFrameDialog.handleError();
			}
		}
		closeDialog(libraryTypeFrameDialog);
		setDefaultCursor();
    	toFront();
	}
    
    
    /**
     * Closes a dialog.
     *
     * @param dialog the dialog
     */
    private void closeDialog(BookitJDialog dialog) {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.setDefaultCursor();
			dialog.close();
		}
	}
    
    
    /**
     * Save.
     */
    void save() {
		try {
			// The commit ends the transaction opened in initValues. Until then, inserts, updates
			// and deletes are held in the DBMS.
			dbConn.commit();
			dataChanged = false;
			saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
    }

    /**
	 * {@link KeyListener} that handles key events for all components.
	 */
    private KeyListener keyListener = new KeyAdapter() {	    	
		@Override
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            
            // Escape is left to the base frame, which clicks cancelBtn (set by setCancelBtn).
            if (keyCode == KeyEvent.VK_DELETE) {
            	// Delete and Insert are consumed even when their button is disabled, so the key is
            	// not passed on, for example to the table.
            	if (deleteBtn.isEnabled()) {
            		deleteBtn.doClick();
            	}

              	e.consume();
            }
            
            else if (keyCode == KeyEvent.VK_INSERT) {
            	if (addBtn.isEnabled()) {
            		addBtn.doClick();
            	}

               	e.consume();
            }
            
        }
    };


    /**
     * Insert or update.
     *
     * @param libraryTypeCon the library type con
     * @throws SQLException the SQL exception
     */
    private void upsert(IlLibraryTypeCon libraryTypeCon) throws SQLException {
        // A null id marks a new row that has never been stored; any other id is updated in place.
        if (libraryTypeCon.getLibraryTypeId() == null) {
        	ilLibraryType.insert(libraryTypeCon);
        } else {
        	ilLibraryType.update(libraryTypeCon);
        }
    	
    	dataChanged = true;
   		saveBtn.setEnabled(dataChanged);
   		okBtn.setEnabled(true);
   		addBtn.setEnabled(true);
   		// Modify is disabled after a write even if a row is still selected; a new selection change
   		// enables it again.
   		modBtn.setEnabled(false);
    }
    
    /**
     * Delete selected row.
     *
     * @return true, if successful
     * @throws SQLException the SQL exception
     */
    @SuppressWarnings("deprecation")
    boolean deleteSelectedRow() throws SQLException {
    	IlLibraryTypeCon ilLibraryTypeCon = libraryTypeTable.getSelectedObject();
    	
		// A row without an id was never stored, so nothing is deleted and false is returned.
		if (ilLibraryTypeCon != null && ilLibraryTypeCon.getLibraryTypeId() != null) {
			ilLibraryType.delete(ilLibraryTypeCon.getLibraryTypeId());
			
			dataChanged = true;
			// This deletes the selected view row; the database row was already removed inside the
			// open transaction, which is undone if the user later chooses not to save.
			libraryTypeTable.deleteRow(libraryTypeTable.getSelectedRow());
			modBtn.setEnabled(false);
			return true;
		}
		
		return false;
    }
}
