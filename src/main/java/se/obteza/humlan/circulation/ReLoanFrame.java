package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiRenewal;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame used to renew loans of copies identified by label number.
 * Copies are renewed directly or collected in a list and passed to
 * the renewal decision frame (ReLoanDecFrame).
 */
public class ReLoanFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ReLoanFrame.class);

	private SPObj spObj;

	// Sub frames.
	private ReLoanDecFrame reLoanDecFrame = null;

	/* database classes */
	private CiRenewal ciRenewal = null;
	BorrReceiptCon borrReceiptCon = null;

	/* String */
	private String openingRenewalStr;
	private String noValidReLoanDate;
	private String noEmailStr;

	// Column indexes for copyTable
	private static final int COL_MAIN_ENTRY = 0;
	private static final int COL_LABEL_NO = 1;
	private static final int COL_COPY_ID = 2;

	// Column indexes for reLoanTable
	private static final int COL_RELOAN_BORROWER = 0;
	private static final int COL_RELOAN_MAIN_ENTRY = 1;
	private static final int COL_RELOAN_LABEL_NO = 2;
	private static final int COL_RELOAN_COPY_ID = 3;
	private static final int COL_RELOAN_PRINT_CON = 4;
	private static final int COL_RELOAN_BORR_ID = 5;

	// Fast buttons.
	JLabel copyLbl = new JLabel();
	JTextField copyTxtFld = new JTextField(13);
	JButton addCopyBtn = new DefaultActionButton();
	JButton reLoanBtn = new DefaultActionButton();

	// Lists.
	JLabel copyListLbl = new JLabel();
	JLabel reLoanListLbl = new JLabel();

	BookitJTable<Integer, CopyTableData> copyTable;

	OrderedTableModel<Integer, CopyTableData> copyTableModel;

	BookitJTable<Integer, ReLoanTableData> reLoanTable;

	OrderedTableModel<Integer, ReLoanTableData> reLoanTableModel;

	String[] copyTableHeaders;

	String[] reLoanTableHeaders;

	// Other command buttons.
	JButton remBtn = new DefaultActionButton();

	JButton remReLoanBtn = new DefaultActionButton();

	JButton receiptBtn = new DefaultActionButton();

	JButton reLoanDecBtn = new DefaultActionButton();

	JButton closeBtn = new DefaultActionButton();
	private JCheckBox receiptChkBox = new JCheckBox();
	private JCheckBox receiptOnEmailChkBox = new JCheckBox();
	private BookitJComboBox recTypeChoice = new BookitJComboBox();
	private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;
	private JLabel recTypeLbl = new JLabel();

	/**
	 * Constructs a new ReLoanFrame. Used to mark copies for prolongation.
	 * 
	 * @exception java.sql.SQLException  when a 
	 * database access error occurs
	 * @exception se.obteza.humlan.exceptions.ConnectionException  if connection could not be established
	 * @exception se.obteza.humlan.exceptions.BTJCreateFrameException 
	 *            when a window could not be opened
	 */
	public ReLoanFrame() throws SQLException, ConnectionException, BTJCreateFrameException {



		super();

		initBTJ();

		initBTJOnce();
		
		copyTableModel = createCopyTableModel();
		copyTable = createCopyTable(copyTableModel);
		
		reLoanTableModel = createReLoanTableModel();
		reLoanTable = createReLoanTable(reLoanTableModel);

		// Form frame grid layout.
		setLayout(new MigLayout("fill"));

		// The copy label, text field and two buttons share the first row.
		add(copyLbl,"spanx, split 4");
		
		add(copyTxtFld, "gapleft 10");
		
		add(addCopyBtn,"");
		
		add(reLoanBtn,"gapright, wrap");
		
		// At left.
		JPanel leftPanel = new JPanel(new MigLayout("fill, insets 0 0"));
		leftPanel.setBorder(BorderFactory.createTitledBorder(copyListLbl.getText()));
		leftPanel.add(new JScrollPane(copyTable),"width 400, height 150, grow, push, wrap");
		leftPanel.add(remBtn,"spanx, split 3, align left");
		leftPanel.add(reLoanDecBtn);
		add(leftPanel,"grow, push, align left");
		
		// At right.
		JPanel rightPanel = new JPanel(new MigLayout("fill, insets 0 0"));
		rightPanel.setBorder(BorderFactory.createTitledBorder(reLoanListLbl.getText()));
		rightPanel.add(new JScrollPane(reLoanTable),"width 500, height 150, grow, push, wrap");
		rightPanel.add(remReLoanBtn,"spanx, split 3, align right");
		rightPanel.add(receiptBtn);
		add(rightPanel,"grow, push, wrap");

		// Bottom

		JPanel buttonPanel = new JPanel(new MigLayout("fill, insets 0 0"));
		buttonPanel.add(receiptChkBox,"align left");
		buttonPanel.add(receiptOnEmailChkBox,"align left");
		buttonPanel.add(recTypeLbl,"gapleft 10");
		buttonPanel.add(recTypeChoice);
		add(buttonPanel);
		add(closeBtn, "align right, wrap");
		
		// Set up listeners.
		SymText lSymText = new SymText();

		copyTxtFld.getDocument().addDocumentListener(lSymText);

		SymAction lSymAction = new SymAction();

		addCopyBtn.addActionListener(lSymAction);
		reLoanBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		remReLoanBtn.addActionListener(lSymAction);
		receiptBtn.addActionListener(lSymAction);
		reLoanDecBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		receiptChkBox.addItemListener(lSymItem);
		receiptOnEmailChkBox.addItemListener(lSymItem);
		
		RfidInvoke rfidInvoke = new RfidInvoke() {

			@Override
			public void invoke() {
				addCopyBtn_Action();
				
			}
		};
		// RFID reads are put into copyTxtFld and each read runs addCopyBtn_Action, the same path
		// as the add button.
		RFIDManager.getInstance().setActionType(ActionTypeEnum.READ).
		setSelectionMode(SelectionModeEnum.MULTIPLE_MODE).addTextField(copyTxtFld, rfidInvoke).start();		

		pack();
	}

	/**
	 * Tag strings given in resource file.
	 */
	@Override
	public void initTexts() {

		// Get tags from language resource bundle.
		copyLbl.setText(getString("lbl_label_no"));
		addCopyBtn.setText(getString("btn_add_to_list"));
		reLoanBtn.setText(getString("btn_renew"));
		copyListLbl.setText(getString("lbl_copy_label_list"));
		reLoanListLbl.setText(getString("lbl_completed_renewals"));
		remBtn.setText(getString("btn_del"));
		remReLoanBtn.setText(getString("btn_del"));
		receiptBtn.setText(getString("txt_receipt"));
		reLoanDecBtn.setText(getString("btn_reloan_dec"));
		closeBtn.setText(getString("btn_close"));

		// Table headers.
		copyTableHeaders = new String[2];
		copyTableHeaders[0] = getString("head_authtitle");
		copyTableHeaders[1] = getString("txt_label_no");

		reLoanTableHeaders = new String[3];
		reLoanTableHeaders[0] = getString("head_borrower");
		reLoanTableHeaders[1] = getString("head_authtitle");
		reLoanTableHeaders[2] = getString("txt_label_no");

		openingRenewalStr = getString("txt_opening_renewal_frame");

		noValidReLoanDate = getString("txt_no_valid_re_loan_date");
		receiptChkBox.setText(getString("txt_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		recTypeLbl.setText(getString("lbl_receipt_type"));
		noEmailStr = getString("txt_has_no_email");
	}

	/** 
	 * Creates and initialises copyTable.
	 */
	private BookitJTable<Integer, CopyTableData> createCopyTable(
			OrderedTableModel<Integer, CopyTableData> model) {

		BookitJTable<Integer, CopyTableData> table = new BookitJTable<Integer, CopyTableData>(
				model);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName
								.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					copyMLst_itemStateChanged();
				}

			}
		});

		table.setPreferredColumnWidths(Arrays.asList(250, 150));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();

		return table;
	}

	/** 
	 * Creates a table model for copyTable
	 */
	private OrderedTableModel<Integer, CopyTableData> createCopyTableModel() {

		return new OrderedTableModel<Integer, CopyTableData>(
				new OrderedTable<Integer, CopyTableData>(), copyTableHeaders) {

			private static final long serialVersionUID = 1L;

			/* (non-Javadoc)
			 * @see se.obteza.humlan.components.tablemodel.OrderedTableModel#getValueAt(int, int)
			 */
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				CopyTableData transData = getAt(rowIndex);

				if (transData == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_MAIN_ENTRY:
					return transData.authorTitle;
				case COL_LABEL_NO:
					return transData.labelNo;
				case COL_COPY_ID:
					return transData.copyId;
				default:
					return null;
				}
			}
		};
	}

	/** 
	 * Creates and initialises reLoanTable.
	 */
	private BookitJTable<Integer, ReLoanTableData> createReLoanTable(
			OrderedTableModel<Integer, ReLoanTableData> model) {

		BookitJTable<Integer, ReLoanTableData> table = new BookitJTable<Integer, ReLoanTableData>(
				model);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName
								.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					reLoanMLst_itemStateChanged();
				}
			}
		});

		table.setPreferredColumnWidths(Arrays.asList(200, 250, 150));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();

		return table;
	}

	/** 
	   * Creates a table model for reLoanTable
	   */
	private OrderedTableModel<Integer, ReLoanTableData> createReLoanTableModel() {

		return new OrderedTableModel<Integer, ReLoanTableData>(
				new OrderedTable<Integer, ReLoanTableData>(), reLoanTableHeaders) {
			private static final long serialVersionUID = 1L;

			/* (non-Javadoc)
			 * @see se.obteza.humlan.components.tablemodel.OrderedTableModel#getValueAt(int, int)
			 */
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				ReLoanTableData transData = getAt(rowIndex);

				if (transData == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_RELOAN_BORROWER:
					return transData.borrower;
				case COL_RELOAN_MAIN_ENTRY:
					return transData.authorTitle;
				case COL_RELOAN_LABEL_NO:
					return transData.labelNo;
				case COL_RELOAN_COPY_ID:
					return transData.copyId;
				case COL_RELOAN_PRINT_CON:
					return transData.printTransCon;
				case COL_RELOAN_BORR_ID:
					return transData.borrowerId;
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Initiate the object only once.
	 */
	private void initBTJOnce() {
		// Set cancel button.
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	/**
	 * Sets up database objects and receipt options.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);
		ciRenewal = new CiRenewal(dbConn);

		recTypeChoice.removeAllItems();
		receiptChkBox.setEnabled(true);
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);
		
			try {
				this.recTypeOrdTab = GlobalInfo.getAllRenewalFormats();
				// With no renewal receipt formats the paper receipt box is disabled and the choice
				// holds only the missing-value entry.
				if (recTypeOrdTab.size() == 0) {
					recTypeChoice.addItem(null,
							GlobalParams.PARAM_MISSING_VALUE);
					this.receiptChkBox.setSelected(false);
					this.receiptChkBox.setEnabled(false);
					
				} else {
					SyGeFormCon syGeFormCon = null;
					for (Iterator<SyGeFormCon> it = this.recTypeOrdTab.getValues(); it
							.hasNext();) {
						syGeFormCon = it.next();
						recTypeChoice.addItem(
								syGeFormCon.formIdInt, syGeFormCon.textStr);
					}
				}
				
			} catch (SQLException e) {
				recTypeChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
				receiptChkBox.setSelected(false);
				receiptChkBox.setEnabled(false);
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
				
				displayExceptionDlg(e);
			}
			
			// A receipt box is preselected only when renewal receipts are enabled and its own
			// default is set.
			if(receiptChkBox.isEnabled())
				receiptChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);				
			
			if(receiptOnEmailChkBox.isEnabled())
				receiptOnEmailChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		    
		    recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
		    
		    // An unknown default receipt type is ignored and the choice keeps its current
		    // selection.
		    try {
	            recTypeChoice.setSelectedKey(GlobalParams.DEFAULT_REC_TYPE_RENEWAL);
	        } catch (Exception e) {}
		    clearAll();
	}

	/**
	 * Initiates the state of the frame.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		
		if (reLoanDecFrame != null) {
			reLoanDecFrame.reInitiate();
		}
	}

	/**
	 * Checks if current frame is possible to close.
	 * 
	 * @return Returns true if current frame can be closed,
	 *         false otherwise.
	 */
	@Override
	public boolean canClose() {
		// Close the renewal decision frame first, if it allows it.
		if (reLoanDecFrame != null && reLoanDecFrame.isVisible()) {
			if (!reLoanDecFrame.canClose()) {
				return false;
			} else {
				reLoanDecFrame.close();
			}
		}
		return true;
	}

	/**
	 * Kill child (which is receiving this message) identified by a parameter.
	 */
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		
		// When the decision frame is closed this frame is shown again with its renewal message and
		// reset, and the reference is dropped so the next opening creates a new frame.
		if (child instanceof ReLoanDecFrame) {
			setVisible(true);
			displayMsg(this, reLoanDecFrame.getRenewalMsg());
			clearAll();
			setDefaultCursor();
			copyTxtFld.requestFocusInWindow();
			reLoanDecFrame = null;
			toFront();
		}
	}

	/**
	 * Called when a child dialog is closed.
	 */
	@Override
	public void dlgCallback() {
		if (reLoanDecFrame != null) {
			reLoanDecFrame.close();
		}
		requestFocusInWindow();
		copyTxtFld.requestFocusInWindow();
		clearAll();
	}

	/**
	 * Returns reference to default focused component.
	 * In this case the copy label text field.
	 */
	@Override
	public Component getDefaultFocusComponent() {
		return copyTxtFld;
	}

	/**
	 * Clears the entire dialog's visual components to
	 * initial state.
	 */
	private void clearAll() {
		copyTxtFld.setText("");

		// The copy table does not exist yet when initBTJ runs from the constructor, so it is
		// checked before clearing.
		if (copyTable != null) {
			copyTable.clear();
		}

		addCopyBtn.setEnabled(false);
		reLoanBtn.setEnabled(false);
		remBtn.setEnabled(false);
		remReLoanBtn.setEnabled(false);
		receiptBtn.setEnabled(false);
		reLoanDecBtn.setEnabled(false);
		setDefaultBtn(closeBtn);
		copyTxtFld.requestFocusInWindow();
	}

	/**
	 * Listens to changes in the copy text field.
	 */
	private class SymText implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			copyTxtFld_TextValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			copyTxtFld_TextValueChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			copyTxtFld_TextValueChanged();
		}
	}

	/**
	 * Inner class to handle actions related to buttons.
	 * Different methods are used for different buttons.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == ReLoanFrame.this.addCopyBtn) {
				addCopyBtn_Action();
			} else if (object == ReLoanFrame.this.reLoanBtn) {
				reLoanBtn_Action();
			} else if (object == ReLoanFrame.this.remBtn) {
				remBtn_Action();
			} else if (object == ReLoanFrame.this.remReLoanBtn) {
				remReLoanBtn_Action();
			} else if (object == ReLoanFrame.this.receiptBtn) {
				receiptBtn_Action();
			} else if (object == ReLoanFrame.this.reLoanDecBtn) {
				reLoanDecBtn_Action();
			} else if (object == ReLoanFrame.this.closeBtn) {
				closeBtn_Action();
			}
		}
	}

	/**
	 * Inner class to handle actions related to item change events.
	 * A method is called as result of different checkBox change events.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == receiptChkBox || object == receiptOnEmailChkBox) {
				receiptChkBox_ItemStateChanged();
			}
		}
	}

	/** 
	 * The choice for print type is only possible to change when
	 * receiptChkBox or receiptOnEmailChkBox is selected.
	 */
	private void receiptChkBox_ItemStateChanged() {
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
	}

	/**
	 * Check prescence of input value in copyTxtFld and enables/disables
	 * addCopyBtn and reLoanBtn. When text is entered the reLoanBtn is
	 * set as default button. When copyTxtFld is cleared the default button
	 * is set to receiptBtn, reLoanDecBtn or closeBtn.
	 */
	void copyTxtFld_TextValueChanged() {
		if (copyTxtFld.getText().trim().length() > 0) {
			// Buttons change only on the switch between empty and non-empty text, so typing
			// further characters keeps the chosen default button.
			if (!addCopyBtn.isEnabled()) {
				addCopyBtn.setEnabled(true);
				reLoanBtn.setEnabled(true);
				setDefaultBtn(reLoanBtn);
			}
		} else {
			if (addCopyBtn.isEnabled()) {
				addCopyBtn.setEnabled(false);
				reLoanBtn.setEnabled(false);
				// With an empty field the default is receipt if renewals are listed, else the
				// decision frame if copies are listed, else close.
				if (reLoanTable.getNumberOfRows() > 0) {
					setDefaultBtn(receiptBtn);
				} else {
					if (copyTable.getNumberOfRows() > 0) {
						setDefaultBtn(reLoanDecBtn);
					} else {
						setDefaultBtn(closeBtn);
					}
				}
			}
		}
	}

	/** 
	 * Check validity of input value in copyTxtFld with label
	 * number and writes the copy to copyTable.
	 * On success the input line is emptied. On failure the
	 * focus is returned to the text field and the text in the
	 * text field is selected.
	 */
	void addCopyBtn_Action() {

		copyTxtFld.requestFocusInWindow();

		setWaitCursor();

		String copyLabelStr = copyTxtFld.getText().trim();
		boolean rfidResult = false;
		try {

			spObj = new SPObj("pkg_ci_renewal.check_renewal");
			spObj.setIn(copyLabelStr.trim());
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setOutStr("title", true);
			spObj.setOutint("copyId");

			dbConn.exesp(spObj);

			int nofRows = copyTable.getNumberOfRows();

			CopyTableData copyTableData = new CopyTableData();
			copyTableData.authorTitle = spObj.getStr("title");
			// Stores the label as typed apart from trimming, not as the database returns it.
			copyTableData.labelNo = copyLabelStr;// Just as it is from
			// textfield
			copyTableData.copyId = spObj.getInt("copyId");

			// Rows are appended at the end, so the row index equals the row count before adding.
			copyTable.addRow(nofRows, copyTableData);

			try {
				copyTable.changeSelection(nofRows, 0);
			} catch (Exception e) {
				logger.debug(e);
			}

			copyTxtFld.setText("");/* Empty row in text field */
			if (!reLoanDecBtn.isEnabled()) {
				reLoanDecBtn.setEnabled(true);
			}
			setDefaultCursor();
			
			rfidResult = true;

		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);

			copyTxtFld.requestFocusInWindow();
			copyTxtFld.selectAll();
			return;
		}finally{
			// RFID is always told the outcome, including when the lookup fails and the method
			// returns early.
			RFIDManager.getInstance().performAction(this, rfidResult);
		}
	}

	/**
	 * Looks up the copy with the given label number and returns the
	 * borrower id and loan id of its first marked renewal, or nulls
	 * if none is found.
	 */
	private Pair getLoanIdStringForItem(String copies)
			throws SQLException {
		Integer borrIdInt = null;
		Integer loanIdInt = null;
		Pair<Integer, Integer> pair = null;

		/* Get information about copy */
		spObj = new SPObj("pkg_ci_renewal.check_renewal");
		spObj.setIn(copies.trim());// copyLabelStr parameter in.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setOutStr("title", true);// title parameter out.
		spObj.setOutint("copyId");// copyId parameter out.

		dbConn.exesp(spObj);
		Integer copyId = spObj.getInt("copyId");

		if (copyId != null) {
			ArrayList<Integer> copyIdList = new ArrayList<Integer>();
			copyIdList.add(copyId);
			/* Get tentative prolongation interval */
			Vector<CiRenewalCon> tempVec = ciRenewal
					.getMarkedRenewalInfo(
							GlobalInfo.getAcctOrgId(), copyIdList);

			CiRenewalCon tempCon = null;
			Iterator<CiRenewalCon> it = tempVec.iterator();
			if (it.hasNext()) {
				tempCon = it.next();

				borrIdInt = tempCon.borrIdInt;
				loanIdInt = tempCon.loanIdInt;
			}
		}

		pair = new Pair<Integer, Integer>(borrIdInt, loanIdInt);
		return pair;
	}

	public class Pair<T, U> {
		public final T t;
		public final U u;

		public Pair(T t, U u) {
			this.t = t;
			this.u = u;
		}

		public T first() {
			return this.t;
		}

		public U second() {
			return this.u;
		}
	}

	/**
	 * Creation of sub frame reloanDecFrame, or reinitiation of the
	 * given frame if it already exists and reInit is set.
	 */
	ReLoanDecFrame createOrReuseFrame(ReLoanDecFrame frame, boolean reInit) {

		// The frame is created only when absent; an existing frame is reinitiated only when reInit
		// is set. On a creation failure null is returned.
		if (frame == null) {
			try {
				frame = (ReLoanDecFrame) createFrame(
						this,
						"se.obteza.humlan.circulation.ReLoanDecFrame.class");

			} catch (BTJCreateFrameException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}

		} else if (reInit) {
			frame.reInitiate();
		}

		return frame;
	}

	/**
	 * Renews the loan of the copy given in copyTxtFld and adds it to
	 * reLoanTable. If the copy could not be renewed it is added to
	 * copyTable instead and the user is informed.
	 */
	private void reLoanBtn_Action() {
		Integer borrIdInt = null, loanId = null;
		borrReceiptCon = null;
		String borrName = "";
		CiRenewal ciRenewal = new CiRenewal(dbConn);
		Vector<PrintTransCon> tPrintVec = new Vector<PrintTransCon>();
		Borrower borrower = new Borrower(dbConn);

		StringBuilder notOKStrBuf = new StringBuilder();

		setWaitCursor();

		String copyLabelStr = copyTxtFld.getText().trim();

		try {
			Pair<Integer, Integer> tmpPair = getLoanIdStringForItem(copyLabelStr);
			borrIdInt = tmpPair.first();
			if (tmpPair.second() != null) {
				loanId = tmpPair.second();
			} else {
				loanId = null;
			}

			try {
				borrReceiptCon = borrower.getPrintInfoForBorr(borrIdInt,
						GlobalInfo.getAcctOrgId());
				borrName = borrReceiptCon.getName();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		} catch (Exception e) {
			logger.debug(e);
		}
		// A renewal is attempted only when the label maps to a copy with a marked renewal;
		// otherwise the label itself goes to the not-renewed text and the copy is added to
		// copyTable below.
		if (loanId != null && borrIdInt != null) {
			// add data to the vector
			Calendar today = GregorianCalendar.getInstance();
			// Sets today to the end of the day; the value is not read afterwards in this method.
			today.set(Calendar.HOUR_OF_DAY, 23);
			today.set(Calendar.MINUTE, 59);
			today.set(Calendar.SECOND, 59);
			today.set(Calendar.MILLISECOND, 99);

			Calendar reloanDate = GregorianCalendar.getInstance();
			int copiesToRenew = 0;
			ArrayList<Integer> loanIdList = new ArrayList<Integer>();
			ArrayList<String> dateList = new ArrayList<String>();
			ArrayList<Integer> illRenewalRegMarkList = new ArrayList<Integer>();
			ArrayList<Integer> openLoanTimeList = new ArrayList<Integer>();

			List<CiRenewalCon> copyVec;
			try {
				ArrayList<Integer> tmpLoanIdList = new ArrayList<Integer>();
				tmpLoanIdList.add(loanId);
				copyVec = ciRenewal.getAllRenewalInfo(
						GlobalInfo.getAcctOrgId(), borrIdInt,
						tmpLoanIdList);
			} catch (SQLException e) {
				displayMsg(this, "");
				setDefaultCursor();
				displayExceptionDlg(e);
				copyVec = null;
			}

			if (copyVec != null && copyVec.size() > 0) {
				CiRenewalCon tempCon = copyVec.get(0);
				// nya förfalldatum från vilket omlåning bör ske
				reloanDate.clear();
				if (tempCon.otherDate != null) {
					reloanDate.setTime(tempCon.otherDate);
				} else if (tempCon.proposedDate != null) {
					reloanDate.setTime(tempCon.proposedDate);
				} else {
					displayInfoDlg(noValidReLoanDate);
					setDefaultCursor();
					this.requestFocus();
					return;
				}

				// A renewalint of 0 means this loan cannot be renewed; its loan id is recorded as
				// not renewed with ';' separators.
				if (tempCon.renewalint == 0) {
					// fel har uppstått
					notOKStrBuf.append(";");
					notOKStrBuf.append(tempCon.loanIdInt.toString());
					notOKStrBuf.append(";");
				} else {
					copiesToRenew++;
					/* print */
					PrintTransCon printTransCon = new PrintTransCon();
					printTransCon.mainEntryStr = tempCon.titleStr;
					printTransCon.copyLabelStr = tempCon.copyLabelStr;
					printTransCon.borrIdInt = borrIdInt;
					printTransCon.loanIdStr = tempCon.loanIdInt.toString();
					// nya förfallodatum
					if (tempCon.otherDate != null) {
						printTransCon.dueDateStr = Validate
								.formatDueDate(tempCon.otherDate);
					} else {
						printTransCon.dueDateStr = Validate
								.formatDueDate(tempCon.proposedDate);
					}
					if (tempCon.isNewOpenLoanTime) {
						// A new open loan time is shown by putting the due date in parentheses on
						// the receipt.
						printTransCon.dueDateStr = ReLoanDecFrame
								.addParenthesis(printTransCon.dueDateStr);
					}
					tPrintVec.addElement(printTransCon);

					loanIdList.add(tempCon.loanIdInt);

					if (tempCon.illCopybool) {
						if (tempCon.illCopyRenewalbool)
							illRenewalRegMarkList.add(1);
						else
							illRenewalRegMarkList.add(0);
					} else
						illRenewalRegMarkList.add(1); /*
														 * ej giltig om exemplaret
														 * inte är lånat via IL
														 */

					if (tempCon.otherDate != null) {
						dateList.add(Validate
								.formatFixedDateTime(tempCon.otherDate));
					} else {
						dateList.add(Validate
								.formatFixedDateTime(tempCon.proposedDate));
					}
					if (tempCon.isNewOpenLoanTime) {
						openLoanTimeList.add(1);
					} else {
						openLoanTimeList.add(0);
					}

				}
			}

			try {
				if (copiesToRenew > 0) {
					Integer[] errLoanId = ciRenewal
							.createLoanRenewal(loanIdList, dateList,
									illRenewalRegMarkList, openLoanTimeList);
					// An empty or null error list means every loan was renewed, so the row is
					// added to reLoanTable with the title and copy id still held in spObj from
					// getLoanIdStringForItem.
					if (errLoanId == null || errLoanId.length == 0
							|| tPrintVec == null) {
						int nofRows = reLoanTable.getNumberOfRows();

						ReLoanTableData reLoanTableData = new ReLoanTableData();
						reLoanTableData.borrower = borrName;
						reLoanTableData.authorTitle = spObj
								.getStr("title");
						reLoanTableData.labelNo = copyLabelStr;// Just
						// as it
						// is from
						// text
						// field.
						reLoanTableData.copyId = spObj.getInt("copyId");
						reLoanTableData.printTransCon = tPrintVec
								.firstElement();
						reLoanTableData.borrowerId = borrIdInt;

						reLoanTable.addRow(nofRows, reLoanTableData);

					} else {
						// at least one copy was not ok
						copiesToRenew = PrintLabel
								.removeLabelsFromPrintVec(errLoanId,
										tPrintVec, copiesToRenew);
						// Makes the error text start with ';' so every id is wrapped as ";id;".
						if (notOKStrBuf.length() == 0) {
							notOKStrBuf.append(";");
						}
						for (Integer id : errLoanId) {
							notOKStrBuf.append(id.toString());
							notOKStrBuf.append(";");
						}
					}
				}

				borrower.setBorrLatestInfo(borrIdInt);

			} catch (SQLException e) {
				displayMsg(this, "");
				setDefaultCursor();
				displayExceptionDlg(e);
			}

		} else {
			// fel, label no existerar ej
			notOKStrBuf.append(copyLabelStr);
		}

		// On any failure the copy is put in copyTable through addCopyBtn_Action, which reads the
		// still unchanged text field, so it can be handled in the renewal decision frame.
		if (notOKStrBuf.length() > 0) {
			addCopyBtn_Action();
			displayInfoDlg(this.getString("txt_copy_not_renewed"));
		} else {
			copyTxtFld.setText("");
		}

		setDefaultCursor();
	}

	/**
	 * Prints receipts for the selected renewals (or all if none is
	 * selected), one receipt per borrower, and then removes them from
	 * reLoanTable.
	 */
	private void receiptBtn_Action() {
		Vector<PrintTransCon> tPrintVec = new Vector<PrintTransCon>();
		PrintTransCon printTransCon;
		int[] selectedArr = null;

		if (reLoanTable.getSelectedRowCount() > 0) {
			selectedArr = reLoanTable.getSelectedRows();
		} else {
			selectedArr = reLoanTable.getAllRows();
		}

		int size = selectedArr.length;
		// Groups receipts by borrower: each pass takes the first remaining row's borrower,
		// collects every row for that borrower and marks those entries -1, then removeFromArr
		// drops them. Example: rows for borrowers 7,9,7 print {7,7} first, then {9}, so the loop
		// runs twice.
		while (size > 0) {
			Integer borrId = 0;
			tPrintVec.clear();
			for (int i = 0; i < size; i++) {
				ReLoanTableData selectedReLoan = reLoanTableModel
						.getAt(selectedArr[i]);
				// 0 means "no borrower picked yet in this pass"; a real borrower id of 0 would let
				// the next row's borrower take over the group.
				if (borrId == 0) {
					borrId = selectedReLoan.borrowerId;
				}
				if (borrId.equals(selectedReLoan.borrowerId)) {
					printTransCon = selectedReLoan.printTransCon;
					tPrintVec.add(printTransCon);
					selectedArr[i] = -1;
				}
			}
			boolean printOnEmail = receiptOnEmailChkBox.isSelected();
			if (printOnEmail) {
				Borrower borrower = new Borrower(dbConn);
				OrderedTable<Integer, BorrEmailCon> borrEmailOrdTab = new OrderedTable<Integer, BorrEmailCon>();
				try {
					borrEmailOrdTab = borrower.getBorrEmail(borrId, GlobalInfo.getAcctOrgId());
				} catch (SQLException e) {
					displayExceptionDlg(e);
					printOnEmail = false;
				}
				if (borrEmailOrdTab == null || borrEmailOrdTab.isEmpty()) {
					printOnEmail = false;
				}
				if (!printOnEmail)
					this.displayInfoDlg(this.noEmailStr);
			}
			if (receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected()) {
				try {
					// A new decision frame is created only to print this borrower's receipt and is
					// dropped right after.
					reLoanDecFrame = new ReLoanDecFrame();
					// Email receipts go out only if the borrower has an email address; otherwise
					// the user is told and at most a paper receipt is printed.
					reLoanDecFrame.print_receipt_externally(borrId,
							tPrintVec, receiptChkBox.isSelected(), printOnEmail,
							recTypeChoice.getSelectedIndex());
					reLoanDecFrame = null;
				} catch (Exception e) {
					displayExceptionDlg(e);
				}
			}
			// Every pass marks at least the first remaining entry, so the array shrinks and the
			// loop ends.
			selectedArr = removeFromArr(selectedArr);
			size = selectedArr.length;
		}
		// With no selection after printing, remReLoanBtn_Action removes all rows; with a selection
		// only the selected ones, which are exactly the rows just printed.
		remReLoanBtn_Action();
	}

	/**
	 * Returns a copy of the array without the entries marked with -1.
	 */
	private int[] removeFromArr(int[] inArr) {
		// Example: {2,-1,5,-1} gives {2,5}; an array of only -1 gives an empty array, which ends
		// the receipt loop.
		int[] tmpArr = new int[inArr.length];
		Integer cnt = 0;
		for (int i : inArr) {
			if (i != -1) {
				tmpArr[cnt++] = i;
			}
		}
		int[] outArr = new int[cnt];
		System.arraycopy(tmpArr, 0, outArr, 0, cnt);
		return outArr;
	}

	/**
	 * Delete the selections made in copyLst.
	 * When selection is successful the next entry in the copyLst is automatically
	 * chosen if the deleted copy was last the bottom position is selected.
	 */
	void remBtn_Action() {
		setWaitCursor();
		int row = copyTable.getSelectedRow();
		int nofRows = copyTable.getNumberOfRows();
		int rowToSelect = row;

		copyTable.deleteRow(row);

		// When the last row is removed the one above it is selected; with a single row left
		// nothing is selected and the buttons are disabled instead.
		if (row == nofRows - 1) { /* if selected row is last row */
			rowToSelect = row - 1;
		}

		if (nofRows <= 1) {
			remBtn.setEnabled(false);
			reLoanDecBtn.setEnabled(false);

			if (!(getDefaultBtn() == addCopyBtn
					|| getDefaultBtn() == reLoanBtn || getDefaultBtn() == receiptBtn)) {
				setDefaultBtn(closeBtn);
			}

		} else {
			/*
			 * Select the row.
			 */
			try {
				copyTable.changeSelection(rowToSelect, rowToSelect);
			} catch (Exception e) {
				logger.debug(e);
			}
		}

		setDefaultCursor();
	}

	/** 
	 * Deletes the selections made in reLoanLst (or all rows if none is
	 * selected).
	 * When deletion is successful a remaining entity in the reLoanLst is
	 * automatically selected.
	 */
	void remReLoanBtn_Action() {
		setWaitCursor();
		int row = reLoanTable.getSelectedRow();

		int rowToSelect = row;

		int[] selectedArr = null;

		if (reLoanTable.getSelectedRowCount() > 0) {
			selectedArr = reLoanTable.getSelectedRows();
		} else {
			selectedArr = reLoanTable.getAllRows();
		}

		int size = selectedArr.length;
		if (size > 0) {
			// Deletes from the highest selected index down, assuming ascending indexes, so earlier
			// deletions do not shift rows still to be deleted.
			for (int i = size - 1; i >= 0; i--)
				reLoanTable.deleteRow(selectedArr[i]);

			int nofRows = reLoanTable.getNumberOfRows();

			// Moves the selection back when the previously selected index now lies past the end of
			// the shrunk table.
			while (rowToSelect >= nofRows) {/* if selected has no entity */
				rowToSelect--;
			}

			if (nofRows < 1) {
				remReLoanBtn.setEnabled(false);
				receiptBtn.setEnabled(false);

				if (!(getDefaultBtn() == addCopyBtn
						|| getDefaultBtn() == reLoanBtn || getDefaultBtn() == reLoanDecBtn)) {
					setDefaultBtn(closeBtn);
				}

			} else {

				/*
				 * Select the row.
				 */
				try {
					reLoanTable.changeSelection(rowToSelect, rowToSelect);
				} catch (Exception e) {
					logger.debug(e);
				}
			}
		}

		setDefaultCursor();
	}

	/** 
	 * Opens sub frame reloanDecFrame (förlängningsbeslut) with all copies
	 * added in the copyLst. If sub frame already exists, it is reinitiated.
	 */
	void reLoanDecBtn_Action() {
		setWaitCursor();

		displayMsg(this, openingRenewalStr);

		ArrayList<Integer> copyList = new ArrayList<Integer>();
		int nofRows = copyTable.getNumberOfRows();
		// The decision frame receives the copy ids of all rows in copyTable, regardless of
		// selection.
		for (int i = 0; i < nofRows; i++) {
			copyList.add(copyTable.getAt(i).copyId);
		}

		try {
			reLoanDecFrame = createOrReuseFrame(reLoanDecFrame, true);
			try {
				// This frame is disabled while the decision frame is open; killChild shows it
				// again when the decision frame closes.
				setEnabled(false);

				reLoanDecFrame.setCopies(copyList);
				reLoanDecFrame.setLocation(getBounds().x, getBounds().y);
				reLoanDecFrame.setVisible(true);

			} catch (SQLException e) {
				displayErrorDlg(e.getMessage());
				logger.warn(e);
				reLoanDecFrame.close();
			}
		} catch (Exception e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
		displayMsg(this, "");
		copyLbl.requestFocusInWindow();
	}

	/**
	 * Close the frame.
	 */
	void closeBtn_Action() {
		if (canClose()) {
			close();
		}
	}

	/**
	 * Upon change of selection in copyMLst check ability to
	 * toggle remBtn.
	 */
	void copyMLst_itemStateChanged() {
		if (!remBtn.isEnabled()) {
			remBtn.setEnabled(true);
		}
	}

	/**
	 * checks validity to toggle available buttons and
	 * states.
	 */
	void reLoanMLst_itemStateChanged() {
		if (!remReLoanBtn.isEnabled()) {
			remReLoanBtn.setEnabled(true);
		}

		if (!receiptBtn.isEnabled()) {
			receiptBtn.setEnabled(true);
		}
	}

	/**
	 * Contains one data entry in copyTable.
	 */
	public class CopyTableData implements Cloneable {

		/** Author and title. */
		private String authorTitle;

		/** Associated label number. */
		private String labelNo;

		/** Associated copy id. */
		private Integer copyId;

		/** Creates a copy of this. */
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException ce) {
				/* Can't happen. */
				return this;
			}
		}
	}

	/**
	 * Contains one data entry in reLoanTable.
	 */
	public class ReLoanTableData implements Cloneable {

		/** Associated borrower name. */
		private String borrower;

		/** Author and title. */
		private String authorTitle;

		/** Associated label number. */
		private String labelNo;

		/** Associated copy id. */
		private Integer copyId;

		/** Associated print transaction container. */
		private PrintTransCon printTransCon;

		/** Associated borrower id. */
		private Integer borrowerId;

		/** Creates a copy of this. */
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException ce) {
				/* Can't happen. */
				return this;
			}
		}
	}

}
