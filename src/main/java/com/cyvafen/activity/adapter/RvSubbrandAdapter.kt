/*
 * Lists sub-brand names from BrandBean entries and reports taps on a name through an optional
 * listener that callers assign after construction. Only the position is passed on, so the listener
 * must look up the BrandBean in subbrandList itself.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.bralario.util.OnRvItemClickListener

/**
 * 切换品牌下的子品牌适配器
 */
class RvSubbrandAdapter(var subbrandList:List<BrandBean>):RecyclerView.Adapter<RvSubbrandAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.brand_item,parent,false ))
    }

    override fun getItemCount(): Int {
        return subbrandList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_subbrand_name).text=subbrandList[position].BrandName
        // With onRvItemClickListener null, taps do nothing. The position reported is the one
        // captured when this row was bound.
        holder.itemView.findViewById<TextView>(R.id.tv_subbrand_name).setOnClickListener { onRvItemClickListener?.onItemClick(position) }
    }
    var onRvItemClickListener: OnRvItemClickListener? =null

    class ViewHolder :RecyclerView.ViewHolder{

        constructor(itemView: View) : super(itemView)
    }

}
