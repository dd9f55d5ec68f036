package com.norsarix.sea_battle

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A valid fleet: 4, 3, 3, 2, 2, 2, 1, 1, 1, 1, no two ships touching. */
val FLEET = listOf(0, 1, 2, 3, 5, 6, 7, 20, 21, 22, 24, 25, 27, 28, 40, 41, 43, 45, 47, 49)

fun fleetTable(cells: List<Int> = FLEET) = ShipsTable().apply { cells.forEach { setShip(it, true) } }

/** Opens a solo game the way the placement screen does, against the FLEET table. */
fun gameIntent(myTable: ShipsTable = fleetTable()): Intent =
    Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
        .putExtra("my_table", myTable)
        .putExtra("opponent_table", fleetTable())

/** Runs the main looper (its clock too) until the condition holds, giving background jobs time. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * The placement screen generates the opponent's fleet in the background, and each tap starts a
 * check in the same job slot: a tap before the fleet is complete would cancel the job, or check
 * (and cache) a half-made table.
 */
fun awaitOpponentFleet(activity: SoloTableActivity) {
    val opponent = SoloTableActivity::class.java.getDeclaredField("opponentShipsTable")
        .apply { isAccessible = true }.get(activity) as ShipsTable
    waitFor { opponent.cells.count { it.isShip } == FLEET.size }
}

/** The view of board position p: the grid has a header row and a number column. */
fun cell(table: ShipTableView, p: Int): View =
    table.findViewById<RecyclerView>(R.id.rv_table)
        .findViewHolderForAdapterPosition(11 * (p / 10 + 1) + p % 10 + 1)!!.itemView

fun dialog(activity: FragmentActivity, tag: String): AlertDialog? =
    (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? AlertDialog
