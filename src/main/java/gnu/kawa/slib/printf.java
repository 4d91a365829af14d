package gnu.kawa.slib;

import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;
import gnu.text.Char;

/**
 * The printf module's number-string parser, parse-float, whose continuations are the printf frames.
 */
public class printf {
    /** The step to the next character. */
    static final Object Lit51 = 1;
    /** The exponent when none is written. */
    static final Object Lit15 = 0;
    /** The characters that mark an exponent. */
    static final LList Lit84 = LList.list(Char.make('e'), Char.make('E'));

    /**
     * Reads str as [sign] digits [. digits] [marker [sign] digits]. When all of str is read, gives
     * proc applied to the sign, the integer digits, the fraction digits and the exponent; else false.
     */
    public static Object parse$Mnfloat(Object str, Procedure proc) {
        printf$frame4 frame = new printf$frame4();
        frame.str = str;
        Object string = Promise.force(str, CharSequence.class);
        try {
            frame.n = ((CharSequence) string).length();
        } catch (ClassCastException e) {
            throw new WrongType(e, "string-length", 1, string);
        }
        printf$frame4$1printf$frame7 clo = new printf$frame4$1printf$frame7();
        clo.staticLink = frame;
        clo.cont = proc;
        return clo.lambda$Fn12.applyN(0);
    }
}
