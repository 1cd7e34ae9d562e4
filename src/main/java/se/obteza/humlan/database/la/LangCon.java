/*
 * Carries one language as four text values set through its accessors. Nothing is checked, so any
 * value, null included, is stored as given and returned unchanged.
 */
package se.obteza.humlan.database.la;

/**
 * Contains a language of the client.
 */
public class LangCon {

    private String laLanguageId;
    private String name;
    private String description;
    private String sort;

    /**
     * Leaves all four texts null, so a caller fills the object through the setters.
     */
    public LangCon() {
    }

    public String getLaLanguageId() {
        return laLanguageId;
    }

    public void setLaLanguageId(String laLanguageId) {
        this.laLanguageId = laLanguageId;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
