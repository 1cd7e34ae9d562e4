/*
 * Holds one row of a sent-message search, filled by BorrowerMessage.searchCommunication and handed
 * back to resendMessage for a resend.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class BorrowerMessageResCon {

	/**
	 * Filled from ci_borr_message_status_id and used as the first input of a resend.
	 */
	private int messageId;

	private Date date;

	/**
	 * Stays null when the row's status is not 0, 1 or 2.
	 */
	private MessageStatusType messageStatusType;

	private String subject;

	private String message;

	private String email;

	private String smtpHost;

	private String phoneNumber;

	private String smsGateway;

	/**
	 * Stays null when the row's format id matches neither MAIL nor SMS.
	 */
	private MessageFormatType messageFormatType;

	/**
	 * Not set by the search; a resend passes it as its fourth input.
	 */
	private String countryPhoneId;

	public BorrowerMessageResCon() {

	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public MessageStatusType getStatus() {
		return messageStatusType;
	}

	public void setStatus(MessageStatusType messageStatusType) {
		this.messageStatusType = messageStatusType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSmsGateway() {
		return smsGateway;
	}

	public void setSmsGateway(String smsGateway) {
		this.smsGateway = smsGateway;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public MessageFormatType getMessageFormatType() {
		return messageFormatType;
	}

	public void setMessageFormatType(MessageFormatType messageFormatType) {
		this.messageFormatType = messageFormatType;
	}

	public String getCountryPhoneId() {
		return countryPhoneId;
	}

	public void setCountryPhoneId(String countryPhoneId) {
		this.countryPhoneId = countryPhoneId;
	}
}
