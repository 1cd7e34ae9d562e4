/*
 * Holds one detail line of a reminder message, with title, copy label, media type and the loan,
 * due and return times, behind plain getters and setters that getRemMsgInvoiceDetails fills from
 * its cursor. clone returns a shallow copy made by Object.clone.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CiRemMsgInvoiceDetailCon implements Cloneable {

	private Integer ciRemMsgId;
	private String title;
	private String copyLabel;
	private String mediaType;
	private Date loanDateTime;
	private Date dueDateTime;
	private Date returnDateTime;
	
	
	public Integer getCiRemMsgId() {
		return ciRemMsgId;
	}
	public void setCiRemMsgId(Integer ciRemMsgId) {
		this.ciRemMsgId = ciRemMsgId;
	}
	public String getCopyLabel() {
		return copyLabel;
	}
	public void setCopyLabel(String copyLabel) {
		this.copyLabel = copyLabel;
	}
	public Date getDueDateTime() {
		return dueDateTime;
	}
	public void setDueDateTime(Date dueDateTime) {
		this.dueDateTime = dueDateTime;
	}
	public Date getLoanDateTime() {
		return loanDateTime;
	}
	public void setLoanDateTime(Date loanDateTime) {
		this.loanDateTime = loanDateTime;
	}
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public Date getReturnDateTime() {
		return returnDateTime;
	}
	public void setReturnDateTime(Date returnDateTime) {
		this.returnDateTime = returnDateTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	

	/**
	 * The three Date fields are shared by reference between the clone and the original, so
	 * changing one Date in place changes both; the catch branch is not reached, since the class
	 * implements Cloneable.
	 */
	@Override
	public Object clone() {
		try { 
		return super.clone();
		}
		catch (CloneNotSupportedException e) {
			return this;
		}
	}

}
