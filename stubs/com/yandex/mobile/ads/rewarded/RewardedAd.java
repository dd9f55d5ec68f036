/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

/** Showing shows nothing and counts as watched to its end: shown, rewarded, dismissed. */
public class RewardedAd {
    private RewardedAdEventListener listener;

    RewardedAd() {}

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener == null) return;
        listener.onAdShown();
        listener.onRewarded(new Reward() {});
        listener.onAdDismissed();
    }
}
