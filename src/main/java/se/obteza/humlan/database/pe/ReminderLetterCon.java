/*
 * Carries a reminder letter's data in public fields. The caller sets titleIDint and subIDint, and
 * Reminder.getLetterInfo fills the supplier, orderer, organisation (lev*), reason, article and
 * customer-number strings. getLetterInfo leaves the lead* strings and the remaining id, title,
 * release, order and complaint-level fields untouched.
 */
package se.obteza.humlan.database.pe;

public class ReminderLetterCon
  implements Cloneable {

  public int titleIDint;
  public String titleStr;
  public String relNameStr;
  public int supplierIDint;
  public int subIDint;
  public String orderNoStr;
  public int complaintLevelint;
  public String supplierNameStr;
  public String supplierAddressStr;
  public String supplierCityStr;
  public String supplierPostCodeStr;
  public String supplierEmailStr;
  public String reasonDescrStr;
  public String articleNumberStr;
  public String customerNumberStr;
  public String levNameStr;
  public String levAddressStr;
  public String levPostCodeStr;
  public String levCityStr;
  public String ordSurnameStr;
  public String ordFirstNameStr;
  public String ordPhoneStr;
  public String ordFaxStr;
  public String ordEmailStr;
  public String leadHeadingStr;
  public String leadReminderNoStr;
  public String leadTitleStr;
  public String leadReleaseStr;
  public String leadArticleStr;
  public String leadYourSincerelyStr;
  public String leadTelStr;
  public String leadFaxStr;
  public String leadEmailStr;
  public String leadDelAddressStr;
  public String leadCustomerNoStr;
  public String leadOrderNoStr;



  public ReminderLetterCon() {}

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch(CloneNotSupportedException _ex) {
      // Returns the same instance if cloning fails, which cannot happen while the class implements
      // Cloneable.
      return this;
    }
  }
}
