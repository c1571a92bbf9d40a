/*
 * Declares a single no-argument callback, adClosed, for reporting a closed ad.
 */
package com.zaldatec.chameleon.listener;

public interface OnAdClosedListener {
    void adClosed();
}
