/*
 * Lets JDBC code walk a generated Cursor row by row with next() and read its columns by 1-based
 * index or by name. Every implemented getter funnels through getValue, which needs a current row
 * and an in-range index. getValue turns the row's ParameterType entry into a plain Java value with
 * getParameterValue and sets the wasNull flag that wasNull() reports. The numeric and date getters
 * then convert that value through getNumber or getDateTime, and getObject wraps BLOB bytes in a
 * SerialBlob. The cursor starts before its first row, so next() must succeed before any getter is
 * called. The positioning, update, stream and driver-typed methods throw
 * SQLFeatureNotSupportedException.
 */
package com.sollalio.bookit.connect.common.oracle;

import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.ParameterType;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialBlob;

import oracle.jdbc.OracleDataFactory;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.REF;
import oracle.sql.ROWID;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/**
 * Exposes a generated Cursor as a forward-only, read-only java.sql.ResultSet. Each CursorData is
 * one row; its entries line up by position with the metaData columns, whose names are looked up
 * without regard to case. Methods the client never calls on a cursor throw
 * SQLFeatureNotSupportedException.
 * <p>
 * It is an OracleResultSet too, as the driver's cursors are: an INTERVALDS column comes as the
 * interval's bytes in a blob (see OracleTypeUtils.readCursorData), read by getINTERVALDS.
 */
public class CustomOracleResultSet implements OracleResultSet {
	/**
	 * Row list as returned by the cursor's getData. next() moves through it strictly in order, and
	 * nothing here adds to it or removes from it.
	 */
	private List<CursorData> rows;
	/**
	 * java.sql.Types codes from the cursor metadata; index 0 belongs to column 1. Only getObject
	 * reads this list, to tell BLOB byte arrays from other byte arrays, and an entry may be null,
	 * which getObject allows for.
	 */
	private List<Integer> columnTypes;
	/**
	 * Metadata column names in column order. findColumn matches against them, and the
	 * type-mismatch errors use them so the message names the offending column.
	 */
	private List<String> columnNames;
	/**
	 * Position in rows: -1 before the first next() and rows.size() once next() has run past the
	 * end. Parking it at size keeps every later next() call returning false instead of stepping
	 * further.
	 */
	private int rowIndex = -1;
	/**
	 * Entry for rows.get(rowIndex), or null before the first next() and after the end. getValue
	 * uses this null to reject reads with "No current row" in both states.
	 */
	private CursorData row;
	/**
	 * Outcome of the most recent getValue call, so it describes the last column read and not the
	 * row. It stays false until some column has been read.
	 */
	private boolean wasNull = false;
	/**
	 * Set only by close(). No getter or next() checks it, so a closed instance still returns its
	 * rows.
	 */
	private boolean closed = false;
	
	/**
	 * Takes the row list and both metadata lists from the cursor once. Row entries are later
	 * matched to columns only by position. rowIndex starts at -1, so a caller must call next()
	 * before reading anything.
	 */
	public CustomOracleResultSet(Cursor cursor){
		rows = cursor.getData();
		columnTypes = cursor.getMetaData().getType();
		columnNames = cursor.getMetaData().getName();
	}
	
	/**
	 * Gives the value an entry holds: the first slot that is set, or null when the entry is
	 * marked as SQL NULL. A nested cursor comes back as a CustomOracleResultSet, an array or a
	 * struct in its custom JDBC wrapper.
	 */
	static Object getParameterValue(ParameterType param){
		// isIsNull returns a Boolean that may be absent; absent counts as not null. A true flag
		// wins even when one of the value slots below is also filled.
		if (param.isIsNull() != null && param.isIsNull()){
			return null;
		}
		// Slots are tried in a fixed order and the first filled one wins. For example, an entry
		// with both a string and an int filled yields the string, so getInt on it would parse the
		// text.
		if (param.getString() != null){
			return param.getString();
		}else if (param.getInt() != null){
			return param.getInt();
		}else if (param.getLong() != null){
			return param.getLong();
		}else if (param.getDouble() != null){
			return param.getDouble();
		}else if (param.isBoolean() != null){
			return param.isBoolean();
		}else if (param.getDateTime() != null){
			return param.getDateTime();
		}else if (param.getBlob() != null){
			return param.getBlob();
		}else if (param.getCursor() != null){
			return new CustomOracleResultSet(param.getCursor());
		}else if (param.getArray() != null){
			return new CustomOracleArray(param.getArray());
		}else if (param.getStruct() != null){
			return new CustomOracleStruct(param.getStruct());
		}
		// An entry with no slot filled and no null flag also comes back as null, so getValue
		// reports it as SQL NULL just like a flagged entry.
		return null;
	}
	
