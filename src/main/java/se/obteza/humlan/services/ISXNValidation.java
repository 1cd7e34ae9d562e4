package se.obteza.humlan.services;

public class ISXNValidation
{
    private static final int ISSN = 8;
    private static final int ISBN10 = 10;
    private static final int ISBN13 = 13;

    /**
     * For ISBN-10 and ISSN the string length equals the highest weight, so one value serves as
     * both.
     */
    private static final int ISBN10_WEIGHT = 10;
    private static final int ISSN_WEIGHT = 8;

    /**
     * Never returns false: a wrong length or non-digit throws NumberFormatException, and a bad
     * check digit throws ISXNInvalidChecksumException.
     */
    public static boolean isISXNValid(String number) throws NumberFormatException,ISXNInvalidChecksumException
    {
		// Dashes are removed before the length test, so "0-306-40615-2" is checked as a
		// 10-character ISBN.
		String isxn = cleanISXN(number);
		int isxnLen = isxn.length();

		if (isxnLen == ISBN10)
			return checkISXN(isxn, ISBN10_WEIGHT);
		else if (isxnLen == ISBN13)
			return checkISBN13(isxn);
		else if (isxnLen == ISSN)
			return checkISXN(isxn, ISSN_WEIGHT);
		else
			throw new NumberFormatException();
    }

    /**
     * Check validation of ISBN-13 number. (ISBN-13 uses a different method for
     * determine correctness.)
     */
    private static boolean checkISBN13(String isbn) throws NumberFormatException,
																									 ISXNInvalidChecksumException
    {
      int sum = 0;
      int j = 0;
      int[] weight = { 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3 };

      // Long.parseLong accepts a leading sign, so '+' or '-' passes this test and gives a negative
      // digit below.
      isDigits(isbn);

      for (int i = 0; i < 12; i++)
				sum += weight[i] * (isbn.charAt(j++) - '0');
 			// The 13th digit has weight 1; e.g. 978030640615 gives 93 and check 7 brings the sum
 			// to 100.
 			sum += isbn.charAt(12) - '0';

      if (sum % 10 != 0)
				throw new ISXNInvalidChecksumException();

      return true;
    }

    /**
     * Check validation of number. (The method is used for ISBN-10 and ISSN.)
     * ISBN-10 method of validation uses modulus 11 10 check-chars wighted 10-1
     * The last digit is only used for checksum. The check-char may be a letter X.
     * ISSN method of validation uses modulus 11 7 digits wighted 8-1
     * The last digit is only used for checksum. The check-char may be a letter X.
     *
     * @param isxn The number to validate.
     * @param weight The weight to be used.
     *
     * @return True if the ISXN is valid, NumberFormatException if invalid number
     */
    private static boolean checkISXN(String isxn,int weight)
                     throws NumberFormatException,ISXNInvalidChecksumException
    {
      int sum = 0;
      int j = 0;

      // The leading digits and the check char are tested apart, so only the last position may be
      // 'X'.
      isDigits(isxn.substring(0, weight - 1));
      isDigits(isxn.substring(weight - 1));

      // Weights run from weight down to 2; e.g. for ISBN-10 030640615 that gives 130, and check 2
      // makes 132, divisible by 11.
      for (int i = weight; i > 1; i--)
				sum += i * (isxn.charAt(j++) - '0');
			// Only uppercase 'X' counts as 10; lowercase fails the digit check first.
			if (isxn.charAt(weight - 1) == 'X')
					sum += 10;
      else
				sum += isxn.charAt(weight - 1) - '0';
      if (sum % 11 != 0)
				throw new ISXNInvalidChecksumException();

      return true;
    }

    /**
     * Parse a string for digits
     */
    private static void isDigits(String isbn) throws NumberFormatException
    {
      // Allows a lone 'X' check char, which parseLong would reject.
      if (isbn.equals("X")) return;

      Long.parseLong(isbn);
    }

    /**
     * Removes the ISXN dashes from the number.
     */
    private static String cleanISXN(String isxn)
    {
      int start = 0;
      int stop = 0;
      StringBuilder sb = new StringBuilder();

      // Takes the text between dashes, so repeated or leading dashes are simply dropped.
      while ((stop = isxn.indexOf('-', start)) != -1)
			{
				sb.append(isxn.substring(start, stop));
				start = stop + 1;
      }

      sb.append(isxn.substring(start));

      // Trimming after dash removal means surrounding spaces do not change the length test.
      return sb.toString().trim();
    }
  }
