package se.obteza.humlan.database;

import com.sollalio.bookit.connect.client.HttpSPObj;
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
import java.util.Date;
import java.util.List;

import oracle.sql.Datum;

/**
 * Defines the structure of a stored procedure object consisting of
 * parameters of different types. All parameters can be used as IN
 * parameters. Except for parameters of type cursor and parameters of
 * table of records (used only for Oracle packages) all parameters
 * can be used as OUT params. Only parameters of type simple array
 * and table of records parameters can be used as IN/OUT parameter.
 */

public class SPObj implements SPObjInterface
{
	/**
	 * Every public method forwards to this delegate, so SPObj itself holds no parameter state.
	 * Everything that is set and read back lives in the object chosen by the constructor.
	 */
	private SPObjInterface spObj;

	/**
	 * Picks the backend from the configured connection method. JDBC and any unlisted method get
	 * OracleSPObj, and HTTP gets HttpSPObj. The choice is fixed for the lifetime of this object.
	 */
	public SPObj() {
		// Called only for its side effect, before the switch reads the connection method. The
		// returned instance is dropped.
		ConnectionParams.getConnectionParamInstance();
		switch (ConnectionParams.getConnectionMethod()) {
		case JDBC:
			spObj = new OracleSPObj();
			break;
		case HTTP:
			spObj = new HttpSPObj();
			break;
		// Any connection method added later falls back to the Oracle implementation here rather
		// than failing. Add a case above if a new method needs its own backend.
		default:
			spObj = new OracleSPObj();
		}
	}

	/** Another constructor - can be used instead of the
	 * null-constructor followed by setPkg(pkgStr).
	 */
	public SPObj(String pkgStr) {
		// Runs the backend selection first, because setPkg forwards to spObj and would fail on a
		// null delegate.
		this();
		setPkg(pkgStr);
	}

	/**
	 * Gives callers direct access to the delegate. Calls made on it skip any overrides in
	 * subclasses such as SPObjName, so their name lists and parameter string are not updated.
	 */
	public SPObjInterface getImplementation() {
		return spObj;
	}

	/** Set the next in-parameter. */
	public void setIn(String name, String ps) {
		// Forwards the name together with the value. SPObjName overrides this method to also
		// record the name.
		spObj.setIn(name, ps);
	}

	/** Set the next in-parameter. If parameter is unicdata set swapped to true */
	public void setIn(String name, String ps, boolean swapped) {
		spObj.setIn(name, ps, swapped);
	}

	/** Set the next in-parameter. */
	public void setIn(String ps) {
		// The unnamed forms add parameters by position only. Call them in the order the procedure
		// declares its parameters.
		spObj.setIn(ps);
	}

	/** Set the next in-parameter. If parameter is unicdata set swapped to true */
	public void setIn(String ps, boolean swapped) {
		spObj.setIn(ps, swapped);
	}

	/** Set the next in-parameter. */
	public void setIn(int pi) {
		spObj.setIn(pi);
	}

	/** Set the next in-parameter. */
	public void setIn(String name, int pi) {
		spObj.setIn(name, pi);
	}

	/** Set the next in-parameter. */
	public void setIn(Integer pi) {
		spObj.setIn(pi);
	}

	/** Set the next in-parameter. */
	public void setIn(String name, Integer pi) {
		spObj.setIn(name, pi);
	}

	/** Set the next in-parameter. */
	public void setIn(boolean pb) {
		spObj.setIn(pb);
	}

	/** Set the next in-parameter. */
	public void setIn(Boolean pb) {
		spObj.setIn(pb);
	}

	/** Set the next in-parameter. */
	public void setIn(double pd) {
		spObj.setIn(pd);
	}

	/** Set the next in-parameter. */
	public void setIn(Double pd) {
		spObj.setIn(pd);
	}

	/** Set the next in-parameter. */
	public void setIn(long pl) {
		spObj.setIn(pl);
	}

	/** Set the next in-parameter. */
	public void setIn(Long pl) {
		spObj.setIn(pl);
	}

