/*
 * Shows a brand's business summary for the shops picked in MainActivity over a chosen date range,
 * with a revenue line chart, figures compared between two periods, and a pie chart of sales types.
 * A range comes either from a preset button (1, 7 or 30 days back from today) or from a two-date
 * picker limited to 1–31 days. Both paths go through selectActivity, which stores the range, joins
 * the shop numbers and asks ShopBussinessSituationViewModel for data. The result LiveData observer
 * then refreshes the lists, the chart, the comparison texts and the pie chart, in that order.
 * selectShop is filled only by selectShopResult, so no query is sent until MainActivity has
 * reported a selection; until then selectActivity only prompts for a shop.
 */
package com.cyvafen.activity.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.DetailActivity
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.adapter.RvSalesTypesMoneyAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectShopBean
import com.cyvafen.activity.bean.TableStyleContent
import com.cyvafen.activity.bean.ThirdTakeoutBean
import com.cyvafen.activity.bean.UserMenuProvince
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.DoubleDatePickerDialog
import com.cyvafen.activity.view.MyMarkerView
import com.cyvafen.base.KotlinBaseFragment
import com.cyvafen.sys.utlis.AppConstants
import com.cyvafen.sys.utlis.ChartUtils
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.T
import com.cyvafen.sys.utlis.ToastUtils
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.ShopBussinessSituationViewModel
import com.weldalia.tualisongcan.dialog.BusinessDetailDialog
import com.bralario.util.StringUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The chart gesture and value-selection interfaces are attached to the revenue line chart in
 * setconfiguration. Shop selections come back from MainActivity through selectShopResult.
 */
class BusinessSituationFragment : KotlinBaseFragment(), View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener, MainActivity.OnSelectShopResultListener{


    /**
     * Set in onCreateView by casting the host activity, so this fragment can only be hosted by
     * MainActivity; any other host fails the cast.
     */
    lateinit var mainActivity: MainActivity
    /**
     * Read from the TRANS_BRAND_BEAN argument in onViewCreated, then used for the title and for
     * the brand name and KeyID sent with each query.
     */
    lateinit var brandBean: BrandBean
    /**
     * A new dialog is built on each tap of the sales-type row; onDestroyView cancels whichever one
     * was created last.
     */
    var businessDetailDialog : BusinessDetailDialog?=null
    /**
     * Loaded from the host intent's MenuIDArray extra in onCreateView.
     */
    private var menuIDArray: List<UserMenuProvince> = ArrayList()
    lateinit var shopBussinessSituationViewModel: ShopBussinessSituationViewModel
    /**
     * The shops currently chosen in MainActivity, replaced as a whole by selectShopResult. While
     * it is empty, selectActivity sends no request.
     */
    private val selectShop = ArrayList<UserMenuShop>()
    /**
     * Shop numbers of the most recent query, in the same order as selectShop. The list is cleared
     * at the start of every selectActivity call, so after a refused query it stays empty and the
     * business-money tap does nothing.
     */
    private val shops: MutableList<String> = ArrayList()
    private val mParties = arrayOf(StringUtils.getString(R.string.string_takeout), StringUtils.getString(R.string.string_eat_in))
    /**
     * Start and end of the last requested range. selectActivity sets them before the request so
     * that setSelectDate can show the range that produced the response.
     */
    var stopDate: String = ""
    private var startDate: String = ""
    /**
     * Both lists are cleared and refilled on every result and handed to BusinessDetailDialog. An
     * empty table list keeps that dialog from opening.
     */
    var listTableInfo= ArrayList<TableStyleContent>() //保存列表相关数据
    var takeoutInfos = ArrayList<ThirdTakeoutBean>() //保存外卖信息
    private var isVisibleToUser = false
    /**
     * IDs matched against SelectShopBean.content rows in setSelectDate. The row with ID "1" fills
     * the headline figures and supplies the baseline, and the row with ID "2" is compared against
     * it.
     */
    val PREVIOUS_DATA_ID = "1"
    val CURRENT_DATA_ID = "2"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mainActivity = activity as MainActivity  //连接到拥有它的尼玛

