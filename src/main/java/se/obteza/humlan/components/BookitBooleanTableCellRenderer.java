/*
 * Table cell renderer that draws a centred green dot for true and an empty icon for false, with
 * the given texts stored as the icons' descriptions.
 */
package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BookitBooleanTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = -1872135535895860242L;
  
  private ImageIcon savedIcon                        = new ImageIcon(getClass().getResource("/images/dot_green.png"));
  private ImageIcon emptyIcon                        = new ImageIcon();

  public BookitBooleanTableCellRenderer() {
    setVerticalAlignment(CENTER);
    setHorizontalAlignment(CENTER);
    setDescription(BookitJFrame.getSuperString("txt_false"), BookitJFrame.getSuperString("txt_true"));
  }

  public BookitBooleanTableCellRenderer(String empty_txt, String on_txt) {
    setVerticalAlignment(CENTER);
    setHorizontalAlignment(CENTER);
    setDescription(empty_txt, on_txt);
  }

  /**
   * The texts become the icons' descriptions, which Swing uses as their accessible descriptions;
   * no text is drawn in the cell.
   */
  public void setDescription(String empty_txt, String on_txt) {
    
    emptyIcon.setDescription(empty_txt);
    savedIcon.setDescription(on_txt);
  }

  /**
   * Expects a non-null Boolean, because unboxing a null throws. The text is cleared so that only
   * the icon shows.
   */
  public void setValue(Object value) {
    
    Boolean selected =  (Boolean) value;
    if (selected) {
      setIcon(savedIcon);
    }
    else {
      setIcon(emptyIcon);
    }
    setText("");
  }
  
  /**
   * Makes a new instance of this renderer the default for Boolean-class columns of the given
   * table.
   */
  public static void install(JTable table) {
    table.setDefaultRenderer(Boolean.class, new BookitBooleanTableCellRenderer());
  }

}
