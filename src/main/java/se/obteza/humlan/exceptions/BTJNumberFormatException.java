/*
 * Builds a NumberFormatException subtype whose message comes from a per-class resource bundle, so
 * a catch of NumberFormatException also handles it. initiate loads the bundle into a static field
 * shared by every instance, from the database when GlobalParams.RESOURCES_FROM_DB is set,
 * otherwise from the properties bundle. getString maps the key to msgStr, which getMessage
 * returns.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJNumberFormatException extends NumberFormatException {

	private static final long serialVersionUID = 1L;
    
	private static Logger logger = Logger.getLogger(BTJNumberFormatException.class);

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

			// A MissingResourceException, or the NullPointerException from a bundle that never
			// loaded, ends here; key xyz returns ?xyz.
			logger.debug(e,e);
			
			return "?" + key;
		}
	}

	private static ResourceBundle resourceBundleS = null;

	private static final String RESOURCES = ".resources.";

    private String msgStr;

    public BTJNumberFormatException() {
        initiate();
        msgStr = getString("txt_general_number_format_error");
    }

    public BTJNumberFormatException(final String key) {
        initiate();
        // When key is null, msgStr stays null.
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public String getMessage() {
        return msgStr;
    }
}
