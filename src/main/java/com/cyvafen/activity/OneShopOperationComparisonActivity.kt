/*
 * Draws a line chart of one shop's RealPrice values over a chosen date range. onCreate reads the
 * selected shops, brand and mode from the intent, subscribes to the view model's result, status
 * and error LiveData, fills default start and end dates, then requests data once. Tapping a date
 * label opens a picker that writes the chosen date back into that label, and the confirm button
 * sends a new request built from both labels' text. Each result is turned into x labels and y
 * values and handed to initChart. The isFromBusinessLive flag decides throughout whether dates are
 * days or months.
 */
package com.cyvafen.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.OneShopbean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.LineChartManager
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.SingleStoreTrendingViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_one_shop_operation_comparison.*

import java.util.ArrayList

// 单店营业趋势
class OneShopOperationComparisonActivity :  KotlinBaseActivity(),View.OnClickListener {

    lateinit var singleStoreTrendingViewModel: SingleStoreTrendingViewModel

    /**
     * Replaced by a new dialog on every date tap, so onDestroy can only reach the most recent one.
     */
    var yearMonthDayDialog: SelectYearMonthDialog? = null

    /**
     * Only element 0 is ever read, for both the title and the request.
     */
    private var selectShop:List<UserMenuShop>? = ArrayList()

    lateinit var brandBean:BrandBean

    /**
     * Picks day granularity when true and month granularity when false, for the default dates, the
     * picker, the request and the x-axis field.
     */
    var isFromBusinessLive = false //true:营业状况 false:营业汇总


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_one_shop_operation_comparison)

//        state bar
        ImmerBarUtils.initImmerBar(this)

        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_confirm_date.setOnClickListener(this)

        // brandBean must be assigned here, before getData runs, because getData reads it without a
        // check.
        selectShop =
            intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        isFromBusinessLive =
            intent.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS",false)
        brandBean =
            intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean

        if(null != selectShop && selectShop!!.size >0){
            textView_tittle.text = "${StringUtils.getString(R.string.string_single_store_trend)}(${selectShop?.get(0)?.ShopName})"
        }

        setGloadView(rl_content)

        singleStoreTrendingViewModel = ViewModelProviders.of(this).get(SingleStoreTrendingViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(singleStoreTrendingViewModel)

        val baseResultLiveData: MutableLiveData<OneShopbean> = singleStoreTrendingViewModel.baseResultLiveData
        baseResultLiveData.observe(
            this,
            Observer<OneShopbean> { shopbean ->
                val xValues = ArrayList<String>()
                val yValues = ArrayList<String>()

                // Each content entry adds one x label (Day or Month, by mode) and one RealPrice
                // value, so a result of three complete entries yields three points with dataCount
                // 3. A null field is skipped only for its own list.
                for (index in 0 until (shopbean?.content?.size ?: 0)) {
                    val bean: OneShopbean.ContentBean? = shopbean?.content?.get(index)
                    if (isFromBusinessLive) {
                        if (bean?.Day != null)
                            xValues.add(bean.Day!!)
                    } else {
                        if (bean?.Month != null)
                            xValues.add(bean.Month!!)
                    }
                    if (bean?.RealPrice != null)
                        yValues.add(bean.RealPrice!!)
                }
                // Without a ShopName on the first shop the result is not drawn at all.
                if (selectShop?.get(0)?.ShopName != null)
                    initChart(xValues.size, xValues, yValues, selectShop?.get(0)?.ShopName!!)
            })

        // Loading state and error messages are passed to observers supplied by the base activity.
        singleStoreTrendingViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        singleStoreTrendingViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())


