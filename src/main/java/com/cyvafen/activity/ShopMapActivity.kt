/*
 * Shows a shop's floor plan as a zoomable image with a tappable marker for each table, colored by
 * that table's status. onCreate reads the selected shops and the brand from the intent, and the
 * first pre-draw pass of the map root records its height and asks GetTableMapInfoViewModel for the
 * map data. Each ShopMapBean delivered through baseResultLiveData selects the first floor,
 * rebuilds the floor row and calls setMapTableData. That method removes the previous markers and
 * places new ones once the floor bitmap has loaded. Tapping a marker opens TableDetailDialog,
 * whose buttons start the detail or usage screens with the table, the shop number and the brand.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alexvasilkov.gestures.Settings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.ShopMapBean
import com.cyvafen.activity.bean.ShopMapContentBean
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.adapter.RvShopMapTitleFloorAdapter
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.TableDetailDialog
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.viewmodel.GetTableMapInfoViewModel
import com.bralario.util.ImageViewUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.activity_shop_map.*
import kotlinx.android.synthetic.main.layout_rv_table_status_item_test.view.*

class ShopMapActivity : KotlinBaseActivity(), View.OnClickListener {

    lateinit var getTableMapInfoViewModel: GetTableMapInfoViewModel
    var rvShopMapTitleFloorAdapter: RvShopMapTitleFloorAdapter? = null
    // The floor whose picture and tables are currently drawn; setMapTableData reads it, and a
    // finished bitmap load compares it with the floor captured when that load started.
    var selectShopMapBean: ShopMapContentBean? = null
    var tableDetailDialog: TableDetailDialog? = null
    var shopMapBeans: ArrayList<ShopMapContentBean> = ArrayList()

    // Measured height of fl_map_root in pixels, refreshed on every pre-draw pass; markers are
    // sized and positioned against it, so it must be set before the first data request.
    var flMapHeight: Int = 0

    lateinit var brandBean: BrandBean

    // Lets the pre-draw listener send the map request only on its first pass.
    var isFirstMeasureRootView: Boolean = true

    // Replaced in onCreate by the intent extra; only the element at index 0 is used, for the title
    // and the shop number.
    private var selectShop: List<UserMenuShop>? = ArrayList()

    // Every marker view added to fl_map_root, so the next setMapTableData call can take them off
    // before drawing another floor.
    var tableViews: ArrayList<View> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_shop_map)
        ImmerBarUtils.initImmerBar(this@ShopMapActivity)
        // Both extras must be present, because casting a missing extra to these non-null types
        // throws.
        selectShop = intent.getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        iv_close.setOnClickListener(this@ShopMapActivity)
        tv_title.text =
                StringUtils.getString(R.string.string_shop_map) + "\uff08" + selectShop?.get(0)?.ShopName + "\uff09"

        rv_floors.layoutManager = LinearLayoutManager(this@ShopMapActivity, LinearLayoutManager.HORIZONTAL, false)

        getTableMapInfoViewModel = ViewModelProviders.of(this@ShopMapActivity).get(GetTableMapInfoViewModel::class.java)

        lifecycle.addObserver(getTableMapInfoViewModel)

        // Handles each map result: floor 0 is shown first, the floor row is visible only when
        // there are two or more floors, and a new adapter is built from the floors for every
        // result.
        val observer = Observer<ShopMapBean> {
            val json = Gson().toJson(it)
            LogUtils.d("tableShop", json)
            selectShopMapBean = it?.content?.get(0)

            setMapTableData()

            if ((it?.content?.size ?: 0) > 1) {
                rv_floors.visibility = View.VISIBLE
            } else {
                rv_floors.visibility = View.GONE
            }
            rvShopMapTitleFloorAdapter = it?.content?.let { content -> RvShopMapTitleFloorAdapter(content.toMutableList()) }

            rv_floors.adapter = rvShopMapTitleFloorAdapter

            rvShopMapTitleFloorAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                override fun onItemClick(position: Int) {
                    // Reads the adapter's selectPosition rather than the position passed in,
                    // falling back to floor 0 when the adapter is null, then redraws that floor.
                    selectShopMapBean = it?.content?.get(rvShopMapTitleFloorAdapter?.selectPosition ?: 0)
                    setMapTableData()
                }
            }
        }

        // The status and error observers come from the base activity; the result observer is
        // registered after them.
        getTableMapInfoViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        getTableMapInfoViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        getTableMapInfoViewModel.baseResultLiveData.observe(this, observer)

        // The map request waits for this first pre-draw pass so that flMapHeight holds the root's
        // real measured height before any marker is placed. Returning true lets drawing continue.
        // The listener stays registered, so the height keeps following later layouts.
        fl_map_root.viewTreeObserver.addOnPreDrawListener { flMapHeight = fl_map_root.measuredHeight
            if (isFirstMeasureRootView) {
                // Sends the first shop's number, or an empty string when it is missing, together
                // with the brand's name and key.
                getTableMapInfoViewModel.getTableMapInfo(
                    selectShop?.get(
                        0
                    )?.ShopNo
                        ?: "", brandBean.BrandName, brandBean.KeyID
                )
                isFirstMeasureRootView = false
            }
            true
        }

        // Allows pinch zoom up to 4x with 2x over-zoom, and enables panning and double-tap while
        // disabling rotation. The content fits inside the view and is centered.
        gestureView.controller.settings
            .setMaxZoom(4f)
            .setDoubleTapZoom(-1f)
            .setPanEnabled(true)
            .setZoomEnabled(true)
            .setDoubleTapEnabled(true)
            .setRotationEnabled(false)
            .setRestrictRotation(false)
            .setOverscrollDistance(0f, 0f)
            .setOverzoomFactor(2f)
            .setFillViewport(false)
            .setFitMethod(Settings.Fit.INSIDE)
            .setGravity(Gravity.CENTER)
    }

    // Clears the old markers and shows the floor picture in iv_map. It then loads the same picture
    // again as a Bitmap only to learn its width and height for placing the markers.
    fun setMapTableData() {
        for (view in tableViews) {
            fl_map_root.removeView(view)
        }
        ImageViewUtils.showImage(this@ShopMapActivity, iv_map, selectShopMapBean?.ShopPicture, R.color.white, R.color.white)
        val shownFloor = selectShopMapBean
        Glide.with(this@ShopMapActivity)
            .asBitmap()
            .load(selectShopMapBean?.ShopPicture)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    // A load that arrives after another floor was picked adds no markers.
                    if (shownFloor !== selectShopMapBean) return
                    var rate: Double = (40.0 / resource.width.toDouble())
                    // The on-screen width of the map when it is scaled to the root's height.
                    // Example: root 1000 px high, bitmap 2000x1000, so mapWidth = 2000.
                    var mapWidth: Int = (flMapHeight * (resource.width * 1.0 / resource.height.toDouble())).toInt()
                    // The on-screen height of the map, which equals the root's height.
                    var mapHeight: Int = flMapHeight
                    // Marker width is 40 bitmap pixels scaled the same way as the map. Example: a
                    // 2000x1000 bitmap in a root 500 px high gives mapWidth 1000, rate 40/2000 =
                    // 0.02 and finalWidth 20 px, the same for every marker.
                    var finalWidth: Int = (rate * mapWidth).toInt()
                    // One marker per table on the selected floor; nothing is drawn when the floor
                    // has no table list.
                    selectShopMapBean?.ListTableState?.forEach { tableState ->
                        val view = LayoutInflater.from(this@ShopMapActivity).inflate(R.layout.layout_rv_table_status_item_test, null, true)
                        fl_map_root?.addView(view)
                        tableViews.add(view)

                        // Sets the status icon and the special-table text color; whether that text
                        // is visible is decided just below from IsSpecialTable.
                        setTableStatusView(tableState.TableStatus, view.iv_table_status, view.tv_is_special)

                        view.tv_money.text = tableState.ConsumeMoney
                        view.tv_table.text = tableState.TableName
                        // Only "Y", in any letter case, shows the special-table text.
                        view.tv_is_special.visibility =
                                if ("Y".equals(tableState.IsSpecialTable, true)) View.VISIBLE else View.GONE
                        // The cast needs ll_root to carry FrameLayout.LayoutParams. Left gravity
                        // with top and left margins puts the marker's top-left corner at the
                        // table's spot.
                        var ll = view.ll_root.layoutParams as FrameLayout.LayoutParams
                        ll.gravity = Gravity.LEFT

                        ll.width = finalWidth

                        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        LogUtils.d("imagewithHeight:", "width:" + (mapWidth * tableState.DXCoordinate).toInt())
                        // DXCoordinate and DYCoordinate are fractions of the map size. Example:
                        // mapWidth 1000, mapHeight 500, DX 0.25 and DY 0.4 give a left margin of
                        // 250 px and a top margin of 200 px.
                        ll.setMargins(
                            (mapWidth * tableState.DXCoordinate).toInt(),
                            (mapHeight * tableState.DYCoordinate).toInt(),
                            0,
                            0
                        )
                        view.ll_root.layoutParams = ll

                        view.setOnClickListener {
                            // Copies the table's fields into a new TableStateBean, which is passed
                            // to the dialog and to the screens it opens.
                            val tableStateBean = TableStateBean()
                            tableStateBean.IsSpecialTable = tableState.IsSpecialTable
                            tableStateBean.TableNO = tableState.TableNO
                            tableStateBean.TableName = tableState.TableName
                            tableStateBean.TableStatus = tableState.TableStatus
                            tableStateBean.TableType = tableState.TableType
                            tableStateBean.ConsumeMoney = tableState.ConsumeMoney

                            // 餐台详情
                            tableDetailDialog = TableDetailDialog(this@ShopMapActivity, tableStateBean)
                            // The dialog is kept in a field so onDestroy can dismiss it; its
                            // listener is attached right after show.
                            tableDetailDialog?.show()
                            tableDetailDialog?.onClickTableDetailListener = object : TableDetailDialog.OnClickTableDetailListener {
                                override fun clickConsumptionDetail() {

                                    val shopNo = selectShop?.get(0)?.ShopNo
                                    // The status is compared with the localized "ordered" text,
                                    // and any other status shows a message instead of opening the
                                    // detail screen.
                                    if (StringUtils.getString(R.string.string_table_ordered) == tableStateBean.TableStatus) {
                                        intent = Intent(this@ShopMapActivity, BuSinessLiveDetatilsActivity::class.java)
                                        intent.putExtra("organizationno", shopNo)
                                        intent.putExtra("TARNS_TABLE_BEAN", tableStateBean)
                                        intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                                        startActivity(intent)
                                    } else {
                                        showNormalMessage(StringUtils.getString(R.string.string_table_without_people), false)
                                    }
                                }

                                override fun clickUseSitutation() {
                                    val shopNo = selectShop?.get(0)?.ShopNo

                                    // Opens the usage screen for any status, carrying the shop
                                    // number under a different key than the detail screen uses.
                                    intent = Intent(this@ShopMapActivity, TableUseSituationActivity::class.java)
                                    intent.putExtra("TRANS_SHOP_ID", shopNo)
                                    intent.putExtra("TARNS_TABLE_BEAN", tableStateBean)
                                    intent.putExtra("TRANS_BRAND_BEAN", brandBean)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            })
    }

    // Maps a status text, matched against localized string resources, to its marker icon and text
    // color. Branches are tried in order, and a status matching none leaves the inflated defaults.
    fun setTableStatusView(
        tableStatus: String, ivTableStatus: ImageView,
        tvIsSpecial: TextView
    ) {
        when (tableStatus) {
            StringUtils.getString(R.string.string_empty_table) -> {
                ivTableStatus.setImageResource(R.drawable.icon_empty_table_bottom)
                tvIsSpecial.setTextColor(StringUtils.getColor(R.color.table_color_empty))
            }
            StringUtils.getString(R.string.string_table_not_order) -> {
                ivTableStatus.setImageResource(R.drawable.icon_not_order_table_bottom)
                tvIsSpecial.setTextColor(StringUtils.getColor(R.color.table_color_not_order))
            }
            StringUtils.getString(R.string.string_table_ordered) -> {
                ivTableStatus.setImageResource(R.drawable.icon_ordered_table_bottom)
                tvIsSpecial.setTextColor(StringUtils.getColor(R.color.table_color_ordered))

            }
            StringUtils.getString(R.string.string_table_pre_order) -> {
                ivTableStatus.setImageResource(R.drawable.icon_preorder_table_bottom)
                tvIsSpecial.setTextColor(StringUtils.getColor(R.color.table_color_preorder))
            }
            StringUtils.getString(R.string.string_dirty_table) -> {
                ivTableStatus.setImageResource(R.drawable.icon_dirty_table_bottom)
                tvIsSpecial.setTextColor(StringUtils.getColor(R.color.table_color_dirty))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently opened table dialog is held, so only that one is dismissed here.
        tableDetailDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        // Only the close button is registered with this listener, and tapping it finishes the
        // activity.
        if (v == iv_close) {
            finish()
        }
    }
}
