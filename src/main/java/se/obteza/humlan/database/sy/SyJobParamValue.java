/*
 * Reads job parameter values through pkg_sy_job_param_value stored procedures on the DBConn given
 * to the constructor. The two list methods map rows to SyJobParamValueCon objects (id, text,
 * value) keyed by value id, differing only in the procedure and whether they select by job or by
 * job parameter; both close the ResultSet and the connection's statements in finally. getValue and
 * getText each return a single string read from an out-parameter registered as "value".
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyJobParamValue {

    private DBConn dbConn=null;

    public SyJobParamValue(DBConn dbConn)
    {
        this.dbConn=dbConn;
    }


    /**
     * Returns the parameter values of one job; an empty cursor gives an empty table.
     */
    public OrderedTable<Integer,SyJobParamValueCon> getAllForJob(Integer syJobId) throws java.sql.SQLException{
       ResultSet resset = null;
       SPObj spObj = null;
       try
       {
          spObj = new SPObj("pkg_sy_job_param_value.get_all_for_job");
          spObj.setIn(syJobId);
          spObj.setCur("get_all_for_job");
          dbConn.execute_sp(spObj, false);
          resset = spObj.getCur("get_all_for_job");

          OrderedTable<Integer,SyJobParamValueCon> ordTab = new OrderedTable<Integer,SyJobParamValueCon>();

          while (resset.next())
          {
             SyJobParamValueCon syJobParamValueCon = new SyJobParamValueCon();
             syJobParamValueCon.setSyJobParamValueId(resset.getInt("sy_job_param_value_id"));
             syJobParamValueCon.setJobParamValueTxt(resset.getString("job_param_value_txt"));
             syJobParamValueCon.setValue(resset.getString("value"));

             // A NULL sy_job_param_value_id is read by getInt as 0 and becomes the key 0.
             ordTab.put(syJobParamValueCon.getSyJobParamValueId(),syJobParamValueCon);
          }
          return ordTab;
        }
        finally
        {
           if (resset != null)
           {
             try {resset.close();} catch (SQLException e) {}
           }
           dbConn.closecStmt();
           dbConn.closeCallableStatement();
        }
    }

    /**
     * Same row mapping as getAllForJob, selected by job parameter id instead of job id.
     */
    public OrderedTable<Integer,SyJobParamValueCon> getAllForJobParam(Integer syJobParamid) throws java.sql.SQLException{
       ResultSet resset = null;
       SPObj spObj = null;
       try {
             spObj = new SPObj("pkg_sy_job_param_value.get_all_for_job_param");
             spObj.setIn(syJobParamid);
             spObj.setCur("get_all_for_job_param");
             dbConn.execute_sp(spObj, false);
             resset = spObj.getCur("get_all_for_job_param");

             OrderedTable<Integer,SyJobParamValueCon> ordTab = new OrderedTable<Integer,SyJobParamValueCon>();

             while (resset.next()) {
                  SyJobParamValueCon syJobParamValueCon = new SyJobParamValueCon();
                  syJobParamValueCon.setSyJobParamValueId(resset.getInt("sy_job_param_value_id"));
                  syJobParamValueCon.setJobParamValueTxt(resset.getString("job_param_value_txt"));
                  syJobParamValueCon.setValue(resset.getString("value"));

                  ordTab.put(syJobParamValueCon.getSyJobParamValueId(), syJobParamValueCon);
             }
             return ordTab;
       }
       finally
       {
          if (resset != null)
          {
            try
            {
               resset.close();
            } catch (SQLException e) {}
          }
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
       }
    }

    /**
     * Returns the out-parameter "value" after exesp has run get_value for the given id.
     */
    public String getValue(Integer syJobParamValueId) throws java.sql.SQLException
    {
        SPObj spObj = new SPObj("pkg_sy_job_param_value.get_value");
        spObj.setIn(syJobParamValueId);
        spObj.setOutStr("value");
        dbConn.exesp(spObj);
        return spObj.getStr("value");
    }

        public String getText(Integer syJobParamValueId) throws java.sql.SQLException
    {
        // Calls f_get_param_text but reads its result under the same "value" label as getValue, so
        // only the procedure name tells the two methods apart.
        SPObj spObj = new SPObj("pkg_sy_job_param_value.f_get_param_text");
        spObj.setIn(syJobParamValueId);
        spObj.setOutStr("value");
        dbConn.exesp(spObj);
        return spObj.getStr("value");
    }
}
