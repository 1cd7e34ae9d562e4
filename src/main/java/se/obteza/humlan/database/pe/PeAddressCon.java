package se.obteza.humlan.database.pe;

/**
 * Container class for intermediate UI storage of address data.
 */
public class PeAddressCon implements Cloneable {

	/**
	 * Only public Strings with no defaults, so every field starts null until it is filled. A clone
	 * shares the same immutable values.
	 */
	public String custNoStr;

	public String invNameStr;
	public String invAddressStr;
	public String invPostCodeStr;
	public String invCityStr;
	public String invEmailStr;
	public String invCountryStr;

	public String ordSurNameStr;
	public String ordFirstNameStr;
	public String ordPhoneStr;
	public String ordFaxStr;
	public String ordEmailStr;

	public String delNameStr;
	public String delAddressStr;
	public String delPostCodeStr;
	public String delCityStr;
	public String delCountryStr;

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
			return this;
		}
	}
}
