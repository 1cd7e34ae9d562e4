package se.obteza.humlan.database.ca.storage;

/**
 * Status and message returned by the storage order procedures; the caller decides from the status
 * whether to go on, ask the user or show the message as an error.
 */
public class CaStorageStatus {

	private Integer status;
	private String statusMessage;

	public Integer getStatus() {
		// Integer, so it can be null when no status was set; unboxing null throws.
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
