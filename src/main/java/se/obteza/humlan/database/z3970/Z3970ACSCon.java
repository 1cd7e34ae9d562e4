/*
 * Holds the status and terminal values copied from the get_tor_status outputs as public fields,
 * with a toString that lists each field by name.
 */
package se.obteza.humlan.database.z3970;

public class Z3970ACSCon {

	/**
	 * Boxed types, so a field left unset reads null rather than false or 0.
	 */
	public Boolean checkinOk;
	public Boolean checkoutOk;
	public Boolean renewalOk;
	public Boolean statusUpdateOk;
	public Boolean offlineOk;
	public Integer timeoutPeriod;
	public Integer retiesAllowed;
	public String dateTimeSync;
	public Integer dbAccountId;
	public Integer institutionId;
	public String libraryName;
	public Integer dbTerminalId;
	public String terminalLocation;
	public String screenMessage;
	public String printLine;

	/**
	 * Primitive int, unlike the other numbers, so it reads 0 until assigned and cannot hold a
	 * missing value.
	 */
	public int sequenceId;

	/**
	 * Builds comma-separated name = value pairs; null boxed fields print as the text null.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(500);
		buffer.append(this.getClass().getName() + ": ");
		buffer.append("checkinOk = ");
		buffer.append(this.checkinOk);
		buffer.append(", checkoutOk = ");
		buffer.append(this.checkoutOk);
		buffer.append(", renewalOk = ");
		buffer.append(this.renewalOk);
		buffer.append(", statusUpdateOk = ");
		buffer.append(this.statusUpdateOk);
		buffer.append(", offlineOk = ");
		buffer.append(this.offlineOk);
		buffer.append(", timeoutPeriod = ");
		buffer.append(this.timeoutPeriod);
		buffer.append(", retiesAllowed = ");
		buffer.append(this.retiesAllowed);
		buffer.append(", dateTimeSync = ");
		buffer.append(this.dateTimeSync);
		buffer.append(", dbAccountId = ");
		buffer.append(this.dbAccountId);
		buffer.append(", institutionId = ");
		buffer.append(this.institutionId);
		buffer.append(", libraryName = ");
		buffer.append(this.libraryName);
		buffer.append(", dbTerminalId = ");
		buffer.append(this.dbTerminalId);
		buffer.append(", terminalLocation = ");
		buffer.append(this.terminalLocation);
		buffer.append(", sequenceId = ");
		buffer.append(this.sequenceId);
		buffer.append(", screenMessage = ");
		buffer.append(this.screenMessage);
		buffer.append(", printLine = ");
		buffer.append(this.printLine);
		return buffer.toString();
	}

}
