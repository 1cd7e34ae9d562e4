package symantec.itools.awt.util.edit;

/**
 * International Long Distance Phone number
 */
public class IntlLongDistPhoneNumber extends LongDistPhoneNumber {
  /**
   * Constructor
   */
  public IntlLongDistPhoneNumber() {
    // The length is passed before the mask is set; the mask goes through super, since the override
    // here ignores it.
    super(14);
    // Calls the superclass directly because setMask in this class does nothing.
    super.setMask("/0/1/1/ 99/ 999/ 999/-9999");
  }

  /**
   * Cannot set a new mask for this extension
   * @param newMask String mask
   */
  public void setMask(String newMask) {
  }
}
