/*
 * Wraps a RecyclerView grid of ship cells and holds the ShipsTable behind it. Set the table with
 * setData before show or showToSet, because the adapter takes the table when it is created. show
 * builds a grid for play, while showToSet builds one where each click turns a cell's ship flag on
 * or off. Turns by the player or the bot mark the cell in the table first and then redraw it
 * through the adapter.
 */
package com.norsarix.sea_battle.ui.views.ships_table

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.types.DifficultyType

class ShipTableView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Stays null until show or showToSet runs, so the clicks, animation and turn calls only reach
     * the grid after that.
     */
    private var adapter: ShipTableAdapter? = null
    private val rvTable: RecyclerView by lazy { findViewById(R.id.rv_table) }

    private var shipsTable: ShipsTable = ShipsTable()

    init {
        inflate(context, R.layout.view_ship_table, this)
    }

    fun setData(table: ShipsTable) {
        this.shipsTable = table
    }

    fun getData() = this.shipsTable

    fun setClicksEnabled(enabled: Boolean) {
        adapter?.setClicksEnabled(enabled)
    }

    fun setAnimateEnabled(enabled: Boolean) {
        adapter?.setAnimateEnabled(enabled)
    }

    fun botTurn(difficulty: DifficultyType): Boolean {
        // A null cell from the table means the bot makes no move, and the method returns false.
        val cell = shipsTable.botTurn(difficulty)
        cell?.let {
            shipsTable.setSelected(it, true)
            adapter?.updateCellSelected(it, true)
            return shipsTable.isShip(it)
        }
        return false
    }

    /**
     * Returns true when the shot cell holds a ship.
     */
    fun makeTurn(cell: Int): Boolean {
        shipsTable.setSelected(cell, true)
        adapter?.updateCellSelected(cell, true)
        return shipsTable.isShip(cell)
    }

    fun show(
        showShips: Boolean,
        cells: Int = 16,
        listener: ShipTableAdapter.OnItemClickListener? = null
    ) {
        // The cells are square, using screen width divided by the column count. For example, 1080
        // px across 16 cells gives 67 px, and the 8 px left over stays unused.
        val cellSize = getCellSize(cells, 0)
        adapter = ShipTableAdapter(context, cellSize, showShips, shipsTable, listener).apply {
            rvTable.adapter = this
        }
    }

    fun showToSet(cells: Int = 16, onChange: () -> Unit) {
        val cellSize = getCellSize(cells, 0)
        val listener = object : ShipTableAdapter.OnItemClickListener {
            override fun onSelectShipCell(position: Int) {
                setPosition(position)
                onChange.invoke()
            }

            override fun onSelectEmptyCell(position: Int) {
                setPosition(position)
                onChange.invoke()
            }

            override fun onFoundAll() = Unit
        }
        adapter = ShipTableAdapter(context, cellSize, true, shipsTable, listener).apply {
            rvTable.adapter = this
        }
    }

    private fun setPosition(position: Int) {
        val isShip = shipsTable.isShip(position)
        // Clears the selection the adapter's click just set in the table, so the same cell can be
        // toggled again.
        shipsTable.setShip(position, !isShip)
        shipsTable.setSelected(position, false)
        adapter?.updateCellShip(position, !isShip)
    }

    private fun getCellSize(countCells: Int, paddingInPx: Int): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Uses the full display width, not the width of this view.
        return displayMetrics.widthPixels / countCells - paddingInPx
    }
}
