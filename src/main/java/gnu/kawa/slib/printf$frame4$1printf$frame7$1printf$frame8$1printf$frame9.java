/*
 * Holds one closure frame of a printf parsing chain. Its digitsAt procedure takes a position and a
 * value, and reads the character at that position of the string held by the printf$frame4 frame,
 * three staticLink hops up. It then continues either through that frame's lambda23sign or through
 * a fresh closure's lambda29. Each call builds new clo and signClo objects linked back to this
 * frame, so values captured per call never share a field. The CompiledProc wraps a static check
 * method; the lookup of that method is cached once per class in Linkage.cells slot 0.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.KawaConvert;
import gnu.expr.ModuleBody;
import gnu.kawa.functions.AddOp;
import gnu.kawa.functions.NumberCompare;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;
import gnu.text.Char;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import kawa.lib.lists;
import kawa.lib.strings;

public class printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9 extends ModuleBody {
    /**
     * Built with this frame as its module, so digitsAtCheck can recover the frame through
     * getModule. The method handle is shared by all instances, while each instance gets its own
     * CompiledProc.
     */
    final CompiledProc
        digitsAtProc =
        CompiledProc.makeResultToObject(this, digitsAtHandle(), null, 8194);
    {
        // Java runs instance initializers in textual order, so digitsAtProc is already non-null
        // when this block runs.
        digitsAtProc.setProperty("source-location",
                                 "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:90");
    }
    printf$frame4$1printf$frame7$1printf$frame8 staticLink;
    Object idigs;

    /**
     * Picks one of two continuations. A character found by memv in printf.Lit84 sends pos plus
     * printf.Lit51, with signClo.lambda$Fn16, to lambda23sign. Any other character goes to
     * clo.lambda29 with printf.Lit15.
     */
    Object digitsAt(Object pos, Object fdigs) {
      Object result;
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame10 clo = new printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame10();
        clo.staticLink = this;
        clo.fdigs = fdigs;
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11 signClo = new printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11();
        signClo.staticLink = this;
        signClo.frame10 = clo;
        // Example: when pos is at or past n, the string is never read and the result comes
        // straight from clo.lambda29(pos, printf.Lit15).
        if (NumberCompare.$Gr$Eq(pos, staticLink.staticLink.staticLink.n)) {
            result = clo.lambda29(pos, printf.Lit15);
        } else {
            // str may be held as a promise. A value that is still not a CharSequence after forcing
            // is reported as a WrongType for argument 1 of string-ref.
            Object str = Promise.force(staticLink.staticLink.staticLink.str, CharSequence.class);
            CharSequence sequence;
            try {
                sequence = (CharSequence) str;
            } catch (ClassCastException e) {
                throw new WrongType(e, "string-ref", 1, str);
            }
            // A position that is not a Number after forcing becomes a WrongType for argument 2 of
            // string-ref.
            Object index = Promise.force(pos);
            int at;
            try {
                at = ((Number) index).intValue();
            } catch (ClassCastException e) {
                throw new WrongType(e, "string-ref", 2, index);
            }
            // a character listed in printf.Lit84 is followed by a signed part
            result = KawaConvert.isTrue(lists.memv(Char.make(strings.stringRef(sequence, at)), printf.Lit84))
                    ? staticLink.staticLink.staticLink.lambda23sign(staticLink.staticLink.staticLink.n,
                            AddOp.apply2(1, pos, printf.Lit51), signClo.lambda$Fn16)
                    : clo.lambda29(pos, printf.Lit15);
        }
      return result;
    }

    /**
     * Pulls exactly two arguments. A non-zero checkDone makes it return the context itself instead
     * of calling digitsAt.
     */
    public static Object digitsAtCheck(Procedure proc, CallContext ctx) {
      	Object arg0 = ctx.getNextArg(), arg1 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9 frame
            = (printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9) ((CompiledProc) proc).getModule();
        return frame.digitsAt(arg0, arg1);
    }
    /**
     * Both the handle and a failed lookup are cached in slot 0. After a failure, every later call
     * rethrows the same LinkageError from get instead of retrying.
     */
    private static MethodHandle digitsAtHandle() {
        Linkage found = Linkage.cells.get(0);
        if (found == null) try {
          found = Linkage.keep(0, java.lang.invoke.MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9.class, "digitsAtCheck", methodType()), null);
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
         * compareAndSet fills only an empty slot. When threads race, all of them return whichever
         * Linkage landed first.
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
         * A LinkageError cause is returned as is. Otherwise the error type follows the exception's
         * class, with IncompatibleClassChangeError as the default. Example: a
         * NoSuchMethodException with no cause yields a NoSuchMethodError caused by that exception.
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
