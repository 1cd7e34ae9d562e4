package se.obteza.humlan.database.ca;

/**
 * Media type container.
 * <br>Contains a row from CA_MEDIA_TYPE.
 */
public class CaMediaTypeCon implements Cloneable {

  /**
   * Boxed so a media type can have a null id.
   */
  public Integer caMediaTypeIdInt;
  public String nameStr;
  public String descStr;
  public boolean externalbool;
  public String code;
  /**
   * Null for a top-level media type.
   */
  public Integer caMediaTypeIdParent;
  public String createdStr;
  public String modifiedStr;

  public CaMediaTypeCon() {
  }

  /**
   * Shallow copy; every field is immutable, so the copy can be changed independently.
   */
  @Override
  public Object clone() {
    try {
      // The copy shares caMediaTypeIdParent, which is immutable, so re-parenting the copy leaves
      // the original untouched.
      return super.clone();
    }
    catch(CloneNotSupportedException exc) {
      // Cannot be reached while the class implements Cloneable.
      throw new RuntimeException(exc); // should never happen
    }
  }
}
