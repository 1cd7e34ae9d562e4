/*
 * Fixed-size toolbar button that always shows one icon, no text and a localized tooltip, whatever
 * text or icon a JButton constructor was given, since those constructors pass through init.
 */
package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BorrowerJButton extends JButton {
  private static final long serialVersionUID = 1L;
  private static final Insets BUTTON_MARGIN = new Insets(2, 4, 2, 4);
  private static final int BUTTON_SIZE_WIDTH = 35;
  private static final int BUTTON_SIZE_HEIGHT = 25;

  /**
   * init runs inside the JButton constructor before instance fields are set, so only static fields
   * may be used here.
   */
  @Override
  protected void init(String text, Icon icon) {
    super.init("", new ImageIcon(getClass().getResource("/images/toolbar/Patron.png")));
    this.setMargin(BUTTON_MARGIN);
    this.setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
    this.setMaximumSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
    this.setToolTipText(BookitJFrame.getSuperString("txt_show_borrower"));
  }
}
