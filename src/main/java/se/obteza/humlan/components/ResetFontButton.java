/*
 * Button that keeps the inherited setup from init and then replaces the font with plain 12-point
 * SansSerif.
 */
package se.obteza.humlan.components;

import java.awt.Font;

import javax.swing.Icon;

public class ResetFontButton extends DefaultActionButton{
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void init(String text, Icon icon) {
		super.init(text, icon);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}

	
}
