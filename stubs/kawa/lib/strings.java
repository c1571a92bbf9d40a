// Stand-in for Kawa's kawa.lib.strings.
package kawa.lib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.FString;

public class strings extends ModuleBody {
    public static final ModuleMethod string$Mnappend = new ModuleMethod(new strings(), 1, "string-append", -4096);

    public static FString stringAppend(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append((CharSequence) part);
        }
        return new FString(text);
    }

    public Object apply0(ModuleMethod m) { return stringAppend(new Object[0]); }
    public Object apply1(ModuleMethod m, Object a) { return stringAppend(new Object[] { a }); }
    public Object apply2(ModuleMethod m, Object a, Object b) { return stringAppend(new Object[] { a, b }); }
    public Object apply4(ModuleMethod m, Object a, Object b, Object c, Object d) { return stringAppend(new Object[] { a, b, c, d }); }
    public Object applyN(ModuleMethod m, Object[] args) { return stringAppend(args); }
}
