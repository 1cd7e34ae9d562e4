/*
 * A table whose selected rows can be dragged out as shopping-basket entries. The table is its own
 * drag gesture listener and drag source listener; only the gesture callback does any work. When a
 * drag starts, each selected row's model item supplies a copy id. The catalog id, title number,
 * title and author come from fields set beforehand through the setters. All of these values go
 * into BasketRows, which are wrapped in a BasketTransferable.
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
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalParams;

public class StockMultiList<K, M> extends BookitJTable<K, M> implements DragGestureListener, DragSourceListener {

	private static final long	serialVersionUID	= 1L;

	private Integer				catalogId;
	private String				titleNbrStr;
	private String				titleStr;
	private String				authorStr;

	/**
	 * Registers the table with the default drag source for copy or move gestures, with itself as
	 * the listener.
	 */
	public StockMultiList(BookitJTableModel<K, M> model) {
		super(model);
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void setCatalogId(Integer catalogId) {
		this.catalogId = catalogId;
	}

	public void setTitleNbrStr(String titleNbrStr) {
		this.titleNbrStr = titleNbrStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	/**
	 * The drag source callbacks are empty; the table only starts drags and does not react to their
	 * progress or outcome.
	 */
	public void dragEnter(DragSourceDragEvent e) {
	}

	public void dragOver(DragSourceDragEvent e) {
	}

	public void dropActionChanged(DragSourceDragEvent e) {
	}

	public void dragDropEnd(DragSourceDropEvent e) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	/**
	 * A drag starts only when at least one row is selected and the press lies below
	 * GlobalParams.MIN_Y_FOR_DRAG. Example: three selected rows produce three BasketRows, each
	 * marked as a copy.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		if ((getSelectedRows().length > 0)
				&& (dge.getDragOrigin().getY() > GlobalParams.MIN_Y_FOR_DRAG)) {

			int[] rows = this.getSelectedRows();
			if (rows.length >= 1) {
				Vector<BasketRow> vec = new Vector<BasketRow>();
				for (int row:rows) {
					// Every model item must be a CaStockCurCon, or this cast throws.
					CaStockCurCon stockCon = (CaStockCurCon)getAt(row);
					BasketRow basket = new BasketRow();
					basket.setCopy(true);
					basket.setTitelNbrStr(titleNbrStr);
					basket.setTitelStr(titleStr);
					basket.setAuthorStr(authorStr);
					// setCatalogId must have been called before any drag, since toString is called
					// on it for every row.
					basket.setCatalogIdStr(catalogId.toString());
					basket.setCopyIdStr(stockCon.caCopyIdStr);
					vec.add(basket);			
				}
	
				BasketTransferable transf = new BasketTransferable(vec);
				// The drag shows the default copy cursor, and this table receives the drag source
				// events.
				dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
			}
		}
	}
}
