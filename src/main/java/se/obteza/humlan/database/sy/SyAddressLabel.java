package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 *  Hantering av layout för adressetiketter i databasen.
 * 
 */

public class SyAddressLabel {

	private DBConn dbConn = null;
	
	//////////////////////////////////////////////////////////////

	public SyAddressLabel(DBConn db) {
		this.dbConn = db;
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 *  Creates an address label with data from the provided id.
	 *  
	 * @param labelType
	 * 		   	Type of label layout.
	 * @param id
	 * 		   	Id to be used.
	 * @param text
	 * 		   	Text passed on to the label procedure.
	 * @throws SQLException
	 * @return A String with the address label.
	 */

	public String getLabel(final Integer labelType, final Integer id, final String text) throws SQLException {

		ResultSet resset = null;

		try {
			// The three inputs are registered in the order id, label type, text; the procedure
			// binds them by position, so this order must not change.
			SPObj spObj = new SPObj("pkg_sy_addr_label.get_label");
			spObj.setCur("getAddressLabel");
			spObj.setIn(id);
			spObj.setIn(labelType);
			spObj.setIn(text);
			
			dbConn.execute_sp(spObj, false);
			// The cursor can only be fetched after execute_sp, and only by the name registered
			// with setCur above.
			resset = spObj.getCur("getAddressLabel");
			
			StringBuilder label = new StringBuilder(100);
            // The flag puts a newline between rows but not before the first one. Three rows "A",
            // "B", "C" give "A\nB\nC", and no rows give an empty string.
            boolean first = true;
			while (resset.next()) {
                if (first) {
                    first = false;
                } else {
                    label.append('\n');
                }
				// The column label is the literal expression text "value(text)", so any change to
				// the procedure's select list must keep this exact name.
				label.append(resset.getString("value(text)"));
			}
			
			return label.toString();			
			
		} finally {
			
			// A failure to close the cursor is swallowed so it cannot hide an exception already
			// thrown from the try block. The statement cleanup below still runs.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException x) {
					// ignore
				}
			}
			
			// Both statement handles on the shared connection are released after every cursor
			// call, including on failure, so the next call starts clean.
			dbConn.closecStmt();

			dbConn.closeCallableStatement();
		}
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Gets the address label layout(s) from database.
	 * 
	 * @param labelTypeId
	 * 		  	Id of label type to be used if specified.
	 * @param ciCountryId
	 * 		  	Id of country to be used if specified.
	 * @throws SQLException
	 * @return An ordered table with the layout(s).
	 */

