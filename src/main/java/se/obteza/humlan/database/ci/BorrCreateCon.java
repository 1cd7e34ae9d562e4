package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Borrower data.
 */
public class BorrCreateCon {

  /**
   * Organisation for borrower.
   */
  public Integer borrOrgIdInt;

  /**
   * Borrowers first name.
   */
  public String firstNameStr;

  /**
   * Key for call name end id.
   */
  public Integer callNameNoInt;

  /**
   * Borrowers surname.
   */
  public String surnameStr;

  /**
   * Social Security number.
   */
  public String socSecNoStr;

  /**
   * Borrower date of birth
   */
  public Date dateOfBirthDate;

  /**
   * true if the borrower data should be updated from population records.
   */
  public boolean autoUpdatebool;

  /**
   * Key to table ge_b_sex.
   */
  public Integer sexIdInt;

  /**
   * String of borrowers pin-code.
   */
  public String pinCodeStr;
  
  /*
   * Key to table ge_msg_lang*/
  public Integer msgLanguageId;

  /**
   * Flag for overdue warning.
   */
  public boolean overdueWarning = false;

  /**
   * Flag for auto update of borrowers from import program.
   */
  public boolean updateBorrImport = true;
     
  /**
   * If a borrower has explicitly given consent that his/hers personal information may be stored.
   */
  public boolean gdprHasConsented = false;
   
  /**
   * If the Borrower is an Borrower, true = yes, false = no
   */
  public boolean isBorrower = true;

  /**
   * Fields without an initializer start as null or false; the defaults are overdueWarning false,
   * updateBorrImport true, gdprHasConsented false and isBorrower true.
   */
  public BorrCreateCon () {}

}
