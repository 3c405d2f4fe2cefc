/*
 * Shows one row per TableStyleContent entry and fills six text fields of the item layout from that
 * entry. The list is read at bind time, so any change to listTableInfo appears only after the
 * adapter is notified.
 */
package com.cyvafen.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.R
import com.cyvafen.activity.bean.TableStyleContent
import com.bralario.util.StringUtils

/**
 * 营收查询  表详见信息
 *
 */
class RvBusinessDetailDialogAdapter(var listTableInfo: ArrayList<TableStyleContent>) : RecyclerView.Adapter<RvBusinessDetailDialogAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_bussiness_detail_dialog_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each bind looks up the TextViews by id, because the ViewHolder keeps no references to them.
     */
    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        viewholder.itemView.findViewById<TextView>(R.id.tv_table_type).text = listTableInfo[position].TableTypeName
        viewholder.itemView.findViewById<TextView>(R.id.tv_table_nums).text = listTableInfo[position].TableNum
        viewholder.itemView.findViewById<TextView>(R.id.tv_order_num).text = listTableInfo[position].AccountNum
        // The money and per-table values go through StringUtils.parseDouble and then
        // makeDoubleDecimalTwo. The other four fields are shown exactly as stored.
        viewholder.itemView.findViewById<TextView>(R.id.tv_money).text = StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(listTableInfo[position].RealPrice))
        viewholder.itemView.findViewById<TextView>(R.id.tv_pre_table).text = StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(listTableInfo[position].PerTable))
        viewholder.itemView.findViewById<TextView>(R.id.tv_open_table_rate).text = listTableInfo[position].OpeningRate
    }

    override fun getItemCount(): Int {
        return listTableInfo.size
    }


    /**
     * Only wraps itemView and caches no child views.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
