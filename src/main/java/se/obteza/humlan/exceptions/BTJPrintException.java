/*
 * Builds an exception whose message is resolved by key from a bundle named after its runtime
 * class. The bundle is database-backed when GlobalParams.RESOURCES_FROM_DB is set, with a
 * properties bundle as fallback and default. Every constructor calls initiate, which reloads the
 * static bundle shared by all instances, then stores the looked-up text in msgStr for getMessage.
 * A key the bundle lacks becomes ? plus the key.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJPrintException extends Exception {	
	
	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(BTJPrintException.class);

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
				
				// The base name puts a resources subpackage between package and class, e.g.
				// se.obteza.humlan.exceptions.resources.BTJPrintException.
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

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";

    private String msgStr;

    public BTJPrintException() {
        initiate();
        msgStr = getString("txt_general_print_error");
    }

    public BTJPrintException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJPrintException(final String key, final String msg) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
        if (msg != null) {
            // Key text "Printing failed" with msg printer1 gives "Printing failed printer1".
            msgStr = msgStr + " " + msg;
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
