/*
 * Carries one RSS directory: an id, name, description and path, with creation and change stamps.
 * Each setter stores its value as given.
 */
package se.obteza.humlan.database.sy;

import java.util.Date;

/**
 * Holds an RSS directory, as read by RssDb.getAll.
 */
public class RssCon {

    /**
     * A primitive, so a new object has ID 0 until setID is called.
     */
    private int ID;
    private String nameStr;
    private String descStr;
    private String pathStr;
    /**
     * The Date objects are kept by reference, so changing a passed Date afterwards also changes
     * the one held here.
     */
    private Date created;
    private Date modified;
    private String createdBy;
    private String modifiedBy;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getPathStr() {
        return pathStr;
    }

    public void setPathStr(String pathStr) {
        this.pathStr = pathStr;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }
}
