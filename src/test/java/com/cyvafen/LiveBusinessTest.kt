/*
 * Drives the live-business screen of shop 1001 under Robolectric against the test server, and
 * checks what it shows against figures recomputed from stubs/backend/data.json. The private
 * helpers turn fixture tables into lists of row objects and derive a bill's gross from its item
 * lines. They also build the launch intent with the shop and its brand, and lay out RecyclerViews
 * at a fixed size so their rows exist as children. Each test has the server set up in setUp,
 * starts the activity through live(), and reads views only after the table grid has rows. Intents
 * the screen starts are captured and replayed to build the next activity.
 */
package com.cyvafen

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cyvafen.activity.*
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserMenuShop
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.Serializable

/** Live business: table states, consumption detail, use situation, history order. */
@RunWith(RobolectricTestRunner::class)
class LiveBusinessTest {
    /**
     * JUnit creates a new instance for every test, so the file is parsed afresh for each one.
     */
    private val data = JsonParser().parse(File("stubs/backend/data.json").readText()).asJsonObject
    /**
     * Each fixture table is a JSON array of row objects; this unwraps the rows so they can be
     * filtered like any list.
     */
    private fun rows(table: String) = data.getAsJsonArray(table).map { it.asJsonObject }
    /**
     * s and d read a field as a string or a double; a missing key makes get return null, so the
     * read throws instead of giving a default.
     */
    private fun JsonObject.s(k: String) = get(k).asString
    private fun JsonObject.d(k: String) = get(k).asDouble
    /**
     * Two decimals in the default locale, e.g. 12.5 becomes "12.50"; every money text on the
     * screen is compared in this form.
     */
    private fun money(x: Double) = String.format("%.2f", x)
    private val shop = "1001"
    /**
     * Finds shop 1001's row, takes its brand_id and finds the brand whose key_id matches; first
     * throws if either row is absent.
     */
    private val brand = rows("brand").first { it.s("key_id") == rows("shop").first { it.s("shop_no") == shop }.s("brand_id") }
    private fun items(bill: JsonObject) = rows("bill_item").filter { it.s("bill_id") == bill.s("bill_id") }
    /**
     * Only the quantity not returned counts: a line with qty 3, return_qty 1 and price 20.0 adds
     * (3 − 1) × 20.0 = 40.0, and a bill without lines sums to 0.0.
     */
    private fun gross(bill: JsonObject) = items(bill).sumOf { (it.d("qty") - it.d("return_qty")) * it.d("price") }
    private fun dish(id: String) = rows("dish").first { it.s("dish_id") == id }

    @Before
    fun setUp() = TestServer.useServer()

    /** The intent HomeFragment starts for the live-business menu entry. */
    private fun liveIntent(shopNo: String) = Intent().putExtra("TRANS_SELECT_SHOPS", arrayListOf(UserMenuShop().apply {
        // Only the given shop is packed, marked selected, in a one-element list; the cast to
        // Serializable makes putExtra take its Serializable overload.
        ShopNo = shopNo; ShopName = rows("shop").first { it.s("shop_no") == shopNo }.s("name"); isSelect = true
    }) as Serializable).putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
        .putExtra("TRANS_BRAND_BEAN", BrandBean().apply { KeyID = brand.s("key_id"); BrandName = brand.s("brand_name") })

    private fun live(): BussinessLiveActivityNew {
        // setup() takes the activity through create, start and resume, so its data requests begin
        // here.
        val a = Robolectric.buildActivity(BussinessLiveActivityNew::class.java, liveIntent(shop)).setup().get()
        // The grid fills only after the server answers; waiting on its child count keeps the tests
        // from reading empty views.
        TestServer.waitFor { rv(a, R.id.rv_table_status).childCount > 0 }
        return a
    }

