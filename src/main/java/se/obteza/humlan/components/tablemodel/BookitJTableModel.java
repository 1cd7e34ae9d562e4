package se.obteza.humlan.components.tablemodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A baseclass for all JTable model implementations in bookit. Note that this extends AbstractTableModel, but does not implement the methods getRowCount and getValueAt. 
 * 
 */

public abstract class BookitJTableModel<K,M> extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	protected List<String> headers;
	private final List<Class<?>> headerClasses;
	
	public BookitJTableModel() 
	{ 
		// Both lists start empty, so the model has no columns until setHeaders is called.
		this(new ArrayList<>(), new ArrayList<>()); 
	}
	
	public BookitJTableModel(List<String> headers, List<Class<?>> headerClasses)
	{
		// The wrapper is read-only but still reflects later changes made to the caller's list.
		this.headers = Collections.unmodifiableList(headers);
		this.headerClasses = Collections.unmodifiableList(headerClasses);
	}
	
	public BookitJTableModel(String[] headers, Class<?>[] headerClasses)
	{
		// The array constructors copy into mutable lists, unlike the List constructors, which wrap
		// the caller's list.
		this.headers = new ArrayList<String>();
		this.headerClasses = new ArrayList<Class<?>>();
		for (String header : headers)
			this.headers.add(header);
		for (Class<?> clazz : headerClasses)
			this.headerClasses.add(clazz);
	}
	
	@Override
	public int getColumnCount()
	{
		return headers.size();
	}
	
	@Override
	public String getColumnName(int column)
	{
		return headers.get(column); 
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		// The class is taken from row 0 when it holds a value, so an empty table or a null in row
		// 0 falls back to headerClasses. Subclasses must answer getValueAt(0, col) without failing
		// on an empty model.
		Object valueAt = getValueAt(0, columnIndex);
		if(valueAt != null)
			return valueAt.getClass(); 
		else
		{
			try {
				// When headerClasses is shorter than headers, the extra columns report
				// Object.class.
				if(columnIndex < headerClasses.size())
					return Class.forName(headerClasses.get(columnIndex).getName());
			} catch (ClassNotFoundException e) {
				// Do nothing
			}
		}
		
		return Object.class;
    }

	public abstract int addRow(M rowData);
	public abstract int addRowFirst(M rowData);
	public abstract int addRow(K dataId, M rowData);
	public abstract int addRowFirst(K dataId, M rowData);
	public abstract void deleteRow(int rowIndex);
	public abstract void updateRow(int rowIndex, M rowData);
	public abstract void updateRow(K dataId, int rowIndex, M rowData);
	public abstract M getAt(int rowIndex);
	public abstract void clear();
	
	public String getTooltipText(int rowIndex, int colIndex)
	{
   		Object valueAt = getValueAt(rowIndex, colIndex);
   		if(valueAt == null)
			return null;
   		// A value whose text is empty shows no tooltip, the same as a null value.
   		if(valueAt.toString().isEmpty())
   			return null;
   		else
   			return valueAt.toString();
	}
	
	/**
	 * @param colIndex
	 * @return The colIndex column's tooltip, if any
	 */
	public String getHeadToolTipText(int colIndex)
	{
		// No header tooltips by default; subclasses override this to supply them.
		return null;
	}
	
	/**
	 * Replaces the column headers and notifies listeners that the table structure changed.
	 * 
	 * @param headers
	 */
	public void setHeaders(List<String> headers)
	{
		this.headers = Collections.unmodifiableList(headers);
		// A structure change makes listening tables rebuild their columns from the new headers.
		this.fireTableStructureChanged();
	}
	
	/**
	 * Replaces the column headers and notifies listeners that the table structure changed.
	 * 
	 * @param headers
	 */
	public void setHeaders(String[] headers)
	{
		this.headers = new ArrayList<String>();
		for (String header : headers)
			this.headers.add(header);
		this.fireTableStructureChanged();
	}
}
