package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The class <code>GenForm</code> handles all contacts between SQL-functions
 * in the package pkg_ca_generic_form and the <code>GenFormCon</code>-objects.
 *
 */
public class GenForm {

   /**
    * Set once by the constructor; every method here runs its stored procedure through this shared
    * connection.
    */
   private DBConn dbConn = null;

   public GenForm(DBConn db) {
      dbConn = db;
   }

   /**
    * This method returns all the info for all the Form templates.
    *
    * @return OrderedTable object where each GenFormCon object contains
    * the data for one Form template.
    * @throws SQLException if the is problem executing the statement.
    */
   public OrderedTable<Integer, GenFormCon> getAllInfo() throws SQLException {
      ResultSet resset = null;
      try {
         SPObj spObj = new SPObj("pkg_ca_generic_form.get_all");
         spObj.setCur("allform");
         spObj.setIn(false);
         dbConn.execute_sp(spObj, false);
         // And get the resulting cursor from the returned SPObj object.
         resset = spObj.getCur("allform");
         OrderedTable<Integer, GenFormCon> ordTab = new OrderedTable<>();
         // Loop through the resultset...
         while (resset.next()) {
            GenFormCon genFormCon = new GenFormCon();
            // getInt returns 0 for a SQL NULL id, so a missing id would key the table under 0.
            genFormCon.idInt = new Integer(resset.getInt("ca_generic_form_id"));
            genFormCon.nameStr = resset.getString("name");
            genFormCon.descStr = resset.getString("descr");
            // Any value other than 1, including NULL (read as 0), gives false.
            genFormCon.visiblebool = (resset.getInt("visible") == 1 ? true : false);
            genFormCon.useGeLaTxtKey = (resset.getInt("use_ge_la_txt_key") == 1 ? true : false);
            // Create info
            genFormCon.createdStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("create_datetime"),
                  resset.getString("sy_user_id_create"));
            // Modified info
            genFormCon.modifiedStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("modify_datetime"),
                  resset.getString("sy_user_id_modify"));
            // Put the GenFormCon object into the Table.
            ordTab.put(genFormCon.idInt, genFormCon);
         }
         // Return the Table.
         return ordTab;
      } finally {
         // A failing close is swallowed so that the statement cleanup below still runs and the
         // original exception, if any, is not hidden.
         if (resset != null) {
            try {
               resset.close();
            } catch (SQLException e) {
            }
         }
         // Runs on success and on failure so the connection's statements are released after every
         // call.
         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }
   }

   /**
    * This method perform copy of specified Form template.
    * See <code>GenFormCon</code> class for more info.
    *
    * @param genFormCon the Form template to copy.
    * @exception SQLException if the is problem executing the statement.
    */
   public void copy(GenFormCon genFormCon) throws SQLException {
      // Parameters are positional, so the setIn calls must stay in the procedure's argument order:
      // id, name, descr, visible, use_ge_la_txt_key.
      SPObj spObj = new SPObj("pkg_ca_generic_form.do_copy");
      // Add the values to the SPObj...
      spObj.setIn(genFormCon.idInt);
      spObj.setIn(genFormCon.nameStr);
      spObj.setIn(genFormCon.descStr);
      spObj.setIn(genFormCon.visiblebool);
      spObj.setIn(genFormCon.useGeLaTxtKey);
      // Add the OUT parameter.
      spObj.setOutint("id");
      // Execute the SPObj object...
      dbConn.exesp(spObj);
      // Get the OUT parameter from the SPObj object.
      genFormCon.idInt = spObj.getInt("id");
   }

   /**
    * This method creates a Form template.
    * See <code>GenFormCon</code> class for more info.
    *
    * @param genFormCon the Form template to create.
    * @exception SQLException if the is problem executing the statement.
    */
   public void insert(GenFormCon genFormCon) throws SQLException {
      // Same order as copy but without the id, which the procedure returns as the OUT parameter
      // "id".
      SPObj spObj = new SPObj("pkg_ca_generic_form.do_insert");
      // Add the values to the SPObj...
      spObj.setIn(genFormCon.nameStr);
      spObj.setIn(genFormCon.descStr);
      spObj.setIn(genFormCon.visiblebool);
      spObj.setIn(genFormCon.useGeLaTxtKey);
      // Add the OUT parameter.
      spObj.setOutint("id");
      // Execute the SPObj object...
      dbConn.exesp(spObj);
      // Get the OUT parameter from the SPObj object.
      genFormCon.idInt = spObj.getInt("id");
   }

   /**
    * This method updates a Form template.
    * See <code>GenFormCon</code> class for more info.
    *
    * @param genFormCon the Form template to update.
    * @exception SQLException if the is problem executing the statement.
    */
   public void update(GenFormCon genFormCon) throws SQLException {
      // No OUT parameter is read; the caller's object keeps its current id.
      SPObj spObj = new SPObj("pkg_ca_generic_form.do_update");
      // Add the values to the SPObj...
      spObj.setIn(genFormCon.idInt);
      spObj.setIn(genFormCon.nameStr);
      spObj.setIn(genFormCon.descStr);
      spObj.setIn(genFormCon.visiblebool);
      spObj.setIn(genFormCon.useGeLaTxtKey);
      // Execute the SPObj object...
      dbConn.exesp(spObj);
   }

   /**
    * This method deletes a Form template.
    * See <code>GenFormCon</code> class for more info.
    *
    * @param id the id of the Form template to delete.
    * @param removeFlg Which mode to be used for delete.
    *
    * @exception SQLException if the is problem executing the statement.
    */
   public void delete(Integer id, int removeFlg) throws SQLException {
      SPObj spObj = new SPObj("pkg_ca_generic_form.do_delete");
      // Add the ID value to the SPObj...
      spObj.setIn(id);
      // removeFlg is passed through unchanged; its meaning is decided by the procedure.
      spObj.setIn(removeFlg);
      // Execute the SPObj object...
      dbConn.exesp(spObj);
   }
}
