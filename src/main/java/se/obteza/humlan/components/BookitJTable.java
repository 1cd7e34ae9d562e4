/*
 * Wraps a JTable around a BookitJTableModel and adds single-row selection, keyboard and mouse
 * actions reported as named property changes, a right-click popup menu, and per-user column
 * hiding, widths and ordering that are stored through SyUserHideColumn. The constructor sets table
 * properties, sizes boolean and icon columns, selects the first row and, unless told not to,
 * attaches the shared listener instances. Those listeners turn Enter, F9, F12, double clicks,
 * selection changes and model changes into property-change events. initHideColumn fills
 * origColumnSizes, which showHideColumnDlg, doMovedColumn, reFreshShowCol, the header renderer and
 * resizeColumns read, so it must run before the first three. Scrolling after inserts and deletes
 * goes through invokeLater so that it runs after the view has caught up with the model.
 */
package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.sy.SyUserHideColumn;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * K is the row id type taken by addRow and updateRow, and M is the row object type. Implementing
 * AdjustmentListener lets the table sit on a scroll bar and report when it has been scrolled to
 * within two units of the bottom.
 */
public class BookitJTable<K, M> extends JTable implements
		AdjustmentListener {

	private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(BookitJTable.class);
	/**
	 * Listeners told when the scroll end is reached; addEndEventListener skips duplicates, so each
	 * listener is called once per end event.
	 */
	private List<EndEventListener> listeners = new ArrayList<EndEventListener>();
	private List<PropertyRequestedListener> propertyListeners = new ArrayList<PropertyRequestedListener>();
	
	/**
	 * Null until initHideColumn or setOrigColumnSizes runs, and while it is null every column
	 * counts as shown and the header popup does not open. Entry i describes model column i:
	 * original min, max and preferred widths, display name, identifier, visibility, display slot
	 * and stored row id.
	 */
	private List<OrigColumnSizeCon> origColumnSizes = null;

	/**
	 * These names are fired with firePropertyChange. Old and new values of null still produce an
	 * event, because PropertyChangeSupport only suppresses equal values that are non-null.
	 */
	public static final String PROPERTY_ENTER_ACTION = "BOOKITJTABLE_ENTER_ACTION";
	public static final String PROPERTY_DUOBLE_CLICK_ACTION = "PROPERTY_DUOBLE_CLICK_ACTION";
	public static final String PROPERTY_TABLE_DATA_MODIFIED = "BOOKITJTABLE_TABLE_DATA_MODIFIED";
	public static final String PROPERTY_TABLE_SELECTION_CHANGED = "BOOKITJTABLE_TABLE_SELECTION_CHANGED";
	public static final String PROPERTY_TABLE_F9_KEY_PRESSED = "PROPERTY_TABLE_F9_KEY_PRESSED";

	/**
	 * One instance of each listener, so initListeners and setModel add the same object, and
	 * subclasses can swap one by overriding its getDefault method.
	 */
	private final GeneralMouseListener generalMouseListener = new GeneralMouseListener();
	private final GeneralTableModelListener generalTableModelListener = new GeneralTableModelListener();
	private final GeneralKeyListener generalKeyListener = new GeneralKeyListener();
	private final GeneralListSelectionListener generalListSelectionListener = new GeneralListSelectionListener();
	private final GeneralFocusListener generalFocusListener = new GeneralFocusListener();
	
    /**
     * One handler serves all three popup items and tells them apart by the event source.
     */
    private final SymAction symAction = new SymAction();
	
    /**
     * Shared by the header and the body. The copy item is added in setProperties, the show/hide
     * item by initHideColumn when editable, and the details item by initShowProperties.
     */
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem copyMenuItem = new JMenuItem();
    private JMenuItem showHideMenuItem = new JMenuItem();
    private JMenuItem showPropertiesMenuItem = new JMenuItem();

    /**
     * View column index from the last non-right click on the header. keyTyped searches this
     * column, and every model change except a header-row event resets it to null.
     */
    public Integer lastSelectedColumnHeaderIndex = null;

	/**
	 * Also decides whether setModel attaches the model listener to a newly set model.
	 */
	private final boolean useDefaultListeners;
	/**
	 * When true, Enter is consumed in keyPressed, which keeps the table's own Enter key binding
	 * from also running.
	 */
	private boolean enterAsDuobleClick = true;
    /**
     * Allocated by the first reset in showHideColumnDlg and reused by later calls.
     */
    private int[] deleteArr = null;
    /**
     * Together with tableNamne and the current user id, these names make up the key under which
     * the column settings are stored; initHideColumn sets them.
     */
    private String parentClassNameStr; 
    private String parentPackageNameStr; 
    private BookitJFrame hideParent;
    private String tableNamne;
    private SyUserHideColumn syUserHideColumn;

    public BookitJTable(BookitJTableModel<K, M> model) {
		// Attaches the default listeners.
		this(model, true);
	}

	/**
	 * The steps run in this order so that row height, sorter and popup exist before sizing. Row 0
	 * is selected before initListeners, so no selection-changed property fires during
	 * construction.
	 */
	public BookitJTable(BookitJTableModel<K, M> model,
			boolean useDefaultListeners) {
		super(model);
		this.useDefaultListeners = useDefaultListeners;

		setProperties();
		resizeColumns();

		if (model.getRowCount() > 0) {
			getSelectionModel().setSelectionInterval(0, 0);
		}
		if (useDefaultListeners) {
			initListeners();
		}
	}

	protected void setProperties() {
		// Because of the auto-created sorter, view rows can differ from model rows, which is why
		// row indexes go through convertRowIndexToModel or convertRowIndexToView before reaching
		// the model.
		setAutoCreateRowSorter(true);
		setColumnSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);	
		getTableHeader().setFocusable(false);
		setFillsViewportHeight(true);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setGridColor(Color.LIGHT_GRAY);
		// For example, font size 14 gives an offset of 5 and a row height of 19.
		setRowHeight(GlobalParams.fontSize+getRowHeightOffset(GlobalParams.fontSize));

        copyMenuItem.setText(BookitJFrame.getSuperString("menuitem_copy"));
        popupMenu.add(copyMenuItem);
        copyMenuItem.addActionListener(symAction);
	}

	protected void initListeners() {
		// The same key listener instance also handles key events on the header.
		addKeyListener(getDefaultKeyListener());
		getTableHeader().addKeyListener(getDefaultKeyListener());
		getSelectionModel().addListSelectionListener(getDefaultSelectionListener());
		getModel().addTableModelListener(getDefaultTableModelListener());
		addMouseListener(getDefaultMouseListener());
		addFocusListener(getDefaultFocusListener());
	}

	public void setModel(TableModel dataModel) {
		// While super(model) runs, this subclass's fields are not yet assigned, so
		// useDefaultListeners reads false there and the constructor's model gets its listener from
		// initListeners. Comparing with the current model avoids adding the listener twice when
		// the same model is set again.
		if (this.dataModel != dataModel && useDefaultListeners) {
			dataModel.addTableModelListener(getDefaultTableModelListener());
		}

		super.setModel(dataModel);
	}

	/**
	 * Maps the hovered view cell to model row and column and asks the model for the text.
	 * rowAtPoint and columnAtPoint give -1 outside cells, which yields null.
	 */
	public String getToolTipText(MouseEvent e) {
		java.awt.Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		if ((rowIndex >= 0) && (rowIndex < dataModel.getRowCount())) {
			int colIndex = columnAtPoint(p);
			if ((colIndex >= 0) && (colIndex < dataModel.getColumnCount())) {
				return m().getTooltipText(
						convertRowIndexToModel(rowIndex),
						convertColumnIndexToModel(colIndex));
			}
			return null;
		} else
			return null;
	}

	/**
	 * A right click on the header opens the popup without the copy item; any other button records
	 * the clicked view column for type-ahead search.
	 */
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {

			private static final long serialVersionUID = 1L;

			{
				addMouseListener(new MouseAdapter(){

					public void mouseClicked(MouseEvent e) {
						Point p = e.getPoint();
						if (e.getButton() == MouseEvent.BUTTON3) {
					         showPopupMeny(e.getX(), e.getY(), false);
						} else {
							lastSelectedColumnHeaderIndex = columnModel.getColumnIndexAtX(p.x);
						}
					}
					
				});
			}
			
			// Uses the model index of the column under the mouse, so the header tooltip follows
			// the column after reordering.
			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int index = columnModel.getColumnIndexAtX(p.x);
				int realIndex = columnModel.getColumn(index).getModelIndex();
				
				return m().getHeadToolTipText(realIndex);
			}
		};
	}

	/**
	 * Converts the selected view row to a model row; returns null when nothing is selected.
	 */
	public M getSelectedObject() {
		if (getSelectionModel().isSelectionEmpty())
			return null;
		int modelRow = convertRowIndexToModel(getSelectedRow());
		return m().getAt(modelRow);
	}

	/**
	 * Returns null whenever the selection is empty, even though a row is given; otherwise the view
	 * row is converted to a model row.
	 */
	public M getAt(int row) {
		if (getSelectionModel().isSelectionEmpty())
			return null;
		int modelRow = convertRowIndexToModel(row);
		return m().getAt(modelRow);
	}

	/**
	 * Unlike getAt, this does not check the selection and converts the view row directly.
	 */
	public M getRowAt(int row) {
		int modelRow = convertRowIndexToModel(row);
		return m().getAt(modelRow);
	}

	/**
	 * Returns view indexes 0 to n-1, or an empty array when the table has no rows.
	 */
	public int[] getAllRows()
	{
		int iMax = getRowCount();
		int[] rvTmp;
		if (iMax == 0)
		{
			rvTmp = new int[0];
		}
		else
		{
			rvTmp = new int[iMax];
			for (int i = 0; i < iMax; i++)
				rvTmp[i] = i;
		}

		return rvTmp;

	}

	/**
	 * The model's insert event reaches GeneralTableModelListener, which scrolls to the new row
	 * when default listeners are on.
	 */
	public void addRow(M rowData) {
		m().addRow(rowData);
	}

	public void addRow(K dataId, M rowData) {
		m().addRow(dataId, rowData);
	}

	/**
	 * A negative index, such as getSelectedRow() with no selection, returns false without touching
	 * the model.
	 */
	public boolean deleteRow(int rowIndex) {
		if (rowIndex < 0)
			return false;
		int modelRow = convertRowIndexToModel(rowIndex);
		m().deleteRow(modelRow);
		return true;
	}

	public void updateRow(int rowIndex, M rowData) {
		// rowIndex is a view index and is converted before the model is updated.
		int modelRow = convertRowIndexToModel(rowIndex);
		m().updateRow(modelRow, rowData);
	}

	public void updateRow(K dataId, int rowIndex, M rowData) {
		int modelRow = convertRowIndexToModel(rowIndex);
		m().updateRow(dataId, modelRow, rowData);
	}

	public void clear() {
		m().clear();
	}

	/**
	 * Disabling also removes the current sorter, so view rows match model rows one to one again.
	 */
	public void toggleSorting(boolean enableSorting) {
		if (enableSorting) {
			setAutoCreateRowSorter(true);
		} else {
			setAutoCreateRowSorter(false);
			setRowSorter(null);
		}
	}

	@SuppressWarnings("unchecked")
	private BookitJTableModel<K, M> m() {
		// Casts on every call, so a model set through setModel that is not a BookitJTableModel
		// fails here with ClassCastException on first use.
		return (BookitJTableModel<K, M>) getModel();
	}

	/**
	 * Deferred so the row sorter has processed the change first. An index past the end is clamped,
	 * for example model row 10 on 8 rows becomes row 7, and it is then converted to a view index.
	 */
	protected void scrollToModelRow(final int rowIndex) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int row = rowIndex;
				if (rowIndex >= dataModel.getRowCount()) {
					row = dataModel.getRowCount() - 1;
				}
				scrollToRow(convertRowIndexToView(row));
			}
		});
	}

	/**
	 * Takes a view index, as used after deletes with the current selected row; clamps the same way
	 * without converting.
	 */
	protected void scrollToViewRow(final int rowIndex) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int row = rowIndex;
				if (rowIndex >= dataModel.getRowCount()) {
					row = dataModel.getRowCount() - 1;
				}
				scrollToRow(row);
			}
		});
	}

	/**
	 * Selects the row and scrolls its first cell, spacing included, into view.
	 */
	protected void scrollToRow(int rowIndex) {
		getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
		scrollRectToVisible(new Rectangle(getCellRect(rowIndex, 0, true)));
	}

	/**
	 * Locks boolean and icon columns to the width of the wider of header and content. Other
	 * columns are left to auto-resize, and the method returns at once when auto-resize is off, as
	 * fixColumnWidths sets it.
	 */
	protected void resizeColumns() {
		if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
			return;
		Class<?> columnClass;
		for (int i = 0; i < getColumnCount(); i++) {
			// getColNotHide takes a model index, so hidden columns keep their zero width here.
			if (!getColNotHide(convertColumnIndexToModel(i)))
				continue;
			columnClass = getColumnClass(i);
			if (Boolean.class.isAssignableFrom(columnClass)) {
				// Fix width for Checkbox columns
				TableCellRenderer headerRenderer = getTableHeader()
						.getDefaultRenderer();
				TableColumn column = getColumnModel().getColumn(i);
				Component comp = headerRenderer
						.getTableCellRendererComponent(null,
								column.getHeaderValue(), false, false, 0, 0);
				int headerWidth = comp.getPreferredSize().width;
				int cellWidth = 0;

				// A boolean column is measured with the value false at row 0, because a checkbox
				// renders at the same width for every value.
				comp = getDefaultRenderer(columnClass)
						.getTableCellRendererComponent(this, false, false,
								false, 0, i);
				cellWidth = comp.getPreferredSize().width;
				// Setting min and max to the same value locks the column width.
				column.setMinWidth(Math.max(headerWidth, cellWidth));
				column.setMaxWidth(Math.max(headerWidth, cellWidth));
			} else if (ImageIcon.class.isAssignableFrom(columnClass)) {
				// Fix width for Icon columns
				int maxColWidth;
				Component comp;

				TableCellRenderer headerRenderer = getTableHeader()
						.getDefaultRenderer();
				TableColumn column = getColumnModel().getColumn(i);
				comp = headerRenderer.getTableCellRendererComponent(null,
						column.getHeaderValue(), false, false, 0, 0);
				maxColWidth = comp.getPreferredSize().width;

				// Scans every row for the widest icon, so the cost grows with row count, and this
				// runs on each UPDATE event.
				for (int row = 0; row < getRowCount(); row++) {
					Object valueAt = getValueAt(row, i);
					if (valueAt != null) {
						comp = getDefaultRenderer(columnClass)
								.getTableCellRendererComponent(this, valueAt,
										false, false, row, i);
						maxColWidth = Math.max(maxColWidth, comp
								.getPreferredSize().width);
					}
				}
				column.setMinWidth(maxColWidth);
				column.setMaxWidth(maxColWidth);
			}
		}
	}

	/**
	 * The cases fall through, so each matched size adds one per case below it: 17 gives 7, 15 or
	 * 16 gives 6, 13 or 14 gives 5, 12 gives 4, 11 gives 3, and any other size gives 2.
	 */
	public static int getRowHeightOffset(int fontsize) {

		int offset = 2;

		switch (fontsize) {
		case  17: offset++;
		case 	15:
		case 	16: offset++;
		case  13:
		case 	14: offset++;
		case  12:  offset++;
		case	11:  offset++;
					 break;
		}

		return offset;

	}
	
	/**
	 * Fires ENTER_ACTION only when a row is selected.
	 */
	protected void handleGeneralAction() {
		if (getSelectionModel().isSelectionEmpty())
			return;
		firePropertyChange(PROPERTY_ENTER_ACTION, null, null);
	}

	/**
	 * Fires DOUBLE_CLICK_ACTION only when a row is selected.
	 */
	protected void handleDuobleClicklAction() {
		if (getSelectionModel().isSelectionEmpty())
			return;
		firePropertyChange(PROPERTY_DUOBLE_CLICK_ACTION, null, null);
	}

	/**
	 * Widths go by view column. Setting min as well as preferred width keeps columns from
	 * shrinking, and auto-resize is turned off so resizeColumns stops changing widths. A size
	 * mismatch throws.
	 */
	public void fixColumnWidths(List<Integer> columnWidths) {
		if (columnWidths.size() != getColumnCount())
			throw new IllegalArgumentException(String.format("Invalid number of column widths to set:%d; column count:%d", columnWidths.size(), getColumnCount()));

		int i = 0;
		for (Integer colSize : columnWidths) {
			getColumnModel().getColumn(i).setMinWidth(colSize);
			getColumnModel().getColumn(i++).setPreferredWidth(colSize);
		}
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
	}

	/**
	 * Sets only preferred widths and keeps the auto-resize mode, so the table can still stretch
	 * columns.
	 */
	public void setPreferredColumnWidths(List<Integer> columnWidths) {
		if (columnWidths.size() != getColumnCount())
			throw new IllegalArgumentException(String.format("Invalid number of column widths to set:%d; column count:%d", columnWidths.size(), getColumnCount()));

		int i = 0;
		for (Integer colWidth : columnWidths) {
			getColumnModel().getColumn(i++).setPreferredWidth(colWidth);
		}
	}

	/**
	 * initHideColumn casts these identifiers to String and uses them as stored keys, and
	 * showHideColumnDlg and doMovedColumn find columns by them, so they must be set before
	 * initHideColumn.
	 */
	public void setColumnIdentifier(List<String> identifiers) {
		if (identifiers.size() != getColumnCount())
			throw new IllegalArgumentException(String.format("Invalid number of column widths to set:%d; column count:%d", identifiers.size(), getColumnCount()));

		int i = 0;
		for (String identifier : identifiers) {
			getColumnModel().getColumn(i++).setIdentifier(identifier);
		}
	}

	/**
	 * Subclasses can override these getters to change what initListeners and setModel attach.
	 */
	protected MouseListener getDefaultMouseListener() {
		return generalMouseListener;
	}

	protected TableModelListener getDefaultTableModelListener() {
		return generalTableModelListener;
	}

	protected ListSelectionListener getDefaultSelectionListener() {
		return generalListSelectionListener;
	}

	protected KeyListener getDefaultKeyListener() {
		return generalKeyListener;
	}

	protected FocusListener getDefaultFocusListener() {
		return generalFocusListener;
	}

	public boolean isEnterAsDuobleClick() {
		return enterAsDuobleClick;
	}

	public void setEnterAsDuobleClick(boolean enterAsDuobleClick) {
		this.enterAsDuobleClick = enterAsDuobleClick;
	}

	/**
	 * Handles Enter, F12 and F9 only without Ctrl or Alt, and runs a type-ahead search in the
	 * header column last clicked.
	 */
	protected	class GeneralKeyListener extends KeyAdapter {
		
		/**
		 * Keys typed within one second of the previous key extend the prefix, and a longer gap
		 * starts over. For example, A then N 300 ms later searches "AN", while N 1.5 s later
		 * searches "N".
		 */
		private long lastColumnSearchTime  = new Date().getTime();
		private String columnSearchString = "";
		
	
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER && !e.isControlDown()
					&& !e.isAltDown()) {
				// When Enter is not treated as double click, the event is left unconsumed for the
				// default key binding.
				if (isEnterAsDuobleClick()) {
					e.consume();
					handleGeneralAction();
				}
			} else if (keyCode == KeyEvent.VK_F12 && !e.isControlDown() && !e.isAltDown()) {
				e.consume();
				// F12 needs a selected row; the selected column, possibly -1, is passed on as is.
				int row = getSelectedRow();
				if (row != -1)
					triggerPropertyEvent(row,getSelectedColumn());
			} else if (keyCode == KeyEvent.VK_F9 && !e.isControlDown() && !e.isAltDown()) {
				e.consume();
				// Fires the same property as the show/hide popup item, so one listener serves
				// both.
				firePropertyChange(BookitJTable.PROPERTY_TABLE_F9_KEY_PRESSED, null, null);
			}
		}

		public void keyTyped(KeyEvent e) {
			char keyChar = e.getKeyChar();
			// Nothing is searched until a header column has been clicked.
			if (lastSelectedColumnHeaderIndex == null ||
					keyChar == KeyEvent.CHAR_UNDEFINED)
				return;
			
			long searchTime = new Date().getTime();
			if (lastColumnSearchTime + 1000 < searchTime) {
				columnSearchString = "";
			}
			
			lastColumnSearchTime = searchTime;
			
			columnSearchString += ""+keyChar;
			// Both the prefix and the cell text are upper-cased, so matching ignores case.
			columnSearchString = columnSearchString.toUpperCase();
			
			// The first matching view row from the top is selected and scrolled to, and the search
			// stops there.
			for (int i=0; i<getRowCount(); i++) {
				Object value = getValueAt(i, lastSelectedColumnHeaderIndex);
				String cellText = (value == null)?"":""+value;
				if (cellText.toUpperCase().startsWith(columnSearchString)) {
					scrollToRow(i);
					return;
				}
			}
		}
	 
	 }
	
	protected class GeneralMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// A double click fires both the general action and the double-click property.
			if (e.getClickCount() == 2) {
				handleGeneralAction();
				handleDuobleClicklAction();
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				// A right click in the body opens the popup with the copy item.
				showPopupMeny(e.getX(), e.getY(), true);
			}
		}
	}

	protected class GeneralListSelectionListener implements
			ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// The new value tells whether any row is now selected; with an old value of null the
			// event always fires.
			firePropertyChange(PROPERTY_TABLE_SELECTION_CHANGED, null,
					!getSelectionModel().isSelectionEmpty());
		}
	}

	public class GeneralTableModelListener implements TableModelListener {
		public void tableChanged(final TableModelEvent e) {
			// HEADER_ROW marks a structure change. Resizing is deferred until the new columns
			// exist, and the early return keeps the search column and skips DATA_MODIFIED.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				logger.debug("Header ROW event,"+e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (getAutoResizeMode() != AUTO_RESIZE_OFF)
							resizeColumns();
					}

				});
				return;
			} else if (e.getType() == TableModelEvent.INSERT) {
				// The last inserted row is a model index, so the model-row variant converts it.
				scrollToModelRow(e.getLastRow());
			} else if (e.getType() == TableModelEvent.DELETE) {
				// After a delete, the selected view row is kept in view, clamped to the last row.
				scrollToViewRow(getSelectedRow());
			} else if (e.getType() == TableModelEvent.UPDATE) {
				resizeColumns();
			}
            // The model has changed, so the header column search is reset
			lastSelectedColumnHeaderIndex = null;
			firePropertyChange(PROPERTY_TABLE_DATA_MODIFIED, null, null);
		}
	}
	
	public class GeneralFocusListener implements FocusListener {

		public void focusLost( FocusEvent event ) {
			
		}
	 
		/**
		 * Only acts when the table has rows.
		 */
		public void focusGained( FocusEvent event ) {
			int row = getSelectedRow();
			int col = getSelectedColumn();
			if (BookitJTable.this.getNumberOfRows() > 0) {
				// The row is selected and then removed again, which leaves no row selected while
				// column 0 stays selected.
				if (row < 0 && col < 0) {
					//Set default selection
					BookitJTable.this.setColumnSelectionInterval(0, 0);
					BookitJTable.this.setRowSelectionInterval(0, 0);
					BookitJTable.this.getSelectionModel().removeSelectionInterval(0, 0);
					return;
				}
				// A selected row with no column gets column 0, so copy and F12 have a column to
				// use.
				if (col < 0) {
					//No selected column, select the first column
					BookitJTable.this.setColumnSelectionInterval(0, 0);
				}
			}
		}
	}
	

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == copyMenuItem)
             	copyMenuItemActionPerformed();
            else if (object == showHideMenuItem) {
    			firePropertyChange(BookitJTable.PROPERTY_TABLE_F9_KEY_PRESSED, null, null);
             }	
            else if (object == showPropertiesMenuItem) {
				int row = getSelectedRow();
				if (row != -1)
					triggerPropertyEvent(row,getSelectedColumn());
            }	
            	
        }
    }
 	
    /**
     * Uses view row and column because getValueAt takes view indexes. Strings are copied as is,
     * other objects as toString, and icons or null cells as null text.
     */
    private void copyMenuItemActionPerformed() {

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();

		int row = this.getSelectedRow();
        int col = this.getSelectedColumn();
        
		if (row >= 0 &&  col >= 0) {
			String text = null;	
			
			Object object = this.getValueAt(row, col);
			if (object instanceof String ) {
				text = (String) object;
			} else
				if (object instanceof ImageIcon)
					text = null;
				else if (object != null)
					text = object.toString();
			
			StringSelection strse = new StringSelection(text);
			clipboard.setContents(strse, null);
		}

     }
    
	/**
	 * With SINGLE_SELECTION the selection model only uses the second index, so changeSelection(2,
	 * 5) selects row 5. Nothing happens on an empty table.
	 */
	public void changeSelection(int startRow, int endRow) {
    	if (getNumberOfRows() > 0)
    		getSelectionModel().setSelectionInterval(startRow, endRow);
     }
     
     public int getNumberOfRows() {
    	 return getRowCount();
     }

     /**
      * Entries go by view column. "Default", matched exactly, keeps the column's renderer, and any
      * other entry wraps the renderer for the column class. The header renderer is wrapped with
      * the same array for all columns.
      */
     public void setColumnAlignments(String[] alignments) {
         if (alignments.length != getColumnCount())
             throw new IllegalArgumentException(String.format("Invalid number of column alignments to set:%d; column count:%d", alignments.length, getColumnCount()));

 		for (int col = 0; col < alignments.length; col++) {
 			if (!alignments[col].equals("Default")) {
         		TableCellRenderer defaultRenderer = getDefaultRenderer(getColumnClass(col));
         		getColumnModel().getColumn(col).setCellRenderer(new ColumnAlignedTableCellRenderer(defaultRenderer, alignments));
 			}
 		}
		// Table header renderer
 		getTableHeader().setDefaultRenderer(new ColumnAlignedTableCellRenderer(getTableHeader().getDefaultRenderer(), alignments));
     }
     
	
	public void initHideColumn(BookitJFrame parent, String tableNamne, String[] headersTooltip) {
		// The show/hide menu item and header icon are enabled.
		initHideColumn(parent, tableNamne, headersTooltip, true);
	}
	
	/**
	 * Loads this user's stored rows for the parent class and table, builds origColumnSizes in
	 * model order, applies stored widths and hidden columns, and moves columns to their stored
	 * slots. headersTooltip is indexed by model column, and a null entry falls back to the column
	 * name. The loop reads view column col as model column col, which holds because reorderColumns
	 * runs only after it.
	 */
	public void initHideColumn(BookitJFrame parent, String tableNamne, String[] headersTooltip, boolean editable) {
		OrderedTable<String, OrigColumnSizeCon> hideColumnsTab = null;
		boolean reOrder = false;
		int[] colOrder = null;
		String fullPath = parent.getClass().getName();
		int index = fullPath.lastIndexOf('.');
		parentPackageNameStr = fullPath.substring(0, index);
		parentClassNameStr = fullPath.substring(index+1);
		this.tableNamne = tableNamne;
		hideParent = parent;
		syUserHideColumn = new SyUserHideColumn(hideParent.dbConn);
		try {
			hideColumnsTab = syUserHideColumn.getSyUserHideColumn(GlobalInfo
					.getUserId(), parentPackageNameStr, parentClassNameStr, tableNamne);
		} catch (SQLException sE) {
			// On SQLException the table keeps its defaults, since hideColumnsTab stays null.
			hideParent.displayExceptionDlg(sE);
		}

		// colOrder exists only when stored rows exist; otherwise no reordering is done.
		if (hideColumnsTab != null && hideColumnsTab.size() > 0) {
			colOrder = new int[getModel().getColumnCount()];
			Arrays.fill(colOrder, -1);
		}

		origColumnSizes = new ArrayList<OrigColumnSizeCon>();
		for (int col = 0; col < getModel().getColumnCount(); col++) {
			OrigColumnSizeCon origColumnSize = new OrigColumnSizeCon();
			origColumnSize.setPreferredWidth(getColumnModel().getColumn(col).getPreferredWidth());
			origColumnSize.setMaxWidth(getColumnModel().getColumn(col).getMaxWidth());
			origColumnSize.setMinWidth(getColumnModel().getColumn(col).getMinWidth());
			if (headersTooltip != null) {
				if (headersTooltip[col] != null)
					origColumnSize.setName(headersTooltip[col]);
				else
					origColumnSize.setName(getModel().getColumnName(col));
			} else
				origColumnSize.setName(getModel().getColumnName(col));
			origColumnSize.setIdentifier((String)getColumnModel().getColumn(col).getIdentifier());
			origColumnSize.setShowCol(true);
			origColumnSize.setShowOrder(col);

			if (hideColumnsTab != null && hideColumnsTab.size() > 0) {
				OrigColumnSizeCon hideColumnsCon = hideColumnsTab
						.get(origColumnSize.getIdentifier());

				if (hideColumnsCon != null) {
					int prefColWidth = hideColumnsCon.getPreferredWidth();
					// A stored width of zero or less leaves the current preferred width.
					if ( prefColWidth > 0) {
						getColumnModel().getColumn(col).setPreferredWidth(prefColWidth);
					}
						
					if (!hideColumnsCon.isShowCol()) {
						origColumnSize.setShowCol(false);
						// Hiding sets widths to 0 instead of removing the column, so view and
						// model indexes stay valid.
						getColumnModel().getColumn(col).setMinWidth(0);
						getColumnModel().getColumn(col).setMaxWidth(0);
						getColumnModel().getColumn(col).setPreferredWidth(0);
					}
					 
					// colOrder is indexed by the stored display position and holds the model
					// column to place there. Columns with no stored row, or with a stored showOrder
					// past the last column, fill the free slots afterwards.
					if (hideColumnsCon.getShowOrder() < colOrder.length)
						colOrder[hideColumnsCon.getShowOrder()] = col;

					if ( col != hideColumnsCon.getShowOrder()) {
						reOrder = true;
					}
					origColumnSize.setSyUserHideColumnId(hideColumnsCon.getSyUserHideColumnId());
					origColumnSize.setShowOrder(hideColumnsCon.getShowOrder());

					
				}

			}
			origColumnSizes.add(origColumnSize);
		}
		
		// Columns with no stored row take the free slots in model order.
		if (colOrder != null) {
			// Example with 4 columns where stored rows put column 2 in slot 0 and column 0 in slot
			// 3: colOrder starts as [2,-1,-1,0], column 1 takes slot 1, column 3 takes slot 2, and
			// the result is [2,1,3,0].
			boolean[] placed = new boolean[colOrder.length];
			for (int c : colOrder) {
				if (c >= 0)
					placed[c] = true;
			}
			for (int col = 0, slot = 0; col < colOrder.length; col++) {
				if (!placed[col]) {
					while (colOrder[slot] >= 0)
						slot++;
					colOrder[slot] = col;
					origColumnSizes.get(col).setShowOrder(slot);
					if (slot != col)
						reOrder = true;
				}
			}
		}

		// At this point view indexes equal model indexes, which reorderColumns needs because it
		// reads colOrder as view indexes.
		if (reOrder) {
			reorderColumns(getColumnModel(),colOrder);
		}
		
		if (editable) {
	        showHideMenuItem.setText(BookitJFrame.getSuperString("menuitem_show_hide_columns"));
	        showHideMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
	        popupMenu.add(showHideMenuItem);
	        showHideMenuItem.addActionListener(symAction);

	        // Wraps the current header renderer so the first visible column shows the
	        // configuration icon.
	        getTableHeader().setDefaultRenderer(new AdjustableTableCellRenderer(getTableHeader().getDefaultRenderer()));
		}
	}

	public void initShowProperties() {
        showPropertiesMenuItem.setText(BookitJFrame.getSuperString("menuitem_show_details"));
        // The accelerator is shown in the menu, while the F12 key itself is handled by
        // GeneralKeyListener.
        showPropertiesMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        popupMenu.add(showPropertiesMenuItem);
        showPropertiesMenuItem.addActionListener(symAction);
	}

	/**
	 * Shows the column dialog, applies each row of its result and saves it, then returns true if
	 * anything was written or deleted. The result lines after setVisible rely on setVisible
	 * returning only after the user has closed the dialog.
	 */
	public boolean showHideColumnDlg() {
		boolean do_delete = false;
		boolean doCommit = false;
		OrigColumnSizeDlg origColumnSizeDlg = new OrigColumnSizeDlg(hideParent, true, origColumnSizes, getColumnModel());

		origColumnSizeDlg.setVisible(true);
		origColumnSizeDlg.toFront();

		String user_id = GlobalInfo.getUserId();
		String prog_str = parentClassNameStr.trim();
		String form_str = tableNamne.trim();

		origColumnSizeDlg.setVisible(false);
		// Entry col matches origColumnSizes entry col: null resets the column to its defaults,
		// TRUE shows it, FALSE hides it.
		List<Boolean> retlist = origColumnSizeDlg.getRetList();

		if (retlist != null) {
			for (int col = 0; col < retlist.size(); col++) {
				OrigColumnSizeCon origColumnSize = origColumnSizes.get(col);
				// The view index is found by identifier, since columns may have been reordered.
				int j = getColumnModel().getColumnIndex(origColumnSize.getIdentifier());
				if (retlist.get(col) == null) {
					getColumnModel().getColumn(j).setMinWidth(origColumnSize.getMinWidth());
					getColumnModel().getColumn(j).setMaxWidth(origColumnSize.getMaxWidth());
					getColumnModel().getColumn(j).setPreferredWidth(origColumnSize.getPreferredWidth());
					origColumnSize.setShowCol(true);
					origColumnSize.setShowOrder(col);
					origColumnSize.setSyUserHideColumnId(null);
					// deleteArr keeps the view index of each column reset to defaults, slot by
					// dialog row. reorderColumns later reads it as a complete order; the dialog
					// resets all columns together, so every slot is filled.
					if (deleteArr == null) {
						deleteArr = new int[retlist.size()];
					}
					deleteArr[col] = j;
				} else if (retlist.get(col)) {
						getColumnModel().getColumn(j).setMinWidth(origColumnSize.getMinWidth());
						getColumnModel().getColumn(j).setMaxWidth(origColumnSize.getMaxWidth());
						if (getColumnModel().getColumn(j).getPreferredWidth() <= 0) {
							getColumnModel().getColumn(j).setPreferredWidth(origColumnSize.getPreferredWidth());
						}
						// The stored slot is the column's current view position.
						origColumnSize.setShowOrder(j);
						origColumnSize.setShowCol(retlist.get(col));
					} else {
						getColumnModel().getColumn(j).setMinWidth(0);
						getColumnModel().getColumn(j).setMaxWidth(0);
						getColumnModel().getColumn(j).setPreferredWidth(0);
						origColumnSize.setShowOrder(j);
						origColumnSize.setShowCol(retlist.get(col));
					}

					// Reset columns are not saved one by one; a single delete of this user's rows
					// for the table follows the loop.
					if (retlist.get(col) == null) {
						do_delete = true;
					} else {
						try {
							// The same object as origColumnSize. The saved width is the current
							// view width, 0 for hidden columns, and a row without an id is
							// inserted and given the returned id so later saves update it.
							OrigColumnSizeCon saveColumnSize = origColumnSize;
							saveColumnSize.setPreferredWidth(getColumnModel().getColumn(j).getPreferredWidth());

							if (saveColumnSize.getSyUserHideColumnId() == null) {
								Integer syUserHideColumnId = syUserHideColumn.insertSyUserHideColumn(user_id,
										parentPackageNameStr, parentClassNameStr, tableNamne, saveColumnSize);
								saveColumnSize.setSyUserHideColumnId(syUserHideColumnId);
							} else
								syUserHideColumn.updateSyUserHideColumn(saveColumnSize);
							doCommit = true;
						} catch (SQLException sE) {
							hideParent.displayExceptionDlg(sE);
						}
					}
					origColumnSizes.set(col, origColumnSize);
			}

			// Deletes every stored row for this user and table, then reorders after pending events
			// using the view indexes gathered in deleteArr.
			if (do_delete) {
				try {
					syUserHideColumn.deleteSyUserHideColumn(user_id, parentPackageNameStr, parentClassNameStr, tableNamne);

					SwingUtilities.invokeLater(new Runnable() {
            			public void run() {
                			reorderColumns(getColumnModel(), deleteArr);
            			}
        			});
                	doCommit = true;
                } catch (SQLException sE) {
                    hideParent.displayExceptionDlg(sE);
                }
			}
		}
		origColumnSizeDlg.close();
		origColumnSizeDlg = null;
		return doCommit;
	}
	
	/**
	 * Saves the current view position and width of every column, inserting rows that have no id
	 * and updating the rest. It needs initHideColumn to have filled origColumnSizes.
	 */
	public void doMovedColumn() {

		for (int col = 0; col < getColumnModel().getColumnCount(); col++) {
			OrigColumnSizeCon origColumnSize = origColumnSizes.get(col);
			int showIndex = getColumnModel().getColumnIndex(origColumnSize.getIdentifier());
			origColumnSize.setShowOrder(showIndex);
			try {
				OrigColumnSizeCon saveColumnSize = origColumnSize;
				saveColumnSize.setPreferredWidth(getColumnModel().getColumn(showIndex).getPreferredWidth());

				if (saveColumnSize.getSyUserHideColumnId() == null) {
					Integer syUserHideColumnId = syUserHideColumn.insertSyUserHideColumn(GlobalInfo.getUserId(),
							parentPackageNameStr, parentClassNameStr, tableNamne, saveColumnSize);
					saveColumnSize.setSyUserHideColumnId(syUserHideColumnId);
				} else
					syUserHideColumn.updateSyUserHideColumn(saveColumnSize);
			} catch (SQLException sE) {
				hideParent.displayExceptionDlg(sE);
			}
			origColumnSizes.set(col, origColumnSize);
		}
	}

		
	/**
	 * colOrder[i] is the current view index of the column that goes to position i. All TableColumn
	 * objects are collected first because removing columns shifts indexes; for example [2,1,3,0]
	 * puts the column now at 2 first and the one now at 0 last.
	 */
	private void reorderColumns(TableColumnModel tableColumnModel, int[] colOrder) {
		TableColumn[] column = new TableColumn[colOrder.length];
		for (int i = 0; i < column.length; i++) {
		    column[i] = tableColumnModel.getColumn(colOrder[i]);
		}
		while (tableColumnModel.getColumnCount() > 0) {
		    tableColumnModel.removeColumn(tableColumnModel.getColumn(0));
		}
		for (int i = 0; i < column.length; i++) {
		    tableColumnModel.addColumn(column[i]);
		}
	}

	/**
	 * Delegates to the wrapped renderer and then sets alignment by view column index. The result
	 * is cast to JLabel, and an unknown alignment logs a warning and keeps the label's alignment.
	 */
	private class ColumnAlignedTableCellRenderer extends DefaultTableCellRenderer {
		private final TableCellRenderer defaultRenderer;
		private final String[] alignments;
		
		public ColumnAlignedTableCellRenderer(TableCellRenderer defaultRenderer, String[] columnAlignments) {
			this.defaultRenderer = defaultRenderer;
			alignments = columnAlignments;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// First, get the component to be rendered for the column
			JLabel tableCellRendererComponent = (JLabel)defaultRenderer.getTableCellRendererComponent
		            (table, value, isSelected, hasFocus, row, column);
			if (alignments[column].equalsIgnoreCase("left"))
				tableCellRendererComponent.setHorizontalAlignment(JLabel.LEFT);
			else if (alignments[column].equalsIgnoreCase("right"))
				tableCellRendererComponent.setHorizontalAlignment(JLabel.RIGHT);
			else if (alignments[column].equalsIgnoreCase("center"))
				tableCellRendererComponent.setHorizontalAlignment(JLabel.CENTER);
			else {
				logger.warn("Invalid column alignment:"+alignments[column]+", valid alignemnts are: 'left', 'right' and 'center'.");
			}
			
			return tableCellRendererComponent;
		}
	}
	
    /**
     * Loads the config icon on each call for view column 0 and for the slot getFirstVisible
     * reports.
     */
    private class AdjustableTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private TableCellRenderer defaultRenderer = null;

        public AdjustableTableCellRenderer(TableCellRenderer defaultRenderer) {
            this.defaultRenderer = defaultRenderer;
        }

 		// Shows the config icon in the first visible header column
    	public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, 
    			boolean hasFocus, int row, int column) {
    		JLabel tableCellRendererComponent = (JLabel)defaultRenderer.getTableCellRendererComponent
            			(table, value, isSelected, hasFocus, row, column);

    		if (column == 0 || (column == getFirstVisible())) {
    				tableCellRendererComponent.setIcon(new ImageIcon(getClass().getResource("/images/toolbar/config_14.png")));
    				tableCellRendererComponent.setHorizontalTextPosition(JLabel.RIGHT);
    		}
    		return tableCellRendererComponent;
    	}
    }	
	
	/**
	 * Listeners are copied first, so a listener may add or remove listeners during dispatch.
	 */
	protected void triggerEndEvent() {
		EndEvent evt = new EndEvent(this);

		List<EndEventListener> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<EndEventListener>(listeners);
		}

		int size = snapshot.size();
		for (int i = 0; i < size; i++) {
			EndEventListener target = snapshot.get(i);
			target.endReached(evt);
		}
	}

	public void addEndEventListener(EndEventListener pListener) {
		if (listeners.contains(pListener)) {
			return;
		}

		listeners.add(pListener);
	}

	public void removeEndEventListener(EndEventListener pListener) {
		listeners.remove(pListener);
	}

	/**
	 * Fires when the remaining distance to the bottom is under 2. With maximum 1000 and visible
	 * amount 200, value 799 fires and 790 does not. Every adjustment inside that range fires
	 * again.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar s = (JScrollBar) e.getSource();
		if ((((s.getMaximum() - s.getVisibleAmount()) - s.getValue()) < 2)) {
			triggerEndEvent();
		}
	}

	public void addPropertyRequestedListener(PropertyRequestedListener pListener) {
		if (propertyListeners.contains(pListener)) {
			return;
		}

		propertyListeners.add(pListener);
	}

	public void removePropertyRequestedListener(PropertyRequestedListener pListener) {
		propertyListeners.remove(pListener);
	}

	
	/**
	 * row and col are passed as given, which from F12 and the popup are view indexes. The event
	 * carries the table's screen location plus its width and height as coordinates;
	 * getLocationOnScreen throws IllegalComponentStateException when the table is not showing.
	 */
	public void triggerPropertyEvent(int row, int col) {
		Rectangle bounds = getBounds();
		int xCoord = bounds.width;
		int yCoord = bounds.height;
		if (yCoord < 0 || yCoord > bounds.height)
			yCoord = bounds.height / 2;
		
		PropertyRequestedEvent evt = new PropertyRequestedEvent(this, row, col, getLocationOnScreen(),xCoord,yCoord);

		List<PropertyRequestedListener> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<PropertyRequestedListener>(propertyListeners);
		}

		int size = snapshot.size();
		for (int i = 0; i < size; i++) {
			PropertyRequestedListener target = snapshot.get(i);
			target.propertyRequested(evt);
		}
	}

	/**
	 * Without hide settings, every column counts as shown.
	 */
	public int getNoColNotHide() {
		int noCol = 0;
		if (origColumnSizes == null) {
            noCol = getColumnCount();
		} else {
            for (OrigColumnSizeCon origColumnSizeCon : origColumnSizes) {
                if (origColumnSizeCon.isShowCol()) {
                    ++noCol;
                }
            }
        }
		return noCol;
	}
	
	/**
	 * Uses each entry's showOrder as the view index. For example, a hidden entry with showOrder 2
	 * sets view column 2 to width 0.
	 */
	public void reFreshShowCol() {
		for ( OrigColumnSizeCon origColumnSizeCon : origColumnSizes) {
			if (!origColumnSizeCon.isShowCol()) {
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setMinWidth(0);
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setMaxWidth(0);
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setPreferredWidth(0);
			} else {
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setMinWidth(origColumnSizeCon.getMinWidth());
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setMaxWidth(origColumnSizeCon.getMaxWidth());
				getColumnModel().getColumn(origColumnSizeCon.getShowOrder()).setPreferredWidth(origColumnSizeCon.getPreferredWidth());
			}
		}

	}
	
	/**
	 * Inverts showOrder into order[slot] = entry and returns the first slot whose entry is shown.
	 * With showOrders [1,0,2] and visibility [true,false,true], order is [1,0,2], slot 0 holds
	 * hidden entry 1, and the result is slot 1. Returns -1 when nothing is shown.
	 */
	private int getFirstVisible() {
		if (origColumnSizes == null)
			return -1;

		int i, showOrder = 0, idx = -1;
		int[] order = new int[origColumnSizes.size()];
		for (i=0; i<origColumnSizes.size(); i++) {
			showOrder = origColumnSizes.get(i).getShowOrder();
			order[showOrder] = i;
		}

		for (i=0; i<origColumnSizes.size(); i++) {
			if (origColumnSizes.get(order[i]).isShowCol()) {
				return i;
			}
		}

		return idx;
	}

	/**
	 * col is a model index; all columns count as shown until origColumnSizes is set.
	 */
	public boolean getColNotHide(int col) {
		if (origColumnSizes == null)
			return true;

		return origColumnSizes.get(col).isShowCol();
	}
	
    public void showPopupMeny(int xPos, int yPos, boolean showCopyMeny) {

		int row = getSelectedRow();
		int col = getSelectedColumn();
		
		// From the body, the copy item is visible only when a cell is selected.
		if (showCopyMeny) {
	        if (row >= 0 && col >= 0)
	        	copyMenuItem.setVisible(true);
	        else
	        	copyMenuItem.setVisible(false);
		} else {
			// From the header there is no copy item, and no popup at all unless column hiding was
			// set up.
			if (origColumnSizes == null)
				return; // Nothing to hide
			copyMenuItem.setVisible(false);
		}	
    	
    	popupMenu.show(this, xPos, yPos);
    }
    
    public void changeHeaders(String[] headers){
    	// headers is indexed by model index, so names land on the right columns after reordering.
    	Enumeration<TableColumn> e = getTableHeader().getColumnModel().getColumns(); 
    	while (e.hasMoreElements()) { 
    		TableColumn tableColumn =e.nextElement(); 
    		tableColumn.setHeaderValue(headers[tableColumn.getModelIndex()]); 
    	} 
    }
    
    public void addToPopupMenu(JMenuItem jMenuItem) {
    	// Items are appended after those already added.
    	popupMenu.add(jMenuItem);
    	}

	public List<OrigColumnSizeCon> getOrigColumnSizes() {
		// Returns the live list, so changes to it affect this table.
		return origColumnSizes;
	}

	public void setOrigColumnSizes(List<OrigColumnSizeCon> origColumnSizes) {
		// The new list must have one entry per model column in model order, since getColNotHide
		// and showHideColumnDlg index it that way.
		this.origColumnSizes = origColumnSizes;
	}
}
