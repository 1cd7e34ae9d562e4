package se.obteza.humlan.database;

/**
 * Base of the data classes that are kept by id, e.g. in an <code>OrderedTable</code> or shown
 * in a <code>DTOBaseJTable</code>.
 *
 * @param <K> the type of the id
 */
public abstract class DTOBase<K> {

    private K id;

    /**
     * The id may be null, as CaDeptCon passes before setting it.
     */
    protected DTOBase(K id) {
        this.id = id;
    }

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }
}
