/*
 * Shows a live business summary for the first shop in the shop list passed in the intent. onCreate
 * reads the brand and shop extras, builds today's date label, sets up the lists and the time-slot
 * pie chart, registers observers on two view models and then asks the table-state view model for
 * data. When a SelectTableBean with a non-empty timeList arrives, its observer fills both pie
 * charts, the table-status grid, the queue list and the summary text views, and it keeps the bean
 * for the sales-type dialog. onClick either opens other screens with the same shop and brand
 * extras or starts a passenger-flow query, and the result of that query opens
 * PassengerFlowLiveActivity.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.cyvafen.R
import com.cyvafen.activity.adapter.RvFoodTypesAdapter
import com.cyvafen.activity.adapter.RvSalesTypesMoneyAdapter
import com.cyvafen.activity.adapter.RvTableLineAdapter
import com.cyvafen.activity.adapter.RvTableStatusAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectTableBean
import com.cyvafen.activity.bean.SingleShopAnalysisBean
import com.cyvafen.activity.bean.TableStyleContent
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.TableDetailDialog
import com.cyvafen.sys.utlis.AppConstants
import com.cyvafen.sys.utlis.ChartUtils
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.viewmodel.GetSingleShopFlowAnalysisViewModel
import com.cyvafen.viewmodel.QueryTableStateViewModel
import com.weldalia.tualisongcan.dialog.BusinessDetailDialog
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.github.mikephil.charting.utils.LogUtils
import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

/**
 * 营业实况
 * */
class BussinessLiveActivityNew : KotlinBaseActivity(), View.OnClickListener {


    /**
     * Built once in onCreate as date, blank, week-day label and day name. It is only read when the
     * sales-type BusinessDetailDialog is built.
     */
    var showingDate: String = ""

    /**
     * Replaced on every tap in the table-status grid. The field is kept so that onDestroy can
     * cancel the latest dialog.
     */
    var tableDetailDialog: TableDetailDialog? = null

    var businessDetailDialog: BusinessDetailDialog? = null

    /**
     * Created in onCreate before any observer or getData call uses it, so it is initialised by the
     * time they run.
     */
    lateinit var queryTableStateViewModel: QueryTableStateViewModel

    var rvTableStatusAdapter: RvTableStatusAdapter? = null

    var rvTableLineAdapter: RvTableLineAdapter? = null

    /**
     * Assigned from the intent in onCreate. getData, onClick and skipToActivity all read it, so
     * none of them may run before that assignment.
     */
    lateinit var brandBean: BrandBean

    /**
     * Replaced by the intent extra in onCreate. Only element 0 is ever used, for the shop number
     * and the title name, so an empty list makes those get(0) calls throw.
     */
    private var selectShop: List<UserMenuShop>? = ArrayList()

    lateinit var getSingleShopFlowAnalysisViewModel: GetSingleShopFlowAnalysisViewModel

