/*
 * Stores table rows in a list whose index is the row index, and tells the JTable's listeners after
 * each change so the view stays in step. Single-row changes fire an insert, delete or update event
 * for just that row, while clear, setData and addRows fire a whole-table data change. The
 * key-based add and update variants throw, so callers must use the index-only forms. Subclasses
 * still supply getValueAt to turn a row object into cells.
 */
package se.obteza.humlan.components.tablemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A List-backed model for JTables.
 * 
 */
public abstract class ListTableModel<K,M> extends BookitJTableModel<K, M>
{
	private static final long serialVersionUID = 1L;
	protected List<M> model;

	/**
	 * The inherited no-argument constructor leaves this model with no column headers.
	 */
	public ListTableModel()
	{
		this.model = new ArrayList<>();
	}

	public ListTableModel(List<M> model, List<String> headers, List<Class<?>> headerClasses)
	{
		super(headers, headerClasses);
		this.model = model;
	}

	public ListTableModel(List<M> model, String[] headers, Class<?>[] headerClasses)
	{
		super(headers, headerClasses);
		this.model = model;
	}

	public ListTableModel(List<M> model, List<String> headers)
	{
		this(model, headers, new ArrayList<Class<?>>());
	}

	public ListTableModel(List<M> model, String[] headers)
	{
		this(model, headers, new Class<?>[0]);
	}

	@Override
	public int addRow(M rowData)
	{
		// The size taken before adding is the new row's index: with three rows the row lands at
		// index 3, and 3 is both fired and returned.
		int lastRowId = model.size();
		model.add(rowData);
		this.fireTableRowsInserted(lastRowId, lastRowId);
		return lastRowId;
	}

	@Override
	public int addRowFirst(M rowData)
	{
		int rowId = 0;
		model.add(rowId, rowData);
		this.fireTableRowsInserted(rowId, rowId);
		return rowId;
	}

	@Override
	public int addRow(K dataId, M rowData)
	{
		throw new UnsupportedOperationException("The method addRow(int Id, int rowId, V value) is not supported by this model, use addRow(V value) instead.");
	}

	@Override
	public int addRowFirst(K dataId, M rowData)
	{
		throw new UnsupportedOperationException("The method addRow(int Id, int rowId, V value) is not supported by this model, use addRow(V value) instead.");
	}

	@Override
	public void deleteRow(int rowIndex)
	{
		model.remove(rowIndex);
		this.fireTableRowsDeleted(rowIndex, rowIndex);
	}

	@Override
	public void updateRow(int rowIndex, M rowData)
	{
		model.set(rowIndex, rowData);
		this.fireTableRowsUpdated(rowIndex, rowIndex);

	}

	@Override
	public void updateRow(K dataId, int rowIndex, M rowData)
	{
		throw new UnsupportedOperationException("The method updateRow(int dataId, int rowIndex, V rowData) is not supported by this model, use updateRow(int rowIndex, V rowData) instead.");
	}

	@Override
	public M getAt(int rowIndex)
	{
		// Indexes outside the list, including any index on an empty list, give null instead of
		// throwing.
		if(rowIndex >= model.size() || rowIndex < 0)
			return null;
		else
			return model.get(rowIndex);
	}

	@Override
	public int getRowCount()
	{
		return model.size();
	}

	@Override
	public void clear()
	{
		model.clear();
		this.fireTableDataChanged();
	}

	public void setData(List<M> newModel)
	{
		// The given list itself becomes the backing store, so later edits made directly on it fire
		// no table events.
		this.model = newModel;
		this.fireTableDataChanged();
	}

	public List<M> getData()
	{
		return model;
	}

	public void addRows(List<M> rowData)
	{
		// The rows are appended in one step, so a single whole-table change event covers them all.
		model.addAll(rowData);
		this.fireTableDataChanged();
	}

}
