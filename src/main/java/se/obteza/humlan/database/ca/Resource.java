/*
 * Reads and writes catalog resources through stored procedures on the DBConn given to the
 * constructor. Each get method runs a get_all procedure that returns a cursor, copies the rows
 * into an OrderedTable, and then closes the result set and the connection's statements in a
 * finally block. The four lookup methods map ids to display text, and getAll builds full
 * ResourceCon records for one catalog, keyed by resource id. add may first create a resource and
 * upload its bytes in chunks before linking it to a catalog; update and delete each call one
 * procedure.
 */
package se.obteza.humlan.database.ca;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class to handle resources for use with catalog
 * 
 */
 
public class Resource
{
	// Instance variables
	
	private DBConn dbConn = null;
				
	/* Constructor */
	
	public Resource(DBConn db)
	{
		// Every method runs its procedure through this one connection.
		this.dbConn = db;
	}
	
	/**
	 * Runs pkg_ca_mime_type.get_all and maps each ca_mime_type_id to its mime_type text, in the
	 * order the cursor returns rows; an empty cursor gives an empty table, not null.
	 */
	public OrderedTable<Integer, String> getAllMime() throws SQLException
	{
		ResultSet resset = null;
		SPObj spObj;
		
		try
		{
			spObj = new SPObj("pkg_ca_mime_type.get_all");
			// The cursor is registered under a name before execution and fetched by that same name
			// afterwards, so the two strings must match.
			spObj.setCur("getAllMime");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllMime");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			
			while (resset.next())
			{
				ordTab.put(new Integer(resset.getInt("ca_mime_type_id")), resset.getString("mime_type"));
			}
			
			return ordTab;
		}
		finally
		{
			// resset is still null if the call or the cursor fetch throws, so this guard keeps
			// cleanup from failing; a failed close is swallowed so it cannot replace the original
			// exception or the return value.
			if (resset != null)
			{
				try
                {
					resset.close();
				}
                catch (SQLException ignored)
                {
				}
			}
			// Statement cleanup on the shared connection runs on both the normal and the exception
			// path.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}

	/**
	 * Same pattern as getAllMime, keyed by ca_res_addr_id with the descr column as the value.
	 */
	public OrderedTable<Integer, String> getAllResAddr() throws SQLException
	{
		ResultSet resset = null;
		SPObj spObj;
		
		try
		{
			spObj = new SPObj("pkg_ca_res_addr.get_all");
			spObj.setCur("getAllResAddr");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllResAddr");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			
			while (resset.next())
			{
				ordTab.put(new Integer(resset.getInt("ca_res_addr_id")), resset.getString("descr"));
			}
			
			return ordTab;
		}
		finally
		{
			if (resset != null)
			{
				try
                {
					resset.close();
				}
                catch (SQLException ignored)
                {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}

	/**
	 * Same pattern, keyed by ca_res_type_id with name as the value; the ResTypeCon only holds the
	 * two values for the put and is then dropped.
	 */
	public OrderedTable<Integer, String> getAllResTypes() throws SQLException
	{
		ResultSet resset = null;
		SPObj spObj;
		
		try
		{
			spObj = new SPObj("pkg_ca_res_type.get_all");
			spObj.setCur("getAllResTypes");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllResTypes");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			
			while (resset.next())
			{
				ResTypeCon resTypeCon = new ResTypeCon();
				
				resTypeCon.idInt   = new Integer(resset.getInt("ca_res_type_id"));
				resTypeCon.nameStr = resset.getString("name");
				
				ordTab.put(resTypeCon.idInt, resTypeCon.nameStr);
			}
			
			return ordTab;
		}
		finally
		{
			if (resset != null)
			{
				try
                {
					resset.close();
				}
                catch (SQLException ignored)
                {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}
	
	/**
	 * Same pattern, keyed by ca_res_tag_id with name as the value, using a ResTagCon as a
	 * temporary holder.
	 */
	public OrderedTable<Integer, String> getAllResTags() throws SQLException
	{
		ResultSet resset = null;
		SPObj spObj;
		
		try
		{
			spObj = new SPObj("pkg_ca_res_tag.get_all");
			spObj.setCur("getAllResTags");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllResTags");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			
			while (resset.next())
			{
				ResTagCon resTagCon = new ResTagCon();
				
				resTagCon.idInt   = new Integer(resset.getInt("ca_res_tag_id"));
				resTagCon.nameStr = resset.getString("name");
				
				ordTab.put(resTagCon.idInt, resTagCon.nameStr);
			}
			
			return ordTab;
		}
		finally
		{
			if (resset != null)
			{
				try {resset.close();} catch (SQLException ignored) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}

	/**
	 * Loads every resource row linked to catIdInt, keyed by the ca_res_id string; catIdInt is
	 * copied from the argument rather than read from the row.
	 */
	public OrderedTable<String, ResourceCon> getAll(Integer catIdInt) throws SQLException
	{
		ResultSet resset = null;
		SPObj spObj;
		
		try
		{
			spObj = new SPObj("pkg_ca_catalog_res.get_all_for_catalog");
			spObj.setCur("getAll");
			spObj.setIn(catIdInt);
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAll");
			
			OrderedTable<String, ResourceCon> ordTab = new OrderedTable<String, ResourceCon>();
			
			while (resset.next())
			{
				ResourceCon resourceCon = new ResourceCon();
				
				resourceCon.catIdInt      = catIdInt;
				resourceCon.idStr         = resset.getString("ca_res_id");
				resourceCon.descStr       = resset.getString("descr");
				// NOTE: This column can be null!
				Integer mimeId            = resset.getInt("ca_mime_type_id");
				// getInt returns 0 for SQL NULL, and wasNull refers to the most recent getter, so
				// it is checked right here; this lets a missing mime type become null instead of
				// 0.
				if (resset.wasNull())
				{
					resourceCon.mimeIdInt = null;
				}
				else
				{
					resourceCon.mimeIdInt = mimeId;
				}
				resourceCon.mimeTypeName  = resset.getString("mime_type");
				// These id columns get no wasNull check, so a NULL in any of them arrives as 0.
				resourceCon.resAddrIdInt  = resset.getInt("ca_res_addr_id");
				resourceCon.resTypeIdInt  = resset.getInt("ca_res_type_id");
				resourceCon.resTagIdInt   = resset.getInt("ca_res_tag_id");
				// Only the value 1 maps to true; 0, any other number, or NULL (read as 0) give
				// false.
				resourceCon.indexBool     = (resset.getInt("do_index") == 1 ? true : false);
				resourceCon.resourceUrl   = resset.getString("resource_url");
				
				ordTab.put(resourceCon.idStr, resourceCon);
			}
			
			return ordTab;
		}
		finally
		{
			if (resset != null)
			{
				try
                {
					resset.close();
				}
                catch (SQLException ignored)
                {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}
	
	/**
	 * Works in two phases. If rC.data is set, it creates a resource row and writes the stream's
	 * bytes to it in chunks. Then, in both cases, it inserts the catalog link using rC.idStr. When
	 * data is null, rC.idStr must already name an existing resource.
	 */
	public void add(ResourceCon rC) throws SQLException, IOException
	{
		if (rC.data != null)
		{
			// Create a new resource and store the data
			
			// Create the resource first, to get its ID
			
			SPObj spObj = new SPObj("pkg_tab_ca_resource.dml_create");
			spObj.setIn(rC.mimeIdInt);
			spObj.setIn(rC.descStr);
			spObj.setOutStr("id");
	
			dbConn.exesp(spObj);
	
			// The new id is written back into rC, so the caller sees it and the write and insert
			// calls below use it.
			rC.idStr = spObj.getStr("id");
	
			int currbyte = 0;
			int read = 0;
			// The whole stream is read before any chunk is written, so the total length is known.
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			// buf only bounds each read; read can return fewer bytes than its length.
			byte[] buf = new byte[GlobalParams.MAX_DATA_SIZE];
			// read returns -1 at end of stream. The stream is read to the end but is not closed
			// here.
			while ((read = rC.data.read(buf)) != -1)
			{
				all.write(buf, 0, read);
			}
			byte[] alldata = all.toByteArray();
			int size = alldata.length;
			boolean done = false;
	
			// currbyte is a 0-based offset. For example, if MAX_DATA_SIZE were 100 and size 250,
			// the loop writes 100 bytes at position 1, 100 at 101, and then the last 50 at 201. An
			// empty stream still makes one write of a zero-length array at position 1.
			while (!done)
			{
	
				spObj = new SPObj("pkg_tab_ca_resource.dml_write");
				spObj.setIn(rC.idStr);
				// The procedure takes a 1-based position, hence the +1.
				spObj.setIn(currbyte + 1);
				byte[] dataarray;
	
				// The test is strict, so a remainder of exactly MAX_DATA_SIZE goes out as the
				// final chunk and no extra empty write follows.
				if (size - currbyte > GlobalParams.MAX_DATA_SIZE)
				{
					dataarray = Arrays.copyOfRange(alldata, currbyte, currbyte + GlobalParams.MAX_DATA_SIZE);
					read = dataarray.length;
	
					currbyte += read;
				}
				else
				{
					dataarray = Arrays.copyOfRange(alldata, currbyte, size);
					read = dataarray.length;
					done = true;
				}
	
				spObj.setIn(dataarray);
				dbConn.exesp(spObj);
			}
		}
		
		// Create the catalog resource relation
		
		SPObj addSpObj = new SPObj("pkg_tab_ca_catalog_res.dml_insert");
		// The positional setIn order must match the insert procedure's parameters. Here catIdInt
		// comes after the address id, which is not the order update uses.
		addSpObj.setIn(rC.idStr);
		addSpObj.setIn(rC.resAddrIdInt);
		addSpObj.setIn(rC.catIdInt);
		addSpObj.setIn(rC.resTypeIdInt);
		addSpObj.setIn(rC.resTagIdInt);
		addSpObj.setIn(rC.indexBool);
		dbConn.exesp(addSpObj);
	}

	/**
	 * One call updates the link fields and also the resource's descr and mime id. The parameter
	 * order (id, catalog, address, type, tag, descr, mime, index) must match do_update.
	 */
	public void update(ResourceCon resourceCon) throws SQLException
	{
		// Update one catalog resource
		
		SPObj spObj = new SPObj("pkg_ca_catalog_res.do_update");
		spObj.setIn(resourceCon.idStr);
		spObj.setIn(resourceCon.catIdInt);
		spObj.setIn(resourceCon.resAddrIdInt);
		spObj.setIn(resourceCon.resTypeIdInt);
		spObj.setIn(resourceCon.resTagIdInt);
		spObj.setIn(resourceCon.descStr);
		spObj.setIn(resourceCon.mimeIdInt);
		spObj.setIn(resourceCon.indexBool);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Deletes by resource id alone; no catalog id is passed.
	 */
	public void delete(String idStr) throws SQLException
	{
		// Delete the catalog resource for the given resource id
		
		SPObj spObj = new SPObj("pkg_ca_catalog_res.do_delete_for_ca_res_id");
		spObj.setIn(idStr);
		
		dbConn.exesp(spObj);
	}

}
