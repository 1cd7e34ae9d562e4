/*
 * Reads and writes GUI parameter rows through stored procedures in pkg_op_gui_param, exchanging
 * them as OpGuiParamCon objects. getValues passes seven filters in, fetches a cursor and maps each
 * row into a table keyed on the row id. insert, update and delete each send one call through
 * exesp. insert returns the new id from an output parameter, and update finds its row by the id
 * carried in the object.
 */
package se.obteza.humlan.database.opac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class OpGuiParam {
	DBConn dbConn;
    
	public OpGuiParam(DBConn newDbConn) {
		dbConn = newDbConn;
    }
    
    /**
     * Each filter argument is passed as given, nulls included. The finally block closes the cursor
     * and statements on both success and failure.
     */
    public OrderedTable<Integer, OpGuiParamCon> getValues(Integer syOpGuiParamId, Integer geOrgIdAcct, String userId,
    		Integer catalogId, Integer publTypeId, String objectCodeId, Integer mediaTypeId) throws SQLException {

    	ResultSet resset = null;
    	
    	try {
			SPObj spObj = new SPObj("pkg_op_gui_param.get_values");
			spObj.setIn(syOpGuiParamId);
			spObj.setIn(geOrgIdAcct);
			spObj.setIn(userId);
			spObj.setIn(catalogId);
			spObj.setIn(publTypeId);
			spObj.setIn(objectCodeId);
			spObj.setIn(mediaTypeId);
			spObj.setCur("getValuesCursor");
		   	
	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getValuesCursor");
					    	
	    	OrderedTable<Integer, OpGuiParamCon> ordTab = new OrderedTable<Integer, OpGuiParamCon>();
	    	
	    	while (resset.next()) {
	    		OpGuiParamCon paramCon = new OpGuiParamCon();
	    		paramCon.setOpGuiParamId(resset.getInt("op_gui_param_id"));
	    		paramCon.setSyOpGuiParamId(resset.getInt("sy_op_gui_param_id"));
	    		paramCon.setSyOpGuiParamName(resset.getString("sy_op_gui_param_name"));
	    		paramCon.setSyOpGuiParamUnitId(resset.getInt("sy_op_gui_param_unit_id"));
	    		paramCon.setSyOpGuiParamUnitName(resset.getString("sy_op_gui_param_unit_name"));
	    		paramCon.setGeOrgIdAccount(resset.getInt("ge_org_id_account"));
	    		paramCon.setGeOrgName(resset.getString("ge_org_name"));
	    		paramCon.setSyUserId(resset.getString("sy_user_id"));
	    		// Only the catalog type, publication type and media type ids are checked with
	    		// wasNull. Those three stay null for an SQL NULL, while the other integer columns
	    		// turn into 0.
	    		paramCon.setCaCatalogTypeId(resset.getInt("ca_catalog_type_id"));
	    		if (resset.wasNull())
	    			paramCon.setCaCatalogTypeId(null);
	    		paramCon.setCaCatalogTypeName(resset.getString("ca_catalog_type_name"));
	    		paramCon.setCaPublTypeId(resset.getInt("ca_publ_type_id"));
	    		if (resset.wasNull())
	    			paramCon.setCaPublTypeId(null);
	    		paramCon.setCaPublTypeCode(resset.getString("ca_publ_type_code"));
	    		paramCon.setCaObjectCodeId(resset.getString("ca_object_code_id"));
	    		paramCon.setCaObjectCodeName(resset.getString("ca_object_code_name"));
	    		paramCon.setMediaTypeId(resset.getInt("ca_media_type_id"));
	    		if (resset.wasNull())
	    			paramCon.setMediaTypeId(null);
	    		paramCon.setMediaTypeName(resset.getString("ca_media_type_name"));
	    		paramCon.setOpGuiParamValue(resset.getString("op_gui_param_value"));
	    		paramCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
	    		paramCon.setCreateDateTime(resset.getDate("create_datetime"));
	    		paramCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
	    		paramCon.setModifyDateTime(resset.getDate("modify_datetime"));
	    		// Keyed by op_gui_param_id, the same id that update and delete take.
	    		ordTab.put(paramCon.getOpGuiParamId(), paramCon);
	    	}
	    	return ordTab;
    	}
    	finally {
    		if (resset != null)
    			try { resset.close(); } catch (SQLException x) { }
    		dbConn.closecStmt();
			dbConn.closeCallableStatement();
    	}
    }
    
    public void delete(Integer opGuiParamId) throws SQLException {
    	SPObj spObj = new SPObj("pkg_op_gui_param.do_delete");
    	spObj.setIn(opGuiParamId);
    	dbConn.exesp(spObj);        
    }
    
    public Integer insert(OpGuiParamCon paramCon) throws SQLException {
    	SPObj spObj = new SPObj("pkg_op_gui_param.do_insert");
    	spObj.setIn(paramCon.getSyOpGuiParamId());     	
    	// The account organisation comes from GlobalInfo, not from paramCon, so any geOrgIdAccount
    	// set on the object is ignored here.
    	spObj.setIn(GlobalInfo.getAcctOrgId());
    	spObj.setIn(paramCon.getSyUserId());
    	spObj.setIn(paramCon.getCaCatalogTypeId());
    	spObj.setIn(paramCon.getCaPublTypeId());
    	spObj.setIn(paramCon.getCaObjectCodeId());
    	spObj.setIn(paramCon.getOpGuiParamValue());
    	spObj.setIn(paramCon.getMediaTypeId());
    	// The procedure's output named id is read back after exesp and returned as the new row's
    	// id.
    	spObj.setOutint("id");
    	dbConn.exesp(spObj);        
    	return spObj.getint("id");
    }
    
    public void update(OpGuiParamCon paramCon) throws SQLException {
    	SPObj spObj = new SPObj("pkg_op_gui_param.do_update");     	
    	// Unlike insert, neither the parameter type id nor an organisation is sent here.
    	spObj.setIn(paramCon.getOpGuiParamId());
    	spObj.setIn(paramCon.getSyUserId());
    	spObj.setIn(paramCon.getCaCatalogTypeId());
    	spObj.setIn(paramCon.getCaPublTypeId());
    	spObj.setIn(paramCon.getCaObjectCodeId());
    	spObj.setIn(paramCon.getOpGuiParamValue());
    	spObj.setIn(paramCon.getMediaTypeId());
    	dbConn.exesp(spObj);   
    }
}
