// Stand-in for App Inventor's Clock component: while enabled it dispatches Timer every interval on
// the main looper (not while its screen is paused unless TimerAlwaysFires).
package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;

public class Clock implements Component, Runnable {
    private final Form form;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 1000;
    private boolean enabled;
    private boolean alwaysFires = true;

    public Clock(Form form) {
        this.form = form;
        TimerEnabled(true);
    }

    public HandlesEventDispatching getDispatchDelegate() {
        return form;
    }

    public void TimerInterval(int ms) {
        interval = ms;
        TimerEnabled(enabled);
    }

    public void TimerEnabled(boolean on) {
        enabled = on;
        handler.removeCallbacks(this);
        if (on) {
            handler.postDelayed(this, interval);
        }
    }

    public void TimerAlwaysFires(boolean always) {
        alwaysFires = always;
    }

    public void run() {
        if (form.isDestroyed()) {
            return;
        }
        // posted before the event, so that a handler disabling the clock removes it
        handler.postDelayed(this, interval);
        if (alwaysFires || !form.paused) {
            EventDispatcher.dispatchEvent(this, "Timer");
        }
    }
}
