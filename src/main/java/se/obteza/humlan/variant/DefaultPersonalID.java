package se.obteza.humlan.variant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Fallback variant: every id is valid, the gender is unknown, no date is shown and the length is
 * 0.
 */
public class DefaultPersonalID implements PersonalID {
	
	private static Logger logger = Logger.getLogger(DefaultPersonalID.class);

	public final static int MALE = 0, FEMALE = 1, UNKNOWN = 2;
	
	protected static DateFormat personalIdDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	
	//static fields
	private static boolean _birthDatebool,_genderbool;
	/**
	 * These are static and shared with every subclass. Each subclass's static initialiser
	 * overwrites them after this class's runs, so the last class loaded decides them for all
	 * instances.
	 */
	private static int _socSecnumberLength;

	static
	{
		personalIdDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		// If the format is not a SimpleDateFormat or the pattern is rejected, the error is only
		// logged and the locale's short date format stays.
		try{
			((SimpleDateFormat) personalIdDateFormat).applyPattern(GlobalParams.PARAM_PERSONAL_ID_DATE_FORMAT);
		}catch (Exception e) {
			logger.debug(e);
		}

		personalIdDateFormat.setTimeZone(Validate.getTimeZone());
		
		setSocSecNumberLength(0);
		setBirthDateBool(false);
		setGenderBool( false );
		
	}
	
    @Override
    public boolean containsBirthDate()
    {
    	return _birthDatebool;
    }
    
    @Override
    public boolean containsGender()
    {
    	return _genderbool;
    }
	
	@Override
	public String format(String personalId) {
		return personalId;
	}
	
	@Override
	public int getGender(String personalId) {
		return UNKNOWN;
	}
	
	@Override
	public int getLength() {
		return _socSecnumberLength;
	}
	
	@Override
	public boolean isOrgNumber(String socSecNo) {
		return false;
	}
	
	@Override
	public boolean isValid(String personalId) {
		return true;
	}
	
	@Override
	public boolean isValidateOrgNumber(String socSecNo) {
		return false;
	}
	
    protected static void setBirthDateBool( boolean bool )
    {
    	_birthDatebool = bool;
    }
    
    protected static void setSocSecNumberLength( int length )
    {
    	_socSecnumberLength = length;
    }
    
    protected static void setGenderBool( boolean bool )
    {
    	_genderbool = bool;
    }
    
	@Override
	public String toDateString(String personalId) {
		return "";
	}
	
	/**
	 * Parse the first six digits of the soc. sec. no. to a Date,
	 * according to the current personalIdDateFormat
	 * 
	 * @param personalId the soc. sec. no.
	 */
	public Date parseDate(String personalId) throws Exception {

		// Lenient parsing rolls out-of-range fields over instead of failing; e.g. day 32 becomes
		// the 1st of the next month. The format is shared, so this setting applies to every
		// caller. Ids shorter than six characters throw.
		personalIdDateFormat.setLenient(true);
		Date birthday = null;
		birthday = personalIdDateFormat.parse(personalId.substring(0, 6));
		return birthday;
	}
	
	/**
	 * Parses the date in the first six digits of a soc. sec. no. and
	 * checks whether it lies after the current date, meaning the person
	 * was born a century earlier.
	 * 
	 * @param personalId the soc. sec. no.
	 * @return true if the parsed date is after the current date
	 * @exception Exception is thrown if the six digits cannot be parsed into a date
	 */
	public boolean isOver80YearsOld(String personalId) throws Exception {

		// The result depends only on the parsed date. A date after GlobalInfo.getDate() means the
		// two-digit year belongs to the previous century.
		personalIdDateFormat.setLenient(true);
		Date birthday = personalIdDateFormat.parse(personalId.substring(0, 6));

		if(birthday.after(GlobalInfo.getDate())){
			return true;
		}else {
			return false;
		}
	}
}
