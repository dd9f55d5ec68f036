/*
 * Robolectric tests of settings storage, a difficulty change reaching a running game, sound
 * gating, the help page's language fallback and navigation from the drawer, the options menu and
 * the back arrow. Settings are read from the shared localStorage of MainApplication's injection,
 * so values written by one screen are seen by the next. The default locale is set back to US after
 * each test because the help test changes it.
 */
package com.norsarix.sea_battle

import android.content.Intent
import android.media.SoundPool
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.help.HelpActivity
import com.norsarix.sea_battle.ui.screens.main.MainActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView
import com.norsarix.sea_battle.utils.SoundUtils
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SettingsHelpNavigationTest {

    private val injection get() = MainApplication.injection

    @After
    fun resetLocale() = Locale.setDefault(Locale.US)

    /**
     * A row opens a list dialog tagged select_item; the chosen index is clicked, and the wait
     * lasts until the dialog fragment is gone, so the choice is stored before the caller reads it.
     */
    private fun select(activity: SettingsActivity, row: Int, item: Int) {
        activity.findViewById<View>(row).performClick()
        waitFor { dialog(activity, "select_item") != null }
        dialog(activity, "select_item")!!.listView.performItemClick(null, item, item.toLong())
        waitFor { activity.supportFragmentManager.findFragmentByTag("select_item") == null }
    }

    @Test
    fun settingsAreStoredAndShownAgain() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<SwitchMaterial>(R.id.switch_sounds).performClick()
        activity.findViewById<SwitchMaterial>(R.id.switch_animate_cell).performClick()
        select(activity, R.id.layout_opponent_delay, 2)
        select(activity, R.id.layout_difficulty, 2)
        assertFalse(injection.localStorage.isPlaySounds)
        assertFalse(injection.localStorage.isAnimateCell)
        assertEquals(1000L, injection.localStorage.opponentDelay)
        assertEquals(DifficultyType.HIGH, injection.localStorage.difficulty)

        // A fresh screen shows the stored values, proving they are read back and not only kept in
        // the first screen's views.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertFalse(again.findViewById<SwitchMaterial>(R.id.switch_sounds).isChecked)
        assertFalse(again.findViewById<SwitchMaterial>(R.id.switch_animate_cell).isChecked)
        assertEquals("1000 ms", again.findViewById<TextView>(R.id.txt_opponent_delay).text.toString())
        assertEquals("High", again.findViewById<TextView>(R.id.txt_difficulty).text.toString())
    }

    @Test
    fun theGameTakesAChangedDifficultyOnResume() {
        injection.localStorage.difficulty = DifficultyType.LOW
        // The bot has hit 0, the first cell of the four.
        val myTable = fleetTable().apply { setSelected(0, true) }
        val controller = Robolectric.buildActivity(GameActivity::class.java, gameIntent(myTable)).setup()
        val game = controller.get()
        waitFor { game.title == game.getString(R.string.label_my_turn) }

        injection.localStorage.difficulty = DifficultyType.HIGH
        // Pausing and resuming is what makes the game read the new difficulty; the miss at 99 then
        // gives the bot one turn, and its hits keep the turn.
        controller.pause().resume()
        val board = game.findViewById<ShipTableView>(R.id.view_my_ships).getData()
        cell(game.findViewById(R.id.view_opponent_ships), 99).performClick()
        waitFor { game.title == game.getString(R.string.label_my_turn) }
        // HIGH follows the hit along the ship.
        assertTrue(listOf(1, 2, 3).all { board.cells[it].isSelected })
    }

    @Test
    fun soundsPlayTheEventsSoundOnlyWhileOn() {
        // The private soundPool is read by reflection so Robolectric's shadow can report which
        // sounds were played.
        val pool = SoundUtils::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(injection.soundUtils) as SoundPool
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Both screens stay alive: the switch on the settings screen changes storage, and the
        // solo-game button on the main screen is expected to play R.raw.error only while sounds
        // are on.
        settings.findViewById<SwitchMaterial>(R.id.switch_sounds).performClick()
        main.findViewById<Button>(R.id.btn_solo_game).performClick()
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.error))

        settings.findViewById<SwitchMaterial>(R.id.switch_sounds).performClick()
        main.findViewById<Button>(R.id.btn_solo_game).performClick()
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.error))
    }

    @Test
    fun helpShowsTheEnglishPageAlsoForALanguageWithoutOne() {
        // Germany is used as a language with no page of its own, and the English sentence must
        // appear for both locales.
        for (locale in listOf(Locale.US, Locale.GERMANY)) {
            Locale.setDefault(locale)
            val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
            val text = help.findViewById<TextView>(R.id.txt_help).text.toString()
            assertTrue(locale.toString(), text.contains("one ship of four cells"))
        }
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so it returns null once none
     * is left.
     */
    private fun nextStarted(activity: AppCompatActivity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun drawerMenuAndBackArrowReachTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Home starts nothing; Settings and Help each start their screen.
        menu.performIdentifierAction(R.id.nav_home, 0)
        assertNull(nextStarted(main))
        menu.performIdentifierAction(R.id.nav_settings, 0)
        assertEquals(SettingsActivity::class.java.name, nextStarted(main)!!.component!!.className)
        menu.performIdentifierAction(R.id.nav_help, 0)
        assertEquals(HelpActivity::class.java.name, nextStarted(main)!!.component!!.className)
        // Rate opens the market link with ACTION_VIEW and logs the RATE event.
        menu.performIdentifierAction(R.id.nav_rate, 0)
        val rate = nextStarted(main)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(Uri.parse("market://details?id=com.norsarix.sea_battle"), rate.data)
        assertTrue(ShadowLog.getLogs().any { it.msg == "event: RATE" })

        // The options menu's settings item opens Settings from the main, placement and game
        // screens alike.
        for (screen in listOf(
            main,
            Robolectric.buildActivity(SoloTableActivity::class.java).setup().get(),
            Robolectric.buildActivity(GameActivity::class.java, gameIntent()).setup().get()
        )) {
            shadowOf(screen).clickMenuItem(R.id.action_settings)
            assertEquals(SettingsActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        }

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The toolbar's navigation arrow is its ImageButton child, and clicking it finishes the
        // settings screen.
        val toolbar = settings.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(settings.isFinishing)
    }
}
