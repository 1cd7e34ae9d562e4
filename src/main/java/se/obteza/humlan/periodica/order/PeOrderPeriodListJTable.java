/*
 * Shows periods from an ordered table of PePeriodCon rows in a single-selection, read-only Swing
 * table and reports user actions as PropertyChangeEvents. The PeriodTableModel inner class
 * supplies the cells: getColumnCount reports five visible columns, but getValueAt also answers
 * indices 5 to 7. The data is installed with setValues and the headers with initTexts. Selection
 * changes, the Enter key and a double-click on a cell go through fireListPropertyChange to a
 * private listener list. That list is separate from the component's own property-change support
 * and is filled only through addListPropertyChangeListener.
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class PeOrderPeriodListJTable extends JTable {

	private static final long		serialVersionUID			= 1L;

	/**
	 * Only the Enter, selection and double-click events are sent to this list, never ordinary bean
	 * property changes.
	 */
	private List<PropertyChangeListener> listeners				= new LinkedList<PropertyChangeListener>();

	static final String				PROPERTY_PERIOD_LIST_ENTER	= "PROPERTY_PERIOD_LIST_ENTER";
	static final String				PROPERTY_PERIOD_LIST_SELECTION_EMPTY		= "PROPERTY_PERIOD_LIST_SELECTION_EMPTY";
	static final String				PROPERTY_PERIOD_LIST_SELECTION		= "PROPERTY_PERIOD_LIST_SELECTION";

	/**
	 * Indices 0 to 4 are displayed; 5 (invoice id), 6 (period id) and 7 (the whole PePeriodCon)
	 * can only be read through the model's getValueAt.
	 */
	public static final int			COL_PERIOD_YEAR	= 0;
	public static final int			COL_PERIOD_PRICE	= 1;
	public static final int			COL_PERIOD_CURR	= 2;
	public static final int			COL_PERIOD_CAT_ID	= 3;
	public static final int			COL_PERIOD_BOOKKEEPING	= 4;
	public static final int			COL_PERIOD_INVOICE_ID	= 5;
	public static final int			COL_PERIOD_ID	= 6;
	public static final int			COL_PERIOD	= 7;

    
	PeOrderPeriodListJTable() {
		super();

		setModel( new PeriodTableModel() );
		DefaultTableCellRenderer renderer = new BookitCurrencyTableCellRenderer();

		TableColumnModel tColumnModel = getColumnModel();
		// Column 1 holds the price, which the model returns as a formatted currency value.
		TableColumn column = tColumnModel.getColumn( 1 );
		column.setCellRenderer( renderer );

		// Column creation is turned off after the model has built the columns, so
		// fireTableStructureChanged in setHeaders keeps the existing columns and the currency
		// renderer on column 1; that is why initTexts also writes the header values onto the
		// column model itself.
		setAutoCreateColumnsFromModel( false );
		getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		setColumnSelectionAllowed( false );
		getTableHeader().setReorderingAllowed( false );

		// Add listener
		getSelectionModel().addListSelectionListener( new TableSelectionListener() );
		addMouseListener( new TableMouseListener() );

		initInputMap();
	} // end constructor

	/**
	 * Set input map
	 */
	private void initInputMap() {
		// Tab moves focus out of the table instead of to the next cell, and Enter is turned into a
		// PROPERTY_PERIOD_LIST_ENTER event.
		final int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		getInputMap( condition ).put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0, false ), "Tab - action" );
		getInputMap( condition ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false ), "Enter - action" );

		getActionMap().put( "Tab - action", new TabAction() );
		getActionMap().put( "Enter - action", new EnterAction() );
	}

	/**
	 * Init texts
	 * @param map
	 */
	void initTexts( Map<String,String> map ) {

		// One header per visible column; index 4, the invoice check box column, gets an empty
		// header, and a key missing from the map leaves a null header.
		String[] hitTmpStr = new String[5];

		hitTmpStr[0] = map.get( "head_econ_year" );
		hitTmpStr[1] = map.get( "head_econ_price" );
		hitTmpStr[2] = map.get( "head_econ_curr" );
		hitTmpStr[3] = map.get( "head_catalogue_id" );
		hitTmpStr[4] = "";

		( (PeriodTableModel) getModel() ).setHeaders( hitTmpStr );

		TableColumnModel tColumnModel = getColumnModel();
		for (int i = 0; i < hitTmpStr.length; i++) {
			tColumnModel.getColumn( i ).setHeaderValue( hitTmpStr[i] );
		}

	}

	/**
	 * Removes the row at specified index from the JTable and the search object
	 * @param row
	 */
	void removeRowAt( int row ) {
		( (PeriodTableModel) getModel() ).remove( row );

	}

	class PeriodTableModel extends AbstractTableModel {

		private static final long					serialVersionUID	= 1L;

		/**
		 * Null until setValues is called; while it is null the table reports zero rows and every
		 * cell is null.
		 */
		private OrderedTable<Integer,PePeriodCon>	periodListOrdTab	= null;

		private Object						   head[]				= { " ", " ", " ", " ", " " };

		@Override
        public int getRowCount() {
			if (periodListOrdTab == null) {

				return 0;
			}
			return periodListOrdTab.size();
		}

		/**
		 * @param headers
		 *            The head to set.
		 */
		public void setHeaders( Object[] headers ) {
			head = headers;
			fireTableStructureChanged();
		}

		/**
		 * @param periodListOrdTab
		 */
		public void setValues( OrderedTable<Integer,PePeriodCon> periodListOrdTab ) {
			this.periodListOrdTab = periodListOrdTab;

			if (periodListOrdTab == null) {
				// With a null list, removeAll runs on the table, and update then redraws it with
				// zero rows.
				PeOrderPeriodListJTable.this.removeAll();
			}
			update();
		}

		/**
		 * @return
		 */
		@Override
        public int getColumnCount() {
			// Alter if column has been added, removed or altered
			return 5;
		}

		/**
		 * Removes the period from the JTable
		 * @param row -
		 *            the row to be removed
		 */
		public void remove( int row ) {
			// Needs values set and a valid row; the row is removed from the ordered table first,
			// then the view is told to drop it.
			periodListOrdTab.removeAt( row );
			fireTableRowsDeleted( row, row );
		}

		/**
		 * Get values in table
		 * @param row
		 * @param col
		 * @return
		 */
		@Override
		public Object getValueAt( int row, int col ) {

			// Out-of-range requests return null; for example, with 3 periods, row 3 fails the
			// check because 3 > 3 - 1.
			if (periodListOrdTab == null || row > periodListOrdTab.size() - 1 || col > 7) {

				return null;
			}

			PePeriodCon periodCon = periodListOrdTab.getAt( row );

			if (col == 0) {

				return periodCon.yearInt;

			} else if (col == 1) {

				return Validate.formatCurrencyJTable( periodCon.priceDbl );

			} else if (col == 2) {

				return periodCon.geCurrencyStr;

			} else if (col == 3) {

				return periodCon.catalogIdInt;

			} else if (col == 5) {

				return periodCon.invoiceIdInt;

			} else if (col == 4) {

				// The bookkeeping flag is derived from the invoice id: true only when an invoice
				// id exists.
				if (periodCon.invoiceIdInt != null)
                	return new Boolean( true );
				return new Boolean( false );

			} else if (col == 6) {

				return periodCon.idInt;

			} else if (col == 7) {

				// Returns the row's PePeriodCon itself, the same column setValueAt accepts.
				return periodCon;
			}

			return null;
		}

		/**
		 * Get specified column name
		 * @param i
		 * @return
		 */
		@Override
        public String getColumnName( int i ) {
			return (String) head[i];
		}

		/**
		 * Replaces the period object in the given row
		 */
		@Override
        public void setValueAt( Object value, int row, int col ) {
			// Only a PePeriodCon written to column 7 has any effect; it replaces the entry at that
			// row, keyed by its own idInt, and values for other columns are ignored.
			if (col == 7 && value instanceof PePeriodCon) {
				PePeriodCon pePeriodCon = (PePeriodCon) value;
				periodListOrdTab.setAt( pePeriodCon.idInt, pePeriodCon, row );
				fireTableRowsUpdated( row, row );
			}

		}

		/**
		 * Gets the columns class
		 * @param c
		 * @return
		 */
		@Override
        public Class<?> getColumnClass( int c ) {
			// The class is taken from the first row, so column 4 reports Boolean and JTable draws
			// a check box; an empty table falls back to the superclass answer.
			Object o = getValueAt( 0, c );
			if (o != null)
				return o.getClass();
			return ( super.getColumnClass( c ) );
		}

		/**
		 * Ingen cell är editerbar
		 * @param row
		 * @param col
		 * @return
		 */
		@Override
        public boolean isCellEditable( int row, int col ) {
			return false;

		}

		/**
		 * Uppdaterar JTable
		 */
		public void update() {
			fireTableDataChanged();
		}
	}

	/**
	 * Description: Handle tab key
	 */
	private class TabAction extends AbstractAction {

		private static final long	serialVersionUID	= 1L;

		/**
		 * @param ae
		 */
		@Override
        public void actionPerformed( ActionEvent ae ) {
			// Moves focus to the next component in the focus cycle.
			transferFocus();

		} // end actionPerformed
	}

	/**
	 * Description: Handle enter key, notifies listeners
	 */
	private class EnterAction extends AbstractAction {

		private static final long	serialVersionUID	= 1L;

		/**
		 * @param ae
		 */
		@Override
        public void actionPerformed( ActionEvent ae ) {
			// Dispatch is hand-rolled, so this event reaches listeners even though its old and new
			// values are both empty strings.
			fireListPropertyChange( PROPERTY_PERIOD_LIST_ENTER, "", "" );

		} // end actionPerformed
	}

	// ******************************************************************************
	// Listeners
	// ******************************************************************************

	private class TableSelectionListener implements ListSelectionListener {

		@Override
        public void valueChanged( ListSelectionEvent e ) {
			// Skips intermediate events while a selection is still changing, so listeners get one
			// event per completed change.
			if (e.getValueIsAdjusting())
				return;

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			// Listeners only learn whether a row is selected; they must read the selected row
			// themselves.
			if (lsm.isSelectionEmpty()) {
				fireListPropertyChange( PROPERTY_PERIOD_LIST_SELECTION_EMPTY, "",
						"" );
			} else {
				fireListPropertyChange( PROPERTY_PERIOD_LIST_SELECTION, "", "" );
			}
		}

	}

	/**
	 * Listens to user mouseclicks
	 */
	private class TableMouseListener extends MouseAdapter {

		@Override
        public void mouseClicked( MouseEvent event ) {
			// A double-click on a cell acts like Enter; a click outside any row or column gives -1
			// and is ignored.
			if (event.getClickCount() == 2) {
				Point origin = event.getPoint();
				int row = rowAtPoint( origin );
				int column = columnAtPoint( origin );
				if (row == -1 || column == -1)
					return;

                fireListPropertyChange( PROPERTY_PERIOD_LIST_ENTER, "", "" );
			}
		}
	}

	// Property change listeners

	/**
	 * Fires a PropertyChangeEvent to the registered listeners
	 */
    void fireListPropertyChange( String property, String oldValue,
            String newValue ) {

        dispatchListPropertyChanged( new PropertyChangeEvent( this, property,
                oldValue, newValue ) );
    }

	/**
	 * Registers listener object for PropertyChangeEvents
	 */
	public void addListPropertyChangeListener( PropertyChangeListener listener ) {
		listeners.add( listener );
	}

	/**
	 * Tar bort listener object för PropertyChangeEvents
	 */
	public void removeListPropertyChangeListener( PropertyChangeListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * Dispatches PropertyChangeEvents to listener objects
	 * @param event
	 */
	private void dispatchListPropertyChanged( PropertyChangeEvent event ) {
		// Walks a copy of the list, so a listener can add or remove listeners during dispatch
		// without breaking the iteration.
		Iterator<PropertyChangeListener> iterator = new LinkedList<PropertyChangeListener>( listeners ).iterator();
		PropertyChangeListener listener;
		
		while (iterator.hasNext()) {
			listener = iterator.next();

			listener.propertyChange( event );
		}
	}

}
