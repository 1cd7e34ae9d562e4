// Stand-in for symantec.itools.util.GeneralUtils of the Symantec Visual Cafe class library, which
// no package registry serves.
package symantec.itools.util;

/**
 * Small helpers shared by the beans.
 */
public final class GeneralUtils
{
	private GeneralUtils()
	{
	}

	/**
	 * True when both are null or a equals b.
	 */
	public static boolean objectsEqual(Object a, Object b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		return a.equals(b);
	}
}
