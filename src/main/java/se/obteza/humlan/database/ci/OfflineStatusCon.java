package se.obteza.humlan.database.ci;

/**
 * OfflineStatusCon.java
 *
 */
public class OfflineStatusCon implements Cloneable{
  /**
   * A plain data holder with public fields and no checks on its values.
   */
  public 	String		labelStr;
  public 	String		mainEntryStr;
  public 	String		statusStr;
  public 	Integer 	copyIdInt;
  
  
  	/**
	 * Makes a shallow copy of the object.
	 * @return Object - a shallow copy of the object.
	 */
	public Object clone(){
		try{
			// Only a shallow copy: the clone shares field values with the original, and if cloning
			// fails the same instance is returned.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return this;
		}
	}
  
}
