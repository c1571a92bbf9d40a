// Stand-in for App Inventor's Form: the Activity a screen is, with its root layout, its designer
// properties, its events (Initialize, BackPressed, PermissionDenied) and the screen primitives.
package com.google.appinventor.components.runtime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import java.lang.reflect.Method;

public abstract class Form extends AppCompatActivity implements Component, HandlesEventDispatching {
    static Form activeForm;
    LinearLayout root;
    boolean paused;
    String appName, closeScreenAnimation, openScreenAnimation;
    int minSdk;
    boolean splashEnabled;

    public static Form getActiveForm() {
        return activeForm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        activeForm = this;
        $define();
        new Handler(Looper.getMainLooper()).post(() -> EventDispatcher.dispatchEvent(this, "Initialize"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeForm = this;
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public abstract void $define();

    public HandlesEventDispatching getDispatchDelegate() {
        return this;
    }

    public void callInitialize(Object component) throws Exception {
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equals("Initialize") && m.getParameterCount() == 0) {
                m.invoke(component);
            }
        }
    }

    public void PermissionDenied(Component component, String functionName, String permissionName) {
        EventDispatcher.dispatchEvent(this, "PermissionDenied", component, functionName, permissionName);
    }

    @Override
    public void onBackPressed() {
        if (!EventDispatcher.dispatchEvent(this, "BackPressed")) {
            super.onBackPressed();
        }
    }

    // App Inventor's alignment (horizontal 1 left, 2 right, 3 centre; vertical 1 top, 2 centre,
    // 3 bottom) put into the given gravity
    static int gravity(int gravity, int align, boolean horizontal) {
        // Any other align value falls back to left or top here, where App Inventor's Form reports
        // a bad alignment through ErrorOccurred.
        return horizontal
                ? gravity & Gravity.VERTICAL_GRAVITY_MASK | (align == 2 ? Gravity.RIGHT : align == 3 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)
                : gravity & Gravity.HORIZONTAL_GRAVITY_MASK | (align == 2 ? Gravity.CENTER_VERTICAL : align == 3 ? Gravity.BOTTOM : Gravity.TOP);
    }

    public void AlignHorizontal(int align) {
        root.setGravity(gravity(root.getGravity(), align, true));
    }

    public void AlignVertical(int align) {
        root.setGravity(gravity(root.getGravity(), align, false));
    }

    public void Title(String title) {
        setTitle(title);
    }

    public void TitleVisible(boolean visible) {
        if (getActionBar() != null) {
            if (visible) {
                getActionBar().show();
            } else {
                getActionBar().hide();
            }
        }
    }

    public void AppName(String name) {
        appName = name;
    }

    /**
     * Stored only, as is OpenScreenAnimation; App Inventor's Form plays these transitions when
     * screens open and close.
     */
    public void CloseScreenAnimation(String animation) {
        closeScreenAnimation = animation;
    }

    public void OpenScreenAnimation(String animation) {
        openScreenAnimation = animation;
    }

    public void MinSdk(int sdk) {
        minSdk = sdk;
    }

    public void SplashEnabled(boolean enabled) {
        splashEnabled = enabled;
    }

    public void switchForm(String name) {
        // Started without a start value and not for a result; App Inventor's Form starts it for a
        // result, so OtherScreenClosed fires later.
        startActivity(new Intent().setClassName(this, getClass().getPackage().getName() + "." + name));
    }

    public void finishActivity() {
        finish();
    }

    public void finishApplication() {
        finishAffinity();
    }
}
