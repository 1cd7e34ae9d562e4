package se.obteza.humlan.database.sy;

import java.io.IOException;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 *  Konverterar MARC-data genom att anropa pkg_sy_java.marc_convert i databasen.
 *
 */

public class SyConvertMarc {

	private DBConn dbConn = null;

	//////////////////////////////////////////////////////////////

	public SyConvertMarc(DBConn db) {
		this.dbConn = db;
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Konverterar en MARC-post.
	 *
	 * @param inMarcStr
	 * 		  	Posten som ska konverteras.
	 * @param convertTo
	 * 		  	Anger vilken konvertering som ska göras.
	 * @param supplierName			
	 * 		  	Namn på leverantören.
	 * @throws IOException 
	 * @return Den konverterade posten.
	 */

	public String convertMarc(final String inMarcStr, final String convertTo, final String supplierName) throws SQLException, IOException {
		
		SPObj spObj = new SPObj("pkg_sy_java.marc_convert");
		
		// The MARC record is passed as a CLOB created on this connection, so input size is not
		// limited by a string parameter.
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), inMarcStr, true), true);
		
		spObj.setIn(convertTo);
		spObj.setIn(supplierName);
		
		// The converted record comes back as a CLOB out parameter and is read as a String after
		// exesp.
		spObj.setOutClob("outMarcStr", true);
		
		dbConn.exesp(spObj);
		
		return spObj.getStr("outMarcStr");
	}	
}
