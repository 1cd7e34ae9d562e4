/*
 * Shows Boolean table cells as an icon instead of a checkbox: true gives a green dot, while false
 * and null both give an empty icon. Each instance creates its own two ImageIcons, so
 * setDescription changes the texts of this renderer only. The no-argument constructor takes the
 * false and true texts from BookitJFrame.getSuperString.
 */
package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Denna klass är till för att boolean checkboxar i en JTable ska visas som en boolsk ikon istället
 * för en checkbox.
 */
public class BooleanDotTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;
  private ImageIcon emptyIcon = new ImageIcon();
  private ImageIcon check_on = new ImageIcon(getClass().getResource("/images/dot_green.png"));

  public BooleanDotTableCellRenderer() {
    super();
    setHorizontalAlignment(CENTER);
    setDescription(BookitJFrame.getSuperString("txt_false"), BookitJFrame.getSuperString("txt_true"));
  }

  public BooleanDotTableCellRenderer(String empty_txt, String on_txt) {
    super();
    setHorizontalAlignment(CENTER);
    setDescription(empty_txt, on_txt);
  }

  public void setDescription(String empty_txt, String on_txt) {
    emptyIcon.setDescription(empty_txt);
    check_on.setDescription(on_txt);
  }

  @Override
  public void setValue(Object value) {
    if (value == null) {
      setIcon(emptyIcon);
    } else {
      // A value that is not a Boolean makes this cast throw ClassCastException.
      Boolean selected = (Boolean) value;

      if (selected.booleanValue()) {
        setIcon(check_on);
      } else {
        setIcon(emptyIcon);
      }
    }
  }

  /**
   * The renderer registered for Boolean columns is a new BookitBooleanTableCellRenderer; this
   * class itself is not installed by this method.
   */
  public static void install(JTable table) {
    table
    .setDefaultRenderer(Boolean.class, new BookitBooleanTableCellRenderer());
  }
}
