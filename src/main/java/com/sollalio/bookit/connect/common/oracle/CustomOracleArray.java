/*
 * Adapts a generated Array data object to the java.sql.Array interface. The constructor copies
 * each row into a new Cursor, builds that cursor's metadata from each row's first entry, and wraps
 * the cursor in a CustomOracleResultSet. getArray converts each row's first entry back to a Java
 * value through OracleTypeUtils.getParameterTypeObject. Every getResultSet overload returns the
 * one result set made in the constructor, whatever index, count or map is passed.
 */
package com.sollalio.bookit.connect.common.oracle;

import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.CursorMetaData;
import com.sollalio.bookit.connect.common.generated.ObjectFactory;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.utils.OracleTypeUtils;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomOracleArray implements Array {
	/**
	 * Holds the list returned by the new cursor's getData, the same cursor the result set was
	 * built from.
	 */
	private List<CursorData> cursorData;
	private ResultSet resultSet;
	private String sqlTypeName;
	
	public CustomOracleArray(com.sollalio.bookit.connect.common.generated.Array array){
		ObjectFactory of = new ObjectFactory();
		Cursor cursor = of.createCursor();
		
		CursorMetaData cursorMetaData = new CursorMetaData(); 
		// One metadata name and type is added per row, taken from that row's first entry. An empty
		// row adds null to both lists, so they stay as long as the row list. For example, rows
		// [a], [], [c] give names [a, null, c].
		for(CursorData cursorData : array.getData()){
			cursor.getData().add(cursorData);
			if(cursorData.getData().size() == 0){
				cursorMetaData.getName().add(null);
				cursorMetaData.getType().add(null);	
			}else{
				cursorMetaData.getName().add( cursorData.getData().get(0).getName());
				cursorMetaData.getType().add( cursorData.getData().get(0).getType());
			}
		}	
		cursor.setMetaData(cursorMetaData);
		
		this.cursorData = cursor.getData();
		sqlTypeName = array.getSqlTypeName();
		// Built once here, so repeated getResultSet calls share one result set and its position.
		resultSet = new CustomOracleResultSet(cursor);
	}
	
	public String getSqlTypeName() {
		return sqlTypeName;
	}

	@Override
	public void free() throws SQLException {
	}

	@Override
	public String getBaseTypeName() throws SQLException {
		return "";
	}

	@Override
	public int getBaseType() throws SQLException {
		return 0;
	}

	/**
	 * Converts each row's first entry to a Java value. A row with no entries gives a null
	 * element.
	 */
	@Override
	public Object getArray() throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for(CursorData cursor : cursorData){
			if(cursor.getData().size() == 0){
				list.add(null);
				continue;
			}
			ParameterType parameterType = cursor.getData().get(0);
			list.add(OracleTypeUtils.getParameterTypeObject(parameterType));
		}
		// The result is an Object[] with one element per row, in row order.
		return list.toArray();
	}

	public List<CursorData> getCursorData(){
		return cursorData;
	}
	
	@Override
	public Object getArray(Map<String, Class<?>> map) throws SQLException {
		return null;
	}

	@Override
	public Object getArray(long index, int count) throws SQLException {
		return null;
	}

	@Override
	public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
		return null;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		return resultSet;
	}

	@Override
	public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
		return resultSet;
	}

	@Override
	public ResultSet getResultSet(long index, int count) throws SQLException {
		return resultSet;
	}

	@Override
	public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
		return resultSet;
	} 
}
