/*
 * Shows a plain list of strings with the same row layout and view id as MonthReportShopAdapter.
 * The TextView is cached on the holder at creation, and each bind sets the string and an even/odd
 * background.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.sys.utlis.StringUtil

class PassengerFlowShopAdapter(private val mContext: Context, private var mDatas: List<String>?) :
    RecyclerView.Adapter<PassengerFlowShopAdapter.ViewHolder>() {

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

        viewHolder.textView_shop?.text = mDatas?.get(position)

        // Even positions get monthly_data_bg, odd ones white.
        if (position % 2 == 0) {
            viewHolder.textView_shop?.setBackgroundColor(StringUtil.getColor(R.color.monthly_data_bg))
        } else {
            viewHolder.textView_shop?.setBackgroundColor(StringUtil.getColor(R.color.white))
        }


    }


    /**
     * The caller's list is held by reference, so later changes to it appear only after another
     * notify.
     */
    fun setList(mDatas: List<String>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    /**
     * A null list counts as empty, so nothing binds until setList supplies a list.
     */
    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var textView_shop: TextView? = null

    }
}
