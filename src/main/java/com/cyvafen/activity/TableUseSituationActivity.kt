/*
 * Lists the past sessions of one table and lets the user open any of them. onCreate reads the
 * brand, shop id and table from the intent and gets a lifecycle-aware ViewModel. It observes the
 * ViewModel's result, query-status and error LiveData, and only then starts the query. Each result
 * replaces the adapter and its click listener. A tap passes the table and the tapped session to
 * TableHistoryOrderActivity, which reads both under the same keys.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cyvafen.R
import com.cyvafen.activity.adapter.RvTableUseSituationAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.activity.bean.TableUseSituationBean
import com.cyvafen.activity.bean.TableUseSituationContentBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.viewmodel.GetTableUseSituationViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils

import kotlinx.android.synthetic.main.activity_table_use_situation.*

class TableUseSituationActivity : KotlinBaseActivity() {
    lateinit var brandBean: BrandBean
    var shopId:String = ""
    lateinit  var getTableUseSituationViewModel: GetTableUseSituationViewModel
    var rvTableUseSituationAdapter: RvTableUseSituationAdapter? = null
    lateinit var  tableBean:TableStateBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_use_situation)
        ImmerBarUtils.initImmerBar(this, R.color.theme_blue)
        index_toolbar.setNavigationIcon(R.drawable.back)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        setGloadView(rv_table_use_situation)

        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        // The shop id extra must be present, because a null from getStringExtra fails when it is
        // assigned to this non-null String field.
        shopId = intent.getStringExtra("TRANS_SHOP_ID")
        tableBean = intent.getSerializableExtra("TARNS_TABLE_BEAN") as TableStateBean

        tv_title.text = tableBean.TableName + StringUtils.getString(R.string.string_table) +
                StringUtils.getString(R.string.string_table_use_situation)
        rv_table_use_situation.layoutManager = LinearLayoutManager(this)

        //ViewModel
        getTableUseSituationViewModel = ViewModelProviders.of(this).get(
            GetTableUseSituationViewModel::class.java
        )
        // Registering the ViewModel as a lifecycle observer lets it react to this activity's
        // lifecycle events, on top of being scoped to the activity by ViewModelProviders.
        lifecycle.addObserver(getTableUseSituationViewModel)
        val observer = object : Observer<TableUseSituationBean> {
            override fun onChanged(tableUseSituationBean: TableUseSituationBean?) {

                // A null list and an empty list both show the empty holder; a null list is bound as
                // an empty one.
                if (tableUseSituationBean?.content == null || tableUseSituationBean.content?.size == 0) {
                    showHolderEmpty()
                } else {
                    showHolderLoadSuccess()
                }

                //初始化rv
                rvTableUseSituationAdapter = RvTableUseSituationAdapter(
                   (tableUseSituationBean?.content ?: ArrayList()) as ArrayList<TableUseSituationContentBean>
                )
                // A new adapter is built for every emission, so the click listener below has to be
                // set again on each one. A null content list yields an empty adapter, so no row
                // can be clicked.
                rv_table_use_situation.adapter = rvTableUseSituationAdapter
                rvTableUseSituationAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                    override fun onItemClick(position: Int) {
                        val intent = Intent(this@TableUseSituationActivity, TableHistoryOrderActivity::class.java)
                        intent.putExtra("TARNS_TABLE_BEAN",tableBean)
                        // The position indexes the same content list the adapter was built from,
                        // captured from this emission, so tapping the third row sends content[2].
                        intent.putExtra("TRANS_TABLE_SITUTATION_ITEM_BEAN",tableUseSituationBean?.content?.get(position))
                        startActivity(intent)
                    }
                }
            }
        }
        getTableUseSituationViewModel.baseResultLiveData.observe(this,observer)
        getTableUseSituationViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())
        getTableUseSituationViewModel.errorMsgLiveData.observe(this,getErrorMsgObserver())

        // The query runs after all three observers are attached. Its outcome arrives through
        // baseResultLiveData and through the status and error LiveData observed above.
        getTableUseSituationViewModel.getTableUseSituation(shopId,tableBean.TableNO,brandBean.BrandName,brandBean.KeyID)
    }
}
