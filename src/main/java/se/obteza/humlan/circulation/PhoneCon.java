/*
 * Groups a borrower phone record, place and country lookup tables, and an SMS message text.
 */
package se.obteza.humlan.circulation;

import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.util.OrderedTable;

public class PhoneCon
{
	BorrPhoneCon borrPhoneCon = new BorrPhoneCon();
	OrderedTable<Integer, String> placeOrdTab;
	OrderedTable<Integer, CiCountryCon> countryOrdTab;
	
	String SMSMessage;
}
