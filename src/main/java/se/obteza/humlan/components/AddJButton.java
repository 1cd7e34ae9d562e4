/*
 * Compact 80 by 22 pixel button that shows the add icon and a localised tooltip in place of any
 * text or icon it is given.
 */
package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AddJButton extends JButton {

  private static final long   serialVersionUID  = 1L;
  
  private static final Insets BUTTON_MARGIN     = new Insets(2, 4, 2, 4);
  private static final int    BUTTON_SIZE_WIDTH  = 80;
  private static final int    BUTTON_SIZE_HEIGHT = 22;    
  
  /**
   * JButton's constructors call init, so the text and icon arguments are discarded here and
   * replaced with an empty label and the bundled add image.
   */
  protected void init(String text, Icon icon) {

    super.init("", new ImageIcon(getClass().getResource("/images/Add_17x17.png")));
    
    setMargin(BUTTON_MARGIN);
    setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
    setToolTipText(BookitJFrame.getSuperString("btn_add_open"));
  }
}
