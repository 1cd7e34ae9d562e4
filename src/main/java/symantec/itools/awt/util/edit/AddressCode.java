package symantec.itools.awt.util.edit;

import symantec.itools.awt.FormattedTextField;

/**
 * Shared base for address codes. Subclasses supply the length and a fixed mask.
 */
public abstract class AddressCode extends FormattedTextField {
  /**
   * Constructor, sets the length of the mask
   */
  protected AddressCode(int length){
    super(length);
  }
}
