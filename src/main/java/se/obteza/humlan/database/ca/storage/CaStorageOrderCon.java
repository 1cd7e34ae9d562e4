/*
 * Holds one storage order row as a mutable value object, covering the borrower, the copy and its
 * label and title, the media type and its icon, the premises and location, the ready state, and
 * who created or changed it and when. Apart from plain accessors, it has a shallow clone and a
 * label-based equality check.
 */
package se.obteza.humlan.database.ca.storage;

import java.util.Date;

import javax.swing.ImageIcon;

public class CaStorageOrderCon implements Cloneable {

	private Integer			storageOrderId;
	private Integer 		geOrgId;
	private Integer 		borrId;
	private String			borrName;
	private Integer			caCopyId;
	private String			label;
	private String			titleInfo;
	private String			caMediaTypeName;
	/**
	 * A Swing icon kept alongside the data, so the object can be shown directly in a UI; clone
	 * shares this same icon instance with the copy.
	 */
	private ImageIcon		mediaTypeIcon;
	private String 			gePremisesName;
	private String 			gePremisesShortName;
	private String			caLocName;
	private String			locationMarc;
	/**
	 * A primitive, so a new object starts as not ready (false) and can never hold null.
	 */
	private boolean			ready;
	private String			userIdReady;
	private Date			readyDateTime;
	private String			readyAt;
	private String			readyAtName;
	private Date			readyExpireDate;
	private boolean			bookingExists;
	private Date			latestCaughtDateTime;
	private String			note;
	private Date 			createDatetime;
	private String			userIDCreate;
	private Date 			modifyDatetime;
	private String			userIdModify;				
	

	public Integer getStorageOrderId() {
		return storageOrderId;
	}

	public void setStorageOrderId(Integer storageOrderId) {
		this.storageOrderId = storageOrderId;
	}

	public Integer getGeOrgId() {
		return geOrgId;
	}

	public void setGeOrgId(Integer geOrgId) {
		this.geOrgId = geOrgId;
	}

	public Integer getBorrId() {
		return borrId;
	}

	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}

	public String getBorrName() {
		return borrName;
	}

	public void setBorrName(String borrName) {
		this.borrName = borrName;
	}

	public Integer getCaCopyId() {
		return caCopyId;
	}

	public void setCaCopyId(Integer caCopyId) {
		this.caCopyId = caCopyId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public String getCaMediaTypeName() {
		return caMediaTypeName;
	}

	public void setCaMediaTypeName(String caMediaTypeName) {
		this.caMediaTypeName = caMediaTypeName;
	}

	public ImageIcon getMediaTypeIcon() {
		return mediaTypeIcon;
	}

	public void setMediaTypeIcon(ImageIcon mediaTypeIcon) {
		this.mediaTypeIcon = mediaTypeIcon;
	}

	public String getGePremisesName() {
		return gePremisesName;
	}

	public void setGePremisesName(String gePremisesName) {
		this.gePremisesName = gePremisesName;
	}

	public String getGePremisesShortName() {
		return gePremisesShortName;
	}

	public void setGePremisesShortName(String gePremisesShortName) {
		this.gePremisesShortName = gePremisesShortName;
	}

	public String getCaLocName() {
		return caLocName;
	}

	public void setCaLocName(String caLocName) {
		this.caLocName = caLocName;
	}

	public String getLocationMarc() {
		return locationMarc;
	}

	public void setLocationMarc(String locationMarc) {
		this.locationMarc = locationMarc;
	}

	/**
	 * Autoboxes the primitive field, so callers always get TRUE or FALSE and never null.
	 */
	public Boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getUserIdReady() {
		return userIdReady;
	}

	public void setUserIdReady(String userIdReady) {
		this.userIdReady = userIdReady;
	}
	
	public String getReadyAtName() {
		return readyAtName;
	}

	public void setReadyAtName(String readyAtName) {
		this.readyAtName = readyAtName;
	}
	
	public Date getReadyDateTime() {
		return readyDateTime;
	}

	public void setReadyDateTime(Date readyDateTime) {
		this.readyDateTime = readyDateTime;
	}

	public String getReadyAt() {
		return readyAt;
	}

	public void setReadyAt(String readyAt) {
		this.readyAt = readyAt;
	}

	public Date getReadyExpireDate() {
		return readyExpireDate;
	}

	public void setReadyExpireDate(Date readyExpireDate) {
		this.readyExpireDate = readyExpireDate;
	}

	public boolean isBookingExists() {
		return bookingExists;
	}

	public void setBookingExists(boolean bookingExists) {
		this.bookingExists = bookingExists;
	}

	public Date getLatestCaughtDateTime() {
		return latestCaughtDateTime;
	}

	public void setLatestCaughtDateTime(Date latestCaughtDateTime) {
		this.latestCaughtDateTime = latestCaughtDateTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getUserIDCreate() {
		return userIDCreate;
	}

	public void setUserIDCreate(String userIDCreate) {
		this.userIDCreate = userIDCreate;
	}

	public Date getModifyDatetime() {
		return modifyDatetime;
	}

	public void setModifyDatetime(Date modifyDatetime) {
		this.modifyDatetime = modifyDatetime;
	}

	public String getUserIdModify() {
		return userIdModify;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}


	@Override
	public Object clone() {
		try {
			CaStorageOrderCon storageOrderCon = (CaStorageOrderCon)super.clone();
			return storageOrderCon;
		}
		catch (CloneNotSupportedException cnse) {
			// The class implements Cloneable, so Object.clone does not throw here; if it did, the
			// same instance would be returned instead of a copy.
			return this;
		}
	}


	/**
	 * This overloads equals rather than overriding equals(Object), so hash-based collections and
	 * List.contains still compare by identity. Two orders match when their labels are equal
	 * ignoring case, so "AB12" and "ab12" match. The result is false when this label is null. A
	 * null argument, or a null label on the argument while this label is set, throws
	 * NullPointerException.
	 */
	public boolean equals (CaStorageOrderCon storageOrder) {
		if ((this.getLabel() != null) && (this.getLabel().compareToIgnoreCase(storageOrder.getLabel()) == 0)) 
			return true;
		else 
			return false;
	}	

}
