// Stand-in for symantec.itools.lang.Context of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.lang;

import java.applet.Applet;
import java.net.URL;

/**
 * The applet context of the running program. A program started as an application runs in no
 * browser: the applet it is given stands for the program itself, with no stub, so stopping it does
 * nothing, and it has no document base.
 */
public final class Context
{
	private static Applet applet;

	private Context()
	{
	}

	public static synchronized Applet getApplet()
	{
		if (applet == null)
			applet = new Applet();
		return applet;
	}

	/**
	 * Returns null: an application has no document that relative URLs could be resolved against.
	 */
	public static URL getDocumentBase()
	{
		return null;
	}
}
