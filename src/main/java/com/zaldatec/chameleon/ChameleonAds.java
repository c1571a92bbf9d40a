package com.zaldatec.chameleon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zaldatec.chameleon.listener.OnAdClosedListener;
import com.zaldatec.chameleon.listener.OnAdFailedToLoadListener;
import com.zaldatec.chameleon.listener.OnAdFailedToShowListener;
import com.zaldatec.chameleon.listener.OnAdLoadedListener;
import com.zaldatec.chameleon.manager.DeviceManager;
import com.zaldatec.chameleon.manager.DialogBuilder;
import com.zaldatec.chameleon.manager.FontManager;
import com.zaldatec.chameleon.manager.WebViewManager;
import com.zaldatec.chameleon.messages.ErrorMessages;

/**
 * Loads Chameleon ads into a web view and shows them in a dialog.
 * <p>
 * E.g.:
 * mAds = new ChameleonAds(this);
 * mAds.setOnAdLoadedListener(this); mAds.setOnAdFailedToLoadListener(this);
 * mAds.setOnAdFailedToShowListener(this);
 * mAds.setAppId(getResources().getString(R.string.chameleon_zone_id));
 * mAds.setUserId("user_id"); mAds.setTestMode(true); mAds.loadChameleonAd();
 */

public class ChameleonAds implements View.OnClickListener {

    /**
     * TAG
     */
    private final String LOG_TAG = "Chameleon Ad";

    /**
     * Define all parameters
     */
    private final Handler handler;
    private WebView webView;
    private boolean execute   = true;
    private boolean isTestMode          = false;
    private int countAdLoad             = 0;
    private String appId                = "";
    private String userId               = "";
    private int progressBackup;
    private boolean loadFailed          = false;

    private Button closeAdButton, openExternalButton;
    private View view;
    private final AppCompatActivity activity;
    private OnAdLoadedListener onAdLoadedListener;
    private OnAdFailedToLoadListener onAdFailedToLoadListener;
    private OnAdFailedToShowListener onAdFailedToShowListener;
    private OnAdClosedListener onAdClosedListener;

    /**
     * This is the constructor.
     *
     * @param activity AppCompatActivity
     */
    public ChameleonAds(AppCompatActivity activity) {
        // The Handler binds to the Looper of the thread that builds this object, and the
        // close-button countdown runs on that thread. Construct it on the UI thread.
        handler = new Handler();
        this.activity = activity;
    }

    /**
     * @param onAdLoadedListener OnAdLoadedListener
     */
    public void setOnAdLoadedListener(OnAdLoadedListener onAdLoadedListener) {
        this.onAdLoadedListener = onAdLoadedListener;
    }

    /**
     * @param onAdFailedToLoadListener OnAdFailedToLoadListener
     */
    public void setOnAdFailedToLoadListener(OnAdFailedToLoadListener onAdFailedToLoadListener) {
        this.onAdFailedToLoadListener = onAdFailedToLoadListener;
    }

    /**
     * @param onAdFailedToShowListener OnAdFailedToShowListener
     */
    public void setOnAdFailedToShowListener(OnAdFailedToShowListener onAdFailedToShowListener) {
        this.onAdFailedToShowListener = onAdFailedToShowListener;
    }

    /**
     * @param onAdClosedListener OnAdClosedListener
     */
    public void setOnAdClosed(OnAdClosedListener onAdClosedListener) {
        this.onAdClosedListener = onAdClosedListener;
    }

    /**
     * @param appId app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return app id
     */
    public String getAppId() {
        // setAppId accepts null, so this getter maps null to "" and the emptiness checks in
        // loadChameleonAd cannot throw.
        return appId != null ? appId : "";
    }

    /**
     * @param userId user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return user id
     */
    public String getUserId() {
        return userId != null ? userId : "";
    }

    /**
     * @param isTestMode var of test ad
     */
    public void setTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * @return If test ad only for debugging
     */
    public boolean isTestMode() {
        return isTestMode;
    }

    /**
     * @return allow backpress button false if, disabled true if allowed
     */
    public boolean allowBackpress() {
        return ChameleonUtil.isAllowBackpressed();
    }


    /**
     * Returns chameleon ads view
     *
     * @return View
     */
    private View getChameleonView() {
        return view;
    }

