package se.obteza.humlan.database.pe;

/**
 * The class which represents a frequency rule of a title.
 */
public class PeFreqRuleCon implements Cloneable {
    
    public Integer peTitleId = null;
    /**
     * Fields without an initializer start null. A clone shares these immutable values.
     */
    public Integer currYear = null; 
    public String ruleType; 
    public String ruleStr; 
    public String firstNotation;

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
