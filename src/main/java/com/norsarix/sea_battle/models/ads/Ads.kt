/*
 * Declares the ad operations screens can call: banner, native, rewarded and interstitial. The
 * companion ties them to one concrete implementation, YandexAds. init sets it up from a Context,
 * and create builds an instance for one activity and logger. Subclasses can call isDarkTheme to
 * match the app's current theme.
 */
package com.norsarix.sea_battle.models.ads

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.sea_battle.MainApplication
import com.norsarix.sea_battle.utils.Logger

abstract class Ads {
    /**
     * Determines is theme dark
     *
     * @return true if dark theme, false if light
     */
    protected fun isDarkTheme(): Boolean {
        val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
        // An explicit app night mode decides the result. Only under follow-system are the
        // configuration's night bits read, so any other mode, such as unspecified, counts as
        // light.
        return if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            (MainApplication.injection.context.resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } else {
            defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    abstract fun initBanner(view: View? = null)
    abstract fun initNativeCustom(view: View? = null)
    abstract fun initNative(view: View? = null)
    abstract fun initRewarded(showAfterLoading: Boolean = false, onSuccess: () -> Unit = {})
    abstract fun showRewarded()
    abstract fun initInterstitial(showAfterLoading: Boolean = false)
    abstract fun showInterstitial()
    abstract fun showInterstitialWithCounter(count: Int, withFirst: Boolean = true)

    companion object {
        fun init(context: Context) {
            YandexAds.init(context)
        }

        // Each call returns a new YandexAds bound to the given activity.
        fun create(activity: Activity, logger: Logger): Ads {
            return YandexAds(activity, logger)
        }
    }
}
