package symantec.itools.awt.util.edit;

//
// Edit field with a fixed US long distance phone number mask
//

public class USLongDistPhoneNumber extends LongDistPhoneNumber
{
    public USLongDistPhoneNumber()
    {
		// The 14 matches the mask with its slashes dropped: (999) 999-9999.
		super(14);
		// Calls super directly, because this class's own setMask ignores all calls.
		super.setMask("/(999/)/ 999/-9999");
    }
	
    //Locks out mask from being set
    public void setMask(String val)
    {
    }
}
