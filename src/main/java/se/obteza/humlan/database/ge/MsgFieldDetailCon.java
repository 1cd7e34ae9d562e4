package se.obteza.humlan.database.ge;

import java.io.Serializable;

/**
 * Holds one field of a message form and whether it is visible. updatedbool marks a field whose
 * visibility was changed and is still to be stored. Serializable, because tables of these are
 * copied with OrderedTable.clone.
 */
public class MsgFieldDetailCon implements Serializable {

    /**
     * Fixed at 1. Change it when the fields change in a way that breaks serialized copies.
     */
    private static final long serialVersionUID = 1L;

    public Integer geOrgMsgFieldIdInt;
    public Integer syMsgFieldIdInt;
    public String syMsgFieldNameStr;
    public boolean visiblebool;
    /**
     * False by default. Set it together with visiblebool, so that the change is marked to be
     * stored.
     */
    public boolean updatedbool;
}
