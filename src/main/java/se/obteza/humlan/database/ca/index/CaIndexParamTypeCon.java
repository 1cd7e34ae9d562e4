/*
 * Plain holder for one parameter type row, filled by CaIndexParamType.getAll, which also uses the
 * id as its table key.
 */
package se.obteza.humlan.database.ca.index;

/*
 * Holds one index parameter type.
 */
public class CaIndexParamTypeCon {

    /**
     * Boxed, so it is null until set; getAll always sets it from getInt, so it is never null
     * there.
     */
    private Integer paramTypeId;

    private String indexParamTypeName;

    private String description;

    public Integer getParamTypeId() {
        return paramTypeId;
    }

    public void setParamTypeId(Integer paramTypeId) {
        this.paramTypeId = paramTypeId;
    }

    public String getIndexParamTypeName() {
        return indexParamTypeName;
    }

    public void setIndexParamTypeName(String indexParamTypeName) {
        this.indexParamTypeName = indexParamTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
