/*
 * Maintains the list of external catalog databases through stored procedures. Insert, update and
 * delete go through pkg_tab_ca_external_db, while getAll reads through pkg_ca_external_db. Data
 * moves in CaExternalDBCon containers whose fields are read and written directly. Insert writes
 * the new id back into the container, and update and delete find the row by that id.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaExternalDB {
    
    /**
     * Connection handed in by the caller and shared by all four methods.
     */
    private DBConn dbConn = null;
    
    /** Creates new CaExternalDB */
    public CaExternalDB( DBConn db ) {
        dbConn = db;
    }
    
    /**
       Inserts a new database to tab_ca_external_db table.
     */
    public void insert( CaExternalDBCon caExternalDBCon ) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_insert");
        // The six values are registered in this sequence; update sends the same sequence with the
        // id placed in front.
        spObj.setIn(caExternalDBCon.name);
        spObj.setIn(caExternalDBCon.url);
        spObj.setIn(caExternalDBCon.srwbool);
        spObj.setIn(caExternalDBCon.defaultDBbool);
        spObj.setIn(caExternalDBCon.caSupplierId);
        spObj.setIn(caExternalDBCon.WSkey);
        spObj.setOutint("ca_external_db_id");
        dbConn.exesp(spObj);
        // The generated id is written into the caller's container, so later update or delete calls
        // on the same object reach the new row.
        caExternalDBCon.id = spObj.getInt("ca_external_db_id");
    }
    
    /**
       Updates the given CA database.
     */
    public void update( CaExternalDBCon caExternalDBCon ) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_update");
        // The id goes first to pick the row, followed by the same fields in the same order as
        // insert.
        spObj.setIn(caExternalDBCon.id);
        spObj.setIn(caExternalDBCon.name);
        spObj.setIn(caExternalDBCon.url);
        spObj.setIn(caExternalDBCon.srwbool);
        spObj.setIn(caExternalDBCon.defaultDBbool);
        spObj.setIn(caExternalDBCon.caSupplierId);
        spObj.setIn(caExternalDBCon.WSkey);
        
        dbConn.exesp(spObj);
    } // End of update(...)
    
    /**
       Delete the given CA database.
     */
    public void delete( CaExternalDBCon caExternalDBCon ) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_delete");
        // Only the id field is read; the rest of the container is ignored.
        spObj.setIn(caExternalDBCon.id);
        dbConn.exesp(spObj);
    }
    
    /**
       Gets a list of CA databases.
     */
    public OrderedTable<Integer,CaExternalDBCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_external_db.get_all_databases");
            spObj.setCur("getAllExternalDB");
            
            dbConn.execute_sp(spObj,false);
            
            resset = spObj.getCur("getAllExternalDB");
            OrderedTable<Integer,CaExternalDBCon> langOrdTab = new OrderedTable<Integer,CaExternalDBCon>();
            
            while ( resset.next() ) {
                CaExternalDBCon caExternalDBCon = new CaExternalDBCon();
                // The id read here is also the key the container is stored under below.
                caExternalDBCon.id = resset.getInt( "ca_external_db_id" );
                caExternalDBCon.name = resset.getString( "database_name" );
                caExternalDBCon.url = resset.getString( "database_url" );
                // getInt returns 0 for a NULL column, so a database with no supplier shows 0 here.
                caExternalDBCon.caSupplierId = resset.getInt( "ca_supplier_id" );
                // The flag columns are numbers, and only exactly 1 becomes true. So 0, NULL (read
                // as 0) or any other value such as 2 all give false.
                int srwint = resset.getInt("sru_srw");
                if(srwint == 1) {
                    caExternalDBCon.srwbool = true;                    
                } else {
                    caExternalDBCon.srwbool = false;
                }
                // Same rule for the default flag: only 1 marks the database as the default.
                int defint = resset.getInt("default_database");
                if(defint == 1) {
                    caExternalDBCon.defaultDBbool = true;
                } else {
                    caExternalDBCon.defaultDBbool = false;   
                }
                caExternalDBCon.WSkey = resset.getString( "api_key" );
                // The timestamp and user id for creation, and then for modification, are merged
                // into display text by Validate.formatCreateModInfo.
                caExternalDBCon.createdStr = Validate.formatCreateModInfo( resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create") );
                caExternalDBCon.modifiedStr = Validate.formatCreateModInfo( resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify") );
                
                langOrdTab.put(caExternalDBCon.id,caExternalDBCon);
            }
            
            return  langOrdTab;
            
        } finally {
            // The cursor is closed and the connection's statements are released on every path. A
            // close failure is ignored so it cannot hide an earlier exception.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ignore) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
} // End of class CaExternalDB
