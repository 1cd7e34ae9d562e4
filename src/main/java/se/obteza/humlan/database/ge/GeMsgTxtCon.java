/*
 * One text is placed by the pair msgKeyId and languageId, with languageName carried alongside.
 * Both ids are primitive int, so they read 0 until set, and the text itself may be null.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds the text of one message key in one language.
 */
public class GeMsgTxtCon {

    private int msgKeyId;
    private int languageId;
    private String languageName;
    private String text;

    public int getMsgKeyId() {
        return msgKeyId;
    }

    public void setMsgKeyId(int msgKeyId) {
        this.msgKeyId = msgKeyId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
