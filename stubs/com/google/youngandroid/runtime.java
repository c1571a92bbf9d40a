// Stand-in for App Inventor's YAIL runtime (com.google.youngandroid.runtime): this form, setting
// properties and calling methods of components by name, and the screen primitives.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Pair;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class runtime extends ModuleBody {
    public static final runtime $instance = new runtime();
    public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    public static Object $Stthis$Mnform$St;
    public static final ModuleMethod open$Mnanother$Mnscreen = new ModuleMethod($instance, 1, "open-another-screen", 4097);
    public static final ModuleMethod close$Mnscreen = new ModuleMethod($instance, 2, "close-screen", 0);
    public static final ModuleMethod close$Mnapplication = new ModuleMethod($instance, 3, "close-application", 0);

    @Override
    public Object apply0(ModuleMethod m) throws Throwable {
        if (m == close$Mnscreen) {
            ((Form) $Stthis$Mnform$St).finishActivity();
        } else if (m == close$Mnapplication) {
            ((Form) $Stthis$Mnform$St).finishApplication();
        } else {
            return super.apply0(m);
        }
        return Values.empty;
    }

    @Override
    public Object apply1(ModuleMethod m, Object screenName) throws Throwable {
        if (m != open$Mnanother$Mnscreen) {
            return super.apply1(m, screenName);
        }
        ((Form) $Stthis$Mnform$St).switchForm(screenName.toString());
        return Values.empty;
    }

    public static void setThisForm() {
        $Stthis$Mnform$St = Form.getActiveForm();
    }

    public static void initRuntime() {
        setThisForm();
    }

    private static Environment formEnvironment() {
        try {
            return (Environment) SlotGet.field.apply2($Stthis$Mnform$St, "form$Mnenvironment");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void addToCurrentFormEnvironment(Symbol name, Object value) {
        formEnvironment().put(name, value);
    }

    public static Object addComponentWithinRepl(Object container, Object type, Object name, Object initThunk) {
        try {
            Object component = Invoke.make.apply2(type, formEnvironment().get((Symbol) container));
            SlotSet.set$Mnfield$Ex.apply3($Stthis$Mnform$St, name, component);
            formEnvironment().put((Symbol) name, component);
            return ((Procedure) initThunk).apply0();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type) {
        return invoke(component, property.toString(), new Object[] { value }, new Object[] { type });
    }

    public static Object callComponentMethod(Object component, Object method, Object args, Object types) {
        return invoke(component, method.toString(), items(args), items(types));
    }

    public static Object callYailPrimitive(Object procedure, Object args, Object types, Object name) {
        Object[] values = items(args), valueTypes = items(types);
        for (int i = 0; i < values.length; i++) {
            // Numbers pass unchanged and only text-typed values become strings; App Inventor's
            // runtime coerces each argument to its declared type and signals an error if it
            // cannot.
            values[i] = coerce(values[i], valueTypes[i], Object.class);
        }
        try {
            return ((Procedure) procedure).applyN(values);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static Object[] items(Object list) {
        List<Object> items = new ArrayList<>();
        for (Object rest = list; rest instanceof Pair; rest = ((Pair) rest).getCdr()) {
            items.add(((Pair) rest).getCar());
        }
        return items.toArray();
    }

    // A component given by name is looked up in this form's environment; the public method of that
    // name and arity is called with the values coerced to its parameters.
    private static Object invoke(Object component, String name, Object[] args, Object[] types) {
        try {
            Object target = component instanceof Symbol ? formEnvironment().get((Symbol) component) : component;
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Class<?>[] params = m.getParameterTypes();
                    for (int i = 0; i < args.length; i++) {
                        args[i] = coerce(args[i], types[i], params[i]);
                    }
                    return m.invoke(target, args);
                }
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalArgumentException e) {
            throw new YailRuntimeError("Bad arguments to " + name + ": " + Arrays.toString(args), "Runtime Error");
        } catch (Throwable e) {
            throw rethrow(e);
        }
        throw new YailRuntimeError("No property or method " + name + " in " + component, "Runtime Error");
    }

    // numbers to the parameter's numeric type (ints through longValue(), so colours wrap), text to
    // a String; booleans and other values go as they are (Method.invoke refuses a wrong type)
    private static Object coerce(Object value, Object type, Class<?> param) {
        // Text like "5" reaches an int or double parameter unchanged and Method.invoke refuses it,
        // ending in the bad-arguments error; App Inventor's runtime turns number-like text into a
        // number first.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (param == int.class) {
                return (int) n.longValue();
            } else if (param == long.class) {
                return n.longValue();
            } else if (param == float.class) {
                return n.floatValue();
            } else if (param == double.class) {
                return n.doubleValue();
            }
        }
        return "text".equals(type.toString()) || param == String.class && value != null ? value.toString() : value;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
