/*
 * Serves as both the search input and the result row of Reminder.getAll. The supplier, level,
 * organisation, organisation type and release date fields are read as filters, and a new instance
 * for each cursor row is filled with the reminder's title, release, subscription, location and
 * complaint data. All fields are public and are set directly. clone is shallow, so a copy's Date
 * fields are the same mutable objects as the original's.
 */
package se.obteza.humlan.database.pe;

import java.util.Date;

public class ReminderCon
  implements Cloneable {

  /**
   * This field is static, so it belongs to the class rather than to any row; getAll sets it from
   * the procedure's reminder_level out value.
   */
  public static int             noReminders;
  public Integer                supplierIDInt;
  public String                 supplier;
  /**
   * Primitive int fields default to 0 when they are not set, while the Integer, String, Date,
   * Boolean and Long fields default to null.
   */
  public int                    titleID;
  public int                    catID;
  public String                 title;
  public int                    relID;
  public String                 relName;
  public Date                   relDate;
  public int                    subID;
  public String                 subNumber;
  public int                    premisesID;
  public String                 premises;
  public Integer	                level;
  public Integer                organisation;
  public Integer	              organisationType;
  public Date                   releaseFromDate;
  public Date                   releaseToDate;

  public String                 locationName;
  public String                 deviationLocationMarc;
  public String                 circCat;
  public Integer	              loanTime;
  public String                 accountName;
  public String	                handleType;
  public String  	              availableDirect;
  public String	                availableInStack;
  public String	                localRemark;
  public String	                remark;
  public String	                remarkToSupplier;
  public Date		                validFrom;
  public Date	                validTo;
  public Boolean                activated;
  public Date                   createDate;
  public Date                   modifyDate;
  public Long                   eanCode;
  public String                 sisacCode;
  public String                 articalNo;
  public String                 noPerYear;
  public Integer                daysBeforeComplaint;
  public Integer                daysBetweenComplaint;
  public String                 stat1;
  public String                 stat2;


  public ReminderCon() {}

  @Override
  public Object clone() {
      
    try {
      return super.clone();
    } catch(CloneNotSupportedException _ex) {
      throw new RuntimeException(_ex);
    }
  }
}
