package se.obteza.humlan.services;

import se.obteza.humlan.circulation.PrintTransCon;

/**
 * Orders PrintTransCon by mainEntryStr using String.compareTo, case sensitive.
 */
public class ComparePrintTransConMainEntry implements Compare
{
	/* ---------------- Non static Business methods ---------------- */

	/**
	 * Compare PrintTransCon by main entry.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		PrintTransCon printTransCon1 = (PrintTransCon)obj1;
		PrintTransCon printTransCon2 = (PrintTransCon)obj2;

		// A null mainEntryStr on either side throws NullPointerException.
		int c = printTransCon1.mainEntryStr.compareTo(printTransCon2.mainEntryStr);

		return (c > 0 ? true : false);
	}
}