	/** Set the next in-parameter. */
	public void setIn(byte[] pba) {
		spObj.setIn(pba);
	}

	/** Set the next in-parameter. */
	public void setIn(InputStream is) {
		spObj.setIn(is);
	}

	/** Set the next in-parameter. Only year, month and day will be saved. */
	public void setIn(Date pD) {
		// Only year, month and day are kept, so any time of day in pD is not sent.
		spObj.setIn(pD);
	}

	/** Set the next in-parameter. Only year, month and day will be saved. */
	public void setIn(java.sql.Date pD) {
		spObj.setIn(pD);
	}

	/** Set the next in-parameter. Also nanos will be saved. */
	public void setIn(java.sql.Timestamp pTs) {
		// Use this form instead of setIn(Date) when the time part, down to nanos, must reach the
		// procedure.
		spObj.setIn(pTs);
	}

	/** Set the next in-parameter. */
	public void setIn(Object[] obj) {
		spObj.setIn(obj);
	}
	
	/** Set the next in-parameter. */
	public void setIn(URL url) {
		spObj.setIn(url);
	}
	
	/** Set the next in-parameter. */
	public void setIn(Clob clob, boolean swapped) {
		spObj.setIn(clob, swapped);
	}
	
	/** Create a CLOB, can be used for in-parameters */
	public Clob createCLOB(Connection con, String pps, boolean swapped) throws SQLException, IOException {
		return spObj.createCLOB(con, pps, swapped);
	}
	
	/** Create an array in the DB, can be used for in-parameters */
	public Array createArray(Connection con, String name, Object arrObj) throws SQLException {
		return spObj.createArray(con, name, arrObj);
	}
	
	/** Create a struct in the DB, can be used for in-parameters */
	public Struct createStruct(Connection con, String name, Object[] struct) throws SQLException {
		return spObj.createStruct(con, name, struct);
	}

	/** Set the next in-parameter. */
	public void setInLongStr(String str) {
		spObj.setInLongStr(str);
	}

	/** Set the next in-parameter. */
	public void setInBlob(byte[] blob) {
		spObj.setInBlob(blob);
	}

	/** Set the next in-parameter. */
	public void setInARRAY(Object oObj) throws SQLException {
		spObj.setInARRAY(oObj);
	}

	/** Set the next in/out-parameter. */
	public void setInOutArray(Object oObj, String schemaName, String declName) {
		spObj.setInOutArray(oObj, schemaName, declName);
	}

	/** Set the next out-parameter. */
	public void setOutStr(String name) {
		spObj.setOutStr(name);
	}

	/** Set the next out-parameter. If it is unicode swapped is set to true */
	public void setOutStr(String name, boolean swapped) {
		spObj.setOutStr(name, swapped);
	}

	/** Set the next out-parameter. */
	public void setOutLongStr(String name) {
		spObj.setOutLongStr(name);
	}


	/** Set the next out-parameter. */
	public void setOutdouble(String name) {
		spObj.setOutdouble(name);
	}

	/** Set the next out-parameter. */
	public void setOutlong(String name) {
		spObj.setOutlong(name);
	}

	/** Set the next out-parameter. */
	public void setOutint(String name) {
		spObj.setOutint(name);
	}
	
	/** Set the next out-parameter. */
	public void setOutbool(String name) {
		spObj.setOutbool(name);
	}

	/** Set the next out-parameter. Only the year, month and day parts
	 * of the parameter will be used in the call.
	 */
	public void setOutDate(String name) {
		spObj.setOutDate(name);
	}

	/** Set the next out-parameter. */
	public void setOutTimestamp(String name) {
		spObj.setOutTimestamp(name);
	}

	/** Set the next out-parameter. */
	public void setOutByteArray(String name) {
		spObj.setOutByteArray(name);
	}

	/** Set the next out-parameter. */
	public void setOutBlob(String name) {
		spObj.setOutBlob(name);
	}

	/** Set the next out-parameter. */
	public void setOutClob(String name, boolean swapped) {
		spObj.setOutClob(name, swapped);
	}

