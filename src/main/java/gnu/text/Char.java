package gnu.text;

/** A character object; two made from the same character are equal, and so eqv. */
public class Char
{
  private final char value;

  private Char (char value)
  {
    this.value = value;
  }

  public static Char make (char c)
  {
    return new Char(c);
  }

  @Override
  public boolean equals (Object other)
  {
    return other instanceof Char && ((Char) other).value == value;
  }

  @Override
  public int hashCode ()
  {
    return value;
  }

  @Override
  public String toString ()
  {
    return String.valueOf(value);
  }
}
