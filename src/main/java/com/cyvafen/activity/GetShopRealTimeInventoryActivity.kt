/*
 * Shows the current stock of the first selected shop for one brand, with a total value line.
 * onCreate reads the brand and shop list from the intent, then builds the screen. It wires
 * StoreInventoryViewModel's result, error and query-status LiveData to the view and only then asks
 * for data. Each result rebuilds the list and recomputes the total.
 */
package com.cyvafen.activity

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager

import com.cyvafen.R
import com.cyvafen.activity.adapter.RvShopInventoryAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.GetShopREalTimeInventoryBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.viewmodel.StoreInventoryViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_get_shop_real_time_inventory.*

class GetShopRealTimeInventoryActivity : KotlinBaseActivity() {
    lateinit var brandBean: BrandBean
    lateinit var storeInventoryViewModel: StoreInventoryViewModel
    private var totalprice: Double = 0.0
    private var selectShop: List<UserMenuShop>? = ArrayList<UserMenuShop>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_get_shop_real_time_inventory)
        // Must be set before getData, which sends its BrandName and KeyID with the query.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        ImmerBarUtils.initImmerBar(this)
        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener { this@GetShopRealTimeInventoryActivity.finish() }
        rv_inventory.layoutManager = LinearLayoutManager(this)
        setGloadView(rv_inventory)
        textView_tittle.text = StringUtils.getString(R.string.string_shop_inventory)
        // Only the first shop in this list is shown and queried.
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        tv_shop_name.text = selectShop?.get(0)?.ShopName
        storeInventoryViewModel = ViewModelProviders.of(this).get(StoreInventoryViewModel::class.java)
        lifecycle.addObserver(storeInventoryViewModel)
        // Each emission replaces the adapter, so a null result or null content empties the list.
        storeInventoryViewModel.baseResultLiveData.observe(this, android.arch.lifecycle.Observer { t: GetShopREalTimeInventoryBean? ->
            rv_inventory.adapter = if (t != null && t.content != null) {
                RvShopInventoryAdapter(t.content!!)
            } else {
                null
            }
            // Reset so a second result does not add onto the first; TotalPrice values "12.5" and
            // "7.5" give 20.0, shown with two decimals.
            totalprice=0.0
            t?.content?.forEach {
                totalprice+=StringUtils.parseDouble(it.TotalPrice)
            }
            tv_turnover.text = StringUtils.getString(R.string.string_total_money_middle)+"："+
                    StringUtils.makeDoubleDecimalTwo(totalprice)
        })
        storeInventoryViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        storeInventoryViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        // Runs after the observers are attached, so the result and errors reach the view.
        getData()
    }

    private fun getData() {
        // No query is sent when the first shop's ShopNo is null.
        selectShop?.get(0)?.ShopNo?.let { storeInventoryViewModel?.getStoreInventory(it, brandBean.BrandName, brandBean.KeyID) }

    }
}