    private fun rv(a: android.app.Activity, id: Int): RecyclerView {
        val rv = a.findViewById<RecyclerView>(id)
        // Measuring and laying out here creates the row views that childCount and getChildAt
        // return; rows below the 5000-pixel height would not be attached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 5000)
        return rv
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps the table in the grid and returns the TableDetailDialog that opens. */
    private fun tapTable(a: BussinessLiveActivityNew, tableName: String): android.app.Dialog {
        val grid = rv(a, R.id.rv_table_status)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { text(it, R.id.tv_table_name_number).startsWith("$tableName/") }.performClick()
        // Returns whichever dialog was shown last, so it depends on the click having opened the
        // detail dialog right away.
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun liveScreenShowsStatesAndSumsOfTheShop() {
        val a = live()
        val tables = rows("dining_table").filter { it.s("shop_no") == shop }
        // days_ago 0 marks today's bills; an empty close field marks an open bill, and any other
        // value a closed one.
        val today = rows("bill").filter { it.s("shop_no") == shop && it.get("days_ago").asInt == 0 }
        val closed = today.filter { it.s("close") != "" }
        val open = today.filter { it.s("close") == "" }
        // An open bill counts as an eating table only once it has at least one item line.
        val ordered = open.filter { items(it).isNotEmpty() }
        assertEquals(a.getString(R.string.string_live_business) + "(" + rows("shop").first { it.s("shop_no") == shop }.s("name") + ")",
            a.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(tables.size.toString(), a.findViewById<TextView>(R.id.tv_total_table_nums).text)
        assertEquals(ordered.size.toString(), a.findViewById<TextView>(R.id.tv_eating_table).text)
        assertEquals(closed.size.toString(), a.findViewById<TextView>(R.id.tv_paid_order).text)
        // Paid money is the closed bills' gross less each bill's discount, while unpaid money
        // below is open gross with no discount taken.
        assertEquals(money(closed.sumOf { gross(it) - it.d("discount") }), a.findViewById<TextView>(R.id.tv_paid_money).text)
        assertEquals(money(open.sumOf { gross(it) }), a.findViewById<TextView>(R.id.tv_unpay_money).text)
        // every table's state: the amount shows on the ordered tables only
        val grid = rv(a, R.id.rv_table_status)
        val shown = (0 until grid.childCount).map { grid.getChildAt(it) }
        // The grid must follow the fixture's order of the shop's tables, each labelled
        // name/type_name.
        assertEquals(tables.map { it.s("name") + "/" + it.s("type_name") }, shown.map { text(it, R.id.tv_table_name_number) })
        // For each table the expected amount is the gross of its ordered open bill, or null when
        // it has none; the shown side gives null whenever tv_money is not VISIBLE, so a hidden
        // amount matches a table without an order.
        assertEquals(tables.map { t -> ordered.firstOrNull { it.s("table_no") == t.s("table_no") }?.let { money(gross(it)) } },
            shown.map { v -> v.findViewById<TextView>(R.id.tv_money).takeIf { it.visibility == View.VISIBLE }?.text?.toString() })
        // meal-time slots and sales types
        val slots = data.getAsJsonObject("config").getAsJsonArray("meal_slots").map { it.asJsonObject.s("name") }
        val foodTypes = rv(a, R.id.rv_food_types)
        // The meal-slot row must list the config slot names in their configured order.
        assertEquals(slots, (0 until foodTypes.childCount).map { text(foodTypes.getChildAt(it), R.id.tv_food_type) })
        val pie = a.findViewById<PieChart>(R.id.time_analysis_piechart).data.dataSet.yVals
        // The slices are floats, so their sum must match the paid money only to within 0.01.
        assertEquals(closed.sumOf { gross(it) - it.d("discount") }, pie.sumOf { it.`val`.toDouble() }, 0.01)
        // Closed bills with order_type TS are expected in the first sales-type row, shown as
        // count, a slash, then their paid money.
        val dineIn = closed.filter { it.s("order_type") == "TS" }
        assertEquals(dineIn.size.toString() + "/" + money(dineIn.sumOf { gross(it) - it.d("discount") }),
            text(rv(a, R.id.rv_sales_types).getChildAt(0), R.id.tv_order_nums_money))
    }

    @Test
    fun linksOpenTheOtherScreensWithTheLiveShop() {
        val a = live()
        // Each entry maps a clickable view to the activity class its click must start.
        val links = mapOf(R.id.tv_feed_back to ClientActivity::class.java, R.id.tv_singshop_store_trend to OneShopOperationComparisonActivity::class.java,
            R.id.tv_recharge_record to RechargeRecordActivity::class.java, R.id.tv_shop_inventory to GetShopRealTimeInventoryActivity::class.java,
            R.id.tv_business_situation to BusinessSituationActivity::class.java, R.id.ll_show_map to ShopMapActivity::class.java,
            R.id.ll_time_analysis_detail to TimeAnalysisDetailActivity::class.java)
        // nextStartedActivity removes the intent it returns, so each click's intent is read before
        // the next click.
        for ((id, screen) in links) {
            a.findViewById<View>(id).performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // The shop list must hold exactly the live shop; single throws on none or several.
            assertEquals(shop, (started.getSerializableExtra("TRANS_SELECT_SHOPS") as List<*>).map { (it as UserMenuShop).ShopNo }.single())
            // The started screens get true here although the live screen itself was opened with
            // false.
            assertEquals(true, started.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", false))
        }
        // the passenger flow opens once its analysis has answered, with the shop and the table count
        a.findViewById<View>(R.id.tv_passenger_flow_analysis).performClick()
        // This link starts its screen only once a server reply has come, hence the wait; peeking
        // leaves the intent in place for the read below.
        TestServer.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val flow = shadowOf(a).nextStartedActivity
        assertEquals(PassengerFlowLiveActivity::class.java.name, flow.component!!.className)
        assertEquals(shop, flow.getStringExtra("TRANS_SHOP_ID"))
        // The count passed must equal the shop's fixture tables; 0 is the fallback if the extra is
        // absent.
        assertEquals(rows("dining_table").count { it.s("shop_no") == shop }, flow.getIntExtra("TRANS_TABLE_NUMS", 0))
    }

    @Test
    fun consumptionDetailListsTheTablesDishesAndTotal() {
        val a = live()
        val table = rows("dining_table").first { it.s("shop_no") == shop }
        // Takes the open bill of the shop's first table; first throws if the fixture has none.
        val bill = rows("bill").first { it.s("shop_no") == shop && it.s("table_no") == table.s("table_no") && it.s("close") == "" }
        val dialog = tapTable(a, table.s("name"))
        // The dialog shows that bill's gross, returns deducted, with no discount taken.
        assertEquals(money(gross(bill)), text(dialog.window!!.decorView, R.id.tv_money))
        dialog.findViewById<View>(R.id.ll_consumption_detail).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(BuSinessLiveDetatilsActivity::class.java.name, started.component!!.className)
        // Robolectric only records started intents, so the captured one is replayed to build the
        // detail screen.
        val detail = Robolectric.buildActivity(BuSinessLiveDetatilsActivity::class.java, started).setup().get()
        TestServer.waitFor { rv(detail, R.id.rl_order_detail).childCount > 0 }
        val list = rv(detail, R.id.rl_order_detail)
        // The detail rows are expected in line_no order.
        val lines = items(bill).sortedBy { it.get("line_no").asInt }
        assertEquals(lines.map { dish(it.s("dish_id")).s("name") }, (0 until list.childCount).map { text(list.getChildAt(it), R.id.tv_name) })
        // The first row's total is the yen sign plus (qty − return_qty) × price at two decimals.
        assertEquals("¥" + money((lines[0].d("qty") - lines[0].d("return_qty")) * lines[0].d("price")), text(list.getChildAt(0), R.id.tv_zonge))
        // The total and guest texts carry fixed prefixes followed by the bill's gross and its
        // guest_num.
        assertEquals("总金额:" + money(gross(bill)), detail.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("就餐人数:" + bill.s("guest_num"), detail.findViewById<TextView>(R.id.tv_person).text.toString())
        // a table without an ordered bill has no consumption detail: a message, no screen
        val idle = rows("dining_table").first { t -> t.s("shop_no") == shop &&
            rows("bill").none { it.s("shop_no") == shop && it.s("table_no") == t.s("table_no") && it.s("close") == "" && items(it).isNotEmpty() } }
        // Picks the first table of the shop with no open bill holding items and taps its
        // consumption detail.
        tapTable(a, idle.s("name")).findViewById<View>(R.id.ll_consumption_detail).performClick()
        // Instead of a screen, a message dialog with string_table_without_people appears.
        assertEquals(null, shadowOf(a).nextStartedActivity)
        assertEquals(a.getString(R.string.string_table_without_people), text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_message))
    }

    @Test
    fun useSituationListsTheSittingsAndOpensOneOrder() {
        val a = live()
        val table = rows("dining_table").first { it.s("shop_no") == shop }
        // Sittings are the table's bills, open or closed, no older than config account_days; a
        // bill exactly that many days old still counts.
        val bills = rows("bill").filter { it.s("shop_no") == shop && it.s("table_no") == table.s("table_no") && it.get("days_ago").asInt <= data.getAsJsonObject("config").get("account_days").asInt }
        tapTable(a, table.s("name")).findViewById<View>(R.id.tv_use_situtation).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(TableUseSituationActivity::class.java.name, started.component!!.className)
        val use = Robolectric.buildActivity(TableUseSituationActivity::class.java, started).setup().get()
        TestServer.waitFor { rv(use, R.id.rv_table_use_situation).childCount > 0 }
        val list = rv(use, R.id.rv_table_use_situation)
        // Compares the adapter's itemCount, not children, so rows outside the laid-out area still
        // count.
        assertEquals(bills.size, list.adapter!!.itemCount)
        // newest first: the open bill of today
        val newest = bills.first { it.s("close") == "" }
        // The top row shows today's date in ISO form, e.g. 2-digit month and day as
        // LocalDate.toString writes them.
        assertEquals(java.time.LocalDate.now().toString(), text(list.getChildAt(0), R.id.tv_date))
        list.getChildAt(0).performClick()
        val order = shadowOf(use).nextStartedActivity
        assertEquals(TableHistoryOrderActivity::class.java.name, order.component!!.className)
        val history = Robolectric.buildActivity(TableHistoryOrderActivity::class.java, order).setup().get()
        val rows = rv(history, R.id.rv_history_order_detail)
        // The order screen lists one row per item line of that open bill, the lowest line_no
        // first.
        assertEquals(items(newest).size, rows.adapter!!.itemCount)
        assertEquals(dish(items(newest).sortedBy { it.get("line_no").asInt }[0].s("dish_id")).s("name"), text(rows.getChildAt(0), R.id.tv_food_name))
        assertEquals("消费金额：" + money(gross(newest)), history.findViewById<TextView>(R.id.tv_consumption_money).text.toString())
    }

    @Test
    fun aFailedAnswerShowsItsMessage() {
        // a shop of another brand: the stand-in answers PingIP false with its Infor
        val other = rows("shop").first { it.s("brand_id") != brand.s("key_id") }.s("shop_no")
        val a = Robolectric.buildActivity(BussinessLiveActivityNew::class.java, liveIntent(other)).setup().get()
        // The latest dialog is null until the reply has been handled, hence the null-safe check.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("没有该门店", text(dialog.window!!.decorView, R.id.tv_message))
        // Confirming the message finishes the live screen.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(true, a.isFinishing)
    }
}
