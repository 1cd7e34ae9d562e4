/*
 * Shows a list of subscription storage records in a read-only, single-selection Swing table and
 * reports user actions to registered listeners as property change events. The inner model reads
 * six visible columns from each record and returns the record itself and its id under two extra
 * column indexes beyond the visible count. Selection changes, Enter and double clicks become named
 * events that fireListPropertyChange hands to every listener added with
 * addListPropertyChangeListener. Callers load rows through the model's setValues and set header
 * captions through initTexts.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import se.obteza.humlan.database.pe.order.SubscriptionStorageInfo;
import se.obteza.humlan.services.Validate;

/**
 * Description: This class holds storage information shown in a table.
 */
public class PeOrderStorageInfoListJTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Listeners for this table's own named events, kept apart from the component's standard
	 * property change support.
	 */
	private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();
	
	final static String PROPERTY_STORAGE_INFO_LIST_ENTER = "PROPERTY_STORAGE_INFO_LIST_ENTER";
	
	final static String PROPERTY_STORAGE_INFO_LIST_SELECTION_EMPTY = "PROPERTY_STORAGE_INFO_LIST_SELECTION_EMPTY";

	final static String PROPERTY_STORAGE_INFO_LIST_SELECTION = "PROPERTY_STORAGE_INFO_LIST_SELECTION";

	final static int COL_STORAGE_INFO_FIELD_1 = 0;
	
	final static int COL_STORAGE_INFO_FIELD_2 = 1;
	
	final static int COL_STORAGE_INFO_FIELD_3 = 2;
	
	final static int COL_STORAGE_INFO_FIELD_4 = 3;
	
	final static int COL_STORAGE_INFO_FIELD_5 = 4;
	
	final static int COL_STORAGE_INFO_FIELD_6 = 5;
	
	/**
	 * Index 6 and index 7 lie beyond the six columns the model reports, so they are never
	 * displayed. getModel().getValueAt(row, COL_STORAGE_INFO) returns the whole record for a row.
	 */
	final static int COL_STORAGE_INFO = 6;

	final static int COL_STORAGE_INFO_ID = 7;
	
	PeOrderStorageInfoListJTable() {
		setModel(new TableModel());
		// Single selection keeps the selected row index unambiguous for the selection events and
		// for removeRowAt.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);
		
		this.getSelectionModel().addListSelectionListener(new TableSelectionListener());
		
		this.addMouseListener(new TableMouseListener());

		initInputMap();
	}

	private void initInputMap() {
		int condition = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		// These bindings replace JTable's own Tab and Enter handling in this map, which would
		// otherwise move the cell focus between cells and rows.
		getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "Tab - action");
		getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "Enter - action");
		getActionMap().put("Tab - action", new TabAction());
		getActionMap().put("Enter - action", new EnterAction());
	}

	/**
	 * @param xl The strings translated.
	 */
	void initTexts(Map<String, String> xl) {
		// Header captions follow the order of the COL_STORAGE_INFO_FIELD_1 to _6 constants. A
		// missing key gives a null caption.
		final String[] head = { 
				xl.get("head_storage_info_field_1"),
				xl.get("head_storage_info_field_2"),
				xl.get("head_storage_info_field_3"),
				xl.get("head_storage_info_field_4"),
				xl.get("head_storage_info_field_5"),
				xl.get("head_storage_info_field_6")
		};
		((TableModel) getModel()).setHeaders(head);
	}

	/**
	 * Removes a row from the table.
	 * 
	 * @param row The index of the row.
	 */
	void removeRowAt(int row) {

		// Remove the row
		((TableModel) getModel()).remove(row);

	}

	class TableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private List<SubscriptionStorageInfo> storageInfoList = null;

		/**
		 * Starts with six blank captions because getColumnName indexes this array for columns 0 to
		 * 5 before initTexts runs.
		 */
		private Object[] head = { " ", " ", " ", " ", " ", " "};

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			if (storageInfoList == null)
				return 0;
			else
				return storageInfoList.size();
		}

		public void setHeaders(Object[] head) {
			this.head = head;
			// A structure change makes JTable rebuild its columns, which is what shows the new
			// captions.
			this.fireTableStructureChanged();
		}

		public void setValues(List<SubscriptionStorageInfo> storageInfoList) {
			this.storageInfoList = storageInfoList;
			if (storageInfoList == null) {
				removeAll();
			}
			// Fires a data change whether the list is new or null, so the view always repaints
			// with the current row count.
			update();
		}

		/**
		 * Returns a number of columns.
		 * 
		 * @return A number of columns in the model.
		 */
		public int getColumnCount() {
			return 6;
		}

		public void remove(int row) {
			((ArrayList<SubscriptionStorageInfo>) storageInfoList).remove(row);
			fireTableRowsDeleted(row, row);
		}

		/**
		 * Returns the value for the cell at row and col.
		 * 
		 * @param row The table row number.
		 * @param col The table column number.
		 * @return An object containing table data.
		 */
		public Object getValueAt(int row, int col) {

			// A row past the end yields null. For example, with 3 records, row 3 fails 3 <= 2.
			if ((storageInfoList != null) && (row <= (storageInfoList.size() - 1)) && (col <= 7)) {
				SubscriptionStorageInfo storageInfo = storageInfoList.get(row);
				if (col == COL_STORAGE_INFO_FIELD_1) {
					return storageInfo.getStorageInfoField1();
				} else if (col == COL_STORAGE_INFO_FIELD_2) {
					return storageInfo.getStorageInfoField2();
				} else if (col == COL_STORAGE_INFO_FIELD_3) {
					return storageInfo.getStorageInfoField3();
				} else if (col == COL_STORAGE_INFO_FIELD_4) {
					// Field 4 is the only value formatted before display.
					return Validate.formatDate(storageInfo.getStorageInfoField4());
				} else if (col == COL_STORAGE_INFO_FIELD_5) {
					return storageInfo.getStorageInfoField5();
				} else if (col == COL_STORAGE_INFO_FIELD_6) {
					return storageInfo.getStorageInfoField6();
				} else if (col == COL_STORAGE_INFO_ID) {
					return storageInfo.getSubscriptionStorageInfoId();
				} else if (col == COL_STORAGE_INFO) {
					return storageInfo;
				} else {
					return null;
				}
			} else
				return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			return (String) head[column];
		}

		public void setValueAt(Object value, int row, int col) {
			// Only column 6 with a record value replaces a row. Any other column or value type is
			// ignored. The table is not editable, so only code calls this.
			if (col == COL_STORAGE_INFO) {
				if (value instanceof SubscriptionStorageInfo) {					
					storageInfoList.set(row, (SubscriptionStorageInfo) value);
					fireTableRowsUpdated(row, row);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class<?> getColumnClass(int column) {

			// The class comes from the first row, so an empty or null list falls back to the
			// superclass default of Object.
			Object o = getValueAt(0, column);
			if (o != null)
				return o.getClass();
			else
				return super.getColumnClass(column);
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void update() {
			fireTableDataChanged();
		}
	}

	private class TabAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {
			// Moves keyboard focus to the next component instead of the next cell.
			transferFocus();
		}

	}

	private class EnterAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {
			// Enter and a double click both send the same event, so listeners handle them as one
			// action.
			fireListPropertyChange(PROPERTY_STORAGE_INFO_LIST_ENTER, "", "");
		}
	}

	private class TableSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Skips events sent while the selection is still changing, so each settled change
			// produces one event.
			if (e.getValueIsAdjusting())
				return;

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// Old and new values are both empty strings. The event goes straight to the
				// listeners without going through PropertyChangeSupport, so it is not dropped as a
				// change with equal values.
				fireListPropertyChange(PROPERTY_STORAGE_INFO_LIST_SELECTION_EMPTY, "", "");
			} else {
				fireListPropertyChange(PROPERTY_STORAGE_INFO_LIST_SELECTION, "", "");
			}
		}
	}

	private class TableMouseListener extends MouseAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2) {
				Point point = me.getPoint();
				int row = rowAtPoint(point);
				int col = columnAtPoint(point);
				// rowAtPoint and columnAtPoint return -1 outside the cells, so a double click on
				// empty space below the rows sends nothing.
				if (row == -1 || col == -1)
					return;
				fireListPropertyChange(PROPERTY_STORAGE_INFO_LIST_ENTER, "", "");
			}
		}
	}

	/**
	 * Fires an property change event.
	 * 
	 * @param propName The name of the property.
	 * @param oldValue The old value.
	 * @param newValue The new value.
	 */
	void fireListPropertyChange(String propName, String oldValue, String newValue) {

		PropertyChangeEvent pce = new PropertyChangeEvent(this, propName, oldValue, newValue);
		dispatchListPropertyChanged(pce);
	}

	public void addListPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListPropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	private void dispatchListPropertyChanged(PropertyChangeEvent pce) {
		// Works through a copy of the listener list, so a listener can add or remove listeners
		// during dispatch without a ConcurrentModificationException.
		Iterator<PropertyChangeListener> it = new LinkedList<PropertyChangeListener>(listeners).iterator();
		while (it.hasNext()) {
			PropertyChangeListener pcl = it.next();
			pcl.propertyChange(pce);
		}
	}
}
