/*
 * Holds one periodical title's data as a mutable bean: nullable Integer and Long ids and counters,
 * plus String text fields, each reached through a plain getter and setter that does no checking.
 * Equality is decided field by field through the nested EqualsUtil helper, and hashCode hashes the
 * same field list, so instances can serve as keys in hash-based collections as long as they are
 * not changed while stored. clone gives a shallow copy whose fields point to the same immutable
 * String, Integer and Long instances.
 */
package se.obteza.humlan.database.pe;

public class PeTitleCon
  implements Cloneable {

  // Local vars, private
  private Integer               peTitleId         = null;
  /**
   * Numeric fields start as null, so an id that was never set can be told apart from zero; callers
   * that unbox them must check for null first.
   */
  private Integer               catalogeId        = null;
  private Integer               supplierId        = null;
  private Integer               stat1Id           = null;
  private Integer               stat2Id           = null;
  private Integer               daysBefore        = null;
  private Integer               daysBetween       = null;
  /**
   * Held as a Long, whose range reaches about 9.2e18, whereas Integer stops at 2147483647, so
   * codes of ten or more digits still fit.
   */
  private Long                  eanCode           = null;

  /**
   * Text fields start as the empty string rather than null, so getters return "" until a setter
   * runs; the setters do not check their argument and can still store null.
   */
  private String                title             = "";
  private String                prevTitle         = "";
  private String                continuedTitle    = "";
  private String                shortTitle        = "";
  private String                titleNumber       = "";
  private String                shelf             = "";
  private String                subject           = "";
  private String                issn              = "";
  private String                noYear            = "";
  private String                note              = "";
  private String                articleNumber     = "";
  private String                sisacCode         = "";
  private String                locNote           = "";
  private String                titleNoYear       = "";
  /**
   * Unlike the other String fields, this one starts as null, so getNoOfExpNrPerYear returns null
   * on a fresh instance.
   */
  private String                noOfExpNrPerYear  = null;
  private String                geCurrencyId      = "";
 

  public PeTitleCon() {
  }

  public void setPeTitleId(Integer peTitleId) {
    this.peTitleId = peTitleId;
  }

  public Integer getPeTitleId() {
    return peTitleId;
  }

  public void setCatalogeId(Integer catalogeId) {
    this.catalogeId = catalogeId;
  }

  public Integer getCatalogeId() {
    return catalogeId;
  }

  public void setSupplierId(Integer supplierId) {
    this.supplierId = supplierId;
  }

  public Integer getSupplierId() {
    return supplierId;
  }

  public void setStat1Id(Integer stat1Id) {
    this.stat1Id = stat1Id;
  }

  public Integer getStat1Id() {
    return stat1Id;
  }

  public void setStat2Id(Integer stat2Id) {
    this.stat2Id = stat2Id;
  }

  public Integer getStat2Id() {
    return stat2Id;
  }

  public void setDaysBefore(Integer daysBefore) {
    this.daysBefore = daysBefore;
  }

  public Integer getDaysBefore() {
    return daysBefore;
  }

  public void setDaysBetween(Integer daysBetween) {
    this.daysBetween = daysBetween;
  }

  public Integer getDaysBetween() {
    return daysBetween;
  }

  public void setEanCode(Long eanCode) {
    this.eanCode = eanCode;
  }

  public Long getEanCode() {
    return eanCode;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setPrevTitle(String prevTitle) {
    this.prevTitle = prevTitle;
  }

  public String getPrevTitle() {
    return prevTitle;
  }

  public void setContinuedTitle(String continuedTitle) {
    this.continuedTitle = continuedTitle;
  }

  public String getContinuedTitle() {
    return continuedTitle;
  }

  public void setShortTitle(String shortTitle) {
    this.shortTitle = shortTitle;
  }

  public String getShortTitle() {
    return shortTitle;
  }

  public void setTitleNumber(String titleNumber) {
    this.titleNumber = titleNumber;
  }

  public String getTitleNumber() {
    return titleNumber;
  }

  public void setShelf(String shelf) {
    this.shelf = shelf;
  }

  public String getShelf() {
    return shelf;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getSubject() {
    return subject;
  }

  public void setIssn(String issn) {
    this.issn = issn;
  }

  public String getIssn() {
    return issn;
  }

  public void setNoYear(String noYear) {
    this.noYear = noYear;
  }

  public String getNoYear() {
    return noYear;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getNote() {
    return note;
  }

  public void setArticleNumber(String articleNumber) {
    this.articleNumber = articleNumber;
  }

  public String getArticleNumber() {
    return articleNumber;
  }

  public void setSisacCode(String sisacCode) {
    this.sisacCode = sisacCode;
  }

  public String getSisacCode() {
    return sisacCode;
  }

  public void setLocNote(String locNote) {
    this.locNote = locNote;
  }

  public String getLocNote() {
    return locNote;
  }

  public void setTitleNoYear(String titleNoYear) {
    this.titleNoYear = titleNoYear;
  }

  public String getTitleNoYear() {
    return titleNoYear;
  }

	public void setNoOfExpNrPerYear(String noOfExpNrPerYear) {
		this.noOfExpNrPerYear  = noOfExpNrPerYear;	
  }
	
	public String getNoOfExpNrPerYear() {
		return noOfExpNrPerYear;
	}

	public void setGeCurrencyId(String geCurrencyId) {
		this.geCurrencyId  = geCurrencyId;	
  }
	
	public String getGeCurrencyId() {
		return geCurrencyId;
	}


  @Override
  public boolean equals(Object _other) {
    // The identity check comes first, so the same instance is equal without any field being
    // compared.
    if (this == _other) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false here; the check also accepts
    // subclasses of PeTitleCon.
    if (! (_other instanceof PeTitleCon)) {
      return false;    
    }
    PeTitleCon peTitleCon = (PeTitleCon)_other;
    // The comparisons are joined with &&, so the first mismatch ends the check. Each pair goes
    // through the Object overload of areEqual, which treats two nulls as equal. Example: title ""
    // against "" is equal, but null against "" is not.
    return EqualsUtil.areEqual(peTitleId, peTitleCon.peTitleId) &&
   		   EqualsUtil.areEqual(catalogeId, peTitleCon.catalogeId) &&
  		   EqualsUtil.areEqual(supplierId, peTitleCon.supplierId) &&
  		   EqualsUtil.areEqual(stat1Id, peTitleCon.stat1Id) &&
  		   EqualsUtil.areEqual(stat2Id, peTitleCon.stat2Id) &&
  		   EqualsUtil.areEqual(daysBefore, peTitleCon.daysBefore) &&
  		   EqualsUtil.areEqual(daysBetween, peTitleCon.daysBetween) &&
  		   EqualsUtil.areEqual(eanCode, peTitleCon.eanCode) &&
  		   EqualsUtil.areEqual(title, peTitleCon.title) &&
  		   EqualsUtil.areEqual(prevTitle, peTitleCon.prevTitle) &&
  		   EqualsUtil.areEqual(continuedTitle, peTitleCon.continuedTitle) &&
  		   EqualsUtil.areEqual(shortTitle, peTitleCon.shortTitle) &&
  		   EqualsUtil.areEqual(titleNumber, peTitleCon.titleNumber) &&
  		   EqualsUtil.areEqual(shelf, peTitleCon.shelf) &&
  		   EqualsUtil.areEqual(subject, peTitleCon.subject) &&
  		   EqualsUtil.areEqual(issn, peTitleCon.issn) &&
  		   EqualsUtil.areEqual(noYear, peTitleCon.noYear) &&
  		   EqualsUtil.areEqual(note, peTitleCon.note) && 
  		   EqualsUtil.areEqual(articleNumber, peTitleCon.articleNumber) &&
  		   EqualsUtil.areEqual(sisacCode, peTitleCon.sisacCode) &&
  		   EqualsUtil.areEqual(locNote, peTitleCon.locNote) &&
  		   EqualsUtil.areEqual(noOfExpNrPerYear, peTitleCon.noOfExpNrPerYear);
    }

  @Override
  public int hashCode() {
    // Uses the same fields as equals(), so equal objects share a hash code.
    return java.util.Arrays.hashCode(new Object[] {
        peTitleId, catalogeId, supplierId, stat1Id, stat2Id, daysBefore, daysBetween, eanCode,
        title, prevTitle, continuedTitle, shortTitle, titleNumber, shelf, subject, issn, noYear,
        note, articleNumber, sisacCode, locNote, noOfExpNrPerYear });
  }

  @Override
  public Object clone() {
    try {
      // Object.clone copies each field reference; because String, Integer and Long are immutable,
      // setting a field on the copy leaves the original unchanged.
      return super.clone();
    } catch(CloneNotSupportedException _ex) {
      // This cannot be reached while the class implements Cloneable; the checked exception is
      // wrapped so that callers of clone need not declare it.
      throw new RuntimeException(_ex);
    }
  }
  
  
  /**
   * Null-safe comparison helpers used by equals. Only the Object overload is chosen there, because
   * the fields are wrapper and String types, and Java prefers a widening reference conversion over
   * unboxing when it picks an overload.
   */
  static class EqualsUtil {

    public static boolean areEqual(boolean _this, boolean _that) {
      return _this == _that;
    }

    public static boolean areEqual(char _this, char _that) { 
      return _this == _that;
    }

    public static boolean areEqual(long _this, long _that) {
      return _this == _that;
    }

    /**
     * This compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ, which matches
     * Float.equals rather than ==.
     */
    public static boolean areEqual(float _this, float _that) {
      return Float.floatToIntBits(_this) == Float.floatToIntBits(_that);
    }

    /**
     * The rule is the same as for float: NaN equals NaN, and 0.0 differs from -0.0.
     */
    public static boolean areEqual(double _this, double _that) {
      return Double.doubleToLongBits(_this) == Double.doubleToLongBits(_that);
    }

    public static boolean areEqual(Object _this, Object _that){
      // Two nulls are equal, and a null paired with a non-null is not; when the left value is
      // non-null, its own equals decides.
      return (_this == null ? _that == null : _this.equals(_that));
    }
  }
}
