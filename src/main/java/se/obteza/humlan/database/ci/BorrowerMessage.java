/*
 * Wraps three stored-procedure calls on one shared DBConn: reading the borrower message types,
 * searching sent borrower messages and resending one of them. Each method builds an SPObj, runs it
 * on the connection and, where a cursor is returned, turns its rows into a map or an ordered
 * table. A finally block then closes the result set and the connection's statements, so the next
 * call on the same connection starts clean. The result objects from searchCommunication carry the
 * message id, format type and addresses that resendMessage sends back as its inputs.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Holds methods to get, search and retransmit borrower messages
 */
public class BorrowerMessage {

	private static Logger logger = Logger.getLogger(BorrowerMessage.class);

	/**
	 * Supplied by the constructor and used by every method, which closes its statements once the
	 * call ends.
	 */
	private DBConn dbConn = null;

	public BorrowerMessage(DBConn db) {
		this.dbConn = db;
	}

	public DBConn getDb() {
		return this.dbConn;
	}

	/**
	 * Get all possible communication types for a borrower
	 * 
	 * @return all comm type ids and names
	 * @throws SQLException
	 */
	public Map getMessageTypes() throws SQLException {

		ResultSet resset = null;
		SPObj spObj = new SPObj("pkg_sy_ge_msg_type.get_all_on_borr_message");
		spObj.setCur("MsgTypeCurType");
		Map<Integer, String> resultMap = new HashMap<Integer, String>();

		try {
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("MsgTypeCurType");

			while (resset.next()) {
				// The id column is read as text and parsed, so a non-numeric value throws
				// NumberFormatException. A repeated id overwrites the earlier name.
				Integer key = Integer.parseInt(resset.getString("sy_ge_msg_type_id"));
				String value = resset.getString("name");

				resultMap.put(key, value);
			}

		} finally {
			// Errors from closing the result set are ignored so that the statement cleanup below
			// still runs.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException Ex) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		return resultMap;
	}

	/**
	 * Search among sent borrower communications
	 * 
	 * @param borrowerMessageCon
	 * @return a set of sent communications which matches the search criterias
	 * @throws SQLException
	 */
	public OrderedTable<Long, BorrowerMessageResCon> searchCommunication(
			BorrowerMessageCon borrowerMessageCon) throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_borr_message_status.search");

		MessageFormatType messageFormatType = null;

		// A format filter is set only when exactly one of email or SMS is active; with both or
		// neither active, null is passed instead.
		if (borrowerMessageCon.isFindEmailActive()
				&& !borrowerMessageCon.isFindSmsActive()) {
			messageFormatType = MessageFormatType.MAIL;
		} else if (!borrowerMessageCon.isFindEmailActive()
				&& borrowerMessageCon.isFindSmsActive()) {
			messageFormatType = MessageFormatType.SMS;
		}

		spObj.setCur("BorrMessagesCur");
		spObj.setIn(borrowerMessageCon.getPatronId());
		spObj.setIn(borrowerMessageCon.getMessageType()); // T.ex. 'Påminnelse'
		// Integer.valueOf wraps the int so that null can be passed when there is no single format.
		spObj.setIn(messageFormatType == null ? null : Integer.valueOf(messageFormatType.getValue()));

		spObj.setIn(borrowerMessageCon.getEmail());
		spObj.setIn(borrowerMessageCon.getPhoneNumber());
		// One Calendar is reused for both dates; setTime replaces its whole instant, so nothing
		// from the from date carries over to the to date.
		Calendar calendar = Calendar.getInstance();

		if (borrowerMessageCon.getFromDate() != null) {
			calendar.setTime(borrowerMessageCon.getFromDate());

			// Only the hour of day is set to 0; minutes, seconds and milliseconds keep the given
			// date's values.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			spObj.setIn(calendar.getTime());
		} else {
			spObj.setIn(borrowerMessageCon.getFromDate());
		}

		if (borrowerMessageCon.getToDate() != null) {
			calendar.setTime(borrowerMessageCon.getToDate());
			// The to date is moved to 23:59:59.999 of its day, so messages sent at any time on
			// that day still match.
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			spObj.setIn(calendar.getTime());
		} else {
			spObj.setIn(borrowerMessageCon.getToDate());
		}

		OrderedTable<Long, BorrowerMessageResCon> searchResOrdTab = new OrderedTable<Long, BorrowerMessageResCon>();
		ResultSet resset = null;
		BorrowerMessageResCon borrowerMessageResCon = null;

		try {

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("BorrMessagesCur");
			// Keys start at 0 and grow by one per row, so the table keeps the cursor's row order.
			long pos = 0; // Insert position in searchResOrdTab

			while (resset.next()) {
				borrowerMessageResCon = new BorrowerMessageResCon();
				borrowerMessageResCon.setDate(resset.getTimestamp("modify_datetime"));
				borrowerMessageResCon.setSubject(resset.getString("mail_subject"));
				borrowerMessageResCon.setMessage(resset.getString("text"));
				borrowerMessageResCon.setEmail(resset.getString("mail_to"));
				borrowerMessageResCon.setSmtpHost(resset.getString("smtp_host"));
				borrowerMessageResCon.setPhoneNumber(resset.getString("sms_phone"));
				borrowerMessageResCon.setSmsGateway(resset.getString("sms_gateway"));
				borrowerMessageResCon.setMessageId(Integer.parseInt(resset.getString("ci_borr_message_status_id")));

				int status = Integer.parseInt(resset.getString("status"));

				// Database status 0, 1 and 2 map to ONGOING, NOK and OK; any other value leaves
				// the status null.
				switch (status) {
					case 0:
						borrowerMessageResCon.setStatus(MessageStatusType.ONGOING);
						break;
					case 1:
						borrowerMessageResCon.setStatus(MessageStatusType.NOK);
						break;
					case 2:
						borrowerMessageResCon.setStatus(MessageStatusType.OK);
						break;
				}

				int formatId = Integer.parseInt(resset.getString("sy_ge_format_id"));

				// The format id is compared with the enum values; a value matching neither MAIL
				// nor SMS leaves the format null.
				if (MessageFormatType.MAIL.getValue() == formatId) {
					borrowerMessageResCon.setMessageFormatType(MessageFormatType.MAIL);
				} else if (MessageFormatType.SMS.getValue() == formatId) {
					borrowerMessageResCon.setMessageFormatType(MessageFormatType.SMS);
				}

				searchResOrdTab.put(pos++, borrowerMessageResCon);
			}

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException Ex) {
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		return searchResOrdTab;
	}

	/**
	 * Retransmit a sent borrower message
	 * 
	 * @param borrowerMessageResCon
	 * @throws SQLException
	 */
	public void resendMessage(BorrowerMessageResCon borrowerMessageResCon) throws SQLException {

		// Inputs are bound by position: message id, format value, email, country phone id, then
		// phone number.
		SPObj spObj = new SPObj("pkg_ci_borr_message_status.do_send_message");
		spObj.setIn(borrowerMessageResCon.getMessageId());
		// The format type must be set, because getValue is called on it directly.
		spObj.setIn(borrowerMessageResCon.getMessageFormatType().getValue());
		spObj.setIn(borrowerMessageResCon.getEmail());
		// searchCommunication does not fill countryPhoneId, so it stays null unless the caller
		// sets it.
		spObj.setIn(borrowerMessageResCon.getCountryPhoneId());
		spObj.setIn(borrowerMessageResCon.getPhoneNumber());

		try {
			dbConn.execute_sp(spObj, false);
		} finally {
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
