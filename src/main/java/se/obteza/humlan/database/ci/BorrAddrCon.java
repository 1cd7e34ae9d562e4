/*
 * Holds one borrower address, with defaults set in the constructor: text fields start as empty
 * strings and countryIdint as GlobalParams.COUNTRY_A_ID. clone copies fields shallowly, so a clone
 * shares the two OrderedTable lookups with the original.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class BorrAddrCon implements Cloneable
{
  public BorrAddrCon()
  {
    // Only the int countryIdint gets the default country; the Integer countryIdInt, like addrIdInt
    // and placeIdInt, stays null.
    careOfStr = "";

    /******** Country ********/
    countryIdint = GlobalParams.COUNTRY_A_ID;
    countryNameStr = "";  
    
    streetAddrStr = "";
    postCodeStr = "";
    cityStr = "";
    noteStr = "";
    activebool = false;
    activeToDate = null;
  }
  
  public Object clone()
  {
      try
      {
          return super.clone();
      }
      catch (CloneNotSupportedException e)
      {
          // Cannot occur because the class implements Cloneable; it is rethrown unchecked so
          // callers need no catch.
          throw new RuntimeException(e); // In theory impossible
      }
  }  
    
  public int borrAddrIdint = 0;

  public OrderedTable<Integer, String> placeOrdTab = new OrderedTable<Integer, String>();
  public int placeIdint = 0;
  public String placeDescrStr = "";
  
  public int countryIdint;
    
  /******** Country ********/
  public OrderedTable<Integer, CiCountryCon> countryOrdTab =
    new OrderedTable<Integer, CiCountryCon>();

  public Integer addrIdInt;
  
  public Integer placeIdInt;   
  
  public String placeNameStr;  
  
  public Integer countryIdInt;

  // Selected Country name
  public String countryNameStr;

  public String careOfStr;  

  public String streetAddrStr;
  public String postCodeStr;
  public String cityStr;
  public String noteStr;
  public boolean activebool;
  public Date activeToDate;
}
