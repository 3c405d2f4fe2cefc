/*
 * Shows a line chart of hourly amounts for the first shop passed in by the caller. onCreate reads
 * the shops, brand, a live-business flag and a date from intent extras, and builds the title from
 * them. It then styles the chart in setconfiguration and wires observers to
 * GetTimeAnalysisDetailViewModel before asking it for data. When a TimeAnalysisDetailBean arrives,
 * each content item's hour and Amount become one label and one value, and initChart plots them by
 * position.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.TimeAnalysisDetailBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.MyMarkerView
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.viewmodel.GetTimeAnalysisDetailViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_time_analysisdetail.*

class TimeAnalysisDetailActivity : KotlinBaseActivity(),View.OnClickListener {

    // Replaced in onCreate by the TRANS_SELECT_SHOPS extra; only element 0 feeds the title, the
    // request and the chart.
    private var selectShop: MutableList<UserMenuShop> = java.util.ArrayList()
    lateinit var brandBean: BrandBean
    lateinit var getTimeAnalysisDetailViewModel: GetTimeAnalysisDetailViewModel
    // When true, the title shows today's date and the request sends an empty date string instead
    // of transDate.
    var isFromBusinessLive = false
    var transDate: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_time_analysisdetail)
        ImmerBarUtils.initImmerBar(this)
        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


        this.selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as MutableList<UserMenuShop>
        this.brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        isFromBusinessLive = intent.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)

        transDate = intent.getStringExtra("TRANS_DATE")
        var titleDate = transDate

        if(isFromBusinessLive){
            //如果是来自实时营销
            titleDate = DateUtils.getNowDayYearMonthDay()
        }

        // The title is set only when at least one shop was passed, e.g. "(ShopA  2020-01-01 )"
        // after the localized prefix.
        if (selectShop.size > 0) {
            textView_tittle.text = StringUtils.getString(R.string.string_time_analysis_detail) + "(" + selectShop[0]?.ShopName + "  " + titleDate + " )"
        }

        setconfiguration()

        setGloadView(rl_content)

        getTimeAnalysisDetailViewModel = ViewModelProviders.of(this).get(GetTimeAnalysisDetailViewModel::class.java)
        // The view model is registered as an observer of this activity's lifecycle, so it receives
        // the activity's lifecycle events.
        lifecycle.addObserver(getTimeAnalysisDetailViewModel)

        // Builds parallel lists from the result: index i of listX holds item i's hour and index i
        // of listY its Amount. A null bean or null content leaves both lists empty, so the chart
        // is set with no points.
        var mObserver = object :Observer<TimeAnalysisDetailBean>{
            override fun onChanged(timeAnalysisDetailBean: TimeAnalysisDetailBean?) {
                LogUtils.d("timeAnalysis",Gson().toJson(timeAnalysisDetailBean))

                var listX: ArrayList<String> = ArrayList()
                var listY: ArrayList<String> = ArrayList()
                timeAnalysisDetailBean?.apply{
                    this.content?.apply{
                        var it = this.iterator()
                        while (it.hasNext()){
                            val item = it.next()
                            listX.add(item.hour)
                            // Amount goes through parseDouble and back to text in Double form, so
                            // "3" is stored as "3.0" and later parsed again as a float in
                            // initChart.
                            listY.add(StringUtils.parseDouble(item.Amount).toString())

                        }
                    }
                }

                // The chart is drawn only when the first shop has a non-null ShopName; initChart
                // receives that name but does not use it.
                selectShop?.apply {
                    this[0]?.ShopName?.let {
                        initChart(listX.size,listX,listY,it)
                    }
                }


            }

        }

        getTimeAnalysisDetailViewModel.queryStatusLiveData.observe(
            this,
            getQueryStatusObserver()
        )

        getTimeAnalysisDetailViewModel.errorMsgLiveData.observe(
            this,
            getErrorMsgObserver()
        )
        getTimeAnalysisDetailViewModel.baseResultLiveData.observe(this,
            mObserver
        )

        // The date argument is empty for live business, otherwise transDate, or empty when that
        // extra was absent; the shop number likewise falls back to empty.
        getTimeAnalysisDetailViewModel.getTimeAnalysisDetail(
            if(isFromBusinessLive) "" else transDate ?: "",
            selectShop[0]?.ShopNo ?:"",brandBean.BrandName,brandBean.KeyID
        )


    }

    private fun initChart(
        size: Int,
        listX: java.util.ArrayList<String>,
        listY: java.util.ArrayList<String>,
        name: String
    ) {

        // Each Entry takes its value from listY and its x index from the position, so entry 2
        // lines up with label listX[2] given to LineData below.
        var yVals: ArrayList<Entry> = ArrayList()
        listY .withIndex().forEach { s ->
                val floatValue = StringUtils.parseFloat(s.value)
                yVals.add(Entry(floatValue, s.index))
        }

        var set1: LineDataSet = LineDataSet(yVals, StringUtils.getString(R.string.string_business_chart));
        set1.setLineWidth(1.5f)
        set1.setCircleSize(4f)


        // LineData pairs the hour labels with the single data set; the labels and entries must
        // stay the same length and order.
        var data: LineData = LineData(listX, set1);



        line_chart?.data = data
        // The left axis minimum is set again here alongside the new data, keeping the baseline at
        // zero, e.g. an all-positive day still starts from 0.
        line_chart?.axisLeft?.axisMinValue =0F
        line_chart?.invalidate();
    }

    private fun setconfiguration() {

        //MPAndroidChart
        line_chart?.setTouchEnabled(true);

        line_chart?.setDragEnabled(true);
        line_chart?.setScaleEnabled(true);


        line_chart?.setPinchZoom(true)
        line_chart?.setDescription("")

        line_chart.setGridBackgroundColor(Color.TRANSPARENT);
        line_chart?.axisLeft?.setAxisMinValue(0F)
        // The marker view, inflated from custom_marker_view, appears over the point the user
        // touches.
        var mv: MyMarkerView = MyMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        line_chart?.markerView = mv

        // Keeps the first and last hour labels inside the chart bounds instead of cutting them at
        // the edges.
        line_chart?.xAxis?.setAvoidFirstLastClipping(true)
        line_chart?.xAxis?.position = XAxis.XAxisPosition.BOTTOM
        line_chart?.axisLeft?.isInverted = false
        // Only the left axis shows values; the right one is hidden so the scale appears once.
        line_chart?.axisRight?.isEnabled = false
        line_chart?.legend?.form = Legend.LegendForm.LINE
        line_chart?.invalidate()
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }


}
