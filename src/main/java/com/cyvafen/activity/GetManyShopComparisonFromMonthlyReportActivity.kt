/*
 * Shows a sorted bar chart comparing several shops' amounts, using lists passed in the Intent.
 * onCreate reads parallel name and amount lists plus a title, pairs them by index into
 * ShopMoneyBean objects in shopMoneyBeans, and sorts those by amount, highest first. It then calls
 * setMchart to style the chart and setDatas to build the entries from shopMoneyBeans, in that
 * order. Chart selection callbacks are registered but do nothing.
 */
package com.cyvafen.activity

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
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
import com.cyvafen.R
import com.cyvafen.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

/**
 * 获取多个门店月度销售对比
 */
class GetManyShopComparisonFromMonthlyReportActivity : KotlinBaseActivity(), OnChartValueSelectedListener {

    /** 门店集合 */
    var shopNameList= ArrayList<String>()

    /** 门店金额集合 */
    var shopMoneyList = ArrayList<String>()

    /** title主体内容 */
    var titleContent: String = ""

    /** 门店金额  降序排列 */
    var shopMoneyBeans: ArrayList<ShopMoneyBean> = ArrayList()

    /**
     * 页面初始化
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_get_many_shop_comparison_monthly_report)
        ImmerBarUtils.initImmerBar(this)
        findViewById<ImageView>(R.id.imageView_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }

        // Both lists are read as parallel lists: amount i belongs to name i.
        shopMoneyList = intent.getStringArrayListExtra("TRANS_SHOP_MONEY_LIST")
        shopNameList = intent.getStringArrayListExtra("TRANS_SHOP_NAMES")
        titleContent = intent.getStringExtra("TRANS_MANY_SHOP_COMPARSION_TITLE")
        findViewById<TextView>(R.id.textView_tittle).text = StringUtils.getString(R.string.string_multi_store_compare) + "(" + titleContent + ")"

        // The last element of each list is dropped before charting, so 4 names and 4 amounts give
        // 3 bars; each list must hold at least one element here.
        shopMoneyList.removeAt(shopMoneyList.size - 1)
        shopNameList.removeAt(shopNameList.size - 1)

        /** 放置店名和金额 */
        for ((index, name) in shopNameList.withIndex()) {
            var bean = ShopMoneyBean()
            bean.shopName = name
            // The amount string goes through StringUtils parsing and its two-decimal helper, then
            // is narrowed to Float; the loop follows the name list, so the amount list must be at
            // least as long.
            val doubleTwo = StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(shopMoneyList.get(index)))
            bean.shopMoney = doubleTwo.toFloat()
            shopMoneyBeans.add(bean)
        }

        /** 降序排列 */
        if (shopMoneyBeans.size>1){
            // Sorting here fixes bar order, because setDatas uses each bean's position in this
            // list as its x index.
            shopMoneyBeans.sortByDescending { data->data.shopMoney }
        }


        setMchart()
        setDatas()
    }


    /** 设置图表属性 */
    private fun setMchart() {
        // Each setter looks the chart up again with findViewById; all of them target the same
        // horizontalbar_chart view.
        findViewById<BarChart>(R.id.horizontalbar_chart).setOnChartValueSelectedListener(this)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawBorders(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawBarShadow(false)
        //如果设置为true，所有的值都会绘制在竖条上方，而不是在竖条里面。
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawValueAboveBar(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDescription("")
        // In MPAndroidChart, value labels are drawn only while fewer than this many entries are
        // visible.
        findViewById<BarChart>(R.id.horizontalbar_chart).setMaxVisibleValueCount(80)
        findViewById<BarChart>(R.id.horizontalbar_chart).setPinchZoom(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDrawGridBackground(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setDragEnabled(true)
        findViewById<BarChart>(R.id.horizontalbar_chart).setScaleEnabled(false)
        findViewById<BarChart>(R.id.horizontalbar_chart).setNoDataText(StringUtils.getString(R.string.string_nodata))

        var legend = findViewById<BarChart>(R.id.horizontalbar_chart).getLegend()
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT)
        legend.setFormSize(8f)
        legend.setEnabled(false)

        var leftAxis = findViewById<BarChart>(R.id.horizontalbar_chart).axisLeft
        // Pins the left axis at zero so bar lengths stay comparable.
        leftAxis.setAxisMinValue(0f)      //Y轴上最小值（左）

        var xAxis = findViewById<BarChart>(R.id.horizontalbar_chart).xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawAxisLine(true) //把坐标轴画出来
        xAxis.setDrawGridLines(false)
        xAxis.setGridLineWidth(0.3f)  //网格线宽度
        xAxis.setLabelRotationAngle(110f)

        var rightAxis = findViewById<BarChart>(R.id.horizontalbar_chart).axisRight
        rightAxis.setDrawAxisLine(true)
        rightAxis.setDrawGridLines(false)
        // The right axis keeps its line but shows no labels, so values are read only from the left
        // axis.
        rightAxis.setDrawLabels(false)
    }

    /**
     * 填入数据
     */
    private fun setDatas() {
        var xVals = ArrayList<String>()   //x轴数据集
        var yVals1 = ArrayList<BarEntry>()  //Y轴数据集
        // Label i in xVals and the entry with x index i describe the same shop, so the names line
        // up under their bars.
        for ((index, shopMoneyBean) in shopMoneyBeans.withIndex()) {
                xVals.add(shopMoneyBean.shopName)
                yVals1.add(BarEntry(shopMoneyBean.shopMoney, index))
        }

        //y轴的数据集合
        var set1: BarDataSet = BarDataSet(yVals1, StringUtils.getString(R.string.string_multi_store_compare))
        // Passing the Activity as context lets the library resolve these color resource ids; with
        // more than five bars the colors repeat in order.
        set1.setColors(intArrayOf(R.color.horizontal_color_first, R.color.horizontal_color_second, R.color.horizontal_color_third,
                R.color.horizontal_color_fourth, R.color.horizontal_color_fifth), this)
        // Zoom and bar spacing depend on the bar count: 9–14 bars and 4 or fewer each get their
        // own matrix and then fitScreen, 15 or more get a matrix with no fitScreen, and 5–8 bars
        // keep the defaults.
        if (shopMoneyBeans.size > 8 && shopMoneyBeans.size < 15) {
            val matrix = Matrix()
            matrix.postScale(0.1f, 3f);
            set1.setBarSpacePercent(20f)
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
            findViewById<BarChart>(R.id.horizontalbar_chart).fitScreen()
        } else if (shopMoneyBeans.size <= 4) {
            val matrix = Matrix()
            matrix.postScale(0.2f, 0.3f);
            set1.setBarSpacePercent(60f)
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
            findViewById<BarChart>(R.id.horizontalbar_chart).fitScreen()
        } else if (shopMoneyBeans.size >= 15) {
            val matrix = Matrix()
            matrix.postScale(0.1f, 0.1f)
            set1.setBarSpacePercent(20f)
            // Unlike the other two branches, no fitScreen follows here, so this 0.1 by 0.1 matrix
            // is left as applied.
            findViewById<BarChart>(R.id.horizontalbar_chart).viewPortHandler.refresh(matrix, findViewById<BarChart>(R.id.horizontalbar_chart), false)
        }
        var dataSets1 = ArrayList<IBarDataSet>()
        dataSets1.add(set1)
        // BarData ties the x labels to the single data set; data1 must be assigned before the
        // visible range below is set.
        var data1: BarData = BarData(xVals, dataSets1)  //总的数据
        data1.setValueTextSize(8f)
        findViewById<BarChart>(R.id.horizontalbar_chart).setGridBackgroundColor(resources.getColor(R.color.white))
        findViewById<BarChart>(R.id.horizontalbar_chart).data = data1
        findViewById<BarChart>(R.id.horizontalbar_chart).animateY(1400)
        // At most 18 bars are shown at once; with more, the user drags to scroll, since dragging
        // is on and scaling is off.
        findViewById<BarChart>(R.id.horizontalbar_chart).setVisibleXRangeMaximum(18f)
        findViewById<BarChart>(R.id.horizontalbar_chart).invalidate()


    }

    /**
     * The selection callbacks are empty, so tapping a bar changes nothing on the screen.
     */
    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry, dataSetIndex: Int, highlight: Highlight) {
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /** 门店金额实体类 */
    class ShopMoneyBean{
        /** 门店名 */
        var shopName = ""

        /** 门店金额 */
        var shopMoney = 0.0f
    }
}
