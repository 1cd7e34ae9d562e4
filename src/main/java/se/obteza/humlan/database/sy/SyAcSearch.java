package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/** This class contain methods for accessing the sy_ac_search database table.
 */
public class SyAcSearch
{
    private DBConn dbConn = null;

    /**
     * One row of sy_ac_search: its numeric id and its search type.
     */
    public static class Entry
    {
        public int syAcSearchId;
        public String searchType;

        public Entry (int syAcSearchId, String searchType)
        {
            this.syAcSearchId = syAcSearchId;
            this.searchType = searchType;
        }
    }

    /**
     * Creates a new instance of SyAcSearch
     * @param      db the database connection.
     */
    public SyAcSearch(DBConn db){
        dbConn = db;
    }

    /** Get a list of all existing SyAcSearches. The types are
     *  stored in <code>searchType</code>
     * @return the list
	 */
	public Vector<Entry> getAll () throws SQLException
	{
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_ac_search.get_all");
            // The cursor is registered and read back under the same name, "io_cur"; the two must
            // match.
            spObj.setCur("io_cur");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
            // Entries are kept in cursor order; nothing is keyed, so repeated ids are all kept.
            Vector<Entry> entries = new Vector<Entry>();

            while (resset.next())
            {
                int id = resset.getInt("sy_ac_search_id");
                String searchType = resset.getString("search_type");
                Entry entry = new Entry (id, searchType);
                entries.addElement (entry);
            }
            return entries;
        } finally {
            // Closing errors are ignored so that both statement closes always run.
            if (resset != null) {
                try{ resset.close();} catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
