/*
 * Shows one shop's business details, either for a single day or for a whole month when the caller
 * asks for average data. onCreate reads the date range, brand and shop from the Intent, builds the
 * header and sets the list layout managers. It then observes GetBusinessDetailViewModel and only
 * after that asks it for the data. Each ShopDetailBean delivered through baseResultLiveData fills
 * the summary text views, the data and legends of five pie charts, and the feedback list. The
 * table and takeout lists kept from that result feed the dialog opened in onClick, while the
 * time-analysis link starts TimeAnalysisDetailActivity with the same brand, shop and start date.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.adapter.RvBusinessDetailAdapter
import com.cyvafen.activity.adapter.RvProductTypesMoneyAdapter
import com.cyvafen.activity.adapter.RvSalesTypesAdapter
import com.cyvafen.activity.adapter.RvSalesTypesMoneyAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.ShopDetailBean
import com.cyvafen.activity.bean.TableStyleContent
import com.cyvafen.activity.bean.ThirdTakeoutBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.AppConstants
import com.cyvafen.sys.utlis.ChartUtils
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.viewmodel.GetBusinessDetailViewModel
import com.weldalia.tualisongcan.dialog.BusinessDetailDialog
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_business_detail.*

import java.util.Calendar

/**
 * Implements View.OnClickListener itself, so the two detail links share onClick, which tells them
 * apart by comparing the clicked view.
 */
class BusinessDetailActivity : KotlinBaseActivity(),View.OnClickListener {


