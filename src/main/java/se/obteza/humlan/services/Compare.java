package se.obteza.humlan.services;

/**
 * A strict "greater than" test: equal values give false both ways, so callers that need ordering
 * must treat false as "not after".
 */
public interface Compare
{
	/* ----------------------- Business methods ---------------------- */

	/**
	 * Compare two objects of classes that implements the interface.
	 *
	 * @param o1 object to be compared.
	 * @param o2 object to compare with.
	 *
	 * @return true if this <CODE>o1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object o1,Object o2);
}
