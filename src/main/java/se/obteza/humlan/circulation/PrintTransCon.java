/*
 * Public-field holder for one print transaction: borrower, account organisation, main entry, due
 * date, debt, copy label, loan id.
 */
package se.obteza.humlan.circulation;

/**
 * Container class for print transaction data.
 */
public class PrintTransCon {
  
  public Integer borrIdInt;
  public Integer acctOrgIdInt;
  public String mainEntryStr;
  public String dueDateStr;
  public String debtStr;
  public String copyLabelStr;
  public String loanIdStr=null;
    
}
