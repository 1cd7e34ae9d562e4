package symantec.itools.awt;

import java.util.BitSet;

/**
 *	Provides a framework for a simple set of comparison functions
 *	
 */
public abstract class CompareCells implements CompareFuncCB{
	// Bit set to hold the current selection
	protected BitSet bs;
	// The row being edited
	protected int selRow = -1;
	// Should we do a less than?
	protected boolean lessOrBig = true;

	/**
	 *	compareObjects should return an int < 0 if first is less
	 *	then the second.
	 */
	public abstract int compareObjects(Object first, Object second);
    /**
     * Are the objects in the correct order.
     */
	public boolean lessThan(Object first, Object second){
		// With lessOrBig true this is strict ascending order: it is true only when the result is
		// negative. When reversed it is true when the result is zero or more, so equal items count
		// as in order.
		int retVal = compareObjects( first,  second);
		if( lessOrBig){
			if( retVal >= 0)
				return false;
		}
		else if( retVal < 0)
			return false;
		return true;
	}
    /**
     * Point out the set of selected row.
     */
	public void setCurrentBitSet(BitSet b){
		bs = b;
	}
    /**
     * Set index of the editing row.
     */
	public void setSelectedRow(int i){
		selRow = i;
	}
    /**
     * Fetch the selected row - -1 means nothing is selected.
     */
	public int getSelectedRow(){
		return selRow;
	}
	/**
	 *	callBackSwap does the bookkeeping required when a row
	 *	is moved during the sort.
	 *	
	 *	If first or last are not Matrix you must override this method!
	 */
	public void callBackSwap(Object first, Object last){	
		// Transfer selected rows
		Matrix m1 = (Matrix)first;
		Matrix m2 = (Matrix)last;
		// Both bits are read before either is written, so swapping the two rows' selection state
		// needs no temporary bit. If both are the same row, nothing changes.
		boolean b1 = bs.get( m1.row);
		boolean b2 = bs.get( m2.row);
		if( b1)
			bs.set( m2.row);
		else
			bs.clear( m2.row);
		if( b2)
			bs.set( m1.row);
		else
			bs.clear( m1.row);
		// Update selected row
		if( selRow == m1.row)
			selRow = m2.row;
		else if( selRow == m2.row)
			selRow = m1.row;
	}
    /**
     * Toggle the direction of the comparison. 
     */
	public void reverse(){
		// Flips the order used by lessThan for every later comparison.
		lessOrBig =  !lessOrBig;
	}
}
