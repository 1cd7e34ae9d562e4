/*
 * Right-aligned renderer that shows Long amounts and currency strings in the format produced by
 * Validate.formatCurrency.
 */
package se.obteza.humlan.components;

import javax.swing.table.DefaultTableCellRenderer;

import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.services.Validate;

public class BookitCurrencyTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  public BookitCurrencyTableCellRenderer() {
    setHorizontalAlignment(RIGHT);
  }

  /**
   * Null, empty strings and strings that fail to parse all render blank. Any value that is not
   * null, a Long or a String fails the cast.
   */
  public void setValue(Object value) {
    
    if (value == null) {
      setText("");
      return;
    }

    if (value instanceof Long) {
      
      Long longValue = (Long) value;
      setText(Validate.formatCurrency(longValue));
      return;
    }
    
    String currStr = (String) value;
    if (currStr.length() == 0) {
      setText("");
    } 
    else {
      try {
        // Strings are parsed and formatted again so that they display in the same format as Long
        // amounts.
        Double currDbl = Validate.parseCurrency(currStr);
        setText(Validate.formatCurrency(currDbl));
      } 
      catch (BTJCurrencyFormatException e) {
        setText("");
      }
    }
  }
}
