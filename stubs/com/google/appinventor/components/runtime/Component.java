// Stand-in for App Inventor's Component interface: a component knows the screen its events go to.
package com.google.appinventor.components.runtime;

public interface Component {
    HandlesEventDispatching getDispatchDelegate();
}
