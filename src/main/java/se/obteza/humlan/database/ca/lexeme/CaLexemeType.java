/*
 * Reads lexeme types through pkg_ca_lexeme_type stored procedures on a shared DBConn. One call
 * loads every type into a table keyed by type id, and the other looks up a single name by id.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaLexemeType {

	DBConn dbConn;

	public CaLexemeType(DBConn dbConn){
		this.dbConn = dbConn;
	}

	public OrderedTable<Integer, CaLexemeTypeCon> getAll() throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme_type.get_all");
		// The cursor is registered under a name and later fetched by that same name, so both
		// strings must match.
		spObj.setCur("getAll");
		dbConn.execute_sp(spObj, false);
		ResultSet resset = null;
		OrderedTable<Integer, CaLexemeTypeCon> ordTab = new OrderedTable<Integer, CaLexemeTypeCon>();
		try {
			resset = spObj.getCur("getAll");
			while (resset.next()){
				CaLexemeTypeCon conObject = new CaLexemeTypeCon();
				conObject.setLexemeTypeId(resset.getInt("ca_lexeme_type_id"));
				conObject.setLexemeTypeName(resset.getString("ca_lexeme_type_name"));
				conObject.setDescription(resset.getString("description"));		
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				// Audit times are read as timestamps, which keeps the time of day.
				conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyTimeDate(resset.getTimestamp("modify_datetime"));
				ordTab.put(conObject.getLexemeTypeId(), conObject );
			}
			return ordTab;
		} finally {
			// A failure while closing the result set is ignored so it cannot replace the returned
			// table or an error already thrown; the statements are closed afterwards in every
			// case.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public String getName(Integer lexemeTypeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme_type.get_name");
		spObj.setIn(lexemeTypeId);
		spObj.setOutStr("getName");
		dbConn.exesp(spObj);
		return spObj.getStr("getName");
	}
}
