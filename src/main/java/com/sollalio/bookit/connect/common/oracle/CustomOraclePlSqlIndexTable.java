package com.sollalio.bookit.connect.common.oracle;

/**
 *	Holds the maximum length and the element type and length of a PL/SQL index table.
 */
public class CustomOraclePlSqlIndexTable {
	/**
	 * Plain holder with public fields, so callers may change any of them after construction.
	 */
	public int maxLen;
	public int elemSqlType;
	public int elemMaxLen;
	
	public CustomOraclePlSqlIndexTable(int maxLen, int elemSqlType, int elemMaxLen){
		this.maxLen = maxLen;
		this.elemSqlType = elemSqlType;
		this.elemMaxLen = elemMaxLen;
	}
}
