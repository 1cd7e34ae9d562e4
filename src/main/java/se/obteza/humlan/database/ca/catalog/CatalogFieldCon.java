/*
 * Holds one catalog field of a record: its code, two indicators, flags and an ordered list of
 * CatalogPFieldCon subfields. It renders the field either as a debug listing or as a single
 * MARC-style line. toMarcStr walks the subfield list in order and picks one of two layouts from
 * the first two characters of the field code. It returns null when no subfield carries a value, so
 * callers can skip the field. The subfield list is held by reference, so a clone and its original
 * see each other's list edits.
 */
package se.obteza.humlan.database.ca.catalog;

import java.util.Iterator;
import java.util.List;

public class CatalogFieldCon implements Cloneable
{   
  private String fieldConceptId;
  private String fieldName; 
  private String fieldCode;
  private String indicatorOne;
  private String indicatorTwo;
  private String validIndicatorOneValues;
  private String validIndicatorTwoValues; 
  /**
   * Subfields in output order; toString and toMarcStr iterate it directly, so it must be set to a
   * non-null list before either is called.
   */
  private List<CatalogPFieldCon> catalogPFieldCon;  
  private boolean inTemplate;
  private boolean newField;
  private boolean defaultField;
  
  public CatalogFieldCon() 
  {
   
  }
  
  public String getFieldConceptId()
  {
    return fieldConceptId;
  }
  
  public void setFieldConceptId(String fieldConceptId)
  {
    this.fieldConceptId = fieldConceptId;
  }
  
  public String getFieldName()
  {
    return fieldName;
  }
  
  public void setFieldName(String fieldName)
  {
    this.fieldName = fieldName;
  }

  public String getFieldCode()
  {
    return fieldCode;
  }
  
  public void setFieldCode(String fieldCode)
  {
    this.fieldCode = fieldCode;
  }  
  
  public String getIndicatorOne()
  {
    return indicatorOne;
  }
  
  public void setIndicatorOne(String indicatorOne)
  {
    this.indicatorOne = indicatorOne;
  }  

  public String getIndicatorTwo()
  {
    return indicatorTwo;
  }
  
  public void setIndicatorTwo(String indicatorTwo)
  {
    this.indicatorTwo = indicatorTwo;
  }  
  
  public String getValidIndicatorOneValues()
  {
    return validIndicatorOneValues;
  }
  
  public void setValidIndicatorOneValues(String validIndicatorOneValues)
  {
    this.validIndicatorOneValues = validIndicatorOneValues;
  }   
  
  
  public String getValidIndicatorTwoValues()
  {
    return validIndicatorTwoValues;
  }
  
  public void setValidIndicatorTwoValues(String validIndicatorTwoValues)
  {
    this.validIndicatorTwoValues = validIndicatorTwoValues;
  }   

  public List<CatalogPFieldCon> getCatalogPFieldCon()
  {
    return catalogPFieldCon;
  }
  
  public void setCatalogPFieldCon(List<CatalogPFieldCon> catalogPFieldCon)
  {
    this.catalogPFieldCon = catalogPFieldCon;
  }   
 

  public boolean isInTemplate()
  {
    return inTemplate;
  }
  
  public void setInTemplate(boolean inTemplate)
  {
    this.inTemplate = inTemplate;
  }  
  
  public boolean isNewField()
  {
    return newField;
  }
  
  public void setNewField(boolean newField)
  {
    this.newField = newField;
  }  

  public boolean isDefaultField()
  {
    return defaultField;
  }
  
  public void setDefaultField(boolean defaultField)
  {
    this.defaultField = defaultField;
  }   
  
  /**
   * Returns a shallow copy of this field; the subfield list is shared with the original.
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
      // Reached only if super.clone refuses, which cannot happen while the class implements
      // Cloneable; the same instance is then returned rather than a copy.
      return this;
    }
    CatalogFieldCon catalogFieldCon = (CatalogFieldCon)obj; 
    return catalogFieldCon;
  }
 
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("\n");
    builder.append("fieldName= "+fieldName);
    builder.append("\n");
    builder.append("fieldCode= "+fieldCode);
    builder.append("\n");
    builder.append("indicatorOne= "+indicatorOne);
    builder.append("\n");
    builder.append("indicatorTwo= "+indicatorTwo);
    
    builder.append("\n");
    Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
    while(it.hasNext())
    {
      CatalogPFieldCon catalogPFieldCon = it.next();
      builder.append("******** PField information **************");
      builder.append("\n");
      builder.append(catalogPFieldCon);      
    }
    builder.append("\n");
    return builder.toString();    
  }
  
  public String toMarcStr()
  {
    StringBuilder builder = new StringBuilder();
    boolean fieldHaveData = false;
    // Each line starts with this fixed two-character prefix and the field code. A code shorter
    // than two characters fails on charAt below, and so does a null code, which is first appended
    // as the text "null".
    builder.append("*\u00A4");
    builder.append(fieldCode);
    // Control fields (00x) carry no indicators or subfield codes
    if(fieldCode.charAt(0)=='0' && fieldCode.charAt(1)=='0')
    {  
      Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
      while(it.hasNext())
      {
        CatalogPFieldCon catalogPFieldCon=it.next();
        // Null and empty values are skipped, so field 008 with values "abc", "" and "def" gives
        // the prefix, "008abcdef" and a newline.
        if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length()>0)
        {
          builder.append(catalogPFieldCon.getPFieldValue());
          fieldHaveData = true;
        }

      } 
    }  
    else 
    {
      boolean first = true;
      // Indicators are written as-is with no separator, so a null indicator appears as the text
      // "null".
      builder.append(indicatorOne);
      builder.append(indicatorTwo); 
      Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
      while(it.hasNext())
      {
        CatalogPFieldCon catalogPFieldCon=it.next();
        // A subfield with neither a start nor an end position gets its own "$" and code even when
        // its value is empty, so codes a and b with values "Title" and "" give "$aTitle$b".
        if(catalogPFieldCon.getPFieldStartPos() == null && catalogPFieldCon.getPFieldEndPos() == null ) 
        {
          builder.append('$');
          builder.append(catalogPFieldCon.getPFieldCode());
        } 
        else
        {
          // Positioned subfields share one marker: only the first with a non-null code writes "$"
          // and its code, and later positioned values follow directly, so values "ab" and "cd"
          // under code a give "$aabcd".
          if(catalogPFieldCon.getPFieldCode() != null && first)
          {   
            builder.append('$');
            builder.append(catalogPFieldCon.getPFieldCode());
            first = false;
          }
        }
       
        if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length() > 0)
        {
          builder.append(catalogPFieldCon.getPFieldValue());
          fieldHaveData = true;
        }
     
      } 
    } 
    
    // If no subfield had a value the whole field yields null, even when "$" codes were already
    // written, and the newline is added only to returned lines.
    if(fieldHaveData)
    {  
      builder.append("\n");
      return builder.toString();
    } 
    else
    {
      return null;
    }  
  }  
  
  
  
}
