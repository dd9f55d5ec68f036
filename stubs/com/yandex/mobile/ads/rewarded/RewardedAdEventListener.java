/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    void onAdShown();

    void onAdDismissed();

    void onAdClicked();

    void onAdFailedToShow(AdError error);

    void onRewarded(Reward reward);

    void onAdImpression(ImpressionData data);
}
