// Stand-in for Kawa's ModuleMethod: a procedure run by its module's applyK.
package gnu.expr;

import gnu.mapping.Procedure;

public class ModuleMethod extends Procedure {
    final ModuleBody module;
    public final int selector;
    final Object name;

    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        this.module = module;
        this.selector = selector;
        this.name = name;
    }

    public Object apply0() throws Throwable { return module.apply0(this); }
    public Object apply1(Object a) throws Throwable { return module.apply1(this, a); }
    public Object apply2(Object a, Object b) throws Throwable { return module.apply2(this, a, b); }
    /**
     * Three arguments go to the module's applyN, as ModuleBody here has no apply3; Kawa calls the
     * module's apply3.
     */
    public Object apply3(Object a, Object b, Object c) throws Throwable { return module.applyN(this, new Object[] { a, b, c }); }
    public Object apply4(Object a, Object b, Object c, Object d) throws Throwable { return module.apply4(this, a, b, c, d); }

    public Object applyN(Object[] args) throws Throwable {
        return args.length > 4 ? module.applyN(this, args) : super.applyN(args);
    }
}
