/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.common;

public class AdRequest {
    AdRequest() {}

    public static class Builder {
        public Builder setPreferredTheme(AdTheme theme) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
