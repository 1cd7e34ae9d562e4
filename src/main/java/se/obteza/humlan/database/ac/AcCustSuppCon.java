/*
 * Holds one customer number at a supplier as public fields, filled row by row by
 * AcCustSupp.getAllForOrg and read back by its insert and update calls.
 */
package se.obteza.humlan.database.ac;

/**
 * This class represents a customer number at a supplier
 */
public class AcCustSuppCon implements Cloneable {

    public Integer idInt;
    public Integer accountIdInt;
    public String accountStr;
    public Integer supplierIdInt;
    public String supplierStr;
    public String custNoStr;
    public Integer delAddrIdInt;
    public String delAddrStr;
    public Integer invAddrIdInt;
    public String invAddrStr;
    public Integer orgIdInt;
    public String orgNameStr;
    public Integer accountOrgIdInt;
    public Integer premIdInt;
    public String premNameStr;
    public String noteStr;
    public String userIdStr;
    
    @Override
    public Object clone() {
      // Object.clone makes a shallow field copy; since the class implements Cloneable the checked
      // exception cannot occur here and is only wrapped.
      try {
		return super.clone();
	} catch (CloneNotSupportedException e) {
		throw new RuntimeException(e);
	}
    }
    
    public String createdStr = "";
    public String modifiedStr = "";
}
