package se.obteza.humlan.components.rfid.driver;

public enum ItemStatus {
	UNDEF,
	REMOVED,
	PARTIAL,
	COMPLETE,
	/**
	 * Discarded and deleted items are never accessible, because isAccessible requires PARTIAL or
	 * COMPLETE.
	 */
	DISCARDED,		// A tag that is discarded will not be reported, thus is not in the list. The reported object is discarded and obsolete. The state is revoked when the object is not in the list anymore.
	DELETED,		// A tag that is deleted cannot be read again and always discarded
	PROGRAM			// A tag that is in programming mode does not give any reports, it is only in this state as long as the program() command is active.
}
