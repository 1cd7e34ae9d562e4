/*
 * Carries one debit account row between GeDebitAccount and its callers as public fields.
 */
package se.obteza.humlan.database.ge;

// con-class for the GeDebitAccount class

public class GeDebitAccountCon implements Cloneable {
  /**
   * Returns a shallow copy; the fields are Integer or String, so nothing changeable is shared.
   */
  public Object clone(){
    try{
      return super.clone();
    }catch(CloneNotSupportedException e){
      return this;
    }
  }

  public Integer geOrgDebitAccountIDInt = null;                 //   GE_ORG_DEBIT_ACCOUNT_ID
  public Integer geOrgIDInt = null;                             //   GE_ORG_ID
  public Integer ciDebitAccountIDInt = null;                    //   CI_DEBIT_ACCOUNT_ID
  /**
   * Strings start empty rather than null, while the ids stay null until set or loaded.
   */
  public String account = "";                                   //   ACCOUNT
  public String createdStr = "";                                //   CREATED
  public String modifiedStr = "";                               //   MODIFIED
}
