package se.obteza.humlan.database.sy;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a system module, kept by its module id. licenceKeyStr is only the key
 * typed in the dialog, passed on to Module.updateModuleLicence.
 */
public class ModuleCon extends DTOBase<String> implements Cloneable {

    public String nameStr;
    public String descrStr;
    /**
     * A boolean, so a module whose flag was never set reads as not available.
     */
    public boolean availablebool;
    public String createdStr;
    public String modifiedStr;
    public String licenceKeyStr;

    public ModuleCon(String id) {
        // The module id is a String, held by DTOBase.
        super(id);
    }

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
