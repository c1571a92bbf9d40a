/*
 * Loads the MaterialIcons-Regular.ttf asset as a Typeface, logs any failure at info level and
 * returns null in that case.
 */
package com.zaldatec.chameleon.manager;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class FontManager {

    private static final String LOG_TAG = "Chameleon Ad";

    public static Typeface getButtonTypeface(AppCompatActivity currActivity) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(currActivity.getAssets(), "MaterialIcons-Regular.ttf");
        } catch (Exception e) {
            // Concatenating an empty string keeps the logged text non-null when the exception has
            // no message.
            Log.i(LOG_TAG, e.getMessage() + "");
        }
        return typeface;
    }
}
