package com.zaldatec.chameleon.manager;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class WebViewManager {

    /**
     * Prepares the ad's web view: ads run JavaScript.
     */
    public static WebView getAdsWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Same instance it was given.
        return webView;
    }

    /**
     * Opens the web view's current page in the browser.
     */
    public static void openExternal(AppCompatActivity currActivity, WebView webView) {
        // The intent names no app, so Android picks whichever app handles the page URL's scheme.
        currActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
    }
}
