/*
 * Checks that ConnectUtil.getValueByType returns the string of a long-text parameter, and that
 * OracleTypeUtils.readCursorData copies NUMBER rows whole. The number test reads a filled source
 * cursor through a CustomOracleResultSet into an empty target cursor with the same column, then
 * reads the target back through a second result set.
 */
package com.sollalio.bookit.connect.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.CursorMetaData;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.oracle.CustomOracleResultSet;

import java.sql.ResultSet;

import oracle.jdbc.OracleTypes;

import org.junit.jupiter.api.Test;

/**
 * The values the connect utilities take from parameters and cursor columns.
 */
public class ConnectUtilTest {

	@Test
	public void longTextParameterGivesItsString() {
		ParameterType param = new ParameterType();
		param.setType(OracleTypes.LONGVARCHAR);
		param.setString("A long note");

		assertEquals("A long note", ConnectUtil.getValueByType(param));
	}

	/**
	 * A NUMBER column of a decimal amount and of a value beyond the int range reads back whole.
	 */
	@Test
	public void numberColumnKeepsFractionAndRange() throws Exception {
		Cursor source = numberCursor();
		source.getData().add(numberRow(12.5));
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so only a copy that keeps long range
		// reads it back.
		source.getData().add(numberRow(3000000000L));
		// Has the column metadata but no rows, so any rows it holds afterwards came from
		// readCursorData.
		Cursor target = numberCursor();

		OracleTypeUtils.readCursorData(target, new CustomOracleResultSet(source));

		ResultSet resset = new CustomOracleResultSet(target);
		assertTrue(resset.next());
		assertEquals(12.5, resset.getDouble("amount"));
		assertTrue(resset.next());
		assertEquals(3000000000L, resset.getLong("amount"));
	}

	private static Cursor numberCursor() {
		CursorMetaData metaData = new CursorMetaData();
		metaData.getType().add(OracleTypes.NUMBER);
		metaData.getName().add("amount");
		Cursor cursor = new Cursor();
		cursor.setMetaData(metaData);
		return cursor;
	}

	private static CursorData numberRow(Number value) {
		ParameterType param = new ParameterType();
		// A Double goes to setDouble; any other Number is cast to Long, so passing an Integer here
		// throws ClassCastException.
		if (value instanceof Double) {
			param.setDouble((Double) value);
		} else {
			param.setLong((Long) value);
		}
		CursorData row = new CursorData();
		row.getData().add(param);
		return row;
	}
}
