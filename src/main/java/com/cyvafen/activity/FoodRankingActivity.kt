/*
 * Loads a ranking of dishes for one brand and a set of shops over a date range, and plots each
 * dish's DishNum as a bar chart. onCreate reads the brand and shops from the intent, sets up the
 * chart and the two date fields, and connects the ViewModel's result LiveData to setDatas before
 * it runs the first query. The two date TextViews hold the shared state: the picker dialog writes
 * to them, and getData reads them. Picking a date does not run a query; only the tv_select button
 * runs one again.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.SeekBar

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.FoodRankingBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.sys.utlis.T
import com.cyvafen.viewmodel.FoodRankViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_food_ranking.*

import java.util.ArrayList

class FoodRankingActivity : KotlinBaseActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener {
    lateinit var brandBean: BrandBean
    lateinit var foodRankViewModel: FoodRankViewModel
    /**
     * Holds the latest list delivered by the ViewModel; it stays null until the first result
     * arrives.
     */
    private var foodRankingBeanList: List<FoodRankingBean>? = null
    /**
     * Replaced each time a picker opens; it is kept in this field so that onDestroy can cancel
     * whichever dialog is still showing.
     */
    var yearMonthDayDialog: SelectYearMonthDialog? = null
    /**
     * Starts empty and is replaced in onCreate by the intent's shop list; getData serializes it to
     * JSON for every query.
     */
    private var select: List<UserMenuShop> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_ranking)
        // 设置状态栏颜色
        ImmerBarUtils.initImmerBar(this@FoodRankingActivity, R.color.tittle_bar_bg)
        // The non-null cast throws if the extra is missing or has another type, so the caller must
        // always supply a BrandBean.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean

        setGloadView(food_rank_chart)
        LinearLayoutManager(this).setOrientation(LinearLayoutManager.VERTICAL)
        imageView_back.setVisibility(View.VISIBLE)

        // 水平柱状图
        food_rank_chart.setOnChartValueSelectedListener(this)
        food_rank_chart.setDrawBarShadow(false)
        food_rank_chart.setDrawValueAboveBar(true)
        food_rank_chart.setDescription("")

        // 缩放
        food_rank_chart.setPinchZoom(false)

        // draw background
        food_rank_chart.setDrawGridBackground(false)

        food_rank_chart.setDragEnabled(true)
        food_rank_chart.setScaleEnabled(false)

        food_rank_chart.setNoDataText(StringUtils.getString(R.string.string_nodata))

        // The legend is shrunk to zero size and disabled, so no legend space appears above the
        // chart.
        val l = food_rank_chart.getLegend()
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT)
        l.setFormSize(0f)
        l.setTextSize(0f)
        l.setEnabled(false)

        //top axis
        val yl = food_rank_chart.getAxisLeft()
        // Bars start from zero instead of from the smallest value in the data.
        yl.setAxisMinValue(0f)

        val xl = food_rank_chart.getXAxis()
        xl.setPosition(XAxis.XAxisPosition.BOTTOM)
        xl.setDrawAxisLine(true)
        xl.setDrawGridLines(false)
        xl.setGridLineWidth(0.3f)
        xl.setTextSize(10f)

        val yr = food_rank_chart.getAxisRight()
        yr.setTextSize(10f)
        yr.setDrawAxisLine(true)
        yr.setDrawGridLines(false)

        // This is the same axis object as yl above; it is hidden here but keeps the zero minimum
        // set on it.
        val yLeft = food_rank_chart.getAxisLeft()
        yLeft.isEnabled = false

        imageView_back.setOnClickListener(this)
        textView_selectMenu.setOnClickListener(this)
        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_select.setOnClickListener(this)

        select = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        // Both fields must be filled before getData runs below, because the query reads their text
        // rather than any stored dates.
        tv_start_date.setText(DateUtils.getYesterdayMonthDay())
        tv_end_date.setText(DateUtils.getNowDayYearMonthDay())

        // model
        foodRankViewModel = ViewModelProviders.of(this).get(FoodRankViewModel::class.java)
        lifecycle.addObserver(foodRankViewModel)

        // A null list is ignored, so the chart keeps showing the previous result.
        foodRankViewModel.getBaseResultLiveData().observe(this, Observer<List<FoodRankingBean>> { list ->
            foodRankingBeanList = list
            if (foodRankingBeanList != null) {
                setDatas(foodRankingBeanList!!)
            }
        })

        // Errors and loading status go to observers supplied by the base activity.
        foodRankViewModel.getErrorMsgLiveData().observe(this, getErrorMsgObserver())
        foodRankViewModel.getQueryStatusLiveData().observe(this, getGLoadingQueryStatusObserver())

        // The first query runs right away with the default dates and does not make the empty-shop
        // check that onClick makes.
        getData()

        textView_tittle.setText(StringUtils.getString(R.string.string_food_rank))
    }

    /**
     * Builds each query from the text currently in the two date views, the JSON of the selected
     * shops, and the brand's name and KeyID.
     */
    private fun getData() {
        if (foodRankViewModel != null) {
            var startDate: String = tv_start_date.getText().toString()
            var endDate: String = tv_end_date.getText().toString()
            val menuShopsJson = Gson().toJson(select)
            val brandName = brandBean.BrandName
            val brandId = brandBean.KeyID
            foodRankViewModel.getFoodRank(startDate, endDate, menuShopsJson, brandName, brandId)
        }
    }

    /**
     * Creates a new dialog on every call and gives it both current dates, with the edited field's
     * date preselected. A chosen date is formatted back into only that field, and the dialog then
     * dismisses itself.
     */
    private fun showStartEndDatePicker(isStart: Boolean) {
        this.yearMonthDayDialog = SelectYearMonthDialog(this, "",
                true, false, isStart)
        if (yearMonthDayDialog != null)
            this.yearMonthDayDialog!!.startDate = tv_start_date.getText().toString()
        if (yearMonthDayDialog != null)
            this.yearMonthDayDialog!!.endDate = tv_end_date.getText().toString()
        if (yearMonthDayDialog != null)
            this.yearMonthDayDialog!!.onSelectYearMonthdayListener = object : SelectYearMonthDialog.OnSelectYearMonthDayListener {
                override fun onSelectedYearMonthDay(year: Int, month: Int, day: Int) {
                    if (isStart)
                        tv_start_date.setText(DateUtils.getStringYearMonthDay(year, month, day))
                    else
                        tv_end_date.setText(DateUtils.getStringYearMonthDay(year, month, day))
                    if (yearMonthDayDialog != null)
                        yearMonthDayDialog!!.dismiss()
                }
            }
        if (yearMonthDayDialog != null)
            yearMonthDayDialog!!.setYearMonthDay(DateUtils.getCalenderFromDate(if (isStart) tv_start_date.getText().toString() else tv_end_date.getText().toString(), true), true)
        if (yearMonthDayDialog != null)
            yearMonthDayDialog!!.show()
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
            R.id.tv_select -> {
                // A query runs only when at least one shop is selected; otherwise a toast asks the
                // user to choose a shop.
                if (select != null && select.size != 0) {
                    getData()
                } else {
                    Utils.Toastshow(this, StringUtils.getString(R.string.string_please_selected_shop))
                }
            }
            R.id.tv_start_date -> showStartEndDatePicker(true)
            R.id.tv_end_date -> showStartEndDatePicker(false)
        }
    }

    override fun onValueSelected(e: Entry, dataSetIndex: Int, h: Highlight) {
    }

    override fun onNothingSelected() {

    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Walks the list from its last item to its first, so the order is reversed on the x index. For
     * [A, B, C], C gets index 0 and A gets index 2. xVals holds labels shortened to their first 7
     * characters plus "...". xValslong keeps the full names at the same indices so that taps can
     * show them.
     */
    private fun setDatas(list: List<FoodRankingBean>) {
        val xVals = ArrayList<String>()
        val xValslong: ArrayList<String> = ArrayList<String>()
        val mEntries = ArrayList<BarEntry>()
        for (i in list.size - 1 downTo 0) {
            val dishNum = list.get(i).DishNum.toFloat()
            xValslong.add(list.get(i).DishName)
            val str = list.get(i).DishName
            if (str.length > 7)
                xVals.add(list.get(i).DishName.substring(0, 7) + "...")
            else
                xVals.add(list.get(i).DishName)


            // The x index is computed the same way as the position in xVals and xValslong, so
            // entry, label and full name stay aligned.
            mEntries.add(BarEntry(dishNum, list.size - 1 - i))
        }

        val set1 = BarDataSet(mEntries, StringUtils.getString(R.string.string_food_rank))
        // The five colors are given as resource ids and resolved through this context; the bars
        // cycle through them in order.
        set1.setColors(intArrayOf(R.color.horizontal_color_first, R.color.horizontal_color_second, R.color.horizontal_color_third, R.color.horizontal_color_fourth, R.color.horizontal_color_fifth), this)
        val matrix = android.graphics.Matrix()
        // The vertical scale grows with the number of dishes: 17 dishes give about 1.01 and 34
        // give about 2.02. Longer lists are therefore stretched and reached by dragging, which
        // onCreate allows while it disables zoom.
        matrix.postScale(0.1f, xVals!!.size / 16.857143f)
        food_rank_chart.viewPortHandler.refresh(matrix, food_rank_chart, false)

        val dataSets = ArrayList<BarDataSet>()
        dataSets.add(set1) // add the datasets

        // create a data object with the datasets
        val data = BarData(xVals, dataSets)
        data.setValueTextSize(10f)
        // 设置成适配
        data.setGroupSpace(20f)

        food_rank_chart.setGridBackgroundColor(this@FoodRankingActivity.resources.getColor(R.color.white))
        // set data
        food_rank_chart.setData(data)

        food_rank_chart.animateY(1400)

        food_rank_chart.centerViewTo(30, 10000f, YAxis.AxisDependency.LEFT)

        // Replaces the activity listener set in onCreate. A tap shows the full dish name, looked
        // up by the entry's x index in xValslong.
        food_rank_chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry, i: Int, highlight: Highlight) {
                T.showShort(this@FoodRankingActivity, xValslong!!.get(entry.getXIndex()))
            }

            override fun onNothingSelected() {

            }
        })

        // Forces a redraw so that the new data and viewport take effect.
        food_rank_chart.invalidate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a picker that is still open so it is not left attached to the destroyed
        // activity.
        if (yearMonthDayDialog != null)
            yearMonthDayDialog!!.cancel()
    }
}
