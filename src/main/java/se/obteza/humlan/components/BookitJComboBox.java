/*
 * Combo box holding Integer key and text pairs; it is filled from an ordered table or one pair at
 * a time and queried by key or by text.
 */
package se.obteza.humlan.components;

import javax.swing.JComboBox;

import se.obteza.humlan.util.OrderedTable;

public class BookitJComboBox extends JComboBox<KeyValue> {

  private static final long serialVersionUID  = 1L;

  public BookitJComboBox() {
    super();
  }

  public void addData(OrderedTable<Integer, String> data) {

    int size = data.size();

    for (int i=0; i<size; i++) {

      KeyValue element = new KeyValue(data.getKeyAt(i), data.getAt(i));

      super.addItem(element);
    }
  }
  
  public void addItem(Integer key, String txt) {

    KeyValue element = new KeyValue(key, txt);

    super.addItem(element);
  }
  
  public void setSelectedIndex(int index) {
    
    super.setSelectedIndex(index);
  }

  /**
   * setSelectedItem selects the first item the probe equals, and this probe carries only the key.
   * When no item is equal, the selection stays as it was.
   */
  public void setSelectedKey(Integer key) {

    KeyValue keyValue = new KeyValue(key, null);

    super.setSelectedItem(keyValue);
  }

  public void setSelectedValue(String value) {

    KeyValue keyValue = new KeyValue(null, value);

    super.setSelectedItem(keyValue);
  }

  /**
   * Requires a selected item: with none, getSelectedItem returns null and reading its key throws.
   */
  public Integer getSelectedKey() {

    KeyValue keyValue = (KeyValue) super.getSelectedItem();

    return keyValue.key;
  }

  public String getSelectedValue() {

    KeyValue keyValue = (KeyValue) super.getSelectedItem();

    return keyValue.value;
  }
  
  /**
   * Compares the text of the item at index; a null text there throws.
   */
  public boolean haveValueAt(String value, int index) {
    
    KeyValue keyValue = super.getItemAt(index);
    
    return keyValue.value.equals(value);
  }
}
