package se.obteza.humlan.services;

import se.obteza.humlan.database.ci.CiRenewalCon;

/**
 * Orders CiRenewalCon by borrNameStr using String.compareTo, which is case sensitive and compares
 * by UTF-16 code unit.
 */
public class CompareCiRenewalConBorrName implements Compare
{
	/* ---------------- Non static Business methods ---------------- */

	/**
	 * Compare CiRenewalCon by borrower name.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		CiRenewalCon ciRenewalCon1 = (CiRenewalCon)obj1;
		CiRenewalCon ciRenewalCon2 = (CiRenewalCon)obj2;

		// A null borrNameStr on either side throws NullPointerException.
		int c = ciRenewalCon1.borrNameStr.compareTo(ciRenewalCon2.borrNameStr);

		return (c > 0 ? true : false);
	}
}
