/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class BannerAppearance {
    BannerAppearance() {}

    public static class Builder {
        public Builder setBorderWidth(float width) { return this; }

        public Builder setBackgroundColor(int color) { return this; }

        public BannerAppearance build() { return new BannerAppearance(); }
    }
}
