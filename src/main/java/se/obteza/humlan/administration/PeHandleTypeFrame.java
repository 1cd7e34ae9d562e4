package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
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
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.PeHandleType;
import se.obteza.humlan.database.pe.PeHandleTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
* The frame shown when editing handle types. This 
* frame contains all the graphical components that is needed (beside the 
* components in the PeHandleTypeDlg) when using the handle types. It 
* contains one table and some action buttons. THe table shows all existing 
* handle types and when adding a new handle type or updating an old one, 
* the frame uses an instance of the PeHandleTypeDlg-class.
*
*/
public class PeHandleTypeFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/** A class for holding all especially handle type info */
    private PeHandleType peHandleType;
    /** The dialog that is shown when adding or modifying a handle type */
    private PeHandleTypeDlg peHandleTypeDlg;
    /** A table containing all existing handle types */
    private OrderedTable<Integer, PeHandleTypeCon> peHandleTypeOrdTab;
    /** 
     * The column index for the name column in table showing all handle
     * types
     * */
    private static final int COL_NAME = 0;
    /** 
     * The column index for the description column in table showing all 
     * handle types
     * */
    private static final int COL_DESCR = 1;
    /** The number of columns in the table showing all handle types */
    private static final int NO_OF_COL = 2;
    /** The insert button in the frame (with text add) */
    private AddJButton addBtn = new AddJButton();
    /** The update button in the frame (with text update) */
    private EditJButton modBtn = new EditJButton();
    /** The delete button in the frame (with text remove) */
    private DeleteJButton delBtn = new DeleteJButton();
    /** The close button in the frame (with text ok) */
    private JButton okBtn = new DefaultActionButton();
    /** The cancel button in the frame (with text cancel) */
    private JButton cancelBtn = new DefaultActionButton();
    /** The save button in the frame (with text save...) */
    private JButton saveBtn = new DefaultActionButton();
    /** The table showing all handle types */
    private BookitJTable<Integer, PeHandleTypeCon> handleTypeTable;
    private OrderedTableModel<Integer,PeHandleTypeCon> handleTypeTableModel;
    /** The headers/columns in the table showing all handle types */
    private String[] handleTypeHeaders;
    
    /**
     * Constructor
     */
    public PeHandleTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // The database connection and the handle type accessor are created here, before the tables
        // and listeners, because fillHandleType further down reads through them.
        initBTJ();
        setLayout(new MigLayout("fill"));
       
        // The table model is built after initBTJ, so it is handed the handleTypeHeaders that
        // initTexts filled in, provided the base class calls initTexts from initBTJ.
        createTables();        
        
        add(new JScrollPane(handleTypeTable), "grow, push, wrap");
        
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(delBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

        // This must run after the buttons exist and before fillHandleType, because fillHandleType
        // turns the modify and delete buttons on again when at least one row is loaded.
        initBTJOnce();

        // Fill handle type data
        fillHandleType();
        
        // Set up action listeners
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        
        // Listeners are attached only after the first fill, so loading the table cannot trigger
        // the button actions.
        pack();
    }

    /**
     * Method inherited from the BookitJFrame-class (explained there)
     */
    public void initTexts() {
        
    	handleTypeHeaders = new String[NO_OF_COL];
        
        handleTypeHeaders[COL_NAME] = getString("head_name");
        handleTypeHeaders[COL_DESCR] = getString("head_desc");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }
    
    /**
     * Initiates things that only will be done once during the objects
     * life time
     */
    private void initBTJOnce() {
      
    	setInsertBtn(addBtn);
    	setDeleteBtn(delBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

        // Disable save button in beginning
        saveBtn.setEnabled(false);
        // Disable buttons that need selected item in table to work
        modBtn.setEnabled(false);
        delBtn.setEnabled(false);
   }
    
    /**
     * Method inherited from the BookitJFrame-class (explained there)
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    
    	super.initBTJ();
    	
        dbConn = new DBConn(this);
        peHandleType = new PeHandleType(dbConn);
        
	}
    
	/**
	 * Method inherited from the BookitJFrame-class (explained there). 
	 * In this class it is checked if the save button is enable, 
	 * which means that there are changes in the database that 
	 * haven't been commited. If that is the case the user is asked 
	 * if (s)he wants to commit the change.
	 */
    public boolean canClose() {
    	// An enabled save button is the only record that inserts, updates or deletes have run but
    	// not been committed.
    	if (saveBtn.isEnabled()) {
    	    int res = displayWarningDlg(getString("txt_save"));
    	
	        // 0 = yes, 2 = cancel
	        if (res == 0) {
	        	// Answer 0 commits before closing, or keeps the frame open if the commit fails.
	        	// Any answer other than 0 or 2 closes without committing.
	        	saveBtn_Action(); 
	        	if (saveBtn.isEnabled()) {
	        		return false;
	        	}
	        } else if (res == 2) {
	        	// Answer 2 keeps the frame open with the changes still uncommitted.
	        	return false;
	        }
    	}
    	
        return true;
    }
    
	/**
	 * Method inherited from the BookitJFrame-class (explained there)
	 */
	public void close() {
        // An add or modify dialog that is still open is closed together with the frame.
        if (peHandleTypeDlg != null)
        	peHandleTypeDlg.close();
    
		super.close();
    }
    
    /**
	 * Method inherited from the BookitJFrame-class (explained there)
	 */
    public void reInitiate() {
    
        super.reInitiate();
        if (peHandleTypeDlg != null)
        	peHandleTypeDlg.reInitiate();
    }
    
	/**
	 * Method inherited from the BookitJFrame-class (explained there)
	 */
	public void dlgCallback(Object data, int type) {
        // A null data value means the dialog was cancelled, so nothing is written and the dialog
        // is only closed.
        if (data != null) {
            try {
                // Show we're working
                peHandleTypeDlg.setWaitCursor();
                // Each successful insert or update leaves uncommitted work, so the save button is
                // enabled before the database call.
                if (!saveBtn.isEnabled())
                	saveBtn.setEnabled(true);
                
                // The type value follows the showDlg convention: 0 means insert and 1 means
                // modify. Any other value skips the database and only closes the dialog.
                PeHandleTypeCon peHandleTypeCon = (PeHandleTypeCon)data;
                // 0 = insert dialog, 1 = modify dialog
                switch (type) {
                    case 0 : 
                        peHandleType.insertHandleType(peHandleTypeCon);
                        // The row key is the handle type value read after insertHandleType has
                        // run.
                        handleTypeTable.addRow(peHandleTypeCon.getHandleType(), peHandleTypeCon);
                        break;
                    case 1 :
                    	peHandleType.updateHandleType(peHandleTypeCon);
                        // The update replaces the row that is currently selected, which is the row
                        // showDlg(1) cloned into the dialog.
                        handleTypeTable.updateRow(peHandleTypeCon.getHandleType(), handleTypeTable.getSelectedRow(), peHandleTypeCon);
                }
                // The dialog is closed only when the database call succeeds. On an SQLException it
                // stays open with the error code set, so the user can correct the input.
                closeDlg();
            } catch (SQLException e) {
                // Reset cursors
                peHandleTypeDlg.setDefaultCursor();
                peHandleTypeDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                peHandleTypeDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Cleans up after the add or modify dialog.
     * */
    private void closeDlg() {
        // The dialog is dereferenced here before the null check a few lines down, so this method
        // expects an open dialog.
        peHandleTypeDlg.setVisible(false);
        peHandleTypeDlg.setDefaultCursor();
        setDefaultCursor();
        if (peHandleTypeDlg != null) {
        	peHandleTypeDlg.close();
            peHandleTypeDlg = null;
        }
        
        // passa på att ha rätt focus i frame
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {        	 				 
            	handleTypeTable.requestFocusInWindow();
            }
        });
        
        toFront();
    }
    
    /**
	 * Method inherited from the BookitJFrame-class (explained there)
     */
    public void dlgCallback() {
    	// While the dialog is visible, the callback without arguments is sent back to it so the
    	// user can retry. Otherwise the base class handles it.
    	if (peHandleTypeDlg != null && peHandleTypeDlg.isVisible()) {
        	peHandleTypeDlg.setDefaultCursor();
        	peHandleTypeDlg.toFront();
        	peHandleTypeDlg.handleError();
    	} else {
    		super.dlgCallback();
    	}    	
    }
    
    /**
     * Show dialog for add (0) or modify (1) handle type
     */
    private void showDlg(int type) {

        // The selection is read before anything else. For type 1 it must be a valid row, which
        // holds because the modify button is enabled only while a row is selected.
        int row = handleTypeTable.getSelectedRow();
        setWaitCursor();

        if (peHandleTypeDlg == null) {
            // A single dialog instance is reused until closeDlg discards it.
            peHandleTypeDlg = new PeHandleTypeDlg(this, false);
        }
        switch(type) {
            case 0:
            	peHandleTypeDlg.setDlgInfo(new PeHandleTypeCon(), type);
                break;
            case 1:
            	// A clone is passed so that edits in the dialog do not change the row in the table
            	// until the callback updates it.
            	peHandleTypeDlg.setDlgInfo(handleTypeTable.getAt(row).clone(), type);
                break;
        }
        peHandleTypeDlg.show();
    }

    /**
     * Clears the handle type table and fills it with data from a OrdTab 
     * that contains all existing handle types.
     */
    public void fillHandleType() {
    
        // Show we're working
        setWaitCursor();

        try {
            // Modify and delete stay disabled until the reload has succeeded and the table has at
            // least one row.
            handleTypeTable.clear();
            
            // Disable buttons that need something to be selected to work
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);
            // Fill with handle types
            peHandleTypeOrdTab = peHandleType.getAllHandleTypes();
            handleTypeTableModel.setData(peHandleTypeOrdTab);
            // Select first row and set proper button states
            if (handleTypeTable.getNumberOfRows() > 0) {
            	// Selecting the first row makes the modify and delete buttons usable straight
            	// away. An empty result leaves both disabled.
            	handleTypeTable.changeSelection(0, 0);
                modBtn.setEnabled(true); 
                delBtn.setEnabled(true);
            }
            
            setDefaultCursor();
        } catch (SQLException sE) {
            // Show we're done
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }

	/**
	 * Class for handling action performed (pressing buttons etc.)
	 */
    private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
        	
			Object object = event.getSource();
            if (object == addBtn) addBtn_Action();
            else if (object == modBtn) modBtn_Action();
            else if (object == delBtn) delBtn_Action();
            else if (object == okBtn) okBtn_Action();
            else if (object == cancelBtn) cancelBtn_Action();
            else if (object == saveBtn) saveBtn_Action();
        }
    }

    /**
     * When the add button is pushed
     */
    void addBtn_Action() {
    	showDlg(0);
    }
    
    /**
     * When the modify button is pushed
     */
    void modBtn_Action() {
    	showDlg(1);
    }
    
    /**
     * When the delete button is pushed
     */
    void delBtn_Action() {
        // Get the selected row
        int selrow = handleTypeTable.getSelectedRow();
                
        // If there are any rows and something has been selected
        if (selrow != -1) {
            // Show we're working
            setWaitCursor();
            try {
                // The delete is only a pending database change. It becomes permanent only when
                // saveBtn_Action commits.
                peHandleType.deleteHandleType(handleTypeTable.getAt(selrow));
                handleTypeTable.deleteRow(selrow);

                // Enable save button
                if (!saveBtn.isEnabled()) 
                	saveBtn.setEnabled(true);

                setDefaultCursor();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }
    
    /**
     * When the OK button is pushed
     */
    void okBtn_Action() {
        // Pending changes are committed before closing, so canClose will not ask the user about
        // them. If the commit fails, the save button stays enabled and canClose asks as usual.
        if (saveBtn.isEnabled()) saveBtn_Action();
        cancelBtn_Action();
    }
    
    /**
     * When the cancel button is pushed
     */
    void cancelBtn_Action() {
    	if (canClose()){
    	    close();
        } 
    }
    
    /**
     * When the save button is pushed
     */
    void saveBtn_Action() {
        try {
            // The commit covers every insert, update and delete made on this connection since the
            // last commit.
            dbConn.commit();
            saveBtn.setEnabled(false);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }
        
    /**
     * When enter is pressed on a row in the table
     */
    void handleTypeTable_actionPerformed() {
    	// Pressing enter on a row behaves like the modify button and does nothing while that
    	// button is disabled.
    	modBtn.doClick();
    }

    /**
     * When the selection in the table changes
     */
    void handleTypeTable_itemStateChanged() {
        // The modify and delete buttons are always switched together, so the state of the modify
        // button alone decides whether any change is needed.
        if (handleTypeTable.getSelectedRow() >= 0) {
            if (!modBtn.isEnabled()) {
            	modBtn.setEnabled(true);
                delBtn.setEnabled(true);
            }
        } else if (modBtn.isEnabled()) { 
        	modBtn.setEnabled(false);
            delBtn.setEnabled(false); 
        }
    }

    private void createTables() {
		handleTypeTableModel = createHandleTypeTableModel();
		handleTypeTable = createHandleTypeTable(handleTypeTableModel);		
	}
	
	private BookitJTable<Integer, PeHandleTypeCon> createHandleTypeTable(BookitJTableModel<Integer, PeHandleTypeCon> model) {
		BookitJTable<Integer, PeHandleTypeCon> table = new BookitJTable<Integer, PeHandleTypeCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					handleTypeTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					handleTypeTable_itemStateChanged();
				}
			}
		});
		// The widths follow the column order COL_NAME then COL_DESCR.
		table.setPreferredColumnWidths(Arrays.asList(150, 244));
		return table;
	}
	
	private OrderedTableModel<Integer,PeHandleTypeCon> createHandleTypeTableModel() {
		return new OrderedTableModel<Integer,PeHandleTypeCon>(new OrderedTable<Integer,PeHandleTypeCon>(),
				handleTypeHeaders) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt(int rowIndex, int columnIndex) {
				PeHandleTypeCon peHandleTypeCon = getAt(rowIndex);
				// Rows without data show as empty cells, and column indexes other than COL_NAME
				// and COL_DESCR also return null.
				if (peHandleTypeCon == null) {
					return null;
				}
				
				Object obj = null;
				switch (columnIndex) {
					case COL_DESCR:
						obj = peHandleTypeCon.getDescr();
						break;
					case COL_NAME:
						obj = peHandleTypeCon.getName();
						break;
				}
				return obj;
			}
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}			
		};
	}
	
}
