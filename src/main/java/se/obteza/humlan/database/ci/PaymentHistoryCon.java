/*
 * Holds one payment as a plain mutable record: the no-argument constructor leaves it empty,
 * setters fill it field by field and getters hand values back. It extends neither DTOBase nor
 * Cloneable, so its own id lives in paymentId and any copy has to be made by hand. The Date
 * setters store the caller's object by reference, so a later change to that Date shows here too.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains one payment of a borrower.
 */
public class PaymentHistoryCon {

	private Integer paymentId;
	private Integer orgIdAccount;
	private Integer orgIdUnit;
	private Integer unitId;
	private String unitName;
	private Integer borrId;
	/**
	 * The type id and its name are set by separate calls; nothing here keeps them in step.
	 */
	private Integer deptTypeId;
	private String deptTypeName;
	private Integer paymentTypeId;
	private String paymentTypeName;
	/**
	 * Boxed Double, so an unknown amount is null; unboxing it into a double then throws
	 * NullPointerException.
	 */
	private Double amount;
	private Integer deptId;
	private String transactionNumber;
	private String note;
	private String userIdCreate;
	private Date createDate;
	private String userIdModify;
	private Date modifyDate;

	/**
	 * Every field is a reference type, so a new record holds null in all of them until set.
	 */
	public PaymentHistoryCon() {
	}

	public Integer getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(Integer paymentId) {
		this.paymentId = paymentId;
	}

	public void setOrgIdAccount(Integer orgIdAccount) {
		this.orgIdAccount = orgIdAccount;
	}

	public void setOrgIdUnit(Integer orgIdUnit) {
		this.orgIdUnit = orgIdUnit;
	}

	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}

	public void setDeptTypeId(Integer deptTypeId) {
		this.deptTypeId = deptTypeId;
	}

	public String getDeptTypeName() {
		return deptTypeName;
	}

	public void setDeptTypeName(String deptTypeName) {
		this.deptTypeName = deptTypeName;
	}

	public void setPaymentTypeId(Integer paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
