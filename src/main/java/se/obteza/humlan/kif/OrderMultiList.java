/*
 * Table that lets the user drag its selected rows out as basket rows. The constructor registers
 * the table itself with the default drag source, so dragGestureRecognized runs when a copy or move
 * drag begins; it turns each selected AcSearch.Entry into a BasketRow and starts the drag with a
 * BasketTransferable. The DragSourceListener callbacks are empty, so this side does nothing once
 * the drop ends.
 */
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

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Subclass of BookitJTable. Need to override some methods to get
 * drag'n drop to work.
 * A List in the edit frame for multiple purchase in one order
 */
public class OrderMultiList<K, M> extends BookitJTable<K, M> implements
        DragGestureListener, DragSourceListener {

    private static final long serialVersionUID = 1L;
  
    public OrderMultiList(BookitJTableModel<K,M>model){
      super(model);
      DragSource dragSource = DragSource.getDefaultDragSource();
      dragSource.createDefaultDragGestureRecognizer(this, 
          DnDConstants.ACTION_COPY_OR_MOVE, this) ;
    }
    
    /*
   * Methods from DragSourceListener
   */

  @Override
  public void dragEnter(DragSourceDragEvent dsde) {
  }

  @Override
  public void dragOver(DragSourceDragEvent dsde) {
  }

  @Override
  public void dropActionChanged(DragSourceDragEvent dsde) {
  }

  @Override
  public void dragDropEnd(DragSourceDropEvent dsde) {
  }

  @Override
  public void dragExit(DragSourceEvent dse) {
  }

  /*
   * Methods from DragGestureListener
   */
  
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
      if (getSelectedRows().length > 0) {
        // Drags whose origin lies at or above GlobalParams.MIN_Y_FOR_DRAG are ignored; only
        // origins strictly below it start a drag.
        if(dge.getDragOrigin().getY() > GlobalParams.MIN_Y_FOR_DRAG) {
          int[] selectionArray = getSelectedRows();
          if (selectionArray.length < 1) return;
          
          Vector<BasketRow>vec = new Vector<BasketRow>();
          
          for(int i=0; i < selectionArray.length; i++) {
            // Rows must be AcSearch.Entry objects; the cast fails for any other row type.
            AcSearch.Entry acSearchEntry = (AcSearch.Entry)getAt(selectionArray[i]);
            BasketRow basket = new BasketRow() ;
            // A missing title number is sent as a single space rather than null.
            if(acSearchEntry.titleNoStr == null) {
              basket.setTitelNbrStr(" ");
            } else {
              basket.setTitelNbrStr("" + acSearchEntry.titleNoStr);  
            }
            
            basket.setTitelStr(acSearchEntry.title);
            basket.setAuthorStr(acSearchEntry.author);
            basket.setPurchaseIdStr("" + acSearchEntry.acPurchaseId);
            vec.add(basket);
          } // end for 
          
          // Wraps all selected rows in one transferable and starts the drag with the copy cursor,
          // with this table as source listener.
          BasketTransferable transf = new BasketTransferable(vec);
          // start the drag operation
          dge.startDrag(DragSource.DefaultCopyDrop, transf, this );
        }
      }
      
    }


}
