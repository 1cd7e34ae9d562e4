package se.obteza.humlan.constants;

/**
 * Contains p_field related constants.
 */
public class PFieldConst
{
    /**
     * This value indicates that the p_field does not exist.
     */
    public static final int PFIELD_DOES_NOT_EXIST = 0;

    /**
     * This value indicates that the p_field is not repeatable.
     */
    public static final int PFIELD_NOT_REPEATABLE = 1;

    /**
     * This value indicates that the p_field being added does not match
     * existing p_fields.
     */
    public static final int PFIELD_NO_MATCHING_INDICATORS = 2;

    /**
     * This value indicates that the p_field is not editable.
     */
    public static final int PFIELD_NOT_EDITABLE = 3;
}
