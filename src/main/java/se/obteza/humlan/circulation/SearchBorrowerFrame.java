/*
 * Borrower search frame that reuses DoSearchBorrowerFrame, passing 1 to its constructor; its
 * logger uses the BorrowSearchBorrowerFrame category.
 */
package se.obteza.humlan.circulation;

import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class SearchBorrowerFrame extends DoSearchBorrowerFrame {
    
    private static final long serialVersionUID = 1L;
    static Logger logger = Logger.getLogger(BorrowSearchBorrowerFrame.class);

    public SearchBorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        super(1);
    }
    
}
