/*
 * Reads, inserts, updates and deletes diacritic definitions through the pkg_ca_diacrite_new
 * procedures, carrying each row in a CaDiacriteCon. Reading fills an OrderedTable keyed by id, and
 * the private getString helper turns NULL text columns into empty strings. Insert writes the new
 * id back into the caller's container, which update and delete then use to find the row.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CaDiacrite {
    private DBConn dbConn = null;

    /** Creates new CaDiacrite */
    public CaDiacrite(DBConn db) {
        dbConn = db;
    }
    
    /**
     Reads all data in ca_diacrite table and stores in an ordered table of objects.
     @return OrderedTable<Integer,CaDiacriteCon>, the table with data of ca_diacrite table
     */
    public OrderedTable<Integer,CaDiacriteCon> getDiacrites() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_diacrite_new.get_all");
            spObj.setCur("getDiacrites");
            
            dbConn.execute_sp(spObj,false);
            
            resset = spObj.getCur("getDiacrites");
            OrderedTable<Integer,CaDiacriteCon> ordTab = new OrderedTable<Integer,CaDiacriteCon>();
            
            // One new container is built per row, so every entry in the table is a separate
            // object.
            while( resset.next() ) {
                CaDiacriteCon caDiacriteCon = new CaDiacriteCon();
                caDiacriteCon.setDiacriteId(new Integer(resset.getInt( "ca_diacrite_id" )));
                // Every text column goes through getString, so no field of a loaded container is
                // null.
                caDiacriteCon.setDiacrite(getString( resset, "diacrite" ));
                caDiacriteCon.setPrintAs(getString( resset, "print_as" ));
                caDiacriteCon.setCodeEdit(getString( resset, "code_edit" ));
                caDiacriteCon.setCodeIndex(getString( resset, "code_index" ));
                caDiacriteCon.setCodeExport(getString( resset, "code_export" ));
                caDiacriteCon.setCodeSort(getString( resset, "code_sort" ));
                caDiacriteCon.setCodeAuthor(getString( resset, "code_auth" ));
                caDiacriteCon.setNote(getString( resset, "note" ));
                
                // Rows are keyed by their diacrite id, the same value the container carries.
                ordTab.put(caDiacriteCon.getDiacriteId(),caDiacriteCon);
            }
            
            return  ordTab;
            
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ignore) {}
            }
            
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Maps SQL NULL to "". For example, a row whose note column is NULL gives a container whose
     * note is "".
     */
    private String getString( ResultSet resset, String columnName ) throws SQLException {
        String string = resset.getString(columnName);
        return (string == null) ? "" : string;
    }
    /**
     * Sends the eight text fields, but not the id, in this fixed sequence and asks for the new id
     * as an out value.
     */
    public void insert( CaDiacriteCon diacrite ) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_diacrite_new.do_insert");
        spObj.setIn( diacrite.getDiacrite(),true);
        spObj.setIn( diacrite.getPrintAs(),true);
        spObj.setIn( diacrite.getCodeEdit(),true);
        spObj.setIn( diacrite.getCodeIndex(),true);
        spObj.setIn( diacrite.getCodeExport(),true);
        spObj.setIn( diacrite.getCodeSort(),true);
        spObj.setIn( diacrite.getCodeAuthor(),true);
        spObj.setIn( diacrite.getNote(),true);
        spObj.setOutint("diacrite_id");
        dbConn.exesp(spObj);
        
        // The generated id is stored in the caller's container, so the same object can be passed
        // straight to update or delete.
        diacrite.setDiacriteId(spObj.getInt("diacrite_id"));
    }
    
    /**
     Updates a diacrite row in ca_diacrite_table .
     @param diacrite The data needed for update in ca_diacrite table.
     @exception SQLException
     */
    public void update(CaDiacriteCon diacrite) throws SQLException {
        // The id picks the row. The diacrite text itself is not sent, so only print form, the five
        // codes and the note are passed.
        SPObj spObj = new SPObj("pkg_ca_diacrite_new.do_update");
        spObj.setIn(diacrite.getDiacriteId());
        spObj.setIn( diacrite.getPrintAs(),true);
        spObj.setIn( diacrite.getCodeEdit(),true);
        spObj.setIn( diacrite.getCodeIndex(),true);
        spObj.setIn( diacrite.getCodeExport(),true);
        spObj.setIn( diacrite.getCodeSort(),true);
        spObj.setIn( diacrite.getCodeAuthor(),true);
        spObj.setIn( diacrite.getNote(),true);
        
        dbConn.exesp(spObj);
    }
    public void delete( CaDiacriteCon diacrite ) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_diacrite_new.do_delete");
        // Only the id is read from the container; the other fields play no part in the delete.
        spObj.setIn(diacrite.getDiacriteId());
        dbConn.exesp(spObj);
    }
    
    
} // End of class CaDiacrite
