package symantec.itools.awt.util.edit;

/**
 * Postal (CAN) code
 */
public class PostalCode extends AddressCode {
  /**
   * Constructor
   */
  public PostalCode() {
    // Set before the mask. The mask is applied through super because the local override ignores
    // it.
    super(7);
    super.setMask("U9U/-9U9");
  }

  /**
   * Cannot set a new mask for this extension
   * @param newMask String mask
   */
  public void setMask(String newMask) {
  }

}
