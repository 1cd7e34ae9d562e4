package se.obteza.humlan.database.pe;

/**
 * Class Description
 * <P>
 * <table border = "0" width = "90%">
 *   <tr> Description:
 *          This class is a <i><b>constant data</b></i> to the
 *          <i>pe_type_of_pe_1 table</i>.</td></tr>
 * </table>
 */

public class Stat1Con
  implements Cloneable {

  /**
   * Stays 0 until addStat1() sets it or the row is read from the table.
   */
  public int                    idint;
  public String                 nameStr;
  public String                 descrStr;
  public String                 createdStr;
  public String                 modifiedStr;


  public Stat1Con() {}

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch(CloneNotSupportedException _ex) {
      // Falls back to the same instance, so no copy is made in that case.
      return this;
    }
  }

}
