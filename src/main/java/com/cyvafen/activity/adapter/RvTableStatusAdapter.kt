/*
 * Shows each table's status as a list row: an icon and text colour picked by status text, a
 * special-table marker, the spent amount for ordered tables, and "name/type". Each bind reads the
 * row's bean from the list given to the constructor and sets every view from it. Row taps are
 * passed on as positions through an optional listener that the owner sets.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.TableStateBean
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.layout_rv_table_status_item.view.*

import java.util.ArrayList

class RvTableStatusAdapter(var tableStatusBeans: ArrayList<TableStateBean>) :
    RecyclerView.Adapter<RvTableStatusAdapter.ViewHolder>() {
    /**
     * When this stays null, row taps are ignored. It is read when the tap happens, so it may be
     * set after rows are bound.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_table_status_item, parent, false)
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return tableStatusBeans.size
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Status values are compared with localized string resources, so the data must hold
        // exactly the same text as those resources in the current locale.
        var tableStatus = tableStatusBeans[position].TableStatus
        // Only one of these five branches runs. A status equal to none of them sets neither the
        // icon nor the special-marker colour.
        if (tableStatus == (StringUtils.getString(R.string.string_empty_table))) {
            viewHolder.itemView.iv_table_status.setImageResource(R.drawable.icon_empty_table_bottom)
            viewHolder.itemView.tv_is_special.setTextColor(StringUtils.getColor(R.color.table_color_empty))
        } else if (tableStatus == (StringUtils.getString(R.string.string_table_not_order))) {
            viewHolder.itemView.iv_table_status.setImageResource(R.drawable.icon_not_order_table_bottom)
            viewHolder.itemView.tv_is_special.setTextColor(StringUtils.getColor(R.color.table_color_not_order))
        } else if (tableStatus == (StringUtils.getString(R.string.string_table_ordered))) {
            viewHolder.itemView.iv_table_status.setImageResource(R.drawable.icon_ordered_table_bottom)
            viewHolder.itemView.tv_is_special.setTextColor(StringUtils.getColor(R.color.table_color_ordered))
        } else if (tableStatus == (StringUtils.getString(R.string.string_table_pre_order))) {
            viewHolder.itemView.iv_table_status.setImageResource(R.drawable.icon_preorder_table_bottom)
            viewHolder.itemView.tv_is_special.setTextColor(StringUtils.getColor(R.color.table_color_preorder))
        } else if (tableStatus == (StringUtils.getString(R.string.string_dirty_table))) {
            viewHolder.itemView.iv_table_status.setImageResource(R.drawable.icon_dirty_table_bottom)
            viewHolder.itemView.tv_is_special.setTextColor(StringUtils.getColor(R.color.table_color_dirty))
        }

        // The special marker shows only when the flag equals the resource string for yes. Its
        // colour comes from the status branch above.
        if (tableStatusBeans[position].IsSpecialTable.equals(StringUtils.getString(R.string.string_y))) {
            viewHolder.itemView.tv_is_special.visibility = (View.VISIBLE)
        } else {
            viewHolder.itemView.tv_is_special.visibility = (View.GONE)
        }
        // The amount shows only for ordered tables and is hidden otherwise, so a reused row never
        // keeps an old amount in view.
        if (tableStatusBeans[position].TableStatus == StringUtils.getString(R.string.string_table_ordered)) {
            viewHolder.itemView.tv_money.visibility = (View.VISIBLE)
            viewHolder.itemView.tv_money.text = (tableStatusBeans[position].ConsumeMoney)
        } else {
            viewHolder.itemView.tv_money.visibility = (View.GONE)
        }
        // Joins name and type with a slash, for example "A1" and "Hall" give "A1/Hall".
        viewHolder.itemView.tv_table_name_number.text =
            tableStatusBeans[position].TableName + "/" + tableStatusBeans[position].TableType
        // The position is captured at bind time and passed on when the row is tapped.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onRvItemClickListener?.onItemClick(position)
            }
        })
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
