package se.obteza.humlan.services;

/**
 * Orders PrintObjectCon by its row field; equal rows give false.
 */
public class CompareRow implements Compare
{

	/* ----------------------- Business methods ---------------------- */

	/**
	 * Compare objects of the class PrintObjectCon by row.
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

		boolean b = printObjectCon1.row > printObjectCon2.row;

		return b;

	}
}
