package se.obteza.humlan.database.ca;

/**
 * Search parameter type container.
 * <br>Contains a row from SY_EXP_SETTING: a kind of parameter a search can be limited by.
 */
public class CaAdvSearchParamCon {

	/**
	 * Id of the SY_EXP_SETTING row; null until it is set.
	 */
	public Integer syExpSettingIdInt;
	public String nameStr;

	public CaAdvSearchParamCon() {
	}
}
