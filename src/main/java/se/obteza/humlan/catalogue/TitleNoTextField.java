/*
 * An AWT text field that acts as a drag source for one shopping-basket entry. Dragging from a
 * non-empty field starts a copy drag. The drag carries a single BasketRow whose title number is
 * the field's current text. The title, author and catalog id in that row come from the setters. Of
 * the drag source callbacks, only the gesture callback does any work.
 */
package se.obteza.humlan.catalogue;

import java.awt.TextField;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;

public class TitleNoTextField extends TextField implements DragGestureListener,
		DragSourceListener {

	private static final long	serialVersionUID	= 1L;

	private String				catalogIdStr;
	private String				titleNbrStr;
	private String				titleStr;
	private String				authorStr;

	/**
	 * Registers the field with the default drag source for copy or move gestures, with itself as
	 * the listener.
	 */
	public TitleNoTextField() {
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	/**
	 * Example: with text "123", a drag carries one BasketRow whose title number is "123".
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		if (getText().length() > 0) {
			Vector<BasketRow> vec = new Vector<BasketRow>();

			BasketRow basket = new BasketRow();
			// The title number comes from the visible text; the value stored through
			// setTitleNbrStr does not reach the BasketRow.
			basket.setTitelNbrStr(getText());
			basket.setTitelStr(titleStr);
			basket.setAuthorStr(authorStr);
			// Because the catalog id is passed as a string, a drag before setCatalogIdStr passes
			// null rather than throwing.
			basket.setCatalogIdStr(catalogIdStr);
			vec.add(basket);
			BasketTransferable transf = new BasketTransferable(vec);
			dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
		}

	}

	public void setTitleNbrStr(String titleNbrStr) {
		this.titleNbrStr = titleNbrStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public void setCatalogIdStr(String catalogIdStr) {
		this.catalogIdStr = catalogIdStr;
	}

	public String getTitleNbrStr() {
		return titleNbrStr;
	}

	public String getAuthorStr() {
		return authorStr;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public String getCatalogIdStr() {
		return catalogIdStr;
	}
}
