package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * With this frame you move messages for an organisation between a list of available
 * and a list of chosen messages used for printing.
 */
public class PrintMsgListFrame extends BookitJFrame{ 

	private static final long serialVersionUID = 4214421141415681839L;

	/**
     * Creates the frame.
     * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 * @throws SQLException 
     */public PrintMsgListFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		// initBTJOnce must run before initBTJ. It registers okBtn, cancelBtn and saveBtn with the
		// base frame and starts with Save disabled, before fillOrgChoice fills the combo box.
		initBTJOnce(); 
		initBTJ();
		setLayout (new MigLayout ("fill"));

		setVisible (false);

		JPanel labelPanel = new JPanel(new MigLayout("ins 0"));
		labelPanel.add (orgLbl);
		labelPanel.add (orgChoice);
		
		add(labelPanel, "aligny top, span 3, wrap");


		availablePanel.setBorder (availableTitledBorder);
		availablePanel.setLayout (new MigLayout("fill"));

		// The headers are read here, so initTexts must already have filled availableHeaders and
		// choosenHeaders; otherwise the models get null headers.
		availableTableModel = createTableModel(availableHeaders);
		availableTable = createAvailableTable(availableTableModel);
		availablePanel.add (new JScrollPane (availableTable), "w 300, h 300, pushy, grow");
		add(availablePanel, "pushx, pushy, grow");
		
		
		
		JPanel leftRightPanel = new JPanel(new MigLayout("flowy"));
		
		rightBtn.setIcon (new ImageIcon (getClass().getResource("/images/navigate_right.png")));
		leftRightPanel.add (rightBtn, "w 28!");
		rightBtn.setEnabled (false);
		leftBtn.setIcon (new ImageIcon (getClass().getResource("/images/navigate_left.png")));
		leftRightPanel.add (leftBtn, "w 28!");
		leftBtn.setEnabled (false);
		add(leftRightPanel);

		choosenPanel.setBorder (choosenTitledBorder);
		choosenPanel.setLayout (new MigLayout("fill"));


		choosenTabelModel = createTableModel(choosenHeaders);
		choosenTable = createChoosenTable(choosenTabelModel);
		
		choosenPanel.add (new JScrollPane (choosenTable), "w 300, h 300, pushy, grow");
		add(choosenPanel, "pushx, pushy, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add (okBtn);
		buttonPanel.add (cancelBtn);
		buttonPanel.add (saveBtn);
		saveBtn.setEnabled (false);
		
		add(buttonPanel, "span 3, align right");


		SymAction lSymAction = new SymAction();
		rightBtn.addActionListener (lSymAction);
		leftBtn.addActionListener (lSymAction);
		okBtn.addActionListener (lSymAction);
		cancelBtn.addActionListener (lSymAction);
		saveBtn.addActionListener (lSymAction);


		SymItem lSymItem = new SymItem();
		// The listener is added only after the constructor has filled the combo box, so the fill
		// in initBTJ does not call fillMLists.
		orgChoice.addItemListener (lSymItem);
		pack();
	}
	
	/**
	 * Creates a model.
	 * 
	 * @param tableHeaders headers
	 * @return new model
	 */
	private OrderedTableModel<Integer, GeOrgMsgCon> createTableModel (final String[] tableHeaders) {
		return new OrderedTableModel<Integer, GeOrgMsgCon> (new OrderedTable<Integer, GeOrgMsgCon>(), tableHeaders) {
		
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt (int rowIndex, int columnIndex) {
				// getAt may return null for a row, and this shows it as an empty cell instead of
				// failing. Both models have a single column, so index 0 serves both lists.
				GeOrgMsgCon item = getAt(rowIndex);
				if(item == null)
					return null;

				switch (columnIndex) {
					case COL_AVAILABLE_NAME:
						return item.descrStr;
					default:
						return null;
				}
			}
		};
	}

