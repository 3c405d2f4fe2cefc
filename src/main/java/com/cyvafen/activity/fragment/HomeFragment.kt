/*
 * Shows the home menu as a two-column grid of the entries in the host intent's authority list and
 * routes each tap to a report screen. Most taps broadcast a new title, store a numeric flag in
 * `flag` and ask MainActivity to show its shop picker. MainActivity then calls back
 * `selectShopResult`, and the stored flag decides which activity starts, carrying the chosen shops
 * and the brand. `onActivityCreated` must run before any tap or callback, because it sets the
 * lateinit `mainActivity` and `brandBean`.
 */
package com.cyvafen.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.BussinessLiveActivityNew
import com.cyvafen.activity.ClientActivity
import com.cyvafen.activity.FoodRankingActivity
import com.cyvafen.activity.GetManyShopComparisonActivity
import com.cyvafen.activity.GetShopRealTimeInventoryActivity
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.MonthlyReportActivity
import com.cyvafen.activity.OneShopOperationComparisonActivity
import com.cyvafen.activity.PassengerFlowActivity
import com.cyvafen.activity.RechargeRecordActivity
import com.cyvafen.activity.adapter.RvAuthorityAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserAuthority
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.base.KotlinBaseFragment
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.T
import com.cyvafen.sys.utlis.ToastUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils

