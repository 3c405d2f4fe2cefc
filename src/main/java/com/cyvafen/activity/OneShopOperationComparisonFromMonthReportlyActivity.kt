/*
 * Shows one shop's amounts as a line chart over a date range handed in by the launching screen,
 * and opens a detail screen for that same range. onCreate reads the shop, the brand and two
 * parallel lists from the intent extras. It trims the amounts, builds the title from the first
 * date's month, relabels the dates as MM-dd and passes both lists to ChartUtils. startDate and
 * endDate are set there and later read by onClick to build the detail intent.
 */
package com.cyvafen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.ChartUtils
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

import java.util.ArrayList
import java.util.Calendar

class OneShopOperationComparisonFromMonthReportlyActivity : KotlinBaseActivity(), View.OnClickListener {
    var moneyList: ArrayList<String> = ArrayList()
    var dateList: ArrayList<String> = ArrayList()
    var resultDateList: ArrayList<String> = ArrayList()
    var shopName:String=""
    var shopId:String=""
    var startDate: String = ""
    var endDate: String = ""
    lateinit var brandBean: BrandBean //品牌基础信息


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)//全屏
        setContentView(R.layout.activity_one_shop_operation_comparison_monthly_reportly)
        // Amounts and dates arrive as separate lists and are read as parallel entries.
        moneyList = intent.getStringArrayListExtra("TRANS_SINGLE_SHOP_MONEYS")
        dateList = intent.getStringArrayListExtra("TRANS_SINGLE_SHOP_DATELIST")

        shopName = intent.getStringExtra("TRANS_SHOP_NAME")
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        shopId= intent.getStringExtra("TRANS_SHOP_ID")


        // Only the amount list loses its last entry; dateList stays whole and still supplies
        // startDate and endDate. An empty list makes removeAt(-1) throw.
        moneyList.removeAt(moneyList.size - 1) //去除最后一个
        //沉浸式状态栏
        ImmerBarUtils.initImmerBar(this)

        findViewById<ImageView>(R.id.imageView_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }
        // Calendar.MONTH counts from zero, so a March date gives 2 and the title shows 3.
        findViewById<TextView>(R.id.textView_tittle).setText(StringUtils.getString(R.string.string_single_store_trend)+
                "("+shopName+"-"+ (DateUtils.transStringToDate(dateList[0],"yyyy-MM-dd").get(Calendar.MONTH)+1)+
                StringUtils.getString(R.string.string_month)+")"
                )
        // The first and last date entries are taken as the range bounds.
        startDate = dateList[0]
        endDate = dateList[dateList.size - 1]

        // The short MM-dd labels are for the chart only, while the full dates in dateList stay in
        // use for the range.
        for (dateListItem in dateList) {
            resultDateList.add(DateUtils.getTransDate(dateListItem, "yyyy-MM-dd", "MM-dd"))
        }

        ChartUtils.initChart(this, findViewById(R.id.line_chart), resultDateList, moneyList, shopName)

        findViewById<TextView>(R.id.tv_average).setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_average) -> {
                LogUtils.d("clickaverage", "点击了平均数${startDate}--${DateUtils.getSpecifiedDayDate(endDate,StringUtils.getString(R.string.format_year_month_day),1)}--shopname:${shopName}--shopId:${shopId}--brandBean:${Gson().toJson(brandBean)}")
                val intent = Intent(this, BusinessDetailActivity::class.java)
                intent.putExtra("TRANS_START_DATE", startDate)
                // The stop date is endDate passed through getSpecifiedDayDate with offset 1, the
                // same value logged above.
                intent.putExtra("TRANS_STOP_DATE", DateUtils.getSpecifiedDayDate(endDate,StringUtils.getString(R.string.format_year_month_day),1))
                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                intent.putExtra("TRANS_SHOP_ID", shopId)
                intent.putExtra("TRANS_SHOP_NAME", shopName)
                intent.putExtra("TRANS_IS_AVERAGE_DATA", true)

                startActivity(intent)
            }
        }
    }

}
