/*
 * Builds a NumberFormatException subtype whose message is looked up by key in a resource bundle
 * named after its runtime class, so callers catching NumberFormatException also catch it. Each
 * constructor calls initiate to load the bundle into a static field shared by all instances. The
 * bundle comes from the database when GlobalParams.RESOURCES_FROM_DB is set and from the
 * properties bundle otherwise. getString then turns the key into msgStr. A missing key or an
 * unloaded bundle gives ? plus the key.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJCurrencyFormatException extends NumberFormatException{

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BTJCurrencyFormatException.class);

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

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";

    private String msgStr;

    public BTJCurrencyFormatException() {
        initiate();
        msgStr = getString("txt_general_currency_format_error");
    }

    public BTJCurrencyFormatException(final String key) {
        initiate();
        // A null key skips the lookup, leaving msgStr and getMessage null.
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
