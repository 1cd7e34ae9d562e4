/*
 * Filled by setters after the constructor hands null to DTOBase as the id. It ties an account
 * organisation to a system message type and carries two show orders, with creation and change
 * stamps kept as java.util.Date.
 */
package se.obteza.humlan.database.ge;

import java.util.Date;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains a message type chosen by an account organisation: the system message type it stands
 * for and its show orders. The id stays null until the type is stored.
 */
public class GeMsgTypeCon extends DTOBase<Integer> implements Cloneable {

    /**
     * Primitive int, unlike the boxed ids beside it, so it reads 0 until set and can never be
     * null.
     */
    private int accountOrgId;
    private Integer systemMessageTypeId;
    private String name;
    /**
     * Both orders are boxed and may be null; nothing here relates them to each other or checks
     * them for duplicates.
     */
    private Integer order;
    private Integer relationShowOrder;
    private String createdBy;
    private Date created;
    private String modifiedBy;
    private Date modified;

    public GeMsgTypeCon() {
        super(null);
    }

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies references, so the clone shares the same created and modified
            // Date objects with the original. Calling a Date mutator on one shows in the other,
            // while a setter replaces only that object's own reference.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }

    public int getAccountOrgId() {
        return accountOrgId;
    }

    public void setAccountOrgId(int accountOrgId) {
        this.accountOrgId = accountOrgId;
    }

    public Integer getSystemMessageTypeId() {
        return systemMessageTypeId;
    }

    public void setSystemMessageTypeId(Integer systemMessageTypeId) {
        this.systemMessageTypeId = systemMessageTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getRelationShowOrder() {
        return relationShowOrder;
    }

    public void setRelationShowOrder(Integer relationShowOrder) {
        this.relationShowOrder = relationShowOrder;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }
}
