package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The representation of the stored procedures within the
 * pkg_sy_ge_msg_form package.
 *
 *
 */
public class SyGeMsgForm {

    /**
     * The connection to the database.
     */
    private DBConn dbConn = null;

    /**
     * Creates a new <code>SyGeMsgForm</code> instance.
     *
     * @param db the connection to the database.
     */
    public SyGeMsgForm(DBConn db) {

        dbConn = db;
    }

    /**
     * Calls the stored procedure get_all.
     *
     * @return a <code>OrderedTable<Integer,String></code> value containing keys and
     * values.
     * @exception SQLException if an error occurs when accessing the database.
     */
    public OrderedTable<Integer, String> getAll() throws SQLException {
        // Held outside the try so the finally block can close it on failure too.
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_sy_ge_msg_form.get_all");
            sp.setCur("getAll");
            dbConn.execute_sp(sp, false);
            resset = sp.getCur("getAll");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            // Ids are the keys; a repeated id would replace the earlier name.
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("sy_ge_msg_form_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            // The shared connection's statements are released on both success and failure.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Calls the stored procedure get_all_for_type_and_send_meth.
     *
     * @param pMsgType the message type
     * @return a <code>OrderedTable<Integer,String></code> value containing keys and
     * values.
     * @exception SQLException if an error occurs when accessing the database.
     */
    public OrderedTable<Integer, String> getAll(Integer pMsgType) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_sy_ge_msg_form.get_all_for_type_and_send_meth");
            // The cursor name differs from the no-argument overload, but it only has to match the
            // getCur call below.
            sp.setCur("getAll2");
            sp.setIn(pMsgType);
            dbConn.execute_sp(sp, false);
            resset = sp.getCur("getAll2");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("sy_ge_msg_form_id")), resset.getString("name"));
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Calls stored procedure get_all_format_for_msg_area.
     *
     * @param pCiUnit the ci unit id
     * @param pMsgArea the print area of message
     * @return an <code>OrderedTable</code> containing <code>SyGeFormCon</code> objects
     * @exception SQLException if an error occurs when accessing the database.
     */
    public OrderedTable<Integer, SyGeFormCon> getAllForMsgArea(Integer pCiUnit, Integer pMsgArea) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_sy_ge_msg_form.get_all_format_for_msg_area");
            sp.setCur("getAllForMsgArea");
            sp.setIn(pCiUnit);
            sp.setIn(pMsgArea);
            dbConn.execute_sp(sp, false);
            SyGeFormCon syGeFormCon = null;
            resset = sp.getCur("getAllForMsgArea");
            OrderedTable<Integer, SyGeFormCon> ordTab = new OrderedTable<Integer, SyGeFormCon>();
            while (resset.next()) {
                syGeFormCon = new SyGeFormCon();
                // The area is taken from the argument, not read from the row, since every row
                // belongs to the requested area.
                syGeFormCon.areaIdInt = pMsgArea;
                syGeFormCon.formIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
                syGeFormCon.typeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
                // sendMethIdInt is filled from the sy_ge_format_id column.
                syGeFormCon.sendMethIdInt = new Integer(resset.getInt("sy_ge_format_id"));
                syGeFormCon.textStr = resset.getString("text");
                // Keyed by form id, so a repeated id in the cursor keeps only the last row.
                ordTab.put(syGeFormCon.formIdInt, syGeFormCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Checks if the new row already exists or the new column size fit in with existing data.
     *
     * @param msgFormIdInt, the msg form id
     * @param showOrderInt, the show order
     * @param rows, the number of rows
     * @param cols, the length of the columns
     * @exception SQLException if an error occurs when accessing the database.
     */
    public void getColsAndRows(Integer msgFormIdInt, Integer showOrderInt, Integer rows, Integer cols) throws SQLException {

        // Returns nothing; a conflict reaches the caller only as an SQLException raised by the
        // procedure.
        SPObj sp = new SPObj("pkg_sy_ge_msg_form_area.check_columns_and_rows");
        sp.setIn(msgFormIdInt);
        sp.setIn(showOrderInt);
        sp.setIn(rows);
        sp.setIn(cols);
        dbConn.exesp(sp);
    }
}
