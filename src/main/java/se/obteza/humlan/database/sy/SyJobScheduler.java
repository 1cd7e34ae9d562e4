/*
 * Reads the scheduled jobs of an account organization through a stored-procedure cursor and turns
 * each row into a SySchedulerCon keyed by job name. It also sends single-job commands to disable a
 * job, enable it or run it at once. Each call goes through the DBConn passed to the constructor.
 * INTERVALDStoString turns the last run duration into a seconds string for each listed job.
 */
package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import oracle.jdbc.OracleResultSet;
import oracle.sql.INTERVALDS;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyJobScheduler {


	private DBConn dbConn = null;

	public SyJobScheduler(DBConn dbConn) {
		this.dbConn = dbConn;
	}
	
	/**
	 * Gets all Scheduled Jobs batch objects
	 *
	 * @param accOrg the account organization id
	 * @return an ordered table with all the SchedularCon objects
	 * @exception SQLException if the database generates an error
	 */
	public OrderedTable<String,SySchedulerCon> getAll(Integer accOrg, int showJobType) throws SQLException {
		OracleResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_sy_job_scheduler.get_all");
			spObj.setIn(accOrg);
			spObj.setIn(showJobType);
			// The cursor is registered under a name before execution and read back under the same
			// name afterwards.
			spObj.setCur("getSchedulerInfo");
			dbConn.execute_sp(spObj, false);
			resset = (OracleResultSet) spObj.getCur("getSchedulerInfo");
			OrderedTable<String,SySchedulerCon> ordTab = new OrderedTable<String,SySchedulerCon>();

			while (resset.next()) {
				SySchedulerCon sySchedulerCon = new SySchedulerCon();
				sySchedulerCon.setName(resset.getString("name"));
				sySchedulerCon.setJobName(resset.getString("job_name"));
				sySchedulerCon.setGeOrgIdUnit(resset.getInt("ge_org_id_unit"));
				sySchedulerCon.setJobRepeatInterval(resset.getString("repeat_interval"));
				sySchedulerCon.setStartDate(resset.getTimestamp("start_date"));
				sySchedulerCon.setLastStartDate(resset.getTimestamp("last_start_date"));
				sySchedulerCon.setLastRunDuration(INTERVALDStoString(resset.getINTERVALDS("last_run_duration")));
				sySchedulerCon.setNextStartDate(resset.getTimestamp("next_run_date"));
				sySchedulerCon.setRunCount(resset.getInt("run_count"));
				sySchedulerCon.setFailureCount(resset.getInt("failure_count"));
				// The enabled column counts as true only when it is exactly 1; any other value,
				// including a SQL NULL that getInt reads as 0, gives false.
				sySchedulerCon.setEnabled(resset.getInt("enabled")==1);
				ordTab.put(sySchedulerCon.getJobName(), sySchedulerCon);
			}
			return ordTab;
		} finally {
			// A failure while closing the cursor is ignored so that the statement cleanup on
			// dbConn below still runs.
			if (resset != null) {
				try {
					resset.close();
				} catch(SQLException ex) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public void disableJob(String jobName) throws SQLException {
	    SPObj spObj = new SPObj("pkg_sy_job_scheduler.disable_job");
	    spObj.setIn(jobName);
	    dbConn.exesp(spObj);
	}
	
	public void enableJob(String jobName) throws SQLException {
	    SPObj spObj = new SPObj("pkg_sy_job_scheduler.enable_job");
	    spObj.setIn(jobName);
	    dbConn.exesp(spObj);
	}
	
	public void runJobNow(String jobName) throws SQLException {
	    SPObj spObj = new SPObj("pkg_sy_job_scheduler.run_job");
	    spObj.setIn(jobName);
	    dbConn.exesp(spObj);
	}

	public String INTERVALDStoString(INTERVALDS time) {
	    int firstColon = 0;
	    int secondColon = 0;
	    int period = 0;
	    String formatError = "format must be 0 hh:mm:ss[.fffffffff]";

	    if(time == null)
	      return null;

	    // take part after space
	    String s = time.toString();

	    if(s == null)
	      return null;

	    s = s.trim();

	    // Only the text after the first space is parsed; a space at index 0, or no space at all,
	    // makes the method throw.
	    int dividingSpace = s.indexOf(' ');

	    if(dividingSpace > 0) {
	      String time_s = s.substring(dividingSpace + 1);

	      if(time_s == null)
	        throw new IllegalArgumentException(formatError);

	      firstColon = time_s.indexOf(':');
	      secondColon = time_s.indexOf(':', firstColon + 1);

	      period = time_s.indexOf('.', secondColon + 1);
	 
	      // check format
	      if(firstColon > 0 & secondColon > 0 & secondColon < time_s.length() - 1) {
	        int hour = Integer.parseInt(time_s.substring(0, firstColon));
		int minute = Integer.parseInt(time_s.substring(firstColon + 1, secondColon));
		int second = Integer.parseInt(time_s.substring(secondColon + 1, period));
		String nanos_s = time_s.substring(period + 1);

		while(nanos_s.length() < 6)
	          // add trailing zeroes to fractions to fill 6 digits
	          nanos_s += "0";

	        // Hours and minutes fold into seconds: "0 01:02:03.5" gives 1*3600 + 2*60 + 3 = 3723,
	        // and the fraction "5" padded to "500000" yields "3723.500".
	        second = (hour * 3600) + (minute * 60) + second;

		// total seconds with millisecond precision
		return second + "." + nanos_s.substring(0, 3);
	      }
	    } else {
	      throw new IllegalArgumentException(formatError);
	    }

	    // Reached when the time text lacks two colons after its first character or ends right
	    // after the second colon; the caller then gets null.
	    return null;
	}
}
