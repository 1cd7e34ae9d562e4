package se.obteza.humlan.database.ca;

/*
 * A class for the connection between the program and the table
 * ca_export_file. This class holds all it's data.
 * 
 */

public class ExportFileCon {
    
    /**
     * fileId is an int and so 0, not null, until set; the other fields start null.
     */
    public int	fileId;
    public String	path;
    /**
     * The path as shown to the user; it is read but never written back.
     */
    public String	completePath;
    public String	program;
    public String	ftpHost;
    public String	ftpUser;
    public String	ftpPassword;
    public String	descr;
    public String	transferMode;
    /**
     * The directory on the ftp host.
     */
    public String	remDir;
    public String	createdStr;
    public String	modifiedStr;
}
