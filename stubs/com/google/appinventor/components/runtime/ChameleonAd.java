// Stand-in for the App Inventor extension component of the Chameleon ad library: it drives
// ChameleonAds on its screen and dispatches the library's callbacks as events.
package com.google.appinventor.components.runtime;

import com.zaldatec.chameleon.ChameleonAds;
import com.zaldatec.chameleon.listener.OnAdClosedListener;
import com.zaldatec.chameleon.listener.OnAdFailedToLoadListener;
import com.zaldatec.chameleon.listener.OnAdFailedToShowListener;
import com.zaldatec.chameleon.listener.OnAdLoadedListener;

public class ChameleonAd implements Component, OnAdLoadedListener, OnAdFailedToLoadListener,
        OnAdFailedToShowListener, OnAdClosedListener {
    private final Form form;
    private final ChameleonAds ads;

    public ChameleonAd(Form form) {
        this.form = form;
        ads = new ChameleonAds(form);
        ads.setOnAdLoadedListener(this);
        ads.setOnAdFailedToLoadListener(this);
        ads.setOnAdFailedToShowListener(this);
        ads.setOnAdClosed(this);
    }

    public HandlesEventDispatching getDispatchDelegate() {
        return form;
    }

    public void AppId(String appId) {
        ads.setAppId(appId);
    }

    public void UserId(String userId) {
        ads.setUserId(userId);
    }

    public void TestMode(boolean testMode) {
        ads.setTestMode(testMode);
    }

    public void LoadAd() {
        ads.loadChameleonAd();
    }

    public void ShowAd() {
        ads.showChameleonAd();
    }

    public void adLoaded() {
        EventDispatcher.dispatchEvent(this, "AdLoaded");
    }

    public void adFailedToLoad(String message, int code) {
        EventDispatcher.dispatchEvent(this, "AdFailedToLoad", message, code);
    }

    public void adFailedToShow(String message, int code) {
        EventDispatcher.dispatchEvent(this, "AdFailedToShow", message, code);
    }

    public void adClosed() {
        EventDispatcher.dispatchEvent(this, "AdClosed");
    }
}
