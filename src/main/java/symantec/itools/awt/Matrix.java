package symantec.itools.awt;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 *	A Sparse Matrix that can store an Object as
 *	the value of each element.  The matrix grows
 *	dynamically by increasing the numbers of
 *	rows and columns as needed.  Elements are added
 *	by calling addElement() and can be accessed by calling
 *	elementAt() and elements().  The enumeration returned
 *	from calling elements() enumerates the values of the 
 *	matrix a row at a time.  Sorting capabilties are also 
 *	provided.
 */
public final class Matrix implements Serializable {

	// Error bundle for non-fatal exceptions (must be transient)
	protected transient ResourceBundle		errors;

	/**
	 * Every node, row head or not, points to the head of its own row; the column-0 node of each
	 * row is that head.
	 */
	Matrix							rowHead;
	/**
	 * Every node on a row holds the same nextRow, the head of the following row, so setNextRow
	 * must walk the whole row.
	 */
	Matrix							nextRow;
	/**
	 * Nodes on a row are kept in ascending column order through nextElt; nearest depends on this.
	 */
	Matrix							nextElt;
	int								row;
	int								col;
	Object							value;
	
	/**
	 *	Construct an empty Matrix object.
	 */
	public Matrix() {
		// Make this element a row head.
		rowHead = this;

		// Initialize the default resource bundle.
		errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
	}

	/**
	 *	Constructs a Matrix object.
	 */ 
	 private Matrix(int row, int col, Object value) {
	 	// Passing one null argument picks the four-argument constructor, so nextRow is null and
	 	// rowHead is created.
	 	this(row, col, value, null);
	 }
	
	/**
	 *	Constructs a Matrix object.
	 */ 
	private Matrix(int row, int col, Object value, Matrix rowHead, Matrix nextRow, Matrix nextElt) {

		// Initialize the default resource bundle.
		errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

		// With no row head given, a column other than 0 gets a new valueless column-0 head that
		// links to this node, so every row always starts at column 0.
		if(rowHead == null) {
			// If we are inserting col 0 then make it a header
			if(col != 0) {
				// Otherwise create a header element for rowHead
				this.rowHead = new Matrix(row, 0, null, null, nextRow, this);
			} else {
				this.rowHead = this;
			}
		} else {
			this.rowHead = rowHead;
		}
		this.row = row;
		this.col = col;
		this.value = value;
		this.nextRow = nextRow;
		this.nextElt = nextElt;
	}

	/**
	 *	Constructs a Matrix object.
	 */ 
	private Matrix(int row, int col, Object value, Matrix nextRow, Matrix nextElt) {
		this(row, col, value, null, nextRow, nextElt);
	}
	
	/**
	 *	Constructs a Matrix object.
	 */ 
	private Matrix(int row, int col, Object value, Matrix nextRow) {
		this(row, col, value, null, nextRow, null);
	}

	/**
	 *	Add a component to the Matrix, extending the matrix if needed. 
	 *	If an element already exists at column 0 of the row an
	 *	IllegalArgumentException is thrown.
	 *
	 *	@param	row		Row number where we want the column to be added.
	 *	@param	col		Column number where we want the element added.
	 *	@param	element	Object that we want to add to the Matrix.
	 */
	public synchronized void addElement(int row, int col, Object element) throws IllegalArgumentException {

		// nearest returns either the node at row, col or the node to link after; when the row is
		// absent it returns the last row before row.
		Matrix	e = nearest(row, col);
			
		// Find the nearest element to the one we want to add
		if(e.row != row) {
			// The row we want to add is not present.
			Matrix	n = new Matrix(row, col, element, e.nextRow);
				
			// Set the row head.
			e.setNextRow(n.rowHead);
		} else if(col == e.col && col == 0) {
			// A row head stays in place with a null value, so only a non-null value at column 0
			// means the slot is taken.
			if(e.value != null) {
				throw new IllegalArgumentException(errors.getString("ElementAlreadyInMatrix"));
			} else {
				// Filling an empty row head keeps its links intact.
				e.value = element;
			}
		} else {
			// The column does not exist
			e.nextElt = new Matrix(row, col, element, e.rowHead, e.nextRow, e.nextElt);
		} 
	}

