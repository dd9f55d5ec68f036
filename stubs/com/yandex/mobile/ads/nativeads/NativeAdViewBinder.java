/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Takes the asset views of a NativeAdView; binding with it does nothing here. */
public class NativeAdViewBinder {
    NativeAdViewBinder() {}

    public static class Builder {
        public Builder(NativeAdView view) {}

        public Builder setAgeView(TextView view) { return this; }

        public Builder setBodyView(TextView view) { return this; }

        public Builder setCallToActionView(Button view) { return this; }

        public Builder setDomainView(TextView view) { return this; }

        public Builder setFaviconView(ImageView view) { return this; }

        public Builder setFeedbackView(ImageView view) { return this; }

        public Builder setIconView(ImageView view) { return this; }

        public Builder setMediaView(ImageView view) { return this; }

        public Builder setPriceView(TextView view) { return this; }

        public <T extends View & Rating> Builder setRatingView(T view) { return this; }

        public Builder setReviewCountView(TextView view) { return this; }

        public Builder setSponsoredView(TextView view) { return this; }

        public Builder setTitleView(TextView view) { return this; }

        public Builder setWarningView(TextView view) { return this; }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder();
        }
    }
}
