/*
 * Shows Yandex Mobile Ads banner, native, interstitial and rewarded ads inside one Activity, as
 * the Yandex implementation of Ads. Each init method looks up its view or creates a fresh loader,
 * attaches listeners and then starts a load whose theme follows isDarkTheme(). Results arrive
 * later in SDK callbacks, which make views visible or store the loaded full-screen ad. The show
 * methods read those stored ads, so a show call does nothing until the matching init call has
 * finished loading. The companion init must run before any request, since it starts the SDK
 * itself.
 */
package com.norsarix.sea_battle.models.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.utils.Logger
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.AdTheme
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

/**
 * All work goes through the given activity: it supplies the string resources holding ad unit ids,
 * the fallback for view lookups, the application context for loaders and the host for full-screen
 * ads.
 */
class YandexAds(private val activity: Activity, private val logger: Logger) : Ads() {

    /**
     * Set only in the load callback and cleared on dismissal, so showInterstitial has something to
     * show only between those two events.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts calls to showInterstitialWithCounter over this object's lifetime; it is never reset.
     */
    private var interstitialCounter = 0
    /**
     * Replaced by each successful rewarded load; nothing in this class clears it.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Marks that the banner's unit id and size were set, so repeated initBanner calls configure
     * the view only once.
     */
    private var bannerInit = false

    companion object {
        /**
         * Starts the Yandex SDK and logs once it reports that it is ready; it is static, so it can
         * run before any YandexAds exists.
         */
        fun init(context: Context) {
            MobileAds.initialize(context) { Logger().d("Yandex ads initialized") }
        }
    }

