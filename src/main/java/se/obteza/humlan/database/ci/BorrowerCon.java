/*
 * Holds basic borrower data as public fields; the int ids and counts start at 0 and the strings
 * null.
 */
package se.obteza.humlan.database.ci;

/**
 * Class to hold the borrower information
 *  
 */
public class BorrowerCon
{
	public int
		borrowerIdint,
		borrAccIdint,
		borrCardIdint,
		dueLoansint,
		currLoansint,
		extra1Idint,
		extra2Idint,
		langIdint;
	
	public String
		idNoStr,
		firstNameStr,
		lastNameStr,
		telNoStr,
		borrCatStr;
}
