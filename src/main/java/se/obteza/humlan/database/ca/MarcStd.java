package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class excecutes db-related routines (calls to packages or procedures
 * for communication with the server) concerning the table ca_marc_std
 */
public class MarcStd {

     private DBConn dbConn = null;

     public MarcStd(DBConn db) {
         dbConn = db;
     }
     
     // get all marc standards
     public OrderedTable<Integer, MarcStdCon> getAll() throws java.sql.SQLException {
         ResultSet resset = null;
         try
         {
	         // Same cursor pattern as in Marc: the rows are copied into the table and the
	         // statement is closed in finally.
	         SPObj spObj = new SPObj("pkg_ca_marc_std.get_all");
	         spObj.setCur("getAll");
	
	         dbConn.execute_sp(spObj, false);
	
	         resset = spObj.getCur("getAll");
	
	         OrderedTable<Integer, MarcStdCon> ordTab = new OrderedTable<Integer, MarcStdCon>();
	
	         while (resset.next()) {
	             MarcStdCon tempCon = new MarcStdCon();
	             tempCon.caMarcStdId   = new Integer(resset.getInt("ca_marc_std_id"));
	             tempCon.descName      = resset.getString("name");
	             tempCon.indicatorValidation = resset.getString("indicator_validation");
	             
	             // Keyed by standard id; a duplicate id replaces the earlier entry.
	             ordTab.put(tempCon.caMarcStdId, tempCon);
	         }
	         
	         return ordTab;
         }
         finally
         {
             // A close failure is swallowed so the statement cleanup still runs and the original
             // exception, if any, is not replaced.
             try
             {
                 if (resset != null)
                 {
                     resset.close();
                 }
             }
             catch (SQLException e)
             {
                 // ignored, the statement is closed below anyway
             }
             dbConn.closecStmt();
             dbConn.closeCallableStatement();
         } 
     }


     /**
      * Converts a marc record to the given marc standard.
	  * 										                                       
	  * @param marcId the marc format to which to convert marc record		           
      * @param record the incoming marc record		                               
	  * 										                                       
	  *	@return the converted marc record, or the incoming record if
	  *         nothing was changed
      */
     
     public String convertMarcRecord(int marcId, String record) throws SQLException{
    	 
    	 // The procedure signals "no change" with a specific database error code rather than
    	 // returning the input.
    	 try
    	 {
    	 
	    	 SPObj spObj = new SPObj("pkg_ca_marc_std.convert_marc_record");
	    	 
	    	 spObj.setIn(marcId);
	    	 spObj.setIn(record);
	    	 
	    	 spObj.setOutStr("out_marc_record");
		        
			dbConn.exesp(spObj);

			String stdMarc = spObj.getStr("out_marc_record");
			        
	        return stdMarc;
    	 }
    	 catch (SQLException sqle) {
    		 // 50760 -- No change. Return original record
    		 if (sqle.getErrorCode() == 50760) {
    			 // Error 50760 means the record needed no conversion, so the original string is
    			 // returned unchanged; every other error is rethrown.
    			 return record;
    		 } else {
    			 throw sqle;
    		 }
    	 }
	        
     }

}
