package symantec.itools.awt.util.edit;

import symantec.itools.awt.FormattedTextField;

/**
 * Social ID number, <em>this class is abstract - do not instantiate</em>
 */
public abstract class SocialIDNumber extends FormattedTextField {
  /**
   * Constructor, sets the length of the mask
   * @param length Maximum length
   */
  protected SocialIDNumber(int length){
    // Forwards the length only. Subclasses set a mask through super and block later changes.
    super(length);
  }
}
