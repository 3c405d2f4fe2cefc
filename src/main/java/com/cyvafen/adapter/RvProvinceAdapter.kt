/*
 * Shows a selectable list of provinces, where each row's check icon mirrors the isSelect flag of
 * the matching entry in the shared provinces list. Tapping a row flips that flag and, when the
 * flag turns off, also clears every city flag under the province. The row is then redrawn and the
 * listener is told of the change. isAllSelected counts the selected provinces and reports none,
 * all or some, both as a return code and through onSelectAllChange. It runs on every bind and
 * after every tap. setSelectedAll sets all flags at once and redraws every row.
 */
package com.cyvafen.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.UserMenuProvince
import com.cyvafen.sys.utlis.StringUtil
import kotlinx.android.synthetic.main.layout_item_province.view.*

class RvProvinceAdapter(var provinces: MutableList<UserMenuProvince>) : RecyclerView.Adapter<RvProvinceAdapter.ViewHolder>() {
    // Return codes of isAllSelected: 0 when every province is selected, 1 when none is, 2 when
    // only some are.
    var SELECT_TYPE_ALL: Int = 0
        private set
    var onSelectProvinceChangeListener: OnSelectProvinceChangeListener? = null
    val SELECT_TYPE_NONE = 1
    val SELECT_TYPE_NORMAL = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_province, parent, false))
    }

    override fun getItemCount(): Int {
        return provinces.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.setBackgroundColor(StringUtil.getColor(R.color.white))
        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        viewHolder.itemView.iv_selected.visibility = if (provinces[position].isSelect) View.VISIBLE else View.INVISIBLE
        viewHolder.itemView.tv_name.text = provinces[position].ProvinceName
        // The click handler reads the province through the position captured when the row was
        // bound.
        viewHolder.itemView.ll_root.setOnClickListener {
            provinces[position].isSelect = !provinces[position].isSelect
            // Deselecting a province also deselects all of its cities
            if (!provinces[position].isSelect) {
                provinces.get(position).City.forEach {
                    it.isSelect = false
                }
            }
            notifyItemChanged(position)
            onSelectProvinceChangeListener?.onSelectProvinceChange()
            // Re-counting after the tap keeps the listener's select-all state in step with the new
            // flags.
            isAllSelected()
        }
        isAllSelected()
    }

    // The none check runs before the all check, so an empty list (0 selected, size 0) reports NONE
    // rather than ALL. With 3 of 5 selected, neither check matches, so the method reports false
    // and returns NORMAL.
    fun isAllSelected(): Int {
        var list = provinces.filter { it.isSelect }
        if (list.size == 0) {
            onSelectProvinceChangeListener?.onSelectAllChange(false)
            return SELECT_TYPE_NONE
        }
        if (list.size == provinces.size) {
            onSelectProvinceChangeListener?.onSelectAllChange(true)
            return SELECT_TYPE_ALL
        }
        onSelectProvinceChangeListener?.onSelectAllChange(false)

        return SELECT_TYPE_NORMAL
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    // Unlike a tap, clearing here leaves city flags untouched. The rebinding from
    // notifyDataSetChanged then calls isAllSelected.
    fun setSelectedAll(isSelected: Boolean) {
        provinces.forEach {
            it.isSelect = isSelected
        }
        notifyDataSetChanged()
        onSelectProvinceChangeListener?.onSelectProvinceChange()
    }

    interface OnSelectProvinceChangeListener {
        fun onSelectProvinceChange()
        fun onSelectAllChange(hasSelectAll: Boolean)
    }
}
