/*
 * Shows a brand's business figures for the shops passed in the intent over a chosen date range: a
 * revenue line chart, headline totals with percentage comparisons, and a sales-type pie chart with
 * a legend grid. Each range button, or the two-date picker, goes through setTime or the picker
 * listener into selectActivity. That method records startDate and stopDate, rebuilds the shops
 * list and asks ShopBussinessSituationViewModel for data. The ViewModel's result LiveData then
 * drives setData, setSelectDate and setFoodTypePieChartData, and refreshes listTableInfo and
 * takeoutInfos, which the detail dialog reads later. Observers are attached in onCreate before the
 * first setTime(1) query, and the detail screen opens only after selectActivity has filled shops.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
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
import com.cyvafen.activity.adapter.RvSalesTypesMoneyAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectShopBean
import com.cyvafen.activity.bean.TableStyleContent
import com.cyvafen.activity.bean.ThirdTakeoutBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.DoubleDatePickerDialog
import com.cyvafen.activity.view.MyMarkerView
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.AppConstants
import com.cyvafen.sys.utlis.ChartUtils
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.T
import com.cyvafen.viewmodel.ShopBussinessSituationViewModel
import com.weldalia.tualisongcan.dialog.BusinessDetailDialog
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements the chart gesture and value-selection listeners so setconfiguration can register this
 * activity on the line chart; every one of those callbacks has an empty body.
 */
class BusinessSituationActivity : KotlinBaseActivity(), View.OnClickListener, OnChartValueSelectedListener, OnChartGestureListener {
    /**
     * Differences for each headline figure, computed as the ID-1 entry minus the ID-2 entry in
     * setSelectDate and read by setComparePreviousContent; as fields they keep their last computed
     * values when a response has no ID-2 entry.
     */
    private var realMoneyDifferenceValue:Double=0.0
    private var consumerDifferenceValue:Double=0.0
    private var rechargeDifferenceValue:Double=0.0
    private var memberCardNumberDifferenceValue:Double=0.0
    private var discountMoneyDifferenceValue:Double=0.0

    /**
     * Per-capita real price of the ID-2 entry; while it is zero, the per-capita comparison text is
     * not written by setComparePreviousContent.
     */
    private var currentPerCapitaRealPrice:Double=0.0

    /**
     * Kept in a field so onDestroy can cancel it.
     */
    var businessDetailDialog: BusinessDetailDialog? = null

    /**
     * Percentages: the difference over the ID-2 value times 100; e.g. a real price of 150 against
     * 100 gives a difference of 50 and a percentage of 50.
     */
    private var realMoneyComparePrevious:Double = 0.0
    private var consumerComparePrevious:Double = 0.0
    private var rechargeMoneyComparePrevious:Double = 0.0
    private var membercardNumComparePrevious:Double = 0.0
    private var discountPriceComparePrevious:Double = 0.0

    /**
     * Per-capita difference and its percentage, refreshed only when the ID-2 entry has a positive
     * real price and consumer count.
     */
    private var perCapitalRealPriceDifference:Double = 0.0
    private var perCapitalRealPriceComparePrevious:Double = 0.0

    /**
     * Assigned in onCreate before setTime(1), which is the first caller of selectActivity, where
     * it is used.
     */
    lateinit var shopBussinessSituationViewModel: ShopBussinessSituationViewModel
    private var selectShop = ArrayList<UserMenuShop>()//门店
    /**
     * Shop numbers of the last query, rebuilt by selectActivity; the first one is sent to
     * DetailActivity as shopID.
     */
    private val shops = java.util.ArrayList<String>()

    private val mParties = arrayOf(StringUtils.getString(R.string.string_takeout), StringUtils.getString(R.string.string_eat_in))
    /**
     * Read from the TRANS_BRAND_BEAN extra in onCreate; its BrandName goes into the title and the
     * query, and its KeyID into the query.
     */
    lateinit var brandBean: BrandBean
    /**
     * stopDate and startDate hold the range last requested by selectActivity; setSelectDate writes
     * them into the date views when a response arrives.
     */
    var stopDate = ""
    private var startDate = ""
    /**
     * Both lists are replaced from each response and handed to BusinessDetailDialog; the dialog
     * opens only when listTableInfo is non-empty.
     */
    var listTableInfo = ArrayList<TableStyleContent>()
    var takeoutInfos = java.util.ArrayList<ThirdTakeoutBean>()

