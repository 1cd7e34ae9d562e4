package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains the data of a borrower card.
 */
public class BorrCardCon {

	public String borrCardIdStr;
	/**
	 * False when the card has been marked invalid.
	 */
	public boolean validbool;
	/**
	 * True when the card is used by the account.
	 */
	public boolean activebool;
	public Date validToDate;
	/**
	 * validToStr is kept apart from validToDate; setting one does not update the other.
	 */
	public String validToStr;
	public String noteStr;

	/**
	 * A new card is valid and has an empty note, which is what a card added without the card
	 * dialog is stored with.
	 */
	public BorrCardCon() {
		validbool = true;
		noteStr = "";
	}
}
