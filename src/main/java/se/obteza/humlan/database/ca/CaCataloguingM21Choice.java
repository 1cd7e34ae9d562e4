package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 *	This class contains methods for reading catalogue coding (M21) choice
 *	from the database table 'tab_ca_cataloguing_m21_choice'.
 *	The choices are temporarry stored and can be retrieved from a OrderedTable.
 */
public class CaCataloguingM21Choice {

   /**
   *	This variable contains a connection to the database.
   */
	private DBConn 					dbConn = null;

  /**
   *	This variable will contain all cateloguing coding choice.
   */
	private OrderedTable<Integer, OrderedTable<String, String>> allChoiceOrdTab;

	/**
	 *	Constructor for this class.
	 */
  public CaCataloguingM21Choice(DBConn db)  {
		dbConn = db;
	}

	/**
	 *	Method that loads all new m21 choices.
	 *	@throws SQLException
	*/
	public void getAllChoices() throws SQLException {

		ResultSet	_resset = null;
		OrderedTable<String, String> choiceOrdTab;
		Integer		choiceId;
		Integer		lastChoiceId = null;
		String		code;
		String		desc;

		// The old choices are dropped before the load starts, so a failed load leaves only the
		// groups that were read before the failure.
		allChoiceOrdTab = new OrderedTable<Integer, OrderedTable<String, String>>();
		try {
			//create the stored procedure
			SPObj spObj = new SPObj("pkg_ca_cataloguing_m21_choice.get_all_choices");

			//set the output cursor name
			spObj.setCur("allChoice");

			//execute the procedure
			dbConn.execute_sp(spObj, false);

			//set than cursor
			_resset = spObj.getCur("allChoice");

			//read result from stored procedure
			//and group the choices by choice id
			choiceOrdTab = new OrderedTable<String, String>();
			// Grouping depends on the cursor returning rows sorted by choice id; a choice id that
			// shows up again later replaces its earlier group.
			while(_resset.next()) {
				choiceId = _resset.getInt("choice_id");
				code = _resset.getString("field");
				desc = _resset.getString("txt");

				// A change of choice id closes the current group under the previous id. For
				// example, the ids 1, 1, 2 give group 1 with two entries, then group 2.
				if ((lastChoiceId != null) && (!lastChoiceId.equals(choiceId))) {
					allChoiceOrdTab.put(lastChoiceId, choiceOrdTab);
					choiceOrdTab = new OrderedTable<String, String>();
				}
				StringBuilder sb = new StringBuilder();
				sb.append(code);
				sb.append(" - ");
				sb.append(desc);
				// The display text has the form "code - desc", for example "a - Text", and a
				// repeated code within one choice overwrites the earlier entry.
				choiceOrdTab.put(code, sb.toString());
				lastChoiceId = choiceId;
			}

			//add the last choice to collection of all choice ordered table
			if (choiceOrdTab.size() > 0)
				allChoiceOrdTab.put(lastChoiceId, choiceOrdTab);

		}
		finally {
			if (_resset != null)
				try {_resset.close(); } catch(SQLException e) {}

			//close cursor and statement
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 *	Method that return the choice data for
	 *	a spesific choice id.
	*/
	public OrderedTable<String, String> getChoiceDataForId(Integer m21ChoiceId) {
		// Returns null if getAllChoices has not been called, or if the id has no rows.
		return allChoiceOrdTab.get(m21ChoiceId);
	}



}
