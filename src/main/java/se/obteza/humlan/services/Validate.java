package se.obteza.humlan.services;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.BTJNumberFormatException;
import se.obteza.humlan.exceptions.BTJTimeFormatException;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * This class define validation methods the the Loancard Application.
 * All the methods in this class is static. So there is no need to
 * create any instance of this class.
 * <p>
 * The method <code>initiate</code> should be called on start up
 * before any other method is used.
 * <p>
 * Dates and times will be shown on GUI based on date, time and date time pattern.
 * These patterns are taken from GlobalParams and used in the methods format/parse
 * as one of the formats: DateFormat, SimpleDateFormat or DecimalFormat
 */
public class Validate 
{
   private static Logger logger = Logger.getLogger(Validate.class);

   private final static int LOAN_TIME_MAX_FRACTION_DIGITS = 2;
   private final static double LOAN_TIME_MAX_HOURS = 23;

   private static TimeZone timeZone = TimeZone.getDefault();

   private static DateFormat offlineDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

   private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

   private static DateFormat dateInputFormat = DateFormat.getDateInstance(DateFormat.SHORT);

   private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

   private static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

   private static DateFormat dateTimeInputFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

   private static DateFormat fixedDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

   private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

   private static NumberFormat numberLongFormat = NumberFormat.getNumberInstance();

   private static NumberFormat loanTimeFormat = NumberFormat.getNumberInstance();

   private static DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

   private static NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

   private static NumberFormat currencyNoDecFormat = NumberFormat.getCurrencyInstance();
   
