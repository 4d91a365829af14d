/*
 * Handles the exponent after its marker in parse-float. lambda$Fn16 takes a position and a sign
 * character, the same pair lambda23sign passes to its continuation, and runs exponentDigits over
 * this frame. exponentDigits stores the sign in a new frame12 and asks frame4.lambda24digits to
 * read the digit run, continuing into frame12's lambda$Fn17, which builds the exponent. That inner
 * frame reads this frame's frame10 to finish the parse. Applying lambda$Fn16 goes through a method
 * handle to exponentDigitsCheck that is looked up once and kept in Linkage slot 0.
 */
package gnu.kawa.slib;

import gnu.expr.CompiledProc;
import gnu.expr.ModuleBody;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11 extends ModuleBody {
    /**
     * 8194 is 2 + (2 << 12): exactly two arguments. It is declared before the initializer block,
     * so it is already set when setProperty runs.
     */
    final CompiledProc
        lambda$Fn16 =
        CompiledProc.makeResultToObject(this, exponentDigitsHandle(), null, 8194);
    {
        lambda$Fn16.setProperty("source-location",
                                "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:95");
    }
    printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9 staticLink;
    printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame10 frame10;

    Object exponentDigits(Object pos, Object esgn) {
        // A new frame per call keeps each exponent sign apart, so a continuation built for one
        // call never sees another call's sign.
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12 clo = new printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12();
        clo.staticLink = this;
        clo.esgn = esgn;
        // staticLink passes through frame9, frame8 and frame7 to the frame4 that parse-float
        // filled with the string and its length.
        printf$frame4 frame4 = staticLink.staticLink.staticLink.staticLink;
        // For "-12.50e+3" (n 9) with pos 8 and sign '+', lambda24digits reads "3", ends at 9 and
        // applies lambda$Fn17 to (9, "3"), giving exponent 3. With pos 9 it passes "", and
        // exponentOf answers false.
        return frame4.lambda24digits(frame4.n, pos, clo.lambda$Fn17);
    }

    /**
     * Too few arguments leave next past the end of the array, and too many leave it short. Either
     * way the context goes back, and applyN throws IllegalArgumentException.
     */
    public static Object exponentDigitsCheck(Procedure proc, CallContext ctx) {
        Object arg0 = ctx.getNextArg(), arg1 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11 frame
            = (printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11) ((CompiledProc) proc).getModule();
        return frame.exponentDigits(arg0, arg1);
    }
    /**
     * Only the first result stored in slot 0 is used; a cached failure is rethrown by get on every
     * later call.
     */
    private static MethodHandle exponentDigitsHandle() {
        Linkage found = Linkage.cells.get(0);
        if (found == null) try {
          found = Linkage.keep(0, MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11.class, "exponentDigitsCheck", methodType()), null);
        } catch (ReflectiveOperationException cause) {
          found = Linkage.keep(0, null, Linkage.failure(cause));
        } catch (LinkageError error) {
          found = Linkage.keep(0, null, error);
        }
        return (MethodHandle) found.get();
    }

    /**
     * This is the exact type CompiledProc.applyN invokes the handle with.
     */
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
        static Linkage keep(int slot, Object value, LinkageError error) {
          cells.compareAndSet(slot, null, new Linkage(value, error));
          return cells.get(slot); }
        Object get() { if (error != null) throw error;
                      return value; }

        /**
         * Maps the reflective failure to the matching LinkageError subclass; other kinds become
         * IncompatibleClassChangeError.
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
    }
}
