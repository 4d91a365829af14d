/*
 * Runs each srfi1 lset procedure on one list against two others, and runs parse-float on one
 * string that fits its number grammar and one that does not, printing every result.
 */
import gnu.kawa.slib.printf;
import gnu.kawa.slib.srfi1;
import gnu.lists.LList;
import gnu.mapping.Procedure;

import java.util.Arrays;

/** Calls each lset procedure and parse-float on a small input and prints what comes back. */
public class Example
{
  public static void main (String[] args)
  {
    // Uses Java equals, so the boxed Integer elements match by value; srfi1 treats the Boolean it
    // returns as false only when it is Boolean.FALSE.
    Procedure equal = new Procedure()
    {
      public Object applyN (Object... a) { return a[0].equals(a[1]); }
    };
    // Gathers whatever parse-float hands it into a list, so the sign, digit strings and exponent
    // print together.
    Procedure parts = new Procedure()
    {
      public Object applyN (Object... a) { return Arrays.asList(a); }
    };
    LList lis1 = LList.list(1, 2, 3, 4, 5);
    Object[] lists = { LList.list(2, 3, 4, 9), LList.list(3, 4, 5) };
    System.out.println("lis1 " + lis1 + ", lists " + Arrays.toString(lists));
    System.out.println("lset-intersection          " + srfi1.lset$Mnintersection$V(equal, lis1, lists));
    System.out.println("lset-intersection!         " + srfi1.lset$Mnintersection$Ex$V(equal, lis1, lists));
    System.out.println("lset-difference            " + srfi1.lset$Mndifference$V(equal, lis1, lists));
    // The diff+intersection procedures return a two-element array of lists, hence Arrays.toString.
    System.out.println("lset-diff+intersection     " + Arrays.toString(srfi1.lset$Mndiff$Plintersection$V(equal, lis1, lists)));
    System.out.println("lset-diff+intersection!    " + Arrays.toString(srfi1.lset$Mndiff$Plintersection$Ex$V(equal, lis1, lists)));
    System.out.println("parse-float \"-12.50e+3\"    " + printf.parse$Mnfloat("-12.50e+3", parts));
    System.out.println("parse-float \"12x\"          " + printf.parse$Mnfloat("12x", parts));
  }
}
