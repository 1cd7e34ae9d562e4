/*
 * Builds an exception whose message is looked up by key in a bundle named after its runtime class,
 * and optionally formatted with one or two arguments through MessageFormat. initiate loads the
 * bundle into a static field shared by all instances, from the database when
 * GlobalParams.RESOURCES_FROM_DB is set, otherwise from the properties bundle. The argument
 * overloads of getString wrap their values in an array for the private formatter. A key the bundle
 * lacks becomes ? plus the key.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class FormException extends Exception {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(FormException.class);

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
			logger.error(e,e);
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

    public String getString(final String key, final String arg1) {
        final Object[] argv = new Object[1];
        argv[0] = arg1;
        // arg1 fills placeholder {0} of the resolved text.
        return getString(key, argv);
    }

    public String getString(final String key, final String arg1, final String arg2) {
        final Object[] argv = new Object[2];
        argv[0] = arg1;
        // arg1 fills {0} and arg2 fills {1}.
        argv[1] = arg2;
        return getString(key, argv);
    }

    private String getString(final String key, final Object[] arg) {
        // Lookup happens before formatting: text "Field {0} must be {1}" with arguments name and
        // numeric gives "Field name must be numeric". A missing key foo yields the pattern ?foo,
        // which formats to itself.
        return MessageFormat.format(getString(key), arg);
    }

	private static ResourceBundle resourceBundleS = null;
	
	private static final String RESOURCES = ".resources.";

	private String msgStr;

    public FormException() {
        initiate();
        // The no-argument form always uses the fixed key txt_no_valid_form.
        msgStr = getString("txt_no_valid_form");
    }

    public FormException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public FormException(final String key, final String arg1) {
        initiate();
        // A null key or null arg1 skips the lookup, so getMessage returns null.
        if (key != null && arg1 != null) {
            msgStr = getString(key, arg1);
        }
    }

    public FormException(final String key, final String arg1, final String arg2) {
        initiate();
        // Each of the three values must be non-null for msgStr to be set.
        if (key != null && arg1 != null && arg2 != null) {
            msgStr = getString(key, arg1, arg2);
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
