/*
 * Reads and writes catalog change settings and runs bulk changes on catalog rows. Each call builds
 * an SPObj naming a stored procedure and executes it on the DBConn given to the constructor.
 * Insert, update and delete only send input values, and insert reads the generated id back. The
 * four lookups open a named cursor, copy each row into an OrderedTable keyed by id, and in finally
 * close the result set and then the statements held by dbConn. Both multipleChange overloads call
 * pkg_ca_catalog_rows.do_set_operation; the array form also returns the procedure's error log.
 */
package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class MultipleChangeAdmin {

	private DBConn dbConn = null;
	
	public MultipleChangeAdmin(DBConn db)
	{
		dbConn = db;
	}
	
	public void insert(MultipleChangeAdminCon mcac) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog_change_setting.do_insert");
		spObj.setIn(mcac.marcIdDetailInt);
		spObj.setIn(mcac.nameStr);
		spObj.setIn(mcac.descriptionStr);
		spObj.setOutint("change_setting_id");
		dbConn.exesp(spObj);
		// The generated id is written back into mcac, so after insert the same object can be
		// passed to update, or its id to delete.
		mcac.caCatalogChangeSettingIdInt = spObj.getInt("change_setting_id");
	}
	
	public void update(MultipleChangeAdminCon mcac) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog_change_setting.do_update");
		// Unlike insert, the existing id goes first, followed by the same three values insert
		// sends.
		spObj.setIn(mcac.caCatalogChangeSettingIdInt);
		spObj.setIn(mcac.marcIdDetailInt);
		spObj.setIn(mcac.nameStr);
		spObj.setIn(mcac.descriptionStr);
		dbConn.exesp(spObj);
	}
	
	public void delete(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog_change_setting.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}

	public OrderedTable<Integer, MultipleChangeAdminCon> search(Integer geOrgId) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_catalog_change_setting.get_all_for_ge_org");
			spObj.setCur("many");
			// geOrgId is unboxed here, so a null argument throws NullPointerException before any
			// database call.
			spObj.setIn(geOrgId.intValue());
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("many");
			
			OrderedTable<Integer, MultipleChangeAdminCon> v = new OrderedTable<Integer, MultipleChangeAdminCon>();
			
			// Each row becomes one MultipleChangeAdminCon keyed by its setting id; geOrgIdInt is
			// not read here and keeps null.
			while(resset.next()) {
				MultipleChangeAdminCon mcaCon = new MultipleChangeAdminCon();
				mcaCon.caCatalogChangeSettingIdInt = new Integer(resset.getInt("ca_catalog_change_setting_id"));
				mcaCon.nameStr = resset.getString("name");
				mcaCon.descriptionStr = resset.getString("description");
				mcaCon.marcIdDetailInt = new Integer(resset.getInt("ca_marc_detail_id"));
				// getInt returns 0 for SQL NULL, so wasNull is checked right after each read to
				// store null instead of a false id 0; the check must directly follow the getInt it
				// refers to.
				if(resset.wasNull())
					mcaCon.marcIdDetailInt = null;
				mcaCon.marcIdInt = new Integer(resset.getInt("ca_marc_id"));
				if(resset.wasNull())
					mcaCon.marcIdInt = null;
				mcaCon.marcIdDetailTypeIdInt = new Integer(resset.getInt("ca_marc_detail_type_id"));
				if(resset.wasNull())
					mcaCon.marcIdDetailTypeIdInt = null;
				mcaCon.fieldDataStr = resset.getString("field_data");
				
				mcaCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
				mcaCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
				
				v.put(mcaCon.caCatalogChangeSettingIdInt, mcaCon);
			}
			return v;
		}
		finally {
			// Close failures are swallowed so the dbConn statement cleanup below still runs, while
			// an exception from the query itself still propagates.
			if (resset != null) {
				try { resset.close(); }
				catch(java.sql.SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Uses the same procedure as search, but the organisation comes from GlobalInfo.getAcctOrgId()
	 * and only id, name, description and detail type id are copied; the other fields keep their
	 * defaults of empty strings or null.
	 */
	public OrderedTable<Integer, MultipleChangeAdminCon> getChangeTypes() throws SQLException {
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_ca_catalog_change_setting.get_all_for_ge_org");
			spObj.setCur("many");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("many");
			
			OrderedTable<Integer, MultipleChangeAdminCon> v = new OrderedTable<Integer, MultipleChangeAdminCon>();
			
			while(resset.next()) {
				MultipleChangeAdminCon mcaCon = new MultipleChangeAdminCon();
				mcaCon.caCatalogChangeSettingIdInt = new Integer(resset.getInt("ca_catalog_change_setting_id"));
				mcaCon.descriptionStr = resset.getString("description");
				mcaCon.nameStr = resset.getString("name");
				mcaCon.marcIdDetailTypeIdInt = new Integer(resset.getInt("ca_marc_detail_type_id"));
				if (resset.wasNull()) 
					mcaCon.marcIdDetailTypeIdInt = null;
				
				v.put(mcaCon.caCatalogChangeSettingIdInt, mcaCon);
			}
			return v;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch(java.sql.SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	
	public OrderedTable<Integer, String> getAllMarcFormat() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc.get_change_marc");
			spObj.setCur("cursor");
			spObj.setIn(GlobalInfo.getMarcStdId().intValue());
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("cursor");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next())
			{
				// The value is field code and name joined by one space, e.g. 245 and Title give
				// "245 Title"; a null column appears as the text null.
				ordTab.put(new Integer(resset.getInt("ca_marc_id")), (resset.getString("field_code") + " " + resset.getString("name")));
			}
			return ordTab;
		}
		finally {
			if (resset != null) 
			{
				try { resset.close(); }
				catch (java.sql.SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public OrderedTable<Integer, String> getAllMarcDetailFormat(int marcId) throws SQLException {
		ResultSet resset = null;
		try 
		{
			SPObj spObj = new SPObj("pkg_ca_marc_detail.get_change_marc_detail");
			spObj.setCur("cursor");
			spObj.setIn(marcId);
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("cursor");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next())  
			{
				// Each present part adds its text plus one space and each missing or empty part
				// adds two spaces, so one-character parts line up; e.g. ind_1 "1", empty ind_2,
				// pf_code "a", start_pos 0 and name "Title" give "1   a   Title".
				StringBuilder code = new StringBuilder();
				
				if( resset.getString("ind_1") != null && !resset.getString("ind_1").equals("") )
					code.append(resset.getString("ind_1") + " ");
				else
					code.append("  ");
				if( resset.getString("ind_2") != null && !resset.getString("ind_2").equals("") )
					code.append(resset.getString("ind_2") + " ");
				else
					code.append("  ");
				if( resset.getString("pf_code") != null && !resset.getString("pf_code").equals("") )
					code.append(resset.getString("pf_code") + " ");	
				else
					code.append("  ");
				// A start_pos of 0, which getInt also returns for NULL, counts as no position;
				// otherwise the range is written as start-end, e.g. 10-14.
				if( resset.getInt("start_pos") != 0 )
					code.append(resset.getInt("start_pos") + "-" + resset.getInt("end_pos") + " ");	
				else
					code.append("  ");
				code.append(resset.getString("ca_marc_detail_name"));		
				
				ordTab.put(new Integer( resset.getInt("ca_marc_detail_id")), code.toString() );
			}
			return ordTab;
		}
		finally
		{
			if (resset != null) {
				try { resset.close(); }
				catch (java.sql.SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Single-change form: passes one catalog id and one change as seven scalar values to the same
	 * procedure the array form below calls.
	 */
	public void multipleChange(int operationtype, int localchanged, int catIdint, String changeSetting, String searchTypeStr, String valueStr, String valueUpdateStr)
			throws SQLException
	{
		SPObj spObj = new SPObj("pkg_ca_catalog_rows.do_set_operation");
		spObj.setIn(operationtype);
		spObj.setIn(localchanged);
		spObj.setIn(catIdint);
		spObj.setIn(changeSetting);
		spObj.setIn(searchTypeStr);
		spObj.setIn(valueStr);
		spObj.setIn(valueUpdateStr);
		dbConn.exesp(spObj);
	}
	
	public Vector<SyErrorLogCon> multipleChange(Vector<CaCatalogChangeRec> changeVec, Vector<CaCatalogRec> caCatalogRec, int operationTypeInt, int localChangedInt)
			throws SQLException
	{
		SPObj spObj = new SPObj("pkg_ca_catalog_rows.do_set_operation");
		// The errorLog output array is registered before any input is added.
		spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType()); 
		
		// The connection is passed to SPObj so the structs and arrays below are built against it.
		Connection con = dbConn.getConnection();
		int size = caCatalogRec.size();
		Object[] p1arrobj = new Object[size];
		// One struct of catalog id and OAI id per record; an empty vector yields an empty array,
		// not null.
		for (int i = 0; i < size; i++)
		{
			CaCatalogRec rec = caCatalogRec.get(i);

			Object[] obj = new Object[] 
			{
				rec.getCatalogId(),
				rec.getCatalogOAIId()
			};
			Struct p1struct = spObj.createStruct(con, GlobalInfo.getCatalogSetType(), obj);
			p1arrobj[i] = p1struct;
		}
		Array catARRAY = spObj.createArray(con, GlobalInfo.getCatalogSetTableType(), p1arrobj);
		spObj.setInARRAY(catARRAY);	
		
		size = changeVec.size();
		Object[] p2arrobj = new Object[size];
		// Each change becomes a four-attribute struct in the listed order, and the resulting array
		// is bound after the catalog array.
		for (int i = 0; i < size; i++)
		{
			CaCatalogChangeRec rec = changeVec.get(i);

			Object[] obj = new Object[] 
			{
				rec.getChangeSettingIdStr(),
				rec.getSearchTypeStr(),
				rec.getSetValueStr(),
				rec.getUpdateValueStr()
			};
			Struct p2struct = spObj.createStruct(con, GlobalInfo.getChangeSetType(), obj);
			p2arrobj[i] = p2struct;
		}
		
		Array catChangeARRAY = spObj.createArray(con, GlobalInfo.getChangeSetTableType(), p2arrobj);
		spObj.setInARRAY(catChangeARRAY);
		
		spObj.setIn(operationTypeInt);
		spObj.setIn(localChangedInt);
		dbConn.exesp(spObj);
		
		Array errorLogArr = spObj.getArray("errorLog");
		// A null error log makes the method return null, while a non-null one returns a vector
		// that may be empty, so callers must handle both.
		if (errorLogArr != null)
		{
			Vector<SyErrorLogCon> retVec = new Vector<SyErrorLogCon>();
			Object[] arrObj = (Object[])errorLogArr.getArray();
			int length = arrObj.length;
			for (int i = 0; i < length; i++)
			{
				// Null entries are skipped; each other struct's first four attributes are read as
				// strings in the order id, code, message, procedure name.
				if (((Struct)arrObj[i]) != null)
				{
					Object[] structObj = ((Struct)arrObj[i]).getAttributes();
					
					SyErrorLogCon errorLog = new SyErrorLogCon();
					errorLog.setErrorIDStr((String)structObj[0]);
					errorLog.setErrorCodeStr((String)structObj[1]);
					errorLog.setErrorMessageStr((String)structObj[2]);
					errorLog.setProcedureNameStr((String)structObj[3]);
					retVec.add(errorLog);
				}
			}
			return retVec;
		}
		
		return null;
	}
}