    /**
     * Configures the revenue chart once from onCreate; setData later only swaps the data, so these
     * settings carry over to every query. The ?. calls make a layout without the chart skip
     * configuration.
     */
    private fun setconfiguration(){
        val chart= findViewById<LineChart>(R.id.line_charts_revenue)
        chart?.setOnChartGestureListener(this)
        chart?.setOnChartValueSelectedListener(this)

        // enable scaling and dragging
        chart?.setTouchEnabled(true)
        chart?.setDragEnabled(true)
        chart?.setScaleEnabled(true)
        chart?.setPinchZoom(true)
        chart?.setDescription("")
        chart?.getAxisLeft()?.setAxisMinValue(0f)

        // The marker view shows a point's value when the chart highlights it, since
        // onValueSelected does nothing.
        var markerView=MyMarkerView(this,R.layout.custom_marker_view)
        chart?.setMarkerView(markerView)
        var xAxis=chart?.getXAxis()
        //设置这个属性为true，可以显示最后一个label的数据
        xAxis?.setAvoidFirstLastClipping(true)
        xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart?.getAxisLeft()?.setInverted(false);
        // Only the left axis draws values, and it starts from zero.
        chart?.getAxisRight()?.setEnabled(false)

        // get the legend
        val l = chart?.getLegend()

        // modify the legend ...
        l?.setForm(Legend.LegendForm.LINE)

        chart?.invalidate()
    }
    /**
     * Matched against each content entry's ID in setSelectDate: the ID "1" entry supplies the
     * displayed figures, and the ID "2" entry the baseline they are compared with.
     */
    val PREVIOUS_DATA_ID = "1"
    val CURRENT_DATA_ID = "2"

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_situation)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        // Both extras must be present, because the non-null casts throw on a missing extra.
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as ArrayList<UserMenuShop>
        LogUtils.d("selectshops", "shop" + selectShop)
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean

        // The content area stays hidden until selectActivity runs with at least one shop.
        val layout = findViewById<LinearLayout>(R.id.ll_content)
        layout.visibility = View.GONE
        findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.grays)
        findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        setconfiguration()

        findViewById<TextView>(R.id.tv_business_money)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yesterday).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_last_seven_days).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_last_thirty_days).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_time).setOnClickListener(this)
        var top_title=findViewById<TextView>(R.id.textView_tittle)
        top_title.setText(StringUtils.getString(R.string.string_business_situation) + "(" + brandBean.BrandName + "）")
        val imageview_back = findViewById<ImageView>(R.id.imageView_back)
        imageview_back.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener { finish() }

        shopBussinessSituationViewModel = ViewModelProviders.of(this).get(ShopBussinessSituationViewModel::class.java)
        // 让 ViewModel 感知 Activity 的生命周期
        lifecycle.addObserver(shopBussinessSituationViewModel)

        // Each result redraws the line chart and fills the headline figures using the startDate
        // stored by the query. It also replaces the table and takeout lists; the pie chart is
        // redrawn only when content has entries, so an empty content leaves the previous pie in
        // place.
        val observer = Observer<SelectShopBean> { selectbean ->
            if (selectbean != null) {
                //line_charts_revenue
                setData(1000F, selectbean)
                setSelectDate(selectbean, startDate)

                // Clearing before addAll replaces the previous response's rows instead of
                // appending to them.
                listTableInfo.clear()
                listTableInfo.addAll(selectbean.ListTableInf)

                takeoutInfos.clear()
                takeoutInfos.addAll(selectbean.LP)

                if (selectbean.content != null && selectbean.content.size > 0) {
                    setFoodTypePieChartData(selectbean)
                }
            }
        }
        //获取viewModel里的数据
        shopBussinessSituationViewModel.baseResultLiveData?.observe(this, observer)

        //查询失败
        shopBussinessSituationViewModel.errorMsgLiveData?.observe(this, getErrorMsgObserver())

        //查询状态
        shopBussinessSituationViewModel.queryStatusLiveData?.observe(this, getQueryStatusObserver())

        // With at least one shop, the title is rewritten to add the first shop's name after the
        // brand name.
        if (selectShop.size > 0) {
            findViewById<TextView>(R.id.textView_tittle)?.setText(StringUtils.getString(R.string.string_business_situation) + "(" + brandBean.BrandName + selectShop[0].ShopName + "）")
        }
        // 用 Default 值填充 UI
        findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.grays)
        findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        // The initial query covers one day back to today, matching the grayed tv_yesterday button.
        setTime(1)

        findViewById<LinearLayout>(R.id.ll_get_more_sales_type).setOnClickListener(this)

    }

    /**
     * 设置销售类型饼状图数据
     */
    private fun setFoodTypePieChartData(selectbean: SelectShopBean?) {
        // Three columns, one per sale type in the lists built below.
        findViewById<RecyclerView>(R.id.rv_sales_types).layoutManager = GridLayoutManager(this, 3)
        // Each slice is that sale type's share of the sum of the three real prices; e.g. 60, 30
        // and 10 give ratios of 0.6, 0.3 and 0.1.
        val totalPrice = StringUtils.parseDouble(selectbean?.SaleTypeData?.TSRealPrice) + StringUtils.parseDouble(selectbean?.SaleTypeData?.WSRealPrice) + StringUtils.parseDouble(selectbean?.SaleTypeData?.DBRealPrice)

        //算比例
        val tsAccountRatio = (StringUtils.parseDouble(selectbean?.SaleTypeData?.TSRealPrice) / totalPrice).toFloat()
        val wsAccountRatio = (StringUtils.parseDouble(selectbean?.SaleTypeData?.WSRealPrice) / totalPrice).toFloat()
        val dbAccountRatio = (StringUtils.parseDouble(selectbean?.SaleTypeData?.DBRealPrice) / totalPrice).toFloat()
        // Ratios, prices and order counts are all ordered TS, WS, DB, and the same color and label
        // arrays go to both the adapter and the pie chart, so grid cells and slices line up by
        // position.
        val radios = arrayListOf(tsAccountRatio, wsAccountRatio, dbAccountRatio)
        val prices = arrayListOf(selectbean?.SaleTypeData?.TSRealPrice ?: "", selectbean?.SaleTypeData?.WSRealPrice
                ?: "", selectbean?.SaleTypeData?.DBRealPrice ?: "")
        val orders = arrayListOf(selectbean?.SaleTypeData?.TSAccountNum.toString(), selectbean?.SaleTypeData?.WSAccountNum.toString(), selectbean?.SaleTypeData?.DBAccountNum.toString())
        findViewById<RecyclerView>(R.id.rv_sales_types).adapter = RvSalesTypesMoneyAdapter(AppConstants.saleTypesColors, AppConstants.salesTypesXvalues, prices, orders)
        val chart = findViewById<PieChart>(R.id.piechart_sales_types)
        ChartUtils.setPieChartconfiguration(chart, true, 0f)
        ChartUtils.setPieData(chart, AppConstants.saleTypesColors, AppConstants.salesTypesXvalues, radios, 0f)
    }

    /**
     * Builds the revenue line with one x label and one point per CurveData entry; the list index
     * is used as the x index, so labels and values line up.
     */
    private fun setData(range: Float, selectbean: SelectShopBean) {
        val xVals = ArrayList<String>()
        for (i in selectbean.CurveData.indices) {
            val day = selectbean.CurveData[i].Date
            // Drops the first four characters and puts a dot after the next two, so a value shaped
            // yyyyMMdd yields MM.dd.
            val monthDay = day.substring(4)//只要月日，不要年
            val monthDayChars = monthDay.toCharArray()

            var label = ""
            for (j in monthDayChars.indices) {
                if (j == 1) {
                    label = label + monthDayChars[j] + "."
                } else {
                    label += monthDayChars[j]
                }
            }
            xVals.add(label)
        }

        val yVals1 = java.util.ArrayList<Entry>()

        for (i in selectbean.CurveData.indices) {
            // RealMoney is parsed from text with StringUtils.parseFloat for each point.
            val yValue = StringUtils.parseFloat(selectbean.CurveData[i].RealMoney)
            yVals1.add(Entry(yValue, i))
        }
        // create a dataset and give it a type
        val set1: LineDataSet

        //设置线条
        set1 = LineDataSet(yVals1, StringUtils.getString(R.string.string_business_chart))
        set1.setLineWidth(1.5f)
        set1.setCircleSize(4f)

        // create a data object with the datasets
        val data = LineData(xVals, set1)

        val chart = findViewById<LineChart?>(R.id.line_charts_revenue)
        chart?.setData(data)
        // The axis minimum is set again after the data so the y axis still starts at zero.
        chart?.getAxisLeft()?.setAxisMinValue(0f);
        chart?.invalidate()
    }

    /**
     * 根据选择日期获取
     * @param date
     */
    private fun setSelectDate(selectbean: SelectShopBean, date: String) {
        // These locals carry the ID-1 entry's values into the ID-2 branch, so that entry must come
        // first in content; if ID 2 comes first, the differences are taken against "0".
        var realPrice = "0"
        var consumerNum = "0"
        var rechargeMoney = "0"
        var memberCardNum = "0"
        var discountPrice = "0"
        var perCapitaMoney = "0"//人均，由realPrice 和consumerNum 生成

        for (i in selectbean.content.indices) {
            if (selectbean.content[i].ID == PREVIOUS_DATA_ID) {
                // Both branches fill the same dates; only the visibility of ll_data depends on the
                // entry having a StartTime.
                if (!(selectbean.content[i].StartTime == null || "" == selectbean.content[i].StartTime)) {
                    findViewById<TextView>(R.id.tv_start_date)?.text = date
                    findViewById<TextView>(R.id.tv_end_date)?.text = stopDate
                    findViewById<LinearLayout>(R.id.ll_data)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_start_date)?.text = date
                    findViewById<TextView>(R.id.tv_end_date)?.text = stopDate
                    findViewById<LinearLayout>(R.id.ll_data)?.visibility = View.GONE
                }
                //消费人数
                findViewById<TextView>(R.id.tv_customer_num)?.text = selectbean.content[i].ConsumerNum
                //会员人数
                findViewById<TextView>(R.id.tv_new_member_number)?.text = selectbean.content[i].MemberCardNum
                // 营业额
                findViewById<TextView>(R.id.tv_business_money)?.text = selectbean.content[i].RealPrice
                //储值
                findViewById<TextView>(R.id.tv_stored_money)?.text = selectbean.content[i].RechargeMoney
                realPrice = selectbean.content[i].RealPrice
                consumerNum = selectbean.content[i].ConsumerNum
                rechargeMoney = selectbean.content[i].RechargeMoney
                memberCardNum = selectbean.content[i].MemberCardNum
                discountPrice = selectbean.content[i].DiscountPrice

                // Per-capita is shown only when both real price and consumer count are above zero;
                // otherwise the view shows "-" and perCapitaMoney stays "0".
                if (StringUtils.parseDouble(selectbean.content[i].RealPrice) > 0 && StringUtils.parseDouble(selectbean.content[i].ConsumerNum) > 0) {//除数大于0
                    //人均还要单独处理
                    findViewById<TextView>(R.id.tv_pre_capita_money)?.text = StringUtils.divisionString(selectbean.content[i].RealPrice, selectbean.content[i].ConsumerNum).toString()
                    perCapitaMoney = StringUtils.divisionString(selectbean.content[i].RealPrice, selectbean.content[i].ConsumerNum).toString()
                } else {
                    findViewById<TextView>(R.id.tv_pre_capita_money)?.text="-"
                }
                //优惠
                findViewById<TextView>(R.id.tv_discount_total)?.text = selectbean.content[i].DiscountPrice
            } else if (selectbean.content[i].ID == CURRENT_DATA_ID) {
                //不同点在于当前时间的 tv_compare_previous 是去除之前那个时间的值，前端显示时得进行分类处理
                realMoneyDifferenceValue = StringUtils.parseDouble(realPrice) - StringUtils.parseDouble(selectbean.content[i].RealPrice)
                consumerDifferenceValue = StringUtils.parseDouble(consumerNum) - StringUtils.parseDouble(selectbean.content[i].ConsumerNum)
                rechargeDifferenceValue = StringUtils.parseDouble(rechargeMoney) - StringUtils.parseDouble(selectbean.content[i].RechargeMoney)
                memberCardNumberDifferenceValue = StringUtils.parseDouble(memberCardNum) - StringUtils.parseDouble(selectbean.content[i].MemberCardNum)
                discountMoneyDifferenceValue = StringUtils.parseDouble(discountPrice) - StringUtils.parseDouble(selectbean.content[i].DiscountPrice)
                // Per-capita is only computed when both realPrice and consumerNum are above zero.
                // Otherwise currentPerCapitaRealPrice is zeroed, the comparison shows "-" and the
                // per-capita setComparePreviousContent call below is skipped.
                if (StringUtils.parseDouble(selectbean.content[i].RealPrice) > 0 && StringUtils.parseDouble(selectbean.content[i].ConsumerNum) > 0) {//除数大于0
                    currentPerCapitaRealPrice = StringUtils.divisionString(selectbean.content[i].RealPrice, selectbean.content[i].ConsumerNum)
                    perCapitalRealPriceDifference = StringUtils.parseDouble(perCapitaMoney) - currentPerCapitaRealPrice
                } else {
                    currentPerCapitaRealPrice = 0.0
                    findViewById<TextView>(R.id.tv_pre_capita_money_compare_previous)?.text = "-"
                }

                //比同时段上升  (b-a) / a *  100% = (b/a - 1) * 100%

                realMoneyComparePrevious=
                        (StringUtils.divisionString(realMoneyDifferenceValue,
                                StringUtils.parseDouble(selectbean.content[i].RealPrice))*100)


                // Same formula for consumers; e.g. 120 against 100 gives a difference of 20 and 20
                // percent.
                consumerComparePrevious=
                        (StringUtils.divisionString(consumerDifferenceValue,
                                StringUtils.parseDouble(selectbean.content[i].ConsumerNum))*100)

                rechargeMoneyComparePrevious=
                        (StringUtils.divisionString(rechargeDifferenceValue,
                                StringUtils.parseDouble(selectbean.content[i].RechargeMoney))*100)

                membercardNumComparePrevious=
                        (StringUtils.divisionString(memberCardNumberDifferenceValue,
                                StringUtils.parseDouble(selectbean.content[i].MemberCardNum))*100)

                discountPriceComparePrevious=
                        (StringUtils.divisionString(discountMoneyDifferenceValue,
                                StringUtils.parseDouble(selectbean.content[i].DiscountPrice))*100)

                perCapitalRealPriceComparePrevious=
                        (StringUtils.divisionString(perCapitalRealPriceDifference, currentPerCapitaRealPrice))*100

            }
        }

        //营业额
        setComparePreviousContent(realMoneyDifferenceValue,realMoneyComparePrevious,
                findViewById<TextView>(R.id.tv_business_compare_previous))
        //消费人数
        setComparePreviousContent(consumerDifferenceValue,consumerComparePrevious,
                findViewById<TextView>(R.id.tv_customer_compare_previous))
        //储值金额
        setComparePreviousContent(rechargeDifferenceValue,rechargeMoneyComparePrevious,
                findViewById<TextView>(R.id.tv_restore_money_previous))
        //会员人数
        setComparePreviousContent(memberCardNumberDifferenceValue,membercardNumComparePrevious,
                findViewById<TextView>(R.id.tv_new_member_number_compare_previous))
        //优惠金额
        setComparePreviousContent(discountMoneyDifferenceValue,discountPriceComparePrevious,
                findViewById<TextView>(R.id.tv_discount_compare_previous))

        //人均
        if (currentPerCapitaRealPrice > 0) setComparePreviousContent(perCapitalRealPriceDifference,perCapitalRealPriceComparePrevious,
                findViewById<TextView>(R.id.tv_pre_capita_money_compare_previous))

    }

    /**
     * 设置比较的文案内容显示
     */
    fun setComparePreviousContent(valueDifference: Double,valueComparePrevious: Double,tvContent: TextView){
        // Equal values show "-0%" in green. A drop shows the rounded percentage, already negative,
        // in green. A rise shows "+" and the rounded percentage in red; e.g. 150 against 100 shows
        // "+50%", and 80 against 100 shows "-20%".
        if (Math.abs(valueDifference) == 0.0) {
            tvContent.text = "-0%"
            tvContent.setTextColor(StringUtils.getColor(R.color.Greend))
        } else {
            if (valueDifference <= 0) {
                // Math.round on the Double yields a Long, so the text has no decimals; -20.4 shows
                // "-20%".
                tvContent.text = Math.round(valueComparePrevious).toString() +"%"
                tvContent.setTextColor(StringUtils.getColor(R.color.Greend))
            } else {
                tvContent.text = "+"+ (Math.round(valueComparePrevious)).toString()+"%"
                tvContent.setTextColor(StringUtils.getColor(R.color.Red))
            }
        }

    }

    /**
     * Each range button first highlights itself through setTimeTypeBackground and then queries;
     * the counts 1, 7 and 30 set both the range start and the day value sent with the request.
     */
    override fun onClick(v: View) {
        when (v.id) {//   携带激活视图的 R.id
            R.id.tv_yesterday -> {
                setTimeTypeBackground(v as TextView)
                setTime(1)
            }
            R.id.tv_last_seven_days -> {
                setTimeTypeBackground(v as TextView)
                setTime(7)
            }
            R.id.tv_select_time -> {
                setTimeTypeBackground(v as TextView)
                //选择日期
                val cLeft = Calendar.getInstance()
                val listener = object : DoubleDatePickerDialog.OnDateSetListener{
                    private var d1: Date? = null
                    private var d2: Date? = null

                    override fun onDateSet(startDatePicker: DatePicker, startYear: Int, startMonthOfYear: Int,
                                           startDayOfMonth: Int, endDatePicker: DatePicker, endYear: Int,
                                           endMonthOfYear: Int, endDayOfMonth: Int) {
                        // Months from the pickers are zero-based, hence the +1; the text is not
                        // zero-padded, which SimpleDateFormat still parses because numeric fields
                        // are not width-bound when parsing.
                        val endDateText = String.format("%d-%d-%d", endYear, endMonthOfYear + 1, endDayOfMonth)
                        val startDateText = String.format("%d-%d-%d", startYear,
                                startMonthOfYear + 1, startDayOfMonth)
                        val sdf = SimpleDateFormat(
                                "yyyy-MM-dd")
                        try {
                            d1 = sdf.parse(endDateText)
                            d2 = sdf.parse(startDateText)
                        } catch (e1: ParseException) {
                            e1.printStackTrace()
                        }

                        // d1 is the end and d2 the start, so the gap is positive only when the end
                        // falls after the start.
                        val between = d1!!.time - d2!!.time
                        // Whole days come from rounding the gap over 86,400,000 ms, since a day
                        // across a clock change has 23 or 25 hours.
                        val day = Math.round(between / (24.0 * 3600 * 1000)).toInt()
                        // Accepted gaps run from 1 to 31 days; e.g. dates seven days apart query
                        // with day 7, equal dates get the wrong-selection toast, and a 40-day gap
                        // gets the too-large toast.
                        if (day > 0) {
                            if (day <= 31) {
                                // Both dates are turned back into text with
                                // DateUtils.getDateString and passed on as start and end.
                                d2?.let { DateUtils.getDateString(it) }?.let { start ->
                                    d1?.let { DateUtils.getDateString(it) }?.let { end ->
                                        selectActivity(start, end, day)
                                    }
                                }
                            } else {
                                T.showShort(this@BusinessSituationActivity, StringUtils.getString(R.string.string_date_between_too_large))
                            }
                        } else {
                            T.showShort(this@BusinessSituationActivity, StringUtils.getString(R.string.string_date_select_wrong))
                        }
                    }
                }
                // The picker opens on the range currently shown in the date views, parsed by
                // DateUtils.getCalenderFromDate.
                val c = DateUtils.getCalenderFromDate(findViewById<TextView>(R.id.tv_start_date).text.toString(), true)
                val d = DateUtils.getCalenderFromDate(findViewById<TextView>(R.id.tv_end_date).text.toString(),true)
                val picker = DoubleDatePickerDialog(this,0,listener,
                        c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE),
                        d.get(Calendar.YEAR),d.get(Calendar.MONTH),d.get(Calendar.DATE), true)
                picker.show()
            }
            R.id.tv_last_thirty_days -> {
                setTimeTypeBackground(v as TextView)
                setTime(30)
            }
            R.id.ll_get_more_sales_type -> {
                // Opens the table and takeout detail dialog only after a response has filled
                // listTableInfo; the dialog is given the first shop's name and the shown range
                // joined by "--".
                if (listTableInfo.size > 0) {
                    val shopName = selectShop[0].ShopName
                    businessDetailDialog = BusinessDetailDialog(this, listTableInfo, takeoutInfos, shopName, findViewById<TextView>(R.id.tv_start_date).text.toString() + "--" + findViewById<TextView>(R.id.tv_end_date).text.toString())
                    businessDetailDialog?.show()
                }
            }
            R.id.tv_business_money -> {
                //销售分析详情
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra("starttimetag", findViewById<TextView>(R.id.tv_start_date)?.text.toString())
                intent.putExtra("endtimetag", findViewById<TextView>(R.id.tv_end_date)?.text.toString())
                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                // shops is filled by selectActivity, so the detail screen opens only after a query
                // with at least one shop, and it receives only the first shop number.
                if (shops.size != 0) {
                    intent.putExtra("shopID", shops[0])
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * All four range buttons turn white first, and then the chosen one turns gray, so exactly one
     * stays highlighted.
     */
    fun setTimeTypeBackground(selectTv: TextView){
        findViewById<TextView>(R.id.tv_yesterday)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        selectTv.setBackgroundResource(R.color.grays)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels the detail dialog, if one was created, so it does not stay attached to a
        // finished activity.
        businessDetailDialog?.cancel()
    }

    /**
     * The range runs from days before now up to today, both formatted as yyyy-MM-dd. days is
     * also sent as the day count, so setTime(7) queries seven days back with day = 7.
     */
    private fun setTime(days: Int) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val d1 = Date()
        val d2 = Date()
        val c = Calendar.getInstance()
        c.time = d1
        // Adding a negative DAY_OF_MONTH rolls back across month and year ends; the start keeps
        // the current time of day, but only the date part is formatted.
        c.add(Calendar.DAY_OF_MONTH, -days)
        d2.time = c.timeInMillis
        val date = sdf.format(d2)//开始日期
        val dateNow = sdf.format(d1)//今天
        selectActivity(date, dateNow, days)
    }

    /**
     * The range is recorded before the shop check, so startDate and stopDate change even when no
     * shop is selected and no query is sent.
     */
    private fun selectActivity(date: String, dNows: String, day: Int?) {
        startDate = date
        stopDate = dNows
        // shops is cleared on every call and refilled from selectShop only when it has entries.
        shops.clear()
        if (selectShop.size != 0) {
            val layout = findViewById<LinearLayout>(R.id.ll_content)
            layout?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_start_date)?.text = date
            findViewById<TextView>(R.id.tv_end_date)?.text = dNows

            for (i in selectShop.indices) {
                shops.add(selectShop[i].ShopNo)
            }
            val gson = Gson()
            // E.g. shop numbers A1 and B2 serialize to ["A1","B2"], which becomes A1,B2.
            val json = gson.toJson(shops)
            // 去掉 JSON 数组的方括号和引号，得到逗号分隔的门店编号
            val shopID = json?.substring(1, json.length - 1)?.replace("\"", "")

            val brandName = brandBean.BrandName
            // day is sent as text; the outcome comes back through baseResultLiveData,
            // errorMsgLiveData and queryStatusLiveData, all observed in onCreate.
            shopBussinessSituationViewModel.getShopBussinessSituation(date, dNows, brandName, brandBean.KeyID, day.toString(), shopID ?: "")
        } else {
            T.showShort(this, StringUtils.getString(R.string.string_please_selected_shop))
        }
    }

    /**
     * 手指点击屏幕时触发。
     */
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    /**
     * 当手指从屏幕上移开时触发。
     */
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {

    }

    /**
     * 长按屏幕上的图表时触发。
     */
    override fun onChartLongPressed(me: MotionEvent?) {
    }

    /**
     * 双击图表时触发。
     */
    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    /**
     * 单击图表时触发
     */
    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    /**
     * 在图表上快速滑动时触发。
     */
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
    }

    /**
     * 将图表从一个位置拖到另一个位置时触发。
     */
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }

    /**
     * 缩放图表时触发。
     */
    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    /**
     * Selection needs no handling here; the marker view set in setconfiguration shows the
     * highlighted value.
     */
    override fun onValueSelected(e: Entry?, dataSetIndex: Int, h: Highlight?) {
    }

    /**
     * Clearing a highlight likewise triggers nothing in this activity.
     */
    override fun onNothingSelected() {
    }
}
