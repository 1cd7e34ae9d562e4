package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;

/**
 * This item is used to transfer <code>CaLexemeCon</code> objects.
 */
public class TransferableLexeme implements Transferable
{
  /**  Used to know the the type of the data to move*/
  public static DataFlavor LEXEME_FLAVOR = new DataFlavor(CaLexemeCon.class, "Lexeme");
  /** Knows what flavors we support*/
  DataFlavor[] flavors = {LEXEME_FLAVOR};
  /** The data to transfer*/
  CaLexemeCon lexemeCon;


	/**
	  * Creates an instance of the transfer.
	  */
	public TransferableLexeme(CaLexemeCon lexemeCon)
	{
    // The reference is stored as given, so a drop hands over this same object.
    this.lexemeCon = lexemeCon;
	}

	/**
	  * Returns an array of flavors in which it can provide the data.
	  *
	  * @return An array of supported data flavors.
	  */
	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		// Returns the array held by this object, which has LEXEME_FLAVOR as its only entry.
		return flavors;
	}

	/**
	  * Returns whether or not the specified data flavor is supported for
	  * this object.
    */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// The check compares the representation class only, so any CaLexemeCon flavor is
		// supported.
		return (flavor.getRepresentationClass() == CaLexemeCon.class);
	}

	/**
	  * Returns an object which represents the data to be transferred.
	  *
	  * @param   flavor
	  * @exception UnsupportedFlavorException
	  * @exception IOException
    */
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		if (isDataFlavorSupported(flavor))
		{
			// Returns the instance given to the constructor.
			return lexemeCon;
		}

		// A flavor for any other class is refused here.
		throw new UnsupportedFlavorException(flavor);
	}
}
