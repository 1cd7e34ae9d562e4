package se.obteza.humlan.database.ci;

/**
 * LocTimeCon.java
 *
 */
public class LocTimeCon implements Cloneable{

	public	Integer			idInt;
	public 	String 			createdStr		= "";
	public 	String 			modifiedStr		= "";
	public 	String			titleInfo		= "";
	public 	Integer 		seqNbrInt		= null;
	public	String 			latestCaught 	= "";
	public  String			copyNoStr;
	public  String			borrowerStr;
	public  Integer			borrowerIdInt;
	public  String			ciCatNameStr;
	public  Integer			caCatalogId;

	/**
	 * Makes a shallow copy of the object.
	 * @return Object - a shallow copy of the object.
	 */
	

	public Object clone() {
		try{
			// Only a shallow copy: the new object shares its Integer and String values with the
			// original.
			return super.clone();
		}catch(CloneNotSupportedException e){
			// If cloning fails, the same instance is returned, so callers can get back an alias
			// instead of a copy.
			return this;
		}

	}

}