class HomeFragment : KotlinBaseFragment(), MainActivity.OnSelectShopResultListener {
    lateinit var mainActivity: MainActivity
    lateinit var brandBean: BrandBean
    private var inflate: View? = null
    private var rvAuthoritiesAdapter: RvAuthorityAdapter? = null
    /**
     * Filled from the host activity's intent extra "AuthorityName", not from the fragment
     * arguments; click positions index into this list.
     */
    private var authorities: List<UserAuthority> = ArrayList()//权限name
    var userName: String = ""
    /**
     * Replaced on every tab-0 callback, even with an empty list, and sent to the next screen as
     * "TRANS_SELECT_SHOPS".
     */
    var shopResultList: ArrayList<UserMenuShop> = ArrayList()
    /**
     * Stays -1 until a tile is tapped; the values set are 1 to 5, 8, 9 and 10, and any other value
     * launches nothing.
     */
    var flag = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflate = layoutInflater.inflate(R.layout.activity_menu_authority, null);
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments must hold a BrandBean under this key, otherwise the cast to the non-null
        // type throws.
        brandBean = arguments?.getSerializable("TRANS_BRAND_BEAN") as BrandBean
        userName = arguments?.getString("TRANS_USERNAME")?:""
        // The host must be MainActivity; the picker and the broadcasts depend on it.
        mainActivity = this.activity as MainActivity
        requireView().findViewById<RecyclerView>(R.id.rv_authority).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<TextView>(R.id.textView_logout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_user_name).text = userName
        requireView().findViewById<TextView>(R.id.textView_tittle).text = String.format(StringUtil.getString(R.string.string_brand_name_title), brandBean.BrandName)
        // Logging out just finishes the host activity.
        requireView().findViewById<TextView>(R.id.textView_logout).setOnClickListener {
            (context as MainActivity).finish()
        }
        //        接受参数
        authorities = (context as Activity).intent.getSerializableExtra("AuthorityName") as List<UserAuthority>
        //获取单个菜品销售的权限 替换数据
        for (i in authorities.indices) {
            // The entry is renamed in place, so both the adapter built later and the click
            // handler's food-sales branch see the new name.
            if (StringUtil.getString(R.string.string_single_food_rank) == authorities[i].AuthorityName) {
                authorities[i].AuthorityName = StringUtil.getString(R.string.string_food_sales)
            }
        }
        // Runs after the renaming loop so the grid shows the renamed entries.
        getData()
    }

    private fun toSelectShopActivity(flag: Int) {
        this.flag = flag
        // The second argument is true only for flags 1, 8 and 10; MainActivity decides what it
        // changes in the picker.
        mainActivity.showHideSelectShopView(true, flag == 1 || flag == 8 || flag== 10, true)
    }

    fun skipToActivity(toActivityClass: Class<*>) {
        val intent = Intent(mainActivity, toActivityClass)
        // Every target gets the same extras: the current shops, the brand, and a live-business
        // flag that is always false here.
        intent.putExtra("TRANS_SELECT_SHOPS", shopResultList)
        intent.putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        intent.putExtra("TRANS_BRAND_BEAN", brandBean)
        startActivity(intent)
    }

    /**
     * Only tab index 0 is handled; other indexes do nothing. Example: with flag 9 and one shop, a
     * toast asks for at least two shops and nothing opens; with two shops,
     * GetManyShopComparisonActivity starts.
     */
    override fun selectShopResult(shopList: ArrayList<UserMenuShop>, tabIndex: Int) {
       when(tabIndex) {
           0 -> {
               shopResultList= shopList
               // With an empty list no flag is checked; a toast asks the user to pick a shop.
               if (shopList.size != 0 ) {
                   when(flag) {
                       1 -> skipToActivity(BussinessLiveActivityNew::class.java)
                       2 -> skipToActivity(MonthlyReportActivity::class.java)
                       3 -> skipToActivity(PassengerFlowActivity::class.java)
                       4 -> skipToActivity(FoodRankingActivity::class.java)
                       5 -> skipToActivity(ClientActivity::class.java)
                       8 -> {
                           skipToActivity(OneShopOperationComparisonActivity::class.java)
                       }
                       9 -> {
                           if (shopList.size < 2) {
                               ToastUtils.showToast(mainActivity, StringUtils.getString(R.string.string_need_two_more_shop))
                               return
                           } else {
                               skipToActivity(GetManyShopComparisonActivity::class.java)
                           }
                       }
                       10 -> {
                           skipToActivity(GetShopRealTimeInventoryActivity::class.java)
                       }
                   }
               } else {
                   T.showShort(mainActivity, StringUtils.getString(R.string.string_please_selected_shop))
                   return
               }
           }
       }
    }

    private fun getData() {
        // The adapter gets its own list, but the items and their order are the same as in
        // `authorities`, so a click position points to the matching entry.
        rvAuthoritiesAdapter = RvAuthorityAdapter(authorities.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.rv_authority).adapter = rvAuthoritiesAdapter
        rvAuthoritiesAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                //将数据清空
                mainActivity.clearSelectProvinceCityShops()
                val selectedName = authorities[position].AuthorityName
                // The tapped name is compared with localized strings; a name that matches no
                // branch only clears the selection.
                when {
                    selectedName == StringUtil.getString(R.string.string_live_business) -> {//点击营业直播调到营业直播页面
                        changeSelectShopTitle(StringUtils.getString(R.string.string_live_business))
                        toSelectShopActivity(1)
                    }
                    selectedName == StringUtil.getString(R.string.string_business_monthly_report)-> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_business_monthly_report))
                        toSelectShopActivity(2)
                    }
                    selectedName == StringUtil.getString(R.string.string_passenger_flow_analysis) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_passenger_flow_analysis))
                        toSelectShopActivity(3)
                    }
                    selectedName == StringUtil.getString(R.string.string_food_sales)-> {
                        // Matches the renamed food-sales entry but sets the title from the
                        // food-rank string.
                        changeSelectShopTitle(StringUtils.getString(R.string.string_food_rank))
                        toSelectShopActivity(4)
                    }
                    // Recharge records open straight away with only the brand, with no shop picker
                    // and no change to `flag`.
                    selectedName == StringUtil.getString(R.string.string_recharge_record) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_recharge_record))
                        val intentTransfer = Intent(context, RechargeRecordActivity::class.java)
                        intentTransfer.putExtra("TRANS_BRAND_BEAN", brandBean)
                        startActivity(intentTransfer)
                    }
                    selectedName == StringUtil.getString(R.string.string_customer_feedback) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_customer_feedback))
                        toSelectShopActivity(5)
                    }
                    selectedName == StringUtil.getString(R.string.string_single_store_trend) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_single_store_trend))
                        toSelectShopActivity(8)
                    }
                    selectedName == StringUtil.getString(R.string.string_multi_store_compare) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_multi_store_compare))
                        toSelectShopActivity(9)
                    }
                    selectedName == StringUtil.getString(R.string.string_store_inventory) -> {
                        changeSelectShopTitle(StringUtils.getString(R.string.string_store_inventory))
                        toSelectShopActivity(10)
                    }
                }
            }
        }
    }

    /**
     * Sends the title through LocalBroadcastManager, so only receivers in this app that are
     * registered for "CHANGE_SELECT_SHOP_TITLE_ACTION" get it.
     */
    fun changeSelectShopTitle(homeTitle: String) {
        //发送广播，改变tittle
        val intent = Intent()
        intent.action = "CHANGE_SELECT_SHOP_TITLE_ACTION"
        intent.putExtra("CHANGE_SELECT_SHOP_TITLE_DATA", homeTitle)
        LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent)
    }
}
