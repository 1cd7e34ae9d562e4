/*
 * Describes one database procedure call so the shared procedure registry can run it. A private
 * nested AbstractProcedure subclass fills in the procedure name, one VARCHAR input and nine named,
 * typed outputs. A static initializer registers one instance through the inherited addProcedure
 * when the class loads. The public constants are the output names, so callers read result values
 * by the same keys the descriptor declares.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.AbstractDAObject;
import se.obteza.humlan.database.AbstractProcedure;

public class AddressCard extends AbstractDAObject
{
    public static final String CI_BORR_ID = "ciBorrId";
    public static final String MAIN_ENTRY = "mainEntry";
    public static final String DUE_DATETIME = "dueDatetime";
    public static final String SURNAME = "surname";
    public static final String FIRSTNAME = "firstname";
    public static final String CARE_OF = "careOf";
    public static final String STREET_ADDR = "streetAddr";
    public static final String POST_CODE = "postcode";
    public static final String CITY = "city";

    private static class CopyLabelGetInfoProcedure extends AbstractProcedure
    {
        private CopyLabelGetInfoProcedure(String clazz)
        {
            this.setReturnClazz(clazz);

            // outNames and outTypes are read together by position: index 0, CI_BORR_ID, is
            // INTEGER, and index 2, DUE_DATETIME, is TIMESTAMP. Adding or moving an entry in one
            // array without the other pairs names with the wrong types.
            outNames = new String[]{CI_BORR_ID,
                                    MAIN_ENTRY,
                                    DUE_DATETIME,
                                    SURNAME,
                                    FIRSTNAME,
                                    CARE_OF,
                                    STREET_ADDR,
                                    POST_CODE,
                                    CITY
            };
            outTypes = new int[]{ java.sql.Types.INTEGER,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.TIMESTAMP,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.VARCHAR,
                                  java.sql.Types.VARCHAR
            };

            inTypes = new int[]{java.sql.Types.VARCHAR};

            procedureName = "pkg_ca_copy_label.check_status_and_get_info";
        }
    }

    static
    {
       // The return class given is this class's own fully qualified name, and the registry key
       // repeats procedureName exactly.
       final String CLASS = "se.obteza.humlan.database.ci.AddressCard";
       addProcedure("pkg_ca_copy_label.check_status_and_get_info", new AddressCard.CopyLabelGetInfoProcedure(CLASS));
    }
}
