/*
 * Filled by setters after the constructor hands null to DTOBase as the id. The creation and change
 * stamps are java.sql.Timestamp values, which hold fractions of a second. They are stored by
 * reference, so changing a passed Timestamp later changes this object too.
 */
package se.obteza.humlan.database.ge;

import java.sql.Timestamp;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a message language. The id stays null until the language is stored.
 */
public class GeMsgLanguageCon extends DTOBase<Integer> {

    private String name;
    private String description;
    /**
     * Primitive, so a new language starts as not default; this class does not stop several
     * languages from carrying true.
     */
    private boolean defaultLanguage;
    private String createdBy;
    private Timestamp created;
    private String modifiedBy;
    private Timestamp modified;

    public GeMsgLanguageCon() {
        super(null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Only flips this object's flag; any other language marked default is left as it is.
     */
    public void setDefaultLanguage(boolean defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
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

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Timestamp getModified() {
        return modified;
    }

    public void setModified(Timestamp modified) {
        this.modified = modified;
    }
}
