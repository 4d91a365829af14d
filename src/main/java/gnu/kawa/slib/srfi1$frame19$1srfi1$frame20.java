/*
 * Wraps a one-argument membership test as a procedure object tied to a captured value x and to an
 * enclosing srfi1$frame19 whose $Eq supplies equality. The constructor builds a CompiledProc
 * around a method handle for lambda31$check. When the procedure is applied, lambda31$check takes
 * one argument from the call context, finds this instance through the procedure's module, and
 * calls member. The handle is looked up once per class and cached in Linkage.cells, so a failed
 * lookup is stored and thrown again on every later construction.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;

import kawa.lib.lists;

public class srfi1$frame19$1srfi1$frame20
  extends ModuleBody
{
  Object x;
  /**
   * Enclosing frame whose $Eq is read on every member call, so it must be assigned before the
   * procedure runs or member throws a NullPointerException.
   */
  srfi1$frame19 staticLink;
public srfi1$frame19$1srfi1$frame20()
{
  CompiledProc p;
  // The procedure records this instance as its module, which is how lambda31$check later reaches x
  // and staticLink.
  p = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
  p.setProperty("source-location","../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1489");
  this.lambda$Fn18 = p;
}

/**
 * Example with Scheme member semantics: x = 2 and lis = (1 2 3) give the tail (2 3); with no match
 * the result is false.
 */
Object member (Object lis)
{
  return lists.member(this.x, lis, this.staticLink.$Eq);
}

public static Object lambda31$check (Procedure proc, CallContext $ctx)
{
  Object lis = $ctx.getNextArg();
  // A nonzero checkDone result makes the entry return the context itself instead of calling
  // member.
  if ($ctx.checkDone() != 0)
    return $ctx;
  return ((srfi1$frame19$1srfi1$frame20) ((CompiledProc) proc).getModule()).member(lis);
}

final CompiledProc lambda$Fn18;
private static java.lang.invoke.MethodHandle makeHandle ()
{
    // Slot 0 is the only cell, and once it is filled every later call reuses it instead of calling
    // findStatic again.
    Linkage<java.lang.invoke.MethodHandle,LinkageError> L = Linkage.cells.get(0);
    if (L == null)
      try {
          L = Linkage.keep(0,java.lang.invoke.MethodHandles
                                                  .lookup()
                                                  .findStatic(srfi1$frame19$1srfi1$frame20.class,"lambda31$check",makeType()
                                                                                           ),
                           null);
      } catch (final ReflectiveOperationException e) {
          // A reflective failure is turned into a LinkageError and cached, so get below throws
          // that same error for every later instance.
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
   * One-slot table shared by all instances of the class; keep writes each slot at most once.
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
    // Only the first compareAndSet succeeds, so a thread that loses the race drops its own Linkage
    // and returns the stored winner.
    cells.compareAndSet(index,null,L);
    return cells.get(index);
}
T0 get () throws T1 {
    // A stored error takes precedence, so a Linkage yields either its handle or the failure
    // recorded in its place.
    T1 error = this.error;
    if (error != null)
      throw error;
    return this.value;
}
/**
 * Runs mh as a bootstrap and requires a CallSite whose target type equals args[2]; Errors
 * propagate unchanged and any other throwable is wrapped in BootstrapMethodError.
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
        // Accepts only handles with at least two parameters whose first is a Lookup, the shape of
        // a bootstrap method.
        if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class)
          throw new java.lang.BootstrapMethodError();
        java.lang.invoke.MethodHandle id = java.lang.invoke.MethodHandles.identity((Class) args[2]);
        // The identity handle for class args[2] converts the bootstrap result to that type, so a
        // value of the wrong class throws here and is wrapped below.
        return id.invoke(mh.invokeWithArguments(args));
    } catch (final java.lang.Error error) {
        throw error;
    }
    catch (final Throwable thrown) {
        throw new java.lang.BootstrapMethodError(thrown);
    }
}
/**
 * Maps a reflective exception to a LinkageError: a LinkageError cause is returned as is,
 * NoSuchMethodException becomes NoSuchMethodError, and a type not listed stays
 * IncompatibleClassChangeError.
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
    // Uses the underlying cause when there is one, else the reflective exception itself, so the
    // first failure stays reachable.
    err.initCause(e.getCause() != null ? e.getCause() : e);
    return err;
}
/**
 * The unchecked cast to T2 lets any throwable, checked or not, leave without a throws clause
 * naming its real type.
 */
static final <T2 extends Throwable>RuntimeException pass (java.lang.Throwable thrown) throws T2 {
throw (T2)thrown;
}
final T0 value;
final T1 error;
}

}
