package se.obteza.humlan.database;

import java.util.Date;

/**
 * Class that keeps all the Due Date Schedule Information.
 */
public class DueDateSchedCon implements Cloneable {
  // ~ Instance Variables
  // -------------------------------------------------------------------------------------------

  /** Id of the Due Date Schedule. */
  public Integer idInt;

  /** Description of the Due Date Schedule. */
  public String descStr;

  /** Start Date for the schedule. */
  public Date startDate;

  /** End Date for the schedule. */
  public Date endDate;

  /** A boolean if Due Date is a Monday or not. */
  public boolean dueMondaybool;

  /** A boolean if Due Date is a Tuesday or not. */
  public boolean dueTuesdaybool;

  /** A boolean if Due Date is a Wednesday or not. */
  public boolean dueWednesdaybool;

  /** A boolean if Due Date is a Thursday or not. */
  public boolean dueThursdaybool;

  /** A boolean if Due Date is a Friday or not. */
  public boolean dueFridaybool;

  /** A boolean if Due Date is a Saturday or not. */
  public boolean dueSaturdaybool;

  /** A boolean if Due Date is a Sunday or not. */
  public boolean dueSundaybool;

  /** Keeps information of creation of the schedule. */
  public String createdStr;

  /** Keeps information about when the schedule was last modified. */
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
    // The superclass clone cannot fail because this class implements Cloneable; the fallback
    // returns the same instance, not a copy.
    try {
      // The dates are shared with the copy, so changing them in place affects both objects.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }
}
