package gnu.expr;

public class KawaConvert
{
  /** Everything but false is true. */
  public static boolean isTrue (Object x)
  {
    return !Boolean.FALSE.equals(x);
  }
}
