/*
 * Declares the contract for one stored-procedure call: input values, named and typed outputs,
 * cursors and a package name are registered, and results are read back by parameter name through
 * typed getters. Index accessors and the getNofX counters expose what was registered, and Oracle
 * results appear as Datum arrays.
 */
package com.sollalio.bookit.connect.client;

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

public interface SPObjInterface
{

    /**
     * NORMAL is false and UNICODE is true; both are plain boolean values.
     */
    public static final boolean NORMAL  = false;
    public static final boolean UNICODE = true;

    public SPObjInterface getImplementation();

    // IN PARAM
    public void setIn(String parameterName, String value);

    /**
     * The isLongStr flag recurs on setOutStr, setOutClob, createCLOB and the Clob overload of
     * setIn, alongside the dedicated setInLongStr and setOutLongStr methods.
     */
    public void setIn(String parameterName, String value, boolean isLongStr);

    /**
     * Only the String, boolean, int and Integer inputs also have overloads that take a parameter
     * name; the other setIn forms take the value alone.
     */
    public void setIn(String value);

    public void setIn(String parameterName, boolean value);

    public void setIn(int value);

    public void setIn(String parameterName, int value);

    public void setIn(Integer value);

    public void setIn(String parameterName, Integer value);

    public void setIn(boolean value);

    public void setIn(Boolean value);

    public void setIn(double value);

    public void setIn(Double value);

    public void setIn(long value);

    public void setIn(Long value);

    public void setIn(byte[] value);

    public void setIn(InputStream value);

    public void setIn(Date value);

    public void setIn(java.sql.Date value);

    public void setIn(Timestamp value);

    public void setIn(Object[] value);

    public void setIn(URL value);

    public void setIn(Clob clob, boolean isLongStr);

    /**
     * JDBC builds Clob, Array and Struct objects from a Connection, so these factories take one
     * from the caller; unlike most setIn methods they declare checked exceptions.
     */
    public Clob createCLOB(Connection connection, String value, boolean isLongStr) throws SQLException, IOException;

    public Array createArray(Connection connection, String typeName, Object value) throws SQLException;

    public Struct createStruct(Connection connection, String typeName, Object[] data) throws SQLException;

    public void setInLongStr(String value);

    public void setInBlob(byte[] value);

    public void setInARRAY(Object value) throws SQLException;

    public void setInOutArray(Object value, String typeName, String parameterName);

    // OUT PARAM
    public void setOutStr(String parameterName);

    public void setOutStr(String parameterName, boolean isLongStr);

    public void setOutLongStr(String parameterName);

    public void setOutdouble(String parameterName);

    public void setOutlong(String parameterName);

    public void setOutint(String parameterName);

    public void setOutbool(String parameterName);

    public void setOutDate(String parameterName);

    public void setOutTimestamp(String parameterName);

    public void setOutByteArray(String pkgParameterName);

    public void setOutBlob(String pkgParameterName);

    public void setOutClob(String pkgParameterName, boolean isLongStr);

    /**
     * Registers an Oracle PL/SQL index-table output whose values come back as a Datum array from
     * getPlsqlIndexTable; getPlsqlIndexTableInfo returns a CustomOraclePlSqlIndexTable for a given
     * position.
     */
    public void setOutPLSQLIndexTable(String parameterName, int typeCode, int elementNmb, int listElementColumnCount);

    public void setOutArray(String parameterName, String typeName);

    public void setArray(String parameterName, String typeName);

    public void setStruct(String parameterName, String typeName);

    public String getOutTypeName();

    //CURSOR PARAM
    public void setCur(String parameterName);

    //SET DELAYED CURSOR
    public void setDelayedCur();

    public boolean isDelayedCur();

    /**
     * Index-based accessors for registered parameters; the indexes pair with the counts from
     * getNofIn, getNofOut and getNofInOut.
     */
    public Object getIn(int index);

    public Object getInOut(int index);

    public int getInType(int i);

    public int getOutType(int i);

    public int getInOutType(int index);

    public String getPkg();

    public void setPkg(String strPkg);

    public StringBuilder getParam();

    public int getNofIn();

    public int getNofOut();

    public int getNofInOutCur();

    public int getNofInOut();

    public void setErr();

    public int getNofOutErr();

    public void setOutV(List<Object> values);

    public List getOutV();

    //Get Output
    public String getStr(String str);

    public Reader getClobStream(String parameterName);

    /**
     * The primitive getters getint, getbool, getdouble and getlong cannot return null for a SQL
     * NULL, whereas the boxed getInt, getBool, getDouble and getLong can.
     */
    public int getint(String parameterName);

    public boolean getbool(String parameterName);

    public Boolean getBool(String parameterName);

    public Integer getInt(String parameterName);

    public double getdouble(String parameterName);

    public Double getDouble(String parameterName);

    public long getlong(String parameterName);

    public Long getLong(String parameterName);

    public Date getDate(String parameterName);

    public Timestamp getTimestamp(String parameterName);

    public Datum[] getPlsqlIndexTable(String parameterName);

    public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int i);

    public ResultSet getDelayedCur() throws SQLException;

    public List<Boolean> getInFormOfUseList();

    public List<Boolean> getOutFormOfUseList();

    public byte[] getBytes(String parameterName);

    /**
     * The CallableStatement is supplied from outside through setCStmt; closecStmt is the matching
     * close and may throw SQLException.
     */
    public void setCStmt(CallableStatement cStmt);

    public void closecStmt() throws SQLException;

    /**
     * Read counterparts of setArray, setOutArray, setStruct and setCur respectively, each keyed by
     * parameter name.
     */
    public Array getArray(String parameterName);

    public Array getOutArray(String parameterName);

    public Struct getStruct(String parameterName);

    public ResultSet getCur(String parameterName);

    public ResultSet getResultSet();

    public String getInParName(int i);

    public String getOutParName(int i);

    public String getInOutParName(int i);
}
