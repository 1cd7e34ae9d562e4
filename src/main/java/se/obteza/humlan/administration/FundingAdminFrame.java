package se.obteza.humlan.administration;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcFundingYearCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.FundingAdjFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *	Tool for Funding administration. 
 */

public class FundingAdminFrame extends BookitJFrame {
		
	private static final long serialVersionUID = 1L;
	
	//	Funding table headers	
	private static final int COL_NAME             = 0;
	private static final int COL_DESC             = 1;
	private static final int NO_OF_FUNDING_COL    = 2;
	//	Fundingyear table headers 	
	private static final int COL_BUDGET_YEAR      = 0;
	private static final int COL_BUDGET_DESC      = 1;
	private static final int COL_BUDGET_AMOUNT    = 2;
	private static final int COL_BUDGET_WARNING   = 3;
	private static final int NO_OF_FUNDING_YEAR_COL = 4;

	private OrderedTable<Integer, String>orgOrdTab;
	private OrderedTable<Integer, AcFundingCon>valueOrdTab;
	private OrderedTable<Integer, AcFundingYearCon>budgetOrdTab;
	
	private AcFunding acFunding; 
	private FundingAdjFrame	fundingAdjFrame;
	private FundingAdminDlg fundingAdminDlg;
	private BudgetDlg budgetDlg;
	
	// Current year
	private int yearint;
	
	private String noChoiceMadeStr;
	
	private String fundingHeaders[];
	private String fundingYearHeaders[];
	private String head_funding, head_budget_year;

	private JLabel orgLbl = new JLabel();
	private BookitJComboBox orgChoice = new BookitJComboBox();
	
	private JPanel fundingBPnl      = new JPanel();
	private AddJButton addBtn       = new AddJButton();
	private EditJButton modBtn      = new EditJButton();
	private DeleteJButton remBtn    = new DeleteJButton();

	private JPanel budgetBPnl             = new JPanel();
	private JButton adjBtn                = new DefaultActionButton();
	private AddJButton addBudgetBtn       = new AddJButton();
	private EditJButton modBudgetBtn      = new EditJButton();
	private DeleteJButton remBudgetBtn    = new DeleteJButton();
	
	private JButton okBtn           = new DefaultActionButton();
	private JButton cancelBtn       = new DefaultActionButton();
	private JButton saveBtn         = new DefaultActionButton();
	private BookitJTable<Integer, AcFundingCon> fundingTable;
	private BookitJTable<Integer, AcFundingYearCon> fundingYearTable;
	private OrderedTableModel<Integer, AcFundingCon> fundingTableModel; 
	private OrderedTableModel<Integer, AcFundingYearCon> fundingYearTableModel;
	
	/**
	 * Constructor for <code>FundingAdminFrame</code> object.
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */
	public FundingAdminFrame()
			throws SQLException, ConnectionException, BTJCreateFrameException {
		
		// initBTJ must run first, since it sets up the database connection used by fillOrgChoice.
		initBTJ();
		
		// The tables are built before the layout adds them to scroll panes.
		this.createTables();
		
		this.setLayout(new MigLayout());
		
		this.add(orgLbl);
		this.add(orgChoice, "growx, pushx, wrap");
		
		fundingBPnl.setLayout(new MigLayout());
		fundingBPnl.setBorder(BorderFactory.createTitledBorder(head_funding));
		JScrollPane fundingScrollPane = new JScrollPane(fundingTable);
		fundingBPnl.add(fundingScrollPane, "grow, push, wrap");
		
		JPanel fundingButtonPanel = new JPanel(new MigLayout("ins 0"));
		fundingButtonPanel.add(addBtn);
		fundingButtonPanel.add(modBtn);
		fundingButtonPanel.add(remBtn);
		
		fundingBPnl.add(fundingButtonPanel, "align right");
		
		this.add(fundingBPnl, "span 2");
		
		budgetBPnl.setLayout(new MigLayout());
		budgetBPnl.setBorder(BorderFactory.createTitledBorder(head_budget_year));
		JScrollPane fundingYearScrollPane = new JScrollPane(fundingYearTable);
		budgetBPnl.add(fundingYearScrollPane, "grow, push, wrap");
		
		JPanel fundingYearButtonPanel = new JPanel(new MigLayout("ins 0"));
		fundingYearButtonPanel.add(adjBtn);
		fundingYearButtonPanel.add(addBudgetBtn);
		fundingYearButtonPanel.add(modBudgetBtn);
		fundingYearButtonPanel.add(remBudgetBtn);
		
		budgetBPnl.add(fundingYearButtonPanel, "align right");
		
		this.add(budgetBPnl, "wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		this.add(buttonPanel, "span 3, align right"); 
		
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		addBudgetBtn.addActionListener(lSymAction);
		modBudgetBtn.addActionListener(lSymAction);
		remBudgetBtn.addActionListener(lSymAction);
		adjBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		
		SymFocus symFocus = new SymFocus();
		fundingTable.addFocusListener(symFocus);
		fundingYearTable.addFocusListener(symFocus);
				
		// All buttons start disabled until an organisation is chosen.
		clearAll();
		
			//	Set button in BTJFrame interface		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		try {
			fillOrgChoice();
		}
		catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		//	put focus on the organization choice	
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { 
				orgChoice.requestFocusInWindow(); 
				}
			} 
		);	
		
		pack();
		
	}
	
	//	Initiate text strings in Funding Administration Frame
