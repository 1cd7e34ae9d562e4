/*
 * Holds one row of borrower summary data as public fields with no logic, read and written directly
 * by callers.
 */
package se.obteza.humlan.database.ci;

/**
 * 
 * Summary of the recipients ...
 *
 */
public class BorrRecCon
{
	public int
		rowNoInt;
	
	/**
	 * Integer fields such as id, oldNoOfLoan, noOfLoanCurrYear and debt start null until set,
	 * while int fields such as rowNoInt and nofHits start at 0 and the booleans at false.
	 */
	public Integer id;
	public String surname;
	public String firstName;
	public String institutionName;
	public String soSecNr;
	public String birthDate;
	public String careOf;
	public String address;
	public boolean hasAccount;
	public String postCodeStr;
	public String city;
	public String noteStr;
	public String email;
	public String borrCatName;
	public String borrGrpName;
	public String geOrgUnitName;
	public String ciClassName;
	
	//Summary of the recipients +
	public String sex;
	public String borrExtra1Name;
	public String borrExtra2Name;
	public String country;
	public Integer oldNoOfLoan;
	public Integer noOfLoanCurrYear;
	public Integer debt;
	public String latestLoan;
	public boolean overDueWarning;
	public String language;
	public boolean extraEligibility;
	public boolean acceptMailings;
	public String defPickupPlaceStr; // def pick up place
	
	public int
		alertIdint,
		redAlertInt,
		nofHits;
	
	public boolean 
		isBorr;
}
