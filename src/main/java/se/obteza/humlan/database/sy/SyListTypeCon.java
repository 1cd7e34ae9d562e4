/*
 * Carries a list type id and name with created and modified texts, each stored as given by its
 * setter.
 */
package se.obteza.humlan.database.sy;

/**
 * Holds a type of printable lists, as read by SyListType.getAll.
 */
public class SyListTypeCon {

    /**
     * Boxed, so it stays null until setListTypeID is called.
     */
    private Integer listTypeID;
    private String listTypeName;
    /**
     * The created and modified stamps are plain text, not dates, so any format the caller gives is
     * kept.
     */
    private String created;
    private String modified;

    public Integer getListTypeID() {
        return listTypeID;
    }

    public void setListTypeID(Integer listTypeID) {
        this.listTypeID = listTypeID;
    }

    public String getListTypeName() {
        return listTypeName;
    }

    public void setListTypeName(String listTypeName) {
        this.listTypeName = listTypeName;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
