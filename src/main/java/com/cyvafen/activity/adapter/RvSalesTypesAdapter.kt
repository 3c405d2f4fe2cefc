/*
 * Lists category titles, each beside a square filled with the color at the same index. colors and
 * titles are parallel lists and only titles sets the item count, so colors needs at least as many
 * entries.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R

import java.util.ArrayList

/**
 * 品类分析的适配器
 */
class RvSalesTypesAdapter( var colors:ArrayList<Int>, var titles:ArrayList<String>): RecyclerView.Adapter<RvSalesTypesAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvSalesTypesAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_foodtypes_item, parent, false))
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onBindViewHolder(viewHolder: RvSalesTypesAdapter.ViewHolder, position: Int) {
        // Entries in colors are passed straight to setBackgroundColor, so they must be color
        // values, not color resource ids.
        viewHolder.itemView.findViewById<View>(R.id.view_squre).setBackgroundColor(colors[position])
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_type).text = titles[position]
    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
