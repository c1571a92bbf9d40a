// Stand-in for Kawa's ModuleInfo.
package gnu.expr;

import java.util.HashMap;

public class ModuleInfo {
    private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<>();

    public static void register(Object module) { INSTANCES.put(module.getClass(), module); }
}
