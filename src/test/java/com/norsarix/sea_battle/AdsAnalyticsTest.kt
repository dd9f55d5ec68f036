/*
 * Robolectric checks that the ad placements load, show and reach their listeners, and that screen
 * events and errors are logged under the AppMetrica tag. Nearly every assertion counts captured
 * log lines by message prefix, so the exact wording of the log messages is part of what is
 * checked. Activities are built through Robolectric against the shared MainApplication injection.
 * After each test the UDP server of the shared LAN repository is stopped, so a socket opened by a
 * screen does not outlive the test.
 */
package com.norsarix.sea_battle

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.norsarix.sea_battle.models.ads.Ads
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.help.HelpActivity
import com.norsarix.sea_battle.ui.screens.lan.LanActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import com.norsarix.sea_battle.ui.screens.main.MainActivity
import com.norsarix.sea_battle.utils.Logger
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsAnalyticsTest {

    @After
    fun stopLan() = MainApplication.injection.lanRepository.stopUdpServer()

    /**
     * Counts every captured log line that starts with the prefix, so counts only grow within a
     * test; where one kind of show can happen several times, callers compare a count before and
     * after.
     */
    private fun logged(message: String) = ShadowLog.getLogs().count { it.msg.startsWith(message) }

    @Test
    fun nativeAdShowsOnTheScreensThatHoldOne() {
        // isShown is true only when the container and every ancestor are visible, so each of these
        // screens must actually display its native ad once set up.
        for (screen in listOf(
            HelpActivity::class.java, LanActivity::class.java,
            SettingsActivity::class.java, SoloTableActivity::class.java
        )) {
            val activity: Activity = Robolectric.buildActivity(screen).setup().get()
            assertTrue(screen.simpleName, activity.findViewById<View>(R.id.native_ad_container).isShown)
        }
    }

    @Test
    fun gameShowsItsInterstitialOnLeaving() {
        val game = Robolectric.buildActivity(GameActivity::class.java, gameIntent()).setup().get()
        // Setting up the game loads its interstitial once but does not show it; only leaving
        // through back shows it.
        assertEquals(1, logged("Interstitial onAdLoaded"))
        assertEquals(0, logged("Interstitial onAdShown"))
        game.onBackPressed()
        assertEquals(1, logged("Interstitial onAdShown"))
    }

    @Test
    fun callerHeldAdsReachTheirListeners() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ads = Ads.create(activity, Logger())
        // Both views start GONE, so the VISIBLE checks below can only pass if initBanner and
        // initNative reveal them.
        val banner = BannerAdView(activity, null).apply { id = R.id.banner_ad_view; visibility = View.GONE }
        val template = NativeBannerView(activity, null).apply { id = R.id.native_banner_ad_view; visibility = View.GONE }
        ads.initBanner(FrameLayout(activity).apply { addView(banner) })
        ads.initNative(FrameLayout(activity).apply { addView(template) })
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, template.visibility)

        var rewards = 0
        // With showAfterLoading the ad is shown as soon as it loads, and the reward callback runs
        // exactly once.
        ads.initRewarded(showAfterLoading = true) { rewards++ }
        assertEquals(1, logged("Rewarded onAdShown"))
        assertEquals(1, rewards)

        ads.initInterstitial()
        // Six calls with a count of 3 show on calls 1, 3 and 6 only, and the filter records the
        // calls whose show count went up.
        val shownOn = (1..6).filter {
            val before = logged("Interstitial onAdShown")
            ads.showInterstitialWithCounter(3)
            logged("Interstitial onAdShown") > before
        }
        // 4 loads are the initial load plus one reload after each of the 3 shows.
        assertEquals(listOf(1, 3, 6), shownOn)
        // Each dismissed interstitial is followed by a new load.
        assertEquals(4, logged("Interstitial onAdLoaded"))
    }

    @Test
    fun screenEventsAndErrorsReachAppMetrica() {
        Robolectric.buildActivity(HelpActivity::class.java).setup()
        assertTrue(ShadowLog.getLogs().any { it.tag == "AppMetrica" && it.msg == "event: HELP" })
        Logger().e(IllegalStateException("boom"))
        assertTrue(ShadowLog.getLogs().any { it.tag == "AppMetrica" && it.msg == "error: boom" })
    }
}
