/*
 * Builds and shows a fullscreen, untitled AlertDialog around the given ad view, using a Material
 * theme on Lollipop and later. A back press first walks back through the ad WebView's history. It
 * closes the dialog and calls sendNowAdClosed only when chameleonAds allows it and there is no
 * history left. Each call overwrites both static fields with the new dialog.
 */
package com.zaldatec.chameleon.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.zaldatec.chameleon.ChameleonAds;

public class DialogBuilder {

    private static AlertDialog alertDialog;
    private static String LOG_TAG = "Zaldatec Chameleon Ad";
    public static AlertDialog AlertDialogBackup = null;

    public static void showAdsDialog(final AppCompatActivity currActivity, final ChameleonAds chameleonAds, View view, final WebView adWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(currActivity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen).create();
        } else {
            alertDialog = new AlertDialog.Builder(currActivity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen).create();
        }
        alertDialog.setCanceledOnTouchOutside(false);
        // The listener returns true for every key event, including ACTION_DOWN and non-back keys,
        // so the dialog's default back-to-cancel handling never runs even though setCancelable is
        // true.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && adWebView.canGoBack()) {
                    adWebView.goBack();
                } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && chameleonAds.allowBackpress() && !adWebView.canGoBack()) {
                    alertDialog.dismiss();
                    chameleonAds.sendNowAdClosed();
                }
                return true;
            }
        });
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setView(view);
        // The dialog is shown only while the activity is not finishing, but the backup below is
        // assigned in both cases.
        if (!currActivity.isFinishing()) {
            alertDialog.show();
        }

        AlertDialogBackup = alertDialog;
    }
}
