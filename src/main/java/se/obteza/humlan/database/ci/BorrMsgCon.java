package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains the data of a message to a borrower.
 */
public class BorrMsgCon {

	public int borrMsgIdint;
	/**
	 * The alert type of the message: 1 or 2.
	 */
	public int alertTypeint;
	public String msgStr;
	public String noteStr;
	public boolean externalbool;
	public int orgIdint;
	public String orgNameStr;
	public String userCreateStr;
	public Date createDate;
	/**
	 * createDateStr is kept apart from createDate; setting one does not update the other.
	 */
	public String createDateStr;

	public BorrMsgCon() {
	}
}
