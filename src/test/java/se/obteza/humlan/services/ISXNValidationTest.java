package se.obteza.humlan.services;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ISXNValidationTest
{
  @Test
  void validNumbersPass() throws Exception
  {
    // These cover a ten-digit ISBN, a thirteen-digit ISBN, an eight-digit ISSN and an X as the
    // check digit.
    assertTrue(ISXNValidation.isISXNValid("0-306-40615-2"));
    assertTrue(ISXNValidation.isISXNValid("978-0-306-40615-7"));
    assertTrue(ISXNValidation.isISXNValid("0317-8471"));
    assertTrue(ISXNValidation.isISXNValid("0-8044-2957-X"));
  }

  @Test
  void badCheckDigitThrows()
  {
    // Each number is a valid one above with its check digit raised by one.
    assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("0-306-40615-3"));
    assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("978-0-306-40615-8"));
    assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("0317-8472"));
  }

  @Test
  void wrongLengthOrLettersThrowNumberFormatException()
  {
    assertThrows(NumberFormatException.class, () -> ISXNValidation.isISXNValid("12345"));
    // The letter O stands in place of a zero digit.
    assertThrows(NumberFormatException.class, () -> ISXNValidation.isISXNValid("0-306-4O615-2"));
  }
}
