package symantec.itools.awt.util.edit;

/**
 * Long (extended) ZIP code
 */
public class LongZipCode extends AddressCode {
  /**
   * Constructor
   */
  public LongZipCode() {
    // The mask goes through super because the override below discards new masks.
    super(5);
    super.setMask("99999/-9999");
  }

  /**
   * Cannot set a new mask for this extension
   * @param newMask String mask
   */
  public void setMask(String newMask) {
  }
}
