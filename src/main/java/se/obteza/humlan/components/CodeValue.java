package se.obteza.humlan.components;

/**
 * Item of a <code>BookitCodeJComboBox</code>: a code and the text the list shows.
 * <p>
 * Two items are equal when their codes are equal, so an item holding only the code finds the
 * listed item with that code (see <code>BookitCodeJComboBox.setSelectedCode</code>).
 */
public class CodeValue {

  final String code;
  final String value;

  public CodeValue(String code, String value) {
    this.code = code;
    this.value = value;
  }

  /**
   * The text shown in the list.
   */
  @Override
  public String toString() {
    return value;
  }

  @Override
  public int hashCode() {
    // Hashes only the code, to agree with equals; a null code hashes to 0.
    return (code == null) ? 0 : code.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact class, so an item of a subclass never equals a CodeValue.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CodeValue other = (CodeValue) obj;
    return (code == null) ? other.code == null : code.equals(other.code);
  }
}