    override fun initBanner(view: View?) {
        try {
            // The passed view is searched first, for example an inflated fragment or dialog
            // layout, and the activity only when view is null or lacks the id; a view found
            // nowhere throws, and the catch below logs it.
            val adView = view?.findViewById<BannerAdView>(R.id.banner_ad_view) ?: activity.findViewById<BannerAdView>(R.id.banner_ad_view)
            if (!bannerInit) {
                adView.setAdUnitId(activity.getString(R.string.yandex_banner_id))
                adView.setAdSize(BannerAdSize.stickySize(activity.applicationContext, -1))
            }
            // Set even when the block above was skipped, so it stays true once the first lookup
            // has succeeded.
            bannerInit = true
            val isDarkTheme = isDarkTheme()
            // The listener is attached before loadAd so the load result is not missed; the view
            // stays in whatever visibility the layout gave it until a load succeeds.
            adView.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    logger.d("Banner onAdLoaded")
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Banner onAdFailedToLoad ${error.code}:${error.description}")
                }
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
                override fun onImpression(data: ImpressionData?) {}
            })
            // Each call starts a new request, so calling initBanner again reloads the banner with
            // the theme that holds at that moment.
            adView.loadAd(
                AdRequest.Builder()
                    .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT)
                    .build()
            )
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Uses the template NativeBannerView and the native ad unit; initNativeCustom instead binds to
     * a hand-built layout.
     */
    override fun initNative(view: View?) {
        initNative(view, R.id.native_banner_ad_view, R.string.yandex_native_id)
    }

    /**
     * Takes resource ids rather than values: viewId is a view id, and adId is a string resource
     * read for the ad unit id.
     */
    private fun initNative(view: View?, viewId: Int, adId: Int) {
        try {
            val nativeBannerView = view?.findViewById<NativeBannerView>(viewId) ?: activity.findViewById<NativeBannerView>(viewId)
            val color = Color.parseColor("#141414")
            val isDarkTheme = isDarkTheme()
            // The styling runs in pairs: in dark mode color is the banner and button background
            // with white title and button text, and in light mode the background is white and
            // color becomes the text color.
            val nativeTemplateAppearance = NativeTemplateAppearance.Builder()
                .withBannerAppearance(BannerAppearance.Builder()
                    .setBorderWidth(0f)
                    .setBackgroundColor(if (isDarkTheme) color else Color.WHITE)
                    .build())
                .withBodyAppearance(TextAppearance.Builder()
                    .setTextColor(if (isDarkTheme) Color.LTGRAY else Color.DKGRAY)
                    .build())
                .withTitleAppearance(TextAppearance.Builder()
                    .setTextColor(if (isDarkTheme) Color.WHITE else color)
                    .build())
                .withCallToActionAppearance(ButtonAppearance.Builder()
                    .setNormalColor(if (isDarkTheme) color else Color.WHITE)
                    .setTextAppearance(TextAppearance.Builder()
                        .setTextColor(if (isDarkTheme) Color.WHITE else color)
                        .build())
                    .build())
                .build()
            // The appearance is applied before the load starts, so the ad is styled when setAd
            // renders it.
            nativeBannerView.applyAppearance(nativeTemplateAppearance)
            // A new loader is made on each call; the listener below holds the target view, so a
            // later call never reuses an earlier request.
            val nativeAdLoader = NativeAdLoader(activity.applicationContext)
            nativeAdLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    try {
                        // Errors here are logged on their own, so a failed setAd still reaches the
                        // onAdLoaded log line below.
                        nativeBannerView.visibility = View.VISIBLE
                        nativeBannerView.setAd(nativeAd)
                    } catch (e: Throwable) {
                        logger.e(e)
                    }
                    logger.d("Native onAdLoaded")
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
                }
            })
            val nativeAdRequestConfiguration = NativeAdRequestConfiguration.Builder(activity.getString(adId))
                .setShouldLoadImagesAutomatically(true)
                .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT)
                .build()
            nativeAdLoader.loadAd(nativeAdRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Fills a hand-made NativeAdView layout whose child ids match the setters below, using the
     * same native ad unit as initNative.
     */
    override fun initNativeCustom(view: View?) {
        try {
            val adView = view?.findViewById<NativeAdView>(R.id.native_ad_container) ?: activity.findViewById<NativeAdView>(R.id.native_ad_container)
            val isDarkTheme = isDarkTheme()
            val nativeAdLoader = NativeAdLoader(activity.applicationContext)
            nativeAdLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    try {
                        // The binder maps each ad asset to a child view of adView; the lookups run
                        // inside the callback, so the layout must already be present when the ad
                        // arrives.
                        val nativeAdViewBinder: NativeAdViewBinder = NativeAdViewBinder.Builder(adView)
                            .setAgeView(adView.findViewById(R.id.age))
                            .setBodyView(adView.findViewById(R.id.body))
                            .setCallToActionView(adView.findViewById(R.id.call_to_action))
                            .setDomainView(adView.findViewById(R.id.domain))
                            .setFaviconView(adView.findViewById(R.id.favicon))
                            .setFeedbackView(adView.findViewById(R.id.feedback))
                            .setIconView(adView.findViewById(R.id.icon))
                            .setMediaView(adView.findViewById(R.id.media))
                            .setPriceView(adView.findViewById(R.id.price))
                            .setRatingView(adView.findViewById(R.id.rating))
                            .setReviewCountView(adView.findViewById(R.id.review_count))
                            .setSponsoredView(adView.findViewById(R.id.sponsored))
                            .setTitleView(adView.findViewById(R.id.title))
                            .setWarningView(adView.findViewById(R.id.warning))
                            .build()
                        // Binding comes before the event listener and the visibility change, so a
                        // binding error skips both, leaving the container as it was.
                        nativeAd.bindNativeAd(nativeAdViewBinder)
                        nativeAd.setNativeAdEventListener(object : NativeAdEventListener {
                            override fun onAdClicked() {}
                            override fun onLeftApplication() {}
                            override fun onReturnedToApplication() {}
                            override fun onImpression(data: ImpressionData?) {
                                logger.d("Native onImpression ${data?.getRawData()}")
                            }
                        })
                        adView.visibility = View.VISIBLE
                    } catch (e: Throwable) {
                        logger.e(e)
                    }
                    logger.d("Native onAdLoaded")
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
                }
            })
            val nativeAdRequestConfiguration = NativeAdRequestConfiguration.Builder(activity.getString(R.string.yandex_native_id))
                .setShouldLoadImagesAutomatically(true)
                .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT)
                .build()
            nativeAdLoader.loadAd(nativeAdRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Each call makes a new loader; a success replaces interstitialAd, and with showAfterLoading
     * true the ad is shown as soon as it arrives.
     */
    override fun initInterstitial(showAfterLoading: Boolean) {
        try {
            val isDarkTheme = isDarkTheme()
            val interstitialAdLoader = InterstitialAdLoader(activity.applicationContext)
            interstitialAdLoader.setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    logger.d("Interstitial onAdLoaded")
                    // Stored before the event listener is attached, since showInterstitial below
                    // reads this field.
                    interstitialAd = ad
                    interstitialAd?.setAdEventListener(object : InterstitialAdEventListener {
                        override fun onAdShown() {
                            logger.d("Interstitial onAdShown")
                        }
                        // A shown interstitial can't be shown again: the next one is loaded.
                        override fun onAdDismissed() {
                            interstitialAd = null
                            // Calls with the default showAfterLoading from Ads, so the reload that
                            // follows a dismissal is driven by that default.
                            initInterstitial()
                        }
                        override fun onAdClicked() {}
                        override fun onAdFailedToShow(error: AdError) {
                            logger.e("Interstitial onAdFailedToShow ${error.description}")
                        }
                        override fun onAdImpression(data: ImpressionData?) {}
                    })
                    if (showAfterLoading) { showInterstitial() }
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.e("Interstitial onAdFailedToLoad ${error.code}:${error.description}")
                }
            })
            val adRequestConfiguration = AdRequestConfiguration.Builder(activity.getString(R.string.yandex_interstitial_id))
                .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT)
                .build()
            interstitialAdLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * This does nothing until an interstitial load has succeeded. A shown ad is dropped when it is
     * dismissed, and the next one is loaded.
     */
    override fun showInterstitial() {
        try { interstitialAd?.show(activity) } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Shows on the first call when withFirst is true, then on every call that brings the counter
     * to a multiple of count; with count 3 and withFirst true, calls 1, 3, 6 and 9 show; with
     * withFirst false, calls 3, 6 and 9.
     */
    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        // Read before the increment, so only the very first call can satisfy it.
        val shownFirst = interstitialCounter == 0 && withFirst
        interstitialCounter++
        val shownByCounter = interstitialCounter % count == 0
        if (shownFirst || shownByCounter) { showInterstitial() }
    }

    /**
     * onSuccess is captured by the event listener of the ad loaded by this call, so the reward
     * callback is the one passed to the latest call that loaded successfully.
     */
    override fun initRewarded(showAfterLoading: Boolean, onSuccess: () -> Unit) {
        try {
            val isDarkTheme = isDarkTheme()
            val rewardedLoader = RewardedAdLoader(activity.applicationContext)
            rewardedLoader.setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdLoaded(ad: RewardedAd) {
                    logger.d("Rewarded onAdLoaded")
                    // Replaces any earlier rewarded ad along with its listener and onSuccess.
                    rewardedAd = ad
                    rewardedAd?.setAdEventListener(object : RewardedAdEventListener {
                        override fun onAdShown() {
                            logger.d("Rewarded onAdShown")
                        }
                        override fun onAdDismissed() {}
                        override fun onAdClicked() {}
                        override fun onAdFailedToShow(error: AdError) {
                            logger.e("Rewarded onAdFailedToShow ${error.description}")
                        }
                        override fun onRewarded(reward: Reward) {
                            logger.d("Rewarded was rewarded.")
                            // Runs only when the SDK reports that a reward was earned, not on
                            // showing or dismissal.
                            onSuccess()
                        }
                        override fun onAdImpression(data: ImpressionData?) {}
                    })
                    // Without this, the ad waits in rewardedAd until showRewarded is called.
                    if (showAfterLoading) { showRewarded() }
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.e("Rewarded onAdFailedToLoad ${error.code}:${error.description}")
                }
            })
            val adRequestConfiguration = AdRequestConfiguration.Builder(activity.getString(R.string.yandex_rewarded_id))
                .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT)
                .build()
            rewardedLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Shows the stored rewarded ad in the activity; with nothing loaded yet, the safe call does
     * nothing.
     */
    override fun showRewarded() {
        try { rewardedAd?.show(activity) } catch (e: Throwable) {
            logger.e(e)
        }
    }

}
