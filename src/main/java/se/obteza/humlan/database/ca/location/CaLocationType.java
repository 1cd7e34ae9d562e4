/*
 * Maintains location types through pkg_ca_location_type stored procedures on a shared DBConn:
 * delete, insert, update, load all rows, and fetch one name. Each method builds an SPObj naming
 * the procedure, adds inputs in call order, registers any output or cursor under a name, executes,
 * and reads the result back by that name.
 */
package se.obteza.humlan.database.ca.location;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaLocationType {

	DBConn dbConn;

	public CaLocationType(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	public void delete(Integer caLocTypeId) throws SQLException {		
		SPObj spObj = new SPObj("pkg_ca_location_type.do_delete");
		spObj.setIn(caLocTypeId);		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Sends name, description, floating valid-to date and days to float in that order; no id is
	 * sent, and the new id comes back through the output registered as ca_loc_type_id.
	 */
	public Integer insert(CaLocationTypeCon locationType) throws SQLException {		
		SPObj spObj = new SPObj("pkg_ca_location_type.do_insert");
		spObj.setIn(locationType.getLocTypeName());
		spObj.setIn(locationType.getDescription());
		spObj.setIn(locationType.getFloatingValidTo());
		spObj.setIn(locationType.getDaysToFloat());
		spObj.setOutint("ca_loc_type_id");
		dbConn.exesp(spObj);
		return spObj.getint("ca_loc_type_id");
	}

	public void update(CaLocationTypeCon locationType) throws SQLException {		
		SPObj spObj = new SPObj("pkg_ca_location_type.do_update");
		// The same four values as insert, preceded by the id of the row to change.
		spObj.setIn(locationType.getCaLocTypeId());
		spObj.setIn(locationType.getLocTypeName());		
		spObj.setIn(locationType.getDescription());
		spObj.setIn(locationType.getFloatingValidTo());  
		spObj.setIn(locationType.getDaysToFloat());		
		dbConn.exesp(spObj);
	}
	
	public OrderedTable<Integer, CaLocationTypeCon> getAll() throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_location_type.get_all"); 
		spObj.setCur("get_all_ca_location_type");
		ResultSet resset = null;
		try {
			OrderedTable<Integer, CaLocationTypeCon> ordTab = new OrderedTable<Integer, CaLocationTypeCon>();
			// Execution sits inside the try, so the finally block closes the statements even when
			// the call itself fails.
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("get_all_ca_location_type");
			while (resset.next()) {
				CaLocationTypeCon conObject = new CaLocationTypeCon();
				conObject.setCaLocTypeId(resset.getInt("ca_location_type_id"));				
				conObject.setLocTypeName(resset.getString("loc_type_name"));				
				conObject.setDescription(resset.getString("description"));
				conObject.setFloatingValidTo(resset.getDate("floating_valid_to"));
				conObject.setDaysToFloat(resset.getInt("days_to_float"));
				// getInt returns 0 for SQL NULL, so wasNull is checked to keep a missing day count
				// as null rather than 0.
				if(resset.wasNull()){
					conObject.setDaysToFloat(null);
				}				
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				// Audit times use getDate here, unlike the timestamp reads in CaLexemeType.
				conObject.setCreateDateTime(resset.getDate("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyDateTime(resset.getDate("modify_datetime"));
				ordTab.put(conObject.getCaLocTypeId(), conObject);
			}
			return ordTab;
		} finally {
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

	public String getName(Integer caLocTypeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_location_type.get_name");
		spObj.setIn(caLocTypeId);
		spObj.setOutStr("loc_type_name");
		dbConn.exesp(spObj);
		return spObj.getStr("loc_type_name");
	}
}
