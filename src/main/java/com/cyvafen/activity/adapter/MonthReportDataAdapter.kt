/*
 * Binds one row per MonthyDataBean, each holding a horizontal inner RecyclerView driven by
 * RvMonthReportMoneyAdapter. onBindViewHolder turns the row's MoneyList into strings, adds their
 * sum formatted to two decimals as a final entry, and pairs them with dateList. It hands all data,
 * the row position, selectPosition, a last-row flag and brandBean to the inner adapter. Rows
 * alternate background colours, and binding the last row sends a local broadcast.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.MonthyDataBean
import com.cyvafen.sys.utlis.StringUtil

import java.text.DecimalFormat

class MonthReportDataAdapter(
    private val mContext: Context,
    private var mDatas: List<MonthyDataBean>?,
    var brandBean: BrandBean
) : RecyclerView.Adapter<MonthReportDataAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Starts at -5 and is only read here, passed as is to every inner adapter on each bind.
     */
    var selectPosition: Int = -5

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mInflater.inflate(R.layout.month_report_data_item, viewGroup, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val view = viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_money_item)
        view.layoutManager = LinearLayoutManager(
            viewHolder.itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        val moneys = ArrayList<String>()

        val dates = ArrayList<String>()

        var moneyTotal = 0.0

        // The loop runs only when the row and its money list are reachable; dateList must have at
        // least as many entries as MoneyList, or the date lookup throws.
        if (mDatas?.get(position)?.MoneyList?.indices != null) {

            for (i in 0 until mDatas!![position].MoneyList.size) {
                moneyTotal += mDatas!![position].MoneyList[i]
                moneys.add(mDatas!![position].MoneyList[i].toString())
                dates.add(mDatas!![position].dateList[i])

            }
        }


        val decimalFormat = DecimalFormat("0.00")

        if (position % 2 == 0) {
            view.setBackgroundColor(StringUtil.getColor(R.color.monthly_data_bg))
        } else {
            view.setBackgroundColor(StringUtil.getColor(R.color.white))
        }

        // The total goes last, so moneys is one entry longer than dates: MoneyList [1.5, 2.0]
        // gives "1.5", "2.0", "3.50".
        moneys.add(decimalFormat.format(moneyTotal))
        val adapter = RvMonthReportMoneyAdapter(
            mDatas,
            position,
            dates,
            moneys,
            selectPosition,
            position == (mDatas?.size ?: 0) - 1,
            brandBean
        )
        view.adapter = adapter
        // The last row is bound: tell the screen to hide its progress indicator
        if (position == (mDatas?.size ?: 0) - 1){
            LocalBroadcastManager.getInstance(viewHolder.itemView.context).sendBroadcast(Intent("MONTHLY_REPORT_HIDE_PROGRESS_BROADCAST_RECEIVER"))
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
