// Stand-in for symantec.itools.awt.FormattedTextField of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.awt;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A text field that takes only what its mask allows. In the mask '9' stands for a digit, 'U' for
 * a letter, which is put in upper case, and '/' makes the next character a literal; any other
 * character is a literal too. Literals are put in by the field as the user types past them.
 */
public class FormattedTextField extends TextField
{
	protected String mask = "";

	public FormattedTextField(int length)
	{
		super(length);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e)
			{
				char c = e.getKeyChar();
				if (mask.length() == 0 || Character.isISOControl(c))
					return;
				e.consume();
				typed(c);
			}
		});
	}

	public void setMask(String newMask)
	{
		mask = newMask;
		setText("");
	}

	/**
	 * Puts c at the caret when the mask allows it there, after any literals that come first; the
	 * text after the caret is replaced, so the field never holds more than the mask.
	 */
	private void typed(char c)
	{
		String text = getText();
		int pos = Math.min(getCaretPosition(), text.length());
		StringBuffer sb = new StringBuffer(text.substring(0, pos));
		int m = maskIndex(pos);
		while (m < mask.length()) {
			char mc = mask.charAt(m);
			if (mc != '9' && mc != 'U') {
				boolean escaped = mc == '/' && m + 1 < mask.length();
				char literal = escaped ? mask.charAt(m + 1) : mc;
				sb.append(literal);
				m += escaped ? 2 : 1;
				if (literal == c) {
					setText(sb.toString());
					setCaretPosition(sb.length());
					return;
				}
				continue;
			}
			if ((mc == '9' && Character.isDigit(c)) || (mc == 'U' && Character.isLetter(c))) {
				sb.append(mc == 'U' ? Character.toUpperCase(c) : c);
				setText(sb.toString());
				setCaretPosition(sb.length());
			}
			else {
				getToolkit().beep();
			}
			return;
		}
		getToolkit().beep();
	}

	/**
	 * The place in the mask of the character at text position pos.
	 */
	private int maskIndex(int pos)
	{
		int m = 0;
		for (int i = 0; i < pos && m < mask.length(); i++)
			m += (mask.charAt(m) == '/' && m + 1 < mask.length()) ? 2 : 1;
		return m;
	}
}
