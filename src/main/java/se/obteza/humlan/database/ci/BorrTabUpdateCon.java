/*
 * Holds the values for one borrower update in private fields behind getter and setter pairs. Apart
 * from ciBorrId and overtimeWarning, every field starts at a placeholder: -1 for the Integer
 * fields, the string "-1" for the String fields and GlobalDatabaseConst.NVL_DATE for birthDate. A
 * setter replaces the placeholder with the given value without any checks, so a field that was
 * never set still returns its placeholder from its getter.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

import se.obteza.humlan.constants.GlobalDatabaseConst;

public class BorrTabUpdateCon {
	/**
	 * ciBorrId has no initializer and starts null, unlike the other Integer fields here, which
	 * start at -1.
	 */
	private Integer
	ciBorrId,
	ciInstId=-1,
	autoUpdate=-1,
	sexId=-1,
	pinCode=-1,
	geMsgLanguageId=-1,
	borrImport=-1;

	/**
	 * These start as the two-character string "-1", not as null or an empty string, so code
	 * testing for an unset name or note must compare against "-1".
	 */
	private String
	firstName1="-1",
	firstName2="-1",
	firstName3="-1",
	firstName4="-1",
	firstName5="-1",
	surName="-1",
	socSecNo="-1",
	note="-1";
	private Date birthDate=GlobalDatabaseConst.NVL_DATE;
	/**
	 * overtimeWarning is a primitive boolean with no placeholder, so it starts false and an unset
	 * flag cannot be told apart from false.
	 */
	private boolean overtimeWarning;


	public Integer getCiBorrId() {
		return ciBorrId;
	}

	public void setCiBorrId(Integer ciBorrId) {
		this.ciBorrId = ciBorrId;
	}

	public Integer getCiInstId() {
		return ciInstId;
	}

	public void setCiInstId(Integer ciInstId) {
		this.ciInstId = ciInstId;
	}

	public String getFirstName1() {
		return firstName1;
	}

	public void setFirstName1(String firstName1) {
		this.firstName1 = firstName1;
	}

	public String getFirstName2() {
		return firstName2;
	}

	public void setFirstName2(String firstName2) {
		this.firstName2 = firstName2;
	}



	public String getFirstName3() {
		return firstName3;
	}

	public void setFirstName3(String firstName3) {
		this.firstName3 = firstName3;
	}

	public String getFirstName4() {
		return firstName4;
	}

	public void setFirstName4(String firstName4) {
		this.firstName4 = firstName4;
	}

	public String getFirstName5() {
		return firstName5;
	}

	public void setFirstName5(String firstName5) {
		this.firstName5 = firstName5;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getSocSecNo() {
		return socSecNo;
	}

	public void setSocSecNo(String socSecNo) {
		this.socSecNo = socSecNo;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Integer getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(Integer autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getSexId() {
		return sexId;
	}

	public void setSexId(Integer sexId) {
		this.sexId = sexId;
	}

	public Integer getPinCode() {
		return pinCode;
	}

	public void setPinCode(Integer pinCode) {
		this.pinCode = pinCode;
	}

	public Integer getGeMsgLanguageId() {
		return geMsgLanguageId;
	}

	public void setGeMsgLanguageId(Integer geMsgLanguageId) {
		this.geMsgLanguageId = geMsgLanguageId;
	}
	

	public boolean isOvertimeWarning() {
		return overtimeWarning;
	}

	public void setOvertimeWarning(boolean overtimeWarning) {
		this.overtimeWarning = overtimeWarning;
	}

	public Integer getBorrImport() {
		return borrImport;
	}

	public void setBorrImport(Integer borrImport) {
		this.borrImport = borrImport;
	}




	
}
