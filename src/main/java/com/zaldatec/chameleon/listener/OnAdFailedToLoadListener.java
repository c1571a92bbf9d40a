/*
 * Declares one callback that receives an error message and an integer error code.
 */
package com.zaldatec.chameleon.listener;

public interface OnAdFailedToLoadListener {
    void adFailedToLoad(String errorMessage, int errorCode);
}
