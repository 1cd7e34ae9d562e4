/*
 * Holds a borrower's receipt data in private fields reached only through getter and setter pairs.
 * Each setter stores its argument as given, with no checks, and each getter returns whatever was
 * last stored.
 */
package se.obteza.humlan.database.ci;

/**
 * Class to hold the borrower information for receipts
 */
public class BorrReceiptCon
{	
	
	/**
	 * No field has an initializer, so every getter returns null until its setter is called; borrId
	 * and borrCatId are Integer objects and can also be set back to null.
	 */
	private Integer
	borrId;

	
	private String
		name,
		borrCatName,
		borrGrpName,
		socSecNo,
		borrPhone,
		borrAddress,
		borrEmail,
		borrExtra1,
		borrExtra2;

	
	private Integer
		borrCatId;

	

	public Integer getBorrId() {
		return borrId;
	}



	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	/**
	 * The category has both an id and a name, set separately, and nothing here keeps getBorrCatId
	 * and getBorrCatName in step.
	 */
	public Integer getBorrCatId() {
		return borrCatId;
	}



	public void setBorrCatId(Integer borrCatId) {
		this.borrCatId = borrCatId;
	}



	public String getBorrCatName() {
		return borrCatName;
	}



	public void setBorrCatName(String borrCatName) {
		this.borrCatName = borrCatName;
	}



	public String getBorrGrpName() {
		return borrGrpName;
	}



	public void setBorrGrpName(String borrGrpName) {
		this.borrGrpName = borrGrpName;
	}



	public String getSocSecNo() {
		return socSecNo;
	}



	public void setSocSecNo(String socSecNo) {
		this.socSecNo = socSecNo;
	}



	public String getBorrPhone() {
		return borrPhone;
	}



	public void setBorrPhone(String borrPhone) {
		this.borrPhone = borrPhone;
	}



	public String getBorrAddress() {
		return borrAddress;
	}



	public void setBorrAddress(String borrAddress) {
		this.borrAddress = borrAddress;
	}



	public String getBorrEmail() {
		return borrEmail;
	}



	public void setBorrEmail(String borrEmail) {
		this.borrEmail = borrEmail;
	}



	public String getBorrExtra1() {
		return borrExtra1;
	}



	public void setBorrExtra1(String borrExtra1) {
		this.borrExtra1 = borrExtra1;
	}



	public String getBorrExtra2() {
		return borrExtra2;
	}



	public void setBorrExtra2(String borrExtra2) {
		this.borrExtra2 = borrExtra2;
	}



}
