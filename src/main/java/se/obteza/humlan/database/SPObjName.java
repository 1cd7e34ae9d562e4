package se.obteza.humlan.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the structure of a stored procedure object consisting of
 * named parameters of different types. All parameters can be used as
 *  IN parameters. Except for parameters of type cursor and parameters 
 *  of table of records (used only for Oracle packages) all parameters
 * can be used as OUT params. Only parameters of type simple array
 * and table of records parameters can be used as IN/OUT parameter.
 * 
 * The named parameter is included in the output param string
*/

public class SPObjName extends SPObj
{
	/**
	 * Holds the named-notation argument list that getParam returns in place of the delegate's
	 * string. It is built in the same order as the positional parameters, so names and values stay
	 * aligned.
	 */
	private StringBuilder paramStrBuf;
	private List<String> inParName = new ArrayList<String>();
	private List<String> outParName = new ArrayList<String>();
	private List<String> inOutParName = new ArrayList<String>();
	
	/**
	 * Private, so every instance is built through SPObjName(String). "in_language_id" is always
	 * the first in-parameter name and the first entry of the parameter string, even though no
	 * value is set for it here.
	 */
	private SPObjName () {
		super();
		inParName.add("in_language_id");
		paramStrBuf = new StringBuilder("in_language_id => ?");
	}

	/** Another constructor - can be used instead of the
	 * null-constructor followed by setPkg(pkgStr).
	 */
	public SPObjName(String pkgStr) {
		this();
		setPkg(pkgStr);
	}

	/** Set the next in-parameter. */
	@Override
    public void setIn(String name, String ps) {
		// Routed through the three-argument form so the name is recorded only once.
		setIn(name, ps, false);
	}

	/** Set the next in-parameter. If parameter is unicdata set swapped to true */
	@Override
    public void setIn(String name, String ps, boolean swapped) {
		// The value is passed to the delegate without its name. The name is kept only in this
		// class's list and parameter string.
		super.setIn(ps, swapped);
    	addToparamStrBuf(name);
    	inParName.add(name);
	}
	
	/**
	 * Only setOutint and setOutTimestamp are overridden among the out setters. Other out setters
	 * inherited from SPObj add no "name => ?" entry to the parameter string and no name to
	 * outParName.
	 */
	@Override
    public void setOutint(String name) {
		super.setOutint(name);
    	addToparamStrBuf(name);
    	outParName.add(name);
	}
	
	@Override
    public void setOutTimestamp(String name) {
		super.setOutTimestamp(name);
    	addToparamStrBuf(name);
    	outParName.add(name);
	}

	@Override
    public void setErr(){
		super.setErr();
        paramStrBuf.append(
        	    ", out_error_code => ?, out_error_message => ?, out_procedure_name => ?");
        outParName.add("out_error_code");
        outParName.add("out_error_message");
        outParName.add("out_procedure_name");
	}

	/* Get the parameter string */
	@Override
    public StringBuilder getParam(){
		return paramStrBuf;
	}
	
	/**
	 * Example: name "in_id" appends ", in_id => ?". The leading comma relies on the buffer never
	 * being empty, which the constructor ensures.
	 */
	private void addToparamStrBuf(String name) {
		StringBuilder tmpStr = new StringBuilder();
		tmpStr.append(", ");
		tmpStr.append(name);
		tmpStr.append(" => ?");
		paramStrBuf.append(tmpStr.toString());
	}
	
	/**
	 * Get the parameter name of the indexed Input parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the input list)
	 * @return String the name of the parameter
	 */
	@Override
    public String getInParName(int ind) {
		// Index 0 is always "in_language_id", so the first in-parameter added by a caller is at
		// index 1.
		return inParName.get(ind);
	}

	/**
	 * Get the parameter name of the indexed Output parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the output list)
	 * @return String the name of the parameter
	 */
	@Override
    public String getOutParName(int ind) {
		return outParName.get(ind);
	}

	/**
	 * Get the parameter name of the indexed InOut parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the inOut list)
	 * @return String the name of the parameter
	 */
	@Override
    public String getInOutParName(int ind) {
		// Nothing here adds to inOutParName, so it stays empty and every index throws
		// IndexOutOfBoundsException.
		return inOutParName.get(ind);
	}
	
}