	/**
	 * Reads column columnIndex (1-based) of the current row and records whether it was null.
	 */
	private Object getValue(int columnIndex) throws SQLException {
		// Also catches reads after next() has returned false, because next() clears row at the
		// end.
		if (row == null){
			throw new SQLException("No current row");
		}
		// Bounds come from the current row's own entry count, not from the metadata. With three
		// entries, index 3 reads entry 2, while index 0 or 4 throws.
		if (columnIndex < 1 || columnIndex > row.getData().size()){
			throw new SQLException("Invalid column index: " + columnIndex);
		}
		// Converts the 1-based JDBC index to the 0-based list position.
		Object value = getParameterValue(row.getData().get(columnIndex - 1));
		// The flag is recorded before any conversion. So getInt on a null column returns 0 while
		// wasNull() returns true, which is how callers tell a real zero from SQL NULL.
		wasNull = (value == null);
		return value;
	}
	
	/**
	 * Numbers are read as they are; text is parsed, as the driver converts a character column.
	 */
	private Number getNumber(int columnIndex) throws SQLException {
		// Shared by getInt, getLong, getFloat, getDouble and getBoolean. It returns a Number so
		// each caller can narrow to its own primitive type.
		Object value = getValue(columnIndex);
		if (value == null){
			return null;
		}else if (value instanceof Number){
			return (Number) value;
		}else if (value instanceof Boolean){
			return ((Boolean) value) ? 1 : 0;
		}else if (value instanceof String){
			// Surrounding blanks are trimmed first, so " 42 " parses to 42. Text such as "4,2" or
			// "abc" raises NumberFormatException, which is turned into an SQLException below.
			try {
				return new BigDecimal(((String) value).trim());
			} catch (NumberFormatException e) {
				throw new SQLException("Fail to convert to a number: " + value);
			}
		}
		// Reached for dates, byte arrays, nested result sets, arrays and structs. None of these
		// can be read as a number.
		throw new SQLException("Invalid column type: " + columnNames.get(columnIndex - 1));
	}
	
	/**
	 * Used by getDate and getTimestamp. Only values that are already java.util.Date instances are
	 * accepted; a text column is not parsed and ends in the exception below.
	 */
	private java.util.Date getDateTime(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		if (value == null || value instanceof java.util.Date){
			return (java.util.Date) value;
		}
		throw new SQLException("Invalid column type: " + columnNames.get(columnIndex - 1));
	}

	@Override
	public boolean next() throws SQLException {
		// With two rows the calls go -1→0 (true), 0→1 (true), then 1+1 < 2 fails. rowIndex becomes
		// 2, row becomes null, and the call returns false.
		if (rowIndex + 1 < rows.size()){
			rowIndex++;
			row = rows.get(rowIndex);
			return true;
		}
		// For an empty cursor the first call already lands here, so a loop on next() runs zero
		// times.
		rowIndex = rows.size();
		row = null;
		return false;
	}

	@Override
	public void close() throws SQLException {
		// Only records the flag; the row list is kept and getters still work afterwards.
		closed = true;
	}

	@Override
	public boolean isClosed() throws SQLException {
		return closed;
	}

	@Override
	public boolean wasNull() throws SQLException {
		return wasNull;
	}

