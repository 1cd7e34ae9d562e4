package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *	This class contains methods for (Create/Modify/Delete) information in the
 *	database table 'tab_ca_catalog_form_field' and reading data for a catalogue
 *	form field.
 */
public class CaCatFormFields {

  /**
   *	This variable contains a connection to the database.
   */
	private DBConn dbConn = null;

	/**
	 *	Constructor for this class.
	 */
  public CaCatFormFields(DBConn db)  {
		dbConn = db;
	}

	/**
	 *	Method that reads all catalogue form fields that are defined for a catalogue form.
	 */
	public OrderedTable<Integer, CaCatFormFieldCon> getAllFields(Integer formIdInt) throws SQLException {

		ResultSet			_resset = null;
		CaCatFormFieldCon		fieldCon;
		OrderedTable<Integer, CaCatFormFieldCon> fieldOrdTab;

		try {
			//create the stored procedure
			SPObj spObj = new SPObj("pkg_ca_catalog_form_field.get_all_for_form");

			//set the output cursor name
			spObj.setCur("fields");

			//set the input cursor data
			spObj.setIn(formIdInt);

			//execute the procedure
			dbConn.execute_sp(spObj, false);

			//get the result
			_resset = spObj.getCur("fields");

			//iterate through the result
			fieldOrdTab = new OrderedTable<Integer, CaCatFormFieldCon>();
			while(_resset.next()) {

				// The key of the returned table is the field id, so rows come back in cursor order
				// and a repeated id would replace the earlier entry.
				fieldCon = new CaCatFormFieldCon(new Integer(_resset.getInt("ca_catalog_form_field_id")));

				fieldCon.formIdInt				= new Integer(_resset.getInt("ca_catalog_form_id"));
				fieldCon.fieldCodeStr			= _resset.getString("field_code");
				fieldCon.ind1Str				= _resset.getString("ind_1");
				fieldCon.ind2Str				= _resset.getString("ind_2");
				fieldCon.subFieldCodeStr		= _resset.getString("sub_field");
				fieldCon.textStr				= _resset.getString("text");
				// Only the value 1 counts as true; any other number, including 0, gives false.
				fieldCon.longbool				= _resset.getInt("long_field") == 1;
				fieldCon.editbool				= _resset.getInt("editable") == 1;
				fieldCon.seqInt					= new Integer(_resset.getInt("sequence"));
				fieldCon.createdStr				= Validate.formatCreateModInfo(_resset.getTimestamp("create_datetime"), _resset.getString("sy_user_id_create"));
				fieldCon.modifiedStr			= Validate.formatCreateModInfo(_resset.getTimestamp("modify_datetime"), _resset.getString("sy_user_id_modify"));
				fieldOrdTab.put(fieldCon.getId(), fieldCon);
			}
			return fieldOrdTab;
		}
		finally	{
			// Closing errors on the result set are swallowed so that both statement closes below
			// still run.
			if (_resset != null)
				try {_resset.close(); } catch(SQLException e) {}

				//close statement and cursor
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
		}
	}

	/**
	 *	Method that inserts a catalogue form field.
	 */
  public void insert(CaCatFormFieldCon fieldCon) throws SQLException {

				SPObj spObj = new SPObj("pkg_tab_ca_catalog_form_field.dml_insert");

				// The parameters are positional and must follow the order the stored procedure
				// declares; the id is not sent on insert.
				spObj.setIn(fieldCon.formIdInt);
				spObj.setIn(fieldCon.fieldCodeStr);
				spObj.setIn(fieldCon.ind1Str);
				spObj.setIn(fieldCon.ind2Str);
				spObj.setIn(fieldCon.subFieldCodeStr);
				spObj.setIn(fieldCon.textStr);
				spObj.setIn(fieldCon.longbool);
				spObj.setIn(fieldCon.editbool);
				spObj.setIn(fieldCon.seqInt);

				// The procedure returns the new primary key here, and it is written back into the
				// container so the caller can use it afterwards.
				spObj.setOutint("id");

				//execute the insert procedure
				dbConn.exesp(spObj);
				fieldCon.setId(spObj.getInt("id"));
  }

	/**
	 *	Method that updates a catalogue form field.
	 */
  public void update(CaCatFormFieldCon fieldCon) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ca_catalog_form_field.dml_update");

		// On update the id goes first, ahead of the same field list that insert uses.
		spObj.setIn(fieldCon.getId());
		spObj.setIn(fieldCon.formIdInt);
		spObj.setIn(fieldCon.fieldCodeStr);
		spObj.setIn(fieldCon.ind1Str);
		spObj.setIn(fieldCon.ind2Str);
		spObj.setIn(fieldCon.subFieldCodeStr);
		spObj.setIn(fieldCon.textStr);
		spObj.setIn(fieldCon.longbool);
		spObj.setIn(fieldCon.editbool);
		spObj.setIn(fieldCon.seqInt);

		//execute the update procedure
		dbConn.exesp(spObj);
  }

	/**
	 *	Method that deletes a catalogue form field.
	 */
  public void delete(Integer id) throws SQLException {

		// Deletes a single field by its id.
		SPObj spObj = new SPObj("pkg_tab_ca_catalog_form_field.dml_delete");
		spObj.setIn(id);

		//execute the delete procedure
		dbConn.exesp(spObj);
	}
}
