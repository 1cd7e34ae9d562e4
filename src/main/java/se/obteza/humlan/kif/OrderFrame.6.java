package se.obteza.humlan.kif;
import java.awt.Graphics;
import java.awt.dnd.DropTargetListener;
import java.awt.print.PageFormat;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;

/**
 * Frame showing an order in three tabs. It prints whichever tab is selected when print is called.
 */
public class OrderFrame
	extends BookitJFrame
	implements DropTargetListener {

	private static Logger logger = Logger.getLogger(OrderFrame.class);

	/**
	 * Index of the next search table row to print. It persists between page calls.
	 */
	int multiListRow = 0;
	/**
	 * Position within the selected rows array. It persists between page calls and is reset once
	 * the last selected row is printed.
	 */
	int selectedCounter = 0;

	boolean eop = false;
	boolean test = true;
	
	private String head_article_info;
	private String head_order_info;
	private String head_note;

	private JTabbedPane tabPanel = new JTabbedPane();

	private JLabel topTitleNrLbl = new JLabel();
	private BookitJTextField topTitleNrTxtFld = new BookitJTextField();
	private JLabel topTitleLbl = new JLabel();
	private BookitJTextField topTitleTxtFld = new BookitJTextField();
	private JLabel topIsbnLbl = new JLabel();
	private BookitJTextField topIsbnTxtFld = new BookitJTextField();
	private JLabel topCaSupplierLbl = new JLabel();
	private BookitJTextField topCaSupplierTxtFld = new BookitJTextField();

	private JLabel rowTopTitleNrLbl = new JLabel();
	private BookitJTextField rowtopTitleNrTxtFld = new BookitJTextField();
	private JLabel rowTopAuthorLabel = new JLabel();
	private BookitJTextField rowtopAuthorTxtFld = new BookitJTextField();
	private JLabel rowTopTitleLabel = new JLabel();
	private BookitJTextField rowtopTitleTxtFld = new BookitJTextField();
	private JLabel rowTopSignLabel = new JLabel();
	private BookitJTextField rowtopSignTxtFld = new BookitJTextField();
	private JLabel rowTopIsbnLabel = new JLabel();
	private BookitJTextField rowtopIsbnTxtFld = new BookitJTextField();
	private JLabel rowTopCaSupplierLbl = new JLabel();
	private BookitJTextField rowTopCaSupplierTxtFld = new BookitJTextField();

	private JLabel rowMiddleArticleLabel = new JLabel();
	private BookitJTextField rowmiddleArticleTxtFld = new BookitJTextField();
	private JLabel rowMiddleSupplierLabel = new JLabel();
	private BookitJTextField rowMiddleSupplierTxtFld = new BookitJTextField();
	private JLabel rowMiddleListLabel = new JLabel();
	private BookitJTextField rowMiddleListTxtFld = new BookitJTextField();
	private JLabel rowMiddlePriceLabel = new JLabel();
	private BookitJTextField rowmiddlePriceTxtFld = new BookitJTextField();
	private JLabel rowMiddleCurrencyLabel = new JLabel();
	private BookitJTextField rowMiddleCurrencyTxtFld = new BookitJTextField();
	private JLabel rowMiddleBindingLabel = new JLabel();
	private BookitJTextField rowMiddleBindingTxtFld = new BookitJTextField();

	private JLabel leftOrderNrLabel = new JLabel();
	private BookitJTextField leftOrderNrTxtFld = new BookitJTextField();
	private JLabel leftOrderDateLabel = new JLabel();
	private BookitJTextField leftOrderDateTxtFld = new BookitJTextField();
	private JLabel leftEstDelDateLabel = new JLabel();
	private BookitJTextField leftEstDelDateTxtFld = new BookitJTextField();
	private JLabel leftRateLabel = new JLabel();
	private BookitJTextField leftRateTxtFld = new BookitJTextField();
	private JLabel leftOrderTypeLabel = new JLabel();
	private BookitJTextField leftOrderTypeTxtFld = new BookitJTextField();
	private JLabel leftOrderCountLabel = new JLabel();
	private BookitJTextField leftOrderCountTxtFld = new BookitJTextField();
	private JLabel leftAmountLabel = new JLabel();
	private BookitJTextField leftAmountTxtFld = new BookitJTextField();
	private JLabel leftCurrencyLabel = new JLabel();
	private BookitJTextField leftCurrencyTxtFld = new BookitJTextField();
	private JLabel leftOrgLabel = new JLabel();
	private BookitJTextField leftOrgTxtFld = new BookitJTextField();
	private JLabel leftLocationLabel = new JLabel();
	private BookitJTextField leftLocationTxtFld = new BookitJTextField();
	private JLabel leftAccountLabel = new JLabel();
	private BookitJTextField leftAccountTxtFld = new BookitJTextField();
	private JLabel leftStatusLabel = new JLabel();
	private BookitJTextField leftStatusTxtFld = new BookitJTextField();
	private JLabel leftStatusDateLabel = new JLabel();
	private BookitJTextField leftStatusDateTxtFld = new BookitJTextField();
	private JLabel leftNoteLabel = new JLabel();
	private BookitJTextField leftNoteTxtFld = new BookitJTextField();
	private JLabel delNofAppLbl = new JLabel();
	private JLabel delNofCompLbl = new JLabel();
	private JLabel delNofRepLbl = new JLabel();
	private JLabel delReminderDateLbl = new JLabel();
	private JLabel delReminderLevelLbl = new JLabel();

	private BookitJTextField delNofAppTxtFld = new BookitJTextField();
	private BookitJTextField delNofLocTxtFld = new BookitJTextField();



	private String[] searchHeaders;

	/**
	 * Page callback for the print job. Paging state lives in fields (multiListRow,
	 * selectedCounter, eop, test) rather than being derived from pageIndex, so calls must arrive
	 * in order and a job that is abandoned halfway leaves that state for the next job.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {

		// eop is set once the last selected search row has been drawn. The next call with
		// pageIndex above 0 ends the job. A call for page 0 means a new job, so the flag is
		// cleared and printing starts over.
		if (eop) {
			if (pageIndex > 0) {
				return NO_SUCH_PAGE;
			} else {
				eop = false; 
			}
		}

		// test flips on every call. Every other call returns PAGE_EXISTS without drawing anything,
		// and only the call after it draws. Removing the toggle changes which calls produce
		// output.
		if (test == true) {
			test = false;
			return PAGE_EXISTS;
		}
		test = true;

		int panelSelected = tabPanel.getSelectedIndex();

		switch (panelSelected) {
		case 0:{

			// Tab 0 prints the search table as columns scaled to the page width, followed by a
			// note column.
			int cols = searchTable.getColumnCount();
			int[] colSizes = new int[cols];

			for (int i = 0; i < cols; i++) {
				colSizes[i] = searchTable.getColumnModel().getColumn(i).getWidth();
			}

			int pageHeight= (int)pf.getHeight()-(Print.DEFAULT_MARGIN_TOP*2);
			int pageWidth = (int)pf.getWidth()-(Print.DEFAULT_MARGIN_LEFT*2);

			// Starting at 100 reserves room for the note column drawn after the last table column
			// at 100 * scale. Example: widths 200, 150 and 50 give colTotal 500; with pageWidth
			// 450, scale is 0.9 and the note gets 90.
			int colTotal = 100;
			for (int i=0; i<colSizes.length; i++) {
				colTotal = colTotal + colSizes[i];
			}

			fontMetrics = g.getFontMetrics();
			double scale = (double) pageWidth / (double) colTotal; 
			String text;   
			String textToPrint;
			int xpos = Print.DEFAULT_MARGIN_LEFT;
			initYPosition();

			g.setFont(Print.DEFAULT_FONT);
			printHeader(g,pf,pageIndex,getTitle());

			g.setFont(Print.DEFAULT_BOLD_FONT);
			try {
				// The loop runs one index past the last column on purpose. Reading colSizes[cols]
				// throws ArrayIndexOutOfBoundsException, and the catch then draws the note at the
				// xpos reached. The skip loop can also run off the end when the trailing columns
				// are under 20 wide, which lands in the same catch.
				for (int i = 0; i < (cols+1); i++) {

					// skip columns too narrow to print
					for(; colSizes[i] < 20; i++)
						;	   

					// searchHeaders must have an entry for every column index that is not skipped.
					text = getPrintableText(searchHeaders[i],colSizes[i]*scale ,fontMetrics);
					g.drawString(text, xpos, printYPosition);

					xpos = xpos+(int)(colSizes[i]*scale);
				}
			} catch(ArrayIndexOutOfBoundsException e) {
				text = getPrintableText(head_note,100 * scale ,fontMetrics);
				g.drawString(text, xpos, printYPosition);
			} finally {
				// Runs whether or not the header loop ended through the exception, so the rows
				// always start one line below the headers.
				printYPosition = printYPosition + fontMetrics.getHeight();
			}
			g.setFont(Print.DEFAULT_FONT);

			int multiListLength = searchTable.getNumberOfRows();
			int[] selectedRows = searchTable.getSelectedRows();
			boolean notAll = false;
			Object object= null;

			// With a selection, only the selected rows are printed, and selectedCounter carries
			// the position in selectedRows across pages. Without one, every model row is printed
			// from multiListRow onward.
			if (selectedRows.length > 0) {
				notAll = true;
				multiListRow = selectedRows[selectedCounter];
			}

			while (multiListRow < multiListLength) { 
				xpos = Print.DEFAULT_MARGIN_LEFT;

				AcSearch.Entry entry = null;
				if (notAll) {
					entry = searchTable.getAt(multiListRow);
				} else {
					entry = searchTableModel.getAt(multiListRow);
				}
				Integer nCaSupplierId = entry.caSupplierId;
				if (nCaSupplierId == null) {
					nCaSupplierId = 0;
				}

				String listName = entry.listName;
				if (listName == null) {
					listName = " " ;
				}

				try {
					for (int i = 0; i < (cols+1); i++) {

						for(; colSizes[i] < 20; i++)
							;

						if (notAll) {
							object = searchTable.getValueAt(multiListRow, i);
						} else {
							object = searchTableModel.getValueAt(multiListRow, i);
						}

						// A null cell prints as a blank so the column position still advances.
						if (object != null) {
							textToPrint = object.toString();
						} else {
							textToPrint = " ";
						}


						text =
							getPrintableText(
									textToPrint,
									colSizes[i] * scale,
									fontMetrics);


						g.drawString(text, xpos, printYPosition);

						xpos = xpos + (int) (colSizes[i] * scale);
					}
				} catch (ArrayIndexOutOfBoundsException e) {

					textToPrint = entry.titleNoteStr;
					if (textToPrint == null) {
						textToPrint = " ";
					}

					text =
						getPrintableText(
								textToPrint,
								100 * scale,
								fontMetrics);


					// Nothing is drawn when the fitted text is null or the literal "null".
					if (!(text == null || text.equals("null"))) {
						g.drawString(text, xpos, printYPosition);
					}
				}

				if (notAll) {
					// Stepping past the last selected index throws. The counters are then reset
					// and eop is set, so this page still prints and the following call ends the
					// job.
					try {
						multiListRow = selectedRows[++selectedCounter];
					} catch (ArrayIndexOutOfBoundsException e) {
						multiListRow = 0;
						selectedCounter = 0;
						eop = true;
						return PAGE_EXISTS;
					}
				} else {
					multiListRow++;
				}

				printYPosition = printYPosition + fontMetrics.getHeight();
				// Once the page is full, the page is returned with multiListRow kept, so the next
				// page resumes at that row.
				if (printYPosition > pageHeight) {
					return PAGE_EXISTS;
				}

			}
			break;}
		case 1: 

		// Tab 1 prints the order header and the two tables.
		fontMetrics = g.getFontMetrics();
		initYPosition();
		newLine();
		printHeader(g,pf,pageIndex,getTitle());
		// 32 spaces push each value out from the start of the line, after the bold label printed
		// just before it.
		String start = "                                "; 
		try {
			// The title and article section goes only on the first page. Later pages continue with
			// bottomTable alone.
			if (pageIndex < 1) {
				printParagraph(
						g, pf, pageIndex,
						getString("head_order"), Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
				newLine();
				printParagraph(
						g, pf, pageIndex,
						topTitleNrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topTitleNrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topTitleLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topTitleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topIsbnLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topIsbnTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topCaSupplierLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topCaSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				newLine();
				printParagraph(g, pf, pageIndex, head_article_info, Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
				printCompleteTable(g, pf, middleTable,true);

				newLine();
				printParagraph(g, pf, pageIndex, head_order_info, Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
			}
			// EndOfPageException from here means the page is full and another page follows.
			// BTJPrintException or any other exception is logged and ends the job with
			// NO_SUCH_PAGE.
			printCompleteTable(g, pf, bottomTable, false);

		}	catch (BTJPrintException e) {
			logger.warn("printerproblem: " + e, e);
			return NO_SUCH_PAGE;
		} catch (EndOfPageException e) {
			return PAGE_EXISTS;
		} catch (Exception e2) {
			logger.warn("printerproblem2: " + e2, e2);
			return NO_SUCH_PAGE;
		} 
		break;
		case 2:
			
			// Tab 2 prints every field of the selected row as label and value pairs, with no
			// first-page guard.
			fontMetrics = g.getFontMetrics();
			initYPosition();
			newLine();
			printHeader(g,pf,pageIndex,getTitle());
			// start is declared in case 1 and is in scope here, but it is not initialised when the
			// switch jumps straight to case 2, so it has to be assigned again.
			start = "                                "; 
			try {
				printParagraph(
						g, pf, pageIndex,
						rowTopTitleNrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopTitleNrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopAuthorLabel.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopAuthorTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopTitleLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopTitleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopSignLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopSignTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopIsbnLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopIsbnTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopCaSupplierLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowTopCaSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleArticleLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowmiddleArticleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleSupplierLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleListLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleListTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddlePriceLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowmiddlePriceTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleCurrencyLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleCurrencyTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleBindingLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleBindingTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderNrLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderNrTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftEstDelDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftEstDelDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderTypeLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderTypeTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftRateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftRateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderCountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderCountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftAmountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftAmountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftCurrencyLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftCurrencyTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrgLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrgTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftLocationLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftLocationTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftAccountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftAccountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftStatusLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftStatusTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftStatusDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftStatusDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftNoteLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftNoteTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delNofAppLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delNofAppTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delNofCompLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						delNofRepLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						delNofLocLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delNofLocTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delReminderLevelLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delReminderLevelTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delReminderDateLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delReminderDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);



			}	catch (BTJPrintException e) {
				logger.warn("printerproblem: " + e, e);
				return NO_SUCH_PAGE;
			} catch (EndOfPageException e) {
				// As in tab 1, a full page returns PAGE_EXISTS and any other failure ends the job.
				return PAGE_EXISTS;
			} catch (Exception e2) {
				logger.warn("printerproblem2: " + e2, e2);
				return NO_SUCH_PAGE;
			} 
			break;
		}

		// Reached after a tab finishes, or when the selected tab index matches no case. The row
		// cursor is reset so the next print of the search table starts at row 0.
		multiListRow = 0;
		return PAGE_EXISTS;
	}

}
