/*
 * Plain holder for one message record. It pairs organisation, area, type, send method and format
 * ids with their names, and adds a date, three integers and a user id.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CiMsgCon {
  public Integer idInt;
  public Integer orgIdAtInt;
  public String orgNameAtStr;
  public Integer orgIdForInt;
  public String orgNameForStr; 
  public Integer msgAreaIdInt;
  public String msgAreaNameStr; 
  public Integer msgTypeIdInt;
  public String msgTypeNameStr;
  public Integer sendMethIdInt;  
  public String sendMethNameStr;
  public Integer formatIdInt;
  public String formatNameStr; 
  public Date msgDate;
  public Integer fromInt;
  public Integer toInt;
  public Integer nofInt;
  public String userIdStr;
}
