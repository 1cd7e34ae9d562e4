package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used to get information about lexeme areas by calling the
 * procedures in package pkg_ca_lexeme_area.
 */
public class CaLexemeArea {

	/**
	 * The <code>DBConn</code> to be used for database access.
	 */
	private DBConn dbConn;

	/**
	 * Creates an instance of <code>CaLexemeArea<code>.
	 *
	 * @param dbConn the <code>DBConn</code> to be used for database access.
	 */
	public CaLexemeArea(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * Uses procedure pkg_ca_lexeme_area.get_all to construct an ordered table containing all lexeme areas.
	 *
	 * @return 				an ordered table containing all lexeme areas.
	 * @throws SQLException if database error comes
	 */

	public OrderedTable<Integer,CaLexemeAreaCon> getAll() throws SQLException
	{

		SPObj spObj = new SPObj("pkg_ca_lexeme_area.get_all");
		spObj.setCur("getAll");

		// Unlike the other readers, the call runs before the try, so a failure here skips the
		// closing in finally.
		dbConn.execute_sp( spObj, false );    //The parameter is set to false

		ResultSet resset;
		resset = null;

		OrderedTable<Integer,CaLexemeAreaCon> ordTab;
		ordTab = new OrderedTable<Integer,CaLexemeAreaCon>();

		try{
			resset  = spObj.getCur("getAll");


			while (resset.next()) {
				CaLexemeAreaCon conObject = new CaLexemeAreaCon();

				conObject.setLexemeAreaId(resset.getInt("ca_lexeme_area_id"));
				conObject.setLexemeAreaName( resset.getString("ca_lexeme_area_name"));

				conObject.setDescription(resset.getString("description"));
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyDateTime(resset.getTimestamp("modify_datetime"));

				// Areas are keyed by area ID; a duplicate ID replaces the earlier entry.
				ordTab.put(conObject.getLexemeAreaId(), conObject);
			}
			return ordTab;
		}finally{

			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

	}
	
	/**
	 * Get the name of one lexeme area.
	 *
	 * @param lexemeAreaId	the ID of the lexeme area
	 * @return 				the name
	 * @throws SQLException if database error comes
	 */
   public String getName( Integer lexemeAreaId ) throws SQLException{				

       SPObj spObj = new SPObj("pkg_ca_lexeme_area.get_name");
       
       spObj.setIn(lexemeAreaId);
       // The name is returned through the out parameter named "getName".
       spObj.setOutStr("getName");

       dbConn.exesp( spObj );
              
       return spObj.getStr("getName");

   } 

}
