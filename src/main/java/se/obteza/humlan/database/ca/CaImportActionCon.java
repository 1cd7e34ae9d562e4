package se.obteza.humlan.database.ca;

/** 
 * Object class for an import action, the measure taken when an import rule matches.
 */

public class CaImportActionCon {  
    /** 
     * Id value of the import action.
     */      
    public int importActionID;
    /**
     * Display name of the import action.
     */
    public String actionName;
}
