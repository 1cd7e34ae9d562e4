/*
 * Builds an exception whose message text comes from a per-class resource bundle, which may contain
 * MessageFormat placeholders filled from constructor arguments. initiate loads the bundle into a
 * static field shared by all instances, from the database when GlobalParams.RESOURCES_FROM_DB is
 * set and otherwise from the package's resources subpackage. The public getString overloads pack
 * their arguments into an array for the private formatter, which resolves the key first and then
 * formats. A key missing from the bundle yields ? plus the key instead of an exception.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJCreateFrameException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(BTJCreateFrameException.class);

	public void initiate() {

		try{

			String fullPath  = this.getClass().getName();
			
			// 46 is '.', splits package and class name
			int index = fullPath.lastIndexOf(46);
			
			final String className = fullPath.substring(index + 1);
			
			final String packageName = fullPath.substring(0,index);
	
			if (GlobalParams.RESOURCES_FROM_DB){
			
				try{
					resourceBundleS = new DatabaseResourceBundle(packageName,className);
				}catch(SQLException sqlEx){
					
					resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);	
				}
			}else{
				
				resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
			}	
		
		}catch(Exception e){	
			logger.debug(e,e);		
		}
	}

	public String getString(String key) {

		try{

			return resourceBundleS.getString(key);
			
		}catch(Exception e){

			logger.debug(e,e);
			
			return "?" + key;
		}
	}

    /**
     * Wraps the one argument in an array so that the bundle text's {0} placeholder receives arg1.
     */
    public String getString(final String key, final String arg1) {
        final Object[] argv = new Object[1];
        argv[0] = arg1;
        return getString(key, argv);
    }

    public String getString(final String key, final String arg1, final String arg2) {
        final Object[] argv = new Object[2];
        argv[0] = arg1;
        argv[1] = arg2;
        return getString(key, argv);
    }

    private String getString(final String key, final Object[] arg) {
        // The resolved text is used as the pattern: text "Cannot open {0} in {1}" with arguments A
        // and B gives "Cannot open A in B". A missing key foo gives ?foo, which has no
        // placeholders and comes back unchanged.
        return MessageFormat.format(getString(key), arg);
    }

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";
    private String msgStr;

    public BTJCreateFrameException() {
        initiate();
        // With no key given, the fixed general key is used; if the bundle lacks it, the message is
        // ?txt_general_create_frame_error.
        msgStr = getString("txt_general_create_frame_error");
    }

    public BTJCreateFrameException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJCreateFrameException(final String key, final String arg1) {
        initiate();
        // If either key or arg1 is null, no lookup happens and msgStr stays null, so getMessage
        // returns null.
        if (key != null && arg1 != null) {
            msgStr = getString(key, arg1);
        }
    }

    public BTJCreateFrameException(final String key, final String arg1, final String arg2) {
        initiate();
        // All three values must be non-null, otherwise the message stays null.
        if (key != null && arg1 != null && arg2 != null) {
            msgStr = getString(key, arg1, arg2);
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
