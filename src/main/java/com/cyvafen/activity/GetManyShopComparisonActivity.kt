/*
 * Shows a bar chart that compares each selected shop's RealPrice for one chosen year and month.
 * onCreate reads a brand and the selected shops from the intent, subscribes to the view model's
 * LiveData and calls updateDate for the current month. updateDate builds a yyyyMM string, and
 * getData turns the shop numbers into one comma-joined id string and starts the query. Each
 * non-empty result is sorted, then setMchart configures the chart and setDatas fills it. The
 * year/month picker writes selectYear and selectMonth and calls updateDate again, so those two
 * fields are the shared state.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.GetManyShop
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.viewmodel.MultiShopCompareViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

/**
 * Registers itself as the chart's value-selection listener in setMchart.
 */
class GetManyShopComparisonActivity : KotlinBaseActivity(), OnChartValueSelectedListener {
    lateinit var multiShopCompareViewModel: MultiShopCompareViewModel
    /**
     * Both stay 0 until onCreate sets them to the current year and month, which happens before the
     * first updateDate.
     */
    var selectYear: Int = 0
    var selectMonth = 0
    private var singleMonthYearPickerDialog: SelectYearMonthDialog? = null
    lateinit var brandBean: BrandBean
    private var gson: Gson = Gson()
    /**
     * Rebuilt from selectShop on every getData call, so it is cleared first to keep earlier calls
     * from adding duplicate ids.
     */
    private val shopIds = ArrayList<String>()
    private var selectShop: List<UserMenuShop> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //强制全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_get_many_shop_comparison)
        setGloadView(findViewById<RelativeLayout>(R.id.rl_content))
        //沉浸式状态栏
        ImmerBarUtils.initImmerBar(this)
        // The cast throws if the extra is missing or is not a BrandBean, so the caller must always
        // supply it.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        findViewById<ImageView>(R.id.imageView_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.textView_tittle).text = StringUtils.getString(R.string.string_multi_store_compare)
        findViewById<TextView>(R.id.tv_choose).setOnClickListener {
            showDatePicker()
        }
        // Unchecked cast; a missing extra throws here as well.
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        multiShopCompareViewModel = ViewModelProviders.of(this).get(MultiShopCompareViewModel::class.java)
        // Adding the view model as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        lifecycle.addObserver(multiShopCompareViewModel)
        multiShopCompareViewModel.baseResultLiveData.observe(this, Observer {
            // An empty or null result is skipped, so the chart keeps showing the previous data.
            if ((it?.content?.size ?: 0) > 0){
                if (it?.content!=null && it.content!!.size > 1) {
                    // Sorts in place by parsed RealPrice, highest first, so the largest shop
                    // becomes index 0 and the first bar.
                    it.content!!.sortByDescending { StringUtils.parseDouble(it.RealPrice) }
                }
                // Configuration runs before data is set, and it runs again on every result.
                setMchart()
                setDatas(it)
            }
        })
        multiShopCompareViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        multiShopCompareViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        selectYear = DateUtils.getNowYear()
        selectMonth = DateUtils.getNowMonth()

