package se.obteza.humlan.constants;

/**
 * Contains a list of id/code descriptions.
 */
public class ConceptTypes
{
    /**
     * Parameterconcept for controlnumber.
     */
    public static final String CONCEPT_CONTROL_NO = "c_control_no";

    /**
     * Parameterconcept for definition of param controlnumber.
     */
    public static final String CONCEPT_D_CONTROL_NO = "c_d_control_no";

    /**
     * Parameterconcept for definition of param librarynumber.
     */
    public static final String CONCEPT_D_LIBR_NO = "c_d_libr_no";

    /**
     * Parameterconcept for definition of param revised.
     */
    public static final String CONCEPT_D_REVISED = "c_d_revised";

    /**
     * Parameterconcept for definition of param created.
     */
    public static final String CONCEPT_D_CREATED = "c_d_created";

    /**
     * Parameterconcept for definition of param character set.
     */
    public static final String CONCEPT_D_CHARACTER = "c_d_characters";

    /**
     * Parameterconcept for definition of param format.
     */
    public static final String CONCEPT_D_FORMAT = "c_d_format";

    /**
     * Parameterconcept for definition of param filename.
     */
    public static final String CONCEPT_D_FILENAME = "c_d_file_name";

    /**
     * Parameterconcept for definition of param initial format.
     */
    public static final String CONCEPT_D_INITIAL_FORMAT = "c_d_initial_format";

    /**
     * Parameterconcept for definition of param number system.
     */
    public static final String CONCEPT_D_NUMBER_SYSTEM = "c_d_number_system";

    /**
     * Parameterconcept for foreign marcfields.
     */
    public static final String CONCEPT_FOREIGN_MARC = "c_foreign_marc";

    /**
     * Parameterconcept for bibliographicinformation.
     */
    public static final String CONCEPT_BIBL_INFO_CODES = "c_bibl_info_codes";

    /**
     * Parameterconcept for bibliographicinformation
     * definition of param general material designation.
     */
    public static final String CONCEPT_D_MAT_DESIGNATION =
        "c_d_general_mat_designation";

    /**
     * Parameterconcept for bibliographicinformation
     * definition of param record type.
     */
    public static final String CONCEPT_D_RECORD_TYPE = "c_d_record_type";

    /**
     * Parameterconcept for  bibliographicinformation
     * definition of param country.
     */
    public static final String CONCEPT_D_COUNTRY = "c_d_bibl_info_country";

    /**
     * Parameterconcept for  bibliographicinformation
     * definition of param language.
     */
    public static final String CONCEPT_D_LANGUAGE = "c_d_bibl_info_main_language";

    /**
     * Parameterconcept for  bibliographicinformation
     * definition of param agegroup.
     */
    public static final String CONCEPT_D_AGE_GROUP = "c_d_bibl_info_children_school";

    /**
     * Parameterconcept for  bibliographicinformation
     * definition of param literature category.
     */
    public static final String CONCEPT_D_LIT_CAT = "c_d_bibl_info_lit_cat";

    /**
     * Parameterconcept for additional material code.
     */
    public static final String CONCEPT_ADD_MAT_CODE = "c_add_mat_code";

    /**
     * Parameterconcept for carrier code.
     */
    public static final String CONCEPT_CARRIER_CODE = "c_carrier_code";

    /**
     * Parameterconcept for change time.
     */
    public static final String CONCEPT_CHANGE_TIME = "c_change_time";

    /**
     * Parameterconcept for local reading order.
     */
    public static final String CONCEPT_LOCAL_READING_ORDER =
        "c_local_reading_order";

    /**
     * Parameterconcept for local reading order title number.
     */
    public static final String CONCEPT_LOCAL_READING_ORDER_TITLENO =
        "c_d_linkfield_title_no";

    /**
     * Parameterconcept for local reading order order.
     */
    public static final String CONCEPT_LOCAL_READING_ORDER_READ_ORDER =
        "c_d_reading_order";

    /**
     * Default (hidden) constructor.
     */
    private ConceptTypes()
    {
        // Hidden constructor keeps this a holder of concept-name strings only; callers use the
        // constants directly.
        super();
    }
}
