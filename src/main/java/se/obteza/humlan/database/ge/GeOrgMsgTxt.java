package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the paragraph texts of organisation messages. A text row is identified by
 * organisation, message form and show order.
 */
public class GeOrgMsgTxt{
    
    private DBConn dbConn=null;
    
    /**
     * The Constructor
     *
     * @param db   the DBConn object
     *
     */
    public GeOrgMsgTxt(DBConn db) {
	dbConn = db;
    }//end Constructor
    
    
    /**
     *  Insert new row to the table ge_org_msg_txt.
     *  @param  orgId          Integer for organisation identification
     *  @param  showOrder      Integer for the show order of the paragraph
     *  @param  syGeMsgFormId  Integer for message form identification
     *  @param  geMsgKeyId     Integer for message number
     *
     */
    public void insert(Integer orgId, Integer showOrder, Integer syGeMsgFormId, Integer geMsgKeyId) throws SQLException{
    
	SPObj spObj = null;
	spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_insert");
	spObj.setIn(orgId);
        spObj.setIn(showOrder);
	spObj.setIn(syGeMsgFormId);
	spObj.setIn(geMsgKeyId);
       	// showOrder is passed second, ahead of the form id. The order must match the procedure's
       	// parameter list, because the parameters are positional.
       	dbConn.exesp(spObj);
	    
    }//end insert
    
    /**
     *  Update a row in the table ge_org_msg_txt.
     *  @param  orgId          Integer for organisation identification
     *  @param  showOrder      Integer for the show order of the paragraph
     *  @param  syGeMsgFormId  Integer for message form identification
     *  @param  geMsgKeyId     Integer for message number
     *
     */
    public void update(Integer orgId, Integer showOrder, Integer syGeMsgFormId, Integer geMsgKeyId) throws SQLException{
    
	SPObj spObj = null;
	spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_update");
	spObj.setIn(orgId);
	spObj.setIn(showOrder);
	spObj.setIn(syGeMsgFormId);
        spObj.setIn(geMsgKeyId);
	dbConn.exesp(spObj);
	    
    }//end update
    

    /**
     *  Delete a row in the table ge_org_msg_txt.
     *  @param  orgId          Integer for organisation identification
     *  @param  showOrder      Integer for the show order of the paragraph
     *  @param  syGeMsgFormId  Integer for message form identification
     *
     */
    public void delete(Integer orgId, Integer showOrder, Integer syGeMsgFormId) throws SQLException{  
	SPObj spObj = null;
	spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_delete");
	spObj.setIn(orgId);
	spObj.setIn(showOrder);
	spObj.setIn(syGeMsgFormId);
	dbConn.exesp(spObj);
    }//end delete
    

    /**
    *  Get the text for the given message
    *  @param  languageId    Integer for language identification
    *  @param  orgId         Integer for organisation identification
    *  @param  msgFormId     Integer for message identification
    *  @param  showOrder     Integer for the show order of the paragraph
    *  @return text as String
     *
     */
    public String getText(Integer languageId,
                          Integer orgId,
                          Integer msgFormId,
                          Integer showOrder)
                                            throws SQLException{  
	SPObj spObj = new SPObj("pkg_ge_org_msg_txt.get_msg_txt");
	spObj.setIn(languageId);
	spObj.setIn(orgId);
	spObj.setIn(msgFormId);
        spObj.setIn(showOrder);
        // The out parameter is registered after the four in parameters and read back by the same
        // name once the call has run.
        spObj.setOutStr("msg_txt");
	dbConn.exesp(spObj);
        return spObj.getStr("msg_txt");
    }//end getText

