package se.obteza.humlan.database.ca;

/**
 * This class is a connector class for search suggestion entries
 */
public class SearchSuggestionCon implements Cloneable
{
	public String word;
 	public String wordSort;
	public String wordEdit;
	public String wordCtx;
	public String searchCode;
	public String searchType;

	// Catch clone not supported exception

	public Object clone()
	{
		// All fields are Strings, so a shallow copy is enough.
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// If cloning fails, the same instance is returned instead of a copy.
			return this;
		}
	}

}
