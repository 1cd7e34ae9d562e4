package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for type 2 records; every call runs one stored procedure of pkg_pe_type_of_pe_2
 * through the DBConn given at construction.
 */
public class Stat2 {

   private DBConn dbConn = null;
   
   /**
    * Constructs Stat2 object with existing DBConn reference.
    * 
    * @param db Reference to DBConn object.
    */
   public Stat2( DBConn db ) {
      
      dbConn = db;
   }
   
   
   /**
    * Adds a new type 2.
    * 
    * Stat2Con object input contains:
    * - nameStr: name 
    * - descrStr: description
    * 
    * Stat2Con object output contains:
    * - idint: identity returned by the database
    * 
    * @param  stat2Con It contains new attribute data.
    * @exception SQLException database error.
    */
   public void addStat2( Stat2Con stat2Con ) 
         throws SQLException { 
      
      // Parameters are bound in the order they are set, so name must come before description to
      // match the procedure's signature.
      SPObj spObj = new SPObj( 
            "pkg_pe_type_of_pe_2.do_insert" );
      spObj.setIn( stat2Con.nameStr );
      spObj.setIn( stat2Con.descrStr );
      // The out parameter is registered under "id" and must be read back with the same key after
      // execution.
      spObj.setOutint( "id" );
      
      dbConn.exesp( spObj );
      
      // Only the identity is written back; the other fields of stat2Con are left as the caller set
      // them.
      stat2Con.idint = spObj.getInt( "id" );
   }
   

   /**
    * Modifies an existing type 2.
    * 
    * Stat2Con object input contains:
    * - idint: type 2 identity 
    * - nameStr: name 
    * - descrStr: description
    *
    * @param  stat2Con It contains the modified data.
    * @exception SQLException database error.
    */
   public void updateStat2( Stat2Con stat2Con ) 
         throws SQLException  {
      
      SPObj spObj = new SPObj( 
            "pkg_pe_type_of_pe_2.do_update" );
      // The identity goes first here, ahead of name and description, unlike the insert where no
      // identity is passed.
      spObj.setIn( stat2Con.idint );
      spObj.setIn( stat2Con.nameStr );
      spObj.setIn( stat2Con.descrStr );
      
      dbConn.exesp( spObj );
   }

   
   /**
    * Removes an existing type 2.
    *
    * @param  stat2Idint Identity of the type 2 to remove.
    * @exception SQLException database error.
    */
   public void delStat2( 
         int stat2Idint )
   throws SQLException 
   {
      SPObj spObj = new SPObj( 
            "pkg_pe_type_of_pe_2.do_delete" );
      spObj.setIn( stat2Idint );
      
      dbConn.exesp( spObj ); 
   }

   
   /**
    * Gets a ordered list with all type 2 names supported 
    * in the PE module.
    * 
    * Stat2Con object output contains:
    * - OrderedTable containing objects (key:Integer(idint), 
    *   value:Stat2Con).
    *   
    * Optional Stat2Con data:
    * - createdStr = Date and user information about when and 
    *   who created this record. 
    * - modifiedStr = Date and user information about when and 
    *   who modified this record. 
    * 
    * @return OrderedTable containing objects (key:Integer, 
    * value:Stat2Con).
    * @exception SQLException database error.
    */
   public OrderedTable<Integer, Stat2Con> getAllStat2() 
         throws SQLException {
      
      ResultSet resset = null;
      
      try {
        SPObj spObj = new SPObj( 
            "pkg_pe_type_of_pe_2.get_all" );
        // The cursor name "getAllStat2" is the key used again by getCur below; both must match.
        spObj.setCur( "getAllStat2" );
        
        dbConn.execute_sp( spObj, false );
        resset = spObj.getCur( "getAllStat2" );
        
        OrderedTable<Integer, Stat2Con> stat2Tab = 
           new OrderedTable<Integer, Stat2Con>();
         // An empty cursor yields an empty table, not null.
         while ( resset.next() ) {
            Stat2Con St2C = new Stat2Con();
            St2C.idint = resset.getInt( "pe_type_of_pe_2_id" );
            St2C.nameStr = resset.getString( "name" );
            St2C.descrStr = resset.getString( "descr" );
            St2C.createdStr = 
               Validate.formatCreateModInfo( 
                     resset.getTimestamp( "create_datetime" ), 
                     resset.getString( "sy_user_id_create" ) ); 
            St2C.modifiedStr = 
               Validate.formatCreateModInfo( 
                     resset.getTimestamp( "modify_datetime" ), 
                     resset.getString( "sy_user_id_modify" ) ); 
            // Keys come from the id column, so a repeated id in the result would replace the
            // earlier entry under that key.
            stat2Tab.put( new Integer( St2C.idint ), St2C );
         }
         return stat2Tab;
      } finally {
        if ( resset != null ) {
          try {
            // A failure while closing is ignored so that it cannot hide an exception from the
            // query or block closing the statements.
            resset.close();
          } catch ( SQLException swallowThis ) {
          }
        }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      }
   }
}
