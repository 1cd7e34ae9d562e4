/*
 * Holds four strings given once to the constructor and exposes them only through getters, so a
 * record cannot change after it is built.
 */
package se.obteza.humlan.database.ca;

public class CaCatalogChangeRec {

	private String changeSettingIdStr;
	private String searchTypeStr;
	private String setValueStr;
	private String updateValueStr;

	/**
	 * Stores each argument unchecked, so null or empty values reach the getters unchanged.
	 */
	public CaCatalogChangeRec(String changeSettingIdStr, String searchTypeStr, String setValueStr,String updateValueStr) {
		this.changeSettingIdStr = changeSettingIdStr;
		this.searchTypeStr = searchTypeStr;
		this.setValueStr = setValueStr;
		this.updateValueStr = updateValueStr;
	}

	public String getChangeSettingIdStr() {
		return changeSettingIdStr;
	}

	public String getSearchTypeStr() {
		return searchTypeStr;
	}

	public String getSetValueStr() {
		return setValueStr;
	}

	public String getUpdateValueStr() {
		return updateValueStr;
	}
}
