/*
 * Drives five report screens under Robolectric against the test server and checks what they show
 * against figures computed directly from the JSON fixture through Data. Each test opens its
 * activity with open, which packs the picked shops, a brand and the live flag into the intent. It
 * then waits with TestServer.waitFor for the asynchronous load, sometimes moves the period back
 * four years through the year dialogs and queries again, and compares the bound rows or chart
 * entries with the expected ones. period reads back the range the screen actually shows, so
 * expectations follow whatever dates the screen settled on. rows and emptyShown read a list or its
 * empty-state view whether or not rows are laid out.
 */
package com.cyvafen

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import backend.Data
import com.cyvafen.activity.ClientActivity
import com.cyvafen.activity.FoodRankingActivity
import com.cyvafen.activity.GetShopRealTimeInventoryActivity
import com.cyvafen.activity.PassengerFlowActivity
import com.cyvafen.activity.RechargeRecordActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.GlobalLoadingStatusView
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Passenger flow, dish ranking, recharge records, customer feedback, shop inventory. */
@RunWith(RobolectricTestRunner::class)
class ReportListsTest {
    /**
     * Every expected value in these tests is computed from this object, read from the fixture
     * path.
     */
    private val data = Data("stubs/backend/data.json")
    /**
     * Default selection for open; the passenger flow test waits for exactly two rows because of
     * these two entries.
     */
    private val shops = listOf("1001", "1002")
    /**
     * Minute precision: seconds are dropped, so a time of 09:07:42 shows as 09:07 after its date
     * part.
     */
    private val minutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /**
     * Runs before each test so every activity's requests go to the test server.
     */
    @Before
    fun server() = TestServer.useServer()

    /** Opened as HomeFragment opens it (BussinessLiveActivityNew passes live = true). */
    private fun <A : Activity> open(c: Class<A>, picked: List<String> = shops, live: Boolean = false): A {
        // Each picked shop becomes a selected UserMenuShop named from the fixture, in the order
        // given; the inventory test depends on that order because the screen shows only the first
        // shop.
        val list = picked.map { no -> UserMenuShop().apply { ShopNo = no; ShopName = data.shopName(no); isSelect = true } }
        // The brand KeyID "1" is the brand whose shops the recharge test collects with
        // brandShops("1").
        val intent = Intent(RuntimeEnvironment.getApplication(), c)
            .putExtra("TRANS_SELECT_SHOPS", ArrayList(list))
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", live)
            .putExtra("TRANS_BRAND_BEAN", BrandBean().apply { KeyID = "1"; BrandName = "湘味楼" })
        // setup runs create, start and resume, so requests issued on start are already in flight
        // when this returns; callers still wait for their results.
        return Robolectric.buildActivity(c, intent).setup().get()
    }

    /** Picks four years (Feb 29 stays a date) before the shown date in SelectYearMonthDialog for the start, then the end if asked; then queries. */
    private fun pickFourYearsBack(a: Activity, end: Boolean, query: Int) {
        // With end false only the start date moves, so the period grows to run from four years
        // back to the shown end. With end true both dates move back, which the empty-state checks
        // use to reach a period with nothing in it.
        for (id in if (end) listOf(R.id.tv_start_date, R.id.tv_end_date) else listOf(R.id.tv_start_date)) {
            a.findViewById<View>(id).performClick()
            // The dialog the click opened is the latest one ShadowDialog records, so each pass
            // edits its own dialog.
            val d = ShadowDialog.getLatestDialog()
            // Only the year is changed; month and day keep the values the dialog opened with.
            d.findViewById<NumberPicker>(R.id.number_picker_year).value = data.today.year - 4
            d.findViewById<View>(R.id.tv_ensure).performClick()
        }
        // The query button's id differs from screen to screen, hence the parameter.
        a.findViewById<View>(query).performClick()
    }

    /**
     * Reads the range from the screen's own date fields rather than assuming one, so the expected
     * rows match what the dialogs produced.
     */
    private fun period(a: Activity) = data.period(a.findViewById<TextView>(R.id.tv_start_date).text.toString(),
        a.findViewById<TextView>(R.id.tv_end_date).text.toString())

