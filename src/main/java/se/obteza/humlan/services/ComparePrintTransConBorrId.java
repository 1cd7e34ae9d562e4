package se.obteza.humlan.services;

import se.obteza.humlan.circulation.PrintTransCon;

/**
 * Orders PrintTransCon numerically by borrIdInt rather than as text.
 */
public class ComparePrintTransConBorrId implements Compare
{
	/* ---------------- Non static Business methods ---------------- */

	/**
	 * Compare PrintTransCon by borrower id.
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

		// Unboxing a null borrIdInt throws NullPointerException.
		boolean gt = printTransCon1.borrIdInt.intValue() > printTransCon2.borrIdInt.intValue();

		return gt;
	}
}
