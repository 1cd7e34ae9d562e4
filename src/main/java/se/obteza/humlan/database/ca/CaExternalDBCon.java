package se.obteza.humlan.database.ca;

/**
 * External database container.
 * <br>Contains a row from CA_EXTERNAL_DB: an SRU or SRW database to search for records.
 */
public class CaExternalDBCon implements Cloneable {

    /**
     * Integer rather than int, so the id and the supplier id can be null when not set.
     */
    public Integer id;
    public String name;
    public String url;
    /**
     * True for an SRW database, false for an SRU database.
     */
    public boolean srwbool;
    public boolean defaultDBbool;
    public Integer caSupplierId;
    public String WSkey;
    public String createdStr;
    public String modifiedStr;

    public CaExternalDBCon() {
    }

    /**
     * Shallow copy; every field is immutable, so the copy can be changed independently.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Wrapped unchecked so clone needs no throws clause.
            throw new RuntimeException(e); // should never happen
        }
    }
}
