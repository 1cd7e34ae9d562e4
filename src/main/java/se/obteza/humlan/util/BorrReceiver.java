package se.obteza.humlan.util;

/**
 * A frame that takes a borrower chosen in a borrower search opened from it.
 */
public interface BorrReceiver {

    /**
     * Hands over the chosen borrower.
     *
     * @param id the id of the borrower
     * @param name the formatted name of the borrower
     * @param hasAccount true when the borrower has an account
     */
    public void setBorr(Integer id, String name, boolean hasAccount);
}
