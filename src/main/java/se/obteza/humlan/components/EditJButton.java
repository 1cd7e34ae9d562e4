package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class EditJButton extends JButton {

	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;


	// View settings of the button
	private static final Insets BUTTON_MARGIN = new Insets(2,4,2,4);
	private static final int BUTTON_SIZE_WIDTH = 80;
	private static final int BUTTON_SIZE_HEIGHT = 22;
	
	
	// Ignores the given text and icon and always shows the edit icon
	protected void init(String text, Icon icon) {
		// The icon comes from the classpath root, so the image must be packaged under /images.
		super.init("", new ImageIcon(getClass().getResource("/images/Edit_17x17.png")));
		// Set default minimum margin
		setMargin(BUTTON_MARGIN);
		setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
		setToolTipText(BookitJFrame.getSuperString("btn_modify_open"));
	}
}
