/*
 * Carries the text for one storage order receipt: a header, a pickup place, borrower contact and
 * category details, the title, the label, a note and the caught value. Every field is a String, so
 * any formatting of numbers or dates is done before the values are set, and the class itself only
 * stores and returns them.
 */
package se.obteza.humlan.database.ca.storage;

public class CaStorageOrderReceiptCon {

    private String receiptHeader;
    /**
     * The getter for this field is named getGetAt, because the field name itself starts with
     * "get".
     */
    private String getAt;
    private String ciBorrName;
    /**
     * Held as a String here, whereas CaStorageOrderCon keeps the borrower id as an Integer, so the
     * caller converts it.
     */
    private String ciBorrId;
    private String ciBorrAddress;
    private String ciBorrPhone;
    private String soSecNo;
    private String ciBorrEmailAddress;
    private String ciBorrCatName;
    private String ciBorrGrpName;
    private String titleInfo;
    private String label;
    private String note;
    /**
     * Held as text, unlike the Date latestCaughtDateTime in CaStorageOrderCon, so this is already
     * in display form.
     */
    private String caught;

    public String getReceiptHeader() {
        return this.receiptHeader;
    }

    public void setReceiptHeader(String receiptHeader) {
        this.receiptHeader = receiptHeader;
    }

    public String getGetAt() {
        return this.getAt;
    }

    public void setGetAt(String getAt) {
        this.getAt = getAt;
    }

    public String getCiBorrName() {
        return this.ciBorrName;
    }

    public void setCiBorrName(String ciBorrName) {
        this.ciBorrName = ciBorrName;
    }

    public String getCiBorrId() {
        return this.ciBorrId;
    }

    public void setCiBorrId(String ciBorrId) {
        this.ciBorrId = ciBorrId;
    }

    public String getCiBorrAddress() {
        return this.ciBorrAddress;
    }

    public void setCiBorrAddress(String ciBorrAddress) {
        this.ciBorrAddress = ciBorrAddress;
    }

    public String getCiBorrPhone() {
        return this.ciBorrPhone;
    }

    public void setCiBorrPhone(String ciBorrPhone) {
        this.ciBorrPhone = ciBorrPhone;
    }

    public String getSoSecNo() {
        return this.soSecNo;
    }

    public void setSoSecNo(String soSecNo) {
        this.soSecNo = soSecNo;
    }

    public String getCiBorrEmailAddress() {
        return this.ciBorrEmailAddress;
    }

    public void setCiBorrEmailAddress(String ciBorrEmailAddress) {
        this.ciBorrEmailAddress = ciBorrEmailAddress;
    }

    public String getCiBorrCatName() {
        return this.ciBorrCatName;
    }

    public void setCiBorrCatName(String ciBorrCatName) {
        this.ciBorrCatName = ciBorrCatName;
    }

    public String getCiBorrGrpName() {
        return this.ciBorrGrpName;
    }

    public void setCiBorrGrpName(String ciBorrGrpName) {
        this.ciBorrGrpName = ciBorrGrpName;
    }

    public String getTitleInfo() {
        return this.titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCaught() {
        return this.caught;
    }

    public void setCaught(String caught) {
        this.caught = caught;
    }

}
