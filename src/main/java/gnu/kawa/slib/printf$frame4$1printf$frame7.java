/*
 * Holds the outer closure frame of a chain of printf steps. lambda$Fn12 wraps signOf, which passes
 * a position to printf$frame4's lambda23sign with digitsWithSignProc as the step to run next.
 * digitsWithSign records the value it gets in a fresh printf$frame4$1printf$frame7$1printf$frame8
 * and continues through lambda24digits with that frame's skipDotProc. The two CompiledProc fields
 * share one Linkage cache of two slots: slot 0 for digitsWithSignCheck and slot 1 for signOfCheck.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class printf$frame4$1printf$frame7 extends ModuleBody {
    Procedure cont;
    /**
     * digitsWithSignProc takes two arguments and lambda$Fn12 takes one, matching their check
     * methods. Both are built before the instance initializer below sets their source locations.
     */
    final CompiledProc
        digitsWithSignProc =
        CompiledProc.makeResultToObject(this, digitsHandle(), null, 8194),
        lambda$Fn12 =
        CompiledProc.makeResultToObject(this, signHandle(), null, 4097);
    {
        digitsWithSignProc.setProperty("source-location",
                                       "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:81");
        lambda$Fn12.setProperty("source-location",
                                "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:78");
    }
    /**
     * Must be set before either procedure runs, because both methods call into printf$frame4
     * through it.
     */
    printf$frame4 staticLink;

    /**
     * Returns whatever lambda23sign returns. This frame's digitsWithSignProc is handed over as the
     * procedure to continue with.
     */
    Object signOf(Object pos) {
        return staticLink.lambda23sign(staticLink.n, pos, digitsWithSignProc);
    }

    /**
     * sign is kept only in the child's sgn field, while pos goes straight on to lambda24digits
     * along with the child's skipDotProc.
     */
    Object digitsWithSign(Object pos, Object sign) {
        printf$frame4$1printf$frame7$1printf$frame8 clo = new printf$frame4$1printf$frame7$1printf$frame8();
        clo.staticLink = this;
        clo.sgn = sign;
        return staticLink.lambda24digits(staticLink.n, pos, clo.skipDotProc);
    }

    /**
     * Two-argument entry for digitsWithSignProc. A non-zero checkDone returns the context instead
     * of calling on.
     */
    public static Object digitsWithSignCheck(Procedure proc, CallContext ctx) {
        Object arg0 = ctx.getNextArg(), arg1 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7 frame
            = (printf$frame4$1printf$frame7) ((CompiledProc) proc).getModule();
        return frame.digitsWithSign(arg0, arg1);
    }
    /**
     * One-argument counterpart for lambda$Fn12, taking only the position before checking that the
     * call is complete.
     */
    public static Object signOfCheck(Procedure proc, CallContext ctx) {
      	Object arg0 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7 frame
            = (printf$frame4$1printf$frame7) ((CompiledProc) proc).getModule();
        return frame.signOf(arg0);
    }
    /**
     * Resolves digitsWithSignCheck into slot 0. Slot indices must stay below the cells size of 2.
     */
    private static MethodHandle digitsHandle() {
        Linkage found = Linkage.cells.get(0);
        if (found == null) try {
          found = Linkage.keep(0, java.lang.invoke.MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7.class, "digitsWithSignCheck", methodType()), null);
        } catch (ReflectiveOperationException cause) {
          found = Linkage.keep(0, null, Linkage.failure(cause));
        } catch (LinkageError error) {
          found = Linkage.keep(0, null, error);
        }
        return (MethodHandle) found.get();
    }

    private static MethodType methodType() {
        Class<?>[] parts = new Class<?>[] {Procedure.class, CallContext.class};
        return MethodType.methodType(Object.class, parts);
    }


    /**
     * Performs the same lookup for signOfCheck, cached in slot 1, so a failure here leaves slot 0
     * unaffected.
     */
    private static MethodHandle signHandle() {
        Linkage found = Linkage.cells.get(1);
        if (found == null) try {
          found = Linkage.keep(1, MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7.class, "signOfCheck", methodType()), null);
        } catch (ReflectiveOperationException cause) {
          found = Linkage.keep(1, null, Linkage.failure(cause));
        } catch (LinkageError error) {
          found = Linkage.keep(1, null, error);
        }
        return (MethodHandle) found.get();
    }


    private static final class Linkage {
        /**
         * One slot for each check method of this class.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value; this.error = error; }
        /**
         * If another thread filled the slot first, its entry wins and is returned, so every caller
         * sees one handle or one error.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
          cells.compareAndSet(slot, null, new Linkage(value, error));
          return cells.get(slot); }
        Object get() { if (error != null) throw error;
                      return value; }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object hit = bootstrap.invokeWithArguments(arguments);
                if (! (hit instanceof CallSite))
                    throw new ClassCastException();
                if (! ((CallSite) hit).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return hit;
            }
            catch (Error error) { throw error; }
            catch (Throwable cause) { throw new BootstrapMethodError(cause); }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2])
                  .invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) { throw error; }
            catch (Throwable cause) { throw new BootstrapMethodError(cause); }
        }
        /**
         * Example: a NoSuchFieldException without a cause becomes a NoSuchFieldError carrying that
         * exception as its cause. One whose cause is already a LinkageError yields that cause
         * directly.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) cause.getCause();
            LinkageError error
                = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                error = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                error = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                error = new NoSuchFieldError(cause.getMessage());
            error.initCause(cause.getCause() == null
                            ? cause : cause.getCause());
            return error;
        }

        static <T extends Throwable>
            RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown; }
    }
}
