/*
 * Plain holder for one parameter value and its context: organisation, unit, premises, location,
 * borrower category, media type, circulation category and age group ids with descriptions, from
 * and to dates, a numeric value and related ids.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CiParamCon {
  public Integer paramValueIdInt;

  public Integer geOrgIdInt;
  public Integer geOrgTypeInt;
  public String geOrgNameStr;
  public Integer unitIdInt;
  public String unitDescStr;
  public String paramIdStr;
  public String paramDescStr;
  public Integer premisesIdInt;
  public String premisesDescStr;
  public Integer locationIdInt;
  public String locationDescStr;
  public Integer borrCatIdInt;
  public String borrCatDescStr;
  public Integer mediaTypeIdInt;
  public String mediaTypeDescStr;
  public Integer circCatIdInt;
  public String circCatDescStr;
  public Integer ageGroupIdInt;
  public String ageGroupDescStr;
  public String ageClassIdStr;
  public String ageClassDescStr;
  public String locMarcStr;
  public Integer syJobId;
  public Date fromDate;
  public Date toDate;
  public Double paramValueDouble;  
    
  
  public String paramUnitIdStr;
  /**
   * The two unit descriptions start as empty strings, while every other reference field starts as
   * null. They therefore read as empty, not null, until they are assigned.
   */
  public String paramUnitDescStr = "";
  public String paramUnitPerIdStr;
  public String paramUnitPerDescStr = "";
  
  public Integer msgTypeIdInt; 
  public Integer msgFormIdInt;  
  
  public Integer ciDelayFeeLevelIdInt;
  
  public Integer renewalStopIdInt;
  
  public Integer geOrgIdResponsible;
   
}
