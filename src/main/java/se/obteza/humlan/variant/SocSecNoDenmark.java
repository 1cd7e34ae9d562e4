package se.obteza.humlan.variant;

import java.util.Calendar;
import java.util.Date;

import se.obteza.humlan.services.Validate;

public class SocSecNoDenmark extends DefaultPersonalID {

	/**
	 * Overrides the shared static defaults, which DefaultPersonalID's initialiser has already set.
	 */
	static
	{
		setSocSecNumberLength( 10 );// only 10 does this type of personalID mean
		setBirthDateBool( true );
		setGenderBool( true ); //does actually have gender bool
	}
	
	public SocSecNoDenmark()
	{
		
	}
	
	/**
	 * Formats as ddmmyy-xxxx
	  * or ddmmyyxxxx
	 *
	 * @return DDMMYY-XXXX
	 */
	@Override
	public String format(String personalId) {
		
		//insert hypen in the correct place if length is correct
		StringBuilder socSecID = new StringBuilder(personalId);
		
		//if socsecno is not already with a hypen and length correct (10)
		//and we want to store socsecid with hypen
		if( !(personalId.indexOf('-') >= 0 ) && (personalId.length() == 10) )
		{
			// The hyphen goes after DDMMYY. Only a ten-character id without a hyphen changes;
			// anything else is returned as is and later fails the length test in isValid.
			socSecID.insert( 6, '-' );
		}
		
		return socSecID.toString();
	}
	
	@Override
	public int getGender(String personalId) {
		
		//the last digit tells us gender
		//if odd number -> male
		//if even number -> female
	
		
		if(personalId != null && isValid(personalId)){
			
		// The ids are valid here, so the last character is a digit: odd means male, even means
		// female.
		char tempChar = personalId.charAt(personalId.length()-1);
		
			if(((tempChar == '1' ) || (tempChar == '3') || (tempChar == '5') || 
				(tempChar == '7') || (tempChar == '9')))
			{
				return MALE;
			}
		
			else{
				return FEMALE;
			}
		}
		
		else{
			return UNKNOWN;
		}
		
		
	}

	/**
	 * Tests for ten digits with a logical day and month
	 * and a modulus 11 check over all digits.
	 *
	 * @param personalId the soc. sec. no.
	 * @return true if the number was valid, otherwise false
	 */
	@Override
	public boolean isValid(String personalId) {
		
		if(personalId == null) return false;

		// An eleven-character id must already have its hyphen at index 6, since format leaves it
		// untouched.
		if(personalId.length() == 11){
			if(personalId.charAt(6) != '-') return false;
		}
	
		personalId = format(personalId);
		
		if (personalId.length() != 11) {
			return false;
		}

		//test if the "soc sec no" contains a valid date.
		try{
			// Called only to check that the first six characters parse as a date; the result is
			// ignored.
			isOver80YearsOld(personalId);	
		}catch (Exception e){
			return false;
		}
		
		int length = personalId.length();
		for (int i=0;i<length;i++) {
			/* check for separator */
			if (i != 6
					&& !Character.isDigit(personalId.charAt(i))) {
				return false;
			}
			/* check for logical date */
			if (i == 0) {
				// The order is DDMMYY: day at index 0–1, month at 2–3.
				int day = Integer.parseInt(personalId.substring(0, 2));
				if (day < 1 || day > 31) {
					return false;
				}
			}
			/* check for logical month */
			if (i == 2) {
				int month = Integer.parseInt(personalId.substring(2, 4));
				if (month < 1 || month > 12) {
					return false;
				}
			}
		}
		
		// The weights run 4,3,2,7,6,5,4,3,2,1 over the ten digits, skipping the hyphen at index 6.
		// The id is valid when the weighted sum is divisible by 11.
		int multiplier = 4;
		int number = 0;
		int sum = 0;

		for (int i=0;i<length;i++) {
			if (i != 6) {
			number = Character.digit(personalId.charAt(i),10);
			sum = sum+(number*multiplier);
			multiplier--;
			if(i ==2){
				multiplier=7;
			}
			}
		}
		
		int checkDigit = sum%11;

		//check sum must be 0 in order to succeed

		if (checkDigit == 0) {
			return true;
		} else {
			return false;
		}
	
	}
	
	/**
	 * Returns false. Organizational numbers are not validated for this variant.
	 */
	@Override
	public boolean isValidateOrgNumber(String personalId) {
	    return false;
	}
	

	
	@Override
	public String toDateString(String personalId){
		
		Date date = null;
		boolean over80bool = false;

		//test if the persnr contains a valid date.
		try{
			date = parseDate(personalId);
			over80bool = isOver80YearsOld(personalId);	
		}catch (Exception e){
			return null;
		}
		
		StringBuilder strBuf = new StringBuilder(Validate.formatDate(date));

		
		// For a previous-century year, the first two characters of the formatted date are
		// replaced. This happens only when the current year ends in 00–19.
		if(over80bool){

			//now go ahead and replace the two first digits with the correct ones.
				Calendar cal = Calendar.getInstance();
				int currentYear = cal.get(Calendar.YEAR); // get current year
				
				if(currentYear%100 < 20){
					// E.g. current year 2015: (2000 - 100) / 100 = 19.
					int year = (((currentYear/100)*100)-100)/100;
                    strBuf.replace(0, 2, Integer.toString(year));
				}
		}
		return strBuf.toString();
	}

}
