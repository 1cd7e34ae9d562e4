/*
 * Groups a set of external debt lines with summary fields for one message; all summary values are
 * kept as Strings. ExternalDebt.getDebtDetailForMsg sets only the detail table, so callers must
 * fill the other fields themselves or treat them as null.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.util.OrderedTable;

public class ExternalDebtWithDetailCon {

    // fields *****************************************************************

    private String nameStr;
    private String borrIdStr;

    private String messageTypeNameStr;
    private String invoiceNbrStr;

    private String messageDateStr;

    private String amountDebtStr;
    private String amountPayedStr;

    /**
     * Keyed by external debt ID; when built by getDebtDetailForMsg it is never null, though it may
     * be empty.
     */
    private OrderedTable<Integer, ExternalDebtDetailCon> detailConOrdTable;

    // methods ****************************************************************


    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getBorrIdStr() {
        return borrIdStr;
    }

    public void setBorrIdStr(String borrIdStr) {
        this.borrIdStr = borrIdStr;
    }

    public String getMessageTypeNameStr() {
        return messageTypeNameStr;
    }

    public void setMessageTypeNameStr(String messageTypeNameStr) {
        this.messageTypeNameStr = messageTypeNameStr;
    }

    public String getInvoiceNbrStr() {
        return invoiceNbrStr;
    }

    public void setInvoiceNbrStr(String invoiceNbrStr) {
        this.invoiceNbrStr = invoiceNbrStr;
    }

    public String getMessageDateStr() {
        return messageDateStr;
    }

    public void setMessageDateStr(String messageDateStr) {
        this.messageDateStr = messageDateStr;
    }

    public String getAmountDebtStr() {
        return amountDebtStr;
    }

    public void setAmountDebtStr(String amountDebtStr) {
        this.amountDebtStr = amountDebtStr;
    }

    public String getAmountPayedStr() {
        return amountPayedStr;
    }

    public void setAmountPayedStr(String amountPayedStr) {
        this.amountPayedStr = amountPayedStr;
    }

    public OrderedTable<Integer, ExternalDebtDetailCon> getDetailConOrdTable() {
        return detailConOrdTable;
    }

    public void setDetailConOrdTable(OrderedTable<Integer, ExternalDebtDetailCon> detailConOrdTable) {
        this.detailConOrdTable = detailConOrdTable;
    }

}
