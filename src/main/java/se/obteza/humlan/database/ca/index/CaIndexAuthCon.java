/*
 * Plain holder for the three authorize columns of one row read by getAuthIndex; each field stays
 * null until its setter is called.
 */
package se.obteza.humlan.database.ca.index;

/*
 * Holds one authority index record.
 */
public class CaIndexAuthCon {

    /**
     * Also null when the column was SQL NULL, since getString returns null for it.
     */
    private String authorizeValueOne = null;
    private String authorizeValueTwo = null;
    private String authorizeEdit = null;

    public String getAuthorizeValueOne() {
        return authorizeValueOne;
    }

    public void setAuthorizeValueOne(String authorizeValueOne) {
        this.authorizeValueOne = authorizeValueOne;
    }

    public String getAuthorizeValueTwo() {
        return authorizeValueTwo;
    }

    public void setAuthorizeValueTwo(String authorizeValueTwo) {
        this.authorizeValueTwo = authorizeValueTwo;
    }

    public String getAuthorizeEdit() {
        return authorizeEdit;
    }

    public void setAuthorizeEdit(String authorizeEdit) {
        this.authorizeEdit = authorizeEdit;
    }
}
