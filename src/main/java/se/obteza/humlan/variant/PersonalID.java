package se.obteza.humlan.variant;

/**
 * An interface for Personal ID types.
 */
public interface PersonalID {

    /**
     * Whether the id encodes a birth date; containsGender says the same for gender.
     */
    boolean containsBirthDate();
    
    boolean containsGender();
    
	/**
	 * Returns the id in the variant's normalised form; the default returns it unchanged.
	 */
	String format(String personalId);
	
	/**
	 * Extracts the gender from the soc. sec. no. The presumption is
	 * that the soc. sec. no. is valid.
	 *
	 * @param personalId the soc. sec. no.
	 * @return the gender as an integer, MALE, FEMALE or UNKNOWN
	 */
	int getGender(String personalId);

    /**
     * Returns the exact length of the implementation - soc sec. no.
     * @return the length
     */
    int getLength();

    /**
     * True when the number belongs to an organisation rather than a person.
     */
    boolean isOrgNumber(String personalId);

    /**
     * Returns whether the personal id is valid.
     * @param personalId the personal id to test
     * @return true if the personal id is valid, otherwise false
     * @see #isValidateOrgNumber
     */
    boolean isValid(String personalId);

    
    
	/**
	 * Validates an organizational soc. sec. no.
	 *
	 * @param personalId the soc. sec. no. to validate
	 * @return true if the number was valid, otherwise false
	 * @see #isValid
	 */
	public abstract boolean isValidateOrgNumber( String personalId);

    /**
     * Retrieves the start date from the soc. sec. no. The presumption is
     * that the soc. sec. no. is valid.
     *
     * @param personalId the soc. sec. no.
     * @return a formatted string with the start date.
     * It reflects the real century the person was born.
     * The format is not specific other than containing the exact date
     */
	String toDateString(String personalId);
	
}
