package se.obteza.humlan.database.ge;

/**
 * Holds an organisation that a message form can be printed for, as read by
 * GeOrgMsg.getAllOrgForMsgList.
 */
public class GeOrgMsgFormatCon {

    /**
     * All fields start null. Nothing here checks that they are filled.
     */
    public Integer geOrgIdInt;
    public String shortnameStr;
    public String codeStr;
    public String nameStr;
}
