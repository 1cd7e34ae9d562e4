package se.obteza.humlan.database.ca;

/**
 * Age class container.
 * <br>Contains a row from SY_CA_AGE_GRP: the code of an age class and its name.
 */
public class CatRecAgeCon {

	/**
	 * Both fields start null; the code is a string key.
	 */
	public String syCaAgeGrpIdStr;
	public String nameStr;

	public CatRecAgeCon() {
	}
}
