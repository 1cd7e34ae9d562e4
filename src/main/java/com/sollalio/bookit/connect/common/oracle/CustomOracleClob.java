/*
 * Holds a string for use where an Oracle CLOB is expected. getAsciiStream serves the string's
 * UTF-8 bytes, so a character outside ASCII takes more than one byte in the stream.
 */
package com.sollalio.bookit.connect.common.oracle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import oracle.sql.CLOB;

/**
 *	Wraps a String value as an Oracle CLOB.
 */
public class CustomOracleClob extends CLOB {

	private String value;
	
	public CustomOracleClob(String value){
		this.value = value;
	}
	
	@Override
	public void free() throws SQLException {
	}
	
	@Override
	public InputStream getAsciiStream() throws SQLException {
		return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
	}
}
