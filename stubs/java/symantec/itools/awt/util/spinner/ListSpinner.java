// Stand-in for symantec.itools.awt.util.spinner.ListSpinner of the Symantec Visual Cafe class
// library, which no package registry serves.
package symantec.itools.awt.util.spinner;

import java.util.Vector;

/**
 * A spinner over a list of texts: the current value is the index of the text shown.
 */
public class ListSpinner extends Spinner
{
	protected Vector items = new Vector();

	/**
	 * Appends a text; the largest index becomes that of the new text.
	 */
	public void addItem(String item)
	{
		items.addElement(item);
		max = items.size() - 1;
		updateText();
	}

	protected void updateText()
	{
		// Spinner's constructor calls this before items is set.
		text.setText(items != null && current < items.size() ? (String) items.elementAt(current) : "");
	}

	/**
	 * The index of a text typed in the field; a text not in the list throws.
	 */
	protected int valueOf(String s)
	{
		int i = items.indexOf(s.trim());
		if (i < 0)
			throw new IllegalArgumentException(s);
		return i;
	}
}
