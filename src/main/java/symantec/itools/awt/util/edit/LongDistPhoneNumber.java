package symantec.itools.awt.util.edit;

/**
 * Base for phone numbers with an area code. It only passes the length through.
 */
public abstract class LongDistPhoneNumber extends PhoneNumber {
  /**
   * @param length Number of digits in mask
   */
  protected LongDistPhoneNumber(int length){
    super(length);
  }
}
