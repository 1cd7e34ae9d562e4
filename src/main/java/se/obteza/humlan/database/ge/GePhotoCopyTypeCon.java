package se.obteza.humlan.database.ge;

import java.util.Date;

/**
 * Holds a photocopy type of an account organisation. The id stays null until the type is stored.
 */
public class GePhotoCopyTypeCon implements Cloneable {

    private Integer photoTypeId;
    /**
     * Code and name are not checked here. Any value is kept, null included.
     */
    private String code;
    private String name;
    private String desc;
    private Date createDate;
    private Date modifyDate;
    /**
     * User ids of who created and last changed the type. Both are null until set.
     */
    private String userIdCreate;
    private String userIdModify;

    /**
     * Shallow copy; the dates are shared with the original, which nothing changes in place.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }

    public Integer getPhotoTypeId() {
        return photoTypeId;
    }

    public void setPhotoTypeId(Integer photoTypeId) {
        this.photoTypeId = photoTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getCreateDate() {
        // Returns the stored Date itself, not a copy. Changing it also changes this object and any
        // clone that shares it.
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        // Keeps the given Date as is. A later change to that Date by the caller shows here too.
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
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
}
