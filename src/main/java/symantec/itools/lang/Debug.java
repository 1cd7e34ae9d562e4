package symantec.itools.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

/** 
 *  <PRE>
 *  Debug class to provide simple logging of messages or stack traces.
 *
 *  In order to use this debugging facility in your application, you must first setup the Writer to use (ie: FileOutputStream).  Once the writer has been properly setup you can associate information with another object.  This can be the current object, ie: 'this' or another object that may have relavent information to display.
 *
 *  The methods are synchronized so you can have multiple threads lock and write logging messages.  
 * 
 *  When passing around Objects to log state information the best reason for this would be to ensure the proper class name was logged for the object.
 *
 *  The use of this class is quite simple, something can be done like.
 *
 *  Debug.setWriter();
 *  ...
 *  Debug.write();
 *  ...
 *  Debug.finish();
 *
 *
 *  Example Use:
 *
 *  class MyClass {
 *  ...
 *  public void start() {
 *     if (debug) {
 *         Debug.setWriter(new FileOutputStream("debug.log"), this, "1.0");
 *     }
 *  }
 *
 *  public void destroy() {
 *     if (debug) {
 *         Debug.finish();
 *     }
 *  }
 *  
 *  public void on***() {
 *     if (debug) {
 *         Debug.write("Message");
 *         Debug.write(this, Debug.getLineNumber(), "Message");
 *         Debug.write(this, Debug.getLineNumber(), "Message", "Details");
 *         Debug.write(this, Debug.getLineNumber(), exception);
 *     }
 *  }
 *  ...
 *  }
 *  </PRE>
 *
 */
public class Debug {

    /** this is the writer used */
    protected static PrintWriter writer;

    /** OS name */
    protected static String OSName = System.getProperty("os.name");

    /** OS Version */
    protected static String OSVersion = System.getProperty("os.version");

    /** OS platform */
    protected static String OSPlatform = System.getProperty("os.arch");

    /** empty constructor */
    protected Debug() { }

    /** 
     *  set the writer to be opened in a file
     *  @exception IOException will occur if there is problem specified with filename.  This can occur, if the file is locked or doesn't have permissions associated with it
     *  @param filename to use as writer
     *  @param o object to get name information from
     *  @param version for your product
     *  @returns true if debug has it's writing interface setup.  It will return false if it's already been defined
     */
    public static synchronized boolean setWriter(String filename, Object o, String version) throws IOException
	{ return setWriter(new File(filename), o, version); }

    /**
     *  set the writer to be opened in a file
     *  @exception IOException will occur if there is problem specified with filename.  This can occur, if the file is locked or doesn't have permissions associated with it
     *  @param url to the file to use as a writer
     *  @param o object to get name information from
     *  @returns true if debug has it's writing interface setup.  It will return false if it's already been defined
     */
    public static synchronized boolean setWriter(URL url, Object o, String version) throws IOException
	{ return setWriter(url.getFile(), o, version); }

    /**
     *  set the writer to be opened in a file
     *  @exception IOException will occur if there is problem specified with filename.  This can occur, if the file is locked or doesn't have permissions associated with it
     *  @param file to use as the writer
     *  @param o object to get name information from
     *  @returns true if debug has it's writing interface setup.  It will return false if it's already been defined
     */
    public static synchronized boolean setWriter(File file, Object o, String version) throws IOException
	{ return setWriter(new FileWriter(file), o, version); }

    /**
     *  set the writer to be opened as an outputstream
     *  @param stream to use as the writer
     *  @param o object to get name information from
     *  @returns true if debug has it's writing interface setup.  It will return false if it's already been defined
     */
    public static synchronized boolean setWriter(OutputStream stream, Object o, String version)
	{ return setWriter(new OutputStreamWriter(stream), o, version); }

