/*
 * Bean for one index-change record, filled from a cursor row by getAllIndexChange and read back by
 * delete and update in CaIndexChange. Boolean and Integer fields are boxed so a database NULL can
 * be kept as null. Getters return the stored Date objects themselves, while clone gives the copy
 * its own Date instances.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Object class for Catalogue Index Change.
 */
public class CaIndexChangeCon implements Cloneable {

    /**
     * Catalogue Id.
     */
    private Integer catalogueId;
    /**
     * Title of catalogue
     */
    private String title;
    /**
     * Indexing failed flag
     */
    private Boolean failed;
    /**
     * The word.
     */
    private String word;
    /**
     * The paramater type of this word
     */
    private Integer indexParamTypeId;
    /**
     * Name of the parameter type.
     */
    private String indexParamTypeName;
    /**
     * Nightly indexing flag
     */
    private Boolean nightlyIndexing;
    /**
     * Type of change
     */
    private String changeType;
    /**
     * Name of change type
     */
    private String changeTypeName;
    /**
     * User id used while creating.
     */
    private String userIdCreate;
    /**
     * Date time for creation.
     */
    private Date createDateTime;
    /**
     * User id used while modifying.
     */
    private String userIdModify;
    /**
     * Date and time for last modification.
     */
    private Date modifyDateTime;

    /**
     * Together with changeType, word and indexParamTypeId, this forms the key that delete and
     * update send.
     */
    public Integer getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(Integer catalogueId) {
        this.catalogueId = catalogueId;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeTypeName() {
        return changeTypeName;
    }

    public void setChangeTypeName(String changeTypeName) {
        this.changeTypeName = changeTypeName;
    }

    /**
     * The same Date object is returned, so changing it from outside changes this bean too.
     */
    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * Null when the index_failed column was NULL; update passes this value as given.
     */
    public Boolean getFailed() {
        return failed;
    }

    public void setFailed(Boolean failed) {
        this.failed = failed;
    }

    public Date getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    /**
     * Null when the index_at_night column was NULL; update sends it as given.
     */
    public Boolean getNightlyIndexing() {
        return nightlyIndexing;
    }

    public void setNightlyIndexing(Boolean nightlyIndexing) {
        this.nightlyIndexing = nightlyIndexing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Null when the ca_index_param_type_id column was NULL, rather than the 0 that getInt returns.
     */
    public Integer getIndexParamTypeId() {
        return indexParamTypeId;
    }

    public void setIndexParamTypeId(Integer indexParamTypeId) {
        this.indexParamTypeId = indexParamTypeId;
    }

    public String getIndexParamTypeName() {
        return indexParamTypeName;
    }

    public void setIndexParamTypeName(String indexParamTypeName) {
        this.indexParamTypeName = indexParamTypeName;
    }

    /**
     * super.clone copies every field reference; strings and boxed values are immutable and may be
     * shared, but each non-null Date is replaced by a new Date with the same time, so neither copy
     * sees changes to the other's dates.
     */
    public Object clone() {
        try {
            CaIndexChangeCon clone = (CaIndexChangeCon) super.clone();
            if (createDateTime != null) {
                // clone mutable field
                clone.createDateTime = new Date(createDateTime.getTime());
            }
            if (modifyDateTime != null) {
                // clone mutable field
                clone.modifyDateTime = new Date(modifyDateTime.getTime());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw this; it is rewrapped
            // unchecked only because the checked exception must be handled.
            throw new RuntimeException(e);
        }
    }

}
