package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Read-only access to the defined MARC exchange formats.
 */
public class CaExchangeFormat {
    
    DBConn dbConn = null;
    
    /** Creates new CaExchangeFormat */
    public CaExchangeFormat(DBConn db) {
        dbConn = db;
    }
    
    /**
       Gets a list of all defined MARC export and import formats.
     
       @return OrderedTable<Integer,CaExchangeFormatCon> The class CaExchangeFormatCon contains:
       <p>private Integer caExchangeFormatIdInt </p>
       <p>private String caExchangeNameStr</p>
    */
    public OrderedTable<Integer,CaExchangeFormatCon> getAllExchangeFormats() throws SQLException {
 
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc_exchange_format.get_all");
            
            // The cursor name must match the one read back from getCur below.
            spObj.setCur("marc_std_type");
            
            
            dbConn.execute_sp(spObj,false);
            
            resset = spObj.getCur("marc_std_type");
            
            // The result is loaded into an OrderedTable keyed by format id.
            OrderedTable<Integer,CaExchangeFormatCon> ordTab = new OrderedTable<Integer,CaExchangeFormatCon>();
            
            while( resset.next() ) {
            
                CaExchangeFormatCon exchangeCon = new CaExchangeFormatCon();
                
                // getInt returns 0 for a NULL id, so such a row would be stored under key 0.
                Integer caExchangeId = new Integer(resset.getInt( "ca_marc_exchange_format_id" ));
                
                exchangeCon.setCaExchangeFormatIdInt(caExchangeId);
                exchangeCon.setCaExchangeNameStr(resset.getString( "name" ));
                
                // A duplicate id would replace the earlier entry under the same key.
                ordTab.put(caExchangeId,exchangeCon);
            }
            
            
            return  ordTab;
            
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ignore) {}
            }
            
            // Closed in finally so the statements are freed even if reading fails.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
} // End of class CaExchangeFormat
