package se.obteza.humlan.database.ge;

/**
 * <p> Class <code>GeAddrSelCon.java</code></p>
 * This class is used for selection of addresses for an organization,
 * including the inherited address values.
 * <p>&nbsp;</p>
 */
public class GeAddrSelCon implements Cloneable
{
	/**
	 * Filled by getAddrForSelection, where addrTypeIdInt is the key of the table it returns.
	 */
	public Integer addrConnIdInt;
  /**
   * Null when the row inherits no connection.
   */
  public Integer inhAddrConnIdInt;
  public Integer addrTypeIdInt;
  public String addrTypeNameStr;
  public Integer addrIdInt;
  public String addrDescStr;
  public String addrNameStr;
  public String addrStr;
  public String zipStr;
  public String cityStr;
  public String orgCodeStr;
  public String inhOrgCodeStr;
  public String inhOrgSortNameStr;
  /**
   * Comes back as 0, not null, when nothing is inherited.
   */
  public Integer inhAddrIdInt;
  public String inhAddrDescStr;
  public String inhAddrNameStr;
  public String inhAddrStr;
  public String inhZipStr;
  public String inhCityStr;

  @Override
      public Object clone ()
      {
        try {
            // The copy is shallow, with shared references to Integer and String values that cannot
            // change.
            return super.clone();
        }
        catch (CloneNotSupportedException e) { // should never happen
          throw new RuntimeException(e);
        }
      }
}