	/**
	 *	Update a component that already exists in the Matrix or create a 
	 *	new one if it does not.
	 *
	 *	@param	row		Row number where we want the column to be added.
	 *	@param	col		Column number where we want the element added.
	 *	@param	element	Object that we want to add to the Matrix.
	 */
	public synchronized void updateElement(int row, int col, Object element) {

		Matrix	e = nearest(row, col);
		
		try {
			// nearest always returns at least this, so this branch is never taken.
			if(e == null) {
				addElement(row, col, element);
			} else if(e.row == row && e.col == col) {
				e.value = element;
			} else {
				// The column does not exist
				 e.addElement(row, col, element);
			} 
		} catch (IllegalArgumentException ex) {
			// A clash is printed and not rethrown, so callers see no failure.
			ex.printStackTrace();
		}
	}

	/**
	 *	Removes all elements from the matrix.
	 */
	public synchronized void removeAllElements() {
		// This node is the permanent row-0 head, so clearing it leaves an empty matrix that can
		// still be used.
		nextRow = null;
		nextElt = null;
		value = null;
	}

	/**
	 *	Return the element at row, column of the Matrix.
	 *
	 *	@param	row		Row number of element to be returned.
	 *	@param	col		Column number of element to be returned.
	 */
	public synchronized Object elementAt(int row, int col) throws ArrayIndexOutOfBoundsException {
		
		Matrix	e = nearest(row, col);

		// Check to see if the nearest element is really the one we want.
		if(e != null && e.row == row && e.col == col && e.value != null) {

			// Element exists in the Matrix
			return e.value;
		}

		// Element does not exist in the Matrix.
		Object[]	args = { new Integer(row), new Integer(col) };
		// A null value counts as absent, so an empty row head reports the same error as a missing
		// node.
		throw new ArrayIndexOutOfBoundsException(MessageFormat.format(errors.getString("ElementNotInMatrix"), args));
	}		

	/**
	 *	Remove the element at row, column of the Matrix.
	 *
	 *	@param	row		Row number to delete element at.
	 *	@param	col		Column number to delete element at.
	 */
	public synchronized void removeElementAt(int row, int col) throws ArrayIndexOutOfBoundsException {
			
		Matrix	e = nearest(row, col);

		if(e != null && e.row == row && e.col == col) {
			// Column 0 is the row head that other nodes point to, so only its value is cleared and
			// the node stays.
			if (col == 0) {
				// Just set the value to null.
				e.value = null;
			} else {
				// Find the element right before the one to be deleted
				Matrix	a = e.rowHead;
				Matrix	b = a;
				// The loop relies on col being present on the row; it stops at the node and b is
				// left as its predecessor.
				while(a.col != col) {
					b = a;
					a = a.nextElt;
				}
				// Delete the element.
				b.nextElt = a.nextElt;
			}
		} else {
			// Element does not exist in the Matrix.
			Object[]	args = { new Integer(row), new Integer(col) };
			throw new ArrayIndexOutOfBoundsException(MessageFormat.format(errors.getString("ElementNotInMatrix"), args));
		}
	}		

