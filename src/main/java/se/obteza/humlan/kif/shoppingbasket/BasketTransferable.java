/*
 * Wraps a vector of BasketRow objects so Swing drag-and-drop or the clipboard can carry it. It
 * offers exactly one DataFlavor, keyed on the Vector class, and hands back the vector it was built
 * with.
 */
package se.obteza.humlan.kif.shoppingbasket;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

/**
 * Transferable class for basket rows.
 */
public class BasketTransferable implements Transferable {

    /**
     * The DataFlavor is built from the Vector class, so receivers must request this same flavor
     * instance or an equal one to get the rows.
     */
    private static DataFlavor flavor = new DataFlavor(
    Vector.class, "Vector");
    private static DataFlavor[] supportedFlavors = { flavor };

    private Vector<BasketRow> vectors;

    /**
     * Constructor
     * 
     * @param objects
     */
    public BasketTransferable(Vector<BasketRow> objects) {
        vectors = objects;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        return supportedFlavors;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor pFlavor) {
        for (int i = 0; i < supportedFlavors.length; i++) {
            if (supportedFlavors[i].equals(pFlavor)) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    public Object getTransferData(DataFlavor pFlavor)
    throws UnsupportedFlavorException, IOException {
        if (flavor.equals(pFlavor)) {
            // Returns the stored vector itself, so changes made by the receiver show up in the
            // sender's vector.
            return vectors;
        }
        // An unsupported flavor yields null instead of an UnsupportedFlavorException, so callers
        // should check the result or call isDataFlavorSupported first.
        return null;
    }

}
