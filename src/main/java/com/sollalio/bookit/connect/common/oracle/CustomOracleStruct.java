package com.sollalio.bookit.connect.common.oracle;

import com.sollalio.bookit.connect.common.generated.ParameterType;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Struct;
import java.sql.Types;
import java.util.List;
import java.util.Map;

/**
 * Exposes a generated Struct as a java.sql.Struct. Each ParameterType is one attribute, in the
 * order of the database type.
 */
public class CustomOracleStruct implements Struct {
	private com.sollalio.bookit.connect.common.generated.Struct struct;
	
	public CustomOracleStruct(com.sollalio.bookit.connect.common.generated.Struct struct){
		this.struct = struct;
	}

	@Override
	public String getSQLTypeName() throws SQLException {
		return struct.getSQLTypeName();
	}

	/**
	 * Gives each attribute's value as its entry holds it. A number read from the database is sent
	 * as a BIGINT long and comes back here as a BigDecimal, and an NCLOB sent as its text comes
	 * back as a CustomOracleNClob, as the driver gives them; values set through createStruct keep
	 * their own class.
	 */
	@Override
	public Object[] getAttributes() throws SQLException {
		List<ParameterType> data = struct.getData();
		Object[] attributes = new Object[data.size()];
		for (int i = 0; i < attributes.length; i++){
			ParameterType param = data.get(i);
			attributes[i] = CustomOracleResultSet.getParameterValue(param);
			// getType() can be null, so it is checked first; comparing a null Integer with an int
			// constant would throw NullPointerException on unboxing.
			if (attributes[i] instanceof Long && param.getType() != null && param.getType() == Types.BIGINT){
				// Only a Long tagged BIGINT is converted; a Long under any other type is returned
				// as a Long.
				attributes[i] = BigDecimal.valueOf((Long) attributes[i]);
			} else if (attributes[i] instanceof String && param.getType() != null && param.getType() == Types.NCLOB){
				attributes[i] = new CustomOracleNClob((String) attributes[i]);
			}
		}
		return attributes;
	}

	@Override
	public Object[] getAttributes(Map<String, Class<?>> map) throws SQLException {
		// Type maps are not supported, so callers must use getAttributes().
		throw new SQLFeatureNotSupportedException();
	}
}
