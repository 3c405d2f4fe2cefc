/*
 * Shows each table entry as one list row, with the table's name and remark run together in one
 * text view and its waiting count in another. The adapter reads the list it was given on every
 * count and bind, so changes to that list appear only after the adapter is notified.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.SelectTableBean
import kotlinx.android.synthetic.main.layout_table_line_item.view.*

import java.util.ArrayList

/**
 * The constructor list is the only data source; size and bind both index straight into it.
 */
class RvTableLineAdapter(var tableLineBeans: ArrayList<SelectTableBean.Lif>) :
    RecyclerView.Adapter<RvTableLineAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_table_line_item,
                parent, false
            )
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return tableLineBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Name and remark are joined with no separator, so "A1" and "VIP" show as "A1VIP".
        viewHolder.itemView.tv_table_name.text = tableLineBeans[position].TableName+tableLineBeans[position].ReMark
        viewHolder.itemView.tv_table_nums.text = tableLineBeans.get(position).WaitNum
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
