/*
 * Binds a list of servers to RecyclerView rows, each showing a name, the address as ip:port and a
 * lock icon when a password is set. setData swaps the whole list and redraws every row. A tap on a
 * row hands its server to the optional listener.
 */
package com.norsarix.sea_battle.ui.screens.lan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.multiplayer.Server
import com.norsarix.sea_battle.ui.screens.base.BaseAdapter

class LanAdapter(
    private val context: Context,
    private var items: List<Server>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<LanAdapter.ViewHolder>() {

    /**
     * Read once at construction and used as the display name for servers whose name is blank.
     */
    private val gameString = context.getString(R.string.app_name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A blank name shows the app name, while a null name stays null and leaves the text empty.
        holder.txtName.text = item.name?.ifBlank { gameString }
        holder.txtDescription.text = "${item.ip}:${item.port}"
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a password
        // line up.
        holder.imgSecured.visibility = if (item.password.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        // Each bind captures that row's item; with no listener a tap does nothing.
        holder.view.setOnClickListener { listener?.onClick(item) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getData(): List<Server> {
        return items
    }

    /**
     * Stores the given list reference and redraws all rows, with no diffing.
     */
    fun setData(newItems: List<Server>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgSecured: ImageView = view.findViewById(R.id.img_secured)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtDescription: TextView = view.findViewById(R.id.txt_description)
    }

    interface OnItemClickListener {
        fun onClick(item: Server)
    }
}
