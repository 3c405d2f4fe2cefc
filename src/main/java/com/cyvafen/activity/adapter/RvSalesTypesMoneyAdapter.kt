/*
 * Shows sales rows per category: a colored square, a title and an order-count/amount pair, read
 * from four parallel lists at the same position. Only titles sets getItemCount, so colors, moneys
 * and orderNums must each be at least that long.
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
 * 品类分析在销售比例的适配器
 */
class RvSalesTypesMoneyAdapter( var colors:ArrayList<Int>,  var titles:ArrayList<String>,  var moneys:ArrayList<String>,  var orderNums:ArrayList<String>): RecyclerView.Adapter<RvSalesTypesMoneyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvSalesTypesMoneyAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_food_money_types_item, parent, false))
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onBindViewHolder(viewHolder: RvSalesTypesMoneyAdapter.ViewHolder, position: Int) {
        if (position==1){
            val params = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            viewHolder.itemView.layoutParams=params
        }
        viewHolder.itemView.findViewById<View>(R.id.view_squre).setBackgroundColor(colors[position])
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_type).text = titles[position]
        // Both values are already strings and are shown as given, order count first, so orderNums
        // "5" with moneys "120.00" reads "5/120.00".
        viewHolder.itemView.findViewById<TextView>(R.id.tv_order_nums_money).text = orderNums[position]+"/"+moneys[position]
    }



    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
