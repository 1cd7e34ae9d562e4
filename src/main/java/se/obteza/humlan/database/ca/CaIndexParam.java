/*
 * Maintains catalogue index parameters through stored procedures on a DBConn supplied by the
 * constructor. addCaIndexParam and updateCaIndexParam pass a CaIndexParamCon's fields as
 * positional inputs, so the order of the setIn calls must match each procedure; add also reads
 * back the generated id into the same object. getAllCaIndexParam copies each cursor row into a new
 * CaIndexParamCon keyed by its id and always closes the result set and statements afterwards.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CaIndexParam  {

    private DBConn dbConn = null;
    
    /** Creates a new instance of CaIndexParam */
    public CaIndexParam(DBConn db) {
        dbConn = db;
    }
    
    /**
     * Returns the new id and also stores it in uC, so the caller's object is usable for a later
     * update or delete.
     */
    public Integer addCaIndexParam(CaIndexParamCon uC) 
    throws SQLException {
	   
	
        SPObj spObj = new SPObj("pkg_tab_ca_index_param.dml_insert");
	 
        // The MARC standard id comes from GlobalInfo, not from uC, so any caMarcStdId set on the
        // object is ignored on insert.
        spObj.setIn(GlobalInfo.getMarcStdId());
        spObj.setIn(uC.getCaIndexParamTypeId());
        spObj.setIn(uC.getCaIndexTypeId());
        spObj.setIn(uC.getFieldCode());
        spObj.setIn(uC.getStartPos());
        spObj.setIn(uC.getLength());
        spObj.setIn(uC.getConcatSep());
		spObj.setIn(uC.getPfCode());
		spObj.setIn(uC.getInd1());
		spObj.setIn(uC.getInd2());
		spObj.setIn(uC.getConcatPf());
		spObj.setIn(uC.getStartChar());
        // Registered last, after the twelve inputs; it is read back by this name once exesp
        // returns.
        spObj.setOutint("ca_index_param_id");
	
        dbConn.exesp(spObj);
	
        uC.setCaIndexParamId(spObj.getInt("ca_index_param_id"));
	
        
        return uC.getCaIndexParamId();
    }

    public void updateCaIndexParam(CaIndexParamCon uC) 
    throws SQLException {
        
        SPObj spObj = new SPObj("pkg_tab_ca_index_param.dml_update");
	
        // The record id leads, followed by the same columns as insert, but here the MARC standard
        // id is taken from uC.
        spObj.setIn(uC.getCaIndexParamId());
        spObj.setIn(uC.getCaMarcStdId());
        spObj.setIn(uC.getCaIndexParamTypeId());
        spObj.setIn(uC.getCaIndexTypeId());
        spObj.setIn(uC.getFieldCode());
        spObj.setIn(uC.getStartPos());
        spObj.setIn(uC.getLength());
        spObj.setIn(uC.getConcatSep());
		spObj.setIn(uC.getPfCode());
		spObj.setIn(uC.getInd1());
		spObj.setIn(uC.getInd2());
		spObj.setIn(uC.getConcatPf());
		spObj.setIn(uC.getStartChar());

		
        dbConn.exesp(spObj);
    }
    
    public void deleteCaIndexParam(int caIndexParamIdInt) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_index_param.dml_delete");
        // Only the id is sent to identify the record.
        spObj.setIn(caIndexParamIdInt);
        dbConn.exesp(spObj);        
    }
    
    
     
    /** Returns all Index Parameters
     * @return OrderedTable<Integer, CaIndexParamCon> A list of CaIndexParamCon containing all catalogue index parameter 
     * 
     */
    public OrderedTable<Integer, CaIndexParamCon> getAllCaIndexParam() 
                                                    throws SQLException {
        
        ResultSet resset = null;
        
        try {
            // open cursor
            SPObj spObj = new SPObj("pkg_ca_index_param.get_all");
            // This cursor name must match the one passed to getCur below.
            spObj.setCur("ca_IndexParamCur");
            
            // open resultset (weak)
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("ca_IndexParamCur");

            // create new caIndexParamOrdTable
            OrderedTable<Integer, CaIndexParamCon> caIndexParamOrdTab =
                    new OrderedTable<Integer, CaIndexParamCon>();

            while (resset.next()) {

                // create cur-obj
                CaIndexParamCon uC = new CaIndexParamCon();
                
				// No wasNull checks follow, so a NULL in an int or boolean column arrives as 0 or
				// false rather than null.
				uC.setCaIndexParamId(resset.getInt("ca_index_param_id"));
				uC.setCaMarcStdId(resset.getInt("ca_marc_std_id"));
				uC.setCaIndexParamTypeId(resset.getInt("ca_index_param_type_id"));
				uC.setCaIndexParamTypeName(resset.getString("ca_index_param_type_name"));
				uC.setCaIndexTypeId(resset.getInt("ca_index_type_id"));
				uC.setCaIndexTypeName(resset.getString("ca_index_type_name"));
				uC.setFieldCode(resset.getString("field_code"));
				uC.setStartPos(resset.getInt("start_pos"));
				uC.setLength(resset.getInt("len"));
				uC.setConcatSep(resset.getBoolean("concat_sep"));
				uC.setPfCode(resset.getString("pf_code"));
				uC.setInd1(resset.getString("ind_1"));
				uC.setInd2(resset.getString("ind_2"));
				uC.setConcatPf(resset.getString("concat_pf"));
				uC.setStartChar(resset.getString("start_char"));
				// Audit columns are read here, but neither add nor update sends them back.
				uC.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				uC.setCreateDateTime(resset.getTimestamp("create_datetime"));
				uC.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				uC.setModifyDateTime(resset.getTimestamp("modify_datetime"));
		
                // insert cur-obj into ordtab
                caIndexParamOrdTab.put(uC.getCaIndexParamId(), uC);
            }
            
            return caIndexParamOrdTab; // return data to client

        } finally {
            // close resultset
            if (resset != null)
                try {
                    // A close failure is ignored so it cannot hide an earlier exception or the
                    // table being returned.
                    resset.close();
                } catch (SQLException e) {
                    // not possible to catch
                }
            
            // in any case close stmt.
            dbConn.closecStmt();
			// Runs on success and failure, after the result set has been closed.
			dbConn.closeCallableStatement();
            
        }
        
    }
    
	
    
}
