package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * BorrDebtGeneralCon is a class used when the different types of debt is presented in the debt
 * window.
 */
public class BorrDebtGeneralCon implements Cloneable {
  
  public Integer idInt;

  public Integer caCopyIdInt;

  public Integer bookingInt;

  public String typeIdStr;

  public String nameStr;

  public String borrIdStr;
  
  /**
   * Clones object.
   * 
   * @return The cloned object.
   */
  @Override
  public Object clone() {
    try {
      // The copy is shallow, so bookingDate is the same Date object in both instances.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }

  public String typeStr = "";

  public String mainEntryStr = "";

  public Date bookingDate;

  public Double amountToPayDbl;

  public String amountToPayStr;

  public Double amountPayedDbl;

  public Double amountPartPaymDbl;

  public String amountPartPaymStr;

  public String commentStr = "";

  public String createdAtStr = "";

  public String createdStr = "";

  public String modifiedStr = "";

  /**
   * True if the debt has been modified
   */
  public boolean debtModifiedbool;
  
  /**
    *True if a debt receipt should be printed
    */
  public boolean printDebtRecipt;

  /**
   *True if a debt receipt should be printed on email
   */
  public boolean printDebtReciptOnEmail;
}