	/**
	 * Creates a table.
	 * 
	 * @param model ordered table model
	 * @return a table
	 */
	private BookitJTable<Integer, GeOrgMsgCon> createAvailableTable(OrderedTableModel<Integer, GeOrgMsgCon> model) {
		BookitJTable<Integer, GeOrgMsgCon> table = createTable(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter in a table acts like pressing the matching arrow button, and only when
				// that button is enabled and the user has the mod right.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					availableMList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					availableMList_itemStateChanged();
				}
			}
		});

		return table;
	}
	
	private BookitJTable<Integer, GeOrgMsgCon> createChoosenTable (OrderedTableModel<Integer, GeOrgMsgCon> model) {
		BookitJTable<Integer, GeOrgMsgCon> table = createTable(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					choosenMList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					choosenMList_itemStateChanged();
				}
			}
		});

		return table;
	}
	
	private BookitJTable<Integer, GeOrgMsgCon> createTable(OrderedTableModel<Integer, GeOrgMsgCon> model) {
		BookitJTable<Integer, GeOrgMsgCon> table = new BookitJTable<Integer, GeOrgMsgCon> (model);
	
		table.setPreferredColumnWidths (Arrays.asList (new Integer[] {226}));
		// Single selection means getSelectedRows has at most one element, so the move actions
		// always take the single-row path. The array path only runs if multi selection is turned
		// on.
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting (true);
		
		return table;
	}

	
	/**
	 * Init all variables with texts from text bundle.
	 */
	public void initTexts(){
		orgLbl.setText (getString("lbl_acct_org"));
		availableTitledBorder.setTitle (getString("head_bp_msg_available"));
		choosenTitledBorder.setTitle (getString("head_bp_msg_choosen"));
        availableHeaders = new String[1];
        availableHeaders[0] = getString("head_msg_available");
		choosenHeaders = new String[1];
		choosenHeaders[0] = getString("head_msg_choosen");
        okBtn.setText (getString("btn_ok"));
        cancelBtn.setText (getString("btn_cancel"));
		saveBtn.setText (getString("btn_save"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;  
	}
	
    /**
     * Disables two buttons.
     */
    public void addNotify(){
        // The move buttons start disabled when the frame is displayed, because no row is selected
        // yet.
        super.addNotify();
        rightBtn.setEnabled (false);
        leftBtn.setEnabled (false);
    }
    /**
     * Sets the control buttons (CloseBtn, CancelBtn and SaveBtn) and disables the Save button. <BR>
     * (Usually called from the constructor.)
     */
    private void initBTJOnce(){
        setCloseBtn (okBtn);
        setCancelBtn (cancelBtn);
        setSaveBtn (saveBtn);
        enableSave (false);
    }
    /**
     * Creates a DBConnection and fills the organisation choice.
     * @throws SQLException 
     */
    public void initBTJ () throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn (this);
        geOrgMsg = new GeOrgMsg (dbConn);
        try {
            fillOrgChoice ();
        } catch (java.sql.SQLException err) {
            displayExceptionDlg(err);
        }
		// The focus request is queued on the event thread so it runs after the frame is laid out
		// and shown. Made directly, it could be lost before the window exists.
		SwingUtilities.invokeLater (new Runnable() {
			public void run() {
            orgChoice.requestFocusInWindow();
			}
		});
    }
	/**
	 * Commits eventual changes to the database, 
	 * but first confirms with the user so that no changes are unintendedly undone.
	 * @return true if ok to close the frame otherwise false.
	 */
	public boolean canClose() {
        // An enabled Save button is the only marker of uncommitted moves. YES commits them and
        // goes on closing, CANCEL keeps the frame open, and any other answer closes without
        // committing.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                    //Update messages that are cached
                    GlobalInfo.resetFormatTab();
                } catch (SQLException err) {
                    displayExceptionDlg(err);
                    // On a failed commit the frame stays open, so the user can retry instead of
                    // losing the moves.
                    return false;
                }
            } else
            if (answer == JOptionPane.CANCEL_OPTION)
                return false;
        }
		return true;
	}
    /**
     * Closes the frame and drops the database helper.
     */
    public void close() {
        super.close();
        // The helper is dropped after the base close, and nothing here runs database work after
        // close.
        geOrgMsg   = null;  
    }

  /**
   * Enables the SaveBtn when there is something to save.
   * @param state Set true if the SaveBtn has to be enabled.
   */    
  private void enableSave(boolean state){
    // Returns early when the button is already in the requested state, so setEnabled is only
    // called on a real change.
    if (state && saveBtn.isEnabled() ||
    !state && !saveBtn.isEnabled())
    return;
    saveBtn.setEnabled(state);
  }    
    
	private void getOrg() throws java.sql.SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg ();
	}

	private void fillOrgChoice() throws java.sql.SQLException{
  		// fill OrgChoice  
        getOrg();
      	int size = orgOrdTab.size();
  		orgChoice.setVisible (false);
  		// The no-choice entry must stay first. getOrgValue subtracts one from the selected index
  		// to skip it, and orgChoice_ItemStateChanged compares against this same string to clear
  		// both lists.
  		orgChoice.addItem (noChoiceMadeStr);
		for (int i = 0; i < size; i++)
			orgChoice.addItem (orgOrdTab.getAt(i));
		orgChoice.setVisible (true);  		
    } 

