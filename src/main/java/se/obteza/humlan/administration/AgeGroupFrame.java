/*
 * Swing frame that lists the age groups of the organisation chosen in a combo box and lets the
 * user add, edit and delete them, with changes written through ciAgeGroup and made permanent only
 * by dbConn.commit(). The constructor builds the layout and loads the organisations. Picking an
 * organisation reloads the table through fillValueMLst. Add and edit open an AgeGroupDlg, which
 * reports back through dlgCallback(data, type); that method checks the start age, inserts or
 * updates, reloads and closes the dialog, while delete acts directly on the selected row. Every
 * change enables Save; Save and OK commit and reset the shared age group cache in GlobalInfo, and
 * cancelling goes through canClose, which asks first whenever Save is enabled.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiAgeGroup;
import se.obteza.humlan.database.ci.CiAgeGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/*
 *	Frame for maintaining the age groups of an acct_org.
 */
public class AgeGroupFrame 
	extends BookitJFrame
{

	private static final long serialVersionUID = -7956517270273308540L;

	// Database access
	private CiAgeGroup        ciAgeGroup;

	// Dialog, add/mod element
	private AgeGroupDlg         ageGroupDlg;

	// Storage
	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Age groups of the selected organisation, replaced by every getValues call; orgOrdTab above
	 * keeps organisation position i at combo index i + 1, because index 0 holds the no-choice
	 * entry.
	 */
	private OrderedTable<Integer, CiAgeGroupCon>  valueOrdTab; 

	// NO_CHOICE_MADE
	private String              noChoiceMadeStr;

	// Table headers
	private String[]          tableHeaders;
	
	// Table columns
	private static final int COL_NAME         = 0;
	/**
	 * Column indexes read by the table model's getValueAt; they must match the order of
	 * tableHeaders in initTexts and of the preferred widths in createTable.
	 */
	private static final int COL_DESC         = 1;
    private static final int COL_START_AGE    = 2;
	private static final int COL_SHOW_WARNING = 3;
	private static final int COL_SHOW_MESSAGE = 4;

	 // Labels
	private JLabel           orgLbl    = new JLabel();

	// Choice
	private JComboBox<String>      orgChoice = new JComboBox<String>();

	/**
	 * Model shared by the table and fillValueMLst, which clears it and loads valueOrdTab into it
	 * on each reload.
	 */
	private OrderedTableModel<Integer, CiAgeGroupCon> tableModel;
	// Table
	private DTOBaseJTable<Integer, CiAgeGroupCon>     valueTable;

	// Buttons
	private AddJButton        addBtn    = new AddJButton();
	private EditJButton       modBtn	= new EditJButton();          
	private DeleteJButton     remBtn    = new DeleteJButton();

	/**
	 * OK commits and closes, Cancel asks through canClose when changes are unsaved, and Save
	 * commits but leaves the frame open.
	 */
	private JButton           okBtn     = new DefaultActionButton(); 
	private JButton           cancelBtn = new DefaultActionButton();
	private JButton           saveBtn   = new DefaultActionButton();         
  
	/**
	 * AgeGroupFrame Constructor		
	 *
	 * @exception SQLException              Thrown by the ConnectionFactory
	 * @exception ConnectionException       Thrown by the DBConnectionP.
	 * @exception BTJCreateFrameException   Thrown if something wrong when creating the BookitJFrame.
	 */
	public AgeGroupFrame()
			throws SQLException, 
			ConnectionException,
			BTJCreateFrameException
	{
		super();

		// initBTJOnce hands the buttons to the base frame before initBTJ creates the database
		// connection and ciAgeGroup that the handlers use.
		initBTJOnce();
		initBTJ();   
		setLayout(new MigLayout("fill"));
		setVisible(false);

		add(orgLbl);
		add(orgChoice,    "wrap");
		// createTable wires this model into the table and makes the frame listen for the table's
		// Enter and selection events.
		tableModel = createTableModel(); 
		valueTable = createTable(tableModel);
		
		add(new JScrollPane(valueTable), "span 2, w 500, h 200, pushy, grow, wrap");		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn,   "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		// Attach listeners ...
		SymAction lSymAction = new SymAction();
		addBtn   .addActionListener(lSymAction);
		modBtn   .addActionListener(lSymAction);
		remBtn   .addActionListener(lSymAction);
		okBtn    .addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn  .addActionListener(lSymAction);
	 
		// Choice
		SymItem lSymItem = new SymItem();
		orgChoice .addItemListener(lSymItem);

		pack(); 
	 
		// If loading the organisations fails, the frame still opens with whatever entries were
		// added and shows the error instead of throwing.
		try {
		  fillOrgChoice();
		} 
		catch ( SQLException exc )    
		{                             
		  displayExceptionDlg(exc);
		}

		// Focus is requested after pending events run, so it applies to the laid-out window rather
		// than during construction.
		SwingUtilities.invokeLater(new Runnable() 
		{
		  public void run() 
		  {
			orgChoice.requestFocusInWindow();
		  }
		});  
	}


	private OrderedTableModel<Integer, CiAgeGroupCon> createTableModel() {

		return new OrderedTableModel<Integer, CiAgeGroupCon>(new OrderedTable<Integer, CiAgeGroupCon>(), tableHeaders)
		{
			private static final long serialVersionUID = 1L;

			// Rows come from getAt; the two flag columns return Booleans, and the message column
			// is derived, so noteKeyIdint 0 shows false and 17 shows true.
			public Object getValueAt(int rowIndex, int columnIndex) 
			{
				CiAgeGroupCon item = getAt(rowIndex);
				if (item == null)
				{
					return null;
				}
				switch (columnIndex) 
				{
				case COL_NAME:
					return item.nameStr;
				case COL_DESC:
					return item.descStr;
				case COL_START_AGE:
					return item.startAgeStr;
				case COL_SHOW_WARNING:
					return item.showWarningbool;
				case COL_SHOW_MESSAGE:
					return item.noteKeyIdint != 0;
				default:
					return null;
				}
			}
		};
	}


	private DTOBaseJTable<Integer, CiAgeGroupCon> createTable(OrderedTableModel<Integer, CiAgeGroupCon> model)
	{
		DTOBaseJTable<Integer, CiAgeGroupCon> table = new DTOBaseJTable<Integer, CiAgeGroupCon>(model);
		// Widths follow the COL_ order: name 100, description 170, start age 50, warning 80,
		// message 80.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]
		{
				100, 
				170,
				50, 
				80, 
				80
		}));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// The table reports its own events as property changes: Enter edits the selected row
		// exactly like pressing modBtn, and a new selection enables edit and delete.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt) 
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					valueMLst_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					valueMLst_itemStateChanged();
				}
			}
		});
		return table;
	}

	/*
	 *                        initTexts
	 *
	 * @algorithm:       init some displayed texts.
	 * @precondition:    -
	 * @postcondition:   
	 */  
	public void initTexts() 
	{
	  // Labels etc. 
	  orgLbl.setText( getString("lbl_acct_org") );

	  // Table headers
	  tableHeaders    = new String[5] ;
	  // Index order here fixes the column order that the COL_ constants and getValueAt rely on.
	  tableHeaders[0] = getString("head_name"); 
	  tableHeaders[1] = getString("head_desc");
	  tableHeaders[2] = getString("head_start_age"); 
	  tableHeaders[3] = getString("head_show_warning");
	  tableHeaders[4] = getString("head_show_msg");

	  // Buttons  
	  okBtn    .setText(getString("btn_ok"));
	  cancelBtn.setText(getString("btn_cancel"));
	  saveBtn  .setText(getString("btn_save"));   
	  
	  // NO_CHOICE_MADE
	  noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE; 
	}  

	/*
	 *                        addNotify()
	 *
	 * Description:     
	 * Algorithm:       override the method addNotify.      
	 * Pre-condition:   a Window must be created.
	 * Post-condition:  the components in the Window enabled.  
	 * Return-value:    -
	 * Exceptions:      -
	 */
	public void addNotify() 
	{
	  // Once the window exists, add, edit, delete and save start disabled; add is enabled when an
	  // organisation is picked, and save after the first change.
	  super.addNotify();   
	   
	  enableAdd(false); 
	  enableMod(false); 
	  enableSave(false); 
	}    
	/*
	 *                        initBTJOnce()
	 *
	 * Description:     
	 * Algorithm:       initiates the BookitJFrame. 
	 * Pre-conditions:  -
	 * Post-conditions: okBtn, cancelBtn, saveBtn and addBtn
	 *                  are initiated.  
	 * Return:          -
	 */
	private void initBTJOnce()    
	{ 
	  // Registers the buttons in their close, cancel, save and insert roles with the base frame.
	  setCloseBtn (okBtn);
	  setCancelBtn(cancelBtn);
	  setSaveBtn  (saveBtn);
	  setInsertBtn(addBtn);
	}
	/*
	 *                        initBTJ()
	 * Description:     
	 * Algorithm:       init BookitJFrame. 
	 * Pre-conditions:
	 * Post-conditions:
	 * Return:
	 * Exceptions:        SQLException
	 *                    ConnectionException
	 *                    BTJCreateFrameException
	 */
	public void initBTJ()
			throws SQLException, 
			ConnectionException,
			BTJCreateFrameException
	{
		super.initBTJ();
		// One connection per frame, shared by ciAgeGroup and committed in canClose, okBtn_Action
		// and saveBtn_Action.
		dbConn    = new DBConn(this);

		// Database access
		ciAgeGroup = new CiAgeGroup(dbConn);  
	}

	/*
	 *                        reInitiate
	 * Description:     The method initiates obligatory fields in the Window. 
	 * Algorithm:       the dialog is reinitiated too if it exists.
	 * Pre-conditions:  -
	 * Post-conditions: 
	 * Return:          -
	 */
	public void reInitiate()
	{   
	  super.reInitiate();
	  if ( ageGroupDlg != null )
	  {
		ageGroupDlg.reInitiate();
	  } 
	}  
	  /**
	   * canClose
	   *
	   * @algorithm:       if it is allowed to close, i.e the saveBtn is
	   *                   not enabled.
	   * @precondition:    -
	   * @postcondition:   -
	   * @return:          true  if allowed close
	   *                   false if not allowed close
	   */  
	  public boolean canClose()
	  {
		// An enabled Save button is the only marker of uncommitted changes. Yes commits and lets
		// the frame close, but a failed commit keeps it open; Cancel keeps it open; any other
		// answer returns true without committing.
		if ( saveBtn.isEnabled() )
		{
		  // There are unsaved items in the table ...
		  int answer = displayWarningDlg( getString("txt_unsaved_items") );
	 
		  if ( answer == JOptionPane.YES_OPTION )
		  {
			try 
			{
			  // Save and exit ...
			
			  dbConn.commit();
			  GlobalInfo.resetAgeGroupTab();
			}
			catch ( SQLException e ) 
			{
			  displayExceptionDlg(e);
			  return false;
			}
		  }
		  else if ( answer == JOptionPane.CANCEL_OPTION )
		  {
		
			return false;
		  } 
		}
		return true;
	  }
	/*
	 *                        close
	 *
	 * Description:     
	 * Algorithm:       close the dialog with a extra routine. 
	 * Pre-conditions:  -
	 * Post-conditions: -
	 * Return:          -
	 */
	public void close()
	{
	  // The dialog is closed before the frame, and ciAgeGroup is cleared afterwards, so no
	  // database call may follow close.
	  if (  ageGroupDlg != null )
	  {
		ageGroupDlg.close();
	  }
	  super.close();  

	  ciAgeGroup   = null;
	 
	}
	/*
	 *                        enableSave
	 *
	 * Description:     activate/deactivate Save button.
	 * Algorithm:       -                
	 * Pre-conditions:  -
	 * Post-conditions: -
	 * Return:          -
	 */   
	private void enableSave(boolean state)
	{   
	  // Returns early when the button is already in the requested state.
	  if ( state && saveBtn.isEnabled() || ! state && ! saveBtn.isEnabled() )
	  {    
		return;
	  }           
	   
	  saveBtn.setEnabled(state);   
	   

	}
	/*
	 *                        enableAdd
	 *
	 * Description:     activate/deactivate insert button.
	 * Algorithm:       -                
	 * Pre-conditions:  -
	 * Post-conditions: -
	 * Return:          -
	 */
	private void enableAdd(boolean state) 
	{
	  if ( state && this.addBtn.isEnabled() ||
		   ! state && ! this.addBtn.isEnabled() 
		 )
	  {
		return;
	  }      
 
	  // Adding is governed by the "mod" right; when it is restricted, the button stays disabled
	  // whatever state is asked for.
	  if ( isRestricted("mod") )
	  {          
		addBtn.setEnabled(false);
	   }
	  else 
	  {
		addBtn.setEnabled(state);
	  }  
	}
	/*
	 *                        enableMod
	 *
	 * Description:     activate/deactivate update and remove buttons.
	 * Algorithm:       -                
	 * Pre-conditions:  -
	 * Post-conditions: -
	 * Return:          -
	 */
	private void enableMod(boolean state) 
	{      

	  // Each empty branch skips a button that is already in the requested state; edit is gated by
	  // the "mod" right and delete separately by "rem".
	  if ( state && this.modBtn.isEnabled() ||
		   ! state && ! this.modBtn.isEnabled() 
		  ) 
	  {
		;
	  }    
	  else 
	  {   
		if ( isRestricted("mod") )
		{          
		  modBtn.setEnabled(false);
		}
		else 
		{
		  modBtn.setEnabled(state);
		}
	  }
 
	  if ( state && this.remBtn.isEnabled() ||
		   ! state && ! this.remBtn.isEnabled() ) 
	  {
		;
	  }      
	  else 
	  {              
		if ( isRestricted("rem") )
		{
		  remBtn.setEnabled(false);
		}
		else 
		{
		  remBtn.setEnabled(state);  
		  // An enabled delete button is registered as the base frame's delete button and
		  // unregistered when it is disabled.
		  if ( state ) 
		  {
			setDeleteBtn(remBtn);
		  }    
		  else 
		  {       
			// Set the delete-button to non-default-button.
			// This method ask the FrameHandler to do this.
			removeDeleteBtn();
		  }
		}  
	  }  
	}
	/**
	 * getOrg
	 * Fetch all acct_orgs.
	 *
	 * @return  -
	 * @exceptions SQLException.
	 */
	private void getOrg()   
			throws SQLException 
	{
	  orgOrdTab = GlobalInfo.getAllAcctOrg();
	}
	/**
	 * fillOrgChoice
	 * Fill the orgChoice with all choices in db.
	 *
	 * @return  -
	 * @exceptions SQLException.
	 */
	private void fillOrgChoice()   
			throws SQLException 
	{

	  // Fill organization choice...
	  getOrg();
		 
	  // The no-choice entry goes in first at index 0, so combo index i maps to orgOrdTab position
	  // i - 1; the combo is hidden while it is filled.
	  int size = orgOrdTab.size();

	  this.orgChoice.setVisible(false);
	  this.orgChoice.addItem(noChoiceMadeStr);
	  for ( int i = 0; i < size; i++ ) 
	  {
		this.orgChoice.addItem( orgOrdTab.getAt(i) );
	  }
	  this.orgChoice.setVisible(true);

	} 
	/*
	 *                        showDlg
	 *
	 * type 0 = insert, type 1 = update
	 */  
	private void showDlg(int type)
	{
		// Insert always opens the dialog; update opens it only when a row is selected.
		int row = valueTable.getSelectedRow();
		if (type == 0 || type == 1 && row >= 0)
		{
			setWaitCursor();

			// Create dialog ...
			if (ageGroupDlg == null)
			{
				// The dialog is created lazily and reused until closeDlg disposes of it.
				ageGroupDlg = new AgeGroupDlg(this, false);
			}

			// Set data ...
			switch (type)
			{
			case 0:
				// Insert starts from an empty container; update passes a clone, so edits in the
				// dialog leave the table row untouched unless they are saved.
				ageGroupDlg.setDlgInfo(new CiAgeGroupCon(null), type);
				break;
			case 1:
				ageGroupDlg.setDlgInfo(valueTable.getSelectedObject().clone(), type);
				break;
			}
			ageGroupDlg.show();
		}
	}
	/**
	 * dlgCallback() - with no parameters.
	 *
	 */
	public void dlgCallback()
	{
		// While the dialog is showing, error handling is sent to it: its cursor is reset, it is
		// raised, and handleError moves focus to the faulty field.
		if( ageGroupDlg != null && ageGroupDlg.isVisible() )
		{
			ageGroupDlg.setDefaultCursor();
			ageGroupDlg.toFront();
			ageGroupDlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}
	}  
	/**
	 * dlgCallback   
	 *
	 * @param  data    Object with all necessary info, null on cancel   
	 * @param type     dialog type, 0 = insert or 1 = update   
	 */
	public void	dlgCallback(Object data, int type)
	{  
		// If cancel do not enter here!
		if (data != null)
		{
			ageGroupDlg.setWaitCursor();
			CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
			// start age must be a non-negative integer, error code 1 marks the start age field
			try {
				// For example, "12" passes, while "-1" or "abc" shows the message, and the return
				// keeps the dialog open for correction.
				int tempint = Integer.parseInt(ciAgeGroupCon.startAgeStr);
				if(tempint < 0) {
					ageGroupDlg.setDefaultCursor();
					ageGroupDlg.setErrorCode(1);
					displayInfoDlg(getString("txt_wrong_start_age") );
					ageGroupDlg.handleError();
					return;
				}
			} 
			catch (NumberFormatException ne)
				{
					ageGroupDlg.setDefaultCursor();
					ageGroupDlg.setErrorCode(1);
					displayInfoDlg(getString("txt_wrong_start_age") );
					ageGroupDlg.handleError();
					return;
				}

			try
			{ 
				// The table is reloaded with the id returned by insertValue or updateValue
				// selected, and closeDlg runs only if the database call succeeded; on an
				// SQLException the dialog stays open and keeps the database error code.
				switch (type)
				{
				case 0:
					fillValueMLst(insertValue(data), 0);
					break;
				case 1:
					fillValueMLst(updateValue(data), 0);
					break;
				}
				closeDlg();
			}
			catch (SQLException e)
			{
				displayExceptionDlg(e);
				ageGroupDlg.setErrorCode(e.getErrorCode());
			}

		}
		else
		{
			closeDlg();
		}
	}


	private void closeDlg() {
		// The dialog is hidden, disposed of and set to null so the next showDlg builds a fresh
		// one; focus then returns to the table, and the frame is brought to the front.
		ageGroupDlg.setVisible(false);
		ageGroupDlg.setDefaultCursor();
		setDefaultCursor();
		if (ageGroupDlg != null)
		{
			ageGroupDlg.close();
			ageGroupDlg = null;
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				valueTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/*
	 *                           insertValue
	 */  
	private Integer insertValue(Object data) throws SQLException
	{
		CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
		// The combo index minus one skips the no-choice entry, so index 3 selects the key at
		// orgOrdTab position 2. The id read back from the container is what fillValueMLst uses to
		// reselect the row.
		ciAgeGroup.insert(ciAgeGroupCon, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
		enableSave(true);
		return ciAgeGroupCon.getId();
	}  


	/*
	 *                           updateValue
	 */  
	private Integer updateValue(Object data) throws SQLException {
		CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
		// Uses the same index offset as insertValue, so a row is always saved under the
		// organisation currently chosen.
		ciAgeGroup.update(ciAgeGroupCon, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
		enableSave(true);
		return ciAgeGroupCon.getId();
	}

	/*
	 *                  deleteValue
	 */  
	private void deleteValue(Object data) throws SQLException
	{
		CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
		// Deletes by id only; the organisation is not needed.
		ciAgeGroup.delete(ciAgeGroupCon.getId());
		enableSave(true);
	}  

	/**
	 * getValues
	 *
	 * @return  -
	 * @exceptions SQLException.
	 */
	private void getValues()   
			throws SQLException   
	{
		// Same index offset as insertValue; this is reached only when a real organisation is
		// chosen.
		valueOrdTab = ciAgeGroup.getAllAgeGroupInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
	} 

	/**
	 * fillValueMLst
	 * All age groups of the selected acct_org are presented. 
	 *
	 * @return  -
	 * @exceptions SQLException.
	 */
	private void fillValueMLst(Integer selectedId, int selectedRow)   
			throws SQLException   
	{

		// Reloads from the database on every call. Edit and delete are enabled only when rows
		// exist, and the row is reselected by id, or by index when the id is null, as after a
		// delete.
		getValues();

		int size = valueOrdTab.size();

		// Do update and delete apply ?
		if( size == 0 ) 
		{
			enableMod(false);
		} 
		else 
		{   
			enableMod(true);
		}

		tableModel.clear();
		tableModel.setData(valueOrdTab);
		valueTable.selectRow(selectedId, selectedRow);
	} 
	/*
	 *                        class SymItem
	 */  
	class SymItem implements ItemListener 
	{
		public void itemStateChanged(ItemEvent event) 
		{
		  Object object = event.getSource();
		  // JComboBox fires for both the deselected and the selected item; both calls read the
		  // current selection, so the handler runs twice per change with the same outcome.
		  if ( object == AgeGroupFrame.this.orgChoice )
			AgeGroupFrame.this.orgChoice_ItemStateChanged();
		}
	}
	/*
	 *                        class SymAction
	 */  
	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) 
		{
		  Object object = event.getSource();
		  if ( object == AgeGroupFrame.this.addBtn ) 
			AgeGroupFrame.this.addBtn_Action();
		  else if ( object == AgeGroupFrame.this.modBtn ) 
			AgeGroupFrame.this.modBtn_Action();
		  else if ( object == AgeGroupFrame.this.remBtn ) 
			AgeGroupFrame.this.remBtn_Action();
		  else if ( object == AgeGroupFrame.this.okBtn )
			AgeGroupFrame.this.okBtn_Action();
		  else if ( object == AgeGroupFrame.this.cancelBtn )
			AgeGroupFrame.this.cancelBtn_Action();    
		  else if ( object == AgeGroupFrame.this.saveBtn )
			AgeGroupFrame.this.saveBtn_Action();    
		   
		}
	}
	/*
	 *                   orgChoice_ItemStateChanged
	 */  
	void orgChoice_ItemStateChanged()
	{
	  // A real organisation enables add and loads its age groups; the no-choice entry disables
	  // add, edit and delete and empties the table.
	  if ( ! orgChoice.getSelectedItem().equals(noChoiceMadeStr) ) 
	  {
		setWaitCursor();
		enableAdd(true);  
		try 
		{
		  fillValueMLst(null, 0);
		  setDefaultCursor();
		}
		catch (SQLException exc)
		{
		  setDefaultCursor();
		  displayExceptionDlg(exc);
		}
	  }
	  else
	  {
		enableAdd(false);  
		enableMod(false);
		tableModel.clear();
	  }
	}
	/*
	 *                       valueMLst_itemStateChanged
	 */  
	void valueMLst_itemStateChanged()
	{   
		// Any selection change enables edit and delete, subject to the rights checked in
		// enableMod.
		if ( ! modBtn.isEnabled() ) 
		{
			enableMod(true);   
		}   
	}

	void valueMLst_actionPerformed()
	{
		// Enter edits only when edit is allowed, reusing the button's own action.
		if (modBtn.isEnabled() ) {
			// Simulate a press on modBtn ...
			modBtn.doClick();
		}
	}
	/*
	 *                        addBtn_Action
	 */  
	void addBtn_Action()
	{ 
	  showDlg(0);
	}    
	/*
	 *                        modBtn_Action
	 */
	void modBtn_Action() 
	{
	  showDlg(1);
	}     
	/*
	 *                         remBtn_Action
	 */  
	void remBtn_Action()
	{
		int row = valueTable.getSelectedRow();
		// Deletes the selected row at once, then reloads and selects the same row index so the
		// focus stays near the removed entry.
		if(row >= 0) {
			setWaitCursor();
			try
			{       
				deleteValue(valueTable.getSelectedObject());         
				fillValueMLst(null, row);         
				setDefaultCursor();
				valueTable.requestFocusInWindow();
			}
			catch (SQLException exc)
			{ 
				setDefaultCursor();
				displayExceptionDlg(exc);
			}    
		}   
	}

	/*
	 *                         okBtn_Action
	 */  
	void okBtn_Action()
	{   
	  setWaitCursor();         
	  try 
	  {                    
		// Commits, resets the cached age groups so other views reload them, then closes; on
		// failure the frame stays open.
		dbConn.commit();    
		GlobalInfo.resetAgeGroupTab();
		close();
		setDefaultCursor(); 
	  }         
	  catch (SQLException exc)
	  {
		setDefaultCursor(); 
		displayExceptionDlg(exc);    
	  }  
	}
	/*
	 *                       cancelBtn_Action
	 */  
	void cancelBtn_Action()
	{
		setWaitCursor();
		// Closes only if canClose allows it, which may commit first.
		if ( canClose() ) 
		{
			close();
		}
		setDefaultCursor(); 
	}
	/*
	 *                        saveBtn_Action
	 */  
	void saveBtn_Action()
	{      
		setWaitCursor();
		try 
		{      
			// Commits and resets the cache but keeps the frame open; disabling Save marks that
			// there is nothing left to lose.
			dbConn.commit();
			GlobalInfo.resetAgeGroupTab();
			setDefaultCursor();
			enableSave(false);
		}
		catch (SQLException exc)
		{ 
			setDefaultCursor();             
			displayExceptionDlg(exc);    
		} 
	} 
}
