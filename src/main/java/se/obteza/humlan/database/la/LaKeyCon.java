package se.obteza.humlan.database.la;

/**
 * Contains a language key and its text.
 */
public class LaKeyCon {

    public String key;
    public String txt;

    /**
     * Both fields stay null until the caller sets them.
     */
    public LaKeyCon() {
    }
}
