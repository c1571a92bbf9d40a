/*
 * Declares a single no-argument callback, adLoaded, for reporting a loaded ad.
 */
package com.zaldatec.chameleon.listener;

public interface OnAdLoadedListener {
    void adLoaded();
}
