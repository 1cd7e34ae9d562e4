/*
 * Holds one help setting attached to a user: the id of the user's setting row, the help setting
 * id, the help type and format ids with their names, and a URL. Instances are collected in
 * SyUserCon.syUserHelpSettingsVec. Every field is an Integer or a String, so null marks a value
 * that was never set.
 */
package se.obteza.humlan.database.sy;

public class SyUserHelpSettingsCon implements Cloneable {

    private Integer syUserHelpSettingsId;
    private Integer syHelpSettingId;
    private Integer syHelpTypeId;
    private String syHelpTypeNameStr;
    private Integer syHelpFormatId;
    private String syHelpFormatNameStr;
    private String syHelpUrlStr;

    public SyUserHelpSettingsCon() {
    }

    /**
     * The shallow copy is independent in effect. Every field is an immutable Integer or String, so
     * calling a setter on the copy never changes the original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException(cnse);
        }
    }

    public Integer getSyHelpSettingId() {
        return syHelpSettingId;
    }

    public Integer getSyUserHelpSettingsId() {
        return syUserHelpSettingsId;
    }

    public void setSyUserHelpSettingsId(Integer i) {
        syUserHelpSettingsId = i;
    }

    public void setSyHelpSettingId(Integer i) {
        syHelpSettingId = i;
    }

    public Integer getSyHelpTypeId() {
        return syHelpTypeId;
    }

    public void setSyHelpTypeId(Integer i) {
        syHelpTypeId = i;
    }

    public String getSyHelpTypeNameStr() {
        return syHelpTypeNameStr;
    }

    public void setSyHelpTypeNameStr(String s) {
        syHelpTypeNameStr = s;
    }

    public Integer getSyHelpFormatId() {
        return syHelpFormatId;
    }

    public void setSyHelpFormatId(Integer i) {
        syHelpFormatId = i;
    }

    public String getSyHelpFormatNameStr() {
        return syHelpFormatNameStr;
    }

    public void setSyHelpFormatNameStr(String s) {
        syHelpFormatNameStr = s;
    }

    public String getSyHelpUrlStr() {
        return syHelpUrlStr;
    }

    public void setSyHelpUrlStr(String s) {
        syHelpUrlStr = s;
    }
}
