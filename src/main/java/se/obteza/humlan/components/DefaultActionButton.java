package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class DefaultActionButton extends JButton {

	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;


	// View settings of the button
	private static final Insets BUTTON_MARGIN = new Insets(2,4,2,4);
	private static final int BUTTON_SIZE_WIDTH = 80;
	private static final int BUTTON_SIZE_HEIGHT = 22;
	
	
	/**
	 * Create a JButton with an icon
	 * 
	 * @param text 
	 * @param icon 
	 */
	protected void init(String text, Icon icon) {
		// Margin and preferred size are applied after the superclass init so they override its
		// defaults; the preferred size is fixed at 80 x 22.
		super.init(text, icon);
		// Set default minimum margin
		setMargin(BUTTON_MARGIN);
		setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
	}
}
