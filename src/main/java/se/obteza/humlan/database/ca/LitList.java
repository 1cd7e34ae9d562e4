/*
 * Reads and edits literature lists through stored procedures: the list types, the lists of one
 * type for the current account org, and the contents of one list. It also updates a list's name
 * and OPAC visibility and deletes lists or single content rows. Each read registers a named
 * cursor, runs it with execute_sp, maps rows into an OrderedTable keyed by the row's id, and in
 * finally closes the result set and the DBConn statements. Create and modify info is turned into
 * display strings by Validate.formatCreateModInfo.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class access the database, do the things with the deleting list and contents.
 */
public class LitList {
	private DBConn dbConn = null;

	public LitList (DBConn db) {    dbConn = db;  }

	/**
	 * Method gets all list types.
	 * @return OrderedTable - list type id mapped to the list type name.
	 * @throws SQLException.
	 */
	public OrderedTable<Integer, String> getAllListType() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_list_type.get_all");
			spObj.setCur("getAllListType");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllListType");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ca_list_type_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					//ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns the lists of one type within the current account org, keyed by
	 * ca_literature_list_id. The org id is added before listTypeId, following the procedure's
	 * input order.
	 */
	public OrderedTable<Integer, LitListCon> getAllForListType(Integer listTypeId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_literature_list.get_all_for_type_and_org");
			spObj.setCur("getAllForListType");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(listTypeId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForListType");
			OrderedTable<Integer, LitListCon> ordTab = new OrderedTable<Integer, LitListCon>();
			while (resset.next()) {
				LitListCon litListCon = new LitListCon();
				litListCon.typeIdInt = new Integer(resset.getInt("ca_list_type_id"));
				// The id column is read as a string and parsed with new Integer(String). That
				// throws NumberFormatException on a null or non-numeric value, which aborts the
				// whole read after finally closes the cursor.
				litListCon.idInt = new Integer(resset.getString("ca_literature_list_id"));
				litListCon.nameStr = resset.getString("lit_list_name");
				// Only 1 maps to visible; 0, any other number, and SQL NULL (which getInt reports
				// as 0) all map to false.
				int opacint = resset.getInt("visible_opac");
				if(opacint == 1 )
					litListCon.visibleOpacbool = true;
				else {
					litListCon.visibleOpacbool = false;
				}
				litListCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
				litListCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));

				ordTab.put(litListCon.idInt, litListCon);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					//ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns the contents of one literature list keyed by ca_list_contents_id; those keys are
	 * what deleteLitListContent expects.
	 */
	public OrderedTable<Integer, LitListContentCon> getAllForList(Integer listId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_list_contents.get_all_info_for_lit_list_id");
			spObj.setCur("getAllForList");
			spObj.setIn(listId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForList");
			OrderedTable<Integer, LitListContentCon> ordTab = new OrderedTable<Integer, LitListContentCon>();
			while (resset.next()) {
				LitListContentCon litListContentCon = new LitListContentCon();
				litListContentCon.listIdInt = new Integer(resset.getInt("ca_literature_list_id"));
				// These ids come back as strings and are parsed like the list id in
				// getAllForListType, with the same failure on null or non-numeric text.
				litListContentCon.idInt = new Integer(resset.getString("ca_list_contents_id"));
				litListContentCon.catIdInt = new Integer(resset.getString("ca_catalog_id"));
				litListContentCon.locMarcStr = resset.getString("location_marc");
				litListContentCon.authorStr = resset.getString("author");
				litListContentCon.titleStr = resset.getString("title");
				litListContentCon.editionStr = resset.getString("edition");
				litListContentCon.publishDateStr = resset.getString("publish_date");
				// is_ill follows the same rule as visible_opac: 1 is true and anything else is
				// false.
				litListContentCon.illbool = resset.getInt("is_ill")==1 ? true : false;
				litListContentCon.catTypeIdInt = new Integer(resset.getString("ca_catalog_link_type_id"));
				litListContentCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
				litListContentCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));

				ordTab.put(litListContentCon.idInt, litListContentCon);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
					//ignore
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Saves the name and OPAC visibility for the list with idInt. The boolean is sent as 1 or 0,
	 * the same encoding getAllForListType reads back.
	 */
	public void updateOpac(LitListCon litListCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_literature_list.do_update");
		spObj.setIn(litListCon.idInt);
		spObj.setIn(litListCon.nameStr);
		if(litListCon.visibleOpacbool) spObj.setIn(1);
		else
			spObj.setIn(0);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes a whole literature list by its ca_literature_list_id, the key used in
	 * getAllForListType.
	 */
	public void deleteLitList(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_literature_list.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes one content row by ca_list_contents_id, as keyed in getAllForList.
	 */
	public void deleteLitListContent (Integer id) throws SQLException {
		 SPObj spObj = new SPObj("pkg_ca_list_contents.do_delete");
		 spObj.setIn(id);
		 dbConn.exesp(spObj);

	}
}
