/*
 * Carries the filters for a search of borrower messages: patron, message type, email address,
 * phone number, a date range, and two flags for active email and SMS. Every getter returns the
 * field as its setter left it.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains the search criteria for messages sent to borrowers. A criterion left null is not used.
 */
public class BorrowerMessageCon {

	private Integer patronId;
	private Integer messageType;
	private String email;
	private String phoneNumber;
	private Date fromDate;
	private Date toDate;
	/**
	 * The two flags are primitives, so they start false and can never be null, unlike the other
	 * criteria.
	 */
	private boolean findEmailActive;
	private boolean findSmsActive;

	public BorrowerMessageCon() {
	}

	public Integer getPatronId() {
		return patronId;
	}

	public void setPatronId(Integer patronId) {
		this.patronId = patronId;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * The Date reference is kept as passed, and fromDate and toDate are not compared with each
	 * other here.
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public boolean isFindEmailActive() {
		return findEmailActive;
	}

	public void setFindEmailActive(boolean findEmailActive) {
		this.findEmailActive = findEmailActive;
	}

	public boolean isFindSmsActive() {
		return findSmsActive;
	}

	public void setFindSmsActive(boolean findSmsActive) {
		this.findSmsActive = findSmsActive;
	}
}