        // Starts the first query and fills the date label for the current month.
        updateDate()


    }

    /**
     * Hides the legend and the right-axis labels, and starts the left axis at 0 so bar lengths are
     * measured from zero. The x labels (organization names from setDatas) are drawn at the bottom,
     * rotated 110 degrees.
     */
    private fun setMchart(){
        findViewById<BarChart>(R.id.horizontalbar_chart).setOnChartValueSelectedListener(this)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawBorders(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawBarShadow(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawValueAboveBar(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDescription("")
        findViewById<BarChart>(R.id.horizontalbar_chart).setMaxVisibleValueCount(80)
        findViewById<BarChart>(R.id.horizontalbar_chart).setPinchZoom(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawGridBackground(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDragEnabled(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setScaleEnabled(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setNoDataText(StringUtils.getString(R.string.string_nodata))
        val legend = findViewById<BarChart>(R.id.horizontalbar_chart).getLegend()
        legend.position = Legend.LegendPosition.BELOW_CHART_LEFT
        legend.formSize = 8f
        legend.isEnabled = false
        // Without a fixed minimum the axis could start above zero and shorten every bar.
        findViewById<BarChart>(R.id.horizontalbar_chart).getAxisLeft().setAxisMinValue(0f)
        val xAxis = findViewById<BarChart>(R.id.horizontalbar_chart).getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setGridLineWidth(0.3f)
        xAxis.setLabelRotationAngle(110f)
        val right = findViewById<BarChart>(R.id.horizontalbar_chart).getAxisRight()
        right.setDrawAxisLine(true)
        right.setDrawGridLines(false)
        right.setDrawLabels(false)
    }

    /**
     * A new dialog is built on each call, and the field points at the newest one so the listener
     * and onDestroy reach it.
     */
    private fun showDatePicker() {
        singleMonthYearPickerDialog = SelectYearMonthDialog(this, StringUtils.getString(R.string.string_select_date), false, true, false);
        singleMonthYearPickerDialog?.let {
            it.onSelectYearMonthListener = object : SelectYearMonthDialog.OnSelectYearMonthListener {
                override fun onSelectedYearMonth(year: Int, month: Int) {
                    selectYear = year
                    selectMonth = month
                    updateDate()
                    singleMonthYearPickerDialog?.dismiss()
                }

            }
        }
        // Opens preset to the current selection; the day argument is passed as 0.
        singleMonthYearPickerDialog?.setYearMonthDay(selectYear, selectMonth, 0);
        singleMonthYearPickerDialog?.show()
    }

    /**
     * Example: ShopNo values A1 and B2 serialize to ["A1","B2"]. Dropping the brackets and the
     * quotes gives A1,B2, which is the shopId sent to the view model.
     */
    private fun getData(date: String) {
        shopIds.clear()
        for (i in selectShop) {
            shopIds.add(i.ShopNo)
        }
        val json: String = gson.toJson(shopIds)
        // substring(1, length - 1) removes the surrounding square brackets of the JSON array.
        val shopId: String = json.substring(1, gson.toJson(shopIds).length - 1).replace("\"", "")
        LogUtils.d("sohpidf", "shopId:$shopId")
        multiShopCompareViewModel.startMultiShopCompare(date, brandBean.BrandName, brandBean.KeyID, shopId)
    }

    /**
     * Builds two parallel lists. Each bar's x index equals its position, which ties it to the
     * organization name at that position in xValues.
     */
    private fun setDatas(mShopComparisonBean: GetManyShop?) {
        if (mShopComparisonBean == null || mShopComparisonBean!!.content == null || mShopComparisonBean!!.content!!.size == 0) {
            return
        }
        val xValues = ArrayList<String>()//x轴上显示的数据
        val yValues = ArrayList<BarEntry>()//y轴上显示的数据
        for ((index, value) in mShopComparisonBean!!.content!!.withIndex()) {
            xValues.add(value.OrganizationName)
            // Because the list was already sorted, bar values fall from left to right.
            yValues.add(BarEntry(StringUtils.parseFloat(value.RealPrice), index))
        }
        val barDataSet = BarDataSet(yValues, StringUtils.getString(R.string.string_multi_store_compare))
        // Colors are resource ids resolved against this context, and with five of them the bars
        // cycle through them in order.
        barDataSet.setColors(intArrayOf(R.color.horizontal_color_first, R.color.horizontal_color_second, R.color.horizontal_color_third, R.color.horizontal_color_fourth, R.color.horizontal_color_fifth), this)
        // Shop count picks the zoom and bar spacing: 9 to 14 shops, 4 or fewer, and 15 or more
        // each get their own scale. Counts from 5 to 8 keep the chart's default scale and spacing.
        if (mShopComparisonBean!!.content!!.size > 8 && mShopComparisonBean!!.content!!.size < 15) {
            val matrix = Matrix()
            val scaleX = 0.1f
            val scaleY = 3f
            matrix.postScale(scaleX, scaleY)
            barDataSet.setBarSpacePercent(20f)
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
            findViewById<BarChart>(R.id.horizontalbar_chart).fitScreen()
        } else if (mShopComparisonBean!!.content!!.size <= 4) {
            val matrix = Matrix()
            val scaleX = 0.2f
            val scaleY = 0.3f
            matrix.postScale(scaleX, scaleY)
            barDataSet.setBarSpacePercent(60f)
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
            findViewById<BarChart>(R.id.horizontalbar_chart).fitScreen()
        } else if (mShopComparisonBean!!.content!!.size >= 15) {
            val matrix = Matrix()
            val scaleX = 0.1f
            val scaleY = 0.1f
            matrix.postScale(scaleX, scaleY)
            barDataSet.setBarSpacePercent(20f)
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
        }
        val barDataSets = ArrayList<IBarDataSet>()
        barDataSets.add(barDataSet)
        val data = BarData(xValues, barDataSets)
        data.setValueTextSize(8f)
        findViewById<BarChart>(R.id.horizontalbar_chart).setGridBackgroundColor(resources.getColor(R.color.white))
        findViewById<BarChart>(R.id.horizontalbar_chart).data = data
        // Bars grow upward over 1400 ms each time new data is set.
        findViewById<BarChart>(R.id.horizontalbar_chart).animateY(1400)
        // No more than 18 shops fit in view at once, and longer lists are reached by dragging,
        // which setMchart enables.
        findViewById<BarChart>(R.id.horizontalbar_chart).setVisibleXRangeMaximum(18f)
        findViewById<BarChart>(R.id.horizontalbar_chart).invalidate()
    }

    override fun onValueSelected(entry: Entry, i: Int, highlight: Highlight) {
    }

    override fun onNothingSelected() {}

    /**
     * Cancels any picker dialog that was created so it is not left attached to the closing
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        shopIds.clear()
        singleMonthYearPickerDialog?.cancel()
    }

    /**
     * Pads the month to two digits in both the query and the label. Example: month 3 gives year +
     * "03", while month 11 gives year + "11".
     */
    public fun updateDate(){
        getData(
        selectYear.toString() + "${if (selectMonth < 10) "0" else ""}" + selectMonth
        )
        findViewById<TextView>(R.id.tv_choosedays).setText(
                getString(
                        R.string.year_month, selectYear.toString(),
                        "${if (selectMonth >=10 ) "" else "0"}" + selectMonth
                ))
    }
}