	/**
	 *	Removes all values in row from the table.
	 *
	 *	@param	row			Row number to remove.
	 */
	public synchronized void removeRow(int row) {
		// Find the row in the matrix
		if(row == 0) {
			// We are actually removing the first row.
			// We must handle this case specially
			value = null;
			// This node can't be unlinked since the caller holds it, so the second row's contents
			// are copied into it.
			nextElt = null;
			if(nextRow != null) {
				// Copy the second row to this rows values.
				Matrix e = nextRow;  
				nextRow = e.nextRow;
				nextElt = e.nextElt;
				// After the copy this node has row 1; the renumbering loop then brings it and
				// later rows down by one.
				this.row = e.row;
				col = e.col;
				value = e.value;
				// Update the rowHead pointers of all subsequent elts.
				e = nextElt;
				while(e != null) {
					e.rowHead = this;
					e = e.nextElt;
				}
				// Update the row numbers of all subsequent rows.
				e = this;
				while(e != null) {
					// Every later row is shifted down so row numbers stay dense after removal.
					e.updateRowNum(e.row - 1);
					e = e.nextRow;
				}
			}
		} else {
			Matrix	e = nextRow;
			Matrix	rh = this;
			while(e != null && e.row < row) {
				rh = e;
				e = e.nextRow;
			}

			if(e != null) {
				if(e.row == row) {
					// Every node on the preceding row must skip the removed row.
					rh.setNextRow(e.nextRow);
					// Delete the elements of this row.
					e.value = null;		// Dereference data 
					e.nextElt = null;	// Dereference garbage
					e = e.nextRow;
				}
				// Update the row numbers of all subsequent rows.
				while(e != null) {
					// This also runs when row was absent, so rows above a gap move down by one.
					e.updateRowNum(e.row - 1);
					e = e.nextRow;
				}
			}
		}
	}
	
	/**
	 *	Add a row in the table.  New row will have no values.
	 *
	 *	@param	row			Row number to insert a row at.
	 */
	public synchronized void insertRow(int row) {
	
		Matrix	e;
		
		// Find the row in the matrix
		if(row == 0) {
			// We are actually inserting a new first row.
			// We must handle this case specially
			Matrix	n = new Matrix();		// New row is empty
			// The new node takes over row 0's contents and becomes row 1, while this node stays
			// the head of row 0.
			n.rowHead = n;					// Set it's own head
			n.nextRow = nextRow;			// Physically insert the row
			n.nextElt = nextElt;			// Copy in old values
			n.value = value;
			n.setRowHead();					// Moved elements now belong to n
			nextRow = n;					// Don't move the row head
			nextElt = null;					// Original element has no values now
			value = null;
			e = this;
		} else {
			// Find element just before where we want to insert
			// the row.  We then insert the row and make it's nextRow 
			// point to the next up row.
			e = nearest(row - 1, 0);
			// The new empty row takes e's old nextRow as its next row, then the whole of e's row
			// is linked to it.
			Matrix	n = new Matrix(row, 0, null, e.nextRow);
			// Add in the row by setting the next row of e to be
			// the row head of the new row.  It's value is null.
			// Physical insert
			e.setNextRow(n);
			e = n;
		}

		// Update any subsequent row numbers.
		if(e.nextRow != null && e.nextRow.row == row) {
			// First row here may actually be our new row!!
			e = e.nextRow;
			// Increment row numbers since we added a new row.
			while(e != null) {
				// Rows are shifted up only while they stay contiguous; e.g. rows 3,4,6 after
				// inserting at 3 become 4,5 and 6 is left as is.
				row++;
				e.updateRowNum(row);
				e = e.nextRow;
				// Stop at the first gap in the row numbers.
				if (e != null && e.row != row) {
					break;
				}
			} 
		}
	}
	
	/**
	 *	Sort the Matrix using compFunc to compare elements
	 *	in column sortColumn.
	 *
	 *	@param	compFunc	Compare function
	 *	@param	sortColumn	Column to sort
	 */
	public synchronized void sort(CompareFunc compFunc, int sortColumn) {

		Matrix	least;
		Matrix	e = this;

		// Selection sort the matrix array
		boolean	first = true;
		while(e != null) {
			// Find the least in [e .. end]
			least = findLeast(compFunc, e, sortColumn, first);
			// Swap it with the first element in the array.
			if(least != null) {
				// Must handle the zero case specially
				if(e.row == 0 && first == true) {
					// This is the row head for all elements!!!!
					// After the swap the next element is the row head
					// from the sorted list.
					first = false;
					// The callback is given the nodes before the swap, since swapRows changes row
					// links afterwards.
					if(compFunc instanceof CompareFuncCB) {
						((CompareFuncCB)compFunc).callBackSwap(e, least.nextRow);
					}
					// Row 0 can't be moved because this node is the matrix root, so its contents
					// are exchanged instead, and the scan restarts from this.
					swapRows(least);
					e = this;
					continue;
				}
				if(compFunc instanceof CompareFuncCB) {
					((CompareFuncCB)compFunc).callBackSwap(e.nextRow, least.nextRow);
				}
				swapRows(e, least);
			}
			// Next row
			if(first == true) {
				first = false;
			} else {
				// Here e is the row before the one being sorted; swapRows(e, least) swaps the rows
				// that follow them.
				e = e.nextRow;
			}
		}
	}

