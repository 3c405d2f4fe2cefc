/*
 * Lists table-type time slots, each row pairing a coloured square with the slot's name. The
 * colours follow row order, so the square for row i matches the colour with the same index in
 * FOODTYPE_COLORS.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.SelectTableBean
import com.bralario.util.StringUtils

/**
 * 桌台类型列表适配器
 *
 */
class RvFoodTypesAdapter(var timeList: ArrayList<SelectTableBean.Timelist>) : RecyclerView.Adapter<RvFoodTypesAdapter.ViewHolder>() {

  
    //饼状图颜色数组
    val FOODTYPE_COLORS = arrayOf(R.color.pie_color_launch, R.color.pie_color_afternoon_tea, R.color.pie_color_dinner, R.color.pie_color_second, R.color.pie_color_third, R.color.pie_color_fourth, R.color.pie_color_fifth)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvFoodTypesAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_foodtypes_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // There is one row per Timelist entry, and changes to timeList need a notify call before
        // they show.
        return timeList.size
    }




    /**
     * Views are looked up with findViewById on every bind; the empty ViewHolder keeps no
     * references to them.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // The colour is picked by position, so item i gets FOODTYPE_COLORS[i]; past the seventh
        // entry the colours repeat.
        viewHolder.itemView.findViewById<View>(R.id.view_squre).setBackgroundColor(StringUtils.getColor(FOODTYPE_COLORS[position % FOODTYPE_COLORS.size]))
        val tvFoodType = viewHolder.itemView.findViewById<TextView>(R.id.tv_food_type)
        // TimeSlot is assigned directly, with no placeholder for a null value.
        tvFoodType.text = timeList[position].TimeSlot
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
