package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * The Transferable representation of a Catalogue qualifier (info node).
 *
 */
public class TransferableTreeNode implements Transferable
{
  /** Used to know the the type of the data to move*/
  public static DataFlavor TREE_PATH_FLAVOR = new DataFlavor(GroupQualifier.class, "Node");
  /** Knows what flavors we support*/
  DataFlavor[] flavors = {TREE_PATH_FLAVOR};
  /** The data to transfer*/
  GroupQualifier qualifier;


	/**
	  * Creates an instance of the transfer.
	  */
	public TransferableTreeNode(GroupQualifier qf)
	{
    // The qualifier is kept by reference; the drop target receives this same object.
    qualifier = qf;
	}

	/**
	  * Returns an array of flavors in which it can provide the data.
	  *
	  * @return An array of supported data flavors.
	  */
	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		// Returns the array held by this object, which has TREE_PATH_FLAVOR as its only entry.
		return flavors;
	}

	/**
	  * Returns whether or not the specified data flavor is supported for
	  * this object.
	  */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Any flavor whose representation class is GroupQualifier matches, whatever its name.
		return (flavor.getRepresentationClass() == GroupQualifier.class);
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
			// Returns the same GroupQualifier that was given to the constructor.
			return qualifier;
		}

		// Flavors for other classes fail here.
		throw new UnsupportedFlavorException(flavor);
	}
}
