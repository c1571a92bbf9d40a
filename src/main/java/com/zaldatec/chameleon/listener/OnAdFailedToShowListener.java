/*
 * Declares one callback that receives an error message and an integer error code.
 */
package com.zaldatec.chameleon.listener;

public interface OnAdFailedToShowListener {
    void adFailedToShow(String errorMessage, int errorCode);
}
