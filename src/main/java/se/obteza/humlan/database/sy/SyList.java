package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * This is a class for handling database calls to TAB_SY_LISTS.
 */

public class SyList {

	private DBConn dbConn = null;

	/**
	 * Constructs a SyList object.
	 *
	 * @param dbConn database connection object.
	 */
	public SyList(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * Gets all list data.
	 *
	 * @param listTypeId data base id number for list type
	 * @return an ordered table with all the list data objects
	 * @exception SQLException if the database generates an error
	 */
	public OrderedTable<Integer,SyListCon> getAllForListType(Integer listTypeId) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_list.get_all_for_list_type");

			spObj.setCur("getAllForListType");
			spObj.setIn(listTypeId);

			dbConn.execute_sp(spObj,false);
			resset = spObj.getCur("getAllForListType");

			OrderedTable<Integer,SyListCon> ordTab = new OrderedTable<Integer,SyListCon>();

			// Rows whose sy_list_id is NULL are skipped entirely, so the table never holds a null
			// key.
			while (resset.next()) {
				SyListCon list = new SyListCon();

				Integer idInt = new Integer(resset.getInt("sy_list_id"));

				// wasNull must be read right after getInt on the id column; reading another column
				// first would make it test that column instead.
				if (resset.wasNull() == false) {
					list.setListID(idInt);
					list.setListName(resset.getString("name"));
					list.setCreated(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
					list.setModified(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
					ordTab.put(idInt, list );
				}
			}

			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch(SQLException ex) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
