/*
 * Shows a passenger-flow table for one brand's selected shops over a date range. onCreate reads
 * the brand and shop list from the intent and sets up three lists: a shop-name column, the data
 * rows and a horizontal header. It then fills in default dates and calls getData, which sends the
 * shops as JSON to the view model along with the date texts. Each result posted to
 * baseResultLiveData rebuilds all three adapters. The date pickers only change the date text
 * views, and the confirm button runs the query again.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.adapter.PassengerFlowAdapter
import com.cyvafen.activity.adapter.PassengerFlowShopAdapter
import com.cyvafen.activity.adapter.RvPassengerFlowTitleAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.PassengerFlowBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.PassengerFlowAnalysisViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_passenger_flow.*

class PassengerFlowActivity : KotlinBaseActivity(), View.OnClickListener {

    lateinit var passengerFlowAnalysisViewModel: PassengerFlowAnalysisViewModel
    // Shops passed in by the caller; they are serialized to JSON for every query, and confirm
    // refuses to query when this is null or empty.
    private var select: List<UserMenuShop>? = ArrayList()
    private var passengerFlowBean: List<PassengerFlowBean>? = ArrayList()
    private var passengerFlowShopAdapter: PassengerFlowShopAdapter? = null
    private var passengerFlowAdapter: PassengerFlowAdapter? = null
    // Names for the shop column, in the same order as passengerFlowBean; cleared and refilled on
    // every result.
    private val organizationStrList = ArrayList<String>()
    var passengerFlowTitleAdapter: RvPassengerFlowTitleAdapter? = null
    lateinit var brandBean: BrandBean
    // Six fixed header captions, looked up once when the activity is constructed.
    private val tableTitle = arrayOf<String>(
        StringUtils.getString(R.string.string_table_nums),
        StringUtils.getString(R.string.string_custom_number_short),
        StringUtils.getString(R.string.string_pre_table_money),
        StringUtils.getString(R.string.string_pre_person_money),
        StringUtils.getString(R.string.string_total_money),
        StringUtils.getString(R.string.string_discount_money)
    )
    // Chooses the default date range in onCreate.
    var isFromBusinessLive: Boolean? = false




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_flow)

        setGloadView(ll_content)
        // A missing brand extra makes this cast fail and onCreate throw.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        intent.also {
            this.isFromBusinessLive = it.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        }

        //设置状态栏
        ImmerBarUtils.initImmerBar(
            this@PassengerFlowActivity,
            R.color.tittle_bar_bg
        )

        //门店布局和数据上下滚动的布局
        val linearLayoutManager1: RecyclerView.LayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView_data.layoutManager = linearLayoutManager1

        val linearLayoutManager2: RecyclerView.LayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_shop.layoutManager = linearLayoutManager2

        //初始化表头
        val linearHeadLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_title.layoutManager = linearHeadLayoutManager

        //滚动同步
        horizontal_scrollview_title.setmSyncView(horizontal_scrollview_data)
        horizontal_scrollview_data.setmSyncView(horizontal_scrollview_title)

        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener(this@PassengerFlowActivity)
        textView_selectMenu.setOnClickListener(this@PassengerFlowActivity)

        tv_start_date.setOnClickListener(this@PassengerFlowActivity)
        tv_end_date.setOnClickListener(this@PassengerFlowActivity)
        tv_confirm_date.setOnClickListener(this@PassengerFlowActivity)

        select = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>

        passengerFlowAnalysisViewModel =
                ViewModelProviders.of(this).get(PassengerFlowAnalysisViewModel::class.java)
        lifecycle.addObserver(passengerFlowAnalysisViewModel)

        // A null result leaves passengerFlowBean null, the name list empty and the data adapter
        // null, so the data list is cleared.
        val passengerFlowObserver = Observer<MutableList<PassengerFlowBean>?> {
            passengerFlowBean = it
            organizationStrList.clear()
            if (passengerFlowBean?.indices != null) {
                for (i in passengerFlowBean!!.indices) {
                    // Beans with a null OrganizationName are skipped and add no name.
                    passengerFlowBean?.get(i)?.OrganizationName?.also {
                        organizationStrList.add(it)
                    }
                }
            }
            passengerFlowAdapter = passengerFlowBean?.let {
                PassengerFlowAdapter(
                    this@PassengerFlowActivity,
                    it
                )
            }
            recyclerView_data.adapter = passengerFlowAdapter

            passengerFlowShopAdapter =
                PassengerFlowShopAdapter(this@PassengerFlowActivity, organizationStrList)
            rv_shop.adapter = passengerFlowShopAdapter

            // The header adapter is recreated on every result, even though its captions never
            // change.
            passengerFlowTitleAdapter = RvPassengerFlowTitleAdapter(tableTitle)
            rv_title.adapter = passengerFlowTitleAdapter
        }
        // Registered with this activity as owner, so updates arrive only while it is active and
        // stop when it is destroyed.
        passengerFlowAnalysisViewModel?.baseResultLiveData?.observe(this, passengerFlowObserver)
        passengerFlowAnalysisViewModel?.errorMsgLiveData?.observe(
            this,
            getErrorMsgObserver()
        )
        passengerFlowAnalysisViewModel?.queryStatusLiveData?.observe(
            this,
            getGLoadingQueryStatusObserver()
        )


        // From the live-business screen the range is today to tomorrow; otherwise it is yesterday
        // to today.
        if (isFromBusinessLive == true) {
            tv_start_date.text = DateUtils.getNowDayYearMonthDay()
            tv_end_date.text = DateUtils.getTomorrowYearMonthDay()

        } else {
            tv_start_date.text = DateUtils.getYesterdayMonthDay()
            tv_end_date.text = DateUtils.getNowDayYearMonthDay()

        }

        // The first query runs without the empty-shop check that the confirm button applies.
        getData()

        // title 赋值
        textView_tittle.text = StringUtils.getString(R.string.string_passenger_flow_analysis)
    }

    // The dates are read back from the text views, so whatever a picker last wrote there is what
    // gets sent.
    private fun getData() {

        var shops = Gson().toJson(select)

        passengerFlowAnalysisViewModel.startPassengerFlowAnalysis(
            tv_start_date.text.toString(),
            tv_end_date.text.toString(),
            shops,
            brandBean.BrandName,
            brandBean.KeyID

        )
    }


    // Kept as a field so that onDestroy can cancel a dialog that is still open.
    var yearMonthDayDialog: SelectYearMonthDialog? = null

    /**
     * 显示开始和结束时间的年月日选择控件
     * @param isStart 是不是开始日期
     */
    private fun showStartEndDatePicker(isStart: Boolean) {
        // A new dialog is created on each tap and replaces the previous reference, so only the
        // latest one is cancelled in onDestroy.
        yearMonthDayDialog = SelectYearMonthDialog(this@PassengerFlowActivity, "", true, false, isStart)
         yearMonthDayDialog?.startDate = tv_start_date.text.toString()
        yearMonthDayDialog?.endDate = tv_end_date.text.toString()
        yearMonthDayDialog?.onSelectYearMonthdayListener = object :SelectYearMonthDialog.OnSelectYearMonthDayListener{
            override fun onSelectedYearMonthDay(year: Int, month: Int, day: Int) {
                // Only the chosen text view is updated and no query is sent; the user must press
                // confirm to reload.
                if(isStart){
                    tv_start_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                }else{
                    tv_end_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                }
                yearMonthDayDialog?.dismiss()
            }

        }
        // The picker is preset from the current text of the matching date view.
        yearMonthDayDialog?.setYearMonthDay(
                DateUtils.getCalenderFromDate(
                        if (isStart) tv_start_date.text.toString() else tv_end_date.text.toString(),
                        true
                ), true
        )
        yearMonthDayDialog?.show()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.imageView_back -> finish()

            R.id.tv_start_date -> showStartEndDatePicker(true)
            R.id.tv_end_date -> showStartEndDatePicker(false)
            R.id.tv_confirm_date -> {

                // A null or empty shop list shows a toast instead of querying.
                if (select?.isNotEmpty() == true){
                    getData()
                }else{
                    Utils.Toastshow(this@PassengerFlowActivity, StringUtils.getString(R.string.string_please_selected_shop))
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here closes a picker that is still showing when the activity is destroyed.
        yearMonthDayDialog?.cancel()
    }
}
