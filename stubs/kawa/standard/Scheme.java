// Stand-in for Kawa's Scheme.
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;
import java.util.ArrayList;

public class Scheme extends Language {
    private static final Scheme instance = new Scheme();

    /**
     * Only the one-argument form works here; Kawa's applyToArgs takes a procedure and any number
     * of arguments.
     */
    public static final Procedure applyToArgs = new Procedure() {
        public Object apply1(Object f) throws Throwable { return ((Procedure) f).apply0(); }
    };

    public static final Procedure apply = new Procedure() {
        public Object apply2(Object f, Object list) throws Throwable {
            ArrayList<Object> args = new ArrayList<>();
            for (Object p = list; p != LList.Empty; p = ((Pair) p).getCdr()) {
                args.add(((Pair) p).getCar());
            }
            return ((Procedure) f).applyN(args.toArray());
        }
    };

    public static Scheme getInstance() { return instance; }
}
