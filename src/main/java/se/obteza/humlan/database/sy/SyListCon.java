/*
 * Carries a list id and name with created and modified texts, each stored as given by its setter.
 */
package se.obteza.humlan.database.sy;

/**
 * Holds a printable list of a list type, as read by SyList.getAllForListType.
 */
public class SyListCon {

    /**
     * Boxed, so it stays null until setListID is called.
     */
    private Integer listID;
    private String listName;
    /**
     * Created and modified are plain text, so any format the caller gives is kept.
     */
    private String created;
    private String modified;

    public Integer getListID() {
        return listID;
    }

    public void setListID(Integer listID) {
        this.listID = listID;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