    /**
     * Assigned in onCreate before any observer or click listener is attached.
     */
    lateinit var getBusinessDetailViewmodel:GetBusinessDetailViewModel
    /**
     * Set from TRANS_IS_AVERAGE_DATA; true switches the header to a month-only date and to the
     * average title.
     */
    var isAverageData:Boolean = false
    var startDate:String = ""
    var stopDate:String = ""
    var shopId:String = ""
    var shopName:String = ""
    /**
     * Replaced on each result and read by onClick; while it is empty the sales-type dialog is not
     * opened.
     */
    var listTableInfo: java.util.ArrayList<TableStyleContent> = ArrayList<TableStyleContent>()
    /**
     * Replaced on each result from its LP list and handed to the dialog together with
     * listTableInfo.
     */
    var takeoutInfos: java.util.ArrayList<ThirdTakeoutBean> = ArrayList<ThirdTakeoutBean>()
    var businessDetailDialog:BusinessDetailDialog? = null
    /**
     * Header date text built in onCreate and kept so the dialog shows the same label.
     */
    var showingDate:String = ""
    lateinit var brandBean: BrandBean
    /**
     * Holds only the shop passed in, so the time-analysis screen receives a one-element shop list.
     */
    var selectShops: java.util.ArrayList<UserMenuShop> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_detail)
        // These keys must match what the launching screen puts in the Intent; only
        // TRANS_IS_AVERAGE_DATA has a default, which is false.
        startDate = intent.getStringExtra("TRANS_START_DATE")
        stopDate = intent.getStringExtra("TRANS_STOP_DATE")
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        shopId = intent.getStringExtra("TRANS_SHOP_ID")
        shopName = intent.getStringExtra("TRANS_SHOP_NAME")
        var shopBean = UserMenuShop()
        shopBean.ShopNo = shopId
        shopBean.ShopName = shopName
        selectShops.add(shopBean)
        isAverageData = intent.getBooleanExtra("TRANS_IS_AVERAGE_DATA",false)
        tv_shop_name.text = shopName
        if (isAverageData){
            // Reformats startDate from yyyy-MM-dd to yyyy-MM, so the header shows only the year
            // and month the averages cover.
            showingDate = DateUtils.getTransDate(startDate,"yyyy-MM-dd","yyyy-MM")
            tv_date_week_of_day.text = showingDate
        }else{
            var calender: Calendar = DateUtils.getCalenderFromDate(startDate,true)
            // Calendar.DAY_OF_WEEK yields one of the seven constants below, from SUNDAY as 1 to
            // SATURDAY as 7, so every value has a branch and weekDayString is always replaced.
            var dayOfWeek:Int = calender.get(Calendar.DAY_OF_WEEK)
            var weekDayString = ""
            when(dayOfWeek){
                Calendar.SUNDAY->{
                    weekDayString = StringUtils.getString(R.string.string_sunday)
                }
                Calendar.MONDAY->{
                    weekDayString = StringUtils.getString(R.string.string_monday)
                }
                Calendar.TUESDAY->{
                    weekDayString = StringUtils.getString(R.string.string_tuesday)
                }
                Calendar.WEDNESDAY->{
                    weekDayString = StringUtils.getString(R.string.string_wednesday)
                }
                Calendar.THURSDAY->{
                    weekDayString = StringUtils.getString(R.string.string_thursday)
                }
                Calendar.FRIDAY->{
                    weekDayString = StringUtils.getString(R.string.string_friday)
                }
                Calendar.SATURDAY->{
                    weekDayString = StringUtils.getString(R.string.string_saturday)
                }
            }
            // Joins the date, a space, the week-day prefix and the day name; it is stored first so
            // the dialog can reuse it, then shown in the header.
            showingDate = startDate + StringUtils.getString(R.string.string_blank_space)+StringUtils.getString(R.string.string_week_day) + weekDayString
            tv_date_week_of_day.text = startDate + StringUtils.getString(R.string.string_blank_space)+StringUtils.getString(R.string.string_week_day) + weekDayString
        }
        ImmerBarUtils.initImmerBar(this, R.color.theme_blue)
        index_toolbar.setNavigationIcon(R.drawable.back)
        index_toolbar.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
        tv_title.text = StringUtils.getString(if (isAverageData) R.string.string_average_business_detail else R.string.string_bussiness_detail)
        // 初始化
        rv_sales_types.layoutManager = GridLayoutManager(this,3)
        rv_order_types.layoutManager = LinearLayoutManager(this)
        rv_pay_types.layoutManager = LinearLayoutManager(this)
        rv_product_types.layoutManager = GridLayoutManager(this,2)
        rv_customer_response.layoutManager = LinearLayoutManager(this)
        rv_time_analysis.layoutManager = LinearLayoutManager(this)
        getBusinessDetailViewmodel = ViewModelProviders.of(this).get(GetBusinessDetailViewModel::class.java)
        // Registers the view model as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(getBusinessDetailViewmodel)
        // LiveData only delivers to this observer while the activity is started, and it drops the
        // observer when the activity is destroyed.
        getBusinessDetailViewmodel.baseResultLiveData.observe(this, object : Observer<ShopDetailBean>{
            override fun onChanged(result: ShopDetailBean?) {
                LogUtils.d("businessde","result:"+Gson().toJson(result))
                listTableInfo.clear()
                // Clearing before addAll makes a later result replace the lists rather than append
                // to them.
                listTableInfo.addAll(result?.content?.ListTableInf as ArrayList<TableStyleContent>)
                takeoutInfos.clear()
                takeoutInfos.addAll(result?.content?.LP!!)
                // Counts and rates are shown as received; only the money fields pass through
                // showZnMoney.
                tv_order_nums.text = result?.content?.TableNum
                tv_customer_nums.text = result?.content?.ConsumerNum
                tv_female_percent.text = result?.content?.WProportion
                tv_money_received.text = StringUtils.showZnMoney(result?.content?.PayMoney)
                tv_consumption_per_person.text = StringUtils.showZnMoney(result?.content?.PerCapita)
                tv_consumption_per_table.text = StringUtils.showZnMoney(result?.content?.PerTable)
                tv_discount_free.text = StringUtils.showZnMoney(result?.content?.DiscountMoney)
                tv_return_food_money.text = StringUtils.showZnMoney(result?.content?.ReturnMoney)
                tv_eating_percent.text = result?.content?.OpeningRate
                tv_comment_efficiency.text = result?.content?.SquareMetres
                tv_people_efficiency.text = result?.content?.WorkNum


                // 各销售类型实价占比
                var dTs:Double = StringUtils.parseDouble(result?.content?.TSRealPrice)
                var dWs:Double = StringUtils.parseDouble(result?.content?.WSRealPrice)
                var dDb:Double = StringUtils.parseDouble(result?.content?.DBRealPrice)
                var total:Double = dTs + dWs + dDb
                // Each share is one price over the sum of all three. For example, 60, 30 and 10
                // give a total of 100 and shares of 0.6, 0.3 and 0.1, which feed the pie chart
                // while the legend shows the raw prices.
                var dTsPercent:Float = (dTs / total).toFloat()
                var dWsPercent:Float = (dWs / total).toFloat()
                var dDbPercent:Float = (dDb / total).toFloat()

                // 销售类型
                var listRealPriceSalesTypes:ArrayList<String> = ArrayList<String>().apply {
                    // A missing price becomes an empty string, so the list keeps three entries,
                    // one for each sales-type color and name in AppConstants.
                    this.add(result?.content?.TSRealPrice?:"")
                    this.add(result?.content?.WSRealPrice?:"")
                    this.add(result?.content?.DBRealPrice?:"")
                }


                var listPercentValues:ArrayList<Float> = arrayListOf(dTsPercent,dWsPercent,dDbPercent)
                var listNums:ArrayList<String> = arrayListOf<String>(result?.content?.TSAccountNum.toString(),
                        result?.content?.WSAccountNum.toString(),result?.content?.DBAccountNum.toString())
                    // Legend rows pair colors, names, prices and account counts by position, so
                    // all four lists must keep the same order.
                    rv_sales_types.adapter = RvSalesTypesMoneyAdapter(AppConstants.saleTypesColors, AppConstants.salesTypesXvalues,listRealPriceSalesTypes,listNums)

                    ChartUtils.setPieChartconfiguration(piechart_sales_types,true,0f)
                ChartUtils.setPieData(piechart_sales_types, AppConstants.saleTypesColors,
                        AppConstants.salesTypesXvalues, listPercentValues, 0f)

                // 订单来源
                var zzdc:Double = StringUtils.parseDouble(result?.content?.ZZDCNum)
                var ygdc:Double = StringUtils.parseDouble(result?.content?.YGDCNum)
                var totalOrders:Double = zzdc + ygdc
                // Order shares are computed the same way over two counts: 3 and 1 give 0.75 and
                // 0.25.
                var zzdcPercent:Float = (zzdc / totalOrders).toFloat()
                var ygdcPercent:Float = (ygdc / totalOrders).toFloat()
                var listOrderTypeColors:ArrayList<Int> = arrayListOf(StringUtils.getColor(R.color.pie_color_order_self),
                StringUtils.getColor(R.color.pie_color_order_staff))
                var listOrderTypeNames:ArrayList<String> = arrayListOf(StringUtils.getString(R.string.string_order_type_self),
                StringUtils.getString(R.string.string_order_type_staff))
                var listOrderTypePercents:ArrayList<Float> = arrayListOf(zzdcPercent,ygdcPercent)
                // The legend shows only colors and names; the percentages go to the pie chart
                // alone.
                rv_order_types.adapter = RvSalesTypesAdapter(listOrderTypeColors,listOrderTypeNames)
                ChartUtils.setPieChartconfiguration(piechart_order_types,false,180f)
                ChartUtils.setPieData(piechart_order_types, listOrderTypeColors,
                        listOrderTypeNames, listOrderTypePercents, 0f)

                // 支付方式
                var zzPayNum:Double = StringUtils.parseDouble(result?.content?.ZZBillNum)
                var ygPayNum:Double = StringUtils.parseDouble(result?.content?.YGBillNum)
                var totalPayNum:Double = zzPayNum + ygPayNum
                // Bill counts are split the same way, so 2 and 2 give 0.5 each.
                var zzPayNumPercent:Float = (zzPayNum / totalPayNum).toFloat()
                var ygPayNumPercent:Float = (ygPayNum / totalPayNum).toFloat()
                var listPayTypeColors:ArrayList<Int> = arrayListOf(StringUtils.getColor(R.color.pie_color_pay_self),
                StringUtils.getColor(R.color.pie_color_pay_staff))
                var listPayTypeNames:ArrayList<String> = arrayListOf(StringUtils.getString(R.string.string_order_pay_self),
                        StringUtils.getString(R.string.string_order_pay_staff))
                var listPayPercents:ArrayList<Float> = arrayListOf(zzPayNumPercent,ygPayNumPercent)
                rv_pay_types.adapter = RvSalesTypesAdapter(listPayTypeColors,listPayTypeNames)
                ChartUtils.setPieChartconfiguration(piechart_pay_types,false,270f)
                ChartUtils.setPieData(piechart_pay_types, listPayTypeColors,
                listPayTypeNames, listPayPercents, 5f)

                // 时段分析
                 var listTimeAnalysisTypes:ArrayList<String> = ArrayList()
                 var listTimeAnalysisValues:ArrayList<Float> = ArrayList()
                 // Slot names and amounts are appended in the order the result lists them, so the
                 // three fixed colors below are matched to the slots by position.
                 result?.content?.let {
                     it.ListTimeSstatistics?.forEach {
                         listTimeAnalysisTypes.add(it.TimeSlot)
                         // parseFloat turns each slot's PayMoney into a chart value, so these
                         // slices are paid amounts per slot rather than fractions of a total.
                         listTimeAnalysisValues.add(StringUtils.parseFloat(it.PayMoney))
                     }
                 }
                 var listTimeAnalysisColors:ArrayList<Int> = arrayListOf(StringUtils.getColor(R.color.pie_color_launch),
                 StringUtils.getColor(R.color.pie_color_afternoon_tea),StringUtils.getColor(R.color.pie_color_dinner))
                 rv_time_analysis.adapter = RvSalesTypesAdapter(listTimeAnalysisColors,listTimeAnalysisTypes)
                 ChartUtils.setPieChartconfiguration(piechart_time_analysis,true,0f)
                 ChartUtils.setPieData(piechart_time_analysis,listTimeAnalysisColors,
                         listTimeAnalysisTypes,listTimeAnalysisValues,0f)


                // 商品类型：普通产品、套餐
                var normalPack:Float = StringUtils.parseFloat(result?.content?.GeneralPackPrice)
                // Unlike the charts above, these two amounts go to the chart and the adapter as
                // raw values, not as shares of a total.
                var prePack:Float = StringUtils.parseFloat(result?.content?.PrePackPrice)
                var listPackTypeColors:ArrayList<Int> = arrayListOf(StringUtils.getColor(R.color.pie_color_normal),
                StringUtils.getColor(R.color.pie_color_perpackage))
                var listPackTypeNames:ArrayList<String> = arrayListOf(StringUtils.getString(R.string.string_normal_product),
                StringUtils.getString(R.string.string_prepackage_product))
                var listPackTypeValues:ArrayList<Float> = arrayListOf(normalPack,prePack)

                // RvProductTypesMoneyAdapter receives the amounts themselves, so each legend row
                // can show money next to its color and name.
                rv_product_types.adapter = RvProductTypesMoneyAdapter(listPackTypeColors,listPackTypeNames,listPackTypeValues)
                ChartUtils.setPieChartconfiguration(piechart_product_types,false,0f)
                ChartUtils.setPieData(piechart_product_types,listPackTypeColors,
                        listPackTypeNames,listPackTypeValues,5f)

                // 顾客评价
                var listFeedBack = result?.content?.ListFeedBack
                // A null or empty feedback list hides the content area and shows the empty view;
                // otherwise the reverse happens. A new adapter is set only when there is feedback,
                // so an earlier adapter is kept but hidden.
                if (listFeedBack == null || listFeedBack.size == 0){
                    rl_customer_content.visibility = View.GONE
                    view_emtpy_customer.visibility = View.VISIBLE
                }else{
                    rl_customer_content.visibility = View.VISIBLE
                    view_emtpy_customer.visibility = View.GONE
                    rv_customer_response.adapter = RvBusinessDetailAdapter(listFeedBack)
                }


            }
        })
        // Query status and error messages go to the observers built by getQueryStatusObserver and
        // getErrorMsgObserver.
        getBusinessDetailViewmodel.queryStatusLiveData.observe(this,getQueryStatusObserver())
        getBusinessDetailViewmodel.errorMsgLiveData.observe(this,getErrorMsgObserver())

        LogUtils.d("getwer","salestype--startDate"+startDate+"--enddate:"+stopDate)
        // Issued after all three observers are attached; the brand name and KeyID come from the
        // serialized BrandBean in the Intent.
        getBusinessDetailViewmodel.getBusinessDetail(startDate,stopDate,shopId,brandBean.BrandName,brandBean.KeyID)

        ll_get_more_sales_type.setOnClickListener(this)
        ll_time_analysis_detail.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v == ll_get_more_sales_type){
            LogUtils.d("getwer","salestype")
            // Stays closed until a result has filled listTableInfo; the takeout entries are only
            // logged as JSON before the dialog opens.
            if (listTableInfo.size > 0){
                takeoutInfos.forEach {
                    var data:String = (Gson()).toJson(it)
                    LogUtils.d("tkadf",data)
                }
                // Kept in a field so onDestroy can cancel it.
                businessDetailDialog = BusinessDetailDialog(this,listTableInfo,takeoutInfos,shopName,showingDate)
                businessDetailDialog?.show()
            }
        }else if (v == ll_time_analysis_detail){
            // Passes the single-shop list, the brand and startDate, with
            // TRANS_IS_FROM_LIVE_BUSINESS set to false.
            var intent:Intent = Intent(this,TimeAnalysisDetailActivity::class.java)
            intent.putExtra("TRANS_SELECT_SHOPS",selectShops)
            intent.putExtra("TRANS_BRAND_BEAN",brandBean)
            intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS",false)
            intent.putExtra("TRANS_DATE",startDate)
            startActivity(intent)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here dismisses a dialog still open when the activity goes away, since a
        // dialog left showing after its activity is destroyed leaks its window.
        businessDetailDialog?.cancel()
    }
}
