/*
 * Opens the author frame in reference mode by passing run mode 1 to AuthorFundFrame.
 */
package se.obteza.humlan.administration;

import java.sql.SQLException;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class AuthorRefStat extends AuthorFundFrame {
	private static final long serialVersionUID = 1L;
	
	public AuthorRefStat() throws SQLException, ConnectionException, BTJCreateFrameException {
		super(1);
		
	}
}
