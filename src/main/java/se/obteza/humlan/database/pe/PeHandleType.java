package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class which encapsulates SQL-stored procedures that accesses table pe_handle_type.
 */
public class PeHandleType
{
    /**
     * Every method runs its procedure through this connection, and the query methods close the
     * connection's statements before returning.
     */
    private DBConn dbConn = null;

    public PeHandleType(DBConn db)
    {
        dbConn = db;
    }

    /**
     * Inserts new data into the database. The data is stored in the container
     * object, peHandleType. Throws SQLException if error occurs during
     * transaction.
     *
     * @param peHandleType PeHandleTypeCon
     * @exception SQLException
     */
    public void insertHandleType(PeHandleTypeCon peHandleType) throws
            SQLException
    {
        SPObj spObj;

        // A null container is silently ignored. No procedure is called and no exception is thrown.
        if (peHandleType != null)
        {
            spObj = new SPObj("pkg_pe_handle_type.do_insert");
            // Arguments bind by position, so name then description must match the procedure's
            // parameter order.
            spObj.setIn(peHandleType.getName());
            spObj.setIn(peHandleType.getDescr());
            spObj.setOutint("pe_handle_type_id");

            dbConn.exesp(spObj);
            // The generated id is written back into the caller's container, so after the call it
            // identifies the new row.
            peHandleType.setHandleType(spObj.getInt("pe_handle_type_id"));
        }
    }

    /**
     * Updates data in the database. The data is stored in the container
     * object, peHandleType. Throws SQLException if error occurs during
     * transaction.
     *
     * @param peHandleType PeHandleTypeCon
     * @exception SQLException
     */
    public void updateHandleType(PeHandleTypeCon peHandleType) throws
            SQLException
    {
        SPObj spObj;

        if (peHandleType != null)
        {
            spObj = new SPObj("pkg_pe_handle_type.do_update");

            // The id comes first, then name and description. Keep this order in step with the
            // procedure's parameters.
            spObj.setIn(peHandleType.getHandleType());
            spObj.setIn(peHandleType.getName());
            spObj.setIn(peHandleType.getDescr());

            dbConn.exesp(spObj);
        }
    }

    /**
     * Deletes data in the database. The data is stored in the container
     * object, peHandleType. Throws SQLException if error occurs during
     * transaction.
     *
     * @param peHandleType PeHandleTypeCon
     * @exception SQLException
     */
    public void deleteHandleType(PeHandleTypeCon peHandleType) throws
            SQLException
    {
        SPObj spObj;

        if (peHandleType != null)
        {
            spObj = new SPObj("pkg_pe_handle_type.do_delete");
            // Only the id is sent. The other fields of the container are not used.
            spObj.setIn(peHandleType.getHandleType());

            dbConn.exesp(spObj);
        }
    }

    /**
     * Retrieves the handle type data from the database. Throws SQLException
     * if error occurs during transaction.
     *
     * @return OrderedTable<Integer, PeHandleTypeCon> The table with objects
     * @exception SQLException
     */
    public OrderedTable<Integer, PeHandleTypeCon> getAllHandleTypes() throws
            SQLException
    {
    	ResultSet resset = null;
    	
        try
        {
            SPObj spObj = null;
            
            spObj = new SPObj("pkg_pe_handle_type.get_all");
            // The cursor is registered under a name before execution and fetched back by that same
            // name afterwards.
            spObj.setCur("getAllHandleTypes");
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllHandleTypes");
            OrderedTable<Integer, PeHandleTypeCon> resultOrdTab
            = new OrderedTable<Integer, PeHandleTypeCon>();

            while (resset.next())
            {
                PeHandleTypeCon peHandleType = new PeHandleTypeCon();
                Integer handleType = new Integer(resset.getInt(
                	"pe_handle_type_id"));

                // Rows whose id is SQL NULL are skipped, since the id is the table key and getInt
                // would have returned 0.
                if (resset.wasNull())
                {
                    continue;
                }
                peHandleType.setHandleType(handleType);
                peHandleType.setName(resset.getString("name"));
                peHandleType.setDescr(resset.getString("descr"));
                peHandleType.setCreated(Validate.formatCreateModInfo(
                    resset.getTimestamp("create_datetime"),
                    resset.getString("sy_user_id_create")));
                peHandleType.setModified(Validate.formatCreateModInfo(
                    resset.getTimestamp("modify_datetime"),
                    resset.getString("sy_user_id_modify")));
                // Rows are keyed by id, so a repeated id replaces the earlier entry.
                resultOrdTab.put(peHandleType.getHandleType(), peHandleType);
            }
            return resultOrdTab;
        } // end try
        finally
        {
            // Close errors are swallowed so the statement cleanup below still runs and an
            // exception from the body is not hidden.
            if (resset != null)
            {
                try
                {
                    resset.close();
                }
                catch (SQLException e)
                {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
