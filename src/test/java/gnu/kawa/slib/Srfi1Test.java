/*
 * Tests the SRFI-1 lset operations, in both their plain and in-place variants, on the same integer
 * lists with a caller-supplied equality procedure. Results are compared by their printed form.
 */
package gnu.kawa.slib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gnu.lists.LList;
import gnu.mapping.Procedure;

import java.util.Arrays;

import org.junit.Test;

public class Srfi1Test
{
  /**
   * Compares the first two arguments with Object.equals and returns the Boolean as the procedure
   * result.
   */
  static final Procedure equal = new Procedure()
  {
    public Object applyN (Object... args) { return args[0].equals(args[1]); }
  };
  static final LList lis1 = LList.list(1, 2, 3, 4, 5);
  static final Object[] lists = { LList.list(2, 3, 4, 9), LList.list(3, 4, 5) };

  @Test
  public void intersection ()
  {
    assertEquals("(3 4)", srfi1.lset$Mnintersection$V(equal, lis1, lists).toString());
  }

  @Test
  public void intersectionBang ()
  {
    assertEquals("(3 4)", srfi1.lset$Mnintersection$Ex$V(equal, lis1, lists).toString());
  }

  @Test
  public void difference ()
  {
    // 1 occurs in neither other list, while 2 and 5 each occur in at least one of them.
    assertEquals("(1)", srfi1.lset$Mndifference$V(equal, lis1, lists).toString());
  }

  @Test
  public void diffPlusIntersection ()
  {
    // The returned pair holds the difference first, then the elements of lis1 found in some other
    // list.
    assertEquals("[(1), (2 3 4 5)]", Arrays.toString(srfi1.lset$Mndiff$Plintersection$V(equal, lis1, lists)));
  }

  @Test
  public void diffPlusIntersectionBang ()
  {
    assertEquals("[(1), (2 3 4 5)]", Arrays.toString(srfi1.lset$Mndiff$Plintersection$Ex$V(equal, lis1, lists)));
  }

  @Test
  public void theGivenEqualityIsUsedAndNoOtherListsKeepAll ()
  {
    Procedure modulo10 = new Procedure()
    {
      // Numbers are equal when their last digits match, so 1 matches 11, 3 matches 23 and 2
      // matches nothing.
      public Object applyN (Object... args) { return (Integer) args[0] % 10 == (Integer) args[1] % 10; }
    };
    Object[] other = { LList.list(11, 23) };
    assertEquals("(1 3)", srfi1.lset$Mnintersection$V(modulo10, LList.list(1, 2, 3), other).toString());
    // With no other lists, every element of lis1 is kept.
    assertEquals("(1 2 3)", srfi1.lset$Mnintersection$V(equal, LList.list(1, 2, 3), new Object[0]).toString());
  }

  @Test
  public void closureAppliedToWrongNumberOfArgumentsFails ()
  {
    try {
      // Two arguments are passed to a closure that rejects that count, and the message must begin
      // with it.
      new srfi1$frame19().lambda$Fn17.applyN(1, 2);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("wrong number of arguments (2)"));
    }
  }
}
