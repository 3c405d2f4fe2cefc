/*
 * Runs the main screen: three fragments in a ViewPager with custom tabs, plus a province, city and
 * shop picker panel. The province tree from the intent holds the selection state in its isSelect
 * flags. Picking provinces rebuilds cityList, and picking cities rebuilds shopList. Committing
 * sends the selected shops to all three fragments through OnSelectShopResultListener. Selecting a
 * tab clears the selection and sets the panel's mode. Local broadcasts can switch the page with a
 * ready shop list or change the title. finish is overridden so that, depending on page and panel
 * state, it toggles the panel instead of closing.
 */
package com.cyvafen.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.adapter.VpMainAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserMenuCity
import com.cyvafen.activity.bean.UserMenuProvince
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.fragment.BusinessSituationFragment
import com.cyvafen.activity.fragment.ContrastFragment
import com.cyvafen.activity.fragment.HomeFragment
import com.cyvafen.adapter.RvCityAdapter
import com.cyvafen.adapter.RvProvinceAdapter
import com.cyvafen.adapter.RvShopAdapter
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.StringUtil
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.item_tablayout_main_layout.view.*
import kotlinx.android.synthetic.main.main_activity_new.*

class MainActivity : KotlinBaseActivity() {
    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is deliberately not saved.
    }

    // Set in onCreate to the three fragments. Every commit reaches all of them, with the page
    // index so each can tell whether the result is meant for it.
    lateinit var homeIndexOnSelectShopResultListener: OnSelectShopResultListener
    lateinit var businessOnSelectShopResultListener: OnSelectShopResultListener
    lateinit var contrastOnSelectShopResultListener: OnSelectShopResultListener

    lateinit var brandBean: BrandBean
    lateinit var authorityfragment: HomeFragment
    lateinit var selectShopfragment: BusinessSituationFragment
    lateinit var contrastfragment: ContrastFragment
    var rvProvinceAdapter: RvProvinceAdapter? = null
    var rvCityAdapter: RvCityAdapter? = null
    var rvShopAdapter: RvShopAdapter? = null
    // Province tree from the intent. Its isSelect flags at province, city and shop level are the
    // whole selection state, and they are reset in place rather than replaced.
    private var menuIDArray: List<UserMenuProvince> = ArrayList()
    // Cities of the currently selected provinces, rebuilt in place by updateCityList. The city
    // adapter is notified after each rebuild.
    var cityList: ArrayList<UserMenuCity> = ArrayList()
    // Shops of the currently selected cities, rebuilt in place by updateShopList. Only these shops
    // can be committed.
    var shopList: ArrayList<UserMenuShop> = ArrayList()
    var selectShop: UserMenuShop? = null

    // True only while the panel is shown for page 1. In that mode the shop select-all row ignores
    // taps and its label shows the single-select text.
    var isSingleSelectShop: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_new)
        // A non-null cast, so the activity throws here if the extra is missing.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        tv_title.text = StringUtil.getString(R.string.string_please_shop)

        rv_province.layoutManager = LinearLayoutManager(this)
        rv_city.layoutManager = LinearLayoutManager(this)
        rv_shops.layoutManager = LinearLayoutManager(this)

        // Must be read before initShopSelectView, which builds the province adapter from this
        // list.
        menuIDArray = intent.getSerializableExtra("MenuIDArray") as List<UserMenuProvince>
        userName = intent.getStringExtra("TRANS_USERNAME") ?: ""

        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        initShopSelectView()

        val list = ArrayList<Fragment>()

        // One bundle is shared by all three fragments, so they all get the same brand and user
        // name.
        val bundle = Bundle()
        bundle.putSerializable("TRANS_BRAND_BEAN", brandBean)
        bundle.putString("TRANS_USERNAME", userName)

        authorityfragment = HomeFragment()
        selectShopfragment = BusinessSituationFragment()
        contrastfragment = ContrastFragment()

        authorityfragment.arguments = bundle
        selectShopfragment.arguments = bundle
        contrastfragment.arguments = bundle

        list.add(authorityfragment)
        list.add(selectShopfragment)
        list.add(contrastfragment)


        // These assignments compile only because each fragment type implements
        // OnSelectShopResultListener.
        homeIndexOnSelectShopResultListener = authorityfragment
        businessOnSelectShopResultListener = selectShopfragment
        contrastOnSelectShopResultListener = contrastfragment

        vp_main.adapter = VpMainAdapter(supportFragmentManager, list)
        // With three pages, a limit of 3 keeps every fragment alive, so each can take results
        // while another page is shown.
        vp_main.offscreenPageLimit = 3
        vp_main.setCurrentItem(0, false)

        // Tabs are added in the same order as the fragment list, because onTabSelected maps
        // tab.position straight to a page.
        tablayout_main.addTab(tablayout_main.newTab()
                .setCustomView(getItemView(
                        getString(R.string.string_home),
                        R.drawable.item_tablayout_main_home_icon_selector)))
        tablayout_main.addTab(tablayout_main.newTab()
                .setCustomView(getItemView(
                        getString(R.string.string_business_situation),
                        R.drawable.item_tablayout_main_business_situation_icon_selector)))

        tablayout_main.addTab(tablayout_main.newTab()
                .setCustomView(getItemView(
                        getString(R.string.string_business_compare),
                        R.drawable.item_tablayout_main_business_compare_icon_selector)))

        tablayout_main.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        // Keeps the tab strip in step with swipes. The tab listener below does the reverse, so
        // setCurrentItem on the pager also ends in onTabSelected.
        vp_main.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tablayout_main))
        tablayout_main.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Every tab change wipes the selection first. For example, tab 2 shows the panel in
            // multi-select mode with the compare title and no back arrow. Tab 0 hides the panel
            // and leaves the title as it was.
            override fun onTabSelected(tab: TabLayout.Tab) {
                clearSelectProvinceCityShops()
                when (tab.position) {
                    0 -> {
                        showHideSelectShopView(false, false, true)
                    }
                    1 -> {
                        tv_title.text = StringUtil.getString(R.string.string_please_shop) + "(" + StringUtil.getString(R.string.string_business_situation) + ")"
                        showHideSelectShopView(true, true, false)
                    }
                    2 -> {
                        tv_title.text = StringUtil.getString(R.string.string_please_shop) + "(" + StringUtil.getString(R.string.string_business_compare) + ")"
                        showHideSelectShopView(true, false, false)
                    }
                    else -> {
                    }
                }
                vp_main.setCurrentItem(tab.position, false)
            }
        })
        val filter = IntentFilter()
        filter.addAction("ACTION_CHANGE_MAIN_INDEX")
        filter.addAction("CHANGE_SELECT_SHOP_TITLE_ACTION")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
    }

    // The view is inflated without a parent, so the layout's root params are not applied and
    // TabLayout lays out the custom view itself.
    private fun getItemView(titleName: String, imageViewId: Int): View {
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_tablayout_main_layout, null)
        inflate.tv_item.text = titleName
        inflate.iv_tab_item.setImageResource(imageViewId)
        return inflate
    }


    // Flags are cleared across the whole tree first. Then the derived lists and their select-all
    // rows are emptied and hidden.
    fun clearSelectProvinceCityShops() {
        setAllProvinceUnselect()
        clearAllCityShopBeans()

    }

    // isSingleMode is applied only when the panel is shown. canclose picks between a back arrow
    // that hides the panel, keeping the arrow, and no navigation icon.
    fun showHideSelectShopView(isShow: Boolean, isSingleMode: Boolean, canclose: Boolean) {
        ll_select_province_city_shop.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            isSingleSelectShop = isSingleMode
            tv_selectall_shop.text = StringUtil.getString(if (isSingleSelectShop) R.string.string_select_single else R.string.string_select_all)
            rvShopAdapter?.isSingleMode = isSingleMode
        } else {
            ll_select_province_city_shop.visibility = View.GONE
        }
        if (canclose) {
            index_toolbar.setNavigationIcon(R.drawable.back)
            index_toolbar.setNavigationOnClickListener {
                showHideSelectShopView(false, false, true)
            }
        } else {
            index_toolbar.navigationIcon = null
        }
    }

    private fun initShopSelectView() {
        rvProvinceAdapter = RvProvinceAdapter(menuIDArray.toMutableList())
        rvCityAdapter = RvCityAdapter(cityList)
        rvShopAdapter = RvShopAdapter(shopList, this.isSingleSelectShop)
        rv_city.adapter = rvCityAdapter
        rv_province.adapter = rvProvinceAdapter
        rv_shops.adapter = rvShopAdapter

        // The check icon's visibility serves as the province select-all state: a tap flips it and
        // selects or clears every province.
        ll_province_selected_all.setOnClickListener {
            if (iv_selected_province.visibility == View.VISIBLE) {
                iv_selected_province.visibility = View.INVISIBLE
                this@MainActivity.rvProvinceAdapter?.setSelectedAll(false)
            } else {
                iv_selected_province.visibility = View.VISIBLE
                this@MainActivity.rvProvinceAdapter?.setSelectedAll(true)
            }
        }
        // A province change cascades: updateCityList rebuilds the cities and then calls
        // updateShopList.
        rvProvinceAdapter?.onSelectProvinceChangeListener = object : RvProvinceAdapter.OnSelectProvinceChangeListener {
            override fun onSelectProvinceChange() {
                this@MainActivity.updateCityList()
            }

            override fun onSelectAllChange(hasSelectAll: Boolean) {
                iv_selected_province.visibility = if (hasSelectAll) View.VISIBLE else View.INVISIBLE
            }
        }
        rvShopAdapter?.onSelectShopChangeListener = object : RvShopAdapter.OnSelectShopChangeListener {
            override fun onSelectAllChange(hasSelectAll: Boolean) {
                iv_selected_shop.visibility = if (hasSelectAll) View.VISIBLE else View.INVISIBLE
            }

            override fun onSelectShopChange() {

            }
        }
        // Ignored when no city is listed, so the all-selected check cannot show over an empty
        // list.
        ll_city_selected_all.setOnClickListener {
            if (this@MainActivity.cityList.size == 0) {
                return@setOnClickListener
            }
            if (iv_selected_city.visibility == View.VISIBLE) {
                iv_selected_city.visibility = View.INVISIBLE
                this@MainActivity.rvCityAdapter?.setSelectedAll(false)
            } else {
                iv_selected_city.visibility = View.VISIBLE
                this@MainActivity.rvCityAdapter?.setSelectedAll(true)
            }
        }
        ll_shop_selected_all.setOnClickListener {
            if (this@MainActivity.shopList.size == 0) {
                return@setOnClickListener
            }
            // In single-select mode a select-all tap does nothing, so at most one shop is meant to
            // be picked.
            if (!this@MainActivity.isSingleSelectShop) {
                if (iv_selected_shop.visibility == View.VISIBLE) {
                    iv_selected_shop.visibility = View.INVISIBLE
                    this@MainActivity.rvShopAdapter?.setSelectedAll(false)
                } else {
                    iv_selected_shop.visibility = View.VISIBLE
                    this@MainActivity.rvShopAdapter?.setSelectedAll(true)
                }
            }
        }


        rvCityAdapter?.onSelectCityChangeListener = object : RvCityAdapter.OnSelectCityChangeListener {
            override fun onSelectCityChange() {
                this@MainActivity.updateShopList()
            }

            override fun onSelectAllChange(hasSelectAll: Boolean) {
                iv_selected_city.visibility = if (hasSelectAll) View.VISIBLE else View.INVISIBLE
            }
        }

        // Commits only the selected shops among those currently listed, with the visible page
        // index.
        tv_commit_shops.setOnClickListener {
            val data = shopList.filter { it.isSelect }
            returnFragmentShopSelectResult(data as ArrayList<UserMenuShop>, vp_main.currentItem)
        }
    }

    // Called both by the commit button and by the ACTION_CHANGE_MAIN_INDEX broadcast.
    fun returnFragmentShopSelectResult(arrayList: ArrayList<UserMenuShop>, currentItem: Int) {
        homeIndexOnSelectShopResultListener.selectShopResult(arrayList, currentItem)
        businessOnSelectShopResultListener.selectShopResult(arrayList, currentItem)
        contrastOnSelectShopResultListener.selectShopResult(arrayList, currentItem)
    }

    // Only the province adapter is notified here. The city and shop views are refreshed by
    // clearAllCityShopBeans, which clearSelectProvinceCityShops calls next.
    fun setAllProvinceUnselect() {
        menuIDArray.forEach {
            it.isSelect = false
            it.City.forEach {
                it.isSelect = false
                it.Shop.forEach {
                    it.isSelect = false
                }
            }
        }
        rvProvinceAdapter?.notifyDataSetChanged()
    }

    // Empties the derived lists and hides every check and select-all row. The tree's flags are
    // left to setAllProvinceUnselect.
    fun clearAllCityShopBeans() {
        iv_selected_province.visibility = View.INVISIBLE
        iv_selected_city.visibility = View.INVISIBLE
        iv_selected_shop.visibility = View.INVISIBLE
        cityList.clear()
        shopList.clear()
        rvCityAdapter?.notifyDataSetChanged()
        rvShopAdapter?.notifyDataSetChanged()
        ll_city_selected_all.visibility = View.INVISIBLE
        ll_shop_selected_all.visibility = View.INVISIBLE
    }

    // For example, (false, true) clears only shop flags, while (true, true) clears city and shop
    // flags. It walks the whole tree, including entries not currently listed, and notifies no
    // adapter.
    fun unSelectedAllCityShop(isUnSelectCity: Boolean, isUnSelectShop: Boolean) {
        if (isUnSelectCity) {
            iv_selected_city.visibility = View.INVISIBLE
            iv_selected_shop.visibility = View.INVISIBLE
        }
        if (isUnSelectShop) {
            iv_selected_shop.visibility = View.INVISIBLE
        }

        for (province in menuIDArray) {
            for (city in province.City) {
                if (isUnSelectCity) {
                    city.isSelect = false
                }
                for (shop in city.Shop) {
                    if (isUnSelectShop) {
                        shop.isSelect = false
                    }
                }
            }
        }
    }

    // For example, with province A (cities c1, c2) selected and province B (c3) not, cityList
    // becomes [c1, c2]. If it comes out empty, every city and shop flag in the tree is cleared.
    // Either way, the shop list is then rebuilt.
    fun updateCityList() {
        cityList.clear()
        menuIDArray.forEach {
            if (it.isSelect) {
                cityList.addAll(it.City)
            }
        }
        rvCityAdapter?.notifyDataSetChanged()
        if ((rvCityAdapter?.itemCount ?: 0) == 0) {
            rv_city.visibility = View.INVISIBLE
            ll_city_selected_all.visibility = View.INVISIBLE
            unSelectedAllCityShop(true, true)
            updateShopList()
        } else {
            rv_city.visibility = View.VISIBLE
            ll_city_selected_all.visibility = View.VISIBLE
            updateShopList()
        }
    }

    // Only selected cities still in cityList count. A selected city of a province that was
    // deselected drops out, and so do its shops, even though its flags may stay set.
    fun updateShopList() {
        shopList.clear()
        cityList.forEach {
            if (it.isSelect) {
                shopList.addAll(it.Shop)
            }
        }
        rvShopAdapter?.notifyDataSetChanged()
        if ((rvShopAdapter?.itemCount ?: 0) == 0) {
            rv_shops.visibility = View.INVISIBLE
            ll_shop_selected_all.visibility = View.INVISIBLE
            unSelectedAllCityShop(false, true)
        } else {
            rv_shops.visibility = View.VISIBLE
            ll_shop_selected_all.visibility = View.VISIBLE
        }
    }

    // Registered in onCreate and unregistered in onDestroy.
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ACTION_CHANGE_MAIN_INDEX") {
                // The tab index defaults to 0 when absent. The shop list cast throws if that extra
                // is missing.
                val tabIndex = intent.getIntExtra("ACTION_CHANGE_MAIN_INDEX", 0)
                val selectShops = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
                vp_main.setCurrentItem(tabIndex, false)
                // Hidden after the page change, whose tab listener shows the picker for tabs 1 and 2.
                showHideSelectShopView(false, true, true)
                returnFragmentShopSelectResult(selectShops as ArrayList<UserMenuShop>, tabIndex)
            } else if (intent.action == "CHANGE_SELECT_SHOP_TITLE_ACTION") {
                LogUtils.d("changetitle", "title" + intent.getStringExtra("CHANGE_SELECT_SHOP_TITLE_DATA"))
                // This local lookup shadows the synthetic property of the same name, but it finds
                // the same title view.
                val tv_title = findViewById<TextView>(R.id.tv_title)
                tv_title.text = StringUtil.getString(R.string.string_please_shop) + "(" + intent.getStringExtra("CHANGE_SELECT_SHOP_TITLE_DATA") + ")"
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }


    override fun onBackPressed() {

        LogUtils.d("mainsdfjskdf", "onbackpress")
        super.onBackPressed()
    }

    // Back presses reach here too. Page 0 with the panel open hides the panel, and page 0 without
    // it closes. On other pages the open panel closes the activity, and a hidden panel is
    // re-shown, in single mode for page 1.
    override fun finish() {
        LogUtils.d("mainsdfjskdf", "finish")

        if (vp_main.currentItem == 0) {
            if (ll_select_province_city_shop.visibility == View.VISIBLE) {
                showHideSelectShopView(false, false, false)
            } else {
                super.finish()
            }
        } else {
            if (ll_select_province_city_shop.visibility == View.VISIBLE) {
                super.finish()
            } else {
                showHideSelectShopView(true, vp_main.currentItem == 1, false)
            }
        }

    }


    // Read from the intent in onCreate and passed to every fragment in the shared bundle.
    var userName: String = ""

    // Implemented by all three fragments. tabIndex is the page the result was produced on.
    interface OnSelectShopResultListener {
        fun selectShopResult(shopList: ArrayList<UserMenuShop>, tabIndex: Int)
    }


}
