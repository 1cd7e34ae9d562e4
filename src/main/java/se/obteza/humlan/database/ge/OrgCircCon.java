package se.obteza.humlan.database.ge;

/**
 * Holds an organisation of the circulation hierarchy, with one of its circulation units when
 * unitIdInt is set, as read by GeOrg. Ids read as SQL NULL are kept as null.
 */
public class OrgCircCon {

    public Integer geOrgIdInt;
    public Integer geOrgTypeInt;
    public String geOrgCodeStr;
    public String geOrgNameStr;
    /**
     * unitDescStr goes with unitIdInt and has meaning only when unitIdInt is set.
     */
    public Integer unitIdInt;
    public String unitDescStr;
}
