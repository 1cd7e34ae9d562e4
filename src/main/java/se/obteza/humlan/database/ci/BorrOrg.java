package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class to handle borrower organisations
 *  
 */
public class BorrOrg
{
	private DBConn dbConn = null;		// The database class instance
	
	/** 
	 * BorrOrg contructor. Holds the database connection.
	 * 
	 * @param bnc db conn
	 */	 
	public BorrOrg(DBConn bnc)
	{
		dbConn = bnc;
	}
	
	/**
	 * Reads the matching rows from the database as (id,borrOrgCon) pairs.
	 * 
	 * @param name the key word from search dialogue
	 * @exception SQLException
	 * 
	 * @return OrderedTable <Integer, BorrOrgCon>
	 */
	public OrderedTable <Integer, BorrOrgCon> search(
		String name)
		throws SQLException
	{
		ResultSet resset = null;
		
		try
		{
			// The search text is passed through as given, with no trimming or null check here.
			SPObj spObj = new SPObj("pkg_ci_institution.search");
			spObj.setCur("search");
			spObj.setIn(name);
		    
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("search");

			OrderedTable <Integer, BorrOrgCon> ordTab = new OrderedTable<Integer, BorrOrgCon>();
			BorrOrgCon borrOrgCon;
		
			while(resset.next())
			{
				borrOrgCon = new BorrOrgCon();
				
				borrOrgCon.nameStr =
						resset.getString("name");
				// getInt returns 0 when the column is SQL NULL, so such a row would be keyed under
				// 0.
				borrOrgCon.idInt = 
					resset.getInt("ci_institution_id");
				borrOrgCon.contactNameStr =
					resset.getString("contact_name");
				borrOrgCon.noteStr = 
					resset.getString("note");
				
				// This uses the date-only variant, whereas getAllInfo below passes full timestamps
				// to the same formatter.
				borrOrgCon.createdStr =
					Validate.formatCreateModInfoDate(
							resset.getDate("create_datetime"),
							resset.getString("sy_user_id_create")
							);
				borrOrgCon.modifiedStr =
						Validate.formatCreateModInfoDate(
									resset.getDate("modify_datetime"),
									resset.getString("sy_user_id_modify")
								);
						
				// Rows with the same id replace each other, so the table holds one entry per
				// institution id.
				ordTab.put(borrOrgCon.idInt,borrOrgCon);
			}
		
			return ordTab;
		}
		
		finally
		{
			// A close failure is ignored, so it cannot replace the result or the original
			// exception.
			try
			{
				if(resset != null)
					resset.close();
			}
			catch(SQLException e)
			{}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Gets all the fields from the tables, using the
	 * internal id (for update and delete).
	 * 
	 * @param orgId int the id
	 * @exception SQLException
	 * @return BorrOrgCon
	 */
	public BorrOrgCon getAllInfo(Integer orgId)
			throws SQLException
	{
		SPObj spObj = new SPObj("pkg_ci_institution.get_info");
		
		spObj.setIn(orgId);
		
		// The out parameters are registered by name after the single in parameter, and their order
		// must match the procedure's signature.
		spObj.setOutStr("name");
		spObj.setOutStr("contact_name");
		spObj.setOutStr("note");
		
		spObj.setOutStr("sy_user_id_create");
		spObj.setOutTimestamp("create_datetime");
		spObj.setOutStr("sy_user_id_modify");
		spObj.setOutTimestamp("modify_datetime");
		
		dbConn.exesp(spObj);
		
		BorrOrgCon borrOrgCon = new BorrOrgCon();
		
		// The id is taken from the argument, not returned by the procedure.
		borrOrgCon.idInt = orgId;
		borrOrgCon.nameStr =
				spObj.getStr("name");
		borrOrgCon.contactNameStr =
				spObj.getStr("contact_name");
		borrOrgCon.noteStr =
				spObj.getStr("note");

		borrOrgCon.createdStr =
			Validate.formatCreateModInfoDate(
					spObj.getTimestamp("create_datetime"), 
					spObj.getStr("sy_user_id_create"));

		borrOrgCon.modifiedStr =
				Validate.formatCreateModInfoDate(
						spObj.getTimestamp("modify_datetime"), 
						spObj.getStr("sy_user_id_modify"));		
				
		return borrOrgCon;
	}
	
	/**
	 * Inserts the field values into the database.
	 * 
	 * @param borrOrgCon
	 * @exception SQLException
	 */
	public void insert(BorrOrgCon borrOrgCon)
			throws java.sql.SQLException
	{
		// Insert and delete call the table-level package, while get_info and update call
		// pkg_ci_institution.
		SPObj spObj = new SPObj("pkg_tab_ci_institution.dml_insert");
		
		spObj.setIn(borrOrgCon.nameStr);
		spObj.setIn(borrOrgCon.contactNameStr);
		spObj.setIn(borrOrgCon.noteStr);
		spObj.setOutint("id");
				
		dbConn.exesp(spObj);
		
		// The new key is written back into the caller's object.
		borrOrgCon.idInt = spObj.getInt("id");
	}
	
	/**
	 * Updates the values in the database.
	 * 
	 * @param borrOrgCon
	 * @exception SQLException
	 */
	public void update(BorrOrgCon borrOrgCon)
			throws java.sql.SQLException
	{
		SPObj spObj = new SPObj("pkg_ci_institution.do_update");
		
		spObj.setIn(borrOrgCon.idInt);
		spObj.setIn(borrOrgCon.nameStr);
		spObj.setIn(borrOrgCon.contactNameStr);
		spObj.setIn(borrOrgCon.noteStr);
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Deletes the row from the database.
	 * 
	 * @param id
	 * @exception SQLException
	 */
	public void delete(Integer id)
			throws java.sql.SQLException
	{
		SPObj spObj = new SPObj("pkg_tab_ci_institution.dml_delete");
		
		spObj.setIn(id);
		
		dbConn.exesp(spObj);
	}
}
