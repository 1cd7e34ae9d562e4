/*
 * Pairs a language id with a user-language row id; values go in and out unchanged through the
 * accessors.
 */
package se.obteza.humlan.database.la;

/**
 * Contains a language of a user.
 */
public class OpLangCon {

    private String languageId;
    /**
     * A primitive, so it reads 0 until set and cannot hold null.
     */
    private int opUserLangId;

    public OpLangCon() {
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public int getOpUserLangId() {
        return opUserLangId;
    }

    public void setOpUserLangId(int opUserLangId) {
        this.opUserLangId = opUserLangId;
    }
}
