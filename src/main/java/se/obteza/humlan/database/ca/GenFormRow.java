package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The class <code>GenFormRow</code> handles all contacts between SQL-functions
 * in the package pkg_ca_generic_form_rows and the <code>GenFormRowCon</code>-objects.
 *
 */
public class GenFormRow {

   /**
    * Shared connection for all row procedures; set once by the constructor.
    */
   private DBConn dbConn = null;

   public GenFormRow(DBConn db) {
      dbConn = db;
   }

   /**
    * This method creates a Form template row.
    * See <code>GenFormRowCon</code> class for more info.
    *
    * @param genFormRowCon the Form template row to create.
    * @param useGeLaTxtKey the use_ge_la_txt_key flag of the Form template.
    *
    * @exception SQLException if the is problem executing the statement.
    */
   public void insert(GenFormRowCon genFormRowCon, boolean useGeLaTxtKey) throws SQLException {
      SPObj spObj = new SPObj("pkg_ca_generic_form_rows.do_insert");
      // Add the values to the SPObj...
      spObj.setIn(genFormRowCon.genFormIdInt);
      // The MARC standard id comes from global state, not from the row object, so rows are always
      // created for the current standard.
      spObj.setIn(GlobalInfo.getMarcStdId());
      spObj.setIn(genFormRowCon.orderInt);
      spObj.setIn(genFormRowCon.beforePfCodeStr);
      spObj.setIn(genFormRowCon.fieldCodeStr);
      spObj.setIn(genFormRowCon.altFieldCodeStr);
      spObj.setIn(genFormRowCon.ind1Str);
      spObj.setIn(genFormRowCon.ind2Str);
      spObj.setIn(genFormRowCon.pfCodeInfoStr);
      spObj.setIn(genFormRowCon.newRowStr);
      spObj.setIn(genFormRowCon.groupInt);
      spObj.setIn(genFormRowCon.editMethodInt);
      // The form's use_ge_la_txt_key flag goes last, after the row fields; the order must match
      // the procedure's signature.
      spObj.setIn(useGeLaTxtKey);
      // Add the OUT parameter.
      spObj.setOutint("id");
      // Execute the SPObj object...
      dbConn.exesp(spObj);
      // Get the OUT parameter from the SPObj object.
      genFormRowCon.idInt = spObj.getInt("id");
   }

   /**
    * This method updates a Form template row.
    * See <code>GenFormRowCon</code> class for more info.
    *
    * @param genFormRowCon the Form template row to update.
    * @param useGeLaTxtKey the use_ge_la_txt_key flag of the Form template.
    *
    * @exception SQLException if the is problem executing the statement.
    */
   public void update(GenFormRowCon genFormRowCon, boolean useGeLaTxtKey) throws SQLException {
      // Unlike insert, this passes the row id first and no form id or MARC standard id.
      SPObj spObj = new SPObj("pkg_ca_generic_form_rows.do_update");
      // Add the values to the SPObj...
      spObj.setIn(genFormRowCon.idInt);
      spObj.setIn(genFormRowCon.orderInt);
      spObj.setIn(genFormRowCon.beforePfCodeStr);
      spObj.setIn(genFormRowCon.fieldCodeStr);
      spObj.setIn(genFormRowCon.altFieldCodeStr);
      spObj.setIn(genFormRowCon.ind1Str);
      spObj.setIn(genFormRowCon.ind2Str);
      spObj.setIn(genFormRowCon.pfCodeInfoStr);
      spObj.setIn(genFormRowCon.newRowStr);
      spObj.setIn(genFormRowCon.groupInt);
      spObj.setIn(genFormRowCon.editMethodInt);
      spObj.setIn(useGeLaTxtKey);
      // Execute the SPObj object...
      dbConn.exesp(spObj);
   }

