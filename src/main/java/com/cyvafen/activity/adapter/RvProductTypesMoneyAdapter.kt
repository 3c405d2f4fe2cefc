/*
 * Shows one row per title in a RecyclerView: a colored square, the title and a money label, all
 * taken from three parallel lists at the same position. Only titles sets the item count, so colors
 * and moneys must hold at least as many entries as titles, or binding throws
 * IndexOutOfBoundsException.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.sys.utlis.ScreenUtils
import com.bralario.util.StringUtils

import java.util.ArrayList

/**
 * 利益商品分类比例适配器
 */
class RvProductTypesMoneyAdapter(var colors:ArrayList<Int>,var titles:ArrayList<String>,var moneys:ArrayList<Float>): RecyclerView.Adapter<RvProductTypesMoneyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvProductTypesMoneyAdapter.ViewHolder {
        // Inflating against the parent with attachToRoot false gives the view layout params from
        // the RecyclerView, which the width change below relies on.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_product_types_item, parent, false)
        // Each item takes half the screen width
        inflate.layoutParams.width = ScreenUtils.getScreenWidth( parent.context)/2
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onBindViewHolder(viewHolder: RvProductTypesMoneyAdapter.ViewHolder, position: Int) {
        if (position==1){
            val params = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            viewHolder.itemView.layoutParams=params
        }
        viewHolder.itemView.findViewById<View>(R.id.view_squre).setBackgroundColor(colors[position])
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_type).text = titles[position]
        // The label is the money string resource followed by the Float's default text, so 12.5f is
        // appended as "12.5" and 3f as "3.0".
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).text = StringUtils.getString(R.string.string_money)+moneys[position]
    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
