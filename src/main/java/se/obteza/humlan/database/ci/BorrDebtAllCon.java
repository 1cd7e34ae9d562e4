package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains one debt of a borrower.
 */
public class BorrDebtAllCon {

	public Integer idInt;
	public String typeIdStr;
	public String typeStr;
	public Date createDate;
	/**
	 * Boxed Double amounts can be null; amountRestDbl is stored, not computed from the other two
	 * here.
	 */
	public Double amountDbl;
	public Double amountPayedDbl;
	public Double amountRestDbl;
	public String commentStr;
	/**
	 * Null when the debt has no invoice.
	 */
	public Integer invoiceNo;

	public BorrDebtAllCon() {
	}
}
