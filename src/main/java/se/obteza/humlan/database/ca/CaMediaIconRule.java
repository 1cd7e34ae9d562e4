/*
 * Reads, inserts, updates and deletes icon rules by calling stored procedures through the shared
 * DBConn, moving rule data in and out as CaMediaIconRuleCon objects. Each method builds an SPObj,
 * adds its input values in a fixed positional order, runs it, and then reads either a named cursor
 * or a named output value from that same SPObj. getValues is the only method that opens a result
 * set. Its finally block closes that set and asks dbConn to close its statements, whether the loop
 * ends normally or throws.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class contains methods related to icon rules.
 */
public class CaMediaIconRule
{
  /**
   * Set once in the constructor and shared by all four methods.
   */
  private DBConn dbConn = null;



  /**
   * CaMediaIconRule constructor with a reference to the database connection
   *
   * @param db    Reference to the database connection
   */
  public CaMediaIconRule(DBConn db)
  {
    dbConn = db;
  }



  /**
   * Get one or more icon rules using different search keys.
   */
  public OrderedTable<Integer,CaMediaIconRuleCon> getValues(
      Integer accountOrgId, Integer catalogTypeId, String objectCodeId,
      Integer mediaTypeId, String digitalDesignation, String digitalFormat,
      String digitalCarrier, Integer publicationTypeId, String shelfSign,
      Integer mediaClassId
  ) throws SQLException
  {
    // Declared outside the try so the finally block can close it; it stays null if the procedure
    // call fails before the cursor is fetched.
    ResultSet resset = null;

    try
    {
      SPObj spObj = new SPObj("pkg_ca_media_icon_rule.get_rules");
      spObj.setCur("getIconRuleValues");
      // setIn takes no parameter name, so the order of these calls is what matches each search key
      // to a procedure argument; insert and update keep the same order, including the null fourth
      // slot.
      spObj.setIn(accountOrgId);
      spObj.setIn(catalogTypeId);
      spObj.setIn(objectCodeId);
      // The cast selects the String overload of setIn, since a bare null would fit both the
      // Integer and String forms used here; this slot is always sent as null.
      spObj.setIn((String)null);
      spObj.setIn(mediaTypeId);
      spObj.setIn(digitalDesignation);
      spObj.setIn(digitalFormat);
      spObj.setIn(digitalCarrier);
      spObj.setIn(publicationTypeId);
      spObj.setIn(shelfSign);
      spObj.setIn(mediaClassId);
      dbConn.execute_sp(spObj, false);
      // The cursor is fetched by the same name that was registered with setCur, so the two strings
      // have to stay identical.
      resset = spObj.getCur("getIconRuleValues");
      OrderedTable<Integer,CaMediaIconRuleCon> ordTab =
          new OrderedTable<Integer,CaMediaIconRuleCon>();

      while (resset.next())
      {
        CaMediaIconRuleCon rule = new CaMediaIconRuleCon();
        // The id and account org id are kept as getInt returns them. Each nullable integer column
        // below is followed by wasNull, which turns the 0 that getInt gives for a SQL NULL back
        // into null, so a NULL catalog type does not read as catalog type 0.
        Integer id            = resset.getInt("ca_media_icon_rule_id");
        rule.setId(id);
        rule.setAccountOrgId(resset.getInt("ge_org_id_account"));
        rule.setAccountOrgName(resset.getString("ge_org_name"));
        rule.setCatalogTypeId(resset.getInt("ca_catalog_type_id"));
        if (resset.wasNull())
          rule.setCatalogTypeId(null);

        rule.setCatalogTypeName(resset.getString("ca_catalog_type_name"));
        rule.setObjectCodeId(resset.getString("ca_object_code_id"));
        rule.setMediaTypeId(resset.getInt("ca_media_type_id"));
        if (resset.wasNull())
          rule.setMediaTypeId(null);

        rule.setMediaCode(resset.getString("ca_media_type_name"));
        rule.setDigitalDesignation(resset.getString("ca_digital_content_type"));
        rule.setDigitalFormat(resset.getString("ca_digital_format"));
        rule.setDigitalCarrier(resset.getString("ca_digital_carrier"));
        rule.setPublicationTypeId(resset.getInt("ca_publ_type_id"));
        if (resset.wasNull())
          rule.setPublicationTypeId(null);

        rule.setPublicationCode(resset.getString("ca_publ_type_code"));
        rule.setShelfSign(resset.getString("location_marc"));
        rule.setMediaClassId(resset.getInt("ar_media_class_id"));
        if (resset.wasNull())
          rule.setMediaClassId(null);

        rule.setMediaClassName(resset.getString("ar_media_class_name"));
        rule.setIcon(resset.getString("image_name"));
        rule.setLeadText(resset.getString("ca_media_icon_rule_name"));
        // Each rule is keyed by its rule id.
        ordTab.put(id,rule);
      }

      return ordTab;
    }
    finally
    {
      if (resset != null)
      {
        try
        {
          // A failure while closing is dropped so that it cannot replace the result or the
          // exception already leaving the try block.
          resset.close();
        }
        catch (SQLException e) { }
      }

      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }



  /**
   * Deletes the rule with the given id; nothing is read back.
   */
  public void delete(Integer id) throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_delete");
    spObj.setIn(id);
    dbConn.exesp(spObj);
  }



