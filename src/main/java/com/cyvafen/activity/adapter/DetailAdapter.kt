/*
 * Fills a ListView with one row per entry of detailBean.content, inflating R.layout.detailitem and
 * showing each entry's PayStyle followed by " : " beside its CountPayMoney. getView keeps the two
 * TextViews in a DetailHolder stored as the row's tag, so recycled rows skip the lookups.
 * mInflater is set once in init from the context.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.DetailBean

/**
 * Adapts the rows of detailBean.content for a ListView; the row count is always that list's size.
 */
class DetailAdapter(private val detailBean: DetailBean, private val mcontext: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater

    override fun getCount(): Int {
        return detailBean.content.size
    }

    /**
     * Reads straight from the list, so a position outside it throws; the item id is the position
     * itself.
     */
    override fun getItem(position: Int): Any? {
        return detailBean.content[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class DetailHolder {
        var detailname: TextView? = null
        var detailprice: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: DetailHolder
        // A null convertView means a fresh row, so it is inflated and its views are cached in the
        // tag; otherwise the tag already holds the holder set here earlier.
        if (convertView == null) {
            holder = DetailHolder()
            convertView = mInflater.inflate(
                R.layout.detailitem,
                null
            )
            holder.detailname = convertView?.findViewById(R.id.detailname) as TextView
            holder.detailprice = convertView!!.findViewById(R.id.detailprice) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as DetailHolder
        }
        val detail: DetailBean.Detail = detailBean.content[position]
        holder.detailname?.text = detail.PayStyle + " : "
        holder.detailprice?.text = detail.CountPayMoney

        return convertView
    }

    init {
        mInflater = mcontext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