	/** Set the next out-parameter. */
	public void setOutPLSQLIndexTable(String typeName, int maxNumOfRows, int sqlElemType, int maxLenOfElem) {
		spObj.setOutPLSQLIndexTable(typeName, maxNumOfRows, sqlElemType, maxLenOfElem);
	}

	/** Set the next out-parameter. */
	public void setOutArray(String name, String typeName) {
		spObj.setOutArray(name, typeName);
	}

	/** Set the next in/out-parameter.
	 * The typeName should be a typesection in the database.
	 */
	public void setArray(String inOutVal, String typeName) {
		spObj.setArray(inOutVal, typeName);
	}

	/** Set the next in/out parameter of type STRUCT
	 * The symType should be a simbol constant found in ToolBox.
	 */

	public void setStruct(String inOutVal, String symType) {
		spObj.setStruct(inOutVal, symType);
	}

	/**
	 * Get OUT TypeName. What if many types used as OUT parameter? This method returns the type name of the
	 * last parameter added to SPObj. This method must therefore be called before any new parameters of any type
	 * is added.  
	 */
	public String getOutTypeName() {
		return spObj.getOutTypeName();
	}

	/** Store the ResultSet of the executed stored procedure
	 * in this SPObj.
	 */
	public void setCur(String name) {
		spObj.setCur(name);
	}

	/** Set a delayed ResultSet. The ResultSet must be closed after
	 * usage. If the SPObj will be used for another store procedure
	 * call an exception will be thrown.
	 */
	public void setDelayedCur() {
		spObj.setDelayedCur();
	}

	/* Return true if a cursor is saved in a delayed variable. */
	public boolean isDelayedCur() {
		return spObj.isDelayedCur();
	}

	/** Return the in-value at the given index. */
	public Object getIn(int ind){
		return spObj.getIn(ind);
	}

	/** Return the in/out-value at the given index. */
	public Object getInOut(int ind){
		return spObj.getInOut(ind);
	}

	/** Return the type of the in-parameter at the given index. */
	public int getInType(int ind){
		return spObj.getInType(ind);
	}

	/** Return the type of the out-parameter at the given index. */
	public int getOutType(int ind){
		return spObj.getOutType(ind);
	}

	/** Return the type of the in/out-parameter at the given index. */
	public int getInOutType(int ind){
		return spObj.getInOutType(ind);
	}

	/* Get the name of the package or stored procedure */
	public String getPkg (){
		return spObj.getPkg();
	}

	/* Set the name of the package or stored procedure */
	public void setPkg(String pkgStr){
		spObj.setPkg(pkgStr);
	}

	/* Get the parameter string */
	public StringBuilder getParam(){
		return spObj.getParam();
	}

	/** Return number of in-parameters */
	public int getNofIn() {
		return spObj.getNofIn();
	}

	/** Return number of out-parameters */
	public int getNofOut() {
		return spObj.getNofOut();
	}

	/** Return number of out-parameters + inOut-cursors + 1 if there is a
	 * delayed cursor
	 */
	public int getNofInOutCur() {
		return spObj.getNofInOutCur();
	}

	/** Return number of in/out-parameters */
	public int getNofInOut() {
		return spObj.getNofInOut();
	}

	/** Set up the parameters of an error call. */
	public void setErr(){
		spObj.setErr();
	}

	public int getNofOutErr() {
		return spObj.getNofOutErr();
	}

	public void setOutV(List<Object> outValues){
		spObj.setOutV(outValues);
	}

	public List<?> getOutV(){
		return spObj.getOutV();
	}

	/** Get the value of an out string-parameter. null
	 * will be returned if the in-parameter was null.
	 */
	public String getStr(String name){
		return spObj.getStr(name);
	}
	
	/** Get a stream for reading Clob data */
	public Reader getClobStream(String name){
		return spObj.getClobStream(name);
	}

	/** Get the value of an out int-parameter. Int will be returned
	 * also if the in-parameter was null. null will also be convert
	 * to (int)0. */
	public int getint(String name){
		return spObj.getint(name);
	}

