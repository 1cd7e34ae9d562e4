package se.obteza.humlan.database;

import com.sollalio.bookit.connect.client.SPObjInterface;
import com.sollalio.bookit.connect.common.oracle.CustomOraclePlSqlIndexTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * The class OracleSPObj implements the interface SPObjInterface and is used for setting and getting data
 * to and from a stored procedure, e.g., 
 *   <br> set parameters for the stored procedure
 *   <br> invocation of the stored procedure
 *   <br> retrieval of result after the stored procedure invocation
 */
public class OracleSPObj implements SPObjInterface {
	/**
	 * place for incoming values,  
	 */
	private List<Object> inV;
	/**
	 * place for outgoing values
	 */
	private List<Object> outV;
	/**
	 * place for inouts and arrays
	 * values put before call to stored procedure is done, and retrieved after call to stored procedure is done
	 */
	private List<Object> inOutV;
	/**
	 * type of in values, i.e. java.sql.Types.VARCHAR, INTEGER etc.
	 */ 
	private List<Integer> inTypesV;
	/**
	 * the parameter type of a column in an outgoing result table (method registerOutParameter)
	 * java.sql.Types.VARCHAR, INTEGER etc. 
	 */
	private List<Integer> outTypesV;
	/** 
	 * a list indicating if a valid values in inV is an ordinary value given by java.sql.Types, or
	 * an accorded value to indicate that the value is a national character (nchar, nvarchar, nclob)
	 */
	private List<Boolean> inFormOfUseList;
	/**
	 * a list indicating if an indicated column in outgoing values is given by java.sql.Types, or
	 * an accorded value to indicate that the is a national character (nchar, nvarchar, nclob)
	 */
	private List<Boolean> outFormOfUseList;
	/** 
	 * types of the error out fields: 4 is INTEGER, 12 is VARCHAR
	 */
	private List<Integer> outErrTypesV;
	/** 
	 * type of inout values, i.e. java.sql.Types.VARCHAR, INTEGER etc. extended with  
	 * 2002 for STRUCT, 2003 for ARRAY and -10 for CURSOR
	 */
	private List<Integer> inoutTypesV;
	/**
	 * typeName of the array type in oracle
	 */
	private Vector<String> outTypeNameV;
	/**
	 * Map to hold the order of output values. 
	 */
	private Map<String, Integer> outNamesH;
	/**
	 * list to hold table of records, when an Oracle type is declared to be a table of records within 
	 * a package
	 */
	private List<CustomOraclePlSqlIndexTable> outPLSQLIndexTableList;
	/**
	 * Map to hold the order of inOut- and array- values.
	 */
	private Map<String, Integer> inoutNamesH;
	/**
	 * list for in parameter names
	 */ 
	private List<String> inParName;
	/**
	 * list for out parameter names
	 */
	private List<String> outParName;
	/**
	 * list for inOut parameter names
	 */
	private List<String> inOutParName;
	/**
	 * Package for the stored procedure
	 */
	private String pkgStr;
	/**
	 * number of in values
	 */ 
	private int nofIn;
	/**
	 * number of out values including error fields 
	 */
	private int nofOut;
	/**
	 * number of inouts and cursors values (inout is treated mostly as ordinary out values)
	 */
	private int nofInOutCur;
	/**
	 * number of inout values set with setInOutArray
	 */
	private int nofInOut;
	/**
	 * number of out fields with error information
	 */
	private int nofOutErr;
	/** 
	 * string buffer for parameters in stored procedure, dependent of which holders for incoming values
	 * are used; e.g. "?,?,?,?,?"
	 */
	private StringBuilder paramStrBuf;
	/** 
	 * callable statement for the stored procedure
	 */
	private CallableStatement cStmt;
	/**
	 * result set for the stored procedure
	 */
	private ResultSet resset;
	/**
	 * boolean for cursor indicating whether a cursor is returned before or after 
	 * setting of out parameters when execute is done  
	 */
	private boolean delayedCurbool = false;

	
	/**
	 * Indicate an ordinary value given by java.sql.Types in inV or in outType in outTypesV
	 */
	public static final boolean NORMAL = false;
	
	/**
	 * Indicate that the value in inV is a national character (nchar, nvarchar, nclob), or should be 
	 * received as a national character
	 */
	public static final boolean UNICODE = true;
	

