package symantec.itools.awt.util.edit;

/**
 * Local (in area code) phone number
 */
public class LocalPhoneNumber extends PhoneNumber {
  /**
   * Constructor
   */
  public LocalPhoneNumber() {
    // The mask is set through super because the local setMask ignores every value.
    super(8);
    super.setMask("999/-9999");
  }

  /**
   * Cannot set a new mask for this extension
   * @param newMask String mask
   */
  public void setMask(String newMask) {
  }
}
