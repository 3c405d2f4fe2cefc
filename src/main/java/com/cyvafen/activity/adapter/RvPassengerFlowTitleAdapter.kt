/*
 * Fills a title row with one cell per string in tableTitles. The cell count is the array length,
 * and each cell puts its string into textView_shop. Each cell only displays its string and sets no
 * click handling.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import kotlinx.android.synthetic.main.rv_passenger_flow_title_item.view.*

class RvPassengerFlowTitleAdapter (var tableTitles: Array<String>): RecyclerView.Adapter<RvPassengerFlowTitleAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return tableTitles.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_passenger_flow_title_item, viewGroup, false))
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.itemView.textView_shop.text = tableTitles[i]
    }
    // Plain holder; views are reached through the synthetic properties on itemView.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
