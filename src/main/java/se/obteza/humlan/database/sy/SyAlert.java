/*
 * Reads and writes alert messages through stored procedures. Each call builds an SPObj and runs it
 * on the shared DBConn; the read methods then drain a named cursor into an OrderedTable keyed by
 * alert id. getAlerts fills only the id, message and type, while getAllAlerts also fills start,
 * stop and formatted create/modify text. insert and update bind parameters by position, so their
 * setIn order must match the procedure signatures.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *  Hanterar sy_alert-tabellen i databasen.
 *  
 */

public class SyAlert {
	
	/**
	 * Supplied by the caller. Every method runs its procedure on it, and the read methods close
	 * its statements when done.
	 */
	private DBConn dbConn = null;
	
	//////////////////////////////////////////////////////////////
	
	public SyAlert(DBConn db) {
		this.dbConn = db;
	}
	
	//////////////////////////////////////////////////////////////
	
	/**
	 *  Hämtar gällande alarmmeddelanden från databasen.
	 *
	 *  @return En ordnad tabell med alarmmeddelanden.
	 */
	
	public OrderedTable<Integer,SyAlertCon> getAlerts() throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_alert.get_all_valid");
			spObj.setCur("getAlerts");

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAlerts");
			OrderedTable<Integer,SyAlertCon> ordTab = new OrderedTable<Integer,SyAlertCon>();
			
			while (resset.next()) {
				// getInt returns 0 for SQL NULL, so a missing id or type becomes 0, not null.
				SyAlertCon syAlertCon = new SyAlertCon(new Integer(resset.getInt("sy_alert_id")));
				// Only message and type are read here; the dates and create/modify text keep
				// whatever the constructor leaves.
				syAlertCon.msgStr = resset.getString("message");						
				syAlertCon.priorityint = resset.getInt("sy_alert_type_id");						
				ordTab.put(syAlertCon.getId(), syAlertCon);
			}

			return ordTab;
			
		} finally {

			if (resset != null) {
				// A close failure is swallowed, so the statement cleanup below still runs and an
				// exception from the try block is not replaced.
				try {
					resset.close();
				} catch (SQLException x) {
					// ignore
				}
			}

			dbConn.closecStmt();
			
			dbConn.closeCallableStatement();
		}
	}
	
	//////////////////////////////////////////////////////////////
	
	/**
	 *  Hämtar alla alarmmeddelanden från databasen.
	 *  
	 *  @throws SQLException
	 *  @return OrderedTable med alla alarmmeddelanden.
	 */
	
	public OrderedTable<Integer,SyAlertCon> getAllAlerts() throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_alert.get_all");
			spObj.setCur("getAllAlerts");

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllAlerts");
			OrderedTable<Integer,SyAlertCon> ordTab = new OrderedTable<Integer,SyAlertCon>();
			
			while (resset.next()) {
				SyAlertCon syAlertCon = new SyAlertCon(new Integer(resset.getInt("sy_alert_id")));
				syAlertCon.msgStr = resset.getString("message");						
				syAlertCon.startDate = resset.getTimestamp("start_datetime");
				syAlertCon.endDate = resset.getTimestamp("stop_datetime");
				syAlertCon.priorityint = resset.getInt("sy_alert_type_id");						
				// Each audit column pair (timestamp plus user id) is turned into one display
				// string by Validate.formatCreateModInfo.
				syAlertCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				syAlertCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

				ordTab.put(syAlertCon.getId(), syAlertCon);
			}

			return ordTab;
			
		} finally {

			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException x) {
					// ignore
				}
			}

			dbConn.closecStmt();
			
			dbConn.closeCallableStatement();

		}
	}
	
	//////////////////////////////////////////////////////////////
	
	/**
	 *  Lägger in ett nytt alarmmeddelande i databasen.
	 *  
	 *  @param syAlertCon Ett alarmmeddelande.
	 *  @throws SQLException
	 */
	
	public void insert(final SyAlertCon syAlertCon) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_tab_sy_alert.dml_insert");
		// Bound in the order type, message, start, end, followed by the out parameter for the new
		// id.
		spObj.setIn(syAlertCon.priorityint);
		spObj.setIn(syAlertCon.msgStr);
		// startDate must be non-null: a null start throws NullPointerException here, before the
		// procedure runs.
		spObj.setIn(new Timestamp(syAlertCon.startDate.getTime()));
		if (syAlertCon.endDate != null) {
			spObj.setIn(new Timestamp(syAlertCon.endDate.getTime()));
		} else {
			// The cast selects the Timestamp overload of setIn, so the missing end date is bound
			// as a null timestamp parameter.
			spObj.setIn((Timestamp)null);
		}
		spObj.setOutint("id");

		dbConn.exesp(spObj);	
		
		// The generated id is read from the out parameter after execution and written back, so the
		// caller's object now carries the new row's id.
		syAlertCon.setId(spObj.getInt("id"));
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 *  Uppdaterar ett givet alarmmeddelande i databasen.
	 *  
	 *  @param syAlertCon Ett alarmmeddelande.
	 *  @throws SQLException
	 */
	
	public void update(final SyAlertCon syAlertCon) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_tab_sy_alert.dml_update");
		// The id goes first, then the same four values as insert, with no out parameter.
		spObj.setIn(syAlertCon.getId());
		spObj.setIn(syAlertCon.priorityint);
		spObj.setIn(syAlertCon.msgStr);
		spObj.setIn(new Timestamp(syAlertCon.startDate.getTime()));
		if (syAlertCon.endDate != null) {
			spObj.setIn(new Timestamp(syAlertCon.endDate.getTime()));
		} else {
			spObj.setIn((Timestamp)null);
		}

		dbConn.exesp(spObj);	
	}
	
	//////////////////////////////////////////////////////////////
	
	/**
	 *  Tar bort ett alarmmeddlande i databasen.
	 * 
	 *  @param id Databas-id för alarmmeddelandet (sy_alert_id).
	 *  @throws SQLException
	 */
	
	public void delete(final Integer id) throws SQLException { 
		
		SPObj spObj = new SPObj("pkg_tab_sy_alert.dml_delete");
		spObj.setIn(id);

		dbConn.exesp(spObj);	
	}
	
	//////////////////////////////////////////////////////////////
}
