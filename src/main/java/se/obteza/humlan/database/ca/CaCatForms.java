package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *	This class contains methods for (Create/Modify/Delete) information in the
 *	database table 'tab_ca_catalog_form' and reading data for a catalogue
 *	template form.
 */
public class CaCatForms {

  /**
   *	This variable contains a connection to the database.
   */
	private DBConn dbConn = null;

	/**
	 *	Constructor for this class.
	 */
  public CaCatForms(DBConn db)  {
		dbConn = db;
	}

	/**
	 *	Method that reads all catalogue template forms in the database.
	 */
	public OrderedTable<Integer, CaCatFormCon> getAllForms(Integer geOrgId) throws SQLException {

		ResultSet				_resset = null;
		CaCatFormCon		formCon;
		OrderedTable<Integer, CaCatFormCon>	formsOrdTab;

		try	{
			//create the stored procedure
			SPObj spObj = new SPObj("pkg_ca_catalog_form.get_all");

			//set the output cursor name
			spObj.setCur("forms");

			//set the input cursor data
			spObj.setIn(geOrgId);

			//execute the procedure
			dbConn.execute_sp(spObj, false);

			//get the result
			_resset = spObj.getCur("forms");

			//iterate through the result
			formsOrdTab = new OrderedTable<Integer, CaCatFormCon>();
			while(_resset.next()) {

				formCon = new CaCatFormCon();

				// getInt returns 0 for an SQL NULL, so a missing default id shows up here as 0,
				// never as null.
				formCon.idInt							= new Integer(_resset.getInt("ca_catalog_form_id"));
				formCon.nameStr						= _resset.getString("name");
				formCon.objCodeStr				= _resset.getString("def_ca_object_code_id");
				formCon.objCodeExtraStr		= _resset.getString("def_ca_object_code_extra_id");
				formCon.publTypeIdInt 		= new Integer(_resset.getInt("def_ca_publ_type_id"));
				formCon.langStr						= _resset.getString("def_lang");
				formCon.countryIdInt			= new Integer(_resset.getInt("def_ca_country_id"));
				formCon.ageClassStr				= _resset.getString("def_sy_ca_age_grp_id");
				formCon.defCaLitCatIdInt	= new Integer(_resset.getInt("def_ca_lit_cat_id"));
				formCon.txtFldScrollPaneSizeInt	= new Integer(_resset.getInt("txtfld_scroll_pane_size"));
				formCon.marcScrollPaneSizeInt		= new Integer(_resset.getInt("marc_scroll_pane_size"));
				formCon.createdStr				= Validate.formatCreateModInfo(_resset.getTimestamp("create_datetime"), _resset.getString("sy_user_id_create"));
				formCon.modifiedStr				= Validate.formatCreateModInfo(_resset.getTimestamp("modify_datetime"), _resset.getString("sy_user_id_modify"));
				formsOrdTab.put(formCon.idInt, formCon);
			}
			return formsOrdTab;
		}
		finally	{
			// A failed close is ignored so that both statement closes below still run.
			if (_resset != null)
				try {_resset.close(); } catch(SQLException e) {}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 *	Method that inserts a catalogue template form.
	 */
	public void insert(CaCatFormCon formCon, Integer orgID) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_catalog_form.dml_insert");

		// The order is positional: the organisation id comes right after the name, and the extra
		// object code comes after the country, not after the object code.
		spObj.setIn(formCon.nameStr);
		spObj.setIn(orgID);
		spObj.setIn(formCon.objCodeStr);
		spObj.setIn(formCon.publTypeIdInt);
		spObj.setIn(formCon.langStr);
		spObj.setIn(formCon.countryIdInt);
		spObj.setIn(formCon.objCodeExtraStr);

		spObj.setIn(formCon.ageClassStr);
		spObj.setIn(formCon.defCaLitCatIdInt);

		spObj.setIn(formCon.txtFldScrollPaneSizeInt);
		spObj.setIn(formCon.marcScrollPaneSizeInt);

		spObj.setOutint("id");

		//execute the insert procedure
		dbConn.exesp(spObj);
		// The new form id is stored back into the container once the insert has run.
		formCon.idInt = spObj.getInt("id");
	}

	/**
	 *	Method that updates a catalogue template form.
	 */
	public void update(CaCatFormCon formCon, Integer orgID) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ca_catalog_form.dml_update");

		// Update sends the id first, then the same parameters in the same order as insert.
		spObj.setIn(formCon.idInt);
		spObj.setIn(formCon.nameStr);
		spObj.setIn(orgID);
		spObj.setIn(formCon.objCodeStr);
		spObj.setIn(formCon.publTypeIdInt);
		spObj.setIn(formCon.langStr);
		spObj.setIn(formCon.countryIdInt);
		spObj.setIn(formCon.objCodeExtraStr);

		spObj.setIn(formCon.ageClassStr);
		spObj.setIn(formCon.defCaLitCatIdInt);

		spObj.setIn(formCon.txtFldScrollPaneSizeInt);
		spObj.setIn(formCon.marcScrollPaneSizeInt);

		//execute the update procedure
		dbConn.exesp(spObj);
  }

	/**
	 *	Method that deletes a catalogue template form.
	 */
  public void delete(Integer id) throws SQLException {

		// Delete uses a different package than insert and update, so any cleanup of dependent rows
		// is left to that procedure.
		SPObj spObj = new SPObj("pkg_ca_catalog_form.do_delete");
		spObj.setIn(id);

		//execute the delete procedure
		dbConn.exesp(spObj);
	}

	/**
	 *	Method that copies a catalogue template form.
	 */
  public Integer copy(Integer formID, String name, Integer orgID) throws SQLException {

		// The copy gets the given name and organisation; the id of the new form is returned.
		SPObj spObj = new SPObj("pkg_ca_catalog_form.do_copy");

		spObj.setIn(formID);
		spObj.setIn(name);
		spObj.setIn(orgID);

		spObj.setOutint("new_form_id");

		dbConn.exesp(spObj);

		return spObj.getInt("new_form_id");
	}

}
