package se.obteza.humlan.database.pe;

/**
 * Contains the data of a handle type (item management) of periodicals. The id stays null until
 * the type is stored.
 */
public class PeHandleTypeCon implements Cloneable {

    private Integer handleType;
    private String name;
    private String descr;
    /**
     * created and modified hold display text, not dates, so they cannot be sorted or compared as
     * times.
     */
    private String created;
    private String modified;

    public Integer getHandleType() {
        return handleType;
    }

    public void setHandleType(Integer handleType) {
        this.handleType = handleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * The created info as shown, date and user together.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * The modified info as shown, date and user together.
     */
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    @Override
    public Object clone() {
        try {
            // Every field is an Integer or a String, which cannot change, so this shallow copy is
            // as good as a full one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
