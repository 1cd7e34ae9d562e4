/*
 * Combo box holding code and text pairs; it is filled from an ordered table or one pair at a time
 * and queried by code or by text.
 */
package se.obteza.humlan.components;

import javax.swing.JComboBox;

import se.obteza.humlan.util.OrderedTable;

public class BookitCodeJComboBox extends JComboBox<CodeValue> {

  private static final long serialVersionUID  = 1L;

  public BookitCodeJComboBox() {
    super();
  }

  public void addData(OrderedTable<String, String> data) {

    int size = data.size();

    for (int i=0; i<size; i++) {

      CodeValue element = new CodeValue(data.getKeyAt(i), data.getAt(i));

      super.addItem(element);
    }
  }

  public void addItem(String code, String txt) {

    CodeValue element = new CodeValue(code, txt);

    super.addItem(element);
  }

  public void setSelectedIndex(int index) {

    super.setSelectedIndex(index);
  }

  /**
   * setSelectedItem selects the first item the probe equals, and this probe carries only the code.
   * When no item is equal, the selection stays as it was.
   */
  public void setSelectedCode(String code) {

    CodeValue codeValue = new CodeValue(code, null);

    super.setSelectedItem(codeValue);
  }

  public void setSelectedValue(String value) {
    CodeValue codeValue = new CodeValue(null, value);

    super.setSelectedItem(codeValue);
  }

  /**
   * Requires a selected item: with none, getSelectedItem returns null and reading its code throws.
   */
  public String getSelectedCode() {

    CodeValue codeValue = (CodeValue) super.getSelectedItem();

    return codeValue.code;
  }

  public String getSelectedValue() {

    CodeValue codeValue = (CodeValue) super.getSelectedItem();

    return codeValue.value;
  }

  /**
   * Compares the text of the item at index; a null text there throws.
   */
  public boolean haveValueAt(String value, int index) {

    CodeValue codeValue = super.getItemAt(index);

    return codeValue.value.equals(value);
  }
}
