/*
 * Cell renderer that colours a cell by a copy type code: unselected "F" cells use ILL_B_COLOR, "E"
 * cells E_LOAN_B_COLOR, all others the table background.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import se.obteza.humlan.mainframe.GlobalParams;

public class CaCopyTypeCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                               boolean hasFocus, int row, int column) {
	    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);		
	    // The cell value must be a non-null String; otherwise the cast or the equals calls below
	    // throw.
	    String copyTypeCode = (String)value;

	    // Selected "F" and "E" cells get the plain table background instead of the selection
	    // colour, so they still look different from other selected cells.
	    if( isSelected ){	    	
	    	if( copyTypeCode.equals("F")  )
	    		setBackground(table.getBackground());
	    	else if( copyTypeCode.equals("E")  )
	    		setBackground(table.getBackground());
	    	else
	    		setBackground(table.getSelectionBackground());
	    }else if( copyTypeCode.equals("F") ){
	    	setBackground(new Color(GlobalParams.ILL_B_COLOR));
	    }
	    else if( copyTypeCode.equals("E") ){
	    	setBackground(new Color(GlobalParams.E_LOAN_B_COLOR));
	    }
	    else{	    	
	    	setBackground(table.getBackground());
	    }

	    
	    return c;
	}
}
