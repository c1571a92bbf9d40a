// Stand-in for Kawa's ModuleBody: a module, the frame its ModuleMethods run through.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public class ModuleBody {
    public Object apply0(ModuleMethod m) throws Throwable { throw wrongArgs(m, 0); }
    public Object apply1(ModuleMethod m, Object a) throws Throwable { throw wrongArgs(m, 1); }
    public Object apply2(ModuleMethod m, Object a, Object b) throws Throwable { throw wrongArgs(m, 2); }
    public Object apply4(ModuleMethod m, Object a, Object b, Object c, Object d) throws Throwable { throw wrongArgs(m, 4); }
    public Object applyN(ModuleMethod m, Object[] args) throws Throwable { throw wrongArgs(m, args.length); }
    public int match0(ModuleMethod m, CallContext ctx) { return -1; }
    public int match1(ModuleMethod m, Object a, CallContext ctx) { return -1; }
    public int match2(ModuleMethod m, Object a, Object b, CallContext ctx) { return -1; }
    public int match4(ModuleMethod m, Object a, Object b, Object c, Object d, CallContext ctx) { return -1; }
    public int matchN(ModuleMethod m, Object[] args, CallContext ctx) { return -1; }
    public void run() { run(CallContext.getInstance()); }
    public void run(CallContext ctx) {}

    // rethrows the failure unchecked
    public static <T extends Throwable> void runCleanup(CallContext ctx, Throwable failure, Consumer saved) throws T {
        ctx.consumer = saved;
        if (failure != null) {
            // Kawa's runCleanup runs the context to completion when there is no failure and wraps
            // a checked failure in WrappedException; this stub does neither.
            throw (T) failure;
        }
    }

    private static RuntimeException wrongArgs(ModuleMethod m, int count) {
        return new IllegalArgumentException("wrong number of arguments (" + count + ") to " + m.name);
    }
}
