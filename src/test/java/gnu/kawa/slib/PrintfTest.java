/*
 * Tests float parsing with a callback that returns its arguments as a list, so each assertion sees
 * the sign, integer digits, fraction digits and exponent.
 */
package gnu.kawa.slib;

import static org.junit.Assert.assertEquals;

import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import gnu.text.Char;

import java.util.Arrays;

import org.junit.Test;

public class PrintfTest
{
  static final Procedure parts = new Procedure()
  {
    public Object applyN (Object... args) { return Arrays.asList(args); }
  };

  static Object parse (Object str)
  {
    return printf.parse$Mnfloat(str, parts);
  }

  @Test
  public void parsesSignDigitsFractionAndExponent ()
  {
    assertEquals(Arrays.asList(Char.make('-'), "12", "50", 3), parse("-12.50e+3"));
  }

  @Test
  public void optionalPartsAndUpperCaseMarker ()
  {
    // A missing sign becomes '+', a missing fraction becomes the empty string and a missing
    // exponent becomes 0.
    assertEquals(Arrays.asList(Char.make('+'), "7", "", 0), parse("7"));
    assertEquals(Arrays.asList(Char.make('+'), "1", "5", -2), parse("1.5E-2"));
  }

  @Test
  public void leftOverCharactersOrExponentWithoutDigitsGiveFalse ()
  {
    assertEquals(Boolean.FALSE, parse("12x"));
    assertEquals(Boolean.FALSE, parse("1e"));
  }

  @Test(expected = WrongType.class)
  public void nonStringFails ()
  {
    // A number passed in place of a string is rejected with WrongType instead of being parsed.
    parse(42);
  }
}
