/*
 * Shows one finished session of a table. onCreate reads the table bean and the chosen session bean
 * from the launching intent. It writes the session's open and operate times, diner count, dish
 * quantity and money total into text views, builds the title from the table name, and binds the
 * session's account detail list to a vertical RecyclerView. Nothing is fetched or changed after
 * onCreate, and every value shown comes from those two extras.
 */
package com.cyvafen.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cyvafen.R
import com.cyvafen.activity.adapter.RvHistoryOrderDetailAdapter
import com.cyvafen.activity.bean.AccountDetailsModel
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.activity.bean.TableUseSituationContentBean
import com.cyvafen.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils

import kotlinx.android.synthetic.main.activity_table_history_order.*

class TableHistoryOrderActivity : KotlinBaseActivity() {
    lateinit var tableUseSituationContentBean: TableUseSituationContentBean
    var rvHistoryOrderDetailAdapter: RvHistoryOrderDetailAdapter? = null
    lateinit var tableBean: TableStateBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_history_order)
        // TableUseSituationActivity puts both extras under these exact keys, spelling included. If
        // either extra is missing, the cast to a non-null type throws before any view is filled.
        tableUseSituationContentBean =
                intent.getSerializableExtra("TRANS_TABLE_SITUTATION_ITEM_BEAN") as TableUseSituationContentBean
        tableBean = intent.getSerializableExtra("TARNS_TABLE_BEAN") as TableStateBean
        ImmerBarUtils.initImmerBar(this, R.color.theme_blue)
        index_toolbar.setNavigationIcon(R.drawable.back)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_start_time.text = tableUseSituationContentBean.OpenTime
        tv_stop_time.text = tableUseSituationContentBean.OperateTime
        tv_customer_num.text =
                StringUtils.getString(R.string.string_custom_numbers_with_colon) + tableUseSituationContentBean.ConsumerNum
        // DishQuantitySum is turned into a string and parsed back to a double, so the same
        // two-decimal formatter that MoneySum uses can format it.
        tv_food_nums.text =
                StringUtils.getString(R.string.string_food_numbers_with_colon) + StringUtils.makeDoubleDecimalTwo(
                    StringUtils.parseDouble(tableUseSituationContentBean.DishQuantitySum.toString())
                )
        tv_consumption_money.text = StringUtils.getString(R.string.string_consumption_money) +
                StringUtils.makeDoubleDecimalTwo(tableUseSituationContentBean.MoneySum)
tv_title.text =
    (tableBean.TableName + StringUtils.getString(R.string.string_table) + StringUtils.getString(
        R.string.string_history_order
    ))

        rv_history_order_detail.layoutManager = LinearLayoutManager(this)

        // The adapter takes an ArrayList, so the bean's list is cast rather than copied, and the
        // adapter works on the bean's own list.
        rvHistoryOrderDetailAdapter =
                RvHistoryOrderDetailAdapter(tableUseSituationContentBean.AccountDetailsModel as ArrayList<AccountDetailsModel>)
        rv_history_order_detail.adapter = rvHistoryOrderDetailAdapter
    }
}
