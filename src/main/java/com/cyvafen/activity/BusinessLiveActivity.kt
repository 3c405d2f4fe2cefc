/*
 * Shows live table status and takings for the first selected shop of a brand. onCreate reads the
 * brand and shop list from the intent, sets up the grid, back button and pie chart, then observes
 * the ViewModel's result, status and error LiveData before getData starts the query. Each result
 * sets the money labels, rebuilds the grid adapter, counts the tables and fills the pie chart with
 * pay money per time slot. Tapping a grid cell opens a detail screen only for tables whose status
 * matches the "ordered" string. selectShop and brandBean must be read from the intent before
 * getData runs.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.cyvafen.R
import com.cyvafen.activity.adapter.TableStateAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectTableBean
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.sys.view.MyGridView
import com.cyvafen.viewmodel.QueryTableStateViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

import java.util.ArrayList

class BusinessLiveActivity : KotlinBaseActivity(), View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Replaced by the intent list in onCreate. Only the first element's ShopNo is ever used, both
     * for the query and for the detail screen.
     */
    private var selectShop: List<UserMenuShop>? = ArrayList()
    private var tableStateAdapter: TableStateAdapter? = null
    /**
     * Replaced on every result together with the grid adapter, so a clicked grid position indexes
     * the same list the adapter was built from.
     */
    private var tableStateList: List<TableStateBean>? = null
    /**
     * Chart selection callbacks arrive here because setPieChartconfiguration registers this
     * activity as the value-selected listener; tapping a slice has no further effect.
     */
    override fun onValueSelected(e: Entry, dataSetIndex: Int, h: Highlight) {

    }

    override fun onNothingSelected() {

    }

    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

    }

    override fun onChartLongPressed(me: MotionEvent) {

    }

    override fun onChartDoubleTapped(me: MotionEvent) {

    }

    override fun onChartSingleTapped(me: MotionEvent) {

    }

    override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

    }

    /**
     * Only imageView_back has a branch; clicks from any other view routed to this listener fall
     * through with no action.
     */
    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
        }
    }

    lateinit var queryTableStateViewModel: QueryTableStateViewModel
    lateinit var brandBean: BrandBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_business_live)
        // The caller must supply this extra. A missing extra makes the cast of null to the
        // non-null BrandBean throw.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        val gridView = findViewById<MyGridView>(R.id.gridView_tableState)
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This is null when selectShop is empty, and the detail intent then carries a null
                // organizationno.
                val strShopNo = selectShop?.get(0)?.ShopNo
                // Status is compared with a localized string resource, so it only matches when the
                // server text equals that string in the current locale. A mismatch, or a list
                // without this position, shows the "without people" toast instead.
                if (StringUtils.getString(R.string.string_table_ordered) == tableStateList?.get(position)?.TableStatus) {
                    val intent = Intent(this@BusinessLiveActivity, BuSinessLiveDetatilsActivity::class.java)
                    intent.putExtra("organizationno", strShopNo)
                    intent.putExtra("TARNS_TABLE_BEAN", tableStateList?.get(position))
                    intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                    startActivity(intent)
                } else {
                    Toast.makeText(this@BusinessLiveActivity, StringUtils.getString(R.string.string_table_without_people), Toast.LENGTH_SHORT).show()
                }

            }
        }
        findViewById<ImageView>(R.id.imageView_back).visibility = View.VISIBLE
        // These zero placeholders stay on screen until the first result arrives, or for good if
        // getData returns early.
        findViewById<TextView>(R.id.tv_unpay_money).text = StringUtils.getString(R.string.unpay_money) + "0"
        findViewById<TextView>(R.id.textView_payMoney).text = "${getString(R.string.pay_money,"0")}"
        // The chart is configured before any data exists, so setPieData only has to supply values.
        setPieChartconfiguration()
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.textView_selectMenu).setOnClickListener(this)
        // This unchecked cast must run before getData, which reads the shop list at the end of
        // onCreate.
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        findViewById<TextView>(R.id.textView_tittle).text = StringUtils.getString(R.string.string_live_business)
        queryTableStateViewModel = ViewModelProviders.of(this).get(QueryTableStateViewModel::class.java)
        // Registering the ViewModel as a lifecycle observer lets its own lifecycle hooks follow
        // this activity.
        lifecycle.addObserver(queryTableStateViewModel)
        val observer = object : Observer<SelectTableBean> {
            override fun onChanged(selectTableBean: SelectTableBean?) {
                // This assignment happens before the success check. The failure branch then
                // overwrites it with an empty list, so grid clicks can never hit stale tables.
                tableStateList = selectTableBean?.tslist
                // A null bean or PingIP false counts as failure. The labels reset to zero, the
                // grid is emptied and a dialog shows Infor, which is null when the bean itself is
                // null.
                if (selectTableBean == null || !selectTableBean.PingIP) {
                    tableStateList = ArrayList<TableStateBean>()
                    findViewById<TextView>(R.id.textView_payMoney).text = "${getString(R.string.pay_money,0)}"
                    findViewById<TextView>(R.id.tv_unpay_money).text = StringUtils.getString(R.string.unpay_money) + "0"
                    tableStateAdapter = TableStateAdapter(tableStateList, this@BusinessLiveActivity)
                    findViewById<MyGridView>(R.id.gridView_tableState).adapter = tableStateAdapter
                    Utils.showUserDefinedDialog(this@BusinessLiveActivity, selectTableBean?.Infor)
                } else {
                    findViewById<TextView>(R.id.textView_payMoney).text = "${getString(R.string.pay_money,selectTableBean.PayMoney)}"
                    findViewById<TextView>(R.id.tv_unpay_money).text = "${StringUtils.getString(R.string.unpay_money)}${selectTableBean.UnPayMoney}"
                    tableStateAdapter = TableStateAdapter(tableStateList, this@BusinessLiveActivity)
                    findViewById<MyGridView>(R.id.gridView_tableState).adapter = tableStateAdapter
                    // A null list is shown as a count of 0.
                    findViewById<TextView>(R.id.tv_tablecount).text = "${StringUtils.getString(R.string.string_table_count)}:${tableStateList?.size
                            ?: 0}"
                    // For example, with 10 tables of which 3 have a status equal to
                    // string_table_ordered, the label reads "<eat table>:3".
                    var orderedCount = 0
                    if (tableStateList != null && tableStateList!!.indices != null) {
                        for (i in tableStateList!!.indices) {
                            if (StringUtils.getString(R.string.string_table_ordered) == tableStateList!![i].TableStatus) {
                                orderedCount++
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_repast_table_num).text = "${StringUtils.getString(R.string.string_eat_table)}:${orderedCount}"

                    // An empty or missing timeList returns before setPieData, so the chart keeps
                    // whatever it drew for the previous result.
                    if (selectTableBean.timeList == null || selectTableBean.timeList!!.size <= 0) return
                    setPieData(selectTableBean)
                }
            }
        }
        // The activity is the lifecycle owner, so these observers only receive values while it is
        // started and are removed on destroy.
        queryTableStateViewModel.baseResultLiveData.observe(this, observer)
        queryTableStateViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        queryTableStateViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getData()

    }

    private fun getData() {
        // With no shops no query is sent and the screen keeps its zero placeholders.
        if (selectShop == null || (selectShop?.size ?: 0) == 0) {
            return
        }
        // A null ShopNo is sent as an empty string; the brand name and KeyID identify the brand to
        // the server.
        queryTableStateViewModel.queryTableStateUrl(selectShop?.get(0)?.ShopNo
                ?: "", brandBean.BrandName, brandBean.KeyID)

    }

    private fun setPieChartconfiguration() {
        // Percent mode pairs with the PercentFormatter set in setPieData, so slice labels show
        // each slot's share of the total rather than raw amounts.
        findViewById<PieChart>(R.id.time_analysis_piechart).setUsePercentValues(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setDescription("")
        findViewById<PieChart>(R.id.time_analysis_piechart).setExtraOffsets(5f, 10f, 5f, 5f)
        findViewById<PieChart>(R.id.time_analysis_piechart).dragDecelerationFrictionCoef = 0.95f
        findViewById<PieChart>(R.id.time_analysis_piechart).centerText = ""
        findViewById<PieChart>(R.id.time_analysis_piechart).setHoleColorTransparent(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).setTransparentCircleColor(Color.WHITE)
        findViewById<PieChart>(R.id.time_analysis_piechart).setTransparentCircleAlpha(110)
        findViewById<PieChart>(R.id.time_analysis_piechart).isDrawHoleEnabled = false
        findViewById<PieChart>(R.id.time_analysis_piechart).holeRadius = 58f
        findViewById<PieChart>(R.id.time_analysis_piechart).transparentCircleRadius = 61f
        findViewById<PieChart>(R.id.time_analysis_piechart).setDrawCenterText(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).rotationAngle = 0f
        findViewById<PieChart>(R.id.time_analysis_piechart).setRotationEnabled(true)
        findViewById<PieChart>(R.id.time_analysis_piechart).isHighlightPerTapEnabled = true
        findViewById<PieChart>(R.id.time_analysis_piechart).setOnChartValueSelectedListener(this)
        // Runs a 1400 ms vertical reveal each time this method runs, i.e. once per onCreate.
        findViewById<PieChart>(R.id.time_analysis_piechart).animateY(1400, Easing.EasingOption.EaseInOutQuad)
        val legend = findViewById<PieChart>(R.id.time_analysis_piechart).legend
        legend.position = Legend.LegendPosition.RIGHT_OF_CHART
        legend.xEntrySpace = 7f
        legend.yEntrySpace = 0f
        legend.yOffset = 0f
    }

    /**
     * Builds one entry per time slot, using the slot index as the x index and parsing PayMoney as
     * the value. For example, slots ("11-13","120") and ("17-19","") give entries (120,0) and
     * (0,1) labelled "11-13" and "17-19". A non-blank, non-numeric PayMoney makes toFloat throw
     * NumberFormatException.
     */
    private fun setPieData(selectbean: SelectTableBean) {
        val yVals1 = ArrayList<Entry>()
        for (i in 0 until selectbean.timeList!!.size) {
            val payMoney = if (StringUtil.isBlank(selectbean.timeList!![i].PayMoney)) {
                0f
            } else {
                selectbean.timeList!![i].PayMoney.toFloat()
            }
            yVals1.add(Entry(payMoney, i))
        }
        // Labels are added in the same order as the entries, because PieData pairs them by index.
        val xVals = ArrayList<String>()
        for (i in 0 until selectbean.timeList!!.size) {
            xVals.add(selectbean.timeList!![i].TimeSlot)
        }
        // The blank label keeps the legend from showing a data set name beside the slot labels.
        val dataSet = PieDataSet(yVals1, " ")
        dataSet.sliceSpace = 3f
        // There are six fixed colours; in MPAndroidChart, slices past the sixth reuse the list
        // from its start.
        val colors = ArrayList<Int>()
        colors.add(StringUtil.getColor(R.color.pie_color_first))
        colors.add(StringUtil.getColor(R.color.pie_color_second))
        colors.add(StringUtil.getColor(R.color.pie_color_third))
        colors.add(StringUtil.getColor(R.color.pie_color_fourth))
        colors.add(StringUtil.getColor(R.color.pie_color_fifth))
        colors.add(StringUtil.getColor(R.color.pie_color_sixth))
        // Each pass assigns the same six-colour list, so the data set ends up with those resource
        // colours whatever the template holds.
        for (c in ColorTemplate.VORDIPLOM_COLORS) {
            dataSet.colors = colors
        }
        val data = PieData(xVals, dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        findViewById<PieChart>(R.id.time_analysis_piechart).data = data
        // Clearing highlights drops any slice selected on the previous data, and invalidate then
        // redraws with the new values.
        findViewById<PieChart>(R.id.time_analysis_piechart).highlightValues(null)
        findViewById<PieChart>(R.id.time_analysis_piechart).invalidate()
    }

}