	/**
	 * Constructor without a package name parameter
	 */ 
	public OracleSPObj() {
		outErrTypesV = new ArrayList<>();
		//the order of outErrTypesv cannot be changed!
		outErrTypesV.add(java.sql.Types.INTEGER);
		outErrTypesV.add(java.sql.Types.VARCHAR);
		outErrTypesV.add(java.sql.Types.VARCHAR);
		nofOutErr = 3;
		outTypesV = new ArrayList<>();
		nofOut = 0;
		inFormOfUseList = new ArrayList<>();
		outFormOfUseList = new ArrayList<>();
		outPLSQLIndexTableList = new ArrayList<>();
		inV = new ArrayList<>();
		// The default locale string is always the first in value, so every call has at least one
		// in parameter, the language id, before any setIn.
		inV.add(Locale.getDefault().toString());
		inTypesV = new ArrayList<>();
		inTypesV.add(java.sql.Types.VARCHAR);
		inFormOfUseList.add(NORMAL);
		nofIn = 1;//the language id counts as one
		inOutV = new ArrayList<>();
		inoutTypesV = new ArrayList<>();
		outTypeNameV = new Vector<>();
		nofInOutCur = 0;
		outNamesH = new HashMap<>();
		inoutNamesH = new HashMap<>();
		// Starts with one placeholder for the language id; each later set method appends ",?" so
		// the placeholder count matches the bound parameters.
		paramStrBuf = new StringBuilder("?");
	}

	
	/**
	 * Constructor with a package name parameter
	 * 
	 * @param pkg String, package name
	 */ 
	public OracleSPObj(String pkg) {
		this();
		pkgStr = pkg;
	}
	
	

	@Override
	public SPObjInterface getImplementation() {
		return null;
	}
	

	/**
	 * Create lists, when in parameter names are used
	 * method initParamNames is run at the first call.
	 */
	private void initParamNames() {
		if (inParName == null) {
			inParName = new ArrayList<>();
			outParName = new ArrayList<>();
			inOutParName = new ArrayList<>();
			inParName.add("in_language_id");
			// Switching to named notation replaces the buffer, so it is only consistent if no
			// positional placeholder has been appended yet; the first named call must come before
			// any unnamed one.
			paramStrBuf = new StringBuilder("in_language_id => ?");
		}
	}

	@Override
	public void setIn(String name, String str) {
		setIn(name,str,false);
	}

	@Override
	public void setIn(String name, String str, boolean usenchar) {
		// An empty string is sent as SQL null, while a null string is stored as null too; both
		// arrive at the procedure as null.
		if (str != null && str.length() == 0) {
			inV.add(null);
		} else {
			inV.add(str);
		}
		if (usenchar) {
			//Given String is national characters
			inFormOfUseList.add(UNICODE);
		} else {
			//ordinary value
			inFormOfUseList.add(NORMAL);
		}
		if (name != null) {
			// initParamNames runs inside addToparamStrBuf, so inParName exists before the name is
			// added below.
			addToparamStrBuf(name);
			inParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		inTypesV.add(java.sql.Types.VARCHAR);
		nofIn++;
	}

	private void addToparamStrBuf(String name) {
		initParamNames();
		StringBuilder tmpStr = new StringBuilder();
		tmpStr.append( ", ");
		tmpStr.append(name);
		tmpStr.append(" => ?");
		paramStrBuf.append(tmpStr.toString());
	}

	
	@Override
	public void setIn(String str) {
		setIn(str,false);
	}
	
	@Override
	public void setIn(String str, boolean usenchar) {
		setIn(null,str,usenchar);
	}

	
	@Override
	public void setIn(int i) {
		inV.add(i);
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
	}

	@Override
	public void setIn(String name, int i) {
		inV.add(i);
		inFormOfUseList.add(NORMAL);
		if (name != null) {
			addToparamStrBuf(name);
			inParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
	}


	
	@Override
	public void setIn(Integer i) {
		inV.add(i);
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
	}

	@Override
	public void setIn(String name, Integer i) {
		inV.add(i);
		inFormOfUseList.add(NORMAL);
		if (name != null) {
			addToparamStrBuf(name);
			inParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
	}

	
	@Override
	public void setIn(boolean b) {
		// Booleans travel as INTEGER 1 or 0; getbool and getBool read them back the same way,
		// treating only 1 as true.
		int tempInt = (b) ? 1 : 0;
		inFormOfUseList.add(NORMAL);
		inV.add(tempInt);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
	}


	@Override
	public void setIn(Boolean b) {
		if (b == null) {
			inV.add(null);
		} else {
			int tmpInt = (b) ? 1 : 0;
			inV.add(tmpInt);
		}
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.INTEGER);
		nofIn++;
		
	}

	@Override
	public void setIn(double d) {
		inV.add(new Double(d));
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.DOUBLE);
		nofIn++;
	}
	
	@Override
	public void setIn(Double d) {
		inV.add(d);
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.DOUBLE);
		nofIn++;
	}