    /**
     * Holds the last result whose timeList was non-empty. It stays null until such a result
     * arrives, and the sales-type click checks for that.
     */
    var selectTableBean: SelectTableBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_live_new)
        // Today's date string is turned back into a Calendar only to find the day of the week for
        // the header label.
        val dateYmd =DateUtils.getNowDayYearMonthDay()
        val week = DateUtils.getCalenderFromDate(dateYmd, true).get(Calendar.DAY_OF_WEEK)
        // Maps each Calendar day constant to its localized name. Any other value gives an empty
        // name, so the label ends with the week-day prefix alone.
        val weekDay = when (week) {
            Calendar.SUNDAY -> StringUtils.getString(R.string.string_sunday)
            Calendar.SATURDAY -> StringUtils.getString(R.string.string_saturday)
            Calendar.FRIDAY -> StringUtils.getString(R.string.string_friday)
            Calendar.TUESDAY -> StringUtils.getString(R.string.string_tuesday)
            Calendar.WEDNESDAY -> StringUtils.getString(R.string.string_wednesday)
            Calendar.THURSDAY -> StringUtils.getString(R.string.string_thursday)
            Calendar.MONDAY -> StringUtils.getString(R.string.string_monday)
            else -> ""
        }
        showingDate = "" + dateYmd + StringUtils.getString(R.string.string_blank_space) + StringUtils.getString(R.string.string_week_day) + weekDay
        setGloadView(findViewById(R.id.nsv))
        ImmerBarUtils.initImmerBar(this, R.color.theme_blue)
        intent.run {
            // Both extras must be present and of these types. A plain as-cast of a missing or
            // differently typed extra throws, and there is no fallback.
            brandBean = getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
            selectShop = getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        }
        findViewById<Toolbar>(R.id.index_toolbar).run {
            setNavigationOnClickListener {
                finish()
            }
            setNavigationIcon(R.drawable.back)
        }
        // The table-status grid shows four tables per row. The other two lists are single-column.
        findViewById<RecyclerView>(R.id.rv_table_status).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_food_types).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_table_line).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_title).run {
            // The title is the live-business label followed by the first shop's name in brackets.
            text = StringUtils.getString(R.string.string_live_business) + "(${selectShop?.get(0)?.ShopName})"
        }
        // Chart styling is applied once here, before any data arrives. setPieData later only swaps
        // the data and redraws.
        setPieChartconfiguration()
        queryTableStateViewModel = ViewModelProviders.of(this).get(QueryTableStateViewModel::class.java)
        getSingleShopFlowAnalysisViewModel = ViewModelProviders.of(this).get(GetSingleShopFlowAnalysisViewModel::class.java)
        // Both view models are added as lifecycle observers of this activity, so they receive its
        // lifecycle events.
        lifecycle.addObserver(queryTableStateViewModel)
        lifecycle.addObserver(getSingleShopFlowAnalysisViewModel)
        queryTableStateViewModel.run {
            // Results are only applied when timeList has at least one entry. A null bean or an
            // empty timeList leaves every view, and selectTableBean, as they were.
            baseResultLiveData.observe(this@BussinessLiveActivityNew, Observer<SelectTableBean> { bean ->
                if (bean?.timeList != null && bean.timeList.size > 0) {
                    selectTableBean = bean
                    setPieData(bean)
                    // The cast requires lif to be a non-null ArrayList, otherwise this observer
                    // throws.
                    rvTableLineAdapter = RvTableLineAdapter(bean.lif as ArrayList<SelectTableBean.Lif>)
                    findViewById<RecyclerView>(R.id.rv_table_line).adapter = rvTableLineAdapter
                    // Keeps the queue entries whose WaitNum is not the zero string. If none are
                    // left, for example when every entry reads "0", the queue header and list are
                    // hidden; otherwise both are shown again.
                    val lifList = bean?.lif?.filter {
                        !it?.WaitNum?.equals(StringUtils.getString(R.string.string_zero))!!
                    }
                    if (lifList!!?.size == 0) {
                        findViewById<LinearLayout>(R.id.ll_table_line_head).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_table_line).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_table_line_head).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_table_line).visibility = View.VISIBLE
                    }
                    rvTableStatusAdapter = bean?.tslist?.let { RvTableStatusAdapter(it) }
                    findViewById<RecyclerView>(R.id.rv_table_status).adapter = rvTableStatusAdapter
                    // The total table count is the size of tslist. The passenger-flow screen later
                    // reads this text back as an int.
                    findViewById<TextView>(R.id.tv_total_table_nums).text = bean?.tslist?.size!!.toString()
                    findViewById<TextView>(R.id.tv_paid_order).text = bean?.BillNum
                    // The passenger-flow button only gets its listener here, so it does nothing
                    // until the first non-empty result has arrived.
                    findViewById<TextView>(R.id.tv_passenger_flow_analysis).setOnClickListener(this@BussinessLiveActivityNew)
                    // A table counts as eating when its TableStatus equals the localized
                    // ordered-status string.
                    val orderedTables = bean?.tslist?.filter { it?.TableStatus!!.equals(StringUtils.getString(R.string.string_table_ordered)) }
                    // Occupied share as a percentage: 6 ordered tables out of 24 gives 6 * 100.0 /
                    // 24 = 25.0, which is formatted to two decimals.
                    val rate = StringUtils.makeDoubleDecimalTwo(orderedTables!!.size * 100.0 / bean?.tslist!!.size!!)
                    findViewById<TextView>(R.id.tv_eating_table).text = orderedTables.size.toString()
                    findViewById<TextView>(R.id.tv_paid_money).text = StringUtils.showZnMoney(bean?.PayMoney)
                    findViewById<TextView>(R.id.tv_unpay_money).text = StringUtils.showZnMoney(bean?.UnPayMoney)
                    findViewById<TextView>(R.id.tv_attendance_rate).text = rate + StringUtils.getString(R.string.string_rate)
                    findViewById<TextView>(R.id.tv_unpay_order).text = bean?.UnsettledBill
                    findViewById<TextView>(R.id.tv_open_table_rate).text = bean?.OpeningRate
                    // This writes the same view as the computed percentage above. The server's
                    // Attendance string replaces it, so that is what the view finally shows.
                    findViewById<TextView>(R.id.tv_attendance_rate).text = bean?.Attendance
                    findViewById<TextView>(R.id.tv_discount_free).text = StringUtils.showZnMoney(bean?.DiscountMoney)
                    findViewById<TextView>(R.id.tv_return_food_money).text = StringUtils.showZnMoney(bean?.ReturnMoney)
                    findViewById<TextView>(R.id.tv_per_person_money).text = StringUtils.showZnMoney(bean?.PerCapita)
                    findViewById<TextView>(R.id.tv_per_table_money).text = StringUtils.showZnMoney(bean?.PerTable)
                    findViewById<TextView>(R.id.tv_pay_up_table_num).text = bean?.ConsumerNum
                    findViewById<TextView>(R.id.tv_per_women_percent).text = bean?.Wproportion
                    // The listener closes over this bean, so position indexes the same tslist the
                    // grid adapter was built from.
                    rvTableStatusAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                        override fun onItemClick(position: Int) {
                            tableDetailDialog = TableDetailDialog(this@BussinessLiveActivityNew, bean?.tslist!!.get(position))
                            tableDetailDialog?.show()
                            tableDetailDialog?.onClickTableDetailListener = object : TableDetailDialog.OnClickTableDetailListener {
                                override fun clickConsumptionDetail() {//点击消费详情
                                    var shopNo = selectShop?.get(0)?.ShopNo
                                    // Consumption details open only for tables in the ordered
                                    // state. Any other table gets a no-one-seated message instead.
                                    if ((StringUtils.getString(R.string.string_table_ordered) == bean.tslist?.get(position)?.TableStatus)) {//点餐
                                        val intent = Intent(this@BussinessLiveActivityNew, BuSinessLiveDetatilsActivity::class.java)
                                        // This screen gets the shop number under "organizationno",
                                        // while the usage screen below gets it under
                                        // "TRANS_SHOP_ID". Each key must match what its target
                                        // reads.
                                        intent.putExtra("organizationno", shopNo)
                                        intent.putExtra("TARNS_TABLE_BEAN", bean?.tslist?.get(position))
                                        intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                                        startActivity(intent)
                                    } else {
                                        showNormalMessage(StringUtils.getString(R.string.string_table_without_people), false)
                                    }
                                }

                                override fun clickUseSitutation() {//点击使用情况
                                    var shopNo = selectShop?.get(0)?.ShopNo
                                    val intent = Intent(this@BussinessLiveActivityNew, TableUseSituationActivity::class.java)
                                    intent.putExtra("TRANS_SHOP_ID", shopNo)
                                    intent.putExtra("TARNS_TABLE_BEAN", bean?.tslist?.get(position))
                                    intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                                    startActivity(intent)
                                }

                            }

                        }

                    }
                    // Fills the sales-type chart from the same bean and logs each LP entry as
                    // JSON.
                    if (bean != null) {
                        setFoodTypePieChartData(bean)
                        for (i in bean.LP) {
                            LogUtils.d("lp::", Gson().toJson(i))
                        }
                    }
                }
            })

            // Loading state for the table query goes through the base class's loading observer.
            queryStatusLiveData.observe(this@BussinessLiveActivityNew, getGLoadingQueryStatusObserver())

            // Any error from the table query shows a message. Pressing OK on the dialog left in
            // normalMsgDialog then finishes the activity, because the listener is set right after
            // showNormalMessage.
            errorMsgLiveData.observe(this@BussinessLiveActivityNew, Observer<String> {
                if (it != null) {
                    showNormalMessage(it, false)
                }
                normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener {
                    override fun clickSure() {
                        finish()
                    }

                }
            })

        }
        getSingleShopFlowAnalysisViewModel.run {
            // The payload of the flow-analysis result is not used. Any result opens
            // PassengerFlowLiveActivity, passing the first shop, the brand and the table count
            // parsed from the total-table text view.
            baseResultLiveData.observe(this@BussinessLiveActivityNew, Observer<SingleShopAnalysisBean> {
                var intent = Intent(this@BussinessLiveActivityNew, PassengerFlowLiveActivity::class.java)
                var shopNo = selectShop?.get(0)?.ShopNo
                intent.putExtra("TRANS_SHOP_ID", shopNo)
                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
                intent.putExtra("TRANS_TABLE_NUMS", StringUtils.parseInt(findViewById<TextView>(R.id.tv_total_table_nums).text.toString()))
                startActivity(intent)
            })
            queryStatusLiveData.observe(this@BussinessLiveActivityNew, getQueryStatusObserver())
            // An empty error text is replaced by the generic network-error string. Unlike the
            // table-query error, this one does not close the screen.
            errorMsgLiveData.observe(this@BussinessLiveActivityNew, Observer<String> {
                showNormalMessage(if (TextUtils.isEmpty(it)) StringUtils.getString(R.string.string_normal_net_error) else it.toString(), false)
            })
        }
        // The table query is sent only after every observer above is registered.
        getData()
        findViewById<TextView>(R.id.tv_feed_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_singshop_store_trend).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recharge_record).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shop_inventory).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_business_situation).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_show_map).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_time_analysis_detail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_get_more_sales_type).setOnClickListener(this)
    }

    /**
     * Fills the sales-type list and pie chart from the three real-price fields, TS, WS and DB,
     * taken in that order. Each slice is one price divided by their sum: 300, 100 and 100 give a
     * sum of 500 and ratios 0.6, 0.2 and 0.2. The list shows the raw price strings and the three
     * account counts, with colours and labels from AppConstants in the same order.
     */
    fun setFoodTypePieChartData(selectbean: SelectTableBean?) {
        var recyclerView = findViewById<RecyclerView>(R.id.rv_sales_types)
        var gridLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = gridLayoutManager
        var sumPrice = StringUtils.parseDouble(selectbean?.TSRealPrice) + StringUtils.parseDouble(selectbean?.WSRealPrice) + StringUtils.parseDouble(selectbean?.DBRealPrice)
        val tsAccountRatio = (StringUtils.parseDouble(selectbean?.TSRealPrice) / sumPrice).toFloat()
        val wsAccountRatio = (StringUtils.parseDouble(selectbean?.WSRealPrice) / sumPrice).toFloat()
        val dbAccountRatio = (StringUtils.parseDouble(selectbean?.DBRealPrice) / sumPrice).toFloat()
        val yvalues = arrayListOf(tsAccountRatio, wsAccountRatio, dbAccountRatio)
        var moneyLlist = ArrayList<String>()
        moneyLlist.add(selectbean?.TSRealPrice ?: "")
        moneyLlist.add(selectbean?.WSRealPrice ?: "")
        moneyLlist.add(selectbean?.DBRealPrice ?: "")
        // The non-null assertions throw if this is called with null, although the price lines
        // above accept null.
        var orders = arrayListOf(selectbean!!.TSAccountNum.toString(), selectbean!!.WSAccountNum.toString(), selectbean!!.DBAccountNum.toString())
        recyclerView.adapter = RvSalesTypesMoneyAdapter(AppConstants.getSaleTypesColors(), AppConstants.getSalesTypesXvalues(), moneyLlist, orders)
        ChartUtils.setPieChartconfiguration(findViewById(R.id.piechart_sales_types), true, 0f)
        ChartUtils.setPieData(findViewById(R.id.piechart_sales_types), AppConstants.getSaleTypesColors(), AppConstants.getSalesTypesXvalues(), yvalues, 0f)
    }

    private fun getData() {
        if (selectShop == null && (selectShop?.size ?: 0) == 0) {
            return
        }
        var shopNo = selectShop?.get(0)?.ShopNo ?: ""
        // Requests table state for the first shop's number, or an empty string if it has none,
        // together with the brand name and KeyID. The reply comes back through baseResultLiveData.
        queryTableStateViewModel.queryTableStateUrl(shopNo, brandBean.BrandName, brandBean.KeyID)
    }

    /**
     * Styles the time-analysis pie: values shown as percentages, a hole with no transparent ring,
     * no rotation or tap highlighting, no slice labels and the legend hidden.
     */
    private fun setPieChartconfiguration() {
        findViewById<PieChart>(R.id.time_analysis_piechart).setUsePercentValues(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDescription("")
        findViewById<PieChart>(R.id.time_analysis_piechart).setExtraOffsets(5f, 10f, 5f, 5f)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDragDecelerationFrictionCoef(0.95f)
        findViewById<PieChart>(R.id.time_analysis_piechart).setCenterText("")
        findViewById<PieChart>(R.id.time_analysis_piechart).setHoleColorTransparent(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setTransparentCircleRadius(0f)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDrawHoleEnabled(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setHoleRadius(35f)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDrawCenterText(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setRotationAngle(90f)
        findViewById<PieChart>(R.id.time_analysis_piechart).setRotationEnabled(false)
        findViewById<PieChart>(R.id.time_analysis_piechart).setHighlightPerTapEnabled(false)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDrawSliceText(false)
        findViewById<PieChart>(R.id.time_analysis_piechart).legend.run {
            isEnabled = false//隐藏底部说明
            position = Legend.LegendPosition.RIGHT_OF_CHART
            xEntrySpace = 0f
            yEntrySpace = 0f
            yOffset = 0f
        }
    }

    /**
     * The food-type list receives the whole timeList. The chart only receives slots whose PayMoney
     * is non-blank and parses to something other than 0.0. For slots paying 120, 0 and 80, only
     * the first and third become slices, and each label is added alongside its value.
     */
    fun setPieData(selectbean: SelectTableBean) {
        findViewById<RecyclerView>(R.id.rv_food_types).adapter = RvFoodTypesAdapter(selectbean.timeList as ArrayList<SelectTableBean.Timelist>)
        var yValues = ArrayList<Entry>()
        var xvalues = ArrayList<String>()
        for (i in 0 until selectbean.timeList.size) {
            if (!StringUtil.isBlank(selectbean.timeList.get(i).PayMoney)) {
                if (StringUtils.parseDouble(selectbean.timeList.get(i).PayMoney) != 0.0) {
                    var payMoney = selectbean.timeList.get(i).PayMoney.toFloat()
                    yValues.add(Entry(payMoney, i))
                    xvalues.add(selectbean.timeList.get(i).TimeSlot)
                }
            }
        }
        // The data set label is a single space. The three fixed colours are used for the slices in
        // turn.
        PieDataSet(yValues, " ").run {
            sliceSpace = 0f
            var colorArrayList: MutableList<Int> = ArrayList()
            colorArrayList.add(StringUtil.getColor(R.color.pie_color_launch))
            colorArrayList.add(StringUtil.getColor(R.color.pie_color_afternoon_tea))
            colorArrayList.add(StringUtil.getColor(R.color.pie_color_dinner))
            for (i in ColorTemplate.VORDIPLOM_COLORS) {
                colors = colorArrayList
            }
            PieData(xvalues, this).run {
                // Because the chart uses percent values, this formatter shows each slice as its
                // share of the total.
                setValueFormatter(PercentFormatter())
                setValueTextSize(11f)
                setValueTextColor(Color.WHITE)
                findViewById<PieChart>(R.id.time_analysis_piechart).data = this
                // Clears any highlight left from earlier data and redraws with the new data.
                findViewById<PieChart>(R.id.time_analysis_piechart).highlightValues(null)
                findViewById<PieChart>(R.id.time_analysis_piechart).invalidate()
            }
        }
    }

    /**
     * Dismisses whichever dialogs were last created, so none is left attached to the finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        tableDetailDialog?.cancel()
        businessDetailDialog?.cancel()
    }

    /**
     * Matches the clicked view by identity against views looked up from this layout. A view not
     * listed falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_feed_back) -> {
                skipToActivity(ClientActivity::class.java)
            }
            findViewById<TextView>(R.id.tv_passenger_flow_analysis) -> {
                // Only starts the query. Navigation happens in the flow-analysis result observer
                // set up in onCreate.
                getSingleShopFlowAnalysisViewModel.getSingleShopFlowAnalysis(selectShop?.get(0)?.ShopNo.toString(), brandBean.BrandName, brandBean.KeyID);
            }
            findViewById<TextView>(R.id.tv_recharge_record) -> skipToActivity(RechargeRecordActivity::class.java)
            findViewById<TextView>(R.id.tv_shop_inventory) -> skipToActivity(GetShopRealTimeInventoryActivity::class.java)
            findViewById<TextView>(R.id.tv_business_situation) -> skipToActivity(BusinessSituationActivity::class.java)
            // Opens the comparison screen with the same three extras that skipToActivity sends.
            findViewById<TextView>(R.id.tv_singshop_store_trend) -> {
                val intent = Intent(this, OneShopOperationComparisonActivity::class.java)
                intent.putExtra("TRANS_SELECT_SHOPS", selectShop as Serializable)
                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.ll_show_map) -> skipToActivity(ShopMapActivity::class.java)
            findViewById<LinearLayout>(R.id.ll_time_analysis_detail) -> {
                val intent = Intent(this, TimeAnalysisDetailActivity::class.java)
                intent.putExtra("TRANS_SELECT_SHOPS", selectShop as Serializable)
                intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.ll_get_more_sales_type) -> {
                // Has an effect only once a non-empty table result has been stored. ListTableInf
                // must then be an ArrayList of TableStyleContent, or the cast throws.
                if (selectTableBean != null) {
                    businessDetailDialog = BusinessDetailDialog(this, selectTableBean?.ListTableInf as java.util.ArrayList<TableStyleContent>,
                            if (selectTableBean != null) {
                                selectTableBean?.LP
                            } else {
                                null
                            },
                            selectShop?.get(0)?.ShopName ?: "",
                            showingDate
                    )
                    businessDetailDialog?.show()
                }

            }
        }
    }

    /**
     * Opens any target with the shop list, the brand and a flag marking that the navigation
     * started from this screen. Each target chooses which of these extras it reads.
     */
    fun skipToActivity(toActivityClass: Class<*>) {
        var intent = Intent(this, toActivityClass)
        intent.putExtra("TRANS_SELECT_SHOPS", selectShop as Serializable)
        intent.putExtra("TRANS_BRAND_BEAN", brandBean)
        intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
        startActivity(intent)
    }
}
