package gnu.kawa.slib;

import gnu.expr.KawaConvert;
import gnu.lists.LList;
import gnu.mapping.Procedure;

import java.util.ArrayList;
import java.util.List;

/**
 * The srfi1 module: every, any and the lset procedures whose closures are the srfi1 frames.
 */
public class srfi1
{
  /** pred across the lists: false at the first false result, else the last result (true for empty lists). */
  public static Object every$V (Procedure pred, Object lis1, Object[] lists)
  {
    return across(true, pred, lis1, lists);
  }

  /** pred across the lists: the first true result, else false. */
  public static Object any$V (Procedure pred, Object lis1, Object[] lists)
  {
    return across(false, pred, lis1, lists);
  }

  /** Applies pred to corresponding elements until the shortest list ends or a result is not every's. */
  private static Object across (boolean every, Procedure pred, Object lis1, Object[] lists)
  {
    LList[] tails = new LList[lists.length + 1];
    tails[0] = (LList) lis1;
    for (int i = 0; i < lists.length; i++)
      tails[i + 1] = (LList) lists[i];
    Object result = every ? Boolean.TRUE : Boolean.FALSE;
    for (;;) {
      Object[] args = new Object[tails.length];
      for (int i = 0; i < tails.length; i++) {
        if (tails[i] == LList.Empty)
          return result;
        args[i] = tails[i].car;
        tails[i] = tails[i].cdr;
      }
      result = pred.applyN(args);
      if (KawaConvert.isTrue(result) != every)
        return result;
    }
  }

  /** lset-intersection: the elements of lis1 that are, under =, in every one of lists. */
  public static Object lset$Mnintersection$V (Procedure $Eq, Object lis1, Object[] lists)
  {
    srfi1$frame19 frame = new srfi1$frame19();
    frame.lists_2 = LList.list(lists);
    frame.$Eq = $Eq;
    return keep(frame.lambda$Fn17, lis1)[0];
  }

  /** lset-intersection!: as lset-intersection. */
  public static Object lset$Mnintersection$Ex$V (Procedure $Eq, Object lis1, Object[] lists)
  {
    srfi1$frame21 frame = new srfi1$frame21();
    frame.lists_2 = LList.list(lists);
    frame.$Eq = $Eq;
    return keep(frame.lambda$Fn19, lis1)[0];
  }

  /** lset-difference: the elements of lis1 that are, under =, in none of lists. */
  public static Object lset$Mndifference$V (Procedure $Eq, Object lis1, Object[] lists)
  {
    srfi1$frame23 frame = new srfi1$frame23();
    frame.lists_2 = LList.list(lists);
    frame.$Eq = $Eq;
    return keep(frame.lambda$Fn21, lis1)[0];
  }

  /** lset-diff+intersection: {the elements of lis1 in none of lists, those in at least one}. */
  public static Object[] lset$Mndiff$Plintersection$V (Procedure $Eq, Object lis1, Object[] lists)
  {
    srfi1$frame31 frame = new srfi1$frame31();
    frame.lists_2 = LList.list(lists);
    frame.$Eq = $Eq;
    return keep(frame.lambda$Fn29, lis1);
  }

  /** lset-diff+intersection!: as lset-diff+intersection. */
  public static Object[] lset$Mndiff$Plintersection$Ex$V (Procedure $Eq, Object lis1, Object[] lists)
  {
    srfi1$frame33 frame = new srfi1$frame33();
    frame.lists_2 = LList.list(lists);
    frame.$Eq = $Eq;
    return keep(frame.lambda$Fn31, lis1);
  }

  /** {the elements of lis1 for which pred is true, those for which it is false}, each in lis1's order. */
  private static Object[] keep (Procedure pred, Object lis1)
  {
    List<Object> kept = new ArrayList<>(), dropped = new ArrayList<>();
    for (LList l = (LList) lis1; l != LList.Empty; l = l.cdr)
      (KawaConvert.isTrue(pred.applyN(l.car)) ? kept : dropped).add(l.car);
    return new Object[] { LList.list(kept.toArray()), LList.list(dropped.toArray()) };
  }
}
