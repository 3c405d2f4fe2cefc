/*
 * Shows shops in a selectable list built on the province row layout, with the click behaviour
 * chosen by isSingleMode. In single mode, a tap on an unselected shop selects it and clears all
 * others, while a tap on a selected shop clears it. Otherwise each tap toggles only that shop.
 * Both paths end by calling onSelectShopChange. isAllSelected reports none, all or some selected
 * through onSelectAllChange, and runs on every bind as well as after a tap in the other mode.
 */
package com.cyvafen.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.sys.utlis.StringUtil
import kotlinx.android.synthetic.main.layout_item_province.view.*

class RvShopAdapter(var shops: MutableList<UserMenuShop>, var isSingleMode: Boolean) : RecyclerView.Adapter<RvShopAdapter.ViewHolder>() {
    var onSelectShopChangeListener: OnSelectShopChangeListener? = null
    // Return codes of isAllSelected: 0 when all shops are selected, 1 when none, 2 when only some.
    var SELECT_TYPE_ALL: Int = 0
        private set
    val SELECT_TYPE_NONE = 1

    val SELECT_TYPE_NORMAL = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Reuses the province row layout, so the iv_selected, tv_name and ll_root ids below come
        // from it.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_province, parent, false))
    }

    override fun getItemCount(): Int {
        return shops.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.setBackgroundColor(StringUtil.getColor(R.color.white))
        viewHolder.itemView.iv_selected.visibility = if (shops[position].isSelect) View.VISIBLE else View.INVISIBLE
        viewHolder.itemView.tv_name.text = shops[position].ShopName
        viewHolder.itemView.ll_root.setOnClickListener {
            if (isSingleMode) {
                // Single mode: selecting one shop clears all others
                if (!shops[position].isSelect) {
                    shops[position].isSelect = true
                    // Example: shops A, B, C with B selected, tap C: C becomes true and the loop
                    // clears A and B, leaving only C.
                    shops.forEachIndexed { i, userMenuShop ->
                        if (i != position) {
                            shops[i].isSelect = false
                        }
                    }
                } else {
                    shops[position].isSelect = false
                }
                // The whole list is redrawn because rows other than the tapped one may have lost
                // their selection.
                notifyDataSetChanged()
            } else {
                shops[position].isSelect = !shops[position].isSelect
                notifyItemChanged(position)
                // Single mode skips this call, but the rebinding triggered by notifyDataSetChanged
                // runs isAllSelected anyway.
                isAllSelected()
            }


            onSelectShopChangeListener?.onSelectShopChange()
        }
        isAllSelected()
    }

    // An empty list has 0 selected and size 0, so it hits the NONE branch first, never ALL.
    fun isAllSelected(): Int {
        var list = shops.filter { it.isSelect }
        if (list.size == 0) {
            onSelectShopChangeListener?.onSelectAllChange(false)
            return SELECT_TYPE_NONE
        }
        if (list.size == shops.size) {
            onSelectShopChangeListener?.onSelectAllChange(true)
            return SELECT_TYPE_ALL
        }

        onSelectShopChangeListener?.onSelectAllChange(false)
        return SELECT_TYPE_NORMAL
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    // This ignores isSingleMode, so passing true selects every shop even in single mode.
    fun setSelectedAll(isSelected: Boolean) {
        shops.forEach {
            it.isSelect = isSelected
        }
        notifyDataSetChanged()
        onSelectShopChangeListener?.onSelectShopChange()
    }

    interface OnSelectShopChangeListener {
        fun onSelectShopChange()
        fun onSelectAllChange(hasSelectAll: Boolean)
    }
}
