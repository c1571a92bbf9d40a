/*
 * Drives a close-button countdown through static state shared by every caller. setButton and
 * setTimeCounter prime the button and the step, then countDown stores the handler and posts the
 * runnable, which relabels the button about once per second and re-posts itself until the "close"
 * step also allows back press. The flag is read through isAllowBackpressed and also written
 * directly from outside.
 */
package com.zaldatec.chameleon;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Button;

class ChameleonUtil {
    @SuppressLint("StaticFieldLeak")
    private static Button closeButton;
    /**
     * Step from 0 to 5; it should be reset before countDown, or labels begin mid-sequence.
     */
    private static int timeCounter = 0;
    @SuppressWarnings("WeakerAccess")
    public static boolean isBackpressAllowed = false;
    private static Handler handler;

    public static void setButton(Button button) {
        closeButton = button;
    }

    public static void setTimeCounter(int number) {
        timeCounter = number;
    }

    public static void countDown(Handler handler) {
        ChameleonUtil.handler = handler;
        // The handler is stored first because run re-posts through it; the 1 ms delay shows the
        // first label almost at once.
        ChameleonUtil.handler.postDelayed(runnable, 1);
    }

    private static final Runnable runnable = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            if (closeButton != null) {
                if (timeCounter == 0) {
                    closeButton.setText("looks_5");
                    isBackpressAllowed = false;
                } else if (timeCounter == 1) {
                    closeButton.setText("looks_4");
                    isBackpressAllowed = false;
                } else if (timeCounter == 2) {
                    closeButton.setText("looks_3");
                    isBackpressAllowed = false;
                } else if (timeCounter == 3) {
                    closeButton.setText("looks_two");
                    isBackpressAllowed = false;
                } else if (timeCounter == 4) {
                    closeButton.setText("looks_one");
                    isBackpressAllowed = false;
                } else if (timeCounter == 5) {
                    closeButton.setText("close");
                    isBackpressAllowed = true;
                }
            }
            // At counter 4 the button shows looks_one, re-posts and becomes 5; the next run shows
            // close, stops posting and resets to 0 for the next ad.
            if (timeCounter != 5) {
                handler.postDelayed(this, 1000);
            }
            if (timeCounter == 5) {
                timeCounter = 0;
            } else {
                timeCounter++;
            }
        }
    };

    public static boolean isAllowBackpressed() {
        return ChameleonUtil.isBackpressAllowed;
    }
}
