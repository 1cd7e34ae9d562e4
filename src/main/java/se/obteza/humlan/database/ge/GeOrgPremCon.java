package se.obteza.humlan.database.ge;

/**
 * Holds a premises together with the organisation it belongs to, as read by GePrem. The premises
 * id is kept in orgIdInt so that premises and organisations can be listed alike.
 */
public class GeOrgPremCon {

    public Integer orgIdInt;
    /**
     * The organisation the premises belongs to. orgIdInt holds the premises id itself.
     */
    public Integer parentOrgIdInt;
    public String codeStr;
    public String shortNameStr;
    public String nameStr;
}