	@Override
	public void setIn(long l) {
		// A primitive zero is sent as SQL null, so zero itself cannot be passed through this
		// overload; setIn(Long) keeps 0.
		if (l == 0) {
			inV.add(null);
		} else {
			inV.add(l);
		}
		inFormOfUseList.add(NORMAL);
		paramStrBuf.append(",?");
		inTypesV.add(java.sql.Types.BIGINT);
		nofIn++;
	}
	
	@Override
	public void setIn(Long l) {
		inV.add(l);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(java.sql.Types.BIGINT);
		nofIn++;
	}
	

	@Override
	public void setIn(byte[] bytes) {
		inV.add(bytes);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(java.sql.Types.LONGVARBINARY);
		nofIn++;		
	}


	@Override
	public void setIn(InputStream binaryStream) {
		inV.add(binaryStream);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(java.sql.Types.LONGVARBINARY); 
		nofIn++;
	}

	@Override
	public void setIn(Date d) {
		if (d != null) {
			// Only the millisecond value is carried over into java.sql.Date.
			inV.add(new java.sql.Date(d.getTime()));
		} else {
			inV.add((java.sql.Date)null);
		}
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL); 
		inTypesV.add(java.sql.Types.DATE);	
		nofIn++;
	}

	@Override
	public void setIn(java.sql.Date d) {
		inV.add(d);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL); 
		inTypesV.add(java.sql.Types.DATE);
		nofIn++;
	}

	@Override
	public void setIn(Timestamp timestamp) {
		inV.add(timestamp);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL); 
		inTypesV.add(java.sql.Types.TIMESTAMP);	
		nofIn++;
	}

	@Override
	public void setIn(Object[] objArr) {
		inV.add(objArr);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL); 
		// Uses the Oracle-specific PL/SQL index-by table type rather than a java.sql.Types value.
		inTypesV.add(oracle.jdbc.OracleTypes.PLSQL_INDEX_TABLE);
		nofIn++;
	}

	@Override
	public void setIn(URL url) {
		String tempStr = null;
		if (url != null) {
			tempStr = url.toExternalForm();
		}
		inV.add(tempStr);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(java.sql.Types.VARCHAR);	
		nofIn++;		
	}
	
	
	@Override
	public void setIn(Clob value, boolean usenchar) {
		inV.add(value);
		paramStrBuf.append(",?");
		if (usenchar) {
			//Given clob is national characters
			inFormOfUseList.add(UNICODE);
		} else {
			//ordinary value
			inFormOfUseList.add(NORMAL);
		}
		inTypesV.add(java.sql.Types.CLOB);
		nofIn++;
	}

	
	@Override
	public CLOB createCLOB(Connection cnn, String str, boolean usenchar) throws SQLException, IOException {
		//Method from Oracle class
		CLOB tmpcl;
		// form of use: 2 is national character, 1 is ordinary
		tmpcl = CLOB.createTemporary(cnn,false,CLOB.DURATION_SESSION,
				(usenchar)?(short) 2:(short) 1);
		// The CLOB is opened for writing only around setString and closed again before it is
		// returned.
		tmpcl.open(CLOB.MODE_READWRITE);
		tmpcl.setString(1,str);
		tmpcl.close();
		return tmpcl;
	}

	@Override
	public Array createArray(Connection cnn, String typeName, Object arrayObject) throws SQLException {
		//Method from Oracle class
		ArrayDescriptor descrip = ArrayDescriptor.createDescriptor(typeName, cnn);
		return new ARRAY(descrip, cnn, arrayObject);
	}

	@Override
	public Struct createStruct(Connection cnn, String typeName, Object[] objArr) throws SQLException {
		//Method from Oracle class
		return new STRUCT(StructDescriptor.createDescriptor(typeName, cnn), cnn, objArr);
	}

	
	@Override
	public void setInLongStr(String str) {
		if (str != null && str.length() == 0) {
			inV.add(null);
		} else {
			inV.add(str);
		}
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(java.sql.Types.LONGVARCHAR);
		nofIn++;
	}

	
	@Override
	public void setInBlob(byte[] bytes) {
		inV.add(bytes);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(oracle.jdbc.OracleTypes.BLOB);
		nofIn++;
	}
	 

	@Override
	public void setInARRAY(Object objarr) {
		inV.add(objarr);
		paramStrBuf.append(",?");
		inFormOfUseList.add(NORMAL);
		inTypesV.add(oracle.jdbc.OracleTypes.ARRAY);
		nofIn++;
	}	

	@Override
	public void setInOutArray(Object objArr, String name, String typeName) {
		inOutV.add(objArr);
		paramStrBuf.append(",?");
		inoutTypesV.add(oracle.jdbc.OracleTypes.ARRAY);
		// The inout position is the count before increment, so the first inout or cursor gets
		// position 0.
		inoutNamesH.put(name, nofInOutCur);
		outTypeNameV.add(typeName);
		nofInOut++;
		nofInOutCur++;
	}
	
	
	@Override
	public void setOutStr(String name) {
		setOutStr(name,false);
	}

	
	@Override
	public void setOutStr(String name, boolean usenchar) {
		if (inParName != null) {
			addToparamStrBuf(name);
			outParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		outTypesV.add(java.sql.Types.VARCHAR);
		// Output positions are assigned in call order; a repeated name overwrites the earlier
		// mapping while both slots remain counted.
		outNamesH.put(name, nofOut);
		if (usenchar) {
			//Specified out is national characters
			outFormOfUseList.add(UNICODE);
		} else {
			//ordinary value
			outFormOfUseList.add(NORMAL);
		}
		nofOut++;
	}

	
	@Override
	public void setOutLongStr(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.LONGVARCHAR);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	@Override
	public void setOutdouble(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.DOUBLE);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	
	@Override
	public void setOutlong(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.BIGINT);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	@Override
	public void setOutint(String name) {
		// Named notation is used for this out only when an in parameter was already given a name;
		// otherwise it stays positional.
		if (inParName != null) {
			addToparamStrBuf(name);
			outParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		outTypesV.add(java.sql.Types.INTEGER);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	

	@Override
	public void setOutbool(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.INTEGER);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	@Override
	public void setOutDate(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.DATE);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	@Override
	public void setOutTimestamp(String name) {
		if (inParName != null) {
			addToparamStrBuf(name);
			outParName.add(name);
		} else {
			paramStrBuf.append(",?");
		}
		outTypesV.add(java.sql.Types.TIMESTAMP);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);		
		nofOut++;
	}

	
	@Override
	public void setOutByteArray(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(java.sql.Types.LONGVARBINARY);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}
	
	@Override
	public void setOutBlob(String name) {
		paramStrBuf.append(",?");
		outTypesV.add(oracle.jdbc.OracleTypes.BLOB);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}


	@Override
	public void setOutClob(String name, boolean usenchar) {
		paramStrBuf.append(",?");
		outTypesV.add(oracle.jdbc.OracleTypes.CLOB);
		outNamesH.put(name, nofOut);
		if (usenchar) {
			//Specified clob is national characters
			outFormOfUseList.add(UNICODE);
		} else {
			//ordinary value
			outFormOfUseList.add(NORMAL);
		}		
		nofOut++;
	}

	@Override
	public void setOutPLSQLIndexTable(String name, int maxLen,
			int elemSqlType, int elemMaxLen) {
		paramStrBuf.append(",?");
		outTypesV.add(oracle.jdbc.OracleTypes.PLSQL_INDEX_TABLE);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		// Entries are added only for index tables, so getPlsqlIndexTableInfo takes an index among
		// index tables, not an out position.
		outPLSQLIndexTableList.add(
				new CustomOraclePlSqlIndexTable(maxLen, elemSqlType, elemMaxLen)
				);
		nofOut++;
	}
	
	
	@Override
	public void setOutArray(String name, String typeName) {
		paramStrBuf.append(",?");
		outTypesV.add(oracle.jdbc.OracleTypes.ARRAY);
		outTypeNameV.add(typeName);
		outNamesH.put(name, nofOut);
		outFormOfUseList.add(NORMAL);
		nofOut++;
	}

	
	/**
	 * Registers an inout slot but, unlike setInOutArray, adds no value to inOutV and does not
	 * count in nofInOut.
	 */
	@Override
	public void setArray(String name, String typeName) {
		paramStrBuf.append(",?");
		inoutTypesV.add(oracle.jdbc.OracleTypes.ARRAY);
		inoutNamesH.put(name, nofInOutCur);
		outTypeNameV.add(typeName);
		nofInOutCur++;
	}
	
	@Override
	public void setStruct(String name, String typeName) {
		paramStrBuf.append(",?");
		inoutTypesV.add(oracle.jdbc.OracleTypes.STRUCT);
		inoutNamesH.put(name, nofInOutCur);
		outTypeNameV.add(typeName);
		nofInOutCur++;
	}

	@Override
	public String getOutTypeName() {
		// Returns only the first registered type name, whichever array or struct call added it.
		return outTypeNameV.get(0);
	}

	
	/**
	 * Cursors share the inout position counter with arrays and structs, and have no type name in
	 * outTypeNameV.
	 */
	@Override
	public void setCur(String name) {
		paramStrBuf.append(",?");
		inoutTypesV.add(oracle.jdbc.OracleTypes.CURSOR);
		inoutNamesH.put(name, nofInOutCur);
		nofInOutCur++;
	}
	
	/**
	 * Adds a placeholder but no type, name or count, so this cursor is not part of outV and is
	 * read through getDelayedCur instead.
	 */
	@Override
	public void setDelayedCur() {
		paramStrBuf.append(",?");
		delayedCurbool = true;
	}
	
	@Override
	public boolean isDelayedCur() {
		return delayedCurbool;
	}

	
	@Override
	public Object getIn(int i) {
		return inV.get(i);
	}
	
	
	@Override
	public Object getInOut(int i) {
		return inOutV.get(i);
	}
	
	@Override
	public int getInType(int i) {
		return inTypesV.get(i);
	}

	@Override
	public int getOutType(int i) {
		return outTypesV.get(i);
	}
	
	@Override
	public int getInOutType(int i) {
		return inoutTypesV.get(i);
	}
	
	@Override
	public String getPkg() {
		return pkgStr;
	}
	

	@Override
	public void setPkg(String pkgStr) {
		this.pkgStr = pkgStr;
	}


	@Override
	public StringBuilder getParam() {
		return paramStrBuf;
	}
	
	@Override
	public int getNofIn() {
		return nofIn;
	}
	

	@Override
	public int getNofOut() {
		return nofOut;
	}
	
	
	@Override
	public int getNofInOutCur() {
		return nofInOutCur;
	}
	
	@Override
	public int getNofInOut() {
		return nofInOut;
	}
	
	/**
	 * The error fields are appended after whatever outs exist at this moment, so outs set after
	 * setErr get indexes past them in outNamesH.
	 */
	@Override
	public void setErr() {
		for (int i = 0; i < nofOutErr; i++) {
			outTypesV.add(outErrTypesV.get(i));
			outFormOfUseList.add(NORMAL);
		}
		nofOut += nofOutErr;
		if (inParName != null) {
			paramStrBuf.append(", out_error_code => ?, out_error_message => ?, out_procedure_name => ?");
			outParName.add("out_error_code");
			outParName.add("out_error_message");
			outParName.add("out_procedure_name");
		} else {
			paramStrBuf.append(",?,?,?");
		}
	}

	
	@Override
	public int getNofOutErr() {
		return nofOutErr;
	}

	@Override
	public void setOutV(List<Object> outV) {
		this.outV = outV;
	}

	@Override
	public List<Object> getOutV() {
		return outV;
	}
	
	@Override
	public String getStr(String name) {
		return (String) outV.get(outNamesH.get(name));
	}

	@Override
	public Reader getClobStream(String name) {
		return (Reader) outV.get(outNamesH.get(name));
	}

	
	@Override
	public int getint(String name) {
		 // A null integer out reads as 0 here, while getInt returns null.
		 if (outV.get(outNamesH.get(name)) != null) {
			 return ((Integer) outV.get(outNamesH.get(name))).intValue();
		 } else {
			 return 0;
		 }
	}
	
	@Override
	public boolean getbool(String name) {
		 if (outV.get(outNamesH.get(name)) != null) {
			 return ((Integer) outV.get(outNamesH.get(name))).intValue() == 1 ? true : false;
		 } else {
			 return false;
		 } 
	}
	
	@Override
	public Boolean getBool(String name) {
		 if (outV.get(outNamesH.get(name)) != null) {
			 return ((Integer) outV.get(outNamesH.get(name))).intValue() == 1 ? true : false;
		 } else {
			 return null;
		 } 
	}
	
	@Override
	public Integer getInt(String name) {
		 return (Integer) outV.get(outNamesH.get(name));
	}

	@Override
	public double getdouble(String name) {
		if (outV.get(outNamesH.get(name)) != null) {
			return ((Double) outV.get(outNamesH.get(name))).doubleValue();
		} else {
			return 0.0;
		}
	}
	
	@Override
	public Double getDouble(String name) {
		return (Double) outV.get(outNamesH.get(name));
	}

	
	@Override
	public long getlong(String name) {
		// Like getint and getdouble, a null value is returned as 0.
		Long value = getLong(name);
		return value != null ? value.longValue() : 0;
	}
	
	@Override
	public Long getLong(String name) {
		return (Long) outV.get(outNamesH.get(name));
	}
	
	@Override
	public Date getDate(String name) {
		return (Date) outV.get(outNamesH.get(name));
	}
	
	@Override
	public Timestamp getTimestamp(String name) {
		return (Timestamp) outV.get(outNamesH.get(name));
	}

	@Override
	public Datum[] getPlsqlIndexTable(String name) {
		return (Datum[]) outV.get(outNamesH.get(name));
	}

	@Override
	public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int ind) {
		return outPLSQLIndexTableList.get(ind);
	}


	/**
	 * Reads parameter index 1, so it relies on the statement having been executed with the delayed
	 * cursor bound at that position.
	 */
	@Override
	public ResultSet getDelayedCur() throws SQLException {
		resset =  ((OracleCallableStatement)
				cStmt).getCursor(1);
		return resset;
	}
	

	@Override
	public List<Boolean> getInFormOfUseList() {
		return inFormOfUseList;
	}

	
	@Override
	public List<Boolean> getOutFormOfUseList() {
		return outFormOfUseList;
	}

	
	@Override
	public void setCStmt(CallableStatement cStmt) {
		this.cStmt = cStmt;		
	}

	

	
	@Override
	public void closecStmt() throws SQLException {
		// Setting cStmt to null makes a second close a no-op.
		if (cStmt != null) {
			cStmt.close();
			cStmt = null;
		}	
	}

	
	/**
	 * Inout slots are assumed to be the last nofInOutCur entries of outV, so the name's inout
	 * position is counted back from the end: with outV size 10 and nofInOutCur 3, position 1 reads
	 * index 8.
	 */
	@Override
	public ARRAY getArray(String name) {
		return (oracle.sql.ARRAY)
		outV.get(outV.size() - nofInOutCur +
				inoutNamesH.get(name).intValue());
	}
	
	@Override
	public ARRAY getOutArray(String name) {
		return (oracle.sql.ARRAY)
		outV.get(
				outNamesH.get(name).intValue());
	}

	/**
	 * Indexed like getArray: the struct is taken from the trailing inout block of outV, counted
	 * back from its end.
	 */
	@Override
	public STRUCT getStruct(String name) {
		return (STRUCT) 
		outV.get(outV.size() - nofInOutCur +
				inoutNamesH.get(name).intValue());
	}

	/**
	 * Indexed like getArray; the cursor read here is also kept in resset so getResultSet returns
	 * it afterwards.
	 */
	@Override
	public ResultSet getCur(String name) {
		resset =  (ResultSet)
		outV.get(outV.size() - nofInOutCur +
				inoutNamesH.get(name).intValue());
		return resset;
	}
	
	 
	@Override
	public ResultSet getResultSet() {
		return resset;
	}

	@Override
	public byte[] getBytes(String name) {
		return (byte[]) outV.get(outNamesH.get(name));
	}


	@Override
	public String getInParName(int ind) {
		return inParName == null ? null : inParName.get(ind);
	}


	@Override
	public String getOutParName(int ind) {
		return outParName == null ? null : outParName.get(ind);
	}


	@Override
	public String getInOutParName(int ind) {
		return inOutParName == null ? null : inOutParName.get(ind);
	}

	
}
