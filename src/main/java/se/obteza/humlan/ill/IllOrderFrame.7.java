package se.obteza.humlan.ill;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame
	extends BookitJFrame implements BorrReceiver {

	/**
	 * Shared by every instance; receives the print-problem warnings raised while printing.
	 */
	static Logger logger = Logger.getLogger(IllOrderFrame.class);

	/**
	 * When true, the order tab is printed field by field below; when false, printing that tab is
	 * handed to printOrder.
	 */
	private boolean useSuperPrint = true;
	/**
	 * Set once the current document has been printed in full. On the next call it ends the job for
	 * any page index above zero, or is reset when page zero starts a new job.
	 */
	private boolean allPrinted = false;

    /**
     * Rows of the search hit list, printed as a table when the second tab is selected.
     */
    BookitJTable<Integer,IlLoanSearchCurCon> hitsTable;

	/**
	 * Box captions reused as section headers on the printout; the order and loan tabs print them
	 * in place of a field label.
	 */
	private String titleBPnlText;
	private String copyBPnlText;
	private String borrBPnlText;
	private String eventsBPnlText;
	private String externalRefBPnlText;
	private String orderBPnlText;
	private String commentBPnlText;

	private JTabbedPane orderTabPnl = new JTabbedPane();

    private JLabel borrLbl = new JLabel();
	private BookitJTextField borrTxtFld = new BookitJTextField();

	private JLabel titleNoLbl = new JLabel();
	private JLabel isbnLbl = new JLabel();
	private JLabel authorLbl = new JLabel();
	private JLabel titleLbl = new JLabel();
	private JLabel magLbl = new JLabel();
	private JLabel locMarcLbl = new JLabel();
	private JLabel publYearLbl = new JLabel();
	private JLabel volLbl = new JLabel();
	private JLabel pagesLbl = new JLabel();
	private JLabel numberingLbl = new JLabel();
	private JLabel langLbl = new JLabel();
	private JLabel objCodeLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel locNoteLbl = new JLabel();

	private BookitJTextField titleNoTxtFld = new BookitJTextField();
	private BookitJTextField isbnTxtFld = new BookitJTextField();
	private BookitJTextField authorTxtFld = new BookitJTextField();
	private BookitJTextField locMarcTxtFld = new BookitJTextField();

	private  BookitJTextField titleTxtFld = new BookitJTextField();
    private BookitJTextField editionTxtFld = new BookitJTextField();
	private BookitJTextField placeTxtFld = new BookitJTextField();
	private BookitJTextField publYearTxtFld = new BookitJTextField();
	private BookitJTextField volTxtFld = new BookitJTextField();
	private JComboBox<String> langChoice = new JComboBox<>();

	/** a combo box that holds (gets and sets) a code */
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private JComboBox<String> illCatChoice = new JComboBox<>();
	private JComboBox<String> deliveredFromChoice = new JComboBox<>();
	private BookitJTextField magTxtFld = new BookitJTextField();
	private BookitJTextField pagesTxtFld = new BookitJTextField();
	private BookitJTextField numberingTxtFld = new BookitJTextField();
	private BookitJTextArea descTxtArea = new BookitJTextArea("",0,0);
	private BookitJTextArea locNoteTxtArea = new BookitJTextArea("",0,0);

	private JLabel editionLbl = new JLabel();
	private JLabel placeLbl = new JLabel();
	private JLabel delOnLbl = new JLabel();

	private JLabel toDateLbl = new JLabel();
	private JLabel orderFromLbl = new JLabel();
	private JLabel referralLbl = new JLabel();
	private JLabel delFromLbl = new JLabel();
	private JLabel retToLbl = new JLabel();
	private JLabel statusLbl = new JLabel();
	private ColorJLabel noHomeLoanLbl = new ColorJLabel(Color.red);
    private JComboBox<String> delToChoice = new JComboBox<>();
	private JComboBox<String> delOnChoice = new JComboBox<>();
	private DateJTextField toDateTxtFld = new DateJTextField(this);
	private JComboBox<String> orderFromChoice = new JComboBox<>();
	private JComboBox<String> referralChoice = new JComboBox<>();

    private JList<String> referralList = new JList<>(referralListModel);

	private JComboBox<String> retToChoice = new JComboBox<>();
	private BookitJTextField statusTxtFld = new BookitJTextField();
	private JCheckBox arrRegChkBx = new JCheckBox();
	private JCheckBox onlineChkBx = new JCheckBox();
	private JLabel delToLbl = new JLabel();

	// panel 4

	private BookitJTextField titleInfoTxtFld = new BookitJTextField();

	private BookitJTextField borrowerTxtFld = new BookitJTextField();

	private JLabel circLbl = new JLabel();
	private JLabel loanLbl = new JLabel();
	private JLabel loanLabelLbl = new JLabel();
	private JLabel dueDateLbl = new JLabel();
	private JLabel dueLoanDateLbl = new JLabel();
	private JLabel renewalLbl = new JLabel();
	private JLabel returnLbl = new JLabel();
	private JLabel costLbl = new JLabel();

	private BookitJTextField circLblTxtFld = new BookitJTextField();
	private BookitJTextField loanLblTxtFld = new BookitJTextField();
	private DateJTextField dueDateTxtFld = new DateJTextField(this);
	private DateJTextField dueDateLoanTxtFld = new DateJTextField(this);

	/**
	 * Source of the receipt layouts, which are read again on every print call while a debt receipt
	 * is pending.
	 */
	private SyGeMsgFormLayout syGeMsgFormLayout;
	// the debt receipt to print
	private OrderedTable<Integer,Object> debtReceiptTab = null;

	// layouts (SyGeFormLayoutCon) for the debt receipt
	private OrderedTable<Integer,SyGeFormLayoutCon> layoutOTable = null;
	/**
	 * Borrower whose layouts are looked up for the debt receipt.
	 */
	private Integer borrIdInt;


	/**
	 * Toggled on every non-receipt print call, so that content is drawn only on every second call.
	 */
	boolean test = true;

	/**
	 * Prints a pending debt receipt, or else the contents of the
	 * selected tab panel.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		// check if we are printing debt receipt
		if (allPrinted) {
			// A finished document ends the job here. Page zero instead starts a fresh document, so
			// a reprint is not cut short by the flag from the last run.
			if (pageIndex > 0)
				return Printable.NO_SUCH_PAGE;
			else
				allPrinted = false;		// reset for next time
		}
		// are we going to print debt receipt
		if (debtReceiptTab != null) {
			// A pending debt receipt takes precedence over whatever tab is selected.
			try {
				PrintReceipt printReceipt = new PrintReceipt();
				// The layout is fetched again for every page index, so each page uses the current
				// layout rows for this branch and borrower.
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt, 55);

				// The receipt printer reports whether the whole receipt fit. A true result makes
				// the next page index end the job.
				allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex, debtReceiptTab,
						layoutOTable);

			} catch (EndOfPageException e) {
				// The page filled up before the receipt ended, so another page follows. Leaving
				// the flag set would end the job at the next index and drop the rest of the
				// receipt.
				allPrinted = false;		// MUST CLEAR !!
				return Printable.PAGE_EXISTS;
			} catch (BTJPrintException e) {
				logger.warn("printerproblem: " + e);
				e.printStackTrace();

				// The printer error text is shown to the user as is, and the job stops at this
				// page.
				displayInfoDlg(e.getMessage());
				return Printable.NO_SUCH_PAGE;
			} catch (Exception ex) {
				logger.warn("printerproblem: " + ex);
				// The dialog is shown only on the first page, so a failure that repeats on later
				// page indices raises a single message.
				if (pageIndex <= 0) {
					ex.printStackTrace();
					displayInfoDlg(getString("txt_printer_problem"));
				}
				return Printable.NO_SUCH_PAGE;
			}
			// Reached when the receipt fit on this page; the flag set above ends the job on the
			// next index.
			return Printable.PAGE_EXISTS;
		}

		// every other call returns without drawing anything
		if (test) {
			// The first call of each pair draws nothing but still reports a page. The page is
			// drawn on the following call, which turns the flag back on.
			test = false;
			return Printable.PAGE_EXISTS;
		}
		test = true;

		// Selects what is printed: 0 delegates to the frame, 1 is the hit table, 2 is the order,
		// and 3 is the loan. Any other index, including -1 when no tab is selected, reaches the
		// default branch.
		int panelSelected = orderTabPnl.getSelectedIndex();

		try {
			// The font and metrics are set up before the vertical position is reset, because line
			// height depends on them.
			graphics.setFont(Print.IL_LOAN_FONT);
			fontMetrics = graphics.getFontMetrics();
			// Each call lays out from the top of the page, so everything before the current page
			// index must be laid out again to reach the right spot.
			initYPosition();
			switch (panelSelected) {
			case 0:
				// The first tab is printed by the frame's own print routine.
				super.print(graphics, pageFormat, pageIndex);
				break;
			case 1:

				// print header
			printHeader(graphics, pageFormat, pageIndex, getTitle());

			// print table
			printTable(graphics, pageFormat, hitsTable);

				break;
			case 2:
				// The labels and values in this tab are printed in pairs. The label call passes
				// false and the value call passes true, and the pairs below follow the same
				// pattern.
				if (useSuperPrint) {

				// splits multi-line texts into lines
				StringTokenizer token;

					// indentation of the values
					String start = "                                ";
					// separator line
					String middleSep =
						"-------------------------------------------------------------------------------------------------------------------------------------------";
				// print header
				printHeader(graphics, pageFormat, pageIndex, getTitle());

				// Tab title used as the heading of the order printout.
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderTabPnl.getTitleAt(2),
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

				// BORROWING LIBRARY
				if (borrTxtFld.getText().length() > 0){
					// Each field is printed only when its raw text is not empty. The value is
					// trimmed, so a field holding only spaces still prints its label over a blank
					// value.
					printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							borrLbl.getText().trim(),
							Print.IL_LOAN_FONT,
							-2,
							false);
					printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + borrTxtFld.getText().trim(),
							Print.IL_LOAN_FONT,
							-2,
							true);
				}
				//  print empty line
				newLine();

				// print line
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						middleSep,
								Print.IL_LOAN_FONT,
								-2,
								true);

					// TITLE BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					titleBPnlText,
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

					// TITLENUMBER
					if (titleNoTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							titleNoLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + titleNoTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ISBN
					if (isbnTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							isbnLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + isbnTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// AUTHOR
					if (authorTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							authorLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + authorTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// TITLE
					if (titleTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							titleLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + titleTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// LocMarc
					if (locMarcTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							locMarcLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						// This value, and the pages and numbering values below, are printed
						// untrimmed, so their spaces are kept.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + locMarcTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// EDITION
					if (editionTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							editionLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + editionTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PLACE
					if (placeTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							placeLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + placeTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PUBLYEAR
					if (publYearTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							publYearLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + publYearTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// VOL
					if (volTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							volLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + volTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// LANG
					if (((String)langChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							langLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + langChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// OBJCODE
					if (objCodeChoice.getSelectedValue().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							objCodeLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + objCodeChoice.getSelectedValue(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// MAGAZIN
					if (magTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							magLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + magTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PAGES
					if (pagesTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							pagesLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + pagesTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// NUMBERING
					if (numberingTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							numberingLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + numberingTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	DESCR
					String desc = descTxtArea.getText();

					// Each line of the description is printed separately under the same
					// indentation. Since the tokenizer uses newline as its delimiter, blank lines
					// are dropped, and several newlines in a row count as one.
					if (desc.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							descLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						// The tokenizer is shared by the multi-line fields and recreated for each
						// one.
						token= new StringTokenizer(desc, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}

					//	LOC NOTE
					String locNote = locNoteTxtArea.getText();

					if (locNote.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							locNoteLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						token= new StringTokenizer(locNote, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}

					// line
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						middleSep,
								Print.IL_LOAN_FONT,
								-2,
								true);

					// ORDER BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderBPnlText,
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

					// DEL TO
					if (((String)delToChoice.getSelectedItem()).length() > 0) {
						// The choice values are cast to String before the length check. With no
						// selection the cast yields null, and the resulting exception ends the job
						// through the general catch below.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							delToLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + delToChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

						// DELIVERED ON
						if (((String)delOnChoice.getSelectedItem()).length() > 0){
						printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								delOnLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
						printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + delOnChoice.getSelectedItem(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

					// TO DATE
					if (toDateTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							toDateLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + toDateTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ORDERED FROM
					if (((String)orderFromChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							orderFromLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + orderFromChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// REFERRAL
					if (referralList.getModel().getSize() > 0) {
						// The referral section is printed when the list has entries, even if the
						// combo box selection is empty. The combo selection is printed first,
						// followed by every list item.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							referralLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + referralChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
						// The list content is printed in full, whatever rows are selected.
						String[] list = getItemsFromReferralList();
						for (String item : list) {
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + item,
										Print.IL_LOAN_FONT,
										-2,
										true);
						}
					}

					// DELIVERED FROM
					if (((String)deliveredFromChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							delFromLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + deliveredFromChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// Return-to destination, printed only when a value is chosen.
					if (((String)retToChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							retToLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + retToChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// STATUS
					if (statusTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							statusLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + statusTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ARRIVED REG
					if (arrRegChkBx.isSelected()) {
						// Check boxes print only their own caption, and only when ticked; there is
						// no separate label line.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							arrRegChkBx.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	ONLINE
					if (onlineChkBx.isSelected()) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							onlineChkBx.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	HOMELOAN
					if (noHomeLoanLbl.isVisible()) {
						// The no-home-loan warning is printed only while it is visible on screen.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							noHomeLoanLbl.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	COMMENT
					String commentNote = noteTxtArea.getText();

					// The comment box caption serves as its label, and each comment line follows
					// with the same indentation.
					if (commentNote.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							commentBPnlText,
									Print.IL_LOAN_FONT,
									-2,
									false);
						token= new StringTokenizer(commentNote, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}
				} else {
					// Used when field-by-field printing is turned off.
					printOrder(graphics, pageFormat, pageIndex);
				}

				break;
			case 3:
				// The loan tab uses a wider value indentation than the order tab.
				String start = "                                       ";
				printHeader(graphics, pageFormat, pageIndex, getTitle());

				// Tab title used as the heading of the loan printout.
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderTabPnl.getTitleAt(3),
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

				// TITELINFORMATION
				if (titleInfoTxtFld.getText().length() > 0) {
					// The title and borrower summaries are labelled with box captions instead of
					// field labels.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						titleBPnlText,
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + titleInfoTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// BORROWER INFORMATION
				if (borrowerTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						borrBPnlText,
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + borrowerTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// LOAN INFORMATION BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					copyBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// CIRC LBL
				if (circLblTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						circLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + circLblTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// LOAN LBL
				if (loanLblTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						loanLabelLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + loanLblTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ILLCat
				if (((String)illCatChoice.getSelectedItem()).length() > 0) {
					// The loan category value is taken from the ILL category choice but printed
					// under the loan label. It is trimmed like the text fields.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						loanLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + ((String)illCatChoice.getSelectedItem()).trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DUE DATE
				if (dueDateTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						dueDateLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + dueDateTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}
				// DUE  LOAN
				if (dueDateLoanTxtFld.getText().length() > 0) {
					// Second due date, for the loan itself; it sits next to the due date above.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						dueLoanDateLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + dueDateLoanTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}


				// RETURN
				if (returnTxtFld.getText().length() > 0) {
					// The remaining loan fields follow the same pair pattern: skipped when empty,
					// label first, then the indented value.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						returnLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + returnTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// COST
				if (costTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						costLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + costTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// EVENTS BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					eventsBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// CREATED
				if (createdTxtFld.getText().length() > 0) {
					// The events section lists each recorded event date, in the same order as on
					// the tab.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						createdLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + createdTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ORDERED
				if (orderedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						orderedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + orderedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ORDERED FROM
				if (orderedFromTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						orderedFromLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + orderedFromTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DELIVERED
				if (delTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						delLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + delTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DELIVERED FROM
				if (delFromTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						deliveredFromLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + delFromTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// BORROWED
				if (borrowedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						borrowedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + borrowedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RENEWAL
				if (renewalTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						renewalLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + renewalTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// msgSent
				if (msgSentTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						msgSentLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + msgSentTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RET
				if (retTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						retLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + retTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RET TO
				if (retToTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						returnedToLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + retToTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// CANCEL
				if (cancelTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						cancelLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + cancelTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// FINISHED
				if (finishedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						finishedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + finishedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// REMINDER
				if (reminderTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						reminderLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + reminderTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// EXTERNAL BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					externalRefBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// EXTERNALID
				if (externalIdTxtFld.getText().length() > 0) {
					// External reference fields close the loan printout.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						externalIdLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + externalIdTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// EXTERNALDESCR
				if (externalDescrTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						externalDescrLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + externalDescrTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}
				// Reached only if the whole tab fit on this page.
				break;

			default:
				// Caught by the general handler below, which logs it and ends the job.
				throw new IllegalStateException("wrong panel selected : " + panelSelected);
			}

		} catch (EndOfPageException e) {
			// The page filled up, so another page index follows. The flag stays false so that
			// index is not refused.
			return Printable.PAGE_EXISTS;
		} catch (BTJPrintException e) {
			// Print errors on tab content are only logged, with no dialog, and the job ends at
			// this page.
			logger.warn ("printerproblem: " + e, e);
			return Printable.NO_SUCH_PAGE;
		} catch (Exception ex) {
			logger.warn ("printerproblem2: " + ex, ex);
			return Printable.NO_SUCH_PAGE;
		}

		// Everything fit on this page. The next call, unless it is page zero, reports no more
		// pages and ends the job.
		allPrinted = true; // everything printed
		return Printable.PAGE_EXISTS;
	}

}
