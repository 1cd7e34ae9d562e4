/*
 * Stores one user's column layout for a client table through stored procedures, keyed by user id,
 * package, class and table name. Each column carries visibility, display order and preferred width
 * in an OrigColumnSizeCon. Insert adds one column and returns its row id. Update addresses a
 * column by that id alone. Delete clears every column stored under the four keys.
 * getSyUserHideColumn reads them back as a table keyed by column name.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.OrigColumnSizeCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyUserHideColumn {
     DBConn dbConn =null;
    
        /**
        * Constructor.
        */
    
        public SyUserHideColumn (DBConn db) {
            dbConn=db;

        }
    

    /**
     * The values go to the procedure by position: the four keys first, then the column identifier,
     * the visible flag, the show order and the width. Reordering these calls would store values in
     * the wrong columns.
     */
    public Integer insertSyUserHideColumn(String userId, String packageNameStr, java.lang.String classNameStr, java.lang.String tablename,OrigColumnSizeCon origColumnSizeCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_client_show_column.do_insert");
        spObj.setIn(userId);
        spObj.setIn(packageNameStr);
        spObj.setIn(classNameStr);
        spObj.setIn(tablename);
        spObj.setIn(origColumnSizeCon.getIdentifier());
        spObj.setIn(origColumnSizeCon.isShowCol());
        spObj.setIn(origColumnSizeCon.getShowOrder());
        spObj.setIn(origColumnSizeCon.getPreferredWidth());
        spObj.setOutint("id");
        dbConn.exesp(spObj);
        return spObj.getInt("id");
    }

    public void deleteSyUserHideColumn(String userId, String packageNameStr, String classNameStr, String tablename) throws SQLException {

        SPObj spObj = new SPObj("pkg_client_show_column.do_delete");
        spObj.setIn(userId);
        spObj.setIn(packageNameStr);
        spObj.setIn(classNameStr);
        spObj.setIn(tablename);

        dbConn.exesp(spObj);

    }

    public void updateSyUserHideColumn(OrigColumnSizeCon origColumnSizeCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_client_show_column.do_update");
        spObj.setIn(origColumnSizeCon.getSyUserHideColumnId());
        spObj.setIn(origColumnSizeCon.isShowCol());
        spObj.setIn(origColumnSizeCon.getShowOrder());
        spObj.setIn(origColumnSizeCon.getPreferredWidth());

        dbConn.exesp(spObj);

    }

    /**
     * An empty result gives an empty table, never null. The cursor is registered before the IN
     * values and read only after the call has run.
     */
    public OrderedTable<String, OrigColumnSizeCon> getSyUserHideColumn(String userId, String packageNameStr, String classNameStr, String tablename) throws SQLException {

        ResultSet resset = null;
        try {

        SPObj spObj = new SPObj("pkg_client_show_column.get_all_columns");
        spObj.setCur("hideColumns");
        spObj.setIn(userId);
        spObj.setIn(packageNameStr);
        spObj.setIn(classNameStr);
        spObj.setIn(tablename);
        dbConn.execute_sp(spObj,false);
        resset = spObj.getCur("hideColumns");

            OrderedTable<String,OrigColumnSizeCon> hideColumnsTab = new OrderedTable<String,OrigColumnSizeCon>();
            String colIdentifier;
            Boolean show;
            Integer syUserHideColumnId;
            int showOrder;
            int preferredWidth;
            while (resset.next()) {
                colIdentifier = resset.getString("column_name");
                // Only a stored 1 counts as visible. A 0, or any other number such as 2, gives
                // false.
                show = resset.getInt("visible")==1;
                // ResultSet.getInt returns 0 for SQL NULL, so a row without an id yields 0, not
                // null.
                syUserHideColumnId = resset.getInt("client_show_column_id");
                showOrder = resset.getInt("sort_order");
                preferredWidth = resset.getInt("column_width");
                hideColumnsTab.put(colIdentifier,new OrigColumnSizeCon(colIdentifier,show,syUserHideColumnId,showOrder,preferredWidth));
            }

            return hideColumnsTab;


        } finally {
            // Runs whether the loop returns or throws. An error from closing the cursor is
            // ignored, so it cannot replace the original exception or the returned table. The
            // DBConn statements are still closed afterwards.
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
