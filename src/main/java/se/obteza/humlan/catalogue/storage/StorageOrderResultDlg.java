/*
 * Shows the single fee produced by a storage order in a one-row table, with its comment, and lets
 * the user settle it once by paying, deleting or postponing it. setData clones the given result
 * and fills the table. It enables the payment controls only when the amount is above zero. The pay
 * button asks CiDebt to pay or delete the debt, commits the parent frame's database connection and
 * then locks the payment controls, leaving only the close button enabled. The receipt check boxes
 * follow the chosen radio button and whether a borrower email is known; setBorrEmailStr stores the
 * email and re-selects the pay option so that those boxes are recomputed.
 */
package se.obteza.humlan.catalogue.storage;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrDebtGeneralCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * StorageOrderResultDlg displays the fee resulting from a storage order
 * and lets the user pay, delete or postpone it.
 */
public class StorageOrderResultDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Receipt data returned when the fee is paid
	 */
	private OrderedTable<Integer, Object> debtReceiptTab;
	private CiDebt ciDebt;
	private String borrEmailStr; // email of the borrower if any
	private JTextArea debtTextArea = new JTextArea("", 0, 0);
	private JPanel debtPanel = new JPanel();
	private JPanel chkBoxPnl = new JPanel();
	private ButtonGroup chkBoxGrp = new ButtonGroup();
	private JRadioButton payDebtRBtn = new JRadioButton();
	private JRadioButton delDebtRBtn = new JRadioButton();
	private JRadioButton payLaterDebtRBtn = new JRadioButton();
	private JCheckBox deptReceiptChkBox = new JCheckBox();
	private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();
	private JButton payBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	/**
	 * Column indices shared by the headers array and the model's getValueAt switch, so both must
	 * change together.
	 */
	private static final int COL_REMARK = 0;
    private static final int COL_AMOUNT = 1;
	private String title;
	/**
	 * Clone of the object passed to setData; the table, the comment text and the pay or delete
	 * calls all work on this copy.
	 */
	private BorrDebtGeneralCon initialResultData;
	private Integer borrId;
	private JPanel handler;
    BookitJTable<Integer, BorrDebtGeneralCon> sTable; // "the skin" of the table object.
    OrderedTableModel<Integer, BorrDebtGeneralCon> sTableModel; // "the flesh" of the table object.
    private String [] headers; // the headers of the columns

	public StorageOrderResultDlg(JFrame parent, boolean modal, String title) {
		super(parent, modal);
		this.title = title;
		// The headers hold blank placeholders so the model created on the next line has a header
		// array; initTexts later replaces them with localized text.
		headers = new String [2];
		headers[COL_REMARK] = " ";
		headers[COL_AMOUNT] = " ";
		sTableModel = createStorageOrderResultTableModel();
		sTable = createStorageOrderResultTable(sTableModel);
		setLayout(new MigLayout("fill"));
		JScrollPane sTableScrollPane = new JScrollPane(sTable);
		add(sTableScrollPane, "w min:400:max, h min:100:max, grow, push, wrap");
		add(debtTextArea, "wrap");
		chkBoxPnl.setLayout(new GridLayout(3, 0)); // 3 rows * any number of columns
		JPanel paymentPanel = new JPanel(new MigLayout("ins 0")); // No insets around the the paymentPanel
		paymentPanel.add(payDebtRBtn);
		paymentPanel.add(deptReceiptChkBox); // with paper receipt 
		paymentPanel.add(deptReceiptOnEmailChkBox); // with email receipt if any 
		chkBoxPnl.add(paymentPanel);
		chkBoxPnl.add(delDebtRBtn);
		chkBoxPnl.add(payLaterDebtRBtn);
		chkBoxGrp.add(payDebtRBtn);
		chkBoxGrp.add(delDebtRBtn);
		chkBoxGrp.add(payLaterDebtRBtn);
		// The selection is made before initBTJ attaches the item listeners, so no item event fires
		// here and the receipt boxes keep their initial state until a later selection change.
		payDebtRBtn.setSelected(true); // by default
		debtPanel.setLayout(new MigLayout());
		debtPanel.setBorder(BorderFactory.createTitledBorder(""));
		debtPanel.add(chkBoxPnl);
		debtPanel.add(payBtn);
		add(debtPanel, "split, alignx center");
		add(closeBtn, "alignx right, aligny bottom");
		initBTJ();
		pack();
	}

	@Override
	public void initBTJ() {
		initiate();
		// CiDebt is bound to the parent frame's connection, and payDebt commits on that same
		// connection.
		ciDebt = new CiDebt(parentFrame.dbConn);
		setCloseBtn(closeBtn);
        initListeners();
	}

	private void initListeners() {
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        payBtn.addActionListener(lSymAction);
        
        SymItem lSymItem = new SymItem();
        payDebtRBtn.addItemListener(lSymItem);
        delDebtRBtn.addItemListener(lSymItem);
        payLaterDebtRBtn.addItemListener(lSymItem);
	}

	/**
	 * Sets the result data and the borrower id of the dialog
	 * @param result data
	 * @param borrId = the id of the borrower
	 */
	public void setData(Object result, Integer borrId) {
		// Cloning keeps the caller's object unchanged while this dialog shows and settles the fee.
		initialResultData = (BorrDebtGeneralCon) ((BorrDebtGeneralCon)result).clone(); // a copy
		fillResultList(initialResultData); // fill the result table
		this.borrId = borrId;
		debtTextArea.setText(initialResultData.commentStr);
		// A fee of zero or less disables the choices and makes Close the only usable button, for
		// example 0.0 gives enablePayFeatures(false).
		enablePayFeatures(initialResultData.amountToPayDbl > 0);
	}

	public void setBorrEmailStr(String borrEmailStr) {
		this.borrEmailStr = borrEmailStr;
		// payDebtRBtn is already selected by default, so selecting it again would fire no item
		// event; selecting payLaterDebtRBtn first makes the next selection a real change, and the
		// last ItemEvent, from payDebtRBtn, sets the receipt boxes for the email just stored.
		this.payLaterDebtRBtn.setSelected(true); // by default
		this.payDebtRBtn.setSelected(true); // by default
	}
	
	/**
	 * Close and the payment controls are mutually exclusive: while a fee can be settled Close is
	 * disabled and Pay is the default button, and once settled the reverse holds, so the dialog
	 * cannot be closed through closeBtn before a choice is committed.
	 */
	private void enablePayFeatures(final boolean enable) {
		debtTextArea.setEnabled(enable);
		payDebtRBtn.setEnabled(enable);
		delDebtRBtn.setEnabled(enable);
		payLaterDebtRBtn.setEnabled(enable);
		payBtn.setEnabled(enable);
		if (enable) {
			closeBtn.setEnabled(!enable);
			setDefaultBtn(payBtn);
		} else {
			closeBtn.setEnabled(!enable);
			closeBtn.requestFocusInWindow();
			setDefaultBtn(closeBtn);			
		}
	}
	
	/**
	 * The table always holds one row, keyed by the booking number of the result.
	 */
	private void fillResultList(BorrDebtGeneralCon resultCon) {
		OrderedTable<Integer, BorrDebtGeneralCon> resOTable = new OrderedTable<Integer, BorrDebtGeneralCon>();
		resOTable.put(resultCon.bookingInt, resultCon);
		sTableModel.setData(resOTable);
	}

	/**
	 * Initiate all text strings in the dialog.
	 *
	 */
	@Override
	public void initTexts() {
		headers[COL_REMARK] = getString("head_message");
		headers[COL_AMOUNT] = getString("head_fee");
		sTableModel.setHeaders(headers);
		// Column 1 is COL_AMOUNT, so the currency renderer applies to the fee column.
		sTable.getColumnModel().getColumn(1).setCellRenderer(new BookitCurrencyTableCellRenderer());
		closeBtn.setText(getString("btn_close"));
		payBtn.setText(getString("btn_commit"));
		payDebtRBtn.setText(getString("txt_pay_fee"));
		delDebtRBtn.setText(getString("txt_del_fee"));
		payLaterDebtRBtn.setText(getString("txt_pay_fee_later"));
		deptReceiptChkBox.setText(getString("txt_receipt"));
		deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		setTitle(getString("title_storage_order_result"));
	}

	public boolean canClose() {
	    return true;
	}

	
	class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
			if (object == closeBtn) {
				okBtn_ActionPerformed();
			} else if (object == payBtn) {
				payBtn_ActionPerformed();
			}
        }
    }

    /**
     * Keeps the receipt check boxes in step with the radio buttons; any event whose source is
     * payDebtRBtn recomputes them, and events from the other two buttons clear and disable both
     * boxes.
     */
    private class SymItem implements java.awt.event.ItemListener {

        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == payDebtRBtn) { // if this radio button is selected then
               	// With email receipts configured and a non-empty borrower email, email receipt is
               	// offered and preselected from DEFAULT_RECEIPT_ON_EMAIL, while the paper box is
               	// usable only if paper receipts are the default; otherwise only the paper box is
               	// offered.
               	if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) { // email address exists
               		deptReceiptChkBox.setEnabled(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
               		deptReceiptChkBox.setSelected(false);
               		deptReceiptOnEmailChkBox.setEnabled(true);
               		deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL
               				);
            	} else {
            		deptReceiptChkBox.setEnabled(true);
               		deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
               		deptReceiptOnEmailChkBox.setEnabled(false);
               		deptReceiptOnEmailChkBox.setSelected(false);
				}
            } else {
        		deptReceiptChkBox.setEnabled(false);
           		deptReceiptChkBox.setSelected(false);
           		deptReceiptOnEmailChkBox.setEnabled(false);
           		deptReceiptOnEmailChkBox.setSelected(false);
            }
        }
    }

	private void payBtn_ActionPerformed() {
		// Pay later touches no database data; the controls are still locked so the dialog can only
		// be closed.
		if (!payLaterDebtRBtn.isSelected()) {
			payDebt(initialResultData);
		}
		// Runs even when payDebt caught an SQLException, so a failed payment also leaves the
		// choices disabled.
		enablePayFeatures(false);
	}
	
	private void payDebt(BorrDebtGeneralCon bookingCon) {
		try {
			if (payDebtRBtn.isSelected()) {
				debtReceiptTab = ciDebt.payOne(bookingCon.idInt);
				// Receipts are sent or printed only when the parent frame is an AdvSearchFrame;
				// for other parents the check boxes have no effect.
				if (deptReceiptOnEmailChkBox.isSelected() && parentFrame instanceof AdvSearchFrame) {
					((AdvSearchFrame)parentFrame).storageOrderDebtReceiptOnEmail(debtReceiptTab, borrId);
				}
				if (deptReceiptChkBox.isSelected() && parentFrame instanceof AdvSearchFrame) {
					((AdvSearchFrame)parentFrame).printStorageOrderDebtReceipt(debtReceiptTab, borrId);
				}
			} else if (delDebtRBtn.isSelected()) {
				ciDebt.delete(bookingCon.idInt);
			}
			// Commit is reached only if payOne or delete returned normally; an SQLException skips
			// it and is shown in the exception dialog.
			parentFrame.dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/** Closes the dialog via the parent frame
	 *
	 */
	private void okBtn_ActionPerformed() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
	
	public void setHandler(JPanel handler) {
		this.handler = handler;
	}

	/**
     * Creates the skin of the table for the storage order result
     *
     * @param model the table model.
     * @return the created main table.
     */
    private BookitJTable<Integer, BorrDebtGeneralCon> createStorageOrderResultTable(final BookitJTableModel<Integer, BorrDebtGeneralCon> model) {
        BookitJTable<Integer, BorrDebtGeneralCon> table = new BookitJTable<Integer, BorrDebtGeneralCon>(model);
        // define the preferred widths of the columns.
        table.setPreferredColumnWidths(Arrays.asList(200, 200));
        return table;
    }

    /**
     * Creates and customizes the table model for the storage order result
     *
     * @return returns the created table model.
     */
    private OrderedTableModel<Integer, BorrDebtGeneralCon> createStorageOrderResultTableModel() {
        // The anonymous model maps each BorrDebtGeneralCon row to two cells: its type text and its
        // formatted amount to pay.
        return new OrderedTableModel<Integer, BorrDebtGeneralCon>(new OrderedTable<Integer, BorrDebtGeneralCon>(), headers) {
			private static final long serialVersionUID = 1L;

		public Object getValueAt(final int rowIndex, final int columnIndex) {
            BorrDebtGeneralCon borrDebtGeneralCon = getAt(rowIndex);
            // A null row yields null for every column instead of an exception.
            if (borrDebtGeneralCon == null) {
            	return null;
            }
            Object obj = null;
            switch (columnIndex) {
            case COL_REMARK:
            	obj = borrDebtGeneralCon.typeStr;
            	break;
            case COL_AMOUNT:
            	// Formats the amountToPayDbl field for table display; the cell renderer set in
            	// initTexts then draws it.
            	obj = Validate.formatCurrencyJTable(borrDebtGeneralCon.amountToPayDbl);
                break;
            }
            return obj;
        }
        };
    }
}
