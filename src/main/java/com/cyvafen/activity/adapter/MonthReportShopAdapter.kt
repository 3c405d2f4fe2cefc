/*
 * Lists shop names for the monthly report, one row per ShopBean showing its OrganizationName. The
 * TextView is found once in onCreateViewHolder and kept on the holder, so binding only sets text
 * and a background that alternates by position. setList swaps the whole list and redraws every
 * row.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.ShopBean
import com.cyvafen.sys.utlis.StringUtil

class MonthReportShopAdapter(private val mContext: Context, private var mDatas: List<ShopBean>?) :
    RecyclerView.Adapter<MonthReportShopAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mInflater.inflate(R.layout.month_report_shop_item, viewGroup, false)
        val viewHolder = ViewHolder(
            view
        )

        viewHolder.textView_shop = view.findViewById(R.id.monthly_data_shop_name) as TextView

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        viewHolder.textView_shop?.text = mDatas?.get(position)?.OrganizationName

        // Even positions use monthly_data_bg and odd ones white, the same even/odd colours
        // MonthReportDataAdapter gives its rows.
        if (position % 2 == 0) {
            viewHolder.textView_shop?.setBackgroundColor(StringUtil.getColor(R.color.monthly_data_bg))
        } else {
            viewHolder.textView_shop?.setBackgroundColor(StringUtil.getColor(R.color.white))
        }


    }


    fun setList(mDatas: List<ShopBean>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    /**
     * A null list counts as empty, so no row is bound until setList supplies one.
     */
    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var textView_shop: TextView? = null

    }
}
