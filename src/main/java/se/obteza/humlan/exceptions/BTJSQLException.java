/*
 * Builds an SQLException subtype whose message comes from a per-class resource bundle rather than
 * from the superclass reason. Each constructor passes an empty reason, an empty SQLState and
 * vendor code 1000 to SQLException, then calls initiate to load the bundle into a static field
 * shared by all instances. It then resolves its key into msgStr. getMessage and toString report
 * msgStr together with the fixed error code.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.mainframe.GlobalParams;

public class BTJSQLException extends SQLException {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BTJSQLException.class);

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
			// Only the exception's message is logged, at debug level, with no stack trace.
			logger.debug("initiate" + e.getMessage());
		}
	}

	public String getString(String key) {

		try{

			return resourceBundleS.getString(key);
			
		}catch(Exception e){

			// Unlike the sibling classes, a missing key is not logged; it just returns ? plus the
			// key.
			return "?" + key;
		}
	}

	private static ResourceBundle resourceBundleS = null;
	
	private static final String RESOURCES = ".resources.";
    private String msgStr;

    public BTJSQLException() {
        // getErrorCode therefore returns 1000 for every instance built by these constructors.
        super("","",1000);
        initiate();
        msgStr = getString("txt_general_database_error");
    }

    public BTJSQLException(final String key) {
        super("","",1000);
        initiate();
        if (key != null) {
            msgStr = getString(key);
        }
    }

    public BTJSQLException(final String key, final String msg) {
        super("","",1000);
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

	public String toString(){

		// Example: with key text "Database error" and no chained exception, the result is
		// se.obteza.humlan.exceptions.BTJSQLException: ErrorCode: 1000, Message: Database error,
		// NextException: null.
		String str = this.getClass().getName() + ": ";
		str += "ErrorCode: " + getErrorCode();
		str += ", Message: " + getMessage();
		str += ", NextException: " + this.getNextException();
		return str;
	}
}
