/*
 * Holds one row of the old-message listing as public fields, with nullable Integer ids and counts.
 * clone makes a shallow copy, so sendDatetime is shared between the original and the copy.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CiRemMsgCon implements Cloneable {

	public Integer geSendOccationIdInt;
	public Integer geOrgIdPrintedAtInt;
	public String geOrgNamePrintedAtStr;
	public Integer geOrgIdPrintedForInt;
	public String geOrgNamePrintedForStr;
	public Integer syGeMsgAreaIdInt;
	public String syGeMsgAreaNameStr;
	public Integer syGeMsgTypeIdInt;
	public String syGeMsgTypeNameStr;
	public Integer syGeMsgFormIdInt;
	public String syGeMsgFormNameStr;
	public Integer syGeFormatIdInt;
	public Date sendDatetime;
	public Integer startNoInt;
	public Integer endNoInt;
	public Integer noOfMsgInt;

	/**
	 * Because the class implements Cloneable, Object.clone does not throw here.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

}
