/*
 * Presents an OrderedTable of keyed values as JTable rows, reading each row by position through
 * getKeyAt and getAt. Rows are appended, inserted at the top, replaced or removed by row index,
 * with the key passed alongside the value, and each change fires the matching table event for that
 * row. The value-only add and index-only update variants throw, so callers must always supply a
 * key. clear, setData and addRows fire a whole-table change. Subclasses still supply getValueAt to
 * turn a row value into cells.
 */
package se.obteza.humlan.components.tablemodel;

import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.util.OrderedTable;

/**
 * An OrderedTable-backed model for JTables.
 * 
 */
public abstract class OrderedTableModel<K,V> extends BookitJTableModel<K,V>
{
	private static final long serialVersionUID = 1L;
	protected OrderedTable<K, V> model;
	
	public OrderedTableModel()
	{
		this.model = new OrderedTable<K, V>();	
	}
	
	public OrderedTableModel(OrderedTable<K, V> model, List<String> headers, List<Class<?>> headerClasses)
	{
		super(headers, headerClasses);
		this.model = model;
	}
	
	public OrderedTableModel(OrderedTable<K,V> model, String[] headers, Class<?>[] headerClasses)
	{
		super(headers, headerClasses);
		this.model= model;
	}
	
	public OrderedTableModel(OrderedTable<K,V> model, List<String> headers)
	{
		this(model, headers, new ArrayList<Class<?>>());
	}
	
	public OrderedTableModel(OrderedTable<K,V> model, String[] headers)
	{
		this(model, headers, new Class<?>[0]);
	}
	
	@Override
	public int addRow(V rowData)
	{
		throw new UnsupportedOperationException("The method addRow(V value) is not supported by this model, use addRow(int dataId, V rowData) instead.");
	}

	@Override
	public int addRowFirst(V rowData)
	{
		throw new UnsupportedOperationException("The method addRow(V value) is not supported by this model, use addRow(int dataId, V rowData) instead.");
	}
	
	@Override
	public int addRow(K dataId, V rowData)
	{
		// The size before put is reported as the new row's index, so with five rows both the
		// insert event and the return value are 5.
		int lastRowId = model.size();
		model.put(dataId, rowData);
		this.fireTableRowsInserted(lastRowId, lastRowId);
		return lastRowId;
	}

	@Override
	public int addRowFirst(K dataId, V rowData)
	{
		int rowId = 0;
		// Places the entry at position 0 and reports row 0, so the view shows it on top and moves
		// the existing rows down.
		model.insertAt(dataId, rowData, rowId);
		this.fireTableRowsInserted(rowId, rowId);
		return rowId;
	}

	@Override
	public void deleteRow(int rowIndex)
	{
		model.removeAt(rowIndex);
		this.fireTableRowsDeleted(rowIndex, rowIndex);
	}

	@Override
	public void updateRow(int rowIndex, V rowData)
	{
		throw new UnsupportedOperationException("The method updateRow(int rowIndex, V rowData) is not supported by this model, use updateRow(int dataId, int rowIndex, V rowData) instead.");
	}

	@Override
	public void updateRow(K dataId, int rowIndex, V rowData)
	{
		// The key and value go to the given position, and only that row's update event is fired.
		model.setAt(dataId, rowData,rowIndex);
		this.fireTableRowsUpdated(rowIndex, rowIndex);		
	}
	
	public K getKeyAt(int rowIndex) 
	{
		// Bounds are checked against getRowCount, the backing table's size, so on an empty table
		// every index returns null.
		if((rowIndex < 0) || rowIndex >= getRowCount())
			return null;
		else
			return model.getKeyAt(rowIndex);
	}

	@Override
	public V getAt(int rowIndex) 
	{
		if((rowIndex < 0) || rowIndex >= getRowCount())
			return null;
		else
			return model.getAt(rowIndex);
	}
	
	@Override
	public int getRowCount() 
	{
		return model.size();
	}
	
	@Override
	public void clear() 
	{
		model.removeAll();
		this.fireTableDataChanged();
	}

	/**
	 * The given table itself replaces the old one, and listeners are told every row may have
	 * changed.
	 */
	public void setData(OrderedTable<K, V> newModel)
	{
		this.model = newModel;
		this.fireTableDataChanged();
	}
	
	public OrderedTable<K,V> getData() 
	{
		return model;
	}
	
	public void addRows(OrderedTable<K,V> rowData)
	{
		// Each source row is copied in order by key and value with put, and one whole-table change
		// event then covers all of them.
		for(int i = 0; i < rowData.size(); i++)
			model.put(rowData.getKeyAt(i), rowData.getAt(i));
		
		this.fireTableDataChanged();
	}

}