/**
* Fill the two lists, Available and Choosen, and disable the move buttons.
*/
  private void fillMLists() throws java.sql.SQLException{
     	// Each call reads both lists fresh from the database after a move. Row indexes taken
     	// earlier are invalid once this runs, which is why updateDb always runs before it and
     	// never after.
     	List<OrderedTable<Integer, GeOrgMsgCon>> value = geOrgMsg.getAllForGeOrg(getOrgValue());
     	// index 0 holds the available messages, index 1 the chosen ones
     	availableOrdTab = value.get(0);
     	choosenOrdTab = value.get(1);

		int aOTsize = availableOrdTab.size();
      	availableTableModel.clear();
		if (aOTsize > 0) {
			availableTableModel.setData(availableOrdTab);
		}

		int cOTsize = choosenOrdTab.size();
      	choosenTabelModel.clear();
		if (cOTsize > 0) {
			choosenTabelModel.setData(choosenOrdTab);
		}
  		rightBtn.setEnabled (false);
  		leftBtn.setEnabled (false);
  }

/**
* Update the two lists, Available and Choosen.
*@param rowArray array with several index
*@param option Set true if moving from available to chosen, false if moving from chosen to available
*/
private void updateMLists(int[] rowArray, boolean option) throws java.sql.SQLException{
	
	// Every row index refers to availableOrdTab or choosenOrdTab as loaded before the loop. Those
	// tables are only reloaded by fillMLists after the loop, so all indexes in the batch stay
	// valid while it runs.
	for (int i=0; i < rowArray.length; i++) {
		updateDb(rowArray[i], option);
	}
	fillMLists();
	enableSave(true);
}

/**
* update the two lists, Available and Choosen
*@param row Index in the list the message is moved from
*@param option Set true if moving from available to chosen, false if moving from chosen to available
*/
private void updateMLists(int row, boolean option) throws java.sql.SQLException{
	updateDb(row, option);
	fillMLists();
	enableSave(true);
}

  private void updateDb(int row, boolean option) throws java.sql.SQLException{
    GeOrgMsgCon geOrgMsgCon;
	if (option)		//rightBtn_Action (available to chosen)
		geOrgMsgCon = availableOrdTab.getAt(row);
	else			//leftBtn_Action (chosen to available)
		geOrgMsgCon = choosenOrdTab.getAt(row);
    	// Only the database is changed here; the change stays uncommitted until saveBtn_Action or
    	// canClose commits it. The tables on screen catch up when fillMLists reloads them.
    	geOrgMsg.update(geOrgMsgCon,option);
  }  

