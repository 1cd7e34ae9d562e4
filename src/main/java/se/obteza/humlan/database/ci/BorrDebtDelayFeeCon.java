package se.obteza.humlan.database.ci;

import se.obteza.humlan.util.OrderedTable;

/**
 * BorrDebtDelayFeeCon is a class that is used when delay fee is presented in the debt window.
 */
public class BorrDebtDelayFeeCon implements Cloneable {

  public Integer idInt;

  /**
   * Clones object.
   * 
   * @return the cloned object
   */
  @Override
  public Object clone () {
    // The copy is shallow: delayFeeDetOrdTab and ciDebt are shared with the original.
    try {
      return super.clone ();
    } catch (CloneNotSupportedException e) {
      // If cloning fails, this same instance is returned instead of a copy.
      return this;
    }
  }


  public String typeStr = "";

  public String createdAtStr = "";

  public String createdStr = "";

  public String modifiedStr = "";

  public String commentStr = "";

  public String nameStr = "";

  public String borrIdStr = "";

  /**
   * Amount to be paid when Partial Payment is removed.
   */
  public Double amountDbl;

  /**
   * Maximum amount to be paid when Partial Payment is added.
   */
  public Double maxAmountDbl;

  public Double amountToPayDbl;

  public Double amountPayedDbl;

  public Double amountRestDbl;

  /**
   * OrderdTable with Detail objects for delay fee
   */
  public OrderedTable<Integer, DelayFeeDetCon> delayFeeDetOrdTab =
      new OrderedTable<> ();

  /**
   * The debt this delay fee belongs to
   */
  public CiDebt ciDebt;

  /**
   * True if the debt has been modified
   */
  public boolean debtModifiedbool;
  
}
