/*
 * Opens the author frame in statistics mode by passing run mode 0 to AuthorFundFrame.
 */
package se.obteza.humlan.administration;

import java.sql.SQLException;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class AuthorStat extends AuthorFundFrame {
	private static final long serialVersionUID = 1L;
	
	public AuthorStat() throws SQLException, ConnectionException, BTJCreateFrameException {
		super(0);
		
	}
}
