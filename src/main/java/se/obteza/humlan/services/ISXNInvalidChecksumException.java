package se.obteza.humlan.services;

/**
 * To be used to indicate that a ISXN number has an invalid checksum.
 */
public class ISXNInvalidChecksumException extends Exception
{
	/**
	 * Fixed so serialized instances stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>ISXNInvalidChecksum</code> without a detail message.
	 */
	public ISXNInvalidChecksumException()
	{
		super();
	}

	/**
	 * Constructs an <code>ISXNInvalidChecksum</code> with a detail message.
	 * @param msg   the detail message.
	 */
	public ISXNInvalidChecksumException(String msg)
	{
		super(msg);
	}
}
