/*
 * Builds an exception whose message is either looked up by key in a properties bundle named after
 * its runtime class, or taken verbatim. initiate never consults the database, so
 * GlobalParams.RESOURCES_FROM_DB has no effect here. The keyed constructors load the bundle into a
 * static field shared by all instances before resolving the key. The string-and-int constructor
 * skips both steps.
 */
package se.obteza.humlan.exceptions;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BTJOfflineException extends Exception {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BTJOfflineException.class);

	public static int KEY = 0;
	public static int MSG = 1;

	public void initiate() {

		try{

			String fullPath  = this.getClass().getName();
			
			// 46 is '.', splits package and class name
			int index = fullPath.lastIndexOf(46);
			
			final String className = fullPath.substring(index + 1);
			
			final String packageName = fullPath.substring(0,index);
			
			// For this class the base name is
			// se.obteza.humlan.exceptions.resources.BTJOfflineException.
			resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
		
		}catch(Exception e){	
			logger.error(e,e);
		}
	}

	public String getString(String key) {

		try{

			return resourceBundleS.getString(key);
			
		}catch(Exception e){

			logger.debug(e,e);
			
			// Failure to find the key, or a null bundle, gives ? plus the key.
			return "?" + key;
		}
	}

	private static final String RESOURCES = ".resources.";

	private static ResourceBundle resourceBundleS = null;
    
    private String msgStr;

    public BTJOfflineException() {
        initiate();
        msgStr = getString("txt_general_offline_error");
    }

    public BTJOfflineException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJOfflineException(final String key, final String msg) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
        if (msg != null) {
            msgStr += " " + msg;
        }
    }

    // Uses the message as given, without a resource lookup
    public BTJOfflineException(final String msg, final int type) {
        // Because initiate is not called, the shared bundle is left as it is; the int argument
        // only selects this overload and its value is not read.
        msgStr = msg;
    }

    public String getMessage() {
        return msgStr;
    }
}
