package se.obteza.humlan.services;

import se.obteza.humlan.database.ac.AcSearch;

/**
 * Orders AcSearch.Entry by sortNameStr using String.compareTo, case sensitive.
 */
public class CompareKifConName implements Compare
{
	/* ---------------- Non static Business methods ---------------- */

	/**
	 * Compare AcSearch entries by sort name.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		AcSearch.Entry kifCon1 = (AcSearch.Entry)obj1;
		AcSearch.Entry kifCon2 = (AcSearch.Entry)obj2;

		// A null sortNameStr on either side throws NullPointerException.
		int c = kifCon1.sortNameStr.compareTo(kifCon2.sortNameStr);

		return (c > 0 ? true : false);
	}
}
