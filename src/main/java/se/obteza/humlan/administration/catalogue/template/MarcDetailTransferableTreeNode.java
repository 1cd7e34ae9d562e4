package se.obteza.humlan.administration.catalogue.template;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Carries one MarcDetailTreeNode in a drag-and-drop transfer. Its single flavor has
 * MarcDetailTreeNode as representation class.
 */
public class MarcDetailTransferableTreeNode implements Transferable  {

	/**
	 * Shared, so drop targets can ask for this exact flavor. Detail nodes and hierarchy nodes use
	 * different representation classes and cannot be mixed up.
	 */
	public static DataFlavor TREE_PATH_FLAVOR_DETAIL = 
		new DataFlavor(MarcDetailTreeNode.class, "Node");

	DataFlavor[] flavors = {TREE_PATH_FLAVOR_DETAIL };
	private MarcDetailTreeNode caMarcDetailTreeNode;

	public MarcDetailTransferableTreeNode(MarcDetailTreeNode caMarcDetailTreeNode) {
		this.caMarcDetailTreeNode = caMarcDetailTreeNode;
	}
	
	/*
	 * Returns an array of DataFlavor objects indicating the flavors the data 
	 * can be provided in. The array should be ordered according to preference
	 * for providing the data (from most richly descriptive to least descriptive).
	 * @return an array of data flavors in which this data can be transferred
	 */
	public synchronized DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	/*
	 * Returns whether or not the specified data flavor is supported for 
	 * this object.
	 * @param flavor the requested flavor for the data
	 * @return boolean indicating whether or not the data flavor is supported
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only the representation class is compared. Any flavor whose class is MarcDetailTreeNode
		// is accepted, whatever its name or MIME type.
		return (flavor.getRepresentationClass() == MarcDetailTreeNode.class);
	}

	/*
	 * Returns an object which represents the data to be transferred.  The class
	 * of the object returned is defined by the representation class of the flavor.

	 * @param flavor the requested flavor for the data
	 * @see DataFlavor#getRepresentationClass
	 * @exception IOException                if the data is no longer available
	 *             in the requested flavor.
	 * @exception UnsupportedFlavorException if the requested data flavor is
	 *             not supported.
	 */
	public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException, IOException {
		
		// Returns the same node instance that was wrapped, so the drop target works on the dragged
		// node itself.
		if (isDataFlavorSupported(flavor))
            return caMarcDetailTreeNode;
        else
            throw new UnsupportedFlavorException(flavor);
	}

}
