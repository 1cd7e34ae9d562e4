/*
 * Administers borrower categories for one organisation at a time. Picking an organisation in the
 * combo box loads its categories and groups. Selecting a category shows its linked groups in the
 * middle table and the organisation's remaining groups in the right table. The arrow buttons or
 * Enter unlink or link a group. Adding, editing and deleting categories go through a dialog that
 * calls back into dlgCallback. Every change goes through the shared dbConn and becomes permanent
 * only when Save or OK commits it; a pending commit is signalled by the Save button being enabled.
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
import java.util.Enumeration;
import java.util.Iterator;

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

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.IdCodeNameTable.IdCodeNameItem;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrCatCon;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.BorrGrpCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class BorrCatFrame 
	extends BookitJFrame
{
	private static final long serialVersionUID = 4455490700246908065L;
	
	/**
	 * Column indexes for the three tables; the group and connected-group tables share indexes 0
	 * and 1 because both show an IdCodeNameItem's code and name.
	 */
	private static final int 	COL_NAME 			= 0,
								COL_DESC 			= 1,
								COL_MONTHS 			= 2,
								COL_GRP_CODE 		= 0,
								COL_GRP_DESC 		= 1,
								COL_CON_GRP_CODE 	= 0,
								COL_CON_GRP_DESC 	= 1;
	/**
	 * Text of the placeholder entry kept at index 0 of orgChoice, so that combo index i (i > 0)
	 * maps to orgOrdTab index i - 1.
	 */
	private String 				noChoiceMadeStr;
	
	private BorrCat				borrCat;
	private BorrGrp 			borrGrp;
	private BorrCatBorrGrp		borrCatBorrGrp;
	/**
	 * Category add/edit dialog; null while no dialog exists, reused by showDlg, and closed and
	 * cleared again by closeDlg.
	 */
	private BorrCatDlg 			borrCatDlg;
	
	/**
	 * Organisations in combo order (after the placeholder); key lookups here always use
	 * orgChoice.getSelectedIndex() - 1.
	 */
	private OrderedTable<Integer, String> 		orgOrdTab;
	private OrderedTable<Integer, BorrCatCon> 	borrCatTab;
	/**
	 * All groups of the selected organisation, loaded when the organisation changes and used as
	 * the source for the right-hand group table.
	 */
	private OrderedTable<Integer, BorrGrpCon> 	grpTab;
	/**
	 * Groups linked to the selected category; leftBtn_Action and rightBtn_Action keep it in step
	 * with the middle table so updateGrpMultiList can exclude those groups.
	 */
	private IdCodeNameTable<Integer, String, String> 	catGrpICNTab;
		
	private JLabel 				orgLbl 				= new JLabel();
	private JComboBox<String>			orgChoice 			= new JComboBox<String>();
	
	private	AddJButton			addBtn 				= new AddJButton();
	private	EditJButton			modBtn 				= new EditJButton();
	private	DeleteJButton		delBtn 				= new DeleteJButton();
	private JButton 			okBtn 				= new DefaultActionButton();
	private JButton 			cancelBtn 			= new DefaultActionButton();
	private JButton 			saveBtn				= new DefaultActionButton();
	private JButton 			rightBtn 			= new JButton();
	private JButton 			leftBtn 			= new JButton();
	
	// catBorder	 
	private TitledBorder 		catTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel 				catBorderPanel 		= new JPanel();
	private String [] 			catTableHeaders;
	private OrderedTableModel<Integer, BorrCatCon> 	catTableModel;		
	private DTOBaseJTable<Integer, BorrCatCon> 	catTable;	
		
	// catGrpBorder
	private TitledBorder 		catGroupTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel 				catGroupPanel 			= new JPanel();
	private String [] 			catGroupTableHeaders;
	private OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> 	catGroupTableModel;		
	private BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> 			catGroupTable;
	
	// grpBorder
	private TitledBorder 		groupTitledBorder 	= BookitBorderFactory.createTitledBorder();
	private JPanel 				groupPanel 			= new JPanel();
	private String [] 			groupTableHeaders;
	private OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> 	groupTableModel;		
	private BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> 			groupTable;
	
	/*
	 * Constructors
	 */
	
		public BorrCatFrame()
			throws SQLException, ConnectionException, BTJCreateFrameException
		{

		// Registers the OK/Cancel/Save buttons with the base frame and then opens the database
		// connection and the data access objects used by every handler below.
		initBTJOnce();
		initBTJ();

		setLayout(new MigLayout("fill"));
		
		setVisible(false);
		
		// Organization
		JPanel topPanel = new JPanel(new MigLayout());
		
		topPanel.add(orgLbl);
		topPanel.add(orgChoice, "pushx");
		
		// The top row spans the four columns of the row below: categories, linked groups, arrow
		// buttons and available groups.
		add(topPanel, "aligny top, span 4, wrap");
		
		// #catBorder
		catBorderPanel.setBorder(catTitledBorder);
		catBorderPanel.setLayout(new MigLayout("fill"));
		add(catBorderPanel, "aligny top, grow");
		
		// The model reads catTableHeaders now, so the header arrays must already have been filled
		// by initTexts when the constructor gets here.
		catTableModel = createCatTableModel();
		catTable = createCatTable(catTableModel);
		
		catBorderPanel.add(new JScrollPane(catTable), "span 3, pushy, grow, w 300, h 270, wrap");	
		catBorderPanel.add(addBtn);
		catBorderPanel.add(modBtn);
		catBorderPanel.add(delBtn);
		
		// #catGroupBorder
		catGroupPanel.setBorder(catGroupTitledBorder);
		catGroupPanel.setLayout(new MigLayout("fill"));
		add(catGroupPanel, "aligny top, grow");
		
		catGroupTableModel = createCatGroupTableModel();
		catGroupTable = createCatGroupTable(catGroupTableModel);
		catGroupPanel.add(new JScrollPane(catGroupTable), "pushy, w 180,  h 270, grow");
		
		JPanel addRemovePanel = new JPanel(new MigLayout("flowy"));

		rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addRemovePanel.add(rightBtn, "w 28!");
		// Both arrows start disabled; the selection handlers of the linked-group and group tables
		// enable them only while a row is selected.
		rightBtn.setEnabled(false);
		
		leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		addRemovePanel.add(leftBtn, "w 28!");
		leftBtn.setEnabled(false);
		
		add(addRemovePanel);
		
		// #groupBorder
		groupPanel.setBorder(groupTitledBorder);	
		groupPanel.setLayout(new MigLayout("fill"));	
		
		add(groupPanel, "aligny top, grow, wrap");
		
		groupTableModel = createGroupTableModel();
		groupTable = createGroupTable(groupTableModel);
		groupPanel.add(new JScrollPane(groupTable), "pushy, w 180,  h 270, grow");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(okBtn);	
		buttonPanel.add(cancelBtn);	
		
		// Save starts disabled because nothing is uncommitted yet; insert, update, delete and link
		// changes enable it.
		saveBtn.setEnabled(false);						
		buttonPanel.add(saveBtn);						
		add(buttonPanel, "span 4, align right");
				
		// add actionlisteners
		SymAction lSymAction = new SymAction();
		
		addBtn.addActionListener(lSymAction);		
		modBtn.addActionListener(lSymAction);		
		delBtn.addActionListener(lSymAction);		
		rightBtn.addActionListener(lSymAction);
		leftBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);		
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
				
		// Fills the organisation choice with the placeholder selected, so the tables stay empty
		// and Add stays disabled until an organisation is picked.
		updateOrgChoice();
		
		pack();		
		
	}		

	private OrderedTableModel<Integer, BorrCatCon> createCatTableModel()
	{
		OrderedTableModel<Integer, BorrCatCon> model = 
				new OrderedTableModel<Integer, BorrCatCon>(new OrderedTable<Integer, BorrCatCon>(), catTableHeaders) {

					private static final long serialVersionUID = 1L;

					// Maps a row to the category's name, description and history months; unknown
					// columns and missing rows yield null.
					public Object getValueAt(int rowIndex, int columnIndex) {
						BorrCatCon item = getAt(rowIndex);
						if (item == null)
							return null;
						
						switch (columnIndex)
						{
						case COL_NAME: 			return item.nameStr;
						case COL_DESC: 			return item.descStr;
						case COL_MONTHS: 		return item.months;
						}
						return null;
					}
					
				};
		
		return model;
	}
	
	private DTOBaseJTable<Integer, BorrCatCon> createCatTable(OrderedTableModel<Integer, BorrCatCon> model)
	{
		DTOBaseJTable<Integer, BorrCatCon> table = new DTOBaseJTable<Integer, BorrCatCon>(model);
		
		table.setPreferredColumnWidths(Arrays.asList(100, 180, 70));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// Enter on a category row opens the edit dialog and a selection change refreshes the two
		// group tables, through the table's own property events.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					catMultiList_actionPerformed();
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
					catMultiList_itemStateChanged();
			}
		});

		return table;
	}
	
	private OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> createCatGroupTableModel()
	{
		OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> model = 
				new OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>>(new OrderedTable<Integer, IdCodeNameItem<Integer, String, String>>(), catGroupTableHeaders) {

					private static final long serialVersionUID = 1L;

					// Column 0 shows the item's code and column 1 its name; for groups built in
					// updateGrpMultiList these hold the group's name and description.
					public Object getValueAt(int rowIndex, int columnIndex) {
						IdCodeNameItem<Integer, String, String> item = 
								getAt(rowIndex);
						
						if (item == null)
							return null;
						
						switch (columnIndex)
						{
						case COL_CON_GRP_CODE: 			return item.code;
						case COL_CON_GRP_DESC: 			return item.name;
						}
						
						return null;
					}
					
				};
		
		return model;
	}
	
	private BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> createCatGroupTable(OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> model)
	{
		BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> table = 
				new BookitJTable<Integer, IdCodeNameItem<Integer, String, String>>(model);
		
		table.setPreferredColumnWidths(Arrays.asList(50, 115));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// Enter on a linked group unlinks it (same as the right arrow); a selection change enables
		// or disables that arrow.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					catGrpMultiList_actionPerformed();
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
					catGrpMultiList_itemStateChanged();
			}
		});

		return table;
	}
	
	private OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> createGroupTableModel()
	{
		OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> model = 
				new OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>>(new OrderedTable<Integer, IdCodeNameItem<Integer, String, String>>(), groupTableHeaders) {

					private static final long serialVersionUID = 1L;

					public Object getValueAt(int rowIndex, int columnIndex) {
						IdCodeNameItem<Integer, String, String> item = 
								getAt(rowIndex);
						
						if (item == null)
							return null;
						
						switch (columnIndex)
						{
						case COL_GRP_CODE: 			return item.code;
						case COL_GRP_DESC: 			return item.name;
						}
						
						return null;
					}
					
				};
		
		return model;
	}
	
	private BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> createGroupTable(OrderedTableModel<Integer, IdCodeNameItem<Integer, String, String>> model)
	{
		BookitJTable<Integer, IdCodeNameItem<Integer, String, String>> table = 
				new BookitJTable<Integer, IdCodeNameItem<Integer, String, String>>(model);
		
		table.setPreferredColumnWidths(Arrays.asList(50, 115));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// Enter on an available group links it to the selected category (same as the left arrow);
		// a selection change toggles the left arrow.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					grpMultiList_actionPerformed();
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
					grpMultiList_itemStateChanged();
			}
		});

		return table;
	}
	/**
	* Populate the visual components with text.
	*/		
	
	public void initTexts() 
	{	
		orgLbl.setText(
				getString("lbl_acct_org"));

		//Catagory frame
		catTitledBorder.setTitle(
				getString("head_cat_cat"));
		//Group catagory
		catGroupTitledBorder.setTitle(
				getString("head_cat_grpcat"));
		//group frame
		groupTitledBorder.setTitle(
				getString("head_cat_grp"));

		// The three header arrays are read by the table models when they are created, so changing
		// their length means changing the matching column constants and getValueAt switches too.
		catTableHeaders = new String[3];
		catTableHeaders[0] = getString("head_name");
		catTableHeaders[1] = getString("head_desc");
		catTableHeaders[2] = getString("head_hist_months");
		
		catGroupTableHeaders = new String[2];
		catGroupTableHeaders[0] = getString("head_name");
		catGroupTableHeaders[1] = getString("head_desc");
		
		groupTableHeaders = new String[2];
		groupTableHeaders[0] = getString("head_name");
		groupTableHeaders[1] = getString("head_desc");
		
		okBtn.setText(
				getString("btn_ok"));
		
		cancelBtn.setText(
				getString("btn_cancel"));
		
		saveBtn.setText(
				getString("btn_save"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		
	}
	
	public void addNotify()
	{
		super.addNotify();
		// Add is registered as the frame's insert button only when the "mod" restriction is not
		// set, and is disabled either way until an organisation is chosen.
		if(!isRestricted("mod"))
			setInsertBtn(addBtn);
		addBtn.setEnabled(false);
	}
	
	/**
	* Registers the frame buttons and sets the initial button states.
	*/	
	private void initBTJOnce() 
	{
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		// The early-return checks in enableMod and enableSave compare against the current button
		// state, so these calls only change anything if the buttons start enabled.
		enableMod(false);
		enableSave(false);
	}

	public void initBTJ() 
		throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
				
		// create DBConn		
		dbConn = new DBConn(this);	
		
		borrCat = new BorrCat(dbConn);
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		borrGrp = new BorrGrp(dbConn);
			
		// Focus is requested later on the event thread, after the frame has been laid out, so the
		// organisation choice receives it.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				orgChoice.requestFocusInWindow();
			};
		});
	}
	
	public void reInitiate() 
	{	
		super.reInitiate();
		
		if(borrCatDlg != null)
			borrCatDlg.reInitiate();	
		
		// Rebuilding the organisation list resets every table to the empty, no-choice state.
		updateOrgChoice();
	}
	
	public boolean canClose() 
	{
		// An enabled Save button is the only marker of uncommitted changes. Yes commits and allows
		// closing, a failed commit keeps the frame open, Cancel keeps it open, and any other
		// answer closes without committing.
		if (saveBtn.isEnabled()) // do we have unsaved data
		{
			int answer = displayWarningDlg(getString("txt_unsaved_items")); // which button was pressed
			if (answer == JOptionPane.YES_OPTION) // yes pressed
			{
				try
				{
					dbConn.commit(); // save changes
					// Clears the globally cached category table after a commit so other parts of
					// the program see the saved categories.
					GlobalInfo.resetBorrCatTab();
				}
				catch (SQLException e) 
				{
					displayExceptionDlg(e);
					return false;							
				}
			} else if (answer == JOptionPane.CANCEL_OPTION) // cancel pressed
				return false;
		}
		return true;
	}
	
	/**
	* Closes the dialog, if open, and the frame itself.
	*/				
	public void close() 
	{
		if(borrCatDlg != null)		
			borrCatDlg.close();
		super.close();
								
		// Clears the category accessor and unregisters the insert button from the base frame after
		// the dialog and the frame are closed.
		borrCat = null;
		removeInsertBtn();
	}	
	
	public void dlgCallback() 
	{
		// While the dialog is showing, an error callback is routed to it (cursor reset, brought to
		// front, its own error handling); otherwise the base frame handles it.
		if(borrCatDlg != null && borrCatDlg.isVisible()) {
			borrCatDlg.setDefaultCursor();
			borrCatDlg.toFront();
			borrCatDlg.handleError();
		}
		else
			super.dlgCallback();
	}
	
	/**
	 * Receives the dialog result: null data means the dialog was dismissed, type 0 means insert
	 * and type 1 means update. On success the category list is reloaded with the saved id selected
	 * and the dialog closes. On any failure the dialog stays open with its error code set (the SQL
	 * error code, or 0 for the duplicate-name case).
	 */
	public void dlgCallback(Object data, int type) 
	{
		if(data != null) {
			borrCatDlg.setWaitCursor();
			try {
				if (checkDuplicate(data, type)) {
					// A duplicate name is reported through the generic Exception branch below,
					// which gives the dialog error code 0.
					throw new Exception(getString("txt_name_already_exists"));
				}
				switch (type) {
					case 0:	
						fillcatMultiList(insertValue(data), 0);				
						break;
					case 1:
						fillcatMultiList(updateValue(data), 0);				
						break;
				}
				closeDlg();
			} catch(SQLException e) {
				borrCatDlg.setDefaultCursor();
				borrCatDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				borrCatDlg.handleError();
				
			} catch(Exception e) {
				borrCatDlg.setDefaultCursor();
				displayExceptionDlg(e);
				borrCatDlg.setErrorCode(0);
				borrCatDlg.handleError();
			}
		}
		else
			closeDlg();
	}
	
	/**
	 * Compares the candidate name with every category currently in the table by exact,
	 * case-sensitive equality. For an update the category with the same id is skipped. Example:
	 * table holds "A" (id 1) and "B" (id 2); updating id 2 to "A" is a duplicate, while saving id
	 * 1 unchanged as "A" is not.
	 */
	private boolean checkDuplicate(Object data, int type) 
	{
		boolean ret = false;
		BorrCatCon borrCatCon = (BorrCatCon)data;
		OrderedTable<Integer, BorrCatCon> oTab = catTableModel.getData();
		Iterator<BorrCatCon> it = oTab.getValues();
		BorrCatCon bCon;
		while(it.hasNext()) 
		{
			bCon = it.next();
			// on update the edited category itself is not a duplicate
			if(type == 1 && bCon.getId().equals(borrCatCon.getId()))
				continue;
			if(bCon.nameStr.equals(borrCatCon.nameStr)) 
			{
				ret = true;
				break;
			}	
		}
		return ret;
	}
	
	/**
	 * Hides and closes the dialog and drops the reference so showDlg builds a new one next time,
	 * then returns focus to the category table on the event thread.
	 */
	private void closeDlg() 
	{
		borrCatDlg.setVisible(false);
		borrCatDlg.setDefaultCursor();									
		setDefaultCursor();												
		if (borrCatDlg != null) 
		{
			borrCatDlg.close(); 
			borrCatDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				catTable.requestFocusInWindow();
			}
		});
		toFront();
	}
	
	private void enableSave(boolean state) 
	{
		// Returns early when the button already has the requested state.
		if((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) return;
		
		saveBtn.setEnabled(state);
	}

	/**
	 * Toggles Edit and Delete together and registers or removes Delete as the frame's delete
	 * button. Under the "mod" restriction both are forced off whatever the requested state. Like
	 * enableSave, it does nothing when Edit already matches the state.
	 */
	private void enableMod(boolean state) 
	{
		if((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) return;
		
		if(isRestricted("mod")) 
		{
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
		else 
		{
			modBtn.setEnabled(state);
			delBtn.setEnabled(state);
			if(state)
				setDeleteBtn(delBtn);			
			else
				removeDeleteBtn();
		}
	}
	
	/**
	* Insert a borrower category for the selected organisation.
	*  
	* @param  data the data which will be inserted 
	* @return the id of the inserted category
	*
	* @exception SQLException if db cannot be connnected
	*/
		
	private Integer insertValue(Object data) 
		throws SQLException
	{    
		BorrCatCon borrCatCon = (BorrCatCon)data;        
		// The organisation key comes from the combo index minus one for the placeholder; for
		// example selecting combo index 3 inserts under orgOrdTab key at index 2.
		borrCat.insert(borrCatCon, (orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1)));
		enableSave(true);
		// Returns the id held by the container after the insert, which fillcatMultiList then uses
		// to select the new row.
		return borrCatCon.getId();
	}

	private Integer updateValue(Object data) 
		throws SQLException
	{            
		// The container is the clone handed to the dialog by showDlg, so the table row itself only
		// changes when the list is reloaded.
		BorrCatCon borrCatCon = (BorrCatCon)data;		
		borrCat.update(borrCatCon);
		enableSave(true);
		return borrCatCon.getId();
	}

	/**
	* Delete a borrower category.
	*  
	* @param  data 			the category which will be deleted 
	*/
	
	private void deleteValue(Object data) 
		throws SQLException
	{
		BorrCatCon borrCatCon = (BorrCatCon) data;
		// Only the category row is deleted here; remBtn_Action removes its group links first.
		borrCat.delete(borrCatCon.getId());
		enableSave(true);
	}
	
	/**
	* Show the category dialog for insert (0) or update (1) of the selected category.
	*  
	* @param 	type the action that will be performed 
	*/	
		
	private void showDlg(int type) 
	{
		int row = catTable.getSelectedRow();
		// Insert always opens the dialog, but edit needs a selected row; any other type or edit
		// without selection does nothing.
		if(type == 0 || 
				(type == 1 && row >= 0))	
		{
			setWaitCursor();

			if(borrCatDlg == null)			
				borrCatDlg = new BorrCatDlg(this, false);
			
			switch(type)
			{
				case 0:
					borrCatDlg.setDlgInfo(new BorrCatCon(null), type);
					break;
					
				case 1:
					// A clone of the selected category is edited, so cancelling the dialog leaves
					// the table's object untouched.
					borrCatDlg.setDlgInfo(catTable.getSelectedObject().clone(), type);
					break;
			}	
	
			borrCatDlg.show();
		}
	}
	
	private void getValues() 
		throws SQLException
	{
		// Reloads all categories of the organisation selected in the combo, using the same
		// minus-one offset as insertValue.
		Integer key = orgOrdTab.getKeyAt((orgChoice.getSelectedIndex()-1));
		borrCatTab = borrCat.getAllBorrCatInfo(key);
	}
	
	/**
	* This method fills the category list.
	* @param selectedId 		the id of the category to select 
	* @param selectedRow 	the row to select if no id is given 
	*/	
	
	private void fillcatMultiList(Integer selectedId, int selectedRow) 
		throws SQLException
	{
		getValues();           	// get values from db      
		int size = borrCatTab.size();      	// table Size
		
		catTableModel.clear();
		catTableModel.setData(borrCatTab);

		// Selects the row with selectedId when given, otherwise the row at selectedRow (0 after an
		// organisation change, the deleted row's index after a delete).
		catTable.selectRow(selectedId, selectedRow);

		if(!isRestricted("mod"))
			addBtn.setEnabled(true);
		// With no categories there is nothing to edit or delete, so Edit and Delete are switched
		// off; otherwise they are switched on.
		if(size == 0)
			enableMod(false);
		else
			enableMod(true);
	}

	// Actions

	class SymItem implements ItemListener 
	{
		public void itemStateChanged(ItemEvent event) 
		{
			Object object = event.getSource();

			// Only SELECTED events are handled, so the DESELECTED event fired for the previous
			// item on each change is ignored.
			if (object == orgChoice && event.getStateChange() == ItemEvent.SELECTED) 
				orgChoice_ItemStateChanged();
		}
	}
	
	
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
		
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();		
			else if (object == delBtn)
				remBtn_Action();		
			else if (object == okBtn)
				okBtn_Action();		
			else if (object == cancelBtn)
				cancelBtn_Action();		
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == rightBtn)
				rightBtn_Action();
			else if (object == leftBtn)
				leftBtn_Action();
		}
	};

	/**
	 * Handles a change of organisation: a real organisation loads its groups and categories, while
	 * the placeholder or an empty combo clears all three tables and disables the add, edit, delete
	 * and arrow buttons.
	 */
	void orgChoice_ItemStateChanged() 
	{
		
		if (orgChoice.getSelectedItem() != null && !noChoiceMadeStr.equals(orgChoice.getSelectedItem())) 
		{		
			setWaitCursor();
			 
			try 
			{
				grpTab = borrGrp.getAllInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
				// When the organisation has no groups, both group tables are disabled because
				// there is nothing to link.
				enableCenterRight(grpTab.size() == 0);
				fillcatMultiList(null,0); 
				setDefaultCursor();	
			} 
			catch (SQLException e) 
			{	
				setDefaultCursor();	
				displayExceptionDlg(e);
			}
		}
		else 
		{
			// no organisation is selected
			addBtn.setEnabled(false);
			enableMod(false);
			catTableModel.clear();
			catGroupTableModel.clear();
			groupTableModel.clear();		
			rightBtn.setEnabled(false);
			leftBtn.setEnabled(false);
		}
	}
	
	/**
	* This method enables the modify button and updates the group lists for the selected category
	*/
		
	void catMultiList_itemStateChanged() 
	{
			// Selecting a category enables Edit and Delete and reloads the linked and available
			// groups for it.
			if(!modBtn.isEnabled())
			{
				enableMod(true);                   
			}
				updateCatGrp();
	}

	void catMultiList_actionPerformed() 
	{
		// Enter on a category acts as a click on Edit, unless the "mod" restriction applies.
		if (!isRestricted("mod"))
			modBtn.doClick();
	}
	
	/**
	* This method opens the dialog for adding a category.
	*/	
	
	void addBtn_Action() 
	{
		showDlg(0);
	}

	void modBtn_Action() 
	{
		showDlg(1);
	}
	
	void remBtn_Action() 
	{
		// Deleting a category first removes each of its group links one by one, using the ids
		// shown in the middle table, then deletes the category. The list is then reloaded and the
		// row at the same index selected, so the next category moves into place. None of this is
		// committed until Save or OK.
		int row = catTable.getSelectedRow();
		if(row >= 0)
		{
			setWaitCursor();
	
			try 
			{	
			
				int numberGrpRow = catGroupTableModel.getRowCount();
				BorrCatCon selectedObject = catTable.getSelectedObject();
				if (numberGrpRow > 0) 
				{
					Integer catId = selectedObject.getId();
					for(int i = 0; i < numberGrpRow; i ++) 
					{	
						IdCodeNameItem<Integer, String, String> selectedCatGroup = catGroupTableModel.getAt(i);
						String grpidStr = selectedCatGroup.id.toString();
						// The id goes through toString and back to an Integer; the resulting value
						// is the same id.
						borrCatBorrGrp.delBorrCatBorrGrp(catId, new Integer(grpidStr));	
					}
						catGroupTableModel.clear();
				}
			
				deleteValue(selectedObject);
				fillcatMultiList(null, row);
				catTable.requestFocusInWindow();
			} 
			catch (SQLException e) 
			{
				displayExceptionDlg(e);
			}
		}		
		setDefaultCursor();
	}
	
	/**
	 * Commits whether or not anything changed, clears the global category cache and closes; on a
	 * failed commit the frame stays open with the error shown.
	 */
	void okBtn_Action() 
	{
		setWaitCursor();
	
		try 
		{
			dbConn.commit(); // save changes
			GlobalInfo.resetBorrCatTab();
			close();
			setDefaultCursor();
		} 
		catch (SQLException e) 
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action() 
	{
		setWaitCursor();
		// canClose asks about unsaved changes and decides whether the frame may close.
		if(canClose()) 
		{
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Commits pending changes and disables Save again, leaving the frame open; on failure Save
	 * stays enabled so the changes are still flagged as unsaved.
	 */
	void saveBtn_Action() 
	{
		setWaitCursor();
        
		try
        {
            dbConn.commit();                            // save changes
			GlobalInfo.resetBorrCatTab();
            enableSave(false);
        }
        catch (SQLException e) 
		{
            displayExceptionDlg(e);
        }
        setDefaultCursor();      
	}

	/**
	* This method fills the group list with the groups not connected to the selected category.
	*/	
	
	private void updateGrpMultiList()
	{
		// Rebuilds the available-group table from grpTab, leaving out every group already in
		// catGrpICNTab. Example: groups 1, 2 and 3 with group 2 linked gives rows for 1 and 3.
		// Both fields must already be loaded, which orgChoice_ItemStateChanged and updateCatGrp
		// ensure.
		groupTableModel.clear();
		leftBtn.setEnabled(false);
		
		OrderedTable<Integer, IdCodeNameItem<Integer, String, String>> orderedTable = new OrderedTable<Integer, IdCodeNameItem<Integer, String, String>>();
		for (Enumeration<BorrGrpCon> e = grpTab.elements() ; e.hasMoreElements() ;) 
		{
		    BorrGrpCon borrGrpCon = e.nextElement();
		    if (!catGrpICNTab.containsId(borrGrpCon.getId()))
		    {
		    	// The group's name goes into the code slot and its description into the name slot,
		    	// matching the "name" and "description" headers of the group table.
		    	IdCodeNameItem<Integer, String, String> idCodeNameItem = new IdCodeNameItem<Integer, String, String>(borrGrpCon.getId(),
		    			borrGrpCon.nameStr, borrGrpCon.descStr);
		    	orderedTable.put(idCodeNameItem.id, idCodeNameItem);
		    }
		}   
		groupTableModel.setData(orderedTable);
	}
	
	/**
	* This method loads the organisations into orgOrdTab
	* and fills orgChoice with them.
	*/	
	
	private void updateOrgChoice() 
	{
		// Clears everything before reloading, so a failed load leaves only the placeholder in the
		// choice.
		orgChoice.removeAllItems();
		catTableModel.clear();
		catGroupTableModel.clear();
		groupTableModel.clear();		
		
		// Adding the placeholder first keeps it at combo index 0, which all orgOrdTab lookups
		// offset by one.
		orgChoice.addItem(noChoiceMadeStr);
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
		modBtn.setEnabled(false);
		
		try 
		{	

			orgOrdTab = GlobalInfo.getAllAcctOrg();
			for (Enumeration<String> e = orgOrdTab.elements(); e.hasMoreElements();) 
			{
				String acctOrg = e.nextElement();
				orgChoice.addItem(acctOrg);
			}
			
		} 
		catch (SQLException sE) 
		{	
			displayExceptionDlg(sE);
		}
		
	}
	
	/**
	* This method updates the category groups list.
	*/	
	
	private void updateCatGrp() 
	{
		// Reloads the linked groups of the selected category from the database and then recomputes
		// the available groups from them. Without a selection it disables Edit and Delete and
		// leaves both group tables as they were except the cleared linked list.
		setWaitCursor();
		catGroupTableModel.clear();
		rightBtn.setEnabled(false);
		BorrCatCon selectedObject = catTable.getSelectedObject();
		if(selectedObject == null) 
		{
			delBtn.setEnabled(false);
			modBtn.setEnabled(false);
			setDefaultCursor();
			return;
		} else if(!delBtn.isEnabled())
		{
			enableMod(true);
		}	
		// The category id is passed as a plain int to the link lookup.
		int catidint = selectedObject.getId().intValue();
		try 
		{	
			catGrpICNTab = borrCatBorrGrp.getGrpIdTab(catidint);
			
			OrderedTable<Integer, IdCodeNameItem<Integer, String, String>> orderedTable = catGrpICNTab.toOrderedTable();
			catGroupTableModel.setData(orderedTable);
			setDefaultCursor();
			updateGrpMultiList();
			
		} 
		catch (SQLException sE) 
		{	
			setDefaultCursor();
			displayExceptionDlg(sE);
			displayMsg(this,"");
		}
		
	}
	
	/**
	* This method enables the right button only when a category group is selected
	*/	
	
	void catGrpMultiList_itemStateChanged() 
	{
		// The right arrow tracks the linked-group selection: enabled exactly while a row is
		// selected there.
		if (catGroupTable.getSelectedRow() != -1) 
		{
			if (!rightBtn.isEnabled()) 
			{
				rightBtn.setEnabled(true);
			}
		} 
		else 
			if (rightBtn.isEnabled()) 
			{
				rightBtn.setEnabled(false);
			}
	}

	/**
	* This method enables the left button only when a group is selected
	*/
	
	void grpMultiList_itemStateChanged() 
	{
		// The left arrow tracks the available-group selection in the same way.
		if (groupTable.getSelectedRow() != -1) 
		{
			if (!leftBtn.isEnabled()) 
			{
				leftBtn.setEnabled(true);
			}
		} 
		else 
			if (leftBtn.isEnabled()) 
			{
				leftBtn.setEnabled(false);
			}
	}

	/**
	* enter action
	* remove group from category
	*/
	
	void catGrpMultiList_actionPerformed() 
	{
		rightBtn_Action();
	}
	
	/**
	* enter action
	* add group to category
	*/
	
	void grpMultiList_actionPerformed() 
	{
		leftBtn_Action();
	}

	/**
	* This method removes the selected group from the selected category.
	* The group will be shown in the group list again.
	*/
	
	void rightBtn_Action()
	{
		
		// Unlinks the selected group from the selected category in the database, removes its row
		// and its catGrpICNTab entry, and rebuilds the available list so the group appears on the
		// right again. Save is enabled to flag the uncommitted change.
		int selrow = catGroupTable.getSelectedRow();
		BorrCatCon selectedCat = catTable.getSelectedObject();
		
		if (selrow != -1 ) 
		{
			try 
			{

				Integer catId = selectedCat.getId();
				Integer catGroupId = catGroupTable.getSelectedObject().id; 
				borrCatBorrGrp.delBorrCatBorrGrp(catId, catGroupId);
				catGroupTable.deleteRow(selrow);
				rightBtn.setEnabled(false);
			
				if (!saveBtn.isEnabled())
					saveBtn.setEnabled(true);
				catGrpICNTab.remove(catGroupId);
				updateGrpMultiList();
			
			} 
			catch (SQLException sE) 
			{
				displayExceptionDlg(sE);
			}
		}
        
        
	}
	
	/**
	* This method adds the selected group to the selected category.
	*/
	
	void leftBtn_Action() 
	{
		// Links the selected available group to the selected category and moves it from the right
		// table to the middle one. The move is made directly, without reloading from the database,
		// and it is recorded in catGrpICNTab so that a later rebuild of the available list keeps
		// excluding it.
		int grprow = groupTable.getSelectedRow();
		if (grprow != -1) 
		{
			try 
			{	setWaitCursor();
				Integer catId = catTable.getSelectedObject().getId();
				IdCodeNameItem<Integer, String, String> selectedGroup = groupTable.getSelectedObject();
				
				borrCatBorrGrp.addBorrCatBorrGrp(catId, selectedGroup.id);
				if (!saveBtn.isEnabled())
					saveBtn.setEnabled(true);
				// A new item is built from the selected group's id, code and name, so the linked
				// table gets its own copy of that data.
				catGroupTableModel.addRow(selectedGroup.id, new IdCodeNameItem<Integer, String, String>(selectedGroup.id,
						selectedGroup.code, selectedGroup.name));
				groupTable.deleteRow(grprow);
				leftBtn.setEnabled(false);
				catGrpICNTab.put(selectedGroup.id, selectedGroup.code, selectedGroup.name);
				setDefaultCursor();
				
				
			} 
			catch (SQLException sE) 
			{
				setDefaultCursor();
				displayExceptionDlg(sE);
				displayMsg(this,"");
			}
		}
	}
/**
 * A true argument disables both group tables and false enables them; orgChoice_ItemStateChanged
 * passes true when the organisation has no groups.
 */
private void enableCenterRight(boolean enable) {

	catGroupTable.setEnabled(!enable);
	groupTable.setEnabled(!enable);

	}
}
