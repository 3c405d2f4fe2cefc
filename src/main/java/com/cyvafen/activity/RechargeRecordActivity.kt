/*
 * Shows a brand's recharge records for a date range, fetched through RechargeRecordViewModel and
 * listed in a RecyclerView under a total line. onCreate reads the brand and a live-business flag
 * from the intent, fills in the two date fields, then observes the view model's result,
 * query-status and error LiveData before running the first query. getData sends whatever text the
 * date fields hold, plus the brand's name and KeyID, to the view model. The date picker only
 * rewrites those fields, so a new query runs only when the select button is tapped.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.adapter.RechargeRecordAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.RechargeRecordBean
import com.cyvafen.activity.bean.TotalBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.viewmodel.RechargeRecordViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

class RechargeRecordActivity : KotlinBaseActivity(), View.OnClickListener {
    private var rechargeRecordBean: RechargeRecordBean? = null
    lateinit var brandBean: BrandBean
    lateinit var rechargeRecordViewModel: RechargeRecordViewModel
    var isFromBusinessLive: Boolean? = false
    private var rechargeRecordAdapter: RechargeRecordAdapter? = null
    private var topuplist: MutableList<TotalBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_record)
        // The intent must carry a BrandBean under this key, because the non-null cast throws
        // otherwise, and getData later reads brandBean's BrandName and KeyID.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        isFromBusinessLive = intent.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        var layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_recharge_recod).layoutManager = layoutManager
        (findViewById<ImageView>(R.id.imageView_back)).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select).setOnClickListener(this)
        (findViewById<TextView>(R.id.textView_tittle)).text = StringUtils.getString(R.string.string_recharge_record)
        (findViewById<TextView>(R.id.tv_total)).text =
                StringUtils.getString(R.string.recharge_total) + StringUtils.makeDoubleDecimalTwo(0.0)
        setGloadView(findViewById<RecyclerView>(R.id.rv_recharge_recod))
        // Live business view defaults to today..tomorrow, otherwise yesterday..today
        if (isFromBusinessLive == true) {
            findViewById<TextView>(R.id.tv_start_date).text = DateUtils.getNowDayYearMonthDay()
            findViewById<TextView>(R.id.tv_end_date).text = DateUtils.getTomorrowYearMonthDay()
        } else {
            findViewById<TextView>(R.id.tv_start_date).text = DateUtils.getYesterdayMonthDay()
            findViewById<TextView>(R.id.tv_end_date).text = DateUtils.getNowDayYearMonthDay()
        }
        rechargeRecordViewModel = ViewModelProviders.of(this).get(RechargeRecordViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(rechargeRecordViewModel)
        // Each result replaces the stored bean and the total, and builds a fresh adapter rather
        // than updating the old one.
        rechargeRecordViewModel.baseResultLiveData.observe(this, object : Observer<RechargeRecordBean> {
            override fun onChanged(t: RechargeRecordBean?) {
                rechargeRecordBean = t
                (findViewById<TextView>(R.id.tv_total)).text =
                        StringUtils.getString(R.string.recharge_total) + StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(t?.AllMoney))
                // When the result or its topuplist is null, let is skipped, the adapter becomes
                // null, and the list is cleared instead of keeping stale rows.
                topuplist = t?.topuplist?.toMutableList()
                rechargeRecordAdapter = topuplist?.let { RechargeRecordAdapter(this@RechargeRecordActivity, it) }
                findViewById<RecyclerView>(R.id.rv_recharge_recod).adapter = rechargeRecordAdapter
            }
        })
        // Loading-state and error handling come from observers supplied by the base activity.
        rechargeRecordViewModel.queryStatusLiveData.observe(
            this,
            getGLoadingQueryStatusObserver()
        )
        rechargeRecordViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getData()
    }

    private fun getData() {
        if (rechargeRecordViewModel != null) {
            var startDate = findViewById<TextView>(R.id.tv_start_date).text.toString()
            if (startDate == null) {
                startDate = ""
            }
            var endDate = findViewById<TextView>(R.id.tv_end_date).text.toString()
            if (endDate == null) {
                endDate = ""
            }
            var brandName: String = brandBean.BrandName
            var keyId: String = brandBean.KeyID;
            // The dates go out as the text shown in the fields, in whatever format DateUtils wrote
            // them, whether it came from the defaults or from the picker.
            rechargeRecordViewModel.getRechargeRecord(startDate, endDate, brandName, keyId)
        }
    }

    /**
     * Only the most recently opened dialog is kept here, so onDestroy can cancel it. Each picker
     * call replaces this reference with a new dialog.
     */
    var yearMonthDayDialog: SelectYearMonthDialog? = null
    private fun showStartEndDatePicker(isStart: Boolean) {
        // isStart tells the dialog which end of the range is being edited, and the listener below
        // uses it to choose which field to update.
        yearMonthDayDialog = SelectYearMonthDialog(this, "", true, false, isStart)
        // Both current bounds are handed to the dialog so it can see the whole range, not just the
        // field being changed.
        yearMonthDayDialog?.startDate = findViewById<TextView>(R.id.tv_start_date).text.toString()
        yearMonthDayDialog?.endDate = findViewById<TextView>(R.id.tv_end_date).text.toString()
        yearMonthDayDialog?.onSelectYearMonthdayListener = object : SelectYearMonthDialog.OnSelectYearMonthDayListener {
            override fun onSelectedYearMonthDay(year: Int, month: Int, day: Int) {
                if (isStart) {
                    (findViewById<TextView>(R.id.tv_start_date)).text =
                            DateUtils.getStringYearMonthDay(year, month, day)
                } else {
                    (findViewById<TextView>(R.id.tv_end_date)).text =
                            DateUtils.getStringYearMonthDay(year, month, day)
                }
                // Picking a date only updates the field and closes the dialog. The records are not
                // reloaded until tv_select is tapped.
                yearMonthDayDialog?.dismiss()
            }
        }
        // The dialog opens on the date already shown in the field being edited, parsed back into a
        // calendar.
        yearMonthDayDialog?.setYearMonthDay(
            DateUtils.getCalenderFromDate(
                if (isStart) findViewById<TextView>(R.id.tv_start_date).text.toString() else findViewById<TextView>(
                    R.id.tv_end_date
                ).text.toString(), true
            ), true
        )
        yearMonthDayDialog?.show()
    }

    /**
     * Handles the four views registered in onCreate: back closes the screen, the date fields open
     * the picker for their end of the range, and select re-runs the query.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_back -> {
                finish()
            }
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

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the last dialog keeps it from staying open after the activity is destroyed.
        yearMonthDayDialog?.cancel()
    }
}
