package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the messages an organisation has chosen or can choose. Every call runs a stored
 * procedure through the shared DBConn, and the cursor methods close their result sets and
 * statements in finally, so the returned tables are fully built before the connection state is
 * cleared.
 */
public class GeOrgMsg{
    
    private DBConn dbConn=null;
    
    /**
     * Ids of the message formats known here; getAllSelectedForFormat compares sy_ge_format_id
     * values against them. Id 6 has no constant, so a format of 6 passes only through the final
     * else branch when it is the selected format.
     */
    private static final int FORMAT_A5 = 1;
    private static final int FORMAT_A4 = 2;
    private static final int FORMAT_DATAPOST = 3;
    private static final int FORMAT_EMAIL = 4;
    private static final int FORMAT_POST_EMAIL = 5;
    private static final int FORMAT_XML = 7;
    private static final int FORMAT_SMS = 8;

    /**
     * The Constructor
     *
     * @param db   the DBConn object
     */
    public GeOrgMsg(DBConn db) {
	dbConn = db;
    }

    /**
     *  Get all messages for an organisation.
     *  @param  orgId   int for organisation identification
     *
     *  @return List with index 0 - OrderedTable with GeOrgMsgCon objects for available messages
     *          1 - OrderedTable with GeOrgMsgCon objects for choosen messages
     *
     */
    public List<OrderedTable<Integer, GeOrgMsgCon>> getAllForGeOrg(Integer orgId) throws SQLException{
      
	// Both cursors are declared outside the try so the finally block can close whichever one was
	// opened, even if reading the other one fails.
	ResultSet ressetAvailable = null;
	ResultSet ressetChoosen = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_all_for_ge_org");
	    // The cursors are registered in this order, before the in parameter, and are then fetched
	    // by the same names below. Renaming one here without renaming the matching getCur call
	    // breaks the lookup.
	    spObj.setCur("available");
	    spObj.setCur("choosen");
	    spObj.setIn(orgId);
	    dbConn.execute_sp(spObj, false);

	    ressetAvailable = spObj.getCur("available");
	    List<OrderedTable<Integer, GeOrgMsgCon>> selectedMsgAList = new ArrayList<OrderedTable<Integer, GeOrgMsgCon>>();	    
	    OrderedTable<Integer, GeOrgMsgCon> availableOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
	    GeOrgMsgCon geOrgMsgCon;
	    // The key is sy_ge_msg_form_id, so if two rows share a form id, the later row replaces the
	    // earlier one in the table.
	    while (ressetAvailable.next()) {
		geOrgMsgCon = new GeOrgMsgCon();
		geOrgMsgCon.geOrgIdInt = new Integer(ressetAvailable.getInt("ge_org_id"));
		geOrgMsgCon.syGeMsgFormIdInt = new Integer(ressetAvailable.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt = new Integer(ressetAvailable.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt = new Integer(ressetAvailable.getInt("sy_ge_format_id"));
		geOrgMsgCon.descrStr = ressetAvailable.getString("name");                
                geOrgMsgCon.selectedint = ressetAvailable.getInt("selected");
		availableOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);

            }

            // Index 0 of the returned list is always the available messages and index 1 the chosen
            // ones. Callers depend on this position, so the add order must not change.
            selectedMsgAList.add(availableOrdTab);

	    ressetChoosen = spObj.getCur("choosen");
	    OrderedTable<Integer, GeOrgMsgCon> choosenOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
	    while (ressetChoosen.next()) {
		geOrgMsgCon = new GeOrgMsgCon();
		geOrgMsgCon.geOrgIdInt = new Integer(ressetChoosen.getInt("ge_org_id"));
		geOrgMsgCon.syGeMsgFormIdInt = new Integer(ressetChoosen.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt = new Integer(ressetChoosen.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt = new Integer(ressetChoosen.getInt("sy_ge_format_id"));
		geOrgMsgCon.descrStr = ressetChoosen.getString("name");               
                geOrgMsgCon.selectedint = ressetChoosen.getInt("selected");
		choosenOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
	    }

            selectedMsgAList.add(choosenOrdTab);	    
	    return selectedMsgAList;

	} finally{
	    if(ressetAvailable != null)
		try {ressetAvailable.close();} catch(SQLException ignore) {}
	    if(ressetChoosen != null)
		try {ressetChoosen.close();} catch(SQLException ignore) {}
	    // Both statement handles on the shared connection are closed after the result sets, also
	    // when an SQLException is thrown, so the next call starts with no open statement.
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}

    }//end getAllForGeOrg


    /**
     *  Get all organisations for a message form, except the account organisation.
     *  @param  syGeMsgFormIdInt   int for message form identification
     *  @param  restricted         restriction flag passed to the procedure
     *
     *  @return OrderedTable with GeOrgMsgFormatCon objects
     *  key: GE_ORG_ID as Integer
     *  data: GeOrgMsgFormatCon
     *
     */
    public OrderedTable<Integer, GeOrgMsgFormatCon> getAllOrgForMsgList(Integer syGeMsgFormIdInt, boolean restricted) throws SQLException{
    
	ResultSet resset = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_ge_org_for_sy_ge_msg_form");
	    spObj.setCur("getAllOrgForMsgList");
	    // The account organisation id is passed to the procedure and is also filtered out again
	    // below, so it never appears in the result whatever the procedure returns.
	    spObj.setIn(GlobalInfo.getAcctOrgId());
	    spObj.setIn(syGeMsgFormIdInt);
	    spObj.setIn(restricted);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllOrgForMsgList");

	    OrderedTable<Integer, GeOrgMsgFormatCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgFormatCon>();
	    GeOrgMsgFormatCon geOrgMsgFormatCon;
	    while (resset.next()) {
		geOrgMsgFormatCon = new GeOrgMsgFormatCon();
		geOrgMsgFormatCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
		geOrgMsgFormatCon.shortnameStr = resset.getString("shortname");
                geOrgMsgFormatCon.codeStr = resset.getString("code");
		geOrgMsgFormatCon.nameStr = resset.getString("name");		
		// The comparison uses equals on Integer objects. With ==, two boxed ids above the Integer
		// cache range would be different objects and the account organisation would slip through.
		if (!(geOrgMsgFormatCon.geOrgIdInt.equals(GlobalInfo.getAcctOrgId()))) {
		    orgOrdTab.put(geOrgMsgFormatCon.geOrgIdInt, geOrgMsgFormatCon);
		}//end if
	    }//end while
	    return orgOrdTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally

    }//end getAllOrgForMsgList

    /**
     *  Get all selected messages for an organisation.
     *  @param  orgId   int for organisation identification
     *
     *  @return OrderedTable with GeOrgMsgCon objects
     *  key: SY_GE_MSG_FORM_ID as Integer
     *  data: GeOrgMsgCon
     *
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelected(Integer orgId) throws SQLException{
    
	ResultSet resset = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_selected_for_ge_org");
	    spObj.setCur("getAllSelected");
	    spObj.setIn(orgId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllSelected");

	    OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
	    GeOrgMsgCon geOrgMsgCon;
	    while (resset.next()) {
		geOrgMsgCon = new GeOrgMsgCon();
		geOrgMsgCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
		geOrgMsgCon.syGeMsgFormIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt = new Integer(resset.getInt("sy_ge_format_id"));
		geOrgMsgCon.descrStr = resset.getString("name");               
                geOrgMsgCon.selectedint = resset.getInt("selected");
		orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
	    }//end while
	    return orgOrdTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally

    }//end getAllSelected


    /**
     *  Get selected messages for an organisation
     *  @param  orgId Id of the organisation
     *  @return OrderedTable with GeOrgMsgCon objects
     *  key: SY_GE_MSG_FORM_ID as Integer
     *  data: GeOrgMsgCon
     *
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedMsg(Integer orgId) throws SQLException{
    
	ResultSet resset = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_selected_msg_for_ge_org");
	    spObj.setCur("getAllSelectedMsg");
	    spObj.setIn(orgId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllSelectedMsg");

	    OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
	    GeOrgMsgCon geOrgMsgCon;
	    while (resset.next()) {
		geOrgMsgCon = new GeOrgMsgCon();
		geOrgMsgCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
		geOrgMsgCon.syGeMsgFormIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt = new Integer(resset.getInt("sy_ge_format_id"));
		geOrgMsgCon.descrStr = resset.getString("name");                
                geOrgMsgCon.selectedint = resset.getInt("selected");
		orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
	    }//end while
	    return orgOrdTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally

    }//end getAllSelectedMsg


    /**
     *  Get selected messages for an organisation and message type,
     *  filtered by the formats allowed for the given format type
     *  @param  orgId Id of the organisation
     *  @param  typeId Id of the message type
     *  @param  selectedFormatIdInt   Id of the message format type
     *  @return OrderedTable with GeOrgMsgCon objects
     *  key: SY_GE_MSG_FORM_ID as Integer
     *  data: GeOrgMsgCon
     *
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedForFormat(Integer orgId, Integer typeId, int selectedFormatIdInt) throws SQLException{
	// Filters the selected messages by which row formats go with the format the caller picked. For
	// example, if A4 (2) is picked, rows with format 1, 2, 3 or 7 are kept, and a row with format
	// 4 or 8 is skipped.
	ResultSet resset = null;

	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_selected_for_org_and_type");
	    spObj.setCur("selected");
	    spObj.setIn(orgId);	    
	    spObj.setIn(typeId);	
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("selected");

	    OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
	    GeOrgMsgCon geOrgMsgCon;
            int formatId;
	    while (resset.next()) {
                formatId = resset.getInt("sy_ge_format_id");
                // For A5, A4 and datapost, only the paper formats and XML are accepted.
                if (selectedFormatIdInt == FORMAT_DATAPOST || selectedFormatIdInt == FORMAT_A5 ||
                    selectedFormatIdInt == FORMAT_A4){
                    if(formatId != FORMAT_DATAPOST && formatId != FORMAT_A5 &&
                       formatId != FORMAT_A4 && formatId != FORMAT_XML){
                        continue;
                    }
                    
                    geOrgMsgCon = getDataFromResultSet(resset);  
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt,
                                  geOrgMsgCon);    
                }
                else if(selectedFormatIdInt == FORMAT_EMAIL){
                    if(formatId != FORMAT_DATAPOST && formatId != FORMAT_A5 &&
                       formatId != FORMAT_A4 && formatId != FORMAT_XML && 
                       formatId != FORMAT_EMAIL){
                        continue;
                    }

                    geOrgMsgCon = getDataFromResultSet(resset);  
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt,
                                  geOrgMsgCon);      
                                                             
                } else if(selectedFormatIdInt == FORMAT_POST_EMAIL){
                    if(formatId != FORMAT_DATAPOST && formatId != FORMAT_A5 &&
                       formatId != FORMAT_A4){
                        continue;
                    }
                    geOrgMsgCon = getDataFromResultSet(resset);  
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt,
                                  geOrgMsgCon);      
                }else if(selectedFormatIdInt == FORMAT_SMS){
                    if(formatId != FORMAT_A4 && formatId != FORMAT_A5 &&
                       formatId != FORMAT_SMS){
                        continue;
                    }
                    geOrgMsgCon = getDataFromResultSet(resset);  
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt,
                                  geOrgMsgCon);      
                } else{
                    geOrgMsgCon = getDataFromResultSet(resset);  
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt,
                                  geOrgMsgCon);  
                }

	    }
	    return orgOrdTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}

    }
    
    /**
     * Builds one GeOrgMsgCon from the current row. It reads the same columns as the loops above,
     * so a column rename has to be made in all of these places.
     */
    private GeOrgMsgCon getDataFromResultSet(ResultSet resset)throws SQLException{
        GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
        geOrgMsgCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
        geOrgMsgCon.syGeMsgFormIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
        geOrgMsgCon.syGeMsgTypeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
        geOrgMsgCon.syGeFormatIdInt = new Integer(resset.getInt("sy_ge_format_id"));
        geOrgMsgCon.descrStr = resset.getString("name");               
        geOrgMsgCon.selectedint = resset.getInt("selected");   
        return geOrgMsgCon;
    }
    /**
     *  Update the visibility of a message for an organisation.
     *
     *  @param  geOrgMsgCon GeOrgMsgCon
     *  @param  visible  true if the message isn't hidden else false
     *
     */
    public void update(GeOrgMsgCon geOrgMsgCon, boolean visible) throws SQLException{
	SPObj spObj = null;
	spObj = new SPObj("pkg_ge_org_msg.do_update_many");
	spObj.setIn(geOrgMsgCon.geOrgIdInt);
	spObj.setIn(geOrgMsgCon.syGeMsgFormIdInt);
	spObj.setIn(visible);
	dbConn.exesp(spObj);
	    
    }//end update


    /**
     *  Get loan organisations names for specific reminder step
     *  @param  remStepId Id for reminder step
     *
     *  @return OrderedTable with organisation names
     *  key: ge_org_id as Integer
     *  data: name as String
     *
     */
    public OrderedTable<Integer, String> getAllLoanOrgForMsg(Integer remStepId) throws SQLException{
	// Same as the two-argument form with restricted set to false.
	return getAllLoanOrgForMsg(remStepId, false);
    }
    
    /**
     *  Get loan organisations names for specific reminder step
     *  @param  remStepId Id for reminder step
     *  @param  restricted Flag if the message should be restricted
     *
     *  @return OrderedTable with organisation names
     *  key: ge_org_id as Integer
     *  data: name as String
     *
     */
    public OrderedTable<Integer, String> getAllLoanOrgForMsg(Integer remStepId, boolean restricted) throws SQLException{
    
	ResultSet resset = null;
	try {
	    SPObj spObj = null;
	    spObj = new SPObj("pkg_ge_org_msg.get_loan_ge_org_for_msg_type");
	    spObj.setCur("getAllLoanOrgForMsg");
	    spObj.setIn(GlobalInfo.getAcctOrgId());
	    spObj.setIn(remStepId);	
	    spObj.setIn(restricted);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAllLoanOrgForMsg");

	    OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
	    while (resset.next()) {
		// Organisations are keyed by id, so if the procedure returns the same id twice, only the
		// last name is kept.
		ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name"));
	    }//end while
	    return ordTab;
	} finally{
	    if(resset != null)
		try {resset.close();} catch(SQLException ignore) {}
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}//end try...finally

    }//end getAllLoanOrgForMsg

}//End Class GeOrgMsg
