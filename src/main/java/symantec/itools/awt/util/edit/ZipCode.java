package symantec.itools.awt.util.edit;

//
// Edit field with a fixed Zip Code mask
//

public class ZipCode extends AddressCode
{
    public ZipCode()
    {
		// The 5 matches the five-digit mask 99999.
		super(5);
		// Calls super directly, because this class's own setMask ignores all calls.
		super.setMask("99999");
    }
	
    //Locks out mask from being set
    public void setMask(String val)
    {
    }
}
