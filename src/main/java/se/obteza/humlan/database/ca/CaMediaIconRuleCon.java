/*
 * Holds one icon rule as a set of nullable fields: the ids and codes the rule matches on, display
 * names that are filled only when a rule is read, and the icon and lead text the rule yields.
 * CaMediaIconRule fills these objects from query rows and reads them back when inserting or
 * updating. clone gives a field-by-field copy. equals decides sameness on the matching fields and
 * the output alone, leaving out the id and every display name.
 */
package se.obteza.humlan.database.ca;

/**
 * Declared Cloneable so that the call to Object.clone in clone does not throw.
 */
public final class CaMediaIconRuleCon implements Cloneable
{
  /**
   * Null until the rule is read or inserted; insert sets it from the procedure's output value, and
   * update uses it to pick the row.
   */
  private Integer id = null;
  private Integer accountOrgId = null;
  /**
   * Display names such as this one are filled when rules are read and are not sent by insert or
   * update.
   */
  private String accountOrgName = null;
  /**
   * Integer rather than int so a rule can leave the catalog type unset; getValues sets it to null
   * when the column is NULL.
   */
  private Integer catalogTypeId = null;
  private String catalogTypeName = null;
  /**
   * Unlike the other ids this one is a String, and it is passed through as text.
   */
  private String objectCodeId = null;
  private Integer mediaTypeId = null;
  private String mediaCode = null;
  private String digitalDesignation = null;
  private String digitalFormat = null;
  private String digitalCarrier = null;
  private Integer publicationTypeId = null;
  private String publicationCode = null;
  private String shelfSign = null;
  private Integer mediaClassId = null;
  private String mediaClassName = null;
  /**
   * The output of the rule: icon holds the image name column, and leadText holds the rule name
   * column.
   */
  private String icon = null;
  private String leadText = null;

  public Integer getAccountOrgId()
  {
    return accountOrgId;
  }

  public void setAccountOrgId(Integer accountOrgId)
  {
    this.accountOrgId = accountOrgId;
  }

  public String getAccountOrgName()
  {
    return accountOrgName;
  }

  public void setAccountOrgName(String accountOrgName)
  {
    this.accountOrgName = accountOrgName;
  }

  public Integer getCatalogTypeId()
  {
    return catalogTypeId;
  }

  public void setCatalogTypeId(Integer catalogTypeId)
  {
    this.catalogTypeId = catalogTypeId;
  }

  public String getCatalogTypeName()
  {
    return catalogTypeName;
  }

  public void setCatalogTypeName(String catalogTypeName)
  {
    this.catalogTypeName = catalogTypeName;
  }

