/*
 * Shows a list of floor names in which one row, the one at selectPosition, is highlighted. A tap
 * moves the highlight to the tapped row, redraws every row and passes the position to
 * onRvItemClickListener. The first floor starts out highlighted.
 */
package com.cyvafen.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.mikephil.charting.utils.LogUtils
import com.cyvafen.R
import com.cyvafen.activity.bean.ShopMapContentBean
import com.bralario.util.OnRvItemClickListener
import kotlinx.android.synthetic.main.rv_shop_map_title_floor_item.view.*

class RvShopMapTitleFloorAdapter(var shopMapContentBeans:MutableList<ShopMapContentBean>):RecyclerView.Adapter<RvShopMapTitleFloorAdapter.ViewHolder>(){

    // Index of the highlighted row. It is not range-checked, so a value at or beyond the item
    // count highlights no row.
    var selectPosition=0
    var onRvItemClickListener:OnRvItemClickListener?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return RvShopMapTitleFloorAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_shop_map_title_floor_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The selected row gets the bordered drawable; every other row is filled with
        // primary_blue.
        if(selectPosition==position){
            holder.itemView.setBackgroundResource(R.drawable.white_border_no_bg)
        }else{
            holder.itemView.setBackgroundResource(R.color.primary_blue)
        }
        LogUtils.d("selectposition:"+selectPosition+"--nowposition:"+position)
        holder.itemView.tv_floor.text=shopMapContentBeans[position].FloorName
        holder.itemView.setOnClickListener{
            selectPosition=position
            // Every row is rebound here so that the previously highlighted row loses its border.
            // Redrawing only the tapped row would leave two rows highlighted.
            notifyDataSetChanged()
            if(onRvItemClickListener!=null){
                onRvItemClickListener!!.onItemClick(position)
            }
        }

    }

    override fun getItemCount(): Int {
        return shopMapContentBeans.size
    }


    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)
}
