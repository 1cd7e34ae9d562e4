/*
 * Holds one subfield of a catalog field: its code, value, optional start and end positions, type,
 * search code and indicator strings. CatalogFieldCon.toMarcStr reads the code, value and positions
 * to lay out the field. CatalogRecCon.getSaveableFieldCon clones the instances whose value is
 * non-empty.
 */
package se.obteza.humlan.database.ca.catalog;

import java.math.BigDecimal;

public class CatalogPFieldCon implements Cloneable
{ 
  private Integer pFieldType;
  private String pFieldConceptId;
  private String pFieldName;
  private String pFieldCode;
  private String pFieldValue;
  private Integer searchCode;
  /**
   * When both start and end are null, CatalogFieldCon.toMarcStr writes a separate "$" and code for
   * this subfield. Otherwise the subfield is merged behind the first positioned subfield's marker.
   */
  private Integer pFieldStartPos;
  private Integer pFieldEndPos;  
  private String indOne;
  private String indTwo;  
  private boolean defaultPField;
  
  public CatalogPFieldCon() 
  {
  }

  public Integer getPFieldType()
  {
    return pFieldType;
  }
  
  public void setPFieldType(Integer pFieldType)
  {
    this.pFieldType = pFieldType;
  }

  /**
   * The BigDecimal overloads convert with intValue, which drops any fraction, so 3.9 becomes 3,
   * and null stays null. A bare null literal argument does not compile, because both overloads
   * match; cast it to Integer or BigDecimal.
   */
  public void setPFieldType(BigDecimal pFieldType)
  {
    this.pFieldType = (pFieldType==null?null:pFieldType.intValue());
  }
  
  public String getPFieldConceptId()
  {
    return pFieldConceptId;
  }
  
  public void setPFieldConceptId(String pFieldConceptId)
  {
    this.pFieldConceptId = pFieldConceptId;
  }
  
  public String getPFieldName()
  {
    return pFieldName;
  }
  
  public void setPFieldName(String pFieldName)
  {
    this.pFieldName = pFieldName;
  }  
  
  public String getPFieldCode()
  {
    return pFieldCode;
  }
  
  public void setPFieldCode(String pFieldCode)
  {
    this.pFieldCode = pFieldCode;
  }    
 
  public String getPFieldValue()
  {
    return pFieldValue;
  }
  
  public void setPFieldValue(String pFieldValue)
  {
    this.pFieldValue = pFieldValue;
  }   
  
  public Integer getSearchCode()
  {
    return searchCode;
  }
  
  public void setSearchCode(Integer searchCode)
  {
    this.searchCode = searchCode;
  }  
  
  /**
   * Same conversion as the other BigDecimal setters: fractions are dropped and null is kept.
   */
  public void setSearchCode(BigDecimal searchCode)
  {
    this.searchCode = (searchCode==null?null:searchCode.intValue());
  }  
  
  public String getIndOne()
  {
    return indOne;
  }
  
  public void setIndOne(String indOne)
  {
    this.indOne = indOne;
  }  
  
  public String getIndTwo()
  {
    return indTwo;
  } 
  public void setIndTwo(String indTwo)
  {
    this.indTwo = indTwo;
  } 
  
  public Integer getPFieldStartPos()
  {
    return pFieldStartPos; 
  }
  
  public void setPFieldStartPos(Integer pFieldStartPos)
  {
    this.pFieldStartPos = pFieldStartPos;
  }  
  
  public void setPFieldStartPos(BigDecimal pFieldStartPos)
  {
    this.pFieldStartPos = (pFieldStartPos==null?null:pFieldStartPos.intValue());
  }  
    

  public Integer getPFieldEndPos()
  {
    return pFieldEndPos; 
  }
  
  public void setPFieldEndPos(Integer pFieldEndPos)
  {
    this.pFieldEndPos = pFieldEndPos;
  }  
  
  public void setPFieldEndPos(BigDecimal pFieldEndPos)
  {
    this.pFieldEndPos = (pFieldEndPos==null?null:pFieldEndPos.intValue());
  }    

  public boolean isDefaultPField()
  {
    return defaultPField;
  }
  
  public void setDefaultPField(boolean defaultPField)
  {
    this.defaultPField = defaultPField;
  }  
  
  /**
   * Every field is a String, an Integer or a boolean, and all of these are immutable, so the copy
   * from super.clone is fully independent of the original. The catch branch cannot run while the
   * class implements Cloneable.
   */
  public Object clone()
  {
    Object obj = null;
    try
    {
      obj = super.clone();
    }
    catch(CloneNotSupportedException ex)
    {
      return this;
    }
    return obj;
  }
  
  public String toString()
  {
    // Lists only name, code, value, search code, indicators and default flag; type, concept id and
    // positions are left out.
    StringBuilder builder = new StringBuilder();
    builder.append("\n");
    builder.append("pFieldName= "+pFieldName);
    builder.append("\n");
    builder.append("pFieldCode= "+pFieldCode);
    builder.append("\n");
    builder.append("pFieldValue= "+pFieldValue);
    builder.append("\n");
    builder.append("searchCode= "+searchCode);
    builder.append("\n");
    builder.append("indOne= "+indOne);
    builder.append("\n");
    builder.append("indTwo= "+indTwo);
    builder.append("\n");
    builder.append("defaultPField= "+defaultPField);
    builder.append("\n");
    return builder.toString();    
  }  
}
