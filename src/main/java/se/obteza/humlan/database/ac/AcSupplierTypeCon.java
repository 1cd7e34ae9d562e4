/*
 * Holds one supplier type as a bean. The type number and name can be read and written, while the
 * created and modified strings have setters only.
 */
package se.obteza.humlan.database.ac;

/**
 * Contains datafields for a supplier type
 *
 */
public class AcSupplierTypeCon {

    /**
     * Boxed, so it can be null before a type number is assigned.
     */
    private Integer supplierType;
    private String name;
    private String created;
    private String modified;

    public AcSupplierTypeCon() {
    }

    public Integer getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(Integer supplierType) {
        this.supplierType = supplierType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
