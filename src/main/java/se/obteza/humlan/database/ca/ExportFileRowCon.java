/*
 * Holds one row of an export file as public fields, which ExportFileList.getFileRows fills column
 * by column. It also gives a shallow copy and a one-line text form for logging.
 */
package se.obteza.humlan.database.ca;

import org.apache.log4j.Logger;

/*
 * A class for the connection between the program and the table
 * ca_export_file_rows. This class holds all it's data.
 * 
 */

public class ExportFileRowCon implements Cloneable {
    private static Logger logger = Logger.getLogger(ExportFileRowCon.class);
    
    public int	rowId;
    public String	regDate;
    public String	transType;
    public String	libraryCode;
    public String	libraryId;
    public String	recordId;
    public String	exportType;
    public String	transInfo;
    
    /**
     * Object.clone copies each field value, so the copy shares the same String objects; this is
     * harmless because Strings cannot change.
     */
    public Object clone () {
        try {
            return super.clone ();
        }
        catch (CloneNotSupportedException e) {
            // Shouldn't happen
            throw new RuntimeException (e);
        }
    }
    
    public String toString () {
        // The prefix runs straight into the first field, giving text like "ValuesrowId=5,
        // regDate=...". transInfo is left out.
        StringBuilder sb = new StringBuilder ("Values");
        try {
        	sb.append("rowId=").append(rowId).append(", regDate=");
        	sb.append(regDate);
        	sb.append(", transType=").append(transType).append(", libraryCode=");
        	sb.append(libraryCode).append(", libraryId=").append(libraryId);
        	sb.append(", recordId=").append(recordId).append(", exportType=");
        	sb.append(exportType);
        }
        catch (Exception e) {
        	logger.error(e, e);
        }
        return sb.toString ();
    }

}
