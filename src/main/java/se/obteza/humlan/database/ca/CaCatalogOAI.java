package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 *	This class contains methods for (Insert/Update) catalogs in the tab_ca_catalog_oai table in the database.
 */

public class CaCatalogOAI {

  /**
   *	This variable contains a connection to the database.
   */
	private DBConn dbConn = null;

	public CaCatalogOAI(DBConn db)  {
		dbConn = db;
	}

	/**
	*	Method that insert multiple records to the tab_ca_catalog_oai table
	*
	*/
	
	public Vector<SyErrorLogCon> insertUpdateOAI(Vector<CaCatalogRec> record, int operation_type) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_catalog_oai.do_set_operation");
		Connection con = dbConn.getConnection();

		// The size of the vector will be used to determine the size of the object to be created 
		int size = record.size();
		// One struct is built for each record, and the array keeps the order of the input vector.
		Object[] p1arrobj = new Object[size];

		Struct p1struct;

		for(int i=0; i < size; i++) {

			CaCatalogRec rec = record.get(i);
			// The attribute order, catalog id and then OAI id, must match the attribute order of
			// the database object type.
			Object[] obj = {rec.getCatalogId(),rec.getCatalogOAIId()};
			// pass the object type (GlobalInfo.getCatalogOAIType() and object array
			p1struct = spObj.createStruct(con,GlobalInfo.getCatalogOAIType(),obj);
			p1arrobj[i] = p1struct;
		}
		// create error log type for error messages to be retrieved 
		spObj.setArray("errorLog",GlobalInfo.getSyErrorTableType());

		// pass the object type table (GlobalInfo.getCatalogOAITableType()) and object array
		Array msgARRAY = spObj.createArray(con, GlobalInfo.getCatalogOAITableType(), p1arrobj);
		// Pass array as input parameter
		spObj.setInARRAY(msgARRAY);

		// Pass the operation type (Insert or Update) as input parameter
		spObj.setIn(operation_type);

		dbConn.exesp(spObj);
		
		// read error messages from the stored procedures
		
		Array errorLogArr = spObj.getArray("errorLog");
		// A null array means the procedure gave no error log, and the caller then gets null
		// instead of an empty vector.
		if(errorLogArr!= null) {
			Vector<SyErrorLogCon> retVec = new Vector<SyErrorLogCon>();
			Object[] arrObj = (Object[])errorLogArr.getArray();
			int length = arrObj.length;
			Object[] structObj;
			for(int i=0; i < length; i++) {
				// Null entries in the log are skipped, so the result can be shorter than the
				// array.
				if((Struct)arrObj[i] != null) {
					structObj = ((Struct)arrObj[i]).getAttributes();
					SyErrorLogCon errorLog = new SyErrorLogCon();
					// The attributes are read by position: id, code, message, procedure name.
					errorLog.setErrorIDStr((String)structObj[0]);
					errorLog.setErrorCodeStr((String)structObj[1]);
					errorLog.setErrorMessageStr((String)structObj[2]);
					errorLog.setProcedureNameStr((String)structObj[3]);
					retVec.add(errorLog);
				}
			}
			return retVec;
		} else {
			return null;
		}

	}
	
}
