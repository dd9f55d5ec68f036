/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    private BannerAdSize() {}

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
