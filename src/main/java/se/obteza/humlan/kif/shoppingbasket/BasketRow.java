package se.obteza.humlan.kif.shoppingbasket;

import java.io.Serializable;

/**
 * Bean class for kif. <br>
 * This class is for the RowObject saved in vector.
 */
public class BasketRow implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not stored in the basket XML, so it reads false after a reload.
     */
    private boolean isCopy;

    private String titelNbrStr;

    private String titelStr;

    private String authorStr;

    /**
     * Never written to or read from the basket XML, so it is null after a reload from file.
     */
    private Integer readOrder;

    /**
     * Defaults to an empty string rather than null, so a row whose id is never set still yields an
     * empty text node when written to XML.
     */
    private String purchaseIdStr = "";

    /**
     * Same empty default as purchaseIdStr; retrieveBasketRows keeps it when the catalog_id element
     * has no text.
     */
    private String catalogIdStr = "";

    /**
     * Empty by default, and never written by BasketXMLHelper, so it doesn't survive a save and
     * reload.
     */
    private String copyIdStr = "";

    /**
     * @return Returns the isCopy.
     */
    public boolean isCopy() {
        return this.isCopy;
    }

    /**
     * @param isCopy
     *            The isCopy to set.
     */
    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    /**
     * @return Returns the titelNbrStr.
     */
    public String getTitelNbrStr() {
        return this.titelNbrStr;
    }

    /**
     * @return Returns the titelStr.
     */
    public String getTitelStr() {
        return this.titelStr;
    }

    /**
     * @return Returns the authorStr.
     */
    public String getAuthorStr() {
        return this.authorStr;
    }

    /**
     * @return Returns the purchaseIdStr.
     */
    public String getPurchaseIdStr() {
        return this.purchaseIdStr;
    }

    /**
     * @return Returns the catalogIdStr.
     */
    public String getCatalogIdStr() {
        return this.catalogIdStr;
    }

    /**
     * @param titelNbrStr
     *            The titelNbrStr to set.
     */
    public void setTitelNbrStr(String titelNbrStr) {
        this.titelNbrStr = titelNbrStr;
    }

    /**
     * @param titelStr
     *            The titelStr to set.
     */
    public void setTitelStr(String titelStr) {
        this.titelStr = titelStr;
    }

    /**
     * @param authorStr
     *            The authorStr to set.
     */
    public void setAuthorStr(String authorStr) {
        this.authorStr = authorStr;
    }

    /**
     * @param purchaseIdStr
     *            The purchaseIdStr to set.
     */
    public void setPurchaseIdStr(String purchaseIdStr) {
        this.purchaseIdStr = purchaseIdStr;
    }

    /**
     * @param catalogIdStr
     *            The catalogIdStr to set.
     */
    public void setCatalogIdStr(String catalogIdStr) {
        this.catalogIdStr = catalogIdStr;
    }

    /**
     * @return Returns the copyIdStr.
     */
    public String getCopyIdStr() {
        return this.copyIdStr;
    }

    /**
     * @param copyIdStr
     *            The copyIdStr to set.
     */
    public void setCopyIdStr(String copyIdStr) {
        this.copyIdStr = copyIdStr;
    }

    /**
     * @return Returns the readOrder.
     */
    public Integer getReadOrder() {
        return this.readOrder;
    }

    /**
     * @param readOrder
     *            The readOrder to set.
     */
    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // The output leaves out isCopy, readOrder and copyIdStr, and a field that was never set
        // prints as "null".
        StringBuilder strBuff = new StringBuilder();

        strBuff.append("Title number : " + this.titelNbrStr);
        strBuff.append("\n");
        strBuff.append("Title : " + this.titelStr);
        strBuff.append("\n");
        strBuff.append("Author : " + this.authorStr);
        strBuff.append("\n");
        strBuff.append("Purchase ID : " + this.purchaseIdStr);
        strBuff.append("\n");
        strBuff.append("Catalogue ID : " + this.catalogIdStr);

        return strBuff.toString();
    }

}
