/*
 * JAXB parses a fixed procedure answer into a message, which is handed to an HttpSPObj as the
 * response for a registered cursor, and the tests check the ResultSet the client gets from it. The
 * first test reads typed values by name and by index, nulls through wasNull, a nested cursor read
 * as a ResultSet, and closing. The second checks that SQLException is thrown for reads before
 * next, unknown columns and text read as int, and how struct attributes come out.
 */
package com.sollalio.bookit.connect.common.oracle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalio.bookit.connect.client.HttpSPObj;
import com.sollalio.bookit.connect.common.generated.BookItConnectMessage;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.generated.Struct;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * A cursor answer in the protocol's XML, read as the client reads it.
 */
public class CustomOracleResultSetTest {

	/**
	 * Four columns: number, text, timestamp and a nested cursor named rooms holding one row. The
	 * second row marks every column isNull, and its first column still carries 0, so the tests
	 * show that the null flag decides.
	 */
	private static final String ANSWER =
		"<BookItConnectMessage><ProcedureResponse>"
		+ "<cursor name=\"units\"><metaData>"
		+ "<type>2</type><type>12</type><type>93</type><type>-10</type>"
		+ "<name>ci_unit_id</name><name>name</name><name>modify_datetime</name><name>rooms</name>"
		+ "</metaData>"
		+ "<data><data isNull=\"false\"><int>7</int></data><data isNull=\"false\"><string>Main library</string></data>"
		+ "<data isNull=\"false\"><dateTime>2011-03-01T12:30:15.000</dateTime></data>"
		+ "<data isNull=\"false\"><cursor name=\"rooms\"><metaData><type>12</type><name>room</name></metaData>"
		+ "<data><data><string>Hall</string></data></data></cursor></data></data>"
		+ "<data><data isNull=\"true\"><int>0</int></data><data isNull=\"true\"/><data isNull=\"true\"/><data isNull=\"true\"/></data>"
		+ "</cursor><procedureName>pkg_ci_unit.get_all_for_org</procedureName></ProcedureResponse></BookItConnectMessage>";

	private ResultSet readCursor() throws Exception {
		BookItConnectMessage message = (BookItConnectMessage) JAXBContext.newInstance(BookItConnectMessage.class)
				.createUnmarshaller().unmarshal(new StringReader(ANSWER));
		// The cursor name given to setCur and getCur matches the name attribute of the cursor in
		// the answer.
		HttpSPObj spObj = new HttpSPObj("pkg_ci_unit.get_all_for_org");
		spObj.setCur("units");
		spObj.setResponse(message.getProcedureResponse());
		return spObj.getCur("units");
	}

	@Test
	public void cursorGivesRowsAndTypes() throws Exception {
		ResultSet resset = readCursor();

		assertTrue(resset.next());
		assertEquals(7, resset.getInt("ci_unit_id"));
		// Column names match regardless of case, and a number column can be read as text.
		assertEquals("7", resset.getString("CI_UNIT_ID"));
		assertFalse(resset.wasNull());
		assertEquals("Main library", resset.getString(2));
		assertEquals(Timestamp.valueOf("2011-03-01 12:30:15"), resset.getTimestamp("modify_datetime"));
		// getDate gives a java.sql.Date, not a plain java.util.Date.
		assertEquals(java.sql.Date.class, resset.getDate("modify_datetime").getClass());
		ResultSet rooms = (ResultSet) resset.getObject("rooms");
		assertTrue(rooms.next());
		assertEquals("Hall", rooms.getString("room"));
		assertFalse(rooms.next());

		assertTrue(resset.next());
		// A null int reads as 0, so only wasNull tells it apart from a real zero.
		assertEquals(0, resset.getInt("ci_unit_id"));
		assertTrue(resset.wasNull());
		assertNull(resset.getString("name"));
		assertNull(resset.getTimestamp("modify_datetime"));
		assertTrue(resset.wasNull());

		assertFalse(resset.next());
		resset.close();
		assertTrue(resset.isClosed());
	}

	@Test
	public void errorsAndStructs() throws Exception {
		ResultSet resset = readCursor();
		// No row is current before the first next, so any read throws.
		assertThrows(SQLException.class, () -> resset.getString("name"));
		resset.next();
		assertThrows(SQLException.class, () -> resset.getString("no_such_column"));
		// The text "Main library" cannot be read as an int.
		assertThrows(SQLException.class, () -> resset.getInt("name"));

		// A number read from the database travels as a BIGINT long and is read back as BigDecimal;
		// a Long given to createStruct stays a Long.
		Struct struct = new Struct();
		ParameterType number = new ParameterType();
		number.setType(Types.BIGINT);
		number.setLong(12L);
		struct.getData().add(number);
		ParameterType text = new ParameterType();
		text.setType(Types.VARCHAR);
		text.setString("abc");
		struct.getData().add(text);
		assertArrayEquals(new Object[] { BigDecimal.valueOf(12), "abc" }, new CustomOracleStruct(struct).getAttributes());
		assertArrayEquals(new Object[] { "x", 5L, null },
				new HttpSPObj().createStruct(null, "T", new Object[] { "x", 5L, null }).getAttributes());
	}
}
