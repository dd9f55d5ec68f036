/*
 * Tests of ShipsTable's rules on a 10 by 10 board whose position p lies in row p / 10 and column p
 * % 10: validity of a fleet, detection of sunk ships, the bot's shot and random fleets. FLEET is
 * the valid layout used throughout, and changing it by one or two cells builds each broken case.
 */
package com.norsarix.sea_battle

import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.types.DifficultyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShipsTableTest {

    @Test
    fun isFilledChecksCellCountCornersAndSizes() {
        // FLEET minus 49 leaves 19 cells, one ship short.
        assertTrue(fleetTable().isFilled())
        assertFalse(fleetTable(FLEET - 49).isFilled())
        // 58 touches 47 at a corner.
        assertFalse(fleetTable(FLEET - 49 + 58).isFilled())
        // 8 makes 5..8 a second four.
        assertFalse(fleetTable(FLEET - 49 + 8).isFilled())
    }

    @Test
    fun isFilledFollowsCellsChangedAfterTheFirstCheck() {
        val table = fleetTable(FLEET - 49 + 8)
        assertFalse(table.isFilled())
        table.setShip(8, false)
        table.setShip(49, true)
        assertTrue(table.isFilled())
    }

    @Test
    fun fillFoundShipCellsMarksASunkShipOnlyWhenItCanGrowNoMore() {
        val table = fleetTable()
        listOf(0, 1, 2).forEach { table.setSelected(it, true) }
        assertEquals(emptyList<Int>(), table.fillFoundShipCells())
        table.setSelected(3, true)
        // The longest ship: nothing longer is left to find.
        assertEquals(listOf(0, 1, 2, 3), table.fillFoundShipCells().sorted())
        // A ship already reported is not reported again.
        assertEquals(emptyList<Int>(), table.fillFoundShipCells())

        // A single cell could still be part of a longer ship while its neighbours are open.
        table.setSelected(49, true)
        assertEquals(emptyList<Int>(), table.fillFoundShipCells())
        // 39, 48 and 59 close 49 above, left and below; 49 is in the last column, so it has no
        // right neighbour and the single can grow no more.
        listOf(39, 48, 59).forEach { table.setSelected(it, true) }
        assertEquals(listOf(49), table.fillFoundShipCells())
        assertFalse(table.isFoundAllShips())
        FLEET.forEach { table.setSelected(it, true) }
        assertTrue(table.isFoundAllShips())
    }

    @Test
    fun botTurnShootsAnOpenCellAndFollowsAHit() {
        // On LOW, with every cell but 77 already shot, the only open cell is the shot.
        val low = fleetTable()
        (0 until 100).filter { it != 77 }.forEach { low.setSelected(it, true) }
        assertEquals(77, low.botTurn(DifficultyType.LOW))

        for (difficulty in listOf(DifficultyType.MEDIUM, DifficultyType.HIGH)) {
            val table = fleetTable()
            // 21 is a hit in the middle of the ship 20..22; every difficulty other than LOW must
            // shoot a cell next to it, and HIGH must shoot one of the ship's own cells, 20 or 22.
            table.setSelected(21, true)
            val shot = table.botTurn(difficulty)
            assertTrue("$difficulty shot $shot", shot in listOf(11, 20, 22, 31))
            if (difficulty == DifficultyType.HIGH) assertTrue(table.isShip(shot))
        }
    }

    @Test
    fun generateShipsFillsTheTable() {
        val table = ShipsTable()
        repeat(20) {
            table.generateShips()
            assertTrue(table.printToString(), table.isFilled())
        }
    }
}
