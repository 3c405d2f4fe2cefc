/*
 * Draws the date header of the month report. Each cell except the last shows the day, "日" and a
 * line break, then the weekday from weekList at the same index; the last cell shows its date text
 * as is. The column at selectedPosition shows a triangle that points up or down according to
 * isAscend. A click only passes its position to onItemClickListener, so selectedPosition and
 * isAscend change only when set from outside before a rebind.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.bralario.util.OnRvItemClickListener
import kotlinx.android.synthetic.main.layout_rv_monthly_report_date_week_title_item.view.*

import java.util.ArrayList

/**
 * 月报日期标题栏
 */
class RvMonthlyReportDateWeekTitleAdapter(dateList: ArrayList<String>, var weekList: List<String>) : RecyclerView.Adapter<RvMonthlyReportDateWeekTitleAdapter.ViewHolder>() {
    /**
     * weekList is read at the same index for every cell but the last.
     */
    var dateList: List<String> = dateList
    var isAscend = false
    /**
     * At -5 no position matches, so no triangle shows until a real column is set.
     */
    var selectedPosition = -5
    var onItemClickListener: OnRvItemClickListener? = null
    var onClickItemDateSortingListener: OnClickItemDateSortingListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_monthly_report_date_week_title_item, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (selectedPosition == position) {
            holder.itemView?.iv_triangle?.visibility = View.VISIBLE
            if (isAscend) {
                holder.itemView?.iv_triangle?.setImageResource(R.drawable.icon_triangle_up)
            } else {
                holder.itemView?.iv_triangle?.setImageResource(R.drawable.icon_triangle_down)
            }
        } else {
            holder.itemView?.iv_triangle?.visibility = View.GONE
        }
        // The last header cell skips the weekday, so weekList needs no entry for it.
        if (position == dateList.size - 1) {
            holder.itemView?.tv_date_week?.text = dateList[position]
        } else {
            holder.itemView?.tv_date_week?.text = dateList[position] + "日" + "\n" + weekList[position]
        }
        holder.itemView?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                onItemClickListener?.onItemClick(position)
            }

        })
    }


    interface OnClickItemDateSortingListener {
        fun onClickItemDateSorting(isAscend: Boolean,position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
