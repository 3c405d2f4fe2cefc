/*
 * Shows one shop's passenger-flow figures. On creation it reads the brand, shop id and a mode flag
 * from the launching intent, sets up the toolbar, and shows a placeholder date range. It then gets
 * a view model tied to this screen and subscribes to its result, status and error streams. Only
 * after that does it ask for the shop's analysis, and each result replaces the dates and fills the
 * figure views.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle

import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SingleShopAnalysisBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.viewmodel.GetSingleShopFlowAnalysisViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.layout_passenger_flow_live.*

/**
 * 单店客流分析
 */
class PassengerFlowLiveActivity : KotlinBaseActivity() {
    var tableNums: Int = 0
    var isFromBusinessLive: Boolean? = false
    lateinit var brandBean: BrandBean
    var shopId: String = ""
    lateinit var getSingleShopFlowAnalysisViewModel: GetSingleShopFlowAnalysisViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_passenger_flow_live)
        // The extra must be present and hold a BrandBean, since a null or other type makes this
        // cast throw.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        shopId = intent.getStringExtra("TRANS_SHOP_ID")
        isFromBusinessLive = intent.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        tableNums = intent.getIntExtra("TRANS_TABLE_NUMS", 0)

        /**
         * 沉浸式状态栏和toolbar
         */
        ImmerBarUtils.initImmerBar(this, R.color.theme_blue)
        index_toolbar.apply {
            setNavigationIcon(R.drawable.back)
            setNavigationOnClickListener { finish() }
        }
        tv_title.text = StringUtils.getString(R.string.string_passenger_flow_analysis)

        // The flag is nullable, so comparing with true treats null like false. From the business
        // screen the range runs from today to tomorrow; otherwise it runs from yesterday to today.
        // Both ranges stay only until a result arrives.
        if (isFromBusinessLive == true) {
            tv_start_date.text = DateUtils.getNowDayYearMonthDay()
            tv_end_date.text = DateUtils.getTomorrowYearMonthDay()
        } else { //昨天到今天
            tv_start_date.text = DateUtils.getYesterdayMonthDay()
            tv_end_date.text = DateUtils.getNowDayYearMonthDay()
        }
        getSingleShopFlowAnalysisViewModel = ViewModelProviders.of(this).get(GetSingleShopFlowAnalysisViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(getSingleShopFlowAnalysisViewModel)
        // A null bean or content passes null to every helper and text view below, so the server's
        // start and current times replace the placeholder dates.
        getSingleShopFlowAnalysisViewModel.baseResultLiveData.observe(this, Observer<SingleShopAnalysisBean> {
            tv_start_date.text = it?.content?.StartTime
            tv_end_date.text = it?.content?.NowTime
            tv_order_nums.text = StringUtils.parseInt(it?.content?.TableNum).toString()
            tv_customer_nums.text = StringUtils.parseInt(it?.content?.ConsumerNum).toString() //客流量
            tv_female_percent.text = it?.content?.WProportion //女性
            tv_money_received.text = StringUtils.showZnMoney(it?.content?.PayMoney)
            tv_consumption_per_person.text = StringUtils.showZnMoney(it?.content?.PerCapita)
            tv_consumption_per_table.text = StringUtils.showZnMoney(it?.content?.PerTable)
            tv_discount_free.text = StringUtils.showZnMoney(it?.content?.DiscountMoney)
            tv_return_food_money.text = StringUtils.showZnMoney(it?.content?.ReturnMoney)
            tv_eating_percent.text = it?.content?.OpeningRate
        })
        // Status and error updates go to observers supplied by the base activity.
        getSingleShopFlowAnalysisViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getSingleShopFlowAnalysisViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        // The request is sent last, after every observer is registered, and uses the brand's
        // BrandName and KeyID with the shop id.
        getSingleShopFlowAnalysisViewModel.getSingleShopFlowAnalysis(shopId, brandBean.BrandName, brandBean.KeyID)
    }
}
