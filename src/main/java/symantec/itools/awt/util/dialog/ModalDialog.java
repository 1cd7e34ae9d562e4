package symantec.itools.awt.util.dialog;

import java.awt.Frame;

/**
 * Always modal, so never resizable and always centered over the owner when shown.
 */
public class ModalDialog extends DialogBox {
  /**
   * Constructor
   * @param owner Frame
   * @see Frame
   */
  public ModalDialog(Frame owner) {
    super(owner, true);
  }

  /**
   * Constructor
   * @param owner Frame
   * @param title Title of dialog box
   * @see Frame
   */
  public ModalDialog(Frame owner, String title) {
    super(owner, title, true);
  }
}
