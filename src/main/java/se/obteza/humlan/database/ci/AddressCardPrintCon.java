/*
 * Holds one label-check result as public fields; clone is a shallow copy, so a clone shares the
 * same Date and String objects as the original.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class AddressCardPrintCon implements Cloneable
{
  public AddressCardPrintCon()
  {
  }

  public Object clone()
  {
      try
      {
          return super.clone();
      }
      catch (CloneNotSupportedException e)
      {
          return this;
      }
  }

  public Integer ciBorrIdInt = null;
  public String mainEntryStr;
  public Date dueDatetimeDate;
  public String surnameStr;
  public String firstNameStr;
  public String careOfStr;
  public String streetAddrStr;
  public String postCodeStr;
  public String cityStr;
  public String labelStr;
}
