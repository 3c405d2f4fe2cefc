/*
 * Shows the dishes of a past order, one row per AccountDetailsModel, with dish name, quantity,
 * unit price and amount. The three number columns go through StringUtils.makeDoubleDecimalTwo, and
 * the text views are looked up again on each bind.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.AccountDetailsModel
import com.bralario.util.StringUtils

/**
 * Items come in as an ArrayList, and changes to it need a notify call before rows update.
 */
class RvHistoryOrderDetailAdapter(var accountDetailBeans: ArrayList<AccountDetailsModel>) : RecyclerView.Adapter<RvHistoryOrderDetailAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvHistoryOrderDetailAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_history_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The dish name is shown as stored, with no fallback.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_name).text = accountDetailBeans[position].DishName
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_nums).text = StringUtils.makeDoubleDecimalTwo(accountDetailBeans[position].DishQuantity)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_unit_price).text = StringUtils.makeDoubleDecimalTwo(accountDetailBeans[position].DishPrice)
        // The amount is read from Money as stored, not computed from quantity and price here.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_total_money).text = StringUtils.makeDoubleDecimalTwo(accountDetailBeans[position].Money)
    }

    override fun getItemCount(): Int {
        // The count is read live from accountDetailBeans, so one row is shown per detail model.
        return accountDetailBeans.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
