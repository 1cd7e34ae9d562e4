/*
 * Reads and changes media types through stored procedures called over the shared DBConn. The write
 * methods add, update or delete one type, taking a CaMediaTypeCon or an id. Each read method runs
 * a listing procedure, walks its cursor and builds a table shaped for one use: id to name,
 * lowercase code to name for top-level types, id to code and display name, or id to a full
 * CaMediaTypeCon. Most reads share pkg_ca_media_type.get_all and differ only in which rows and
 * columns they keep. Every read closes its result set and asks dbConn to close its statements in a
 * finally block.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class implements database methods to used by the client
 * to handle the table CA_MEDIA_TYPE.
 */

public class CaMediaType
{
  /**
   * Set once in the constructor and used by every method.
   */
  private DBConn dbConn = null;

  public CaMediaType(DBConn db)
  {
    dbConn = db;
  }

  /**
   * Sends the name, description, external flag, code and parent id in that positional order, and
   * returns the id that the procedure writes to the output value named id.
   */
  public Integer addMediaType(CaMediaTypeCon mediaTypeCon)
    throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_type.do_insert");
    spObj.setIn(mediaTypeCon.nameStr);
    spObj.setIn(mediaTypeCon.descStr);
    spObj.setIn(mediaTypeCon.externalbool);
    spObj.setIn(mediaTypeCon.code);
    spObj.setIn(mediaTypeCon.caMediaTypeIdParent);
    spObj.setOutint("id");
    dbConn.exesp(spObj);
    return spObj.getInt("id");
  }

  /**
   * Only the id, name, description and external flag are sent, so the code and parent of an
   * existing type are not changed through this method.
   */
  public void updateMediaType(CaMediaTypeCon mediaTypeCon)
    throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_type.do_update");
    spObj.setIn(mediaTypeCon.caMediaTypeIdInt);
    spObj.setIn(mediaTypeCon.nameStr);
    spObj.setIn(mediaTypeCon.descStr);
    spObj.setIn(mediaTypeCon.externalbool);
    dbConn.exesp(spObj);
  }

  /**
   * Takes a primitive int, so a null id cannot be passed.
   */
  public void delMediaType(int mediaTypeIdint)
    throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_type.do_delete");
    spObj.setIn(mediaTypeIdint);
    dbConn.exesp(spObj);
  }

  /**
   * All elements in CA_MEDIA_TYPE
   */
  public OrderedTable<Integer,String> getAllMediaTypes()
    throws SQLException
  {
    // Declared before the try so the finally block can close it even when the call fails before
    // the cursor is read.
    ResultSet resset = null;

    try
    {
      SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
      spObj.setCur("mediatypes");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("mediatypes");
      OrderedTable<Integer,String> ordTab =
          new OrderedTable<Integer,String>();

      while (resset.next())
      {
        // Maps each type id to its name, with no filtering.
        ordTab.put(new Integer(resset.getInt(
        "ca_media_type_id")),resset.getString("name"));
      }
      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          resset.close();
        }
        catch (SQLException e)
        {
        }
      }

      // Runs whether the loop finished or threw, after the result set has been closed.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * All TOP elements in CA_MEDIA_TYPE
   */
  public OrderedTable<String,String> getAllTopMediaTypes()
    throws SQLException
  {
    ResultSet resset = null;

    try
    {
      SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
      spObj.setCur("mediatypes");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("mediatypes");
      OrderedTable<String,String> ordTab =
          new OrderedTable<String,String>();

      while (resset.next())
      {
        // Only rows whose parent column is NULL are kept, and each is keyed by its code in lower
        // case, so a top-level type with code DVD is stored under dvd.
        String code = resset.getString("code");
        String name = resset.getString("name");
        Integer media_type_id_parrent = resset.getInt("ca_media_type_id_parent");
        // getInt gives 0 for a SQL NULL, so without this check a top-level row would read as
        // having parent 0 and be dropped.
        if (resset.wasNull()) media_type_id_parrent = null;
        if (media_type_id_parrent == null)
        	ordTab.put(code.toLowerCase(),name);
      }
      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          resset.close();
        }
        catch (SQLException e)
        {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * All TOP elements in CA_MEDIA_TYPE
   */
  public OrderedTable<Integer,String> getAllTopMediaTypesId()
    throws SQLException
  {
    ResultSet resset = null;

    try
    {
      SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
      spObj.setCur("mediatypes");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("mediatypes");
      OrderedTable<Integer,String> ordTab =
          new OrderedTable<Integer,String>();

      while (resset.next())
      {
        // Same top-level filter as getAllTopMediaTypes, but keyed by type id instead of by code.
        Integer media_type_id = resset.getInt("ca_media_type_id");
        String name = resset.getString("name");
        Integer media_type_id_parrent = resset.getInt("ca_media_type_id_parent");
        if (resset.wasNull()) media_type_id_parrent = null;
        if (media_type_id_parrent == null)
        	ordTab.put(media_type_id,name);
      }
      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          resset.close();
        }
        catch (SQLException e)
        {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Returns every type as id, code and name, where the name may be altered for display depending
   * on the active MARC standard.
   */
  public IdCodeNameTable<Integer,String,String> getAllMediaTypesICNTab()
  	throws SQLException
  {
      ResultSet resset=null;

      // Prepended only to child names in the branch below.
      String string = "\u2022 "; //bullet
      try
      {
          SPObj spObj=new SPObj("pkg_ca_media_type.get_all");
          spObj.setCur("mediatypes");
          dbConn.execute_sp(spObj,false);
          resset=spObj.getCur("mediatypes");
          IdCodeNameTable<Integer,String,String>mediaTab =
                    new IdCodeNameTable<Integer,String,String>();

          while(resset.next())
          {
          	 // child media types are prefixed with a bullet for MARC standard 3
          	 if ((GlobalInfo.getMarcStdId()).intValue() == 3 &&
                  resset.getString("parent_name") != null)
             {
	            // With standard 3 and a parent present, a child type named Audio becomes the
	            // bullet, a space and Audio; the test uses the parent_name column rather than the
	            // parent id.
	            mediaTab.put(
	                new Integer(resset.getInt("ca_media_type_id")),
	                resset.getString("code"),
	                string + resset.getString("name"));
	           }
	           else
	           {
	             // Top-level types, and every type when another standard is active, keep their
	             // stored name.
	             mediaTab.put(
	                new Integer(resset.getInt("ca_media_type_id")),
	                resset.getString("code"),
	                resset.getString("name"));
	           }
          }
          return mediaTab;
      }
      finally
      {
         if(resset!=null)
         {
            try{resset.close();}
            	catch (SQLException e) {}
         }

         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }
  }

  /**
   * Only the external elements in CA_MEDIA_TYPE
   */
  public OrderedTable<Integer,String> getAllExternalMediaTypes()
    throws SQLException
  {
    ResultSet resset = null;

    try
    {
      // Uses the separate get_all_external procedure, so rows are selected by the database rather
      // than filtered here; the result has the same shape as getAllMediaTypes.
      SPObj spObj = new SPObj("pkg_ca_media_type.get_all_external");
      spObj.setCur("mediatypes");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("mediatypes");
      OrderedTable<Integer,String> ordTab =
          new OrderedTable<Integer,String>();

      while (resset.next())
      {
        ordTab.put(new Integer(resset.getInt(
        "ca_media_type_id")),resset.getString("name"));
      }
      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          resset.close();
        }
        catch (SQLException e)
        {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * All elements with all information's in CA_MEDIA_TYPE
   */
  public OrderedTable<Integer,CaMediaTypeCon> getAllMediaTypesAdmin()
    throws SQLException
  {
    ResultSet resset = null;

    try
    {
      SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
      // This cursor is registered as media rather than mediatypes; the name only has to match the
      // getCur call below.
      spObj.setCur("media");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("media");
      OrderedTable<Integer,CaMediaTypeCon> ordTab =
          new OrderedTable<Integer,CaMediaTypeCon>();
      while (resset.next())
      {
        CaMediaTypeCon caMediaTypeCon = new CaMediaTypeCon();

        caMediaTypeCon.caMediaTypeIdInt =
            new Integer(resset.getInt("ca_media_type_id"));

        caMediaTypeCon.nameStr =
            resset.getString("name");

        caMediaTypeCon.descStr =
            resset.getString("descr");

        // Only the value 1 maps to true; 0, any other number, and NULL (which getInt returns as 0)
        // all give false.
        int externalint = resset.getInt("external");
        if (externalint==1)
          caMediaTypeCon.externalbool = true;
        else
          caMediaTypeCon.externalbool = false;

        // Combines the creation timestamp and the creating user into one string; the modified
        // string below is built the same way from the modify columns.
        caMediaTypeCon.createdStr = Validate.formatCreateModInfo(
            resset.getTimestamp("create_datetime"),
            resset.getString("sy_user_id_create"));

        caMediaTypeCon.modifiedStr = Validate.formatCreateModInfo(
            resset.getTimestamp("modify_datetime"),
            resset.getString("sy_user_id_modify"));

        // Keyed by the same id stored in the object, so the table key and the object's own id
        // always agree.
        ordTab.put(caMediaTypeCon.caMediaTypeIdInt,caMediaTypeCon);
      }
      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          resset.close();
        }
        catch (SQLException e)
        {
        }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

}
