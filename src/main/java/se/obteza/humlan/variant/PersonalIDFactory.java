package se.obteza.humlan.variant;

import se.obteza.humlan.mainframe.GlobalParams;

public final class PersonalIDFactory {

	/**
	 * Created eagerly when the class loads. CLASS_PERSONAL_ID is read once, so it must be set
	 * before first use; later changes have no effect.
	 */
	private static PersonalIDFactory pif = new PersonalIDFactory();

	private PersonalID personalID = null;

	/**
	 * Create factory object and load the specified soc sec no variant
	 */
	private PersonalIDFactory() {
		personalID = getPersonalId();
	}

	/**
	 * Returns the personal id variant named by GlobalParams.CLASS_PERSONAL_ID,
	 * creating it on first use.
	 *
	 * @return the personal id variant
	 */
	public PersonalID getPersonalId() {
		if( personalID == null )
		{
			// Any unrecognised name falls back to DefaultPersonalID.
			if(GlobalParams.CLASS_PERSONAL_ID.equals("SocSecNoSweden") ){
				personalID = new SocSecNoSweden();
			}else if(GlobalParams.CLASS_PERSONAL_ID.equals("SocSecNoDenmark") ){
				personalID = new SocSecNoDenmark();
			}else
			{ //default personal id
				personalID = new DefaultPersonalID();
			}
		}
		return personalID;
	}

	public static PersonalIDFactory getInstance() {
		return pif;
	}
}
