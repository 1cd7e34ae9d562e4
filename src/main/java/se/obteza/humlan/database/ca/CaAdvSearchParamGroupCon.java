package se.obteza.humlan.database.ca;

/**
 * Search parameter group container.
 * <br>Contains a row from CA_USER_EXP_SETTING_GROUP: a saved filter of the user.
 */
public class CaAdvSearchParamGroupCon {

	/**
	 * Id and name of the saved filter; the id is null until set.
	 */
	public Integer expSettingGroupId;
	public String expSettingGroupName;
	/**
	 * True for the user's default filter.
	 */
	public boolean defaultGroup;

	public CaAdvSearchParamGroupCon() {
	}
}
