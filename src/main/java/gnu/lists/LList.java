package gnu.lists;

/**
 * A list: the empty list, Empty, or a pair of a first element (car) and the rest of the list
 * (cdr). Printed in Scheme form, such as (1 2 3).
 */
public class LList
{
  public static final LList Empty = new LList(null, null);

  public final Object car;
  public final LList cdr;

  private LList (Object car, LList cdr)
  {
    this.car = car;
    this.cdr = cdr;
  }

  /** The list of the given elements, in their order. */
  public static LList list (Object... elements)
  {
    LList list = Empty;
    for (int i = elements.length; --i >= 0; )
      list = new LList(elements[i], list);
    return list;
  }

  @Override
  public String toString ()
  {
    StringBuilder out = new StringBuilder("(");
    for (LList l = this; l != Empty; l = l.cdr)
      out.append(l == this ? "" : " ").append(l.car);
    return out.append(')').toString();
  }
}
