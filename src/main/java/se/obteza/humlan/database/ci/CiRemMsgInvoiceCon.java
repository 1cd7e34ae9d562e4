/*
 * Holds one invoice-type reminder message: the message and borrower it belongs to, the borrower's
 * name and social security number, the message type, invoice number and reminder date. It also
 * holds a status with who last changed it and when. Each field has a getter and setter pair that
 * stores and returns the value as given.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains a reminder message that is an invoice.
 */
public class CiRemMsgInvoiceCon {

	private Integer ciRemMsgId;
	private Integer borrId;
	/**
	 * Kept as a String, so the number keeps exactly the characters it was set with.
	 */
	private String borrSocSecNo;
	private String borrName;
	private String msgType;
	private Integer invoiceNo;
	private Date reminderDate;
	/**
	 * status, statusChangedBy and statusChanged are separate fields, and setting one does not
	 * update the others, so they must be set together to stay consistent.
	 */
	private String status;
	private String statusChangedBy;
	private Date statusChanged;

	public CiRemMsgInvoiceCon() {
	}

	public Integer getCiRemMsgId() {
		return ciRemMsgId;
	}

	public void setCiRemMsgId(Integer ciRemMsgId) {
		this.ciRemMsgId = ciRemMsgId;
	}

	public Integer getBorrId() {
		return borrId;
	}

	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}

	public String getBorrSocSecNo() {
		return borrSocSecNo;
	}

	public void setBorrSocSecNo(String borrSocSecNo) {
		this.borrSocSecNo = borrSocSecNo;
	}

	public String getBorrName() {
		return borrName;
	}

	public void setBorrName(String borrName) {
		this.borrName = borrName;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Integer getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(Integer invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public Date getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusChangedBy() {
		return statusChangedBy;
	}

	public void setStatusChangedBy(String statusChangedBy) {
		this.statusChangedBy = statusChangedBy;
	}

	public Date getStatusChanged() {
		return statusChanged;
	}

	public void setStatusChanged(Date statusChanged) {
		this.statusChanged = statusChanged;
	}
}
