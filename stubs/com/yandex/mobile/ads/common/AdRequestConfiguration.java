/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {
    AdRequestConfiguration() {}

    public static class Builder {
        public Builder(String adUnitId) {}

        public Builder setPreferredTheme(AdTheme theme) {
            return this;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
