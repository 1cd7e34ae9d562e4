package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Denna klass är till för att anpassa boolsk null + boolean checkboxar i en JTable ska visas som en
 * boolsk ikon istället för en checkbox.
 */
public class BooleanNullValueTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;
  private ImageIcon emptyIcon = new ImageIcon();
  private ImageIcon check_on = new ImageIcon(getClass().getResource("/images/tick_green.gif"));
  private ImageIcon check_off = new ImageIcon(getClass().getResource("/images/delete2.png"));

  public BooleanNullValueTableCellRenderer() {
    super();
    setHorizontalAlignment(CENTER);
  }

  @Override
  public void setValue(Object value) {
    if (value == null) {
      setIcon(emptyIcon);
    } else {
      Boolean selected = (Boolean) value;

      if (selected.booleanValue()) {
        setIcon(check_on);
      } else {
        setIcon(check_off);
      }
    }
  }

  /**
   * Installs BookitBooleanTableCellRenderer for Boolean columns rather than this renderer.
   */
  public static void install(JTable table) {
    table.setDefaultRenderer(
        Boolean.class, new BookitBooleanTableCellRenderer());
  }
}
