/*
 * Describes one stored-procedure call as a request object and reads its results back from a
 * response object, instead of running the call through a JDBC statement itself. The caller names
 * the procedure and then calls the setIn, setOut, setArray, setStruct and setCur methods in the
 * order the procedure expects, each of which appends a typed ParameterType to the request's in,
 * out, in-out or cursor list. Whatever executes the request hands the result to setResponse, which
 * indexes the returned parameters and cursors by name. The get methods then read values by those
 * names, so setResponse must run before any of them. The createArray and createStruct methods turn
 * plain Java values into the generated Array and Struct data, wrapped as JDBC Array and Struct
 * objects, so they can be passed as parameters.
 */
package com.sollalio.bookit.connect.client;

import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.ObjectFactory;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.generated.RequestType;
import com.sollalio.bookit.connect.common.generated.ResponseType;
import com.sollalio.bookit.connect.common.oracle.CustomOracleArray;
import com.sollalio.bookit.connect.common.oracle.CustomOracleClob;
import com.sollalio.bookit.connect.common.oracle.CustomOraclePlSqlIndexTable;
import com.sollalio.bookit.connect.common.oracle.CustomOracleResultSet;
import com.sollalio.bookit.connect.common.oracle.CustomOracleStruct;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.Datum;

import org.apache.commons.io.IOUtils;

public class HttpSPObj implements SPObjInterface {
	/**
	 * Factory for the request, response and parameter objects built by the constructor and by
	 * getParameter.
	 */
	protected final ObjectFactory of = new ObjectFactory();
	private RequestType request;
	private ResponseType response;
	/**
	 * Name-keyed views of the response, rebuilt by setResponse; they stay null until then, so
	 * every by-name getter needs setResponse to have run first.
	 */
	private Map<String, ParameterType> responseParameterMap;
	private Map<String, Cursor> responseCursorMap;
	/**
	 * Last cursor wrapped by getCur or getDelayedCur; getResultSet returns it, so it changes
	 * whenever either of those is called.
	 */
	private ResultSet resset;
	/**
	 * Set to true only by setDelayedCur and read only by isDelayedCur.
	 */
	private boolean delayedCurbool = false;
	private CallableStatement cStmt;
	
	/**
	 * Starts with an empty request and an empty response, but the response maps remain null until
	 * setResponse is called.
	 */
	public HttpSPObj() {
		request = of.createRequestType();
		response = of.createResponseType();
	}
	
	/**
	 * The procedure name goes into the same request field that getPkg and setPkg read and write.
	 */
	public HttpSPObj(String procName) {
		this();
		request.setProcedureName(procName);
	}
	
	public RequestType getRequest() {
		return request;
	}
	
	public ResponseType getResponse() {
		return response;
	}
	
	/**
	 * Both maps are rebuilt from scratch on every call, so no entries carry over from an earlier
	 * response. If two parameters or two cursors share a name, HashMap.put keeps the later one. A
	 * parameter with no name is stored under the null key.
	 */
	public void setResponse(ResponseType response) {
		this.response = response;
		
		responseParameterMap = new HashMap<String, ParameterType>();
		responseCursorMap = new HashMap<String, Cursor>();
		
		if (response.getParameter() != null) {
			for (ParameterType param : response.getParameter()) {
				responseParameterMap.put(param.getName(), param);
			}
		}
		
		if (response.getCursor() != null && response.getCursor().size() > 0) {
			for (Cursor cursor : response.getCursor()) {
				responseCursorMap.put(cursor.getName(), cursor);	
			}
		}
		
	}
	
	/**
	 * Every parameter carries a java.sql.Types code and an optional name; an unnamed parameter can
	 * only be matched by its position in the request list it is appended to.
	 */
	protected ParameterType getParameter(int type, String name) {
		ParameterType param = of.createParameterType();
		param.setType(type);
		param.setName(((name == null) ? null : name));
		return param;
	}
	
