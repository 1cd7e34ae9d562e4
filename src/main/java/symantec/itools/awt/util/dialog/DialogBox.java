package symantec.itools.awt.util.dialog;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;

/**
 * Base class for dialogs that close on their Ok button or on window close
 */
public class DialogBox extends Dialog {
  /**
   * Set by subclasses. While null, only the window-close event closes the dialog.
   */
  protected Button okButton;

  /**
   * Constructor
   * @param frame Frame
   * @see Frame
   */
  public DialogBox(Frame frame) {
    this(frame,false);
  }

  /**
   * Constructor
   * @param frame Frame
   * @param isModal True for modal dialog box
   * @see Frame
   */
  public DialogBox(Frame frame, boolean isModal) {
    // The title is empty here.
    this(frame, "", isModal);
  }

  /**
   * Constructor
   * @param frame Frame
   * @param title Title of dialog box
   * @param isModal True for modal dialog box
   * @see Frame
   */
  public DialogBox(Frame frame, String title, boolean isModal){
    super(frame, title, isModal);
    // Modal dialogs are fixed in size; modeless ones can be resized.
    if (isModal)
      this.setResizable(false);
    else
      this.setResizable(true);
  }

  /**
   * Centers the dialog box over its parent and shows it
   */
  public void show() {
    // The parent's bounds are in its own coordinates. The dialog is placed by the difference in
    // size, e.g. parent x=100 width=400 with dialog width=200 gives x=200.
    Rectangle   rectParent  = getParent().bounds();
    Rectangle   rectDialog  = this.bounds();

    // A dialog larger than its parent gets a negative offset and sits left of or above it.
    move(rectParent.x + (rectParent.width -  rectDialog.width) / 2,
         rectParent.y + (rectParent.height - rectDialog.height) / 2);

    super.show();
  }

  /**
   * Closes dialog box
   */
  protected void closeDialog() {
    // Hides first, then releases the native resources; the dialog should not be shown again
    // afterwards.
    hide();
    dispose();
  }

  /**
   * Event handler for Ok buttons and Dialog window closing event
   * @return True if event is handled
   */
  public boolean handleEvent(Event evt) {
    // The Ok button must be the target and the event an action, or the window must be closed.
    if ( (evt.target == okButton && evt.id == Event.ACTION_EVENT) ||
        (evt.target == this && evt.id == Event.WINDOW_DESTROY)) {
      closeDialog();
    }
    // Still passed on after closing, so the result is whatever the superclass returns.
    return super.handleEvent(evt);
  }
}
