/*
 * Shows one shop row of a month report as a horizontal list of amount cells, and highlights the
 * cell at selectPosition. Tapping a cell whose amount is zero shows a notice. Any other tap opens
 * a screen chosen by two things: whether the cell is the last one, and the islast flag. With
 * islast, manyShopComparison gathers every row of allDatas for a cross-shop comparison. Without
 * it, only the row at rowPosition is sent, either for one day or for the whole run of amounts.
 */
package com.cyvafen.activity.adapter

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.BusinessDetailActivity
import com.cyvafen.activity.GetManyShopComparisonFromMonthlyReportActivity
import com.cyvafen.activity.OneShopOperationComparisonFromMonthReportlyActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.MonthyDataBean
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.T
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.rv_month_report_item.view.*

import java.util.ArrayList
import java.util.Calendar

/**
 * moneys supplies the cell texts. dateList is read by the same index for every cell before the
 * last, so it must reach at least that far. rowPosition picks this adapter's entry in allDatas,
 * and brandBean is forwarded unchanged to the detail screens.
 */
class RvMonthReportMoneyAdapter(var allDatas: List<MonthyDataBean>?, var rowPosition: Int, var dateList: ArrayList<String>, var moneys: ArrayList<String>,
                                var selectPosition: Int, var islast: Boolean,var brandBean:BrandBean) : RecyclerView.Adapter<RvMonthReportMoneyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_month_report_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        Log.d("mondysize", "money.size" + moneys.size)
        // The cell count comes only from moneys, so a longer dateList or allDatas never adds
        // cells.
        return moneys.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The background is reset on both branches, so a recycled holder never keeps an earlier
        // highlight.
        if (position == selectPosition) {
            holder.itemView.tv_money.setBackgroundColor(StringUtil.getColor(R.color.monthly_textview_bg))
        } else {
            holder.itemView.tv_money.setBackgroundColor(Color.TRANSPARENT)
        }
        holder.itemView.tv_money.text = moneys[position]


        // The listener captures the position from bind time.
        holder.itemView.tv_money.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // An amount that parses to 0.0, for example "0.00", counts as not yet uploaded: a
                // short message shows and nothing opens.
                if(StringUtils.parseDouble(moneys[position]) == 0.0){
                    T.showShort(holder.itemView.context,StringUtils.getString(R.string.string_data_not_upload_yet))
                    return
                }

                // A cell before the last opens a one-day range. The start is dateList[position]
                // and the stop is the next day from DateUtils.getSpecifiedDayAfter, or an empty
                // string when that returns null.
                if (!(position == moneys.size - 1)) {
                    if (islast) {
                        manyShopComparison(position, holder, false)
                    } else {
                        val intent = Intent(holder.itemView.context, BusinessDetailActivity::class.java)
                        intent.putExtra("TRANS_START_DATE", dateList[position])
                        intent.putExtra("TRANS_STOP_DATE", DateUtils.getSpecifiedDayAfter(dateList[position]) ?: "")
                        intent.putExtra("TRANS_BRAND_BEAN",brandBean)
                        // If allDatas or its OrganizationNo is null, Kotlin's toString on null
                        // sends the text "null".
                        intent.putExtra("TRANS_SHOP_ID",allDatas?.get(rowPosition)?.OrganizationNo.toString())
                        intent.putExtra("TRANS_SHOP_NAME",allDatas?.get(rowPosition)?.OrganizationName)
                        holder.itemView.context.startActivity(intent)
                        return
                    }
                } else {
                    // The last cell covers the whole row. With islast it compares every shop's
                    // summed amounts. Otherwise it sends this row's full moneys and dateList with
                    // the average flag set to false.
                    if (islast) {
                        manyShopComparison(position, holder, true)
                    } else {
                        val intent = Intent(holder.itemView.context, OneShopOperationComparisonFromMonthReportlyActivity::class.java)
                        intent.putExtra("TRANS_SINGLE_SHOP_MONEYS", moneys)
                        intent.putExtra("TRANS_SHOP_NAME",allDatas?.get(rowPosition)?.OrganizationName)
                        intent.putExtra("TRANS_SHOP_ID",allDatas?.get(rowPosition)?.OrganizationNo)
                        intent.putExtra("TRANS_BRAND_BEAN",brandBean)
                        intent.putExtra("TRANS_SINGLE_SHOP_DATELIST",dateList)
                        intent.putExtra("TRANS_IS_AVERAGE_DATA",false)
                        holder.itemView.context.startActivity(intent)
                    }
                }
            }
        })

    }

    /**
     * Builds parallel lists with one shop name and one amount per entry of allDatas, each amount
     * kept to two decimals. With isTotal, a shop's amounts are summed; for example, 1.5 and 2.25
     * give 3.75. Otherwise only the amount at position is used.
     */
    fun manyShopComparison(position: Int, holder: RvMonthReportMoneyAdapter.ViewHolder, isTotal: Boolean) {
        // Names and amounts are added together for each row, so index i of both lists describes
        // the same shop. A null allDatas leaves both lists empty, but the screen still opens.
        val shopNames = ArrayList<String?>()
        val moneyList = ArrayList<String>()
        if (allDatas != null) {
            for (data in allDatas!!) {
                shopNames.add(data.OrganizationName)
                if (isTotal) {
                    var money = 0.0
                    for (amount in data.MoneyList) {
                        money += amount
                    }
                    moneyList.add(StringUtils.makeDoubleDecimalTwo(money))
                } else {
                    // Every row's MoneyList must have an entry at the tapped position.
                    moneyList.add(StringUtils.makeDoubleDecimalTwo(data.MoneyList[position]))
                }
            }
        }

        val intent = Intent(holder.itemView.context, GetManyShopComparisonFromMonthlyReportActivity::class.java)
        intent.putExtra("TRANS_SHOP_NAMES", shopNames)
        intent.putExtra("TRANS_SHOP_MONEY_LIST", moneyList)
        var defaultTitle:String
        // dateList[0] is parsed with the yyyy-MM-dd pattern even when the title is replaced later.
        // The month gets +1 because Calendar.MONTH counts from zero.
        var calendar:Calendar= DateUtils.transStringToDate(dateList[0],"yyyy-MM-dd")
        defaultTitle =calendar[Calendar.YEAR].toString()+ StringUtils.getString(R.string.string_text_year)+(calendar[Calendar.MONTH]+1).toString()+StringUtils.getString(R.string.string_text_month)
        defaultTitle += StringUtils.getString(R.string.string_total_title)
        // For a single cell, the title becomes that cell's date string, not the year and month
        // total title.
        if(!isTotal){
            defaultTitle = dateList[position]
        }
        intent.putExtra("TRANS_MANY_SHOP_COMPARSION_TITLE", defaultTitle)
        holder.itemView.context.startActivity(intent)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
