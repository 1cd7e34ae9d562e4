package se.obteza.humlan.database.pe;

import java.util.Date;

/**
 * Container for one subscription, holding public fields that are read and written directly.
 */
public class PeSubCon implements Cloneable
{
  public String  titleStr;

  public Integer subIdInt;
  public String  subscriptionNumberStr;
  public Integer premisesIdint ;
  public String  gePremisesNameStr ;
  public boolean arrboolean;
  public boolean locboolean;
  public Date    fromDate;
  public boolean cancelled;
  public Date    cancelledDate;
  public String  internalRemark;
  public Date    tomDate ;
  public Integer loanTimeInt;
  public String  loanTimeMarcStr;
  public Date    lateDate;
  public Date    nextDate ;
  public String  noteSubStr;
  /**
   * This is a primitive, so it defaults to 0 rather than null when unset; acSupplierIdint behaves
   * the same way.
   */
  public int caLocIdint;
  public String caLocNameStr;
  public Integer ciCatIdInt;
  public String caCatNameStr;
  public String  gePremisesCodeStr;
  public Integer fundingIdInt;
  public String  fundingStr;
  public int acSupplierIdint;
  public String acSupplierNameStr;
  public String createdStr;
  public String modifiedStr;

  public PeSubCon()
  {
  }

  /**
   * The function makes that it is possible to copy all the information
   * in this class to a copy of this class.
   *
   * @return The copy of this class.
   */
  public Object clone()
  {
    try
    {
      // This is a shallow copy, so the Date fields are shared between the original and the copy.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      return this;
    }
  }
}
