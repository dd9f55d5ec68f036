/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

/** Showing reports onAdShown, shows nothing, and reports onAdDismissed. */
public class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {}

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener == null) return;
        listener.onAdShown();
        listener.onAdDismissed();
    }
}
