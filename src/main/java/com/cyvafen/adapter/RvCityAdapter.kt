/*
 * Lists cities and shows a check mark for each one whose isSelect is set. Tapping a row toggles
 * that flag. Deselecting a city also clears isSelect on every shop in its Shop list. Each toggle
 * and each bulk change calls onSelectCityChange. isAllSelected reports through onSelectAllChange
 * whether every city is selected. The selection state lives in the UserMenuCity objects, so the
 * caller's list is changed in place.
 */
package com.cyvafen.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.R
import com.cyvafen.activity.bean.UserMenuCity
import com.cyvafen.sys.utlis.StringUtil

class RvCityAdapter(var citys: List<UserMenuCity>) : RecyclerView.Adapter<RvCityAdapter.ViewHolder>() {
    /**
     * These are the return codes of isAllSelected: all is 0, none is 1, partial is 2.
     */
    val SELECT_TYPE_NORMAL = 2//normal
    var SELECT_TYPE_ALL = 0 //all
        private set
    val SELECT_TYPE_NONE = 1 //none
    var onSelectCityChangeListener: OnSelectCityChangeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_province, parent, false))
    }

    override fun getItemCount(): Int {
        return citys.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.setBackgroundColor(StringUtil.getColor(R.color.white))
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_selected).visibility = if (citys[position].isSelect) View.VISIBLE else View.INVISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = citys[position].CityName

        viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is the one captured at bind time. notifyItemChanged below rebinds
                // the row, which redraws its check mark and installs a new handler.
                val city = citys[position]
                city.isSelect = !city.isSelect
                if (!city.isSelect) {
                    // Only deselection reaches the shops. Selecting a city leaves its shops' flags
                    // as they were.
                    for (shop in city.Shop) {
                        shop.isSelect = false
                    }
                }

                notifyItemChanged(position)

                onSelectCityChangeListener?.onSelectCityChange()

                isAllSelected()
            }
        })

        // This runs on every bind, so the listener receives onSelectAllChange once per bound row.
        isAllSelected()
    }

    /**
     * Counts the selected cities. With 3 cities and 1 selected, it returns SELECT_TYPE_NORMAL (2)
     * and sends false. An empty list matches the zero case first, so it returns SELECT_TYPE_NONE.
     */
    fun isAllSelected(): Int {
        val temp = ArrayList<UserMenuCity>()
        for (city in citys) {
            if (city.isSelect) temp.add(city)
        }
        if (temp.size == 0) {
            onSelectCityChangeListener?.onSelectAllChange(false)
            return SELECT_TYPE_NONE
        } else if (temp.size == citys.size) {
            onSelectCityChangeListener?.onSelectAllChange(true)
            return SELECT_TYPE_ALL
        }

        onSelectCityChangeListener?.onSelectAllChange(false)
        return SELECT_TYPE_NORMAL
    }

    /**
     * Unlike a tap, clearing here leaves each city's shops unchanged. The rebind triggered by
     * notifyDataSetChanged then calls isAllSelected.
     */
    fun setSelectedAll(isSelected: Boolean) {
        for (city in citys) {
            city.isSelect = isSelected
        }
        notifyDataSetChanged()
        onSelectCityChangeListener?.onSelectCityChange()
    }

    interface OnSelectCityChangeListener {
        fun onSelectCityChange()

        fun onSelectAllChange(hasSelectAll: Boolean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
