package symantec.itools.awt.util.edit;

/**
 * CAN Social Insurance Number
 */
public class SocialInsuranceNumber extends SocialIDNumber {
  /**
   * Constructor
   */
  public SocialInsuranceNumber() {
    // The mask is set through super, since the override here ignores new masks.
    super(11);
    super.setMask("999/-999/-999");
  }

  /**
   * Cannot set a new mask for this extension
   * @param newMask String mask
   */
  public void setMask(String newMask) {
  }
}
