package se.obteza.humlan.database.ci;

/**
 * Contains the debt and payment amounts printed on a debt receipt. An amount that is not read
 * stays null and is left off the receipt.
 */
public class DebtReciptCon {

	/**
	 * Boxed, so an amount that was never read stays null instead of reading 0.
	 */
	public Double restAmountDbl;
	public Double debtRestAmountDbl;
	public Double debyAmountDbl;
	public Double paidAmountDbl;
	public Double debtRestAmountTotDbl;
	public Double amountDbl;
	public String deptTypeStr;
	public String paymentTypeStr;
	public String noteStr;

	public DebtReciptCon() {
	}
}
