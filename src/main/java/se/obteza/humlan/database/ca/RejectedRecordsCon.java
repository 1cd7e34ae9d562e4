/*
 * Holds one row of the comparison view: field code, two indicators, the original data and the text
 * to show, the source row id, and a colour where null means no highlight.
 */
package se.obteza.humlan.database.ca;

import java.awt.Color;

public class RejectedRecordsCon {

  public Integer rowIdInt;

  public RejectedRecordsCon() {
    
  }
  
  public RejectedRecordsCon(String fieldCodeStr, String ind1Str, String ind2Str,
      String dataStrOrg, String dataStrShow, Integer rowIdInt, Color color) {
    this.fieldCodeStr = fieldCodeStr;
    this.ind1Str = ind1Str;
    this.ind2Str = ind2Str;
    this.dataStrOrg = dataStrOrg;
    this.dataStrShow = dataStrShow;
    this.rowIdInt = rowIdInt;
    this.color = color;
  }
  
  public String fieldCodeStr = "";
  public String ind1Str;
  public String ind2Str;
  public String dataStrOrg;
  public String dataStrShow;
  public Color color;

}
