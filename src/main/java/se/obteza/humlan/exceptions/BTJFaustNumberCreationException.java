/*
 * Builds an exception whose message is read by key from a bundle named after its runtime class.
 * The bundle comes from the database when GlobalParams.RESOURCES_FROM_DB is set, or from the
 * properties bundle otherwise. Each constructor runs initiate, which replaces the static bundle
 * shared by all instances. getString then resolves the key into msgStr, which getMessage returns.
 * Unlike most sibling classes, failures here are logged only at debug level and without a stack
 * trace.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJFaustNumberCreationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(BTJFaustNumberCreationException.class);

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
			
			logger.debug("Exception: " + e);
		}
	}

	public String getString(String key) {

		try{

			return resourceBundleS.getString(key);
			
		}catch(Exception e){

			// A missing key, or a bundle that never loaded, yields ? plus the key.
			logger.debug("Nyckel hittades ej: " + key);
			
			return "?" + key;
		}
	}

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";

    private String msgStr;
    
    public BTJFaustNumberCreationException() {
        initiate();
        msgStr = getString("txt_faust_number_error");
    }

    public BTJFaustNumberCreationException(final String key) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJFaustNumberCreationException(final String key, final String msg) {
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
        if (msg != null) {
            // Appends free text after a space: key text "Number could not be created" with msg 123
            // gives "Number could not be created 123".
            msgStr += " " + msg;
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
