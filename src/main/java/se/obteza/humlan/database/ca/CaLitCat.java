/*
 * Reads every literature category through one cursor procedure and returns them as CaLitCatCon
 * objects keyed by category id. The shared DBConn runs the call, and the finally block closes the
 * result set, ignoring close errors, and then both statement handles.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaLitCat {

  private DBConn dbConn = null;


  public CaLitCat(DBConn db) {
    dbConn = db;
  }


  public OrderedTable<Integer,CaLitCatCon> getAllLitCategories() throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj("pkg_ca_lit_cat.get_lit_categories");

      spObj.setCur("categories");
      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("categories");

      OrderedTable<Integer,CaLitCatCon> resultOrdTab =
                  new OrderedTable<Integer,CaLitCatCon>();

      while(resset.next()) {
        CaLitCatCon caLitCatCon = new CaLitCatCon();

        // The same Integer object serves as the key below, so the table key and the object's id
        // always agree.
        caLitCatCon.caLitCatIdInt = new Integer(resset.getInt("ca_lit_cat_id"));
        caLitCatCon.nameStr = resset.getString("name");

        resultOrdTab.put(caLitCatCon.caLitCatIdInt, caLitCatCon);
      }

      return resultOrdTab;
    }
    finally {
      if(resset != null) {
        try { resset.close(); } catch (SQLException ignore) { }
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

}
