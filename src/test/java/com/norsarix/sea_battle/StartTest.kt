/*
 * Checks the app's start: the application class, the startup log lines "activate" and one starting
 * with "load = WIN", night mode forced off, the main screen's toolbar, drawer and game buttons,
 * and leaving with two presses of back. Only the first activity is built here; the application is
 * created by Robolectric before the test runs.
 */
package com.norsarix.sea_battle

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.sea_battle.ui.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsOnMainScreenAndBackTwiceLeaves() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue(logs.contains("activate"))
        assertTrue(logs.any { it.startsWith("load = WIN") })
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.supportActionBar)
        assertNotNull(activity.findViewById<View>(R.id.nav_view))
        assertTrue(activity.findViewById<View>(R.id.btn_solo_game).isShown)
        assertTrue(activity.findViewById<View>(R.id.btn_lan_game).isShown)

        // The first back only shows the exit toast and keeps the screen; the second back finishes
        // it.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