	/** Get the value of an out boolean-parameter.false will be returned
	 * also if the in-parameter was null. null will also be convert
	 * to (boolean)false.
	 */
	public boolean getbool(String name){
		return spObj.getbool(name);  
	}

	/** Get the value of an out boolean-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public Boolean getBool(String name){
		return spObj.getBool(name);
	}

	/** Get the value of an out int-parameter. null will be returned if
	 * the in-parameter was null.
	 */
	public Integer getInt(String name){
		return spObj.getInt(name);
	}

	/** Get the value of an out double-parameter. 0 will be returned
	 * also if the in-parameter was null. null will also be convert
	 * to (double)0.
	 */
	public double getdouble(String name){
		return spObj.getdouble(name);
	}

	/** Get the value of an out double-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public Double getDouble(String name){
		return spObj.getDouble(name);
	}

	/** Get the value of an out long-parameter. 0 will be returned
	 * also if the in-parameter was null. null will also be convert
	 * to (long)0.
	 */
	public long getlong(String name){
		return spObj.getlong(name);
	}

	/** Get the value of an out long-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public Long getLong(String name){
		return spObj.getLong(name);
	}

	/** Get the value of an out Date-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public Date getDate(String name){
		return spObj.getDate(name);
	}

	/** Get the value of an out Timestamp-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public Timestamp getTimestamp(String name){
		return spObj.getTimestamp(name);
	}

	/** Return array of Datum */
	public Datum[] getPlsqlIndexTable(String name){
		return spObj.getPlsqlIndexTable(name);
	}

	/** Return CustomOraclePlSqlIndexTable */
	public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int index){
		return spObj.getPlsqlIndexTableInfo(index);
	}

	/** Get the savedvalue of a delayed result set and close it. */
	public ResultSet getDelayedCur() throws SQLException{
		return spObj.getDelayedCur();

	}

	/**
	 * Return inFormOfUseList
	 */

	public List<Boolean> getInFormOfUseList() {
		return spObj.getInFormOfUseList();
	}

	/**
	 * Return outFormOfUseList
	 */

	public List<Boolean> getOutFormOfUseList() {
		return spObj.getOutFormOfUseList();
	}

	/** Set cStmt */
	public void setCStmt(CallableStatement cStmt){
		spObj.setCStmt(cStmt);
	}

	/** Close cStmt */
	public void closecStmt() throws SQLException{
		spObj.closecStmt();
	}
	
	/** Get the value of an array-parameter. 
	 * Unchanged in-parameter or an out-parameter can be used. 
	 * For an unchanged in-parameter a new Array 
	 * object will be returned (created from the data of the input object)
	 */
	public Array getArray(String name){
		return spObj.getArray(name);
	}

	/** Get the value of an out array-parameter. 
	 */
	public Array getOutArray(String name){
		return spObj.getOutArray(name);
	}

	/** Get the value of a struct-parameter. 
	 */
	public Struct getStruct(String name){
		return spObj.getStruct(name);
	}

	/** Get the ResultSet of the executed store procedure.
	 */
	public ResultSet getCur(String name){
		return spObj.getCur(name);
	}

	/** Get the ResultSet of the executed store procedure.
	 */
	public ResultSet getResultSet(){
		return spObj.getResultSet();
	}

	/** Get the value of an out byte[]-parameter. null will be returned
	 * if the in-parameter was null.
	 */
	public byte[] getBytes(String name){
		return spObj.getBytes(name);
	}

	/**
	 * Get the parameter name of the indexed Input parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the input list)
	 * @return String the name of the parameter
	 */
	public String getInParName(int ind) {
		return spObj.getInParName(ind);
	}

	/**
	 * Get the parameter name of the indexed Output parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the output list)
	 * @return String the name of the parameter
	 */
	public String getOutParName(int ind) {
		return spObj.getOutParName(ind);
	}

	/**
	 * Get the parameter name of the indexed InOut parameter 
	 * 
	 * @param int ind the index (the n = ind parameter in the inOut list)
	 * @return String the name of the parameter
	 */
	public String getInOutParName(int ind) {
		return spObj.getInOutParName(ind);
	}

}
