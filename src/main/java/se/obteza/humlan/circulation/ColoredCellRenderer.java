/*
 * Paints table cells by row kind: rows whose CiParamCon has geOrgTypeInt equal to BUNDLED_UNIT
 * take the colour given to the constructor, and other rows take the table background. Selected
 * cells use the table's selection colours. A JLabel value is coloured, made opaque and returned
 * itself instead of the renderer, and the renderer's own component is right-aligned in column
 * COL_VALUE and left-aligned elsewhere.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.database.ci.CiParamCon;

public class ColoredCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final int COL_VALUE = 11;
	private static final int BUNDLED_UNIT = 999;

	private Color color;

	public ColoredCellRenderer(Color color) {
		this.color = color;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Regardless of selection state, call super so the selection borders are
		// handled by DefaultTableCellRenderer
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (isSelected) {
			// Selected cells use the table's selection colors; label values
			// are painted directly
			if (value instanceof JLabel) {
				JLabel iconLabel = (JLabel) value;
				iconLabel.setBackground(table.getSelectionBackground());
				iconLabel.setOpaque(true);
				return (Component) iconLabel;
			}
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
                        
		} else {
			setForeground(table.getForeground());
			// The cast requires the table to be a BookitJTable holding CiParamCon rows; a null
			// geOrgTypeInt falls through to the table background.
			CiParamCon ciParamCon = ( (BookitJTable<Integer, CiParamCon>) table ).getRowAt(row);
			if ( ciParamCon.geOrgTypeInt != null && ciParamCon.geOrgTypeInt.equals(BUNDLED_UNIT) ) {
				if ( value instanceof JLabel ) {
					JLabel iconLabel = (JLabel) value;
					iconLabel.setBackground(this.color);
					iconLabel.setOpaque(true);
					return (Component) iconLabel;
				}
				// The background is set in every branch because one renderer instance paints all
				// cells, and a colour left from a bundled row would otherwise carry over.
				setBackground(this.color);
			} else {
				if ( value instanceof JLabel ) {
					JLabel iconLabel = (JLabel) value;
					iconLabel.setBackground(table.getBackground());
					iconLabel.setOpaque(true);
					return (Component) iconLabel;
				} 
				setBackground(table.getBackground());
			}
		}

		//Aligns the value column to right
		if (column == COL_VALUE) 
	        setHorizontalAlignment( SwingConstants.RIGHT );
	    else
	        setHorizontalAlignment( SwingConstants.LEFT );
        
		return c;
	}
}
