package com.sollalio.bookit.connect.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sollalio.bookit.connect.common.generated.ParameterType;

import oracle.jdbc.OracleTypes;

import org.junit.jupiter.api.Test;

/**
 * The values the connect utilities take from parameters.
 */
public class ConnectUtilTest {

	@Test
	public void longTextParameterGivesItsString() {
		ParameterType param = new ParameterType();
		param.setType(OracleTypes.LONGVARCHAR);
		param.setString("A long note");

		assertEquals("A long note", ConnectUtil.getValueByType(param));
	}
}
