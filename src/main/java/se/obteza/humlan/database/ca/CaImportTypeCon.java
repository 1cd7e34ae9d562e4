package se.obteza.humlan.database.ca;

/** 
 * Object class for an import type.
 */

public class CaImportTypeCon {  
    /** 
     * Id value of the import type.
     */      
    public int importTypeID;
    /**
     * Display name of the import type.
     */
    public String typeName;
}
