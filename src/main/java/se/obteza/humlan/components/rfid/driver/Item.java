/*
 * Represents one tag seen by an RfidReader, holding its id, status, type, report reason, security
 * state and named fields. Package code in the driver updates that state through package-private
 * members. Public operations such as program, discard and setSecurity pass this item to the
 * reader. Whether the item is accessible depends both on its status and on whether the reader
 * still lists it, and an age check lets obsolete items be dropped after a grace period.
 */
package se.obteza.humlan.components.rfid.driver;

import java.util.HashMap;
import java.util.Map;

import se.obteza.humlan.components.rfid.driver.RfidExceptions.NoAnswerException;
import se.obteza.humlan.components.rfid.driver.RfidExceptions.NoConnectionException;
import se.obteza.humlan.components.rfid.driver.RfidExceptions.NotEmptyException;

public class Item {

	private RfidReader rfidReader = null;
	private String id = "";
	Map<String, String> fields = null;
	private ItemStatus status = ItemStatus.UNDEF;
	/**
	 * Five minutes in milliseconds, 5 * 60 * 1000 = 300000: how long an obsolete item lasts before
	 * isObsoleteAndOld reports true.
	 */
	private final long MAX_AGE = 5 * 60 * 1000; 
	ItemType type = ItemType.UNDEF;
	ReportReason reason = ReportReason.UNDEF;
	SecurityStatus security = SecurityStatus.UNDEF;
	/**
	 * Time of the last status change that left the item obsolete. It stays zero until then, so an
	 * item that is obsolete without such a change counts as old at once.
	 */
	private long timemark = 0;

	Item(String id, RfidReader rfidReader) {
		this.rfidReader = rfidReader;
		this.id = id;
		fields = new HashMap<String, String>();
	}

	public String getId() {
		return id;
	}
	public ItemStatus getStatus() {
		return status;
	}
	public ItemType getType() {
		return type;
	}
	public ReportReason getReason() {
		return reason;
	}
	/**
	 * Needs COMPLETE or PARTIAL status and a reader that still lists the item. Any other status,
	 * such as DISCARDED or PROGRAM, makes the item obsolete.
	 */
	public boolean isAccessible() {
		return ((status == ItemStatus.COMPLETE) || (status == ItemStatus.PARTIAL)) && rfidReader.itemOnList(this);
	}
	public boolean isObsolete() {
		return !isAccessible();
	}
	/**
	 * For example, an item set to REMOVED at time 1000000 stays false here until the clock passes
	 * 1300000.
	 */
	boolean isObsoleteAndOld() {
		return (isObsolete() && (timemark + MAX_AGE < System.currentTimeMillis()));
	}
	boolean isNew() {
		return ((reason == ReportReason.FIRST_TIME_NEW_COMPLETE) || (reason == ReportReason.FIRST_TIME_NEW_PARTIAL));
	}
	/**
	 * Only a real change updates the state. timemark is stamped when the new status leaves the
	 * item obsolete, so repeated calls with the same status keep the first stamp.
	 */
	void setStatus(ItemStatus status) {
		if (this.status != status) {
			this.status = status; 
			if (isObsolete()) {
				timemark = System.currentTimeMillis();
			}
		}
	}
	/**
	 * Public writes are refused unless the tag is in PROGRAM status; package code uses
	 * internalSetField to set fields without this check.
	 */
	public void setField(String name, String value) throws NotEmptyException {
		if (status != ItemStatus.PROGRAM) throw new RfidExceptions.NotEmptyException("It is only valid to define fields on empty tags");
		fields.put(name, value);
	}
	void internalSetField(String name, String value) {
		fields.put(name, value);
	}
	public String getField(String name) {
		return fields.get(name);
	}
	public CounterAnswer program(int tags) throws NoConnectionException, NoAnswerException {
		return rfidReader.programItem(this, tags);
	}
	/**
	 * Programs with a tag count of zero.
	 */
	public CounterAnswer program() throws NoConnectionException, NoAnswerException {
		return program(0);
	}
	public CounterAnswer getNumberOf() throws NoConnectionException, NoAnswerException {
		return rfidReader.getNumberOf(this);
	}
	public boolean setSecurity(boolean activate) throws NoConnectionException, NoAnswerException {
		return rfidReader.setSecurity(this, activate);
	}
	public void setSecurityAsync(boolean activate) throws NoConnectionException {
		rfidReader.setSecurityAsync(this, activate);
	}
	public CounterAnswer discard() throws NoConnectionException, NoAnswerException {
		return rfidReader.discard(this);
	}
	public boolean discardAsync() throws NoConnectionException {
		return rfidReader.discardAsync(this);
	}
	public SecurityStatus getSecurity( ) {
		return security;
	}
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(type.toString());
		sb.append(":id=");
		sb.append(id);
		sb.append("  status=");
		sb.append(status.toString());
		sb.append("  reason=");
		sb.append(reason.toString());
		sb.append("  security=");
		sb.append(security.toString());
		// Fields sit in a HashMap, so their order in the output is not fixed.
		for (String field : fields.keySet()) {
			sb.append("  ");
			sb.append(field);
			sb.append("=");
			sb.append(fields.get(field));
		}
		return sb.toString();
	}
}
