package se.obteza.humlan.database.pe;

import java.util.Date;

public class PeArrSubCurCon implements Cloneable {

	public int relIDint;
	public int titleIDint;
	public int subIdint;

	public String locNameStr;

	public int premisesIdint;
	public String premisesNameStr;


	public int acSupplierIdint;
	public String acSupplierNameStr;

	/**
	 * This is mutable. A clone from this class shares this Date with the original.
	 */
	public Date arrRegDate;

	/**
	 * Kept as an int, not a boolean, unlike the checkbox fields below.
	 */
	public int locRegExist;


  // checkbox values
  public boolean peSubscrLocRegbool;
  public boolean peSubscrArrRegbool;

  public String note;

	/**
	* Skapar och returnerar en kopia av detta objekt.
	* <p>
	* Det returnerade objektet skall inte vara samma objekt, men den skall inne
	* h ålla en lika klass av objekt.
	* 
	* @return en kopia av detta objekt
	*/
	public Object clone()
	{
		// The fallback to this is never reached because the class implements Cloneable.
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return this;
		}
	}
}
