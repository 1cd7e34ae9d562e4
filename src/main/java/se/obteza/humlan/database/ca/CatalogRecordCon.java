package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Catalog record container class.
 * <br>Contains search result information from Catalog records.
 */
public class CatalogRecordCon implements Cloneable {
    /**
     * Increment counter.
     */
    private int counter;
    /**
     * Cataloging catalog id, ca_catalog_id.
     */
    private int catalogId;
    /**
     * Location code.
     */
    private String location;
    /**
     * Author.
     */
    private String author;
    /**
     * Title.
     */
    private String title;
    /**
     * Edition.
     */
    private String edition;
    /**
     * Publish date
     */
    private String publishDate;
    /**
     * is ill pressed.
     */
    private boolean isIll;
    /**
     * No of loans on holdings.
     */
    private Integer noofloan;

    /**
     * No of available holdings.
     */
    private Integer noOfAvailable;

    /**
     * The date and time an inter loan order was issued.
     */
    private Date locateOrderDate;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * Follows the JavaBean pattern for a boolean, so the property is read as "ill".
     */
    public boolean isIll() {
        return isIll;
    }

    public void setIll(boolean isIll) {
        this.isIll = isIll;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public Object clone() {
        CatalogRecordCon clone;
        try {
          // Object.clone makes a shallow copy, since this class implements
          // Cloneable; the catch is kept for the checked exception.
          clone = (CatalogRecordCon) super.clone();
          return clone;
        } catch (CloneNotSupportedException e) {
          // This should never happen
          throw new RuntimeException(e);
        }        
    }

    /**
     * @return the counter
     */
    public int getCounter() {
        return counter;
    }

    /**
     * @param counter the counter to set
     */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * @return the noofloan
     */
    public Integer getNoofloan()
    {
        // May be null when the count was not set, unlike the primitive catalogId and counter.
        return noofloan;
    }

    /**
     * @param noofloan the noofloan to set
     */
    public void setNoofloan(Integer noofloan)
    {
        this.noofloan = noofloan;
    }

    /**
     * @return the noOfAvailable
     */
    public Integer getNoOfAvailable()
    {
        return noOfAvailable;
    }

    /**
     * @param noOfAvailable the noOfAvailable to set
     */
    public void setNoOfAvailable(Integer noOfAvailable)
    {
        this.noOfAvailable = noOfAvailable;
    }

    /**
     * @return The date and time an inter loan order was issued.
     */
    public Date getLocateOrderDate()
    {
        // The stored Date is returned by reference, so changing it changes this record.
        return locateOrderDate;
    }

    /**
     * @param locateOrderDate The date and time an inter loan order was issued.
     */
    public void setLocateOrderDate(Date locateOrderDate)
    {
        this.locateOrderDate = locateOrderDate;
    }
}
