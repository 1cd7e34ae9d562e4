package se.obteza.humlan.services;

public class HelperMethods
{
	/* ---------------- Static Business methods ---------------- */

	/**
	 * Extract the class name without the path from a fully qualified class name.
	 *
	 * @param path The fully qualified class name.
	 *
	 * @return The class name without the path.
	 */
	public static String extractClassName(String path)
	{
		// With no dot, lastIndexOf gives -1, so the whole string is returned; a trailing dot gives
		// an empty string.
		int l = path.lastIndexOf('.');

		return path.substring(l+1);
	}
}