	protected ParameterType getParameter(int type) {
		return getParameter(type, null);	
	}
	
	@Override
	public SPObjInterface getImplementation() {
		return null;
	}

	@Override
	public void setIn(String value) {
		setIn(value, false);
	}

	@Override
	public void setIn(String value, boolean unicode) {
		setIn(null, value, unicode);
	}

	@Override
	public void setIn(String paramName, String value) {
		setIn(paramName, value, false);
	}
	
	@Override
	public void setIn(String paramName, String value, boolean unicode) {
		// Empty and null strings end up the same here: setIn("x", "") sends a VARCHAR whose string
		// is null, exactly like setIn("x", null).
		ParameterType param = getParameter(Types.VARCHAR, paramName);
		if (value != null && value.length() == 0) {
			value = null;
		}
		param.setString(value);
		param.setIsUnicode(unicode);
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(int value) {
		// Boxes the value and goes through the unnamed Integer overload; unlike setIn(long), zero
		// is sent as the value 0.
		setIn(Integer.valueOf(value));		
	}

	@Override
	public void setIn(String paramName, int value) {
		ParameterType param = getParameter(Types.INTEGER, paramName);
		param.setInt(value);
		request.getInParameter().add(param);
	}
	
	@Override
	public void setIn(Integer value) {
		ParameterType param = getParameter(Types.INTEGER);
		param.setInt(value);
		request.getInParameter().add(param);
	}
	
	@Override
	public void setIn(String paramName, Integer value) {
		ParameterType param = getParameter(Types.INTEGER, paramName);
		param.setInt(value);
		request.getInParameter().add(param);
	}
	
	@Override
	public void setIn(boolean value) {
		setIn(Boolean.valueOf(value));		
	}
	
	@Override
	public void setIn(Boolean value) {
		ParameterType param = getParameter(Types.BOOLEAN);
		param.setBoolean(value);
		request.getInParameter().add(param);
	}
	
	@Override
	public void setIn(double value) {
		setIn(Double.valueOf(value));
	}
	
	@Override
	public void setIn(Double value) {
		ParameterType param = getParameter(Types.DOUBLE);
		param.setDouble(value);
		request.getInParameter().add(param);
	}
	
	@Override
	public void setIn(long value) {
		// A long of zero is sent as a null BIGINT: setIn(0L) adds a parameter with no long value,
		// while setIn(5L) adds one carrying 5. The boxed overload setIn(Long) keeps 0 as 0.
		if (value == 0)
			setIn((Long) null);
		else
			setIn(Long.valueOf(value));
	}
	
	@Override
	public void setIn(Long value) {
		ParameterType param = getParameter(Types.BIGINT);
		param.setLong(value);
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(byte[] value) {
		ParameterType param = getParameter(Types.LONGVARBINARY);
		param.setBlob(value);
		request.getInParameter().add(param);
	}

	/**
	 * The whole stream is read into memory as the blob. If reading fails, the parameter is still
	 * appended without a blob, so the positions of later parameters do not move.
	 */
	@Override
	public void setIn(InputStream value) {
		ParameterType param = getParameter(Types.LONGVARBINARY);
		try {
			param.setBlob(IOUtils.toByteArray(value));
		} catch (IOException e) {
			e.printStackTrace();
		}
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(Date value) {
		ParameterType param = getParameter(Types.DATE);
		param.setDateTime(value);
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(Timestamp value) {
		ParameterType param = getParameter(Types.TIMESTAMP);
		param.setDateTime(value);
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(Object[] value) {
		// -14: Oracle PL/SQL index table type; the values themselves are not sent
		ParameterType param = getParameter(-14);
		request.getInParameter().add(param);
	}

	@Override
	public void setIn(URL url) {
		// The URL is sent as its external-form string through setIn(String), so a null URL becomes
		// a null VARCHAR.
		String value = null;
		if (url != null)
			value = url.toExternalForm();
		setIn(value);
	}
	
	@Override
	public void setIn(java.sql.Clob clob, boolean unicode) {
		// The CLOB is sent as a string: its ASCII stream is decoded as UTF-8 into a StringWriter,
		// and the text goes into the string field under the CLOB type code, together with the
		// unicode flag.
		ParameterType param = getParameter(Types.CLOB);
		InputStream in = null;
		try {
			in = clob.getAsciiStream();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		StringWriter w = new StringWriter(); 
		try {
			IOUtils.copy(in, w, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		String clobAsString = w.toString();

		param.setString(clobAsString);	
		param.setIsUnicode(unicode);
		request.getInParameter().add(param);
	}

	@Override
	public Clob createCLOB(Connection connection, String text, boolean unicode) throws SQLException, IOException {
		// The connection and unicode arguments are not used; the text is only wrapped in a
		// CustomOracleClob.
		return new CustomOracleClob(text);
	}

	/**
	 * Each element of arrayObject becomes one CursorData row of the array, in order. A
	 * CustomOracleStruct element becomes a row with one cell per attribute. Any other element
	 * becomes a row with one cell, or with no cell at all if its type is not matched, for example
	 * a null element. For example, descriptor "T" with {"a", 3} gives two rows: a VARCHAR cell "a"
	 * and an INTEGER cell 3. A non-null argument that is not an Object[] fails with
	 * ClassCastException.
	 */
	@Override
	public Array createArray(Connection connection, String descriptor, Object arrayObject) throws SQLException {
		com.sollalio.bookit.connect.common.generated.Array array = new com.sollalio.bookit.connect.common.generated.Array();
		array.setSqlTypeName(descriptor);
		Object[] arrayObjects = (Object[]) arrayObject;
		if (arrayObjects != null) {
			for (Object object : arrayObjects) {
				if (object instanceof CustomOracleStruct) {
					CustomOracleStruct struct = (CustomOracleStruct) object;
					CursorData cursorData = new CursorData();
					for (Object attribute : struct.getAttributes()) {
						if (attribute instanceof String) {
							ParameterType parameterType = new ParameterType();
							parameterType.setString((String) attribute);
							parameterType.setType(Types.VARCHAR);
							cursorData.getData().add(parameterType);
						} else if (attribute instanceof Integer) {
							ParameterType parameterType = new ParameterType();
							parameterType.setInt((Integer) attribute);
							parameterType.setType(Types.INTEGER);
							cursorData.getData().add(parameterType);
						} else if (attribute instanceof Boolean) {
							ParameterType parameterType = new ParameterType();
							parameterType.setBoolean((Boolean) attribute);
							parameterType.setType(Types.BOOLEAN);
							cursorData.getData().add(parameterType);
						} else if (attribute instanceof Long) {
							// Long and Double cells get a value but no type code, unlike String,
							// Integer and Boolean cells.
							ParameterType parameterType = new ParameterType();
							parameterType.setLong((Long) attribute);
							cursorData.getData().add(parameterType);
						} else if (attribute instanceof Double) {
							ParameterType parameterType = new ParameterType();
							parameterType.setDouble((Double) attribute);
							cursorData.getData().add(parameterType);
						} else if (attribute instanceof CustomOracleArray) {
							CustomOracleArray custArray = (CustomOracleArray) attribute;
							com.sollalio.bookit.connect.common.generated.Array innerArray = new com.sollalio.bookit.connect.common.generated.Array();
							for (CursorData data : custArray.getCursorData()) {
								innerArray.getData().add(data);
							}
							innerArray.setSqlTypeName(custArray.getSqlTypeName());
							ParameterType parameterType = new ParameterType();
							parameterType.setArray(innerArray);
							parameterType.setType(Types.ARRAY);
							cursorData.getData().add(parameterType);
						} else if (attribute == null) {
							ParameterType parameterType = new ParameterType();
							parameterType.setIsNull(true);
							cursorData.getData().add(parameterType);
						}
						// The row's type name is set inside the attribute loop, so a struct with
						// no attributes yields a row without a SQL type name.
						cursorData.setSqlTypeName(struct.getSQLTypeName());
					}
					array.getData().add(cursorData);
				} else {
					CursorData cursorData = new CursorData();
					if (object instanceof String) {
						ParameterType parameterType = new ParameterType();
						parameterType.setString((String) object);
						parameterType.setType(Types.VARCHAR);
						cursorData.getData().add(parameterType);
					} else if (object instanceof Integer) {
						ParameterType parameterType = new ParameterType();
						parameterType.setInt((Integer) object);
						parameterType.setType(Types.INTEGER);
						cursorData.getData().add(parameterType);
					} else if (object instanceof Boolean) {
						ParameterType parameterType = new ParameterType();
						parameterType.setBoolean((Boolean) object);
						parameterType.setType(Types.BOOLEAN);
						cursorData.getData().add(parameterType);
					} else if (object instanceof Long) {
						ParameterType parameterType = new ParameterType();
						parameterType.setLong((Long) object);
						cursorData.getData().add(parameterType);
					} else if (object instanceof Double) {
						ParameterType parameterType = new ParameterType();
						parameterType.setDouble((Double) object);
						cursorData.getData().add(parameterType);
					}
					// The row is added even when no cell was created, so unmatched or null
					// elements still count toward the array length.
					array.getData().add(cursorData);
				}
			}
		}
		return new CustomOracleArray(array);
	}

	/**
	 * Each value of structObject becomes one cell of the struct data, in order. Null values become
	 * isNull cells, CustomOracleArray values become ARRAY cells, and values of other unmatched
	 * types are skipped, which shifts the position of later cells.
	 */
	@Override
	public Struct createStruct(Connection connection, String descriptor, Object[] structObject) throws SQLException {
		com.sollalio.bookit.connect.common.generated.Struct struct = new com.sollalio.bookit.connect.common.generated.Struct();
		struct.setSQLTypeName(descriptor);
		for (Object object : Arrays.asList(structObject)) {
			if (object instanceof String) {
				ParameterType parameterType = new ParameterType();
				parameterType.setString((String) object);
				parameterType.setType(Types.VARCHAR);
				struct.getData().add(parameterType);
			} else if (object instanceof Integer) {
				ParameterType parameterType = new ParameterType();
				parameterType.setInt((Integer) object);
				parameterType.setType(Types.INTEGER);
				struct.getData().add(parameterType);
			} else if (object instanceof Boolean) {
				ParameterType parameterType = new ParameterType();
				parameterType.setBoolean((Boolean) object);
				parameterType.setType(Types.BOOLEAN);
				struct.getData().add(parameterType);
			} else if (object instanceof Long) {
				ParameterType parameterType = new ParameterType();
				parameterType.setLong((Long) object);
				struct.getData().add(parameterType);
			} else if (object instanceof Double) {
				ParameterType parameterType = new ParameterType();
				parameterType.setDouble((Double) object);
				struct.getData().add(parameterType);
			} else if (object instanceof CustomOracleArray) {
				CustomOracleArray custArray = (CustomOracleArray) object;
				com.sollalio.bookit.connect.common.generated.Array innerArray = new com.sollalio.bookit.connect.common.generated.Array();
				for (CursorData cursorData : custArray.getCursorData()) {
					innerArray.getData().add(cursorData);
				}
				innerArray.setSqlTypeName(custArray.getSqlTypeName());
				ParameterType parameterType = new ParameterType();
				parameterType.setArray(innerArray);
				parameterType.setType(Types.ARRAY);
				struct.getData().add(parameterType);
			} else if (object == null) {
				ParameterType parameterType = new ParameterType();
				parameterType.setIsNull(true);
				struct.getData().add(parameterType);
			}
		}
		return new CustomOracleStruct(struct);
	}

	@Override
	public void setIn(java.sql.Date value) {
		
	}

	@Override
	public void setInLongStr(String value) {
		// Like setIn(String), an empty string is sent as null, here under the LONGVARCHAR type.
		if (value != null && value.length() == 0) {
			value = null;
		}
		ParameterType param = getParameter(Types.LONGVARCHAR);
		param.setString(value);	
		request.getInParameter().add(param);
	}

	@Override
	public void setInBlob(byte[] value) {
		ParameterType param = getParameter(Types.BLOB);
		param.setBlob(value);
		request.getInParameter().add(param);	
	}

	/**
	 * A CustomOracleArray has its rows and SQL type name copied into the parameter. Any other
	 * value contributes only its toString() as the type name, with no rows, and a null value fails
	 * on that toString call.
	 */
	@Override
	public void setInARRAY(Object value) throws SQLException{
		ParameterType param = getParameter(Types.ARRAY);

	    com.sollalio.bookit.connect.common.generated.Array inArray = new com.sollalio.bookit.connect.common.generated.Array();

	    
	    if (value instanceof CustomOracleArray) {
	    	CustomOracleArray array = (CustomOracleArray) value;
		    inArray = new com.sollalio.bookit.connect.common.generated.Array();
		    inArray.setSqlTypeName(array.getSqlTypeName());
		    for (CursorData cursorData : array.getCursorData()) {
		    	inArray.getData().add(cursorData);
		    }	    	
	    } else {
		    inArray.setSqlTypeName(value.toString());		    	
	    }

	    
		param.setArray(inArray);
		request.getInParameter().add(param);
	}

	@Override
	public void setInOutArray(Object value, String name, String typeName) {		
        // The value must be a CustomOracleArray, since it is cast without a check. Its rows are
        // copied, but the SQL type name comes from typeName, not from the value, and the parameter
        // goes into the in-out list.
        ParameterType param = getParameter(Types.ARRAY, name);
        com.sollalio.bookit.connect.common.generated.Array array = new com.sollalio.bookit.connect.common.generated.Array();
        array.setSqlTypeName(typeName);
        
        CustomOracleArray customOracleArray = (CustomOracleArray) value;
        
	    for (Object data : customOracleArray.getCursorData()) {
	    	array.getData().add((CursorData)data);
	    }
       
        param.setArray(array);
        request.getInOutParameter().add(param);
	}

	@Override
	public void setOutStr(String name) {
		setOutStr(name, false);
	}
	
	@Override
	public void setOutStr(String name, boolean unicode) {
		// The unicode flag is not recorded for string outputs, unlike setOutClob, which stores it
		// on the parameter.
		ParameterType param = getParameter(Types.VARCHAR, name);
		request.getOutParameter().add(param);

	}

	@Override
	public void setOutLongStr(String name) {
		ParameterType param = getParameter(Types.LONGVARCHAR, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutdouble(String name) {
		ParameterType param = getParameter(Types.DOUBLE, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutlong(String name) {
		ParameterType param = getParameter(Types.BIGINT, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutint(String name) {
		ParameterType param = getParameter(Types.INTEGER, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutbool(String name) {
		ParameterType param = getParameter(Types.BOOLEAN, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutDate(String name) {
		ParameterType param = getParameter(Types.DATE, name);
		request.getOutParameter().add(param);
	}

	@Override
	public void setOutTimestamp(String name) {
		ParameterType param = getParameter(Types.TIMESTAMP, name);
		request.getOutParameter().add(param);	
	}

	@Override
	public void setOutByteArray(String name) {
		ParameterType param = getParameter(Types.LONGVARBINARY, name);
		request.getOutParameter().add(param);				
	}

	@Override
	public void setOutBlob(String name) {
		ParameterType param = getParameter(Types.BLOB, name);
		request.getOutParameter().add(param);	
	}
	
	@Override
	public void setOutClob(String name, boolean unicode) {
		ParameterType param = getParameter(Types.CLOB, name);
		param.setIsUnicode(unicode);
		request.getOutParameter().add(param);		
	}

	@Override
	public void setOutPLSQLIndexTable(String name, int maxLen, int elemSqlType,
			int elemMaxLen) {
		// -14: Oracle PL/SQL index table type
		ParameterType param = getParameter(-14, name);
        request.getOutParameter().add(param); //maxLen, elemSqlType and elemMaxLen are not used
	}

	@Override
	public void setOutArray(String name, String typeName) {
		// Only the name and the collection type name are sent; the value is read back later with
		// getOutArray or getArray under the same name.
		ParameterType param = getParameter(Types.ARRAY, name);
		param.setTypeName(typeName);
		request.getOutParameter().add(param);
	}

	@Override
	public void setArray(String name, String typeName) {
		// Added to the in-out list with a type name but no value, just like setStruct below.
		ParameterType param = getParameter(Types.ARRAY, name);
		param.setTypeName(typeName);
		request.getInOutParameter().add(param);
	}

	@Override
	public void setCur(String name) {
		// -10: Oracle cursor type
		ParameterType param = getParameter(-10, name);
		// Cursors have their own request list, and their rows come back in the response cursor map
		// under the same name, where getCur reads them.
		request.getCursor().add(param); 	
	}
	
	@Override
	public void setStruct(String name, String typeName) {
		ParameterType param = getParameter(Types.STRUCT, name);
		param.setTypeName(typeName);
		request.getInOutParameter().add(param);
	}

	@Override
	public String getStr(String name) {
        // Every by-name getter looks the name up in the map filled by setResponse. A name absent
        // from the response gives a null entry, so the following call fails with
        // NullPointerException.
        return responseParameterMap.get(name).getString();
	}

	@Override
	public Reader getClobStream(String name) {
		// The CLOB string is wrapped in a reader. A null string gives a null reader.
		String value = responseParameterMap.get(name).getString();
		if (value == null)
			return null;
		return new StringReader(value);
	}
	
	@Override
	public int getint(String name) {
		// A missing value is returned as 0, so 0 and null look the same here; getInt returns the
		// boxed value and keeps that difference. getbool, getdouble and getlong follow the same
		// pattern with false and 0.
		Integer value = responseParameterMap.get(name).getInt();
		if (value != null)
			return value.intValue();
		return 0;
	}

	@Override
	public boolean getbool(String name) {
		Boolean value = responseParameterMap.get(name).isBoolean();
		if (value != null)
			return value.booleanValue();
		return false;
	}

	@Override
	public Boolean getBool(String name) {
		return responseParameterMap.get(name).isBoolean();
	}

	@Override
	public Integer getInt(String name) {
		return responseParameterMap.get(name).getInt();
	}

	@Override
	public double getdouble(String name) {
		Double value = responseParameterMap.get(name).getDouble();
		if (value != null)
			return value.doubleValue();
		return 0;
	}

	@Override
	public Double getDouble(String name) {
		return responseParameterMap.get(name).getDouble();
	}

	@Override
	public long getlong(String name) {
        // Like getint and getdouble, a null Long here is returned as 0.
        Long value = responseParameterMap.get(name).getLong();
        if (value != null)
            return value.longValue();
        return 0;
	}
	
	@Override
	public Long getLong(String name) {
		return responseParameterMap.get(name).getLong();
	}

	@Override
	public Date getDate(String name) {
		// DATE and TIMESTAMP outputs both come back in the dateTime field, and this returns the
		// stored Date as it is.
		if (responseParameterMap.get(name).getDateTime() == null)
			return null;
		
		return responseParameterMap.get(name).getDateTime();
	}
	
	@Override
	public Timestamp getTimestamp(String name) {
		if (responseParameterMap.get(name).getDateTime() == null)
			return null;
		
		// A new Timestamp is built from the millisecond time of the stored Date, so it holds no
		// precision finer than a millisecond.
		return new Timestamp(responseParameterMap.get(name).getDateTime().getTime());
	}

	@Override
	public Datum[] getPlsqlIndexTable(String name) {
		return null;
	}

	@Override
	public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int index) {
		return null;
	}

	@Override
	public Array getArray(String name) {
		// getArray and getOutArray read the same response field, and each call wraps it in a new
		// CustomOracleArray.
		com.sollalio.bookit.connect.common.generated.Array value = responseParameterMap.get(name).getArray();
		return new CustomOracleArray(value);
	}

	@Override
	public Array getOutArray(String name) {
		com.sollalio.bookit.connect.common.generated.Array value = responseParameterMap.get(name).getArray();
		return new CustomOracleArray(value);

	}
	
	@Override
	public Struct getStruct(String name) {
		 com.sollalio.bookit.connect.common.generated.Struct value = responseParameterMap.get(name).getStruct();
		return new CustomOracleStruct(value);
	}

	@Override
	public ResultSet getCur(String name) {
		// Each call wraps the named response cursor in a new result set and replaces the one
		// getResultSet returns.
		resset = new CustomOracleResultSet(responseCursorMap.get(name));
		return resset;
	}

	@Override
	public ResultSet getResultSet() {
		return resset;
	}

	@Override
	public byte[] getBytes(String name) {
		// Returns the blob bytes, which is where both LONGVARBINARY and BLOB outputs are read
		// from.
		return responseParameterMap.get(name).getBlob();
	}

	@Override
	public String getPkg() {
		// The package string and the procedure name are the same request field.
		return request.getProcedureName();
	}

	@Override
	public void setPkg(String pkgStr) {
		request.setProcedureName(pkgStr);
	}

	@Override
	public String getOutTypeName() {
		return null;
	}

	@Override
	public void setDelayedCur() {
		// Only sets the flag; nothing is added to the request here.
		delayedCurbool = true;
	}

	@Override
	public boolean isDelayedCur() {
		return delayedCurbool;
	}

	@Override
	public Object getIn(int ind) {
		return null;
	}

	@Override
	public Object getInOut(int ind) {
		return null;
	}

	@Override
	public int getInType(int ind) {
		return 0;
	}

	@Override
	public int getOutType(int ind) {
		return 0;
	}

	@Override
	public int getInOutType(int ind) {
		return 0;
	}

	@Override
	public StringBuilder getParam() {
		return null;
	}

	@Override
	public int getNofIn() {
		return 0;
	}

	@Override
	public int getNofOut() {
		return 0;
	}

	@Override
	public int getNofInOutCur() {
		return 0;
	}

	@Override
	public int getNofInOut() {
		return 0;
	}

	@Override
	public void setErr() {

	}

	@Override
	public int getNofOutErr() {
		return 0;
	}

	@Override
	public void setOutV(List<Object> outV) {

	}

	@Override
	public List getOutV() {
		return null;
	}

	@Override
	public ResultSet getDelayedCur() throws SQLException {
			// Always reads the response cursor named "delayedCursor", whether or not setDelayedCur
			// was called, and replaces the result set that getResultSet returns.
			resset = new CustomOracleResultSet(responseCursorMap.get("delayedCursor"));
		return resset;
	}

	@Override
	public List<Boolean> getInFormOfUseList() {
		return null;
	}

	@Override
	public List<Boolean> getOutFormOfUseList() {
		return null;
	}

    @Override
    public void setCStmt(CallableStatement cStmt) {
        this.cStmt = cStmt;
    }

	@Override
	public void closecStmt() throws SQLException {
	}

	@Override
	public String getInParName(int ind) {
		return null;
	}

	@Override
	public String getOutParName(int ind) {
		return null;
	}

	@Override
	public String getInOutParName(int ind) {
		return null;
	}
}
