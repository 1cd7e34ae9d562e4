package se.obteza.humlan.kif;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;

/**
 * This is a kind of text field that makes it possible to drag its title information to an order.
 */
public class TitleInfoTextField 
	extends BookitJTextField
	implements DragGestureListener, DragSourceListener {

	private static final long serialVersionUID = 1L;

	private String purchaseIdStr;
	private String titleNbrStr;
	private String authorStr;
	private String titleStr;
	

	/**
	 * Creates a TitleInfoTextField and makes it draggable.
	 */
	public TitleInfoTextField() {
		super();

		DragSource dragSource = DragSource.getDefaultDragSource();

		// The field is both the gesture listener and, through startDrag, the drag source listener,
		// so a recognised press and drag on the text starts a basket drag.
		dragSource.createDefaultDragGestureRecognizer(this,
							DnDConstants.ACTION_COPY_OR_MOVE,
							this);
		
	}

   /**
    * Called while a drag operation is ongoing, when the mouse pointer enters the 
    * operable part of the drop site for the DragSource registered with this listener.
    * @param dsde the DragSourceDragEvent
    */
	public void dragEnter(DragSourceDragEvent dsde) {}

	/**
 	* Called when the mouse is moved over an active drop site
 	* @param dsde the DragSourceDragEvent
 	*/
	public void dragOver(DragSourceDragEvent dsde) {}

	/**
	 * Called when the user has modified the drop gesture.
	 * @param dsde the DragSourceDragEvent
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {}

	/**
	 * Called when the drag and drop operation has terminated with a drop on 
	 * the operable part of the drop site for the DragSource registered with this listener.
	 * @param dsde the DragSourceDropEvent
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {}

	/**
	 * Called while a drag operation is ongoing, when the mouse pointer has exited
	 * the operable part of the drop site for the DragSource registered with this listener. 
	 * @param dse the DragSourceEvent
	 */
	public void dragExit(DragSourceEvent dse) {}

   /**
	* Called when the user has performed a gesture that the Drag and
	* Drop system has recognized as the start of a drag operation.
	* @param dge the DragGestureEvent
	*/
	public void dragGestureRecognized(DragGestureEvent dge) {

		// Each drag carries exactly one BasketRow built from the four fields as they stand at the
		// moment the gesture is recognised; fields never set are passed on as null.
		Vector<BasketRow> vec = new Vector<BasketRow>();

		BasketRow basket = new BasketRow();

		basket.setTitelNbrStr(titleNbrStr);
		basket.setTitelStr(titleStr);
		basket.setAuthorStr(authorStr);
		basket.setPurchaseIdStr(purchaseIdStr);

		vec.add(basket);

		// The row travels inside a Vector because BasketTransferable takes a list of rows.
		BasketTransferable transf = new BasketTransferable(vec);

		// The cursor shows a copy even though the recogniser accepts copy or move; the listener
		// callbacks are empty, so nothing in this field changes when the drop ends.
		dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
	}


	/**
	 * Sets the purchase id of the title.
	 * @param purchaseIdStr
	 */
	public void setPurchaseIdStr(String purchaseIdStr) {
		// Plain setters and getters; they only feed the next drag and do not change the displayed
		// text.
		this.purchaseIdStr = purchaseIdStr;		
	}
	

	/**
	 * Sets the title number.
	 * @param titleNbrStr
	 */
	public void setTitleNbrStr(String titleNbrStr) {
		this.titleNbrStr = titleNbrStr;
	}


	/**
	 * Sets the author of the title.
	 * @param authorStr
	 */
	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}


	/**
	 * Sets the name of the title.
	 * @param titleStr
	 */
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	
	/**
	 * Gets the purchase id of the title.
	 * @return String with the purchase id of the title
	 */
	public String getPurchaseIdStr() {
		return purchaseIdStr;
	}
	

	/**
	 * Gets the title number.
	 * @return String with the title number
	 */
	public String getTitleNbrStr() {
		return titleNbrStr;
	}
	

	/**
	 *  Gets the author of the title.
	 * @return String with the author of the title
	 */
	public String getAuthorStr() {
		return authorStr;
	}
	

	/**
	 *  Gets the name of the title.
	 * @return String with the name of the title
	 */
	public String getTitleStr() {
		return titleStr;
	}
}
