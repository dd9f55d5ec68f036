/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public class TextAppearance {
    TextAppearance() {}

    public static class Builder {
        public Builder setTextColor(int color) { return this; }

        public TextAppearance build() { return new TextAppearance(); }
    }
}