	/**
	 * The first column whose name matches, in any case, as the metaData names are lower case.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		// Linear scan that returns the first match. If two columns share a name, the later one can
		// only be reached by index. A null label fails on the equalsIgnoreCase call.
		for (int i = 0; i < columnNames.size(); i++){
			if (columnLabel.equalsIgnoreCase(columnNames.get(i))){
				return i + 1;
			}
		}
		// Unknown names throw instead of returning 0. Callers that probe for optional columns must
		// catch this.
		throw new SQLException("Invalid column name: " + columnLabel);
	}

	/**
	 * A DATE or TIMESTAMP column is given in the form of Timestamp.toString.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		// Any stored value can be read as text, unlike the number and date getters, which reject
		// types they cannot convert.
		Object value = getValue(columnIndex);
		if (value == null){
			return null;
		}else if (value instanceof java.util.Date){
			// The millisecond time is copied into a Timestamp, so the text always carries a
			// fractional-seconds part, at least ".0" when the milliseconds are zero.
			return new Timestamp(((java.util.Date) value).getTime()).toString();
		}
		// Other values use their own toString, so Integer 5 gives "5" and Boolean true gives
		// "true". A nested cursor, array or struct gives whatever its class's toString produces.
		return value.toString();
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		// Returns the same text as getString; no national-character handling happens here.
		return getString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		Number value = getNumber(columnIndex);
		// intValue truncates toward zero, so a stored 3.9 or text "3.9" gives 3. A Long beyond the
		// int range keeps only its low 32 bits.
		return (value == null) ? 0 : value.intValue();
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		Number value = getNumber(columnIndex);
		// A stored Double 2.7 reads as 2, and text "-2.7" as -2, through longValue truncation.
		return (value == null) ? 0 : value.longValue();
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		Number value = getNumber(columnIndex);
		// A Double wider than float range becomes infinity, as floatValue does. A null column
		// gives 0 with wasNull set.
		return (value == null) ? 0 : value.floatValue();
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		Number value = getNumber(columnIndex);
		// Text "1.5" becomes BigDecimal 1.5 in getNumber and then 1.5 here; a Long converts
		// exactly up to 2^53.
		return (value == null) ? 0 : value.doubleValue();
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	/**
	 * A number column reads as true when it is not 0.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		// A stored Boolean is returned as is. Any other value is fetched again through getNumber,
		// which repeats getValue and sets wasNull the same way.
		Object value = getValue(columnIndex);
		if (value instanceof Boolean){
			return (Boolean) value;
		}
		Number number = getNumber(columnIndex);
		// Truncation comes before the zero test, so 0.5 reads as false while 2 or text "-1" reads
		// as true. A null column gives false.
		return (number != null) && number.intValue() != 0;
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		// The full millisecond value is kept, so the Date still carries the time of day from the
		// stored value.
		java.util.Date value = getDateTime(columnIndex);
		return (value == null) ? null : new Date(value.getTime());
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		java.util.Date value = getDateTime(columnIndex);
		// Timestamp and getDate accept exactly the same stored values; only the returned type
		// differs.
		return (value == null) ? null : new Timestamp(value.getTime());
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		// Only raw byte arrays, the blob slot, pass. Text and numbers are rejected rather than
		// encoded into bytes.
		if (value == null || value instanceof byte[]){
			return (byte[]) value;
		}
		throw new SQLException("Invalid column type: " + columnNames.get(columnIndex - 1));
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return getBytes(findColumn(columnLabel));
	}

	/**
	 * A BLOB column comes back as a Blob over its bytes, a cursor column as a ResultSet.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		// The index was already checked by getValue against the row size, so this lookup relies on
		// the metadata having at least as many type entries as the row has values.
		Integer type = columnTypes.get(columnIndex - 1);
		// Both conditions must hold: byte arrays tagged with any other type code, or with none,
		// are returned as raw byte[] instead of a Blob.
		if (value instanceof byte[] && type != null && type == Types.BLOB){
			return new SerialBlob((byte[]) value);
		}
		// Everything else comes back as getParameterValue built it. That includes a nested cursor
		// as a CustomOracleResultSet and the array and struct wrappers.
		return value;
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	/**
	 * Only forward movement through next() exists. Absolute, relative, first, last and the
	 * before/after jumps all throw, because the cursor keeps a single position.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void afterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void beforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Warnings are not kept; clearWarnings and getWarnings both throw, so generic code that calls
	 * them must catch SQLFeatureNotSupportedException.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean first() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Array columns can be reached through getObject, which returns the CustomOracleArray wrapper;
	 * this JDBC accessor throws.
	 */
	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Every BigDecimal variant throws, even though text columns are parsed into BigDecimal
	 * internally. Callers use getDouble, getLong or getObject instead.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Blob values are reached through getObject for BLOB-typed columns or through getBytes for the
	 * raw array; getBlob itself throws.
	 */
	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * getByte and getShort throw; small integers are read with getInt and narrowed by the caller.
	 */
	@Override
	public byte getByte(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Stream and character-stream access is not offered; text columns are read whole with
	 * getString.
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Calendar-based date and time reads throw, so no time-zone shift is applied anywhere. getDate
	 * and getTimestamp use the stored milliseconds unchanged.
	 */
	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * No ResultSetMetaData is built. Column names can only be resolved through findColumn, and
	 * column count is not exposed.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Typed and map-based getObject overloads throw; only the plain getObject performs the BLOB
	 * wrapping described above.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * rowIndex is kept internally but not exposed; getRow throws rather than reporting rowIndex +
	 * 1.
	 */
	@Override
	public int getRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * No Statement is behind these rows, so getStatement throws instead of returning one.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * getTime has no conversion path; time-of-day values are read through getTimestamp or
	 * getString.
	 */
	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The type, concurrency, holdability and fetch settings are not reported or changed; each of
	 * those accessors throws even though traversal is forward-only and read-only.
	 */
	@Override
	public int getType() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void insertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isLast() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * isWrapperFor and unwrap both throw, so code that unwraps to a driver class will fail on this
	 * object.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean last() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * previous throws, matching the forward-only movement that next provides.
	 */
	@Override
	public boolean previous() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Every JDBC update method throws; the cursor data is read-only through this class.
	 */
	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateLong(String columnLabel, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateLong(int columnIndex, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNString(String columnLabel, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateObject(String columnLabel, Object x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateObject(int columnIndex, Object x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRow() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The driver-typed getters such as getARRAY, getBLOB, getCLOB and getDATE throw; values come
	 * only in the plain Java forms that getParameterValue produces.
	 */
	@Override
	public ARRAY getARRAY(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ARRAY getARRAY(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BFILE getBfile(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BFILE getBFILE(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BFILE getBfile(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BFILE getBFILE(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BLOB getBLOB(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public BLOB getBLOB(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CHAR getCHAR(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CHAR getCHAR(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CLOB getCLOB(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CLOB getCLOB(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public OPAQUE getOPAQUE(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public OPAQUE getOPAQUE(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public INTERVALYM getINTERVALYM(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public INTERVALYM getINTERVALYM(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public INTERVALDS getINTERVALDS(int columnIndex) throws SQLException {
		// Goes through getBytes, so only a byte-array entry is accepted; a text or number entry
		// throws "Invalid column type" before the interval is built.
		byte[] bytes = getBytes(columnIndex);
		// A null column gives null with wasNull set by getBytes. Otherwise the bytes are passed
		// unchanged to the INTERVALDS constructor, with no length check here.
		return bytes == null ? null : new INTERVALDS(bytes);
	}

	@Override
	public INTERVALDS getINTERVALDS(String columnLabel) throws SQLException {
		// Name lookup uses findColumn, so the same case-insensitive, first-match rules apply as
		// for every other by-name getter.
		return getINTERVALDS(findColumn(columnLabel));
	}

	@Override
	public TIMESTAMP getTIMESTAMP(int columnIndex) throws SQLException {
		// The driver timestamp types are not produced; date and time columns come as
		// java.util.Date and are read through getTimestamp or getDate.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public TIMESTAMP getTIMESTAMP(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public TIMESTAMPTZ getTIMESTAMPTZ(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public TIMESTAMPTZ getTIMESTAMPTZ(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public TIMESTAMPLTZ getTIMESTAMPLTZ(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public TIMESTAMPLTZ getTIMESTAMPLTZ(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ResultSet getCursor(int columnIndex) throws SQLException {
		// Nested cursors are read with getObject, which returns a CustomOracleResultSet; getCursor
		// throws.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ResultSet getCursor(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CustomDatum getCustomDatum(int columnIndex, CustomDatumFactory x) throws SQLException {
		// The factory-based getters throw, so mapping a column to a custom class must be done by
		// the caller from getObject's result.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ORAData getORAData(int columnIndex, ORADataFactory x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Object getObject(int columnIndex, OracleDataFactory x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Object getObject(String columnLabel, OracleDataFactory x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public CustomDatum getCustomDatum(String columnLabel, CustomDatumFactory x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ORAData getORAData(String columnLabel, ORADataFactory x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public DATE getDATE(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public DATE getDATE(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public NUMBER getNUMBER(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public NUMBER getNUMBER(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * getOracleObject throws, so no Datum form of any column is available.
	 */
	@Override
	public Datum getOracleObject(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Datum getOracleObject(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public RAW getRAW(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public RAW getRAW(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public REF getREF(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public REF getREF(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ROWID getROWID(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public ROWID getROWID(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public STRUCT getSTRUCT(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public STRUCT getSTRUCT(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The driver-typed update methods throw like the JDBC ones, which keeps the rows read-only
	 * through both interfaces.
	 */
	@Override
	public void updateARRAY(int columnIndex, ARRAY x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateARRAY(String columnLabel, ARRAY x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBfile(int columnIndex, BFILE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBFILE(int columnIndex, BFILE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBfile(String columnLabel, BFILE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBFILE(String columnLabel, BFILE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBLOB(int columnIndex, BLOB x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateBLOB(String columnLabel, BLOB x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCHAR(int columnIndex, CHAR x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCHAR(String columnLabel, CHAR x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCLOB(int columnIndex, CLOB x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCLOB(String columnLabel, CLOB x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCustomDatum(int columnIndex, CustomDatum x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateORAData(int columnIndex, ORAData x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateCustomDatum(String columnLabel, CustomDatum x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateORAData(String columnLabel, ORAData x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDATE(int columnIndex, DATE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateDATE(String columnLabel, DATE x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateINTERVALYM(int columnIndex, INTERVALYM x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateINTERVALYM(String columnLabel, INTERVALYM x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateINTERVALDS(int columnIndex, INTERVALDS x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateINTERVALDS(String columnLabel, INTERVALDS x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMP(int columnIndex, TIMESTAMP x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMP(String columnLabel, TIMESTAMP x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMPTZ(int columnIndex, TIMESTAMPTZ x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMPTZ(String columnLabel, TIMESTAMPTZ x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMPLTZ(int columnIndex, TIMESTAMPLTZ x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateTIMESTAMPLTZ(String columnLabel, TIMESTAMPLTZ x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNUMBER(int columnIndex, NUMBER x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateNUMBER(String columnLabel, NUMBER x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateOracleObject(int columnIndex, Datum x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateOracleObject(String columnLabel, Datum x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRAW(int columnIndex, RAW x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateRAW(String columnLabel, RAW x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateREF(int columnIndex, REF x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateREF(String columnLabel, REF x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateROWID(int columnIndex, ROWID x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateROWID(String columnLabel, ROWID x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateSTRUCT(int columnIndex, STRUCT x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void updateSTRUCT(String columnLabel, STRUCT x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isFromResultSetCache() throws SQLException {
		// Result-set cache and key queries throw; these rows come from the generated cursor, not
		// from a driver statement.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public byte[] getCompileKey() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public byte[] getRuntimeKey() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public AuthorizationIndicator getAuthorizationIndicator(int columnIndex) throws SQLException {
		// Authorization indicators are not tracked per column; both overloads throw.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public AuthorizationIndicator getAuthorizationIndicator(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}
}
