/*
 * Robolectric tests of a solo game: placing a fleet by hand, hits and misses against the bot with
 * its delay, and the win and loss dialogs. gameIntent always gives the opponent the FLEET table,
 * so FLEET cells are hits and 99 is a miss. Settings are written straight into the shared
 * localStorage before the game is built. Taps on the placement board are paced with tap, and the
 * opponent's fleet is awaited first, so no tap disturbs the background work.
 */
package com.norsarix.sea_battle

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoloGameTest {

    private val storage get() = MainApplication.injection.localStorage

    /** Taps at a person's pace: each tap's background check lands before the next tap. */
    private fun tap(board: ShipTableView, p: Int) {
        cell(board, p).performClick()
        Thread.sleep(50)
        waitFor { true }
    }

    @Test
    fun placingAFleetByHandEnablesStartOnlyWhileValid() {
        val activity = Robolectric.buildActivity(SoloTableActivity::class.java).setup().get()
        val board = activity.findViewById<ShipTableView>(R.id.view_my_ships)
        val start = activity.findViewById<Button>(R.id.btn_start)
        awaitOpponentFleet(activity)
        FLEET.forEach { tap(board, it) }
        waitFor { start.isEnabled }

        // A ship touching another at a corner.
        tap(board, 49)
        tap(board, 58)
        waitFor { !start.isEnabled }
        tap(board, 58)
        tap(board, 49)
        waitFor { start.isEnabled }
        // Wrong sizes: 5..8 becomes a second four.
        tap(board, 49)
        tap(board, 8)
        waitFor { !start.isEnabled }

        // The random button replaces the fleet with a valid one, and Start sends both tables, each
        // valid, to the game and finishes placement.
        activity.findViewById<Button>(R.id.btn_random).performClick()
        waitFor { start.isEnabled }
        start.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertTrue((intent.getSerializableExtra("my_table") as ShipsTable).isFilled())
        assertTrue((intent.getSerializableExtra("opponent_table") as ShipsTable).isFilled())
        assertTrue(activity.isFinishing)
    }

    /**
     * The wait ends either on the player's turn or on an end dialog already shown.
     */
    private fun startGame(myTable: ShipsTable = fleetTable()): GameActivity {
        val activity = Robolectric.buildActivity(GameActivity::class.java, gameIntent(myTable)).setup().get()
        // The bot may shoot first: let it finish its turn.
        waitFor { activity.title == activity.getString(R.string.label_my_turn) || dialogOf(activity) != null }
        return activity
    }

    /**
     * The end-of-game dialog uses the confirm_tag tag.
     */
    private fun dialogOf(activity: GameActivity) = dialog(activity, "confirm_tag")

    /**
     * The cells shot on the player's board count the bot's shots so far.
     */
    private fun shotsAt(activity: GameActivity) =
        activity.findViewById<ShipTableView>(R.id.view_my_ships).getData().cells.count { it.isSelected }

    @Test
    fun hitKeepsTheTurnAndShadesASunkShipAndAMissHandsItToTheBotAfterTheDelay() {
        storage.opponentDelay = 500
        val activity = startGame()
        val opponent = activity.findViewById<ShipTableView>(R.id.view_opponent_ships)
        // 0..3 is the four-cell ship: each hit keeps the turn, and the sunk ship's cells turn
        // medium gray once the looper has run.
        listOf(0, 1, 2, 3).forEach { cell(opponent, it).performClick() }
        assertEquals(activity.getString(R.string.label_my_turn), activity.title)
        waitFor { true }
        val sunk = ContextCompat.getColor(activity, R.color.medium_gray)
        listOf(0, 1, 2, 3).forEach {
            assertEquals(sunk, (cell(opponent, it).background as ColorDrawable).color)
        }

        val shots = shotsAt(activity)
        cell(opponent, 99).performClick()
        assertEquals(activity.getString(R.string.label_opponent_turn), activity.title)
        // With a 500 ms delay the bot has not shot after 400 ms, and has after a further 100 ms,
        // 500 ms in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(shots, shotsAt(activity))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(shotsAt(activity) > shots)
    }

    @Test
    fun sinkingTheWholeFleetWinsAndQuitLeaves() {
        val activity = startGame()
        val opponent = activity.findViewById<ShipTableView>(R.id.view_opponent_ships)
        // Each of the 20 hits keeps the turn, so the whole fleet is sunk in one go and the win
        // dialog appears; its positive button leaves the game.
        FLEET.forEach { cell(opponent, it).performClick() }
        waitFor { dialogOf(activity) != null }
        val dialog = dialogOf(activity)!!
        assertEquals(
            activity.getString(R.string.message_you_win),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
    }

    @Test
    fun theBotSinkingTheLastShipLoses() {
        storage.difficulty = DifficultyType.LOW
        // Every cell is shot but 49, the last ship cell.
        val myTable = fleetTable().apply { (0 until 99).forEach { setSelected(it, true) } }
        val activity = startGame(myTable)
        // The game may already have ended while starting; only otherwise is a miss at 99 used to
        // hand the bot its turn.
        if (dialogOf(activity) == null) {
            cell(activity.findViewById(R.id.view_opponent_ships), 99).performClick()
            waitFor { dialogOf(activity) != null }
        }
        assertEquals(
            activity.getString(R.string.message_opponent_win),
            dialogOf(activity)!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // On a loss the screen stays open while the dialog is unanswered.
        assertFalse(activity.isFinishing)
    }
}
