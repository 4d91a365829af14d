/*
 * Holds the closure frame created by digitsWithSign. Its skipDot procedure takes a position and a
 * value and steps past a '.' at that position in the string from printf$frame4. It then hands the
 * resulting position, together with the digitsAtProc of a fresh
 * printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9, to printf$frame4's lambda24digits.
 * The value passed in is stored in that child's idigs, while this frame's sgn is filled by its
 * creator. The procedure's method handle is looked up once per class and cached in Linkage.cells.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.kawa.functions.AddOp;
import gnu.kawa.functions.NumberCompare;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import kawa.lib.strings;

public class printf$frame4$1printf$frame7$1printf$frame8 extends ModuleBody {
    final CompiledProc
        skipDotProc =
        CompiledProc.makeResultToObject(this, skipDotHandle(), null, 8194);
    {
        skipDotProc.setProperty("source-location",
                                "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:84");
    }
    /**
     * Two hops up, staticLink.staticLink, reach the printf$frame4 frame whose n, str and
     * lambda24digits are used here. This link must be set before skipDotProc is called.
     */
    printf$frame4$1printf$frame7 staticLink;
    Object sgn;

    /**
     * Example: if pos is below n and the character there is '.', the position passed on is pos
     * plus printf.Lit51. If the character differs, or pos is at or past n, pos goes on unchanged
     * and the string is not read at all.
     */
    Object skipDot(Object pos, Object idigs) {
        Object pos_next;
        // A new child frame is made on each call, so idigs values from separate calls stay apart.
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9 clo = new printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9();
        clo.staticLink = this;
        clo.idigs = idigs;
        if (NumberCompare.$Ls(pos, staticLink.staticLink.n)) {
            // A value that is not a CharSequence after forcing raises WrongType naming string-ref
            // argument 1. A non-Number position raises it for argument 2.
            Object str = Promise.force(staticLink.staticLink.str, CharSequence.class);
            CharSequence sequence;
            try {
                sequence = (CharSequence) str;
            } catch (ClassCastException e) {
                throw new WrongType(e, "string-ref", 1, str);
            }
            Object index = Promise.force(pos);
            int at;
            try {
                at = ((Number) index).intValue();
            } catch (ClassCastException e) {
                throw new WrongType(e, "string-ref", 2, index);
            }
            // step over a decimal point
            pos_next = '.' == strings.stringRef(sequence, at)
                    ? AddOp.apply2(1, pos, printf.Lit51)
                    : pos;
        } else {
            pos_next = pos;
        }
        // The next step is always lambda24digits with the child's digitsAtProc, whether or not a
        // dot was skipped.
        return staticLink.staticLink.lambda24digits(staticLink.staticLink.n, pos_next, clo.digitsAtProc);
    }

    /**
     * Returns ctx unchanged when checkDone is non-zero, so skipDot runs only once two arguments
     * have been taken. The receiving frame comes from the called procedure's module.
     */
    public static Object skipDotCheck(Procedure proc, CallContext ctx) {
        Object arg0 = ctx.getNextArg(), arg1 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7$1printf$frame8 frame
            = (printf$frame4$1printf$frame7$1printf$frame8) ((CompiledProc) proc).getModule();
        return frame.skipDot(arg0, arg1);
    }
    /**
     * Uses slot 0 of this class's own cells array. Each Linkage is a distinct nested class, so
     * this cache is separate from the other frames' caches.
     */
    private static MethodHandle skipDotHandle() {
        Linkage found = Linkage.cells.get(0);
        if (found == null) try {
          found = Linkage.keep(0, java.lang.invoke.MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7$1printf$frame8.class, "skipDotCheck", methodType()), null);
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

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(1);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value; this.error = error; }
        /**
         * Only the first Linkage stored in a slot is kept. Later calls leave it in place and
         * return it.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
          cells.compareAndSet(slot, null, new Linkage(value, error));
          return cells.get(slot); }
        /**
         * A cached failure is thrown anew on each call, so a failed lookup never resolves later.
         */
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
         * Prefers an existing LinkageError cause. Otherwise it picks the error type from the
         * exception's class and chains the cause, or the exception itself if there is none.
         * Example: an IllegalAccessException with a null cause becomes an IllegalAccessError
         * caused by it.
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
