/*
 * Shows arrival records in a read-only Swing table with single-row selection, one row per PeArrCon
 * from an OrderedTable that is handed to the inner model's setValues. initTexts supplies the five
 * column headers and the status words that the status column displays. User actions become
 * property change events: a selection change fires SELECTION or SELECTION_EMPTY, and Enter or a
 * double-click on a cell fires ENTER. These events reach only listeners added with
 * addListPropertyChangeListener, and Tab moves focus out of the table.
 */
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
import javax.swing.table.TableColumn;

import se.obteza.humlan.database.pe.PeArrCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderArrivalListJTable extends JTable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from JComponent's own property change support, so only listeners registered
	 * through addListPropertyChangeListener receive the list events.
	 */
	private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

	// ENTER is fired on the Enter key and on a double-click.
	static final String PROPERTY_ARRIVAL_LIST_ENTER = "PROPERTY_ARRIVAL_LIST_ENTER"; 

	// Fired when the selection becomes empty or non-empty.
	static final String PROPERTY_ARRIVAL_LIST_SELECTION_EMPTY = "PROPERTY_ARRIVAL_LIST_SELECTION_EMPTY";
	static final String PROPERTY_ARRIVAL_LIST_SELECTION = "PROPERTY_ARRIVAL_LIST_SELECTION";

	/**
	 * Model column indexes, where getColumnCount shows only 0 to 4; COL_ARR_ID and COL_ARR are
	 * reached only through getValueAt, giving the release id and the whole PeArrCon.
	 */
	static final int COL_ARR_NAME = 0;
	static final int COL_ARR_RELEASE = 1;
	static final int COL_ARR_DATE = 2;
	static final int COL_ARR_STATUS = 3;
	static final int COL_ARR_REMINDER = 4;
	static final int COL_ARR_ID = 5;
	static final int COL_ARR = 6;

	/**
	 * Filled by initTexts; until then the status column shows null for statuses 0 to 3.
	 */
	private String subscriptionTableArrivalValueDeviation;
	private String subscriptionTableArrivalValueRegistred;
	private String subscriptionTableArrivalValueLocated;
	private String subscriptionTableArrivalValueSortOut;

	PeOrderArrivalListJTable()  {
		setModel(new TableModel());
		// With single selection, the selection events always concern at most one row.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false); 
		getSelectionModel().addListSelectionListener(new TableSelectionListener());
		addMouseListener(new TableMouseListener());
		initInputMap();
	}

	// Tab transfers focus out of the table; Enter fires the enter event.
	private void initInputMap() {
		int condition =
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

		// Binding Tab here replaces JTable's default move to the next cell, so Tab leaves the
		// table.
		getInputMap(condition).put(KeyStroke.getKeyStroke(
				KeyEvent.VK_TAB, 0, false), 
		"Tab - action");
		getInputMap(condition).put(KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0, false), 
		"Enter - action");
		getActionMap().put("Tab - action", new TabAction());
		getActionMap().put("Enter - action", new EnterAction());
	}

	/**
	 * Header order must match COL_ARR_NAME through COL_ARR_REMINDER; a missing key gives a null
	 * header or status word.
	 */
	void initTexts(Map<String, String> textMap) {
		String notation = textMap.get("head_notation");
		String arrRelease = textMap.get("head_arr_rel");
		String arrDay = textMap.get("head_arr_day");
		String arrivalStatus = textMap.get("head_arrival_status");
		String reminder = textMap.get("head_reminder");
		((TableModel)getModel()).setHeaders(new Object[]{notation, arrRelease,
				arrDay, arrivalStatus, reminder});
		subscriptionTableArrivalValueDeviation = textMap.get("head_registered_value_dev");
		subscriptionTableArrivalValueRegistred = textMap.get("head_registered_value_reg");
		subscriptionTableArrivalValueLocated = textMap.get("head_registered_value_loc");
		subscriptionTableArrivalValueSortOut = textMap.get("head_registered_value_sort_out");
	}

	// Maintenance
	void removeRowAt(int rowIdx) {
		((TableModel)getModel()).remove(rowIdx);
	}

	class TableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Null means no data, so the model reports zero rows and null cells.
		 */
		private OrderedTable<Integer, PeArrCon> arrivalListOrdTab = null;
		/**
		 * Blank placeholders until setHeaders, whose structure change makes the JTable rebuild its
		 * columns.
		 */
		private Object[] head = new Object[]{" "," ", " ", " ", " ", };

		@Override
		public int getRowCount() {
			if (arrivalListOrdTab == null)
				return 0;
			else
				return arrivalListOrdTab.size();
		}

		public void setHeaders(Object[] head)  {
			this.head = head;
			fireTableStructureChanged();
		}

		/**
		 * Sets preferred widths for the five visible columns: name 70, both dates 105, status and
		 * reminder 40.
		 */
		private void initColumnSizes() {
			TableColumn column = null;
			int size = 40;
			//	Init column sizes.
			for (int i = 0; i < 5; i++) {
				column = getColumnModel().getColumn(i);
				if (i == COL_ARR_NAME) 
					size = 70;
				else if (i == COL_ARR_RELEASE)
					size = 105;
				else if (i == COL_ARR_DATE)
					size = 105;
				else if (i == COL_ARR_STATUS)
					size = 40;
				else if (i == COL_ARR_REMINDER)
					size = 40;
				column.setPreferredWidth(size);
			}
		}

		public void setValues(OrderedTable<Integer, PeArrCon> arrivalListOrdTab) {
			this.arrivalListOrdTab = arrivalListOrdTab;
			if (   arrivalListOrdTab == null) 
				removeAll();
			update();
			// Runs after update so the widths apply to the current columns; a later setHeaders
			// rebuilds the columns at default widths until setValues runs again.
			initColumnSizes();
		}

		public int getColumnCount() {
			return 5;
		}

		/**
		 * Removes from the backing table first, then reports that single index as deleted so the
		 * view shifts later rows up; needs a non-null table.
		 */
		public void remove(int rowIdx) {
			arrivalListOrdTab.removeAt(rowIdx);
			fireTableRowsDeleted(rowIdx, rowIdx);
		}

		@Override
		public Object getValueAt(int row, int col) {
			PeArrCon peArrCon;			
			if ((arrivalListOrdTab == null)) {
				return null;
			} else {
				// A row past the end or a column above COL_ARR gives null instead of reaching
				// getAt.
				if (row <= arrivalListOrdTab.size()-1 && col <= COL_ARR)  {
					peArrCon = arrivalListOrdTab.getAt(row);
					if (col == COL_ARR_NAME)  {
						return peArrCon.releaseNameStr;
					}
					else if (col == COL_ARR_RELEASE)  {
						return Validate.formatDate(peArrCon.releaseDate);
					}
					else if (col == COL_ARR_DATE)  {
						return Validate.formatDate(peArrCon.actArrDate);
					}
					else if (col == COL_ARR_STATUS)  {
						// Status 0 counts as registered only when an actual arrival date exists;
						// for example, status 0 with a null date, or status 4, shows an empty
						// string.
						if (peArrCon.arrivalStatus == 0 && peArrCon.actArrDate != null)
							return subscriptionTableArrivalValueRegistred;
						else if (peArrCon.arrivalStatus == 1)
								return subscriptionTableArrivalValueLocated;
						else if (peArrCon.arrivalStatus == 2)
							return subscriptionTableArrivalValueDeviation;
						else if (peArrCon.arrivalStatus == 3)
							return subscriptionTableArrivalValueSortOut;
						else
							return "";
					}
					else if (col == COL_ARR_REMINDER)  {
						// A boxed Boolean makes getColumnClass report Boolean, so the JTable draws
						// this column as a checkbox.
						return new Boolean(peArrCon.reminderbool);
					}
					else if (col == COL_ARR_ID)  {
						return peArrCon.releaseIdInt;
					}
					else if (col == COL_ARR)  {
						return peArrCon;
					}
					else {
						return null;
					}
				}
				else {
					return null;
				}
			}
		}

		public String getColumnName(int col) {
			return (String)head[col];
		}

		/**
		 * Edits are ignored; isCellEditable already refuses them.
		 */
		public void setValueAt(Object value, int row, int col) {
			return;
		}

		public Class<?> getColumnClass(int col) {
			// The class comes from row 0; with no rows getValueAt returns null, so it falls back
			// to the default class.
			Object value = getValueAt(0, col);
			return value != null ? value.getClass() : super.getColumnClass(col);
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void update() {
			fireTableDataChanged();
		}
	}
	
