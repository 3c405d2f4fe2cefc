/*
 * Shows the order details of one table. It reads a brand and a table from the launching intent,
 * titles the screen with the table's name, and asks QueryTableDetailViewModel for that table's
 * account. Results come back through the view model's LiveData. The result observer fills the list
 * and the diner, total and item-count labels, while loading and error LiveData go to observers
 * supplied by KotlinBaseActivity. getData() runs last, after the view model and all three
 * observers are in place.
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
import com.cyvafen.activity.adapter.RvBusinessLiveDetailAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectAccountTableBean
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.viewmodel.QueryTableDetailViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

class BuSinessLiveDetatilsActivity : KotlinBaseActivity() {

    lateinit var queryTableDetailViewModel : QueryTableDetailViewModel

    lateinit var brandBean : BrandBean
    lateinit var tableBean : TableStateBean
    /**
     * Taken from the "organizationno" extra; it stays null when the intent carries no such extra.
     */
    private var organizationno : String ? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bu_siness_live_detatils)

        // 品牌数据
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean

        // 桌台数据
        tableBean =intent.getSerializableExtra("TARNS_TABLE_BEAN") as TableStateBean

        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)

        val back = findViewById<ImageView>(R.id.imageView_back)
        back.visibility = View.VISIBLE

        val rl_order_detail = findViewById<RecyclerView>(R.id.rl_order_detail)
        setGloadView(rl_order_detail)

        // The back arrow just finishes this activity.
        findViewById<ImageView>(R.id.imageView_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                finish()
            }
        })


        if (intent != null) {
          organizationno = intent.getStringExtra("organizationno")
          // The title is the table name followed by the string_table_order text.
          findViewById<TextView>(R.id.textView_tittle).text = tableBean?.TableName + StringUtils.getString(R.string.string_table_order)

        }

        // ViewModelProviders scopes the view model to this activity, and registering it on the
        // lifecycle lets it receive this activity's lifecycle events.
        queryTableDetailViewModel = ViewModelProviders.of(this).get(QueryTableDetailViewModel::class.java)
        lifecycle.addObserver(queryTableDetailViewModel)

        //数据结果回调订阅事件
        val baseResponseObserver = Observer<SelectAccountTableBean> { t ->
            run {
                // Each result rebuilds the list from AccountTableModel.
                initRecvclerView(t?.AccountTableModel)

                findViewById<TextView>(R.id.tv_person).text = StringUtils.getString(R.string.string_eat_people) + ":" + t?.AccountConsumerNum

                // A present total is turned into a string, then passed through parseDouble and
                // makeDoubleDecimalTwo; a null total shows a literal "0".
                if (t?.AllMoney != null) {
                    findViewById<TextView>(R.id.tv_money).text = StringUtils.getString(R.string.string_total_money) + ":" + StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble("" + t?.AllMoney!!))
                }else{
                    findViewById<TextView>(R.id.tv_money).text = StringUtils.getString(R.string.string_total_money) + ":" +"0"
                }

                if (t?.AccountTableModel != null) {
                    // The item count is the size of AccountTableModel, run through the same parse
                    // and format as the total. When the list is null this label is not touched, so
                    // any earlier text stays.
                    findViewById<TextView>(R.id.tv_number).text = StringUtils.getString(R.string.string_food_num) + ":" + StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble("" + t.AccountTableModel?.size?.toString()))
                }
            }
        }

        //数据结果回调订阅事件
        queryTableDetailViewModel?.baseResultLiveData?.observe(this, baseResponseObserver)

        //订阅loading状态
        queryTableDetailViewModel?.queryStatusLiveData?.observe(this, getGLoadingQueryStatusObserver())

        //订阅异常信息
        queryTableDetailViewModel?.errorMsgLiveData?.observe(this, getErrorMsgObserver())

        getData()

    }

    /**
     * Sets a new LinearLayoutManager and adapter on every call. A null list sets a null adapter,
     * which empties the RecyclerView.
     */
    private fun initRecvclerView(mlist: List<SelectAccountTableBean.AccountTableModelBean>?) {
        val manager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_order_detail).layoutManager = manager

        var adapter: RvBusinessLiveDetailAdapter? = null
        if (mlist != null) {
            adapter = RvBusinessLiveDetailAdapter(mlist)
        }
        findViewById<RecyclerView>(R.id.rl_order_detail).adapter = adapter
    }

    /**
     * 查询桌台详情
     */
    private fun getData() {
        // The query is keyed by organization number, brand name, brand KeyID and table number, in
        // that argument order.
        if (queryTableDetailViewModel != null) {
            // A null organization number, table number or brand is sent as an empty string.
            queryTableDetailViewModel.startQueryTableDetail(organizationno ?: "", brandBean?.BrandName ?: "", brandBean?.KeyID ?: "", tableBean?.TableNO ?: "")
        }

    }
}
