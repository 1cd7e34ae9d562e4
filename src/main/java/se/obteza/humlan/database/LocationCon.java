package se.obteza.humlan.database;

/**
 * Class that keeps all the Location Information.
 * 
 */
public class LocationCon implements Cloneable {
  // ~ Instance Variables
  // -------------------------------------------------------------------------------------------

  /**
   * ID of the Location
   */
  public int idint;

  /**
   * code of the Location.
   */
  public String codeStr;

  /**
   * name of the Location.
   */
  public String nameStr;

  /**
   * External of the Location.
   */
  public int externalint;

  /**
   * Keeps information of creation of the location.
   */
  public String createdStr;

  /**
   * Keeps information about when the location was last modified.
   */
  public String modifiedStr;

  // ~ Methods
  // ------------------------------------------------------------------------------------------------------

  /**
   * Returns a shallow copy of this object.
   * 
   * @return the copy, or this object if cloning is not supported
   */
  @Override
  public Object clone() {
    // The superclass clone cannot fail because this class implements Cloneable; returning this
    // would give the caller the original instance.
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }
}
