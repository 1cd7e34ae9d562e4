package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This is a Database class to handle jobs from within the gui code. This class uses stored procedures for
 * the interaction with the database.
 */
public class GeJob 
{
    /**
     * A single connection shared by all calls. Its statements are closed after each cursor read,
     * so calls on one instance must not overlap.
     */
    private DBConn dbConn = null;
 
    /**
     * Constructor
     * 
     * @param DBConn,
     *            database connection
     */
    public GeJob(DBConn db) 
    {
		this.dbConn = db;
	}
	
	/**
	 * Method for storing one row of information into the database.
	 * 
	 * @param con,
	 *           A complete GeJobCon with data object. 
	 * @return GeJobCon, with geJobId and geJobParamId set.
	 * @exception should be sent along all the way up to the presentation layer
	 */
	public GeJobCon add(GeJobCon con, Integer accOrgId) throws SQLException 
	{
		// ============== Stored Procedure Introduction ============
		// Name :       pkg_ge_job.do_insert
		// Parameters:  (in) sy_job_id            Number
		//              (in) repeat_interval      String
		//              (in) ge_org_id_account    Number
		//              (in) ge_org_id_unit       Number
		//              (in) sy_job_param_id      Number
		//              (in) sy_user_id           String 
		//
		//              (out) job_id              Number
		//              (out) job_param_id        Number
		// ========================================================
		SPObj spObj = new SPObj("pkg_ge_job.do_insert");
		// The arguments are positional and must keep the order of pkg_ge_job.do_insert: job,
		// interval, account org, unit org, param value, user. accOrgId comes from the caller, not
		// from con.
		spObj.setIn(con.getSyJobId());
		spObj.setIn(con.getJobRepeatInterval());
		spObj.setIn(accOrgId);
		spObj.setIn(con.getGeOrgIdUnit());
		// This may be null for jobs that have no parameter value.
		spObj.setIn(con.getSyJobParamValueId());

		spObj.setIn(con.getSyUserId());
		// Both out values are registered before execution so they can be read back by name
		// afterwards.
		spObj.setOutint("job_id");
		spObj.setOutint("job_param_id");

		dbConn.exesp(spObj);
		// The passed-in con is changed in place and also returned. Callers holding the same
		// reference see the new ids.
		con.setGeJobId(spObj.getInt("job_id"));
		con.setGeJobParamId(spObj.getInt("job_param_id"));

		return con;
	}

	/**
	 * Method for updating one row of information in the database.
	 * 
	 * @param con,
	 *           A complete GeJobCon with data object.
	 * @exception should be sent along all the way up to the presentation layer
	 */
	public void update(GeJobCon con, Integer accOrgId) throws SQLException 
	{
		// ============== Stored Procedure Introduction ============
		// Name :       pkg_ge_job.do_update
		// Parameters:  (in) ge_job_id            Number
		//              (in) sy_job_id            Number
		//              (in) repeat_interval      String
		//              (in) ge_org_id_account    Number
		//              (in) sy_job_param_id      Number
		//              (in) update_param         Boolean
		//              (in) sy_user_id           String 
		// ========================================================

		SPObj spObj = new SPObj("pkg_ge_job.do_update");
		spObj.setIn(con.getGeJobId());
		spObj.setIn(con.getSyJobId());
		spObj.setIn(con.getJobRepeatInterval());
		spObj.setIn(accOrgId);
		// Unlike do_insert, no unit org is passed here, so the unit cannot be changed through
		// update.
		spObj.setIn(con.getSyJobParamValueId());
		// Always true, so every update also rewrites the parameter value, even when it is null.
		spObj.setIn(Boolean.valueOf(true));
		spObj.setIn(con.getSyUserId());
				
		dbConn.exesp(spObj);
	}

	/**
	 * Method for deleting one row of information in the database.
	 * 
	 * @param con,
	 *            A GeJobCon identifying the job
	 * @exception should be sent along all the way up to the presentation layer
	 */
	public void delete(GeJobCon con) throws SQLException 
	{
		// ============== Stored Procedure Introduction ============
		// Name :       pkg_ge_job.do_delete
		// Parameters:  (in) ge_job_id            Number
		//              (in) ge_job_param_id      Number
		//              (in) job_name             String 
		// ========================================================
		
		SPObj spObj = new SPObj("pkg_ge_job.do_delete");
		// The job is identified by id, param id and job name together. A con without a param id
		// sends null for that argument.
		spObj.setIn(con.getGeJobId());		
		spObj.setIn(con.getGeJobParamId());
		spObj.setIn(con.getJobName());

		dbConn.exesp(spObj);
	}
	
	/**
	 * Method for getting all rows of data for an account org.
	 * 
	 * @return OrderedTable<Integer,GeJobCon>,
	 *           The key to the orderedTable is the job id and the data is the
	 *           complete GeJobCon object
	 * @exception should be sent along all the way up to the presentation layer
	 */
	public OrderedTable<Integer, GeJobCon> getAll(Integer accOrg) throws SQLException 
	{
		// ============== Stored Procedure Introduction ============
		// Name :       pkg_ge_job.get_all_for_account_org
		// Parameters:  (in) ge_org_id       Number
		//              (out) resultset      Cursor
		// ========================================================
    	ResultSet resset = null;        
		try
		{
			SPObj spObj = new SPObj("pkg_ge_job.get_all_for_account_org");
			spObj.setIn(accOrg);
			spObj.setCur("getAll");
			// false is passed here, as for the other cursor-returning procedures in these classes.
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");

			GeJobCon con;
			OrderedTable<Integer, GeJobCon> ordTab = new OrderedTable<Integer, GeJobCon>();
			while (resset.next()) 
			{
				con = new GeJobCon();
				// getInt gives 0 for a SQL NULL. Only the three columns that are checked with
				// wasNull right after their read become null.
				con.setGeJobId(resset.getInt("ge_job_id"));
				con.setSyJobId(resset.getInt("sy_job_id"));
				con.setJobName(resset.getString("job_name"));
				con.setName(resset.getString("name"));
				con.setGeJobParamId(resset.getInt("ge_job_param_id"));
				// Rader med jobb utan parametervärden
				if (resset.wasNull()) con.setGeJobParamId(null);
				con.setSyJobParamValueId(resset.getInt("sy_job_param_value_id"));
				// Rader med jobb utan parametervärden
				if (resset.wasNull()) con.setSyJobParamValueId(null);
				con.setJobRepeatInterval(resset.getString("repeat_interval"));
				// Only the value 1 counts as true. Any other number, and NULL (read as 0), gives
				// false.
				con.setEnabled(resset.getInt("enabled") == 1);
				con.setInScheduler(resset.getInt("in_scheduler") == 1);
				con.setGeOrgIdUnit(resset.getInt("ge_org_id_unit"));
				// Rader med jobb utan unitkoppling
				if (resset.wasNull()) con.setGeOrgIdUnit(null);
				con.setSyUserId(resset.getString("sy_user_id"));
				
				// Keyed by ge_job_id. A later row with the same id replaces the earlier one.
				ordTab.put(con.getGeJobId(), con);
			}
			return ordTab;
		} 
		finally 
		{
			// The close order is result set first, then the statements. A failure while closing
			// the result set is ignored so the statements are still closed.
			if (resset != null) {try {resset.close();} catch (SQLException ignore) {}}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
