/*
 * Lists table-use records as rows, each showing the opening date and the time span from opening to
 * the last operation. Both timestamps are re-formatted from "yyyy-MM-dd HH:mm" on every bind. Row
 * taps are passed on as positions through an optional listener.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.TableUseSituationContentBean
import com.cyvafen.sys.utlis.DateUtils
import com.bralario.util.OnRvItemClickListener
import kotlinx.android.synthetic.main.layout_rv_use_situation_item.view.*

import java.util.ArrayList

class RvTableUseSituationAdapter(var tableSituationContentBeans: ArrayList<TableUseSituationContentBean>) :
    RecyclerView.Adapter<RvTableUseSituationAdapter.ViewHolder>() {
    /**
     * Stays null until the owner sets it; taps do nothing before then.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_use_situation_item, parent, false)
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return tableSituationContentBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Uses the position captured at bind time; the listener field is read only on tap.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onRvItemClickListener?.onItemClick(position)
            }
        })
        // OpenTime is parsed once for the date part and once for the clock part.
        val openDate =
            DateUtils.getTransDate(tableSituationContentBeans[position].OpenTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
        val openTime =
            DateUtils.getTransDate(tableSituationContentBeans[position].OpenTime, "yyyy-MM-dd HH:mm", "HH:mm")
        // Only the clock part of OperateTime is kept, so the span shows no date for its end.
        val operateTime =
            DateUtils.getTransDate(tableSituationContentBeans[position].OperateTime, "yyyy-MM-dd HH:mm", "HH:mm")
        viewHolder.itemView.tv_date.text = (openDate)
        // For example, an open time of 09:30 and an operate time of 11:15 show as "09:30-11:15".
        viewHolder.itemView.tv_time.text = (openTime + "-" + operateTime)


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
