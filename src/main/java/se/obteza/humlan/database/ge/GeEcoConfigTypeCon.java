/*
 * Holds one config type row with its delimiters, encoding, file name start, amount decimal, header
 * and skipped-line options, FTP folder and URL, which GeEco fills on fetch and reads on insert and
 * update. Every String field except the two audit strings starts as an empty string and both skip
 * counts start at 0, so a new object can go to insertType without every field being set first.
 */
package se.obteza.humlan.database.ge;

/**
 * clone makes a field-by-field copy; since every field is a String, Integer or boolean, changing
 * the copy through its setters leaves the original untouched.
 */
public class GeEcoConfigTypeCon implements Cloneable {

    /**
     * Null until filled by a fetch or by the id that insertType reads back after inserting.
     */
    private Integer idInt;
    private Integer ecoConfigId;
    private Integer configTypeId;
    private String rowDelimiter = "";
    /**
     * Kept as a boolean here but stored as an integer in the database, where GeEco maps 1 to true
     * and anything else to false; includeColumnHeader works the same way.
     */
    private boolean seperateInvoiceFiles;
    private String columnDelimiter = "";
    private String invoiceDelimiter = "";
    private String fileEncoding = "";
    private String fileNameStart = "";
    private String amountDecimal = "";
    private boolean includeColumnHeader;
    /**
     * The setters accept null, but values fetched by GeEco come through getInt and are never null,
     * a NULL column arriving as 0.
     */
    private Integer ignoreFirstLine = 0;
    private Integer ignoreLastLine = 0;
    private String invoiceReference = "";
    private String ftpFolder = "";
    private String url = "";

    /**
     * Preformatted text from Validate.formatCreateModInfo combining a timestamp and a user id;
     * null until GeEco sets it on fetch, insertType or updateType.
     */
    private String createdStr;
    private String modifiedStr;


    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; wrapping it means callers need
            // not catch a checked exception.
            throw new RuntimeException(e);
        }
    }

    public Integer getIdInt() {
        return idInt;
    }

    public void setIdInt(Integer idInt) {
        this.idInt = idInt;
    }

    public Integer getEcoConfigId() {
        return ecoConfigId;
    }

    public void setEcoConfigId(Integer ecoConfigId) {
        this.ecoConfigId = ecoConfigId;
    }

    public Integer getConfigTypeId() {
        return configTypeId;
    }

    public void setConfigTypeId(Integer configTypeId) {
        this.configTypeId = configTypeId;
    }

    public String getRowDelimiter() {
        return rowDelimiter;
    }

    public void setRowDelimiter(String rowDelimiter) {
        this.rowDelimiter = rowDelimiter;
    }

    public boolean isSeperateInvoiceFiles() {
        return seperateInvoiceFiles;
    }

    public void setSeperateInvoiceFiles(boolean seperateInvoiceFiles) {
        this.seperateInvoiceFiles = seperateInvoiceFiles;
    }

    public String getColumnDelimiter() {
        return columnDelimiter;
    }

    public void setColumnDelimiter(String columnDelimiter) {
        this.columnDelimiter = columnDelimiter;
    }

    public String getInvoiceDelimiter() {
        return invoiceDelimiter;
    }

    public void setInvoiceDelimiter(String invoiceDelimiter) {
        this.invoiceDelimiter = invoiceDelimiter;
    }

    public String getFileEncoding() {
        return fileEncoding;
    }

    public void setFileEncoding(String fileEncoding) {
        this.fileEncoding = fileEncoding;
    }

    public String getFileNameStart() {
        return fileNameStart;
    }

    public void setFileNameStart(String fileNameStart) {
        this.fileNameStart = fileNameStart;
    }

    public String getAmountDecimal() {
        return amountDecimal;
    }

    public void setAmountDecimal(String amountDecimal) {
        this.amountDecimal = amountDecimal;
    }

    public boolean isIncludeColumnHeader() {
        return includeColumnHeader;
    }

    public void setIncludeColumnHeader(boolean includeColumnHeader) {
        this.includeColumnHeader = includeColumnHeader;
    }

    public Integer getIgnoreFirstLine() {
        return ignoreFirstLine;
    }

    public void setIgnoreFirstLine(Integer ignoreFirstLine) {
        this.ignoreFirstLine = ignoreFirstLine;
    }

    public Integer getIgnoreLastLine() {
        return ignoreLastLine;
    }

    public void setIgnoreLastLine(Integer ignoreLastLine) {
        this.ignoreLastLine = ignoreLastLine;
    }

    public String getInvoiceReference() {
        return invoiceReference;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public String getFtpFolder() {
        return ftpFolder;
    }

    public void setFtpFolder(String ftpFolder) {
        this.ftpFolder = ftpFolder;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getModifiedStr() {
        return modifiedStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
