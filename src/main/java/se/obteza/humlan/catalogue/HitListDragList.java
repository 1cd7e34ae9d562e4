/*
 * Turns the selected rows of a search-hit table into basket rows that can be dragged out of the
 * table. The constructor registers the table for its own drag gestures. When a gesture is
 * recognized, dragGestureRecognized wraps the selected rows in a BasketTransferable and starts a
 * copy drag. The drag source callbacks do nothing.
 */
package se.obteza.humlan.catalogue;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * A BookitJTable whose selected hits can be dragged as basket rows.
 */

public class HitListDragList<K, M> 
	extends BookitJTable<K, M>
	implements DragGestureListener, DragSourceListener { 

	private static final long serialVersionUID = 1L;

	public HitListDragList(BookitJTableModel<K, M> model) {
		super(model);
			
		DragSource dragSource = DragSource.getDefaultDragSource();
		// The table is both the watched component and the gesture listener, so gestures made on it
		// reach dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void dragEnter(DragSourceDragEvent e) {
    }
    public void dragOver(DragSourceDragEvent e) {
    }
    public void dropActionChanged (DragSourceDragEvent e) { 
    }
    public void dragDropEnd(DragSourceDropEvent e) { 
    } 
    public void dragExit(DragSourceEvent dse) { 
    } 

	public void dragGestureRecognized(DragGestureEvent dge) {
			
		if (this.getSelectedRows().length > 0) {
			// A gesture that starts at a y at or below MIN_Y_FOR_DRAG starts no drag.
			if (dge.getDragOrigin().getY() > GlobalParams.MIN_Y_FOR_DRAG) {
				int[] rows = this.getSelectedRows();
				if (rows.length >= 1) {
					Vector<BasketRow> vec = new Vector<BasketRow>();
					// getSelectedRows gives indices in ascending order, so the basket rows follow
					// table order.
					for (int row : rows) {
						// Every row in the model must hold a CaSearchResCon, or this cast throws
						// ClassCastException.
						CaSearchResCon searchCon = (CaSearchResCon) getAt(row);
						BasketRow basket = new BasketRow();
						basket.setCopy(false);
						basket.setTitelNbrStr(searchCon.titleNoStr);
						basket.setTitelStr(searchCon.titleStr);
						basket.setAuthorStr(searchCon.authorStr);
						basket.setCatalogIdStr(searchCon.catIdInt.toString());
						basket.setReadOrder(searchCon.readOrder);
						vec.add(basket);
					}
					BasketTransferable transf = new BasketTransferable(vec);
					dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
				}
			} 
		}
	}
}
