package se.obteza.humlan.database.z3970;

import java.util.Arrays;
import java.util.List;

/**
 * Reply holder for renew-all; the count fields start at 0 and the lists start at null.
 */
public class Z3970RenewAllCon {
	public String screenMessage;// R 255 "screenMessage"
	public String printLine;// O 255 "printLine"
	public String transactionDate;// R 19 "transactionDate"
	/**
	 * Mapped from "renewedCount"; nothing here ties it to renewedList.size().
	 */
	public int renewedint = 0;//R 5 "renewedCount"
	public int unrenewedint = 0;//O 5 "unrenewedCount"
	/**
	 * The renewed lists run in parallel with each other, as do the unrenewed lists.
	 */
	public List<String> renewedList = null;// O x "renewedList"
	public List<String> renewedMainEntryList = null;// O x "renewedMainEntryList"
	public List<String> renewedDueDateTimeList = null;// O x "renewedDueDateTimeList"
	public List<String> unrenewedList = null;// O x "unrenewedList"
	public List<String> unrenewedMainEntryList = null;// o x "unrenewedMainEntryList"
	public List<String> unrenewedDueDateTimeList = null;// o x "unrenewedDueDateTimeList"

	public String toString(){
		StringBuffer s = new StringBuffer (500);
		s.append(this.getClass().getName()+": ");
		s.append(" screenMessage = ");
		s.append(screenMessage);
		s.append(" printLine = ");
		s.append(printLine);
		s.append(" transactionDate = ");
		s.append(transactionDate);
		s.append(" renewedint = ");
		s.append(renewedint);
		s.append(" unrenewedint = ");
		s.append(unrenewedint);
		s.append(" renewedList = ");
		// Any list that was never assigned is printed as null, since all six start as
		// null.
		s.append(renewedList == null ? null : Arrays.asList(renewedList.toArray()));
		s.append(" renewedMainEntryList = ");
		s.append(renewedMainEntryList == null ? null : Arrays.asList(renewedMainEntryList.toArray()));
		s.append(" renewedDueDateTimeList = ");
		s.append(renewedDueDateTimeList == null ? null : Arrays.asList(renewedDueDateTimeList.toArray()));
		s.append(" unrenewedList = ");
		s.append(unrenewedList == null ? null : Arrays.asList(unrenewedList.toArray()));
		s.append(" unrenewedMainEntryList = ");
		s.append(unrenewedMainEntryList == null ? null : Arrays.asList(unrenewedMainEntryList.toArray()));
		s.append(" unrenewedDueDateTimeList = ");
		s.append(unrenewedDueDateTimeList == null ? null : Arrays.asList(unrenewedDueDateTimeList.toArray()));
		return s.toString();
	}
}
