/*
 * Reads and writes RSS directory rows through stored procedures on a shared DBConn. getAll opens a
 * cursor and builds RssCon objects from it, then closes the result set and the connection's
 * statements. delete, update and insert each run one procedure with values taken from an RssCon,
 * and insert writes the generated id back onto it.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class RssDb {

    private DBConn db = null;

    public RssDb(DBConn db){
        this.db = db;
    }

    /**
     * Rows are keyed by their directory id; an empty cursor gives an empty table.
     */
    public OrderedTable<Integer,RssCon> getAll()throws SQLException {
        ResultSet rs = null;
        RssCon rss;
        SPObj spObj = new SPObj("pkg_sy_rss_directory.get_all");
        OrderedTable<Integer,RssCon> rssCons = new  OrderedTable<Integer,RssCon>();

        try {
            spObj.setCur("GetAllRss");
            db.execute_sp(spObj,false);
            rs = spObj.getCur("GetAllRss");
            while (rs.next()){
                rss = new RssCon();

                rss.setID(rs.getInt("sy_rss_directory_id"));
                rss.setNameStr(rs.getString("rss_name"));
                rss.setDescStr(rs.getString("descr"));
                rss.setPathStr(rs.getString("directory_path"));

                rss.setCreated(rs.getDate("create_datetime"));
                rss.setModified(rs.getDate("modify_datetime"));

                rss.setCreatedBy(rs.getString("sy_user_id_create"));
                rss.setModifiedBy(rs.getString("sy_user_id_modify"));

                rssCons.put(rss.getID(),rss );
            }
        } finally {
            // A failure while closing the result set is ignored so the statement cleanup below
            // still runs, and this block runs even when the query throws.
            if (rs != null) {
                try{
                    rs.close();
                }catch (SQLException ce) {}
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
        return rssCons;
    }

    /** Deletes the RSS directory.
     * @throws SQLException if a database error occurs.
     */
    public void delete(RssCon rss)throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_rss_directory.do_delete");
        spObj.setIn(rss.getID());
        db.exesp(spObj);
    }

    /**
     * Sends the id first, then name, description and path; insert sends the same three fields
     * without an id.
     */
    public void update(RssCon rss)throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_rss_directory.do_update");
        spObj.setIn(rss.getID());
        spObj.setIn(rss.getNameStr());
        spObj.setIn(rss.getDescStr());
        spObj.setIn(rss.getPathStr());
        db.exesp(spObj);
    }

    public void insert(RssCon rss)throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_rss_directory.do_insert");

        spObj.setIn(rss.getNameStr());
        spObj.setIn(rss.getDescStr());
        spObj.setIn(rss.getPathStr());
        // No id is sent on insert; the procedure returns it in this out parameter.
        spObj.setOutint("sy_rss_directory_id");
        db.exesp(spObj);
        // The new id is read here and stored on rss.
        rss.setID(spObj.getint("sy_rss_directory_id"));
    }
}
