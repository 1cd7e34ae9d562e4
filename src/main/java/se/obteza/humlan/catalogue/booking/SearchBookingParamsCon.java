/*
 * Holds the parameters for a booking search: booking type, booking status, catalog id, and two
 * organisation identifiers (one stored as a string). It is a plain getter/setter container and
 * does no validation.
 */
package se.obteza.humlan.catalogue.booking;

public class SearchBookingParamsCon {
	/**
	 * The int fields read as 0 and the string field reads as null until they are set.
	 */
	private int bookingType;
	private int bookingStatus;
	private int catalogId;
	private String geOrgIdResponsibleStr;
	private int geOrgIdGetAt;

	public int getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(int bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public int getBookingType() {
		return bookingType;
	}

	public void setBookingType(int bookingType) {
		this.bookingType = bookingType;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getGeOrgIdGetAt() {
		return geOrgIdGetAt;
	}

	public void setGeOrgIdGetAt(int geOrgIdGetAt) {
		this.geOrgIdGetAt = geOrgIdGetAt;
	}

	public String getGeOrgIdResponsibleStr() {
		return geOrgIdResponsibleStr;
	}

	public void setGeOrgIdResponsibleStr(String geOrgIdResponsibleStr) {
		this.geOrgIdResponsibleStr = geOrgIdResponsibleStr;
	}

}
