package gnu.kawa.functions;

public class NumberCompare
{
  /** a &lt; b */
  public static boolean $Ls (Object a, Object b)
  {
    return ((Number) a).longValue() < ((Number) b).longValue();
  }

  /** a &gt;= b */
  public static boolean $Gr$Eq (Object a, Object b)
  {
    return !$Ls(a, b);
  }
}
