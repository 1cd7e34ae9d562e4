package symantec.itools.awt.util.edit;

import symantec.itools.awt.FormattedTextField;

/**
 * Phone number, <em>this class is abstract - do not instantiate</em>
 */
public abstract class PhoneNumber extends FormattedTextField {
  /**
   * Constructor, sets the length of the mask
   * @param length Maximum length
   */
  protected PhoneNumber(int length){
    // Only forwards the length; each concrete subclass fixes its own mask.
    super(length);
  }
}
