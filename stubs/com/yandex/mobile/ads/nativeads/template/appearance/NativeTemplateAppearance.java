/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    NativeTemplateAppearance() {}

    public static class Builder {
        public Builder withBannerAppearance(BannerAppearance appearance) { return this; }

        public Builder withBodyAppearance(TextAppearance appearance) { return this; }

        public Builder withTitleAppearance(TextAppearance appearance) { return this; }

        public Builder withCallToActionAppearance(ButtonAppearance appearance) { return this; }

        public NativeTemplateAppearance build() { return new NativeTemplateAppearance(); }
    }
}
