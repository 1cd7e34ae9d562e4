package se.obteza.humlan.periodica.order;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is the delivery plan list table.
 * 
 *
 */
public class PeOrderDeliveryListJTable extends JTable {

	private static final long serialVersionUID = 1L;
	private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

	// delivery list properties
	static final String PROPERTY_DELIVERY_LIST_ENTER = "PROPERTY_DELIVERY_LIST_ENTER";
	static final String PROPERTY_DELIVERY_LIST_SELECTION_EMPTY = "PROPERTY_DELIVERY_LIST_SELECTION_EMPTY";
	static final String PROPERTY_DELIVERY_LIST_SELECTION = "PROPERTY_DELIVERY_LIST_SELECTION";
	static final String PROPERTY_DELIVERY_LIST_SELECTION_MANY = "PROPERTY_DELIVERY_LIST_SELECTION_MANY";

	/** Columns used in delivery model */
	public static final int COL_DELIVERY_NOTATION = 0;
	public static final int COL_DELIVERY_DAY = 1;
	public static final int COL_DELIVERY_REMARK = 2;
	public static final int COL_DELIVERY_ID = 3;
	public static final int COL_DELIVERY = 4;

	/**
	 * Creates a new instance of this class.
	 */
	PeOrderDeliveryListJTable() {
		
		 setModel(new TableModel());
		 getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		 setColumnSelectionAllowed(false);
		 
		 // Column order must stay fixed, because model columns are looked up by the COL_DELIVERY_*
		 // indexes.
		 getTableHeader().setReorderingAllowed( false );
		 getSelectionModel().addListSelectionListener( new TableSelectionListener() );
		 addMouseListener( new TableMouseListener() );
		
		 initInputMap();
		
	}

