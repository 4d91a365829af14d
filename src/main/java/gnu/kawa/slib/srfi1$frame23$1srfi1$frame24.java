/*
 * Wraps a one-argument test, which is true when a captured value x is absent from a list, as a
 * procedure object. The enclosing srfi1$frame23 supplies the equality procedure $Eq. The
 * constructor builds a CompiledProc from a cached handle for lambda35$check. When the procedure is
 * applied, that entry takes one argument from the call context, finds this instance through the
 * procedure's module, runs notMember, and boxes the result as Boolean.TRUE or Boolean.FALSE. The
 * handle is resolved once per class through Linkage, and a failed lookup is cached and thrown on
 * later constructions.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.KawaConvert;
import gnu.expr.ModuleBody;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;

import kawa.lib.lists;

public class srfi1$frame23$1srfi1$frame24
  extends ModuleBody
{
  Object x;
  /**
   * Enclosing frame read for $Eq on each test, so it must be set before the procedure is applied.
   */
  srfi1$frame23 staticLink;
public srfi1$frame23$1srfi1$frame24()
{
  CompiledProc p;
  // The procedure keeps this instance as its module, which is how lambda35$check finds x and
  // staticLink.
  p = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
  p.setProperty("source-location","../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1506");
  this.lambda$Fn22 = p;
}

/**
 * Negates the truth of the member result, so a found tail gives false and a miss gives true.
 * Example: x = 4 and lis = (1 2 3) give false from member, so notMember returns true.
 */
boolean notMember (Object lis)
{
  return !KawaConvert.isTrue(lists.member(this.x, lis, this.staticLink.$Eq));
}

public static Object lambda35$check (Procedure proc, CallContext $ctx)
{
  Object lis = $ctx.getNextArg();
  // A nonzero checkDone result returns the context itself, and notMember is not called.
  if ($ctx.checkDone() != 0)
    return $ctx;
  // The primitive boolean is mapped to the shared Boolean constants, so the procedure always
  // returns an object.
  return ((srfi1$frame23$1srfi1$frame24) ((CompiledProc) proc).getModule()).notMember(lis) ? Boolean.TRUE : Boolean.FALSE;
}

final CompiledProc lambda$Fn22;
private static java.lang.invoke.MethodHandle makeHandle ()
{
    // The single slot is checked first, so findStatic runs only until a handle or an error has
    // been stored.
    Linkage<java.lang.invoke.MethodHandle,LinkageError> L = Linkage.cells.get(0);
    if (L == null)
      try {
          L = Linkage.keep(0,java.lang.invoke.MethodHandles
                                                  .lookup()
                                                  .findStatic(srfi1$frame23$1srfi1$frame24.class,"lambda35$check",makeType()
                                                                                              ),
                           null);
      } catch (final ReflectiveOperationException e) {
          // Reflective failures are cached as a LinkageError that get throws again for every later
          // instance.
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
   * Per-class table with one entry, written once by keep.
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
    // The first successful compareAndSet decides the stored Linkage, and losing threads return it
    // instead of their own.
    cells.compareAndSet(index,null,L);
    return cells.get(index);
}
T0 get () throws T1 {
    // The error check comes first, so a Linkage built after a failure never returns its null
    // handle.
    T1 error = this.error;
    if (error != null)
      throw error;
    return this.value;
}
/**
 * Requires a CallSite whose target type matches args[2]; Errors are rethrown as they are and other
 * throwables become BootstrapMethodError.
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
        // Only handles whose first of at least two parameters is a Lookup are accepted.
        if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class)
          throw new java.lang.BootstrapMethodError();
        java.lang.invoke.MethodHandle id = java.lang.invoke.MethodHandles.identity((Class) args[2]);
        // The identity handle converts the result to class args[2], and a mismatch is wrapped
        // below.
        return id.invoke(mh.invokeWithArguments(args));
    } catch (final java.lang.Error error) {
        throw error;
    }
    catch (final Throwable thrown) {
        throw new java.lang.BootstrapMethodError(thrown);
    }
}
/**
 * Picks the LinkageError matching the reflective exception, reusing a LinkageError cause directly
 * and defaulting to IncompatibleClassChangeError.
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
    // Attaches the underlying cause if there is one, otherwise the exception itself.
    err.initCause(e.getCause() != null ? e.getCause() : e);
    return err;
}
/**
 * Rethrows any throwable through the unchecked type T2, so checked exceptions need no declaration.
 */
static final <T2 extends Throwable>RuntimeException pass (java.lang.Throwable thrown) throws T2 {
throw (T2)thrown;
}
final T0 value;
final T1 error;
}

}
