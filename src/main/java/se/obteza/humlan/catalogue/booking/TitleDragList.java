/*
 * Table whose selected rows can be dragged out as basket entries. The constructor registers the
 * table with the default DragSource as its own gesture listener for copy-or-move drags. On a
 * recognised gesture, each selected row, which must be a SearchTitleRecordCon, is turned into a
 * title-type BasketRow, and the resulting Vector is sent off in a BasketTransferable. The
 * drag-source callbacks are left empty.
 */
package se.obteza.humlan.catalogue.booking;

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
import se.obteza.humlan.database.ca.SearchTitleRecordCon;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Specialized table to drag titles to the shopping basket
 */

public class TitleDragList<K, M> extends BookitJTable<K, M> implements DragGestureListener, DragSourceListener {

	private static final long serialVersionUID = 1L;

	public TitleDragList(BookitJTableModel<K, M> model) {
		super(model);

		// The table serves both as the component watched for drag gestures and as the listener
		// that receives them.
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
		  DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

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

	public void dragGestureRecognized(DragGestureEvent dge) {

		if (getSelectedRows().length > 0) {
			// A drag starts only with at least one row selected and a drag origin below
			// GlobalParams.MIN_Y_FOR_DRAG.
			if (dge.getDragOrigin().getY() > GlobalParams.MIN_Y_FOR_DRAG) {
				int[] rows = getSelectedRows();
				if (rows.length >= 1) {
					Vector<BasketRow> vec = new Vector<BasketRow>();

					for (int row : rows) {
						// The cast requires the model to hold SearchTitleRecordCon objects. Any
						// other row type throws a ClassCastException here.
						SearchTitleRecordCon searchCon = (SearchTitleRecordCon) this
						  .getAt(row);

						BasketRow reservo = new BasketRow();
						reservo.setCopy(false); // flag this as a title

						// Null title number, title or author fields are stored as empty strings,
						// so the receiver never sees null text.
						if (searchCon.getTitleNo() == null) {
							reservo.setTitelNbrStr("");
						} else {
							reservo.setTitelNbrStr(searchCon.getTitleNo());
						}

						if (searchCon.getTitle() == null) {
							reservo.setTitelStr("");
						} else {
							reservo.setTitelStr(searchCon.getTitle());
						}

						if (searchCon.getAuthor() == null) {
							reservo.setAuthorStr("");
						} else {
							reservo.setAuthorStr(searchCon.getAuthor());
						}

						// Concatenating with "" turns the numeric catalog id into its decimal
						// string.
						reservo.setCatalogIdStr(searchCon.getCatalogId() + "");

						vec.add(reservo);
					}

					BasketTransferable transf = new BasketTransferable(vec);
					// Starts the drag with the standard copy cursor and this table as the
					// drag-source listener.
					dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
				}
			}
		}
	}
}
