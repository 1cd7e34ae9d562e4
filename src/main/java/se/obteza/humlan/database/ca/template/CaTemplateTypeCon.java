package se.obteza.humlan.database.ca.template;

/*************************************************************************
* class to contain information about a record template type
*************************************************************************/
public class CaTemplateTypeCon {
  /**
   * Holds one template type row as read by CaTemplateType.getAll. The id is also the key of that
   * row in the returned table.
   */
  private Integer syCaTemplateTypeId;
  private String syCaTemplateTypeName;

  /**
   * @return the syCaTemplateTypeId
   */
  public Integer getSyCaTemplateTypeId()
  {
    return syCaTemplateTypeId;
  }

  /**
   * @param syCaTemplateTypeId the syCaTemplateTypeId to set
   */
  public void setSyCaTemplateTypeId(Integer syCaTemplateTypeId)
  {
    this.syCaTemplateTypeId = syCaTemplateTypeId;
  }

  /**
   * @return the syCaTemplateTypeName
   */
  public String getSyCaTemplateTypeName()
  {
    return syCaTemplateTypeName;
  }

  /**
   * @param syCaTemplateTypeName the syCaTemplateTypeName to set
   */
  public void setSyCaTemplateTypeName(String syCaTemplateTypeName)
  {
    this.syCaTemplateTypeName = syCaTemplateTypeName;
  }
  
}
