package se.obteza.humlan.catalogue.storage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean cell as a check box. The cell background of a ready storage order has the
 * color given to the constructor, like the other cells of the row.
 */
public class ColoredCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Model column of StorageOrderFrame whose Boolean tells that the order is ready.
	 */
	private static final int COL_READY = 6;
	private Color color;

	public ColoredCheckBoxCellRenderer(Color color) {
		this.color = color;
		setHorizontalAlignment(SwingConstants.CENTER);
		// Opaque so that the background set below is painted.
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value shows unchecked; a value that is not a Boolean throws ClassCastException.
		setSelected(value != null && ((Boolean) value).booleanValue());

		// A selected row keeps the selection colors, ready or not.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			// The row index is a view index; the table may be sorted and filtered.
			Object ready = table.getModel().getValueAt(table.convertRowIndexToModel(row), COL_READY);
			// A null or false ready value gives the table's own background.
			if (ready != null && ((Boolean) ready).booleanValue()) {
				setBackground(color);
			} else {
				setBackground(table.getBackground());
			}
		}
		// One component serves every cell, so each call sets all its colors again.
		return this;
	}
}
