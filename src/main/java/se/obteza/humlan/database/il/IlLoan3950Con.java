/*
 * Holds loan data in public fields that default to empty strings rather than null, plus an article
 * flag that defaults to false.
 */
package se.obteza.humlan.database.il;

public class IlLoan3950Con implements Cloneable {
  public String issn = "";
  public String author = "";
  public String locationMarc = "";
  public String title = "";
  public String edition = "";
  public String publicationPlace = "";
  public String publicationYear = "";
  public String volumeNumber = "";
  public String mainLanguage = "";
  public String objectCode = "";
  public String hostObject = "";
  public String pages = "";
  public String numbering = "";
  public String description = "";
  public String localNote = "";
  public boolean article;

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Wraps the checked exception, so callers get either a real copy or an unchecked failure,
      // never this same instance.
      throw new RuntimeException(e);
    } 
  }
}
