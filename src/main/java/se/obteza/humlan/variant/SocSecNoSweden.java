package se.obteza.humlan.variant;

import java.util.Calendar;
import java.util.Date;

import se.obteza.humlan.services.Validate;

public class SocSecNoSweden extends DefaultPersonalID {

	//static fields initialized
	static
	{
		// Overrides the shared static defaults, which DefaultPersonalID's initialiser has already
		// set.
		setSocSecNumberLength( 10 );// only 10 does this type of personalID mean
		setBirthDateBool( true );
		setGenderBool( true ); //does actually have gender bool
	}
	
	public SocSecNoSweden()
	{
		
	}
	
	/**
	 * Formats a soc. sec. no. given with or without century and hyphen,
	 * dropping the century and inserting a hyphen after the date.
	 *
	 * @return YYMMDD-XXXX in upper case
	 */
	@Override
	public String format(String personalId) {
		
		//insert hypen in the correct place if length is correct
		StringBuilder socSecID = new StringBuilder(personalId);
		
		// Twelve or thirteen characters means a four-digit year, so YYYYMMDD-XXXX becomes
		// YYMMDD-XXXX.
		if((personalId.length() == 13) || (personalId.length() == 12)) //if century used, delete that
		{
			socSecID.deleteCharAt(1);
			socSecID.deleteCharAt(0);
		}
		
		//if socsecno is not already with a hypen and length correct (10 or 12)
		//and we want to store socsecid with hypen
		if( !(personalId.indexOf('-') >= 0 ) && ((personalId.length() == 10) || (personalId.length() == 12)) )
		{
			// The test uses the original string, so a hyphen is added to a ten- or
			// twelve-character id without one. The result is upper-cased, so a lower-case "tf"
			// matches the temporary-number check in isValid.
			socSecID.insert( 6, '-' );
		}
		
		//return formated soc sec id in uppercase
		return socSecID.toString().toUpperCase();
	}
	
