package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;
import se.obteza.humlan.util.OrderedTable;

/**
 *	This class contains methods for accessing information from the database about catalogue records.
 */
public class CaCatRecAuthContr extends CaCatRec {

	public CaCatRecAuthContr(DBConn db) {
		super(db);
	}
	
	/**
	 * Returns the authority rows keyed by their position in the cursor, 0, 1, 2 and so on, so the
	 * keys carry no database meaning.
	 */
	public OrderedTable<Integer, CaIndexAuthCon> getAllAuthContrTexts(String text) throws SQLException {

		ResultSet _resset = null;
		CaIndexAuthCon indexAuthCon = null;
		OrderedTable<Integer, CaIndexAuthCon> ordTab = null;
		int i = 0;

		try {
			//create the stored procedure
			SPObj spObj = new SPObj("pkg_ca_catalog.authority_check");

			//set the output cursor name
			spObj.setCur("getAllAuthContrTexts");

			//set the input cursor data
			spObj.setIn(text);

			//Execute the stored procedure.
			dbConn.execute_sp(spObj, false);

			//Get the result.
			_resset = spObj.getCur("getAllAuthContrTexts");

			//Loop the search result.
			ordTab = new OrderedTable<Integer, CaIndexAuthCon>();
			while (_resset.next()) {
				indexAuthCon = new CaIndexAuthCon();
				indexAuthCon.setAuthorizeValueOne(_resset.getString("authorize_value_1"));
				indexAuthCon.setAuthorizeValueTwo(_resset.getString("authorize_value_2"));
				indexAuthCon.setAuthorizeEdit(_resset.getString("authorize_edit"));

				// The running counter is the key, which means keys never repeat.
				ordTab.put(i, indexAuthCon);
				i++;
			}
			return ordTab;
		}
		finally {
			if (_resset != null)
				try {_resset.close(); } catch(SQLException e) {}

				//Close statement and cursor.
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
		}
	}

}
