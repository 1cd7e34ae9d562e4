/*
 * Reads system job data through pkg_sy_job stored procedures on the DBConn given to the
 * constructor. Each method runs a named cursor, copies its rows into an OrderedTable keyed by job
 * id, and in finally closes the ResultSet and the connection's statements. getRedyToActivate can
 * also leave out two system jobs whose ids are held in the constants below.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class SyJob {

    //SYSTEM JOBS
    private static final int CREATE_OVERDUE_WARNING = 1; //must match the job id in the database
    private static final int CREATE_BKG_MSG = 8; //must match the job id in the database

    private DBConn dbConn=null;

    public SyJob(DBConn dbConn)
    {
        this.dbConn=dbConn;
    }


    /**
     * Returns the jobs the procedure reports for accOrg, as SyJobCon objects keyed by job id.
     * doOverdueWarning is unboxed in the filter below, so it must not be null once any row is
     * read.
     */
    public OrderedTable<Integer,SyJobCon> getRedyToActivate(Integer accOrg, Boolean doOverdueWarning) throws java.sql.SQLException {
       ResultSet resset = null;
       SPObj spObj = null;
       try
       {
          spObj = new SPObj("pkg_sy_job.get_ready_to_activate");
          spObj.setIn(accOrg);
          spObj.setCur("get_ready_to_activate");
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("get_ready_to_activate");

          OrderedTable<Integer,SyJobCon> ordTab = new OrderedTable<Integer,SyJobCon>();


          while (resset.next())
          {
             SyJobCon syJobCon = new SyJobCon();
             syJobCon.setJobId(resset.getInt("sy_job_id"));
             syJobCon.setName(resset.getString("name"));
             syJobCon.setJobType(resset.getString("job_type"));
             syJobCon.setJobParamId(resset.getInt("sy_job_param_id"));
             syJobCon.setJobRepeatInterval(resset.getString("def_repeat_interval"));
             syJobCon.setJobDescr(resset.getString("descr"));
             syJobCon.setEditable(resset.getInt("editable") == 1);

             // Created and modified info are each merged from a timestamp and a user id by
             // Validate.formatCreateModInfo; getTimestamp keeps the time of day.
             syJobCon.setCreatedStr(Validate.formatCreateModInfo(
                 resset.getTimestamp("create_datetime"),
                 resset.getString("sy_user_id_create")));
             syJobCon.setModifiedStr(Validate.formatCreateModInfo(
                 resset.getTimestamp("modify_datetime"),
                 resset.getString("sy_user_id_modify")));
             // When doOverdueWarning is false, jobs 1 and 8 are skipped after being built; when
             // true every row is kept. Example: rows with ids 1, 3 and 8 give a table holding only
             // job 3 when false.
             if (!doOverdueWarning && (syJobCon.getJobId() == CREATE_OVERDUE_WARNING || syJobCon.getJobId() == CREATE_BKG_MSG))
             {
                continue;
              }
             ordTab.put(syJobCon.getJobId(),syJobCon);

          }
        return ordTab;
      }
      finally
      {
           if (resset != null)
           {
             try
               {resset.close();} catch (SQLException e) {}
            }
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
       }
    }

    public OrderedTable<Integer, String> getAllPerUnit() throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_job.get_all_per_unit");
            spObj.setCur("get_all_per_unit");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("get_all_per_unit");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                // getInt gives 0 for a NULL id, and that 0 is autoboxed and used as the key.
                Integer sy_job_id = resset.getInt("sy_job_id");
                String jobName = resset.getString("name");

                ordTab.put(sy_job_id, jobName);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
