/*
 * Builds HTML email bodies for three receipt kinds (short, long and debt) by walking an ordered
 * table of layout rows and turning each one into table cells. Each public method first copies the
 * layout rows of its repeating group (loan, booking or paid) into a separate table. Its main pass
 * then renders ordinary rows once against receipt-level data. At the first group row it renders
 * the whole group once per data record and skips later group rows. getRow and getRowPart produce
 * the cells, and the counters in the static fields are shared by every instance and call.
 */
package se.obteza.humlan.services;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.util.OrderedTable;

public class ReceiptForEmail {

	private static Logger logger = Logger.getLogger(ReceiptForEmail.class);

	/**
	 * Positions reached in the layout loop and the group loops. Each method sets them back to 0 once
	 * its group or layout loop ends, so a call that returns normally leaves them at 0 for the next
	 * call.
	 */
	private static int PLACE = 0;
	private static int LOAN_PLACE = 0;
	private static int BOOKING_PLACE = 0;
	private static int PAID_PLACE = 0;
	/**
	 * Multiplier from layout font size to CSS pixels, so a layout size of 9 is written as 18px.
	 */
	private static float FONT_SIZE_WEIGHT_FACTOR = 2f;
	/**
	 * These tags wrap each cell according to the layout font type, as chosen in
	 * getReceiptStyleType.
	 */
	private static String ITALIC_TAG_START = "<i>";
	private static String ITALIC_TAG_END = "</i>";
	private static String BOLD_TAG_START = "<b>";
	private static String BOLD_TAG_END = "</b>";

	/*
	 * Builds a String to receive the short receipt
	 */