	/**
	 *	Dump the contents of a row to the terminal
	 */
	public synchronized void printRow(int row) {
		Matrix e = nearest(row, 0);
		// nearest returns the preceding row when row is missing, so a single step forward is
		// enough to check.
		if (e.row != row) {
			e = e.nextRow;
			if (e == null || e.row != row) {
				Object[] args = { new Integer(row) };
				System.out.println(MessageFormat.format(errors.getString("RowNotInMatrix"), args));
				return;
			}
		}
		System.out.println("-------- Printing row " + row + " ----------");
		while (e != null) {
			System.out.println("Row=" + e.row + "  Col=" + e.col + "  value=" + e.value);
			e = e.nextElt;
		}
	}
	
	/**
	 *	Return the number of rows that are in the Matrix.
	 *
	 *	@return		number of rows that are in the Matrix.
	 */
	public synchronized int rows() {
		// Find end of row list (leaving e set to that last row).
		Matrix	e = this;
		while(e.nextRow != null) {
			e = e.nextRow;
		}
		// If we have an element it will be in e primary row, not the row head
		if(e.nextElt != null || e.value != null) {
			// Rows are counted from 0, so a last row holding data adds one; an empty trailing head
			// does not count.
			return e.row + 1;
		}
		return e.row;
	}

	/**
	 *	Sets the row number of this element and all following
	 *	elements on its row.
	 */
	private synchronized void updateRowNum(int row) {
		Matrix	e = this;
		while(e != null) {
			e.row = row;
			e = e.nextElt;
		}
	}

	/**
	 *	Return an enumeration based upon this Matrix object.
	 *
	 *	@return		an enumeration based upon this Matrix object.
	 */
	public synchronized MatrixEnumeration elements() {
		return new MatrixEnumeration(this);
	}

	/**
	 *	Return a string representation of the Matrix.
	 *
	 *	@return		a string representation of the Matrix.
	 */
	public synchronized String toString() {
		return "Matrix: row=" + row + " col=" + col + " o=" + value;
	}	

	/**
	 *	Returns the Matrix object that is the nearest to (or at)
	 *	the desired row/column.  This method is mostly used for finding
	 *	are node to modify, but the return value should be checked
	 *	to make sure it is the node with the values wanted.
	 *
	 *	@param	row		Row number to find.
	 *	@param	col		Column number to find.
	 *	@return			The Matrix object closest to the row/column desired.
	 */
	private synchronized Matrix nearest(int row, int col) {
		
		// Rows are sorted ascending from this node, so the scan stops at the last row not past the
		// one wanted.
		Matrix	e = this;            // Start at the heighest level

		// Find closest row
		while(row > e.row) {
			// Have we reached a new row
			if(e.nextRow == null || e.nextRow.row > row) {
				// Reached end of rows we have no next row or requested row
				// is greater!! then next row.  Return the row head.
				return e;
			} 
			e = e.nextRow;
		}

		// Now find the closest element on the current row.  Note
		// that if this is a new row then e.nextElt == null
		while(e.nextElt != null && col >= e.nextElt.col) {
			e = e.nextElt;
		}
		return e;
	}
	
