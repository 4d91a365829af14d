package gnu.mapping;

/**
 * Forcing of delayed values. Nothing in this library makes a promise, so every value is one
 * that is not a promise and comes back unchanged.
 */
public class Promise
{
  public static Object force (Object value)
  {
    return value;
  }

  public static Object force (Object value, Class<?> type)
  {
    return value;
  }
}
