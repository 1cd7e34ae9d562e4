package symantec.itools.awt.util.edit;

//
// Edit field with a fixed Social Security Number mask
//

public class SocialSecurityNumber extends SocialIDNumber
{
    public SocialSecurityNumber()
    {
		// The 11 matches the mask with its slashes dropped: 999-99-9999.
		super(11);
		// Calls super directly, because this class's own setMask does nothing.
		super.setMask("999/-99/-9999");
    }
	
    //Locks out mask from being set
    public void setMask(String val)
    {
    }
}
