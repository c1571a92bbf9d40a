// Stand-in for Kawa's Invoke (make with one argument only).
package gnu.kawa.reflect;

import gnu.mapping.Procedure;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Invoke {
    public static final Procedure make = new Procedure() {
        public Object apply2(Object className, Object arg) throws Throwable {
            for (Constructor<?> c : Class.forName(className.toString()).getConstructors()) {
                // The first fitting constructor wins, in getConstructors' unspecified order; Kawa
                // picks the most specific.
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(arg)) {
                    try {
                        return c.newInstance(arg);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            throw new NoSuchMethodException(className + " has no public constructor taking " + arg);
        }
    };
}
