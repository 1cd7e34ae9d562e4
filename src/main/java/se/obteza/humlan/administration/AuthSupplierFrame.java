/*
 * A Swing window for maintaining the auth supplier records of one accounting organisation at a
 * time. The user picks an organisation in the combo box, the table is filled through
 * CaAuthSupplier, and the add and modify buttons open AuthSupplierDlg, whose result comes back
 * through dlgCallback. Every insert, update or delete enables the save button, and dbConn.commit
 * is called only from save, ok, or a yes answer in canClose. The constructor order matters:
 * initBTJ creates the connection and data-access objects, createTables builds the model and table
 * before the layout adds them, and clearAll seeds the combo with a placeholder before
 * fillOrgChoice adds the organisations.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class AuthSupplierFrame extends BookitJFrame {

	private static final long	serialVersionUID	= 1L;

	private static Logger logger = Logger.getLogger(AuthSupplierFrame.class);

	/**
	 * Column indexes shared by the header array in initTexts, the column widths in
	 * createAuthSupplierTable and the switch in getValueAt; NO_OF_COL sizes the header array, so a
	 * new column must be added in all of these places.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_DESC = 1;
	private static final int COL_URL = 2;
	private static final int COL_SEARCH = 3;
	private static final int COL_ACTIVE = 4;
	private static final int NO_OF_COL = 5;


	/*
	 *	Private variables 
	 */

	private String	noChoiceMadeStr;

	/**
	 * Organisations keyed by id, loaded by fillOrgChoice and handed to the combo box.
	 */
	private OrderedTable<Integer,String> orgOrdTab;			//Collection
	/**
	 * Suppliers of the selected organisation keyed by record id; replaced on each fillValueMLst
	 * call and given to the table model.
	 */
	private OrderedTable<Integer,CaAuthSupplierCon> valueOrdTab;	//Collection
	private CaAuthSupplier caAuthSupplier;
	private CaLexeme caLexeme;
	/**
	 * Created lazily in showDlg and set back to null in closeDlg, so showDlg reuses one dialog
	 * until it is closed.
	 */
	private AuthSupplierDlg authSupplierDlg;
	/**
	 * Reloaded from caLexeme each time showDlg opens the dialog and passed on to it.
	 */
	private OrderedTable<Integer, CaLexemeCon> authorizedOrdTab;
	private AddrAdminFrame	addrAdminFrame;
	private UserFrame		userFrame;
	private boolean 		disableSymItem = false;

	/*
	 * 	Swing objektvariabler
	 */

	//******* Label
	private JLabel orgLbl = new JLabel();

	//******* Choice
	private BookitJComboBox orgChoice = new BookitJComboBox();

	//******* Button
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	//******* List
	BookitJTable<Integer,CaAuthSupplierCon> authSupplierTable;
	OrderedTableModel<Integer,CaAuthSupplierCon> authSupplierTableModel;
	private String[] authSupplierHeaders;

	public AuthSupplierFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		//Login information is set and a connection to the sql-database created
		initBTJ();

		//Create all tables
		createTables();

		//Layout
		setLayout(new MigLayout("fill"));

		//acct_org
		JPanel orgPanel = new JPanel();
		orgPanel.setLayout(new MigLayout("fill","0[]0","0[]0"));
		orgPanel.add(orgLbl);
		orgPanel.add(orgChoice);
		add(orgPanel,"wrap");

		// List
		JScrollPane authSupplierScrollPane = new JScrollPane(authSupplierTable);
		add(authSupplierScrollPane,"w 950:pref:max, grow, push, wrap");

		//ButtonPanel

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill","0[]0","0[]0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn,"wrap");

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel,"span 2, align right");

		// Must run before fillOrgChoice so the placeholder is the first combo item; it also
		// disables add, modify, delete and save until an organisation is chosen.
		clearAll();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		//Fill the choice with acct_org
		try
		{
			// A failed load is shown to the user but does not abort construction; the window then
			// offers only the placeholder.
			fillOrgChoice();
		}
		catch(SQLException e) 
		{
			displayExceptionDlg(e);
		}

		// Queued on the event thread so the focus request runs after the constructor has finished
		// building the window.
		SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run(){
				orgChoice.requestFocusInWindow();
			}
		});

		//Register listener-actions
		SymAction lSymAction = new SymAction();
		// One listener instance serves all six buttons and dispatches on the event source.
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// Registered after fillOrgChoice, so the items added while loading the combo do not reach
		// orgChoice_ItemStateChanged.
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);

		pack();
	}

	/**
	 *      Initiates all the text in this window.
	 * 
	 */
	public void initTexts()
	{
		orgLbl.setText(getString("lbl_acct_org"));
		// The header array must be filled before createAuthSupplierTableModel reads
		// authSupplierHeaders.
		authSupplierHeaders = new String[NO_OF_COL];
		authSupplierHeaders[COL_NAME] 		= getString("head_search_code2");
		authSupplierHeaders[COL_DESC] 		= getString("head_desc");
		authSupplierHeaders[COL_URL] 		= getString("head_url");
		authSupplierHeaders[COL_SEARCH] 	= getString("head_filter");
		authSupplierHeaders[COL_ACTIVE]		= getString("head_active");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		// The same string is added as the placeholder item in clearAll and compared in
		// orgChoice_ItemStateChanged to detect that no organisation is chosen.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * Restores all important fields that may be altered during language change
	 * as well as all open underlying dialogs.
	 */
	public void reInitiate()
	{
		super.reInitiate();
		// Only child windows that currently exist are refreshed.
		if (addrAdminFrame != null)
		{
			addrAdminFrame.reInitiate();
		}
		if (userFrame != null)
		{
			userFrame.reInitiate();
		}
		if (authSupplierDlg != null)
		{
			authSupplierDlg.reInitiate();
		}
	}

	/**
	 * Initiate the BTJ connection 
	 * 
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();

		//Create the connection
		this.dbConn = new DBConn(this);	
		// Both data-access objects share the one DBConn, so their writes are covered by the same
		// commit calls.
		this.caAuthSupplier = new CaAuthSupplier(dbConn);
		this.caLexeme = new CaLexeme(dbConn);	
	}
	
	/**
	 * Brings the dialog back to front when a child window is closed
	 */
	public void killChild(Object child) 
	{
		super.killChild(child);
		// When the frame itself is the closed child, nothing more happens; any other child brings
		// the supplier dialog back with a normal cursor.
		if (child == this)
		{
			return;
		}
		else
		{
			authSupplierDlg.setDefaultCursor();
			authSupplierDlg.toFront();
		}
	}

	/**
	 * Implements canClose
	 */
	public boolean canClose()
	{
		int answer;		
		
		// Closing is refused while the address or user frame is visible.
		if(addrAdminFrame != null && addrAdminFrame.isVisible())
		{
			return false;
		}
		if(userFrame != null && userFrame.isVisible())
		{
			return false;
		}

		if(saveBtn.isEnabled())
		{			
			// With unsaved work, yes commits and allows closing, cancel keeps the window open, and
			// any other answer falls through to close without committing; a failed commit keeps
			// the window open.
			answer = displayWarningDlg(getString("txt_unsaved_items"));
			switch(answer) {
			case JOptionPane.YES_OPTION:
				try
				{
					dbConn.commit();
					saveBtn.setEnabled(false);
					break;
				}
				catch(SQLException e) {displayExceptionDlg(e); return false;} 
			case JOptionPane.CANCEL_OPTION:
				return false;
			}
		}
		return true;
	}
	
	/**
	 *	This method closes the window and all vars should be set to null
	 */
	public void close() 	
	{				
		/************ Close all dialogs and frames *********************/
		if(authSupplierDlg != null) authSupplierDlg.close();

		/***********************************************************/
		caAuthSupplier = null;
		caLexeme = null;
		authorizedOrdTab = null;	

		super.close();
	}

	/**
	 * Handles the callback from the auth supplier dialog
	 */
	public void dlgCallback(Object data, int type)
	{
		// Null data means the dialog was left without a result, so it is just closed with no
		// database call.
		if(data != null)
		{
			authSupplierDlg.setWaitCursor();

			try
			{
				CaAuthSupplierCon caAuthSupplierCon = (CaAuthSupplierCon)data;

				//Find out where the data comes from: 0 = add, 1 = modify
				switch(type)
				{
				case 0: 
					// If the insert throws, the row is not added and closeDlg is skipped because
					// control jumps to the catch block.
					insertValue(caAuthSupplierCon);
					authSupplierTable.addRow(caAuthSupplierCon.idInt, caAuthSupplierCon);
					break;
					
				case 1:
					updateValue(caAuthSupplierCon);	
					// The row index is looked up from the record id, so the row that holds the
					// modified record is updated whatever is currently selected.
					int modRow = authSupplierTableModel.getData().indexOf(caAuthSupplierCon.idInt);
					// A negative index, meaning the id is not in the table, leaves the table
					// unchanged while the database update stands.
					if(modRow >= 0) authSupplierTableModel.updateRow(caAuthSupplierCon.idInt, modRow, caAuthSupplierCon);
					break;
				}

				//Close and reset the dlg
				closeDlg();
			}
			catch(SQLException e) 
			{
				// The dialog stays open with the error code so the user can correct the input and
				// try again.
				authSupplierDlg.setDefaultCursor();
				authSupplierDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				authSupplierDlg.handleError();
			}
		}	
		else
		{
			closeDlg();
		}
	}
	
	/**
	 * Close the dlg
	 */
	private void closeDlg()
	{
		// Hides the dialog, restores both cursors, then closes and drops it so the next showDlg
		// builds a new one; focus then returns to the table on the event thread.
		authSupplierDlg.setVisible(false);
		authSupplierDlg.setDefaultCursor();
		setDefaultCursor();

		if(authSupplierDlg != null)
		{
			authSupplierDlg.close();	
			authSupplierDlg = null;
		}
		
		SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run(){
				authSupplierTable.requestFocusInWindow();
			}
		});

		toFront();

	}

	/**
	 * Handles the callback from the dialog without any data,
	 * bringing an open dialog back to front after an error
	 */
	public void dlgCallback()
	{
		// Used after an error: a visible dialog gets its normal cursor back and handles the error,
		// otherwise the base class handles the callback.
		if (authSupplierDlg != null && authSupplierDlg.isVisible())
		{
			authSupplierDlg.setDefaultCursor();
			authSupplierDlg.toFront();
			authSupplierDlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}

	}

	//********************************** DB-Methods ***********************************

	private Integer insertValue(CaAuthSupplierCon caAuthSupplierCon) throws SQLException 
	{
		// New records are attached to the organisation currently selected in the combo; the
		// default-settings insert in fillValueMLst passes true instead of false.
		caAuthSupplier.insert(caAuthSupplierCon,orgChoice.getSelectedKey(), false);
		enableSave(true);
		return caAuthSupplierCon.idInt;
	}

	private Integer updateValue(CaAuthSupplierCon caAuthSupplierCon) throws SQLException 
	{
		caAuthSupplier.update(caAuthSupplierCon);
		enableSave(true);
		return caAuthSupplierCon.idInt;
	}

	private void deleteValue(CaAuthSupplierCon caAuthSupplierCon) throws SQLException 
	{
		caAuthSupplier.delete(caAuthSupplierCon.idInt);
		enableSave(true);
	}

	/**
	 * A null id falls back to the combo's selected key, which is how
	 * supplierChoice_ItemStateChanged reloads the current organisation.
	 */
	private void getValues(Integer acctOrgId) throws SQLException 
	{
		//Get all values 
		if(acctOrgId != null) valueOrdTab = caAuthSupplier.getAllAuthSupplier(acctOrgId);
		else valueOrdTab = caAuthSupplier.getAllAuthSupplier(orgChoice.getSelectedKey());
	}

	private void getOrg() throws SQLException 
	{
		//Get all values
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	//********************************** Help-Methods ***********************************

	private void showDlg(int type) 
	{
		int row = authSupplierTable.getSelectedRow();
		// Add (0) is always possible, modify (1) needs a selected row
		if(type == 0 || (type == 1 && row >= 0))
		{			
			setWaitCursor();

			if(authSupplierDlg == null) authSupplierDlg = new AuthSupplierDlg(this,false);

			try 
			{
				// If loading the authorized list fails, the cursor is reset and the dialog is not
				// shown, although a newly created dialog is kept in authSupplierDlg.
				authorizedOrdTab = caLexeme.get_authorized();
				authSupplierDlg.setAuthorizedOrdTab(authorizedOrdTab);
			}
			catch (SQLException e) 
			{
				setDefaultCursor();
				displayExceptionDlg(e);
				return;
			}
			switch(type)
			{
			case 0:
				authSupplierDlg.setDlgInfo(new CaAuthSupplierCon(),type);
				break;
			case 1:
				// The dialog receives a clone of the selected record rather than the row object,
				// and the table row is only changed when dlgCallback handles the result.
				authSupplierDlg.setDlgInfo(authSupplierTable.getAt(row).clone(), type);
				break;
			}

			authSupplierDlg.show();
		}
	}

	private void clearAll()
	{
		//Clear the table
		authSupplierTable.clear();
		
		//Set the acctOrg list 
		orgChoice.removeAllItems();
		orgChoice.addItem(null,noChoiceMadeStr);
		orgChoice.setEnabled(true);
		
		//Add Btn
		addBtn.setEnabled(false);
		removeInsertBtn();

		//Set modify and save buttons
		enableMod(false);
		enableSave(false);
	}

	/**
	 * Fill OrgChoice
	 */
	private void fillOrgChoice() throws SQLException 
	{
		getOrg();
		// With no organisations, the combo keeps only the placeholder.
		int size = orgOrdTab.size();
		if (size > 0) 
		{
			orgChoice.addData(orgOrdTab);
		}
	}

	/**
	 * Fill ValueMLst
	 */
	private void fillValueMLst(Integer acctOrgId) throws SQLException 
	{
		// The table is cleared before loading, so a failed load leaves it empty.
		authSupplierTable.clear();
		getValues(acctOrgId);
	
		int size = valueOrdTab.size();

		// Some data received
		if (size > 0) 
		{
			authSupplierTableModel.setData(valueOrdTab);
			// Modify and delete are enabled as soon as rows exist, even before a row is selected;
			// showDlg and remBtn_Action still check the selection.
			enableMod(true);
		}
		else 
		{
			//Set the modified buttons
			enableMod(false);

			//Ask whether default settings should be created
			if(displayQuestionDlg(getString("txt_getting_default_settings"), 0) == 0) 
			{
				CaAuthSupplierCon caAuthSupplierCon = new CaAuthSupplierCon();
				caAuthSupplier.insert(caAuthSupplierCon,orgChoice.getSelectedKey(),true);
				enableSave(true);
				orgChoice_ItemStateChanged();
				toFront();	
			}
		}
	}

	private void enableSave(boolean state)
	{
		//Return when the action is done
		if((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) return;

		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state)
	{	
		//Return when the action is done
		if((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) return;

		modBtn.setEnabled(state);
		remBtn.setEnabled(state);

		if (state)
		{
			setDeleteBtn(remBtn);
		}
		else
		{
			removeDeleteBtn();
		}
		
	}

	//********************************** Listener-classes ***********************************

	//********************************** Handle choice event

	class SymItem implements ItemListener 
	{
		public void itemStateChanged(ItemEvent event) 
		{
			// Only SELECTED events are handled, since a combo box change also fires DESELECTED for
			// the previous item.
			if(event.getStateChange() == ItemEvent.SELECTED && !disableSymItem)
			{
				Object object = event.getSource();
				if(object == orgChoice) orgChoice_ItemStateChanged();
			}
		}
	}


	void orgChoice_ItemStateChanged()
	{
		// Example: the placeholder is shown and the user picks the organisation with key 7; key 7
		// is read, the placeholder removed, 7 selected again, add enabled and the table filled for
		// 7.
		if(!orgChoice.getSelectedItem().equals(noChoiceMadeStr))
		{
			setWaitCursor();

			// Add Btn.
			try
			{
				// The key is saved before removing the placeholder and restored after it, because
				// removing an item can change the combo's selection; exceptions in this step are
				// ignored.
				Integer key = orgChoice.getSelectedKey();
				orgChoice.removeItem(noChoiceMadeStr);
				orgChoice.setSelectedKey(key);
				addBtn.setEnabled(true);	
				setInsertBtn(addBtn);
			}
			catch (Exception ee) {}

			//Fill the MultipleList
			Integer orgId = orgChoice.getSelectedKey();

			try
			{
				fillValueMLst(orgId);
				setDefaultCursor();
			}
			catch(SQLException e) 
			{
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void valueMLst_itemStateChanged()
	{
		// Selection changes drive the modify and delete buttons: no selection (-1) disables both.
		int row = authSupplierTable.getSelectedRow();
		if(row >= 0 ) enableMod(true);
		else enableMod(false);
	}

	void supplierChoice_ItemStateChanged()
	{
		// Reloads the table for the organisation already selected by passing null to
		// fillValueMLst.
		setWaitCursor();

		//Fill the MultipleList
		try
		{
			fillValueMLst(null);
			setDefaultCursor();
		}
		catch(SQLException e) 
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	//********************************** Handle button action *****************************h**

	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) 
		{
			Object object = event.getSource();

			if(object == addBtn) addBtn_Action();
			else if(object == modBtn) modBtn_Action();
			else if(object == remBtn) remBtn_Action();
			else if(object == okBtn) okBtn_Action();
			else if(object == cancelBtn) cancelBtn_Action();
			else if(object == saveBtn) saveBtn_Action();
		}
	}

	void valueMLst_actionPerformed()
	{
		// Enter in the table goes through the modify button's own action path, and only when
		// modify is enabled.
		if (modBtn.isEnabled())
		{
			modBtn.doClick();
		}
	}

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
		// The record is deleted in the database first; the table row is removed only if that
		// succeeds, and the delete is committed only by a later save or ok.
		int row = authSupplierTable.getSelectedRow();
		if(row >= 0)
		{
			setWaitCursor();

			try
			{
				deleteValue(authSupplierTable.getAt(row));	
				authSupplierTable.deleteRow(row);
				setDefaultCursor();
				authSupplierTable.requestFocusInWindow();
			}
			catch(SQLException e) 
			{
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void okBtn_Action() 
	{
		setWaitCursor();

		try
		{
			// Ok commits without asking and then closes; a failed commit keeps the window open and
			// shows the error.
			dbConn.commit();
			close();
			setDefaultCursor();
		}
		catch(SQLException e) 
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action() 
	{
		setWaitCursor();

		// canClose may commit, discard or refuse, so close runs only when it returns true.
		if(canClose()) 
		{
			close();
		}
		setDefaultCursor();	
	}

	void saveBtn_Action()
	{
		setWaitCursor();

		try 
		{
			// After a successful commit the save button is disabled, which canClose reads as no
			// unsaved work.
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} 
		catch(SQLException e) 
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	//********************************** Create the List TableModel ***************************

	/**
	 * Create the tables
	 */
	private void createTables() {

		// The model must exist before the table is built on it, and both before the constructor
		// adds the table to its scroll pane.
		authSupplierTableModel = createAuthSupplierTableModel();
		authSupplierTable = createAuthSupplierTable(authSupplierTableModel);
	}

	/**
	 * Creates and configures the Table for the auth suppliers
	 */
	private BookitJTable<Integer, CaAuthSupplierCon> createAuthSupplierTable(BookitJTableModel<Integer, CaAuthSupplierCon> model) {

		BookitJTable<Integer, CaAuthSupplierCon> table = new BookitJTable<Integer, CaAuthSupplierCon>(model);

		// Maps the table's named property events onto the Enter action and the selection handler;
		// data-modified events are ignored.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {

				}
			}
		});

		// Five widths, one per column in the order of the COL_ constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {150,150,150,150,75}));
		table.initShowProperties();

		return table;
	}

	/**
	 * Initiates the table model for the auth supplier table.
	 * @return the model for the table
	 */
	private OrderedTableModel<Integer,CaAuthSupplierCon> createAuthSupplierTableModel() {

		// The model starts with an empty OrderedTable; fillValueMLst replaces its data once an
		// organisation is chosen.
		return new OrderedTableModel<Integer,CaAuthSupplierCon>(new OrderedTable<Integer,CaAuthSupplierCon>(), authSupplierHeaders) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaAuthSupplierCon caAuthSupplierCon = getAt(rowIndex);

				// A row index without a record yields null for every column.
				if(caAuthSupplierCon == null) return null;

				Object obj = null;
				switch (columnIndex) {

				case COL_NAME: 		obj = 	caAuthSupplierCon.nameStr;
									break;
				case COL_DESC :  	obj = 	caAuthSupplierCon.descrStr;
									break;
				case COL_URL : 		obj = 	caAuthSupplierCon.urlStr;
				break;
				case COL_SEARCH : 	obj = 	caAuthSupplierCon.searchPathStr;
									break;
				case COL_ACTIVE: 	obj = 	caAuthSupplierCon.activeBool;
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
