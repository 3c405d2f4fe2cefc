/*
 * Shows a monthly business report as a grid, with one row per organization plus a final total row,
 * one column per day of the selected month and a closing total column. `onCreate` reads the brand
 * and selected shops from the intent and starts at the current year and month. `initDate` builds
 * the day and weekday headers, then asks `MonthlyReportViewModel` for data. The LiveData observer
 * groups the answer by organization, and `mHandler` runs `InitDataRun` on a worker thread to build
 * the money rows. When that is done, `mHandler` binds them on the main thread and applies a
 * default sort. Header clicks re-sort by a day or by the month total through `sortData`.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.adapter.MonthReportDataAdapter
import com.cyvafen.activity.adapter.MonthReportShopAdapter
import com.cyvafen.activity.adapter.RvMonthlyReportDateWeekTitleAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.MonthyDataBean
import com.cyvafen.activity.bean.SelectDayReportBean
import com.cyvafen.activity.bean.ShopBean
import com.cyvafen.activity.bean.UserMenuID
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.SelectYearMonthDialog
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.T
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.MonthlyReportViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_monthly_report.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date

class MonthlyReportActivity : KotlinBaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    // 选择日期
    private var singleMonthYearPickerDialog: SelectYearMonthDialog? = null
    /**
     * Comes from the required `TRANS_BRAND_BEAN` extra. The non-null cast fails if the starting
     * intent lacks it. Its `BrandName` and `KeyID` go into every query.
     */
    lateinit var brandBean: BrandBean
    /**
     * Recreated by each `initDate`. Its `selectedPosition` is compared with a clicked column to
     * decide whether to flip the sort direction.
     */
    var rvDateAdapter: RvMonthlyReportDateWeekTitleAdapter? = null
    private var monthReportDataAdapter: MonthReportDataAdapter? = null
    private var monthReportShopAdapter: MonthReportShopAdapter? = null
    private var selectMenu: String? = null
    private var menuIDArray: List<UserMenuID>? = null
    /**
     * `selectMonth` is 1-based: `Calendar` calls subtract one. Both start at the current year and
     * month and change only through the picker.
     */
    private var selectYear = 0
    private var selectMonth = 0
    lateinit var monthlyReportViewModel: MonthlyReportViewModel
    /**
     * Holds "1" to the day count, then the total title appended in `initDate`. A 30-day month
     * therefore gives 31 entries.
     */
    private var dateList: ArrayList<String> = ArrayList() // 日期  如：[1,2,3,4]
    private var dateListFormat: ArrayList<String> = ArrayList() // 格式化后的日期
    /**
     * Distinct organization names, in order of first appearance, followed by one total entry that
     * `InitDataRun` skips by looping to `size - 1`.
     */
    private var organizationList: MutableList<ShopBean> = ArrayList() // 组织结构集合
    private var selectDayReportList: List<SelectDayReportBean> = ArrayList()
    private var selectShop: List<UserMenuShop>? = ArrayList() // 选择的门店
    /**
     * Direction of the last sort. Clicking the same column again passes its negation to
     * `sortData`.
     */
    var isAscend: Boolean = false// 是否升序
    /**
     * One weekday label per day, with no entry for the total column, so it is one shorter than
     * `dateList`.
     */
    private val weekList: ArrayList<String> = ArrayList();
    // 根据品牌查询到月报到所有数据
    @Volatile
    private var monthyDataList: MutableList<MonthyDataBean> = ArrayList()
    /**
     * Lets other parts of the app close the progress dialog by sending this action through
     * `LocalBroadcastManager`.
     */
    var innerBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == "MONTHLY_REPORT_HIDE_PROGRESS_BROADCAST_RECEIVER") {
                hideProgress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_report)
        setGloadView(nsv_data)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean

        val intentFilter = IntentFilter()
        intentFilter.addAction("MONTHLY_REPORT_HIDE_PROGRESS_BROADCAST_RECEIVER")
        // This is registered here and unregistered in onDestroy. Only this app's own local
        // broadcasts of this action reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(innerBroadcastReceiver, intentFilter)
        // 初始化RecyclerView
        var layoutManager =
            LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_data.layoutManager = layoutManager

        layoutManager =
            LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_shop.layoutManager = layoutManager

        rv_date.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Each scroll view is given the other as its sync view, so the day header and the data
        // grid scroll sideways together.
        horizontal_scrollview_data.setmSyncView(horizontal_scrollview_date)
        horizontal_scrollview_date.setmSyncView(horizontal_scrollview_data)
        imageView_back.visibility = View.VISIBLE
        textView_tittle.text = StringUtil.getString(R.string.string_business_monthly_report)
        imageView_back.setOnClickListener(this)
        bt_select_year_month.setOnClickListener(this)
        textView_selectMenu.setOnClickListener(this)
        menuIDArray = intent.getSerializableExtra("MenuIDArray") as List<UserMenuID>?
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>?
        selectYear = DateUtils.getNowYear()
        selectMonth = DateUtils.getNowMonth()
        // The ViewModel is also added as a lifecycle observer of this activity.
        monthlyReportViewModel = ViewModelProviders.of(this).get(MonthlyReportViewModel::class.java)
        lifecycle.addObserver(monthlyReportViewModel)
        val baseResultLiveData = monthlyReportViewModel.baseResultLiveData
        val queryStatusLiveData = monthlyReportViewModel.queryStatusLiveData
        val errorMsgLiveData = monthlyReportViewModel.errorMsgLiveData
        // Example: rows named A, A, B give [A, B, total]. A row with an empty `OrganizationName`
        // never matches an existing entry, so each such row adds an entry of its own.
        val observer =
            Observer<List<SelectDayReportBean>> { bean ->
                // 根据查询结果整理组织结构集合，再交给InitDataRun装载每个点位的数据
                selectDayReportList = bean as List<SelectDayReportBean>
                organizationList = ArrayList()
                for (selectDayReportBean in selectDayReportList) {
                    // 遍历组织结构集合
                    val temporaryList =
                        organizationList.filter { bean1 -> bean1.OrganizationName.equals(selectDayReportBean.OrganizationName) && !TextUtils.isEmpty(selectDayReportBean.OrganizationName) }
                    // 判断选择集合中组织结构是否有竖向这一项,没有就添加
                    if (temporaryList.isEmpty()) {
                        organizationList.add(
                            ShopBean(
                                selectDayReportBean.OrganizationName.toString(),
                                selectDayReportBean.OrganizationNo.toString()
                            )
                        )
                        LogUtils.d(
                            "shopnames",
                            "shopName:" + selectDayReportBean.OrganizationName + "--shopNo:" + selectDayReportBean.OrganizationNo
                        )
                    }
                }
                // Appended last on purpose: `InitDataRun` and `sortData` both treat the final
                // element as the total row.
                organizationList.add(ShopBean(StringUtil.getString(R.string.string_total), ""))
                for (shopBean in organizationList) {
                    LogUtils.d(
                        "shopnames",
                        "shopName:" + shopBean.OrganizationName + "--shopNo:" + shopBean.OrganizationNo
                    )
                }
                monthReportShopAdapter = MonthReportShopAdapter(this@MonthlyReportActivity, organizationList)
                rv_shop.adapter = monthReportShopAdapter

                // Building the rows happens off the main thread. Message 0 makes `mHandler` start
                // `InitDataRun`.
                mHandler.sendEmptyMessage(0)
            }
        // Only these three status strings are acted on; any other value is ignored.
        val queryStatusObserver = Observer<String> { status ->
            when (status) {
                "QUERYSTATUSLOADING" -> showProgress(this@MonthlyReportActivity)
                "QUERYSTATUSSUCCESS" -> showHolderLoadSuccess()
                "QUERYSTATUSEMPTY" -> {
                    hideProgress()
                    showHolderEmpty()
                }

            }
        }
        // Any error closes the progress dialog; a toast appears only when a message is present.
        val errorMsgObserver = Observer<String> { msg ->
            hideProgress()
            if (msg != null) {
                T.showShort(this@MonthlyReportActivity, msg)

            }
        }
        if (baseResultLiveData != null) {
            baseResultLiveData.observe(this, observer)
        }
        if (queryStatusLiveData != null) {
            queryStatusLiveData.observe(this, queryStatusObserver)
        }
        if (errorMsgLiveData != null) {
            errorMsgLiveData.observe(this, errorMsgObserver)
        }
        // Runs after the observers are attached, and it sends the first query.
        initDate()
    }

    /**
     * The picked `UserMenuID`'s name is stored and the current month is queried again.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val userMenuID = parent.adapter.getItem(position) as UserMenuID
        selectMenu = userMenuID.MenuName
        selectMonthlyReport()
    }

    // 查询所选年月的月报
    private fun selectMonthlyReport() {
        val gson = Gson()
        val selectShopToJson = gson.toJson(selectShop)
        if (monthlyReportViewModel != null) {
            monthlyReportViewModel.getMonthlyReport(
                selectYear.toString() + "",
                selectMonth.toString() + "" + "",
                brandBean.BrandName,
                brandBean.KeyID,
                selectShopToJson
            )
        }
    }

    // 显示年月选择器
    private fun showDatePicker() {
        singleMonthYearPickerDialog = SelectYearMonthDialog(
            this,
            StringUtils.getString(R.string.string_select_date),
            false,
            true,
            false
        )
        singleMonthYearPickerDialog?.let {
            it.onSelectYearMonthListener = object : SelectYearMonthDialog.OnSelectYearMonthListener {
                override fun onSelectedYearMonth(year: Int, month: Int) {
                    if (selectMonth != month || selectYear != year) {
                        selectYear = year
                        selectMonth = month
                        initDate()

                    }
                    if (singleMonthYearPickerDialog != null) {
                        singleMonthYearPickerDialog?.dismiss()
                    }
                }
            }
        }
        singleMonthYearPickerDialog?.setYearMonthDay(selectYear, selectMonth, 0)
        singleMonthYearPickerDialog?.show()
    }

    //获取yyyy年mm月的天数
    private fun getDaysByYearMonth(year: Int, month: Int): Int {
        val cal =
            Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        return cal.get(Calendar.DAY_OF_MONTH)
    }

    //构造指定天数的数组
    private fun getDaysList(day: Int): ArrayList<String> {
        val dayList =
            ArrayList<String>()
        for (i in 0 until day) {
            dayList.add("" + (i + 1))
        }
        return dayList
    }

    //初始化日期及周
    private fun initDate() {
        dateList = getDaysList(
            getDaysByYearMonth(selectYear, selectMonth)
        )
        dateListFormat = DateUtils.getAllMonthDays(selectYear, selectMonth)
        // The month is zero-padded only for display, for example 3 becomes "03".
        tv_year_month.text = getString(
            R.string.year_month,
            selectYear.toString() + "",
            (if (selectMonth < 10) "0" else "") + selectMonth
        )
        val calendar = Calendar.getInstance()
        calendar.set(selectYear, selectMonth - 1, 1)
        // `Calendar` numbers SUNDAY as 1 through SATURDAY as 7. Starting from day 1's weekday,
        // each day adds one and wraps after 7. A month starting on Saturday labels day 2 as
        // Sunday.
        var day = calendar[Calendar.DAY_OF_WEEK]
        weekList.clear()
        for (i in dateList.indices) {
            if (day > Calendar.SATURDAY) {
                day = Calendar.SUNDAY
            }
            when (day) {
                Calendar.SUNDAY -> weekList.add(StringUtils.getString(R.string.string_sunday))
                Calendar.MONDAY -> weekList.add(StringUtils.getString(R.string.string_monday))
                Calendar.TUESDAY -> weekList.add(StringUtils.getString(R.string.string_tuesday))
                Calendar.WEDNESDAY -> weekList.add(StringUtils.getString(R.string.string_wednesday))
                Calendar.THURSDAY -> weekList.add(StringUtils.getString(R.string.string_thursday))
                Calendar.FRIDAY -> weekList.add(StringUtils.getString(R.string.string_friday))
                Calendar.SATURDAY -> weekList.add(StringUtils.getString(R.string.string_saturday))
            }
            day++
        }

        // Added after the weekday loop, so the total column gets a title but no weekday.
        dateList.add(StringUtil.getString(R.string.string_total_title))
        rvDateAdapter = RvMonthlyReportDateWeekTitleAdapter(dateList, weekList)
        rv_date.adapter = rvDateAdapter
        rvDateAdapter?.onItemClickListener = object : OnRvItemClickListener {

            override fun onItemClick(position: Int) {
                // Before the rows are built (no answer yet, a failed query, or a rebuild running)
                // there is nothing to sort.
                if (monthyDataList.isEmpty()) return
                // 显示加载框
                showProgress(this@MonthlyReportActivity)
                // 再次点击同一列时切换升降序
                if (rvDateAdapter != null && rvDateAdapter!!.selectedPosition == position) {
                    // A position below a row's day count sorts by that day. The total column's
                    // position equals the day count, so it falls through to comparing month
                    // totals.
                    sortData(position, !isAscend)
                } else {
                    sortData(position, isAscend)
                }
            }

        }
        // Every change of month ends in a fresh query, which drives the observer and then the
        // rebuild.
        selectMonthlyReport()

    }

    // 计算这个店总月报金额
    private fun calcShopMonthlySumMoney(singleMonthyData: MonthyDataBean): Double {
        var sumOfMonth = 0.0
        for (sumOfDay in singleMonthyData.MoneyList) {
            sumOfMonth += sumOfDay
        }
        return sumOfMonth
    }

    // 根据点击的日期对数据进行排序
    private fun sortData(position: Int, isAscend: Boolean) {
        this.isAscend = isAscend
        var foundPosition: Int// 找到的金额基准所在的位置
        val totalDataBean = monthyDataList[monthyDataList.size - 1]
        // 先删除合计
        monthyDataList.removeAt(monthyDataList.size - 1)
        // 选择排序
        for (i in monthyDataList.indices) {
            foundPosition = i
            for (j in i + 1 until monthyDataList.size) {
                // 有日期参数的，按日期来比
                if (position < monthyDataList[j].MoneyList.size) {

                    // Ascending keeps the smaller value, so the pass finds the minimum. Descending
                    // moves to any value greater than or equal, so it finds the maximum and, on
                    // ties, the later row. Example: descending [3, 5, 5] picks index 2 first.
                    val currentMoneyBaseOnDay =
                        monthyDataList[j].MoneyList[position] >= monthyDataList[foundPosition].MoneyList[position]
                    // 完成交换的标记
                    val isFinishSwapBaseOnDay =
                        if (currentMoneyBaseOnDay) isAscend else !isAscend
                    if (!isFinishSwapBaseOnDay) {
                        foundPosition = j
                    }
                } else {
                    // 没有日期参数的，表示按“总”来比
                    val currentMoneyBaseOnMonth =
                        calcShopMonthlySumMoney(
                            monthyDataList[j]
                        ) >= calcShopMonthlySumMoney(
                            monthyDataList[foundPosition]
                        )
                    // 完成交换的标记
                    val isFinishSwapBaseOnMonth =
                        if (currentMoneyBaseOnMonth) isAscend else !isAscend
                    if (!isFinishSwapBaseOnMonth) {
                        foundPosition = j
                    }
                }
            }
            Collections.swap(monthyDataList, i, foundPosition)
        }
        // 排序后再把合计加回末尾
        monthyDataList.add(totalDataBean)
        // The list is cleared and refilled in place in the sorted row order, ending with the
        // total, so the shop column lines up with the data rows.
        organizationList.clear()
        for (monthyDataBean in monthyDataList) {
            val frequency = Collections.frequency(organizationList, monthyDataBean.OrganizationName)
            if (frequency < 1) {
                organizationList.add(
                    ShopBean(
                        monthyDataBean.OrganizationName,
                        monthyDataBean.OrganizationNo
                    )
                )
            }
        }
        // The header learns the sorted column and direction, the data adapter learns the column,
        // and all three lists are redrawn.
        rvDateAdapter?.selectedPosition = position
        rvDateAdapter?.isAscend =isAscend
        rvDateAdapter?.notifyDataSetChanged()
        monthReportDataAdapter?.selectPosition = position
        monthReportShopAdapter?.notifyDataSetChanged()
        monthReportDataAdapter?.notifyDataSetChanged()
    }

    /**
     * The date picker opens only once at least one shop was passed in; otherwise a toast asks the
     * user to select a shop.
     */
    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
            R.id.bt_select_year_month -> {
                if (selectShop == null || selectShop!!.isEmpty()) {
                    Utils.Toastshow(
                        this,
                        StringUtils.getString(R.string.string_please_selected_shop)
                    )
                } else {
                    showDatePicker()
                }

            }

        }
    }

