package symantec.itools.awt;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Walks values row by row in column order, skipping null values and empty rows.
 */
public final class MatrixEnumeration implements Enumeration {

	protected transient ResourceBundle		errors =
	ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

	private Matrix							m;
	private boolean							started;

	public MatrixEnumeration(Matrix m) {
		this.m = m;
		started = false;
	}

	public boolean hasMoreElements() {
	
		// If m is null, then we have no elements
		if(m == null) {
			return false;
		}
		
		// The first row head is returned only before the first step, and only when its value is
		// non-null.
		if(!started) {
			// We have not advanced yet, we need to check to see
			// if the element is a null or not
			if(m.value != null) {
				return true;
			}
		}

		if(m.nextElt != null) {
			return true;
		}

		// There are no more more elements on this row,
		// we have to check to see if there is another row.
		// Find m.nextRow
		return hasMoreRows();
	}

	public boolean hasMoreRows() {

		// If there is no next row, then the enum has no more elements
		if(m.nextRow == null) {
			return false;
		}

		// There are still more rows!!!
		// Advance to the next row or one that has a value or an element
		Matrix	r = m.nextRow;
		// Rows holding neither a value nor later nodes yield nothing, so they are skipped.
		while(r.value == null && r.nextElt == null) {
			if((r = r.nextRow) == null)
				break;
		}
		if(r != null) {
			return true;
		}
		return false;
	}

	public Object nextElement() {
	
		if(!started) {
			started = true;
			// We have not advanced yet, the first element 
			// is a row head, we may need to return the value
			// stored in it
			if(m.value != null) {
				return m.value;
			}
		}
		
		// This check comes after m has been dereferenced above, so a null m fails before reaching
		// it.
		if(m == null) {
			return null;
		}
	
		// Get next elt for next call
		if(m.nextElt != null) {
			m = m.nextElt;
		} else {
			// No more elements on this row, we have the advance to the 
			// next row!
			if((m = findNextRow()) == null) {
				return null;	// No more elements
			}
		}
		// Nodes past the head are returned even if their value is null.
		return m.value;
	}

	public int currRow() {
		return m.row;
	}

	public int currCol() {
		return m.col;
	}

	public Object nextRow() {
		// Point m to the next row
		m = findNextRow();
		return m.value;
	}

	public Object advanceTo(int row) throws IllegalArgumentException {
		started = true;		// The first row head is no longer returned
		// Moving is only forward; an equal row is also rejected.
		if(row < m.row || row == m.row) {
			// Must be greater than the current row!!!
			Object[]	args = { new Integer(row), new Integer(m.row) };
			throw new IllegalArgumentException(MessageFormat.format(errors.getString("MustBeGreaterThanCurrentRow"), args));
		}
		Matrix	temp = m;
		while(true) {
			if(m.row >= row) {
				break;
			}
			if((m = findNextRow()) == null) {
				// If the row isn't found, m goes back to where it was before the error is raised.
				m = temp;
				Object[]	args = { new Integer(row) };
				throw new IllegalArgumentException(MessageFormat.format(errors.getString("RowTooLarge"), args));
			}
		}
		return m.value;
	}

	// All other internal methods
	private Matrix findNextRow() {

		started = true;
		// The first element on a row is always a row head, we
		// rely on this!
		Matrix	r = m.nextRow;

		if(r == null) {
			return null;
		}
		
		// Advance to the next row or one that has a value or an element
		while(r.value == null && r.nextElt == null) {
			if((r = r.nextRow) == null)
				break;
		}
		if(r != null) {
			// If the row has a value the row pointer 
			// is the value we want
			if(r.value != null) {
				return r;
			} else {
				// If a row's head has no value the enumeration starts at its first column node.
				return r.nextElt;
			}
		}
		return null;
	}
}
