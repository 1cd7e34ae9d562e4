package se.obteza.humlan.database.ge;

/**
 * <p> Class <code>GeAddrConnCon.java</code></p>
 * Holds the data of an address connection: account, supplier,
 * customer number, organization, premise and unit.
 * <p>&nbsp;</p><p>&nbsp;</p>
 */
public class GeAddrConnCon
        implements Cloneable
{
    /**
     * Filled from ge_addr_conn_id when a row is read and from the generated id after an insert.
     */
    public Integer idInt = null;
    /**
     * Set only by getCustNoForSelection, which stores the id of the inherited connection here.
     */
    public Integer inhIdInt = null;
    // account
    public Integer accountIdInt = null;
    public String accountStr = null;
    // supplier
    public Integer supplierIdInt = null;
    public String supplierStr = null;
    // cust no
    public String custNoStr = null;
    public String inhCustNoStr = null;
    // org
    public Integer orgIdInt = null;
    public String orgCodeStr = null;
    public String orgShortnameStr = null;
    /**
     * getAllForOrg fills this from its acctOrgId argument.
     */
    public Integer accountOrgIdInt = null;
    // prem
    public Integer premIdInt = null;
    public String premCodeStr = null;
    // unit
    public Integer ciUnitIdInt = null;
    public String ciUnitNameStr = null;
    // note
    public String noteStr = null;

    @Override
        public Object clone ()
        {
          try {
              // Copies field by field, so the clone shares its Integer and String references with
              // the original. Both types are immutable, so changing a field on one copy never
              // affects the other.
              return super.clone();
          }
          catch (CloneNotSupportedException e) { // should never happen
            throw new RuntimeException(e);
          }
        }

    /**
     * Unlike the other fields, these start as empty strings rather than null.
     */
    public String createdStr = "";
    public String modifiedStr = "";
}