        // The host activity must carry a MenuIDArray extra, because a missing extra gives null and
        // fails this non-null cast.
        menuIDArray = (context as Activity).intent.getSerializableExtra("MenuIDArray") as List<UserMenuProvince>


        // The view model is scoped to this fragment, so it survives configuration changes. Adding
        // it as a lifecycle observer lets it receive this fragment's lifecycle events.
        shopBussinessSituationViewModel = ViewModelProviders.of(this).get(ShopBussinessSituationViewModel::class.java)
        lifecycle.addObserver(shopBussinessSituationViewModel)
        // Observed with the fragment as owner, so updates arrive only while it is at least started
        // and stop when it is destroyed.
        shopBussinessSituationViewModel?.baseResultLiveData?.observe(this, Observer {
            // Each response first hides the shop-selection view in MainActivity, even when the
            // payload is null.
            mainActivity?.run { showHideSelectShopView( false, false,false) }
            it?.let {
                listTableInfo.clear()
                listTableInfo.addAll(it.ListTableInf)
                takeoutInfos.clear()
                takeoutInfos.addAll(it.LP)
                // The three updates read different parts of the same bean: CurveData for the line
                // chart, content rows for the figures, and SaleTypeData for the pie chart.
                // SaleTypeData must be non-null, or setFoodTypePieChartData fails.
                setData(1000f,  it) //设置图表数据
                setSelectDate(it, startDate)
                setFoodTypePieChartData(it)
            }
        })
        // The error and status handlers come from the base fragment and share the same lifecycle
        // owner.
        shopBussinessSituationViewModel?.errorMsgLiveData?.observe(this, errorMsgObserver)
        shopBussinessSituationViewModel?.queryStatusLiveData?.observe(this, queryStatusObserver)
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        val root = LayoutInflater.from(mainActivity).inflate(R.layout.activity_select_situation, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created with a TRANS_BRAND_BEAN argument; without it this non-null
        // cast fails.
        brandBean = arguments?.getSerializable("TRANS_BRAND_BEAN") as BrandBean
        // The content stays hidden until selectActivity accepts a shop selection. Highlighting
        // yesterday matches the one-day query that selectShopResult starts.
        view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = LinearLayout.GONE
        view!!.findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.grays)
        view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        // Chart setup needs the inflated layout, which is only reachable through view from this
        // callback onward.
        setconfiguration()
        view!!.findViewById<TextView>(R.id.tv_business_money)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_yesterday).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_last_seven_days).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_last_thirty_days).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_select_time).setOnClickListener(this)
        // The title starts with the brand only; selectShopResult adds the first shop's name once
        // one is chosen.
        view!!.findViewById<TextView>(R.id.textView_tittle).text = StringUtils.getString(R.string.string_business_situation) + "(" + brandBean.BrandName + "）"
        view!!.findViewById<ImageView>(R.id.imageView_back).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_get_more_sales_type).setOnClickListener(this)

        // Back reopens the shop picker in MainActivity. INVISIBLE hides the content but keeps its
        // space in the layout, unlike the GONE used at start-up.
        view!!.findViewById<ImageView>(R.id.imageView_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mainActivity != null) {
                    mainActivity.showHideSelectShopView(true, true, false)
                }
                view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = LinearLayout.INVISIBLE
            }
        })

    }

    /**
     * These comparison values persist between responses. They are only recomputed when a content
     * row with ID "2" arrives, so a response without such a row shows the previous response's
     * percentages again.
     */
    private var realMoneyDifferenceValue = 0.0
    private var consumerDifferenceValue = 0.0
    private var discountMoneyDifferenceValue = 0.0
    private var rechargeDifferenceValue = 0.0
    private var memberCardNumberDifferenceValue = 0.0
    private var realMoneyComparePrevious = 0.0
    private var consumerComparePrevious = 0.0
    private var discountPriceComparePrevious = 0.0
    private var rechargeMoneyComparePrevious = 0.0
    private var membercardNumComparePrevious = 0.0
    private var perCapitalRealPriceDifference = 0.0
    private var perCapitalRealPriceComparePrevious = 0.0
    private var currentPerCapitaRealPrice = 0.0  //本店人均消费
    /**
     * Reset to false whenever setUserVisibleHint reports the fragment hidden.
     */
    var isFromBusinessAlive = false

    /**
     * Each sales type's share is its RealPrice divided by the sum of the three. For example,
     * prices 300, 100 and 100 give a total of 500 and shares 0.6, 0.2 and 0.2. The money and count
     * strings go to the legend grid unchanged.
     */
    private fun setFoodTypePieChartData(selectbean : SelectShopBean?){
        val json = Gson().toJson(selectbean)
        // Logs the whole response as JSON under a debug tag.
        LogUtils.d("dfjksldfs", json)
        // Three columns, one per sales type, in the order TS, WS, DB.
        view!!.findViewById<RecyclerView>(R.id.rv_sales_types).setLayoutManager(GridLayoutManager(context, 3))
        val totalPrice =  StringUtils.parseDouble(selectbean?.SaleTypeData?.TSRealPrice) + StringUtils.parseDouble(selectbean?.SaleTypeData?.WSRealPrice) + StringUtils.parseDouble(selectbean?.SaleTypeData?.DBRealPrice)
        val valuesTs = (StringUtils.parseDouble(selectbean?.SaleTypeData?.TSRealPrice)/totalPrice).toFloat()
        val valuesWs = (StringUtils.parseDouble(selectbean?.SaleTypeData?.WSRealPrice)/totalPrice).toFloat()
        val valuesDb = (StringUtils.parseDouble(selectbean?.SaleTypeData?.DBRealPrice)/totalPrice).toFloat()
        // Index order TS, WS, DB must stay aligned with AppConstants.saleTypesColors and
        // salesTypesXvalues, which both the adapter and the pie chart pair with these lists by
        // position.
        var salesTypesValuePercent: ArrayList<Float> = arrayListOf(valuesTs, valuesWs, valuesDb)
        var moneyStr: ArrayList<String> = java.util.ArrayList()
        moneyStr.add(selectbean?.SaleTypeData?.TSRealPrice?:"")
        moneyStr.add(selectbean?.SaleTypeData?.WSRealPrice?:"")
        moneyStr.add(selectbean?.SaleTypeData?.DBRealPrice?:"")

        var persontimesStr: ArrayList<String> = java.util.ArrayList()
        // Requires both the bean and its SaleTypeData to be non-null; the !! operators throw
        // otherwise.
        persontimesStr.add(selectbean!!.SaleTypeData!!.TSAccountNum.toString())
        persontimesStr.add(selectbean.SaleTypeData?.WSAccountNum.toString())
        persontimesStr.add(selectbean.SaleTypeData?.DBAccountNum.toString())
        view!!.findViewById<RecyclerView>(R.id.rv_sales_types).setAdapter(RvSalesTypesMoneyAdapter(AppConstants.saleTypesColors, AppConstants.salesTypesXvalues, moneyStr, persontimesStr))

        // The chart is configured before its data is set; setPieData receives the fractional
        // shares, not the raw money values.
        ChartUtils.setPieChartconfiguration(view!!.findViewById<PieChart>(R.id.piechart_sales_types), true, 0f)
        ChartUtils.setPieData(view!!.findViewById<PieChart>(R.id.piechart_sales_types), AppConstants.saleTypesColors,  AppConstants.salesTypesXvalues, salesTypesValuePercent, 0f)
    }

    /**
     * tag is a number of days back from today. The range runs from today minus tag days to today,
     * both formatted as yyyy-MM-dd. With tag 7 on day 10 of a month, the range is day 3 to day 10.
     * The same tag is sent as the period type.
     */
    private fun setTime(tag: Int) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val endDate = Date()

        var beginDate = Date()
        val canlendar = Calendar.getInstance()
        canlendar.time = endDate;
        // Calendar.add moves across month and year boundaries, so a 30-day range starting in the
        // previous month is handled.
        canlendar.add(Calendar.DATE, -tag);
        beginDate = canlendar.time


        val date = format.format(beginDate)
        val dNows = format.format(endDate)
        selectActivity(date, dNows, tag)
    }

    /**
     * Stores the range before checking the selection, so startDate and stopDate change even when
     * no request is sent.
     */
    private fun selectActivity(date: String, dNows: String, tag: Int?) {
        startDate = date
        stopDate = dNows
        shops.clear()
        // With no shop chosen, the user gets a toast and the shop picker is reopened; the view
        // model is not called.
        if (selectShop.size == 0) {
            Utils.Toastshow(context, StringUtils.getString(R.string.string_please_selected_shop))
            mainActivity.showHideSelectShopView(true, true, false)
            return
        } else {
            // The content is shown and the date labels are filled before the response arrives.
            // setSelectDate rewrites the labels with the same stored values.
            view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = LinearLayout.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_start_date)?.text = date
            view!!.findViewById<TextView>(R.id.tv_end_date)?.text = dNows
            for (i in selectShop.indices) {
                shops.add(selectShop[i].ShopNo)
            }
            var gson = Gson()
            var shopsString = gson.toJson(shops)
            // Turns Gson's JSON array into a plain comma list: ["101","102"] becomes "101,102"
            // once the brackets and quotes are removed.
            shopsString = shopsString.substring(1, shopsString.length - 1).replace("\"", "")
            // The tag is sent as text. Callers pass the preset day count or the picked span in
            // days.
            shopBussinessSituationViewModel.getShopBussinessSituation(date, dNows, brandBean.BrandName, brandBean.KeyID,  "$tag", shopsString)
        }

    }


    /**
     * 营业概况数据及与上期的对比
     */
    private fun setSelectDate(selectbean: SelectShopBean, data: String) {

        // Walks every content row in order. A row with ID "2" is compared against whatever
        // baseline strings earlier rows left, so it must follow its ID "1" row; if no ID "1" row
        // comes first, every baseline stays "0".
        val shopCountSize = selectbean.content.size
        var previousReailPrice = "0"
        var previousConsumerNum = "0"
        var previousRechargeMoney = "0"
        var previousMemberCardNum = "0"
        var previousDiscountPrice = "0"
        var previousPerCapitalRealPrice = "0"
        for (shopIndex in 0 until shopCountSize) {
            if (selectbean.content[shopIndex].ID == PREVIOUS_DATA_ID) { //上期数据
                // An empty or null StartTime hides the ll_data section. Both branches write the
                // same date labels, using the start date passed in and stopDate.
                if (selectbean.content[shopIndex].StartTime == null || "" == selectbean.content[shopIndex].StartTime) {
                    view!!.findViewById<TextView>(R.id.tv_start_date)?.text = data
                    view!!.findViewById<TextView>(R.id.tv_end_date)?.text = stopDate
                    view!!.findViewById<LinearLayout>(R.id.ll_data)?.visibility = LinearLayout.GONE
                } else {
                    view!!.findViewById<TextView>(R.id.tv_start_date)?.text = data
                    view!!.findViewById<TextView>(R.id.tv_end_date)?.text = stopDate
                    view!!.findViewById<LinearLayout>(R.id.ll_data)?.visibility = LinearLayout.VISIBLE
                }
                previousReailPrice = selectbean.content[shopIndex].RealPrice
                previousConsumerNum = selectbean.content[shopIndex].ConsumerNum
                previousRechargeMoney = selectbean.content[shopIndex].RechargeMoney
                previousMemberCardNum = selectbean.content[shopIndex].MemberCardNum
                previousDiscountPrice = selectbean.content[shopIndex].DiscountPrice

                view!!.findViewById<TextView>(R.id.tv_customer_num)?.text = selectbean.content[shopIndex].ConsumerNum
                view!!.findViewById<TextView>(R.id.tv_new_member_number)?.text = selectbean.content[shopIndex].MemberCardNum
                view!!.findViewById<TextView>(R.id.tv_business_money)?.text = selectbean.content[shopIndex].RealPrice
                view!!.findViewById<TextView>(R.id.tv_stored_money)?.text = selectbean.content[shopIndex].RechargeMoney

                // Per-capita spend is shown only when both money and customer count parse above
                // zero; otherwise the label shows "-" and the baseline stays "0".
                if (StringUtils.parseDouble(selectbean.content[shopIndex].RealPrice) > 0 && StringUtils.parseDouble(selectbean.content[shopIndex].ConsumerNum) > 0) {
                    view!!.findViewById<TextView>(R.id.tv_pre_capita_money)?.text = StringUtils.divisionString(selectbean.content[shopIndex].RealPrice, selectbean.content[shopIndex].ConsumerNum).toString()
                    previousPerCapitalRealPrice = StringUtils.divisionString(selectbean.content[shopIndex].RealPrice, selectbean.content[shopIndex].ConsumerNum).toString()
                } else {
                    view!!.findViewById<TextView>(R.id.tv_pre_capita_money)?.text = "-"
                }
                view!!.findViewById<TextView>(R.id.tv_discount_total)?.text = selectbean.content[shopIndex].DiscountPrice

            }else if(selectbean.content[shopIndex].ID == CURRENT_DATA_ID){
                // Each difference is the ID "1" value minus the ID "2" value. With parsed prices
                // 1200 and 1000, the difference is 200, which setComparePreviousContent shows with
                // a plus sign in red.
                realMoneyDifferenceValue = StringUtils.parseDouble(previousReailPrice) - StringUtils.parseDouble(selectbean.content[shopIndex].RealPrice)
                consumerDifferenceValue = StringUtils.parseDouble(previousConsumerNum) - StringUtils.parseDouble(selectbean.content[shopIndex].ConsumerNum)
                rechargeDifferenceValue = StringUtils.parseDouble(previousRechargeMoney) - StringUtils.parseDouble(selectbean.content[shopIndex].RechargeMoney)
                memberCardNumberDifferenceValue = StringUtils.parseDouble(previousMemberCardNum) - StringUtils.parseDouble(selectbean.content[shopIndex].MemberCardNum)
                discountMoneyDifferenceValue = StringUtils.parseDouble(previousDiscountPrice) - StringUtils.parseDouble(selectbean.content[shopIndex].DiscountPrice)

                // When the current values are not both positive, the per-capita comparison text is
                // set to "-" here, and the zero per-capita value skips its setComparePreviousContent
                // call below.
                if (StringUtils.parseDouble(selectbean.content[shopIndex].RealPrice) > 0 && StringUtils.parseDouble(selectbean.content[shopIndex].ConsumerNum) > 0) {
                    currentPerCapitaRealPrice = StringUtils.divisionString(selectbean.content[shopIndex].RealPrice, selectbean.content[shopIndex].ConsumerNum)
                    perCapitalRealPriceDifference = StringUtils.parseDouble(previousPerCapitalRealPrice) - currentPerCapitaRealPrice
                } else {
                    currentPerCapitaRealPrice = 0.0
                    view!!.findViewById<TextView>(R.id.tv_pre_capita_money_compare_previous)?.text = "-"
                }

                // Each percentage is 100 times divisionString of the difference and the ID "2"
                // row's own value, so the comparison is relative to that row.
                realMoneyComparePrevious = 100 * StringUtils.divisionString(realMoneyDifferenceValue, StringUtils.parseDouble(selectbean.content[shopIndex].RealPrice))
                consumerComparePrevious = 100 * StringUtils.divisionString(consumerDifferenceValue, StringUtils.parseDouble(selectbean.content[shopIndex].ConsumerNum))
                rechargeMoneyComparePrevious = 100 * StringUtils.divisionString(rechargeDifferenceValue, StringUtils.parseDouble(selectbean.content[shopIndex].RechargeMoney))
                membercardNumComparePrevious = 100 * StringUtils.divisionString(memberCardNumberDifferenceValue, StringUtils.parseDouble(selectbean.content[shopIndex].MemberCardNum))
                LogUtils.d("selrwelr", "diverewr" + memberCardNumberDifferenceValue + "--" + membercardNumComparePrevious + "--" + StringUtils.parseDouble(selectbean.content[shopIndex].MemberCardNum))
                discountPriceComparePrevious = 100 * StringUtils.divisionString(discountMoneyDifferenceValue, StringUtils.parseDouble(selectbean.content[shopIndex].DiscountPrice))
                perCapitalRealPriceComparePrevious = 100 * StringUtils.divisionString(perCapitalRealPriceDifference, currentPerCapitaRealPrice);
            }
        }
        // The comparison labels are written after the loop, even if no ID "2" row appeared, using
        // the fields retained from earlier responses.
        LogUtils.d("selrwelr","diverewr" + memberCardNumberDifferenceValue + "--" + membercardNumComparePrevious)
        setComparePreviousContent(realMoneyDifferenceValue, realMoneyComparePrevious, view!!.findViewById<TextView>(R.id.tv_business_compare_previous))
        setComparePreviousContent(consumerDifferenceValue, consumerComparePrevious, view!!.findViewById<TextView>(R.id.tv_customer_compare_previous))
        setComparePreviousContent(rechargeDifferenceValue, rechargeMoneyComparePrevious, view!!.findViewById<TextView>(R.id.tv_restore_money_previous))
        setComparePreviousContent(memberCardNumberDifferenceValue, membercardNumComparePrevious, view!!.findViewById<TextView>(R.id.tv_new_member_number_compare_previous))
        setComparePreviousContent(discountMoneyDifferenceValue, discountPriceComparePrevious, view!!.findViewById<TextView>(R.id.tv_discount_compare_previous))
        // Skipped when the ID "2" per-capita value is zero, so the "-" set in the loop stays.
        if (currentPerCapitaRealPrice > 0) setComparePreviousContent(perCapitalRealPriceDifference, perCapitalRealPriceComparePrevious, view!!.findViewById<TextView>(R.id.tv_pre_capita_money_compare_previous))

    }

    /**
     * The sign of the difference picks the format and colour; the percentage supplies only the
     * number, rounded half up by Math.round. A zero difference shows "-0%" in green. A negative
     * one shows the rounded percentage as is in green, for example -4.6 becomes "-5%". A positive
     * one adds "+" and turns red, for example 20.4 becomes "+20%".
     */
    fun setComparePreviousContent(valueDifference: Double, valueComparePrevious: Double, tvContent: TextView){
        if (Math.abs(valueDifference) == 0.0) {
            tvContent.text = "-0%"
            tvContent.setTextColor(StringUtils.getColor(R.color.Greend))
        } else if (valueDifference <= 0) {
            tvContent.text = "${Math.round(valueComparePrevious)}%"
            tvContent.setTextColor(StringUtils.getColor(R.color.Greend))
        } else {
            tvContent.text = "+${Math.round(valueComparePrevious)}%"
            tvContent.setTextColor(StringUtils.getColor(R.color.Red))
        }
    }


    /**
     * Only the hidden case does anything: it clears isFromBusinessAlive. Becoming visible starts
     * no query.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {  //不可见时
            isFromBusinessAlive = false
            return
        }
    }

    /**
     * Each preset button highlights itself and queries 1, 7 or 30 days back from today. The picker
     * button opens the two-date dialog, and the money figure opens DetailActivity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_yesterday ->{ if (v is TextView) {
                setTimeTypeBackground(v)
                setTime(1)
            }
            }
            R.id.ll_get_more_sales_type -> {  //查看消费类型详情
                    // The dialog opens only after a response has filled listTableInfo, and while a
                    // shop is selected. Its title uses the first selected shop and the range
                    // currently shown.
                    if( listTableInfo.size > 0 && selectShop.size > 0){
                        // The dialog title uses only the first selected shop, with the range taken
                        // from the date labels as shown.
                        businessDetailDialog = context?.let {  var shopName = selectShop[0].ShopName
                            BusinessDetailDialog(it, listTableInfo, takeoutInfos, shopName, "${view!!.findViewById<TextView>(R.id.tv_start_date).text}--${view!!.findViewById<TextView>(R.id.tv_end_date).text}")
                         }
                         businessDetailDialog?.run { show() }
                    }
            }
            // Seven days back from today, passed as tag 7.
            R.id.tv_last_seven_days ->{ if (v is TextView) {
                setTimeTypeBackground(v)
                setTime(7)
            }
            }
            R.id.tv_last_thirty_days ->{ if (v is TextView) {
                setTimeTypeBackground(v)
                setTime(30)
            }
            }
            // The picker starts from the dates currently in the two labels, so
            // DateUtils.getCalenderFromDate must be able to parse those label texts.
            R.id.tv_select_time ->{ if (v is TextView) {
                setTimeTypeBackground(v)
                val calendar = Calendar.getInstance()
                DoubleDatePickerDialog(context, 0, object : DoubleDatePickerDialog.OnDateSetListener {

                    var d1: Date? = null
                    var d2: Date? = null
                    override fun onDateSet(startDatePicker: DatePicker, startYear: Int, startMonthOfYear: Int, startDayOfMonth: Int, endDatePicker: DatePicker, endYear: Int, endMonthOfYear: Int, endDayOfMonth: Int) {
                        // DatePicker months are zero-based, hence the +1. The parts are not
                        // zero-padded, which the lenient numeric parsing of yyyy-MM-dd still
                        // accepts.
                        val date1 = java.lang.String.format("%d-%d-%d", endYear, endMonthOfYear + 1, endDayOfMonth)
                        val date2 = java.lang.String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth)
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        try {
                            d1 = sdf.parse(date1)
                            d2 = sdf.parse(date2)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        // The difference is in whole days, end (d1) minus start (d2), rounded since a
                        // day across a clock change has 23 or 25 hours. A start on day 1 and an end
                        // on day 8 give 7, which is also passed on as the period tag.
                        val between = Math.round((d1?.time!! - d2?.time!!) / (1000.0 * 3600 * 24)).toInt()
                        // An end on or before the start is refused. Spans above 31 days are
                        // refused too, so 31 is the largest accepted span.
                        if (between <= 0) {
                            T.showShort(mainActivity, StringUtils.getString(R.string.string_date_select_wrong))
                            return
                        } else if (between > 31) {
                            context?.run { ToastUtils.showToast(this,  StringUtils.getString(R.string.string_date_between_too_large)) }
                            return

                        } else {
                            // The query is sent only when both dates parsed and DateUtils produced
                            // strings for them. The start (d2) goes first, then the end (d1), with
                            // the day span as tag.
                            d2?.run {
                                DateUtils.getDateString(d2!!)?.run {
                                    d1?.run {
                                        DateUtils.getDateString(d1!!)?.run {
                                            selectActivity(DateUtils.getDateString(d2!!).toString(), DateUtils.getDateString(d1!!).toString(),between)
                                        }
                                    }
                                }

                            }
                        }
                    }
                }, DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.YEAR), DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.MONTH), DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.DATE), DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.YEAR), DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.MONTH), DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.DATE),true).show()

            }
            }
            // Opens the detail screen for the range shown and the first shop of the last query.
            // shops is empty until a query has been sent, so before that a tap does nothing.
            R.id.tv_business_money ->{
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra("starttimetag", view!!.findViewById<TextView>(R.id.tv_start_date)?.text.toString())
                intent.putExtra("endtimetag", view!!.findViewById<TextView>(R.id.tv_end_date)?.text.toString())

                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                if (shops.size != 0) {
                    intent.putExtra("shopID", shops[0])
                    startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Resets all four range buttons to white and greys the chosen one, so exactly one appears
     * selected.
     */
    fun setTimeTypeBackground(selectTv: TextView){
        view!!.findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        selectTv.setBackgroundResource(R.color.grays)
    }

    /**
     * The gesture callbacks are registered on the line chart in setconfiguration, but they have
     * empty bodies, so dragging and zooming are handled by the chart alone.
     */
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

    }

    override fun onChartLongPressed(arg0: MotionEvent) {

    }

    override fun onChartDoubleTapped(arg0: MotionEvent) {

    }

    override fun onChartSingleTapped(arg0: MotionEvent) {

    }

    override fun onChartFling(arg0: MotionEvent, arg1: MotionEvent, arg2: Float, arg3: Float) {


    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

    }

    /**
     * 初始化图表的配置属性
     */
    private fun setconfiguration() {
        // Touch, drag, scale and pinch zoom are enabled. The marker view shows the touched entry's
        // value, the left axis starts at zero, and the right axis is disabled so only one value
        // scale is drawn.
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setOnChartGestureListener(this)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setOnChartValueSelectedListener(this)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setTouchEnabled(true)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setDragEnabled(true)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setScaleEnabled(true)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setPinchZoom(true)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setDescription("")
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.axisLeft?.setAxisMinValue(0f)
        val v = MyMarkerView(context, R.layout.custom_marker_view)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.setMarkerView(v)

        val x = view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.xAxis
        x?.setAvoidFirstLastClipping(true)
        x?.position = XAxis.XAxisPosition.BOTTOM

        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.axisLeft?.isInverted = false
        val yAxis = view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.axisRight
        yAxis?.isEnabled = false
        val mLegend = view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.legend
        mLegend?.form = Legend.LegendForm.LINE

        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.invalidate()
    }

    /**
     * 设置图表的数值
     */
    private fun setData(range: Float, selectbean: SelectShopBean) {

        val xVals = ArrayList<String>()
        for (i in selectbean.CurveData.indices) {
            // Drops the first four characters of each Date and puts a dot after the next two. An
            // eight-character value "12345678" becomes "56.78".
            var monthDay = selectbean.CurveData[i].Date.substring(4)
            var label = ""
            val monthDayChars = monthDay.toCharArray()
            for (k in monthDayChars.indices) {
                if (k == 1) {
                    label = label + monthDayChars[k] + "."
                } else {
                    label = label + monthDayChars[k]
                }
            }
            xVals.add(label)
        }
        val yVals1 = ArrayList<Entry>()
        // Labels and points share index i, so CurveData order fixes both the x position and its
        // label.
        for (i in selectbean.CurveData.indices) {
            val yValue = selectbean.CurveData[i].RealMoney.toFloat()
            yVals1.add(Entry(yValue, i))
        }
        val lineDataSet = LineDataSet(yVals1, StringUtils.getString(R.string.string_business_chart))
        lineDataSet.setLineWidth(1.5f)
        lineDataSet.setCircleSize(4f)
        // Setting new data replaces the whole chart content, and the axis minimum is set again
        // afterwards before redrawing.
        val lineData = LineData(xVals,lineDataSet)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.data = lineData
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.axisLeft?.setAxisMinValue(0f)
        view!!.findViewById<LineChart>(R.id.line_charts_revenue)?.invalidate()
    }

    /**
     * The selection callbacks do nothing; the highlighted value is shown only through the marker
     * view set in setconfiguration.
     */
    override fun onValueSelected(e: Entry, dataSetIndex: Int, h: Highlight) {
    }

    override fun onNothingSelected() {

    }

    /**
     * Only tab index 1 is handled; other tabs return without changing the selection. Every
     * accepted result resets the range to yesterday and queries at once, so choosing shops always
     * shows the last day.
     */
    override fun selectShopResult(shopList: ArrayList<UserMenuShop>, tabIndex: Int) {
        when (tabIndex) {
            1 -> {
                selectShop.clear()
                selectShop.addAll(shopList)
                // The title adds the first shop's name only when the selection is non-empty. With
                // an empty selection, setTime(1) ends in the prompt in selectActivity.
                if(selectShop.size > 0){
                    view!!.findViewById<TextView>(R.id.textView_tittle)?.run {
                        text = StringUtils.getString(R.string.string_business_situation) + "(" + brandBean.BrandName + selectShop[0].ShopName + "）"
                    }
                }
                view!!.findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.grays)
                view!!.findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
                view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
                view!!.findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
                setTime(1)
            }
            else -> return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the last-created detail dialog so it does not stay on screen after the
        // fragment's view is gone.
        businessDetailDialog?.cancel()
    }
}
