/*
 * Wraps a one-argument membership test as a procedure object bound to a captured x and to an
 * enclosing srfi1$frame21 whose $Eq gives equality. The constructor builds a CompiledProc from a
 * cached method handle for lambda33$check. When the procedure is applied, lambda33$check takes one
 * argument from the call context, finds this instance through the procedure's module, and calls
 * member. The handle lookup happens once per class through the nested Linkage table, and a failed
 * lookup is cached and thrown on each later construction.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;

import kawa.lib.lists;

public class srfi1$frame21$1srfi1$frame22
  extends ModuleBody
{
  Object x;
  /**
   * Enclosing frame that supplies $Eq; member follows this link on every call, so it must be set
   * first or a NullPointerException follows.
   */
  srfi1$frame21 staticLink;
public srfi1$frame21$1srfi1$frame22()
{
  CompiledProc p;
  // The CompiledProc keeps this instance as its module, which lets the static entry reach x and
  // staticLink.
  p = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
  p.setProperty("source-location","../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1497");
  this.lambda$Fn20 = p;
}

/**
 * Example: x = 3 and lis = (1 3 5) give the tail (3 5) under member semantics, while lis = (1 5)
 * gives false.
 */
Object member (Object lis)
{
  return lists.member(this.x, lis, this.staticLink.$Eq);
}

public static Object lambda33$check (Procedure proc, CallContext $ctx)
{
  Object lis = $ctx.getNextArg();
  // When checkDone is nonzero, the context is returned as the result and member is not called.
  if ($ctx.checkDone() != 0)
    return $ctx;
  return ((srfi1$frame21$1srfi1$frame22) ((CompiledProc) proc).getModule()).member(lis);
}

final CompiledProc lambda$Fn20;
private static java.lang.invoke.MethodHandle makeHandle ()
{
    // Reads the one cached slot, so the reflective lookup below is skipped once any result has
    // been stored.
    Linkage<java.lang.invoke.MethodHandle,LinkageError> L = Linkage.cells.get(0);
    if (L == null)
      try {
          L = Linkage.keep(0,java.lang.invoke.MethodHandles
                                                  .lookup()
                                                  .findStatic(srfi1$frame21$1srfi1$frame22.class,"lambda33$check",makeType()
                                                                                           ),
                           null);
      } catch (final ReflectiveOperationException e) {
          // A reflective failure is stored as a LinkageError, so get throws that same error for
          // every later instance.
          L = Linkage.keep(0,null,Linkage.failure(e));
      } catch (final LinkageError e) {
          L = Linkage.keep(0,null,e);
      }
    return L.get();
}
private static java.lang.invoke.MethodType makeType ()
{
    return java.lang.invoke.MethodType.methodType(Object.class,
                                                                             new Class [] {Procedure.class,
                                                                                           CallContext.class
    });
}
private static final class Linkage<T0,T1 extends Throwable> {

  /**
   * Single slot shared by all instances, filled at most once through keep.
   */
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
    // compareAndSet keeps the first Linkage stored, and the read that follows returns that Linkage
    // even when this thread lost the race.
    cells.compareAndSet(index,null,L);
    return cells.get(index);
}
T0 get () throws T1 {
    // Throws the stored error before looking at the value, so a failed lookup can never yield a
    // null handle.
    T1 error = this.error;
    if (error != null)
      throw error;
    return this.value;
}
/**
 * Invokes a bootstrap handle and insists on a CallSite typed as args[2]; Errors pass through and
 * other throwables are wrapped in BootstrapMethodError.
 */
static final Object site (MethodHandle mh,Object... args) {
    try {
        Object ret = mh.invokeWithArguments(args);
        if (!(ret instanceof java.lang.invoke.CallSite))
          throw new java.lang.ClassCastException();
        java.lang.invoke.CallSite site = (java.lang.invoke.CallSite)ret;
        if (!site.getTarget().type().equals(args[2]))
          throw new java.lang.invoke.WrongMethodTypeException();
        return ret;
    } catch (final java.lang.Error error) {
        throw error;
    }
    catch (final Throwable thrown) {
        throw new java.lang.BootstrapMethodError(thrown);
    }
}
static final Object constant (MethodHandle mh,Object... args) {
    try {
        // Only a handle whose first of at least two parameters is a Lookup is accepted.
        if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class)
          throw new java.lang.BootstrapMethodError();
        java.lang.invoke.MethodHandle id = java.lang.invoke.MethodHandles.identity((Class) args[2]);
        // The identity handle converts the bootstrap value to class args[2], and a failed
        // conversion is wrapped below.
        return id.invoke(mh.invokeWithArguments(args));
    } catch (final java.lang.Error error) {
        throw error;
    }
    catch (final Throwable thrown) {
        throw new java.lang.BootstrapMethodError(thrown);
    }
}
/**
 * Turns a reflective exception into a LinkageError, returning a LinkageError cause directly and
 * otherwise choosing the error type from the exception's class, with IncompatibleClassChangeError
 * as the default.
 */
static final LinkageError failure (ReflectiveOperationException e)
{
    if (e.getCause() instanceof LinkageError)
      return (LinkageError) e.getCause();
    LinkageError err = new IncompatibleClassChangeError(e.getMessage());
    if (e instanceof IllegalAccessException)
      err = new IllegalAccessError(e.getMessage());
    if (e instanceof NoSuchMethodException)
      err = new NoSuchMethodError(e.getMessage());
    if (e instanceof NoSuchFieldException)
      err = new NoSuchFieldError(e.getMessage());
    // Keeps the deepest known cause attached, falling back to the exception itself when it has
    // none.
    err.initCause(e.getCause() != null ? e.getCause() : e);
    return err;
}
/**
 * Because the cast to T2 is unchecked, any throwable is rethrown without its checked type being
 * declared.
 */
static final <T2 extends Throwable>RuntimeException pass (java.lang.Throwable thrown) throws T2 {
throw (T2)thrown;
}
final T0 value;
final T1 error;
}

}
