/*
 * Shows takeout summary rows, with four text fields per row taken from Item1 to Item4 of each
 * bean. The list may be null. In that case the count is zero, and any missing bean or field shows
 * as an empty string.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.ThirdTakeoutBean
import kotlinx.android.synthetic.main.layout_rv_third_takeout_info_item.view.*

import java.util.ArrayList

/**
 * The list is nullable and public, so callers may replace it and then notify the adapter.
 */
class RvThirdTakeOutInfosAdapter(var takeoutInfos: ArrayList<ThirdTakeoutBean>?) : RecyclerView.Adapter<RvThirdTakeOutInfosAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_third_takeout_info_item,
                parent, false))
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item1 to Item4 map in turn to name, order count, money and percent, and each falls back
        // to "".
        holder.itemView.tv_third_name.text = takeoutInfos?.get(position)?.Item1 ?: ""
        holder.itemView.tv_order_nums.text = takeoutInfos?.get(position)?.Item2 ?: ""
        holder.itemView.tv_money.text = takeoutInfos?.get(position)?.Item3 ?: ""
        holder.itemView.tv_percent.text = takeoutInfos?.get(position)?.Item4 ?: ""
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return takeoutInfos?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
