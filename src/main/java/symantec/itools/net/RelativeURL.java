package symantec.itools.net;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.lang.Context;

/**
	This class provides utility methods for resolving URLs
	and loading serialized objects.
*/
public class RelativeURL {
	
	/**
	 * Stays null unless the symantec.itools.class.src system property is set and readable; a
	 * non-null value is what turns on class-resource lookup in getURL.
	 */
	protected static String dbgSrc = null;
	
	static {
		// Reading a system property can throw under a restrictive security manager, so any failure
		// is swallowed and the lookup stays off.
		try {
			dbgSrc = System.getProperty("symantec.itools.class.src");
		}
		catch(Throwable e) {}
	}
	
	/**
		Resolves a URL relative to the document base, or as an
		absolute URL if it contains "//" or there is no document base.
		<p>
		Modified behavior:
		<br>
		If system property symantec.itools.class.src
		is set, then the name is first looked up as an absolute
		class resource.
	*/
	public static URL getURL(String constant)
	throws MalformedURLException {
		URL url = null;
		
		// Special IE anchor hack
		if (System.getProperty("java.vendor").startsWith("Microsoft"))
			if (System.getProperty("java.version").startsWith("1.0"))
				if (constant.indexOf('#') > -1)
				constant = ieAnchorHack(constant);
		
		// Class.getResource treats a leading '/' as an absolute resource name, so "images/a.gif"
		// becomes "/images/a.gif" instead of being resolved against this class's package.
		if(dbgSrc != null) {
			// A name of length 0 or 1 is left as is, so "x" is passed through without the leading
			// slash.
			if(constant.length() > 1 && constant.charAt(0) != '/')
				constant = "/" + constant;
			// The Class object is looked up once and cached in relativeURLClass; later calls reuse
			// it.
			url = (relativeURLClass != null ? relativeURLClass : (relativeURLClass = classForName( "symantec.itools.net.RelativeURL" ))).getResource(constant);
		}
		
		// Reached when the debug lookup is off or found no resource, so the document base or an
		// absolute URL is always tried.
		if(url == null) {
			URL base = Context.getDocumentBase();
			
			if(base != null && constant.indexOf("//") == -1)
				url = new URL(base, constant);
			else
				url = new URL(constant);
		}
		
		return url;
	}
	
	// Special IE anchor hack: doubles the last '#'
	private static String ieAnchorHack(String constant) {
		// Example: "page.html#top" becomes "page.html##top"; only the last '#' is doubled, and a
		// name without '#' would throw, which the caller prevents by checking first.
		String fileName = constant.substring(0,
		constant.lastIndexOf('#'));
		fileName += '#';
		fileName += constant.substring(
		constant.lastIndexOf('#'));
		return fileName;
	}
	
	/*
		Attempt to load a serialized object from the classloader,
		then from the file system. Falls back to a new instance
		of the class.
	*/
	public static Object loadObject(Class c, String file) {
		Object retval = null;
		// A null loader means the class came from the bootstrap loader, so the system resource
		// lookup is used instead.
		ClassLoader loader = c.getClassLoader();
		
		// Load serialized file
		InputStream in = loader == null ?
		ClassLoader.getSystemResourceAsStream(file) :
		loader.getResourceAsStream(file);
		// The file path is tried only when no classloader resource matched.
		if(in == null) {
			try {
				in = new FileInputStream(file);
			}
			catch(Exception x) {
			}
		}
		
		if(in != null) {
			// Any read or deserialization failure leaves retval null, so the method falls back to
			// a new instance.
			try {
				ObjectInputStream ois = new ObjectInputStream(in);
				retval = ois.readObject();
				ois.close();
			}
			catch(Exception x) {
			}
			
			// The raw stream is closed separately because it stays open when building the
			// ObjectInputStream or reading from it fails.
			try {
				in.close();
			}
			catch(Exception x) {
			}
		}
		
		// Fall back to a new instance
		if(retval == null) {
			try {
				// Needs an accessible no-argument constructor; if that fails too, null is
				// returned.
				retval = c.newInstance();
			}
			catch(Exception x) {
			}
		}
		return(retval);
	}
	static Class relativeURLClass;
	
	/**
	 * A missing class is rethrown as an Error, so callers need not declare ClassNotFoundException.
	 */
	static Class classForName( String className ) {
		try {
			return( Class.forName( className ) );
		}
		catch( ClassNotFoundException x ) {
			throw( new NoClassDefFoundError( x.getMessage() ) );
		}
	}
}
