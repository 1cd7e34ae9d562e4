package se.obteza.humlan.database.ge;

/**
 * Holds one paragraph text of an organisation message, as read by
 * GeOrgMsgTxt.getAllForFormatAndOrg. When the text comes from a parent organisation, parentOrgId
 * is set and inherited is true.
 */
public class GeOrgMsgTxtCon {

    /**
     * Null when the paragraph has no text key.
     */
    public Integer geMsgKeyId;
    /**
     * A plain int, so it reads 0 until set, unlike the Integer ids beside it.
     */
    public int showOrder;
    public Integer syGeMsgFormId;
    public Integer orgId;
    public String messagePartName;
    public String text;
    public Integer parentOrgId;
    /**
     * Defaults to false, which matches an own text with parentOrgId left null.
     */
    public boolean inherited;
    public String parentOrgName;
    public String parentOrgCode;
}