	@Override
	public int getGender(String personalId) {
		
		//the second to last digit tells us gender
		//if odd number -> male
		//if even number -> female
	
		
		if(personalId != null && isValid(personalId)){
			
		// The ids are valid here, so the second-to-last character is a digit (also for TF ids):
		// odd means male.
		char tempChar = personalId.charAt(personalId.length()-2);
		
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
	 * Checks whether the number is an organizational
	 * number or not. Numbers 2, 5 and 9 are only valid in the first
	 * place of the organizational number.
	 * @param socSecNo the number to check
	 * @return true if the number is an organizational no.
	 */
	@Override
	public boolean isOrgNumber(String socSecNo) {

		if(socSecNo == null) return false;
		if(socSecNo.length() == 0) return false;
		// Only ids starting with 2, 5 or 9 can be organisation numbers.
		if( !(socSecNo.charAt(0) == '2' || socSecNo.charAt(0) == '5' || socSecNo.charAt(0) == '9') ) return false;
		
		if( socSecNo.length() == 11){
		   if( socSecNo.charAt(6) != '-') 
		   {
		      return false;
		   }
		}

		socSecNo = format(socSecNo);
		
		if (socSecNo.length() != 11) {
			return false;
		}
		
		int length = socSecNo.length();
		
		for (int i=0;i<length;i++) {
		
			/* check for separator */
			if (i != 6 && !Character.isDigit(socSecNo.charAt(i))) {
				return false;
			}
			
			/* check for logical month */
			if (i == 2) {
				// A month outside 1–12 marks an organisation number; it returns before the later
				// characters are checked for digits.
				int month = Integer.parseInt(socSecNo.substring(2, 4));
				if (month < 1 || month > 12) {
					return true;
				}
			}
			
			/* check for logical day */
			if (i == 4) {
				int day = Integer.parseInt(socSecNo.substring(4, 6));
				// Days 1–31 and 61–91 are a person's day, the latter with 60 added as toDateString
				// removes. Any other day marks an organisation number.
				if (day < 1 || day > 91 || (day >31 && day < 61)) {
					return true;
				}
			}
		}
		// A plausible month and day are treated as a person's number.
		return false;
	}
	
	/**
	 * Tests for a logical date, see comments below.
	 * The check number is validated with the modulus 10
	 * algorithm over all digits except the separator.
	 * Temporary numbers with 'TF' after the separator are
	 * accepted without a check number test.
	 *
	 * @param personalId the soc. sec. no.
	 * @return true if the number was valid, otherwise false
	 */
	@Override
	public boolean isValid(String personalId) {
		
		if(personalId == null) return false;
		
		if(personalId.length() == 11){
			if(personalId.charAt(6) != '-') return false;
		}
		
		// The thirteen-character form is YYYYMMDD-XXXX, so the hyphen is at index 8.
		if(personalId.length() == 13){ //length 13 with a century.
		   if(personalId.charAt(8) != '-') return false;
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
			// Non-digits are allowed only at index 6 ('-'), or at 7 and 8 as the pair "TF".
			if (!Character.isDigit(personalId.charAt(i))) {
				boolean personalIdValid = true;
				/* check for separator */
				if (i == 6 && personalId.charAt(i) != '-') {
					personalIdValid = false;
				}
				/* check for Temporary Soc. Sec. Numbers separator*/
				if (i == 7 && (personalId.charAt(i) != 'T' || personalId.charAt(8) != 'F')) {
					personalIdValid = false;
				}
				if (i == 8 && (personalId.charAt(i) != 'F' || personalId.charAt(7) != 'T')) {
					personalIdValid = false;
				}
				if (i < 6 || i > 8) {
					personalIdValid = false;
				}
				if (!personalIdValid) {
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
			
			/* check for logical day */
			if (i == 4) {
				int day = Integer.parseInt(personalId.substring(4, 6));
				if (day < 1 || day > 91 || (day >31 && day < 61)) {
					return false;
				}
			}
		}

		//check breakpoint for Temporary soc sec no.
		if ( (personalId.charAt(7) == 'T') && (personalId.charAt(8) == 'F')) {
			return true;
		} else {
		//start to calculate check number (number nr 11)

		int term = 2;
		int temp = 0;
		int number = 0;
		int sum = 0;

		// Luhn check over the nine digits before index 10, skipping the hyphen, with weights
		// 2,1,2,1,…. Products of 10 or more have 9 subtracted, which gives their digit sum; e.g. 7
		// × 2 = 14 counts as 5.
		for (int i=0;i<length-1;i++) {
			if (i != 6) {
			number = Character.digit(personalId.charAt(i),10);
			temp = number*term;
			if(temp >= 10){ 
				temp = temp-9;
			}
			sum = sum+temp;
			if(term == 2) term = 1;
			else term = 2;
			}
		}
		
		// A sum of 44 gives 10 - 4 = 6. A sum of 40 gives 10, which becomes 0.
		int checkDigit = 10 - (sum%10);

		if (checkDigit == 10) {
			checkDigit = 0;
		}

		//check sum must be equal to eleventh digit in order to succeed

		if (checkDigit == Character.digit(personalId.charAt(10),10)) {
			return true;
		} else {
			return false;
		}
		}
	}

	/**
	 * Validates an organizational soc. sec. no. using a modulus 10 check.
	 * Note: this is a standard formula checking.
	 *
	 * @param socSecNo the soc. sec. no. for a modulus 10 check for validation
	 * @return true if the number was valid according to modulus 10, otherwise false
	 * @see #isValid
	 * @see #isOrgNumber
	 */
	@Override
	public boolean isValidateOrgNumber(String socSecNo) {
		
		// Same Luhn check as isValid, without the date, first-digit or TF tests.
		if(socSecNo == null) return false;
		
		if(socSecNo.length() == 11){
			if(socSecNo.charAt(6) != '-') return false;
		}
	
		socSecNo = format(socSecNo);
		
		if (socSecNo.length() != 11) {
			return false;
		}
		
		int length = socSecNo.length();
		
		for (int i=0;i<length;i++) {
			/* check for separator */
			if (i != 6 && !Character.isDigit(socSecNo.charAt(i))) {
				return false;
			}
		}

		int term = 2;
		int temp = 0;
		int number = 0;
		int sum = 0;

		for (int i=0;i<length-1;i++) {
			if (i != 6) {
			number = Character.digit(socSecNo.charAt(i),10);
			temp = number*term;
			if(temp >= 10){ 
				temp = temp-9;
			}
			sum = sum+temp;
			if(term == 2) term = 1;
			else term = 2;
			}
		}
		
		int checkDigit = 10 - (sum%10);

		if (checkDigit == 10) {
			checkDigit = 0;
		}

		// check sum must be equal to the last digit in order to succeed

		if (checkDigit == Character.digit(socSecNo.charAt(10),10)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toDateString(String personalId){
		
		Date date = null;
		
		// A century is present, so the first eight characters parse as a full date with no century
		// adjustment.
		if(personalId.length() > 11){
			date = Validate.parseDate(personalId.substring(0,8));
			return Validate.formatDate(date);
		}

		boolean over80bool = false;
		
		//test if the persnr contains a valid date.
		try{
			int day = Integer.parseInt(personalId.substring(4, 6));
			// Days 61–91 carry an offset of 60; e.g. 72 becomes 12.
			if(day > 60 & day <92){
				//the day carries an offset of 60; remove it to parse the correct date
				day=day-60;
				
				StringBuilder tmpIdBuf = new StringBuilder();
				
				tmpIdBuf.append(personalId.substring(0,4));
					
				// Keeps the date part six characters long; e.g. 63 becomes "03".
				if(day<10){//pad with a leading 0
					tmpIdBuf.append("0");
				}
					
				tmpIdBuf.append(day);
				tmpIdBuf.append(personalId.substring(6));
				personalId = tmpIdBuf.toString();
			}
		
			date = parseDate(personalId);
			over80bool = isOver80YearsOld(personalId);	
		}catch (Exception e){
			return null;
		}
		
		StringBuilder strBuf = new StringBuilder(Validate.formatDate(date));

		
		if(over80bool){

			//now go ahead and replace the two first digits with the correct ones.
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR); // get current year
            
            // E.g. current year 2015 gives (2000 - 100) / 100 = 19. No change is made when the
            // current year ends in 20–99.
            if(currentYear%100 < 20){
            	int year = (((currentYear/100)*100)-100)/100;
				strBuf.replace(0, 2, Integer.toString(year));
            }
		}
			return strBuf.toString();
	}

}