private Integer getOrgValue() {
    	// Index 0 of the combo box is the no-choice entry added before the organisations, so the
    	// combo index is one ahead of the orgOrdTab index. With the second organisation selected,
    	// the combo index is 2 and key 1 is read. Callers must not reach this with the no-choice
    	// entry selected, since -1 would be passed.
    	return orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
}
	
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == rightBtn)
                rightBtn_Action();
            else
            if (object == leftBtn)
                leftBtn_Action();
            else
            if (object == okBtn)
                okBtn_Action();
            else
            if (object == cancelBtn)
                cancelBtn_Action();
            else
            if (object == saveBtn)
                saveBtn_Action();
        }
    }
	
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
			if (object == orgChoice)
				orgChoice_ItemStateChanged();			
        }
    }

		void okBtn_Action() {
			setWaitCursor();
			// Saving first clears the Save button, so canClose no longer asks about unsaved items.
			// If the commit fails, Save stays enabled and canClose asks again.
			if (saveBtn.isEnabled()) {
				saveBtn_Action();
			}
			if (canClose()) {
				close();
			}
			setDefaultCursor();
		}       

		void cancelBtn_Action() {
			setWaitCursor();
			if (canClose()) {
				close();
			}
			setDefaultCursor();
		}       

		void saveBtn_Action() {
			setWaitCursor();
			try {
				dbConn.commit();
				//Update messages that are cached
				GlobalInfo.resetFormatTab();
				enableSave(false);
			} catch (SQLException err) {
				displayExceptionDlg(err);
			}
			setDefaultCursor();
		}       

		void availableMList_actionPerformed() {
			if (!isRestricted("mod"))
				if (rightBtn.isEnabled())
					rightBtn.doClick();
		}

		void choosenMList_actionPerformed() {
			if (!isRestricted("mod"))
				if (leftBtn.isEnabled())
					leftBtn.doClick();
		}

		/**
		 * Move the current selection from the available list to the choosen list.
		 * <BR> (All selected items can be moved as one command if multi selection is switched on for the table.)
		 */
		void rightBtn_Action() {
			int[] selectedRows = availableTable.getSelectedRows(); 
			// A value of -1 means no selection, and then nothing is moved.
			int selrow = -1;

			if (selectedRows.length > 1) {
				try {
					updateMLists(selectedRows, true);   //option true -> availableList
				} catch (java.sql.SQLException err) {
					displayExceptionDlg(err);
				}
			} else {

				selrow = availableTable.getSelectedRow();

				if (selrow != -1) {
					try {
						updateMLists(selrow, true);	//option true -> availableList
					} catch(java.sql.SQLException err) {
						displayExceptionDlg(err);
					}
				}
			}		
		}

		/**
		 * Move the current selection from the choosen list to the available list.
		 * <BR> (All selected items can be moved as one command if multi selection is switched on for the table.)
		 */
		void leftBtn_Action() {
			int[] selectedRows = choosenTable.getSelectedRows(); 
			int selrow = -1;
			
			if (selectedRows.length > 1) {
				try {
					updateMLists(selectedRows, false);    //option false -> choosenList
				} catch (java.sql.SQLException err) {
					displayExceptionDlg(err);
				}
			} else {
				selrow = choosenTable.getSelectedRow();
			
				if (selrow != -1) {
					try {
						updateMLists(selrow, false);    //option false -> choosenList
					} catch(java.sql.SQLException err) {
						displayExceptionDlg(err);
					}
				}
			}
		}

		void availableMList_itemStateChanged() {
			int row = availableTable.getSelectedRow();
			if (row != -1) {
				if (!rightBtn.isEnabled()) {
					// Without the mod right a selection never enables the button. Because the
					// Enter action also checks the button, a restricted user cannot move messages.
					if (!isRestricted("mod")) {
						rightBtn.setEnabled (true);
					}
				}
			} else {
				if (rightBtn.isEnabled()) {
					rightBtn.setEnabled (false);
				}
			}
		}

		void choosenMList_itemStateChanged() {
			int row = choosenTable.getSelectedRow();
			if (row != -1) {
				if (!leftBtn.isEnabled()) {
					if (!isRestricted("mod")) {
						leftBtn.setEnabled (true);
					}
				}
			} else {
				if (leftBtn.isEnabled()) {
					leftBtn.setEnabled (false);
				}
			}
		}

		void orgChoice_ItemStateChanged() {
      		// Selecting the no-choice entry empties both lists and disables the move buttons, so
      		// nothing can be moved without an organisation.
      		if (!orgChoice.getSelectedItem().equals(noChoiceMadeStr)) { 
            	setWaitCursor();
				try {
					fillMLists();
				} catch (java.sql.SQLException err) {
					displayExceptionDlg(err);
				}
				setDefaultCursor();
            } else {
					availableTableModel.clear();
					choosenTabelModel.clear();
		    		rightBtn.setEnabled (false);
		    		leftBtn.setEnabled (false);
            }
		}

	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();
	
	//Available messages
	private static final int COL_AVAILABLE_NAME = 0;
	
	private TitledBorder availableTitledBorder = BookitBorderFactory.createTitledBorder ();
	private JPanel availablePanel = new JPanel();
	private String[] availableHeaders;
	private OrderedTableModel<Integer, GeOrgMsgCon> availableTableModel;
	private BookitJTable<Integer, GeOrgMsgCon> availableTable;
	private JButton rightBtn = new JButton();
    private JButton leftBtn = new JButton();
	//Chosen messages
	private static final int COL_CHOOSEN_NAME = 0;
	
	private TitledBorder choosenTitledBorder = BookitBorderFactory.createTitledBorder ();
	private JPanel choosenPanel = new JPanel();
	private String[] choosenHeaders;
	private OrderedTableModel<Integer, GeOrgMsgCon> choosenTabelModel;
	private BookitJTable<Integer, GeOrgMsgCon> choosenTable;
	
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();    
	
    GeOrgMsg    	geOrgMsg; 
   	private OrderedTable<Integer, String> orgOrdTab;
	private OrderedTable<Integer, GeOrgMsgCon> availableOrdTab;
	private OrderedTable<Integer, GeOrgMsgCon> choosenOrdTab;
	private String noChoiceMadeStr;
}
