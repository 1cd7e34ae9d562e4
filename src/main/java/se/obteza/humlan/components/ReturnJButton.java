/*
 * Small fixed-size toolbar button: JButton's constructors call init, which here ignores the given
 * text and icon and instead sets the return image, a narrow margin, a 34 by 25 size and a tooltip
 * from the key toolbar_return.
 */
package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ReturnJButton extends JButton{

	private static final long serialVersionUID = 1L;
	private static final Insets BUTTON_MARGIN = new Insets(0, 4, 0, 4);
	private static final int BUTTON_SIZE_WIDTH = 34;
	private static final int BUTTON_SIZE_HEIGHT = 25;

    protected void init(String text, Icon icon) {
    	super.init("", new ImageIcon(this.getClass().getResource("/images/toolbar/return2.png")));
    	setMargin(BUTTON_MARGIN);
    	setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
        setMaximumSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
        setToolTipText(BookitJFrame.getSuperString("toolbar_return"));
    }	
}
