package se.obteza.humlan.database.ca;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLException;
import java.util.Hashtable;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Class loading marcfile into database and updating the things for it.
 */
public class LoadMarcFile {

    private DBConn dbConn = null;

    /**
     * The connection is used both to run procedures and to create the LOBs that carry file
     * content.
     */
    public LoadMarcFile(DBConn db) {
    	this.dbConn = db;
    }

    /**
     * Mehtod takes some parameters to get all the info from database.
     * @param checkForFile - shall checking be made if the file exsists new one.
     * @param filename - the file name incl. extension.
     * @param caSupplierID - the id for the supplier.
     * @param acSupplierID - id for the purchase from which the catalog is created.
     * @param caMarcID - the marc id.
     * @param caExchangeID - if any.
     * @return new file name or/and destination
     *  @throws SQLException.
     */

    public Hashtable<String, String> getTransferInfo(boolean checkForFile, String filename,
            Integer caSupplierID, Integer acSupplierID, Integer caMarcID, Integer caExchangeID, Integer caCatalogTypeId)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_file.get_transfer_info");

        spObj.setIn(checkForFile);
        spObj.setIn(filename);
        spObj.setIn(caSupplierID);
        spObj.setIn(acSupplierID);
        spObj.setIn(caMarcID);
        spObj.setIn(caExchangeID);
        spObj.setIn(caCatalogTypeId);
        spObj.setOutStr("DIR");
        spObj.setOutStr("NEW_FILE_NAME");
        dbConn.exesp(spObj);
        Hashtable<String, String> h = new Hashtable<String, String>();
        h.put("DIR", spObj.getStr("DIR"));
        h.put("NEW_FILE_NAME", spObj.getStr("NEW_FILE_NAME"));
        return h;
    }

    /**
     * Method gets all the info transfered to pkg_ca_file.transfer_file.
     * And it transfer the chosen file to db for the temporary use.
     * @param fileLocation - the destinantionfile name incl. the whole path.
     * @param fileName - the new file name which will be used during the update.
     * @param file - which file will be transfered.
     * @param unicode - if the incoming file is in UTF-8 or not.
     * @throws SQLException.
     * @throws IOException - if the reading of file causes problem.
     */

    public void transferMarcFile(String fileLocation,String fileName,
            File file, boolean unicode, boolean isISO2709) throws SQLException, IOException {
        SPObj spObj = new SPObj("pkg_ca_file.transfer_file");
        spObj.setIn(fileLocation);
        spObj.setIn(fileName);
        // The stream is closed by readFile. If creating the LOB or its writer throws first, the
        // stream is left open.
        FileInputStream fis = new FileInputStream(file);

        if (unicode) {
            NClob myClob  = dbConn.getConnection().createNClob();

            try {
	            // LOB positions start at 1, so this writes from the beginning.
	            Writer clobWriter = myClob.setCharacterStream(1);
	            readFile(fis,clobWriter,unicode);
	            // The LOB must be fully written before it is bound. readFile closes the writer,
	            // which completes the content.
	            spObj.setIn(myClob, unicode);
	            spObj.setIn(isISO2709);
	            spObj.setIn(unicode);
	            dbConn.exesp(spObj);
            } catch (SQLException sqe) {
            	throw sqe;
            } catch (IOException ioe) {
            	throw ioe;
            } finally {
            	myClob.free();	
            }
        } else {
            Clob myClob  = dbConn.getConnection().createClob();       
            
            try {
	            Writer clobWriter = myClob.setCharacterStream(1);
	            readFile(fis,clobWriter,unicode);
	            spObj.setIn(myClob, unicode);
	            spObj.setIn(isISO2709);
	            spObj.setIn(unicode);
	            dbConn.exesp(spObj);
            } catch (SQLException sqe) {
            	throw sqe;
            } catch (IOException ioe) {
            	throw ioe;
            } finally {
            	myClob.free();	
            }
       }
    }

    /**
     * Decodes the file as UTF-8 or ISO-8859-1 and writes it line by line. Each line ending,
     * whether CRLF, CR or LF, becomes a single \n, and a \n is added after the last line even if
     * the file had none.
     */
    private void readFile(final FileInputStream fis, Writer writerArg, boolean unicode)
        throws IOException {
        BufferedReader br = null;
        try {
            if (unicode) {
                br= new BufferedReader(new InputStreamReader(fis,"UTF-8"));
            } else {
                br= new BufferedReader(new InputStreamReader(fis,"ISO-8859-1"));
            }
            String nextLine = "";

            while((nextLine = br.readLine()) != null) {
                writerArg.write(nextLine);
                writerArg.write("\n");
            }
        } catch (IOException exc) {
            throw exc;
        } finally {
            // The flush and close always run. If the reader constructor threw, br is still null
            // and the close on it throws NullPointerException.
            writerArg.flush();
            writerArg.close();
            br.close();
            fis.close();
        }
    }
}
