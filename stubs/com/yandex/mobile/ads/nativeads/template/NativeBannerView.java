/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;

/** A plain view: appearance and ad are accepted and show nothing. */
public class NativeBannerView extends FrameLayout {
    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyAppearance(NativeTemplateAppearance appearance) {}

    public void setAd(NativeAd ad) {}
}
