/*
 * Builds an exception whose message is looked up by key in a resource bundle named after the
 * runtime class. The bundle comes from the database when GlobalParams.RESOURCES_FROM_DB is set,
 * and from a properties bundle otherwise. Every constructor first calls initiate, which stores the
 * bundle in a static field shared by all instances. It then resolves its key through getString
 * into msgStr, which getMessage returns instead of Throwable's own message.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJBrowserException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(BTJBrowserException.class);

	public void initiate() {

		try{

			String fullPath  = this.getClass().getName();
			
			// 46 is '.', splits package and class name
			int index = fullPath.lastIndexOf(46);
			
			// For se.obteza.humlan.exceptions.BTJBrowserException the last dot splits off
			// BTJBrowserException as class name and se.obteza.humlan.exceptions as package, so the
			// fallback base name becomes
			// se.obteza.humlan.exceptions.resources.BTJBrowserException.
			final String className = fullPath.substring(index + 1);
			
			final String packageName = fullPath.substring(0,index);
	
			if (GlobalParams.RESOURCES_FROM_DB){
			
				try{
					resourceBundleS = new DatabaseResourceBundle(packageName,className);
				}catch(SQLException sqlEx){
					
					// Only an SQLException from the database bundle falls back to the properties
					// bundle; any other failure reaches the outer catch, and the static field
					// keeps whatever it held before.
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
			
			// Also reached when no bundle was ever loaded, since the null field throws on the call
			// above; key abc comes back as ?abc.
			return "?" + key;
		}
	}

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";
    private String msgStr;

    public BTJBrowserException() {
        initiate();
        msgStr = getString("txt_general_browser_error");
    }

    public BTJBrowserException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJBrowserException(final String key, final String msg) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
        if (msg != null) {
            msgStr += " " + msg;
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