//
	public void initTexts() {
					
		orgLbl.setText                (getString("lbl_acct_org"));
		fundingHeaders                = new String[NO_OF_FUNDING_COL];
		fundingHeaders[COL_NAME]                = getString("head_name");
		fundingHeaders[COL_DESC]                = getString("head_desc");
		fundingYearHeaders                = new String[NO_OF_FUNDING_YEAR_COL];	
		fundingYearHeaders[COL_BUDGET_YEAR]                = getString("head_year");
		fundingYearHeaders[COL_BUDGET_DESC]                = getString("head_desc");
		fundingYearHeaders[COL_BUDGET_AMOUNT]                = getString("head_amount");
		fundingYearHeaders[COL_BUDGET_WARNING]             = getString("head_warning_percentage");
		
		adjBtn.setText                   (getString("btn_adjusted_open"));
		
		okBtn.setText                 (getString("btn_ok"));
		cancelBtn.setText             (getString("btn_cancel"));
		saveBtn.setText               (getString("btn_save"));
			// Text for "make a choice"
		noChoiceMadeStr               = GlobalParams.PARAM_NO_CHOICE_MADE;
		head_funding                  = getString("head_funding");
		head_budget_year              = getString("head_budget_year");
	}
		
	/**
	 * Captures the current system year once, when the frame opens; that year is used to preselect
	 * a budget row.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		Calendar currCal = Calendar.getInstance();	// Get current system date	
		yearint = currCal.get(Calendar.YEAR);
		dbConn = new DBConn(this);		
		acFunding = new AcFunding(dbConn);		
	}

	/**
	 * Checks if it is possible to close this frame
	 * 
	 * @return true if it is possible to close, otherwise false
	 * 
	 */	
	public boolean canClose() {
		
		// An open adjustment frame gets its own chance to veto the close before this frame asks
		// about unsaved data.
		if (fundingAdjFrame != null && fundingAdjFrame.isVisible()) {
			if (!fundingAdjFrame.canClose()) {
				return false;
			}
			fundingAdjFrame.close();
		}

		// Pending changes exist exactly while the save button is enabled. Answer 0 commits, 2
		// aborts the close, and any other answer closes without committing.
		if (saveBtn.isEnabled() == true) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == 0) {
				try {
					dbConn.commit();
					saveBtn.setEnabled(false);
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes this class and all dependencies
	 *
	 */ 	

	public void close() {	    
		if (fundingAdminDlg != null) {
			fundingAdminDlg.close();
		}

		if (budgetDlg != null) {
					budgetDlg.close();
				}
        super.close();
	}

	/**
	 * Reinitializes all dependencies.<br>
	 *
	 */	

	public void reInitiate() {        
		super.reInitiate();
		if (fundingAdjFrame != null) {
			fundingAdjFrame.reInitiate();
		}
		if (fundingAdminDlg != null) {
			fundingAdminDlg.reInitiate();
		}
		if (budgetDlg != null) {
			budgetDlg.reInitiate();
		}
	}	
	
	/**
	 * Called when a child dialog is closed.<br>
	 *
	 * @param   child     the child frame to remove
	 */	
	public void killChild(Object child) {
		// The frame's own close is handled by the superclass alone.
		super.killChild(child);

		if (child == this) {
		    return;
		}

		if (child instanceof FundingAdjFrame) {
		    fundingAdjFrame = null;
		    setDefaultCursor();
		}
	}
	
	/**
	 * Called from a dialog when it is done.
	 *
	 * @param   data    the edited data, or null if the dialog was cancelled
	 * @param   type    type flag, 0 = Save New, 1 = Save Edited
	 * @param   caller  the calling dialog
	 */
	
	public void dlgCallback(Object data, int type, Object caller) { 

		if (caller instanceof FundingAdminDlg) {
			fundingCallback(data, type);
		}
		else if (caller instanceof BudgetDlg) {
			budgetCallback(data, type);
		}
	}

	/**
	 * Type 0 inserts and appends a new row; type 1 updates the edited row in the funding table.
	 * Null data means the dialog was cancelled, so it is just closed.
	 */
	private void fundingCallback(Object data, int type) {
		Integer id;

		if (data != null) {
			fundingAdminDlg.setWaitCursor();
			try {
				switch (type) {
					case 0:
						//	Insert new		
						id = insertValue(data);
						fundingTable.addRow(id, (AcFundingCon)data);
						break;
					case 1:
						//	Update Funding
						id = updateValue(data);
						// The update writes into the row with the same id, since the selection (or
						// the organisation shown) may have changed while the dialog was open.
						int row = fundingTableModel.getData().indexOf(id);
						if (row >= 0) {
							fundingTableModel.updateRow(id, row, (AcFundingCon)data);
						}
						break;
				}
				closeFundingDlg();
			}
			catch (SQLException e) {
				fundingAdminDlg.setDefaultCursor();
				fundingAdminDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				fundingAdminDlg.handleError();
			}
		}
		else {
			closeFundingDlg();
		}
	}
	
	/**
	 * Closes the Funding administration Dlg and clearing info. 
	 */ 
	private void closeFundingDlg() {
		
		// The dialog is hidden before it is closed. The null check that follows never fails here,
		// because both callers reach this method only through dialogs that already exist.
		fundingAdminDlg.setVisible(false);
		fundingAdminDlg.setDefaultCursor();
		setDefaultCursor();
		if (fundingAdminDlg != null) {
			fundingAdminDlg.close();
			fundingAdminDlg = null;
		}
		//	put focus on the funding table	
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { 
				fundingTable.requestFocusInWindow(); 
				}
			} 
		);	
		this.toFront();
	}	
	
	private void budgetCallback(Object data, int type) {
		Integer year;
		
		if (data != null) {
			budgetDlg.setWaitCursor();
			
			AcFundingYearCon acFundingYearCon = (AcFundingYearCon)data;			
			
				//	Check year field
			
			try {
			// The year must parse as an integer and be exactly four characters long. Example:
			// "2024" passes, "24" and "-123" fail. Error code 2 tells the dialog which field to
			// flag.
			acFundingYearCon.yearint = Integer.parseInt(acFundingYearCon.yearStr);
				// The length check runs on the raw string, so a value such as "+202" parses but is
				// still rejected.
				if (acFundingYearCon.yearint < 0 || acFundingYearCon.yearStr.length() != 4) {
					budgetDlg.setDefaultCursor();
					budgetDlg.setErrorCode(2);
					displayInfoDlg(getString("txt_wrong_year"));
					budgetDlg.handleError();
					budgetDlg.toFront();
					return;
				}
			}
			catch (NumberFormatException ne) {
				displayInfoDlg(getString("txt_wrong_year"));
				budgetDlg.setErrorCode(2);
				budgetDlg.handleError();
				budgetDlg.toFront();
				return;
			}
			
				//	Check amount field
			
			if (acFundingYearCon.amountStr.length() > 0) {
				try {				
					//	Ask the international handler for the correct amount format
					//  for this locale.				
					acFundingYearCon.amountDouble = Validate.parsePosCurrency(acFundingYearCon.amountStr);
				}
				catch (BTJCurrencyFormatException ce) {
					displayExceptionDlg(ce);
					budgetDlg.setErrorCode(1);
					budgetDlg.handleError();
					return;
				}
			} else {
				acFundingYearCon.amountDouble = null;
			}
								
				//	Check warning field	
			
			if (acFundingYearCon.warningStr.length() > 0) {
				try {				
					// Integer.decode also accepts hex and octal prefixes, so "0x10" is read as 16
					// and "010" as 8. A negative value is rejected with error code 3.
					acFundingYearCon.warningInt = Integer.decode(acFundingYearCon.warningStr);
					if (acFundingYearCon.warningInt < 0) {
						budgetDlg.setErrorCode(3);
						displayInfoDlg(getString("txt_wrong_percentage"));
						budgetDlg.handleError();
						return;
					}
				}
				catch (NumberFormatException ne) {
					budgetDlg.setErrorCode(3);
					displayInfoDlg(getString("txt_wrong_percentage"));
					budgetDlg.handleError();
					return;
				}
			}
			else {
				acFundingYearCon.warningInt = null;
			}
			
			try {
				switch (type) {
					case 0:
						//	Insert new		
						year = insertBudgetValue(data);
						fundingYearTable.addRow(year, (AcFundingYearCon)data);
						break;
					case 1:
						//	Update budget
						year = updateBudgetValue(data);
						// The row with the same account and year is replaced, since the selection (or
						// the funding whose years are shown) may have changed while the dialog was open.
						// The rows are keyed by year, so the account is checked on the row found.
						int row = fundingYearTableModel.getData().indexOf(year);
						if (row >= 0 && acFundingYearCon.accountIdInt.equals(fundingYearTableModel.getAt(row).accountIdInt)) {
							fundingYearTableModel.updateRow(year, row, acFundingYearCon);
						}
						break;
				}
				closeBudgetDlg();
			}
			catch (SQLException e) {
				// On a database error the dialog stays open with the error code set so the user
				// can correct the entry and retry. The cursor and handleError are not reset here.
				displayExceptionDlg(e);
				budgetDlg.setErrorCode(e.getErrorCode());
			}	
		}
		else {
			closeBudgetDlg();
		}
	}
	
	/**
	 * Closes the Fundingyear administration Dlg and clearing info. 
	 */
	
	private void closeBudgetDlg() {

		budgetDlg.setVisible(false);
		budgetDlg.setDefaultCursor();
		setDefaultCursor();
		if (budgetDlg != null) {
			budgetDlg.close();
			budgetDlg = null;
		}
		//	put focus on the funding year table	
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { 
				fundingYearTable.requestFocusInWindow(); 
				}
			} 
		);	
		this.toFront();
	}
	
	/**
	 * Called from a dialog to let the visible Funding or Budget dialog handle an error.
	 */
	
	public void dlgCallback() {

		if (fundingAdminDlg != null && fundingAdminDlg.isVisible()) {
			fundingAdminDlg.setDefaultCursor();
			fundingAdminDlg.toFront();
			fundingAdminDlg.handleError();
		}
		else if (budgetDlg != null && budgetDlg.isVisible()) {
			budgetDlg.setDefaultCursor();
			budgetDlg.toFront();
			budgetDlg.handleError();
		}
		else {
			super.dlgCallback();
		}
	}
	
	/**
	 * Inserts a new Funding into the database
	 *
	 * @param   data      the Funding information to insert in database
	 *
	 * @exception SQLException if database update fails
	 */
	private Integer insertValue(Object data) throws SQLException {
		
		// Value param 1 = acctOrgIdStr
		AcFundingCon acFundingCon = (AcFundingCon)data;
		acFunding.insert(acFundingCon, orgChoice.getSelectedKey());
		enableSave(true);		
		return acFundingCon.getId();
	}

	/**
	 * Inserts a new budget value into the database
	 *
	 * @param   data      the Fundingyear information to insert in database
	 *
	 * @exception SQLException if database update fails
	 */
	private int insertBudgetValue(Object data) throws SQLException {

		AcFundingYearCon acFundingYearCon = (AcFundingYearCon)data;
		// The new budget year is bound to the funding row that is selected when the dialog is
		// saved.
		acFundingYearCon.accountIdInt = fundingTable.getSelectedObject().getId();
		
		acFunding.insertBudget(acFundingYearCon);
		enableSave(true);		
		return acFundingYearCon.yearint;
	}
	
	/**
	 * Updates a Funding in the database
	 *
	 * @param   data      the Funding information to search for in database
	 *
	 * @exception SQLException if database update fails
	 */
	private Integer updateValue(Object data) throws SQLException {
		AcFundingCon acFundingCon = (AcFundingCon)data;
		acFunding.update(acFundingCon, orgChoice.getSelectedKey());
		enableSave(true);		
		return acFundingCon.getId();
	}

	/**
	 * Updates a Budget in the database
	 *
	 * @param   data      the Budget information to search for in database
	 *
	 * @exception SQLException if database update fails
	 */
	private int updateBudgetValue(Object data) throws SQLException {
		AcFundingYearCon acFundingYearCon = (AcFundingYearCon)data;
		acFunding.updateBudget(acFundingYearCon);
		enableSave(true);		
		return acFundingYearCon.yearint;
	}

	
	/**
	 * Deletes a Funding from the database
	 *
	 * @param   data      the Funding information to search for in database
	 *
	 * @exception SQLException if database update fails
	 */

	private void deleteValue(Object data) throws SQLException {

		AcFundingCon acFundingCon = (AcFundingCon)data;
		acFunding.delete(acFundingCon.getId());
		enableSave(true);
	}
	
	/**
	 * Deletes a budget value from the database
	 *
	 * @param   data      the budget information to search for in database
	 *
	 * @exception SQLException if database update fails
	 */

	private void deleteBudgetValue(Object data) throws SQLException {
		AcFundingYearCon acFundingYearCon = (AcFundingYearCon)data;
		// The delete is keyed by the funding account id and the year stored on the row object.
		acFunding.deleteBudget(acFundingYearCon.accountIdInt, acFundingYearCon.yearint);
		
		enableSave(true);
	}

	/**
	 * Search in database for all Funding for an orgid
	 * Store the result in valueOrdTab.
	 *
	 * @exception SQLException if database read fails
	 */
	private void getValues() throws SQLException {

		// Value param 1 = acctOrgIdStr
		valueOrdTab = acFunding.getAllForOrg(orgChoice.getSelectedKey());
	}
	
	/**
	 * Search in database for all budget years of the selected Funding
	 * Store the result in budgetOrdTab.
	 *
	 * @exception SQLException if database read fails
	 */
	private void getBudgets() throws SQLException {

		// This needs a selected funding row; getSelectedObject is dereferenced without a check.
		budgetOrdTab = acFunding.getAccountYears(fundingTable.getSelectedObject().getId());
	}
	
	/**
	 * Gets all organizations from GlobalInfo
	 *
	 * @exception SQLException if database read fails
	 */
	
	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}
	
    private Object getOneRow(int row) {
    	return fundingTable.getAt(row);
    }

    private Object getOneBudgetRow(int row) {
    	return fundingYearTable.getAt(row);
    }

	/**
	 * Show correct Funding dialog.
	 *
	 * @param   type      type of operation, 0 = Add, 1 = Edit
	 */
	private void showDlg(int type) {

		// Edit requires a selected row; add works without one. Any other type is ignored.
		int row = fundingTable.getSelectedRow(); 
		if (!(type == 0  || (type == 1 && row >= 0))) {
			return;
		}
		
		setWaitCursor();
		if (fundingAdminDlg == null) {
			fundingAdminDlg = new FundingAdminDlg(this, false);
		}

		switch (type) {
			case 0:
				fundingAdminDlg.setDlgInfo(new AcFundingCon(null),type );
				break;
			case 1:
				// A clone is edited, so cancelling the dialog leaves the table row unchanged.
				fundingAdminDlg.setDlgInfo(((AcFundingCon) getOneRow(row)).clone(), type);
				break;
		}
		
		fundingAdminDlg.show();
	}
	
	/**
	 * Show correct Budget dialog.
	 *
	 * @param   type      type of operation, 0 = Add, 1 = Edit
	 */
	private void showBudgetDlg(int type) {
		
		int row = fundingYearTable.getSelectedRow(); 
		if (!(type == 0  || (type == 1 && row >= 0))) {
			return;
		}

		setWaitCursor();
		if (budgetDlg == null) {
			budgetDlg = new BudgetDlg(this, false);
		}

		switch (type) {
			case 0:
				budgetDlg.setDlgInfo(new AcFundingYearCon(),type);
				break;
			case 1:
				// A clone is edited, so a cancelled edit leaves the shown row unchanged.
				budgetDlg.setDlgInfo(((AcFundingYearCon) getOneBudgetRow(row)).clone(), type);
				break;
		}

		budgetDlg.show();
	}
	/**
	 * Set all buttons to initial state.
	 */    
	private void clearAll() {

		fundingTable.clear();
		fundingYearTable.clear();
		addBtn.setEnabled(false);
		
		removeInsertBtn();
		enableMod(false);
		enableBudgetMod(false);
		enableSave(false);
	}
	
	/**
	 * Fill the organizations choice-list by first removing all Items and then
	 *	adding the organizations.
	 *
	 * @exception SQLException if database read fails
	 */
	private void fillOrgChoice() throws SQLException 
	{
		orgChoice.removeAllItems();
		// The null key marks the placeholder entry that means no organisation is selected.
		orgChoice.addItem(null, noChoiceMadeStr);
		getOrg();
		orgChoice.addData(orgOrdTab);
	}
	
	/**
	 * Fill the Funding list by geting data from orgchoice.
	 *
	 * @exception SQLException if database read fails
	 */
	private void fillValueMLst() throws SQLException {
		 
			fundingTable.clear();
			fundingYearTable.clear();
			getValues();	
			fundingTableModel.setData(valueOrdTab);
			int size = valueOrdTab.size();
			// With no funding rows the budget table stays empty and the edit buttons stay
			// disabled. Otherwise the first row is selected, which loads its budget years through
			// the selection-change event.
			if (size == 0) {
				enableMod (false);
				fundingYearTable.clear();
			} else {
				fundingTable.changeSelection(0, 0);
				enableMod (true);
			}
			//	enable the add button
			addBtn.setEnabled(true);
	}

	/**
	 * Fill the Budget list by geting data from Funding.
	 *
	 * @exception SQLException if database read fails
	 */
	private void fillBudgetMLst(int selectedId) throws SQLException {
	
		// The first row is selected, then the row whose year equals selectedId, the current year
		// at the call site. If no row matches, row 0 stays selected. If several rows match, the
		// last one wins.
		int selectedRow = 0;
		
		fundingYearTable.clear();
		getBudgets();
		int size = budgetOrdTab.size();
		fundingYearTableModel.setData(budgetOrdTab);

		if (size == 0) {
			enableBudgetMod(false);
		} else {
			// Selecting row 0 first ensures a selection exists before the search, so the later
			// call only moves it.
			fundingYearTable.changeSelection(selectedRow, selectedRow);
			
			for (int i=0; i<size; i++) {				
				if (fundingYearTable.getAt(i).yearint == selectedId) {
					selectedRow = i;
				}
			}
			
			fundingYearTable.changeSelection(selectedRow, selectedRow);
			enableBudgetMod (true);
		}
	}
	
	private void enableSave(boolean state) {
		
		// These are no-ops when the button already has the requested state, which avoids repeated
		// enable calls.
		if ((state && saveBtn.isEnabled())||
				(!state && !saveBtn.isEnabled())) return;
		
		saveBtn.setEnabled(state);
	}
	
	/**
	 * A funding selection gates editing and deleting funding rows and adding budget years, so
	 * these buttons share one state.
	 */
	private void enableMod(boolean state) {

		if ((state && modBtn.isEnabled())||
				(!state && !modBtn.isEnabled())) return;
				
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		addBudgetBtn.setEnabled(state);
	}

	/**
	 * The adjust, edit-budget and remove-budget buttons need a selected budget row.
	 */
	private void enableBudgetMod(boolean state) {
		if ((state && modBudgetBtn.isEnabled())||
				(!state && !modBudgetBtn.isEnabled())) return;
				
		modBudgetBtn.setEnabled(state);
		remBudgetBtn.setEnabled(state);
		adjBtn.setEnabled(state);
	}

	//	Items****************************************************************************

	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgChoice)
				orgChoice_ItemStateChanged();
		}
	}
	
	void orgChoice_ItemStateChanged() {
		
		//	Check if orgChoice is "No choice made" 
				
		if (!orgChoice.getSelectedValue().equals(noChoiceMadeStr)) {
			//	fill funding list
			setWaitCursor();
			try {
				fillValueMLst();
				setDefaultCursor();
			} 
			catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
				
			}
		}
		else {
			clearAll();
		}
	}
	
	void fundingTable_itemStateChanged() {
		
		if (fundingTable.getSelectedRow() >= 0) {
			try {
				setWaitCursor();
				// When the funding selection changes, that funding's budget years are reloaded and
				// the current year's row is preselected.
				fillBudgetMLst(yearint);
				enableMod(true);
				setDefaultCursor();
			}
			catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			enableMod (false);
			fundingYearTable.clear();
		}
	}
	
	void fundingYearTable_itemStateChanged() {
		
		if (fundingYearTable.getSelectedRow() >= 0) {
			enableBudgetMod(true);
		} else {
			enableBudgetMod(false);
		}
	}
	
	//	Actions***************************************************************************
	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == addBudgetBtn)
				addBudgetBtn_ActionPerformed();
			else if (object == modBudgetBtn)
				modBudgetBtn_ActionPerformed();
			else if (object == remBudgetBtn)
				remBudgetBtn_ActionPerformed();
			else if (object == adjBtn)
				adjBtn_ActionPerformed();
		}
	}

	void fundingTable_actionPerformed() {
				modBtn.doClick(); 
		}
	
	void fundingYearTable_actionPerformed() {
		modBudgetBtn.doClick(); 
	}
	
	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}
	
	/**
	 * The database delete runs before the table row is removed, so an SQL error leaves the row
	 * visible.
	 */
	void remBtn_Action() {
		int row = fundingTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();
			try {
				deleteValue(getOneRow(row));
				fundingTable.deleteRow(row);
				setDefaultCursor();
				fundingTable.requestFocusInWindow();
			}
			catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}	
	

	/**
	 * OK commits unconditionally. The frame closes only when the commit succeeds; on failure it
	 * stays open with the changes still pending.
	 */
	void okBtn_Action() {		
		setWaitCursor();
		try {
			dbConn.commit();
			close();
			setDefaultCursor();
		}
		catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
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
			setDefaultCursor();
			enableSave(false);
		}
		catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	
	void addBudgetBtn_ActionPerformed() {
		if (fundingTable.getSelectedRow() >= 0) {
			showBudgetDlg(0);
		}
	}
	
	void modBudgetBtn_ActionPerformed() {
		if (fundingTable.getSelectedRow() >= 0) {
			showBudgetDlg(1);
		}
	}
	
	/**
	 * A budget row is removed only while a funding row is also selected.
	 */
	void remBudgetBtn_ActionPerformed() {
		if (fundingTable.getSelectedRow() >= 0) {
			int row = fundingYearTable.getSelectedRow();
			if (row >= 0) {
				setWaitCursor();	
				try {
					deleteBudgetValue(getOneBudgetRow(row));
					fundingYearTable.deleteRow(row);
					setDefaultCursor();
					fundingYearTable.requestFocusInWindow();
				}
				catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}
			}
		}
	}
	
	void adjBtn_ActionPerformed() {
		
		int row = fundingTable.getSelectedRow();
		
		if (row >= 0) {
		
			AcFundingCon acFundingCon = (AcFundingCon)getOneRow(row);
	
			row = fundingYearTable.getSelectedRow();
			if (row >= 0) {
				setWaitCursor();
	
				//	Unsaved changes must be committed before the adjustment frame is opened
				if (saveBtn.isEnabled() == true) {
					int answer = displayWarningDlg(getString("txt_unsaved_items"));
						if (answer == 0) {
							try {
								dbConn.commit();
								enableSave(false);
							} 
							catch (SQLException e) {
								setDefaultCursor();
								displayExceptionDlg(e);
								return;
							}
						}
					else {
						setDefaultCursor();
						return;
					}
				}
					
				AcFundingYearCon acFundingYearCon = (AcFundingYearCon)getOneBudgetRow(row);
				// The adjustment frame takes the chosen budget year through the funding object, so
				// the year is copied onto it before setFunding is called.
				acFundingCon.yearStr = Integer.toString(acFundingYearCon.yearint);
	
				try {
		    		// The frame is created by class name through createFrame. A null result means
		    		// no frame was opened, so the positioning and display are skipped.
		    		fundingAdjFrame = (FundingAdjFrame)createFrame(this, 
		    		"se.obteza.humlan.kif.FundingAdjFrame.class");
	
		    		if (fundingAdjFrame != null) {		
						fundingAdjFrame.setFunding(acFundingCon);
			
						Rectangle bounds = getBounds();
						Rectangle abounds = fundingAdjFrame.getBounds();
	
						// Centres the adjustment frame over this frame. Example: this frame at
						// x=100, width 800 and the child width 600 gives xCoord = 100 +
						// (800-600)/2 = 200. A wider child gives a negative offset, which is
						// clamped to 0.
						int xCoord = bounds.x + ((bounds.width - abounds.width)/2);
						int yCoord = bounds.y + ((bounds.height - abounds.height)/2);
	
						if (xCoord < 0) {
							xCoord = 0;
						}
							
						// The child's top edge is never placed above this frame's top edge, even
						// when the child is taller than this frame.
						if (yCoord < bounds.y) {
							yCoord = bounds.y;
						}
						
						if (yCoord < 0) {
							yCoord = 0;
						}
	
						fundingAdjFrame.setLocation(xCoord,yCoord);
						fundingAdjFrame.setVisible(true);
		    		}
				}
				catch (BTJCreateFrameException e) {
					setDefaultCursor(); displayExceptionDlg(e);
				}
			}
		}
	}
	
	//	FocusEvents********************************************************
	class SymFocus extends FocusAdapter {

		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == fundingTable)
				table_focusLost();
			else if (object == fundingYearTable)
				table_focusLost();
		}

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == fundingTable)
				table_focusGained();
			else if (object == fundingYearTable) {
				setInsertBtn(addBudgetBtn);
				setDeleteBtn(remBudgetBtn);
			}
		}
	}

	/**
	 * The funding table maps the insert and delete keys to the funding buttons.
	 */
	void table_focusGained() {
		setInsertBtn(addBtn);
		setDeleteBtn(remBtn);
	}

	void table_focusLost() {
		removeInsertBtn();
		removeDeleteBtn();
	}
	
	private void createTables() {
		fundingTableModel = createFundingTableModel();

		fundingTable = createFundingTable(fundingTableModel);
		
		fundingYearTableModel = createFundingYearTableModel();
		
		fundingYearTable = createFundingYearTable(fundingYearTableModel);
	}

	private BookitJTable<Integer, AcFundingCon> createFundingTable(BookitJTableModel<Integer, AcFundingCon> model) {
		BookitJTable<Integer, AcFundingCon> table = new BookitJTable<Integer, AcFundingCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					fundingTable_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					fundingTable_itemStateChanged();
				}
			}
			});
		
	    // Column widths follow the order of the funding columns: name, then description.
	    table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 70, 280 }));
	
		return table;
	}

	private OrderedTableModel<Integer, AcFundingCon> createFundingTableModel() {
		OrderedTableModel<Integer, AcFundingCon> tableModel = 
									new OrderedTableModel<Integer, AcFundingCon>(
											new OrderedTable<Integer, AcFundingCon>(), fundingHeaders) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AcFundingCon acFundingCon = getAt(rowIndex);
				
				if (acFundingCon == null) {
					return null;
				}
				
				Object obj = null;
				
				switch (columnIndex) {
				 case COL_NAME : obj = acFundingCon.fundingStr; break;
				 case COL_DESC : obj = acFundingCon.descStr; break;
				 default : break;
				}
				
				return obj;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
				 }
		};

		return tableModel;
	}

	private BookitJTable<Integer, AcFundingYearCon> createFundingYearTable(BookitJTableModel<Integer, AcFundingYearCon> model) {
		BookitJTable<Integer, AcFundingYearCon> table = new BookitJTable<Integer, AcFundingYearCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					fundingYearTable_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					fundingYearTable_itemStateChanged();
				}
			}
			});
		
	    // The widths follow the column order year, description, amount and warning.
	    table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 40, 170, 75, 107 }));		

		table.getColumnModel().getColumn(COL_BUDGET_AMOUNT).setCellRenderer(new BookitCurrencyTableCellRenderer());

		return table;
	}

	private OrderedTableModel<Integer, AcFundingYearCon> createFundingYearTableModel() {
		OrderedTableModel<Integer, AcFundingYearCon> tableModel = 
									new OrderedTableModel<Integer, AcFundingYearCon>(
											new OrderedTable<Integer, AcFundingYearCon>(), fundingYearHeaders) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AcFundingYearCon acFundingYearCon = getAt(rowIndex);
				
				if (acFundingYearCon == null) {
					return null;
				}
				
				Object obj = null;
				
				switch (columnIndex) {
				 case COL_BUDGET_YEAR : obj = acFundingYearCon.yearint; break;
				 case COL_BUDGET_DESC : obj = acFundingYearCon.descStr; break;
				 case COL_BUDGET_AMOUNT : obj = Validate.formatCurrencyJTable(acFundingYearCon.amountDouble); break;
				 case COL_BUDGET_WARNING :
						// A warning of zero or null is shown as an empty cell.
						if (acFundingYearCon.warningInt != null && (acFundingYearCon.warningInt.intValue() > 0)) {
							obj = acFundingYearCon.warningInt;
						}
						else {
							obj = null;
						}
						break;
				 default : break;
				}
				
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
				 }
		};

		return tableModel;
	}

}
