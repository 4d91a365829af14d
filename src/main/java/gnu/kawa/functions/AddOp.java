package gnu.kawa.functions;

public class AddOp
{
  /** a + b for sign 1, a - b for sign -1. */
  public static Object apply2 (int sign, Object a, Object b)
  {
    return ((Number) a).intValue() + sign * ((Number) b).intValue();
  }
}