   //Calendar used to retrive the offset in millisec between the current timezone and GMT
   private static Calendar offset = Calendar.getInstance();
   public static TimeZone getTimeZone()
   {
       return timeZone;
   }
   // returns the difference of milli seconds between the timezone and GMT
   public static int getOffset()
   {
       return offset.get(Calendar.ZONE_OFFSET);
   }
   
   
   /**
    * Rebuilds all formats from the GlobalParams patterns; must run before any parse or format
    * call. A pattern that does not apply is only logged, leaving the locale SHORT default in
    * place.
    */
   public static void initiate()
   {
      
      // set default date format
      offlineDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      offlineDateTimeFormat.setTimeZone(TimeZone.getDefault());
      // Sets the default zone to itself, which has no effect on the current value.
      TimeZone.setDefault(TimeZone.getDefault());
      
      // set default date format
      dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
      try
      {
         ((SimpleDateFormat)dateFormat).applyPattern(GlobalParams.PARAM_DATE_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("DateFormat: "+ e.getMessage());
      }
      // Every date format uses the zone read once at class load, not the default at call time.
      dateFormat.setTimeZone(timeZone);
      // set default date input format
      dateInputFormat = DateFormat.getDateInstance(DateFormat.SHORT);
      try
      {
         ((SimpleDateFormat)dateInputFormat).applyPattern(GlobalParams.PARAM_DATE_INPUT_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("DateInputFormat: "+ e.getMessage());
      }
      dateInputFormat.setTimeZone(timeZone);
      
      // set default time format
      timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      try
      {
         ((SimpleDateFormat)timeFormat).applyPattern(GlobalParams.PARAM_TIME_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("TimeFormat: "+ e.getMessage());
      }
      timeFormat.setTimeZone(timeZone);
      
      // set default datetime format
      dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      try
      {
         ((SimpleDateFormat)dateTimeFormat).applyPattern(GlobalParams.PARAM_DATE_TIME_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("DateTimeformat: "+ e.getMessage());
      }
 
      dateTimeFormat.setTimeZone(timeZone);

      // set default datetime input format
      dateTimeInputFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      try
      {
         ((SimpleDateFormat)dateTimeInputFormat).applyPattern(GlobalParams.PARAM_DATE_TIME_INPUT_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("DateTimeInputFormat: "+ e.getMessage());
      }
      dateTimeInputFormat.setTimeZone(timeZone);
      
      // create a number format
      numberFormat = NumberFormat.getNumberInstance();
      try
      {
         ((DecimalFormat)numberFormat).applyPattern(GlobalParams.PARAM_DECIMAL_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("NumberFormat: "+ e.getMessage());
      }
      numberFormat.setParseIntegerOnly(false);
      
      // create a number format
      numberLongFormat = NumberFormat.getNumberInstance();
      try
      {
         ((DecimalFormat)numberLongFormat).applyPattern(GlobalParams.PARAM_DECIMAL_LONG_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("NumberLongFormat: "+ e.getMessage());
      }
      numberLongFormat.setParseIntegerOnly(false);
      
      // create a number format
      loanTimeFormat = NumberFormat.getNumberInstance();
      // Loan time allows at most two fraction digits, for hours 0-23 after the separator.
      loanTimeFormat.setMaximumFractionDigits(LOAN_TIME_MAX_FRACTION_DIGITS);
      loanTimeFormat.setParseIntegerOnly(false);
      
      // create a currency format
      currencyFormat = NumberFormat.getCurrencyInstance();
      try
      {
         ((DecimalFormat)currencyFormat).applyPattern(GlobalParams.PARAM_CURRENCY_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("CurrencyFormat: "+ e.getMessage());
      }
      currencyFormat.setParseIntegerOnly(false);
      
      // create a currency no dec format
      currencyNoDecFormat = NumberFormat.getCurrencyInstance();
      try
      {
         ((DecimalFormat)currencyNoDecFormat).applyPattern(GlobalParams.PARAM_CURRENCY_NO_DEC_FORMAT);
      }
      catch (Exception e)
      {
    	  logger.debug("CurrencyNoDecFormat: "+ e.getMessage());
      }
      currencyNoDecFormat.setParseIntegerOnly(false);
      
      // set default fixed datetime format
      try
      {
         ((SimpleDateFormat)fixedDateTimeFormat).applyPattern("yyyyMMddHHmm");
      }
      catch (Exception e)
      {
    	  logger.debug("FixedDateTimeFormat: "+ e.getMessage());
      }
      fixedDateTimeFormat.setTimeZone(timeZone);
      
      decimalFormatSymbols = new DecimalFormatSymbols();
   }


   /*******************************************************************************************
    * Methods for conversion of string to an object of specified type
    *******************************************************************************************/


   /**
    * Parse the given String and return the Date
    * if the date is in the correct format.
    * <p>
    * Else null is returned.
    *
    * @param    dateStr date in string format.
    * @return java.util.Date, date in java.util.Date format.
    */
   public static Date parseDate(String dateStr)
   {
      try
      {
    	  // The input must have exactly the pattern's length, so a lenient-looking short input
    	  // like "1/2/24" cannot match a pattern with padded fields. First the input pattern is
    	  // tried, then the display pattern.
    	  if (GlobalParams.PARAM_DATE_INPUT_FORMAT.length() !=  dateStr.length())
    		  throw new Exception();
          // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
          // them into the next year.
          dateInputFormat.setLenient(false);
          return dateInputFormat.parse(dateStr);
      }
      catch (Exception e1)
      {
          try
          {
        	  if (GlobalParams.PARAM_DATE_FORMAT.length() != dateStr.length())
        		  throw new Exception();
              dateFormat.setLenient(false);
              return dateFormat.parse(dateStr);
          }
          
          catch (Exception e)
          {
              return null;
          }
      }
   }

   
   /**
    * Parse the given String and return the fixed Date
    * if the date is in the correct format yyyyMMddHHmm.
    * <p>
    * Else null is returned.
    *
    * @param    dateStr date in string format.
    * @return java.util.Date, date in java.util.Date format.
    */
   public static Date parseFixDate(String dateStr)
   {
      try
      {
    	  // Length must equal the 12 chars of the yyyyMMddHHmm pattern, e.g. "202401311530".
    	  if ("yyyyMMddHHmm".length() !=  dateStr.length())
    	  {
    		  throw new Exception();
    	  }
    	  fixedDateTimeFormat.setLenient(false);
      
          return fixedDateTimeFormat.parse(dateStr);
      }
      catch (Exception e)
      {
          return null;
      }
   }
   
   
   /**
    * Parse the given String and return the time
    * if the time is in the correct format.
    * <p>
    * Else null is returned.
    *
    * @param    dateStr date in string format.
    * @return java.util.Date, date in java.util.Date format.
    */
   public static Date parseTime(String dateStr)
   {
      try
      {
         timeFormat.setLenient(false);     
         return timeFormat.parse(dateStr);
      }
      catch (Exception e)
      {
         return null;
      }
   }


   /**
    * Parse the given String and return the DateTime
    * if the date is in the correct format.
    * <p>
    * Else null is returned.
    *
    * @param    dateStr date in string format.
    * @return java.util.Date, date in java.util.Date format.
    */
   public static Date parseDateTime(String dateStr)
   {
      try
      {
         dateTimeInputFormat.setLenient(false);
         return dateTimeInputFormat.parse(dateStr);
      }
      catch (Exception e1)
      {
         try
         {
            dateTimeFormat.setLenient(false);     
            return dateTimeFormat.parse(dateStr);
         }
         catch (Exception e)
         {
            return null;
         }
      }
   }


   /**
    * Parse the given String and return the number
    * if the number is in the correct format.
    * <p>
    * Else a BTJNumberFormatException is thrown.
    *
    * @param    decStr Number in string format.
    * @return java.lang.Double, number in java.lang.Double format.
    */
   public static Double parseDecimal(String decStr) throws BTJNumberFormatException
   {
      try
      {
         return new Double(numberFormat.parse(decStr).doubleValue());
      }
      catch (Exception e)
      {
         throw new BTJNumberFormatException();
      }
   }


   public static Double parseLongDecimal(String decStr) throws BTJNumberFormatException
   {
      try
      {
         return new Double(numberLongFormat.parse(decStr).doubleValue());
      }
      catch (Exception e)
      {
         throw new BTJNumberFormatException();
      }
   }


   /**
    * Parse the given String and return the currency amount
    * if the amount is in the correct format.
    * <p>
    * Else a BTJCurrencyFormatException is thrown.
    * <p>
    * This method could be used when checking user input.
    * In that case all characters in the input String must be valid.
    * The currency sign could be excluded.
    *
    * @param    inCurStr    currency amount in string format.
    * @return java.lang.Double, currency in java.lang.Double format.
    */
   public static Double parseCurrency(String inCurStr) throws BTJCurrencyFormatException
   {
       String currencyStr;
       
       // If the currency format uses a comma as decimal separator, a typed period is accepted as
       // the same, e.g. "12.50" -> "12,50". This also turns periods used as grouping separators
       // into commas.
       if (((DecimalFormat)currencyFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
       {
    	   currencyStr = inCurStr.replace('.', ',');    	   
       }
       else
       {
    	   currencyStr = inCurStr;    	   
       }

       ParsePosition  parsePos = new ParsePosition(0);           
       Double tempDouble;
       try
      {
          tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos).doubleValue());
          // A parse that stops early, or consumes nothing, is rejected, so trailing text like
          // "12abc" fails instead of giving 12. A failed parse returns null, whose doubleValue
          // throws and is turned into BTJCurrencyFormatException.
          if (parsePos.getIndex()==0 || parsePos.getIndex() != currencyStr.length())
          {
        	  tempDouble = null;
          }
      }
      catch (Exception e)
      {
         throw new BTJCurrencyFormatException();
      }
       if (tempDouble == null)
    	   throw new BTJCurrencyFormatException();
       return tempDouble;
   }

   /**
    * Parse the given String and return the currency amount
    * if the amount is in the correct format and greater than zero.
    * <p>
    * Else a BTJCurrencyFormatException is thrown.
    * <p>
    * This method could be used when checking user input.
    * In that case all characters in the input String must be valid.
    * The currency sign could be excluded.
    *
    * @param    inCurStr    currency amount in string format.
    * @return java.lang.Double, currency in java.lang.Double format.
    */
   public static Double parsePosCurrency(String inCurStr) throws BTJCurrencyFormatException
   {
       String currencyStr;
       
       // Same separator handling and full-length check as parseCurrency(String); then amounts of
       // zero or less are rejected.
       if (((DecimalFormat)currencyFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
       {
    	   currencyStr = inCurStr.replace('.', ',');    	   
       }
       else
       {
    	   currencyStr = inCurStr;    	   
       }

       ParsePosition  parsePos = new ParsePosition(0);           
       Double tempDouble;
       try
      {
          tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos).doubleValue());
          if (parsePos.getIndex()==0 || parsePos.getIndex() != currencyStr.length())
          {
        	  tempDouble = null;
          }
      }
      catch (Exception e)
      {
         throw new BTJCurrencyFormatException();
      }
       if (tempDouble == null)
    	   throw new BTJCurrencyFormatException();
       if (tempDouble <= 0)
    	   throw new BTJCurrencyFormatException("txt_zero_and_smaller_not_allowed");
       return tempDouble;
   }

   /**
    * Parse the given String and return the currency amount
    * if the amount is in the correct format.
    * <p>
    * Else a BTJCurrencyFormatException is thrown.
    * <p>
    * This method could be used when checking user input.
    * In that case all characters in the input String must be valid.
    * The currency sign could be excluded.
    *
    * @param    inCurStr    currency amount in string format.
    * @param    allowZero   if false, zero and negative amounts are rejected.
    * @return java.lang.Double, currency in java.lang.Double format.
    */
   public static Double parseCurrency(String inCurStr, boolean allowZero) throws BTJCurrencyFormatException
   {
       String currencyStr;
       
       // Same as parseCurrency(String), but with allowZero false, amounts of zero or less are
       // rejected.
       if (((DecimalFormat)currencyFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
       {
    	   currencyStr = inCurStr.replace('.', ',');    	   
       }
       else
       {
    	   currencyStr = inCurStr;    	   
       }

       ParsePosition  parsePos = new ParsePosition(0);           
       Double tempDouble;
       try
      {
          tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos).doubleValue());
          if (parsePos.getIndex()==0 || parsePos.getIndex() != currencyStr.length())
          {
        	  tempDouble = null;
          }
      }
      catch (Exception e)
      {
         throw new BTJCurrencyFormatException();
      }
       if (tempDouble == null)
    	   throw new BTJCurrencyFormatException();
       if (allowZero == false && tempDouble <= 0)
    	   throw new BTJCurrencyFormatException("txt_zero_and_smaller_not_allowed");
       return tempDouble;
   }

   /**
    * Parse the given String and return the currency amount
    * if the amount is in the correct format.
    * <p>
    * Else a BTJCurrencyFormatException is thrown.
    * <p>
    * This method could be used when checking user input.
    * In that case all characters in the input String must be valid.
    * The currency sign could be excluded.
    *
    * @param    inCurStr    currency amount in string format.
    * @return java.lang.Long, currency in java.lang.Long format.
    */
   public static Long parseCurrencyNoDec(String inCurStr) throws BTJCurrencyFormatException
   {
       String currencyStr;
       
       if (((DecimalFormat)currencyNoDecFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
       {
    	   currencyStr = inCurStr.replace('.', ',');    	   
       }
       else
       {
    	   currencyStr = inCurStr;    	   
       }

       ParsePosition  parsePos = new ParsePosition(0);           
       Long tempLong;
       try
      {
          // longValue drops any fraction the format accepted, e.g. "12,7" -> 12.
          tempLong = new Long(currencyNoDecFormat.parse(currencyStr, parsePos).longValue());
          if (parsePos.getIndex()==0 || parsePos.getIndex() != currencyStr.length())
          {
        	  tempLong = null;
          }
      }
      catch (Exception e)
      {
         throw new BTJCurrencyFormatException();
      }
       if (tempLong == null)
    	   throw new BTJCurrencyFormatException();
       return tempLong;
   }

   /**
    * Parse the given String and return the loanTime
    * amount if it is in the correct format.
    * <p>
    * Else a BTJNumberFormatException is thrown.
    * <p>
    * The time display on GUI will be formatted using
    * loanTime format but the return time i.e from the method
    * will be in Hour/Day format.
    *
    * @param    loanTimeStr    Loan Time in string format.
    * @return java.lang.Double, Loan Time in java.lang.Double format.
    */
	public static Double parseLoanTime(String loanTimeStr) throws BTJNumberFormatException
	{
		// formatLoanTime may have left a minimum of two fraction digits on the shared format; this
		// resets it before parsing.
		loanTimeFormat.setMinimumFractionDigits(0);
		double tempdouble;
		try
		{
			tempdouble = loanTimeFormat.parse(loanTimeStr).doubleValue();
		}
		catch (Exception e)
		{
			throw new BTJNumberFormatException();
		}
		
		double intPart = Math.floor(tempdouble);
		
		if (tempdouble < 0)
			throw new BTJNumberFormatException("txt_not_negative");
		
		// The digit count is taken from the raw text with the default-locale separator, not from
		// the parsed number, because "0,5" and "0,50" must give 5 and 50 hours.
		int decInd = loanTimeStr.indexOf(decimalFormatSymbols.getDecimalSeparator());
		int length = loanTimeStr.length();
		
		double decPart = tempdouble - Math.floor(tempdouble);
		
		if (decInd > -1)
		{
			// More than two digits after the decimal separator is rejected, since the fraction is
			// read as an hour count of at most two digits.
			if (length > (decInd + 3)) 
			{
				throw new BTJNumberFormatException();
			}
			else	if (length == (decInd + 3)) 
			{
				// Two fraction digits are read as whole hours, e.g. "0,23" -> 23; anything above
				// LOAN_TIME_MAX_HOURS, or hours together with one or more days, is rejected.
				decPart = Math.round(decPart*100);
				if (decPart > LOAN_TIME_MAX_HOURS || ((intPart >= 1) && (decPart > 0)))
					throw new BTJNumberFormatException("txt_loan_time_hour_err");
				
			}
			else if (length == (decInd + 2))
			{
				// One fraction digit is read as hours 0-9, e.g. "0,5" -> 5.
				decPart = Math.round(decPart*10);
				if ((intPart >= 1) && (decPart > 0))
					throw new BTJNumberFormatException("txt_loan_time_hour_err");
			}
		}
		// Days become hours: the integer part counts days (x24) and the fraction counts extra
		// hours, e.g. "2" -> 48, "0,5" -> 5, "0,12" -> 12. A fraction is only allowed when there
		// are no whole days.
		return new Double (intPart * 24 + decPart);
	}

   /**
    * Parse the given String and return the return time amount
    * if it is in the correct time format.
    * <p>
    * Else a BTJTimeFormatException is thrown.
    * <p>
    * The time display on GUI will be formatted using
    * local format but the return time i.e from the method
    * will be in minute format.
    *
    * @param    returnTimeStr    Return time in string format.
    * @return java.lang.Double, Return time in java.lang.Double format.
    */
   public static Double parseReturnTime(String returnTimeStr) throws BTJTimeFormatException
   {
      Date tempDate = parseTime(returnTimeStr);
      if (tempDate == null)
      {
         throw new BTJTimeFormatException();
      }
      else
      {
         Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
         cal.setTime(tempDate);
         // Converts the parsed time to minutes after midnight, e.g. 14:30 -> 870.
         double time = (double) cal.get(Calendar.HOUR_OF_DAY) * 60;
         time += (double) cal.get(Calendar.MINUTE);
         return new Double(time);
      }
   }

   /**************************************************************************************
    * Methods for formatting objects
    **************************************************************************************/


   /**
    * Format the given object, date, with correct format
    * which is defined in the GlobalParams class.
    *
    * @param    date java.util.Date, object of Date type.
    * @return   datestring Date in string format.
    */
   public static String formatDate(Date date)
   {
      if (date == null)
         return "";
      return dateFormat.format(date);
   }

   public static String inputFormatDate(Date date)
   {
      if (date == null)
         return "";
      return dateInputFormat.format(date);
   }


   /**
    * Format the given object, time, with correct format
    * which is defined in the GlobalParams class.
    *
    * @param    date java.util.Date, object of Date type.
    * @return   timestring Time in string format.
    */
   public static String formatTime(Date date)
   {
      if (date == null)
         return "";
      return timeFormat.format(date);
   }


   /**
    * Format the given object, date, with correct datetime format.
    *
    * @param    date java.util.Date, object of Date type.
    * @return   datetime Date in string format.
    */
   public static String formatDateTime(Date date)
   {
      if (date == null)
         return "";
      return dateTimeFormat.format(date);
   }


   /**
    * Format the given object, date, with correct datetime format.
    * <p>
    * This metode will format date and time in the format used when offline.
    *
    * @param    date java.util.Date, object of Date type.
    * @return   datetime Date in string format.
    */
   public static String formatOfflineDateTime(Date date)
   {
      if (date == null)
         return "";
    
      return offlineDateTimeFormat.format(date);
   }

   
   /**
    * Format the given object, date, with correct fixed datetime format.
    *
    * @param    date java.util.Date, object of Date type.
    * @return   datetime Date in string format.
    */
   public static String formatFixedDateTime(Date date)
   {
      if (date == null)
         return "";
      return fixedDateTimeFormat.format(date);
   }


   /**
    * Format the given object, number, with correct Decimal
    * format which is defined in the GlobalParams class.
    *
    * @param    number java.lang.Double, object of Number type.
    * @return   String Number in string format.
    */
   public static String formatDecimal(Double number)
   {
      if (number == null)
         return "";
      return numberFormat.format(number.doubleValue());
   }

   public static String formatLongDecimal(Double number)
   {
      if (number == null)
         return "";
      return numberLongFormat.format(number.doubleValue());
   }

   /**
    * Format the given object, amount, with correct currency sign,
    * fraction digits and separators defined by the locale.
    *
    * @param    amt java.lang.Double, amount as a Double.
    * @return   String Amount in string format.
    */
   public static String formatCurrency(Double amt)
   {
      if (amt == null)
         return "";
      return currencyFormat.format(amt.doubleValue());
   }


   /**
    * Format the given object, amount, with the JTable currency format.
    *
    * @param    amt java.lang.Double, amount as a Double.
    * @return   String Amount in string format.
    */
   public static String formatCurrencyJTable(Double amt)
   {
      if (amt == null)
         return "";
      DecimalFormat df = new DecimalFormat(GlobalParams.PARAM_CURRENCY_JTABLE_FORMAT);
      return df.format(amt.doubleValue());
   }


   public static String formatCurrencyJTable(Long amt)
   {
      if (amt == null)
         return "";
      DecimalFormat df = new DecimalFormat(GlobalParams.PARAM_CURRENCY_JTABLE_FORMAT);
      return df.format(amt.doubleValue());
   }

   /**
    * Format the given object, amount, with correct currency sign,
    * fraction digits and separators defined by the locale.
    *
    * @param    amt java.math.BigDecimal, amount as a BigDecimal.
    * @return   String Amount in string format.
    */
   public static String formatCurrency(BigDecimal amt)
   {
      if (amt == null)
         return "";
      return currencyFormat.format(amt.doubleValue());
   }


   /**
    * Format the given object, amount, with correct currency sign,
    * fraction digits and separators defined by the locale.
    *
    * @param    amt long, amount as a long.
    * @return   String Amount in string format.
    */
   public static String formatCurrency(long amt)
   {
      return currencyNoDecFormat.format(amt);
   }

   /**
    * Format the given object, amount, with correct currency sign,
    * fraction digits and separators defined by the locale.
    *
    * @param    amt Long, amount as a Long.
    * @return   String Amount in string format.
    */
   public static String formatCurrency(Long amt)
   {
      if (amt == null)
         return "";
      return currencyNoDecFormat.format(amt);
    }


   /**
    * Format the given object, loan time, in day/hour form.
    *
    * @param    number Double.
    * @return   number in String format.
    */
   public static String formatLoanTime(Double number)
      {
         if (number == null)
            return "";
         // Inverse of parseLoanTime: hours are split into days and leftover hours, and the hours
         // become the fraction, e.g. 53 -> 2 days + 5 h -> "2,5", 36 -> 1 + 12 h -> "1,12". Fewer
         // than 10 hours uses one digit, otherwise two.
         long templong = Math.round(number.doubleValue());
         long intPart = templong / 24;
         double decPart = templong % 24;
         if (decPart < 10)
         {
             decPart /= 10;
             loanTimeFormat.setMinimumFractionDigits(0);        	 
         }
         else
         {
             decPart /= 100;        	 
             // Two fraction digits are forced so that, e.g., 10 hours shows as ",10" and not ",1",
             // which would read back as 1 hour.
             loanTimeFormat.setMinimumFractionDigits(LOAN_TIME_MAX_FRACTION_DIGITS);
         }
         return loanTimeFormat.format(intPart + decPart);
      }

   /**
    * Format the given object, minutes, with the time format.
    *
    * @param    number Double (Minutes).
    * @return   Date in String format.
    */
	public static String formatReturnTime(Double number)
	{
		if (number == null) return "";
		Calendar cal = Calendar.getInstance();
		// Inverse of parseReturnTime, e.g. 870 minutes -> 14:30 on today's date, shown through
		// timeFormat. Seconds are kept from the current time but the time format hides them.
		cal.set(Calendar.HOUR_OF_DAY, (int) Math.floor(number.doubleValue() / 60));
		cal.set(Calendar.MINUTE, (int) Math.round(number.doubleValue() % 60));
		return formatTime(cal.getTime());
	}

   public static String formatDueDate(Date date)
   {
      if (date == null)
         return "";

      if (showDueDateTime(date))
      {
         return formatDateTime(date);
      }
      else
      {
         return formatDate(date);
      }
   }

   /**
    * Format create-/modify info
    *
    * @param    date java.util.Date, create or modify date.
    * @param    userId java.lang.String, user who created or modified.
    * @return   createModInfo java.lang.String, create and modify information.
    */
   public static String formatCreateModInfo(Date date, String userId)
   {
       if (userId != null && userId.length() > 0)
       {
           return formatDateTime(date) + GlobalParams.PARAM_CREATE_MOD_SEPARATOR + userId;
       }
       else
       {
           return formatDateTime(date);
       }
   }

   /**
    * Format create-/modify info
    *
    * @param    date java.util.Date, create or modify date.
    * @param    userId java.lang.String, user who created or modified.
    * @return   createModInfo java.lang.String, create and modify information.
    */
   public static String formatCreateModInfoDate(Date date, String userId)
   {
       if (userId != null && userId.length() > 0)
       {
           return formatDate(date) + GlobalParams.PARAM_CREATE_MOD_SEPARATOR + userId;
       }
       else
       {
           return formatDate(date);
       }
   }

   /**
    * Format circulation unit and organisation.
    *
    * @param    org java.lang.String, organisation.
    * @param    unit java.lang.String, circulation unit.
    * @return   org/unit java.lang.String, organisation/unit.
    */
   public static String formatOrgCircUnit(String org, String unit)
   {
      String tempStr = "";
      if (org != null)
         tempStr = org;

      if (unit != null && unit.length() > 0)
         return tempStr + GlobalParams.PARAM_ORG_CIRC_UNIT_SEPARATOR + unit;
      else
         return tempStr;
   }


   /**
    * Format phone no.
    *
    * @param    areaCode java.lang.String, area code.
    * @param    localCode java.lang.String, local code.
    * @return   phoneNo java.lang.String, phone no.
    */
   public static String formatPhoneNo(String areaCode, String localCode)
   {
      // An empty or null area code returns only the local code, with no separator.
      if (areaCode == null || (areaCode != null && areaCode.length() == 0))
         return localCode;
      else
         return areaCode + GlobalParams.PARAM_PHONE_NO_SEPARATOR + localCode;
   }


   /**
    * Format the borrower name.
    *
    * @param    firstName java.lang.String, first ame of the borrower.
    * @param    surname java.lang.String, surname of the borrower.
    * @return   name java.lang.String, name as a formatted string.
    */
   public static String formatBorrName(String firstName, String surname)
   {
      // Names are trimmed, and the separator is added only when both parts are non-empty. Both
      // null or empty gives "".
      if (GlobalParams.PARAM_SURNAME_FIRST)
      {
         if (surname != null && surname.length() > 0)
         {
            if (firstName != null && firstName.length() > 0)
               return surname.trim() + GlobalParams.PARAM_BORR_NAME_SEPARATOR + firstName.trim();
            else
               return surname.trim();
         }
         else if (firstName != null)
         {
            return firstName.trim();
         }
      }
      else
      {
         if (firstName != null && firstName.length() > 0)
         {
            if (surname != null && surname.length() > 0)
               return firstName.trim() + GlobalParams.PARAM_BORR_NAME_SEPARATOR + surname.trim();
            else
               return firstName.trim();
         }
         else if (surname != null)
         {
            return surname.trim();
         }
      }
      return "";
   }

   public static String columnStringFormat(String s1, int indent, String s2)
     {
        StringBuilder strBuf = new StringBuilder(s1);
        int length = s1.length();
        if (length > indent) return null;
        String space = " ";
        for (int i = 0; i < indent; i++)
        {
           // Pads spaces so s2 starts near column indent; returns null when s1 is longer than
           // indent.
           if (i>length)
              strBuf.append(space);
        }
        strBuf.append(s2);
        return strBuf.toString();
     }
   
   private static int getPhoneNoSeparatorIndex(String phoneNo)
   {
      int length = phoneNo.length();
      int ind = -1;

      for (int i = 0; i < length; i++)
      {
         // Records the last char not in GlobalParams.PHONE_NO; that char splits the area code from
         // the local code. Returns -1 when there is none.
         if (GlobalParams.PHONE_NO.indexOf(phoneNo.charAt(i)) < 0)
         {
            ind = i;
         }
      }

      return ind;
   }


   public static String getAreaCode(String phoneNo)
   {
      int ind = getPhoneNoSeparatorIndex(phoneNo);

      if (ind < 0)
      {
         return "";
      }
      return phoneNo.substring(0, ind);
   }


   public static String getLocalCode(String phoneNo)
   {
      int ind = getPhoneNoSeparatorIndex(phoneNo);

      if (ind < 0)
      {
         return phoneNo;
      }
      return phoneNo.substring(ind + 1);
   }


   public static String getCountry(String locale)
   {
      // Expects locale strings like "sv_SE": the language is chars 0-1 and the country chars 3-4.
      if (locale == null || locale.length() < 5)
         return "";
      return locale.substring(3, 5);
   }


   public static String getLanguage(String locale)
   {
      if (locale == null || locale.length() < 2)
         return "";
      return locale.substring(0, 2);
   }
   /**************************************************************************************
    * Methods for verifying values
    **************************************************************************************/


   /**
    * Check if the given String is of the correct
    * date format.
    *
    * @param    dateStr Date in String format.
    * @return   true    if date format is correct.
    *           false   if date format is not correct.
    */
   public static boolean isValidDate(String dateStr)
   {
      return(parseDate(dateStr) != null);
   }


   /**
    * Check if the given String is of the correct
    * time format.
    *
    * @param    dateStr Time in String format.
    * @return   true    if time format is correct.
    *           false   if time format is not correct.
    */
   public static boolean isValidTime(String dateStr)
   {
      try
      {
         timeFormat.setLenient(false);    
         timeFormat.parse(dateStr);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Check if the given String is of the correct
    * datetime format.
    *
    * @param    dateStr Date in String format.
    * @return   true    if date format is correct.
    *           false   if date format is not correct.
    */
   public static boolean isValidDateTime(String dateStr)
   {
      return(parseDateTime(dateStr) != null);
   }


   /**
    * Check if the given String is of the correct
    * Decimal format.
    *
    * @param    decStr Number in String format.
    * @return   true    Number format is valid.
    *           false   Number format is invalid.
    */
   public static boolean isValidDecimal(String decStr)
   {
      try
      {
         numberFormat.parse(decStr);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }


   /**
    * Check if the given String is of the correct
    * currency format.
    *
    * @param    currencyStr Currency amount in String format.
    * @return   true    Currency amount format is valid.
    *           false   Currency amount format is invalid.
    */
   public static boolean isValidCurrency(String currencyStr)
      {
         try
         {
            parseCurrency(currencyStr);
            return true;
         }
         catch (Exception e)
         {
            return false;
         }
      }

   /**
    * Check if the given String is of the correct
    * positive currency format.
    *
    * @param    currencyStr Currency amount in String format.
    * @return   true    Currency amount format is valid.
    *           false   Currency amount format is invalid.
    */
   public static boolean isValidPosCurrency(String currencyStr)
         {
            try
            {
               parsePosCurrency(currencyStr);
               return true;
            }
            catch (Exception e)
            {
               return false;
            }
         }

   /**
    * Checks whether due date should be show with
    * time or not.
    *
    * @param    date java.util.Date, due date.
    * @return   true if time should be shown.
    *           false if time should be hidden.
    *
    */
   public static boolean showDueDateTime(Date date)
   {
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      // A due time of exactly 23:59 means end of day and is shown as a date only; any other time
      // is shown with the date.
      return (cal.get(Calendar.HOUR_OF_DAY) != 23 || cal.get(Calendar.MINUTE) != 59);
   }

   /**
    * Verify that the phone no format is valid.
    *
    * @param    phoneNo java.lang.String, phone number
    * @return   isValid boolean, true if valid else false.
    */
   public static boolean isValidPhoneNo(String phoneNo)
   {
      if (phoneNo == null) return false;
      int length = phoneNo.length();
      int count = 0;

      for (int i = 0; i < length; i++)
      {
         if (GlobalParams.PHONE_NO.indexOf(phoneNo.charAt(i)) < 0)
         {
            ++count;
         }
      }

      // At most one char outside GlobalParams.PHONE_NO is allowed, the separator between area code
      // and local code.
      if (count > 1)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * Verify that the localCode is valid.
    *
    * @param    localCode java.lang.String, local code
    * @return   isValid boolean, true if valid else false.
    */
   public static boolean isValidLocalCode(String localCode)
   {
      if (localCode == null) return false;
      int length = localCode.length();
      int count = 0;
      
      for (int i = 0; i < length; i++)
      {
         if (GlobalParams.V_LOCAL_C.indexOf(localCode.charAt(i)) < 0)
         {
            ++count;
         }
      }
      
      if (count > 0)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * Verify that the label is valid.
    *
    * @param    labelStr java.lang.String, label
    * @return   isValid boolean, true if valid else false.
    */
   public static boolean isValidLabel(String labelStr)
   {
      if (labelStr == null) return false;
      int length = labelStr.length();
      int count = 0;
      
      for (int i = 0; i < length; i++)
      {
         if (GlobalParams.V_LABEL_C.indexOf(labelStr.charAt(i)) < 0)
         {
            ++count;
         }
      }
      
      if (count > 0)
      {
         return false;
      }
      else
      {
          return true;
      }
   }

    public static Vector<String> stringToVec(String str, int ch)
    {
        Vector<String> tempVec = new Vector<String>();
        if (str != null)
        {
           int length = str.length();
           int startIndex = 0;
           int stopIndex = str.indexOf(ch);
           
           // Only text ending with ch is kept, so text after the last separator is dropped, e.g.
           // "a;b;c" with ';' -> ["a","b"]. Empty fields between separators are kept.
           while (stopIndex > -1)
           {
              tempVec.addElement(str.substring(startIndex, stopIndex));
              startIndex = stopIndex + 1;
              if (startIndex < length)
                 stopIndex = str.indexOf(ch, startIndex);
              else
                 stopIndex = -1;
           }
        }
        return tempVec;
    }

    /**
     * Splits the name at its last space.
     * @param name full name
     * @return the part before the last space as first element and
     *         the part after it as second element
     */
    public static String[] parseSurLastName(String name)
    {
       int index = name.lastIndexOf(' ');
       String[] retStr = new String[2];
       // A name with no space gives index -1: the first part is empty and the second is the whole name.
       retStr[0] = index < 0 ? "" : name.substring(0,index);
       retStr[1] = name.substring(index + 1,name.length());
       return retStr;
    }

    public static boolean isValidEmails(String stringEmailAddresses)
    {
        boolean returnValue = true;
        int firstIndex = stringEmailAddresses.indexOf(";");
        // Addresses are split on ';'. The text before the first ';' is checked before the loop.
        int nextIndex = stringEmailAddresses.indexOf(";", firstIndex + 1);

        //If the String is a single address
        if (firstIndex == -1)
        {
            if ( !isValidEmail(stringEmailAddresses) )
            {
                returnValue = false;
            }
        }
        //If the String contains more than one adress
        else
        {
            if ( !isValidEmail(stringEmailAddresses.substring(0, firstIndex)) )
            {
                returnValue = false;
            }
            while (nextIndex != -1)
            {
                String stringEmailAddress = stringEmailAddresses.substring(firstIndex + 1, nextIndex);
                if ( !isValidEmail(stringEmailAddress) )
                {
                    returnValue = false;
                }
                
                firstIndex = nextIndex;
                nextIndex = stringEmailAddresses.indexOf(";", firstIndex + 1);
            }
            String stringEmailAddress = stringEmailAddresses.substring(firstIndex + 1);
            if ( !isValidEmail(stringEmailAddress) )
            {
                returnValue = false;
            }
        }
        return returnValue;
    }



    public static boolean isValidEmail(String stringEmailAddress)
    {
        //There is not only one @ in the email address
        if (stringEmailAddress.indexOf("@") == -1 || (stringEmailAddress.indexOf("@") != stringEmailAddress.lastIndexOf("@")))
        {
            return false;
        }
        //There must be a . after the @ followed by at least two characters
        else if (stringEmailAddress.indexOf(".", stringEmailAddress.lastIndexOf("@")) == -1 || stringEmailAddress.indexOf(".", stringEmailAddress.lastIndexOf("@")) >= stringEmailAddress.length() - 2)
        {
            return false;
        }
        //There cannot be an ;
        else if (stringEmailAddress.indexOf(";") >= 0)
        {
            return false;
        }
        //There cannot be any spaces
        else if ( stringEmailAddress.indexOf(" ") >= 0 )
        {
            return false;
        }
        else
        {
            return true;
        }
    }


   public static boolean isFromDateBeforeToDate(String fromDateStr, String toDateStr)
   {
      Date fromDate = parseDate(fromDateStr);
      Date toDate = parseDate(toDateStr);

      // parseDate returns null for invalid input, so both strings must be valid dates before
      // calling this.
      if (fromDate.before(toDate))
         return true;

      return false;
   }


   public static boolean isFromDateBeforeOrEqualtoToDate(String fromDateStr, String toDateStr)
   {
      Date fromDate = parseDate(fromDateStr);
      Date toDate = parseDate(toDateStr);

      if (fromDate.equals(toDate) || fromDate.before(toDate))
         return true;

      return false;
   }

   public static double convertToJulianDateNumber(Date date)
   {
       Calendar cal = Calendar.getInstance();
       cal.setTime(date);

       int month = cal.get(Calendar.MONTH);
       int year = cal.get(Calendar.YEAR);
       int day = cal.get(Calendar.DAY_OF_MONTH);
       
       // Integer-only Julian Day Number from a Gregorian calendar date; every division truncates,
       // e.g. 2000-01-01 -> 2451545.
       int I = year;
       int J = month + 1;
       int K = day;
       
       return  K - 32075 + 1461 * (I + 4800 + (J - 14) / 12) /4 +
               367 * (J - 2 - (J - 14) / 12 * 12) / 12 - 3 *
               ((I + 4900 + (J - 14) / 12) / 100) / 4; 
       
   }

   public static Date julianDateNumberToGregorianDate(int jd)
   {
	   Calendar cal = Calendar.getInstance();
	   
	   // Counts days from January 1 of year 4713 in era 0 (BC) of the Calendar, then adds jd days.
	   cal.set(Calendar.ERA, 0);
	   cal.set(Calendar.YEAR, 4713);
	   cal.set(Calendar.MONTH, 0);
	   cal.set(Calendar.DAY_OF_MONTH, 1);
	   
	   cal.add(Calendar.DAY_OF_YEAR, jd );
	   String str = Validate.formatDate(cal.getTime());
	   logger.debug("Converted : "+jd+"Julian date number to Date : "+str);
	   return cal.getTime();
   }
   
   
   public static char getColumnDelimiter()
   {
	   DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
	   char columnDelimiter;
	   
	   // When the decimal separator is a comma, ';' separates columns so that numbers like "1,5"
	   // are not split.
	   if (decimalFormatSymbols.getDecimalSeparator() == ',')
	   {
		   columnDelimiter = ';';
	   }
	   else
	   {
		   columnDelimiter = ',';
	   }
	   
	   return columnDelimiter;
	   
   }
   
   public static Date setEndOfDay(Date date)
	{
		// Only hour and minute are set; seconds and milliseconds stay as they were in the input
		// date.
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);

		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}
	
	public static Date addDaysToDate(Date date, int days)
	{
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		calendar.add(Calendar.DAY_OF_YEAR, days);

		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}
	
	public static Date addHourToDate(Date date, int hour)
	{
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add( Calendar.HOUR_OF_DAY, hour);

		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}

        /**
         * Removes highlights from a string
         *
         * @param str text that may contain highlight spans
         * @return the text without highlight spans
         */
     public static String removeHighlits(String str)
     {
            String startH = "<span style=\"BACKGROUND-COLOR: #ffff00\">";
            String endH = "</span>";

            if (str.contains(startH) || str.contains(endH))
            {
                String tmp1Str = str;
                String tmp2Str = str;

                if (str.contains(startH))
                {
                    // replaceAll takes a regular expression; these markers are used as patterns
                    // and not escaped.
                    tmp1Str = str.replaceAll(startH, "");
                }
                if (tmp1Str.contains(endH))
                {
                    tmp2Str = tmp1Str.replaceAll(endH, "");
                }

                str = tmp2Str;
            }

            return str;
     }


        /* Percent-encodes unsafe characters of a URL parameter */
        public static String urlParamEncode(String input)
        {
		StringBuilder resultStr = new StringBuilder();
		// The loop below works on the byte-per-char string, so a null from convertToUTF8 makes it
		// throw.
		String inputUtf8 = Validate.convertToUTF8(input);
		
		for(char ch : inputUtf8.toCharArray())
		{
			if (isUnsafe(ch)) {
					resultStr.append('%');
					// Two hex digits per char work because convertToUTF8 leaves every char in
					// 0-255; e.g. 0xC3 (195) gives 195/16 = 12 -> 'C' and 195%16 = 3 -> '3',
					// written as "%C3".
					resultStr.append(toHex(ch/16));
					resultStr.append(toHex(ch%16));
			} else{
				resultStr.append(ch);
			}
		}

		return resultStr.toString();
		}

		private static char toHex(int ch){
			// Maps 0-15 to '0'-'9' and 'A'-'F'; values outside that range give chars that are not
			// hex digits.
			return (char)(ch < 10? '0' + ch : 'A' + ch - 10);
		}

		private static boolean isUnsafe(char ch) {
			// Any char above 128 is one byte of a multi-byte UTF-8 sequence from convertToUTF8 and
			// must be percent-encoded; chars in the listed set are reserved in URLs.
			if ( ch > 128 || ch < 0)
				return true;
			return " %$&+,/:;=?@<>#%".indexOf(ch) >= 0;
		}
		
		
		public static String convertToUTF8(String s)
		{
			String out = null;
			try
			{
				// Each UTF-8 byte becomes one char of the result, since ISO-8859-1 maps bytes
				// 0-255 one to one onto chars; e.g. "é" yields two chars, 0xC3 and 0xA9, so
				// urlParamEncode can emit one %XX per byte. Returns null only if a charset is
				// unsupported.
				out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
				
			} catch (UnsupportedEncodingException e)
			{
				return null;
			}
			
			return out;
		}

}
