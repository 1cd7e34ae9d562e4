package se.obteza.humlan.database.sy;

import java.sql.Timestamp;

/**
 * Holds one login or logout of a user, as read by Licence.getAllLoginHist.
 */
public class UserLoginHistCon {

    /**
     * Public fields with no accessors; the int fields read as 0 until assigned.
     */
    public String syUserId;
    public String userName;
    public int action;
    public String actionStr;
    public Timestamp actionDate;
    public int geOrgId;
    public String geOrgName;
    public int ciUnitId;
    public String ciUnitName;
}
