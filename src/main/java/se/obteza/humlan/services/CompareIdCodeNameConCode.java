package se.obteza.humlan.services;

import se.obteza.humlan.database.IdCodeNameCon;

/**
 * Orders IdCodeNameCon by codeStr using String.compareTo, case sensitive, by UTF-16 code unit.
 */
public class CompareIdCodeNameConCode implements Compare
{
	/* ---------------- Non static Business methods ---------------- */

	/**
	 * Compare IdCodeNameCon by code.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		IdCodeNameCon idCodeNameCon1 = (IdCodeNameCon)obj1;
		IdCodeNameCon idCodeNameCon2 = (IdCodeNameCon)obj2;

		// A null codeStr on either side throws NullPointerException.
		int c = idCodeNameCon1.codeStr.compareTo(idCodeNameCon2.codeStr);

		return (c > 0 ? true : false);
	}
}