	public String shortReceipt(SyGeFormCon syGeFormCon, Vector<PrintTransCon> data, ReceiptCon txtForShortReceipt,
			BorrReceiptCon borrReceiptCon, GeAddrCon geAddrCon, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
			throws BTJPrintException {

		StringBuilder emailBody = new StringBuilder();
		// Starting true makes the first text row with the newLine flag go through getRow as a
		// full-width row instead of closing a row that was never opened.
		boolean lastNewLine = true;
		// Only the first loan-group layout row triggers rendering; the later ones are already in
		// layoutLoanOTable and are skipped in the main pass.
		boolean firstLoanGroup = true;

		if (syGeFormCon == null) {
			throw new BTJPrintException("txt_no_print_format_defined");
		}

		// Send method 4 gives an empty body and resets PLACE before any sorting or type and form
		// checks take place.
		if (syGeFormCon.sendMethIdInt.equals(4)) {
			PLACE = 0;
			return "";
		}

		// Sorts the caller's vector in place, so the caller sees the reordered records after this
		// call.
		Sort.bubbleSort(data, new ComparePrintTransConMainEntry());

		// Only types 10, 11 and 12 combined with forms 8, 9 and 10 pass; any other value throws
		// with a message key.
		if (!syGeFormCon.typeIdInt.equals(10) && !syGeFormCon.typeIdInt.equals(11)
				&& !syGeFormCon.typeIdInt.equals(12)) {
			throw new BTJPrintException("txt_msg_type_not_supported");
		}

		if (!syGeFormCon.formIdInt.equals(8) && !syGeFormCon.formIdInt.equals(9)
				&& !syGeFormCon.formIdInt.equals(10)) {
			throw new BTJPrintException("txt_msg_form_not_supported");
		}

		OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		SyGeFormLayoutCon syGeFormLayoutCon;
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		// Keys run 0, 1, 2 in the order getValues yields the rows, so the group table keeps the
		// layout order for its own iteration later.
		for (int key = 0; piter.hasNext();) {
			syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				layoutLoanOTable.put(key++, syGeFormLayoutCon);
			}
		}

		emailBody.append("<html>\n<body>\n");
		emailBody.append("<div max-width: 220px;width: 220px;height: 200px;>\n");
		emailBody.append("<table>\n");

		for (int i = 0; i < layoutOTable.size(); i++) {

			syGeFormLayoutCon = layoutOTable.getAt(i);
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {

				if (firstLoanGroup) {
					// Every loan-layout row is rendered against each record in turn, so 3 records
					// and 2 loan rows give 6 render attempts.
					for (int j = 0; j < data.size(); j++) {

						PrintTransCon printTransCon = data.elementAt(j);
						SyGeFormLayoutCon layoutLoanCon;
						Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();
						while (liter.hasNext()) {
							layoutLoanCon = liter.next();
							String textToPrint = MiscForReceipt.getLoanTextToPrint(layoutLoanCon.getChildStr(),
									printTransCon);
							boolean newLine = layoutLoanCon.isNewLineBool();
							// A null text adds no cell, but the spacing rows below are still added
							// and lastNewLine still changes.
							if (textToPrint != null) {
								if (!newLine) {
									emailBody.append(getRowPart(textToPrint, layoutLoanCon, true));
								} else if ((newLine) && (!lastNewLine)) {
									emailBody.append(getRowPart(textToPrint, layoutLoanCon, false));
								} else {
									emailBody.append(getRow(textToPrint, layoutLoanCon));
								}
							}
							// getSpaceAfterInt blank full-width rows follow the entry; a value of
							// 2 gives two empty rows and 0 gives none.
							for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
								emailBody.append(getRow("", layoutLoanCon));
							}
							lastNewLine = newLine;
						}
						LOAN_PLACE++;
					}

					// One blank row after the whole group, styled from the layout row that started
					// the group.
					emailBody.append(getRow("", syGeFormLayoutCon));
					LOAN_PLACE = 0;
					firstLoanGroup = false;
				}
			} else {
				String textToPrint;
				// Ordinary rows draw receipt-level text from the receipt, the full record vector,
				// the borrower and the address.
				textToPrint = MiscForReceipt.getTextToPrint(syGeFormLayoutCon.getChildStr(), txtForShortReceipt, data,
						borrReceiptCon, geAddrCon);
				boolean newLine = syGeFormLayoutCon.isNewLineBool();
				if (textToPrint != null) {
					if (!newLine) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, true));
					} else if ((newLine) && (!lastNewLine)) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, false));
					} else {
						emailBody.append(getRow(textToPrint, syGeFormLayoutCon));
					}
				}
				for (int l = syGeFormLayoutCon.getSpaceAfterInt(); l > 0; l--) {
					emailBody.append(getRow("", syGeFormLayoutCon));
				}
				lastNewLine = newLine;
			}
			PLACE++;
		}

		emailBody.append("</table>\n");
		emailBody.append("</div>\n");
		emailBody.append("</body>\n</html>\n");

		PLACE = 0;
		return emailBody.toString();
	}

	/**
	 * Builds half of a two-cell row without colspan: with first true it opens a <tr> and leaves it
	 * open, and with false it adds a cell and closes the row with a newline. The bold or italic
	 * tags sit outside the <td>.
	 */
	private StringBuilder getRowPart(String textToPrint, SyGeFormLayoutCon layoutLoanCon, boolean first) {
		StringBuilder rowPart = new StringBuilder();
		int fontSize = (int) (layoutLoanCon.getFontSizeInt() * FONT_SIZE_WEIGHT_FACTOR);

		if (first) {
			rowPart.append("<tr>");
		}

		rowPart.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(), true));
		rowPart.append("<td style='");
		rowPart.append(getReceiptPostition(layoutLoanCon.getPositionInt()));
		rowPart.append("font-size: ");
		rowPart.append(fontSize);
		rowPart.append("px'>");
		rowPart.append(textToPrint);
		rowPart.append("</td>");
		rowPart.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(), false));

		if (!first) {
			rowPart.append("</tr>");
			rowPart.append("\n");
		}

		return rowPart;

	}

	private StringBuilder getRow(String textToPrint, SyGeFormLayoutCon layoutLoanCon) {
		StringBuilder row = new StringBuilder();

		// Splits on any line break so multi-line text becomes one row per line: "a\nb" gives two
		// rows, and "" gives a single empty row, which is how the blank spacing rows are made.
		String replacedValues[] = textToPrint.split("(\\r\\n|\\r|\\n|\\n\\r)");
		int fontSize = (int) (layoutLoanCon.getFontSizeInt() * FONT_SIZE_WEIGHT_FACTOR);
		for (String partString : replacedValues) {
			row.append("<tr>");
			row.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(), true));
			// colspan 2 lets a full row span both cells of a getRowPart pair; min-height keeps an
			// empty row as tall as its font.
			row.append("<td colspan='2' style='");
			row.append(getReceiptPostition(layoutLoanCon.getPositionInt()));
			row.append("font-size: ");
			row.append(fontSize);
			row.append("px; min-height: ");
			row.append(fontSize);
			row.append("px'>");
			row.append(partString);
			row.append("</td>");
			row.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(), false));
			row.append("</tr>");
			row.append("\n");
		}
		return row;
	}

	/**
	 * Font type 1 maps to bold, 2 to italic, and any other value to no tag.
	 */
	private String getReceiptStyleType(int fontStyleType, Boolean startTag) {

		if (fontStyleType == 1) {
			if (startTag) {
				return BOLD_TAG_START;
			} else {
				return BOLD_TAG_END;
			}

		} else if (fontStyleType == 2) {
			if (startTag) {
				return ITALIC_TAG_START;
			} else {
				return ITALIC_TAG_END;
			}

		}
		return "";

	}

	/**
	 * Position 2 centres, 1 aligns right, and any other value aligns left.
	 */
	private String getReceiptPostition(int receiptPosition) {
		String receiptLeftPosition = "text-align: left;";
		String receiptRightPosition = "text-align: right;";
		String receiptCenterPosition = "text-align: center;margin: 0 auto;";

		if (receiptPosition == 2) {
			return receiptCenterPosition;
		}

		if (receiptPosition == 1) {
			return receiptRightPosition;
		}

		return receiptLeftPosition;

	}

	/**
	 * Builds a String to receive the long receipt
	 */

	public String longReceipt(SyGeFormCon syGeFormCon, OrderedTable<Integer, Object> longReceiptTab,
			BorrReceiptCon borrReceiptCon, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
			throws BTJPrintException {

		StringBuilder emailBody = new StringBuilder();
		boolean lastNewLine = true;
		boolean firstLoanGroup = true;
		// Loans and bookings each have their own flag, so each group is rendered once at its first
		// layout row.
		boolean firstBookingGroup = true;

		if (syGeFormCon == null) {
			throw new BTJPrintException("txt_no_print_format_defined");
		}

		// Unlike shortReceipt, send method 4 is an error here rather than an empty body.
		if (syGeFormCon.sendMethIdInt.equals(4)) {
			throw new BTJPrintException("txt_send_method_not_supported");
		}

		// Positions 0 and 1 must hold the ReceiptCon and GeAddrCon, or the casts throw
		// ClassCastException. The other entries may mix PrintTransCon and BookingCon and are
		// picked out by instanceof.
		int tabSize = longReceiptTab.size();
		ReceiptCon longReceiptCon = (ReceiptCon) longReceiptTab.getAt(0);
		GeAddrCon geAddrCon = (GeAddrCon) longReceiptTab.getAt(1);

		OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		OrderedTable<Integer, SyGeFormLayoutCon> layoutBookingOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		SyGeFormLayoutCon syGeFormLayoutCon;
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		// Separate key counters give each group table its own keys starting at 0.
		for (int key = 0, bookingKey = 0; piter.hasNext();) {
			syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				layoutLoanOTable.put(key++, syGeFormLayoutCon);
			} else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) {
				layoutBookingOTable.put(bookingKey++, syGeFormLayoutCon);
			}
		}

		emailBody.append("<html><body>");
		emailBody.append("<div max-width: 220px;width: 220px;height: 200px;> ");
		emailBody.append("<table>");

		for (int k = 0; k < layoutOTable.size(); k++) {
			syGeFormLayoutCon = layoutOTable.getAt(k);
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				if (firstLoanGroup) {

					// Walks the whole table and renders only PrintTransCon entries; LOAN_PLACE
					// counts every position visited, including non-loan entries.
					for (int i = 0; i < tabSize; i++) {
						if (longReceiptTab.getAt(i) instanceof PrintTransCon) {
							PrintTransCon printTransCon = (PrintTransCon) longReceiptTab.getAt(i);
							SyGeFormLayoutCon layoutLoanCon;
							Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();
							while (liter.hasNext()) {
								layoutLoanCon = liter.next();
								String textToPrint = MiscForReceipt.getLoanTextToPrint(layoutLoanCon.getChildStr(),
										printTransCon);
								boolean newLine = layoutLoanCon.isNewLineBool();
								if (textToPrint != null) {
									if (!newLine) {
										emailBody.append(getRowPart(textToPrint, layoutLoanCon, true));
									} else if ((newLine) && (!lastNewLine)) {
										emailBody.append(getRowPart(textToPrint, layoutLoanCon, false));
									} else {
										emailBody.append(getRow(textToPrint, layoutLoanCon));
									}
								}
								for (int l = layoutLoanCon.getSpaceAfterInt(); l > 0; l--) {
									emailBody.append(getRow("", layoutLoanCon));
								}
								lastNewLine = newLine;
							}
						}
						LOAN_PLACE++;
					}
					LOAN_PLACE = 0;
					emailBody.append(getRow("", syGeFormLayoutCon));
					firstLoanGroup = false;
				}
			} else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) {
				// Bookings are rendered with the booking-group layout rows collected above.
				if (firstBookingGroup) {
					// Same pattern as the loan group, with BookingCon entries and the booking
					// layout rows; BOOKING_PLACE counts every position visited.
					for (int m = 0; m < tabSize; m++) {
						if (longReceiptTab.getAt(m) instanceof BookingCon) {
							BookingCon bookingCon = (BookingCon) longReceiptTab.getAt(m);
							SyGeFormLayoutCon layoutLoanCon;
							Iterator<SyGeFormLayoutCon> liter = layoutBookingOTable.getValues();
							while (liter.hasNext()) {
								layoutLoanCon = liter.next();
								String textToPrint = MiscForReceipt.getBookingTextToPrint(layoutLoanCon.getChildStr(),
										bookingCon);
								boolean newLine = layoutLoanCon.isNewLineBool();
								if (textToPrint != null) {
									if (!newLine) {
										emailBody.append(getRowPart(textToPrint, layoutLoanCon, true));
									} else if ((newLine) && (!lastNewLine)) {
										emailBody.append(getRowPart(textToPrint, layoutLoanCon, false));
									} else {
										emailBody.append(getRow(textToPrint, layoutLoanCon));
									}

								}
								for (int o = layoutLoanCon.getSpaceAfterInt(); o > 0; o--) {
									emailBody.append(getRow("", layoutLoanCon));
								}
								lastNewLine = newLine;
							}
						}
						BOOKING_PLACE++;
					}
					BOOKING_PLACE = 0;
					emailBody.append(getRow("", syGeFormLayoutCon));
					firstBookingGroup = false;
				}
			} else {
				// No record vector is passed for the long receipt, so ordinary rows rely on the
				// receipt, borrower and address alone.
				String textToPrint = MiscForReceipt.getTextToPrint(syGeFormLayoutCon.getChildStr(), longReceiptCon,
						null, borrReceiptCon, geAddrCon);
				boolean newLine = syGeFormLayoutCon.isNewLineBool();
				if (textToPrint != null) {
					if (!newLine) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, true));
					} else if ((newLine) && (!lastNewLine)) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, false));
					} else {
						emailBody.append(getRow(textToPrint, syGeFormLayoutCon));
					}
				}
				for (int n = syGeFormLayoutCon.getSpaceAfterInt(); n > 0; n--) {
					emailBody.append(getRow("", syGeFormLayoutCon));
				}
				lastNewLine = newLine;
			}
			PLACE++;
		}

		emailBody.append("</table>");
		emailBody.append("</div>");
		emailBody.append("</body></html>");

		PLACE = 0;
		return emailBody.toString();
	}

	/**
	 * Builds a String to receive the debt receipt
	 */

	public String debtReceipt(OrderedTable<Integer, Object> debtReceiptTab,
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable) throws BTJPrintException {

		StringBuilder emailBody = new StringBuilder();
		boolean firstPaidGroup = true;
		boolean lastNewLine = true;

		int tabSize = debtReceiptTab.size();

		// Position 0 must hold the GeAddrCon; the DebtReciptCon entries are picked out later by
		// instanceof.
		GeAddrCon geAddrCon = (GeAddrCon) debtReceiptTab.getAt(0);
		OrderedTable<Integer, SyGeFormLayoutCon> layoutPaidOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		layoutPaidOTable.removeAll();
		SyGeFormLayoutCon syGeFormLayoutCon;
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		for (int key = 0; piter.hasNext();) {
			syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
				layoutPaidOTable.put(key++, syGeFormLayoutCon);
			}
		}

		emailBody.append("<html><body>");
		emailBody.append("<div max-width: 220px;width: 220px;height: 200px;> ");
		emailBody.append("<table>");

		for (int i = 0; i < layoutOTable.size(); i++) {

			syGeFormLayoutCon = layoutOTable.getAt(i);

			if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
				if (firstPaidGroup) {
					for (int j = 0; j < tabSize; j++) {
						if (debtReceiptTab.getAt(j) instanceof DebtReciptCon) {
							DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(j);
							SyGeFormLayoutCon layoutPaidCon;
							int loopSize = layoutPaidOTable.size();
							// Paid rows are read by index with getAt instead of an iterator, in
							// the same key order.
							for (int l = 0; l < loopSize; l++) {
								layoutPaidCon = layoutPaidOTable.getAt(l);
								String textToPrint = MiscForReceipt.getDebtTextToPrint(layoutPaidCon.getChildStr(),
										debtReciptCon, geAddrCon);
								boolean newLine = layoutPaidCon.isNewLineBool();
								if (textToPrint != null) {
									if (!newLine) {
										emailBody.append(getRowPart(textToPrint, layoutPaidCon, true));
									} else if ((newLine) && (!lastNewLine)) {
										emailBody.append(getRowPart(textToPrint, layoutPaidCon, false));
									} else {
										emailBody.append(getRow(textToPrint, layoutPaidCon));
									}

									// Here spacing rows are added only when text is present,
									// unlike the other group and ordinary loops.
									for (int k = layoutPaidCon.getSpaceAfterInt(); k > 0; k--) {
										emailBody.append(getRow("", layoutPaidCon));
									}
								}
								lastNewLine = newLine;
							}
						}
						PAID_PLACE++;
					}
					PAID_PLACE = 0;
					firstPaidGroup = false;
					// Empties the paid layout table once the group is done; firstPaidGroup already
					// blocks a second rendering. No blank row follows this group, unlike loans and
					// bookings.
					layoutPaidOTable.removeAll();
				}
			} else {
				String textToPrint;

				// Ordinary rows take their debt data from the last entry in the table, which must
				// be a DebtReciptCon or the cast throws.
				DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(debtReceiptTab.size() - 1);
				textToPrint = MiscForReceipt.getDebtTextToPrint(syGeFormLayoutCon.getChildStr(), debtReciptCon,
						geAddrCon);
				boolean newLine = syGeFormLayoutCon.isNewLineBool();
				if (textToPrint != null) {
					if (!newLine) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, true));
					} else if ((newLine) && (!lastNewLine)) {
						emailBody.append(getRowPart(textToPrint, syGeFormLayoutCon, false));
					} else {
						emailBody.append(getRow(textToPrint, syGeFormLayoutCon));
					}
				}
				for (int k = syGeFormLayoutCon.getSpaceAfterInt(); k > 0; k--) {
					emailBody.append(getRow("", syGeFormLayoutCon));
				}
				lastNewLine = newLine;
			}
			PLACE++;
		}

		emailBody.append("</table>");
		emailBody.append("</div>");
		emailBody.append("</body></html>");

		PLACE = 0;
		return emailBody.toString();
	}
}
