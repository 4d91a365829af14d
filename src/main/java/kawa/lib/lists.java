package kawa.lib;

import gnu.expr.KawaConvert;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.text.Char;

public class lists
{
  /** eqv: the same object, or numbers or characters of the same value. */
  private static final Procedure eqv = new Procedure()
  {
    @Override
    public Object applyN (Object... args)
    {
      Object a = args[0], b = args[1];
      return a == b || (a instanceof Number || a instanceof Char) && a.equals(b);
    }
  };

  /** The first tail of list whose first element is = to x, else false. */
  public static Object member (Object x, Object list, Procedure test)
  {
    for (LList l = (LList) list; l != LList.Empty; l = l.cdr)
      if (KawaConvert.isTrue(test.applyN(x, l.car)))
        return l;
    return Boolean.FALSE;
  }

  /** The first tail of list whose first element is eqv to x, else false. */
  public static Object memv (Object x, Object list)
  {
    return member(x, list, eqv);
  }
}
