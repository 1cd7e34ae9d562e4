/*
 * Searches return records held in the database and lets the user open related borrower or copy
 * windows, or delete records. Choosing a branch loads its loan units from the database. Every
 * combo, text or date change runs setSearchButtonState, which decides whether Search is enabled.
 * Search passes the selected loan unit, the copy label and the date range to getAllOpacReturnLoan
 * and fills the hit table model with the results. Selection changes in the table enable the copy
 * and borrower buttons. Deleting rows goes through opReturnLoan on the frame's dbConn and enables
 * Save; Save and OK commit, while Search and closing ask what to do with the uncommitted changes
 * first.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.CopyInfoFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.opac.OpReturnLoan;
import se.obteza.humlan.database.opac.OpReturnLoanCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class OPACReturnOverviewFrame extends BookitJFrame
{
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(OPACReturnOverviewFrame.class);

	// constants for hit list columns
	private final static int HIT_COL_CI_BORR_NAME = 0;
	private final static int HIT_COL_MAIN_ENTRY = 1;
	private final static int HIT_COL_LABEL = 2;
	private final static int HIT_COL_RETURN_DATETIME = 3;
	private final static int HIT_COL_BOOKING_SIGNAL = 4;
	private final static int HIT_COL_ILL = 5;
	private final static int HIT_COL_LOCATION_INFO = 6;
	/**
	 * Sizes both header arrays and must match the seven cases in getValueAt and the seven
	 * preferred widths set in createHitTable.
	 */
	private final static int HIT_LIST_NO_OF_COL = 7;


	// Return values for user input validation  
	private final static int STATUS_TRUE             = 0;
	/**
	 * checkValidInput returns the first failing check in this order; isValidInput only compares
	 * the result with STATUS_TRUE.
	 */
	private final static int STATUS_LONG_LABEL       = 1;
	private final static int STATUS_INVALID_LABEL    = 2;
	private final static int STATUS_INVALID_FROM_DATE    = 3;
	private final static int STATUS_INVALID_TO_DATE      = 4;

	private BorrowerFrame borrowerFrame = null; 
	private CopyInfoFrame copyInfoFrame = null; 
	/**
	 * Loads the loan units of the chosen branch into loanUnitChoice.
	 */
	private CiUnit ciUnit = null;	// Circulation unit
	/**
	 * Runs both the search query and the per-row delete, built on this frame's dbConn in initBTJ.
	 */
	OpReturnLoan opReturnLoan = null;
	/**
	 * Its values fill branchChoice after the no-choice entry, so the branch shown at combo index i
	 * has the key at position i - 1.
	 */
	OrderedTable<Integer, String> branchOrdTab;
	/**
	 * Holds the loan units of the most recently chosen branch, with the same index offset as
	 * branchOrdTab. It stays null until a branch is chosen, but searchBtn_Action reads it only
	 * when the loan unit index is above 0, and that index exists only after a fill.
	 */
	private OrderedTable<Integer, String> loanUnitOrdTab;

	private String gettingBorrInfoStr;
	private String saveBeforeClose;
	private String noHitStr;

	/**
	 * Set once in initBTJOnce from isRestricted; the table selection listener reads them to gate
	 * the borrower and delete buttons.
	 */
	boolean isRestrictedModbool = false;
	boolean isRestrictedRembool = false;
	boolean isRestrictedBibool  = false;

	// search pane
	JLabel cirkUnitLbl = new JLabel();
	JComboBox<String> loanUnitChoice = new JComboBox<String>();
	JComboBox<String> branchChoice = new JComboBox<String>();

	JLabel copyLabelLbl = new JLabel();
	JTextField copyLabelTxtFld = new JTextField(13);

	JLabel dateLbl = new JLabel();
	JLabel separatorLbl = new JLabel("-");
	/**
	 * Linked to stopDateTxtFld as a from/to pair in initBTJ.
	 */
	DateJTextField startDateTxtFld = new DateJTextField(this, 1);
	DateJTextField stopDateTxtFld = new DateJTextField(this, 1);

	JButton searchBtn = new DefaultActionButton();
	
	// list pane
	private BorrowerJButton borrowerInfoBtn = new BorrowerJButton(); //BottomLeft
	JButton copyInfoBtn = new DefaultActionButton(); //BottomLeft
	private DeleteJButton delRowBtn = new DeleteJButton(); //BottomRight

	BookitJTable<Integer, OpReturnLoanCon> hitTable;
	OrderedTableModel<Integer, OpReturnLoanCon> hitTableModel;
	/**
	 * Filled in initTexts and read by getHeadToolTipText; only the two tick columns get an entry.
	 */
	String[] hitTableHeaders;
	String[] hitTableHeadersTooltip;
	
	// button pane
	JButton cancelBtn = new DefaultActionButton();
	JButton saveBtn = new DefaultActionButton();
	JButton okBtn = new DefaultActionButton();
	JButton clearButton = new DefaultActionButton();

	/**
	 * Builds the frame in a fixed order: restrictions and disabled buttons first, then database
	 * objects and branch items, then the table model and table, then layout, tab order and
	 * listeners.
	 */
	public OPACReturnOverviewFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		setLayout(new MigLayout("fill"));

		// initBTJOnce must run before initBTJ, so every button is already disabled when the branch
		// combo is filled.
		initBTJOnce();
		initBTJ();

		// The model is created first because the table wraps it.
		hitTableModel = createHitTableModel();
		hitTable = createHitTable(hitTableModel);
		
		JPanel searchPanel = new JPanel(new MigLayout("fill")); 
		
		searchPanel.add(cirkUnitLbl, "align left");
		
		searchPanel.add(copyLabelLbl, "align left");
		
		searchPanel.add(dateLbl, "align left, wrap");
		
		searchPanel.add(branchChoice, "growx");
		searchPanel.add(copyLabelTxtFld, "");
		searchPanel.add(startDateTxtFld, "split 3, w 150!" );
		searchPanel.add(separatorLbl, "");
		searchPanel.add(stopDateTxtFld, "w 150!");
		
		searchPanel.add(searchBtn, "align left, wrap");
		
		searchPanel.add(loanUnitChoice, "growx");
		searchPanel.add(clearButton, "spanx, align right");
		
		setClearBtn(clearButton);
		
		add(searchPanel,"spanx, align left, gapright, wrap");
		add(new JScrollPane(hitTable), "spanx, height 200, grow, push, wrap");
		add(copyInfoBtn,"split 2, align left");
		add(borrowerInfoBtn,"align left");
		add(delRowBtn,"spanx, pushx, align right, wrap");
		
		add(okBtn,"spanx, split 3, align right");
		add(cancelBtn,"align right");
		add(saveBtn,"align right");
	
		pack();
		
		// Tab order follows the order of these calls.
		addTabComponent(branchChoice);
		addTabComponent(loanUnitChoice);
		addTabComponent(copyLabelTxtFld);
		addTabComponent(startDateTxtFld);
		addTabComponent(stopDateTxtFld);
		addTabComponent(searchBtn);
		addTabComponent(clearButton);
		addTabComponent(hitTable);
		addTabComponent(copyInfoBtn);
		addTabComponent(borrowerInfoBtn);
		addTabComponent(okBtn);
		addTabComponent(cancelBtn);
		addTabComponent(saveBtn);
		
		// One SymAction serves every main button and chooses the handler by event source.
		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		borrowerInfoBtn.addActionListener(lSymAction);
		copyInfoBtn.addActionListener(lSymAction);
		clearButton.addActionListener(lSymAction);
		// Branch changes refill the loan unit combo; loan unit changes only re-evaluate Search.
		branchChoice.addItemListener(new BranchChoiceItemListener());
		loanUnitChoice.addItemListener(new LoanUnitChoiceItemListener());
		
		InputListener inputListener = new InputListener();
		copyLabelTxtFld.addFocusListener(inputListener);
		startDateTxtFld.addFocusListener(inputListener);
		stopDateTxtFld.addFocusListener(inputListener);
		
		// Each edit of the label or the dates re-runs setSearchButtonState through the document
		// listener.
		TextListener textListener = new TextListener();
		copyLabelTxtFld.getDocument().addDocumentListener(textListener);
		startDateTxtFld.getDocument().addDocumentListener(textListener);
		stopDateTxtFld.getDocument().addDocumentListener(textListener);
		
		// create row deletion action
		delRowBtn.addActionListener(new DelRowListener());

		// Registers the label field with the RFID manager singleton and starts it.
		RFIDManager.getInstance().addTextField(copyLabelTxtFld).start();
	}

	/**
	 * Loads every visible string through getString. Header entries are placed by the HIT_COL
	 * constants, so the array order matches the model columns.
	 */
	public void initTexts()
	{
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		clearButton.setText(getString("btn_clear"));
		copyInfoBtn.setText(getString("btn_copy_open"));
		searchBtn.setText(getString("btn_search2"));

		copyLabelLbl.setText(getString("txt_label_no"));
		dateLbl.setText(getString("txt_date"));
		cirkUnitLbl.setText(getString("lbl_loan_unit"));

		gettingBorrInfoStr = getString("txt_searching_borr");
		saveBeforeClose = getString("txt_unsaved_items");
		noHitStr = getString("txt_empty_hit_list");


		hitTableHeaders = new String[HIT_LIST_NO_OF_COL];
		hitTableHeaders[HIT_COL_CI_BORR_NAME] = getString("head_borrower");
		hitTableHeaders[HIT_COL_MAIN_ENTRY] = getString("head_main_entry");
		hitTableHeaders[HIT_COL_LABEL] = getString("head_lbl_no");
		hitTableHeaders[HIT_COL_RETURN_DATETIME] = getString("head_return_date");
		hitTableHeaders[HIT_COL_BOOKING_SIGNAL] = getString("db_ca_copy_type_code_5"); 
		hitTableHeaders[HIT_COL_ILL] = getString("head_ill"); 
		hitTableHeaders[HIT_COL_LOCATION_INFO] = getString("head_department");
		
		
		
		// header tooltips for the boolean columns
		hitTableHeadersTooltip=new String[HIT_LIST_NO_OF_COL];
		// Only the two tick columns get header tooltips; every other entry stays null.
		hitTableHeadersTooltip[HIT_COL_BOOKING_SIGNAL]=getString("head_requested"); 
		hitTableHeadersTooltip[HIT_COL_ILL]=getString("head_ill2");
		
	}
	
	/**
	 * Wraps the model in a BookitJTable, sets up renderers and widths, and enables buttons from
	 * the current selection.
	 */
	private BookitJTable<Integer, OpReturnLoanCon> createHitTable(OrderedTableModel<Integer, OpReturnLoanCon> model) {
		BookitJTable<Integer, OpReturnLoanCon> table = new BookitJTable<Integer, OpReturnLoanCon>(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();

				if ((propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) || (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")))
				{
					// Reads the hitTable field rather than the local variable; the field is
					// assigned before any table event can arrive.
					int length = hitTable.getSelectedRows().length;

					// The borrower button needs exactly one row: with one row selected and no
					// restriction it is enabled, while three rows enable only the copy button.
					if ((length == 1) && (!isRestrictedBibool))
						borrowerInfoBtn.setEnabled(true);
					else
						borrowerInfoBtn.setEnabled(false);

					if (length >= 1)
						copyInfoBtn.setEnabled(true);
					else
						copyInfoBtn.setEnabled(false);

					// The delete button depends only on the two restriction flags, not on how many
					// rows are selected.
					if ((!isRestrictedRembool)&&(!isRestrictedModbool))
						delRowBtn.setEnabled(true);
					else
						delRowBtn.setEnabled(false);
				}
			}
		});

		// ImageIcons shall be centered in its columns.
		table.setDefaultRenderer(ImageIcon.class, new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			{
				setVerticalAlignment( JLabel.CENTER );
				setHorizontalAlignment( JLabel.CENTER );
			}

			// Casts the cell value to ImageIcon and clears the text, so the centered icon is the
			// only content.
			public void setValue(Object value)
			{
				// value is expected to be of type ImageIcon
				ImageIcon selected = (ImageIcon) value;
				setIcon(selected);
				setText("");
			}
		});

		// The widths are given in column order, one for each of the seven HIT_COL columns.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{103,270,85,80,20,20,166}));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		
		// Columns 4 and 5 are HIT_COL_BOOKING_SIGNAL and HIT_COL_ILL, which getValueAt returns as
		// booleans; they are drawn as ticks.
		table.getColumnModel().getColumn(4).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer(new BooleanTickTableCellRenderer());

		return table;
	}

	private OrderedTableModel<Integer, OpReturnLoanCon> createHitTableModel() {
		// Starts from an empty OrderedTable; searchBtn_Action later replaces the data with
		// setData.
		return new OrderedTableModel<Integer, OpReturnLoanCon>(new OrderedTable<Integer, OpReturnLoanCon>(), hitTableHeaders){
			private static final long serialVersionUID = 1L;

			// Maps one OpReturnLoanCon to a cell by column constant; a missing row or an unknown
			// column gives null.
			public Object getValueAt(int rowIndex, int columnIndex) {

				OpReturnLoanCon transData = getAt(rowIndex);

				if (transData == null)
					return null;

				switch (columnIndex) {

				case HIT_COL_CI_BORR_NAME:
					return transData.ciBorrNameStr;

				case HIT_COL_MAIN_ENTRY:
					return	transData.mainEntryStr;

				case HIT_COL_LABEL:
					return transData.copyLabelStr;

				case HIT_COL_RETURN_DATETIME:
					// A null return date gives an empty cell instead of being passed to
					// Validate.formatDate.
					return transData.returnDate == null ? null : Validate.formatDate(transData.returnDate);
				
				case HIT_COL_BOOKING_SIGNAL:
					 // Tick only when a booking signal string is present: null or "" gives false,
					 // and any non-empty text gives true.
					 return transData.bookingSignalStr!= null && transData.bookingSignalStr.length() > 0;
					
				case HIT_COL_ILL:
					return transData.illboolean;
					
				case HIT_COL_LOCATION_INFO:
					return transData.locationInfoStr;
	
				default:
					return null;
				} // switch
			} // getValuAt()

			// No cell tooltip for the two tick columns; every other column uses the superclass
			// text.
			public String getTooltipText(int rowIndex, int colIndex) {
				if(colIndex == HIT_COL_BOOKING_SIGNAL || colIndex == HIT_COL_ILL) {
					return null;
				}
				else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}
			
			// Returns null for every column except the two tick columns.
			public String getHeadToolTipText(int col)
			{
				return hitTableHeadersTooltip[col];
			}
		};
	}
	
	/**
	 * Runs once per frame, unlike initBTJ.
	 */
	private void initBTJOnce()
	{
		isRestrictedModbool = isRestricted("mod");
		isRestrictedRembool = isRestricted("rem");
		isRestrictedBibool  = isRestricted("bi");

		// Each of these buttons is enabled later by setSearchButtonState, by the table selection
		// listener, or, for Save, by a delete.
		saveBtn.setEnabled(false);
		searchBtn.setEnabled(false);
		copyInfoBtn.setEnabled(false);
		borrowerInfoBtn.setEnabled(false);
		delRowBtn.setEnabled(false);

		// Hands OK, Cancel and the borrower button to the base frame.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setBorrowerBtn(borrowerInfoBtn);
	}

	/**
	 * Creates the frame's own DBConn, then builds the loan unit and return record helpers on it
	 * before the branch combo is filled.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();

		dbConn = new DBConn(this);
		ciUnit = new CiUnit(dbConn);
		opReturnLoan = new OpReturnLoan(dbConn);
		branchOrdTab = GlobalInfo.getAllBranchForOrg();

		fillBranchChoice();
		// Cross-links the two date fields so each knows its partner.
		startDateTxtFld.setToDateField(stopDateTxtFld);
		stopDateTxtFld.setFromDateField(startDateTxtFld);
	}

	/**
	 * Save being enabled means uncommitted deletions exist. YES commits, and a failed commit keeps
	 * the frame open; CANCEL keeps it open; any other answer lets it close without committing
	 * here.
	 */
	public boolean canClose()
	{
		if (saveBtn.isEnabled())
		{
			int answer = displayWarningDlg(saveBeforeClose);
			if (answer == JOptionPane.YES_OPTION)
			{
				try
				{
					dbConn.commit();
				}
				catch (SQLException e )
				{
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Called when a child frame closes. The matching reference is cleared so the next button press
	 * creates a fresh frame.
	 */
	public void killChild(Object child)
	{
		super.killChild(child);
		// If 'this' is calling, no other process should be performed
		if (child == this){
			return;
		}

		if (child instanceof BorrowerFrame)
		{
			borrowerFrame = null;
		}

		if (child instanceof CopyInfoFrame){
			copyInfoFrame = null;
		}

		// Restores the cursor and brings this frame forward after the child closes.
		setDefaultCursor();
		toFront();
	}

	public Component getDefaultFocusComponent()
	{
		return copyLabelTxtFld;
	}

	/**
	 * Puts the no-choice entry at index 0 of both combos. The loan unit combo stays disabled until
	 * a branch is picked, because its units depend on the branch.
	 */
	private void fillBranchChoice()
	{
		branchChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		
		loanUnitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		loanUnitChoice.setSelectedIndex(0);
		loanUnitChoice.setEnabled(false);

		Iterator<String> it = branchOrdTab.getValues();
		while (it.hasNext())
		{
			branchChoice.addItem(it.next());
		}
	}

	/**
	 * A null branch id does nothing. getAllForOrg runs before removeAllItems, so if it throws, the
	 * previous loan units stay and only the cursor is restored.
	 */
	void fillLoanUnitChoice(Integer barnchIdInt)
	{
		if (barnchIdInt != null)
		{
			setWaitCursor();
			try
			{
				loanUnitOrdTab = ciUnit.getAllForOrg(barnchIdInt);
				loanUnitChoice.removeAllItems();
				loanUnitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				loanUnitChoice.setSelectedIndex(0);

				Iterator<String> it = loanUnitOrdTab.getValues();
				while (it.hasNext())
				{
					loanUnitChoice.addItem(it.next());
				}
				loanUnitChoice.setEnabled(true);
				setDefaultCursor();
			}
			catch (SQLException sqle)
			{
				setDefaultCursor();
				displayExceptionDlg(sqle);
			}
		}
	}

	/**
	 * Resetting the branch fires BranchChoiceItemListener, and clearing the text fires
	 * TextListener; together they disable the loan unit combo and Search. Save is not touched, so
	 * pending deletions stay uncommitted.
	 */
	private void clearValues()
	{
		branchChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		loanUnitChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		copyLabelTxtFld.setText("");
		startDateTxtFld.setText("");
		stopDateTxtFld.setText("");

		hitTableModel.clear();
	}

	/**
	 * OK first commits, then closes. After a successful commit Save is disabled, so canClose does
	 * not prompt; if the commit fails, Save stays enabled and canClose asks again.
	 */
	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cancelBtn){
				cancelBtn_Action();
			}
			else if (object == searchBtn){
				searchBtn_Action();
			}
			else if (object == borrowerInfoBtn){
				borrowerInfoBtn_Actionperformed();
			}
			else if(object == copyInfoBtn){
				copyInfoBtn_Actionperformed();
			}
			else if (object == saveBtn){
				saveBtn_Action();
			}
			else if (object == clearButton){
				clearButtonAction();
			}
			else if (object == okBtn) {
				saveBtn_Action();
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Uses the lowest selected row; the button is enabled only when exactly one row is selected.
	 */
	void borrowerInfoBtn_Actionperformed()
	{
		int row = hitTable.getSelectedRow();
		if (row >= 0){
			int borrId = 0;
			try {
				borrId = hitTable.getAt(row).ciBorrIdInt;
				createBorrowerFrame(borrId);
			}
			catch (NumberFormatException e) {
				displayErrorDlg(e.getMessage());
			}
		}
	}

	/**
	 * One selected row opens a single copy record; several rows go into one CopyInfoFrame as label
	 * and id pairs; no selection does nothing.
	 */
	void copyInfoBtn_Actionperformed()
	{
		int rows[] = hitTable.getSelectedRows();
		if (rows.length == 1){
			try	{
				String copy = hitTable.getAt(rows[0]).caCopyIdInt.toString();
				String label = hitTable.getAt(rows[0]).copyLabelStr;
				createCopyInfoFrame(copy, label);
			}
			catch (NumberFormatException e){
				displayErrorDlg(e.getMessage());
			}
		}
		else
			if(rows.length > 1){
				setWaitCursor();
				try {
					copyInfoFrame = (CopyInfoFrame) createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");

					if (copyInfoFrame != null)
					{
						// Row i of items holds the label at 0 and the copy id at 1, in selection
						// order: selected rows {2,5} give items[0] from row 2 and items[1] from
						// row 5.
						String items[][] = new String[rows.length][2];
						for (int i = 0; i < rows.length; i++) {
							items[i][0] = hitTable.getAt(rows[i]).copyLabelStr;
							items[i][1] = hitTable.getAt(rows[i]).caCopyIdInt.toString();
						}

						copyInfoFrame.setCatRecords(items);
						copyInfoFrame.setVisible(true);
					}
					else
					{
						setDefaultCursor();
					}
				}
				catch (BTJCreateFrameException e) {}
			}
	}

	/**
	 * Save stays enabled when the commit fails, so a later close or search asks again.
	 */
	void saveBtn_Action()
	{
		try
		{
			dbConn.commit();
			saveBtn.setEnabled(false);
		}
		catch (SQLException e )
		{
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action()
	{
		setWaitCursor();
		if (canClose())
		{
			close();
		}
		setDefaultCursor();
	}

	void clearButtonAction()
	{
		clearValues();
	}

	/**
	 * Pending deletions must be settled before a new search. YES commits, NO rolls back, and any
	 * other answer cancels; a failed commit or rollback also stops the search.
	 */
	void searchBtn_Action()
	{
		if (saveBtn.isEnabled())
		{
			int ans = displayWarningDlg(saveBeforeClose);
			if (ans == JOptionPane.YES_OPTION){
				try {
					dbConn.commit();
					saveBtn.setEnabled(false);
				}
				catch (SQLException e ){
					displayExceptionDlg(e);
					return; // Don't start searching
				}
			}
			else	if (ans == JOptionPane.NO_OPTION){
					try {
						dbConn.rollback();
						saveBtn.setEnabled(false);
					}
					catch (SQLException e ){
						displayExceptionDlg(e);
						return; // Don't start searching
					}
				}
				else{
					return; // Cancel
				}
		}

		// Removes the default button so Enter no longer triggers a search until
		// setSearchButtonState enables it again.
		removeDefaultBtn();
		searchBtn.setEnabled(false);
		if(borrowerInfoBtn.isEnabled()){
			borrowerInfoBtn.setEnabled(false);
		}
		if(copyInfoBtn.isEnabled()){
			copyInfoBtn.setEnabled(false);
		}
		if(delRowBtn.isEnabled()){
			delRowBtn.setEnabled(false);
		}
		
		// Empties the table, and with it the selection, before new results arrive.
		if (hitTable.getNumberOfRows() > 0){
			hitTable.clear();
		}
		
		setWaitCursor();
		Integer id = null;

		// Index 0 is the no-choice entry and sends a null unit; index 3 sends the key at position
		// 2 of loanUnitOrdTab.
		int index = loanUnitChoice.getSelectedIndex();
		if (index > 0){
			id = loanUnitOrdTab.getKeyAt(index - 1);
		}

		try {
			// The label is trimmed here, as in the validity checks, so the query and the
			// validation see the same text.
			OrderedTable<Integer, OpReturnLoanCon> valueOrdTab = opReturnLoan.getAllOpacReturnLoan(
					id,
					copyLabelTxtFld.getText().trim(),
					startDateTxtFld.getDate(),
					stopDateTxtFld.getDate()
			);
			
			hitTableModel.setData(valueOrdTab);
			setDefaultCursor();
			
			if (hitTableModel.getRowCount() == 0){
				displayInfoDlg(noHitStr);
			}
			else{
				// Selecting and focusing the first row lets the user work through the hits with
				// the keyboard.
				hitTable.setRowSelectionInterval(0, 0);
				hitTable.requestFocusInWindow();
			}
			setSearchButtonState();
		}
		catch (SQLException e){
			setDefaultCursor();
			displayExceptionDlg(e);
		} 

		// Clears the status message whether or not the search succeeded.
		displayMsg(this, "");
	}

	/**
	 * The frame class is passed by name to createFrame. The window is shown only when setBorrId
	 * returns true; it opens on its first panel at this frame's top-left corner.
	 */
	public void createBorrowerFrame(int borrId)
	{
		setWaitCursor();
		displayMsg(this, gettingBorrInfoStr);
		try
		{
			borrowerFrame = (BorrowerFrame) 
			createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");

			if (borrowerFrame != null  && borrowerFrame.setBorrId(borrId))
			{
				borrowerFrame.setActivePnl(0);
				borrowerFrame.setLocation( getBounds().x, getBounds().y );
				borrowerFrame.setVisible( true );
				displayMsg(this, "");
			}
		}
		catch (BTJCreateFrameException e)
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		catch (ConnectionException ce)
		{
			setDefaultCursor();
			displayExceptionDlg(ce);
		}
		catch (SQLException sqle)
		{
			setDefaultCursor();
			displayExceptionDlg(sqle);
		}
	}

	/**
	 * Same pattern as createBorrowerFrame, but any other exception is reported through an error
	 * dialog with its message.
	 */
	public void createCopyInfoFrame(String copyid, String label)
	{
		setWaitCursor();
		displayMsg(this, gettingBorrInfoStr);
		try
		{
			copyInfoFrame = (CopyInfoFrame) 
			createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");

			if (copyInfoFrame != null)
			{
				copyInfoFrame.setCatRecord(label, copyid);
				copyInfoFrame.setLocation( getBounds().x, getBounds().y );
				copyInfoFrame.setVisible( true );
				displayMsg(this, "");
			}
		}
		catch (BTJCreateFrameException e)
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		catch (Exception ce)
		{
			setDefaultCursor();
			displayErrorDlg(ce.getMessage());
		}
	}

	private class BranchChoiceItemListener implements ItemListener
	{

		/**
		 * Index 0 disables the loan unit combo and resets it; any other index loads the units of
		 * the branch key at index - 1. Search becomes the Enter default only when it is enabled.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			int index = branchChoice.getSelectedIndex();
			if (index != 0)
			{
				Integer barnchIdInt = branchOrdTab.getKeyAt(index - 1);
				fillLoanUnitChoice(barnchIdInt);
			}
			else
			{
				loanUnitChoice.setEnabled(false);
				loanUnitChoice.setSelectedIndex(0);
			}
			if (setSearchButtonState())
			{
				setDefaultBtn(searchBtn);
			}
			else
			{
				removeDefaultBtn();
			}
		}
	}

	private class LoanUnitChoiceItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if (setSearchButtonState())
			{
				setDefaultBtn(searchBtn);
			}
			else
			{
				removeDefaultBtn();
			}
		}
	}

	private class TextListener implements DocumentListener
	{
		/**
		 * Each of the three document events runs this same check, so typing, deleting and
		 * attribute changes all update Search.
		 */
		public void insertUpdate(DocumentEvent e)
		{
			if (setSearchButtonState())
			{
				setDefaultBtn(searchBtn);
			}
			else
			{
				removeDefaultBtn();
			}
		}
		public void removeUpdate(DocumentEvent e)
		{
			insertUpdate(e);
		}
		public void changedUpdate(DocumentEvent e)
		{
			insertUpdate(e);
		}
	}

	/**
	 * Selects all text when an AWT TextField gains focus, and clears the selection only on a
	 * permanent focus loss.
	 */
	private class InputListener implements FocusListener
	{
		public void focusLost( FocusEvent event )
		{
			Object source = event.getSource();
			if (source instanceof TextField && !event.isTemporary())
			{
				((TextField)source).select(0,0);
			}
		}

		public void focusGained( FocusEvent event )
		{
			Object source = event.getSource();
			if (source instanceof TextField)
			{
				((TextField)source).selectAll();
			}
		}
	}

	private class DelRowListener implements ActionListener
	{
		/**
		 * With rows {1,3,4} selected, records are deleted for 4, then 3, then 1. A row whose
		 * delete throws SQLException stays in the table, and the loop moves on to the next row.
		 */
		public void actionPerformed( ActionEvent event )
		{
			delRowBtn.setEnabled(false);
			int[] rows = hitTable.getSelectedRows();

			// Rows are taken from the bottom up so the indices of the remaining ones stay valid.
			for (int i = rows.length - 1; i >= 0; i--) {
				int row = rows[i];
				try {
					opReturnLoan.delete(hitTable.getAt(row).opReturnLoanIdInt);
					hitTable.deleteRow(row);
				} catch (NumberFormatException e) {
					logger.error(e);
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}

			// Any rows still shown after the loop are removed from the view too, so a new search
			// is needed to see them.
			if (hitTable.getNumberOfRows() > 0)
				hitTable.clear();

			// Save is enabled after every delete action, so the changes count as pending until a
			// commit or rollback.
			saveBtn.setEnabled(true);
		}
	}

	/**
	 * An empty label passes. A label longer than GlobalParams.LABEL_LENGTH after trimming fails
	 * first; a shorter non-empty label must pass Validate.isValidLabel; after that each date field
	 * must report a valid date.
	 */
	private int checkValidInput()
	{
		int validvalue = STATUS_TRUE;
		if (copyLabelTxtFld.getText().trim().length() > GlobalParams.LABEL_LENGTH)
		{
			validvalue = STATUS_LONG_LABEL;
		}
		else if ((copyLabelTxtFld.getText().trim().length() > 0) && !Validate.isValidLabel(copyLabelTxtFld.getText().trim()))
		{
			validvalue = STATUS_INVALID_LABEL;
		}
		else if (!startDateTxtFld.isValidDate())
		{
			// invalid from date
			validvalue = STATUS_INVALID_FROM_DATE;
		}
		else if (!stopDateTxtFld.isValidDate())
		{
			// invalid to date
			validvalue = STATUS_INVALID_TO_DATE;
		}
		return validvalue;
	}

	boolean isValidInput()
	{
		return (checkValidInput() == STATUS_TRUE);
	}

	/**
	 * Search is enabled when the input is valid and either a real branch and a real loan unit are
	 * selected, or the trimmed label is not empty. The start-date case also needs both selections,
	 * so a date range alone never enables Search. Returns the new state so callers can set or
	 * remove the default button.
	 */
	private boolean setSearchButtonState()
	{
		/* The search button is enabled if the input is valid and one of the following conditions is fullfilled:
		 *
		 * - A branch and circulation unit are specified
		 * - The label number is specified
		 */
		if (!isValidInput())
		{
			searchBtn.setEnabled(false);
		}
		else if ((branchChoice.getSelectedItem() != null) && !branchChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE) && (loanUnitChoice.getSelectedItem() != null) && !loanUnitChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
		{
				searchBtn.setEnabled(true);
		}
		else if (copyLabelTxtFld.getText().trim().length() > 0)
		{
			searchBtn.setEnabled(true);
		}
		else if ((startDateTxtFld.getText().length() > 0) && (branchChoice.getSelectedItem() != null) && !branchChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE) && (loanUnitChoice.getSelectedItem() != null) && !loanUnitChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
		{
			searchBtn.setEnabled(true);
		}
		else
		{
			searchBtn.setEnabled(false);
		}
		return searchBtn.isEnabled();
	}
}
