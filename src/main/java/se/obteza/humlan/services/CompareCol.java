package se.obteza.humlan.services;

/**
 * Orders PrintObjectCon by its col field; equal columns give false.
 */
public class CompareCol implements Compare
{

	/* ----------------------- Business methods ---------------------- */

	/**
	 * Compare objects of the class PrintObjectCon by column.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		// Throws ClassCastException if either argument is not a PrintObjectCon.
		PrintObjectCon printObjectCon1 = (PrintObjectCon)obj1;
		PrintObjectCon printObjectCon2 = (PrintObjectCon)obj2;

		boolean b = printObjectCon1.col > printObjectCon2.col;

		return b;

	}
}
