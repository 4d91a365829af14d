/*
 * Acts as a one-argument predicate over a list of lists. The constructor binds the static entry
 * lambda42$check to this frame. Each call reads one argument, runs notInAny on the frame and boxes
 * the boolean result. notInAny captures the argument in a new inner frame, hands that frame's
 * procedure and lists_2 to srfi1.any$V, and negates the answer. lists_2 must be set before the
 * procedure is called, and the method handle is looked up once and cached in Linkage.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.KawaConvert;
import gnu.expr.ModuleBody;
import gnu.lists.LList;
import gnu.mapping.ArgListPair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class srfi1$frame31 extends ModuleBody
{
  /**
   * Passed to srfi1.any$V on every notInAny call; it is read at call time, not captured at
   * construction.
   */
  LList lists_2;
  /**
   * No method in this class reads it; it stays on the frame that notInAny gives each inner frame
   * as staticLink.
   */
  Procedure $Eq;
  final CompiledProc lambda$Fn29;

  public srfi1$frame31()
  {
    // Binds the shared handle to this frame, so getModule in lambda42$check yields this instance
    // and its fields.
    CompiledProc proc = CompiledProc.makeResultToObject(this, makeHandle(), null, 4097);
    proc.setProperty("source-location", "../../.././kawa-2.91_invoke/gnu/kawa/slib/srfi1.scm:1566");
    this.lambda$Fn29 = proc;
  }

  boolean notInAny(Object elt)
  {
    // A new inner frame per call gives each element its own capture, so nested or concurrent calls
    // do not overwrite one another's elt.
    srfi1$frame31$1srfi1$frame32 frame = new srfi1$frame31$1srfi1$frame32();
    frame.staticLink = this;
    frame.elt = elt;
    CompiledProc proc = frame.lambda$Fn30;
    LList lists = this.lists_2;
    CallContext ctx;
    (ctx = CallContext.getInstance()).reset();
    // Negated: if srfi1.any$V yields a true value for some list the result is false, and otherwise
    // it is true.
    return !KawaConvert.isTrue(srfi1.any$V(proc, lists, ArgListPair.getArgs(ctx)));
  }

  public static Object lambda42$check(Procedure procedure, CallContext context)
  {
    Object arg = context.getNextArg();
    // A non-zero checkDone code returns the context itself instead of a result, so notInAny runs
    // only once the argument check passes.
    if (context.checkDone() != 0)
      return context;
    return ((srfi1$frame31)((CompiledProc)procedure).getModule()).notInAny(arg) ? Boolean.TRUE : Boolean.FALSE;
  }

    private static MethodHandle makeHandle() {
        // Slot 0 holds either the looked-up handle or the error from looking it up; null means no
        // attempt has been stored yet.
        Linkage linked = (Linkage)Linkage.cells.get(0);
        
        if (linked == null) {
           try {
              linked = Linkage.keep(0, MethodHandles.lookup().findStatic(srfi1$frame31.class, "lambda42$check", makeType()), null);
           } catch (ReflectiveOperationException error) {
              // Reflective failures are turned into the matching LinkageError and stored, so later
              // calls fail the same way without a new lookup.
              linked = Linkage.keep(0, null, Linkage.failure(error));
           } catch (LinkageError error) {
              linked = Linkage.keep(0, null, error);
           }
        }
        return (MethodHandle)linked.get();
    }
    
    private static MethodType makeType() {
       return MethodType.methodType(Object.class, new Class[] { Procedure.class, CallContext.class });
    } 
    
    private static final class Linkage {
        final static AtomicReferenceArray cells = new AtomicReferenceArray(1);
        
        final Object value;
        final LinkageError error;
        
        Linkage(Object value, LinkageError error) {
           this.value = value; this.error = error;
        }
        
        static Linkage keep(int i, Object value, LinkageError error) {
           // Only the first stored Linkage survives; a thread that loses the race gets the
           // winner's, so all callers share one outcome.
           cells.compareAndSet(i, null, new Linkage(value, error));
           return (Linkage)cells.get(i);
        }
        
        Object get() {
           if (error != null) { throw this.error; } else return value;
        }
        
       static Object site(MethodHandle bootstrap, Object[] args) {
           try {
                Object callSite = bootstrap.invokeWithArguments(args);
               if (callSite instanceof CallSite) { // Ensure target has the defined dynamic type.
                 if (((CallSite)callSite).getTarget().type().equals(args[2])) { return callSite; } else throw new WrongMethodTypeException();
              } else throw new ClassCastException();
            } catch (Error error) {   // Errors pass through unwrapped.
             throw error;    
            } catch (Throwable thrown) {
             throw new BootstrapMethodError(thrown);
           }
        }
        
        static Object constant(MethodHandle bootstrap, Object[] args) {
           try {
             if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) return MethodHandles.identity((Class)args[2]).invoke(bootstrap.invokeWithArguments(args));    
             else throw new BootstrapMethodError();
            } catch (Error error) {
             throw error;
            } catch (Throwable thrown) {
             throw new BootstrapMethodError(thrown);
            }
        }
        
        static LinkageError failure(ReflectiveOperationException thrown) {
              // A LinkageError cause is returned as is; otherwise the exception type picks the
              // error, e.g. NoSuchMethodException becomes NoSuchMethodError, and anything
              // unmatched becomes IncompatibleClassChangeError.
              if (thrown.getCause() instanceof LinkageError) return (LinkageError)thrown.getCause();
              LinkageError error = new IncompatibleClassChangeError(thrown.getMessage()); 
              if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
              if (thrown instanceof NoSuchMethodException)    error = new NoSuchMethodError(thrown.getMessage());
              if (thrown instanceof NoSuchFieldException)   error = new NoSuchFieldError(thrown.getMessage());
              error.initCause(thrown.getCause() == null? thrown : thrown.getCause());
              return error;
        }
        
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T)thrown; }
    }
}
