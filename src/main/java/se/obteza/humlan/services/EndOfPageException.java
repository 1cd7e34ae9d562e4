package se.obteza.humlan.services;

/**
 * To be used to indicate that the last object does not fit on the page and
 * must be printed on a new page.
 */
public class EndOfPageException extends Exception
{
	/**
	 * Fixed so serialized instances stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>EndOfPageexception</code> without a detail message.
	 */
	public EndOfPageException()
	{
		super();
	}

	/**
	 * Constructs an <code>EndOfPageexception</code> with a detail message.
	 * @param msg   the detail message.
	 */
	public EndOfPageException(String msg)
	{
		super(msg);
	}
}
