package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class to handle borrower group
 */
public class BorrGrp
{

	private DBConn dbConn = null; // The database class instance
	
	
	/** 
	 * BorrGrp contructor. Holds the database connection.
	 * 
	 * @param bnc db conn
	 */	 
	public BorrGrp(DBConn bnc) 
	{
		dbConn=bnc;

	}
	 	
	/**
	 * Inserts the field values into the database.
	 * 
	 * @param borrGrpCon BorrGrpCon
	 * @param orgId 
	 * 
	 * @exception SQLException
	 * 
	 */
	public void insert(BorrGrpCon borrGrpCon, Integer orgId)
			throws java.sql.SQLException
	{
		
		// The input parameters are positional, so they must be set in this order: org, name,
		// description, then the out id.
		SPObj spObj=new SPObj("pkg_ci_borr_grp.do_insert");

		spObj.setIn(orgId);
		spObj.setIn(borrGrpCon.nameStr);
		spObj.setIn(borrGrpCon.descStr);
		spObj.setOutint("ci_borr_grp_id");
		
		dbConn.exesp(spObj);
		
		// This writes the generated key back into the caller's object, so the same instance can go
		// straight to update() or delete() afterwards.
		borrGrpCon.setId(spObj.getInt("ci_borr_grp_id"));
		
	}
	
	/**
	 * Updates the values in the database.
	 * 
	 * @param borrGrpCon
	 * @exception SQLException
	 * 
	 */
	public void update(BorrGrpCon borrGrpCon)
			throws java.sql.SQLException
	{
		
		SPObj spObj=new SPObj("pkg_ci_borr_grp.do_update");
		
		// The id must already be set, either by insert() or by a getAllInfo() row. The parameter
		// order matches the insert call without the org.
		spObj.setIn(borrGrpCon.getId());
		spObj.setIn(borrGrpCon.nameStr);
		spObj.setIn(borrGrpCon.descStr);

		dbConn.exesp(spObj);
				
	}
	
	/**
	 * Deletes the row from the database.
	 * 
	 * @param id
	 * @exception SQLException
	 * 
	 **/
	public void delete(Integer id)
			throws java.sql.SQLException
	{
		
		SPObj spObj=new SPObj("pkg_ci_borr_grp.do_delete");
		
		spObj.setIn(id);
		
		dbConn.exesp(spObj);
				
	}
	
	/**
	 * Get the rows from the database table.
	 * 
	 * @return OrderedTable<Integer, String>
	 * @exception SQLException
	 * 
	 */
	public OrderedTable<Integer, String> getAllGrp() throws SQLException
	{
		
		ResultSet resset = null;
		
		try{
			// This uses the same procedure as the org-specific overload, but passes no org.
			SPObj spObj=new SPObj("pkg_ci_borr_grp.get_all_for_account_org");
			// The cursor name here must match the one passed to getCur below.
			spObj.setCur("getAllGrp");
			// The cast picks the Integer overload of setIn, because a bare null would be ambiguous
			// between the overloads.
			spObj.setIn((Integer)null);
		    
			dbConn.execute_sp(spObj,false);
			
			resset=spObj.getCur("getAllGrp");
	
			
			OrderedTable<Integer, String> grpOrdTab = new OrderedTable<Integer, String>();
			Integer tempInt;
	
			while(resset.next())
			{
				tempInt=new Integer(resset.getInt("ci_borr_grp_id"));
	
				// Rows are keyed by group id. The table keeps the order of the cursor's rows.
				grpOrdTab.put(tempInt,resset.getString("name"));
			}
			
			return grpOrdTab;
		}finally{
			// A failure to close the result set is swallowed, so it cannot hide the return value
			// or an exception from the try block.
			try {
				if(resset!=null){
					resset.close();
				}
			} catch (SQLException e) {
				// Ignore
			}

			// Both statement holders on the shared connection are closed on every exit, including
			// after an SQL error.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Get the rows from the database table.
	 * @param orgId 
	 * 
	 * @return OrderedTable<Integer, String>
	 * @exception SQLException
	 * 
	 */
	public OrderedTable<Integer, String> getAllGrp(Integer orgId) 
		throws SQLException
	{
		
		ResultSet resset = null;
		
		try{
			SPObj spObj=new SPObj("pkg_ci_borr_grp.get_all_for_account_org");
			spObj.setCur("getAllGrp2");
			spObj.setIn(orgId);
		    
			dbConn.execute_sp(spObj,false);
			
			resset=spObj.getCur("getAllGrp2");
	
			
			OrderedTable<Integer, String> grpOrdTab = new OrderedTable<Integer, String>();
			Integer tempInt;
	
			while(resset.next())
			{
				tempInt=new Integer(resset.getInt("ci_borr_grp_id"));
	
				grpOrdTab.put(tempInt,resset.getString("name"));
			}
			
			return grpOrdTab;
		}finally{
			try {
				if(resset!=null){
					resset.close();
				}
			} catch (SQLException e) {
				// Ignore
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Get the rows from the database table.
	 * @param orgId 
	 * 
	 * @return OrderedTable<Integer, BorrGrpCon>
	 * @exception SQLException
	 * 
	 */
	public OrderedTable<Integer, BorrGrpCon> getAllInfo(Integer orgId) 
		throws SQLException
	{
		
		ResultSet resset = null;
		
		try{
			SPObj spObj=new SPObj("pkg_ci_borr_grp.get_all_for_account_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
		    
			dbConn.execute_sp(spObj,false);
			
			resset=spObj.getCur("getAllInfo");
	
			
			OrderedTable<Integer, BorrGrpCon> grpOrdTab = new OrderedTable<Integer, BorrGrpCon>();
			Integer tempInt;
			BorrGrpCon borrGrpCon;
	
			while(resset.next())
			{
				tempInt=new Integer(resset.getInt("ci_borr_grp_id"));
				
				// The id goes into the constructor, while name, description and audit text are
				// filled in afterwards.
				borrGrpCon = new BorrGrpCon(tempInt);
				
				borrGrpCon.nameStr = resset.getString("name");
				borrGrpCon.descStr = resset.getString("descr");
				// Creation and modification info are each formatted from a timestamp plus a user
				// id into a single display string.
				borrGrpCon.createdStr = Validate.formatCreateModInfo(
							resset.getTimestamp("create_datetime"),
							resset.getString("sy_user_id_create")
							);  
				borrGrpCon.modifiedStr = Validate.formatCreateModInfo(
							resset.getTimestamp("modify_datetime"),
							resset.getString("sy_user_id_modify")
							);
					
				grpOrdTab.put(tempInt,borrGrpCon);
			}
			
			return grpOrdTab;
		}finally{
			try {
				if(resset!=null){
					resset.close();
				}
			} catch (SQLException e) {
				// Ignore
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
