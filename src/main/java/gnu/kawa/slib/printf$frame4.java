package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.kawa.functions.AddOp;
import gnu.kawa.functions.NumberCompare;
import gnu.mapping.Procedure;
import gnu.text.Char;

import kawa.lib.strings;

/**
 * The frame of parse-float: the string and its length, and the two local procedures that its
 * continuations call. parse-float has already checked that str is a string.
 */
public class printf$frame4 extends ModuleBody {
    int n;
    Object str;

    /** Reads an optional + or - at pos; cont gets the position after it and the sign, + when none is written. */
    Object lambda23sign(int n, Object pos, Procedure cont) {
        if (NumberCompare.$Ls(pos, n)) {
            char c = strings.stringRef((CharSequence) str, ((Number) pos).intValue());
            if (c == '+' || c == '-')
                return cont.applyN(AddOp.apply2(1, pos, printf.Lit51), Char.make(c));
        }
        return cont.applyN(pos, Char.make('+'));
    }

    /** Reads the run of decimal digits at pos; cont gets the position after it and the digits as a string. */
    Object lambda24digits(int n, Object pos, Procedure cont) {
        CharSequence sequence = (CharSequence) str;
        int start = ((Number) pos).intValue(), end = start;
        while (end < n && strings.stringRef(sequence, end) >= '0' && strings.stringRef(sequence, end) <= '9')
            end++;
        return cont.applyN(end, sequence.subSequence(start, end).toString());
    }
}
