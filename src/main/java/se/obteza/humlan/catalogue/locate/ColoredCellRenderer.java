/*
 * Table cell renderer that fills a row's background with the given colour when a Boolean model
 * column is true for that row. Otherwise, or when the row is selected, it uses the table's own
 * colours. JLabel values are coloured and returned as they are, while all other values are drawn
 * by this reused renderer.
 */
package se.obteza.humlan.catalogue.locate;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Render a cell background have another color. Which color is defined by the constructor.
 */
public class ColoredCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Model column index whose value must be a Boolean in every row.
	 */
	private int checkColumn;
	private Color color;

	public ColoredCellRenderer(Color color, int checkColumn) {
		this.checkColumn = checkColumn;
		this.color = color;
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (isSelected) {
			if( value instanceof JLabel ) {
				JLabel iconLabel = (JLabel) value;
				iconLabel.setBackground(table.getSelectionBackground());
				// The label must be opaque for its background to be painted.
				iconLabel.setOpaque(true);
				return iconLabel;
			}
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			// The view row is converted to a model index, so the flag comes from the right row
			// after sorting or filtering.
			if( ((Boolean)table.getModel().getValueAt(table.convertRowIndexToModel(row), checkColumn)).booleanValue()) {
				if( value instanceof JLabel ) {
					JLabel iconLabel = (JLabel) value;
					iconLabel.setBackground(color);	
					iconLabel.setOpaque(true);
					return iconLabel;
				}
				setBackground(color);	
			} else {
				if( value instanceof JLabel ) {
					JLabel iconLabel = (JLabel) value;
					iconLabel.setBackground(table.getBackground());
					iconLabel.setOpaque(true);
					return iconLabel;
				}
				// This renderer is reused for every cell, so each branch must set the background
				// again, or a coloured row would leak its colour into the next cell.
				setBackground(table.getBackground());				
			}
		}
		return c;
	}
}
