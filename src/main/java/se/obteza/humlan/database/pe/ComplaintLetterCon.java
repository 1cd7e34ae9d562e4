package se.obteza.humlan.database.pe;

public class ComplaintLetterCon implements Cloneable {

	public int titleID;
	
	// The number of the subscription
	public int subID;
	
	public String orderNo; 
	public String leadOrderNoStr;
	
	public String heading;
	public String compNoTxt; // Txt
	public String compNo;
	public String supName;
	public String supAddress;
	public String supPostCode;
	public String supCity;
	public String supEmail;
	public String complaintTxt; // Txt
	public String articleNo; 
	public String articleTxt; 
	public String regards;

	// Orderer contact data
	public String ordSurname;
	public String ordFirstName;
	public String ordPhoneTxt;  // Txt
	public String ordPhone;
	public String ordFaxTxt;  // Txt
	public String ordFax;
	public String ordEmailTxt;  // Txt
	public String ordEmail;

	public String custNoTxt; // Txt
	public String custNo;
	public String orgTxt;
	public String orgName;
	public String orgAddress;
	public String orgPostCode;
	public String orgCity;

	// The title of the PeTitle
	public String title;

	// The release name and id
	public String relName;
	public int relID;

	// The field for markup/description text
	public String reasonDescr;

	// The field for description of the alternative reason
	public String altReasonDescr;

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
			// This is a shallow copy. Every field is an int or an immutable String, so the copy
			// shares no mutable state with the source.
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Never reached because the class implements Cloneable. If it were, the caller would
			// get this same instance back instead of a copy.
			return this;
		}
	}

	/**
	 * Complaint, COMPLAINT. 
	 * Reminder, REMINDER.
	 */
	public static final int COMPLAINT = 0;
	/**
	 * The letter kinds are kept as int constants, so any other int is accepted without a check.
	 */
	public static final int REMINDER = 1;
}
