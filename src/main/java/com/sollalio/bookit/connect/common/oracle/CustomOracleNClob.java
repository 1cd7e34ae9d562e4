/*
 * Holds a string for use where an Oracle NCLOB is expected; stringValue returns it unchanged.
 */
package com.sollalio.bookit.connect.common.oracle;

import oracle.sql.NCLOB;

public class CustomOracleNClob extends NCLOB {

	private String value;

	public CustomOracleNClob(String value) {
		this.value = value;
	}

	@Override
	public String stringValue() {
		return value;
	}
}
