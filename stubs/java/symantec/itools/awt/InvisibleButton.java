// Stand-in for symantec.itools.awt.InvisibleButton of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.awt;

import javax.swing.JButton;

/**
 * A button that draws nothing: a clickable area over whatever lies beneath it, sending an action
 * event on each click.
 */
public class InvisibleButton extends JButton
{
	public InvisibleButton()
	{
		setOpaque(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}
}
