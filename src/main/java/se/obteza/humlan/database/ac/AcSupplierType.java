/*
 * Reads every supplier type from the procedure pkg_sy_supplier_type.get_all into an OrderedTable
 * keyed by type id, using the same cursor steps as the supplier reads: register a named cursor,
 * run it, map each row, and close in a finally block. Three int constants hold the supplier type
 * values 1, 2 and 3.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Klassen har hand om databasanrop för tabellen SY_SUPPLIER_TYPE.
 * <p>
 */
public class AcSupplierType
{
    /**
     * Databasanslutningen;
     */
    private DBConn dbConn = null;
	
	/**
	 * Leverantörstyp
	 */
	public final static int ACQUSITIONS = 1;
	public final static int SERIALS = 2;
	public final static int ACQUSITIONS_AND_SERIALS = 3;

    /**
     * Konstruktor.
     *
     * @param db Datatabaslhanterare
     */
    public AcSupplierType(DBConn db)
	{
	dbConn = db;
	}

    /**
     * Hämta alla leverantörstyper.
     *
     * @return Ordnad tabell med leveratnörstyper.
     * @exception SQLException DBMS-fel.
     */
    public OrderedTable<Integer, AcSupplierTypeCon> getAllSupplierTypes() throws SQLException
	{

	ResultSet resset = null;

    SPObj spObj;
	try
	{

        spObj = new SPObj("pkg_sy_supplier_type.get_all");
        // The cursor name must match the one passed to getCur below.
        spObj.setCur("getAllSupplierTypes");
        dbConn.execute_sp(spObj, false);

        resset = spObj.getCur("getAllSupplierTypes");
        OrderedTable<Integer, AcSupplierTypeCon> ordTab = new OrderedTable<Integer, AcSupplierTypeCon>();
        while (resset.next())
	    {
            AcSupplierTypeCon acSupplierTypeCon = new AcSupplierTypeCon();
			Integer id = new Integer(resset.getInt("sy_supplier_type_id"));
			// wasNull follows the getInt directly, so a NULL type id becomes a null key instead of
			// 0.
			if (resset.wasNull()) { id = null; }
			String createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
		    	resset.getString("sy_user_id_create"));
			String modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
				resset.getString("sy_user_id_modify"));
				
				acSupplierTypeCon.setSupplierType(id);
				acSupplierTypeCon.setName(resset.getString("name"));
                acSupplierTypeCon.setCreated(createdStr);
                acSupplierTypeCon.setModified(modifiedStr);
				
				ordTab.put(acSupplierTypeCon.getSupplierType(), acSupplierTypeCon);
            }
            return ordTab;
		}
		finally
		{

		
			// A failed close of the result set is swallowed so both DBConn closes still run.
			if (resset != null) try {resset.close();} catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
        }
    }
}
