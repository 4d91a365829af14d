package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.kawa.functions.NumberCompare;

public class printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9$1printf$frame10 extends ModuleBody {
    printf$frame4$1printf$frame7$1printf$frame8$1printf$frame9 staticLink;
    Object fdigs;

    /** The last step: when pos has reached n, cont gets the sign, both digit strings and the exponent; else false. */
    Object lambda29(Object pos, Object exponent) {
        printf$frame4$1printf$frame7 frame7 = staticLink.staticLink.staticLink;
        return NumberCompare.$Gr$Eq(pos, frame7.staticLink.n)
                ? frame7.cont.applyN(staticLink.staticLink.sgn, staticLink.idigs, fdigs, exponent)
                : Boolean.FALSE;
    }
}
