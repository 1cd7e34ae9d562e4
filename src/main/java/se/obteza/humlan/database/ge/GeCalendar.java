package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DueDateSchedCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for an organisation's due date calendar. Every call goes through the stored
 * procedures of pkg_ge_cal and pkg_tab_ge_cal_period_due on the shared connection passed in.
 */
public class GeCalendar
{
   private DBConn dbConn = null;


//---------------------------------------------------------------------------

   /**
    * Constructor.
    * 
    */
   public GeCalendar(DBConn dbConn)
   {
      this.dbConn = dbConn;
   }

   //---------------------------------------------------------------------------

   /**
    * Fetch all informations connected to all periods of a ge_organisation, returned in table.
    * 
    * @param   orgId, the id of the organisation
    * @return  table containing DueDateSchedCon, informations for all periods connected to the organisation
    */
   public se.obteza.humlan.util.OrderedTable<Integer, DueDateSchedCon> getAllPeriodsForDueDateSchedule(Integer orgId) throws SQLException {
      // The result set is declared outside the try so the finally block can close it even when the
      // call fails before any rows are read.
      java.sql.ResultSet   resset            = null;

    try{

         // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
         SPObj      spObj = new SPObj("pkg_ge_cal.get_all_duedate_schedule");

         // The same cursor name has to be used when the cursor is read back after execution,
         // otherwise no result set is found.
         spObj.setCur("getAllPeriodsForDueDateSchedule");   // add the active cursor (an indentifying string parameter)

         // Parameters are bound by position, so the cursor is registered before the organisation
         // id and the order must match the procedure signature.
         spObj.setIn(orgId);

         dbConn.execute_sp(spObj, false);    // execute the stored procedure

         resset = spObj.getCur("getAllPeriodsForDueDateSchedule");      // get all the data from the cursor




      OrderedTable<Integer, DueDateSchedCon> ordTab = new OrderedTable<Integer, DueDateSchedCon>();

      // The loop runs zero times when the organisation has no periods, and an empty table is
      // returned rather than null.
      while (resset.next())   // ... get all rows,
      {
         DueDateSchedCon     dueDateSchedCon = new DueDateSchedCon();

         // ... get the columns
         dueDateSchedCon.idInt                  = new Integer(resset.getInt("ge_cal_period_due_id"));
         dueDateSchedCon.descStr                = resset.getString("descr");
         dueDateSchedCon.startDate              = resset.getDate("start_date");
         dueDateSchedCon.endDate                = resset.getDate("end_date");
         
         // Weekday flags are stored as integers and only the value 1 counts as a due day, so any
         // other value, including a SQL null read as 0, means not due.
         dueDateSchedCon.dueMondaybool          = resset.getInt("due_monday") == 1;
         dueDateSchedCon.dueTuesdaybool         = resset.getInt("due_tuesday") == 1;
         dueDateSchedCon.dueWednesdaybool       = resset.getInt("due_wednesday") == 1;
         dueDateSchedCon.dueThursdaybool        = resset.getInt("due_thursday") == 1;
         dueDateSchedCon.dueFridaybool          = resset.getInt("due_friday") == 1;
         dueDateSchedCon.dueSaturdaybool        = resset.getInt("due_saturday") == 1;
         dueDateSchedCon.dueSundaybool          = resset.getInt("due_sunday") == 1;
     

         dueDateSchedCon.createdStr            = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                                                        resset.getString("sy_user_id_create"));
         dueDateSchedCon.modifiedStr            = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                                                        resset.getString("sy_user_id_modify"));

         // Rows are keyed by period id, so a repeated id keeps only the last row read.
         ordTab.put(dueDateSchedCon.idInt, dueDateSchedCon); // ... and put the object in the table that will be returned
      }

