/*
 * Holds a catalog record: its type, source and supplier ids, audit users and times, export and
 * change flags, and an ordered list of CatalogFieldCon fields. getSaveableFieldCon builds a pruned
 * copy of that list that keeps only subfields with non-empty values. toMarcStr joins the
 * MARC-style line of each field in list order. Both walk the field list with no null check, so the
 * list must be set first.
 */
package se.obteza.humlan.database.ca.catalog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CatalogRecCon
{  
  private Integer catalogTypeID;
  private Integer catalogOAIID;
  private Integer supplierID;
  private boolean localChanged; 
  private boolean exportAllowed; 
  private String syUserIdCreate; 
  private Date createDateTime; 
  private String syUserIdModify; 
  private Date modifyDateTime; 
  /**
   * Field order here is the order of lines in toMarcStr and of entries returned by
   * getSaveableFieldCon.
   */
  private List<CatalogFieldCon> catalogFieldCon;
  
  public CatalogRecCon()
  {
  }
  
  public Integer getCatalogTypeID()
  {
    return catalogTypeID;
  }
  
  public void setCatalogTypeID(Integer catalogTypeID)
  {
    this.catalogTypeID = catalogTypeID;
  }  

  public Integer getCatalogOAIID()
  {
    return catalogOAIID;
  }
  
  public void setCatalogOAIID(Integer catalogOAIID)
  {
    this.catalogOAIID = catalogOAIID;
  }   

  public Integer getSupplierID()
  {
    return supplierID;
  }
  
  public void setSupplierID(Integer supplierID)
  {
    this.supplierID = supplierID;
  }   

  public boolean getLocalChanged()
  {
    return localChanged;
  }
  
  public void setLocalChanged(boolean localChanged)
  {
    this.localChanged = localChanged;
  }   

  public boolean getExportAllowed()
  {
    return exportAllowed;
  }
  
  public void setExportAllowed(boolean exportAllowed)
  {
    this.exportAllowed = exportAllowed;
  }   

  public String getSyUserIdCreate()
  {
    return syUserIdCreate;
  }
  
  public void setSyUserIdCreate(String syUserIdCreate)
  {
    this.syUserIdCreate = syUserIdCreate;
  }   
  public Date getCreateDateTime()
  {
    return createDateTime;
  }
  
  public void setCreateDateTime(Date createDateTime)
  {
    this.createDateTime = createDateTime;
  }   

  public String getSyUserIdModify()
  {
    return syUserIdModify;
  }
  
  public void setSyUserIdModify(String syUserIdModify)
  {
    this.syUserIdModify = syUserIdModify;
  }   
  public Date getModifyDateTime()
  {
    return modifyDateTime;
  }
  
  public void setModifyDateTime(Date modifyDateTime)
  {
    this.modifyDateTime = modifyDateTime;
  }  

  public List<CatalogFieldCon> getCatalogFieldCon()
  {
    return catalogFieldCon;
  }
  
  public void setCatalogFieldCon(List<CatalogFieldCon> catalogFieldCon)
  {
    this.catalogFieldCon = catalogFieldCon;
  } 
  
  /**
   * Returns new field objects holding cloned subfields in a new list, so callers may change the
   * result without touching this record.
   */
  public List<CatalogFieldCon> getSaveableFieldCon()  
  {  
    ArrayList<CatalogFieldCon> retList = new ArrayList<CatalogFieldCon>();
    Iterator<CatalogFieldCon> fieldIter = this.catalogFieldCon.iterator();
    while(fieldIter.hasNext())
    {
      CatalogFieldCon catalogFieldCon = fieldIter.next();
      // Only the default flag, code, concept id, name and indicators are copied; the valid
      // indicator values, inTemplate and newField keep their defaults in the copy.
      CatalogFieldCon tmpCatalogFieldCon = new CatalogFieldCon(); 
      tmpCatalogFieldCon.setDefaultField(catalogFieldCon.isDefaultField());
      tmpCatalogFieldCon.setFieldCode(catalogFieldCon.getFieldCode());
      tmpCatalogFieldCon.setFieldConceptId(catalogFieldCon.getFieldConceptId());
      tmpCatalogFieldCon.setFieldName(catalogFieldCon.getFieldName());
      tmpCatalogFieldCon.setIndicatorOne(catalogFieldCon.getIndicatorOne());
      tmpCatalogFieldCon.setIndicatorTwo(catalogFieldCon.getIndicatorTwo());
      List<CatalogPFieldCon> catalogPFieldList=catalogFieldCon.getCatalogPFieldCon();
      List<CatalogPFieldCon> tmpCatalogPFieldList = new ArrayList<CatalogPFieldCon>();
      // Each field's own subfield list must be non-null here.
      Iterator<CatalogPFieldCon> pFieldIter = catalogPFieldList.iterator();
      while(pFieldIter.hasNext())
      {
        CatalogPFieldCon catalogPFieldCon=pFieldIter.next();
        // A subfield with a null or empty value is dropped, so values "x", "" and null keep a
        // single clone.
        if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length()>0)
        {
          CatalogPFieldCon tmpCatalogPFieldCon=(CatalogPFieldCon)catalogPFieldCon.clone();
          tmpCatalogPFieldList.add(tmpCatalogPFieldCon);
        }  
      }
      tmpCatalogFieldCon.setCatalogPFieldCon(tmpCatalogPFieldList);
      // Fields left with no subfields are omitted, so a record whose values are all empty yields
      // an empty list, never null.
      if(tmpCatalogPFieldList.size()>0) 
      {  
        retList.add(tmpCatalogFieldCon);
      }  
    }


      return retList; 
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("catalogTypeID= "+catalogTypeID);
    builder.append("\n");
    builder.append("catalogOAIID= "+catalogOAIID);
    builder.append("\n");  
    builder.append("SupplierID= "+supplierID);
    builder.append("\n");  
    builder.append("localChanged= "+localChanged);
    builder.append("\n");  
    builder.append("exportAllowed= "+exportAllowed);
    builder.append("\n");  
  
    // Prints only the ids and flags above, then each field's own listing; users and dates are not
    // shown, and a null field list is simply skipped.
    if(catalogFieldCon!=null)
    {
      Iterator<CatalogFieldCon> it = catalogFieldCon.iterator();
      while(it.hasNext())
      {
        CatalogFieldCon fieldCon = it.next();
        builder.append("********* Field Information *************");
        builder.append("\n");
        builder.append(fieldCon);
      }
    }
    return builder.toString();
  
  }  
  
  public String toMarcStr()
  {   
    StringBuilder builder = new StringBuilder();
    Iterator<CatalogFieldCon> it = catalogFieldCon.iterator();
    while(it.hasNext())
    {
      CatalogFieldCon fieldCon = it.next();
      String fieldStr=fieldCon.toMarcStr();
      // A field with no subfield value returns null and is skipped, so a record with no data
      // produces an empty string.
      if(fieldStr !=null)
      {  
        builder.append(fieldStr);
      }
    }
    return builder.toString();      
  }  
}
