// Stand-in for App Inventor's RetValManager: in the companion errors go to the blocks editor; a
// built app only logs them.
package com.google.appinventor.components.runtime.util;

import android.util.Log;

public class RetValManager {
    /**
     * Only logs, even in the companion.
     */
    public static void sendError(String error) {
        Log.e("RetValManager", String.valueOf(error));
    }
}
