package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.util.OrderedTable;

/**
 This class handles printing of transaction receipt
 */
public class PrintReceipt {
	/**
	 * Logger for this class
	 */
	private static Logger logger = Logger.getLogger(PrintReceipt.class);
	
	// Make the fontMetrics variable global for reuse
	private FontMetrics fontMetrics;

	// Set y position for print
	private static int printYPosition;

	// Current positions in the layout and data loops, kept between pages
	private static int place = 0;
	/**
	 * Index of the next data row for the loan loop; static, so it is shared by every instance and
	 * survives between calls for successive pages.
	 */
	private static int loanPlace = 0;
	/**
	 * Index into the long receipt table for the booking loop; it is set back to 0 once every row
	 * has been printed.
	 */
	private static int bookingPlace = 0;
	/**
	 * Index into the debt receipt table for the paid group loop; it is set back to 0 once the
	 * group has finished.
	 */
	private static int paidPlace = 0;

	/**
	 * Take data for printing of short receipt and send it to the printer
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @param syGeFormCon 
	 * @param data 
	 * @param txtForShortReceipt 
	 * @param borrReceiptCon 
	 * @param geAddrCon 
	 * @param layoutOTable 
	 * @return success print
	 * @throws BTJPrintException
	 */
	public boolean printShortReceipt(Graphics2D graphics,
			PageFormat pageFormat, int pageIndex, SyGeFormCon syGeFormCon, 
			Vector<PrintTransCon> data, ReceiptCon txtForShortReceipt, 
			BorrReceiptCon borrReceiptCon, GeAddrCon geAddrCon, 
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
		throws BTJPrintException, EndOfPageException {

		boolean firstLoanGroup = true;
		
		// Init print y position
		initYPosition();

		// Set font and get font metrics
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		// Must be set before newLine, which reads its height.
		fontMetrics = graphics.getFontMetrics();
		
		newLine();
		
		if (syGeFormCon == null) {
			throw new BTJPrintException("txt_no_print_format_defined");
		}

		newLine();
		
		// Nothing is printed for send method 4
		if (!syGeFormCon.sendMethIdInt.equals(4)) {

			// Sort transaction relative main entry
			Sort.bubbleSort(data, new ComparePrintTransConMainEntry());
			
			// Only receipt types 10, 11 and 12 are supported
			if (!syGeFormCon.typeIdInt.equals(10) &&
				!syGeFormCon.typeIdInt.equals(11) &&
				!syGeFormCon.typeIdInt.equals(12)) {
				throw new BTJPrintException("txt_msg_type_not_supported");
			}
			
			// Only forms 8, 9 and 10 are supported
			if (!syGeFormCon.formIdInt.equals(8) &&
				!syGeFormCon.formIdInt.equals(9) &&
				!syGeFormCon.formIdInt.equals(10)) {
				throw new BTJPrintException("txt_msg_form_not_supported");
			}				
			
			// Gathers the loan-group layout rows under keys 0, 1, 2 and so on, in layout order, so
			// every transaction repeats the same block.
			OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
			Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
			int key = 0;
			
			while (piter.hasNext()) {
				SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
				if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
					layoutLoanOTable.put(key++, syGeFormLayoutCon);
				}
			}
			
			// Resumes at the layout row saved in place when an EndOfPageException ended the last
			// page. Since place is only set back to 0 after a full pass, any row partly printed
			// before the exception is printed again.
			for (int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++) {
				SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
			
				// All loan-group rows are printed together by the first one that turns up. Later
				// loan-group rows only move place forward.
				if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
					if (firstLoanGroup) {
						// Resumes at the saved loanPlace. Each transaction is printed through
						// every loan-group layout row in order, and each loan-group row is handled
						// only on the first loan-group row met.
						for (int i = loanPlace; i < data.size(); i++) {
							PrintTransCon printTransCon = data.elementAt(i);
			
							Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();
			
							// Handle each layout row in report format
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								String textToPrint = MiscForReceipt.getLoanTextToPrint(layoutLoanCon.getChildStr(), printTransCon);
								Font textFont = getFontToPrint(layoutLoanCon);
								int alignment = getAlignmentForPrint(layoutLoanCon.getPositionInt());
								boolean newLine = layoutLoanCon.isNewLineBool();
								printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
								// handle space after property
								for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
									newLine();
								}
							}
							loanPlace++;
						}
						newLine();
						loanPlace = 0;
						firstLoanGroup = false;
					}
				
				// If not loan group
				} else {
					String textToPrint = MiscForReceipt.getTextToPrint(syGeFormLayoutCon.getChildStr(), txtForShortReceipt, data, borrReceiptCon, geAddrCon);
					Font textFont = getFontToPrint(syGeFormLayoutCon);
					int alignment = getAlignmentForPrint(syGeFormLayoutCon.getPositionInt());
					boolean newLine = syGeFormLayoutCon.isNewLineBool();
					printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);

