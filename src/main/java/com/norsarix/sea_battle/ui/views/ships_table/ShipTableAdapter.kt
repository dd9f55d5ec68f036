/*
 * Shows a ShipsTable as a RecyclerView grid of square cells, with letter and number header cells
 * mixed into the same list. The flat item list comes from the table's getFullTable and is rebuilt
 * whenever setData swaps the table. A click on a playing cell selects it in the table, marks any
 * newly completed ships, and reports a ship hit or a miss to the listener, then reports when all
 * ships are found. Updates from outside arrive as table positions, which are mapped back to
 * adapter indexes before a row is redrawn. The flags for clicks and animation can be switched
 * while the grid is live.
 */
package com.norsarix.sea_battle.ui.views.ships_table

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.ui.screens.base.BaseAdapter

class ShipTableAdapter(
    private val context: Context,
    private val cellSize: Int,
    private val showShips: Boolean,
    private var table: ShipsTable,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<ShipTableAdapter.ViewHolder>() {

    /**
     * Adapter rows: an item's position field is its cell number in the table, which differs from
     * its index here once header cells are counted.
     */
    private var items = table.getFullTable()
    private var isAnimateEnabled = false
    private var isClicksEnabled = true
    private val colorGray = ContextCompat.getColor(context, R.color.quantum_black_secondary_text)
    private val colorMediumGray = ContextCompat.getColor(context, R.color.medium_gray)
    private val colorWhite = ContextCompat.getColor(context, R.color.white)
    private val colorYellow = ContextCompat.getColor(context, R.color.yellow)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.item_ship, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.item_ship_number, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.item_ship_letter, parent, false)
        }
        return ViewHolder(item)
    }

    // 0 - playing cell, 1 - numeric header, 2 - letter header
    override fun getItemViewType(position: Int) = if (items[position].letter == null) {
        0
    } else if(items[position].letter!!.toIntOrNull() != null) {
        1
    } else {
        2
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.imgCell?.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        holder.imgCell?.setImageResource(
            if (item.isShip) R.drawable.close_white_24dp
            else R.drawable.fiber_manual_record_white_24dp
        )
        holder.txtName?.text = item.letter
        // Every row shows its divider except the first one.
        holder.viewLine?.visibility = if (position > 0) View.VISIBLE else View.GONE
        holder.view.layoutParams.width = cellSize
        holder.view.layoutParams.height = cellSize
        // The first match wins. With showShips false, a ship cell of a fully found ship is medium
        // gray; with showShips true, a ship is always gray.
        val color = when {
            showShips && item.isShip -> {
                colorGray
            }
            item.isFoundShip -> {
                colorMediumGray
            }
            else -> {
                colorWhite
            }
        }
        // A selected cell flashes yellow and fades to its base color, and this restarts on every
        // rebind while animation is on.
        if (isAnimateEnabled && item.isSelected) {
            animateView(holder.view, colorYellow, color)
        } else {
            holder.view.setBackgroundColor(color)
        }

        holder.view.setOnClickListener listener@{
            // Ignores the click when clicks are off or the cell is already selected, or when
            // isShipFullPosition rejects the adapter index.
            if (!isClicksEnabled || item.isSelected || !table.isShipFullPosition(position)) {
                return@listener
            }
            table.setSelected(item.position, true)
            checkFoundFullShip()
            if (item.isShip) {
                listener?.onSelectShipCell(item.position)
            } else {
                listener?.onSelectEmptyCell(item.position)
            }
            if (table.isFoundAllShips()) {
                listener?.onFoundAll()
            }
            // When ships are hidden, the row item is marked as well, so the shot mark appears and
            // later clicks are ignored.
            if (!showShips) {
                item.isSelected = true
                holder.imgCell?.visibility = View.VISIBLE
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Scans the whole item list for each position that fillFoundShipCells returns, and redraws
     * each match in the found-ship color.
     */
    private fun checkFoundFullShip() {
        table.fillFoundShipCells().forEach { position ->
            items.forEachIndexed { index, item ->
                if (item.position == position) {
                    item.isFoundShip = true
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun animateView(view: View, colorFrom: Int, colorTo: Int) {
        view.setBackgroundColor(colorFrom)
        // Animates through the view's setBackgroundColor setter, taking one second.
        ObjectAnimator.ofObject(view, "backgroundColor", ArgbEvaluator(), colorFrom, colorTo)
            .setDuration(1000)
            .start()
    }

    fun updateCellSelected(position: Int, isSelected: Boolean) {
        // Maps a table position to an adapter index. If no item has that position, indexOfFirst
        // gives -1 and the list access throws.
        val cell = items.indexOfFirst { it.position == position }
        items[cell].isSelected = isSelected
        notifyItemChanged(cell)
    }

    fun updateCellShip(position: Int, isShip: Boolean) {
        val cell = items.indexOfFirst { it.position == position }
        items[cell].isShip = isShip
        notifyItemChanged(cell)
    }

    fun setClicksEnabled(enabled: Boolean) {
        this.isClicksEnabled = enabled
    }

    fun setAnimateEnabled(enabled: Boolean) {
        this.isAnimateEnabled = enabled
    }

    /**
     * Keeps the listener and flags but redraws every row.
     */
    fun setData(newTable: ShipsTable) {
        this.table = newTable
        this.items = newTable.getFullTable()
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        /**
         * findViewById returns null for ids missing from the inflated layout, so these are
         * nullable and bound with safe calls.
         */
        var imgCell: ImageView?
        var txtName: TextView?
        var viewLine: View?

        init {
            this.view = view
            imgCell = view.findViewById(R.id.img_cell)
            txtName = view.findViewById(R.id.txt_name)
            viewLine = view.findViewById(R.id.view_line)
        }
    }

    /**
     * Every callback position is a table cell number, not an adapter index.
     */
    interface OnItemClickListener {
        fun onSelectShipCell(position: Int)
        fun onSelectEmptyCell(position: Int)
        fun onFoundAll()
    }
}
