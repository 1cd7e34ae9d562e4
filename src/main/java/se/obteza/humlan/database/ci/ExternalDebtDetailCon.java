/*
 * Holds one external debt line as filled by ExternalDebt.getDebtDetailForMsg, with plain getters
 * and setters and no logic. Each object is stored in an ordered table keyed by externalDebtIdInt.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class ExternalDebtDetailCon {

    // fields *****************************************************************

    private Integer externalDebtIdInt;
    /**
     * The type ID and type name come from the same row and are set together; nothing here checks
     * that they agree.
     */
    private Integer debtTypeIdInt;
    private String debtTypeNameStr;

    /**
     * These three strings come from getString, so SQL NULL stays null here.
     */
    private String mainEntry;
    private String copyLblStr;
    private String mediaTypeStr;

    /**
     * Both dates come from getTimestamp and hold Timestamp objects; null stays null.
     */
    private Date loanDateTime;
    private Date dueDateTime;

    /**
     * Filled from getInt, so a NULL amount is stored as 0.
     */
    private Integer amount;
    private String note;

    // methods ****************************************************************

    public Integer getExternalDebtIdInt() {
        return externalDebtIdInt;
    }

    public void setExternalDebtIdInt(Integer externalDebtIdInt) {
        this.externalDebtIdInt = externalDebtIdInt;
    }

    public Integer getDebtTypeIdInt() {
        return debtTypeIdInt;
    }

    public void setDebtTypeIdInt(Integer debtTypeIdInt) {
        this.debtTypeIdInt = debtTypeIdInt;
    }

    public String getDebtTypeNameStr() {
        return debtTypeNameStr;
    }

    public void setDebtTypeNameStr(String debtTypeNameStr) {
        this.debtTypeNameStr = debtTypeNameStr;
    }

    public String getMainEntry() {
        return mainEntry;
    }

    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    public String getCopyLblStr() {
        return copyLblStr;
    }

    public void setCopyLblStr(String copyLblStr) {
        this.copyLblStr = copyLblStr;
    }

    public String getMediaTypeStr() {
        return mediaTypeStr;
    }

    public void setMediaTypeStr(String mediaTypeStr) {
        this.mediaTypeStr = mediaTypeStr;
    }

    public Date getLoanDateTime() {
        return loanDateTime;
    }

    public void setLoanDateTime(Date loanDateTime) {
        this.loanDateTime = loanDateTime;
    }

    public Date getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(Date dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

} // ExternalDebtDetailCon