    /** Every row the list's own adapter binds, as the texts of the given views. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(rv: RecyclerView, vararg ids: Int): List<List<String>> {
        // The cast lets createViewHolder and bindViewHolder take a plain ViewHolder whatever the
        // adapter's declared holder type.
        val ad = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binds every position into a fresh holder, so rows that are off screen or not yet laid
        // out are read too; an itemCount of 0 gives an empty list.
        return (0 until ad.itemCount).map { p ->
            val h = ad.createViewHolder(rv, ad.getItemViewType(p)).also { ad.bindViewHolder(it, p) }
            ids.map { h.itemView.findViewById<TextView>(it).text.toString() }
        }
    }

    /**
     * Looks only at the siblings of content inside its parent, not at content itself: true when
     * one of them is a visible GlobalLoadingStatusView whose second child shows the no-data text.
     */
    private fun emptyShown(content: View): Boolean {
        // A content view whose parent isn't a ViewGroup throws here instead of returning false.
        val frame = content.parent as ViewGroup
        return (0 until frame.childCount).map { frame.getChildAt(it) }.any {
            // The second child is cast to TextView, so a status view with a different child layout
            // throws rather than giving false.
            it is GlobalLoadingStatusView && it.visibility == View.VISIBLE && (it.getChildAt(1) as TextView).text == "暂无数据"
        }
    }

    /**
     * Keeps rows of the given shops whose time Data.in places inside the period, newest first, the
     * order the recharge and feedback lists are expected to show.
     */
    private fun newestInPeriod(rows: List<JsonObject>, shopNos: List<String>, per: Array<LocalDateTime>) =
        rows.filter { Data.s(it, "shop_no") in shopNos && Data.`in`(data.at(it, "time"), per) }.sortedByDescending { data.at(it, "time") }

