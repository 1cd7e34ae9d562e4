/*
 * Translates between Oracle JDBC values and the generated data objects. readArrayData and
 * readStructData walk oracle.sql ARRAY and STRUCT contents into Array and Struct objects, calling
 * each other for nested arrays. readCursorMetaData and then readCursorData copy a ResultSet into a
 * Cursor, and createOutParam reads each column by its type code, recursing for arrays, structs and
 * nested cursors. getParameterTypeObject goes the other way, turning a stored value into a Java
 * object and wrapping structs and arrays in CustomOracleStruct and CustomOracleArray.
 */
package com.sollalio.bookit.connect.common.utils;

import com.sollalio.bookit.connect.common.exception.ConnectException;
import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.CursorMetaData;
import com.sollalio.bookit.connect.common.generated.ObjectFactory;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.generated.Struct;
import com.sollalio.bookit.connect.common.oracle.CustomOracleArray;
import com.sollalio.bookit.connect.common.oracle.CustomOracleStruct;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.INTERVALDS;
import oracle.sql.NCLOB;
import oracle.sql.STRUCT;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class OracleTypeUtils
 */
public class OracleTypeUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(OracleTypeUtils.class);

	/**
	 * Get parameter by type
	 */
	public static Object getParameterTypeObject(ParameterType parameterType){
		// Unlisted type codes give null. Compared with ConnectUtil.getValueByType, this adds
		// STRUCT, ARRAY and LONGVARBINARY and has no BOOLEAN case.
		switch (parameterType.getType()) {
			case OracleTypes.VARCHAR: 
				return  parameterType.getString();
			case OracleTypes.LONGVARCHAR: 
				return parameterType.getString();
			case OracleTypes.DOUBLE: 
				return parameterType.getDouble();
			case OracleTypes.INTEGER: 
				return parameterType.getInt();
			case OracleTypes.BLOB: 
				return parameterType.getBlob();
			case OracleTypes.BIGINT: 
				return parameterType.getLong();
			case OracleTypes.DATE: 
				return parameterType.getDateTime();
			case OracleTypes.TIMESTAMP: 
				return parameterType.getDateTime().getTime();
			case OracleTypes.STRUCT:
				return new CustomOracleStruct(parameterType.getStruct());
			case OracleTypes.ARRAY: 
				// CustomOracleArray calls back into this method for each of its elements, so
				// arrays nested inside arrays convert recursively.
				Array array = new CustomOracleArray(parameterType.getArray());
				return array;
			case OracleTypes.LONGVARBINARY: 
				return parameterType.getBlob();
		}
		return null;
	}
	
	/**
	 * Reads array conntent and saves it in com.sollalio.bookit.connect.common.generated.Array object.
	 *
	 * @param data the Oracle ARRAY to read
	 * @throws ConnectException 
	 */
	public static com.sollalio.bookit.connect.common.generated.Array readArrayData(oracle.sql.ARRAY data) throws ConnectException{
		// A null ARRAY gives null, not an empty Array.
		if (data == null){
			return null; 
		}
		
		com.sollalio.bookit.connect.common.generated.Array array = new com.sollalio.bookit.connect.common.generated.Array();
		try {
			array.setSqlTypeName(data.getSQLTypeName());

			Object[] dataArray = (Object[]) (data).getArray();
			// Each element becomes its own row holding a single entry, which is the shape
			// CustomOracleArray reads, since it looks only at each row's first entry.
			for(Object obj : dataArray){
				CursorData arrayData = new CursorData();
				ParameterType param = new ParameterType();
				
				// The element's class picks the type code. BigDecimal is cut to a long by
				// longValue, so 12.7 becomes 12. A null element or any other class leaves the type
				// and value unset, but the element still gets a row.
				if(obj instanceof String){
					param.setType(OracleTypes.VARCHAR);
					param.setString((String) obj);
				}else if(obj instanceof oracle.sql.NCLOB){
					param.setType(OracleTypes.NCLOB);
					param.setString(((oracle.sql.NCLOB) obj).stringValue());
				}else if(obj instanceof BigDecimal){
					param.setType(OracleTypes.BIGINT);
					param.setLong(((BigDecimal)obj).longValue());
				}else if(obj instanceof oracle.sql.STRUCT){ 
					Struct struct = readStructData((oracle.sql.STRUCT) obj);
					param.setType(OracleTypes.STRUCT);
					param.setStruct(struct);
				}else if(obj instanceof oracle.sql.ARRAY){
					// A nested ARRAY recurses into this method, so arrays of any depth are copied.
					param.setArray(readArrayData((oracle.sql.ARRAY)obj));
					param.setType(OracleTypes.ARRAY);
				}
		
				// Every element is named after the collection's base type name rather than a name
				// of its own.
				param.setName(data.getBaseTypeName());

				arrayData.getData().add(param);
				array.getData().add(arrayData);
			}
		} catch (SQLException e) {
			LOGGER.error("Failed to convert ARRAY to xml", e);
			// The error is logged and rethrown as a ConnectException carrying the SQLException's
			// message, its cause and its vendor error code.
			throw new ConnectException(e.getMessage(), e.getCause(), e.getErrorCode());
		}
		return array;
	}
	
	/**
	 * Reads a meta data of a cursor from ResultSet and saves it to a data object of type com.sollalio.bookit.connect.common.generated.Cursor.
	 *
	 * @param target object (from com.sollalio.bookit.connect.common.generated)
	 * @param res source ResultSet
	 * @throws ConnectException 
	 */
	public static void readCursorMetaData(Cursor target, ResultSet res) throws ConnectException {
		CursorMetaData curMetaData = new CursorMetaData();
		
		try {
			ResultSetMetaData metaData = res.getMetaData();
		
			int colCount = metaData.getColumnCount();
			
			for (int col = 1; col <= colCount; col++){
				// Column names are stored in lower case, and types are normalised through
				// convertDbType, which createOutParam later switches on.
				curMetaData.getName().add(metaData.getColumnName(col).toLowerCase());
				curMetaData.getType().add(convertDbType(metaData.getColumnType(col)));
			}
		} catch (SQLException e) {
			throw new ConnectException(e.getMessage(), e.getCause(), e.getErrorCode());
		}
		// The metadata is attached only after every column has been read, so a failure leaves the
		// target's metadata unchanged.
		target.setMetaData(curMetaData);
	}
	
	/**
	 * Maps NVARCHAR to VARCHAR and NCLOB to CLOB, so those columns are read by the VARCHAR and
	 * CLOB branches of createOutParam; every other code passes through unchanged.
	 */
	private static int convertDbType(int type){
		switch(type){
		case OracleTypes.NVARCHAR: 
			return OracleTypes.VARCHAR;
		case OracleTypes.NCLOB:
			return OracleTypes.CLOB;
		default:
			return type;
		}
	}
	
	/**
	 * Reads a data of a cursor from ResultSet and saves it to a data object of type com.sollalio.bookit.connect.common.generated.Cursor.
	 *
	 * @param target object (from com.sollalio.bookit.connect.common.generated)
	 * @param res source ResultSet
	 * @throws SQLException 
	 * @throws ConnectException 
	 */
	public static void readCursorData(Cursor target, ResultSet res) throws SQLException, ConnectException {
		// The column count comes from the target's metadata, so readCursorMetaData must run on the
		// target before this method.
		int colCount = target.getMetaData().getName().size();
		
		// Consumes res to its end; each row becomes one CursorData with one entry per column, in
		// metadata order.
		while (res.next()){
			CursorData data = new CursorData();
			
			for (int col = 0; col < colCount; col++){
				// Columns are looked up by name, which JDBC getters match without regard to case,
				// so the lower-cased name still finds the column.
				ParameterType param = createOutParam(target.getMetaData().getType().get(col), target.getMetaData().getName().get(col).toLowerCase(), res);
				data.getData().add(param);
			}
			target.getData().add(data);
		}
	}
	
	/**
	 * Read struct data from a source of type oracle.sql.STRUCT.
	 *
	 * @param oracleStruct source STRUCT object (oracle.sql.STRUCT)
	 * @return the struct from com.sollalio.bookit.connect.common.generated
	 * @throws SQLException 
	 * @throws ConnectException 
	 */
	private static Struct readStructData(STRUCT oracleStruct) throws SQLException, ConnectException{
		// Attributes are copied in order, one entry each, with no names set. A String, NCLOB,
		// BigDecimal or ARRAY attribute gets a type and value; any other attribute, including a
		// nested STRUCT, is added with neither.
		Object[] attributes = oracleStruct.getAttributes();
		Struct struct = new Struct();
		for (int i = 0; i < attributes.length; i++){
			ParameterType parameterType = new ParameterType();
			Object structAttr = attributes[i];
			if(structAttr instanceof String){
				parameterType.setType(OracleTypes.VARCHAR);
				parameterType.setString((String) structAttr);
			}else if(structAttr instanceof oracle.sql.NCLOB){
				parameterType.setType(OracleTypes.NCLOB);
				parameterType.setString(((oracle.sql.NCLOB) structAttr).stringValue());
			}else if(structAttr instanceof BigDecimal){
				parameterType.setType(OracleTypes.BIGINT);
				parameterType.setLong(((BigDecimal) structAttr).longValue());
			}else if(structAttr instanceof oracle.sql.ARRAY){
				parameterType.setArray(readArrayData((oracle.sql.ARRAY)structAttr));
				parameterType.setType(OracleTypes.ARRAY);
			}
			struct.getData().add(parameterType);
		}
		return struct;
	}
	
	/**
	 * Creates the com.sollalio.bookit.connect.common.generated.ParameterType object which will be saved to cursor data.
	 *
	 * @param colType column type
	 * @param colName column name
	 * @param res source ResultSet
	 * @return the parameter type
	 * @throws SQLException 
	 * @throws ConnectException 
	 */
	private static ParameterType createOutParam(int colType, String colName, ResultSet res) throws SQLException, ConnectException 
	{
		ParameterType param = new ParameterType();

		// Only the CLOB, ARRAY and STRUCT branches set a type on param; the other branches store
		// only the value.
		switch (colType)
		{
			case OracleTypes.BLOB:
				// A non-null BLOB is copied in 1024-byte chunks into a byte array. An IOException
				// is logged, and the blob is then left unset.
				BLOB blob = (BLOB) res.getBlob(colName);
				if (blob != null)
				{
					try 
					{
						ByteArrayOutputStream sout = new ByteArrayOutputStream();
						InputStream test = blob.getBinaryStream();
						int size = 1024;
						byte[] buf = new byte[size];
						int len = -1;
						while ((len = test.read(buf)) != -1) 
						{
							sout.write(buf, 0, len);
						}
						test.close();
						param.setBlob(sout.toByteArray());
					} 
					catch (IOException e) 
					{
						LOGGER.error("Failed to read from Blob.", e);
					}
				}	
				break;
			case OracleTypes.CLOB:
				Clob clob = res.getClob(colName);
				// A null CLOB leaves both the string and the type unset. A read failure is logged,
				// and whatever text was read before it is still stored.
				StringBuffer strOut = new StringBuffer();
				if (clob != null){
					try{
						BufferedReader br = new BufferedReader(clob.getCharacterStream());
						char[] cbuf = new char[1024];
						int n;
						// Reads in character chunks, so line breaks are kept as they are.
						while ((n = br.read(cbuf)) != -1){
							strOut.append(cbuf, 0, n);
						}
					} catch (Exception e) {
						LOGGER.error("Failed to read from Clob");
					}
					param.setString(strOut.toString());
					param.setType(OracleTypes.CLOB);
				}
				break;
			case OracleTypes.BOOLEAN:
				param.setBoolean(res.getBoolean(colName));
				break;
			case OracleTypes.DATE:
				param.setDateTime(res.getDate(colName));
				break;
			// The bytes are stored as a blob only when the interval converts to non-empty bytes.
			case OracleTypes.INTERVALDS:
				byte[] idsBuf = res.getBytes(colName);	
				if (idsBuf != null){
					INTERVALDS ids = new INTERVALDS(idsBuf);
					if (ids.toBytes().length > 0){
						param.setBlob(ids.toBytes());
					}
				}
				break;
			case OracleTypes.DOUBLE:
				param.setDouble(res.getDouble(colName));
				break;
			case OracleTypes.INTEGER:
				param.setInt(res.getInt(colName));
				break;	
			case OracleTypes.LONGVARCHAR:
				param.setString(res.getString(colName));
				break;
			case OracleTypes.NVARCHAR:
			case OracleTypes.VARCHAR:
				param.setString(res.getString(colName));
				if (res.wasNull()){
					param.setString(null);
				}
				break;
			case OracleTypes.NUMBER:
				// A NUMBER column is read as the driver's text, so fractions and values outside the
				// int range are kept.
				param.setString(res.getString(colName));
				break;
			case OracleTypes.ARRAY:
				// A null array column gives a null Array, because readArrayData returns null for
				// null input.
				com.sollalio.bookit.connect.common.generated.Array array = readArrayData((ARRAY) res.getArray(colName));
				param.setArray(array);
				param.setType(OracleTypes.ARRAY);
				break;
			case OracleTypes.STRUCT:	
				Struct struct = readStructData((oracle.sql.STRUCT) res.getObject(colName));
				param.setType(OracleTypes.STRUCT);
				param.setStruct(struct);
				break;
			// The nested cursor takes the column's name. Its metadata is read before its rows,
			// which readCursorData requires.
			case OracleTypes.CURSOR:
				ObjectFactory of = new ObjectFactory();
				Cursor target = of.createCursor();
				target.setName(colName);
				readCursorMetaData(target, (ResultSet) res.getObject(colName));
				readCursorData(target, (ResultSet) res.getObject(colName));
				
				param.setCursor(target); 
				break;
			case OracleTypes.LONGVARBINARY:	// not read
				break;	
			case OracleTypes.VARBINARY:
				param.setBlob(res.getBytes(colName));
				break;
			case OracleTypes.BIGINT:
				param.setLong(res.getLong(colName));
				break;
			case OracleTypes.PLSQL_INDEX_TABLE:		// not read
				break;
			case OracleTypes.TIMESTAMP:
				param.setDateTime(res.getTimestamp(colName));
				break;
			default:
				LOGGER.warn("Unknown column type in cursor. Column name = "+colName+", column type = "+colType);
				break;
		}
		// wasNull reports on the last value read from res. Branches that read nothing
		// (LONGVARBINARY, PLSQL_INDEX_TABLE and unknown types) therefore inherit the null state of
		// the previous column read in the row.
		if (res.wasNull()) 
		{
			param.setIsNull(true);
		} 
		else
		{
			param.setIsNull(false);
		}
		
		return param;
	}
}
