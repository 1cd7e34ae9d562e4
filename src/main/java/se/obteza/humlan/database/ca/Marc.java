/*
 * Marc reads and writes the field definitions of a format standard and the detail rows under each
 * field, always through stored procedures on the shared DBConn. Query methods build an SPObj,
 * register a named cursor, pass the input id, run execute_sp, map each row into MarcCon,
 * MarcDetailCon or CaMarcHierarchyCon objects keyed by id in an OrderedTable, then close the
 * cursor and both statements. Insert, update and delete calls run through exesp, and inserts write
 * the new id back into the object given. getInfoForField reads one structured out value holding a
 * field and its subfield array.
 */
package se.obteza.humlan.database.ca;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.marc.CaMarcDetailCon;
import se.obteza.humlan.database.ca.marc.CaMarcHierarchyCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class Marc {

    /**
     * Supplied by the caller and used for every procedure call; this class only calls closecStmt
     * and closeCallableStatement on it after queries, never anything that ends the connection.
     */
    private DBConn dbConn = null;

    public Marc(DBConn db) {
        dbConn = db;
    }

    // Get all marc for a marc standard id
    public OrderedTable<Integer, MarcCon> getMarcForMarcStd(
            Integer marcIdint) throws java.sql.SQLException {
        // Declared outside the try so the finally block can reach it; it stays null if the call
        // fails before the cursor is fetched, which the null check below covers.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc.get_all_for_marc_std");
            // The cursor is registered under a name before the call and fetched back by that same
            // name after it, so the two strings must match.
            spObj.setCur("getMarcForMarcStd");
            spObj.setIn(marcIdint);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getMarcForMarcStd");
            OrderedTable<Integer, MarcCon> marcTab = new OrderedTable<Integer, MarcCon>();
            while (resset.next()) {
                MarcCon marcCon = new MarcCon();
                marcCon.marcStdNameStr = resset.getString("ca_marc_std_name");

                // getInt returns 0 for SQL NULL, so a NULL ca_marc_id would become 0 and be used
                // as the table key.
                marcCon.idInt = new Integer(resset.getInt("ca_marc_id"));

                marcCon.conceptIdStr = resset.getString("ca_concept_id");

                marcCon.conceptDescrStr = resset.getString("ca_concept_name");
                marcCon.fieldCodeStr = resset.getString("field_code");
                marcCon.nameStr = resset.getString("name");
                marcCon.descrStr = resset.getString("descr");
                marcCon.validIndicator1 = resset.getString("valid_indicator_1");
                marcCon.validIndicator2 = resset.getString("valid_indicator_2");
                // Only a stored 1 gives true; 0, any other number such as 2, and NULL (read by
                // getInt as 0) all give false. The three flags below follow the same rule.
                marcCon.repeatablebool = (resset.getInt("repeatable") == 1)
                        ? true : false;
                marcCon.mandatorybool = (resset.getInt("mandatory") == 1)
                        ? true : false;
                marcCon.protectedBool = (resset.getInt("protected_field") == 1)
                        ? true : false;
                marcCon.importBool = (resset.getInt("import") == 1)
                        ? true : false;
                // Creation and modification text each come from a timestamp plus the user id
                // column paired with it, combined by Validate.formatCreateModInfo.
                marcCon.createdStr = Validate.formatCreateModInfo(resset.
                        getTimestamp("create_datetime"), resset.getString(
                        "sy_user_id_create"));
                marcCon.modifiedStr = Validate.formatCreateModInfo(resset.
                        getTimestamp("modify_datetime"), resset.getString(
                        "sy_user_id_modify"));
                // Rows are keyed by ca_marc_id, so callers find a MarcCon by its id.
                marcTab.put(marcCon.idInt, marcCon);
            }
            return marcTab;
        } finally {
            // Closing the cursor has its own try so an SQLException there cannot skip the two
            // statement closes that follow.
            try {
                if (resset != null) {
                    resset.close();
                }
            } catch (SQLException e) {
                // ignored, the statement is closed below anyway
            }
            // Both statement objects on the shared connection are closed after every query,
            // whether it returned or threw.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    // Get all marc details for a marc id
    public OrderedTable<Integer, MarcDetailCon> getDetailForMarc(
            Integer marcIdInt) throws java.sql.SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc_detail.get_all_for_marc");
            spObj.setCur("marcDetail");
            spObj.setIn(marcIdInt);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("marcDetail");
            OrderedTable<Integer, MarcDetailCon> marcDetailTab = new OrderedTable<Integer, MarcDetailCon>();

            while (resset.next()) {
                MarcDetailCon marcDetailCon = new MarcDetailCon();

                marcDetailCon.idInt = new Integer(resset.getInt(
                        "ca_marc_detail_id"));
                marcDetailCon.nameStr = resset.getString("ca_marc_detail_name");
                marcDetailCon.descrStr = resset.getString(
                        "ca_marc_detail_descr");
                marcDetailCon.conceptDetailIdStr = resset.getString(
                        "ca_concept_detail_id");
                marcDetailCon.conceptDetailNameStr = resset.getString(
                        "ca_concept_detail_name");
                marcDetailCon.conceptDetailDescrStr = resset.getString(
                        "ca_concept_detail_descr");
                // Unlike the positions below, no wasNull check follows, so a NULL type id is
                // stored as 0.
                marcDetailCon.marcDetailTypeInt = new Integer(resset.getInt(
                        "ca_marc_detail_type_id"));
                marcDetailCon.pfCodeStr = resset.getString("pf_code");
                marcDetailCon.ind1Str = resset.getString("ind_1");
                marcDetailCon.ind2Str = resset.getString("ind_2");

                // NULL SAFE
                marcDetailCon.startPosInt = new Integer(resset.getInt(
                        "start_pos"));

                // wasNull reports on the column read last, so this check must come straight after
                // the start_pos getInt; it turns the 0 that getInt gives for SQL NULL back into
                // null, letting callers tell an absent position from position 0.
                if (resset.wasNull()) {
                    marcDetailCon.startPosInt = null;
                }

                // NULL SAFE
                marcDetailCon.endPosInt = new Integer(resset.getInt("end_pos"));

                // Same check for end_pos; reading any other column first would make wasNull test
                // that column instead.
                if (resset.wasNull()) {
                    marcDetailCon.endPosInt = null;
                }

                marcDetailCon.repeatablebool = (resset.getInt("repeatable") ==
                        1)
                        ? true : false;
                marcDetailCon.mandatorybool = (resset.getInt("mandatory") == 1)
                        ? true : false;
                marcDetailCon.importBool = (resset.getInt("import") == 1)
                        ? true : false;
                marcDetailCon.protectedBool = (resset.getInt("protected") == 1)
                        ? true : false;
                // No wasNull check here, so a NULL show_order is stored as 0.
                marcDetailCon.showOrder = resset.getInt("show_order");
                // The parent id comes from the argument, not from the row.
                marcDetailCon.marcIdInt = marcIdInt;
                marcDetailCon.createdStr = Validate.formatCreateModInfo(resset.
                        getTimestamp("create_datetime"), resset.getString(
                        "sy_user_id_create"));
                marcDetailCon.modifiedStr = Validate.formatCreateModInfo(resset.
                        getTimestamp("modify_datetime"), resset.getString(
                        "sy_user_id_modify"));

                marcDetailTab.put(marcDetailCon.idInt, marcDetailCon);
            }

            return marcDetailTab;
        } finally {
            try {
                if (resset != null) {
                    resset.close();
                }
            } catch (SQLException e) {
                // ignored, the statement is closed below anyway
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Values are added with setIn one after another without names, so their sequence decides which
     * procedure argument each one fills. The id returned in the out value id ends up in
     * marcCon.idInt, so the caller's object gains its key.
     */
    public void addMarc(int marcstdidint, MarcCon marcCon)
            throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc.do_insert");

        spObj.setIn(marcstdidint);
        spObj.setIn(marcCon.conceptIdStr);
        spObj.setIn(marcCon.fieldCodeStr);
        spObj.setIn(marcCon.nameStr);
        spObj.setIn(marcCon.descrStr);
        spObj.setIn(marcCon.validIndicator1);
        spObj.setIn(marcCon.validIndicator2);
        spObj.setIn(marcCon.repeatablebool);
        spObj.setIn(marcCon.mandatorybool);
        spObj.setIn(marcCon.protectedBool);
        spObj.setIn(marcCon.importBool);

        // The out value is registered before the call and read back by the same name after exesp.
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        marcCon.idInt = spObj.getInt("id");
    }

    /**
     * Same pattern as addMarc for a detail row under marcIdint; startPosInt and endPosInt can be
     * null and are passed as they are, and showOrder sits between mandatorybool and importBool.
     */
    public void addMarcDetail(int marcIdint, MarcDetailCon marcDetailCon)
            throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc_detail.do_insert");

        spObj.setIn(marcIdint);
        spObj.setIn(marcDetailCon.conceptDetailIdStr);
        spObj.setIn(marcDetailCon.marcDetailTypeInt);
        spObj.setIn(marcDetailCon.pfCodeStr);
        spObj.setIn(marcDetailCon.ind1Str);
        spObj.setIn(marcDetailCon.ind2Str);
        spObj.setIn(marcDetailCon.startPosInt);
        spObj.setIn(marcDetailCon.endPosInt);
        spObj.setIn(marcDetailCon.nameStr);
        spObj.setIn(marcDetailCon.descrStr);
        spObj.setIn(marcDetailCon.repeatablebool);
        spObj.setIn(marcDetailCon.mandatorybool);
        spObj.setIn(marcDetailCon.showOrder);
        spObj.setIn(marcDetailCon.importBool);
        spObj.setIn(marcDetailCon.protectedBool);

        spObj.setOutint("id");

        dbConn.exesp(spObj);

        marcDetailCon.idInt = spObj.getInt("id");
    }

    /**
     * updateTemplate goes first, then the row id; unlike addMarc, the concept id is not sent.
     * MarcCon sets updateTemplate to 1 unless a caller changes it.
     */
    public void updateMarc(MarcCon marcCon) throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc.do_update");

        spObj.setIn(marcCon.updateTemplate);
        spObj.setIn(marcCon.idInt);
        spObj.setIn(marcCon.fieldCodeStr);
        spObj.setIn(marcCon.nameStr);
        spObj.setIn(marcCon.descrStr);
        spObj.setIn(marcCon.validIndicator1);
        spObj.setIn(marcCon.validIndicator2);
        spObj.setIn(marcCon.repeatablebool);
        spObj.setIn(marcCon.mandatorybool);
        spObj.setIn(marcCon.protectedBool);
        spObj.setIn(marcCon.importBool);

        dbConn.exesp(spObj);

    }

    /**
     * Same argument sequence as addMarcDetail, preceded by updateTemplate and the detail id; the
     * parent marc id is not sent.
     */
    public void updateMarcDetail(MarcDetailCon marcDetailCon)
            throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc_detail.do_update");

        spObj.setIn(marcDetailCon.updateTemplate);
        spObj.setIn(marcDetailCon.idInt);
        spObj.setIn(marcDetailCon.conceptDetailIdStr);
        spObj.setIn(marcDetailCon.marcDetailTypeInt);
        spObj.setIn(marcDetailCon.pfCodeStr);
        spObj.setIn(marcDetailCon.ind1Str);
        spObj.setIn(marcDetailCon.ind2Str);
        spObj.setIn(marcDetailCon.startPosInt);
        spObj.setIn(marcDetailCon.endPosInt);
        spObj.setIn(marcDetailCon.nameStr);
        spObj.setIn(marcDetailCon.descrStr);
        spObj.setIn(marcDetailCon.repeatablebool);
        spObj.setIn(marcDetailCon.mandatorybool);
        spObj.setIn(marcDetailCon.showOrder);
        spObj.setIn(marcDetailCon.importBool);
        spObj.setIn(marcDetailCon.protectedBool);

        dbConn.exesp(spObj);

    }

    /**
     * Only the id is passed and nothing is read back.
     */
    public void deleteMarc(Integer id) throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc.do_delete");
        spObj.setIn(id);

        dbConn.exesp(spObj);

    }

    public void deleteMarcDetail(Integer id) throws java.sql.SQLException {
        SPObj spObj = new SPObj("pkg_ca_marc_detail.do_delete");
        spObj.setIn(id);

        dbConn.exesp(spObj);

    }
    
    /**
     * This function retrieves the hierarchy of the marc standard
     * 
     * @param marcStdId the marc standard
     * @return hierarchyOrdTab containing the marc hierarchy
     * @throws SQLException
     */
    public OrderedTable<Integer, CaMarcHierarchyCon> getHierarchyForMarcStd(
			Integer marcStdId) throws SQLException
	{
    	ResultSet resset = null;
		try
        {
    		SPObj spObj = new SPObj("pkg_ca_marc.get_hierarchy_for_marc_std");
	        spObj.setCur("MarcHierarchyRecord");
	        spObj.setIn(marcStdId); 

	        dbConn.execute_sp(spObj, false);

	        resset = spObj.getCur("MarcHierarchyRecord");	        
			        
	        OrderedTable<Integer, CaMarcHierarchyCon> hierarchyOrdTab = 
	        		new OrderedTable<Integer, CaMarcHierarchyCon>();
	        
	        while (resset.next())
	        {
	        	// Get the field details
	        	CaMarcHierarchyCon hierarchyCon = new CaMarcHierarchyCon();
	        	hierarchyCon.setCaMarcId(resset.getInt("ca_marc_id"));
	        	hierarchyCon.setMarcName(resset.getString("marc_name"));
	        	hierarchyCon.setFieldCode(resset.getString("field_code"));
	        	hierarchyCon.setValidIndicatorOne(resset.getString(
	        			"valid_indicator_1"));
	        	hierarchyCon.setValidIndicatorTwo(resset.getString(
	        			"valid_indicator_2"));
	        	// As in getMarcForMarcStd, a flag is true only for a stored 1, here read from
	        	// field_repeatable and field_mandatory.
	        	hierarchyCon.setFieldRepeatable(resset.getInt(
	        			"field_repeatable") == 1);
	        	hierarchyCon.setFieldMandatory(resset.getInt(
	        			"field_mandatory") == 1);
	        	
	        	// Get the list of marc detail for this field
	        	ResultSet marcDetailResset = 
	        		(ResultSet) resset.getObject("marc_detail_cursor");
	        	
	        	// Each outer row carries its detail rows as a nested cursor in marc_detail_cursor,
	        	// read with getObject and cast to ResultSet; a field with no detail rows ends with
	        	// an empty list.
	        	ArrayList<CaMarcDetailCon> marcDetailList = 
	        		new ArrayList<CaMarcDetailCon>();
	        	
	        	CaMarcDetailCon caDetailCon = null;
	        	
	        	while (marcDetailResset.next()) {	        		
	        		caDetailCon = new CaMarcDetailCon();
	        		caDetailCon.setCaMarcDetailId(marcDetailResset.getInt(
	        				"ca_marc_detail_id"));
	        		caDetailCon.setCaMarcDetailName(marcDetailResset.getString(
	        				"ca_marc_detail_name"));
	        		caDetailCon.setCaMarcDetailTypeId(marcDetailResset.getString(
	        				"ca_marc_detail_type_id"));
	        		caDetailCon.setPFieldCode(marcDetailResset.getString(
	        				"pfield_code"));
	        		caDetailCon.setIndOne(marcDetailResset.getString(
	        				"ind_1"));
	        		caDetailCon.setIndTwo(marcDetailResset.getString(
	        				"ind_2"));
	        		
	        		caDetailCon.setStartPos(
	        				marcDetailResset.getInt("start_pos"));
	        		
	        		// Must follow the start_pos read directly, as in getDetailForMarc, so a NULL
	        		// position becomes null rather than 0.
	        		if (marcDetailResset.wasNull()) {
	        			caDetailCon.setStartPos(null);
	        		}
	        		
	        		caDetailCon.setEndPos(
	        				marcDetailResset.getInt("end_pos"));
	        		
	        		if (marcDetailResset.wasNull()) {
	        			caDetailCon.setEndPos(null);
	        		}	        		
	        		
	        		caDetailCon.setPFieldRepeatable(marcDetailResset.getInt(
	        				"pfield_repeatable") == 1);
	        		
	        		caDetailCon.setPFieldMandatory(marcDetailResset.getInt(
	        				"pfield_mandatory") == 1);	        		
	        		// No wasNull check, so a NULL show_order becomes 0.
	        		caDetailCon.setShowOrder(marcDetailResset.getInt(
	        				"show_order"));
	        		// Each detail copies its parent's field code and repeatable flag and keeps a
	        		// reference to the parent, while the parent gets the full list after the loop,
	        		// so the two point at each other.
	        		caDetailCon.setParentFieldCode(hierarchyCon.getFieldCode());
	        		caDetailCon.setParentRepeatable(
	        				hierarchyCon.isFieldRepeatable());
	        		caDetailCon.setCaMarcHierarchyCon(hierarchyCon);
	        		marcDetailList.add(caDetailCon);
	        	}
	        	
	        	hierarchyCon.setMarcDetailList(marcDetailList);
	        	
	        	// Fields are keyed by ca_marc_id.
	        	hierarchyOrdTab.put(hierarchyCon.getCaMarcId(), 
	        			hierarchyCon);
	
	        	// The nested cursor is closed once its rows are read, before the outer cursor
	        	// advances; the finally block closes only the outer one.
	        	marcDetailResset.close();
	        }	        	        	

	        return hierarchyOrdTab;
		}
		finally
		{
			try
	        {
	            if (resset != null)
	            {
	                resset.close();
	            }
	        }
	        catch(SQLException e)
	        {
	            // ignored, the statement is closed below anyway
	        }
	        dbConn.closecStmt();
	        dbConn.closeCallableStatement();
		}			
	}
    
    /**
     * This function retrieves information about a specific field or
     * subfield for a marc standard
     * 
     * @param marcStdId marc standard
     * @param fieldCode the field code
     * @param indOne 	first indicator
     * @param indTwo	second indicator
     * @return the field information with its sub fields
     * @throws SQLException
     */
    public CatalogFieldCon getInfoForField(
    		Integer marcStdId,
    		String fieldCode, 
    		String indOne,
    		String indTwo) throws SQLException {
    	SPObj spObj = new SPObj("pkg_ca_marc.get_info_for_field");

        // Registers fieldStruct as an out value of the struct type GlobalInfo supplies; the index
        // reads below depend on that type's attribute order.
        spObj.setStruct("fieldStruct", GlobalInfo.getCatalogFieldType());
        
        spObj.setIn(marcStdId);
        spObj.setIn(fieldCode);
        spObj.setIn(indOne);
        spObj.setIn(indTwo);

        dbConn.exesp(spObj);

        Struct fieldStruct = spObj.getStruct("fieldStruct");
        
        // Attributes come back in the struct type's declared order: 0 concept id, 1 name, 2 code,
        // 3 and 4 the indicators, 5 the subfield array.
        Object [] structObj = fieldStruct.getAttributes();
                
        CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
        
        catalogFieldCon.setFieldConceptId((String)structObj[0]);
		catalogFieldCon.setFieldName((String)structObj[1]);
		catalogFieldCon.setFieldCode((String)structObj[2]);
		
		// The indicators returned by the procedure go on the field, while each subfield below gets
		// the indOne and indTwo passed in, so the two pairs can differ.
		String retIndOne = (String)structObj[3];
		catalogFieldCon.setIndicatorOne(retIndOne);
		String retIndTwo = (String)structObj[4];
		catalogFieldCon.setIndicatorTwo(retIndTwo);

		Array pFieldDataArr =  (Array)structObj[5];		
		// getArray yields one Struct per subfield; an empty array gives an empty list.
		Object[] pArrObj = (Object[]) pFieldDataArr.getArray();
        int pLength = pArrObj.length;  
                
        List<CatalogPFieldCon> catalogPFieldArr = new ArrayList<CatalogPFieldCon>(); 
        for (int j = 0; j < pLength; j++) {
        	CatalogPFieldCon catalogPFieldCon = new CatalogPFieldCon();            
            Object[] pStructObj = ((Struct) pArrObj[j]).getAttributes();   
            // JDBC maps SQL NUMERIC to BigDecimal, so the type, search code, start and end
            // attributes are cast to BigDecimal while the others are cast to String.
            catalogPFieldCon.setPFieldType((BigDecimal) pStructObj[0]);
            catalogPFieldCon.setPFieldConceptId((String)pStructObj[1]);
            catalogPFieldCon.setPFieldName((String) pStructObj[2]);
            catalogPFieldCon.setPFieldCode((String) pStructObj[3]);
            catalogPFieldCon.setPFieldValue((String) pStructObj[4]);
            catalogPFieldCon.setSearchCode((BigDecimal) pStructObj[5]);
            catalogPFieldCon.setPFieldStartPos((BigDecimal) pStructObj[6]);
            catalogPFieldCon.setPFieldEndPos((BigDecimal) pStructObj[7]);
            
            catalogPFieldCon.setIndOne(indOne);
            catalogPFieldCon.setIndTwo(indTwo);

            // Every sub field retrieved from get_info_for_field
            // is marked as a default sub field
            catalogPFieldCon.setDefaultPField(true);  
            catalogPFieldArr.add(catalogPFieldCon);

        }
        
        catalogFieldCon.setCatalogPFieldCon(catalogPFieldArr);        
    	
        return catalogFieldCon;
    }
}