    /**
     * Loads chameleon ad into webview and calls AdLoaded method into class where can the listener been
     * called
     */
    public void loadChameleonAd() {
        // countAdLoad works as a busy flag (0 or 1). It is set when a load starts, and cleared
        // when the page loads, a load error arrives, an SSL error cancels it, or showChameleonAd
        // runs.
        if (countAdLoad == 1) {
            Log.w(LOG_TAG, "The before loaded ad was not finished. It is not allowed to load a new one. "
                    + "The first must be in finished loading process.");
            sendAdFailedToLoad(ErrorMessages.LOAD_ERROR_MESSAGE_1[0], Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_1[1]));
        } else {
            if (!DeviceManager.isConnected(activity)) {
                Log.w(LOG_TAG, "Ad failed to load. No internet connection available.");
                sendAdFailedToLoad(ErrorMessages.LOAD_ERROR_MESSAGE_2[0], Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_2[1]));
            } else {
                // Test mode skips the app id and user id checks, because the test URL uses
                // neither.
                if (getAppId().isEmpty() && !isTestMode) {
                    Log.w(LOG_TAG, "There was no app id added.");
                    sendAdFailedToLoad(ErrorMessages.LOAD_ERROR_MESSAGE_3[0], Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_3[1]));
                } else {
                    if (getUserId().isEmpty() && !isTestMode) {
                        Log.w(LOG_TAG, "There was no user id added.");
                        sendAdFailedToLoad(ErrorMessages.LOAD_ERROR_MESSAGE_4[0], Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_4[1]));
                    } else {
                        // The flag is set before create() so a second call during this load is
                        // rejected. loadFailed is cleared so an earlier error does not block
                        // AdLoaded for this page.
                        countAdLoad = 1;
                        loadFailed = false;
                        create();
                        if (webView != null) {
                            // Load test ad only
                            if (isTestMode) {
                                webView.loadUrl("https://assets.vendor.example/ads/chameleon/test");
                            } else {
                                // Load an advertisement from the chameleon server
                                webView.loadUrl("https://gsn.chameleon.ad/?r=1&bx=BX_ID_PLACEHOLDER&a=A_ID_PLACEHOLDER&z=ZONE_ID_PLACEHOLDER&chm_sub1=" + Uri.encode(appId)
                                        + "&chm_sub6=" + Uri.encode(userId));
                            }
                            Log.i(LOG_TAG, "Displaying now test ads: " + isTestMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Displays the chameleon ad on screen which is added into a view that comes from a resource A layout
     * simulates a alert dialog
     */
    public void showChameleonAd() {
        // progressBackup reaches 100 only in onPageFinished after a successful load, so showing
        // before AdLoaded reports failure instead.
        if (progressBackup == 100 && getChameleonView() != null) {
            try {
                // Open a new AlertDialog builder and initialize it
                DialogBuilder.showAdsDialog(activity, this, getChameleonView(), webView);
                // Start the countdown of the close button
                ChameleonUtil.countDown(handler);
                Log.i(LOG_TAG, "Chameleon ad is now displayed on screen.");
                // Reset the load progress for the next ad
                progressBackup = 0;
                // Disallow backpress while the countdown runs
                ChameleonUtil.isBackpressAllowed = false;
                // Allow loading the next ad
                countAdLoad = 0;
            } catch (Exception e) {
                String tempMsg = "" + e.getMessage();
                // Allow loading the next ad
                countAdLoad = 0;
                sendAdFailedToShow(tempMsg.isEmpty() ? ErrorMessages.SHOW_ERROR_MESSAGE_1[0]
                        : tempMsg, Integer.valueOf(ErrorMessages.SHOW_ERROR_MESSAGE_1[1]));
            }
        } else {
            // Allow loading the next ad
            countAdLoad = 0;
            sendAdFailedToShow(ErrorMessages.SHOW_ERROR_MESSAGE_2[0], Integer.valueOf(ErrorMessages.SHOW_ERROR_MESSAGE_2[1]));
        }
    }

    /**
     * Dismisses the ad dialog and resets the state for the next ad.
     */
    private void removeAd() {
        // This does nothing if no ad view was ever created. Dismiss may throw if no dialog exists,
        // and the catch below logs that.
        if (getChameleonView() != null) {
            try {
                // Dismiss the ad dialog
                DialogBuilder.AlertDialogBackup.dismiss();
                // Prepare display next ad correctly
                progressBackup = 0;
                // Release the current webview
                webView = null;

                // Allow backpress again
                ChameleonUtil.isBackpressAllowed = true;
                // Re-arms the one-shot AdLoaded report for the next ad.
                execute = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Notifies the closed listener and resets the state for the next ad.
     */
    public void sendNowAdClosed() {
        // Call api function
        sendAdClosed();
        // Prepare display next ad correctly
        progressBackup = 0;
        // Release the current webview
        webView = null;
        // Allow backpress again
        ChameleonUtil.isBackpressAllowed = true;
        // Set again true cause of new ad which was not already shown
        execute = true;
    }

    /**
     * The close button acts only once the countdown has set its label to "close", about five
     * seconds after showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeAdBtn) {
            // Removes the ad after been showed on screen
            if (closeAdButton.getText().toString().equals("close")) {
                // Remove ad
                removeAd();
                // Call api function
                sendAdClosed();
            }
        } else if (id == R.id.openExternalBtn) {
            // Open the current load ad showed on screen in the browser
            WebViewManager.openExternal(activity, webView);
        }
    }

    /**
     * sendAdLoaded after ad has been loaded
     */
    private void sendAdLoaded() {
        // Send adLoaded method
        if (onAdLoadedListener != null) {
            // Every listener is optional; an unset one means the event is silently dropped.
            onAdLoadedListener.adLoaded();
        }
    }

    /**
     * sendAdFailedToLoad ad was not able to load caused by always categories such as errors coming
     * from internet connection etc..
     *
     * @param errorMessage error message to be displayed
     * @param code         error code
     */
    private void sendAdFailedToLoad(String errorMessage, int code) {
        if (onAdFailedToLoadListener != null) {
            // Called on the caller's thread for validation failures, and from WebViewClient
            // callbacks for network and SSL errors.
            onAdFailedToLoadListener.adFailedToLoad(errorMessage, code);
        }
    }

    /**
     * sendAdFailedToShow ad was not able to show
     *
     * @param errorMessage error message to be displayed
     * @param code         error code
     */
    private void sendAdFailedToShow(String errorMessage, int code) {
        if (onAdFailedToShowListener != null) {
            onAdFailedToShowListener.adFailedToShow(errorMessage, code);
        }
    }

    /**
     * sendAdClosed after ad has been closed or over time
     */
    private void sendAdClosed() {
        // Send adClosed method
        if (onAdClosedListener != null) {
            onAdClosedListener.adClosed();
        }
    }

    /**
     * Create a new chameleon view
     */
    @SuppressLint({"SetJavaScriptEnabled", "SetTextI18n"})
    private void create() {
        // Inflate the resource file to auto get all ids and adjust browser
        view  = activity.getLayoutInflater().inflate(R.layout.ads_layout, null, false);
        // Find the views of the layout
        closeAdButton = view.findViewById(R.id.closeAdBtn);
        openExternalButton = view.findViewById(R.id.openExternalBtn);
        // This web view comes from the freshly inflated layout, so each load uses a new WebView
        // and discards the previous one.
        webView        = view.findViewById(R.id.chameleonWebView);
        // Touch action
        closeAdButton.setOnClickListener(this);
        openExternalButton.setOnClickListener(this);

        // Set custom fonts
        Typeface roundedBold = FontManager.getButtonTypeface(activity);
        closeAdButton.setTypeface(roundedBold);

        // In test mode the open-in-browser button is hidden, so openExternal is only reachable for
        // real ads.
        if (!isTestMode) {
            openExternalButton.setTypeface(roundedBold);
            openExternalButton.setText("open_in_browser");
        } else {
            openExternalButton.setVisibility(View.GONE);
        }

        // The countdown in ChameleonUtil writes to this button. The counter restarts at 0 so the
        // first label is "looks_5".
        ChameleonUtil.setButton(closeAdButton);
        ChameleonUtil.setTimeCounter(0);

        // Get all wanted webview data
        webView = WebViewManager.getAdsWebView(webView);
        // Web view client
        webView.setWebViewClient(new WebViewClient() {
            // http and https URLs stay in the web view (false). Any other scheme is handed to an
            // app through ACTION_VIEW, or dropped if none is installed. Returning true stops the
            // web view from trying to load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Interact with URL
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                } else {
                    if (DeviceManager.appInstalledOrNot(activity, url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        Log.e(LOG_TAG, "");
                    }
                    return true;
                }
            }

            // An error page still fires onPageFinished afterwards. loadFailed keeps that page from
            // being reported as a loaded ad.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Report that the ad failed to load with reason
                // Allow loading the next ad
                countAdLoad = 0;
                // The error page that finishes next is no ad
                loadFailed = true;
                progressBackup = 0;
                sendAdFailedToLoad(description != null && !description.isEmpty() ? description
                        : ErrorMessages.LOAD_ERROR_MESSAGE_5[0], Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_5[1]));
            }

            // cancel() stops the page from proceeding over the bad certificate. removeAd() nulls
            // webView, so a later onPageFinished cannot report AdLoaded.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Stop loading on SSL errors and remove the ad
                handler.cancel();
                // Allow loading the next ad
                countAdLoad = 0;
                removeAd();
                sendAdFailedToLoad(ErrorMessages.LOAD_ERROR_MESSAGE_6[0],
                        Integer.valueOf(ErrorMessages.LOAD_ERROR_MESSAGE_6[1]));
            }

            // onPageFinished may fire several times per load, for example on redirects. The
            // execute flag limits AdLoaded to one report per ad.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If ad finished loading process for the first time call AdLoaded function
                if (execute && !loadFailed && webView != null) {
                    // Finishes with progress below 100 are intermediate and are ignored.
                    if (webView.getProgress() == 100) {
                        // Mark the ad as loaded so it can be displayed
                        progressBackup = 100;
                        // Allow loading the next ad
                        countAdLoad = 0;
                        // This stays false until removeAd or sendNowAdClosed re-arms it, so later
                        // page finishes for this ad send no further AdLoaded.
                        execute     = false;
                        sendAdLoaded();
                        Log.i(LOG_TAG, "AdLoaded event was called.");
                    }
                }
            }
        });
    }

}
