/*
 * Orders text-and-image list cells by their text, for whatever uses the base cell comparator; any
 * other object type is rejected with a localized message.
 */
package symantec.itools.awt.multiList;

import java.util.ResourceBundle;

import symantec.itools.awt.CompareCells;

public class CompareTextAndImageCells extends CompareCells {

//===================================================================
// variables
//===================================================================
    protected transient ResourceBundle errors;
    
// constructor
/**
 * Default Constructor
 */

    public CompareTextAndImageCells() {
	// The message bundle is loaded once per comparator and kept in a transient field, so it is not
	// serialized with the object.
	errors = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
    }
		
//=============================================================
// Compare Method
//=============================================================

    public int compareObjects(Object o1, Object o2) {
	TextAndImageCell item1 = null;
	TextAndImageCell item2 = null;
    
	// A null argument also fails instanceof, so it throws here instead of being compared.
	if (o1 instanceof TextAndImageCell) {
	    item1 = (TextAndImageCell)o1;
	}
	else {
	    throw new IllegalArgumentException(errors.getString("NotCellObject"));
	}
	if (o2 instanceof TextAndImageCell) {
	    item2 = (TextAndImageCell)o2;
	}
	else {
	    throw new IllegalArgumentException(errors.getString("NotCellObject"));
	}

	String s1 = (item1 != null) ? item1.getText() : "";
        String s2 = (item2 != null) ? item2.getText() : "";
        
        // String.compareTo is case-sensitive and compares char values, so "Zebra" sorts before
        // "apple" and the result is negative.
        return s1.compareTo(s2);
    }
 
}
