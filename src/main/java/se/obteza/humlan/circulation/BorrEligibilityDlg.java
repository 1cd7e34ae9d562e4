/*
 * Dialog for editing which organisations a borrower is eligible for, with one table of
 * organisations the borrower may still get and one of those already recorded for the borrower. The
 * constructor builds both tables, then fills the current list before the available list, because
 * the available list skips every organisation id that the current fill collects in orgIds. The
 * arrow buttons, or Enter in a table, start a SwingWorker that inserts or deletes database rows,
 * then refills both lists on the event thread and restores a selection through SelectedItem. While
 * a worker runs, workerRunning blocks further changes, and OK reports through okBtn's enabled
 * state whether any change finished.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrEligibility;
import se.obteza.humlan.database.ci.BorrEligibilityCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class BorrEligibilityDlg extends BookitJDialog {  

    private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(BorrEligibilityDlg.class);

    /**
     * Connection handed to the BorrEligibility and GeOrg helpers created in initBTJ.
     */
    DBConn dbConn = null;
	private Integer currentCiBorrId;

    private String titleStr;
    
    /**
     * Rows loaded for the borrower; replaced on each successful refill of the current table.
     */
    private OrderedTable<Integer, BorrEligibilityCon> eligibilityForBorr = null;
    private OrderedTable<Integer, IdCodeNameCon> availableEligibility = null;
    /**
     * Organisation ids of the current rows, used to filter the available list; null when the load
     * returned null, which lets every available organisation through.
     */
    private ArrayList<Integer> orgIds = null;
    
    /**
     * Direction codes shared by directionButtonClicked and SelectedItem to tell which table the
     * last change started from.
     */
    private static final int BUTTON_RIGHT = 0;
    private static final int BUTTON_LEFT = 1;
    
    /**
     * Both tables have a single column at index 0 showing the organisation name.
     */
    private static final int COL_NAME = 0;
    private static final int NO_OF_COL_AVAILABLE = 1;
    private static final int NO_OF_COL_CURRENT = 1;
    
    BookitJTable<Integer, IdCodeNameCon> availableEligibilityTable;
    BookitJTable<Integer, BorrEligibilityCon> currentEligibilityTable;
    
    OrderedTableModel<Integer, IdCodeNameCon> availableEligibilityTableModel;
    OrderedTableModel<Integer, BorrEligibilityCon> currentEligibilityTableModel;

    private String[] availableEligibilityHeaders;
    private String[] currentEligibilityHeaders;

    private JButton removeBtn = new JButton();
	private JButton addBtn = new JButton();
	private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private JPanel buttonPanel = new JPanel();

    private WorkingJPanel workingPanel = new WorkingJPanel();
    
    String txtWorking;
    private BorrEligibility borrEligibility;
    private GeOrg geOrg;

    /**
     * Remembers the direction and first selected row of the last change so a selection can be
     * restored after both tables are refilled.
     */
    private SelectedItem selectedItem = new SelectedItem();

    /**
     * Set on the event thread before a worker starts and cleared in its done(); addToUser and
     * removeFromUser return at once while it is true, so two changes never overlap.
     */
    private boolean workerRunning = false;

    public BorrEligibilityDlg (JFrame parent, boolean modal, DBConn dbConn, Integer borrId) {

    	super(parent, modal);
    	
    	this.dbConn = dbConn;
    	currentCiBorrId = borrId;

        // initBTJ creates borrEligibility and geOrg, which the fill calls at the end of this
        // constructor use.
        initBTJ();
        
    	createTables();
    	
    	setLayout(new MigLayout());
    	
    	JScrollPane availableEligibilityScrPane = new JScrollPane(availableEligibilityTable);
    	availableEligibilityScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_available_eligibility")));
    	add(availableEligibilityScrPane, "h min:300:max, grow");
    	
    	add(addBtn, "flowy, split 2, center, width 28!");
		addBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));
		// Both arrow buttons start disabled; the selection handlers enable the one that matches
		// the table with selected rows.
		addBtn.setEnabled(false);
		
    	add(removeBtn,"center, width 28!");
		removeBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
		removeBtn.setEnabled(false);
    	
    	JScrollPane currentEligibilityScrPane = new JScrollPane(currentEligibilityTable);		
    	currentEligibilityScrPane.setBorder(BorderFactory.createTitledBorder(getString("lbl_users_eligibility")));
    	add(currentEligibilityScrPane, "h min:300:max, grow, wrap");
    	
    	add(workingPanel);
    	
    	buttonPanel.setLayout(new MigLayout());
    	buttonPanel.add(okBtn, "cell 0 1");
    	// Disabled until an add or remove worker completes, even one that failed, which is what
    	// getData reports.
    	okBtn.setEnabled(false);
    	buttonPanel.add(cancelBtn, "cell 1 1");
    	add(buttonPanel, "spanx 2, align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        removeBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);		

        // Current list first: it sets orgIds, which the available list then filters on.
        fillcurrentEligibilityList();
    	fillAvailableEligibilityList();

    	pack();
    }

    /**
     * Same dialog, with the given title replacing the one set during initBTJ.
     */
    public BorrEligibilityDlg (JFrame parent, String title, boolean modal, DBConn dbConn, Integer borrId) {

    	this(parent, modal, dbConn, borrId);

    	setTitle(title);
    	currentCiBorrId = borrId;
    }
    
    @Override
    public void initBTJ() {

    	super.initBTJ();
    	
    	borrEligibility = new BorrEligibility(dbConn);
    	geOrg = new GeOrg(dbConn);
    	
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        
        setTitle(titleStr);   	
    }

    @Override
    public void reInitiate() {

    	super.reInitiate();
    	
        setTitle(titleStr);    	
    }

    @Override
    public void initTexts() {

    	okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

    	titleStr = getString("title_mod_user_eligibility");
    	txtWorking = getString("txt_working");

    	// Header arrays are sized by the column counts and must exist before createTables builds
    	// the models that use them.
    	availableEligibilityHeaders = new String[NO_OF_COL_AVAILABLE];
    	availableEligibilityHeaders[COL_NAME] = getString("head_organisation");
    	
    	currentEligibilityHeaders = new String[NO_OF_COL_CURRENT];
    	currentEligibilityHeaders[COL_NAME] = getString("head_organisation");
	}
    
    /**
     * Routes clicks from the four buttons by comparing the event source with each button field.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object source=event.getSource();

            if (source == addBtn)
            	directionButtonClicked(BUTTON_RIGHT);
            
            else if (source == removeBtn)
            	directionButtonClicked(BUTTON_LEFT);

            else if (source == okBtn)
            	okBtn_Action();

            else if (source == cancelBtn)
            	cancelBtnAction_Action();
        }
    }
    
    /**
     * Clears the current table, loads the borrower's rows, sets them as the model data and
     * rebuilds orgIds from each row's orgId. On SQLException it shows the error and leaves orgIds
     * as it was, so the available list is filtered with the previous ids.
     */
    private void fillcurrentEligibilityList () {
    	
    	currentEligibilityTable.clear();
    	
    	//Fill current box
        try {
        	
        	eligibilityForBorr = borrEligibility.getAllInfoForBorr(GlobalInfo.getAcctOrgId(), currentCiBorrId);

        	if (eligibilityForBorr != null) {
        		
        		orgIds = new ArrayList<Integer>(eligibilityForBorr.size());
        		currentEligibilityTableModel.setData(eligibilityForBorr);

        		for (int i = 0; i < eligibilityForBorr.size(); i++)
        			orgIds.add(eligibilityForBorr.getAt(i).orgId);
        	}
        	else
        		orgIds = null;
        	
        }

        catch(SQLException e) {
        	displayExceptionDlg(e);

        }
        
        // Leaves no row selected after the refill; SelectedItem reselects afterwards when called
        // from a worker.
        currentEligibilityTable.clearSelection();

    } // End fillcurrentEligibilityList

    /**
     * Clears the available table and loads all organisations for the account organisation and
     * organisation group, adding only those whose idInt is not in orgIds. Example: loaded ids 1,
     * 2, 3 with orgIds [2] gives rows for 1 and 3; with orgIds null all three are listed.
     */
    private void fillAvailableEligibilityList () {

    	availableEligibilityTable.clear();

        try {

        	availableEligibility = geOrg.getAllOrgElgForAccOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
            
            if (availableEligibility != null) {

            	for (int i = 0; i < availableEligibility.size(); i++) {

            		// Only list organisations the borrower is not already eligible for
            		if (orgIds == null || !orgIds.contains(availableEligibility.getAt(i).idInt)) {

            			availableEligibilityTable.addRow(availableEligibility.getKeyAt(i), availableEligibility.getAt(i));
       	
            		}
            	}
            }
        }
        
        catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }
        
        availableEligibilityTable.clearSelection();
    	
    }

    // Remove selected eligibilities from the borrower
    private void removeFromUser() {

    	if (workerRunning)
    		return;

    	// Collects the eligibilityId of each selected row, which is the key delete takes, not the
    	// organisation id.
    	int[] selRows = currentEligibilityTable.getSelectedRows();
        
    	// If something selected
        if (selRows.length > 0) {
        	
        	Integer selectedTable[] = new Integer[selRows.length];

        	int i = 0;
        	
        	for (int row : selRows) {

        		selectedTable[i++] = currentEligibilityTable.getAt(row).eligibilityId;
        		
			}

           	// Store selected
           	selectedItem.setLastButton(BUTTON_LEFT);
           	// Only the first selected row index is kept for reselecting later.
           	selectedItem.setLastSelected(selRows[0]);     

           	setWaitCursor();

           	workingPanel.setText(txtWorking);
           	workingPanel.start();
           	workerRunning = true;

           	// One-element array lets the anonymous worker record an exception, since captured
           	// locals must be effectively final; done() reads it on the event thread.
           	final SQLException[] error = new SQLException[1];

            // Delete in the background and refresh both lists
            SwingWorker<Object,Object> worker = new SwingWorker<Object, Object>() {
                           
            	@Override
            	protected Object doInBackground() throws Exception {
            		
               		// Runs off the event thread; the cursor, panel and tables are updated on the
               		// event thread before and after.
                
            		try {
            		
                	// Deletes in selection order; the first SQLException ends the loop, and rows
                	// deleted before it stay deleted here.
                	for (int i = 0; i < selectedTable.length; i++) {

                		borrEligibility.delete(selectedTable[i]);

               		}
                   	}

                   	catch (SQLException sqle) {
                		error[0] = sqle;
                	}
            		
                    return null;
                }
                
                @Override
                protected void done() {

                	// done() runs on the event thread, so it may reset the cursor, panel and
                	// tables; the flag is cleared before the refill and the error dialog comes
                	// before it.
                	setDefaultCursor();

                    workingPanel.setText("");
                    workingPanel.stop();
                    
                    workerRunning = false;
                    if (error[0] != null)
                    	displayExceptionDlg(error[0]);
                    fillcurrentEligibilityList();
                    fillAvailableEligibilityList();

                    okBtn.setEnabled(true);
                    // Restores a selection in the table the remove started from, near the row
                    // first selected.
                    selectedItem.selectItem();
                }
            }; 
            worker.execute();

        } // End if something selected
    }

    // Add selected eligibilities to the borrower
    private void addToUser () {

    	if (workerRunning)
    		return;
   	
        int[] selRows = availableEligibilityTable.getSelectedRows();
        
        // If something selected
        if (selRows.length > 0) {
        	
        	// Collects the organisation id (idInt) of each selected available row; each is
        	// inserted paired with the current borrower id.
        	Integer selectedTable[] = new Integer[selRows.length];

        	int i = 0;
        	
        	for (int row : selRows) {

        		selectedTable[i++] = availableEligibilityTable.getAt(row).idInt;
        		
			}

         	// Store selected
        	selectedItem.setLastButton(BUTTON_RIGHT);
        	selectedItem.setLastSelected(selRows[0]);

           	setWaitCursor();

           	workingPanel.setText(txtWorking);
           	workingPanel.start();
           	workerRunning = true;

           	final SQLException[] error = new SQLException[1];

            // Insert in the background and refresh both lists
            SwingWorker<Object,Object> worker = new SwingWorker<Object, Object>() {
                           
            	@Override
            	protected Object doInBackground() throws Exception {
            		
            		try {
            		
            			for (int i = 0; i < selectedTable.length; i++) {
            		
            			// Inserts in selection order; the first SQLException ends the loop and
            			// earlier inserts stay.
            			borrEligibility.insert(currentCiBorrId, selectedTable[i]);
            			
            			}
                	}

                	catch(SQLException e) {
                		error[0] = e;
                	}

            		return null;

                }
                
                @Override
                protected void done() {

                	setDefaultCursor();
                	
                    workingPanel.setText("");
                    workingPanel.stop();
                    
                    workerRunning = false;
                    if (error[0] != null)
                    	displayExceptionDlg(error[0]);
                    fillcurrentEligibilityList();
                    fillAvailableEligibilityList();

                    okBtn.setEnabled(true);
                    selectedItem.selectItem();
                    
                }
            }; 
            worker.execute();
        } 
    } // End addToUser

    /**
     * Dispatches on the direction code; unknown codes do nothing. Both arrows are then disabled at
     * once, even though the worker has only just started, until a later selection change
     * re-enables one.
     */
    private void directionButtonClicked(int button) {
        switch(button) {
            case BUTTON_RIGHT:
                addToUser();
                break;
            case BUTTON_LEFT:
            	removeFromUser();
                break;
            default:
                break;
        }
        addBtn.setEnabled(false);
        removeBtn.setEnabled(false);
    }    
	    
    void okBtn_Action() {
    	// Passes getData() to the parent callback, so OK reports true only if some change
    	// completed; cancel always reports false.
    	parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    void cancelBtnAction_Action() {
    	parentFrame.dlgCallback(false, getDialogType(), this);
    }

    @Override
    public Object getData() {
    	return okBtn.isEnabled();    	
    }
    
    /**
     * Enables add exactly when rows are selected in the available table, then clears the other
     * table's selection so only one table, and one arrow direction, is active at a time.
     */
    void availableEligibilityTable_itemStateChanged() {
    	
        int[] selRows = availableEligibilityTable.getSelectedRows();
        
        if (selRows.length > 0) {
        	
        	if (!addBtn.isEnabled()) 
        		addBtn.setEnabled(true);
        	
        }
        else {
        	if (addBtn.isEnabled()) 
        		addBtn.setEnabled(false);
        }

    	currentEligibilityTable.clearSelection();
    	
    } // End availableEligibilityTable_itemStateChanged()

    /**
     * Mirror of the available handler: toggles remove and clears the available table's selection.
     */
    void currentEligibilityTable_itemStateChanged() {

        int[] selRows = currentEligibilityTable.getSelectedRows();
        
        if (selRows.length > 0) {
        	
        	if (!removeBtn.isEnabled()) 
        		removeBtn.setEnabled(true);
        	
        }
        else {
        	if (removeBtn.isEnabled()) 
        		removeBtn.setEnabled(false);
        }
    	
    	availableEligibilityTable.clearSelection();
    	
    } // End currentEligibilityTable_itemStateChanged()

    /**
     * Models are built before their tables; each table's listeners call back into this dialog's
     * handlers.
     */
    private void createTables() {

    	availableEligibilityTableModel = createAvailableEligibilityTableModel();
    	availableEligibilityTable = createAvailableEligibilityTable(availableEligibilityTableModel);

    	currentEligibilityTableModel = createCurrentEligibilityTableModel();
    	currentEligibilityTable = createCurrentEligibilityTable(currentEligibilityTableModel);
    }

    private BookitJTable<Integer, IdCodeNameCon> createAvailableEligibilityTable(OrderedTableModel<Integer, IdCodeNameCon> model) {

    	BookitJTable<Integer, IdCodeNameCon> table = new BookitJTable<Integer, IdCodeNameCon>(model);
    	table.addPropertyChangeListener(new PropertyChangeListener() {
    		
    		@Override
    		public void propertyChange(PropertyChangeEvent evt) {

                String propertyName=evt.getPropertyName();
                
                // Enter in the available table acts like the add button; a selection change
                // updates the add button state.
                if( propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" ) ){
                	addToUser();
                }
                else if( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" ) ){
                	availableEligibilityTable_itemStateChanged();
                }
    		}

    	});

    	table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));
    	// Multiple selection lets one add or remove handle several rows in one worker.
    	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    	return table;
    }

    private OrderedTableModel<Integer, IdCodeNameCon> createAvailableEligibilityTableModel() {

    	// Column 0 shows nameStr; other columns, and row indexes with no entry, give null.
    	return new OrderedTableModel<Integer, IdCodeNameCon>(new OrderedTable(), availableEligibilityHeaders) {
    		private static final long serialVersionUID = 1L;

    		@Override
    		public Object getValueAt(int rowIndex, int columnIndex) {
    			IdCodeNameCon availableEligibility = getAt(rowIndex);
    			if (availableEligibility == null)
    				return null;
    			Object ret = null;

    			if (columnIndex == COL_NAME)
    				ret = availableEligibility.nameStr;
    			return ret;	    			
    		}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
    	};
    }

    private BookitJTable<Integer, BorrEligibilityCon> createCurrentEligibilityTable(OrderedTableModel<Integer, BorrEligibilityCon> model) {

    	BookitJTable<Integer, BorrEligibilityCon> table = new BookitJTable<Integer, BorrEligibilityCon>(model);
    	table.addPropertyChangeListener(new PropertyChangeListener() {
    		
    		@Override
    		public void propertyChange(PropertyChangeEvent evt) {

                String propertyName=evt.getPropertyName();
                
                // Enter in the current table acts like the remove button; a selection change
                // updates the remove button state.
                if( propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" ) ){
                	removeFromUser();
                }
                else if( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" ) ){
                	currentEligibilityTable_itemStateChanged();
                }
    		}

    	});

    	table.setPreferredColumnWidths(Arrays.asList(new Integer[] {600}));
    	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    	return table;
    }

    private OrderedTableModel<Integer, BorrEligibilityCon> createCurrentEligibilityTableModel() {

    	// Column 0 shows orgName of the borrower's row; other columns and missing rows give null.
    	return new OrderedTableModel<Integer, BorrEligibilityCon>(new OrderedTable(), currentEligibilityHeaders) {
    		private static final long serialVersionUID = 1L;

    		@Override
    		public Object getValueAt(int rowIndex, int columnIndex) {
    			BorrEligibilityCon currentTemplates = getAt(rowIndex);
    			if (currentTemplates == null)
    				return null;
    			Object ret = null;

    			if (columnIndex == COL_NAME)
    				ret = currentTemplates.orgName;
    			return ret;	    			
    		}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
    	};
    }    

	@Override
	public void setHandler(JPanel np) {
	}

	   /**
	    * Both fields start at -1, meaning nothing recorded; selectItem then selects nothing.
	    */
	   protected class SelectedItem {

	    	int lastButton = -1;
	    	int lastSelected = -1;

	    	public SelectedItem() {}

	    	public void setLastSelected(int ls) {
	    		lastSelected = ls;
	    	}

	    	public void setLastButton(int lb) {
	    		lastButton = lb;
	    	}

	        public void clearAll() {
	        	
	        	availableEligibilityTable.clearSelection();
	        	currentEligibilityTable.clearSelection();
	        }

	        /**
	         * Clears both selections, picks the table by lastButton and selects one row at
	         * lastSelected, limited to the table's last row; an empty table is left unselected.
	         * Example: lastSelected 4 in a table now holding 3 rows selects row 2.
	         */
	        public void selectItem() {

	        	int noOfRows;

	        	BookitJTable selectedTable = null;
	        	
	        	clearAll();

	        	if (lastButton == BUTTON_RIGHT) 
	        		selectedTable = availableEligibilityTable; 
	        	else if (lastButton == BUTTON_LEFT) 
	        		selectedTable = currentEligibilityTable; 
	        	else 
	        		return;
	        	
	        	noOfRows = selectedTable.getNumberOfRows();

	        	if (noOfRows > 0) {
	        		if (lastSelected >= 0) {
	        			
	        			// Lowers the stored index itself, so the clamped value is kept for the
	        			// next call.
	        			while (lastSelected > (noOfRows-1))
	        				lastSelected--;
	        			
		        		selectedTable.changeSelection(lastSelected, lastSelected);
		        		
	        		} 	

		        }

	        }

	    } //selectedItem

}
