package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class Description
 * <P>
 * <table border = "0" width = "90%">
 *   <tr> Description:
 *          This class is a <i><b>database abstraction</b></i> to the
 *          <i>pe_type_of_pe_1 table</i>.</td></tr>
 * </table>
 */

public class Stat1 {

  // private vars

  private DBConn                dbConn   = null;

  /**
   * Creates a Stat1 object.
   *
   * @param   _db
   *          A <code>DBConn</code> object.
   *
   */
  public Stat1(DBConn _db) {
    dbConn = _db;
  }


  /**
   * Description:
   *   This method inserts a row in the pe_type_of_pe_1 table.
   *
   * @exception     SQLException
   */
  public void addStat1(Stat1Con stat1Con)
    throws SQLException {

    // Arguments are bound by position to the procedure.
    SPObj spObj = new SPObj("pkg_pe_type_of_pe_1.do_insert");
    spObj.setIn(stat1Con.nameStr);
    spObj.setIn(stat1Con.descrStr);
    spObj.setOutint("id");
    dbConn.exesp(spObj);
    // Writes the generated id back into the object it was given.
    stat1Con.idint = spObj.getInt("id");
  }


  /**
   * Updates the Stat1 with the primary key to things set in the Stat1Con
   *
   * @param stat1Con    Stat1Con object containing the updated data
   * @throws SQLException
   */
  public void updateStat1(Stat1Con stat1Con)
    throws SQLException {

    SPObj spObj = new SPObj("pkg_pe_type_of_pe_1.do_update");
    // The id comes first, before the updated values.
    spObj.setIn(stat1Con.idint);
    spObj.setIn(stat1Con.nameStr);
    spObj.setIn(stat1Con.descrStr);
    dbConn.exesp(spObj);
  }


  /**
   * Description:
   *   This method deletes a row in the pe_type_of_pe_1 table.
   *
   * @param     stat1Idint    An id for a record in the pe_type_of_pe_1 table.
   * @throws    SQLException
   */
  public void delStat1(int stat1Idint)
    throws SQLException {

    SPObj spObj = new SPObj("pkg_pe_type_of_pe_1.do_delete");
    spObj.setIn(stat1Idint);
    dbConn.exesp(spObj);
  }


  /**
   * Description:
   *   This method retreaves all info for the Stat1Con object from the
   *   pe_type_of_pe_1 table as an OrderedTable with Stat1Con objects.
   *
   * @return    An OrderedTable with Stat1Con objects keyed by id.
   * @exception   SQLException
   */
  public OrderedTable<Integer, Stat1Con> getAllStat1()
    throws SQLException {

    ResultSet  resset = null;
    try {
      SPObj spObj = new SPObj("pkg_pe_type_of_pe_1.get_all");
      spObj.setCur("getAllStat1");

      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("getAllStat1");

      // Keyed by id, so a repeated id would replace the earlier entry.
      OrderedTable<Integer, Stat1Con> stat1Tab = new OrderedTable<Integer, Stat1Con>();
      Stat1Con St1C;
      while (resset.next()) {
        St1C = new Stat1Con();
        St1C.idint = resset.getInt("pe_type_of_pe_1_id");
        St1C.nameStr = resset.getString("name");
        St1C.descrStr = resset.getString("descr");
        // Creation and change times are each joined with the user id into one display string.
        St1C.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                                       resset.getString("sy_user_id_create"));
        St1C.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                                        resset.getString("sy_user_id_modify"));
        // Explicit boxing of the primitive id for the map key.
        stat1Tab.put(new Integer(St1C.idint), St1C);
      }
      return stat1Tab;
    } finally {
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e) {
          ;
        }
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();      
    }
  }
}
