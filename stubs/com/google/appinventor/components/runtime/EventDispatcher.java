// Stand-in for App Inventor's EventDispatcher: per screen, the component names registered for each
// event; an event goes to the screen once per registered name until one takes it.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EventDispatcher {
    private static final Map<HandlesEventDispatching, Map<String, Set<String>>> registry = new WeakHashMap<>();

    private static Set<String> names(HandlesEventDispatching dispatcher, String eventName) {
        return registry.computeIfAbsent(dispatcher, d -> new HashMap<>()).computeIfAbsent(eventName, e -> new LinkedHashSet<>());
    }

    public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        names(dispatcher, eventName).add(componentName);
    }

    public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        names(dispatcher, eventName).remove(componentName);
    }

    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        HandlesEventDispatching dispatcher = component.getDispatchDelegate();
        // the screen's handlers run as the active form, even when another screen is in front
        Form front = Form.activeForm;
        Form.activeForm = dispatcher instanceof Form ? (Form) dispatcher : front;
        try {
            // a copy: the screen may unregister a name while we go through them
            for (String name : new ArrayList<>(names(dispatcher, eventName))) {
                if (dispatcher.dispatchEvent(component, name, eventName, args)) {
                    return true;
                }
            }
            return false;
        } finally {
            Form.activeForm = front;
        }
    }

    public static String makeFullEventName(String componentName, String eventName) {
        return componentName + "$" + eventName;
    }
}
