/*
 * Models a 10×10 Sea Battle board as 100 cells indexed row by row, with column x = position % 10,
 * and handles random fleet placement, validation of a placed fleet, marking sunk ships and
 * choosing the bot's shots. Placement and validation rely on getShips, which groups orthogonally
 * adjacent ship cells into ships and caches that grouping until setShip or clear discards it. Shot
 * choice works from each cell's selected flags: selected ship cells are regrouped into runs with
 * getShip, and the cells beyond a run's ends, or cells away from all selected ship cells, become
 * candidates. getFullTable and printToString render the board with a letter header row and a
 * number column.
 */
package com.norsarix.sea_battle.models

import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.utils.Logger
import java.io.Serializable
import java.util.Locale
import kotlin.random.Random

/**
 * numbers and letters label rows and columns. shipsLength lists the fleet, and its sum is the
 * required ship-cell count (20 by default). cells needs CELLS_COUNT entries because every
 * neighbour helper uses fixed 10-wide arithmetic up to index 99.
 */
class ShipsTable(
    private val numbers: List<String> = NUMBERS_DEFAULT,
    private var letters: List<String> = LETTERS_DEFAULT,
    private val shipsLength: List<Int> = SHIP_LENGTH_DEFAULT,
    var cells: List<ShipsTableCell> = List(CELLS_COUNT) { ShipsTableCell(it) }
) : Serializable {
    companion object {
        private val NUMBERS_DEFAULT = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        private val LETTERS_DEFAULT = listOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J")
        private val SHIP_LENGTH_DEFAULT = listOf(4, 3, 3, 2, 2, 2, 1, 1, 1, 1)
        private const val CELLS_COUNT = 100
    }

    // When the default locale language is ru, the letters are always replaced, even if a letters
    // argument was passed to the constructor.
    init {
        val languageSimplified = Locale.getDefault().language.lowercase()
        when (languageSimplified) {
            "ru" -> letters = listOf(
                "А", "Б", "В", "Г", "Д", "Е", "Ж", "З", "И", "К"
            )
        }
    }

    // Ship grouping filled by getShips; an empty list means it has not been computed yet.
    private var ships = listOf<List<Int>>()

    fun setSelected(position: Int, isSelected: Boolean) {
        cells[position].isSelected = isSelected
    }

    // A change to a ship cell empties the cached grouping so the next getShips call rescans.
    // setSelected leaves the cache alone because selection does not affect grouping.
    fun setShip(position: Int, isShip: Boolean) {
        cells[position].isShip = isShip
        ships = listOf()
    }

    // Returns only the cells newly set to isFoundShip during this call. Ships whose cells are all
    // already found are skipped, so calling it again returns nothing new.
    fun fillFoundShipCells(): List<Int> {
        val foundCells = mutableListOf<Int>()
        val notFound = getShips().filter { ship ->
            ship.any { shipCell ->
                !cells[shipCell].isFoundShip
            }
        }

        notFound.forEach { ship ->
            val isAllSelected = ship.all { shipCell ->
                cells[shipCell].isSelectedShip()
            }
            // A ship whose cells are all isSelectedShip counts as complete when no unfound ship is
            // longer. Otherwise it counts as complete only when none of the cells past its ends is
            // still open, meaning unselected and with no isSelectedShip cell on a diagonal.
            // Example: with unfound ships of length 4 and 2 and the 2 fully selected, the 2 is
            // marked only once its end cells are selected or touch such a diagonal.
            val isComplete = notFound.all { it.size <= ship.size } ||
                    validNotSelected(notSelected(getNextCells(ship))).isEmpty()
            if (isAllSelected && isComplete) {
                ship.forEach { shipCell ->
                    if (!cells[shipCell].isFoundShip) {
                        cells[shipCell].isFoundShip = true
                        foundCells.add(shipCell)
                    }
                }
            }
        }

        return foundCells
    }

    // generateShips calls this to start from a blank board and an empty cache.
    private fun clear() {
        cells = (0 until CELLS_COUNT).map { ShipsTableCell(it) }
        ships = listOf()
    }

    fun isFilled(): Boolean {
        // The diagonal check also rejects bent groups, because any turn puts two cells of the same
        // group on a diagonal.
        return isCorrectCellsCount() && isCorrectShipCellsPositions() && isCorrectShipsCount()
    }

    fun isFoundAllShips(): Boolean {
        // True also on a board with no ship cells.
        return cells.none { it.isShip && !it.isSelected }
    }

    fun isShip(position: Int?): Boolean {
        // A null position counts as no ship, so botTurn can log a null shot.
        return position?.let { cells[it].isShip } ?: false
    }

    fun isShipFullPosition(position: Int): Boolean {
        // Takes an index into the 11×11 getFullTable list, not a board index. Indices up to 11 are
        // the header row and the first number label, and multiples of 11 form the number column.
        // Example: 12 is board cell 0, while 22 is a label.
        return position > 11 && position % 11 > 0
    }

    private fun isCorrectCellsCount(): Boolean {
        return cells.count { it.isShip } == shipsLength.sum()
    }

    private fun isCorrectShipsCount(): Boolean {
        // Only the ship sizes are sorted here, so shipsLength must already be in descending order,
        // as the default is. An extra ship finds no entry through getOrNull and fails the check.
        return getShips()
            .sortedByDescending { it.size }
            .mapIndexed { index, ship -> ship.size == shipsLength.getOrNull(index) }
            .map { !it }
            .none { it }
    }

    private fun isCorrectShipCellsPositions(): Boolean {
        // True when no ship cell has a ship cell on any diagonal.
        return (0 until cells.size).map { cellPosition ->
            if (isShip(cellPosition)) {
                val positions = getCrossCells(cellPosition)
                positions.map { position ->
                    isShip(position)
                }.reduceOrNull { acc, it -> acc || it } ?: false
            } else false
        }.none { it }
    }

    // Builds a 121-item 11×11 list: a blank corner, the letter header, then copies of the board
    // cells, with a number label inserted at 11 * (row + 1). Inserting in ascending order works
    // because each insertion shifts the later rows by one. Example: label 2 lands at 22, after
    // label 1 and the ten cells of row 0. The copies carry only position, letter, isShip and
    // isSelected.
    fun getFullTable(): List<ShipsTableCell> {
        val fullList = mutableListOf<ShipsTableCell>()

        fullList.add(ShipsTableCell(letter = ""))
        letters.forEach { fullList.add(ShipsTableCell(letter = it)) }

        cells.forEach {
            fullList.add(ShipsTableCell(it.position, it.letter, it.isShip, it.isSelected))
        }

        numbers.forEachIndexed { index, value ->
            val position = index * 10 + 11 + index
            fullList.add(position, ShipsTableCell(letter = value))
        }

        return fullList
    }

    // Places the ships of shipsLength in order, growing each one cell at a time from a random
    // start. A cell is a candidate only if it and its eight neighbours hold no ship, so ships
    // never touch, not even diagonally.
    fun generateShips() {
        clear()

        shipsLength.forEach { length ->
            val ship = mutableListOf<Int>()
            // Each pass of the for loop either adds a cell or abandons the ship. The while loop
            // therefore repeats, with no attempt limit, until a full-length ship is built without
            // a dead end.
            while (ship.size < length) {
                for (number in 0 until length) {
                    // Candidates come from the partly built ship: a random cell when it is empty,
                    // the four neighbours of a single cell, and otherwise the cells past its first
                    // and last elements. A second cell left of or above the first gives no
                    // orientation, so there are no candidates and the ship restarts.
                    val nextCell = getNextCells(ship).filter { position ->
                        isValidShipCell(position)
                    }.filter {
                        !ship.contains(it)
                    }.randomOrNull()
                    nextCell?.let { ship.add(it) }
                    if (nextCell == null) ship.clear()
                    if (nextCell == null) break
                }
            }
            // Cells are marked only after the ship is complete. Until then isValidShipCell sees
            // only earlier ships, which lets the ship's own cells sit next to each other.
            ship.forEach {
                cells[it].isShip = true
            }
        }
    }

    // Returns a board index to shoot, or null only when every cell is already selected, because
    // getRandomClearCell ends every chain. LOW picks any unselected cell. MEDIUM tries ship cells
    // first with probability 1/40; otherwise it extends runs of selected ship cells, then shoots
    // away from them. HIGH always tries an isNotSelectedShip cell next to a selected ship cell
    // first, then, with probability 1/20, any isNotSelectedShip cell.
    fun botTurn(type: DifficultyType): Int? {
        val position = when (type) {
            DifficultyType.LOW -> getRandomClearCell()
            DifficultyType.MEDIUM -> if (Random.nextInt(0, 40) == 0) {
                getRandomNearShipCell() ?: getRandomShipCell() ?: getRandomNearCell()
                ?: getRandomFreeCell() ?: getRandomClearCell()
            } else {
                getRandomNearCell() ?: getRandomFreeCell() ?: getRandomClearCell()
            }

            DifficultyType.HIGH -> {
                val number = Random.nextInt(0, 20)
                getRandomNearShipCell() ?: if (number == 0) {
                    getRandomShipCell() ?: getRandomNearCell() ?: getRandomFreeCell()
                    ?: getRandomClearCell()
                } else {
                    getRandomNearCell() ?: getRandomFreeCell() ?: getRandomClearCell()
                }
            }
        }

        Logger().d("Bot turn $position, ship ${isShip(position)}")
        return position
    }

    /*
    * Не имеет рядом выделенных уничтоженных кораблей
    *
    * -------
    * |~~~  ~|
    * |  ~~ *|
    * |• *  ~|
    * |  • •~|
    * |*    +|
    * |   ++ |
    * |   + •|
    * |   • *|
    * |      |
    * |  +   |
    * -------
    * */
    private fun notHaveNearSelectedShip(positions: List<Int>): List<Int> {
        return positions.filter { cell ->
            isValidSelectShipCell(cell)
        }
    }

    /*
   * Имеет клетки с уничтоженными кораблями
   *
   * -------
   * |~~~  ~|
   * |  ~~ +|
   * |• *  ~|
   * |  • •~|
   * |*    +|
   * |   ++ |
   * |   + •|
   * |   • *|
   * |      |
   * |  +   |
   * -------
   * */
    private fun haveSelectedShipCells(positions: List<Int>): List<Int> {
        return positions.filter { cell ->
            cells[cell].isSelectedShip()
        }
    }

    /*
      * Элементы source, которых нет в exclude
      * */
    private fun notAnyIn(source: List<Int>, exclude: List<Int>): List<Int> {
        return source.filter { position ->
            !exclude.contains(position)
        }
    }

    // Picks any unselected cell; the result is null only on a fully selected board.
    private fun getRandomClearCell(): Int? {
        return cells.indices
            .filter { position ->
                !cells[position].isSelected
            }
            .randomOrNull()
    }

    // Picks an unselected cell with no isSelectedShip cell among its eight neighbours.
    private fun getRandomFreeCell(): Int? {
        return cells.indices
            .filter { position ->
                !cells[position].isSelected && getNearCells(cells[position].position).none { positionNear ->
                    cells[positionNear].isSelectedShip()
                }
            }
            .randomOrNull()
    }

    // Picks an isNotSelectedShip cell with an isSelectedShip cell orthogonally next to it.
    private fun getRandomNearShipCell(): Int? {
        return cells.indices
            .filter { position -> cells[position].isNotSelectedShip() }
            .filter { position ->
                getNextCells(position).any { positionNear ->
                    cells[positionNear].isSelectedShip()
                }
            }
            .randomOrNull()
    }

    private fun getRandomShipCell(): Int? {
        return cells.indices
            .filter { position -> cells[position].isNotSelectedShip() }
            .randomOrNull()
    }

    // For each isSelectedShip cell, rebuilds its run with getShip and collects the unselected
    // cells past the run's ends. A run of n cells is collected n times, so longer runs weigh more
    // in the random pick. Example: with 45 and 46 selected, candidates 44 and 47 each appear
    // twice.
    private fun getRandomNearCell(): Int? {
        val positions = selectedShipCells(cells)
        val near = mutableListOf<Int>()
        positions.forEach { position ->
            near.addAll(notSelected(getNextCells(getShip(position))))
        }
        return near.randomOrNull()
    }

    // Grows from position across orthogonally adjacent isSelectedShip cells, expanding only the
    // first four cells collected. Sorting puts the run's ends first and last, as
    // getNextCells(List) expects. Example: with 45, 46 and 47 selected, starting at 46 gives [46,
    // 47, 45], then nothing more, and returns [45, 46, 47].
    private fun getShip(position: Int): List<Int> {
        val ship = mutableListOf(position)
        for (i in 0 until 4) {
            ship.getOrNull(i)?.let { shipPosition ->
                val nextCells = getNextCells(shipPosition)
                val selected = haveSelectedShipCells(nextCells)
                val newCells = notAnyIn(selected, ship)
                ship.addAll(newCells)
            }
        }
        return ship.sorted()
    }

    // Cached until clear() or setShip(); a board with no ships is rescanned on every call.
    // Scanning in index order means a cell's left and upper neighbours are already grouped. Since
    // placed ships never touch, each group is one ship.
    private fun getShips(): List<List<Int>> {
        if (ships.isEmpty()) {
            val result = mutableListOf<MutableList<Int>>()
            cells.indices.forEach { index ->
                if (isShip(index)) {
                    if (result.any { it.contains(index) })
                        return@forEach

                    val nextCells = getNextCells(index)
                    result.firstOrNull { ship ->
                        ship.any { nextCells.contains(it) }
                    }.also { ship ->
                        ship?.add(index)
                    } ?: result.add(mutableListOf(index))
                }
            }
            ships = result
        }
        return ships
    }

    // Writes a letter header, then one line per row that starts with its number label, using + for
    // ship cells and - for the rest. numbers needs one entry for every ten cells.
    fun printToString(): String {
        var result = "\n "
        letters.forEach { result += " $it" }

        var numberIndex = 0
        cells.forEachIndexed { index, cell ->
            if (index % 10 == 0) {
                val number = numbers[numberIndex++]
                result += "\n$number"
            }
            val position = if (cell.isShip) "+" else "-"
            result += " $position"
        }
        return result
    }

    private fun notSelected(positions: List<Int>): List<Int> {
        return positions.filter { cell ->
            !cells[cell].isSelected
        }
    }

    // Only the indices of the parameter are used; the flags are read from this.cells.
    private fun selectedShipCells(cells: List<ShipsTableCell>): List<Int> {
        return cells.indices.filter { position ->
            this.cells[position].isSelectedShip()
        }
    }

    // Keeps positions with no isSelectedShip cell on any diagonal; fillFoundShipCells uses this to
    // tell whether a ship's end cells are still open.
    private fun validNotSelected(positions: List<Int>): List<Int> {
        return positions.filter { position ->
            getCrossCells(position).none { cellPosition ->
                cells[cellPosition].isSelectedShip()
            }
        }
    }

    // Returns cells that would extend a run, both for placing ships and for the bot's follow-up
    // shots. A list of two or more cells must have its ends first and last.
    private fun getNextCells(positions: List<Int>): List<Int> {
        val resultList = mutableListOf<Int>()
        val isVertical = isVertical(positions)

        when {
            // Empty
            positions.isEmpty() -> {
                // Returns no neighbour here: an empty run yields one random start cell, which
                // generateShips then validates.
                resultList.add(Random.nextInt(0, CELLS_COUNT))
            }
            // Begin
            positions.size == 1 -> {
                val current = positions.last()
                val xCoord = current % 10

                // The column checks stop wrapping across rows. Example: 19 is in the last column,
                // so 20, the first cell of the next row, is not added.
                if (xCoord != 9) resultList.add(current + 1)
                if (xCoord != 0) resultList.add(current - 1)
                if (current >= 10) resultList.add(current - 10)
                if (current + 10 < CELLS_COUNT) resultList.add(current + 10)
            }
            // Full
            isVertical == true -> {
                if (positions.first() >= 10) resultList.add(positions.first() - 10)
                if (positions.last() + 10 < CELLS_COUNT) resultList.add(positions.last() + 10)

            }
            isVertical == false -> {
                if (positions.first() % 10 != 0) resultList.add(positions.first() - 1)
                if (positions.last() % 10 != 9) resultList.add(positions.last() + 1)
            }
        }

        return resultList
    }

    // Looks only at the first two cells: a second cell to the right means horizontal, one below
    // means vertical, and anything else gives null, for which getNextCells returns no cells.
    private fun isVertical(positions: List<Int>): Boolean? {
        if (positions.size >= 2)
            if (positions[1] == positions[0] + 1) {
                return false
            } else if (positions[1] == positions[0] + 10) {
                return true
            }
        return null
    }

    // Requires the cell to be free and to have no ship among its eight neighbours.
    private fun isValidShipCell(position: Int): Boolean {
        return (listOf(position) + getNearCells(position)).none { cellPosition ->
            cells[cellPosition].isShip
        }
    }

    private fun isValidSelectShipCell(position: Int): Boolean {
        return getNearCells(position).none { cellPosition ->
            cells[cellPosition].isSelectedShip()
        }
    }

    // Returns every in-board neighbour of a cell, up to eight. Example: 0 gives 1, 10 and 11,
    // while 55 gives eight cells.
    private fun getNearCells(position: Int): List<Int> {
        val resultList = mutableListOf<Int>()
        val xCoord = position % 10

        if (xCoord != 9) resultList.add(position + 1)
        if (xCoord != 0) resultList.add(position - 1)
        if (position >= 10) resultList.add(position - 10)
        if (position + 10 < CELLS_COUNT) resultList.add(position + 10)

        if (position >= 10 && xCoord != 9) resultList.add(position - 9)
        if (position + 10 < CELLS_COUNT && xCoord != 0) resultList.add(position + 9)
        // position > 10 behaves like >= 10 here because 10 is in the first column.
        if (position > 10 && xCoord != 0) resultList.add(position - 11)
        if (position + 10 < CELLS_COUNT && xCoord != 9) resultList.add(position + 11)

        return resultList
    }

    private fun getNextCells(position: Int): List<Int> {
        val resultList = mutableListOf<Int>()
        val xCoord = position % 10

        if (xCoord != 9) resultList.add(position + 1)
        if (xCoord != 0) resultList.add(position - 1)
        if (position >= 10) resultList.add(position - 10)
        if (position + 10 < CELLS_COUNT) resultList.add(position + 10)

        return resultList
    }

    // Returns only the diagonal neighbours: -9 up-right, +9 down-left, -11 up-left and +11
    // down-right, each dropped at the matching edge. Example: 9 gives only 18.
    private fun getCrossCells(position: Int): List<Int> {
        val resultList = mutableListOf<Int>()

        if (position >= 10 && position % 10 != 9) resultList.add(position - 9)
        if (position + 10 < CELLS_COUNT && position % 10 != 0) resultList.add(position + 9)
        if (position > 10 && position % 10 != 0) resultList.add(position - 11)
        if (position + 10 < CELLS_COUNT && position % 10 != 9) resultList.add(position + 11)

        return resultList
    }
}
