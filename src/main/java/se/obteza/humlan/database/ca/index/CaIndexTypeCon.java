/*
 * Plain holder for one index type row, filled by CaIndexType.getAll, which keys its table by the
 * id.
 */
package se.obteza.humlan.database.ca.index;

/*
 * Holds one index type.
 */
public class CaIndexTypeCon {

    /**
     * Boxed Integer, so it is null until set; getAll always sets it.
     */
    private Integer caIndexTypeId;

    /**
     * Name and description stay null when their columns are SQL NULL.
     */
    private String caIndexTypeName;

    private String description;

    public Integer getCaIndexTypeId() {
        return caIndexTypeId;
    }

    public void setCaIndexTypeId(Integer caIndexTypeId) {
        this.caIndexTypeId = caIndexTypeId;
    }

    public String getCaIndexTypeName() {
        return caIndexTypeName;
    }

    public void setCaIndexTypeName(String caIndexTypeName) {
        this.caIndexTypeName = caIndexTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