	public OrderedTable<Integer,SyAddressLabelCon> getLayouts(final Integer labelTypeId, final Integer ciCountryId) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_addr_label.get_selection");
			spObj.setCur("getAddressLabelLayouts");
			spObj.setIn(labelTypeId);
			spObj.setIn(ciCountryId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAddressLabelLayouts");

			OrderedTable<Integer,SyAddressLabelCon> ordTab = new OrderedTable<Integer,SyAddressLabelCon>();
			getLayouts(resset, ordTab);
			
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
	 *  Puts the contents of the cursor into the supplied OrderedTable-object with layouts.
	 * 
	 * @param resset
	 * 		   	The ResultSet returned from db.
	 * @param ordTab
	 * 		   	The OrderedTable with layouts.
	 * @throws SQLException
	 */

	private void getLayouts(final ResultSet resset, final OrderedTable<Integer,SyAddressLabelCon> ordTab) throws SQLException {
		
		// Shared by getLayouts and initAddressLabelFrame. Rows are added to the caller's table,
		// and a repeated layout id overwrites the earlier entry.
		while (resset.next()) {
			SyAddressLabelCon label = new SyAddressLabelCon();
			
			// getInt gives 0 for a SQL NULL. The id is not checked with wasNull, unlike the type
			// and country columns below.
			Integer id = resset.getInt("sy_addr_label_id");
			label.setId(id);
			
			label.setTypeId(resset.getInt("sy_addr_label_type_id"));
			// wasNull has to be called right after the getInt it refers to. A null type id is kept
			// as null instead of 0.
			if (resset.wasNull()) {
				label.setTypeId(null);
			}
			label.setTypeName(resset.getString("sy_addr_label_type_name"));
			
			label.setCiCountryId(resset.getInt("ci_country_id"));
			if (resset.wasNull()) {
				label.setCiCountryId(null);
			}
			label.setCiCountryName(resset.getString("ci_country_name"));
			
			label.setCreatedBy(resset.getString("sy_user_id_create"));
			label.setCreated(resset.getTimestamp("create_datetime"));
			
			label.setModifiedBy(resset.getString("sy_user_id_modify"));
			label.setModified(resset.getTimestamp("modify_datetime"));
			
			ordTab.put(id, label);
		}
	}
	
	//////////////////////////////////////////////////////////////

	/**
	 *  Gets the address label layout rows for a specific layout.
	 * 
	 * @param labelId
	 * 		  	Id of addressLabel to be used.
	 * @throws SQLException
	 * @return An ordered table with the rows.
	 */

	public OrderedTable<Integer,SyAddressLabelRowCon> getLayoutRows(final Integer labelId) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_addr_label_row.get_selection");
			spObj.setCur("getAddressLabelLayoutRows");
			spObj.setIn(labelId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAddressLabelLayoutRows");

			OrderedTable<Integer,SyAddressLabelRowCon> ordTab = new OrderedTable<Integer,SyAddressLabelRowCon>();
			
			// Row ids are the table keys. Row, sequence and field id are read with getInt, so a
			// NULL in those columns becomes 0.
			while (resset.next()) {
				SyAddressLabelRowCon labelRow = new SyAddressLabelRowCon();
				
				Integer id = resset.getInt("sy_addr_label_row_id");
				labelRow.setId(id);
				
				labelRow.setAddressLabelId(resset.getInt("sy_addr_label_id"));
				labelRow.setRow(resset.getInt("row_no"));
				labelRow.setSequence(resset.getInt("sequence_no"));
				labelRow.setFieldId(resset.getInt("sy_addr_label_field_id"));
				labelRow.setTextOrParameter(resset.getString("text"));
				labelRow.setSeparators(resset.getString("delimiter"));
				
				labelRow.setCreatedBy(resset.getString("sy_user_id_create"));
				labelRow.setCreated(resset.getTimestamp("create_datetime"));
				
				labelRow.setModifiedBy(resset.getString("sy_user_id_modify"));
				labelRow.setModified(resset.getTimestamp("modify_datetime"));

				ordTab.put(id, labelRow);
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
	 *  Gets the initiated address label objects for the address label frame.
	 * 
	 * @param countries
	 * 		   	OrderedTable with all countries from ci_country.
	 * @param labelTypes
	 * 		   	OrderedTable with all label types from addr_label_type.
	 * @param labelFields
	 * 		   	OrderedTable with all label fields from addr_label_field.
	 * @param layouts
	 * 		   	OrderedTable with all label layouts from addr_label.
	 * @throws SQLException
	 */

	public void initAddressLabelFrame(
			final OrderedTable<Integer,String> countries,
			final OrderedTable<Integer,String> labelTypes,
			final OrderedTable<Integer,String> labelFields,			
			final OrderedTable<Integer,SyAddressLabelCon> layouts) throws SQLException {

		ResultSet resset1 = null;
		ResultSet resset2 = null;
		ResultSet resset3 = null;
		ResultSet resset4 = null;
		
		try {
			// The four cursors are registered in the order the procedure declares its out
			// parameters, and each is read back by the same name.
			SPObj spObj = new SPObj("pkg_sy_addr_label.init_adress_label_frame");
			spObj.setCur("ci_country");
			spObj.setCur("addr_label_type");
			spObj.setCur("addr_label_field");
			spObj.setCur("addr_label");
			
			dbConn.execute_sp(spObj, false);
			
			// Countries
			resset1 = spObj.getCur("ci_country");
			// The caller's tables are filled in place and are not cleared first, so existing
			// entries stay and duplicate keys are overwritten.
			while (resset1.next()) {
				countries.put(resset1.getInt("ci_country_id"), resset1.getString("name"));
			}
			
			// Label types
			resset2 = spObj.getCur("addr_label_type");
			while (resset2.next()) {
				labelTypes.put(resset2.getInt("sy_addr_label_type_id"), resset2.getString("name"));
			}

			// Label fields
			resset3 = spObj.getCur("addr_label_field");
			while (resset3.next()) {
				labelFields.put(resset3.getInt("sy_addr_label_field_id"), resset3.getString("name"));
			}
			
			// Layouts
			resset4 = spObj.getCur("addr_label");
			getLayouts(resset4, layouts);
			
		} finally {
			
			// Each cursor is closed on its own, so one close failure cannot stop the others from
			// being closed.
			if (resset1 != null) {
				try {
					resset1.close();
				} catch (SQLException x) {
					// ignore
				}
			}
			if (resset2 != null) {
				try {
					resset2.close();
				} catch (SQLException x) {
					// ignore
				}
			}
			if (resset3 != null) {
				try {
					resset3.close();
				} catch (SQLException x) {
					// ignore
				}
			}
			if (resset4 != null) {
				try {
					resset4.close();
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
	 *  Deletes a specific layout from db.
	 * 
	 * @param id
	 * 		  	Id of layout to be deleted.
	 * @throws SQLException
	 */

	public void deleteLayout(final Integer id) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_sy_addr_label.dml_delete");
		spObj.setIn(id);
		
		dbConn.exesp(spObj);
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Inserts a new layout.
	 * 
	 * @param layout
	 * 	 		Layout to be inserted; gets the new id set.
	 * @throws SQLException
	 */

	public void insertLayout(final SyAddressLabelCon layout) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_sy_addr_label.dml_insert");
		spObj.setIn(layout.getTypeId());
		spObj.setIn(layout.getCiCountryId());
		// The new id comes back through the out parameter and is written onto the passed object,
		// so the caller's object carries its database id afterwards.
		spObj.setOutint("sy_addr_label_id");
		
		dbConn.exesp(spObj);
		
		layout.setId(spObj.getInt("sy_addr_label_id"));
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Updates a layout.
	 * 
	 * @param layout
	 * 			Layout to be edited.
	 * @throws SQLException
	 */

	public void updateLayout(final SyAddressLabelCon layout) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_sy_addr_label.dml_update");
		spObj.setIn(layout.getId());
		spObj.setIn(layout.getTypeId());
		spObj.setIn(layout.getCiCountryId());
		
		dbConn.exesp(spObj);
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Copies a specific layout.
	 * 
	 * @param idToCopy
	 * 		   	Id of layout to be copied.
	 * @param newLayout
	 * 		   	Info on new layout.
	 * @throws SQLException
	 */

	public void copyLayout(final Integer idToCopy, final SyAddressLabelCon newLayout) throws SQLException {

		SPObj spObj = new SPObj("pkg_sy_addr_label.do_copy");
		spObj.setIn(idToCopy);
		spObj.setIn(newLayout.getTypeId());
		spObj.setIn(newLayout.getCiCountryId());
		// The copy gets the type and country given here. Its new id is set on newLayout once the
		// procedure returns.
		spObj.setOutint("sy_addr_label_id");
		
		dbConn.exesp(spObj);
		
		newLayout.setId(spObj.getInt("sy_addr_label_id"));
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 *  Deletes a specific layout row from db.
	 * 
	 * @param id
	 * 		  	Id of layout row to be deleted.
	 * @throws SQLException
	 */

	public void deleteLayoutRow(final Integer id) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_sy_addr_label_row.dml_delete");
		spObj.setIn(id);
		
		dbConn.exesp(spObj);
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 *  Deletes all rows for a specific layout from db.
	 * 
	 * @param layoutId
	 * 		  	Id of layout whose rows are to be deleted.
	 * @throws SQLException
	 */

	public void deleteManyLayoutRows(final Integer layoutId) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_sy_addr_label_row.dml_delete_many");
		spObj.setIn(layoutId);
		
		dbConn.exesp(spObj);
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Inserts a new layout row.
	 * 
	 * @param row
	 * 	 		Layout row to be inserted; gets the new id set.
	 * @throws SQLException
	 */

	public void insertLayoutRow(final SyAddressLabelRowCon row) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_sy_addr_label_row.dml_insert");
		// Parameter order has to match the insert procedure's signature. The update below uses the
		// same order with the row id in front.
		spObj.setIn(row.getAddressLabelId());
		spObj.setIn(row.getRow());
		spObj.setIn(row.getSequence());
		spObj.setIn(row.getFieldId());
		spObj.setIn(row.getTextOrParameter());
		spObj.setIn(row.getSeparators());
		spObj.setOutint("sy_addr_label_row_id");
		
		dbConn.exesp(spObj);
		
		row.setId(spObj.getInt("sy_addr_label_row_id"));
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Updates a layout row.
	 * 
	 * @param row
	 * 			Layout row to be edited.
	 * @throws SQLException
	 */

	public void updateLayoutRow(final SyAddressLabelRowCon row) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_sy_addr_label_row.dml_update");
		spObj.setIn(row.getId());
		spObj.setIn(row.getAddressLabelId());
		spObj.setIn(row.getRow());
		spObj.setIn(row.getSequence());
		spObj.setIn(row.getFieldId());
		spObj.setIn(row.getTextOrParameter());
		spObj.setIn(row.getSeparators());
		
		dbConn.exesp(spObj);
	}

	//////////////////////////////////////////////////////////////
}
