/*
 * There is no constructor of its own, so Java's default one leaves every reference field null and
 * columnOrder at 0 until the setters run. Values go in and out through plain getters and setters
 * with no checks. clone gives a separate object whose setters leave the original alone.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds one column of an eco config file format, tied to its type row through configTypeId. It
 * is filled by GeEco.getAllConfigColumn and sent back by insertColumn and updateColumn.
 */
public class GeEcoConfigColumnCon implements Cloneable {

    private Integer configTypeId;
    /**
     * Boxed, so unlike columnOrder it can be null; code that unboxes it must check first.
     */
    private Integer idInt;
    private String columnHeader;
    private String columnValue;
    private String columnDesc;
    /**
     * Primitive, so an unset order reads as 0 and cannot be told apart from an explicit order of
     * 0.
     */
    private int columnOrder;
    private String preValue;
    private String postValue;
    private String createdStr;
    private String modifiedStr;

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field into a new object, so the copy and the original hold
            // the same String and Integer instances.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }

    public Integer getConfigTypeId() {
        return configTypeId;
    }

    public void setConfigTypeId(Integer configTypeId) {
        this.configTypeId = configTypeId;
    }

    public Integer getIdInt() {
        return idInt;
    }

    public void setIdInt(Integer idInt) {
        this.idInt = idInt;
    }

    public String getColumnHeader() {
        return columnHeader;
    }

    public void setColumnHeader(String columnHeader) {
        this.columnHeader = columnHeader;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public void setColumnDesc(String columnDesc) {
        this.columnDesc = columnDesc;
    }

    /**
     * No range check: negative or duplicate orders are stored as given.
     */
    public void setColumnOrder(int columnOrder) {
        this.columnOrder = columnOrder;
    }

    public String getPreValue() {
        return preValue;
    }

    public void setPreValue(String preValue) {
        this.preValue = preValue;
    }

    public String getPostValue() {
        return postValue;
    }

    public void setPostValue(String postValue) {
        this.postValue = postValue;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getModifiedStr() {
        return modifiedStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
