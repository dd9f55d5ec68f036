/*
 * Default adapter members throw on any call, so a subclass that leaves onCreateViewHolder,
 * onBindViewHolder or getItemCount unoverridden fails as soon as RecyclerView calls it.
 */
package com.norsarix.sea_battle.ui.screens.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

// Subclasses are expected to override every member
open class BaseAdapter<T: RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        throw Exception()
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        throw Exception()
    }

    override fun getItemCount(): Int {
        throw Exception()
    }
}