//SECTION Action classes
	private class TabAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public TabAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			transferFocus();
		}
	}
	
	private class EnterAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public EnterAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			// Enter key pressed in the table.
			fireListPropertyChange(PROPERTY_ARRIVAL_LIST_ENTER, "", "");
		}
	}
	
	private class TableSelectionListener implements ListSelectionListener  {
		
		/**
		 * Acts only on the final event of a selection change, so one click fires one event.
		 */
		public void valueChanged(ListSelectionEvent e) {
	        //Ignore extra messages.
	        if (e.getValueIsAdjusting()) return;
	        
	        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	        if (lsm.isSelectionEmpty()) {
				fireListPropertyChange(PROPERTY_ARRIVAL_LIST_SELECTION_EMPTY, "", "");
	        } else {
	            fireListPropertyChange(PROPERTY_ARRIVAL_LIST_SELECTION, "", "");
	        }	        
		}
	}
	
	private class TableMouseListener extends MouseAdapter  {
		
		public void mouseClicked(MouseEvent event) {
			// Single clicks do nothing; selection changes are reported through the selection
			// listener.
			if (event.getClickCount() == 2) {
				// Do double-click action
				Point p = event.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				// Must be a click in an actual cell, otherwise exit early
				if (row == -1 || col == -1)  {
					return;
				}
				fireListPropertyChange(PROPERTY_ARRIVAL_LIST_ENTER, "", "");
			} else {
				return;
			}
		}
	}

	/**
	 * Notifies the registered list property listeners.
	 */
	void fireListPropertyChange(String prop, String oldVal, String newVal) {
		// The old and new values are always empty strings and listeners are called directly, so
		// each event is delivered and only the property name carries meaning.
		this.dispatchListPropertyChanged(new PropertyChangeEvent(this, prop, oldVal, newVal));
	}

	public void addListPropertyChangeListener(PropertyChangeListener p) {
		listeners.add(p);
	}

	public void removeListPropertyChangeListener(PropertyChangeListener p) {
		listeners.remove(p);
	}

	private void dispatchListPropertyChanged(PropertyChangeEvent evt) {
		// Iterates over a copy so a listener can add or remove listeners during dispatch without
		// breaking the loop.
		List<PropertyChangeListener> tmpListeners = new LinkedList<PropertyChangeListener>(listeners);
		PropertyChangeListener l;
		for (Iterator<PropertyChangeListener> it = tmpListeners.iterator(); it.hasNext();) {
			l = it.next();
			l.propertyChange(evt);
		}
	}

}
