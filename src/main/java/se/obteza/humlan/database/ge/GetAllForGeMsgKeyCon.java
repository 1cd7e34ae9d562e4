package se.obteza.humlan.database.ge;

/**
 * Holds one message form and organisation that use a message text key, as read by
 * GeOrgMsgTxt.getAllForGeMsgKeyId.
 */
public class GetAllForGeMsgKeyCon {

    /**
     * The ids are plain ints, so they read 0 until set.
     */
    public int syGeMsgFormId;
    public String syGeMsgFormName;
    public int orgId;
    public String orgName;
}
