// Stand-in for symantec.itools.awt.LabelButton of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt;

import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.JButton;

/**
 * A button showing a text label, which can carry the URL of a document it links to.
 */
public class LabelButton extends JButton
{
	protected URL linkURL;

	public void setLinkURL(URL url) throws PropertyVetoException
	{
		URL oldVal = linkURL;
		fireVetoableChange("linkURL", oldVal, url);
		linkURL = url;
		firePropertyChange("linkURL", oldVal, url);
	}

	public URL getLinkURL()
	{
		return linkURL;
	}
}
