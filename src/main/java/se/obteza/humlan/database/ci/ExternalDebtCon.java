/*
 * Holds one external debt message row as filled by ExternalDebt.getMessageDebtForBorr, with plain
 * getters and setters and no logic. The message ID doubles as the row's key in the returned table.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class ExternalDebtCon {

    // fields *****************************************************************

    private Integer messageIdInt;
    /**
     * Numeric fields here are filled through ResultSet.getInt, so a missing database value shows
     * up as 0, not null.
     */
    private Integer invoiceNbrInt;

    private Integer messageTypeIDInt;
    private String messageTypeNameStr;

    /**
     * This field receives a java.sql.Timestamp, which subclasses Date and keeps the time of day.
     */
    private  Date messageDate;

    /**
     * Both amounts come from separate columns and are stored as read; no balance is computed from
     * them here.
     */
    private Integer debtAmountInt;
    private Integer paidAmountInt;


    // methods ****************************************************************

    public Integer getMessageIdInt() {
        return messageIdInt;
    }

    public void setMessageIdInt(Integer messageIdInt) {
        this.messageIdInt = messageIdInt;
    }

    public Integer getInvoiceNbrInt() {
        return invoiceNbrInt;
    }

    public void setInvoiceNbrInt(Integer invoiceNbrInt) {
        this.invoiceNbrInt = invoiceNbrInt;
    }

    public Integer getMessageTypeIDInt() {
        return messageTypeIDInt;
    }

    public void setMessageTypeIDInt(Integer messageTypeIDInt) {
        this.messageTypeIDInt = messageTypeIDInt;
    }

    public String getMessageTypeNameStr() {
        return messageTypeNameStr;
    }

    public void setMessageTypeNameStr(String messageTypeNameStr) {
        this.messageTypeNameStr = messageTypeNameStr;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public Integer getDebtAmountInt() {
        return debtAmountInt;
    }

    public void setDebtAmountInt(Integer debtAmountInt) {
        this.debtAmountInt = debtAmountInt;
    }

    public Integer getPaidAmountInt() {
        return paidAmountInt;
    }

    public void setPaidAmountInt(Integer paidAmountInt) {
        this.paidAmountInt = paidAmountInt;
    }

} // ExternalDebtCon
