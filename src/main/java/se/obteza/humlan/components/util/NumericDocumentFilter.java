package se.obteza.humlan.components.util;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * A DocumentFilter that lets a text field hold only the digits 0-9, at most a given number of
 * them. A change that would break this is refused as a whole and the text stays as it was.
 */
public class NumericDocumentFilter extends DocumentFilter
{

	private final int maxLength;

	/**
	 * Private, so install is the only way to attach the filter.
	 */
	private NumericDocumentFilter(int maxLength)
	{
		this.maxLength = maxLength;
	}

	/**
	 * Puts the filter on the document of the field, which must be an AbstractDocument (as the
	 * document of every Swing text field is).
	 *
	 * @param field the field
	 * @param maxLength the most digits the field may hold
	 */
	public static void install(JTextComponent field, int maxLength)
	{
		((AbstractDocument) field.getDocument()).setDocumentFilter(new NumericDocumentFilter(maxLength));
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException
	{
		// Handled as a replace of nothing, so both paths share one check.
		replace(fb, offset, 0, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException
	{
		// A null text counts as removing the range only.
		String newText = (text == null) ? "" : text;
		// Length after the change: current minus the replaced part plus the new text. E.g. 4 chars
		// with 2 replaced by 3 digits gives 5.
		int newLength = fb.getDocument().getLength() - length + newText.length();
		// A refused change is dropped without any notice to the user.
		if (newLength <= maxLength && isDigits(newText))
		{
			fb.replace(offset, length, newText, attrs);
		}
	}

	private static boolean isDigits(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch < '0' || ch > '9')
			{
				return false;
			}
		}
		return true;
	}
}
