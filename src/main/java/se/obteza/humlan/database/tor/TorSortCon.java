package se.obteza.humlan.database.tor;

public class TorSortCon implements Cloneable {
	
	/** The sort rule id */
	public Integer torSortBinIdInt;
	
	/** The ge org id */
	public Integer geOrgIdInt;
	
	/** The ge org name */
	public String geOrgShortNameStr;
	
	/** The ge org code */
	public String geOrgCodeStr;
	
	/** The ci unit id */
	public Integer ciUnitIdInt;
	
	/** The ci name */
	public String ciUnitNameStr;
	
	/** The ge premise id */
	public Integer premisesIdInt;
	
	/** The ge premise name */
	public String premisesNameStr;
	
	/** The ca loc id */
	public Integer caLocIdInt;
	
	/** The ca loc name */
	public String caLocNameStr;
	
	/** The signum */
	public String signumStr;
	
	/** The title info */
	public String titleInfoStr;
	
	/** The box */
	public int boxint;
	
	/** Illbool */
	public boolean illbool;
	
	/** Reservation out */
	public boolean resbool;
	
	/** Clone this object. */
	@Override
	public Object clone() {
		// The copy is shallow, but all fields are primitives or immutable wrappers, so changing a
		// clone leaves the original unchanged.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public boolean updatebool = true;
	public String createdStr = "";
	public String modifiedStr = "";
	/**
	 * When this is false, diffPickUpPlace is not used, and it may be null.
	 */
	public boolean bookingDiffPickUp = false;

	public Integer diffPickUpPlace;
	
	/** Builds a description of the object's fields */
	@Override
	public String toString() {
		// The labels are Swedish and the parts are added with no separators. The box is labelled
		// as sort information, and the title info, booking different pick-up and pick-up place are
		// not included.
		StringBuilder tempStringBuilder = new StringBuilder();
		tempStringBuilder.append("ID: ");
		tempStringBuilder.append(torSortBinIdInt);
		tempStringBuilder.append("Organisationens ID: ");
		tempStringBuilder.append(geOrgIdInt);
		tempStringBuilder.append("Organisationens Namn: ");
		tempStringBuilder.append(geOrgCodeStr);
		tempStringBuilder.append("Cirkulationsställets ID: ");
		tempStringBuilder.append(ciUnitIdInt);
		tempStringBuilder.append("Cirkulationsställets Namn: ");
		tempStringBuilder.append(ciUnitNameStr);
		tempStringBuilder.append("Avdelningens ID :");
		tempStringBuilder.append(premisesIdInt);
		tempStringBuilder.append("Avdelningens namn: ");
		tempStringBuilder.append(premisesNameStr);
		tempStringBuilder.append("Placeringens ID: ");
		tempStringBuilder.append(caLocIdInt);
		tempStringBuilder.append("Placeringens namn: ");
		tempStringBuilder.append(caLocNameStr);
		tempStringBuilder.append("Hyllsignatur: ");
		tempStringBuilder.append(signumStr);
		tempStringBuilder.append("Sorteringsinformation: ");
		tempStringBuilder.append(boxint);
		tempStringBuilder.append("Om det är sorteringsinformation för fjärrlån: ");
		tempStringBuilder.append(illbool);
		tempStringBuilder.append("Om det är sorteringsinformation för reservationer: ");
		tempStringBuilder.append(resbool);
		tempStringBuilder.append("Sträng med uppift om när och av vem posten skapades: ");
		tempStringBuilder.append(createdStr);
		tempStringBuilder.append("Sträng med uppift om när och av vem posten senast ändrades: ");
		tempStringBuilder.append(modifiedStr);
		return tempStringBuilder.toString();
	}
}
