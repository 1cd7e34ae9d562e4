package se.obteza.humlan.database.pe;

public class NotationCon implements Cloneable {

	public Integer levNo; //  level number
	public Integer startsFrom; //  starts from no
	public Integer noPerPrevLev; // number issues per previous level
	public Integer prevLevelNo; // level of notation that is previous to this order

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
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Never reached because the class is Cloneable. The Integer fields are immutable, so a
			// shallow copy is enough.
			return this;
		}
	}
}