  public String getIcon()
  {
    return icon;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public Integer getId()
  {
    return id;
  }

  public void setId(Integer id)
  {
    this.id = id;
  }

  public String getLeadText()
  {
    return leadText;
  }

  public void setLeadText(String leadText)
  {
    this.leadText = leadText;
  }

  public String getMediaCode()
  {
    return mediaCode;
  }

  public void setMediaCode(String mediaCode)
  {
    this.mediaCode = mediaCode;
  }

  public Integer getMediaTypeId()
  {
    return mediaTypeId;
  }

  public void setMediaTypeId(Integer mediaTypeId)
  {
    this.mediaTypeId = mediaTypeId;
  }

  public String getObjectCodeId()
  {
    return objectCodeId;
  }

  public void setObjectCodeId(String objectCodeId)
  {
    this.objectCodeId = objectCodeId;
  }

  public String getDigitalDesignation()
  {
    return digitalDesignation;
  }

  public void setDigitalDesignation(String digitalDesignation)
  {
    this.digitalDesignation = digitalDesignation;
  }

  public String getDigitalFormat()
  {
    return digitalFormat;
  }

  public void setDigitalFormat(String digitalFormat)
  {
    this.digitalFormat = digitalFormat;
  }

  public String getDigitalCarrier()
  {
    return digitalCarrier;
  }

  public void setDigitalCarrier(String digitalCarrier)
  {
    this.digitalCarrier = digitalCarrier;
  }

  public String getPublicationCode()
  {
    return publicationCode;
  }

  public void setPublicationCode(String publicationCode)
  {
    this.publicationCode = publicationCode;
  }

  public Integer getPublicationTypeId()
  {
    return publicationTypeId;
  }

  public void setPublicationTypeId(Integer publicationTypeId)
  {
    this.publicationTypeId = publicationTypeId;
  }

  public String getShelfSign()
  {
    return shelfSign;
  }

  public void setShelfSign(String shelfSign)
  {
    this.shelfSign = shelfSign;
  }

  public Integer getMediaClassId()
  {
    return mediaClassId;
  }

  public void setMediaClassId(Integer mediaClassId)
  {
    this.mediaClassId = mediaClassId;
  }

  public String getMediaClassName()
  {
    return mediaClassName;
  }

  public void setMediaClassName(String mediaClassName)
  {
    this.mediaClassName = mediaClassName;
  }

  /**
   * Object.clone copies each field reference. Every field is an Integer or a String, which are
   * immutable, so changing a field on the copy leaves the original unchanged.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Two rules with different ids are equal when their matching fields, icon and lead text agree,
   * so this tests whether two rules say the same thing, not whether they are the same row; the
   * display names are ignored too.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (!(obj instanceof CaMediaIconRuleCon))
      return false;

    CaMediaIconRuleCon rule = (CaMediaIconRuleCon)obj;

    // Each field takes two checks: null on this side matches only null on the other, and otherwise
    // the values must be equal by equals. For example, catalogTypeId 5 against null fails at the
    // second check of its pair.
    if (accountOrgId == null && rule.accountOrgId != null)
      return false;
    if (accountOrgId != null && !accountOrgId.equals(rule.accountOrgId))
      return false;
    if (catalogTypeId == null && rule.catalogTypeId != null)
      return false;
    if (catalogTypeId != null && !catalogTypeId.equals(rule.catalogTypeId))
      return false;
    if (objectCodeId == null && rule.objectCodeId != null)
      return false;
    if (objectCodeId != null && !objectCodeId.equals(rule.objectCodeId))
      return false;
    if (mediaTypeId == null && rule.mediaTypeId != null)
      return false;
    if (mediaTypeId != null && !mediaTypeId.equals(rule.mediaTypeId))
      return false;
    if (digitalDesignation == null && rule.digitalDesignation != null)
      return false;
    if (digitalDesignation != null &&
        !digitalDesignation.equals(rule.digitalDesignation))
      return false;
    if (digitalFormat == null && rule.digitalFormat != null)
      return false;
    if (digitalFormat != null && !digitalFormat.equals(rule.digitalFormat))
      return false;
    if (digitalCarrier == null && rule.digitalCarrier != null)
      return false;
    if (digitalCarrier != null && !digitalCarrier.equals(rule.digitalCarrier))
      return false;
    if (publicationTypeId == null && rule.publicationTypeId != null)
      return false;
    if (publicationTypeId != null &&
        !publicationTypeId.equals(rule.publicationTypeId))
      return false;
    if (shelfSign == null && rule.shelfSign != null)
      return false;
    if (shelfSign != null && !shelfSign.equals(rule.shelfSign))
      return false;
    if (mediaClassId == null && rule.mediaClassId != null)
      return false;
    if (mediaClassId != null && !mediaClassId.equals(rule.mediaClassId))
      return false;
    if (icon == null && rule.icon != null)
      return false;
    if (icon != null && !icon.equals(rule.icon))
      return false;
    if (leadText == null && rule.leadText != null)
      return false;
    if (leadText != null && !leadText.equals(rule.leadText))
      return false;

    // Reached only when all twelve compared fields match.
    return true;
  }

}
