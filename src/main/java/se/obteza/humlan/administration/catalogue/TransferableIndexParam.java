package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import se.obteza.humlan.database.ca.CaIndexParamCon;

/**
 * The Transferable representation of a <code>CaIndexParamCon</code> object.
 *
 */
public class TransferableIndexParam implements Transferable
{
  /**  Used to know the the type of the data to move*/
  public static DataFlavor INDEX_PARAM_FLAVOR = new DataFlavor(CaIndexParamCon.class, "IndxeParam");
  /** Knows what flavors we support*/
  DataFlavor[] flavors = {INDEX_PARAM_FLAVOR};
  /** The data to transfer*/
  CaIndexParamCon indexParamCon;



  /**
    * Creates an instance of the transfer.
    */
  public TransferableIndexParam(CaIndexParamCon indexParamCon)
  {
    // The reference is stored as given, so the receiver gets the same object.
    this.indexParamCon = indexParamCon;
  }

  /**
    * Returns an array of flavors in which it can provide the data.
    *
    * @return An array of supported data flavors.
    */
  public synchronized DataFlavor[] getTransferDataFlavors()
  {
    // Returns the array held by this object, which has INDEX_PARAM_FLAVOR as its only entry.
    return flavors;
  }

  /**
    * Returns whether or not the specified data flavor is supported for
    * this object.
    */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    // Only the representation class is compared, so any flavor for CaIndexParamCon is accepted,
    // not just INDEX_PARAM_FLAVOR.
    return (flavor.getRepresentationClass() == CaIndexParamCon.class);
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
      // This is the same instance passed to the constructor.
      return indexParamCon;
    }

    // Any other flavor is rejected, as the Transferable contract requires.
    throw new UnsupportedFlavorException(flavor);
  }

}
