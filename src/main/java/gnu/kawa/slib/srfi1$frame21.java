/*
 * Builds a one-argument procedure that checks whether a value x appears in each list in lists_2,
 * using $Eq for comparison. When the procedure is applied, lambda32$check takes x from the call
 * context, finds this frame through the procedure's module, and calls allContain. For each call,
 * allContain creates a new srfi1$frame21$1srfi1$frame22 linked back to this frame, so the inner
 * member test can read $Eq, and passes that test to srfi1.every over lists_2. lists_2 and $Eq must
 * be assigned before the procedure is applied.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.ArgListPair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;

public class srfi1$frame21
  extends ModuleBody
{
  /**
   * List of lists; each of its elements is searched for x as a whole list.
   */
  Object lists_2;
  /**
   * Equality procedure that each inner frame uses through staticLink.
   */
  Procedure $Eq;
public srfi1$frame21()
{
  CompiledProc p;
  p = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
  p.setProperty("source-location","../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1496");
  this.lambda$Fn19 = p;
}

/**
 * Example: x = 5 with lists_2 holding (5) and (4 5 6) gives member results (5) and (5 6), so every
 * returns (5 6); with lists_2 holding (5) and (4 6), the second test is false and so is the
 * result.
 */
Object allContain (Object x)
{
  srfi1$frame21$1srfi1$frame22 frame;
  CallContext $ctx;
  // Each call gets its own inner frame, so the captured x is never shared between calls.
  frame = new srfi1$frame21$1srfi1$frame22();
  // Both fields are assigned before every applies memberProc, since member reads staticLink.$Eq
  // and x.
  frame.staticLink = this;
  frame.x = x;
  CompiledProc memberProc = frame.lambda$Fn20;
  Object lists = this.lists_2;
  ($ctx = CallContext.getInstance()).reset();
  return srfi1.every$V(memberProc, lists, ArgListPair.getArgs($ctx));
}

public static Object lambda32$check (Procedure proc, CallContext $ctx)
{
  Object x = $ctx.getNextArg();
  // A nonzero checkDone result makes the entry return the context rather than call allContain.
  if ($ctx.checkDone() != 0)
    return $ctx;
  return ((srfi1$frame21) ((CompiledProc) proc).getModule()).allContain(x);
}

final CompiledProc lambda$Fn19;
private static java.lang.invoke.MethodHandle makeHandle ()
{
    // The cached slot is consulted first, so the lookup of lambda32$check is not repeated once a
    // result is stored.
    Linkage<java.lang.invoke.MethodHandle,LinkageError> L = Linkage.cells.get(0);
    if (L == null)
      try {
          L = Linkage.keep(0,java.lang.invoke.MethodHandles
                                                  .lookup()
                                                  .findStatic(srfi1$frame21.class,"lambda32$check",makeType()
                                                                                              ),
                           null);
      } catch (final ReflectiveOperationException e) {
          // The converted LinkageError is cached, and every later constructor call rethrows it
          // from get.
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
   * One-element table for the class; its entry is set once and then only read.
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
    // Only the first writer's Linkage survives, and every caller gets that one back.
    cells.compareAndSet(index,null,L);
    return cells.get(index);
}
T0 get () throws T1 {
    // A recorded error is always thrown first, so callers never receive a handle from a failed
    // lookup.
    T1 error = this.error;
    if (error != null)
      throw error;
    return this.value;
}
/**
 * Checks that the bootstrap produced a CallSite whose target type equals args[2]; non-Error
 * failures become BootstrapMethodError.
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
        // Insists on a bootstrap-shaped handle: at least two parameters, the first a Lookup.
        if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class)
          throw new java.lang.BootstrapMethodError();
        java.lang.invoke.MethodHandle id = java.lang.invoke.MethodHandles.identity((Class) args[2]);
        // Converting through an identity handle of class args[2] makes a result of the wrong type
        // fail here.
        return id.invoke(mh.invokeWithArguments(args));
    } catch (final java.lang.Error error) {
        throw error;
    }
    catch (final Throwable thrown) {
        throw new java.lang.BootstrapMethodError(thrown);
    }
}
/**
 * The instanceof tests run in order and each match overrides the IncompatibleClassChangeError
 * default, so a NoSuchMethodException becomes NoSuchMethodError.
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
    // The cause is the reflective exception's own cause when present, else that exception itself.
    err.initCause(e.getCause() != null ? e.getCause() : e);
    return err;
}
/**
 * The unchecked cast to T2 rethrows any throwable without a matching throws clause.
 */
static final <T2 extends Throwable>RuntimeException pass (java.lang.Throwable thrown) throws T2 {
throw (T2)thrown;
}
final T0 value;
final T1 error;
}

}
