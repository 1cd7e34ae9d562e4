package se.obteza.humlan.catalogue;

import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Container class for the choice made in ChooseFormatJDialog.
 * <p>
 * The list frames fill in the formats and the number of rows, the dialog fills in the chosen
 * format, the output and the comment.
 */
public class ChooseFormatCon {

	/**
	 * The formats to choose from, keyed by form id
	 */
	public OrderedTable<Integer, CaFormCon> formatOrdTab = null;

	/**
	 * Number of rows to be printed or sent
	 */
	public Integer noOfRows = null;

	/**
	 * The chosen format, null for the hit list format
	 */
	public Integer caGenericFormIdInt = null;

	/**
	 * 0 = print, 1 = e-mail
	 */
	public int printint = 0;

	/**
	 * Whether a comment is written before the records
	 */
	public boolean commentbool = false;

	/**
	 * The comment written before the records
	 */
	public String beforePrintStr = null;
}
