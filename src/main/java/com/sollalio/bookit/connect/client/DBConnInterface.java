/*
 * Defines the connection contract that client code programs against: running stored procedures
 * through SPObjInterface objects, transaction control with commit, rollback and savepoints,
 * closing, prefetch and session setup. Concrete subclasses supply every operation, and
 * getClassNameString is the one shared helper they can use to label a connection with its owner's
 * class.
 */
package com.sollalio.bookit.connect.client;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public abstract class DBConnInterface {
	public abstract Connection getConnection() throws SQLException;
	public abstract void cancel() throws SQLException;
	public abstract void close() throws SQLException;
	public abstract void closeApp() throws SQLException;
	public abstract void closecStmt();
	public abstract void closeCallableStatement();
	public abstract void commit() throws SQLException;
	public abstract void commitSilent() throws SQLException;
	public abstract void enableClobAsStream(final boolean enable);
	public abstract void exesp(final SPObjInterface spObj, final boolean pTrace) throws SQLException;
	public abstract void exesp(final SPObjInterface spObj) throws SQLException;
	public abstract void execute_sp(final SPObjInterface spObj, final boolean pClose) throws SQLException;
	public abstract DatabaseMetaData getMetaData() throws SQLException;
	public abstract boolean isClosed();
	public abstract void rollback() throws SQLException;
	public abstract void rollback(String savepointStr) throws SQLException;
	public abstract void rollback2() throws SQLException;
	public abstract void savepoint(String savepointStr) throws SQLException;
	public abstract void setDefaultPrefetch() throws SQLException;
	public abstract void setDefaultPrefetch(final int prefetch) throws SQLException;
	public abstract void setInfo(final String classNameStr) throws SQLException;
	public abstract void setInfoHttp(final String classNameStr, final String userId, final int acctOrgId, final int branchId, final int unitId, final Integer orgGrpId, final int sequenceId) throws SQLException;
	public abstract String getSessionUserId() throws SQLException;
	public abstract void setTrace() throws SQLException;
	
	/**
	 * Keeps only the text after the last '.' of the runtime class name, so "a.b.Foo" gives "Foo"
	 * and a nested "a.b.Outer$Inner" gives "Outer$Inner". With no dot, lastIndexOf returns -1 and
	 * substring(0) keeps the whole name. A null parentObj throws NullPointerException from
	 * getClass().
	 */
	protected String getClassNameString(final Object parentObj) {
		 String fullPath = parentObj.getClass().getName();
		 int index = fullPath.lastIndexOf('.');
		 return fullPath.substring(index + 1);
	}
}
