/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdTheme;

public class NativeAdRequestConfiguration {
    NativeAdRequestConfiguration() {}

    public static class Builder {
        public Builder(String adUnitId) {}

        public Builder setShouldLoadImagesAutomatically(boolean load) {
            return this;
        }

        public Builder setPreferredTheme(AdTheme theme) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration();
        }
    }
}
