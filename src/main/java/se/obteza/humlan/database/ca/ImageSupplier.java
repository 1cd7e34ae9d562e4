package se.obteza.humlan.database.ca;

import java.net.MalformedURLException;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The class <code>ImageSupplier</code> handles all contacts between SQL-functions
 * in the package pkg_ca_image_supplier and the <code>ImageSupplierCon</code>-objects.
 *
 */
public class ImageSupplier {

   /**
    * Set once by the constructor and shared by every call here.
    */
   private DBConn dbConn = null;

   public ImageSupplier(DBConn db) {
      dbConn = db;
   }

   /**
    * This method updates given <code>ImageSupplierCon</code>.
    *
    * @param imageSupplierCon the <code>ImageSupplierCon</code> containing the updated values
    * @exception SQLException if the is problem executing the statement.
    */
   public void update(ImageSupplierCon imageSupplierCon) throws SQLException {
      SPObj spObj = new SPObj("pkg_ca_image_supplier.do_update");
      // Add the values to the SPObj...
      spObj.setIn(imageSupplierCon.caImageSupplierIdInt);
      spObj.setIn(imageSupplierCon.nameStr);
      spObj.setIn(imageSupplierCon.imageUrl);
      spObj.setIn(imageSupplierCon.searchUrl);
      spObj.setIn(imageSupplierCon.marcIdDetailInt);
      // searchOrder and activatedbool are primitives, so a value is always sent, never NULL.
      spObj.setIn(imageSupplierCon.searchOrder);
      spObj.setIn(imageSupplierCon.activatedbool);
      // Execute the SPObj object...
      dbConn.exesp(spObj);
   }

   /**
    * This method returns all <code>ImageSupplierCon</code> for Image Suppliers.
    *
    * @param ge_org_id_account the library for which to list Image Suppliers
    * @return OrderedTable object where each ImageSupplierCon object contains
    * the data for one Image Supplier.
    * @throws SQLException if the is problem executing the statement.
    */
   public OrderedTable<Integer, ImageSupplierCon> getAll(Integer ge_org_id_account) throws SQLException {
      ResultSet resset = null;
      try {
         SPObj spObj = new SPObj("pkg_ca_image_supplier.get_all");
         spObj.setCur("get_all");
         spObj.setIn(ge_org_id_account);
         // Send the "select"-statement to the database...
         dbConn.execute_sp(spObj, false);
         // And get the resulting cursor from the returned SPObj object.
         resset = spObj.getCur("get_all");
         OrderedTable<Integer, ImageSupplierCon> imageSuppliersOrdTab = new OrderedTable<>();
         // Loop through the resultset...
         while (resset.next()) {
            ImageSupplierCon imageSupplierCon = new ImageSupplierCon();
            imageSupplierCon.caImageSupplierIdInt = new Integer(resset.getInt("ca_image_supplier_id"));
            imageSupplierCon.nameStr = resset.getString("name");
            imageSupplierCon.imageUrl = resset.getString("image_url");
            imageSupplierCon.searchUrl = resset.getString("search_url");
            // wasNull must be checked right after its getInt, before any other column is read, or
            // it reports on the wrong column.
            imageSupplierCon.marcIdDetailInt = new Integer(resset.getInt("ca_marc_detail_id"));
            if (resset.wasNull()) {
               imageSupplierCon.marcIdDetailInt = null;
            }
            imageSupplierCon.marcIdInt = new Integer(resset.getInt("ca_marc_id"));
            if (resset.wasNull()) {
               imageSupplierCon.marcIdInt = null;
            }
            // NULL search order and NULL activated are both mapped to the field defaults, 0 and
            // false.
            imageSupplierCon.searchOrder = resset.getInt("search_order");
            if (resset.wasNull()) {
               imageSupplierCon.searchOrder = 0;
            }
            imageSupplierCon.activatedbool = (resset.getInt("activated") == 1 ? true : false);
            if (resset.wasNull()) {
               imageSupplierCon.activatedbool = false;
            }
            imageSupplierCon.createdStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("create_datetime"),
                  resset.getString("sy_user_id_create"));
            // Modified info
            imageSupplierCon.modifiedStr = Validate.formatCreateModInfo(
                  resset.getTimestamp("modify_datetime"),
                  resset.getString("sy_user_id_modify"));
            // Put the ImageSupplierCon object into the Table.
            imageSuppliersOrdTab.put(imageSupplierCon.caImageSupplierIdInt, imageSupplierCon);
         }
         // Return the Table.
         return imageSuppliersOrdTab;
      } finally {
         // A close failure is swallowed so the statement cleanup below still runs.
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

   /**
    * This method returns image web site URLs for current library.
    *
    * @param ge_org_id_account the library for which to return URLs.
    * @param in_ca_catalog_id the record for which to return urls.
    *
    * @return An OrderedTable of ImageSupplierCon objects holding name, image URL and search URL.
    * @exception SQLException if the is problem executing the statement.
    */
   public OrderedTable<Integer, ImageSupplierCon> getUrls(Integer ge_org_id_account, Integer in_ca_catalog_id) throws SQLException, MalformedURLException {
      // Reused for each accepted entry; only the table holds the results.
      ImageSupplierCon result = null;
      try {
         SPObj spObj = new SPObj("pkg_ca_image_supplier.get_info_for_opac");
         Array urlSqlArray;
         // Add the values to the SPObj...
         spObj.setIn(in_ca_catalog_id);
         spObj.setIn(ge_org_id_account);
         // Set the out paramater...
         spObj.setOutArray("out_img_suppl_info_table", GlobalInfo.getImageSupplierInfoTabType());
         dbConn.execute_sp(spObj, false);
         // Get the out paramater...
         urlSqlArray = spObj.getOutArray("out_img_suppl_info_table");
         // The OUT parameter is a database collection of structs; each element is read through its
         // attributes.
         Object[] urlStructArray = (Object[]) urlSqlArray.getArray();
         OrderedTable<Integer, ImageSupplierCon> resultOrdTab = new OrderedTable<>();
         // "Fill out" object...
         int i = 0;
         for (Object urlStruct : urlStructArray) {
            if (urlStruct instanceof Struct) {
               Object[] urlInfo = ((Struct) urlStruct).getAttributes();
               // Needs at least three attributes and a String image URL; name and search URL are
               // then cast without a type check, so a non-String there throws ClassCastException.
               if ((urlInfo != null) && (urlInfo.length > 2) && (urlInfo[1] instanceof String)) { // Only add entries with "sane" data
                  result = new ImageSupplierCon();
                  result.nameStr = (String) urlInfo[0];
                  result.imageUrl = (String) urlInfo[1];
                  result.searchUrl = (String) urlInfo[2];
                  // Add the object to the table
                  resultOrdTab.put(i, result);
                  i++;
               }
            }
         }
         return resultOrdTab;
      } finally {
         // No ResultSet is opened here, so only the statements are closed.
         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }
   }
}
