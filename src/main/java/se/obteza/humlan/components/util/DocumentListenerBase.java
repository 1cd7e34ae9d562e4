package se.obteza.humlan.components.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener that hands every change of the document, whether text was inserted,
 * removed or changed, to the one method <code>changed</code>.
 */
public abstract class DocumentListenerBase implements DocumentListener
{

	/**
	 * Called after each change of the document.
	 *
	 * @param e the event of the change
	 */
	protected abstract void changed(DocumentEvent e);

	public void insertUpdate(DocumentEvent e)
	{
		changed(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changed(e);
	}

	/**
	 * Changes of attributes only reach changed too, so changed can't assume the text differs.
	 */
	public void changedUpdate(DocumentEvent e)
	{
		changed(e);
	}
}
