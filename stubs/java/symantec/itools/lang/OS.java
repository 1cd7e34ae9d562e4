// Stand-in for symantec.itools.lang.OS of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.lang;

/**
 * Tells which operating system the virtual machine runs on, from the "os.name" property.
 */
public final class OS
{
	private static final String osName = System.getProperty("os.name", "");

	private OS()
	{
	}

	public static boolean isWindows()
	{
		return osName.startsWith("Windows");
	}

	public static boolean isMacintosh()
	{
		return osName.startsWith("Mac");
	}
}