  /**
   * Sends every stored field except the id and the display names. It then writes the id returned
   * in the output parameter back into the passed object, so the caller's object carries its new id
   * after the call.
   */
  public void insert(CaMediaIconRuleCon caMediaIconRuleCon) throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_insert");
    spObj.setIn(caMediaIconRuleCon.getAccountOrgId());
    spObj.setIn(caMediaIconRuleCon.getCatalogTypeId());
    spObj.setIn(caMediaIconRuleCon.getObjectCodeId());
    spObj.setIn((String)null);
    spObj.setIn(caMediaIconRuleCon.getMediaTypeId());
    spObj.setIn(caMediaIconRuleCon.getDigitalDesignation());
    spObj.setIn(caMediaIconRuleCon.getDigitalFormat());
    spObj.setIn(caMediaIconRuleCon.getDigitalCarrier());
    spObj.setIn(caMediaIconRuleCon.getPublicationTypeId());
    spObj.setIn(caMediaIconRuleCon.getShelfSign());
    spObj.setIn(caMediaIconRuleCon.getMediaClassId());
    spObj.setIn(caMediaIconRuleCon.getIcon());
    spObj.setIn(caMediaIconRuleCon.getLeadText());
    spObj.setOutint("ca_media_icon_rule_id");
    dbConn.exesp(spObj);
    caMediaIconRuleCon.setId(spObj.getInt("ca_media_icon_rule_id"));
  }



  /**
   * Puts the object's id in the first slot, where insert sends the account org id, so no account
   * org id is sent here; the remaining values follow insert's order.
   */
  public void update(CaMediaIconRuleCon caMediaIconRuleCon) throws SQLException
  {
    SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_update");
    spObj.setIn(caMediaIconRuleCon.getId());
    spObj.setIn(caMediaIconRuleCon.getCatalogTypeId());
    spObj.setIn(caMediaIconRuleCon.getObjectCodeId());
    spObj.setIn((String)null);
    spObj.setIn(caMediaIconRuleCon.getMediaTypeId());
    spObj.setIn(caMediaIconRuleCon.getDigitalDesignation());
    spObj.setIn(caMediaIconRuleCon.getDigitalFormat());
    spObj.setIn(caMediaIconRuleCon.getDigitalCarrier());
    spObj.setIn(caMediaIconRuleCon.getPublicationTypeId());
    spObj.setIn(caMediaIconRuleCon.getShelfSign());
    spObj.setIn(caMediaIconRuleCon.getMediaClassId());
    spObj.setIn(caMediaIconRuleCon.getIcon());
    spObj.setIn(caMediaIconRuleCon.getLeadText());
    dbConn.exesp(spObj);
  }

}
