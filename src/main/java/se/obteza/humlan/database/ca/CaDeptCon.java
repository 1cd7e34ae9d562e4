package se.obteza.humlan.database.ca;

import se.obteza.humlan.database.DTOBase;

/**
 * Department container: the id of an organisation unit, premises, location or other search
 * parameter, together with its code.
 */
public class CaDeptCon extends DTOBase<Integer> {

	private String code;

	/**
	 * The id is set afterwards with setId.
	 */
	public CaDeptCon() {
		// Passes null as the id, so getId returns null until setId is called.
		super(null);
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
