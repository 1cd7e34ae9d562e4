/*
 * Records loans made while offline for one borrower, identified by card id or social security
 * number, and can print a receipt for them when the window closes. setInfo fills the read-only
 * borrower fields and empties the transaction table. A copy label then comes in by typing or from
 * the RFID reader, and loanBtn_Clicked saves it through Offline.saveLoan and adds a table row
 * unless that label is already listed. It then asks RFIDManager to deactivate the copy's security
 * and collects any failures in one RFIDSecurityErrorDlg. On close, print() turns the table rows
 * into OfflinePrintTransCon records, and printSpecial drives the Printable callback
 * print(Graphics, PageFormat, int), which draws them through printReceipt.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.exceptions.BTJOfflineException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Offline;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** offline loan from default borrowers */
public class OfflineBorrowFrame extends BookitOfflineJFrame
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(OfflineBorrowFrame.class);
	/**
	 * Loan period in days, kept as text, used when the entered period is empty, not a number or
	 * above 1000, and on receipt rows with an empty or over-1000 period.
	 */
	private static final String BORR_TIME_DEFAULT = "28";
	/**
	 * Created in initBTJ, emptied by clearAll and set to null by close, so clearAll must run after
	 * initBTJ or removeAllElements throws a NullPointerException.
	 */
	private java.util.Vector<String> labelVec = null;
	/**
	 * Column indexes that the anonymous table model's getValueAt maps to the row key (copy label)
	 * and the row value (days).
	 */
	private static final int COL_LABEL_ID = 0;
	private static final int COL_DAYS = 1;

	private String titleStr;
	private String lendingCopyStr;
	private String copyLentStr;
	private String sunIllegalCharacterStr;

	private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;
	/**
	 * Checked only when the copy label field is cleared: while true, close is not made the default
	 * button, and the flag is reset to false.
	 */
	private boolean progUpdatebool = false;

	private String borrowerShortPanelTitleStr;
	private String transactionPanelTitleStr;

	// Borrower short panel
	private JPanel borrowerShortPanel = new JPanel();
	private JLabel socSecNoLbl = new JLabel();
	private JLabel borrTimeLbl = new JLabel();
	private BookitJTextField cardIdTxtFld = new BookitJTextField();
	private BookitJTextField socSecNoTxtFld = new BookitJTextField();

	private BookitJTextField borrTimeTxtFld = new BookitJTextField();
	private JLabel cardIdLbl = new JLabel();

	// Transaction panel
	private JPanel transactionPanel = new JPanel();
	private BookitJTextField copyLblTxtFld = new BookitJTextField();
	private JButton loanBtn = new DefaultActionButton();
	private JLabel labelLbl = new JLabel();

	private JCheckBox recChkBox = new JCheckBox();

	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Rows are keyed by copy label with the loan days as value; loanBtn_Clicked never adds a label
	 * twice.
	 */
	private BookitJTable<String, String> transTable;
	private OrderedTableModel<String, String> transTableModel;

	private String[] transHeaders;

	RfidInvoke rfidInvoke;

	public OfflineBorrowFrame()
	{

		// Create components
		setLayout(new MigLayout("fill"));
		setSize(400, 500);

		// Initialise
		initBTJ();
		// The table and its model must exist before the transaction panel below wraps transTable
		// in a scroll pane.
		createTables();

		// Borrower short panel
		borrowerShortPanel = new JPanel(new MigLayout("fill"));
		borrowerShortPanel.setBorder(BorderFactory.createTitledBorder(borrowerShortPanelTitleStr));

		borrowerShortPanel.add(cardIdLbl);
		cardIdTxtFld.setEditable(false);
		borrowerShortPanel.add(cardIdTxtFld, "pushx, growx, wrap");
		borrowerShortPanel.add(socSecNoLbl);
		socSecNoTxtFld.setEditable(false);
		borrowerShortPanel.add(socSecNoTxtFld, "pushx, growx, wrap");
		add(borrowerShortPanel, "span 2, pushx, growx, wrap");

		// Transaction panel
		transactionPanel = new JPanel(new MigLayout("fill"));
		transactionPanel.setBorder(BorderFactory.createTitledBorder(transactionPanelTitleStr));
		transactionPanel.add(new JScrollPane(transTable), "span 3, push, grow, wrap");
		transactionPanel.add(labelLbl);
		borrTimeTxtFld.setText(BORR_TIME_DEFAULT);
		transactionPanel.add(copyLblTxtFld, "span 2, pushx, growx, wrap");
		transactionPanel.add(borrTimeLbl);

		transactionPanel.add(borrTimeTxtFld, "pushx, growx");
		transactionPanel.add(loanBtn, "w 80!, align right, wrap");
		add(transactionPanel, "span 2, push, grow, wrap");

		add(recChkBox);
		add(closeBtn, "w 80!, align right");

		initBTJOnce();

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		loanBtn.addActionListener(lSymAction);
		copyLblTxtFld.getDocument().addDocumentListener(new SymText(copyLblTxtFld));

		// Runs after initBTJ has created labelVec, and leaves the loan button disabled until a
		// non-blank label is entered.
		clearAll();

		// Let the RFID reader trigger a loan of the read copy
		rfidInvoke = new RfidInvoke()
		{
			public void invoke()
			{
				loanBtn_Clicked();
			}
		};
		// In check-out single mode, an RFID read is routed to copyLblTxtFld and then to
		// rfidInvoke, which lends the copy as if the loan button were pressed.
		RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_OUT).setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(copyLblTxtFld, rfidInvoke)
				.start();

	}

	/**
	 * Loads the localized texts; transHeaders is read by createTransTableModel and the two panel
	 * titles by the constructor's titled borders.
	 */
	public void initTexts()
	{
		// Labels

		cardIdLbl.setText(getString("lbl_borr_card_id"));
		labelLbl.setText(getString("lbl_label_no"));
		socSecNoLbl.setText(getString("lbl_soc_sec_no"));
		borrTimeLbl.setText(getString("lbl_days"));

		// Buttons

		loanBtn.setText(getString("btn_loan"));
		closeBtn.setText(getString("btn_exit"));
		recChkBox.setText(getString("txt_receipt"));

		// Tables
		transHeaders = new String[2];
		transHeaders[0] = getString("head_lbl_no");
		transHeaders[1] = getString("head_days");
		// Panel titles
		borrowerShortPanelTitleStr = getString("lbl_borrower_info");
		transactionPanelTitleStr = getString("lbl_transaction");

		titleStr = getString("menupoint_borrow");
		lendingCopyStr = getString("txt_lending_copy");
		copyLentStr = getString("txt_copy_lent");

		sunIllegalCharacterStr = getString("txt_sun_ill_char");
	}

	private void initBTJOnce()
	{
		setCloseBtn(closeBtn);
	}

	/**
	 * Resets the receipt box to the global default, starts a new labelVec, and queues the focus
	 * request on the event thread so it runs after pending events.
	 */
	public void initBTJ()
	{
		super.initBTJ();

		setTitle(titleStr);

		recChkBox.setEnabled(true);
		if (recChkBox.isEnabled())
		{
			recChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
		}

		labelVec = new java.util.Vector<String>();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				copyLblTxtFld.requestFocusInWindow();
			}
		});

	} // End method initBTJ

	public boolean canClose()
	{
		return true;
	}

	public void close()
	{
		labelVec = null;
		super.close();
	}

	/**
	 * Builds one print record per table row and starts printing when the receipt box is ticked. It
	 * returns false only when printSpecial throws, which makes closeBtn_Clicked keep the window
	 * open. With no rows, nothing is printed and it returns true.
	 */
	private boolean print()
	{

		// Print
		if (recChkBox.isSelected())
		{
			java.util.Vector<OfflinePrintTransCon> tempVec = new java.util.Vector<OfflinePrintTransCon>();

			int multiRows = transTable.getNumberOfRows();

			if (multiRows > 0)
			{
				for (int i = 0; i < multiRows; i++)
				{
					OfflinePrintTransCon offlinePrintTransCon = new OfflinePrintTransCon();

					// The card id wins over the social security number; if both are empty, idStr
					// and idLblStr stay unset.
					if (cardIdTxtFld.getText().length() > 0)
					{
						offlinePrintTransCon.idStr = cardIdTxtFld.getText();
						offlinePrintTransCon.idLblStr = cardIdLbl.getText();
					}
					else if (socSecNoTxtFld.getText().length() > 0)
					{
						offlinePrintTransCon.idStr = socSecNoTxtFld.getText();
						offlinePrintTransCon.idLblStr = socSecNoLbl.getText();
					}

					offlinePrintTransCon.copyLabelLblStr = getString("head_lbl_no");
					offlinePrintTransCon.typeStr = getString("head_borrowed");
					// The label is read through the model index, so receipt lines follow the
					// table's displayed order.
					offlinePrintTransCon.copyLabelStr = transTableModel.getKeyAt(transTable.convertRowIndexToModel(i));

					offlinePrintTransCon.daysLabelStr = getString("head_days");

					String daysStr = transTable.getAt(i);
					// Rows come from loanBtn_Clicked, whose useDefaultDays check leaves only
					// parseable values of 1000 or less; for example "1500" would print as "28".
					if (daysStr.equals("")
					|| Integer.parseInt(daysStr) > 1000)
					{
						daysStr = BORR_TIME_DEFAULT;
					}
					offlinePrintTransCon.daysStr = daysStr;

					tempVec.addElement(offlinePrintTransCon);
				}

				printTransCons = tempVec;

				try
				{
					printSpecial();

				}
				catch (Exception e2)
				{
					displayInfoDlg(e2.getMessage());
					return false;
				}

			} // End if

			return true;
		} // End if recChkBox.isSelected()
		else
		{
			return true;
		}

	} // End method print

	/**
	 * Toggled on every call that reaches the size check, so for a given page the first such call
	 * only reports PAGE_EXISTS and the second draws the receipt.
	 */
	boolean test = true;
	/**
	 * Set after a receipt has been drawn; then any pageIndex above 0 ends the job, while a new
	 * call for page 0 clears it.
	 */
	boolean allPrinted = false;
	Vector<OfflinePrintTransCon> printTransCons;

	/**
	 * Trace for one receipt: page 0, first call: test goes true to false, PAGE_EXISTS; page 0,
	 * second call: test back to true, receipt drawn, allPrinted true, PAGE_EXISTS; page 1:
	 * NO_SUCH_PAGE. Every failure is logged, shown in a dialog and ends the job.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		if (allPrinted)
		{
			if (pageIndex > 0)
			{
				return Printable.NO_SUCH_PAGE;
			}
			else
			{
				allPrinted = false;
			}
		}
		try
		{
			// An empty list ends the job without a page; a null printTransCons reaches the generic
			// catch below.
			if (printTransCons.size() < 1)
			{
				return Printable.NO_SUCH_PAGE;
			}

			if (test)
			{
				test = false;
				return Printable.PAGE_EXISTS;
			}
			test = true;

			allPrinted = printReceipt(graphics, pageFormat, pageIndex, printTransCons);
			return Printable.PAGE_EXISTS;
		}
		catch (BTJPrintException e)
		{
			logger.warn("printerproblem: " + e);
			displayInfoDlg(e.getMessage());
			return Printable.NO_SUCH_PAGE;
		}
		catch (Exception e)
		{
			logger.warn("printerproblem: " + e);

			displayInfoDlg(e.getMessage());

			return Printable.NO_SUCH_PAGE;
		}
	} // End method print

	/**
	 * Header lines come from the first record: type plus current date and time, the borrower id
	 * label and value, then the label and days headings. Each copy then adds two paragraphs, the
	 * label and the days, with leading spaces pushing days into a second column. It throws when
	 * data is null, relies on the caller's size check for element 0, and always returns true.
	 */
	private boolean printReceipt(Graphics graphics, PageFormat pageFormat, int pageIndex, Vector<OfflinePrintTransCon> data) throws BTJPrintException, EndOfPageException
	{
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();

		// Initialise the yPosition
		initYPosition();

		if (data == null)
		{
			throw new BTJPrintException("txt_no_print_format_defined");
		}

		// Print
		newLine();
		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).typeStr + " " + Validate.formatOfflineDateTime(new Date()),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).idLblStr + data.elementAt(0).idStr, Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).copyLabelLblStr, Print.RECEIPT_PRINT_FONT, -2, false);
		printParagraph(graphics, pageFormat, pageIndex, "                                   " + data.elementAt(0).daysLabelStr, Print.RECEIPT_PRINT_FONT,
				-2, true);

		int size = data.size();
		OfflinePrintTransCon offlinePrintTransCon;
		for (int i = 0; i < size; i++)
		{
			offlinePrintTransCon = (data.elementAt(i));

			printParagraph(graphics, pageFormat, pageIndex, offlinePrintTransCon.copyLabelStr, Print.RECEIPT_PRINT_FONT, -2, false);
			printParagraph(graphics, pageFormat, pageIndex, "                                       " + offlinePrintTransCon.daysStr, Print.RECEIPT_PRINT_FONT,
					-2, true);

		}

		// Reset the receipt font
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();

		printParagraph(graphics, pageFormat, pageIndex, "  ", Print.RECEIPT_PRINT_FONT, -2, true);

		return true;
	} // End method printReceipt(java.awt.Graphics graphics,

	/**
	 * The receipt is treated as a single page.
	 */
	protected int getNrOfPages()
	{
		return 1;
	}

	/**
	 * Sets the borrower information
	 * <p>
	 * 
	 * @param cardId
	 *            the borrower card id
	 * @param socSecNo
	 *            the borrower social security number
	 */
	public void setInfo(String cardId, String socSecNo)
	{
		// Clears first so rows and the entered label from the previous borrower are not kept.
		clearAll();
		setMsgStr("");
		cardIdTxtFld.setText(cardId);
		socSecNoTxtFld.setText(socSecNo);
		setTitle(titleStr);
	}

	private void clearAll()
	{
		transTable.clear();
		copyLblTxtFld.setText("");
		labelVec.removeAllElements();
		if (recChkBox.isEnabled())
		{
			recChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
		}
		loanBtn.setEnabled(false);
	}

	/**
	 * Routes text inserts and removals in the copy label field to copyLblTxtFld_TextValueChanged;
	 * attribute-only changes in changedUpdate are ignored.
	 */
	private class SymText implements DocumentListener
	{
		private final Object parentComponent;

		public SymText(Object parentComponent)
		{
			this.parentComponent = parentComponent;
		}

		public void textValueChanged()
		{
			if (parentComponent == copyLblTxtFld)
			{
				copyLblTxtFld_TextValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == closeBtn)
			{
				closeBtn_Clicked();
			}
			else if (object == loanBtn)
			{
				loanBtn_Clicked();
			}
		}
	}

	/**
	 * Non-blank text enables the loan button and makes it the default button, so Enter lends; the
	 * default is set only on the disabled-to-enabled change, not on every keystroke.
	 */
	void copyLblTxtFld_TextValueChanged()
	{
		if (copyLblTxtFld.getText().trim().length() != 0)
		{
			if (loanBtn.isEnabled() == false)
			{
				loanBtn.setEnabled(true);
				setDefaultBtn(loanBtn);
			}
		}
		else
		{
			loanBtn.setEnabled(false);

			if (progUpdatebool == false)
			{
				setDefaultBtn(closeBtn);
			}
			else
			{
				progUpdatebool = false;
			}
		}
	}

	/**
	 * Lends the label in copyLblTxtFld, then always runs the RFID security step. callRfid is true
	 * only when a new table row was added; a repeated label is still saved but gets no second row.
	 */
	void loanBtn_Clicked()
	{

		boolean callRfid = false;

		// Check param
		if (copyLblTxtFld.getText().indexOf('\u00A4') != -1)
		{
			displayInfoDlg(sunIllegalCharacterStr);
			return;
		}

		setWaitCursor();
		displayMsg(this, lendingCopyStr);

		String labelStr = copyLblTxtFld.getText().trim();
		String daysStr = borrTimeTxtFld.getText().trim();

		try
		{
			// An empty loan period, a non-numeric one, or one above 1000, falls back to 28 days,
			// and the field shows that value.
			if (useDefaultDays(daysStr))
			{
				daysStr = BORR_TIME_DEFAULT;
				borrTimeTxtFld.setText(BORR_TIME_DEFAULT);
			}

			// Saved with the current time and both borrower ids; on BTJOfflineException no row is
			// added, the label stays in the field and callRfid stays false.
			Offline.saveLoan(new Date(), cardIdTxtFld.getText(), socSecNoTxtFld.getText(), labelStr, daysStr);

			// check doubles
			OrderedTable<String, String> tmpOrdTab = transTableModel.getData();
			if (!tmpOrdTab.containsKey(labelStr))
			{
				transTable.addRow(labelStr, daysStr);
				callRfid = true;
			}

			copyLblTxtFld.setText("");
			displayMsg(this, copyLentStr);

		}
		catch (

		BTJOfflineException e)
		{
			setDefaultCursor();

			displayInfoDlg(e.getMessage());
		}

		// Deactivate the RFID security; report copies that could not be deactivated
		boolean RFIDSecureStatus = RFIDManager.getInstance().performAction(this, callRfid);

		// The first failed deactivation creates the error dialog for this label; later failures
		// are added to the same dialog until dlgCallback disposes it.
		if (!RFIDSecureStatus)
		{
			if (rfidSecurityErrorDlg == null)
			{
				rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this, false, false, true);
				rfidSecurityErrorDlg.setCopyLabelStr(labelStr);
				CreateLoanCon createLoanCon = new CreateLoanCon();
				createLoanCon.mainEntryStr = labelStr;
				rfidSecurityErrorDlg.setDlgInfo(createLoanCon, 0);
			}
			else
			{
				rfidSecurityErrorDlg.addDlgInfo(labelStr, labelStr);
			}
		}

		if (rfidSecurityErrorDlg == null)
		{
			toFront();
		}
		else
		{
			// Shown through invokeLater so the dialog is brought up after the current event
			// finishes.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					rfidSecurityErrorDlg.show();
					rfidSecurityErrorDlg.toFront();
				}
			});

		}

		setDefaultCursor();
		copyLblTxtFld.requestFocusInWindow();

	} // End method loanBtn_Clicked

	/**
	 * Examples: "" gives true, "abc" gives true (NumberFormatException), "1001" gives true, "1000"
	 * and "0" give false.
	 */
	private static boolean useDefaultDays(String daysStr)
	{
		if (daysStr.equals(""))
		{
			return true;
		}
		try
		{
			return Integer.parseInt(daysStr) > 1000;
		}
		catch (NumberFormatException e)
		{
			return true;
		}
	}

	/**
	 * canClose always returns true here; the window closes only if print() succeeds, so after a
	 * print error the rows stay on screen.
	 */
	void closeBtn_Clicked()
	{

		setWaitCursor();

		if (canClose())
		{
			if (print())
			{
				close();
			}
		}
		setDefaultCursor();

	} // End method closeBtn_Clicked

	private void createTables()
	{
		// Transaction list
		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

	} // End createTables

	private BookitJTable<String, String> createTransTable(BookitJTableModel<String, String> model)
	{
		BookitJTable<String, String> table = new BookitJTable<String, String>(model);
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION") || propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
				}
			}
		});

		// Preferred widths of 200 for the label column and 64 for the days column.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]
				{ new Integer(200), new Integer(64) }));

		return table;

	} // End method createTransTable

	private OrderedTableModel<String, String> createTransTableModel()
	{
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), transHeaders)
		{
			private static final long serialVersionUID = 1L;

			// Returns null for a row with no key and for any column other than the two defined
			// ones.
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				String daysStr = getAt(rowIndex);
				String labelStr = getKeyAt(rowIndex);

				if (labelStr == null)
				{
					return null;
				}

				if (columnIndex == COL_LABEL_ID)
				{
					return labelStr;
				}

				if (columnIndex == COL_DAYS)
				{
					return daysStr;
				}

				return null;
			}

			public String getTooltipText(int rowIndex, int colIndex)
			{
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	} // End method createTransTableModel

	/**
	 * Called when the RFID error dialog finishes. It disposes the dialog and sets it to null, so
	 * the next failure creates a fresh one. data must be a Boolean: another type throws
	 * ClassCastException and null fails on unboxing. True adds the "not disarmed" notice, and the
	 * label field is cleared and refocused later on the event thread.
	 */
	public void dlgCallback(Object data, int type, Object caller)
	{
		setDefaultCursor();

		if (rfidSecurityErrorDlg != null)
		{
			rfidSecurityErrorDlg.setVisible(false);
			rfidSecurityErrorDlg.setDefaultCursor();
			rfidSecurityErrorDlg.close();
			rfidSecurityErrorDlg = null;
		}

		toFront();

		Boolean showMessage = (Boolean) data;

		if (showMessage)
		{
			displayInfoDlg(getString("txt_not_disarmed_done"));
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				copyLblTxtFld.requestFocusInWindow();
				copyLblTxtFld.setText("");
			}
		});

	}// END - dlgCallback

	/**
	 * The copy label field is the default focus, so labels can be scanned or typed at once.
	 */
	public Component getDefaultFocusComponent()
	{
		return copyLblTxtFld;
	}
}
