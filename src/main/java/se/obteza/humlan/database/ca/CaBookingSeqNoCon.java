package se.obteza.humlan.database.ca;

import java.util.Date;
import java.util.Objects;

/**
 * Booking sequence number container.
 * <br>Contains a table row from CA_BOOKING_SEQ_NO with the names of its account and unit.
 */
public class CaBookingSeqNoCon implements Cloneable {

	/**
	 * Null until the row exists in the database.
	 */
	private Integer caBookingSeqNoId;
	private Integer accountId;
	private String accountCode;
	private String accountShortName;
	private String accountName;
	/**
	 * Null for a sequence that holds for the whole account.
	 */
	private Integer unitId;
	private String unitCode;
	private String unitShortName;
	private String unitName;
	/**
	 * Value and max value start at 0, so a new sequence can be shown before anything is entered;
	 * a max value of 0 means the sequence restarts every day.
	 */
	private Integer value = 0;
	private Integer maxValue = 0;
	private Integer seqnotype;
	private Date latestValueDatetime;
	private String syUserIdCreate;
	private Date createDateTime;
	private String syUserIdModify;
	private Date modifyDateTime;

	public Integer getCaBookingSeqNoId() {
		return caBookingSeqNoId;
	}
	public void setCaBookingSeqNoId(Integer caBookingSeqNoId) {
		this.caBookingSeqNoId = caBookingSeqNoId;
	}
	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	public void setAccountShortName(String accountShortName) {
		this.accountShortName = accountShortName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public Integer getUnitId() {
		return unitId;
	}
	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public void setUnitShortName(String unitShortName) {
		this.unitShortName = unitShortName;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public Integer getValue() {
		return value;
	}
	public void setValue(Integer value) {
		// Null is accepted here, since equals and hashCode compare through Objects.
		this.value = value;
	}
	public Integer getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}
	public Integer getSeqnotype() {
		return seqnotype;
	}
	public void setSeqnotype(Integer seqnotype) {
		this.seqnotype = seqnotype;
	}
	public void setLatestValueDatetime(Date latestValueDatetime) {
		this.latestValueDatetime = latestValueDatetime;
	}
	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}
	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}
	public Date getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	/**
	 * Compares every field, so a copy taken before editing equals the edited row only when
	 * nothing was changed.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses instanceof, so an instance of a subclass can equal a CaBookingSeqNoCon.
		if (!(obj instanceof CaBookingSeqNoCon))
			return false;
		CaBookingSeqNoCon other = (CaBookingSeqNoCon) obj;
		// Names and timestamps take part too, so a row whose latest value time or modify time
		// moved no longer equals its earlier copy. Dates compare by Date.equals, to the
		// millisecond.
		return Objects.equals(caBookingSeqNoId, other.caBookingSeqNoId)
				&& Objects.equals(accountId, other.accountId)
				&& Objects.equals(accountCode, other.accountCode)
				&& Objects.equals(accountShortName, other.accountShortName)
				&& Objects.equals(accountName, other.accountName)
				&& Objects.equals(unitId, other.unitId)
				&& Objects.equals(unitCode, other.unitCode)
				&& Objects.equals(unitShortName, other.unitShortName)
				&& Objects.equals(unitName, other.unitName)
				&& Objects.equals(value, other.value)
				&& Objects.equals(maxValue, other.maxValue)
				&& Objects.equals(seqnotype, other.seqnotype)
				&& Objects.equals(latestValueDatetime, other.latestValueDatetime)
				&& Objects.equals(syUserIdCreate, other.syUserIdCreate)
				&& Objects.equals(createDateTime, other.createDateTime)
				&& Objects.equals(syUserIdModify, other.syUserIdModify)
				&& Objects.equals(modifyDateTime, other.modifyDateTime);
	}

	@Override
	public int hashCode() {
		// Hashes a subset of the fields equals compares, so equal objects still get equal hashes.
		// Changing any hashed field (id, unit id, unit name, value, max value or type) moves the
		// object within a HashSet or HashMap, so edit it only while it is outside one.
		return Objects.hash(caBookingSeqNoId, unitId, unitName, value, maxValue, seqnotype);
	}

	/**
	 * Shallow copy; the dates are shared with the original but are never changed in place.
	 */
	@Override
	public Object clone() {
		// super.clone copies every field; the boxed numbers and strings are immutable, so only the
		// shared dates tie the copy to the original.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should never happen
		}
	}
}
