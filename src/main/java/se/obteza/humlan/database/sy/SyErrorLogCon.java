/*
 * Holds one error log entry as four strings (id, code, message and procedure name), which are set
 * and read through paired accessors with no checks. The four int constants number the same fields
 * 0 to 3, in the order the fields are declared.
 */
package se.obteza.humlan.database.sy;

/**
 * Hanterar felmeddelanden som genereras i databasen (tabell SY_ERROR_LOG)
 *
 */

public class SyErrorLogCon {
	/**
	 * ID, ERROR_CODE, ERROR_MESSAGE and PROCEDURE_NAME are positions 0 to 3, matching the order of
	 * the four string fields below.
	 */
	public static final int ID = 0;
	public static final int ERROR_CODE = 1;
	public static final int ERROR_MESSAGE = 2;
	public static final int PROCEDURE_NAME = 3;
	
	/**
	 * All fields stay null until set. The id and code are kept as text, so no numeric parsing or
	 * validation happens here.
	 */
	private String errorIDStr;
    private String errorCodeStr;
    private String errorMessageStr;
    private String procedureNameStr;
		  
	//////////////////////////////////////////////////////////////
	
	public SyErrorLogCon() {
	}	    
	
	//////////////////////////////////////////////////////////////

	public String getErrorIDStr() {
		return errorIDStr;
	}

	//////////////////////////////////////////////////////////////

	public void setErrorIDStr(final String errorIDStr) {
		this.errorIDStr = errorIDStr;
	}

	//////////////////////////////////////////////////////////////

	public String getErrorCodeStr() {
		return errorCodeStr;
	}

	//////////////////////////////////////////////////////////////

	public void setErrorCodeStr(final String errorCodeStr) {
		this.errorCodeStr = errorCodeStr;
	}

	//////////////////////////////////////////////////////////////

	public String getErrorMessageStr() {
		return errorMessageStr;
	}

	//////////////////////////////////////////////////////////////

	public void setErrorMessageStr(final String errorMessageStr) {
		this.errorMessageStr = errorMessageStr;
	}

	//////////////////////////////////////////////////////////////

	public String getProcedureNameStr() {
		return procedureNameStr;
	}

	//////////////////////////////////////////////////////////////

	public void setProcedureNameStr(final String procedureNameStr) {
		this.procedureNameStr = procedureNameStr;
	}

	//////////////////////////////////////////////////////////////
}