/**
 * Created with the activity, so it handles messages on the main thread. 0 starts the worker, and 1
 * arrives from the worker once `monthyDataList` is assigned.
 */
private val mHandler = object : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            0 -> Thread(InitDataRun(this)).start()
            1 -> {
                monthReportDataAdapter = MonthReportDataAdapter(this@MonthlyReportActivity, monthyDataList, brandBean)
                rv_data.adapter = monthReportDataAdapter
            // 根据当前日期，主动排序
            val c = Calendar.getInstance()
            c.time = Date()
            c.add(Calendar.DATE, -1)
                if (selectYear == DateUtils.getNowYear() && selectMonth == DateUtils.getNowMonth()){
                if (c[Calendar.MONTH] + 1 == DateUtils.getNowMonth() && c[Calendar.YEAR] == DateUtils.getNowYear())
                    sortData(c[Calendar.DATE] -1, false)
                }else{
                    // Other months sort descending by the column index from
                    // `DateUtils.getDayOfMonth`. An index at or past a row's day count compares
                    // month totals.
                    sortData(DateUtils.getDayOfMonth(selectYear, selectMonth), false)
                }
            }
        }
    }
}

    /**
     * Mirrors `onCreate`: the receiver registered there is unregistered here, and any open picker
     * is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (singleMonthYearPickerDialog != null) {
            singleMonthYearPickerDialog!!.cancel()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(innerBroadcastReceiver)
    }

    /**
     * Created on the main thread by message 0. It is handed `mHandler` to report back with message
     * 1.
     */
    private inner class InitDataRun constructor(private val mHandler: Handler) : Runnable {
        init {
            // The list is reset when the task is created on the main thread. The worker builds its
            // rows in a list of its own and assigns the field only when they are complete; the
            // field is volatile because the worker assigns it and the main thread reads it.
            monthyDataList = ArrayList()
        }

        override fun run() {
            val monthyDataList: MutableList<MonthyDataBean> = ArrayList()
            for (i in 0 until organizationList.size - 1) {
                val monthyDataBean = MonthyDataBean()
                for (j in selectDayReportList.indices) {
                    if (organizationList[i].OrganizationName == selectDayReportList[j].OrganizationName) {
                        monthyDataBean.MoneyList.add(
                            StringUtil.hexString2String(
                                selectDayReportList[j].Money
                            ).toDouble()
                        )
                    }
                }
                monthyDataBean.OrganizationName = organizationList[i].OrganizationName
                monthyDataBean.OrganizationNo = organizationList[i].OrganizationNo
                monthyDataBean.dateList = dateListFormat
                monthyDataList.add(monthyDataBean)
            }
            // The total row's length comes from the first shop's list, so this step expects at
            // least one shop and no shop with fewer values.
            val totalMonthlyDataBean = MonthyDataBean()
            // 添加合计信息
            for (i in monthyDataList[0].MoneyList.indices) {
                // i 代表点击的日期
                var totalMoney = 0.0
                for (j in monthyDataList.indices) {
                    // j 代表有多少数据
                    totalMoney += monthyDataList[j].MoneyList[i]
                }
                // Rounds each day's total to two decimals: 1.234 + 2.345 = 3.579, which becomes
                // 357.9, rounds to 358, and gives 3.58. Shop rows stay unrounded.
                totalMoney = Math.round(totalMoney * 100).toDouble()
                val total = totalMoney / 100
                totalMonthlyDataBean.MoneyList.add(total)
            }
            totalMonthlyDataBean.OrganizationName = StringUtils.getString(R.string.string_total)
            totalMonthlyDataBean.OrganizationNo = ""
            totalMonthlyDataBean.dateList = dateListFormat
            monthyDataList.add(totalMonthlyDataBean)
            this@MonthlyReportActivity.monthyDataList = monthyDataList
            // Sent only after the field holds the finished list, so message 1 always binds
            // complete rows.
            mHandler.sendEmptyMessage(1)
        }
    }
}
