// Stand-in for Kawa's kawa.lib.lists.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

public class lists {
    public static final Procedure car = cxr(0, true), cdr = cxr(1, false), cadr = cxr(1, true),
            caddr = cxr(2, true), cadddr = cxr(3, true);

    public static Pair cons(Object car, Object cdr) { return Pair.make(car, cdr); }

    public static LList reverse(LList list) {
        LList reversed = LList.Empty;
        for (Object p = list; p != LList.Empty; p = ((Pair) p).getCdr()) {
            reversed = Pair.make(((Pair) p).getCar(), reversed);
        }
        return reversed;
    }

    // the cdr taken cdrs times, then its car if car is set
    private static Procedure cxr(int cdrs, boolean car) {
        return new Procedure() {
            public Object apply1(Object list) {
                for (int i = 0; i < cdrs; i++) {
                    list = ((Pair) list).getCdr();
                }
                return car ? ((Pair) list).getCar() : list;
            }
        };
    }
}
