/*
 * Maintains booking sequence number rows per account, with an optional unit, through stored
 * procedures on a shared connection. insert, update and delete send unnamed inputs in call order,
 * and insert returns the new row's id from an out parameter. getAll reads every row of one account
 * into CaBookingSeqNoCon objects keyed by their id. It closes the cursor and statements in
 * finally.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaBookingSeqNo {

	DBConn dbConn;
	
	public CaBookingSeqNo(DBConn dbConn) {
		this.dbConn = dbConn;
	}
	
	public void delete(Integer bookingSeqNoId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_booking_seq_no.dml_delete");
		spObj.setIn(bookingSeqNoId);
		dbConn.exesp(spObj);
	}
	
	/**
	 * unitId may be null for an account-wide sequence. The id assigned by the procedure comes back
	 * through the registered int out parameter.
	 */
	public Integer insert(Integer accountId, Integer unitId, Integer value, Integer maxValue) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_booking_seq_no.dml_insert");
		spObj.setIn(accountId);
		spObj.setIn(unitId);
		spObj.setIn(value);
		spObj.setIn(maxValue);
		spObj.setOutint("bookingSeqNoId");
		dbConn.exesp(spObj);
		
		
		return spObj.getint("bookingSeqNoId");
	}
	
	public void update(Integer bookingSeqNoId, Integer value, Integer maxValue) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_booking_seq_no.dml_update");
		spObj.setIn(bookingSeqNoId);
		spObj.setIn(value);
		spObj.setIn(maxValue);
		dbConn.exesp(spObj);
		dbConn.closecStmt();
	}
	
	/**
	 * Select all from ca_booking_seq_no fitting account id
	 * 
	 * @param accountId INT The account id
	 * @return OrderedTable<Integer, CaBookingSeqNoCon> table containing all the fields
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CaBookingSeqNoCon> getAll(Integer accountId) throws SQLException {

		// The procedure and its inputs are prepared before the try, so only the execution and the
		// reading happen inside the block that closes the resources.
		SPObj spObj = new SPObj("pkg_ca_booking_seq_no.get_all_for_ge_org_id_account");
		spObj.setCur("getAllBookingSeqNo");
		spObj.setIn(accountId);
		ResultSet resset = null;

		try {
			OrderedTable<Integer, CaBookingSeqNoCon> ordTab = new OrderedTable<Integer, CaBookingSeqNoCon>();;

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllBookingSeqNo");

			while (resset.next()) {
				CaBookingSeqNoCon conObject = new CaBookingSeqNoCon();

				conObject.setCaBookingSeqNoId(resset.getInt("ca_booking_seq_no_id"));
				conObject.setAccountId(resset.getInt("ge_org_id_account"));
				conObject.setAccountCode(resset.getString("ge_org_code_account"));
				conObject.setAccountShortName(resset.getString("ge_org_shortname_account"));
				conObject.setAccountName(resset.getString("ge_org_name_account"));
				conObject.setUnitId(resset.getInt("ge_org_id_unit"));
				// getInt yields 0 for NULL, so wasNull is checked straight after it to store null
				// for rows without a unit. The check must come before any other column is read.
				if(resset.wasNull())
					conObject.setUnitId(null);
				conObject.setUnitCode(resset.getString("ge_org_code_unit"));
				conObject.setUnitShortName(resset.getString("ge_org_shortname_unit"));
				conObject.setUnitName(resset.getString("ge_org_name_unit"));
				conObject.setValue(resset.getInt("value"));
				conObject.setMaxValue(resset.getInt("max_value"));
				
				// A max_value of 0, which includes NULL read as 0, gives sequence type 0. Any
				// other maximum gives type 1, so max_value 9999 gives 1.
				if (conObject.getMaxValue() == 0)
					conObject.setSeqnotype(0);
				else
					conObject.setSeqnotype(1);

				conObject.setLatestValueDatetime(resset.getTimestamp("latest_value_datetime"));
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyDateTime(resset.getTimestamp("modify_datetime"));
								
				ordTab.put(conObject.getCaBookingSeqNoId(), conObject);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
