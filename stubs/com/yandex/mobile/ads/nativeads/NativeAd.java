/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads;

/** Binding is accepted and does nothing. */
public class NativeAd {
    NativeAd() {}

    public void bindNativeAd(NativeAdViewBinder binder) {}

    public void setNativeAdEventListener(NativeAdEventListener listener) {}
}
