/*
 * Search-borrower frame that only calls the DoSearchBorrowerFrame constructor with 0; it can throw
 * SQL, connection or frame-creation exceptions.
 */
package se.obteza.humlan.circulation;

import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class BorrowSearchBorrowerFrame extends DoSearchBorrowerFrame {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(BorrowSearchBorrowerFrame.class);

	public BorrowSearchBorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		
		super(0);
	}
}
