/*
 * Shows customer feedback for one brand and a chosen set of shops over a date range. onCreate
 * reads the brand and shops from the intent, fills in the two date labels, connects the view
 * model's live data to the list, and then runs the first query. The two date labels hold the
 * range: the picker reads them and writes back to them, and getData sends their text as the query
 * dates. The query button runs the query again with whatever the labels show.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.adapter.RvCustomerResponseAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.ClintBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.viewmodel.CustomerFeedBackViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_client.*

class ClientActivity : KotlinBaseActivity(), View.OnClickListener {
    lateinit var brandBean: BrandBean
    lateinit var customerFeedBackViewModel: CustomerFeedBackViewModel
    var yearMonthDayDialog: SelectYearMonthDialog? = null
    var rvCustomerResponseAdapter: RvCustomerResponseAdapter? = null
    // The adapter is given this same list, so the observer clears and refills it in place;
    // assigning a new list here would leave the adapter showing old rows.
    private var clintBeans: ArrayList<ClintBean> = arrayListOf()
    private var selectShops: List<UserMenuShop>? = null
    var isFromBusinessLive: Boolean? = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_back -> finish()
            R.id.tv_select -> {
                getData()
            }
            R.id.tv_start_date -> {
                showStartEndDatePicker(true)

            }
            R.id.tv_end_date -> {
                showStartEndDatePicker(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client)
        setGloadView(rv_customer_response)
        // The non-null cast throws if the caller leaves out this extra or passes another type, so
        // every caller must supply a BrandBean.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
    ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener(this)
        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_select.setOnClickListener(this)
        rv_customer_response.layoutManager = LinearLayoutManager(this)
        // This cast also throws if the extra is missing, but the element type is not checked at
        // runtime.
        selectShops = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        isFromBusinessLive = intent.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        textView_tittle.text = StringUtils.getString(R.string.string_customer_feedback)
        //选择日期，日期是从营业概览过来，直接设置数据
        if (isFromBusinessLive == true) {
            tv_start_date.text = DateUtils.getNowDayYearMonthDay()
            tv_end_date.text = DateUtils.getTomorrowYearMonthDay()
        } else {
            tv_start_date.text = DateUtils.getYesterdayMonthDay()
            tv_end_date.text = DateUtils.getNowDayYearMonthDay()
        }
        LogUtils.d("yearmonthday:", "tomorrow-" + DateUtils.getTomorrowYearMonthDay() + "--shops" + Gson().toJson(selectShops))


        customerFeedBackViewModel = ViewModelProviders.of(this).get(CustomerFeedBackViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it respond to this activity's
        // lifecycle events.
        lifecycle.addObserver(customerFeedBackViewModel)
        val observer = Observer<List<ClintBean>> { list ->
            if (list != null) {
                clintBeans.clear()
                clintBeans.addAll(list)
                // The first result creates the adapter and attaches it; later results only refresh
                // it, since it already holds clintBeans.
                if (rvCustomerResponseAdapter == null) {
                    rvCustomerResponseAdapter = RvCustomerResponseAdapter(clintBeans)
                    rv_customer_response.adapter = rvCustomerResponseAdapter
                } else {
                    rvCustomerResponseAdapter?.notifyDataSetChanged()
                }
            }
        }
        // Because of the safe calls, a null live data field means that stream is never observed:
        // no rows, no loading state or no error messages.
        customerFeedBackViewModel.baseResultLiveData?.observe(this, observer)
        customerFeedBackViewModel.queryStatusLiveData?.observe(this, getGLoadingQueryStatusObserver())
        customerFeedBackViewModel.errorMsgLiveData?.observe(this, getErrorMsgObserver())
        getData()
    }

    // Dates are sent exactly as the labels show them. The shops are sent as Gson JSON, so a null
    // selectShops is sent as the text "null".
    private fun getData() {
        customerFeedBackViewModel.let {
            val startDate = tv_start_date.text.toString()
            val endDate = tv_end_date.text.toString()
            val shopsJson = Gson().toJson(selectShops)
            val brandName = brandBean.BrandName
            it.getCustomerFeedBack(startDate, endDate, shopsJson, brandName, brandBean.KeyID)
        }
    }


    private fun showStartEndDatePicker(isStart: Boolean) {

        // A new dialog is built on every tap and replaces the earlier reference. isStart decides
        // which label receives the picked date.
        yearMonthDayDialog = SelectYearMonthDialog(this, "", true, false, isStart)
        yearMonthDayDialog?.let {
            it.startDate = tv_start_date.text.toString()
        }
        yearMonthDayDialog?.let {
            it.endDate = tv_end_date.text.toString()
        }

        yearMonthDayDialog?.let {
            it.onSelectYearMonthdayListener = object : SelectYearMonthDialog.OnSelectYearMonthDayListener {

                // The picked date is formatted and written to the label chosen when the dialog was
                // built, then the dialog closes itself.
                override fun onSelectedYearMonthDay(year: Int, month: Int, day: Int) {
                    if (isStart) {
                        tv_start_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                    } else {
                        tv_end_date.text = DateUtils.getStringYearMonthDay(year, month, day)
                    }
                    yearMonthDayDialog?.dismiss()
                }
            }
        }
        yearMonthDayDialog?.let {
            // The picker opens on the date currently shown in the label being edited.
            it.setYearMonthDay(DateUtils.getCalenderFromDate(if (isStart) tv_start_date.text.toString() else tv_end_date.text.toString(), true), true)
        }
        yearMonthDayDialog?.let {
            it.show()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently built dialog is cancelled, if one exists, so it is not left
        // showing over a destroyed activity.
        yearMonthDayDialog?.let {
            it.cancel()
        }
    }

}