   /**
    * This method deletes a Form template row.
    * See <code>GenFormRowCon</code> class for more info.
    *
    * @param id the id of the Form template row to delete.
    * @exception SQLException if the is problem executing the statement.
    */
   public void delete(Integer id) throws SQLException {
      SPObj spObj = new SPObj("pkg_ca_generic_form_rows.do_delete");
      // Add the ID value to the SPObj...
      spObj.setIn(id);
      // Execute the SPObj object...
      dbConn.exesp(spObj);
   }

   /**
    * This method returns all rows for a Form template (all info in the <code>GenFormRowCon</code> objects).
    *
    * @param formatId The Form template ID to use
    * @param marcStdId The MARC standard ID to use
    * @return OrderedTable object where each row is a <code>GenFormRowCon</code> objects.
    * @throws SQLException if the is problem executing the statement.
    */
   public OrderedTable<Integer, GenFormRowCon> getAllInfo(Integer formatId, Integer marcStdId) throws SQLException {
      ResultSet resset = null;
      try {
         SPObj spObj = new SPObj("pkg_ca_generic_form_rows.get_all_form_rows");
         spObj.setCur("getAllInfo");
         // Add the "in" parameter to the SPObj.
         spObj.setIn(marcStdId);
         spObj.setIn(formatId);
         // Send the "select"-statement to the database...
         dbConn.execute_sp(spObj, false);
         // And get the resulting cursor from the returned SPObj object.
         resset = spObj.getCur("getAllInfo");
         OrderedTable<Integer, GenFormRowCon> ordTab = new OrderedTable<>();
         // Loop through the resultset...
         while (resset.next()) {
            GenFormRowCon genFormRowCon = new GenFormRowCon();
            // getInt gives 0, not null, for NULL ids and numbers in this loop.
            genFormRowCon.genFormIdInt = new Integer(resset.getInt("ca_generic_form_id"));
            genFormRowCon.idInt = new Integer(resset.getInt("ca_generic_form_rows_id"));
            genFormRowCon.orderInt = new Integer(resset.getInt("row_id"));
            genFormRowCon.beforePfCodeStr = resset.getString("pre_field");
            // Nullable text columns are turned into "" so callers can compare and display them
            // without null checks; field_code is the only one left as read.
            if (genFormRowCon.beforePfCodeStr == null) genFormRowCon.beforePfCodeStr = "";
            genFormRowCon.fieldCodeStr = resset.getString("field_code");
            genFormRowCon.altFieldCodeStr = resset.getString("alt_field_code");
            if (genFormRowCon.altFieldCodeStr == null) genFormRowCon.altFieldCodeStr = "";
            genFormRowCon.ind1Str = resset.getString("ind_1");
            if (genFormRowCon.ind1Str == null) genFormRowCon.ind1Str = "";
            genFormRowCon.ind2Str = resset.getString("ind_2");
            if (genFormRowCon.ind2Str == null) genFormRowCon.ind2Str = "";
            genFormRowCon.pfCodeInfoStr = resset.getString("data");
            if (genFormRowCon.pfCodeInfoStr == null) genFormRowCon.pfCodeInfoStr = "";
            genFormRowCon.newRowStr = resset.getString("new_row");
            if (genFormRowCon.newRowStr == null) genFormRowCon.newRowStr = "";
            genFormRowCon.groupInt = new Integer(resset.getInt("field_code_group"));
            genFormRowCon.editMethodInt = new Integer(resset.getInt("edit_mode"));
            // Create info
            genFormRowCon.createdStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("create_datetime"),
                  resset.getString("sy_user_id_create"));
            // Modified info
            genFormRowCon.modifiedStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("modify_datetime"),
                  resset.getString("sy_user_id_modify"));
            // Put the GenFormRowCon object into the Table.
            ordTab.put(genFormRowCon.idInt, genFormRowCon);
         }
         // Return the Table.
         return ordTab;
      } finally {
         // A close failure is ignored so the statement cleanup below still happens.
         if (resset != null) {
            try {
               resset.close();
            } catch (SQLException e) {
            }
         }
         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }
   }
}
