package se.obteza.humlan.database.stat;

import se.obteza.humlan.util.OrderedTable;

/**
 * Container for data to be written to and retrieved from
 * <code>st_job</code>.
 */
public class StJobCon implements Cloneable {

    public Integer stJobId;

    public String stJobName;

    public Integer stTypeId;

    public Integer stTemplateId;

    public Integer geJobId;

    public String syUserId;

    public Integer geOrgId;

    public Integer geOrgGroupID;

    public Integer nofUnits;

    public Integer unitTypeId;

    public String locationMarc;

    public Integer locMarcLength;

    public Integer mediaTypeId;

    public String objectCode;

    public Integer caLocId;

    public String languageId;

    public String descr;
    
    /**
     * The copy is shallow: the OrderedTable fields and other references are shared with the
     * original object.
     */
    @Override
    public Object clone() {

        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception is not expected; it is wrapped
            // only to satisfy the checked signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * An <code>OrderedTable</code> where the key is
     * <code>sy_user_id</code> and the value is the user name.
     */
    public OrderedTable<String, String> remStJobUserTab = null;

    /**
     * An <code>OrderedTable</code> where the key is
     * <code>st_job_sy_role_id</code> and the value is the role name.
     */
    public OrderedTable<Integer, String> remStJobRoleTab = null;

    /**
     * An <code>OrderedTable</code> where the key is
     * <code>sy_user_id</code> and the value is the user name.
     */
    public OrderedTable<String, String> addStJobUserTab = null;

    /**
     * An <code>OrderedTable</code> where the key is
     * <code>sy_role_id</code> and the value is the role name.
     */
    public OrderedTable<Integer, String> addStJobRoleTab = null;

    /**
     * An <code>OrderedTable</code> with user that are choosen manually
     * by administrator. The key is st_job/sy_user_id and the value is
     * user name.
     */
    public OrderedTable<String, String> choosenStJobUserTab = null;

    /**
     * An <code>OrderedTable</code> the chooses all users for the roles.
     * The key is sy_role/sy_role_id and the value is user name.
     */
    public OrderedTable<Integer, String> choosenStJobRoleTab = null;

    /**
     * Passed as a string to both the insert and update procedures; its format is whatever those
     * procedures accept.
     */
    public String repeatInterval;

    /**
     * Read from the enabled column, where only the value 1 maps to true.
     */
    public boolean enable;

    // Fields for container

    public String createdStr = "";

    /**
     * Both strings start as empty strings, so a container built without a database read never
     * yields null here.
     */
    public String modifiedStr = "";

}