    /**
     *  Get all paragraph texts for an organisation message
     *  @param  languageId    Integer for language identification
     *  @param  orgId         Integer for organisation identification
     *  @param  msgFormId     Integer for message format identification
     *
     *  @return OrderedTable with GeOrgMsgTxtCon objects
     *  key:       show_order as Integer
     *  data:      GeOrgMsgTxtCon
     *
     */
    public OrderedTable<Integer, GeOrgMsgTxtCon> getAllForFormatAndOrg(Integer languageId, Integer orgId, Integer msgFormId) throws SQLException{
	ResultSet resset = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg_txt.get_txt_for_format_and_org");
	    spObj.setCur("getAllForFormatAndOrg");
	    spObj.setIn(languageId);
	    spObj.setIn(orgId);
	    spObj.setIn(msgFormId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllForFormatAndOrg");

	    OrderedTable<Integer, GeOrgMsgTxtCon> ordTab = new OrderedTable<Integer, GeOrgMsgTxtCon>();
	    GeOrgMsgTxtCon geOrgMsgTxtCon;
	    while (resset.next()) {
		geOrgMsgTxtCon = new GeOrgMsgTxtCon();
		// getInt returns 0 for SQL NULL, so wasNull is checked right after the read. Without that
		// check, a paragraph with no text key would look like key 0.
		geOrgMsgTxtCon.geMsgKeyId = resset.getInt("ge_msg_key_id");
		if(resset.wasNull()){
		    geOrgMsgTxtCon.geMsgKeyId = null;
		}
                geOrgMsgTxtCon.showOrder = resset.getInt("show_order");
		// The form and organisation ids are copied from the arguments rather than read from the
		// row, so inherited rows still carry the requesting organisation's ids.
		geOrgMsgTxtCon.syGeMsgFormId = msgFormId;
		geOrgMsgTxtCon.orgId = orgId;
                geOrgMsgTxtCon.messagePartName = resset.getString("form_area_txt");
		geOrgMsgTxtCon.text = resset.getString("txt");
		// If ge_org_id is NULL, the text belongs to this organisation itself. If it is set, the
		// row comes from a parent organisation, and inherited is derived from that on the next
		// lines.
		geOrgMsgTxtCon.parentOrgId = resset.getInt("ge_org_id");		
		if(resset.wasNull()){
		    geOrgMsgTxtCon.parentOrgId = null;
		}
                geOrgMsgTxtCon.inherited = geOrgMsgTxtCon.parentOrgId != null;
                geOrgMsgTxtCon.parentOrgName = resset.getString("ge_org_name");
                geOrgMsgTxtCon.parentOrgCode = resset.getString("ge_org_code");
		// Keyed by show order, so if two rows share a show order, only the last one survives.
		ordTab.put(geOrgMsgTxtCon.showOrder, geOrgMsgTxtCon);
	    }//end while
	    return ordTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally
    }
 
    /**
     *  Get all message forms and organisations that use a message text
     *  @param  geMsgKeyId    Integer for message number
     *
     *  @return OrderedTable with GetAllForGeMsgKeyCon objects
     *  key:       row number as Integer, starting at 0
     *  data:      GetAllForGeMsgKeyCon
     *
     */
    public OrderedTable<Integer, GetAllForGeMsgKeyCon> getAllForGeMsgKeyId(Integer geMsgKeyId) throws SQLException{
	ResultSet resset = null;
	// The rows may repeat form ids and organisation ids, so a running counter is used as the key
	// instead. For example, three rows get keys 0, 1 and 2 in cursor order.
	int nr = 0;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg_txt.get_formats_for_txt");
	    spObj.setCur("getAllForGeMsgKeyId");
	    spObj.setIn(geMsgKeyId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllForGeMsgKeyId");

	    OrderedTable<Integer, GetAllForGeMsgKeyCon> ordTab =
                new OrderedTable<Integer, GetAllForGeMsgKeyCon>();
	    GetAllForGeMsgKeyCon getAllForGeMsgKeyCon;
	    while (resset.next()) {
		getAllForGeMsgKeyCon = new GetAllForGeMsgKeyCon();
		getAllForGeMsgKeyCon.syGeMsgFormId = resset.getInt("sy_ge_msg_form_id");
                getAllForGeMsgKeyCon.syGeMsgFormName = resset.getString("msg_form_name");
                getAllForGeMsgKeyCon.orgId = resset.getInt("ge_org_id");
                getAllForGeMsgKeyCon.orgName = resset.getString("ge_org_name");
                
		ordTab.put(nr, getAllForGeMsgKeyCon);
                nr++;
	    }//end while
	    return ordTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally
    }

}//End Class GeOrgMsgTxt
