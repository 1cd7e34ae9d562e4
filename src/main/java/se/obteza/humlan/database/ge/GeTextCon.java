/*
 * Carries one search result from GeText.searchText: a text key with its source language and text
 * and its target language and text, all held behind plain getters and setters.
 */
package se.obteza.humlan.database.ge;

public class GeTextCon implements Cloneable {
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return this;
    }

    /**
     * Null until set; searchText uses it as the table key.
     */
    private Integer geLaKeyIdInt = null;
    private String fromLanguageIdStr;
    private String fromLanguageTxtStr;
    private String toLangaugeIdStr;
    private String toLanguageTxtStr;

    public Integer getGeLaKeyIdInt() {
        return this.geLaKeyIdInt;
    }

    public void setGeLaKeyIdInt(Integer geLaKeyIdInt) {
        this.geLaKeyIdInt = geLaKeyIdInt;
    }

    public String getFromLanguageIdStr() {
        return this.fromLanguageIdStr;
    }

    public void setFromLanguageIdStr(String fromLanguageIdStr) {
        this.fromLanguageIdStr = fromLanguageIdStr;
    }

    public String getFromLanguageTxtStr() {
        return this.fromLanguageTxtStr;
    }

    public void setFromLanguageTxtStr(String fromLanguageTxtStr) {
        this.fromLanguageTxtStr = fromLanguageTxtStr;
    }

    public String getToLangaugeIdStr() {
        return this.toLangaugeIdStr;
    }

    public void setToLangaugeIdStr(String toLangaugeIdStr) {
        this.toLangaugeIdStr = toLangaugeIdStr;
    }

    public String getToLanguageTxtStr() {
        return this.toLanguageTxtStr;
    }

    public void setToLanguageTxtStr(String toLanguageTxtStr) {
        this.toLanguageTxtStr = toLanguageTxtStr;
    }
}