      return ordTab;
    }finally{
            // A failure while closing is swallowed so that it cannot hide an exception already
            // thrown from the try block.
            if( resset != null ){
              try{
                resset.close();
              }catch(SQLException e){}  
            }
            // The statements are closed on the shared connection after every cursor call, so the
            // next call starts with no open statement.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
         }    }

    //---------------------------------------------------------------------------

   /**
    * Get all generated due dates.
    * @param   orgId - organisation id
    * @return  a vector containing the generated due dates
    */
   public java.util.Vector<java.sql.Date> getAllGeneratedDueDates(Integer orgId) throws SQLException {
      java.sql.ResultSet   resset            = null;

    try{

         // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
         SPObj      spObj = new SPObj("pkg_ge_cal.get_all_generated_duedate");

         spObj.setCur("getAllGeneratedDueDates");   // add the active cursor (an indentifying string parameter)

         spObj.setIn(orgId);

         dbConn.execute_sp(spObj, false);    // execute the stored procedure

         resset = spObj.getCur("getAllGeneratedDueDates");      // get all the data from the cursor




      java.util.Vector<java.sql.Date>   vec = new java.util.Vector<java.sql.Date>();

      // Dates are added in the order the cursor returns them, and an organisation with no
      // generated dates gives an empty vector.
      while(resset.next())   // ... get all rows,
         vec.addElement(resset.getDate("ge_cal_generated_date"));


      return vec;
   }finally{
            if( resset != null ){
              try{
                resset.close();
              }catch(SQLException e){}  
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
         }    }

   //---------------------------------------------------------------------------

   /**
    * Generate calendar.
    * @param   orgId - organisation id
    * @param   years - number of years to generate
    */
   public void generateCalendar(Integer orgId, int years) throws SQLException {


         // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
         SPObj      spObj = new SPObj("pkg_ge_cal.generate_cal");


         spObj.setIn(orgId);
         // The number of years follows the organisation id because the procedure takes its
         // parameters in that order.
         spObj.setIn(years);


         dbConn.exesp(spObj);
   }

   //---------------------------------------------------------------------------

   /**
    * Delete calendar.
    * @param   orgId - organisation id
    */
   public void deleteCalendar(Integer orgId) throws SQLException {


         // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
         SPObj      spObj = new SPObj("pkg_ge_cal.do_delete_for_org");


         spObj.setIn(orgId);

         dbConn.exesp(spObj);
   }

 //---------------------------------------------------------------------------

    /**
    * Get the due date.
    * @param   geOrgId - organisation id
    * @return  the due date for orders in this organisation
    */
   public java.util.Date getDueDate(Integer geOrgId, java.util.Date dueDate) throws SQLException
   {
      // The date is passed as a Timestamp so that its time of day reaches the procedure and is not
      // cut off.
      java.sql.Timestamp test = new java.sql.Timestamp(dueDate.getTime());

      // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
      SPObj      spObj = new SPObj("pkg_ge_cal.get_due_datetime");

      spObj.setIn(geOrgId);
      spObj.setIn(test);
      spObj.setOutTimestamp("dueDateTime");

      dbConn.exesp(spObj);


      // If the procedure leaves the out value null, the call to getTime below throws a
      // NullPointerException.
      java.sql.Timestamp  timeStamp = spObj.getTimestamp("dueDateTime");


      // Only a java.sql.Date is returned, even though the procedure answers with a full timestamp.
      return new java.sql.Date(timeStamp.getTime());
   }


    /**
    * Get the due date, in reverse order, that is last date before or equals date.
    * @param   geOrgId - organisation id
    * @return  the due date for orders in this organisation
    */
   public java.util.Date getDueDateReverse(Integer geOrgId, java.util.Date dueDate) throws SQLException
   {
      java.sql.Timestamp test = new java.sql.Timestamp(dueDate.getTime());

      // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
      SPObj      spObj = new SPObj("pkg_ge_cal.get_due_datetime_reverse");

      spObj.setIn(geOrgId);
      // The current date and time go between the organisation id and the date, which is the
      // position the reverse procedure expects.
      spObj.setIn(GlobalInfo.getDateTime());
      spObj.setIn(test);
      spObj.setOutTimestamp("dueDateTime");

      dbConn.exesp(spObj);


      java.sql.Timestamp  timeStamp = spObj.getTimestamp("dueDateTime");


      return new java.sql.Date(timeStamp.getTime());
   }


    //---------------------------------------------------------------------------

   /**
    * Delete due date period.
    * @param   id - id of the due date period
    */
   public void deleteDueDatePeriod(Integer id) throws SQLException {


         // create the stored procedure call object, the procedure to be used is defined by the following sequence of strings
         SPObj      spObj = new SPObj("pkg_tab_ge_cal_period_due.dml_delete");


         spObj.setIn(id);            // ge_cal_period_due_id

         dbConn.exesp(spObj);
   }

   //---------------------------------------------------------------------------

    public Integer insertDueDatePeriod(DueDateSchedCon dueDateSchedCon, Integer orgId) throws SQLException {

         SPObj      spObj = new SPObj("pkg_tab_ge_cal_period_due.dml_insert");


         spObj.setIn(orgId);            // ge_org_id
         spObj.setIn(dueDateSchedCon.descStr);               // descr
         spObj.setIn(dueDateSchedCon.startDate);               // start_date
         spObj.setIn(dueDateSchedCon.endDate);               // end_date

         // Each weekday flag is sent as 1 or 0, from Monday to Sunday, in the column order the
         // procedure expects.
         if(dueDateSchedCon.dueMondaybool)
            spObj.setIn(1);         // due_monday
         else
             spObj.setIn(0);

         if(dueDateSchedCon.dueTuesdaybool)
            spObj.setIn(1);         // due_tuesday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueWednesdaybool)
            spObj.setIn(1);         // due_wednesday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueThursdaybool)
            spObj.setIn(1);         // due_thursday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueFridaybool)
            spObj.setIn(1);         // due_friday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueSaturdaybool)
            spObj.setIn(1);         // due_saturday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueSundaybool)
            spObj.setIn(1);         // due_sunday
         else
              spObj.setIn(0);
         
         // The out parameter comes after every in parameter, so it is bound last.
         spObj.setOutint("id");

         dbConn.exesp(spObj);

         // The id that the database generates is written back into the passed container, so the
         // caller's object now refers to the stored row.
         dueDateSchedCon.idInt = spObj.getInt("id");

         return dueDateSchedCon.idInt;
   }
   
    public Integer updateDueDatePeriod(DueDateSchedCon dueDateSchedCon) throws SQLException {

         SPObj      spObj = new SPObj("pkg_tab_ge_cal_period_due.dml_update");

         // The update is identified by the id already held in the container, which must be set,
         // for example by an earlier insert.
         spObj.setIn(dueDateSchedCon.idInt);               // ge_cal_period_due_id
         spObj.setIn(dueDateSchedCon.descStr);               // descr
         spObj.setIn(dueDateSchedCon.startDate);               // start_date
         spObj.setIn(dueDateSchedCon.endDate);               // end_date

         if(dueDateSchedCon.dueMondaybool)
            spObj.setIn(1);         // due_monday
         else
             spObj.setIn(0);

         if(dueDateSchedCon.dueTuesdaybool)
            spObj.setIn(1);         // due_tuesday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueWednesdaybool)
            spObj.setIn(1);         // due_wednesday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueThursdaybool)
            spObj.setIn(1);         // due_thursday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueFridaybool)
            spObj.setIn(1);         // due_friday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueSaturdaybool)
            spObj.setIn(1);         // due_saturday
         else
            spObj.setIn(0);
         
         if(dueDateSchedCon.dueSundaybool)
            spObj.setIn(1);         // due_sunday
         else
              spObj.setIn(0);
         
         dbConn.exesp(spObj);

         // Nothing comes back from the procedure, so the id returned is just the one that was
         // passed in.
         return dueDateSchedCon.idInt;
   }

   //---------------------------------------------------------------------------
}