					// handle space after property
					for (int i = syGeFormLayoutCon.getSpaceAfterInt(); i > 0; i--) {
						newLine();
					}		
				}
				place++;
			}
		}
		// Set back to 0 only on a normal return. After an EndOfPageException, place still holds
		// the row to resume at on the next page.
		place = 0;
		return true;
	}			
	
	/**
	 * Return font in width and height from db definition
	 * @param syGeFormLayoutCon
	 * @return
	 */
	private Font getFontToPrint(SyGeFormLayoutCon syGeFormLayoutCon) {
		return  new Font(syGeFormLayoutCon.getFontStr(), syGeFormLayoutCon.getFontTypeInt(), 
												syGeFormLayoutCon.getFontSizeInt());				
	}

	/**
	 * Return aligin for print from db definition
	 * @param dBAligin
	 * @return
	 */
	private int getAlignmentForPrint(int dBAligin) {
		
		int printAligin;
		
		// Maps the stored alignment code onto the negative codes that printParagraph uses: -2
		// left, -1 right, -3 centre. Unknown values fall back to left. Positive values mean an x
		// offset, and this method never returns one.
		switch (dBAligin) {
		case (0): // left align
			printAligin = -2;
			break;
		case (1): // right align
			printAligin = -1;
			break;
		case (2): // centre align
			printAligin = -3;
			break;
		default:
			printAligin = -2;
			break;
		}		
		return printAligin;		
	}
	
	/**
	 * Take longReceiptTab object for printing of long receipt and send it to the printer
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @param syGeFormCon 
	 * @param longReceiptTab 
	 * @param borrReceiptCon 
	 * @param layoutOTable 
	 * @return success print
	 * @throws BTJPrintException
	 */
	public boolean printLongReceipt(Graphics2D graphics,
			PageFormat pageFormat, int pageIndex, SyGeFormCon syGeFormCon, 
			OrderedTable<Integer, Object> longReceiptTab, BorrReceiptCon borrReceiptCon, 
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
		throws BTJPrintException, EndOfPageException {

		boolean firstLoanGroup = true; //indicate First Loop in Loan group 
		boolean firstBookingGroup = true; //indicate First Loop in Booking group
		
		if (syGeFormCon == null) {
			throw new BTJPrintException("txt_no_print_format_defined");
		}

		// Init print y position
		initYPosition();

		// Set font and get font metrics
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();
		
		newLine();
		
		// Send method 4 is not supported
		if (syGeFormCon.sendMethIdInt.equals(4)) {
			throw new BTJPrintException("txt_send_method_not_supported");
		}
		
		// Because longReceiptTab can contain many rows get its size
		int tabSize = longReceiptTab.size();

		// Get ReceiptCon object
		ReceiptCon longReceiptCon = (ReceiptCon) longReceiptTab.getAt(0);
		OrderedTable<Integer, SyGeFormLayoutCon> layoutBookingOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		
		// Get GeAddrCon object
		GeAddrCon geAddrCon = (GeAddrCon) longReceiptTab.getAt(1);		
		
		OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		int key = 0;
		
		while (piter.hasNext()) {
			SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				layoutLoanOTable.put(key++, syGeFormLayoutCon);
			} else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) {
				layoutBookingOTable.put(layoutBookingOTable.size(), syGeFormLayoutCon);
			}
		}		
		
		for (int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++) {
			SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
			
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				if (firstLoanGroup) { 										
					// Runs over every entry in the table, including the ReceiptCon at 0 and the
					// GeAddrCon at 1. The instanceof check skips whatever is not a transaction,
					// while loanPlace still moves forward for each index.
					for (int j = loanPlace; j < tabSize; j++) {
						if (longReceiptTab.getAt(j) instanceof PrintTransCon) {
							PrintTransCon printTransCon = (PrintTransCon) longReceiptTab.getAt(j);
							Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();

							// Handle each layout row in report format
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								String textToPrint = MiscForReceipt.getLoanTextToPrint(layoutLoanCon.getChildStr(), printTransCon);
								Font textFont = getFontToPrint(layoutLoanCon);
								int alignment = getAlignmentForPrint(layoutLoanCon.getPositionInt());
								boolean newLine = layoutLoanCon.isNewLineBool();
								printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
								// handle space after property
								for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
									newLine();
								}
							}
						}
						loanPlace++;
						}
					loanPlace = 0;
					newLine();
					firstLoanGroup = false;
				}
			
			}
			
			else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) { // Booking information
				if (firstBookingGroup) { 										
					for (int j = bookingPlace; j < tabSize; j++) {
						if (longReceiptTab.getAt(j) instanceof BookingCon) {
							BookingCon bookingCon = (BookingCon) longReceiptTab.getAt(j);
							// The booking block uses layoutBookingOTable, which holds the
							// booking-group rows. Each booking is printed
							// with the booking layout rows.
							Iterator<SyGeFormLayoutCon> liter = layoutBookingOTable.getValues();

							// Handle each layout row in report format
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								String textToPrint = MiscForReceipt.getBookingTextToPrint(layoutLoanCon.getChildStr(), bookingCon);
								Font textFont = getFontToPrint(layoutLoanCon);
								int alignment = getAlignmentForPrint(layoutLoanCon.getPositionInt());
								boolean newLine = layoutLoanCon.isNewLineBool();
								printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
								// handle space after property
								for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
									newLine();
								}
							}
						}
						bookingPlace++;
					}
				bookingPlace = 0;					
				newLine();
				firstBookingGroup = false;
				}
			}		
			
			else {
				String textToPrint = MiscForReceipt.getTextToPrint(syGeFormLayoutCon.getChildStr(), 
																													 longReceiptCon, null, borrReceiptCon,
																													 geAddrCon);
				Font textFont = getFontToPrint(syGeFormLayoutCon);
				int alignment = getAlignmentForPrint(syGeFormLayoutCon.getPositionInt());
				boolean newLine = syGeFormLayoutCon.isNewLineBool();
				printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
			
				// handle space after property
				for (int i = syGeFormLayoutCon.getSpaceAfterInt(); i > 0; i--) {
					newLine();
				}
			}
			place++;
		}
		place = 0;
		return true;
	}			
	
	public boolean printReservationReceipt(Graphics2D graphics,
			PageFormat pageFormat, int pageIndex, ReservationCon reservationCon,
			GeAddrCon geAddrCon, DBConn dbConn, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable) throws BTJPrintException, EndOfPageException {

		if (reservationCon == null) {
			throw new BTJPrintException("txt_no_print_format_defined");
		}
	
		// Init print y position
		initYPosition();

		// Set font and get font metrics
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();
			
		newLine();
		
		for (int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++) {
			SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
			String textToPrint = MiscForReceipt.getReservationTextToPrint(syGeFormLayoutCon.getChildStr(), 
															reservationCon, geAddrCon);
			Font textFont = getFontToPrint(syGeFormLayoutCon);
			int alignment = getAlignmentForPrint(syGeFormLayoutCon.getPositionInt());
			boolean newLine = syGeFormLayoutCon.isNewLineBool();
			printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
			// handle space after property		
			for (int i = syGeFormLayoutCon.getSpaceAfterInt(); i > 0; i--) {
				newLine();
			}
			place++;
		}
		// Print signatuere line, left aligned
		printParagraph(graphics, pageFormat, pageIndex, ".", 
					Print.RECEIPT_PRINT_FONT, -2, true);
		place = 0;
		return true;
	}	
	
	/**
	 * Take debtRecieptTab object for printing of debt receipt and send it to the printer
	 * 
	 * @param graphics
	 * @param pageFormat
	 * @param pageIndex
	 * @param debtReceiptTab 
	 * @param layoutOTable 
	 * @return success print
	 * @throws BTJPrintException
	 */
	public boolean printDebtReceipt(Graphics2D graphics,
			PageFormat pageFormat, int pageIndex, 
			OrderedTable<Integer, Object> debtReceiptTab, 
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
		throws BTJPrintException, EndOfPageException {

		boolean firstPaidGroup = true; //indicate First Loop in paid creditor group 
		
		// Because debtReceiptTab can contain many rows get its size
		int tabSize = debtReceiptTab.size();
		
		// Get GeAddrCon object
		GeAddrCon geAddrCon = (GeAddrCon) debtReceiptTab.getAt(0);
		
		OrderedTable<Integer, SyGeFormLayoutCon> layoutPaidOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		layoutPaidOTable.removeAll();
		
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		int key = 0;
		
		while (piter.hasNext()) {
			SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
				layoutPaidOTable.put(key++, syGeFormLayoutCon);
			}
		}		
		
		// Init print y position
		initYPosition();

		// Set font and get font metrics
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();
		
		newLine();		
		
	  // Handle each layout row in report format
	  for (int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++) {
    	SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);

      if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
     		if (firstPaidGroup) { 
						for (int j = paidPlace; j < tabSize; j++) {
							if ((debtReceiptTab.getAt(j) instanceof DebtReciptCon)) {
								// Get paidDebtCon object
								DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(j);
								
								int loopSize = layoutPaidOTable.size();

								for (int l=0; l < loopSize; l++) {
									SyGeFormLayoutCon layoutPaidCon = layoutPaidOTable.getAt(l);
									String textToPrint = MiscForReceipt.getDebtTextToPrint(
															layoutPaidCon.getChildStr(), debtReciptCon, geAddrCon);
									Font textFont = getFontToPrint(layoutPaidCon);
									int alignment = getAlignmentForPrint(layoutPaidCon.getPositionInt());
									boolean newLine = layoutPaidCon.isNewLineBool();
									
									// A null text means this field has no value for this row, so
									// both the text and its space after are skipped.
									if (textToPrint != null) {	// skip empty row
										printMultiParagraph(graphics, pageFormat, pageIndex, 
															textToPrint, textFont, alignment, newLine);										
										// handle space after property
										for (int k = layoutPaidCon.getSpaceAfterInt(); k > 0; k--) {
											newLine();
										}
									}
								}
							}
							paidPlace++;
						}
						paidPlace = 0;
						firstPaidGroup = false;
						// Emptied so that any later paid-group rows find no layout rows to print.
						layoutPaidOTable.removeAll();
			 	}
			
			// If not paid creditor group
			} else {
				// Non-group rows take their values from the last entry in the table, which must be
				// a DebtReciptCon or the cast fails.
				DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(debtReceiptTab.size()-1);
    		String textToPrint = MiscForReceipt.getDebtTextToPrint(
														syGeFormLayoutCon.getChildStr(), debtReciptCon, geAddrCon);
				Font textFont = getFontToPrint(syGeFormLayoutCon);
				int alignment = getAlignmentForPrint(syGeFormLayoutCon.getPositionInt());
				boolean newLine = syGeFormLayoutCon.isNewLineBool();
				printMultiParagraph(graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine);
				// handle space after property
				for (int i = syGeFormLayoutCon.getSpaceAfterInt(); i > 0; i--) {
					newLine();
				}
			}
			place++;
		}
		place = 0;
		return true;
	}					
	
  /**
   * Method that handles printing of paragraphs.
   * 
   * Parameters:
   * String str - the string value to print
   * Font font - in witch font to print
   * 
   * @throw BTJPrintException in case of failure
   */
  public void printMultiParagraph(Graphics2D graphics, PageFormat pageFormat, int pageIndex,
															String str, Font font, int alignment, boolean newRow) 
															throws BTJPrintException, EndOfPageException {

  	int rows = 0;
  	
	  try {

			// Return if string is null or empty
	    if ((str == null) || (str .equals(""))) {
	      return;
	    }
	    int lastIndexOf = 0;
	    
	    // Create temp indexOf object and initialize it
	    int indexOf = str.indexOf("\n");
    
	    // If more than one "\n", then print as multiple paragraphs
	    while (indexOf > -1) {
	   	// Print one paragraph
      rows += printParagraph(graphics, pageFormat, pageIndex, str.substring(lastIndexOf, indexOf), font, alignment, newRow);
	    
	    lastIndexOf = indexOf + 1;
	    indexOf = str.indexOf("\n", lastIndexOf);
	    }
	    // Print last paragraph line
    rows += printParagraph(graphics, pageFormat, pageIndex, str.substring(lastIndexOf), font, alignment, newRow);
	    
	  } catch (EndOfPageException e) {
	  	// Rethrows with the number of rows drawn so far in this call as the message, so the caller
	  	// can tell how far the text got before the page ran out. Rows drawn by the paragraph that
	  	// overflowed are not counted.
	  	throw new EndOfPageException(Integer.toString(rows));
	  }
  }

  /**
   * Method that handles printing of one paragraph to printer
   * 
   * Parameters:
   * String str - the string value to print
   * Font font - in witch font to print
   * 
   * @throw BTJPrintException in case of failure
   */
  private int printParagraph(Graphics2D graphics, PageFormat pageFormat, int pageIndex,
														String str, Font font, int alignment, boolean newRow)
														throws BTJPrintException, EndOfPageException {

  	int rows = 0;
  	
		// Return if string is null or empty
		if ((str == null) || (str.equals(""))) {
			// Empty text still counts as one row, so blank paragraphs take part in the row count.
			// No y advance happens for them here, though.
			return 1;
		  }

    	// Compute top margin
    	double topMargin = (pageFormat.getHeight() - 
    	    pageFormat.getImageableHeight())/2;

      // Don't print beyond the margin
  		if (printYPosition > 
  			  (pageFormat.getImageableHeight() + topMargin ) ) {
  			throw new EndOfPageException("page ended");
  		}

    // Find char at wich to cut
    int index = str.lastIndexOf("\n");

    // An index of 0 means the only newline is at the start. That case is not split, and the
    // newline stays in the text that gets measured.
    if (index > 0) {
      // Send string before index for print
    	String nextStr = str.substring(0, index);

      // The row count from this recursive call is dropped.
      printParagraph(graphics, pageFormat, pageIndex,
      							 nextStr, font, alignment, newRow);
      
      // Set str to start at index + 1
      if (index + 1 >= str.length()) {
        return 1;
      }
      str = str.substring(index + 1);
    }
    // Put string into an AttributedString.
    AttributedString text = 
    new AttributedString(str);

    // Get page width
    float pageWidth = (float) pageFormat.getImageableWidth();

    // Set the font on the paragraph
    text.addAttribute(TextAttribute.FONT, font);

		// Create an iterator over the paragraph and a LineBreakMeasurer from it
		AttributedCharacterIterator charIterator = text.getIterator();
		FontRenderContext frc = graphics.getFontRenderContext();
		LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator,
		                                                   frc);
		graphics.setFont(font);
		fontMetrics = graphics.getFontMetrics(font);

		double xPos = 0;
		TextLayout layout = null;

	  // Adjust for imageable widths
	  double margin = (pageFormat.getWidth() - pageFormat.getImageableWidth()) / 2;

		float width = pageWidth;

		//Minus x value because of alignment other than left margin
		// is outside margin
		if (alignment > 0) {
			// A positive alignment is an x offset from the left margin, so the wrap width is
			// reduced by the same amount. For example, a 400 point width with offset 50 wraps at
			// 350.
			width -= alignment;
		}

		// Print until all text is printed
  	while ((layout = measurer.nextLayout(width)) != null) {		  	
  		// Don't print beyond the margin
  		if (printYPosition > (pageFormat.getImageableHeight() + topMargin)) {
  			throw new EndOfPageException("page ended");
  		}

  	  // Determine where to start drawing the text.
  	  if (alignment == -2) { // Start drawing left margin
  	    xPos = margin;
  	  } else if (alignment == -1 
  	  					 || alignment == -4) { 
  	    // Start drawing before right margin
  	  	xPos = pageFormat.getWidth() - (double) fontMetrics.stringWidth(str) 
  	  					- margin * 2;
  	  	
  	  } else if (alignment == -3) { 
  	    // Start drawing at centre of page
  	   	xPos = pageWidth / 2 - fontMetrics.stringWidth(str) / 2;
  	  } else {
  	    // Start drawing left margin + first x value
  	   	xPos = margin + (double) alignment;
  	  }
  	  
  	  try {
	  	 // Drawing paragraph with layouts
	  	 layout.draw(graphics, (float) xPos, printYPosition);
	  	 rows++;
  	  } catch (Exception e) {
				logger.error("failed drawing in printGraphics object:", e);
  	  }

			// Print on a new line
  	  if (newRow) {
  	  	newLine();
  	  }
  	}
  	return rows;
  }

  /** 
   * Set the y pointer to the start position 
   */
  private void initYPosition(){
    // Static, so the y position is shared by every PrintReceipt instance.
    printYPosition = Print.DEFAULT_MARGIN_TOP;
  }
  
  /** 
   * Add a new line to y pointer 
   */
  private void newLine(){
    // Uses the current fontMetrics, which is the font of the most recent paragraph or the receipt
    // font. fontMetrics must be set before this is called.
    printYPosition += fontMetrics.getHeight();
  }
}
