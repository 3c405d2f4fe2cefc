/*
 * Shows a horizontal bar chart that compares turnover (RealPrice) across shops the user picked in
 * the hosting MainActivity, over a chosen date range. A range comes from one of three preset
 * buttons (1, 7 or 30 days back to today) or from a two-date dialog. Every path ends in
 * selectActivity, which joins the picked shop numbers into a comma list and asks
 * ShopOperationComparisonViewModel for the data. Replies arrive through the view model's
 * baseResultLiveData observer, which sorts the rows by RealPrice and hands them to setDatas to
 * draw. onViewCreated must run before any click or result, because it reads brandBean and wires
 * the view model; selectShop is filled only when MainActivity calls selectShopResult.
 */
package com.cyvafen.activity.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.github.mikephil.charting.charts.HorizontalBarChart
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
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.ContrastBean
import com.cyvafen.activity.bean.ShopsBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.DoubleDatePickerDialog
import com.cyvafen.base.KotlinBaseFragment
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.T
import com.cyvafen.sys.utlis.ToastUtils
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.ShopOperationComparisonViewModel
import com.bralario.util.StringUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ContrastFragment : KotlinBaseFragment(), View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener,
        MainActivity.OnSelectShopResultListener {

    /**
     * Set in onCreateView by casting the host activity, so this fragment only works inside
     * MainActivity; the cast throws anywhere else.
     */
    lateinit var mainActivity: MainActivity
    lateinit var shopOperationComparisonViewModel: ShopOperationComparisonViewModel
    /**
     * Replaced by each result the observer receives; it starts as an empty bean, not null.
     */
    private var contrastbean: ContrastBean? = ContrastBean()
    private var gson: Gson? = null

    /**
     * Rebuilt from selectShop on every query and holds only the ShopNo values.
     */
    private val shops = ArrayList<String>()
    /**
     * The shops last delivered for tab 2 by selectShopResult; the whole list is replaced on each
     * delivery.
     */
    private val selectShop = ArrayList<UserMenuShop>()

    /**
     * Read from the "TRANS_BRAND_BEAN" argument in onViewCreated; its BrandName and KeyID go into
     * every query, and a missing argument makes the cast throw.
     */
    lateinit var brandBean: BrandBean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mainActivity = activity as MainActivity
        return inflater.inflate(R.layout.activity_select_contrast, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        brandBean = arguments?.getSerializable("TRANS_BRAND_BEAN") as BrandBean
        gson = Gson()
        //initView
        this.view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.GONE
        this.view!!.findViewById<TextView>(R.id.textView_tittle)?.text=StringUtils.getString(R.string.string_turnover_compare)+"("+brandBean.BrandName+")"
        // "Yesterday" starts as the marked range, matching the state setDataTypeChecked produces.
        this.view!!.findViewById<TextView>(R.id.tv_date_yesterday)?.setBackgroundResource(R.color.grays)
        this.view!!.findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
        this.view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setOnChartValueSelectedListener(this)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setDrawBarShadow(false)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setDrawValueAboveBar(true)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setDescription("")
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setMaxVisibleValueCount(60)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setPinchZoom(false)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setDrawGridBackground(false)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setDragEnabled(true)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setScaleEnabled(true)
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setNoDataText(StringUtils.getString(R.string.string_nodata))


        val l = this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.legend
        l?.position = Legend.LegendPosition.BELOW_CHART_LEFT
        l?.formSize = 8f

        // Bars are measured from zero on the value axis, so the shortest bar still reflects its
        // real size.
        this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.axisLeft?.axisMinValue=0f

        val xl = this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.xAxis
        xl?.position = XAxis.XAxisPosition.BOTTOM
        xl?.setDrawAxisLine(true)
        xl?.setDrawGridLines(false)
        xl?.gridLineWidth = 0.3f

        val yl = this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.axisRight
        yl?.setDrawAxisLine(true)
        yl?.setDrawGridLines(false)

        val yls = this.view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.axisLeft
        yls?.setEnabled(false)

        this.view!!.findViewById<ImageView>(R.id.imageView_back)?.setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_date_yesterday)?.setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_last_seven_days)?.setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_select_time)?.setOnClickListener(this)

        // Scoped to this fragment, so the same view model instance survives a configuration
        // change.
        shopOperationComparisonViewModel = ViewModelProviders.of(this)
                .get(ShopOperationComparisonViewModel::class.java)

        // Registered as a lifecycle observer so it receives this fragment's lifecycle events.
        lifecycle.addObserver(shopOperationComparisonViewModel)


        // Each reply hides MainActivity's shop picker and replaces contrastbean; an empty reply
        // leaves the previous chart as it was.
        shopOperationComparisonViewModel.baseResultLiveData?.observe(this, Observer {
            mainActivity.showHideSelectShopView(false, false, false)
            contrastbean=it
            // len is 0 when either the bean or its content list is null, so such replies skip
            // drawing.
            val len = contrastbean?.let {
                contrastbean?.content?.size
            } ?: 0
            if (len > 0) {
                // 按营业额从小到大排序


                if(contrastbean!=null &&contrastbean?.content!=null) {
                    if(contrastbean?.content!!.size>1){
                        // Sorts the bean's own list in place, ascending by RealPrice parsed as a
                        // double; for example "12.5", "3" and "40" become 3, 12.5, 40, so row 0 in
                        // setDatas is the lowest turnover.
                        contrastbean?.content?.sortWith(Comparator { o1, o2 ->
                            compareValues(StringUtils.parseDouble(o1.RealPrice), StringUtils.parseDouble(o2.RealPrice))
                        })
                    }
                }
                setDatas(contrastbean!!)
            }
        })

        // Errors and query status are handled by observers the base fragment supplies.
        shopOperationComparisonViewModel.errorMsgLiveData?.observe(this, getErrorMsgObserver())

        shopOperationComparisonViewModel.queryStatusLiveData?.observe(this, getQueryStatusObserver())
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back hands control to the shop picker and hides both the back button and the results
            // until a new selection arrives.
            R.id.imageView_back -> {
                // 这时候就应该显示左侧的店铺选择view
                mainActivity.showHideSelectShopView(true, false, false)
                view!!.findViewById<ImageView>(R.id.imageView_back)?.visibility = View.INVISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.INVISIBLE
                return
            }

            R.id.tv_date_yesterday -> {
                // 昨天
                setDataTypeChecked(v as TextView)
                // Each preset button marks itself, then queries a range that ends today.
                setTime(1)
            }

            R.id.tv_last_seven_days -> {
                // 最近7天
                setDataTypeChecked(v as TextView)
                setTime(7)
            }

            R.id.tv_last_thirty_days -> {
                // 最近30天
                setDataTypeChecked(v as TextView)
                setTime(30)
            }

            R.id.tv_select_time -> {
                // 选择时间
                setDataTypeChecked(v as TextView)
                val calendar = Calendar.getInstance()

                // Runs when the user confirms both dates in the dialog; the range is checked
                // before any query is made.
                val callback = object : DoubleDatePickerDialog.OnDateSetListener {
                    private var d1: Date? = null
                    private var d2: Date? = null

                    override fun onDateSet(startDatePicker: DatePicker, startYear: Int, startMonthOfYear: Int, startDayOfMonth: Int,
                                           endDatePicker: DatePicker, endYear: Int, endMonthOfYear: Int, endDayOfMonth: Int) {
                        // DatePicker months are zero-based, hence the +1; digits are not padded,
                        // so month index 2 and day 5 give "-3-5", which the yyyy-MM-dd parser
                        // below still accepts.
                        val dnow = String.format("%d-%d-%d", endYear, endMonthOfYear + 1, endDayOfMonth)
                        val dbefore = String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth)
                        // 解决日期区间  前小后大的问题
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        try {
                            // d1 holds the end date and d2 the start, so the difference below is
                            // end minus start.
                            d1 = sdf.parse(dnow)
                            d2 = sdf.parse(dbefore)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        // Whole days from start to end, because both dates parse to local
                        // midnight; rounded, since a day across a clock change has 23 or 25 hours.
                        // For example, a start on the 1st and an end on the 8th of the same month
                        // give 7. Zero or less means the same day or an end before the start, and
                        // is rejected. Over 31 is rejected too, so a range reaches the query only
                        // when it is 1 to 31 days.
                        val diffDays = Math.round((d1!!.time - d2!!.time) / (24.0 * 60 * 60 * 1000)).toInt()
                        if (diffDays <= 0) {
                            T.showShort(mainActivity, StringUtils.getString(R.string.string_date_select_wrong))
                        } else if (diffDays > 31) {
                            val context=context
                            if(context!=null)   ToastUtils.showToast(context,
                                    StringUtils.getString(R.string.string_date_between_too_large))
                        } else {
                            // selectActivity and the date labels receive the unpadded strings, not
                            // the parsed dates.
                            selectActivity(dbefore, dnow, diffDays)// 此处执行挑选营业额动作（选择一段时间）
                        }
                    }
                }

                // The dialog opens on the dates currently shown in tv_start_date and tv_end_date,
                // which selectActivity and setDatas keep up to date.
                val dialog = DoubleDatePickerDialog(context, 0, callback,
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.YEAR),
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.MONTH),
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_start_date).text.toString(), true).get(Calendar.DAY_OF_MONTH),
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.YEAR),
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.MONTH),
                        DateUtils.getCalenderFromDate(view!!.findViewById<TextView>(R.id.tv_end_date).text.toString(), true).get(Calendar.DAY_OF_MONTH), true)
                dialog.show()
            }
        }
    }

    /**
     * 根据选中的店铺和时间区间查询营业额对比
     */
    private fun selectActivity(date: String?, dNows: String?, tag: Int) {

        // Cleared first so shop numbers from the previous query never carry over.
        shops?.clear()
        // Without two shops no request is made.
        if (selectShop == null || selectShop.size < 2) {
            Utils.Toastshow(context,StringUtils.getString(R.string.string_please_selected_shop))
        } else {
            // The results area is shown as soon as the request goes out, before any reply.
            view!!.findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.VISIBLE
            for (i in selectShop.indices) {
                shops?.add(selectShop[i].ShopNo)
                ShopsBean().shopname=selectShop[i].ShopName
            }

            // Labels show the requested range for now; setDatas later replaces them with the
            // StartTime and EndTime of the first returned row.
            view!!.findViewById<TextView>(R.id.tv_start_date)?.text = date
            view!!.findViewById<TextView>(R.id.tv_end_date)?.text = dNows

            // Serialises the shop numbers as a JSON array, then strips the brackets and quotes;
            // for example ["A01","B02"] becomes A01,B02.
            val subsstring=gson?.toJson(shops)?.substring(1, gson?.toJson(shops)!!.length-1)?.replace("\"", "")

            LogUtils.d("uploadbeanssd", "subsstring:$subsstring")
            /*获取店铺营业情况对比*/

            shopOperationComparisonViewModel.getShopOperationComparison(brandBean.BrandName,
                    brandBean.KeyID,date!!,dNows!!,subsstring ?: "")
        }
    }

    /**
     * 统一处理选中的view
     *
     * @param selectTextView
     */
    @SuppressLint("ResourceAsColor")
    fun setDataTypeChecked(selectTextView: TextView) {
        // All four range buttons go back to white, then only the given one is marked grey, so
        // exactly one appears selected.
        view!!.findViewById<TextView>(R.id.tv_date_yesterday)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_last_seven_days)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_last_thirty_days)?.setBackgroundResource(R.color.white)
        view!!.findViewById<TextView>(R.id.tv_select_time)?.setBackgroundResource(R.color.white)
        selectTextView.setBackgroundResource(R.color.grays)
    }

    /**
     * 根据时间区间设置数据的区间
     *
     * @param tag
     */
    private fun setTime(tag: Int) {
        // Both ends use local time in yyyy-MM-dd form; for tag 7 called on the 10th of a month,
        // the start is the 3rd and the end is the 10th, and tag 1 gives yesterday to today.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val d1 = java.util.Date()
        var d2: java.util.Date? = null
        val cal = Calendar.getInstance()
        cal.time = d1
        cal.add(Calendar.DATE, -tag)
        d2 = cal.time
        val dbegin = sdf.format(d2)// 过去日期：当前日期  - N天

        val dnow = sdf.format(d1)// 当前日期
        selectActivity(dbegin, dnow, tag)// 此处执行挑选营业额动作
    }

    private fun setDatas(datas: ContrastBean) {
        // Only reached when the list is non-empty, so index 0 exists; the labels take the server's
        // range from the lowest-turnover row.
        view!!.findViewById<TextView>(R.id.tv_start_date)?.text=datas.content[0].StartTime
        view!!.findViewById<TextView>(R.id.tv_end_date)?.text=datas.content[0].EndTime

        val xVals = ArrayList<String>()
        val yValueList = ArrayList<BarEntry>()
        // One bar per row; the label is OrganizationName and the bar's x index is its position in
        // the sorted list, with RealPrice parsed as a float.
        datas.content.forEachIndexed { index, contentDate ->
            xVals.add(contentDate.OrganizationName)
            yValueList.add(BarEntry(StringUtils.parseFloat(contentDate.RealPrice), index))
        }
        val set = BarDataSet(yValueList, StringUtils.getString(R.string.string_turnover_compare))
        // The five colours are given as resource ids resolved through the activity, and repeat in
        // order when there are more than five bars.
        set.setColors(
                intArrayOf(R.color.horizontal_color_first, R.color.horizontal_color_second,
                        R.color.horizontal_color_third, R.color.horizontal_color_fourth,
                        R.color.horizontal_color_fifth), activity
        )


        //设置尺寸的转换以及坐标轴的宽度
        //在考虑到，当图形超出范围以后如何使图形正确处理
        if (datas.content.size > 8 && datas.content.size < 15) {
            val scaleX = 0.1f
            val scaleY = 3f
            val src = Matrix()
            src.postScale(scaleX, scaleY)
            set.setBarSpacePercent(20f)//bar之间的间距
            view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.viewPortHandler?.refresh(src,
                    view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart), false)
            // fitScreen resets the chart's zoom right after the refresh, so what lasts from this
            // branch is mainly the bar spacing.
            view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.fitScreen()
        } else if (datas.content.size <= 4) {
            val scaleX = 0.8f
            val scaleY = 0.3f
            val src = Matrix()
            src.postScale(scaleX, scaleY)
            set.setBarSpacePercent(60f)//bar之间的间距
            view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.viewPortHandler?.refresh(src,
                    view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart), false)
            view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.fitScreen()
        } else if (datas.content.size >= 15) {
            val scaleX = 0.1f
            val scaleY = 8f
            val src = Matrix()
            src.postScale(scaleX, scaleY)
            set.setBarSpacePercent(20f)//bar之间的间距
            // This branch has no fitScreen, so the stretched view stays and long lists are
            // scrolled by dragging, which onViewCreated enables.
            view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.viewPortHandler?.refresh(src,
                    view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart), false)
        }


        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)
        // Pairs the label list with the single data set; labels and entries share index order.
        val data = BarData(xVals, dataSets)

        data.setValueTextSize(8f)

        view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setGridBackgroundColor(StringUtils.getColor(R.color.white))
        view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.setData(data)
        // Bars grow along the value axis over 1400 ms; invalidate then requests a redraw.
        view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.animateY(1400)
        view!!.findViewById<HorizontalBarChart>(R.id.horizontal_bar_chart)?.invalidate()

    }

    /**
     * Required by the listener interfaces; chart selection and seek bar events have no effect
     * here.
     */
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
     * Called by MainActivity after a selection; only tab 2, the multi-shop choice, is handled, and
     * every other index is ignored.
     */
    override fun selectShopResult(shopList: ArrayList<UserMenuShop>, tabIndex: Int) {
        when (tabIndex) {
            2 -> {
                // 多选选店之后显示返回键
                selectShop.clear()
                // The stored list is replaced even when it is too short, so a later date choice
                // shows the "select shops" prompt instead of querying.
                selectShop.addAll(shopList)
                if (selectShop.size < 2) {
                    val context=context
                    if(context!=null)   ToastUtils.showToast(context,
                            StringUtils.getString(R.string.string_need_two_more_shop))
                } else {
                    view!!.findViewById<ImageView>(R.id.imageView_back)?.visibility = View.VISIBLE
                    val tv = view!!.findViewById<TextView>(R.id.tv_date_yesterday)
                    setDataTypeChecked(tv)
                    // With two or more shops, "Yesterday" is marked and queried at once, so a
                    // chart follows every valid selection without a further tap.
                    setTime(1)
                }
            }
            else ->{

            }
        }
    }
}
