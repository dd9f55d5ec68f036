/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    ButtonAppearance() {}

    public static class Builder {
        public Builder setNormalColor(int color) { return this; }

        public Builder setTextAppearance(TextAppearance appearance) { return this; }

        public ButtonAppearance build() { return new ButtonAppearance(); }
    }
}
