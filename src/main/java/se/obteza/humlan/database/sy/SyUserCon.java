/*
 * Holds one user's attributes from the Sy_User table, plus client preferences, as mostly public
 * fields that callers read and write directly. A few fields are private and reached through
 * accessors. The SMS and overdue-warning permissions and all display and search flags have fixed
 * defaults, so a new instance is usable before it is filled. Copies made with clone share every
 * mutable object with the original.
 */
package se.obteza.humlan.database.sy;

import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

/**
 * <p>Class containing variables to represent attributes in the table Sy_User.</p>
 *
 *
 */




public class SyUserCon implements Cloneable{
    private boolean permitSMSService=false;
    private boolean permitOverdueWarning=false;

    public void setPermitSMSService(boolean b) {
        permitSMSService = b;
    }

    public boolean isPermitSMSService() {
        return permitSMSService;
    }

    public void setPermitOverdueWarning(boolean b) {
        permitOverdueWarning = b;
    }

    public boolean isPermitOverdueWarning() {
        return permitOverdueWarning;
    }

  /**
   * Object.clone makes a shallow copy. The passwordRaw array, latestLogin Date, the OrderedTable
   * fields and syUserHelpSettingsVec are shared between the original and the copy, so changing
   * their contents through one is seen by the other. Because the class implements Cloneable, the
   * catch cannot be reached in practice. It only turns the checked exception into an unchecked one
   * so the signature needs no throws clause.
   */
  public Object clone() {
      try {
          return super.clone();
      }
      catch (CloneNotSupportedException cnse) {
          throw new RuntimeException(cnse);
      }
  }

  //Table Sy_User

  public String useridStr;
  public int roleIdint;
  public String roleNameStr;
  public String firstnameStr;
  public String surnameStr;
  /**
   * Starts as a fixed masking string rather than null, so reading it before it is assigned never
   * yields null. The real bytes, when present, go in passwordRaw.
   */
  public String passwordStr="xxxxxx";
  public byte[] passwordRaw;
  public int formatIdint;
  public String formatStr;
  public int accOrgIdint;
  public String accOrgStr;
  public int branchIdint;
  public String branchStr;
  public int ciUnitIdint;
  public String ciUnitStr;
  public String eMailStr;
  public String phoneStr;
  public String faxStr;
  public int pwdExpireInt;
  public String contactTypeNameStr;

  public boolean ifUserbool;
  public boolean templateUserbool;
  public String modifiedStr;
  public String createdStr;
  public String laLanguageStr;
  /**
   * Integer rather than int, so null can mean "not set", which a primitive field would report as
   * 0. hitSortInt and opacDefPickupPlaceInt follow the same rule.
   */
  public Integer caMediaTypeIdInt = null;
  public String categoryStr;
  public String publicationCodeStr;
  public String langStr;
  public int loginInt;
  public Integer hitSortInt = null;
  public boolean showQuerybool=false;
  public String logoImageStr;
  public String logoUrlStr;
  public String externalUrlStr;
  public boolean similarCatalog;
  public boolean similarCopy;
  public boolean temporaryPasswordbool=false;

  /**
   * All six unit tables, and the two language tables below, start as null. A caller must create
   * them before adding entries, or a put throws NullPointerException.
   */
  public OrderedTable<Integer, String> remUnitOrdTab = null;
  public OrderedTable<Integer, String> remStandardUnitOrdTab = null;
  public OrderedTable<Integer, String> addUnitOrdTab = null;
  public OrderedTable<Integer, String> addStandardUnitOrdTab = null;
  public OrderedTable<Integer, String> choosenUnitOrdTab = null;
  public OrderedTable<Integer, String> choosenStandardUnitOrdTab = null;

  public OrderedTable<String, String> languagesToDelete = null;
  public OrderedTable<String, String> languagesToAdd = null;
  public Integer opacDefPickupPlaceInt;

  public Date latestLogin;
  public int opacTitleFormId;
  public boolean opacShowMap = false;
  /**
   * Created empty with every instance, so it is never null after construction, unlike the
   * OrderedTable fields. It holds SyUserHelpSettingsCon entries.
   */
  public Vector<SyUserHelpSettingsCon> syUserHelpSettingsVec = new Vector<SyUserHelpSettingsCon>();
  public String opacMapUrl;
  public int loginAttempts;
  /**
   * These three fields are private, unlike most state here, and are read and written only through
   * the accessors at the end of the class. The group id is an Integer, so it can stay null when
   * the user has no group.
   */
  private boolean userBlocked;
  private Integer ge_org_group_id;
  private String ge_org_group_name;
  public boolean useBorrPickup=false;
  public boolean almaCrdShowOrg=false;
  public boolean facetAuthorBool=false;
  public boolean facetLanguageBool=false;
  public boolean facetLocMarcBool=false;
  public boolean facetMediaTypeBool=false;
  public boolean facetPublYearBool=false;
  public boolean extSearchSuggestion=true;
  public boolean intSearchSuggestion=true;
  public boolean fuzzyPatronSearch=true;
  public boolean showOnWayNewAsIn=false;
  public boolean chooseUnit = false;
  /**
   * The display defaults are a 12-point font and a start window 1024 wide and 620 high. The font
   * names stay null until set.
   */
  public int fontSize=12;
  public String catalogFontName=null;
  public String clientFontName=null;
  public int startWindowHeight=620;
  public int startWindowWidth=1024;
  public int sortOrderHitList=0;
  public boolean fuzzyZeroHitsBool=true;

  
public String getOpacMapUrl() {
	return opacMapUrl;
}
public void setOpacMapUrl(String opacMapUrl) {
	this.opacMapUrl = opacMapUrl;
}
public boolean isUserBlocked() {
	return userBlocked;
}
public void setUserBlocked(boolean userBlocked) {
	this.userBlocked = userBlocked;
}
public Integer getGe_org_group_id() {
	return ge_org_group_id;
}
public void setGe_org_group_id(Integer ge_org_group_id) {
	this.ge_org_group_id = ge_org_group_id;
}
public String getGe_org_group_name() {
	return ge_org_group_name;
}
public void setGe_org_group_name(String ge_org_group_name) {
	this.ge_org_group_name = ge_org_group_name;
}

}