//        默认日期范围
        if (isFromBusinessLive) {
            // Defaults must be in place before getData below, because the request is built from
            // this label text.
            tv_start_date.text = DateUtils.getLastMonthYearMonthDay()
            tv_end_date.text = DateUtils.getNowDayYearMonthDay()
        } else {
            tv_start_date.text = DateUtils.getLastYearMonth()
            tv_end_date.text = DateUtils.getNowDayYearMonth()
        }

        getData()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_start_date->{
                showStartEndDatePicker(true)
            }

            R.id.tv_end_date->{
                showStartEndDatePicker(false)
            }

            R.id.tv_confirm_date->{
                // Only an empty or null selection is rejected here, with a toast; getData itself
                // also checks for a first shop with a ShopNo.
                if (selectShop != null && selectShop?.size != 0) {
                    getData()
                } else {
                    Utils.Toastshow(this, StringUtils.getString(R.string.string_please_selected_shop))
                }
            }
        }
    }

    /**
     * true:开始时间选择 false:截止时间选择
     */
    private fun showStartEndDatePicker(isStart:Boolean){
        // The mode flag is passed on so the dialog offers days or months to match the labels.
        yearMonthDayDialog =
            SelectYearMonthDialog(
                this,
                "",
                isFromBusinessLive,
                false,
                isStart
            )
//        设置选中的范围
        yearMonthDayDialog?.startDate = tv_start_date.text.toString()
        yearMonthDayDialog?.endDate = tv_end_date.text.toString()
        // Both listeners are set, so the dialog can report either a day or a month. Either one
        // writes the picked value into the label chosen by isStart and closes the dialog; no
        // request is sent until confirm is pressed.
        yearMonthDayDialog?.onSelectYearMonthdayListener = object:SelectYearMonthDialog.OnSelectYearMonthDayListener{
            override fun onSelectedYearMonthDay(year: Int, month: Int, day: Int) {
                if(isStart){
                    tv_start_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                }else {
                    tv_end_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                }
                yearMonthDayDialog?.dismiss()
            }
        }
        yearMonthDayDialog?.onSelectYearMonthListener = object:SelectYearMonthDialog.OnSelectYearMonthListener{
            override fun onSelectedYearMonth(year: Int, month: Int) {
                if(isStart){
                    tv_start_date.text = DateUtils.getStringYearMonth(year, month)
                }else {
                    tv_end_date.text = DateUtils.getStringYearMonth(year, month)
                }

                yearMonthDayDialog?.dismiss()
            }
        }
        // The dialog opens on the date currently shown in the label it edits.
        if (isStart) {
            yearMonthDayDialog?.setYearMonthDay(
                DateUtils.getCalenderFromDate(
                    tv_start_date.text.toString(),
                    isFromBusinessLive
                ), isFromBusinessLive
            )
        } else {
            yearMonthDayDialog?.setYearMonthDay(
                DateUtils.getCalenderFromDate(
                    tv_end_date.text.toString(),
                    isFromBusinessLive
                ), isFromBusinessLive
            )
        }
        yearMonthDayDialog?.show()
    }

    private fun getData() {
        // Only the first selected shop is queried. Without one, or without a shopNo on it, no
        // request is made and the chart keeps its previous data.
        if (selectShop != null && selectShop?.getOrNull(0) != null && selectShop?.get(0)?.ShopNo != null && singleStoreTrendingViewModel != null) {
            var startDate = ""
            var endDate = ""

            // In day mode the label text is sent as shown. In month mode it first goes through
            // getNumberYearMonth before it is sent.
            if (isFromBusinessLive) {
//                年月日
                startDate = tv_start_date.text.toString()
            } else {
//                年月
                startDate = DateUtils.getNumberYearMonth(tv_start_date.text.toString())
            }
            if (isFromBusinessLive) {
//                年月日
                endDate = tv_end_date.text.toString()
            } else {
//                年月
                endDate = DateUtils.getNumberYearMonth(tv_end_date.text.toString())
            }
            // Brand name and KeyID from the intent go with every request; the answer arrives later
            // through baseResultLiveData.
            singleStoreTrendingViewModel!!.getSingleStoreTrending(
                startDate,
                endDate,
                selectShop?.get(0)?.ShopNo!!,
                isFromBusinessLive,
                brandBean.BrandName,
                brandBean.KeyID
            )
        }

    }

    private fun initChart(
        dataCount: Int,
        xValues: ArrayList<String>,
        yValues: ArrayList<String>,
        shopName: String
    ) {
        // The chart description is the shop name, and the line is named with the date string.
        line_chart.setDescription(shopName)
        LineChartManager.setLineName(StringUtils.getString(R.string.string_date))

        // The data must be built first, because initDataStyle styles the data object it returns.
        val data =
            LineChartManager.initSingleLineChart(this, line_chart, dataCount, xValues, yValues)
        LineChartManager.initDataStyle(line_chart, data, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the last dialog here keeps its window from staying open after the activity is
        // gone.
        if (yearMonthDayDialog != null) {
            yearMonthDayDialog?.cancel()
        }
    }
}