	/**
	 *	Finds all the row pointers everywhere that need
	 *	to know who head was.
	 *	<pre>
	 *	
	 *	row 4	<element> <e> 		   <element>
	 *	row 3	<element> ^
	 *	row 2	<element> |    <head>  <element>
	 *	row 1	<element> |               ^ ^ ^
	 *	row 0	<element> |               | | |
	 *	</pre>      
	 */   
	private synchronized void setRowHead() {
		// Here e is not the already good row head
		// but the next element we want to set the
		// link on.
		Matrix	e = this.nextElt;
		Matrix	head = this;

		// Set row links so that each element on
		// a row knows the row head.
		while(e != null) {
			e.rowHead = head;
			e = e.nextElt;
		}
	}

	/**
	 *	Sets the next row pointer of this element and of
	 *	all following elements on its row.
	 */      
	private synchronized void setNextRow(Matrix row) {
		Matrix	e = this;
		while(e != null) {
			e.nextRow = row;
			e = e.nextElt;
		}
	}

	/**
	 *	Helper method that swaps the rows following
	 *	r1 and r2 in the matrix
	 */   
	private synchronized void swapRows(Matrix r1, Matrix r2) {

		// Swap the first row with the second row
		Matrix	r1Head = r1.nextRow;
		Matrix	r1Next = r1Head.nextRow;
		Matrix	r2Head = r2.nextRow;
		Matrix	r2Next = r2Head.nextRow;

		// Swap nodes on the list
		r1.setNextRow(r2Head);
		r2.setNextRow(r1Head);
		// If r2 is r1's own next row, r2Head must link back to r1Head instead of to itself.
		if(r2 == r1Head) {
			// Adjacent rows, we must handle this case special
			r2Head.setNextRow(r1Head);
		} else {
			r2Head.setNextRow(r1Next);
		}
		// Physically switch the rows
		r1Head.setNextRow(r2Next);

		// Update row numbers
		int	e = r1Head.row;
		// The nodes move but keep their row numbers, so the numbers are exchanged to stay in
		// order.
		r1Head.updateRowNum(r2Head.row);
		r2Head.updateRowNum(e);
	}
	
	/**
	 *	Helper method that swaps row 0 with the row
	 *	following e.
	 */   
	private synchronized void swapRows(Matrix e) {

		// Get the row to be moved up
		Matrix	src = e.nextRow;

		// Links and Values must be moved up!

		// Create a temporary new row
		Matrix	tmp = new Matrix(-1, src.col, value, null, nextElt);
		
		// Put temp row at row head.
		e.rowHead.setNextRow(tmp);

		// src is the row to move up.  Change
		// nextRow links of all elements in
		// this row.  Let temp inherit who src points to.
		tmp.setNextRow(src.nextRow);
		tmp.updateRowNum(src.row);
		tmp.setRowHead();

		// Set row value to be src's row value.
		nextElt = src.nextElt;
		value = src.value;

		// Put our row back to the way it was.
		setNextRow(nextRow);
		// After taking src's nodes this row must carry row number 0, point to this as head and
		// share this node's nextRow.
		updateRowNum(0);
		setRowHead();
	}
	
	private synchronized Matrix findLeast(CompareFunc compFunc, Matrix current, int sortColumn, boolean first) {

		// If first is false, current is the node before the unsorted part, so step past it.
		if (!first)
			current = current.nextRow;
		if(current == null || current.nextRow == null) {
			return null;
		}

		// Candidates begin in the row after current, and rh follows the row before each one, which
		// is what swapRows expects.
		Matrix	e = current.nextRow.rowHead;
		Matrix	rh = current.rowHead;
		Matrix	least = null;
		
		// Advance to first element in the row.
		current = current.nearest(current.row, sortColumn);	

		while(e != null) {
			e = e.nearest(e.row, sortColumn);
			if(e.col == sortColumn) {
				// A row lacking sortColumn can never be least; the first row that has the column
				// replaces it.
				if(current.col != sortColumn) {
					current = e;
					least = rh;
					// Examine this element again as the current least.
					continue;
				} else if(compFunc.lessThan(e.value, current.value)) {
					current = e;
					least = rh;
				}
			}
			rh = e.rowHead;	
			e = e.nextRow;
		}
		return least;
	}
}
