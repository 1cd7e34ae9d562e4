/*
 * Bundles the values for one entry of a literature list: its position, the list and entry IDs, the
 * catalog ID, title text, loan and copy counts, a sort date and who created and last modified it
 * and when. Every field is private with a plain getter and setter, and none of the setters checks
 * its argument.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class ListContentInfoTypeCon {

    /**
     * The int fields cannot hold null, so any of them never set reads as 0.
     */
    private int index;
    private int literatureListId;
    private int listContentsId;
    private int catalog_id;
    private String titleInfo;
    private int noOfLoan;
    private int noOfEx;
    /**
     * The Date setters store the caller's object itself, not a copy, so a later change to that
     * Date also changes what the getters return.
     */
    private Date sortDate;
    private String userIdCreate;
    private String userIdModify;
    private Date createDateTime;
    private Date modifyDateTime;

    /**
     * These accessor names keep the field's underscore form, unlike the other pairs here.
     */
    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public int getListContentsId() {
        return listContentsId;
    }

    public void setListContentsId(int list_contents_id) {
        this.listContentsId = list_contents_id;
    }

    public int getLiteratureListId() {
        return literatureListId;
    }

    public void setLiteratureListId(int literatureListId) {
        this.literatureListId = literatureListId;
    }

    public int getNoOfLoan() {
        return noOfLoan;
    }

    public void setNoOfLoan(int noOfLoan) {
        this.noOfLoan = noOfLoan;
    }

    public int getNoOfEx() {
        return noOfEx;
    }

    public void setNoOfEx(int noOfEx) {
        this.noOfEx = noOfEx;
    }

    public Date getSortDate() {
        return sortDate;
    }

    public void setSortDate(Date sortDate) {
        this.sortDate = sortDate;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getUserIdCreate() {
        return userIdCreate;
    }

    public void setUserIdCreate(String userIdCreate) {
        this.userIdCreate = userIdCreate;
    }

    public String getUserIdModify() {
        return userIdModify;
    }

    public void setUserIdModify(String userIdModify) {
        this.userIdModify = userIdModify;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public Date getModifyDateTime() {
        return modifyDateTime;
    }

}