    /**
     *  set the writer to be opened as an writer
     *  @param w to use as the writer
     *  @param o object to get name information from
     *  @returns true if debug has it's writing interface setup.  It will return false if it's already been defined
     */
    public static synchronized boolean setWriter(Writer w, Object o, String version) {
	// Only the first call installs a writer. Later calls return false and leave the given writer
	// unused. This holds even after finish, because the closed writer stays set and write still
	// accepts messages.
	if (writer == null) {
	    // With auto-flush on, each println reaches the target at once, so the log is complete up
	    // to a crash.
	    writer = new PrintWriter(w, true /* auto-flush */);
	    writer.println("OS Information:");
	    writer.println("   - OS          : " + OSName);
	    writer.println("   - Version     : " + OSVersion);
	    writer.println("   - Platform    : " + OSPlatform);
	    writer.println("   - JDK Version : " + System.getProperty("java.version"));
	    writer.println("   - JDK Vendor  : " + System.getProperty("java.vendor"));
	    writer.println();
	    writer.println("Program Information:");
	    // o must not be null; only its class name is logged.
	    writer.println("   - Main Class : " + o.getClass().getName());
	    writer.println("   - Version    : " + version);
	    writer.println();
	    writer.println("Start of debugging log - Time: " + DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(Calendar.getInstance().getTime()));
	    writer.println();
	    return true;
	}
	return false;
    }

    /** write a message out
     *  @param message to write out
     */
    public static synchronized void write(String message) {
	if (writer != null) {
	    writer.println(message);
	}
    }

    /** write a message out
     *  @param message to write out
     */
    public static synchronized void write(Object obj, long lineNumber, String message) {
	if (writer != null) {
	    // obj must not be null; its class name prefixes the entry, giving "name :: line ::
	    // message".
	    writer.println(obj.getClass().getName() + " :: " + convertLineNumber(lineNumber) + " :: " + message);
	}
    }

    /** write a message out
     *  @param message to write out
     */
    public static synchronized void write(Object obj, long lineNumber, String message, String details) {
	if (writer != null) {
	    writer.println(obj.getClass().getName() + " :: " + convertLineNumber(lineNumber) + " :: " + message + " :: " + details);
	}
    }

    /** write an exception out
     *  @param obj to dump exception from
     *  @param e exception to dump
     */
    public static synchronized void write(Object obj, long lineNumber, Throwable e) {
	if (writer != null) {
	    // The message line may read "null" when the throwable has none; the stack trace follows
	    // it.
	    writer.println(obj.getClass().getName() + " :: " + convertLineNumber(lineNumber) + " :: " + e.getMessage());
	    e.printStackTrace(writer);
	}
    }

    /** finish off the logging ops */
    public static synchronized void finish() {
	// setWriter must have succeeded first, or this throws NullPointerException.
	writer.println();
	writer.println("End of debugging log - Time: " + DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(Calendar.getInstance().getTime()));
	writer.close();
    }

    /** returns the caller's line number, parsed from a stack trace, or -1 if it can't be found */
    public static synchronized long getLineNumber() {
	Throwable t = new Throwable();
	t.fillInStackTrace();
	StringWriter sw = new StringWriter();
	t.printStackTrace(new PrintWriter(sw));
	BufferedReader in = new BufferedReader(new StringReader(sw.toString()));
	String s;
	try {
	    // skip the first two lines
	    in.readLine();
	    // The first line is the Throwable's own name and the second is this method's frame, so the
	    // third line is the caller.
	    in.readLine();

	    // get the lines:
	    if ((s = in.readLine()) != null) {
		// A frame line ends like "(Foo.java:123)"; the text after the last ':' up to the closing
		// parenthesis is parsed, giving 123. Frames without a number, like "(Native Method)", fail
		// to parse and give -1.
		return Long.parseLong(s.substring(s.lastIndexOf(':')+1, s.length()-1));
	    } 
	} catch (IOException ioe) {
	} catch (NumberFormatException nfe) {
	}
	
	return -1; // unable to get the line number for any reason
    }

    // private method to show unknown line nubmers
    private static String convertLineNumber(long lineNumber) {
	// -1 is the value getLineNumber returns when it cannot find a number.
	if (lineNumber == -1) {
	    return "Unknown line";
	} else {
	    return Long.toString(lineNumber);
	}
    }
}
