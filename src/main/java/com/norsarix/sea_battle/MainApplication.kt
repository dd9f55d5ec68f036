/*
 * Sets up process-wide services when the application starts: analytics, ads, the shared dependency
 * container, sounds and night mode. The container sits in a companion lateinit field, so reading
 * it before onCreate assigns it throws.
 */
package com.norsarix.sea_battle

import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.norsarix.sea_battle.injection.AppInjection
import com.norsarix.sea_battle.models.ads.Ads
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

class MainApplication : MultiDexApplication() {

    companion object {

        lateinit var injection: AppInjection

    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A WebView data directory cannot be shared between processes, so any process other
            // than the main one gets its own suffix.
            if (packageName != getProcessName()) {
                WebView.setDataDirectorySuffix("metrica")
            }
        }

        val config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        AppMetrica.activate(applicationContext, config)
        AppMetrica.enableActivityAutoTracking(this)

        Ads.init(this)

        injection = AppInjection(this)
        injection.soundUtils.initSounds()

        // This must follow the assignment of injection, because it reads the stored theme through
        // it.
        AppCompatDelegate.setDefaultNightMode(injection.localStorage.theme.mode)
    }

}
