package se.obteza.humlan.database.ci;

import java.util.Date;

import se.obteza.humlan.constants.GlobalDatabaseConst;
import se.obteza.humlan.util.OrderedTable;

/**
 * Holds borrower information.
 */
public class BorrFrameCon {

  /**
   * Id of the borrower.
   */
  public int borrIdint;
  
  /**
   * Organisation for borrower.
   */
  public Integer instIdInt;
  
  /**
   * Name of the borrower's organisation.
   */
  public String instNameStr;

  /**
   * String of borrowers first name.
   */
  public String firstNameStr;
  
  /**
   * Key for call name id.
   */
  public Integer callNameNoInt; 
  
  /**
   * String of borrowers surname.
   */
  public String surnameStr;

  /**
   * String of borrowers social security number.
   */
  public String socSecNoStr;

  /**
   *Borrower date of birth
   */
  public Date dateOfBirthDate;

  /**
   * Update code from Population service
   */
  public Integer autoUpdateInt;

  /**
   * String of borrowers note.
   */
  public String noteStr;

  /**
   * Id of the borrower's sex.
   */
  public int sexIdint;

  /**
   * Info on when and by whom the borrower was created.
   */
  public String createdStr;

  /**
   * Info on when and by whom the borrower was last modified.
   */
  public String modifiedStr;
  
  /**
   * Date when the borrower is valid to.
   */
  public String validToDateStr;

  /**
   * Date when the borrower is valid to.
   */
  public Date validToDate;

  /**
   * Id of borrowers category.
   */
  public int borrCatIdint;

  /**
   * Description of borrowers category.
   */
  public String borrCatDescrStr;
  
  /**
   * Id of borrowers group.
   */
  public Integer borrGrpIdInt;

  /**
   * Description of borrowers group.
   */
  public String borrGrpDescrStr;

  /**
   * String of borrowers pin-code.
   */
  public String pinCodeStr;
  
  /*
   * Key to table ge_msg_lang*/
  public Integer msgLanguageId;

  // -1 and NVL_DATE mark values that have not been set
  {
    // Every one of these fields gets the -1 sentinel, the string "-1" or NVL_DATE; code that
    // checks for "unset" must compare against these values, not against null.
    borrIdint = -1;
    instIdInt = -1;
    instNameStr = "-1";
    firstNameStr = "-1";
    surnameStr = "-1";
    socSecNoStr = "-1";
    dateOfBirthDate = GlobalDatabaseConst.NVL_DATE;
    autoUpdateInt = -1;
    noteStr = "-1";
    sexIdint = -1;
    createdStr = "-1";
    modifiedStr = "-1";
    validToDateStr = "-1";
    validToDate = GlobalDatabaseConst.NVL_DATE;
    borrCatIdint = -1;
    borrCatDescrStr = "-1";
    // borrGrpIdInt gets no sentinel here, so it stays null until it is set.
    borrGrpDescrStr = "-1";
    pinCodeStr = "-1";
    msgLanguageId = -1;
    callNameNoInt = -1;
    // These three fields are declared further down, but their sentinels are still set here, since
    // a Java initializer block may assign fields declared later.
    geOrgIdUnit = -1;
    ciClassId = -1;
    // The initializer runs in textual order, so gdprHasConsented, declared later with its own
    // initializer, ends up false.
    gdprUnitIdConsented = -1;
  }
  
  /**
   * extra1 id
   */
  
  public Integer extra1IdInt = null;

  /**
   * extra2 id
   */
  
  public Integer extra2IdInt = null;
  
  /**
   * no. of loans in borr_hist_loan for the previously accounting year (loan stats)
   */
  public int oldNoOfLoanint = 0;
  
  /**
   * no. of loans in borr_hist_loan for the current accounting year (loan stats)
   */
  public int noOfLoanCurrYearint = 0;

  /**
   * the last date the borrower loaned something
   */
  public Date latestLoanDate = null;
  
  /**
   * OrderdTable with new object of borrCardCon, where the key is its borrCardNo. 
   */
  public OrderedTable<String, BorrCardCon> borrCardOrdTab = new OrderedTable<> ();
  
  /**
   * OrderdTable with the borrower's contacts, where the key is the contact id. 
   */
  public OrderedTable<Integer, String> borrContactForOrdTab = new OrderedTable<> ();

  /**
   * Flag for overdue warning.
   */
  public boolean overdueWarning = false;
  
  /**
   * String for code non floating keys from table ci_update_from_ge_pop.
   */
  public String autoUpdateCodeStr;
  
  /**
   * String for description non floating keys from table ci_update_from_ge_pop.
   */
  
  public String autoUpdateDescStr;
  
  /** 
   * extra eligibility flag
   */
  public boolean extraEligibility;
  
  /**
   * Absent from date
   */
  public Date absentFromDate = null;
  
  /**
   * Absent to date
   */
  public Date absentToDate = null;
  
  /**
   * boolean for pin code exists or not.
   */
  public boolean pinCodeExist = false;
  
  /**
   * true if pin code should save to db.
   */
  public boolean pinCodeChanged = false;
  
  
  /**
   * Age group for borrower.
   */
  public String ageGroup;
  
  
  /**
   * true if borrower is blocked.
   */
  public boolean borrBlocked = false;
  
  /**
   * true if the borrower data should be updated from import program.
   */
  public boolean updateBorrImport = true;

  /*
   * Predefined pickup for user
   */
  public Integer defPickupId;
  /**
   * Without an initializer these fields stay null until set, unlike the sentinel fields above.
   */
  public String defPickupStr;
  public boolean acceptMailings = false;
  public boolean loanHistory = false;
  
  /** External id */
  public String ext_guid;

  /**
   * Key to table - ge_org (Unit)
   */
  public Integer geOrgIdUnit;

  /**
   * Key to table - ci_class
   */
  public Integer ciClassId;

  /**
   * Name of the borrower's unit
   */
  public String geOrgIdUnitName = null;

  /**
   * CiClassId name
   */
  public String ciClassIdName = null;

  /**
   * If a borrower has explicitly given consent that his/hers personal information may be stored.
   */
  public Boolean gdprHasConsented = false;
  /** 
  * Last modifyer
  */ 
  public String gdprModifyConsented;
  /**
   * Key to table - ge_org (Unit)
   */
  public Integer gdprUnitIdConsented;
  
}