    @Test
    fun passengerFlowShowsEachPickedShopsFigures() {
        val a = open(PassengerFlowActivity::class.java)
        val names = a.findViewById<RecyclerView>(R.id.rv_shop)
        val grid = a.findViewById<RecyclerView>(R.id.recyclerView_data)
        // Waits until both the shop-name column and the figure grid hold one row per picked shop.
        TestServer.waitFor { names.childCount == 2 && grid.childCount == 2 }
        // Two decimals with no leading zero: 0.5 formats as .50 and 1234.5 as 1234.50.
        val f = DecimalFormat("#.00")
        // Per shop, in column order: name, bill count, guests, money per table, money per guest,
        // total paid and discount; for example, 3 bills paying 90.00 for 6 guests give 30.00 and
        // 15.00.
        val expected = shops.map { shop ->
            val bills = data.closedBills(listOf(shop), period(a))
            val pay = Data.money(data.sumReal(bills))
            listOf(data.shopName(shop), bills.size.toString(), data.guests(bills).toString(), f.format(pay.toDouble() / bills.size),
                f.format(pay.toDouble() / data.guests(bills)), pay, Data.money(data.sumDiscount(bills)))
        }
        // The name comes from the separate name column at the same index, so both lists must show
        // the shops in the same order.
        val shown = (0 until 2).map { r ->
            val cells = grid.getChildAt(r) as LinearLayout
            listOf((names.getChildAt(r) as TextView).text.toString()) + (0 until cells.childCount).map { (cells.getChildAt(it) as TextView).text.toString() }
        }
        assertEquals(expected, shown)
        // a row recycled for the other shop shows only that shop's six cells
        @Suppress("UNCHECKED_CAST")
        (grid.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(grid.getChildViewHolder(grid.getChildAt(0)), 1)
        // Rebinding row 0's holder to position 1 checks that cells from the earlier bind are
        // replaced, not added to; drop(1) removes the name, which belongs to the other column.
        val recycled = grid.getChildAt(0) as LinearLayout
        assertEquals(expected[1].drop(1), (0 until recycled.childCount).map { (recycled.getChildAt(it) as TextView).text.toString() })

        // Laid out on a narrow phone: the header shows all six titles and the grid scrolls to its last column.
        a.window.decorView.apply { measure(exactly(320), exactly(640)); layout(0, 0, 320, 640) }
        val title = a.findViewById<RecyclerView>(R.id.rv_title)
        assertEquals(listOf("桌数", "人数", "桌均", "人均", "总金额", "优惠"), (0 until title.childCount).map { title.getChildAt(it).findViewById<TextView>(R.id.textView_shop).text.toString() })
        val scroll = a.findViewById<View>(R.id.horizontal_scrollview_data)
        // HorizontalScrollView clamps scrollTo to the child's width minus its own, so asking for
        // the full grid width must land exactly at the last column.
        scroll.scrollTo(grid.width, 0)
        assertEquals(grid.width - scroll.width, scroll.scrollX)
    }

    /**
     * An EXACTLY spec fixes the decor view at the given pixel size, so the layout is measured as
     * on a 320 by 640 screen.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    @Test
    fun foodRankingChartsTheDishesSoldInThePickedPeriod() {
        val a = open(FoodRankingActivity::class.java)
        val chart = a.findViewById<HorizontalBarChart>(R.id.food_rank_chart)
        TestServer.waitFor { chart.data != null }
        // Kept so the later wait can tell the new query's chart data apart from the first load.
        val first = chart.data
        // Moves only the start date back, widening the period up to the shown end.
        pickFourYearsBack(a, false, R.id.tv_select)
        val per = period(a)
        val sold = LinkedHashMap<String, Double>()
        // Sums net quantity, sold minus returned, per dish name over both shops' closed bills;
        // dishes with the same name merge, and LinkedHashMap keeps first-seen order, which the
        // stable sort below keeps for ties.
        for (b in data.closedBills(shops, per)) for (it in data.items(b))
            sold.merge(Data.s(data.row("dish", "dish_id", Data.s(it, "dish_id")), "name"), Data.d(it, "qty") - Data.d(it, "return_qty"), Double::plus)
        // Drops dishes with zero or negative net quantity, sorts largest first and then reverses,
        // so the expected chart order runs smallest first; for example, {A: 5, B: 2, C: 0} gives
        // [(B, 2f), (A, 5f)].
        val expected = sold.entries.filter { it.value > 0 }.sortedByDescending { it.value }.map { it.key to it.value.toFloat() }.reversed()
        // Identity comparison: waits for a new data object, even if its contents happened to equal
        // the old ones.
        TestServer.waitFor { chart.data !== first }
        val set = chart.data.getDataSetByIndex(0)
        // Pairs each x label with the bar entry at the same index, the older MPAndroidChart API
        // where labels live in the chart data.
        assertEquals(expected, chart.data.xVals.indices.map { chart.data.xVals[it] to set.getEntryForIndex(it).`val` })
    }

    @Test
    fun aPeriodWithoutBillsShowsTheEmptyState() {
        val flow = open(PassengerFlowActivity::class.java)
        TestServer.waitFor { flow.findViewById<RecyclerView>(R.id.rv_shop).childCount == 2 }
        // After the first load both dates go four years back, and the flow screen must show its
        // empty view beside ll_content.
        pickFourYearsBack(flow, true, R.id.tv_confirm_date)
        TestServer.waitFor { emptyShown(flow.findViewById(R.id.ll_content)) }
        // The ranking screen gets the same check; its empty view sits beside the chart.
        val rank = open(FoodRankingActivity::class.java)
        pickFourYearsBack(rank, true, R.id.tv_select)
        TestServer.waitFor { emptyShown(rank.findViewById(R.id.food_rank_chart)) }
    }

    @Test
    fun rechargeRecordsListTheBrandsRechargesWithTheirTotal() {
        // Opened as from the live business screen; the expected list covers every shop of the
        // brand, not only the picked ones.
        val a = open(RechargeRecordActivity::class.java, live = true)
        val rv = a.findViewById<RecyclerView>(R.id.rv_recharge_recod)
        val brandShops = data.brandShops("1").map { Data.s(it, "shop_no") }
        val l = newestInPeriod(data.table("recharge"), brandShops, period(a))
        // Waits on the count because the adapter can be set before the query's rows arrive.
        TestServer.waitFor { rv.adapter?.itemCount == l.size }
        // Each row shows the member name looked up by card number, then card, points, amount,
        // order source, pay style and time to the minute.
        assertEquals(l.map {
            listOf(Data.s(data.row("member", "card_no", Data.s(it, "card_no")), "name"), Data.s(it, "card_no"), Data.i(it, "present_integral").toString(),
                Data.money(Data.d(it, "amount")), Data.s(it, "order_from"), Data.s(it, "pay_style"), data.at(it, "time").format(minutes))
        }, rows(rv, R.id.tv_member_name, R.id.tv_card_number, R.id.tv_integral, R.id.tv_recharge_money, R.id.tv_device_type, R.id.tv_pay_type, R.id.tv_pay_time))
        // The total is formatted once from the summed raw amounts, not added up from the row
        // texts.
        assertEquals("充值合计：" + "%.2f".format(l.sumOf { Data.d(it, "amount") }), a.findViewById<TextView>(R.id.tv_total).text.toString())
    }

    @Test
    fun rechargeTotalOfAPeriodWithoutRechargesIsZero() {
        val a = open(RechargeRecordActivity::class.java)
        val total = a.findViewById<TextView>(R.id.tv_total)
        // Waiting for a nonzero total first means the final zero can only come from the new query
        // resetting it; this needs the default period to contain recharges, or the wait never
        // succeeds.
        TestServer.waitFor { total.text != "充值合计：0.00" }
        pickFourYearsBack(a, true, R.id.tv_select)
        // The empty view marks the new query's completion, and only then is the total checked.
        TestServer.waitFor { emptyShown(a.findViewById(R.id.rv_recharge_recod)) }
        assertEquals("充值合计：0.00", total.text.toString())
    }

    @Test
    fun aDatePickerOpensOnTheDateItsFieldShows() {
        val a = open(ClientActivity::class.java)
        val field = a.findViewById<TextView>(R.id.tv_start_date)
        // The last day of the previous year, a value that differs from today's date.
        val shown = "${data.today.year - 1}-12-31"
        field.text = shown
        field.performClick()
        // Confirming without touching the pickers must write back exactly the date the dialog
        // opened on, so the field keeps its text.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ensure).performClick()
        assertEquals(shown, field.text.toString())
    }

    @Test
    fun feedbackListsOnlyThePickedShopsInThePeriod() {
        val a = open(ClientActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv_customer_response)
        TestServer.waitFor { rv.adapter != null }
        pickFourYearsBack(a, false, R.id.tv_select)
        // Every feedback row of the picked shops inside the widened period, newest first.
        val l = newestInPeriod(data.table("feedback"), shops, period(a))
        TestServer.waitFor { rv.adapter!!.itemCount == l.size }
        assertEquals(l.map {
            listOf(data.shopName(Data.s(it, "shop_no")), data.at(it, "time").format(minutes), Data.s(it, "user_name"), Data.s(it, "tel"), Data.s(it, "content"))
        }, rows(rv, R.id.tv_shop_name, R.id.tv_time, R.id.tv_customer_name, R.id.tv_phone_number, R.id.tv_comment))
        // Moving both dates back then leaves no feedback, and the list's empty view must show.
        pickFourYearsBack(a, true, R.id.tv_select)
        TestServer.waitFor { emptyShown(rv) }
    }

    @Test
    fun inventoryListsTheFirstPickedShopsStock() {
        // 1002 is picked first, so every expected value below uses that shop alone.
        val a = open(GetShopRealTimeInventoryActivity::class.java, listOf("1002", "1001"))
        val rv = a.findViewById<RecyclerView>(R.id.rv_inventory)
        TestServer.waitFor { rv.adapter != null }
        // Stock is the sum of that shop's movements per material; materials with no movement are
        // left out, and rows keep the material table's order.
        val moves = data.table("stock_move").filter { Data.s(it, "shop_no") == "1002" }
        val expected = data.table("material").mapNotNull { m ->
            val mine = moves.filter { Data.s(it, "material_id") == Data.s(m, "material_id") }
            if (mine.isEmpty()) return@mapNotNull null
            val qty = mine.sumOf { Data.d(it, "qty") }
            // The inventory time is the latest movement's time with the hour unpadded, for example
            // 9:05:00. Quantity and unit price get two decimals, and the line total goes through
            // Data.money.
            listOf(Data.s(m, "name"), mine.maxOf { data.at(it, "time") }.format(DateTimeFormatter.ofPattern("H:mm:ss")), Data.s(m, "category"),
                Data.s(m, "unit"), "%.2f".format(qty), "%.2f".format(Data.d(m, "unit_price")), Data.money(qty * Data.d(m, "unit_price")))
        }
        assertEquals(expected, rows(rv, R.id.tv_item_name, R.id.tv_item_in_inventory_time, R.id.tv_item_category, R.id.tv_item_unit,
            R.id.tv_item_nubmer, R.id.tv_item_single_price, R.id.tv_item_total_price))
        assertEquals(data.shopName("1002"), a.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        // The total is summed back from the row texts, so it equals the shown line totals; for
        // example, 12.50 and 3.25 give 15.75.
        assertEquals("总金额：" + "%.2f".format(expected.sumOf { it[6].toDouble() }), a.findViewById<TextView>(R.id.tv_turnover).text.toString())
    }
}
