/*
 * Backs lset-difference: the constructor wraps lambda34$check in a CompiledProc, stored in
 * lambda$Fn21. Applying that procedure loads the thread's CallContext, and lambda34$check takes x,
 * checks the count and calls noneContain on this frame. noneContain gives x an inner frame and
 * asks every whether its member-test closure holds for each list in lists_2. makeHandle looks up
 * the handle through Linkage's one-slot array, which keeps the first lookup's handle or its
 * LinkageError, which get then throws.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.ArgListPair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;

/**
 * Frame holding the list of lists and the equality procedure; lambda$Fn21 asks whether a given x
 * occurs in none of those lists.
 */
public class srfi1$frame23
  extends ModuleBody
{
  Object lists_2;
  /**
   * Equality procedure that the inner member closure reads through staticLink; it must be set
   * before noneContain runs.
   */
  Procedure $Eq;
public srfi1$frame23()
{
  CompiledProc p;
  // 4097 is 1 << 12 | 1, so the minimum and maximum are both one and the procedure takes exactly
  // x. With a null name, a wrong-count message cites the source-location property set next.
  p = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
  p.setProperty("source-location","../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1505");
  this.lambda$Fn21 = p;
}

Object noneContain (Object x)
{
  srfi1$frame23$1srfi1$frame24 frame;
  CallContext $ctx;
  frame = new srfi1$frame23$1srfi1$frame24();
  // staticLink must be set before notMemberProc is invoked, because notMember reads $Eq through it.
  frame.staticLink = this;
  frame.x = x;
  CompiledProc notMemberProc = frame.lambda$Fn22;
  Object lists = this.lists_2;
  ($ctx = CallContext.getInstance()).reset();
  // After reset, getArgs yields no rest lists, so every walks lists_2 alone, applying
  // notMemberProc to each list in it. It gives true when lists_2 is empty.
  return srfi1.every$V(notMemberProc, lists, ArgListPair.getArgs($ctx));
}

public static Object lambda34$check (Procedure proc, CallContext $ctx)
{
  Object x = $ctx.getNextArg();
  // A nonzero result means the arguments did not fit the single parameter x; the context is
  // returned and noneContain is skipped.
  if ($ctx.checkDone() != 0)
    return $ctx;
  // getModule returns the frame the constructor passed to makeResultToObject, so this cast holds.
  return ((srfi1$frame23) ((CompiledProc) proc).getModule()).noneContain(x);
}

final CompiledProc lambda$Fn21;
private static java.lang.invoke.MethodHandle makeHandle ()
{
    Linkage<java.lang.invoke.MethodHandle,LinkageError> L = Linkage.cells.get(0);
    if (L == null)
      try {
          L = Linkage.keep(0,java.lang.invoke.MethodHandles
                                                  .lookup()
                                                  .findStatic(srfi1$frame23.class,"lambda34$check",makeType()
                                                                                              ),
                           null);
      } catch (final ReflectiveOperationException e) {
          L = Linkage.keep(0,null,Linkage.failure(e));
      } catch (final LinkageError e) {
          L = Linkage.keep(0,null,e);
      }
    return L.get();
}
private static java.lang.invoke.MethodType makeType ()
{
    // Must match the parameters of lambda34$check, or findStatic fails. It must also match what
    // CompiledProc.applyN passes to invokeExact, which needs the exact type.
    return java.lang.invoke.MethodType.methodType(Object.class,
                                                                             new Class [] {Procedure.class,
                                                                                           CallContext.class
    });
}
private static final class Linkage<T0,T1 extends Throwable> {

  static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage<MethodHandle,LinkageError>> cells =new java.util.concurrent.atomic.AtomicReferenceArray<Linkage<MethodHandle,LinkageError>>(1);
Linkage (T0 value, T1 error)
{
    super();
    this.value = value;
    this.error = error;
}
static Linkage keep (int index, MethodHandle handle, LinkageError trap)
{
    Linkage<MethodHandle,LinkageError> L = new Linkage<MethodHandle,LinkageError>(handle,trap);
    // Only the first Linkage stored at an index stays; later or racing callers get that one back.
    cells.compareAndSet(index,null,L);
    return cells.get(index);
}
T0 get () throws T1 {
    T1 error = this.error;
    if (error != null)
      throw error;
    return this.value;
}
static final LinkageError failure (ReflectiveOperationException e)
{
    if (e.getCause() instanceof LinkageError)
      return (LinkageError) e.getCause();
    // A NoSuchMethodException becomes a NoSuchMethodError, and likewise for access and field
    // failures; any other exception falls back to IncompatibleClassChangeError.
    LinkageError err = new IncompatibleClassChangeError(e.getMessage());
    if (e instanceof IllegalAccessException)
      err = new IllegalAccessError(e.getMessage());
    if (e instanceof NoSuchMethodException)
      err = new NoSuchMethodError(e.getMessage());
    if (e instanceof NoSuchFieldException)
      err = new NoSuchFieldError(e.getMessage());
    err.initCause(e.getCause() != null ? e.getCause() : e);
    return err;
}
final T0 value;
final T1 error;
}

}
