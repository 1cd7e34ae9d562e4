/*
 * Holds one phone entry as public fields: the id starts at -1, the country at
 * GlobalParams.COUNTRY_T_ID and the texts empty.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Class to hold one borrower phone
 */
public class BorrPhoneCon
{
	public int
		borrPhoneIdint = -1,
		countryIdint = GlobalParams.COUNTRY_T_ID;

	public String
		countryNameStr = "",
		phoneNoStr = "",
		noteStr = "";

	public boolean
		smsbool = false;
}
