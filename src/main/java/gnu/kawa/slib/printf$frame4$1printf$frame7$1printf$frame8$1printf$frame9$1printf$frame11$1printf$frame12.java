/*
 * Finishes the exponent of a parse-float parse. lambda$Fn17 is the continuation that
 * lambda24digits gives the exponent digits to, and it runs exponentOf over this frame, which holds
 * the exponent's sign. exponentOf joins the sign and the digits into an Integer and hands it, with
 * the position, to frame10.lambda29 for the end-of-string check. Applying lambda$Fn17 goes through
 * CompiledProc.applyN, which invokes a handle to exponentOfCheck that is looked up once per class
 * and cached in Linkage slot 0.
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

public class printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12 extends ModuleBody {
    /**
     * Field initializers and the block below run in textual order, so lambda$Fn17 exists before
     * setProperty touches it. 8194 is 2 + (2 << 12), meaning at least and at most two arguments.
     */
    final CompiledProc
        lambda$Fn17 =
        CompiledProc.makeResultToObject(this, exponentOfHandle(), null, 8194);
    {
        lambda$Fn17.setProperty("source-location",
                                "../../.././kawa-2.91_invoke/gnu/kawa/slib/printf.scm:96");
    }
    /**
     * Set by exponentDigits before lambda$Fn17 can run; exponentOf reads staticLink.frame10, so
     * that field must be set as well.
     */
    printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11 staticLink;
    Object esgn;

    /**
     * With esgn '-' and edigs "3", Integer.valueOf("-3") gives -3; with '+' it gives 3, since a
     * leading plus is accepted. A digit run beyond int range makes Integer.valueOf throw
     * NumberFormatException.
     */
    Object exponentOf(Object pos, Object edigs) {
        // a marker with no digits after it
        if ("".equals(edigs)) return Boolean.FALSE;
        // the sign's character and the digits read as one signed integer
        Object exponent = Integer.valueOf(esgn.toString() + edigs);
        // lambda29 gives false unless pos has reached the string's length, so characters left
        // after the exponent make the result false.
        return staticLink.frame10.lambda29(pos, exponent);
    }

    /**
     * Takes exactly two arguments. With three, next stops at 2 against a length of 3, checkDone
     * gives -1, and the context is returned, which CompiledProc.applyN reports as a wrong argument
     * count. The module cast holds because lambda$Fn17 was made over this frame.
     */
    public static Object exponentOfCheck(Procedure proc, CallContext ctx) {
        Object arg0 = ctx.getNextArg(), arg1 = ctx.getNextArg();
        if (ctx.checkDone() != 0) return ctx;
        printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12 frame
            = (printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12) ((CompiledProc) proc).getModule();
        return frame.exponentOf(arg0, arg1);
    }
    /**
     * The first stored lookup result in slot 0, success or failure, is reused by every later call.
     * get rethrows a stored LinkageError instead of returning null.
     */
    private static MethodHandle exponentOfHandle() {
        Linkage found = Linkage.cells.get(0);
        if (found == null) try {
          found = Linkage.keep(0, MethodHandles.lookup().findStatic(printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame11$1printf$frame12.class, "exponentOfCheck", methodType()), null);
        } catch (ReflectiveOperationException cause) {
          found = Linkage.keep(0, null, Linkage.failure(cause));
        } catch (LinkageError error) {
          found = Linkage.keep(0, null, error);
        }
        return (MethodHandle) found.get();
    }

    /**
     * Must match the (Procedure, CallContext)Object type that CompiledProc.applyN uses with
     * invokeExact; otherwise that call throws WrongMethodTypeException.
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
        /**
         * compareAndSet fills only an empty slot, so when threads race, each reads back and uses
         * the first stored result.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
          cells.compareAndSet(slot, null, new Linkage(value, error));
          return cells.get(slot); }
        Object get() { if (error != null) throw error;
                      return value; }

        /**
         * A wrapped LinkageError is passed through unchanged. Otherwise, for example,
         * NoSuchMethodException becomes NoSuchMethodError, with the underlying cause, or the
         * exception itself, attached.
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
