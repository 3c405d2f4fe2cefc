/*
 * Binds inventory entries to rows showing material name, entry time, category, unit, remaining
 * quantity, unit price and total price. Each row reads directly from the ContentBean at its
 * position. The three numeric fields arrive as strings and pass through StringUtils.parseDouble
 * and then makeDoubleDecimalTwo before display. Assigning a new list to inventoryItems does not
 * notify the adapter by itself.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.GetShopREalTimeInventoryBean
import com.bralario.util.StringUtils

class RvShopInventoryAdapter(var inventoryItems:List<GetShopREalTimeInventoryBean.ContentBean>):RecyclerView.Adapter<RvShopInventoryAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvShopInventoryAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_shop_inventory_item, parent, false))
    }

    override fun getItemCount(): Int {
        return inventoryItems.size
    }

    override fun onBindViewHolder(holder: RvShopInventoryAdapter.ViewHolder, position: Int) {
        // Every lookup in this method uses a safe call, so a layout lacking one of these ids
        // leaves that field unset instead of throwing.
        holder.itemView.findViewById<TextView>(R.id.tv_item_name)?.text=inventoryItems[position].MaterialName
        val time= inventoryItems[position].OperateTime
        // The separator comes from a string resource and is compiled as a regular expression, so
        // any regex metacharacters in it keep their regex meaning.
        val separator = StringUtils.getString(R.string.string_star)
        // Split the time and drop trailing empty parts before showing the first one
        val split = time.split(Regex(separator)).dropLastWhile { it.isEmpty() }
        val strings = split.toTypedArray()
        // Only the text before the first separator is shown; when OperateTime contains no
        // separator, the whole string appears.
        holder.itemView.findViewById<TextView>(R.id.tv_item_in_inventory_time)?.text= strings[0]
        holder.itemView.findViewById<TextView>(R.id.tv_item_category)?.text = inventoryItems[position].CategoryName
        holder.itemView.findViewById<TextView>(R.id.tv_item_unit)?.text   = inventoryItems[position].MaterialUnit
        holder.itemView.findViewById<TextView>(R.id.tv_item_nubmer)?.text  = StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(inventoryItems[position].RemainingNum))
        holder.itemView.findViewById<TextView>(R.id.tv_item_single_price)?.text= StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(inventoryItems[position].MaterialPrice))
        holder.itemView.findViewById<TextView>(R.id.tv_item_total_price)?.text= StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(inventoryItems[position].TotalPrice))

    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
