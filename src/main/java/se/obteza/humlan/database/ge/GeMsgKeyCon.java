package se.obteza.humlan.database.ge;

import java.sql.Timestamp;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a message text key. The id stays null until the key is stored.
 */
public class GeMsgKeyCon extends DTOBase<Integer> {

    private String name;
    private String createdBy;
    /**
     * The Timestamp is handed over by reference in both directions, so changing it outside changes
     * this key.
     */
    private Timestamp created;

    public GeMsgKeyCon() {
        super(null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Timestamp getCreated() {
        return created;
    }

    public void setCreated(Timestamp created) {
        this.created = created;
    }
}