	/**
	 * initialize input actions for table
	 */
	private void initInputMap() {

		int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

		// Tab and Enter are bound while focus is anywhere inside the table. This replaces JTable's
		// default cell-to-cell movement, so Tab leaves the table and Enter acts like a
		// double-click.
		getInputMap( condition ).put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0, false ), "Tab - action" );
		getInputMap( condition ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false ), "Enter - action" );

		getActionMap().put( "Tab - action", new TabAction() );
		getActionMap().put( "Enter - action", new EnterAction() );

	}

	/**
	 * Initiates localized texts on table header 
	 * 
	 * @param texts map of localized textvalues
	 */
	void initTexts(Map<String, String> texts) {
		
		// A missing key in texts gives a null header for that column.
		String[] hitTmpStr = { texts.get( "head_notation" ),
				texts.get( "head_release_date" ),
				texts.get( "head_remark" ) };

		((TableModel)getModel()).setHeaders( hitTmpStr );
	}

	/**
	 * Remove row at
	 * 
	 * @param index the row index
	 */
	void removeRowAt(int index) {
		((TableModel)getModel()).remove(index);
	}
	
	
	/**
	 * Table col model used to handle the data and show it in table
	 *
	 */
	class TableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private OrderedTable<Integer, GeneratePlanCon> deliveryListOrdTab = null;
		private Object[] head;
		
		TableModel() {
			head = new Object[] { " ", " ", " " };
		}

		/**
		 * @return row count
		 */
		public int getRowCount() {

			if (deliveryListOrdTab == null)
				return 0;
			else
				return deliveryListOrdTab.size();
		}

		/**
		 * Set headers for model
		 * 
		 * @param headers headers text
		 */
		public void setHeaders(Object []headers) {

			head = headers;
			// A structure change is fired so JTable rebuilds its columns and the header shows the
			// new names.
			fireTableStructureChanged();
		}

		/**
		 * Set values
		 * 
		 * @param deliveryListOrdTab the values
		 */
		public void setValues(OrderedTable<Integer, GeneratePlanCon> deliveryListOrdTab) {			
			
			this.deliveryListOrdTab = deliveryListOrdTab;

			// A null table makes getRowCount return 0, so the view empties on the next
			// data-changed event.
			if(deliveryListOrdTab == null){
				removeAll();
			}
			
			update();
		}

		/**
		 * @return column count
		 */
		public int getColumnCount() {
			return 3;
		}

		/**
		 * Remove values
		 * 
		 * @param index contains index of values
		 */
		public void remove(int index){
			// This needs a non-null table. After setValues(null), calling remove throws instead of
			// returning.
			deliveryListOrdTab.removeAt(index);
			fireTableRowsDeleted(index, index);
		}

		/**
		 * @return value of this col row
		 */
		public Object getValueAt(int row, int col) {

			// Columns 3 and 4 are readable through getValueAt but never shown, because
			// getColumnCount returns 3. Callers use COL_DELIVERY_ID and COL_DELIVERY to read the
			// release id or the whole GeneratePlanCon for a row.
			if (deliveryListOrdTab == null || row > (deliveryListOrdTab.size() - 1) || col > 4)
				return null;

			Object val = null;
			GeneratePlanCon firstValue = deliveryListOrdTab.getAt(row);

			if (col == COL_DELIVERY_NOTATION)
				val = firstValue.getNotation();
			else if (col == COL_DELIVERY_DAY)
				val = Validate.formatDate( firstValue.getRelDate() );
			else if (col == COL_DELIVERY_REMARK)
				val = firstValue.getRemark();
			else if (col == COL_DELIVERY_ID)
				val = firstValue.getReleaseID();
			else if (col == COL_DELIVERY)
				val = firstValue;

			return val;
		}

		/**
		 * @return col name
		 */
		public String getColumnName(int columnIndex) {
			// The header array must have at least getColumnCount() entries, or this throws for the
			// missing columns. The values are also cast to String, so they must be strings.
			return (String) head[columnIndex];
		}

		/**
		 * Set value
		 */
		public void setValueAt(Object value, int row, int col) {

			if (col == COL_DELIVERY && value instanceof GeneratePlanCon) {
				GeneratePlanCon t = (GeneratePlanCon)value;
				// Only a GeneratePlanCon written to COL_DELIVERY is stored, keyed by its release
				// id at the given row. Every other column or value type is silently ignored.
				deliveryListOrdTab.setAt(t.getReleaseID(), t , row);
				fireTableRowsUpdated(row, row);
			}

		}

		/**
		 * @return class in this col
		 */
		public Class<?> getColumnClass(int column) {
			// The column class is taken from row 0, so it changes with the data. With no rows it
			// falls back to Object, and JTable then picks renderers from the first row's value
			// type.
			Object o = getValueAt(0, column);
			if (o != null)
				return o.getClass(); 
			else
				return super.getColumnClass(column);
		}

		/**
		 * Cells aren't editable
		 */
		public boolean isCellEditable(int r, int c) {
			return false;
		}

		/**
		 * Update data
		 */
		public void update() {
			fireTableDataChanged();
		}

	}// end TableModel

	/**
	 * TabAction for delivery list
	 * 
	 *  
	 *
	 */
	private class TabAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		/**
		 * Tab pressed <br>
		 * 
		 * transfer focus to next component
		 */
		public void actionPerformed(ActionEvent ae) {
			PeOrderDeliveryListJTable.this.transferFocus();
		}
	}

	/**
	 * EnterAction for delivery list
	 * 
	 *  
	 *
	 */
	private class EnterAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		/**
		 * Enter pressed Do same as double click on a row 
		 */
		public void actionPerformed(ActionEvent ae) {

			fireListPropertyChange(PROPERTY_DELIVERY_LIST_ENTER, "", "");

		}
	}
	
	/**
	 * Table selection listener on table
	 *
	 */
	private class TableSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {

			// Only the final selection event is handled, so dragging across rows fires one
			// property change instead of one per row passed.
			if (e.getValueIsAdjusting())
				return;

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			if (lsm.isSelectionEmpty()) {

				fireListPropertyChange(PROPERTY_DELIVERY_LIST_SELECTION_EMPTY, "", "");

			} else {

				// Selection counts as "many" whenever the lowest and highest selected rows differ,
				// even when only two are selected. With MULTIPLE_INTERVAL_SELECTION, rows 2 and 5
				// alone still fire PROPERTY_DELIVERY_LIST_SELECTION_MANY.
				if (lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex()) {

					fireListPropertyChange(PROPERTY_DELIVERY_LIST_SELECTION_MANY, "", "");

				} else {

					fireListPropertyChange(PROPERTY_DELIVERY_LIST_SELECTION, "", "");

				}// end if else

			}// end if else

		}

	}

	/**
	 * delivery list table mouse handler 
	 * 
	 *
	 */
	private class TableMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent event) {

			// double click on a cell acts like enter
			if (event.getClickCount() == 2) {

				Point p = event.getPoint();
				int row = rowAtPoint(p);
				int column = columnAtPoint(p);

				// A double-click outside any cell, such as the empty area below the last row, is
				// ignored.
				if (row == -1 || column == -1)
					return;

				fireListPropertyChange(PROPERTY_DELIVERY_LIST_ENTER, "", "");
			}

		}
	}
	
	/**
	 * Fire list property change
	 */
	void fireListPropertyChange(String property, String oldValue, String newValue) {
		dispatchListPropertyChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
	}

	/** Add property change listener */
	public void addListPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	/** Remove property change listener */
	public void removeListPropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/** Dispatch property change */
	private void dispatchListPropertyChanged(PropertyChangeEvent evt) {

		// Listeners are copied before dispatch so a listener that adds or removes listeners during
		// propertyChange does not break the iteration.
		List<PropertyChangeListener> old = new LinkedList<PropertyChangeListener>(listeners);

		Iterator<PropertyChangeListener> iterator = old.iterator();
		while (iterator.hasNext()) {
			PropertyChangeListener listener = iterator.next();
			listener.propertyChange(evt);
		}// end while

	}

}
