/*
 * A list cell renderer that shows each entry as a two-part line: plain text on the left and italic
 * text on the right. A single panel with two labels is reused for every cell, and each call
 * refills and recolours it. The bookitSuggestion flag picks the colours. When it is true, the
 * list's own selection and normal colours are used. When it is false, a selected cell is white on
 * blue and an unselected cell has blue text.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

public class SuggestionListCellRender extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	
	private JLabel[] lbl = new JLabel[2];
	private boolean bookitSuggestion = true;

	public SuggestionListCellRender() {
		setLayout(new MigLayout("fill, insets 0"));
		lbl[0] = new JLabel();
		add(lbl[0], "align left");
		lbl[1] = new JLabel();
		add(lbl[1], "align right");
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Each value must be a String array with at least two elements, or the cast or the
		// indexing throws.
		String[] items = (String[])value;
		lbl[0].setText(" "+items[0]);
		lbl[1].setText(items[1]+" ");
		// A new italic Font is built on every call from the list's current font name and size.
		lbl[1].setFont(new Font(list.getFont().getFontName(), Font.ITALIC, list.getFont().getSize()));

		if (isSelected) {
			if (bookitSuggestion) {
				lbl[0].setBackground(list.getSelectionBackground());
				lbl[0].setForeground(list.getSelectionForeground());
				lbl[1].setBackground(list.getSelectionBackground());
				lbl[1].setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				lbl[0].setBackground(Color.blue);
				lbl[0].setForeground(Color.white);
				lbl[1].setBackground(Color.blue);
				lbl[1].setForeground(Color.white);
				setBackground(Color.blue);
			}
			// Swing renders a combo box's displayed value with index -1; that case stays
			// transparent, while real list rows paint the selection background.
			setOpaque(index > -1);
		} else {
			if (bookitSuggestion) {
				lbl[0].setBackground(list.getBackground());
				lbl[0].setForeground(list.getForeground());
				lbl[1].setBackground(list.getBackground());
				lbl[1].setForeground(list.getForeground());
			} else {
				lbl[0].setBackground(list.getBackground());
				lbl[0].setForeground(Color.blue);
				lbl[1].setBackground(list.getBackground());
				lbl[1].setForeground(Color.blue);
			}
			// JLabel is not opaque by default, so the labels' background settings do not paint; an
			// unselected cell therefore shows the list behind it.
			setOpaque(false);
		}
		return this;
	}

	/**
	 * Because one renderer instance draws every cell, the flag affects all cells rendered after it
	 * is set.
	 */
	public void setBookitSuggestion(boolean bookitSuggestion) {
		this.bookitSuggestion = bookitSuggestion;
	}


}
