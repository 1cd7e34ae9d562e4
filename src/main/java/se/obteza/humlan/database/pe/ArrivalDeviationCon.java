package se.obteza.humlan.database.pe;

/**
 * Plain holder tying a note to one subscription and release, with public fields and no checks.
 */
public class ArrivalDeviationCon implements Cloneable{

    public int subscriptionId;

    public int releaseId;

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
        try
        {
            // super.clone() is a shallow copy, so the Strings are shared, which is harmless
            // because they are immutable. The fallback to this is never reached because the class
            // implements Cloneable.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return this;
        }
    }
}
